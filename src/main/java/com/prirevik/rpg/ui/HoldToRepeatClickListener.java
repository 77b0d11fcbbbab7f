package com.prirevik.rpg.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.util.UIHelper;

/**
 * ClickListener that sends an event over and over while being held.
 */
public abstract class HoldToRepeatClickListener<T> extends ClickListener {
	/**
	 * Delays between repeats by stage, shrinking from 0.15s to 0.005s as the hold goes on.
	 */
	private static final float[] DEFAULT_INTERVALS = { 0.15f, 0.05f, 0.025f, 0.005f };
	/**
	 * Repeat counts at which each stage ends: stage 0 before 0 repeats is empty, so repeats 0-2
	 * are stage 1, 3-7 stage 2, and 8 on stay in stage 3.
	 */
	private static final int[] DEFAULT_COUNTS = { 0, 3, 8, 15 };
	/**
	 * Later stages pass a multiplier of 2 so held input speeds up.
	 */
	private static final int[] DEFAULT_MULTIPLIERS = { 1, 1, 2, 2 };

	private long lastRunTime = -1;
	protected int repeatCount = 0;
	private boolean cancelled = false;
	private T target;
	private ButtonHoldTask buttonHoldTask;

	public HoldToRepeatClickListener(T target) {
		this.target = target;
	}

	/** Runs the doEvent function of the listener on a repeated interval so long as the button is held down. */
	class ButtonHoldTask extends Timer.Task {
		private Actor actor;
		private boolean cancelled;

		public ButtonHoldTask(Actor actor) {
			this.actor = actor;
		}

		public void cancel() {
			this.cancelled = true;
		}

		@Override
		public void run() {
			if (cancelled) {
				return;
			}

			// The multiplier comes from the count before this run, while the next delay uses the
			// count after it.
			int multiplier = getMultiplierForStage(getStageByRepeats(repeatCount));
			lastRunTime = TimeUtils.millis();
			if (doEvent(target, repeatCount, multiplier)) {
				// The first repeat plays no sound; later ones play a tap.
				if (repeatCount > 0 && ClickSound.sound != null) {
					RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
				}
				++repeatCount;

				// Rescheduling stops once the button is released or doEvent returns false.
				if (isPressed()) {
					UIHelper.schedule(this, getIntervalForStage(getStageByRepeats(repeatCount)));
				}
			}
		}
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		boolean handled = super.touchDown(event, x, y, pointer, button);
		if (!handled) {
			return false;
		}
		Actor actor = event.getListenerActor();
		startEvent(target);
		buttonHoldTask = new ButtonHoldTask(actor);
		// The first repeat waits twice the slowest interval, 0.3s, so a quick tap does not trigger
		// a repeat.
		UIHelper.schedule(buttonHoldTask, DEFAULT_INTERVALS[0] * 2);
		return handled;
	}

	@Override
	public void cancel() {
		super.cancel();
		cancelled = true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		endEvent(target, repeatCount);
		Actor actor = event.getListenerActor();
		// lastRunTime stays -1 until a repeat has run, so only a release that ends a short click
		// (over the actor, not cancelled) fires the event.
		if (isOver(actor, x, y) && lastRunTime == -1 && isPressed() && !cancelled) {
			// A short click fires the event once
			doEvent(target, repeatCount, 1);
		}
		// The pending timer task is flagged to do nothing instead of being removed, and state is
		// reset for the next press.
		buttonHoldTask.cancel();
		this.repeatCount = 0;
		lastRunTime = -1;
		cancelled = false;
		super.touchUp(event, x, y, pointer, button);
	}
	
	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) { }

	/**
	 * @param repeats The current number of times the function has repeated.
	 * @return The current stage of the incremental repeat.
	 */
	protected int getStageByRepeats(final int repeats) {
		for (int i = 0; i < DEFAULT_COUNTS.length; i++) {
			if (repeats < DEFAULT_COUNTS[i]) {
				return i;
			}
		}
		// Counts past the last threshold stay in the last stage.
		return DEFAULT_COUNTS.length - 1;
	}

	/**
	 * @param stage The current stage of the incremental repeat.
	 * @return The interval until the next repeat for that stage.
	 */
	protected float getIntervalForStage(final int stage) {
		if (stage < DEFAULT_INTERVALS.length) {
			return DEFAULT_INTERVALS[stage];
		}
		return 0;
	}

	/**
	 * @param stage The current stage of the incremental repeat.
	 * @return The multiplier passed to doEvent for that stage.
	 */
	protected int getMultiplierForStage(final int stage) {
		if (stage < DEFAULT_MULTIPLIERS.length) {
			return DEFAULT_MULTIPLIERS[stage];
		}
		return 0;
	}

	/**
	 * Function that gets called when a button is first pushed down.
	 * 
	 * @param target A generic that lets the user pass in any type of object they might want to use when they press something.
	 */
	protected abstract void startEvent(final T target);
	
	/**
	 * 
	 * @param target A generic that lets the user pass in any type of object they might want to use when they release something.
	 * @param repeats The number of times the function has repeated.
	 */
	protected abstract void endEvent(final T target, final int repeats);

	/**
	 * @param target A generic that lets the user pass in any type of object they might want to use when they release something.
	 * @param repeats The number of times the function has repeated.
	 * @param multiplier A multiplier for actions such as powering up where we want to increase the amount at which something occurs.
	 * @return true to keep repeating while the button is held, false to stop.
	 */
	protected abstract boolean doEvent(final T target, final int repeats, final int multiplier);
}

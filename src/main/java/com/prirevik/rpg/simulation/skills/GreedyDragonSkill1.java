/*
 * Channels a drain, cast as start, loop and end animations, that hits enemies in front while
 * spending the unit's energy. reduceEnergy starts a GreedyDragonEnergyDrain buff that ticks every
 * 250 ms. That buff damages enemies, drains energy, and calls stopEnergyDrain when energy would
 * reach zero or no enemy is in front. The drain also ends through the unclearable action queued
 * after the loop animation, through the hit and buff-added listeners, through disabling buffs, and
 * through death.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDisableBuff;
import com.prirevik.rpg.game.buff.IDrainBar;
import com.prirevik.rpg.game.buff.IOtherBuffAddAwareBuff;
import com.prirevik.rpg.game.buff.ISteadfast;
import com.prirevik.rpg.game.buff.NpcLyingLanternEntranceDebuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleIntervalBuff;
import com.prirevik.rpg.game.event.BuffAddedEvent;
import com.prirevik.rpg.game.event.EntityHitEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.RunnableAction;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Skill1: channels an energy drain that damages enemies in front until energy runs out or the cast is interrupted
 *
 */
public class GreedyDragonSkill1 extends CastingSkill {
	
	/**
	 * Number of milliseconds between damage pulses
	 */
    public static final int MAJOR_TICK_INTERVAL = 1000;
    /**
     * Number of milliseconds per time we reduce energy 
     */
    public static final int MINOR_TICK_INTERVAL = 250;
    
    private static final String START_ANIM = "skill1_start";
	private static final String LOOP_ANIM = "skill1_loop";
	private static final String END_ANIM = "skill1_end";

    /**
     * The hit listener is registered under listenerID, which combines the listener class, the
     * event name and the unit ID, so each unit gets its own key. onRemove unregisters it with that
     * same key.
     */
    private EventListener<EntityHitEvent> listener;
	private String listenerID;
	private final Array<EventListener<?>> listeners = new Array<EventListener<?>>();

    /**
     * Every ending of the drain goes through here. It removes the drain buff, clears the unit's
     * clearable actions, and queues the end animation once. The unit's energy is then set to 0
     * when the drain ran dry, or otherwise passed through a zero energy change.
     */
    private void stopEnergyDrain( Entity toSet, boolean setEnergyToZero ) {
    	toSet.removeBuffs(GreedyDragonEnergyDrain.class);
        toSet.clearSimActions(false);
        toSet.addSimAction(ActionPool.createAnimateAction(toSet, END_ANIM, 1, false));
        toSet.removeBuffs(GreedyDragonEnergyDrain.class);
        // Start regenerating again when we're done, if the energy didn't go to 0
        if ( setEnergyToZero ) {
        	toSet.setEnergy(0f);
        }
        else {
        	CombatHelper.doEnergyChange(toSet, toSet, 0f, false);
        }
    }
	
	@Override
	protected void addActivationActions() {
		super.addActivationActions();
		
	    // The loop animation repeats Integer.MAX_VALUE times, so in practice it runs until the
	    // actions are cleared or the drain stops.
	    addAction(ActionPool.createAnimateAction(unit, LOOP_ANIM, Integer.MAX_VALUE, true));

	    // Unclearable action that ends the energy drain
	    RunnableAction removeBuffAction = ActionPool.createRunnableAction(unit, removeBuffRunnable);
	    // Marked unclearable so that stopping the drain still runs after clearable actions, such
	    // as the loop, are removed.
	    removeBuffAction.setClearable(false);
	    addAction(removeBuffAction);	}

	@Override
	public boolean canActivate() {
		// The skill cannot start again while a drain buff is still on the unit.
		return super.canActivate() && !unit.hasBuff(GreedyDragonEnergyDrain.class);
	}

	@Override
	public boolean energyBaselineCheck() {
		// True while the unit's energy is below Z.
		return this.unit.getEnergy() < getZ();
	}

	@Override
	protected String getCastAnimation() {
		return START_ANIM;
	}

	@Override
	protected void onCast() {}
	
	/**
	 * Removes the energy drain when this unit dies
	 */
	@Override
	public void onDeath() {
		super.onDeath();
		unit.removeBuffs(GreedyDragonEnergyDrain.class);
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();
        
        listener = new EventListener<EntityHitEvent>() {
            @SuppressWarnings("synthetic-access")
            @Override
            public void onEvent( EntityHitEvent hitEvent ) {
                // Reacts only to hit events whose source is this unit, compared by ID. It drops
                // the drain and its clearable actions without playing the end animation.
                if ( unit.getID() == hitEvent.getSource().getID() ) {
                    unit.removeBuffs(GreedyDragonEnergyDrain.class);
                    unit.clearSimActions(false);
                }
            }
        };
        listenerID = listener.getClass().getName() + ":" + EntityHitEvent.class.getSimpleName() + ":" + unit.getID();
        EventHelper.addEventListener(listenerID, EntityHitEvent.class, listener);
        
        EventListener<BuffAddedEvent> addBuffListener = new EventListener<BuffAddedEvent>() {
            @SuppressWarnings("synthetic-access")
            @Override
            public void onEvent( BuffAddedEvent event ) {
                // If a cocoon or lantern buff land, stop greedy's energy drain
                if ( ( event.getBuff() instanceof SpiderQueenSkill1.SpiderQueenCocoon || event.getBuff() instanceof NpcLyingLanternEntranceDebuff ) 
                			&& unit.getEnergy() > 0 ) {
                    stopEnergyDrain(unit, false);
                }
            }
        };
        EventHelper.addSourceEventListener(BuffAddedEvent.class, unit, addBuffListener);
        listeners.add(addBuffListener);
	}

	@Override
	public void onRemove() {
		if ( listener != null ) {
			EventHelper.removeEventListener(listenerID, EntityHitEvent.class);
			listener = null;
		}
	}
	
	@Override
    public void reduceEnergy() {
		// While the skill is updating, spending energy means starting the indefinite drain buff,
		// ticking every MINOR_TICK_INTERVAL. Otherwise the base energy reduction applies.
		if ( isUpdating() ) {
			GreedyDragonEnergyDrain buff = new GreedyDragonEnergyDrain();
    		buff.initSourceSkill(this, damageProvider);
    		buff.initTickInterval(MINOR_TICK_INTERVAL);
    		buff.initDuration( -1L );
    		unit.addBuff(buff, unit);
		}
		else {
			super.reduceEnergy();
		}
    }

	/**
	 * Does the actual energy drain
	 * 
	 */
	public class GreedyDragonEnergyDrain extends SimpleIntervalBuff implements IDrainBar, IOtherBuffAddAwareBuff, ISteadfast  {

		/**
		 * Counts minor ticks since the last damage pulse. A pulse needs the counter above 4 (1000
		 * / 250), so the first pulse lands on the sixth tick. Because the pulse resets the counter
		 * to 0 and the tick then adds 1, later pulses land every fifth tick.
		 */
		private int tick_counter = 0;
		private IDamageProvider skillDamageProvider;
		
		private CombatSkill sourceSkill;
		
		// Energy is only drained once the first damage pulse has landed
		private boolean enableEnergyDrain;

		public GreedyDragonEnergyDrain() {
			this.enableEnergyDrain = false;
		}

		@Override
		public void copyTo( IBuff other ) {
			super.copyTo( other );

			// Only the source skill and damage provider are carried over. The copy keeps its own
			// tick_counter and enableEnergyDrain values.
			GreedyDragonEnergyDrain copy = (GreedyDragonEnergyDrain) other;
			copy.sourceSkill = this.sourceSkill;
			copy.skillDamageProvider = this.skillDamageProvider;
		}

		@Override
		protected void doTick( Entity targetOfTick ) {
			// Damage enemies in front every major tick, drain energy every minor tick
			float energyChange = -(sourceSkill.getY() * .25f);
			// This check runs on every tick, even before energy draining is enabled.
			if ( targetOfTick.getEnergy() + energyChange <= 0f ) {
				stopEnergyDrain(targetOfTick, true);
				return;
			}
			
			if ( tick_counter > (MAJOR_TICK_INTERVAL / MINOR_TICK_INTERVAL) ) {

				// Targets are enemies of the source skill's hero within the skill's trigger range
				// and in front. An empty result ends the drain at once, with the pooled array
				// freed first.
				Array<Unit> targets = TargetingHelper.getAllEnemyTargets(sourceSkill.getHero(), RadiusTargetTest.create(sourceSkill.getTriggerRange()), TargetingHelper.IN_FRONT);
				// Gotta be doing damage to targets
				if ( targets.size == 0 ) {
					TargetingHelper.freeTargets(targets);
					stopEnergyDrain(targetOfTick, false);
					return;
				}
				
				// Damage is dealt with the tick's target entity as the attacker. Draining is
				// enabled from the first pulse on.
				CombatHelper.doDamageToTarget(targetOfTick, skillDamageProvider, targets);
				TargetingHelper.freeTargets(targets);
				
				tick_counter = 0;
				enableEnergyDrain = true;
			}
			
			if ( enableEnergyDrain ) {
				// Y energy per second
				CombatHelper.doEnergyChange( targetOfTick, targetOfTick, energyChange, false );
			}
			
			tick_counter++;
		}

		@Override
		protected SimpleDurationBuff.StackingEffect getStackingEffect( IBuff otherBuff ) {
			// Reapplying keeps the running drain
			if ( otherBuff instanceof GreedyDragonEnergyDrain ) {
				// A second drain on the same unit keeps the running one, with its counter and
				// state, and takes the longer duration. Any other buff coexists.
				return SimpleDurationBuff.StackingEffect.MAX_TIME_KEEP_OLD;
			}
			return SimpleDurationBuff.StackingEffect.KEEP_BOTH;
		}
		
		public GreedyDragonEnergyDrain initSourceSkill( CombatSkill sourceSkill, IDamageProvider skillDamageProvider ) {
			this.sourceSkill = sourceSkill;
			this.skillDamageProvider = skillDamageProvider;
			// Resetting the flag lets a fresh buff charge no energy until its first pulse.
			this.enableEnergyDrain = false;
			return this;
		}

		/**
		 * If something disabling is applied when this skill is casting, the cast is cancelled
		 */
		@Override
		public boolean onOtherBuffAdd(Entity exposed, Entity source, IBuff buffToExpose) {
			// Blind does not interrupt the drain
			if ( buffToExpose instanceof IDisableBuff ) {
				// BlindBuff counts as a disable but leaves the drain running. Any other disabling
				// buff ends the drain on the exposed entity. Both paths still return the base
				// result.
				if ( buffToExpose instanceof BlindBuff ) {
					return super.onOtherBuffAdd(exposed, source, buffToExpose);
				}
				
				stopEnergyDrain(exposed, false);
			}
			return super.onOtherBuffAdd(exposed, source, buffToExpose);
		}
		
	}
	
	/**
	 * Field initializers run when the skill is built, so this runnable exists before
	 * addActivationActions reads it.
	 */
	private final Runnable removeBuffRunnable = new Runnable() {
		@SuppressWarnings("synthetic-access")
		@Override
		public void run() {
			stopEnergyDrain(unit, false);
		}
	};
}

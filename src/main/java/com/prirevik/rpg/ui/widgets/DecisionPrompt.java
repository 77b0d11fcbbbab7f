/*
 * A modal two-button choice dialog: a wrapped info message sits above two buttons, and their
 * colors swap when the decision is flagged dangerous. A button click marks sentResult, reports
 * BUTTON_1 or BUTTON_2 to the DecisionListener and then calls hide(). hide() reports CANCEL only
 * when a listener is set and no button result was sent, so a close normally yields one result.
 * Setters return this, so a prompt can be configured in one chain before show().
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

public class DecisionPrompt extends BorderedWindow {
	private Label infoLabel;
	private Table infoTable;
	private DecisionListener listener;
	private DFTextButton button1;
	private DFTextButton button2;
	/**
	 * Set once a button has reported its result and never cleared, so any later hide() on this
	 * instance stays silent instead of adding CANCEL.
	 */
	private boolean sentResult;
	/**
	 * Read back by the base window through shouldHideOnClick() and animateClosed() below.
	 */
	private boolean hideOnClick = true;
	private boolean animateWhenClosing = true;

	public DecisionPrompt() {
		this("", false, WindowStyle.DEFAULT);
	}

	public DecisionPrompt(String string, boolean isDangerousDecision) {
		this(string, isDangerousDecision, WindowStyle.DEFAULT);
	}

	public DecisionPrompt(String string, boolean isDangerousDecision, WindowStyle style) {
		super(style, string);
		this.infoLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
		this.infoLabel.setWrap(true);
		// Centers the text within the label and also centers each wrapped line.
		this.infoLabel.setAlignment(1, 1);
		
		this.infoTable = new Table();
		// getInfoActor() is called while this constructor runs, so a subclass override executes
		// before the subclass's own constructor body and field initializers and must not rely on
		// them.
		this.infoTable.add(this.getInfoActor()).width(UIHelper.pw(50));
		
		// Dangerous decisions swap the colors: button 1 becomes orange and button 2 blue;
		// otherwise button 1 is blue and button 2 orange.
		if (!isDangerousDecision) {
			this.button1 = Styles.createTextButton(skin, "", Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
		} else {
			this.button1 = Styles.createTextButton(skin, "", Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
		}
		this.button1.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// sentResult is set before the callback so that hide(), whether called below or
				// from inside onDecision, does not also report CANCEL; without a listener the
				// click only closes the prompt.
				if (listener != null) {
					sentResult = true;
					listener.onDecision(DecisionResult.BUTTON_1);
				}
				hide();
			}
		});
		
		if (!isDangerousDecision) {
			this.button2 = Styles.createTextButton(skin, "", Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
		} else {
			this.button2 = Styles.createTextButton(skin, "", Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
		}
		this.button2.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (listener != null) {
					// As for button 1, sentResult is set before the callback, so a hide() called
					// from inside onDecision cannot also report CANCEL.
					sentResult = true;
					listener.onDecision(DecisionResult.BUTTON_2);
				}
				hide();
			}
		});

		// The info row spans both button columns; uniformX on the two buttons below gives them
		// equal widths.
		this.content.add(this.infoTable).expandX().fillX().width(UIHelper.pw(50)).padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padBottom(UIHelper.dp(10)).padTop(UIHelper.dp(5)).colspan(2);
		this.content.row();
		this.content.add(this.button1).minWidth(UIHelper.dp(100)).uniformX().expandX().pad(UIHelper.dp(10));
		this.content.add(this.button2).minWidth(UIHelper.dp(100)).uniformX().expandX().pad(UIHelper.dp(10));
		
		this.button1.setTutorialName(UIComponentName.DECISION_PROMPT_BUTTON_1.name());
		this.button2.setTutorialName(UIComponentName.DECISION_PROMPT_BUTTON_2.name());
	}

	public DFTextButton getButton1() {
		return this.button1;
	}

	protected Actor getInfoActor() {
		return this.infoLabel;
	}

	/**
	 * Appends a row under the info actor with the war ticket count from the app's WarInfo; when
	 * the count is zero or below, it also adds a countdown to nextWarTicketGenerationTime. Each
	 * call adds another row, and invalidate() makes the table lay out again with it.
	 */
	public void addWarTicketInfo() {
		WarInfo info = RPG.app.getWarInfo();
		int warTickets = info.warTickets;
		long nextWarTicketGenerationTime = info.nextWarTicketGenerationTime;
		
		Table ticketInfoTable = new Table();
		ticketInfoTable.add(Styles.createLabel(Strings.WAR_TICKETS_REMAINING.format(warTickets), Style.Fonts.Klepto_Shadow, 20, "white")).colspan(2);
		if (warTickets <= 0) {
			WrappedLabel untilNextTicketLabel = Styles.createLabel(Strings.TIME_UNTIL_NEXT_WAR_TICKET.format(warTickets), Style.Fonts.Klepto_Shadow, 20, "white");
			CountdownLabel countdownLabel = Styles.createCountdownLabel(nextWarTicketGenerationTime, Style.Fonts.Klepto_Shadow, 20, "white");
			ticketInfoTable.row();
			ticketInfoTable.add(untilNextTicketLabel).padRight(UIHelper.dp(2));
			ticketInfoTable.add(countdownLabel);
		}
		
		this.infoTable.row();
		this.infoTable.add(ticketInfoTable).colspan(2).padTop(UIHelper.dp(10));
		this.infoTable.invalidate();
	}

	public DecisionPrompt setAnimateWhenClosing(boolean animate) {
		this.animateWhenClosing = animate;
		return this;
	}

	/**
	 * Overridden only to narrow the return type, so the call can stay inside a setter chain;
	 * show() below does the same.
	 */
	@Override
	public DecisionPrompt setBlocksOtherModals(boolean blocksModals) {
		this.blocksOtherModals = blocksModals;
		return this;
	}

	public DecisionPrompt setButton1Text(CharSequence text) {
		if (this.button1 != null) {
			this.button1.setText(text);
		}
		return this;
	}

	public DecisionPrompt setButton2Text(CharSequence text) {
		if (this.button2 != null) {
			this.button2.setText(text);
		}
		return this;
	}

	public DecisionPrompt setHideOnClick(boolean hideOnClick) {
		this.hideOnClick = hideOnClick;
		return this;
	}

	public DecisionPrompt setInfo(CharSequence text) {
		if (this.infoLabel != null) {
			this.infoLabel.setText(text);
		}
		return this;
	}

	public DecisionPrompt setListener(DecisionListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public DecisionPrompt show() {
		super.show();
		return this;
	}

	@Override
	protected boolean animateClosed() {
		return this.animateWhenClosing;
	}

	/**
	 * The base close runs first; then, with a listener set and no button result sent, this close
	 * counts as a CANCEL decision.
	 */
	@Override
	public void hide() {
		super.hide();
		if (this.listener != null && !this.sentResult) {
			this.listener.onDecision(DecisionResult.CANCEL);
		}
	}

	@Override
	protected boolean shouldHideOnClick() {
		return this.hideOnClick;
	}
}

/*
 * Drives the crypt raid tutorial as a step machine kept in the user's tutorial act.
 * onTutorialTransition moves the step forward on screen views, dialog taps and lineup changes,
 * while isFlagSet, getNarrators and getPointers read that same step to decide what guidance to
 * show. The act starts on the main menu once the user has a positive guild ID and the crypt raid
 * unlocked. It then runs through two dialogs, the opponent pick and an optional lineup step, and
 * ends when the crypt attack screen opens. The instance holds no state, so everything comes from
 * the act's step and the current UI.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CryptAttackScreen;
import com.prirevik.rpg.ui.screens.CryptHeroSelectionScreen;
import com.prirevik.rpg.ui.screens.CryptScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;

import java.util.List;
import java.util.Map;

/**
 * Crypt raid tutorial
 */
/* package */class CryptRaidActV1 extends AbstractTutorialAct {

	/**
	 * Steps run in order from 0 to 7 and are stored as the act's step; S_DONE doubles as the value
	 * returned for the maximum step.
	 */
	private static final int S_INITAL = 0;
	private static final int S_TAP_CRYPT = 1;
	private static final int S_DIALOG_1 = 2;
	private static final int S_DIALOG_2 = 3;
	private static final int S_TAP_OPPONENT = 4;
	private static final int S_PICK_LINEUP = 5;
	private static final int S_TAP_FIGHT = 6;
	private static final int S_DONE = 7;
	
	/**
	 * A positive guild ID is required before Unlockables is asked, so a user with guild ID 0 or
	 * below never starts the tutorial even when the raid is unlocked.
	 */
	private boolean hasCryptUnlocked(IUser<?> user) {
		if (user.getGuildID() <= 0) {
			return false;
		}
		return Unlockables.isUnlocked(Unlockable.CRYPT_RAID, user);
	}
	
	/**
	 * Reads the app's own user rather than a passed-in user, and counts any nonzero guild ID as
	 * being in a guild.
	 */
	private boolean isInGuild() {
		return (RPG.app.getYourUser().getGuildID() != 0);
	}

	@Override
	public TutorialActType getType() {
		return TutorialActType.CRYPT;
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public int getMaxStep() {
		return S_DONE;
	}
	
	@Override
	public void clear() {
		// No transient data
	}

	@Override
	public void onTutorialTransition(IUser<?> user, IUserTutorialAct act, TutorialTransition transition, Map<TransitionDataType, Object> data) {
		// The step is read once, so at most one VIEW_SCREEN check below can fire per event; going
		// from 0 to 1 on the main menu does not also trigger the crypt-screen check in the same
		// call.
		int step = act.getStep();
		switch (transition) {
			case VIEW_SCREEN:
				BaseScreen screen = (BaseScreen)data.get(TransitionDataType.SCREEN);
				if (step == S_INITAL && (screen instanceof MainMenuScreen)) {
					if (hasCryptUnlocked(user)) {
						changeStep(user, act, S_TAP_CRYPT);
					}
				}
				if (step == S_TAP_CRYPT && screen instanceof CryptScreen) {
					changeStep(user, act, S_DIALOG_1);
				}
				if (step == S_TAP_OPPONENT && screen instanceof CryptHeroSelectionScreen) {
					// A hero index of zero or more sends the user through the lineup step; a
					// negative index skips it and goes straight to tapping fight.
					if (IntroTutorialActV1.getHeroIndexToEquip() >= 0) {
						changeStep(user, act, S_PICK_LINEUP);
					} else {
						changeStep(user, act, S_TAP_FIGHT);
					}
				}
				if (step == S_TAP_FIGHT && screen instanceof CryptAttackScreen) {
					changeStep(user, act, S_DONE);
				}
				break;
			case GENERIC_TAP_TO_CONTINUE:
				switch (step) {
					case S_DIALOG_1:
						changeStep(user, act, S_DIALOG_2);
						break;
					case S_DIALOG_2:
						changeStep(user, act, S_TAP_OPPONENT);
						break;
					default:
						break;
				}
				break;
			case HERO_LINEUP_CHANGE:
				// The lineup event carries no screen in its data, so the current screen comes from
				// the screen manager to confirm the change happened on crypt hero selection.
				BaseScreen screenAfter = RPG.app.getScreenManager().getScreen();
				if (step == S_PICK_LINEUP && screenAfter instanceof CryptHeroSelectionScreen) {
					changeStep(user, act, S_TAP_FIGHT);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean isFlagSet(IUser<?> user, IUserTutorialAct act, TutorialFlag flag) {
		int step = act.getStep();
		switch(flag) {
			case MAIN_SCREEN_SCROLL_TO_CRYPT:
				// The main screen scrolls to the crypt only while the crypt button is the target
				// and the user is in a guild.
				if (step == S_TAP_CRYPT && isInGuild()) {
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void getNarrators(IUser<?> user, IUserTutorialAct act, List<Narrator> narratorOutput) {
		int step = act.getStep();
		switch (step) {
			case S_TAP_CRYPT:
				if (isInGuild() && isOnScreen(MainMenuScreen.class) && !isAnyPopupShowing()) {
					addNarrator(narratorOutput, "TAP_CRYPT");
				}
				break;
			case S_DIALOG_1:
				if (isInGuild() && !isAnyPopupShowing()) {
					addNarrator(narratorOutput, "DIALOG_1", NarratorState.TAP_TO_CONTINUE);
				}
				break;
			case S_DIALOG_2:
				if (isInGuild() && !isAnyPopupShowing()) {
					addNarrator(narratorOutput, "DIALOG_2", NarratorState.TAP_TO_CONTINUE);
					// The first dialog stays on screen, dimmed, beneath the second.
					addNarrator(narratorOutput, "DIALOG_1", NarratorState.DEEMPHASISED);
				}
				break;
			case S_TAP_OPPONENT:
				if (isInGuild() && isOnScreen(CryptScreen.class) && !isAnyPopupShowing() && !isSideMenuOpen()) {
					// The narrator appears only while the recommended opponent button is showing,
					// so the text never refers to a button that isn't visible.
					if (isUIElementShowing(UIComponentName.CRYPT_SCREEN_RECOMENDED_BUTTON.name())) {
						addNarrator(narratorOutput, "TAP_OPPONENT");
					}
				}
				break;
			case S_PICK_LINEUP:
				if (isInGuild() && isOnScreen(CryptHeroSelectionScreen.class) && !isAnyPopupShowing() && !isSideMenuOpen()) {
					addNarrator(narratorOutput, "PICK_LINEUP");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void getPointers(IUser<?> user, IUserTutorialAct act, List<TutorialPointerInfo> pointerOutput) {
		int step = act.getStep();
		// Only the two tap steps get pointers, under the same guild, screen and popup conditions
		// as their narrators; every other step adds none.
		switch (step) {
			case S_TAP_CRYPT:
				if (isInGuild() && isOnScreen(MainMenuScreen.class) && !isAnyPopupShowing()) {
					pointerOutput.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_CRYPT_BUTTON, ""));
				}
				break;
			case S_TAP_OPPONENT:
				if (isInGuild() && isOnScreen(CryptScreen.class) && !isAnyPopupShowing() && !isSideMenuOpen()) {
					pointerOutput.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CRYPT_SCREEN_RECOMENDED_BUTTON, ""));
				}
				break;
			default:
				break;
		}
	}

}

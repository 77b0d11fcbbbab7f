/*
 * Builds a modal list of expedition difficulties, one row per level from 1 to the user's maximum,
 * each row pairing a mode button with a description. It works in two modes. In reset mode any
 * unlocked level can be picked, and the pick starts a new run through a ResetExpedition message
 * and the listener. Otherwise only levels below the current one can be picked, and the choice goes
 * through ClientActionHelper.dropExpeditionDifficulty. Locked or not-yet-choosable levels get gray
 * buttons with a lock icon, and pressing one shows an error message instead of closing the window.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.expedition.ExpeditionStats;
import com.prirevik.rpg.game.logic.ExpeditionHelper;
import com.prirevik.rpg.game.logic.ExpeditionHelper.ExpeditionStringType;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ExpeditionRunData;
import com.prirevik.rpg.network.messages.ResetExpedition;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.war.WarBattlefieldWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class ExpeditionDifficultyWindow extends BorderedWindow {
    
    /**
     * Notified from resetExpedition once the reset message has been sent; the non-reset path never
     * calls it.
     */
    private ExpeditionDifficultyWindowListener listener;
    
    public ExpeditionDifficultyWindow(boolean isReset, ExpeditionDifficultyWindowListener listener) {
        super(isReset ? Strings.EXPEDITION_RESET_WINDOW_TITLE : Strings.EXPEDITION_CHANGE_DIFFICULTY);
        this.listener = listener;
        
        ExpeditionRunData runData = RPG.app.getExpeditionData();
        // With no run data the current difficulty counts as 1, so in non-reset mode no level is
        // below it and nothing can be dropped to.
        final int curDifficulty = runData == null ? 1 : runData.difficulty;
        final int enabledDifficulty = ExpeditionHelper.getMaxEnabledDifficulty(RPG.app.getYourUser());
        
        if (isReset) {
            WrappedLabel resetNextLabel = Styles.createWrappedLabel(Strings.EXPEDITION_CHOOSE_DIFFICULTY_FOR_NEXT, Style.Fonts.Klepto_Shadow, 14, "soft_orange", Align.center);
            content.add(resetNextLabel).expandX().fillX().colspan(2).padBottom(UIHelper.dp(5));
            content.row();
        }
        
        User yourUser = RPG.app.getYourUser();
        for (int difficulty = 1; difficulty <= ExpeditionHelper.getMaxDifficulty(yourUser); difficulty++) {
            
            final boolean isCurrentMode = difficulty == curDifficulty;
            final boolean isModeUnlocked = difficulty <= enabledDifficulty;
            // Outside reset mode a player can only drop down. With current level 3, levels 1 and 2
            // are choosable, 3 is the current row, and 4 and above need a reset even when
            // unlocked.
            final boolean isModeChoosable = isReset || difficulty < curDifficulty;
            
            Button modeButton;
            String difficultyText = DisplayStringUtil.getExpeditionString(difficulty, ExpeditionStringType.NAME);
            // In reset mode the current level is treated like any other level, because a new run
            // may pick it again.
            if (isReset || !isCurrentMode) {
                // If the mode is available to choose, make it a check button with the check representing the selected mode
                if (isModeUnlocked && isModeChoosable) {
                    modeButton = Styles.createTextCheckButton(skin, difficultyText, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
                }
                // Otherwise make it a normal button
                else {
                    modeButton = Styles.createTextButton(skin, difficultyText, Style.Fonts.Klepto_Shadow, 14, ButtonColor.GRAY);
                    Image lockImage = new Image(skin.getDrawable("base/chests/lock"), Scaling.fit);
                    Table lockIconTable = new Table();
                    lockIconTable.setFillParent(true);
                    // The lock table fills the button and pins the icon to its left edge, nudged
                    // outward by the negative left pad.
                    lockIconTable.add(lockImage).size(UIHelper.dp(40)).expand().left().padLeft(UIHelper.dp(-5)).padBottom(UIHelper.dp(5));
                    modeButton.addActor(lockIconTable);
                }
            } else {
                // The current mode is shown checked and cannot be changed
                modeButton = Styles.createTextCheckButton(skin, difficultyText, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
                // Disabling the checked button stops the current level from being unchecked, and
                // the listener below ignores it as well.
                modeButton.setChecked(true);
                modeButton.setDisabled(true);
            }
            
            // The loop counter changes on every pass, so the anonymous listener captures this
            // final copy instead.
            final int difficulty1 = difficulty;
            modeButton.addListener(new ChangeListener() {
                
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Gray buttons still raise change events, so the checks below turn a press on
                    // a locked or reset-only level into an info message and keep the window open.
                    // Example: current 3, enabled 4, not resetting; pressing level 4 passes the
                    // unlock check, fails the choosability check and shows the only-on-reset text.
                    if (isReset || !isCurrentMode) {
                        if (!isModeUnlocked) {
                            showInfo(DisplayStringUtil.getExpeditionString(difficulty1, ExpeditionStringType.UNLOCK_ERROR));
                            return;
                        }
                        if (!isModeChoosable) {
                            showInfo(DisplayStringUtil.getExpeditionString(difficulty1, ExpeditionStringType.ONLY_ON_RESET_ERROR));
                            return;
                        }
                        
                        if (isReset) {
                            resetExpedition(difficulty1);
                        } else {
                            ClientActionHelper.dropExpeditionDifficulty(difficulty1);
                        }
                        // The window closes only after a valid choice has been sent.
                        hide();
                    }
                }
            });
            
            WrappedLabel textLabel;
            // The text is chosen in this order: lock info with the extra enemy levels, then the
            // red reset-only notice, then the normal info text. In reset mode every level is
            // choosable, so the red notice appears only when dropping difficulty.
            if (!isModeUnlocked) {
                int power = ExpeditionStats.getExtraEnemyLevels(difficulty);
                textLabel = Styles.createWrappedLabel(DisplayStringUtil.getExpeditionStringFormatted(difficulty, ExpeditionStringType.LOCKED_INFO, power), Style.Fonts.Klepto_Shadow, 14, 8);
            } else if (!isModeChoosable && !isCurrentMode) {
                textLabel = Styles.createWrappedLabel(DisplayStringUtil.getExpeditionString(difficulty, ExpeditionStringType.ONLY_ON_RESET_ERROR), Style.Fonts.Klepto_Shadow, 14, "soft_red", 8);
            } else {
                int power = ExpeditionStats.getExtraEnemyLevels(difficulty);
                textLabel = Styles.createWrappedLabel(DisplayStringUtil.getExpeditionStringFormatted(difficulty, ExpeditionStringType.INFO, power), Style.Fonts.Klepto_Shadow, 14, 8);
            }
            Table textLabelTable = new Table();
            // A fixed width of 30 percent of the screen lets the wrapped text work out its height.
            textLabelTable.add(textLabel).width(UIHelper.pw(30)).padBottom(UIHelper.dp(10));
            if (difficulty == 3) {
                // The info button is always laid out, but only visible once the mode is unlocked
                RPGButton info = new RPGButton(skin.getDrawable("base/buttons/info"));
                info.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        // Open up the war battlefield window
                        WarBattlefieldWindow warBfWindow = new WarBattlefieldWindow(RPG.app.getExpeditionWarWeek());
                        warBfWindow.show();
                    }
                });
                // A negative left pad equal to the button's own width draws it over the end of the
                // label cell instead of after it.
                textLabelTable.add(info).size(UIHelper.dp(30)).padLeft(-info.getWidth());
                info.setVisible(isModeUnlocked);
            } else {
                // An empty cell gives every text table two cells, so its columns match the level-3
                // row.
                textLabelTable.add();
            }
            
            // uniformX gives every mode button in the column the same width.
            content.add(modeButton).uniformX().minWidth(UIHelper.pw(18)).padBottom(UIHelper.dp(10));
            content.add(textLabelTable).expandX().left().padLeft(UIHelper.dp(15));
            content.row();
        }
        
        if (isReset) {
            WrappedLabel disclaimerLabel = Styles.createWrappedLabel(Strings.EXPEDITION_RESET_DISCLAIMER, Style.Fonts.Klepto_Shadow, 14, "soft_orange", Align.center);
            // The negative top pad cancels the 10dp bottom pad of the last difficulty row, so the
            // disclaimer sits closer to it.
            content.add(disclaimerLabel).expandX().fillX().colspan(2).padTop(UIHelper.dp(-10));
        }
    }

    /**
     * The repeat count is cleared locally before the reset request is sent, and the listener is
     * told afterwards; the click handler then hides the window.
     */
    private void resetExpedition(int difficulty) {
        RPG.app.setExpeditionRepeatCount(0);
        ResetExpedition resetMsg = new ResetExpedition();
        resetMsg.difficulty = difficulty;
        RPG.app.getNetworkProvider().sendMessage(resetMsg);
        listener.onResetRequested();
    }

}

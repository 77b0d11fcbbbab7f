/*
 * When built, it finds the current screen and, if that is a CoreAttackScreen, asks it to pause
 * combat, recording whether the pause took. handleHide resumes combat only in that case. Both
 * buttons close through hide, so resume and skip share that step. The skip button also forces the
 * tutorial intro to finish through TutorialHelper.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CoreAttackScreen;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * Opened by the help button of the tutorial fight: the fight waits while it is open. It resumes
 * the fight, and where the app offers it, skips the rest of the tutorial.
 */
public class TutorialHelpWindow extends BorderedWindow {
    private final CoreAttackScreen attackScreen;
    private final boolean paused;

    public TutorialHelpWindow() {
        super(WindowStyle.SUB_WINDOW, Strings.COMBAT_PAUSED);
        BaseScreen screen = RPG.app.getScreenManager().getScreen();
        attackScreen = screen instanceof CoreAttackScreen ? (CoreAttackScreen) screen : null;
        // paused is false when the screen is not a fight or when pauseCombat returns false, so
        // this window resumes combat only if it paused it.
        paused = attackScreen != null && attackScreen.pauseCombat();

        Button resumeButton = Styles.createTextButton(skin, Strings.COMBAT_PAUSED_RESUME, 14, ButtonColor.GREEN);
        resumeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });
        content.add(resumeButton).pad(UIHelper.dp(5.0f));
        // The skip button is added when the app offers a skip, or in any developer build.
        if (RPG.app.showSkipTutorial() || BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            Button skipButton = Styles.createTextButton(skin, Strings.SKIP_TUTORIAL_BUTTON, 14, ButtonColor.BLUE);
            skipButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    hide();
                    TutorialHelper.finishIntroForced();
                }
            });
            content.add(skipButton).pad(UIHelper.dp(5.0f));
        }
    }

    @Override
    protected void handleHide() {
        // The superclass's hide handling runs first; combat resumes afterwards.
        super.handleHide();
        if (paused) {
            attackScreen.resumeCombat();
        }
    }
}

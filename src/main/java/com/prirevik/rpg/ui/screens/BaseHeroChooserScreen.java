package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.logic.QuickAttackAutomator;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * Base of the screens that pick heroes for a fight. Beside the fight button such a screen may
 * offer a quick attack: the fight is simulated at high speed without leaving the chooser, under a
 * progress window, and its outcome window opens over the chooser.
 */
public abstract class BaseHeroChooserScreen extends BaseMenuScreen {
    /** The play speed used when the server names none. */
    private static final int DEFAULT_QUICK_ATTACK_PLAY_SPEED = 50;

    private QuickAttackWidget quickAttackWidget;
    private QuickAttackAutomator quickAttackAutomator;
    private CoreAttackScreen quickAttackScreen;

    public BaseHeroChooserScreen(String screenName) {
        super(screenName);
    }

    @Override
    public boolean backButtonPressed() {
        // While a quick attack runs, back only stops it and the chooser stays open.
        if (quickAttackAutomator != null) {
            quickAttackAutomator.stop();
            return true;
        }
        return super.backButtonPressed();
    }

    @Override
    public void dispose() {
        // The automator is stopped and dropped before the screen is disposed, so it drives no
        // further fight.
        if (quickAttackAutomator != null) {
            quickAttackAutomator.stop();
            quickAttackAutomator = null;
        }
        super.dispose();
    }

    /**
     * Shown when the quick attack is tapped while this mode has not unlocked it; null means the
     * mode offers no quick attack.
     */
    protected String getQuickAttackLockedString() {
        return null;
    }

    public QuickAttackWidget getQuickAttackWidget() {
        if (quickAttackWidget == null) {
            quickAttackWidget = new QuickAttackWidget();
        }
        return quickAttackWidget;
    }

    /**
     * The server switches quick attacks on, and a mode offers one when it is unlocked or can say
     * how to unlock it.
     */
    public boolean isQuickAttackEnabled() {
        if (UserValues.getIntValue(UserValue.QUICK_ATTACK_ENABLED) == 0) {
            return false;
        }
        // A locked mode that can say how to unlock it still shows the button, so a tap can explain
        // the unlock.
        return isQuickAttackUnlocked() || getQuickAttackLockedString() != null;
    }

    protected boolean isQuickAttackUnlocked() {
        return false;
    }

    protected abstract void onQuickAttackClicked();

    /**
     * Runs the attack screen's fight off screen; update drives it until its outcome is handled.
     */
    protected void startQuickAttack(CoreAttackScreen attackScreen) {
        int playSpeed = UserValues.getIntValue(UserValue.QUICK_ATTACK_PLAY_SPEED);
        // A speed of zero or less from the server falls back to the default.
        if (playSpeed <= 0) {
            playSpeed = DEFAULT_QUICK_ATTACK_PLAY_SPEED;
        }
        // The progress window opens before the combat starts.
        new QuickBattleLoadingScreen(skin).show();
        // Kept so update can see when the fight's outcome has been handled or its load failed.
        quickAttackScreen = attackScreen;
        quickAttackAutomator = new QuickAttackAutomator();
        quickAttackAutomator.runCombat(playSpeed, attackScreen);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (quickAttackAutomator != null) {
            quickAttackAutomator.update(delta);
            // The automator runs on past the fight's end: its tween manager calls the outcome,
            // which reports the result and opens the outcome window over the chooser.
            if (quickAttackScreen.getLoadState() == BaseScreen.LoadState.ERROR || quickAttackScreen.isOutcomeHandled()) {
                // Both are cleared together. Until then every frame keeps driving the automator.
                quickAttackAutomator = null;
                quickAttackScreen = null;
            }
        }
    }

    /**
     * The quick attack button. Gray, it runs the listener it was given instead of the attack; a
     * locked quick attack tells how to unlock it.
     */
    public class QuickAttackWidget extends Table {
        private final DFTextButton button;
        private ButtonClickListener grayListener;

        public QuickAttackWidget() {
            button = Styles.createTextButton(skin, Strings.FAST_FIGHT_TITLE, Style.Fonts.Klepto_Shadow, 14, ButtonColor.ORANGE);
            button.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // A disabled button swallows the click, even for a gray listener.
                    if (button.isDisabled()) {
                        return;
                    }
                    // A gray listener takes precedence over the lock check and over the quick
                    // attack itself.
                    if (grayListener != null) {
                        grayListener.onClicked(event);
                    } else if (!isQuickAttackUnlocked()) {
                        showErrorNotif(getQuickAttackLockedString());
                    } else {
                        onQuickAttackClicked();
                    }
                }
            });
            add(button);
            // A locked button starts gray with no listener, so its taps fall through to the locked
            // message.
            if (!isQuickAttackUnlocked()) {
                makeGray(null);
            }
        }

        public void disable() {
            button.setDisabled(true);
        }

        public void enable() {
            button.setDisabled(false);
        }

        public void makeGray(ButtonClickListener listener) {
            grayListener = listener;
            // Gray is only a tint plus the listener. makeOrange restores the tint but keeps
            // grayListener until resetButtonListeners.
            button.setColor(0.5f, 0.5f, 0.5f, 1.0f);
        }

        public void makeOrange() {
            button.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        public void resetButtonListeners() {
            // Drops any gray listener, then grays the button again only while quick attack stays
            // locked.
            grayListener = null;
            if (!isQuickAttackUnlocked()) {
                makeGray(null);
            }
        }
    }
}

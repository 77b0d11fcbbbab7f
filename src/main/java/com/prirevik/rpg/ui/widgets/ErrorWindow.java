/*
 * A transient notification bar with a text message, using a DFFormatLabel for Korean, Japanese and
 * Chinese and a wrapped label for other languages. While duration is above zero, a listener on the
 * stage dismisses the window on any touch; while duration is zero or more, an action waits that
 * long, fades out over 0.35s and hides it. Both paths remove the stage listener. With a negative
 * duration the window has no timer and no touch dismissal, and does not take the back button.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.ui.DFFormatLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.Language;

public class ErrorWindow
extends BaseModalWindow {
    public static final String ERROR_WINDOW_NAME = "ErrorWindow";
    /**
     * Seconds shown before fading; its sign also decides touch dismissal and back-button handling.
     */
    private float duration = 0.0f;
    private InputListener infoListener;

    /**
     * Defaults to modal and a 2-second display.
     */
    public ErrorWindow(CharSequence text) {
        this(text, true);
    }

    public ErrorWindow(CharSequence text, boolean modal) {
        this(text, modal, 2.0f);
    }

    public ErrorWindow(CharSequence text, boolean modal, float duration) {
        super(ErrorWindow.getScreenSkin());
        this.setName(ERROR_WINDOW_NAME);
        this.duration = duration;
        Table table = new Table();
        if (LanguageHelper.getPreferredLanguage() == Language.KOREAN || LanguageHelper.getPreferredLanguage() == Language.JAPANESE || LanguageHelper.getPreferredLanguage() == Language.SIMPCHINESE || LanguageHelper.getPreferredLanguage() == Language.TRADCHINESE) {
            DFFormatLabel dFFormatLabel = new DFFormatLabel(text.toString(), Styles.makeStyle(Style.Fonts.Swanse, 16, "white"), UIHelper.pw(40.0f));
            dFFormatLabel.setAlign(1);
            table.add(dFFormatLabel).expandX().fillX().padLeft(UIHelper.dp(20.0f));
        } else {
            WrappedLabel wrappedLabel = Styles.createLabel(text, Style.Fonts.Swanse, 16, "white");
            wrappedLabel.setWrap(true);
            wrappedLabel.setAlignment(1);
            table.add(wrappedLabel).expandX().fillX();
        }
        table.pad(UIHelper.dp(8.0f));
        Stack stack = new Stack();
        stack.add(new Image(this.skin.getDrawable("base/textures/notification_bar_patch")));
        stack.add(table);
        this.add(stack).width(UIHelper.pw(40.0f));
        // The window takes no touches itself, so taps reach the stage listener below.
        this.setTouchable(Touchable.disabled);
        Stage stage = RPG.app.getStage();
        // any touch on the stage dismisses the window
        InputListener inputListener = new InputListener(){

            // Returning false leaves the touch unconsumed, so it still reaches the widgets
            // beneath. With duration 0 touches do not dismiss, but the timer fades the window
            // straight away.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (ErrorWindow.this.duration > 0.0f) {
                    RPG.app.getStage().removeListener(ErrorWindow.this.infoListener);
                    ErrorWindow.this.hide(0, false);
                }
                return false;
            }
        };
        this.infoListener = inputListener;
        stage.addListener(inputListener);
        if (duration >= 0.0f) {
            this.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(duration), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.0f, 0.35f, null), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable(){

                @Override
                public void run() {
                    // Removed here as well, since a window that times out never sees the touch
                    // path that removes it.
                    ErrorWindow.this.getStage().removeListener(ErrorWindow.this.infoListener);
                    ErrorWindow.this.hide();
                }
            })));
        }
        // Played at half volume; the base open/close sounds are turned off below.
        RPG.app.getSoundManager().playSound(Sounds.ui_menu_popup_open.getAsset(), 0.5f);
    }

    @Override
    public boolean consumesBackButton() {
        return this.duration >= 0.0f;
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Static because the skin is needed for the super call before the instance exists.
     */
    private static RPGSkin getScreenSkin() {
        return RPG.app.getScreenManager().getScreen().getSkin();
    }

    @Override
    protected boolean playOpenCloseSounds() {
        return false;
    }

    @Override
    protected boolean shouldClearInfoWindowOnHide() {
        return false;
    }

    @Override
    protected boolean showOuterBackground() {
        return false;
    }
}

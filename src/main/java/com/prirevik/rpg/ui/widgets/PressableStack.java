package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;

/**
 * A stack that shrinks a little while it is pressed, like a button, and springs back when it is
 * let go.
 */
public class PressableStack extends Stack {
    private static final float PRESSED_SCALE = 0.92f;
    private static final float PRESS_TIME = 0.08f;

    protected boolean pressEnabled = true;

    public PressableStack() {
        setTouchable(Touchable.enabled);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer presses; other fingers are ignored.
                if (pressEnabled && pointer == 0) {
                    press(true);
                }
                // Pointer 0 is claimed even while pressing is disabled, so touchUp still arrives
                // for it.
                return pointer == 0;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    // Scaling back runs even with pressing disabled, so a stack disabled mid-press
                    // is not left shrunk.
                    press(false);
                    // The sound plays only when the finger is let go over the stack; dragging off
                    // first stays silent.
                    if (pressEnabled && hit(x, y, true) != null) {
                        playButtonTap();
                    }
                }
            }
        });
    }

    /** The sound of a tap on the stack. */
    protected void playButtonTap() {
        RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
    }

    private void press(boolean down) {
        // Transform must be on for the scale to draw, and the origin is set on each press since
        // the size may have changed.
        setTransform(true);
        setOrigin(getWidth() / 2, getHeight() / 2);
        // Clears every action of the stack, not only a running scale, so quick taps do not pile
        // up.
        clearActions();
        float scale = down ? PRESSED_SCALE : 1f;
        addAction(Actions.scaleTo(scale, scale, PRESS_TIME));
    }

    public void setPressAnimEnabled(boolean pressEnabled) {
        this.pressEnabled = pressEnabled;
    }

    /** Names the stack for the tutorial, which finds the actors it points at by name. */
    public void setTutorialName(String tutorialName) {
        setName(tutorialName);
    }
}

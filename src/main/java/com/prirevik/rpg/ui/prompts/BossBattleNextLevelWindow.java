/*
 * Builds a small confirm window with a description and one advance button. Tapping the button
 * hides the window first and then calls the listener, if any, with true and null.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * Asks before the boss battle moves on to its next level. Confirming closes the window and tells
 * the listener, which sends the advance.
 */
public class BossBattleNextLevelWindow extends BorderedWindow {

    public BossBattleNextLevelWindow(RPGSkin skin, int chapter) {
        // Without a listener, confirming only closes the window.
        this(skin, chapter, null);
    }

    public BossBattleNextLevelWindow(RPGSkin skin, int chapter, final ActionListener listener) {
        super(WindowStyle.SUB_WINDOW, Strings.BOSS_BATTLE_ADVANCE_BUTTON);
        // A fixed 240 dp width makes the description wrap instead of widening the window.
        content.add(Styles.createWrappedLabel(Strings.BOSS_BATTLE_LAYER_DETAIL_NEXTBOSSBATTLE, Style.Fonts.Swanse_Shadow, 14, 8))
                .width(UIHelper.dp(240.0f)).padBottom(UIHelper.dp(8.0f));
        content.row();
        Button advanceButton = Styles.createTextButton(skin, Strings.BOSS_BATTLE_ADVANCE_BUTTON, 14, ButtonColor.GREEN);
        advanceButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Hides before notifying, so the listener acts once the window is already closing.
                hide();
                if (listener != null) {
                    listener.onResult(true, null);
                }
            }
        });
        content.add(advanceButton);
    }
}

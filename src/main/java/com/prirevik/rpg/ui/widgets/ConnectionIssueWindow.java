/*
 * Shows a disconnection message with a restart button and a quit button. Hiding is ignored, so the
 * window stays on screen and these two buttons are its only controls.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

public class ConnectionIssueWindow extends BorderedWindow {
    
    public ConnectionIssueWindow() {
        super(WindowStyle.CONNECTION_ISSUE, Strings.CONNECTION_ISSUE.toString());
        
        Button restartButton = Styles.createTextButton(skin, Strings.RESTART, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
        restartButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.restart(0L, 0);
            }
        });
        Button quitButton = Styles.createTextButton(skin, Strings.QUIT, Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
        quitButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                Gdx.app.exit();
            }
        });
        
        // An empty spacer row, spanning both button columns and UIHelper.dp(30f) tall, sits above
        // the message.
        content.add().height(UIHelper.dp(30f)).colspan(2);
        content.row();
        content.add(Styles.createLabel(Strings.DISCONNECTED_FROM_SERVER, Style.Fonts.Klepto_Shadow, 16, "white")).colspan(2).padBottom(UIHelper.dp(16f));
        content.row();
        // uniformX on both cells gives the two buttons the same width, and fillX stretches each to
        // its cell.
        content.add(restartButton).padRight(UIHelper.dp(8f)).uniformX().fillX();
        content.add(quitButton).padLeft(UIHelper.dp(8f)).uniformX().fillX();
    }
    
    /**
     * Overridden empty, so any call to hide leaves the window on screen.
     */
    @Override
    public void hide() {
        // null implementation, cannot be hidden
    }
}

/*
 * Prompts for a user id, prefilled with the current user's id, and restarts the app as that user.
 * The temp and perm buttons each hide the window and differ only in the value passed to
 * setDontLinkuser before restart. Long.parseLong throws NumberFormatException if the field does
 * not hold a whole number.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.UIHelper;

/**
 * Asks the user to enter a user id and restarts the game as that user
 */
public class SwitchUserWindow extends BorderedWindow {

	public SwitchUserWindow() {
		super("Switch User");
		Label nameLabel = Styles.createLabel("User ID:", Style.Fonts.Klepto_Shadow, 12); //$NON-NLS-1$
		nameLabel.setAlignment(16);
		content.add(nameLabel).expandX().right();

        final WrappedTextField nameField = Styles.createTextField(skin, Long.toString(RPG.app.getYourUser().getID()));
		content.add(nameField).left().expandX().minWidth(UIHelper.dp(165));
		content.row();
		
		Button nextButton = Styles.createTextButton(skin, "Temp Switch", 14, ButtonColor.ORANGE); //$NON-NLS-1$
		nextButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The window is hidden before the restart is triggered, so it is closed whichever
				// path restart then takes.
				hide();
				RPG.app.setDontLinkuser(true);
                RPG.app.restart(Long.parseLong(nameField.getText()), 0);
			}
		});
		Button fullRestartButton = Styles.createTextButton(skin, "Perm Switch", 14, ButtonColor.BLUE); //$NON-NLS-1$
		fullRestartButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				hide();
				RPG.app.setDontLinkuser(false);
                RPG.app.restart(Long.parseLong(nameField.getText()), 0);
			}
		});
		
		Table buttons = new Table();
		buttons.add(nextButton).expandX();
		buttons.add(fullRestartButton).expandX();
		content.add(buttons).colspan(2);
	}
    
    /**
     * The window closes without an animation and is aligned to the top of the screen instead of
     * the default placement.
     */
    @Override
    protected boolean animateClosed() { return false; }

    @Override
    protected boolean alignWindowToTop() { return true; }
}

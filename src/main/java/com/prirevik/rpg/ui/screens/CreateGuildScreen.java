/*
 * Builds a guild-creation form: a scrollable GuildSettingsTable above a create button styled with
 * a gold resource, plus a hidden text prompt layered on the root stack. The settings table asks
 * for text entry through the TextInputPromptListener callback, which either shows the prompt at
 * the top and raises the on-screen keyboard or hides both. Pressing create checks the name
 * locally, then runs the CREATE_GUILD action. Only on success is a CreateGuild message built from
 * the table's settings and sent, after which the screen returns to the main menu.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionHelper;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.logic.NameChangeHelper;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.CreateGuild;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.TextInputPrompt;
import com.prirevik.rpg.ui.widgets.guilds.GuildSettingsTable;
import com.prirevik.rpg.util.UIHelper;

import java.util.TimeZone;

public class CreateGuildScreen extends BaseTitleScreen {

    /**
     * The settings table receives an implementation of this in its constructor and calls back into
     * the screen's private show and hide methods.
     */
    public interface TextInputPromptListener {
        void showTextInput(String oldText, int maxLen, TextInputPrompt.TextInputListener listener);
        void hideTextInput();
    }

	private GuildSettingsTable settingsTable;

	/**
	 * Created in createUI, so the show and hide methods can only be used after createUI has run.
	 */
	private Container<TextInputPrompt> textInputContainer;
    
    public CreateGuildScreen() {
        super("CreateGuildScreen", Strings.CREATE_GUILD_TITLE);
    }

    private void hideTextInput() {
        textInputContainer.setVisible(false);
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    /**
     * All callers share one prompt, so each call replaces the previous text, length limit and
     * listener before the prompt is shown.
     */
    private void showTextInput(String oldText, int maxLen, TextInputPrompt.TextInputListener listener) {
        textInputContainer.getActor().setText(oldText);
        textInputContainer.getActor().getKeyboardFocus();
        textInputContainer.getActor().setTextInputListener(listener);
        textInputContainer.getActor().setMaxLength(maxLen);
        textInputContainer.setVisible(true);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    private void tryCreateGuild() {
        final String guildName = settingsTable.getGuildName();
        final String guildMotto = settingsTable.getGuildMotto();
        
        // The name must be 3 to 16 characters inclusive: "Ab" fails and "Abc" passes. The motto
        // has no check here.
        if (guildName.length() > 16 || guildName.length() < 3) {
            showErrorNotif(Strings.GUILD_NAME_LENGTH_ERROR);
            return;
        }
        
        if (!NameChangeHelper.isNameLegal(guildName)) {
            showErrorNotif(Strings.GUILD_NAME_INVALID);
            return;
        }
        
        // Name and motto are captured before the action, so the message carries the values that
        // passed validation. The other settings are read again only when the result arrives.
        ActionHelper.doAction(CommandType.CREATE_GUILD, null, null, RPG.app.getYourUser(), null, new ActionListener() {
            @Override
            public void onResult(boolean success, Object context) {
                if (success) {
                    CreateGuild msg = new CreateGuild();
                    msg.country = settingsTable.getFlagData().getCountryCode();
                    msg.emblem = settingsTable.getGuildEmblem();
                    msg.minLevel = settingsTable.getMinTeamLevel();
                    msg.motto = guildMotto;
                    msg.name = guildName;
                    msg.newMemberPolicy = settingsTable.getNewMemberPolicy();
                    msg.timeZone = settingsTable.getTimezone();
                    game.getNetworkProvider().sendMessage(msg);
                    // Leaving happens only on success; on failure nothing is sent and the screen
                    // stays open.
                    RPG.app.getScreenManager().popToMainMenuScreen();
                }
            }
        });
    }
    
    @Override
    public void createUI() {
        super.createUI();
        
        settingsTable = new GuildSettingsTable(skin, true, GuildRole.RULER, 1, new TextInputPromptListener() {
            @Override
            public void showTextInput(String oldText, int maxLen, TextInputPrompt.TextInputListener listener) {
                CreateGuildScreen.this.showTextInput(oldText, maxLen, listener);
            }
            
            @Override
            public void hideTextInput() {
                CreateGuildScreen.this.hideTextInput();
            }
        });
        // The timezone defaults to the device's zone ID, and the highest crypt difficulty starts
        // at ModeDifficulty.ONE.
        settingsTable.setTimezone(TimeZone.getDefault().getID());
        settingsTable.setHighestCryptDifficulty(ModeDifficulty.ONE);
        
        Button createGuildButton = Styles.createResourceButton(skin, Strings.CREATE_GUILD, ResourceType.GOLD, 2000, 20, ButtonColor.BLUE);
        createGuildButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                tryCreateGuild();
            }
        });
        
        // The settings scroll where their headers' text makes them taller than the window.
        content.add(new ScrollPane(settingsTable)).expand().fill().padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10));
        content.row();
        content.add(createGuildButton).padTop(UIHelper.dp(16)).expandX().minWidth(UIHelper.pw(30));
        content.row();
        // An empty expanding cell below the button takes the leftover height, keeping the button
        // right under the settings.
        content.add().expand().fill();
        
        textInputContainer = new Container(new TextInputPrompt(skin));
        // Anchored to the top, spanning the width, and pushed down by HEADER_HEIGHT so it sits
        // below the header.
        textInputContainer.fillX().top().padTop(HEADER_HEIGHT);
        textInputContainer.setVisible(false);
        // Making the container touchable with a no-op click listener means taps on the prompt area
        // hit it rather than the form beneath.
        textInputContainer.setTouchable(Touchable.enabled);
        textInputContainer.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Consume click events
            }
        });
        // Added after the content, so the stack draws the prompt above it.
        rootStack.add(textInputContainer);
    }
}

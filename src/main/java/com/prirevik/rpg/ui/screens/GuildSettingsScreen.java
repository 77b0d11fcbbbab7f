/*
 * A guild settings editor that loads the guild's current values into a GuildSettingsTable and
 * keeps them until the screen is hidden. createUI fills the table from extendedInfo, adds a
 * disband button for roles allowed to disband, and places a hidden TextInputPrompt overlay on
 * rootStack. The table opens and closes that overlay through the callbacks passed to it. hide()
 * sends an EditGuild message built from the table, then copies the same values into the shared
 * GuildInfo object, so createUI must have run before hide.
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
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.network.messages.CommandType;
import com.prirevik.rpg.network.messages.EditGuild;
import com.prirevik.rpg.network.messages.ExtendedGuildInfo;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.custom.TextInputPrompt;
import com.prirevik.rpg.ui.widgets.guilds.GuildSettingsTable;
import com.prirevik.rpg.util.UIHelper;

public class GuildSettingsScreen extends BaseTitleScreen {
    /**
     * The GuildInfo inside this object is changed in place by hide(), so any other holder of it
     * sees the edited values.
     */
    private ExtendedGuildInfo extendedInfo;
    private GuildSettingsTable settingsTable;
    /**
     * Created in createUI and shown only on demand; showTextInput and hideTextInput fail if called
     * before that.
     */
    private Container<TextInputPrompt> textInputContainer;

    public GuildSettingsScreen(ExtendedGuildInfo extendedGuildInfo) {
        super("GuildSettingsScreen", Strings.GUILD_SETTINGS);
        this.extendedInfo = extendedGuildInfo;
    }

    private void hideTextInput() {
        this.textInputContainer.setVisible(false);
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    /**
     * str is the starting text, i the maximum length, and the listener receives the result. The
     * prompt is fully set up before it becomes visible, and the on-screen keyboard is raised along
     * with it.
     */
    private void showTextInput(String str, int i, TextInputPrompt.TextInputListener textInputListener) {
        ((TextInputPrompt) this.textInputContainer.getActor()).setText(str);
        ((TextInputPrompt) this.textInputContainer.getActor()).getKeyboardFocus();
        ((TextInputPrompt) this.textInputContainer.getActor()).setMaxLength(i);
        ((TextInputPrompt) this.textInputContainer.getActor()).setTextInputListener(textInputListener);
        this.textInputContainer.setVisible(true);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    private void updateGuild() {
        // A guild ID of 0 sends no edit message, but hide() still writes the values into the local
        // GuildInfo.
        if (this.extendedInfo.guildInfo.basicInfo.iD.longValue() != 0) {
            String guildMotto = this.settingsTable.getGuildMotto();
            EditGuild editGuild = new EditGuild();
            editGuild.emblem = this.settingsTable.getGuildEmblem();
            editGuild.minLevel = this.settingsTable.getMinTeamLevel();
            editGuild.motto = guildMotto;
            editGuild.newMemberPolicy = this.settingsTable.getNewMemberPolicy();
            editGuild.country = this.settingsTable.getFlagData().getCountryCode();
            editGuild.timeZone = this.settingsTable.getTimezone();
            // The difficulty is sent as its index, the same form that ModeDifficulty.get reads
            // back in createUI.
            editGuild.cryptDifficulty = this.settingsTable.getCryptDifficulty().getIndex();
            editGuild.guildID = this.extendedInfo.guildInfo.basicInfo.iD;
            this.game.getNetworkProvider().sendMessage(editGuild);
        }
    }

    @Override
    public void createUI() {
        super.createUI();
        GuildRole guildRole = RPG.app.getYourUser().getGuildRole();
        // The table receives the viewer's role and the member count, and its text-input requests
        // are routed to this screen's shared overlay.
        this.settingsTable = new GuildSettingsTable(this.skin, false, guildRole, this.extendedInfo.members.size(), new CreateGuildScreen.TextInputPromptListener() {
            @Override
            public void hideTextInput() {
                GuildSettingsScreen.this.hideTextInput();
            }

            @Override
            public void showTextInput(String str, int i, TextInputPrompt.TextInputListener textInputListener) {
                GuildSettingsScreen.this.showTextInput(str, i, textInputListener);
            }
        });
        GuildInfo guildInfo = this.extendedInfo.guildInfo;
        this.settingsTable.setGuildName(guildInfo.basicInfo.name);
        this.settingsTable.setGuildMotto(guildInfo.motto);
        this.settingsTable.setGuildEmblem(guildInfo.basicInfo.emblem, guildInfo.basicInfo.warBorder);
        this.settingsTable.setMinTeamLevel(guildInfo.minTeamLevel);
        this.settingsTable.setNewMemberPolicy(guildInfo.newMemberPolicy);
        this.settingsTable.setFlagData(guildInfo.country);
        this.settingsTable.setTimezone(guildInfo.timeZone);
        this.settingsTable.setCryptDifficulty(ModeDifficulty.get(guildInfo.cryptDifficulty));
        // The highest difficulty is loaded for display only; neither updateGuild nor hide reads it
        // back.
        this.settingsTable.setHighestCryptDifficulty(ModeDifficulty.get(guildInfo.highestCryptDifficulty));
        Button createTextButton = Styles.createTextButton(this.skin, Strings.DISBAND_GUILD, Style.Fonts.Klepto_Shadow, 24, ButtonColor.RED);
        createTextButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent clickEvent) {
                new DecisionPrompt().setInfo(Strings.DISBAND_GUILD_CONFIRMATION).setButton1Text(Strings.CANCEL).setButton2Text(Strings.DISBAND_GUILD).setListener(new DecisionListener() {
                    @Override
                    public void onDecision(DecisionResult decisionResult) {
                        // Button 1 is Cancel, so only the second button disbands. The screen stack
                        // is then popped to the main menu because this guild no longer exists.
                        if (decisionResult == DecisionResult.BUTTON_2) {
                            ActionHelper.doAction(CommandType.DISBAND_GUILD, null, null, RPG.app.getYourUser(), null, null);
                            RPG.app.getScreenManager().popToMainMenuScreen();
                        }
                    }
                }).show();
            }
        });
        // The settings scroll where their headers' text makes them taller than the window.
        this.content.add(new ScrollPane(this.settingsTable)).expand().fill().padLeft(UIHelper.dp(10.0f)).padRight(UIHelper.dp(10.0f));
        this.content.row();
        // Users whose role cannot disband never get the button added, so the confirmation prompt
        // is unreachable for them.
        if (GuildHelper.canDisband(guildRole)) {
            this.content.add(createTextButton).padTop(UIHelper.dp(16.0f)).expandX().minWidth(UIHelper.pw(30.0f));
            this.content.row();
        }
        // The empty expanding cell soaks up the leftover height below the settings and the
        // optional button.
        this.content.add().expand().fill();
        this.textInputContainer = new Container(new TextInputPrompt(this.skin));
        // The top padding of 90% of the header height places the prompt just under the title bar.
        this.textInputContainer.fillX().top().padTop(HEADER_HEIGHT * 0.9f);
        this.textInputContainer.setVisible(false);
        this.textInputContainer.setTouchable(Touchable.enabled);
        // Swallows clicks so they do not reach the screen behind the prompt
        this.textInputContainer.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent clickEvent) {
            }
        });
        // The overlay is added to rootStack last, so when visible it is drawn above the content
        // table.
        this.rootStack.add(this.textInputContainer);
    }

    @Override
    public void hide() {
        // The edit message is built from the table before the local write-back; both read the same
        // getters, so the server and the local copy get identical values.
        updateGuild();
        GuildInfo guildInfo = this.extendedInfo.guildInfo;
        guildInfo.minTeamLevel = this.settingsTable.getMinTeamLevel();
        guildInfo.basicInfo.emblem = this.settingsTable.getGuildEmblem();
        guildInfo.motto = this.settingsTable.getGuildMotto();
        guildInfo.newMemberPolicy = this.settingsTable.getNewMemberPolicy();
        guildInfo.country = this.settingsTable.getFlagData().getCountryCode();
        guildInfo.timeZone = this.settingsTable.getTimezone();
        guildInfo.cryptDifficulty = this.settingsTable.getCryptDifficulty().getIndex();
        super.hide();
    }
}

/*
 * Shows one button labelled with the guild's crypt difficulty, read from the locally held guild
 * info. A tap opens the difficulty chooser for the crypt mode, and the chosen difficulty goes to
 * setDifficulty. That sends an EditGuild built from the guild's present settings with only the
 * difficulty replaced, then updates the local guild info and the button.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.network.messages.EditGuild;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.ChooseDifficultyListener;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * The guild's crypt settings: the difficulty of the guild's crypt raids, which the guild's leaders
 * can change. A change is sent as an edit of the guild, its other settings kept.
 */
public class CryptSettingsWindow extends BorderedWindow {
    private final DFTextButton difficultyButton;

    public CryptSettingsWindow() {
        super(Strings.GUILD_SETTINGS_CRYPT_DIFFICULTY);
        GuildInfo guild = RPG.app.getYourGuildInfo();
        // The guild stores the difficulty as an index; setDifficulty writes getIndex back in the
        // same form.
        ModeDifficulty current = ModeDifficulty.get(guild.cryptDifficulty);
        difficultyButton = Styles.createTextButton(skin, DisplayStringUtil.getModeDifficultyString(current), Style.Fonts.Klepto_Shadow,
                16, ButtonColor.ORANGE);
        difficultyButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                new DifficultyChooserWindow(GameMode.CRYPT, null, 0, new ChooseDifficultyListener() {
                    @Override
                    public void onDifficulty(ModeDifficulty difficulty) {
                        setDifficulty(difficulty);
                    }
                }).show();
            }
        });
        content.add(difficultyButton).minWidth(UIHelper.dp(150)).pad(UIHelper.dp(10));
    }

    /**
     * Copies every other setting from the current guild info, so the edit leaves them as they are;
     * any EditGuild field not set here keeps its default.
     */
    private void setDifficulty(ModeDifficulty difficulty) {
        // Fetched again rather than kept from the constructor, so the copy holds the guild's
        // latest settings.
        GuildInfo guild = RPG.app.getYourGuildInfo();
        EditGuild edit = new EditGuild();
        edit.guildID = guild.basicInfo.iD;
        edit.emblem = guild.basicInfo.emblem;
        edit.minLevel = guild.minTeamLevel;
        edit.motto = guild.motto;
        edit.newMemberPolicy = guild.newMemberPolicy;
        edit.country = guild.country;
        edit.timeZone = guild.timeZone;
        edit.cryptDifficulty = difficulty.getIndex();
        RPG.app.getNetworkProvider().sendMessage(edit);
        // The local copy is changed as soon as the message is sent, without waiting for a reply,
        // so the window and others reading it show the new choice at once.
        guild.cryptDifficulty = difficulty.getIndex();
        difficultyButton.setText(DisplayStringUtil.getModeDifficultyString(difficulty));
    }
}

package com.prirevik.rpg.ui.war;

import com.prirevik.rpg.network.messages.BasicGuildInfo;
import com.prirevik.rpg.network.messages.WarGuildProgress;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * The tooltip of a guild's war emblem: the guild's name, its war rank and rating, and its wins and
 * losses in attack and defense this war.
 */
public class WarGuildInfoCard extends InfoWidget {

    /**
     * guild and progress are read directly, so both must be non-null.
     */
    public WarGuildInfoCard(RPGSkin skin, BasicGuildInfo guild, WarGuildProgress progress, boolean isUpper) {
        super(skin, true);
        // A card for an icon in the upper part of the screen opens below it.
        setDisplayBelow(isUpper);
        // The name spans both columns that addRow fills: title on the left, value on the right.
        contentTable.add(Styles.createLabel(guild.name, Style.Fonts.Klepto_Shadow, 16, "soft_orange")).colspan(2);
        contentTable.row();
        // Shows the rank and rating the guild started the war with, for example "12 (1450)".
        addRow(Strings.WAR_RANK, progress.startingRank + " (" + progress.startingMmr + ")");
        // Wins first, then losses, for example "3 / 1".
        addRow(Strings.WAR_BATTLE_LOG_OFFENSE, progress.offensiveWins + " / " + progress.offensiveLosses);
        addRow(Strings.WAR_BATTLE_LOG_DEFENSE, progress.defensiveWins + " / " + progress.defensiveLosses);
    }

    private void addRow(CharSequence title, CharSequence value) {
        contentTable.add(Styles.createLabel(title, Style.Fonts.Klepto_Shadow, 14, "white")).left().padRight(UIHelper.dp(8.0f));
        contentTable.add(Styles.createLabel(value, Style.Fonts.Swanse_Shadow, 14, "white")).right();
        contentTable.row();
    }
}

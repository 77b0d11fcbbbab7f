/*
 * Shows a loading label in a vertically scrolling pane over a window background and asks the
 * server for the war rankings as the UI is built. When a GuildWarRankings message arrives,
 * updateFromNetwork replaces the label with one row per top guild, each built by addRow, and then
 * the user's guild apart below them if it was not among them.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.network.messages.GuildWarRankingRow;
import com.prirevik.rpg.network.messages.GuildWarRankings;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseTitleScreen;
import com.prirevik.rpg.ui.widgets.guilds.GuildSummaryRow;
import com.prirevik.rpg.util.UIHelper;

/**
 * The guild war rankings: the top guilds by war rating, and the user's guild below them. They are
 * asked from the server when the screen opens.
 */
public class WarRankingsScreen extends BaseTitleScreen {
    /**
     * Holds the loading label until the rankings arrive, then three cells per row: rank, guild
     * summary and rating.
     */
    private Table rankTable;

    public WarRankingsScreen() {
        super("WarRankingsScreen", Strings.WAR_BUTTON_RANKINGS);
    }

    @Override
    public void createUI() {
        super.createUI();
        rankTable = new Table();
        rankTable.add(Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 20, "white"));
        ScrollPane scroll = new ScrollPane(rankTable);
        // Only vertical scrolling is allowed, so the rows take the pane's width.
        scroll.setScrollingDisabled(true, false);
        Stack stack = new Stack();
        stack.add(getGenericWindowBackground(0.6f));
        stack.add(scroll);
        content.add(stack).expand().fill().pad(UIHelper.dp(5.0f));
        // Sent from createUI, so each build of the UI asks for the rankings again.
        ClientActionHelper.getGuildWarRankings();
    }

    private void addRow(GuildWarRankingRow row) {
        rankTable.add(Styles.createLabel(Integer.toString(row.rank), Style.Fonts.Klepto_Shadow, 20, "white")).width(UIHelper.dp(50.0f));
        GuildSummaryRow summary = new GuildSummaryRow(skin);
        summary.setGuildInfo(row.info.guildInfo);
        rankTable.add(summary).expandX().fillX();
        rankTable.add(Styles.createLabel(Integer.toString(row.mMR), Style.Fonts.Klepto_Shadow, 18, "soft_blue")).width(UIHelper.dp(70.0f));
        rankTable.row();
    }

    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
        if (message instanceof GuildWarRankings) {
            GuildWarRankings rankings = (GuildWarRankings) message;
            // Removes the loading label, and any rows of an earlier response.
            rankTable.clearChildren();
            boolean yoursListed = false;
            if (rankings.topGuilds != null) {
                for (GuildWarRankingRow row : rankings.topGuilds) {
                    addRow(row);
                    // Guilds are matched by their basic info iD; once a match is found the |=
                    // keeps the flag true for the rest of the loop.
                    yoursListed |= rankings.yourGuild != null && row.info.guildInfo.basicInfo.iD.equals(rankings.yourGuild.info.guildInfo.basicInfo.iD);
                }
            }
            // The user's guild stands apart below the top guilds when it is not among them.
            if (rankings.yourGuild != null && !yoursListed) {
                // An empty 10dp-high cell as a gap between the top list and the user's guild.
                rankTable.add(new Table()).height(UIHelper.dp(10.0f));
                rankTable.row();
                addRow(rankings.yourGuild);
            }
            return true;
        }
        // Any other message is left unhandled.
        return false;
    }
}

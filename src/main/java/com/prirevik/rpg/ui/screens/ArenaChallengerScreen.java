/*
 * The header shows the challenger-league title. Under it, the content area shows a wrapped info
 * label, then a vertically scrolling list of rank rows laid over a dark backdrop. One row is built
 * for each entry of the league data, in list order, and the player's own row is flagged. When
 * there is no arena info or the league is empty, a single label takes the place of the list.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.ArenaInfo;
import com.prirevik.rpg.network.messages.ArenaRow;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.ArenaScreenRankRow;
import com.prirevik.rpg.util.UIHelper;

/**
 * The fight pit's challenger league, the players above platinum division 1, in rank order. It
 * only shows them; they are fought from the league screen.
 */
public class ArenaChallengerScreen extends BaseTitleScreen {
    private final ArenaInfo arenaInfo;

    public ArenaChallengerScreen(ArenaInfo arenaInfo) {
        super("ArenaChallengerScreen", Strings.FIGHT_PIT_CHALLENGERS);
        this.arenaInfo = arenaInfo;
    }

    @Override
    public void createUI() {
        super.createUI();
        Table rows = new Table();
        // A null arenaInfo is checked first, so the league data is only read when it exists.
        if (arenaInfo == null || arenaInfo.challengerLeagueData.isEmpty()) {
            rows.add(Styles.createLabel(Strings.LEAGUE_IS_EMPTY, Style.Fonts.Klepto_Shadow, 20, "white"));
        } else {
            // Ranks start at 0. The first row in the list gets rank 0, the second gets 1, and so
            // on.
            int rank = 0;
            for (ArenaRow row : arenaInfo.challengerLeagueData) {
                ArenaScreenRankRow rankRow = new ArenaScreenRankRow(skin, arenaInfo.type);
                // The IDs are compared as long values, so the row is flagged when it is the
                // current user's.
                boolean isYou = row.playerRow.info.iD.longValue() == RPG.app.getYourUser().getID();
                // Every challenger row gets the same tier and division, platinum 1.
                rankRow.update(rank, row, ArenaTier.PLATINUM, 1, isYou, false, 0, false);
                rows.add(rankRow).expandX().fillX().padBottom(UIHelper.dp(4.0f));
                rows.row();
                rank++;
            }
        }
        ScrollPane scroll = new ScrollPane(rows);
        // Horizontal scrolling is off and vertical scrolling stays on.
        scroll.setScrollingDisabled(true, false);
        Stack stack = new Stack();
        // The backdrop at 0.6 alpha is added before the scroll pane, so it draws underneath the
        // rows.
        stack.add(getGenericWindowBackground(0.6f));
        stack.add(scroll);
        content.add(Styles.createWrappedLabel(Strings.FIGHT_PIT_CHALLENGER_INFO, Style.Fonts.Swanse_Shadow, 14, 8)).expandX().fillX()
                .pad(UIHelper.dp(5.0f));
        content.row();
        // The list takes all the space left under the info label.
        content.add(stack).expand().fill().pad(UIHelper.dp(5.0f));
    }
}

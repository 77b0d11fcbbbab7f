/*
 * Fills the league screen's list from the screen's arenaInfo, which is read on every call, so
 * updated data shows on the next layout. Each position maps either into the challenger list, when
 * the screen appends top players, or into the league list after it. A single row type is used, so
 * widgets are reused and refilled in layoutWidget.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.list.widgets.ListAdapter;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.network.messages.ArenaRow;
import com.prirevik.rpg.ui.widgets.custom.ArenaScreenRankRow;
import com.prirevik.rpg.util.UIHelper;

/**
 * The rows of the league list: the challenger league's players first when the user tops platinum
 * division 1, then the user's league in rank order. The user's own row is marked and the others
 * can be fought.
 */
class ArenaLeagueListAdapter implements ListAdapter {
    final ArenaLeagueScreen screen;
    final ArenaScreenRankRow.ActionClickListener actionListener;

    ArenaLeagueListAdapter(ArenaLeagueScreen screen, ArenaScreenRankRow.ActionClickListener actionListener) {
        this.screen = screen;
        this.actionListener = actionListener;
    }

    private int getTopPlayerCount() {
        // Challengers are counted only while the screen's appendTopPlayers flag is set.
        return this.screen.appendTopPlayers ? this.screen.arenaInfo.challengerLeagueData.size() : 0;
    }

    private ArenaRow getRow(int position) {
        int topPlayers = getTopPlayerCount();
        // With 3 challengers shown, position 4 maps to leagueData entry 1.
        if (position < topPlayers) {
            return this.screen.arenaInfo.challengerLeagueData.get(position);
        }
        return this.screen.arenaInfo.leagueData.get(position - topPlayers);
    }

    @Override
    public int getCount() {
        // The list stays empty until arenaInfo is present.
        if (this.screen.arenaInfo == null) {
            return 0;
        }
        return getTopPlayerCount() + this.screen.arenaInfo.leagueData.size();
    }

    @Override
    public int getDividerSpacing(int position) {
        return (int) UIHelper.dp(4.0f);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public WidgetGroup getWidget(int position, WidgetGroup widget) {
        // A new row is built only when there is none to reuse; its content is always set in
        // layoutWidget.
        if (widget == null) {
            return new ArenaScreenRankRow(this.screen.getSkin(), this.screen.arenaType);
        }
        return widget;
    }

    @Override
    public void layoutWidget(int position, WidgetGroup widget) {
        int topPlayers = getTopPlayerCount();
        ArenaRow row = getRow(position);
        // Challenger rows are ranked within their own list.
        int zeroIndex = position < topPlayers ? position : position - topPlayers;
        boolean isYou = row.playerRow.info.iD.longValue() == RPG.app.getYourUser().getID();
        // The last row has no next row, so it passes false.
        boolean nextIsProvisional = position + 1 < getCount() && getRow(position + 1).provisional;
        ArenaScreenRankRow rankRow = (ArenaScreenRankRow) widget;
        // The user's own row passes false for the flag that follows isYou.
        rankRow.update(zeroIndex, row, this.screen.arenaInfo.yourTier, this.screen.arenaInfo.yourDivision, isYou, !isYou,
                ArenaStats.getConstant(ArenaStats.ArenaConstant.PROMOTION_LEAGUE_SIZE, this.screen.arenaType), nextIsProvisional);
        // The listener is set on every layout because widgets are reused.
        rankRow.setActionClickListener(this.actionListener);
    }
}

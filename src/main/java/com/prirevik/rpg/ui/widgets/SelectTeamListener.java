package com.prirevik.rpg.ui.widgets;

/**
 * Told which team (lineup, counted from 0) was chosen.
 */
public interface SelectTeamListener {
    /**
     * Called after the team's tab has been shown as chosen. teamIndex counts from 0, while the tab
     * label counts from 1.
     */
    void onTeamSelected(int teamIndex);
}

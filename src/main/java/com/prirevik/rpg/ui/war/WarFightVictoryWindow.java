/*
 * Builds on LootBattleVictoryWindow with the guild war mode, an empty loot list and the war tokens
 * passed where the arena window passes team XP, then adds one label row per opponent lineup. Each
 * row gives the lineup's number and points, and the name of the one who defeated it when it is
 * defeated; the lineup fought is drawn in green.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.rpg.game.data.BattleStats;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.WarLineupData;
import com.prirevik.rpg.network.messages.WarOpponentInfo;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;
import com.prirevik.rpg.util.UIHelper;

import java.util.Collections;

/**
 * The victory window of a guild war fight: the gold and war tokens won, and the points of each
 * of the opponent's lineups, the defeated ones marked with who beat them. It leads back to the war
 * map.
 */
public class WarFightVictoryWindow extends LootBattleVictoryWindow {

    public WarFightVictoryWindow(int goldEarned, Array<Unit> heroLineup, int warTokens, Array<Array<UnitData>> stageDefenderInfos, int curStage,
            ObjectFloatMap<UnitData> attackerUnitDamage, ObjectFloatMap<UnitData> defenderUnitDamage, WarOpponentInfo opponent, int lineupNum,
            BattleStats battleStats) {
        // A null battleStats is replaced by a fresh BattleStats, so the base window always gets
        // one.
        super(GameMode.GUILD_WAR, Collections.<RewardDrop>emptyList(), goldEarned, warTokens, heroLineup, 0, stageDefenderInfos, curStage,
                attackerUnitDamage, defenderUnitDamage, 0, false, false, battleStats == null ? new BattleStats() : battleStats, WarScreen.class);
        // With a null opponent, as WarAttackScreen passes, no lineup rows are added.
        if (opponent != null) {
            contentTable.row();
            int index = 0;
            for (WarLineupData lineup : opponent.lineups) {
                // For index 0 with 350 points, not defeated, the text is "1: 350"; a defeated
                // lineup adds two spaces and its defeatedBy value.
                String text = (index + 1) + ": " + lineup.points + (lineup.defeated ? "  " + lineup.defeatedBy : "");
                // lineupNum counts from 0: with lineupNum 2 the row labelled "3" is bright green.
                contentTable.add(Styles.createLabel(text, Style.Fonts.Klepto_Shadow, 14, index == lineupNum ? "bright_green" : "white"))
                        .padTop(UIHelper.dp(2.0f));
                contentTable.row();
                index++;
            }
        }
    }
}

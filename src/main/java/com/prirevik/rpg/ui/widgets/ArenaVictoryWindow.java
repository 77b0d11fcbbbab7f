/*
 * Passes all its arguments through to LootBattleVictoryWindow, adding fixed values of 0, false and
 * false after the defender damage.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.game.data.BattleStats;
import com.prirevik.rpg.ui.screens.BaseScreen;

import java.util.Collection;

/**
 * The victory window of an arena fight; the arena tutorial waits for it to close.
 */
public class ArenaVictoryWindow extends LootBattleVictoryWindow {

    /**
     * rootScreen is the screen class handed to the base window; the war windows give
     * WarScreen.class in that place.
     */
    public ArenaVictoryWindow(GameMode mode, Collection<RewardDrop> loot, int goldEarned, int teamXP, Array<Unit> heroLineup,
            int heroXP, Array<Array<UnitData>> stageDefenderInfos, int curStage, ObjectFloatMap<UnitData> attackerUnitDamage,
            ObjectFloatMap<UnitData> defenderUnitDamage, BattleStats battleStats, Class<? extends BaseScreen> rootScreen) {
        // The same fixed 0, false and false that WarFightVictoryWindow passes in this position.
        super(mode, loot, goldEarned, teamXP, heroLineup, heroXP, stageDefenderInfos, curStage, attackerUnitDamage,
                defenderUnitDamage, 0, false, false, battleStats, rootScreen);
    }
}

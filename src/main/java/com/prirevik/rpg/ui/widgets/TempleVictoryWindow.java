/*
 * Opens the loot battle victory window for a titan temple battle. The game mode is fixed to
 * TITAN_TEMPLE and the drop list is always empty; the remaining results are passed through
 * unchanged, along with a few constant arguments.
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

import java.util.ArrayList;

/**
 * The victory window of a titan temple battle: gold and experience, no loot and no stars.
 */
public class TempleVictoryWindow extends LootBattleVictoryWindow {

    public TempleVictoryWindow(int teamXP, int goldEarned, Array<Unit> heroLineup, int heroXP,
            Array<Array<UnitData>> stageDefenderInfos, int curStage, ObjectFloatMap<UnitData> attackerUnitDamage,
            ObjectFloatMap<UnitData> defenderUnitDamage, BattleStats battleStats, boolean knockback,
            Class<? extends BaseScreen> rootScreen) {
        // The parent takes gold before team XP, the reverse of this constructor's parameter order.
        // The constant 0 and the two false values are fixed for every temple battle.
        super(GameMode.TITAN_TEMPLE, new ArrayList<RewardDrop>(), goldEarned, teamXP, heroLineup, heroXP, stageDefenderInfos,
                curStage, attackerUnitDamage, defenderUnitDamage, 0, false, false, battleStats, knockback, rootScreen);
    }
}

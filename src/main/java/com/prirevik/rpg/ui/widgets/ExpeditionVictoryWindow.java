/*
 * Hands every battle result to LootBattleVictoryWindow, using the expedition mode when none is
 * given and passing null as its last argument. On top of that it adds the earned expedition tokens
 * as one more resource entry, but only when the battle earned any.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.game.data.BattleStats;

import java.util.Collection;

/**
 * The victory window of an expedition battle: the usual loot, gold and experience, and the
 * expedition tokens the battle earned.
 */
public class ExpeditionVictoryWindow extends LootBattleVictoryWindow {

    public ExpeditionVictoryWindow(GameMode mode, Collection<RewardDrop> loot, int goldEarned, int teamXP, Array<Unit> heroLineup,
            int heroXP, Array<Array<UnitData>> stageDefenderInfos, int curStage, ObjectFloatMap<UnitData> attackerUnitDamage,
            ObjectFloatMap<UnitData> defenderUnitDamage, int starsWon, boolean showStars, boolean showRerun, int tokensEarned,
            BattleStats battleStats) {
        // A null mode falls back to GameMode.EXPEDITION.
        super(mode == null ? GameMode.EXPEDITION : mode, loot, goldEarned, teamXP, heroLineup, heroXP, stageDefenderInfos, curStage,
                attackerUnitDamage, defenderUnitDamage, starsWon, showStars, showRerun, battleStats, null);
        // Zero or negative token counts add no entry.
        if (tokensEarned > 0) {
            AddResource(tokensEarned, ResourceType.EXPEDITION_TOKENS);
        }
    }
}

package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.screens.BossPitEntryScreen;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;
import com.prirevik.rpg.game.data.BattleStats;

/**
 * The defeat window of a boss pit fight. It is the campaign defeat window without gold, and its
 * way back leads to the boss pit. The boss and its stage are those the fight was against.
 */
public class BossPitFailureWindow extends CampaignFailureWindow {
    public BossPitFailureWindow(UnitType bossType, int bossStage, Array<Unit> heroLineup, Array<Array<UnitData>> stageDefenderInfos,
            int curStage, ObjectFloatMap<UnitData> attackerUnitDamage, ObjectFloatMap<UnitData> defenderUnitDamage, BattleStats stats) {
        // Gold is passed as 0, and the way back leads to the boss pit entry screen.
        super(heroLineup, stageDefenderInfos, curStage, attackerUnitDamage, defenderUnitDamage, 0, stats, BossPitEntryScreen.class);
    }
}

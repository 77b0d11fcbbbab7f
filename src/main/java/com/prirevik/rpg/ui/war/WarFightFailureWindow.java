package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.rpg.game.data.BattleStats;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.WarOpponentInfo;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;

/**
 * The defeat window of a guild war fight; it leads back to the war map. The opponent and the
 * lineup fought are those of the fight.
 */
public class WarFightFailureWindow extends CampaignFailureWindow {

    /**
     * The fight's battle stats go to the base window unchanged. WarScreen.class is the screen the
     * window leads back to.
     */
    public WarFightFailureWindow(Array<Unit> heroLineup, Array<Array<UnitData>> stageDefenderInfos, int curStage,
            ObjectFloatMap<UnitData> attackerUnitDamage, ObjectFloatMap<UnitData> defenderUnitDamage, WarOpponentInfo opponent, int lineupNum,
            BattleStats battleStats) {
        super(heroLineup, stageDefenderInfos, curStage, attackerUnitDamage, defenderUnitDamage, 0, battleStats, WarScreen.class);
    }
}

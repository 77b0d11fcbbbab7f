/*
 * Passive skill that raises the Spider Queen's max and current HP by X for each enemy carrying the
 * TASTY tag. It also keeps a running total of those enemies across stages, which is saved into and
 * restored from the hero's battle data.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroBattleData;
import com.prirevik.rpg.network.messages.HeroBattleDataExtraType;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.simulation.HeroTagTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class SpiderQueenSkill4 extends PassiveCombatSkill {
    private int currentTastyHeroes = 0;
    private int previousTastyHeroes = 0;

    private void updateHP(int tastyTargets) {
        // raise max and current HP by X for each Tasty target
        unit.setOverrideMaxHP((int) (unit.getMaxHP() + getX() * tastyTargets));
        unit.setHP(unit.getHP() + getX() * tastyTargets);
    }

    @Override
    public void onEndStage() {
        super.onEndStage();
        // At each stage end, this stage's count is added to the running total that gets saved.
        previousTastyHeroes += currentTastyHeroes;
    }

    @Override
    public void onFinalInit() {
        super.onFinalInit();
        // Tasty enemies are counted once, at final initialization, and the bonus for them is
        // applied right away.
        Array<Unit> tastyTargets = TargetingHelper.getAllEnemyTargets(unit, HeroTagTargetTest.create(HeroTag.TASTY));
        currentTastyHeroes = tastyTargets.size;
        updateHP(currentTastyHeroes);
        TargetingHelper.freeTargets(tastyTargets);
    }

    @Override
    public void restorePersistentState(HeroBattleData battleData) {
        // When the key is missing nothing changes. Otherwise the saved count is added to the total
        // and its HP bonus is applied. Integer.parseInt throws NumberFormatException on text that
        // is not an integer.
        String heroesToRestore = battleData.extra.get(HeroBattleDataExtraType.SPIDER_QUEEN_TASTY_HEROES);
        if (heroesToRestore != null) {
            previousTastyHeroes += Integer.parseInt(heroesToRestore);
            updateHP(previousTastyHeroes);
        }
    }

    @Override
    public void savePersistentState(HeroBattleData battleData) {
        battleData.extra.put(HeroBattleDataExtraType.SPIDER_QUEEN_TASTY_HEROES, Integer.toString(previousTastyHeroes));
    }
}

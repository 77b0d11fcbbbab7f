/*
 * Passive effect applied once at final init: every enemy loses Y energy and receives a
 * damage-over-time buff. The buff takes its duration, its X-based damage and its tick interval W
 * from this skill, W truncated to an int.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.SimpleDOT;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class BoneDragonSkill5 extends PassiveCombatSkill {

    class BoneDragonLegendaryDOT extends SimpleDOT {
        private BoneDragonLegendaryDOT() {
            this.initDuration(BoneDragonSkill5.this.getEffectDuration());
            this.initDamageProvider(SkillDamageProvider.makeSkill(BoneDragonSkill5.this, SkillDamageProvider.DamageFunction.X));
            // The cast truncates, so a W of 1500.7 gives a tick interval of 1500.
            this.initTickInterval((int) BoneDragonSkill5.this.getW());
        }
    }

    @Override
    public void onFinalInit() {
        Array<Unit> allEnemyTargets = TargetingHelper.getAllEnemyTargets(unit);
        for (Entity enemy : allEnemyTargets) {
            // The negated Y makes this a drain of energy from each enemy.
            CombatHelper.doEnergyChange(unit, enemy, -getY(), false);
            enemy.addBuff(new BoneDragonLegendaryDOT(), unit);
        }
        TempVars.free(allEnemyTargets);
    }
}

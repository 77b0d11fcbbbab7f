/*
 * Passive skill that turns a target's health shields into extra damage. onInitialize attaches a
 * CosmicElfShieldBreaker buff to the skill's own unit and links it back to this skill. On each
 * full, non-partial hit the unit deals, that buff destroys the target's health shields and adds X
 * damage per shield. doDamageTo destroys the shields itself and, if any were found, deals a
 * separate hit through this skill's provider scaled by the count. Both routes share
 * popShieldsAndGetExtraDamage.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.HealthShieldBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IModifyDamageDealtState2;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.buff.ShieldBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

import java.util.Iterator;

public class CosmicElfSkill5 extends PassiveCombatSkill {

    private SkillDamageProvider damageProvider;

    // Destroys all health shields on the target and returns how many were destroyed
    private static int popShieldsAndGetExtraDamage(Entity source, Entity target) {
        Array shields = target.getBuffs(HealthShieldBuff.class);
        // Sorting by priority fixes the order in which shields are destroyed; null entries are
        // skipped and not counted.
        shields.sort(HealthShieldBuff.PRIORITY_SORTER);
        int popped = 0;

        for(Iterator iterator = shields.iterator(); iterator.hasNext();) {
            ShieldBuff shield = (ShieldBuff)iterator.next();
            if (shield != null) {
                shield.destroyShield(false);
                ++popped;
            }
        }

        // The array goes back to the TempVars pool, so it must not be touched after this.
        TempVars.free(shields);
        return popped;
    }

    public void doDamageTo(Entity target) {
        int popped = popShieldsAndGetExtraDamage(this.unit, target);
        if (popped > 0) {
            // The scalar is set before each hit, so three shields popped gives a scalar of 3; with
            // none popped no hit is made and the previous scalar stays on the provider.
            this.damageProvider.setDamageScalar((float)popped);
            CombatHelper.doDamageToTarget(this.unit, this.damageProvider, target);
        }

    }

    protected void onInitialize() {
        CosmicElfSkill5.CosmicElfShieldBreaker breaker = new CosmicElfSkill5.CosmicElfShieldBreaker();
        breaker.connectSourceSkill(this);
        this.unit.addBuff(breaker, this.unit);
        this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
    }

    public static class CosmicElfShieldBreaker implements IBuff, IModifyDamageDealtState2, ISkillAwareBuff {

        /**
         * Set by connectSourceSkill; modifyDamage reads X from this field, not from its own skill
         * argument, so the link must exist before any damage is modified.
         */
        private CombatSkill skill;

        public void connectSourceSkill(CombatSkill skill) {
            this.skill = skill;
        }

        public String getBuffName() {
            return "CosmicElfSkill5";
        }

        public float modifyDamage(Entity source, Entity target, float damage, DamageSource damageSource, CombatSkill skill) {
            // Partial damage gets no bonus and leaves shields intact; otherwise X = 50 with two
            // shields adds 100 damage.
            if (!damageSource.isPartialDamage()) {
                damage += this.skill.getX() * (float)CosmicElfSkill5.popShieldsAndGetExtraDamage(source, target);
            }

            return damage;
        }
    }
}

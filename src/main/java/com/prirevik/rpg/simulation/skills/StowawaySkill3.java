/*
 * Passive that, at initialization, puts a StowawayStealPassives buff on its own unit and links it
 * back to the skill. The buff's onOtherBuffAdd receives the holder, another entity and the buff
 * being added, and returns false whenever both entities share a team. For an IStealable buff, the
 * answer depends on the buff's effective level compared with the skill's, plus a random roll. For
 * any other buff, it returns true unless the buff is an IDebuff or one of six listed effect
 * classes.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IConspirator;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IOtherBuffAddAwareBuff;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.buff.IStealable;
import com.prirevik.rpg.game.buff.InvisibleBuff;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class StowawaySkill3 extends PassiveCombatSkill {

    public static class StowawayStealPassives implements IConspirator, IOtherBuffAddAwareBuff, ISkillAwareBuff {

        /**
         * Source skill, read for its effective level.
         */
        private CombatSkill skill;

        @Override
        public void connectSourceSkill(CombatSkill skill) {
            this.skill = skill;
        }

        @Override
        public String getBuffName() {
            return "StowawayStealPassives";
        }

        @Override
        public boolean onOtherBuffAdd(Entity me, Entity who, IBuff buffToAdd) {
            boolean rollSuccess;
            // Additions between entities on the same team always return false.
            if (me.getTeam() != who.getTeam()) {
                if (buffToAdd instanceof IStealable) {
                    float effectiveLevelMe = this.skill.getEffectiveLevel();
                    float effectiveLevelOther = ((IStealable) buffToAdd).getEffectiveLevel();
                    float levelDiff = effectiveLevelOther - effectiveLevelMe;
                    // A stealable buff at or below the skill's level returns false without a roll.
                    if (levelDiff <= 0.0f) {
                        return false;
                    }
                    // The chance drops by 3% per level of difference, but never below 3%.
                    float rand = me.getScene().getRnd().nextFloat();
                    float upperBound = 1.0f - (levelDiff * 0.03f);
                    float lowerBound = Math.max(0.03f, upperBound);
                    // With a level gap of 10 the bound is 0.7, so the roll succeeds 70% of the
                    // time and the method returns true 30%. A gap of 40 computes -0.2, which
                    // clamps to 0.03 and returns true 97%.
                    if (rand < lowerBound) {
                        rollSuccess = true;
                    } else {
                        rollSuccess = false;
                    }
                    // Returns the inverse of the roll.
                    return !rollSuccess;
                }
                // Non-stealable buffs give true unless they are an IDebuff or one of the listed
                // types.
                return !(buffToAdd instanceof CosmicElfSkill6.CosmicElfSkill6Debuff) && !(buffToAdd instanceof RollerWarriorSkill6.RollerWarriorTargetingBuff) && !(buffToAdd instanceof ShadowAssassinSkill5.ShadowAssassinLegendaryDebuff) && !(buffToAdd instanceof InvisibleBuff) && !(buffToAdd instanceof SniperWolfSkill1.SniperWolfMesmerize) && !(buffToAdd instanceof SpectralDragonSkill1.SpectralDragonPosession) && !(buffToAdd instanceof IDebuff);
            }
            return false;
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        StowawayStealPassives stowawayStealPassives = new StowawayStealPassives();
        // Linked before the buff is added so onOtherBuffAdd can read the skill's effective level;
        // without this, skill stays null.
        stowawayStealPassives.connectSourceSkill(this);
        this.unit.addBuff(stowawayStealPassives, this.unit);
    }
}

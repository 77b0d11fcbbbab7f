/*
 * Basic attack for a unit that switches behaviour on whether it carries LastDefenderHammerBuff.
 * Every cast retargets the enemy closest to the unit. In regular mode it deals damage from
 * function X. In hammer mode it deals damage from function Y, adds an undodgeable true-damage hit
 * on targets marked with KillMarkDebuff when LAST_DEFENDER_3 is learned, and heals the unit when
 * skill5 is set. onPostInitialize builds the damage providers.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.KillMarkDebuff;
import com.prirevik.rpg.game.buff.LastDefenderHammerBuff;
import com.prirevik.rpg.game.data.display.VFXUtil;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.ParticleOnHit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

public class LastDefenderSkill0 extends CastingSkill {
    
    CombatSkill skill5;
    SkillDamageProvider hammerDamageProvider;
    
    SkillDamageProvider healProvider;
    
    SkillDamageProvider skill3DamageProvider;
    
    @Override
    protected void onCast() {
        // Any earlier target is overwritten on each cast; with no enemy the cast does nothing at
        // all.
        this.target = TargetingHelper.getSingleEnemyTarget(this.unit, PositionTargetReducers.CLOSEST_TO_SOURCE);
        if (this.target == null) {
            return;
        }
        
        // Hammer Mode
        if (this.unit.hasBuff(LastDefenderHammerBuff.class)) {
            CombatHelper.doDamageToTarget(this.unit, this.hammerDamageProvider, this.target);
            
            // Null when the unit lacks LAST_DEFENDER_3, as decided in onPostInitialize.
            if (skill3DamageProvider != null) {
                if (this.target.hasBuff(KillMarkDebuff.class)) {
                    CombatHelper.doDamageToTarget(this.unit, skill3DamageProvider, this.target);
                }
            }
            
            if (this.skill5 != null) {
                // The heal takes healProvider's damage source with skill5 as the skill, so
                // healProvider must be non-null whenever skill5 is.
                CombatHelper.doHeal(this.unit, this.unit, healProvider.getDamageSource(), skill5);
            }
            
        }else{
            // Regular Mode
            CombatHelper.doDamageToTarget(this.unit, this.damageProvider, this.target);
        }
    }
    
    @Override
    protected String getCastAnimation() {
        return AnimationType.attack.name();
    }
    
    @Override
    public void onPostInitialize() {
        this.damageProvider = SkillDamageProvider.makeBasicAttack(this).setDamageFunction(SkillDamageProvider.DamageFunction.X);
        this.hammerDamageProvider = SkillDamageProvider.makeBasicAttack(this).setDamageFunction(SkillDamageProvider.DamageFunction.Y);
        
        CombatSkill skill3 = this.unit.getCombatSkill(SkillType.LAST_DEFENDER_3);
        if (skill3 != null) {
            // Built from skill3's own values, so this bonus hit scales with skill3 rather than
            // with this skill. It cannot be dodged and counts as true damage.
            skill3DamageProvider = SkillDamageProvider.makeSkill(skill3, SkillDamageProvider.DamageFunction.X).setCanBeDodged(false);
            skill3DamageProvider.setDamageSourceType(DamageSource.DamageSourceType.TRUE);
            skill3DamageProvider.addOnHitTrigger(new ParticleOnHit(ParticleType.HeroLastDefender_Skill3_Passive, VFXUtil.HIT_LOCATION.HIT_POS));
        } else {
            skill3DamageProvider = null;
        }       
    }
    
    /**
     * Same check onCast uses to choose the hammer branch.
     */
    public boolean isHammmerMode() {
        return this.unit.hasBuff(LastDefenderHammerBuff.class);
    }
    
}

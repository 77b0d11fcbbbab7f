/*
 * Passive skill that puts a buff on its own unit at initialization. Before each damage that unit
 * deals, the buff may place a heal-reversing debuff on the target, with a chance of Y percent.
 * Each new debuff replaces any earlier one and holds a fresh damage pool of X. While the debuff is
 * active, every heal the target receives becomes damage until the pool runs out, and only the
 * surplus heal goes through. Debuff-immune targets neither get the debuff nor have their heals
 * reversed.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDamageToTargetAware;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IDebuffImmune;
import com.prirevik.rpg.game.buff.IOnHealedBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class WeeWitchSkill3 extends PassiveCombatSkill {

    /**
     * Chance in percent, read once from getY when the skill initializes.
     */
    private float percentage;

    @Override
    protected void onInitialize() {
        super.onInitialize();
        percentage = getY();
        // Added to the skill's own unit, so its damage hook runs for every hit this unit deals.
        unit.addBuff( new WeeWitchSkill3Buff(), unit );
    }

    class WeeWitchHealReverseDebuff implements IDebuff, IOnHealedBuff, IVoidableBuff {

        /**
         * Heal amount still to be reversed; set from the skill's X when the debuff is created.
         */
        private float remainingDamage;
        /**
         * Skill damage provider built with the X function; its damage source is the template for
         * each reversed hit.
         */
        IDamageProvider damageProvider;

        private WeeWitchHealReverseDebuff() {}

        /**
         * Returns the part of the heal that still applies. Example: with a pool of 100, a heal of
         * 30 deals 30 damage, leaves 70 and returns 0; a following heal of 150 deals 70, leaves 0
         * and returns 80.
         */
        private float reverseHeal( Entity performer, DamageSource damageSource, float amount ) {
            // Once the damage pool is used up, the first later heal removes the debuff and passes
            // through in full.
            if ( remainingDamage <= 0.0f ) {
                performer.removeBuffs( WeeWitchHealReverseDebuff.class );
                return amount;
            }

            // Works on a pooled copy, so setDamage below leaves the provider's source unchanged;
            // the copy is freed after the hit.
            DamageSource reversedDamage = DamageSource.obtain().copy( damageProvider.getDamageSource() );

            float damage = 0.0f;
            if ( remainingDamage >= amount ) {
                remainingDamage -= amount;
                damage = amount;
                amount = 0;
            } else {
                damage = remainingDamage;
                remainingDamage = 0.0f;
                amount -= damage;
            }
            reversedDamage.setDamage( damage );
            reversedDamage.setCanBeDodged( false );
            // The damage comes from the skill owner's unit and lands on the healed entity.
            CombatHelper.doDirectDamage( unit, performer, reversedDamage, WeeWitchSkill3.this);
            DamageSource.free( reversedDamage );
            // If the reversed damage killed the entity, none of the heal is returned.
            if ( performer.getHP() > 0.0f ) {
                return amount;
            }
            return 0.0f;
        }

        @Override
        public String getBuffName() {
            return "WeeWitchHealReverseDebuff";
        }

        @Override
        public float onHeal( Entity performer, Entity target, DamageSource damageSource, float amount ) {
            // An immune target keeps the debuff, but its heals pass through untouched and the pool
            // stays as it is.
            if ( !target.getBuffs( IDebuffImmune.class ).isEmpty() ) {
                return amount;
            }
            return reverseHeal( target, damageSource, amount );
        }
    }

    public class WeeWitchSkill3Buff implements IBuff, IDamageToTargetAware {

        @Override
        public String getBuffName() {
            return "WeeWitchSkill3Buff";
        }

        @Override
        public float getDamageToTargetAwarePriority() {
            return 1.0f;
        }

        @Override
        public void preDamageToTarget( Entity performer, Entity target, IDamageProvider damageProvider ) {
            if ( !target.getBuffs( IDebuffImmune.class ).isEmpty() ) {
                return;
            }
            // nextFloat is in [0, 1), so a percentage of 25 succeeds when the roll is at most
            // 0.25; a value of 100 or more always succeeds.
            if ( target.getScene().getRnd().nextFloat() <= percentage / 100.0f ) {
                // Removing first leaves a single debuff, with its pool reset, instead of stacking
                // several.
                target.removeBuffs( WeeWitchHealReverseDebuff.class );
                WeeWitchHealReverseDebuff newBuff = new WeeWitchHealReverseDebuff();
                newBuff.remainingDamage = WeeWitchSkill3.this.getX();
                newBuff.damageProvider = SkillDamageProvider.makeSkill( WeeWitchSkill3.this, SkillDamageProvider.DamageFunction.X );
                target.addBuff( newBuff, WeeWitchSkill3.this.unit );
            }
        }
    }
}

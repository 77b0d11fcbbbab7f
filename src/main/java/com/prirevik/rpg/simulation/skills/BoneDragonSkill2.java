/*
 * Launches a projectile at the closest enemy in front and, when its action effect fires on a unit,
 * does three things. It applies the projectile damage to the skill's target, puts a
 * damage-over-time buff on that unit and adds an attack-speed reduction for the effect duration.
 * The tick provider and the debuff map are built once in onInitialize and shared by every buff
 * this skill creates.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDOT;
import com.prirevik.rpg.game.buff.StatReductionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class BoneDragonSkill2 extends CastingSkill {

    /**
     * Same time unit as getEffectDuration, since the two are divided to scale each tick.
     */
    private static final int TICK_INTERVAL = 1000;

    private BaseProjectileEffect projectileEffect;
    private SkillDamageProvider dotProvider;
    /**
     * One map instance is passed to every reduction buff; onInitialize overwrites its single
     * ATTACK_SPEED_MODIFIER entry with the current Z.
     */
    private ObjectMap<StatType, Float> statDebuff = new ObjectMap<StatType, Float>();

    public static class BoneDragonDOT extends SimpleDOT {

    }

    public static class BoneDragonStatReductionBuff extends StatReductionBuff implements IVoidableBuff {

    }

    public CombatSkill getSkillSource() {
        return this;
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onCast() {
        target = AIHelper.getClosestEnemyInFront(unit);

        // With no enemy in front nothing is launched.
        if (target == null) {
            return;
        }
        ProjectileHelper.launchProjectile(unit, null, projectileEffect, SkillStats.getProjectileType(this.skill), target, null, damageProvider);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Scales each tick by TICK_INTERVAL / duration; with a duration of 5000 that is 0.2, so
        // five ticks add up to one full Y amount.
        dotProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.Y).scaleDamage(((float) TICK_INTERVAL) / getEffectDuration()).setCanCauseHits(false);
        statDebuff.put(StatType.ATTACK_SPEED_MODIFIER, getZ());
        projectileEffect = new BaseProjectileEffect(unit) {
            @Override
            public void doActionEffect(Projectile projectile, Unit aoeTarget, Vector3 position) {
                // A null unit means nothing was struck, so no damage or buffs are applied.
                if (aoeTarget != null) {
                    CombatHelper.doDamageToTarget(BoneDragonSkill2.this.unit, projectile.getDamageProvider(), BoneDragonSkill2.this.target);
                    aoeTarget.addBuff(new BoneDragonDOT().initDamageProvider(dotProvider).initTickInterval(TICK_INTERVAL).initDuration(BoneDragonSkill2.this.getEffectDuration()), BoneDragonSkill2.this.unit);
                    aoeTarget.addBuff(new BoneDragonStatReductionBuff().initStatModification(statDebuff).initDuration(BoneDragonSkill2.this.getEffectDuration()), BoneDragonSkill2.this.unit);
                }
            }
        };
    }
}

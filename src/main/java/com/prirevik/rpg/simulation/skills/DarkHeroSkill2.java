/*
 * Fires a stunning projectile at the closest enemy. canActivate picks that enemy and stores it in
 * skillTarget, which onCast fires at. Inside a raid with tank allies, the skill waits until that
 * enemy is within trigger range. Hits that deal damage try to stun for the effect duration, and a
 * positive splash range widens the projectile's effect.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.IScene;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class DarkHeroSkill2 extends CastingSkill {

    private BaseProjectileEffect effect;

    /**
     * Set by each canActivate call; if it is null, onCast fires nothing.
     */
    private Unit skillTarget;
    /**
     * Set only when the unit's scene is a RaidInstance; elsewhere it stays null, which turns the
     * tank-ally check off.
     */
    private RaidInstance scene = null;

    @Override
    public boolean canActivate() {
        skillTarget = AIHelper.getClosestEnemy(unit);
        if (skillTarget != null) {
            // Example: an enemy at range 300 with a trigger range of 250 is out of range; in a
            // raid with tank allies activation is refused, and outside one it goes on to the base
            // check.
            boolean attacking_strategyMode = AIHelper.getRange(unit, skillTarget) <= getTriggerRange();
            boolean gankMode = scene != null && scene.hasTankAllies(unit);
            if (!attacking_strategyMode && gankMode) {
                return false;
            }
        } else {
            return false;
        }

        return super.canActivate();
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    public Unit getSkillTarget() {
        // Falls back to a fresh closest-enemy lookup without storing it.
        if (skillTarget == null) {
            return AIHelper.getClosestEnemy(unit);
        }
        return skillTarget;
    }

    @Override
    protected void onCast() {
        if (skillTarget == null) {
            return;
        }

        // Splash radius is only set when positive; otherwise the effect keeps the radius it
        // already has.
        if (getSplashRange() > 0f) {
            effect.setSplashRadius(getSplashRange());
        }
        ProjectileHelper.launchProjectile(unit, null, effect, SkillStats.getProjectileType(skill), skillTarget, null, damageProvider);
    }

    @Override
    protected void onInitialize() {
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        // The stun attempt needs the hit to deal damage; its level and duration come from this
        // skill.
        damageProvider.addOnHitTrigger(new BuffTryOnHit(this,
                new SimpleStunBuff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration())).setRequireDamage(true));

        super.onInitialize();
    }

    @Override
    public void onPostInitialize() {
        super.onPostInitialize();

        IScene scene = unit.getScene();
        if (scene != null && scene instanceof RaidInstance) {
            this.scene = (RaidInstance) scene;
        }

        effect = new BaseProjectileEffect(unit);
    }

}

/*
 * Boss skill that, when its cast fires, throws a splash-damage projectile at the caster's closest
 * enemy; the projectile effect is built once in onInitialize, which also plays the boss's victory
 * sound, and every cast reuses it.
 */
package com.prirevik.rpg.simulation.skills.bosses;

import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class EvilWizardBomb extends CastingSkill {

    BaseProjectileEffect projectileEffect;

    public EvilWizardBomb() {
    }

    @Override
    protected String getCastAnimation(){
       return "throw";
    }

    @Override
    protected void onCast(){
        target = AIHelper.getClosestEnemy(unit);
        // With no enemy left, the cast ends without launching anything.
        if (null == target){
            return;
        }
        ProjectileHelper.launchProjectile(unit, null, projectileEffect, SkillStats.getProjectileType(skill),
                target, null, damageProvider);
    }

    @Override
    protected void onInitialize(){
        super.onInitialize();
        // One effect per skill instance, shared by every projectile this skill launches, with its
        // splash radius taken from getSplashRange().
        projectileEffect = new BaseProjectileEffect(unit);
        projectileEffect.setSplashRadius(getSplashRange());
        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.bosspit_evil_wizard_victory.getAsset()));
    }
}

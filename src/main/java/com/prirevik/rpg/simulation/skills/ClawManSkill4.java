/*
 * Applies a one-time effect when the skill initialises. Each enemy returned by getAllEnemyTargets
 * gets its own StatReductionBuff holding the skill's X as an IMPROVE_HEALING change and its Y as
 * an ENERGY_CONSUMPTION_REDUCTION change. A grin particle plays on that enemy and a sound plays
 * from the caster. Nothing happens later, because activation is refused.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IAddAwareBuff;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.StatReductionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.util.TempVars;

public class ClawManSkill4 extends PassiveCombatSkill {
    public static class ClawManSkill4Buff extends StatReductionBuff implements IAddAwareBuff, IDebuff {
        @Override
        public void onAdd(Entity source) {}
    }

    @Override
    protected void onInitialize() {
        Array<Unit> units = TargetingHelper.getAllEnemyTargets(unit);
        for (Unit entityToBuff : units) {
            // A new stat map and buff are built for every enemy, so no two enemies share an
            // instance; no duration is set on these buffs.
            ObjectMap clawManSkill4Buff = new ObjectMap();
            clawManSkill4Buff.put(StatType.IMPROVE_HEALING, getX());
            clawManSkill4Buff.put(StatType.ENERGY_CONSUMPTION_REDUCTION, getY());
            ClawManSkill4Buff clawManSkill4Buff2 = new ClawManSkill4Buff();
            clawManSkill4Buff2.initStatModification(clawManSkill4Buff);
            entityToBuff.addBuff(clawManSkill4Buff2, entityToBuff);

            EventHelper.dispatchEvent(
                EventPool.createEntityParticleEvent(
                    entityToBuff,
                    ParticleType.HeroClawMan_Skill4_Grin,
                    false
                )
            );
            // Dispatched inside the loop, so the sound is requested once per enemy.
            EventHelper.dispatchEvent(
            	EventPool.createEntityPlaySoundEvent(
                    this.unit,
                    Sounds.hero_claw_man_skill4.getAsset()
                )
            );
        }
        // The array came from the shared TempVars pool and is returned here, so it must not be
        // kept or used after this line.
        TempVars.free(units);
    }

    /**
     * This passive never activates; its effect is applied in onInitialize.
     */
    @Override
    protected boolean onActivate() {
        return false;
    }
}

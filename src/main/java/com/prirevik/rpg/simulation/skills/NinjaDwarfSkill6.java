/*
 * Casts a one-time smoke screen. Activation doubles the animation speed and onCast restores it
 * before applying the effect. The effect spawns a scaled smoke particle at a fixed point and plays
 * a sound. It then gives every enemy, and every ally without the skill's target tag, a buff that
 * lowers accuracy by getX() for the effect duration. After the first use, canActivate stays false
 * for this instance, and each smoke buff removes itself when combat ends.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.EntityRenderable;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IOnCombatDoneBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.SpawnParticleEvent;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.HeroTagTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class NinjaDwarfSkill6 extends CastingSkill {

    /**
     * Used as an absolute world position for the smoke particle, not as an offset from the caster.
     */
    final Vector3 SMOKE_OFFSET = new Vector3(-500, 250, 0);

    /**
     * Set only after the smoke is applied and never reset here, which is what limits the skill to
     * one use.
     */
    boolean usedKemuridama = false;

    /**************************************************************************************************************
     * Using Kemuridama
     *
     * Reduces accuracy of all enemies and of allies without the skill's target tag for the effect duration.
     * Can only be used once.
     *
     **************************************************************************************************************/
    private void UsingKemuridama() {

        // Smoke particles at a fixed position
        Vector3 smokePos = TempVars.obtainVec3().set(SMOKE_OFFSET);
        SpawnParticleEvent evt = EventPool.createSpawnParticleEvent(smokePos, ParticleType.HeroSojournerSorceress_Skill3_Smoke, false);
        evt.setScale(1.25f);
        EventHelper.dispatchEvent(evt);
        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(this.unit, Sounds.hero_ninja_dwarf_skill6_impact.getAsset()));
        TempVars.free(smokePos);

        // Apply the smoke debuff
        Array<Unit> affectedToons = new Array<Unit>();
        affectedToons.addAll(TargetingHelper.getAllEnemyTargets(unit));
        // Allies carrying the skill's target tag are filtered out and keep their accuracy.
        affectedToons.addAll(TargetingHelper.getAllyTargets(unit, HeroTagTargetTest.notHasTag(SkillStats.getTargetTag(getSkillType()))));

        for (Unit affected : affectedToons) {
            NinjaDwarfSmokeBuff smoke = new NinjaDwarfSmokeBuff();
            affected.addBuff(smoke, unit);
        }

        TempVars.free(affectedToons);

        usedKemuridama = true;
    }

    @Override
    public boolean canActivate() {
        if (usedKemuridama) {
            return false;
        }

        return super.canActivate();
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.attack.name();
    }

    @Override
    protected boolean onActivate() {
        // Speeds the wind-up to double rate; onCast sets it back to 1 so later animations run at
        // normal speed.
        unit.getAnimationElement().getAnimState().setTimeScale(2f);
        return super.onActivate();
    }

    @Override
    protected void onCast() {
        unit.getAnimationElement().getAnimState().setTimeScale(1f);
        UsingKemuridama();
    }

    @Override
    protected void onInitialize() {
        // Registers a root-bone particle trace for the smoke buff class before the parent
        // initialization runs.
        EntityRenderable.addBuffParticleBoneTrace(NinjaDwarfSmokeBuff.class, ParticleType.Common_HitDown, "root", true);
        super.onInitialize();
    }

    class NinjaDwarfSmokeBuff extends StatSubtractionBuff implements IOnCombatDoneBuff {
        public NinjaDwarfSmokeBuff() {
            super();

            ObjectMap buffs = new ObjectMap();
            // The accuracy reduction is read from getX once, when the buff is built, so each buff
            // keeps the value current at cast time.
            buffs.put(StatType.ACCURACY, NinjaDwarfSkill6.this.getX());

            this.initStatModification(buffs);
            this.initDuration(NinjaDwarfSkill6.this.getEffectDuration());
        }

        @Override
        public void onCombatDone(Entity entity) {
            // Removes every smoke buff on the entity at combat end, whatever duration remains.
            entity.removeBuffs(NinjaDwarfSmokeBuff.class);
        }

        @Override
        public String getBuffName() {
            return this.getClass().getSimpleName();
        }
    }
}

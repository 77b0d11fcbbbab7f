/*
 * Casts a health shield, sized by this skill's X, on each ally not marked unshieldable. When the
 * caster has learned DARK_HORSE_5, that skill's Z raises this skill's level and its duration is
 * used for the shield. Each shielded ally then also receives a companion buff that blocks weaker
 * disables and shortens the duration of stronger ones. Removing the shield strips the companion
 * buff, so the protection lasts only as long as the shield. A pop-up particle spawns on each ally
 * that accepts the shield, shifted along x toward the caster's facing.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.HeadCrabDebuff;
import com.prirevik.rpg.game.buff.HealthShieldBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDisableBuff;
import com.prirevik.rpg.game.buff.IDisableableBuff;
import com.prirevik.rpg.game.buff.IDurationBuff;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.ISourceAwareBuff;
import com.prirevik.rpg.game.buff.NotShieldableBuff;
import com.prirevik.rpg.game.buff.PreventsDisables;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.util.TempVars;

public class DarkHorseSkill3 extends CastingSkill {

    /**
     * This skill applies a shield to all allies, and a "preventsDisables" if the unit has the DARK_HORSE_5 skill.
     * 
     */

    public DarkHorseSkill3() {}

    // Utility method to get the particle offset
    public static float getOffset(Entity entity) {
        // Non-units and entities without an animation element get an offset of 0, so the particle
        // then spawns at the entity's own position.
        float offset = 0.0f;

        AnimationElement element = entity.getAnimationElement();
        if (entity instanceof Unit && element != null) {
            float xshift;
            switch (((Unit) entity).getData().getType()) {
                case SNAP_DRAGON:
                case MAGIC_DRAGON:
                case SPIKEY_DRAGON:
                case BONE_DRAGON:
                case TRIPLE_THREAT:
                    // The listed dragon types use a quarter of their posed height, e.g. a height
                    // of 400 gives 100.
                    xshift = element.getPosedBounds().height;
                    return xshift * 0.25f;
                default:
                    // Other units scale the offset with the square of their posed bounds
                    xshift = element.getPosedBounds().height / 425.0f;
                    return xshift * (0.25f * element.getPosedBounds().height);
            }
        }
        return offset;
    }


    @Override
    public boolean canActivate() {
        // Only a zero or negative activation count defers to the base checks; any positive count
        // blocks activation outright.
        if (activations <= 0)
            return super.canActivate();
        return false;
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    public int getSkillLevel() {
        // With DARK_HORSE_5 learned, that skill's Z is truncated and added to the base level, e.g.
        // base 10 and Z 2.7 give 12.
        CombatSkill skill = unit.getCombatSkill(SkillType.DARK_HORSE_5);
        if (skill == null)
            return super.getSkillLevel();

        int temp = super.getSkillLevel();
        return (int) skill.getZ() + temp;
    }

    @Override
    protected void onCast() {
        Array<Unit> targetArtifact = TargetingHelper.getAllyTargets(unit);
        for (Entity tAA1 : targetArtifact) {
            // Allies carrying a NotShieldableBuff get neither the shield nor the disable
            // protection.
            if (tAA1.hasBuff(NotShieldableBuff.class)) {
                continue;
            }

            DarkHorseShield DarkHorseShieldBuff = new DarkHorseShield();
            CombatSkill skill = unit.getCombatSkill(SkillType.DARK_HORSE_5);
            long duration = 0;
            // Without DARK_HORSE_5 the shield uses this skill's duration; with it, the
            // DARK_HORSE_5 duration applies and each ally gets the disable protection before the
            // shield is added.
            if (skill == null) {
                duration = getEffectDuration();
            }
            else {
                tAA1.addBuff(new DarkHorsePreventsDisables(), unit);
                duration = skill.getEffectDuration();
            }

            // The shield size always comes from this skill's X, whether or not DARK_HORSE_5 is
            // learned.
            DarkHorseShieldBuff.initShieldSize(this.getX(), unit);
            DarkHorseShieldBuff.initShieldDuration(duration, unit);
            DarkHorseShieldBuff.connectSourceSkill(this);
            // The particle spawns only when addBuff reports the shield was accepted; the offset is
            // added when the caster faces right and subtracted otherwise.
            if (tAA1.addBuff(DarkHorseShieldBuff, unit)) {
                // Spawn the particle on the hero that had it cast on (different for every unit)
                if (AIHelper.getDirection(unit) == Direction.RIGHT) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(new Vector3(tAA1.getPosition().x + getOffset(tAA1),
                            tAA1.getPosition().y, tAA1.getPosition().z), ParticleType.HeroDarkHorse_Skill3ShieldPopUp, false));
                }
                else {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(new Vector3(tAA1.getPosition().x - getOffset(tAA1),
                            tAA1.getPosition().y, tAA1.getPosition().z), ParticleType.HeroDarkHorse_Skill3ShieldPopUp, false));
                }
            }
        }
        // The target array is handed back to TempVars once every ally has been processed.
        TempVars.free(targetArtifact);
    }

    /**
     * Shield buff placed by this skill; its removal also strips DarkHorsePreventsDisables from the
     * same entity, tying the protection's lifetime to the shield's.
     */
    public static class DarkHorseShield extends HealthShieldBuff implements IRemoveAwareBuff {
        public DarkHorseShield() {}

        @Override
        protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff other) {
            if (other instanceof DarkHorseShield) {
                return SimpleDurationBuff.StackingEffect.MAX_TIME_KEEP_NEW;
            }
            return super.getStackingEffect(other);
        }

        @Override
        public void onRemove(Entity whoFor) {
            if (whoFor.hasBuff(DarkHorsePreventsDisables.class)) {
                whoFor.removeBuffs(DarkHorsePreventsDisables.class);
            }
        }
    }

    /**
     * Returning true from onOtherBuffAdd blocks the incoming buff. The buff acts only after
     * setSource has given it a Unit, while it is not disabled, and while its holder still carries
     * a DarkHorseShield.
     */
    public static class DarkHorsePreventsDisables extends PreventsDisables implements IDisableableBuff, ISourceAwareBuff {

        /**
         * Set only from a Unit source; while null, every incoming buff passes through untouched.
         */
        private Unit darkHorse;
        /**
         * Toggled through setDisabled; while true, nothing is blocked or shortened and the buff
         * name gains a [DISABLED] prefix.
         */
        private boolean disabled;

        public DarkHorsePreventsDisables() {}

        @Override
        public String getBuffName() {
            StringBuilder sb = new StringBuilder();
            sb.append(disabled ? "[DISABLED] " : "").append("DarkHorsePreventsDisables");
            return sb.toString();
        }

        @Override
        public Entity getSource() {
            return darkHorse;
        }

        @Override
        public boolean isDisabled() {
            return disabled;
        }

        @Override
        public boolean onOtherBuffAdd(Entity whoFor, Entity whoAdded, IBuff buff) {
            if (buff instanceof TombAngelSkill1.Entomb || buff instanceof TombAngelSkill1.EntombAnimationBuff) {
                return false; // Dark Horse cannot prevent Tomb Angel
            }

            // Do nothing if we're disabled, we don't have a Dark Horse source, or the buff is not an IDisableBuff
            if (disabled || darkHorse == null || !(buff instanceof IDisableBuff) || (buff instanceof HeadCrabDebuff)) {
                return false;
            }

            // Both the holder's shield and the caster's DARK_HORSE_5 skill are needed; if either
            // is missing, the disable passes through unchanged.
            HealthShieldBuff shield = whoFor.getBuff(DarkHorseShield.class);

            final CombatSkill skill = darkHorse.getCombatSkill(SkillType.DARK_HORSE_5);

            if (skill == null || shield == null) {
                return false;
            }

            final IDisableBuff disableBuff = (IDisableBuff) buff;

            // If the shield's effective level plus the skill's Z is higher than the incoming effective level, prevent it
            if (shield.getEffectiveLevel() + skill.getZ() > disableBuff.getEffectiveLevel()) {
                // A disable that would be blocked but meets an active Doppelganger buff goes
                // through at full duration, skipping the scaling below.
                if (whoFor.hasBuff(DoppelgangerSkill1.DoppelgangerActiveBuff.class)) {
                    // Disables are not prevented while the Doppelganger buff is active
                    return false;
                }
                return true;
            }

            // If the buff has a duration, scale it by the Y of the skill

            if (disableBuff instanceof IDurationBuff) {
                IDurationBuff durBuff = (IDurationBuff) disableBuff;
                // The scale is multiplied, not replaced, so a current scale of 1.0 and Y 0.5 give
                // 0.5, and scaling already applied by others is kept.
                durBuff.setDurationScale(durBuff.getDurationScale() * skill.getY());
            }

            return false;
        }

        @Override
        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        @Override
        public void setSource(Entity source) {
            // Non-Unit sources are ignored, leaving any earlier caster reference in place.
            if (source instanceof Unit) {
                darkHorse = (Unit) source;
            }
        }
    }

}

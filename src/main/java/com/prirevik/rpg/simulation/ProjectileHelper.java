/*
 * Works out where projectiles start and where they aim, creates them and registers them with a
 * scene, and steers homing projectiles toward a point. launchProjectile calls createProjectile.
 * When no start point is given, createProjectile begins at the launcher's position and refines it
 * with adjustLaunchPosition, which uses adjustByBone to offset it by a bone of the launcher's
 * animation. The aim point comes from calculateTargetPosition, either from a bone on the target or
 * from the ground beneath it. Scratch vectors come from the TempVars pool and are returned before
 * each method ends. Random launch offsets use either the scene's generator or Math.random.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Vector3;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.unit.ProjectileStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.IScene;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.CatapultKnightSkill1;
import com.prirevik.rpg.simulation.skills.MedusaSkill1;
import com.prirevik.rpg.simulation.skills.MedusaSkill2;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.util.TempVars;

/**
 * Holds only static methods and no fields, so all state lives in the entities, vectors and scene
 * passed in.
 */
public class ProjectileHelper {

    /**
     * Only launchProjectile reads this, to decide whether to dispatch the ARROW_FIRE quest event.
     * Exactly five CENTAUR_OF_ATTENTION types count (0, 1, 2, 3 and 6), so types 4 and 5 fire no
     * event.
     */
    private static boolean isArrow(ProjectileType type) {
        switch (type) {
            case CENTAUR_OF_ATTENTION_0:
            case CENTAUR_OF_ATTENTION_1:
            case CENTAUR_OF_ATTENTION_2:
            case CENTAUR_OF_ATTENTION_3:
            case CENTAUR_OF_ATTENTION_6:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Converts an offset given in display units into world units by multiplying by the unit type's
     * display scale and by the unit's own scale. Example: type scale 0.5, unit scale 2 and 40
     * display units give 0.5 × 40 × 2 = 40 world units.
     */
    private static float entityUnits(Unit unit, float units) {
        return DisplayDataUtil.getUnitScale(unit.getData().getType()) * units * unit.getScale();
    }

    /** Adjusts the given position to use an animation index finger, etc */
    public static void adjustByBone(AnimationElement anim, Vector3 pos, String boneName, boolean isLeft, float unitsPerEntityUnit) {
        // Without an animation element, or when the named bone is missing, pos is left entirely
        // unchanged and does not get the y nudge either.
        if (anim != null) {
            // Refreshes the skeleton's world transforms first, so the bone coordinates read below
            // match the current pose rather than an earlier frame's.
            anim.updateWorldTransform();
            final Bone handBone = anim.getSkeleton().findBone(boneName);
            if (handBone != null) {
                // The bone's world X is an offset from the skeleton origin, so it is mirrored when
                // the unit faces left. Example: scale 1.5 and bone X 20 give +30 facing right and
                // -30 facing left.
                pos.x += unitsPerEntityUnit * (isLeft ? -handBone.getWorldX() : handBone.getWorldX());
                // The small fixed decrease in y happens on every successful bone adjustment.
                // Calling this twice, as TOMB_ANGEL does, applies it twice.
                pos.y -= 0.1f;
                // The bone's Y goes into the z component, the same axis that
                // calculateTargetPosition treats as height.
                pos.z += unitsPerEntityUnit * handBone.getWorldY();
            }
        }

    }

    /**
     * Convenience overload that reads the type and position vector from the projectile and adjusts
     * that vector in place.
     */
    public static void adjustLaunchPosition(Entity entity, Projectile projectile) {
        adjustLaunchPosition(entity, projectile.getType(), projectile.getPosition());
    }

    /** Modifies launchPos to take into account projectile-type-specific positioning information */
    public static void adjustLaunchPosition(Entity entity, ProjectileType type, final Vector3 launchPos) {
        boolean isFacingLeft = false;
        
        if (entity instanceof Unit) {

            // Get the unit
            final Unit unit = (Unit) entity;
        
            final AnimationElement anim = unit.getAnimationElement();
            
            // Facing is read once here and reused for every mirrored offset below, so a case
            // mirrors the bone offset and its own push the same way.
            isFacingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            
            switch (unit.getData().getType()) {
                case FAITH_HEALER:
                    // Every projectile type from this unit starts at the same bone; no
                    // projectile-type switch is needed.
                    adjustByBone(anim, launchPos, "book", isFacingLeft, unit.getScale());
                    break;
                case ANCIENT_DWARF:
                    // Only ANCIENT_DWARF_0 and ANCIENT_DWARF_4 get a bone adjustment. Any other
                    // type from this unit keeps the passed-in position with no y nudge.
                    switch (type) {
                        case ANCIENT_DWARF_0:
                            adjustByBone(anim, launchPos, "hand-b01", isFacingLeft, unit.getScale());
                            break;
                        case ANCIENT_DWARF_4:
                            adjustByBone(anim, launchPos, "skill4_stone", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case ANGELIC_HERALD:
                    adjustByBone(anim, launchPos, "horn_projectile", isFacingLeft, unit.getScale());
                    break;
                case BANSHEE:
                    switch (type) {
                        case BANSHEE_0:
                            adjustByBone(anim, launchPos, "vfx_breath_bone", isFacingLeft, unit.getScale());
                            break;
                        case BANSHEE_1:
                            // BANSHEE_1 passes 1 instead of the unit's scale, so the scream bone's
                            // offset does not grow or shrink with the unit.
                            adjustByBone(anim, launchPos, "vfx_scream_bone", isFacingLeft, 1f);
                            break;
                        default:
                            break;
                    }
                    break;
                case BARDBARIAN:
                    adjustByBone(anim, launchPos, "wrist-b", isFacingLeft, unit.getScale());
                    break;
                case BLACK_WING:
                    switch (type) {
                        case BLACK_WING_0:
                        case BLACK_WING_1:
                            adjustByBone(anim, launchPos, "spear", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case BONE_DRAGON:
                    adjustByBone(anim, launchPos, "shoot_mouth", isFacingLeft, unit.getScale());
                    // Pushes x by 200 times the type's display scale, leaving out the unit's scale
                    // and the facing sign, so the push is the same for both facings. Example: type
                    // scale 0.5 gives +100 either way.
                    launchPos.x += 200 * DisplayDataUtil.getUnitScale(unit.getData().getType());
                    // BONE_DRAGON_2 is lowered by 60 display units. Every other type,
                    // BONE_DRAGON_1 included, is raised by 40.
                    switch (type) {
                        case BONE_DRAGON_2:
                            launchPos.z -= entityUnits(unit, 60);
                            break;
                        case BONE_DRAGON_1:
                        default:
                            launchPos.z += entityUnits(unit, 40);
                            break;
                        
                    }
                    break;
                case SNAP_DRAGON:
                    adjustByBone(anim, launchPos, "jaw", isFacingLeft, unit.getScale());
                    // This unit's cases are BRUTE_DRAGON projectile types. Other types keep only
                    // the jaw offset.
                    switch (type) {
                        case BRUTE_DRAGON_1:
                            // Multiplying by -1 when facing left keeps the 200-unit push in front
                            // of the unit on both sides.
                            launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * 200);
                            break;
                        case BRUTE_DRAGON_2:
                            launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * 70);
                            launchPos.z -= entityUnits(unit, 40);
                            break;
                        default:
                            break;
                        
                    }
                    break;
                case CATAPULT_KNIGHT:
                    switch (type) {
                        case CATAPULT_KNIGHT_0:
                            adjustByBone(anim, launchPos, "FireBall", isFacingLeft, unit.getScale());
                            break;
                        case CATAPULT_KNIGHT_1: {
                            // If the unit lacks this skill, neither the bone offset nor the corner
                            // offset below is applied.
                            CombatSkill skill1 = unit.getCombatSkill(SkillType.CATAPULT_KNIGHT_1);
                            if (skill1 != null) {
                                // The cast requires the skill registered under CATAPULT_KNIGHT_1
                                // to be a CatapultKnightSkill1; any other class throws
                                // ClassCastException here.
                                CatapultKnightSkill1 cks1 = (CatapultKnightSkill1) skill1;
                                adjustByBone(anim, launchPos, "skill1_throw", isFacingLeft, unit.getScale());
                                // Projectile numbers 1 to 4 place the throw at the corners of a
                                // 66-unit square around the bone. Facing right: 1 is behind and
                                // up, 2 is ahead and up, 3 is ahead and down, 4 is behind and
                                // down. Number 0 and any other value stay on the bone.
                                switch (cks1.getProjectileNum()) {
                                    case 1:
                                        launchPos.x += entityUnits(unit, isFacingLeft ? 33 : -33);
                                        launchPos.z += entityUnits(unit, 33);
                                        break;
                                    case 2:
                                        launchPos.x += entityUnits(unit, isFacingLeft ? -33 : 33);
                                        launchPos.z += entityUnits(unit, 33);
                                        break;
                                    case 3:
                                        launchPos.x += entityUnits(unit, isFacingLeft ? -33 : 33);
                                        launchPos.z -= entityUnits(unit, 33);
                                        break;
                                    case 4:
                                        launchPos.x += entityUnits(unit, isFacingLeft ? 33 : -33);
                                        launchPos.z -= entityUnits(unit, 33);
                                        break;
                                    case 0:
                                    default:
                                        break;
                                    
                                }
                            }
                            break;
                        }
                        case CATAPULT_KNIGHT_2:
                            adjustByBone(anim, launchPos, "skill2_throw", isFacingLeft, unit.getScale());
                            break;
                        case CATAPULT_KNIGHT_3:
                            adjustByBone(anim, launchPos, "skill3_thrower", isFacingLeft, unit.getScale());
                            break;
                        case CATAPULT_KNIGHT_VICTORY:
                            adjustByBone(anim, launchPos, "victory_throw", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case COSMIC_ELF:
                    adjustByBone(anim, launchPos, "hand_center-b", isFacingLeft, unit.getScale());
                    break;
                case CENTAUR_OF_ATTENTION:
                    adjustByBone(anim, launchPos, "wrist-b", isFacingLeft, unit.getScale());
                    // Types 1 and 3 get a random z offset of nextInt(200) - 100 display units,
                    // spreading the launch height up to 100 units either way. Other types stay on
                    // the wrist.
                    switch (type) {
                        case CENTAUR_OF_ATTENTION_1:
                        case CENTAUR_OF_ATTENTION_3:
                            launchPos.z += entityUnits(unit, unit.getScene().getRnd().nextInt(200) - 100);
                            break;
                        default:
                            break;
                    }
                    break;
                case CRIMSON_WITCH:
                    adjustByBone(anim, launchPos, "mid02-b", isFacingLeft, unit.getScale());
                    break;
                case DARK_DRACUL:
                    adjustByBone(anim, launchPos, "bone66", isFacingLeft, unit.getScale());
                    // Pushes 200 display units forward in the facing direction and lowers z by 25
                    // after the bone offset.
                    launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * 200);
                    launchPos.z -= entityUnits(unit, 25);
                    break;
                case DEEP_DRAGON:
                    switch (type) {
                        case DEEP_DRAGON_0:
                            adjustByBone(anim, launchPos, "water_ball", isFacingLeft, unit.getScale());
                            break;
                        case DEEP_DRAGON_3:
                            adjustByBone(anim, launchPos, "jaw", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case DOPPELGANGER:
                    switch (type) {
                        case DOPPELGANGER_0:
                            adjustByBone(anim, launchPos, "hand_drop", isFacingLeft, unit.getScale());
                            break;
                        case DOPPELGANGER_2:
                            adjustByBone(anim, launchPos, "hand-b", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                        
                    }
                    break;
                case DRAGZILLA:
                    // DRAGZILLA_2 adds a forward push of 80 and a drop of 40 on top of the jaw
                    // offset. Afterwards control continues into the CYCLOPS_WIZARD switch, which
                    // only reacts to CYCLOPS_WIZARD projectile types.
                    switch (type) {
                        case DRAGZILLA_0:
                            adjustByBone(anim, launchPos, "beam_eye1", isFacingLeft, unit.getScale());
                            break;
                        case DRAGZILLA_2:
                            adjustByBone(anim, launchPos, "jaw", isFacingLeft, unit.getScale());
                            launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * 80);
                            launchPos.z -= entityUnits(unit, 40);
                            break;
                        default:
                            break;
                        
                    }
                    // Falls through to the cyclops wizard handling
                case CYCLOPS_WIZARD:
                    // Types 0 and 3 launch from the staff top and types 1 and 2 from the front
                    // hand. Any other type is left unchanged.
                    switch (type) {
                        case CYCLOPS_WIZARD_0:
                        case CYCLOPS_WIZARD_3:
                            adjustByBone(anim, launchPos, "staff-top", isFacingLeft, unit.getScale());
                            break;
                        case CYCLOPS_WIZARD_1:
                        case CYCLOPS_WIZARD_2:
                            adjustByBone(anim, launchPos, "hand-f", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case DRUIDINATRIX:
                    adjustByBone(anim, launchPos, "bone46", isFacingLeft, unit.getScale());
                    break;
                case DUNGEON_MAN:
                    adjustByBone(anim, launchPos, "hand-f", isFacingLeft, unit.getScale());
                    break;
                case DWARVEN_ARCHER:
                    adjustByBone(anim, launchPos, "bow1", isFacingLeft, unit.getScale());
                    break;
                case DUST_DEVIL:
                    adjustByBone(anim, launchPos, "jaw", isFacingLeft, unit.getScale());
                    launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * 175);
                    break;
                case ELECTROYETI:
                    switch (type) {
                        case BOUNCING_LIGHTNING:
                            // Only adjusted while still launching from the unit's own position
                            if (launchPos.equals(entity.getPosition())) {
                                // equals compares every component exactly. A launch position that
                                // differs from the unit's position even slightly is used as given,
                                // with no bone offset and no y nudge.
                                adjustByBone(anim, launchPos, "horn_r", isFacingLeft, unit.getScale());
                            }
                            break;
                        case LIGHTNING:
                            adjustByBone(anim, launchPos, "index03-f", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case ETERNAL_ENCHANTER:
                    adjustByBone(anim, launchPos, "cane", isFacingLeft, unit.getScale());
                    // Intentional fall through
                case GRAND_HUNTRESS:
                    // After the cane offset, an ETERNAL_ENCHANTER unit also runs this switch, so a
                    // GRAND_HUNTRESS_0 or _3 type would add a second hand offset on top. Types 3
                    // and 0 use the back and front hand respectively.
                    switch (type) {
                        case GRAND_HUNTRESS_3:
                            adjustByBone(anim, launchPos, "hand-b", isFacingLeft, unit.getScale());
                            break;
                        case GRAND_HUNTRESS_0:
                            adjustByBone(anim, launchPos, "hand-f", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case FROST_GIANT:
                    adjustByBone(anim, launchPos, "thumb02-b", isFacingLeft, unit.getScale());
                    break;
                case GENIE:
                // Both unit types share the same launch bone for every projectile type.
                case SNIPER_WOLF:
                    adjustByBone(anim, launchPos, "hand2-f", isFacingLeft, unit.getScale());
                    break;
                case GROOVY_DRUID:
                    switch (type) {
                        // GROOVY_DRUID_1 launches from bone9 pushed 200 units forward. Every other
                        // type from this unit uses the front hand.
                        case GROOVY_DRUID_1:
                            adjustByBone(anim, launchPos, "bone9", isFacingLeft, unit.getScale());
                            launchPos.x += entityUnits(unit, isFacingLeft ? -200 : +200);
                            break;
                        default:
                            adjustByBone(anim, launchPos, "hand-f", isFacingLeft, unit.getScale());
                            break;
                    }
                    break;
                case HYDRA:
                    // Only adjusted while still launching from the unit's own position
                    if (launchPos.equals(entity.getPosition())) {
                        adjustByBone(anim, launchPos, "tongue4", isFacingLeft, unit.getScale());
                    }
                    break;
                case MEDUSA:
                    switch (type) {
                        case MEDUSA_1: {
                            // A missing MEDUSA_1 skill skips both the snake bone and the fixed
                            // offsets that follow.
                            CombatSkill skill1 = unit.getCombatSkill(SkillType.MEDUSA_1);
                            if (skill1 != null) {
                                MedusaSkill1 ms1 = (MedusaSkill1) skill1;
                                // The skill's projectile number 0 to 5 picks one of six snake
                                // bones. Any other number picks no bone, but the fixed 20-forward
                                // and 150-up offsets below still apply.
                                switch (ms1.getProjectileNum()) {
                                    case 0:
                                        adjustByBone(anim, launchPos, "snake011-f", isFacingLeft, unit.getScale());
                                        break;
                                    case 1:
                                        adjustByBone(anim, launchPos, "snake04-f", isFacingLeft, unit.getScale());
                                        break;
                                    case 2:
                                        adjustByBone(anim, launchPos, "snake08-f", isFacingLeft, unit.getScale());
                                        break;
                                    case 3:
                                        adjustByBone(anim, launchPos, "snake03-b", isFacingLeft, unit.getScale());
                                        break;
                                    case 4:
                                        adjustByBone(anim, launchPos, "snake08-b", isFacingLeft, unit.getScale());
                                        break;
                                    case 5:
                                        adjustByBone(anim, launchPos, "snake16-f", isFacingLeft, unit.getScale());
                                        break;
                                    default:
                                        break;
                                }
                                // Applied after the bone switch, so every projectile number gets
                                // the same forward and upward shift.
                                launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * 20);
                                launchPos.z += entityUnits(unit, 150);
                            }
                            break;
                        }
                        case MEDUSA_2: {
                            CombatSkill skill2 = unit.getCombatSkill(SkillType.MEDUSA_2);
                            if (skill2 != null) {
                                MedusaSkill2 ms2 = (MedusaSkill2) skill2;
                                // The parity of the projectile number alternates eyes: 0, 2 and 4
                                // use the front pupil and 1, 3 and 5 the back one.
                                if (ms2.getProjectileNum() % 2 == 0) {
                                    adjustByBone(anim, launchPos, "pupil-f", isFacingLeft, unit.getScale());
                                } else {
                                    adjustByBone(anim, launchPos, "pupil-b", isFacingLeft, unit.getScale());
                                }
                                // The sign here is the reverse of the other forward pushes, so the
                                // 60-unit shift goes behind the unit.
                                launchPos.x += entityUnits(unit, (isFacingLeft ? 1 : -1) * 60);
                                launchPos.z += entityUnits(unit, 60);
                            }
                            break;
                        }
                        default:
                            adjustByBone(anim, launchPos, "pupil-f", isFacingLeft, unit.getScale());
                            // Raises z by 60 times the type's display scale only, without the
                            // unit's own scale. Example: type scale 0.5 gives +30 whatever size
                            // the unit is.
                            launchPos.z += 60 * DisplayDataUtil.getUnitScale(unit.getData().getType());
                            break;
                    }
                    break;
                case MAGIC_DRAGON:
                    adjustByBone(anim, launchPos, "Launch", isFacingLeft, unit.getScale());
                    break;
                case MISTRESS_MANICURE:
                    switch (type) {
                        // Only MISTRESS_MANICURE_3 has a launch bone; other types keep the
                        // passed-in position.
                        case MISTRESS_MANICURE_3:
                            adjustByBone(anim, launchPos, "arm3-b", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case MOON_DRAKE:
                    adjustByBone(anim, launchPos, "shooting_point", isFacingLeft, unit.getScale());
                    break;
                case PIRATE:
                    switch (type) {
                        case PIRATE_1:
                            adjustByBone(anim, launchPos, "shoot", isFacingLeft, unit.getScale());
                            // PIRATE_1 adds 130 display units of height on top of the shared shoot
                            // bone. Types 0, 4 and 5 use the bone alone.
                            launchPos.z += entityUnits(unit, 130);
                            break;
                        case PIRATE_0:
                        case PIRATE_4:
                        case PIRATE_5:
                            adjustByBone(anim, launchPos, "shoot", isFacingLeft, unit.getScale());
                            break;
                        case PIRATE_3:
                            adjustByBone(anim, launchPos, "bone55", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case PLANT_SOUL:
                    switch (type) {
                        case PLANT_SOUL_1:
                            adjustByBone(anim, launchPos, "sword_vein4", isFacingLeft, unit.getScale());
                            // The 340 is added in raw world units, with no display or unit scale,
                            // so its size relative to the unit changes as the unit scales.
                            launchPos.z += 340;
                            break;
                        default:
                            break;
                    }
                    break;
                case RABID_DRAGON:
                    adjustByBone(anim, launchPos, "bone8", isFacingLeft, unit.getScale());
                    // Pushes 75 display units forward in the facing direction after the bone
                    // offset.
                    launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * 75);
                    break;
                case RAGING_REVENANT:
                    switch (type) {
                        case RAGING_REVENANT_0:
                            adjustByBone(anim, launchPos, "hand-b", isFacingLeft, unit.getScale());
                            break;
                        case RAGING_REVENANT_2:
                            adjustByBone(anim, launchPos, "hand-f", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                        
                    }
                    break;
                case SATYR:
                    adjustByBone(anim, launchPos, "bone8", isFacingLeft, unit.getScale());
                    break;
                case SHADOW_ASSASSIN:
                    switch (type) {
                        case SHADOW_ASSASSIN_3:
                            // The SHADOW_ASSASSIN_3 skill's trigger count picks the hand: a count
                            // of 0 uses the front wrist and any other count the back wrist. Other
                            // types always use the front wrist.
                            CastingSkill skill = (CastingSkill) unit.getCombatSkill(SkillType.SHADOW_ASSASSIN_3);
                            
                            if (skill.getTriggerCount() == 0) {
                                adjustByBone(anim, launchPos, "wrist-f", isFacingLeft, unit.getScale());
                            } else {
                                adjustByBone(anim, launchPos, "wrist-b", isFacingLeft, unit.getScale());
                            }
                            break;
                        default:
                            adjustByBone(anim, launchPos, "wrist-f", isFacingLeft, unit.getScale());
                            break;
                    }
                    break;
                case SKELETON_KING:
                    adjustByBone(anim, launchPos, "sceptor01", isFacingLeft, unit.getScale());
                    break;
                case SOJOURNER_SORCERESS:
                    switch (type) {
                        case SOJOURNER_SORCERESS_0:
                            adjustByBone(anim, launchPos, "staff9", isFacingLeft, unit.getScale());
                            break;
                        case SOJOURNER_SORCERESS_1:
                            adjustByBone(anim, launchPos, "finger223", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case SPECTRAL_DRAGON:
                    adjustByBone(anim, launchPos, "Jaw", isFacingLeft, unit.getScale());
                    // The jaw offset applies to every type; only SPECTRAL_DRAGON_0 adds the
                    // forward push.
                    switch (type) {
                        case SPECTRAL_DRAGON_0:
                            launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * 200);
                            // The 75-unit raise goes into y, not z, unlike most height offsets in
                            // this method.
                            launchPos.y += entityUnits(unit, 75);
                            break;
                        default:
                            break;
                    }
                    break;
                case SPIKEY_DRAGON:
                    switch (type) {
                        // The five tail projectile types share one bone, and each gets its own
                        // random jitter below.
                        case SPIKEY_DRAGON_0_0:
                        case SPIKEY_DRAGON_0_1:
                        case SPIKEY_DRAGON_0_2:
                        case SPIKEY_DRAGON_0_3:
                        case SPIKEY_DRAGON_0_4:
                            adjustByBone(anim, launchPos, "tail12", isFacingLeft, unit.getScale());
                            // Random jitter of -25 to +25 display units on x and y, drawn from the
                            // scene's random source, which calls the same generator.
                            launchPos.x += entityUnits(unit, unit.getScene().getRnd().nextFloat() * 50f - 25f);
                            launchPos.y += entityUnits(unit, unit.getScene().getRnd().nextFloat() * 50f - 25f);
                            break;
                        case SPIKEY_DRAGON_1:
                        case SPIKEY_DRAGON_2:
                            // Both spike types launch from the same bone with no further offset.
                            adjustByBone(anim, launchPos, "spike_launch", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case STEPLADDER_BROTHERS:
                    switch (type) {
                        // Types 0, 1 and 4 each have their own bone. Other types keep the
                        // passed-in position.
                        case STEPLADDER_BROTHERS_0:
                            adjustByBone(anim, launchPos, "up-arm-low-b01", isFacingLeft, unit.getScale());
                            break;
                        case STEPLADDER_BROTHERS_1:
                            adjustByBone(anim, launchPos, "up-weapon01", isFacingLeft, unit.getScale());
                            break;
                        case STEPLADDER_BROTHERS_4:
                            adjustByBone(anim, launchPos, "root", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                        
                    }
                    break;
                case STORM_DRAGON:
                    adjustByBone(anim, launchPos, "hand08-f", isFacingLeft, unit.getScale());
                    break;
                case STOWAWAY:
                    switch (type) {
                        // Types 0, 1 and 4 each have their own bone. Other types keep the
                        // passed-in position.
                        case STOWAWAY_0:
                            adjustByBone(anim, launchPos, "gun_tip", isFacingLeft, unit.getScale());
                            break;
                        case STOWAWAY_1:
                            adjustByBone(anim, launchPos, "bone9", isFacingLeft, unit.getScale());
                            break;
                        case STOWAWAY_4:
                            adjustByBone(anim, launchPos, "hand2-b", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                        
                    }
                    break;
                case SUN_SEEKER:
                    switch (type) {
                        case SUN_SEEKER_1:
                            adjustByBone(anim, launchPos, "hand-f", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case CURSED_STATUE:
                    switch (type) {
                        case CURSED_STATUE_0:
                            adjustByBone(anim, launchPos, "staff_top", isFacingLeft, unit.getScale());
                            break;
                        case CURSED_STATUE_3:
                            adjustByBone(anim, launchPos, "skull", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case TOMB_ANGEL:
                    switch (type) {
                        case TOMB_ANGEL_0:
                            adjustByBone(anim, launchPos, "hit_location_bone", isFacingLeft, unit.getScale());
                            // Two bone adjustments are added together, and each applies its own
                            // small y nudge.
                            adjustByBone(anim, launchPos, "horn_projectile", isFacingLeft, unit.getScale());
                            break;
                        case TOMB_ANGEL_2:
                            // The staff offset, then a random spread, then the horn offset are
                            // summed, so the horn bone sits on top of the staff point.
                            adjustByBone(anim, launchPos, "staff", isFacingLeft, unit.getScale());
                            // Math.random() × 500 minus 250 gives an offset in [-250, 250) display
                            // units. Both the x and the y offset flip sign when facing left.
                            float xDiff = (float) (Math.random() * 500);
                            float yDiff = (float) (Math.random() * 500);
                            launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * (xDiff - 250));
                            launchPos.y += entityUnits(unit, (isFacingLeft ? -1 : 1) * (yDiff - 250));
                            adjustByBone(anim, launchPos, "horn_projectile", isFacingLeft, unit.getScale());
                            break;
                        default:
                            // TOMB_ANGEL types other than 0 and 2 get the horn offset alone.
                            adjustByBone(anim, launchPos, "horn_projectile", isFacingLeft, unit.getScale());
                            break;
                        
                    }
                    break;
                case UNSTABLE_UNDERSTUDY:
                    switch (type) {
                        case UNDERSTUDY_0_BEAM:
                            // The beam type uses the shooting point; every other type from this
                            // unit starts from the ground bone.
                            adjustByBone(anim, launchPos, "shooting_point", isFacingLeft, unit.getScale());
                            break;
                        default:
                            adjustByBone(anim, launchPos, "shoot_ground", isFacingLeft, unit.getScale());
                            
                            break;
                    }
                    break;
                case UNRIPE_MYTHOLOGY:
                    // Types 0 and 3 share bone9 and type 1 uses root. Other types are left
                    // unchanged.
                    switch (type) {
                        case UNRIPE_MYTHOLOGY_0:
                            adjustByBone(anim, launchPos, "bone9", isFacingLeft, unit.getScale());
                            break;
                        case UNRIPE_MYTHOLOGY_1:
                            adjustByBone(anim, launchPos, "root", isFacingLeft, unit.getScale());
                            break;
                        case UNRIPE_MYTHOLOGY_3:
                            adjustByBone(anim, launchPos, "bone9", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                        
                    }
                    break;
                case KARAOKE_KING:
                    adjustByBone(anim, launchPos, "mike1", isFacingLeft, unit.getScale());
                    break;
                case VOID_WYVERN:
                    switch (type) {
                        case VOID_WYVERN_0:
                            adjustByBone(anim, launchPos, "vfx_attack_launchpoint", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case VULTURE_DRAGON:
                    adjustByBone(anim, launchPos, "jaw", isFacingLeft, unit.getScale());
                    break;
                case WEE_WITCH:
                    switch (type) {
                        case WEE_WITCH_0:
                            adjustByBone(anim, launchPos, "finger3-b", isFacingLeft, unit.getScale());
                            // WEE_WITCH_0 is raised 120 display units in y. WEE_WITCH_1 is also
                            // pushed 90 units forward and raised 160. Control then continues into
                            // the PLAGUE_ENTREPRENEUR switch.
                            launchPos.y += entityUnits(unit, 120);
                            break;
                        case WEE_WITCH_1:
                            adjustByBone(anim, launchPos, "finger3-b", isFacingLeft, unit.getScale());
                            launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * 90);
                            launchPos.y += entityUnits(unit, 160);
                            break;
                        default:
                            break;
                        
                    }
                    // Falls through to the plague entrepreneur handling
                case PLAGUE_ENTREPRENEUR:
                    // Only PLAGUE_ENTREPRENEUR_2 adds the vial offset, whether reached directly or
                    // by falling through from WEE_WITCH.
                    switch (type) {
                        case PLAGUE_ENTREPRENEUR_2:
                            adjustByBone(anim, launchPos, "vial", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case WEREDRAGON:
                    switch (type) {
                        case WEREDRAGON_0:
                            adjustByBone(anim, launchPos, "hand3-b", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case NPC_SCARECROW:
                    adjustByBone(anim, launchPos, "hand-f", isFacingLeft, unit.getScale());
                    break;
                case NPC_SQUIRREL:
                    adjustByBone(anim, launchPos, "head", isFacingLeft, unit.getScale());
                    break;
                case NPC_STONE_IMP:
                    adjustByBone(anim, launchPos, "purple_ball", isFacingLeft, unit.getScale());
                    break;
                case NPC_FIRE_IMP:
                    adjustByBone(anim, launchPos, "yellow_ball", isFacingLeft, unit.getScale());
                    break;
                case NPC_KING_IMP:
                    // Uses the same bone name as NPC_STONE_IMP.
                    adjustByBone(anim, launchPos, "purple_ball", isFacingLeft, unit.getScale());
                    break;
                case NPC_MUSHROOM:
                    adjustByBone(anim, launchPos, "cap", isFacingLeft, unit.getScale());
                    break;
                case NPC_SINISTER_ASSAILANT:
                    switch (type) {
                        case NPC_SINISTER_ASSAILANT_1:
                            adjustByBone(anim, launchPos, "fore_arm4-f", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case NPC_LYING_LANTERN:
                    adjustByBone(anim, launchPos, "vfx_lantern_bone", isFacingLeft, unit.getScale());
                    break;
                case NPC_CRYSTAL_GOLEM:
                    adjustByBone(anim, launchPos, "crystal07-f", isFacingLeft, unit.getScale());
                    break;
                case NPC_ICE_GOLEM:
                    // Uses the same bone name as NPC_CRYSTAL_GOLEM.
                    adjustByBone(anim, launchPos, "crystal07-f", isFacingLeft, unit.getScale());
                    break;
                case NPC_CRYSTAL_LIZARD:
                    adjustByBone(anim, launchPos, "vfx_attack", isFacingLeft, unit.getScale());
                    break;
                case NPC_INFERNO_SPIDER:
                    adjustByBone(anim, launchPos, "glow2", isFacingLeft, unit.getScale());
                    break;
                case NPC_SQUID:
                    adjustByBone(anim, launchPos, "hips", isFacingLeft, unit.getScale());
                    break;
                case NPC_GIANT_PLANT:
                    adjustByBone(anim, launchPos, "seed", isFacingLeft, unit.getScale());

                    // Each offset is Math.random() × 150 minus 75, in [-75, 75) display units.
                    // Like TOMB_ANGEL_2, both the x and the y offset are mirrored by facing.
                    float xDiff = (float) (Math.random() * 150);
                    float yDiff = (float) (Math.random() * 150);

                    launchPos.x += entityUnits(unit, (isFacingLeft ? -1 : 1) * (xDiff - 75));
                    launchPos.y += entityUnits(unit, (isFacingLeft ? -1 : 1) * (yDiff - 75));
                    break;
                case NPC_EVIL_WIZARD:
                    adjustByBone(anim, launchPos, "finger03-f", isFacingLeft, unit.getScale());
                    break;
                case NPC_WILDLING_ARCHER:
                case NPC_WILDLING_SNIPER:
                case NPC_MYSTIC_WILDLING:
                    adjustByBone(anim, launchPos, "wrist-b", isFacingLeft, unit.getScale());
                    // The three wildling types share the wrist bone plus an 80-unit raise in z.
                    launchPos.z += entityUnits(unit, 80f);
                    break;
                case NPC_GOLD_COLOSSUS:
                    adjustByBone(anim, launchPos, "head", isFacingLeft, unit.getScale());
                    break;
                case NPC_ANUBIS_DRAGON:
                    adjustByBone(anim, launchPos, "hand1-f", isFacingLeft, unit.getScale());
                    break;
                case WHITE_TIGRESS:
                    switch (type) {
                        // The three WHITE_TIGRESS_0 variants share bone2, and types 1 and 3 have
                        // their own bones.
                        case WHITE_TIGRESS_0_0:
                        case WHITE_TIGRESS_0_1:
                        case WHITE_TIGRESS_0_2:
                            adjustByBone(anim, launchPos, "bone2", isFacingLeft, unit.getScale());
                            break;
                        case WHITE_TIGRESS_1:
                            adjustByBone(anim, launchPos, "fore_arm1-f", isFacingLeft, unit.getScale());
                            break;
                        case WHITE_TIGRESS_3:
                            adjustByBone(anim, launchPos, "hand_shadow-f", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case VERMILION_PRIESTESS:
                    switch (type) {
                        // Both types use the same bone; other types are left unchanged.
                        case VERMILION_PRIESTESS_0:
                            adjustByBone(anim, launchPos, "bird_head2", isFacingLeft, unit.getScale());
                            break;
                        case VERMILION_PRIESTESS_1:
                            adjustByBone(anim, launchPos, "bird_head2", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case NPC_ABYSS_DRAGON:
                // Both unit types launch every projectile from the same hand bone as
                // NPC_ANUBIS_DRAGON.
                case NPC_BOSS_ANUBIS_DRAGON:
                    adjustByBone(anim, launchPos, "hand1-f", isFacingLeft, unit.getScale());
                    break;
                case PCH_ANUBIS_DRAGON:
                    switch (type) {
                        // Only types 0 and 1 get the hand offset; other types keep the passed-in
                        // position.
                        case PCH_ANUBIS_DRAGON_0:
                        case PCH_ANUBIS_DRAGON_1:
                            adjustByBone(anim, launchPos, "hand1-f", isFacingLeft, unit.getScale());
                            break;
                        default:
                            break;
                    }
                    break;
                case DARK_HERO:
                    switch (type) {
                        case DARK_HERO_1:
                            adjustByBone(anim, launchPos, "weapon2-2", isFacingLeft, unit.getScale());
                            // The y component is lowered by 160 display units on top of the bone's
                            // own nudge, and then by a further fixed nudge.
                            launchPos.y -= entityUnits(unit, 160);
                            launchPos.y -= 0.1f;
                            break;
                        case DARK_HERO_2:
                            // DARK_HERO_2 is handled exactly like DARK_HERO_1.
                            adjustByBone(anim, launchPos, "weapon2-2", isFacingLeft, unit.getScale());
                            launchPos.y -= entityUnits(unit, 160);
                            launchPos.y -= 0.1f;
                            break;
                        default:
                            // Other DARK_HERO types get only the fixed nudge, the same as units
                            // with no launch point.
                            launchPos.y -= 0.1f;
                            break;
                    }
                    break;
                default:
                    // Units without a specific launch point only get a slight nudge
                    launchPos.y -= 0.1f;
                    break;
            }

        }
    }
    
    /**
     * Creates a projectile and launches it at 'targetEntity'. Returns null if no projectile was created.
     */
    public static Projectile launchProjectile(
            Entity origin,
            Vector3 initialLaunchPosition,
            IProjectileEffect projectileEffect,
            ProjectileType projectileType,
            Unit targetEntity,
            Vector3 targetPosition,
            IDamageProvider damageProvider) {
        // Delegates with cleared set to true, so the projectile is marked clearable.
        return launchProjectile(origin, initialLaunchPosition, projectileEffect, projectileType, targetEntity, targetPosition, damageProvider, true);
    }
    
    /**
     * A created projectile gets a directed-attack action toward the target before it is added to
     * the origin's scene. When createProjectile returns null (type NONE), nothing is added, no
     * event fires and null is returned. origin must be non-null because its scene is read.
     */
    public static Projectile launchProjectile(
            Entity origin,
            Vector3 initialLaunchPosition,
            IProjectileEffect projectileEffect,
            ProjectileType projectileType,
            Unit targetEntity,
            Vector3 targetPosition,
            IDamageProvider damageProvider,
            boolean cleared) {
        Projectile newProjectile = ProjectileHelper.createProjectile(
                origin,
                initialLaunchPosition,
                projectileEffect,
                projectileType,
                targetEntity,
                targetPosition,
                damageProvider,
                cleared);
        if (newProjectile != null) {
            IScene scene = origin.getScene();
            // The action uses the launch target chosen by createProjectile: targetPosition if
            // given, otherwise a point computed from targetEntity. With both null,
            // createProjectile sets no launch target.
            newProjectile.addSimAction(ProjectileAction.makeDirectedAttack(newProjectile, targetEntity, newProjectile.getLaunchTarget()));
            scene.addProjectile(newProjectile);
            // The quest event fires only after a projectile is actually created and registered,
            // and only for the five arrow types.
            if (isArrow(projectileType)) {
                EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(origin, "ARROW_FIRE"));
            }
        }
        return newProjectile;
    }

    /**
     * Returns null and adds nothing when target or type is null. caster must be non-null because
     * its scene and position are read. The beam lives for endPauseDur, then its queued remove
     * action runs. Example: start (0,0,100) and target (400,0,60) give direction (400,0,-40), half
     * (200,0,-20), and the beam sits at (200,0,80).
     */
    public static Projectile createBeamProjectile(Entity target, Unit caster, ProjectileType projectileType, long endPauseDur) {
        if (target == null || projectileType == null) {
            return null;
        }
        Projectile projectile = new Projectile(caster.getScene(), caster);
        projectile.setType(projectileType);
        // The actions run in order: the pause first, then the remove.
        projectile.addSimAction(ActionPool.createPauseAction(projectile, endPauseDur));
        projectile.addSimAction(ActionPool.createRemoveAction(projectile));

        // Get a rough estimate of where the projectile starts by acquiring the caster's position, then let adjustLaunchPosition() perfect our estimate.
        projectile.setPosition(caster.getPosition());
        // Order matters: adjustLaunchPosition adds offsets to whatever position the projectile
        // already holds, so the caster's position must be set first.
        adjustLaunchPosition(caster, projectile);

        // Next, determine the target position of the projectile.
        Vector3 tempVec = TempVars.obtainVec3();
        // Uses the default "hit_location_bone" on the target, or ground level if the type targets
        // the ground.
        calculateTargetPosition(target, projectileType, tempVec);

        // The direction is taken from the adjusted start before the projectile is moved, so
        // halving it below gives the midpoint.
        Vector3 directionVec = TempVars.obtainVec3().set(tempVec).sub(projectile.getPosition());
        // Recorded before the midpoint move, so the launch position keeps the beam's start point.
        projectile.setLaunchPosition(projectile.getPosition());
        projectile.setLaunchTarget(tempVec);
        // Yaw is computed while the projectile still sits at its start point, not at the midpoint.
        projectile.setYaw(AIHelper.getAngleBetween(projectile, target));

        // Place the beam halfway between the launch position and the target.
        directionVec.scl(0.5f);
        projectile.setPosition(projectile.getPosition().x + directionVec.x, projectile.getPosition().y + directionVec.y, projectile.getPosition().z + directionVec.z);

        caster.getScene().addProjectile(projectile);

        // Both scratch vectors go back to the TempVars pool here, after their last use in this
        // method.
        TempVars.free(directionVec);
        TempVars.free(tempVec);

        return projectile;
    }

    /**
     * Creates (but does not launch) a projectile with the given entity 'launcher', using 'projectileEffect', projectile type 'projectileType' and target entity 'targetEntity'.
     * 
     * 'createProjectile()' may return null if the given projectile type is 'NONE'.
     * 
     */
    public static Projectile createProjectile(
            Entity launcher,
            Vector3 initialLaunchPosition,
            IProjectileEffect projectileEffect,
            ProjectileType projectileType,
            Entity targetEntity,
            Vector3 targetPosition,
            IDamageProvider damageProvider) {

        // Delegates with cleared set to true, so the projectile is marked clearable.
        return createProjectile(launcher, initialLaunchPosition, projectileEffect, projectileType, targetEntity, targetPosition, damageProvider, true);
    }

    /**
     * Creates (but does not launch) a projectile with the given entity 'launcher', using 'projectileEffect', projectile type 'projectileType' and target entity 'targetEntity'.
     * 
     * 'createProjectile()' may return null if the given projectile type is 'NONE'.
     * 
     */
    public static Projectile createProjectile(
            Entity launcher,
            Vector3 initialLaunchPosition,
            IProjectileEffect projectileEffect,
            ProjectileType projectileType,
            Entity targetEntity,
            Vector3 targetPosition,
            IDamageProvider damageProvider,
            boolean cleared) {

        Projectile projectile = null;
        // For NONE the launcher is never touched and null is returned.
        if (projectileType != ProjectileType.NONE) {
            IScene scene = launcher.getScene();
            // The scene's projectile factory supplies the instance; the cast requires the factory
            // to produce Projectile objects.
            Projectile newProjectile = (Projectile) scene.getProjectileFactory().create(scene);
            newProjectile.setParent(launcher);
            newProjectile.setScale(launcher.getScale());
            newProjectile.setTeam(launcher.getTeam());
            newProjectile.setProjectileEffect(projectileEffect);
            newProjectile.setType(projectileType);
            newProjectile.setParent(launcher);
            newProjectile.setClearable(cleared);

            // The skin stays ItemType.DEFAULT unless the launcher is a Unit, in which case the
            // unit data's skin type is used.
            ItemType skin = ItemType.DEFAULT;
            if (launcher != null && launcher instanceof Unit) {
                skin = ((Unit)launcher).getData().getSkinType();
            }
            newProjectile.setSkin(skin);

            newProjectile.setDamageProvider(damageProvider);

            // If the default launch position was specified, use it. Otherwise use the launcher's current position.
            if (initialLaunchPosition != null) {
                newProjectile.setPosition(initialLaunchPosition);
            } else {
                newProjectile.setPosition(launcher.getPosition());
                // Only the fallback path adjusts the position, so an explicit
                // initialLaunchPosition is used exactly as given, with no bone offset or y nudge.
                adjustLaunchPosition(launcher, newProjectile);
            }

            // Set the launch position to the adjusted launch position
            newProjectile.setLaunchPosition(newProjectile.getPosition());

            // If a desired target position was provided then set it here
            if (targetPosition != null) {
                // An explicit targetPosition takes priority over targetEntity. If both are null,
                // no launch target is set here.
                newProjectile.setLaunchTarget(targetPosition);
            } else if (targetEntity != null) {
                // Otherwise, set the projectile's launch target to the target entity's position (based on
                // 'projectileType').
                Vector3 tempVec = TempVars.obtainVec3();
                // Computes the aim point on the default "hit_location_bone" into a pooled vector,
                // which is freed right after it is handed to setLaunchTarget.
                calculateTargetPosition(targetEntity, projectileType, tempVec);
                newProjectile.setLaunchTarget(tempVec);
                TempVars.free(tempVec);
            }

            projectile = newProjectile;
        }

        return projectile;
    }
    
    /** Calculates the target position of a projectile to hit the given entity */
    public static void calculateTargetPosition(Entity targetEntity, ProjectileType projectileType, Vector3 projectileTarget) {
        // Aims at the "hit_location_bone" of the target's skeleton.
        calculateTargetPosition(targetEntity, projectileType, projectileTarget, "hit_location_bone");
    }

    /** Calculates the target position of a projectile to hit the given entity */
    public static void calculateTargetPosition(Entity targetEntity, ProjectileType projectileType, Vector3 projectileTarget, String targetBone) {
        // Starts at the entity's position. Ground-targeting types then drop to z = 0 and ignore
        // bones. Other types add the bone offset mirrored by the target's facing, with no scale
        // factor and no y nudge, unlike adjustByBone. Example: target at (100,0,0) facing left,
        // bone at (10,50) gives (90,0,50).
        projectileTarget.set(targetEntity.getPosition());
        if (ProjectileStats.getTargetsGround(projectileType)) {
            projectileTarget.z = 0;
        } else {
            // Find the bone specified is present. If it is then set the target position relative to this bone.
            AnimationElement anim = targetEntity.getAnimationElement();
            if (anim != null) {
                // Refreshes the target's skeleton so the bone reflects its current pose.
                anim.updateWorldTransform();
                Bone bone = anim.getSkeleton().findBone(targetBone);
                if (bone != null) {
                    final boolean isLeft = AIHelper.getDirection(targetEntity) == Direction.LEFT;
                    // If the target has no animation or lacks the bone, the target's own position
                    // is the aim point.
                    projectileTarget.x += isLeft ? -bone.getWorldX() : bone.getWorldX();
                    projectileTarget.z += bone.getWorldY();
                }
            }
        }
    }
    
    /** Gets the turn speed at which rotational projectiles calculate their direction and turn to match with their target */
    public static float getTurnSpeed(ProjectileType projectileType) {
        float turnSpeed;
        // BOUNCING_LIGHTNING turns at 2π per time unit; every other type turns at 1.
        switch (projectileType) {
            case BOUNCING_LIGHTNING:
                turnSpeed = (float) Math.PI * 2; // one full circle
                break;
            default:
                turnSpeed = 1f;
                break;
        }
        return turnSpeed;
    }

    /**
     * Updates 'newVelocity' to steer towards 'targetPosition'.
     * 
     * Return true if target has been reached
     */
    public static boolean calculateHomingVelocity(Vector3 position, Vector3 targetPosition, Vector3 newVelocity, float reachedDistance, float movementSpeed, float turnSpeed, float deltaTime) {
        // Reach test: when reachedDistance is exactly 1 it compares with position.dst2, otherwise
        // with position.dst; both are strict "less than", so landing exactly on the distance does
        // not count as reached.
        boolean hasReachedTarget;
        // For reachedDistance 1 both tests give the same answer, since a non-negative distance is
        // below 1 exactly when its square is; the squared form only avoids a square root.
        if (reachedDistance == 1) {
            hasReachedTarget = position.dst2(targetPosition) < reachedDistance;
        } else {
            hasReachedTarget = position.dst(targetPosition) < reachedDistance;
        }
        
        // Desired velocity: the direction from the projectile to the target, scaled to the movement speed.
        Vector3 directionToTarget = TempVars.obtainVec3();
        // If position equals the target, the difference is the zero vector, and libGDX's nor
        // leaves it at zero rather than dividing by zero.
        directionToTarget.set(targetPosition).sub(position);
        directionToTarget.nor();
        directionToTarget.scl(movementSpeed);

        // Steering: desired velocity minus the current velocity
        directionToTarget.sub(newVelocity);

        // Once the target is reached, newVelocity is left exactly as the caller passed it.
        if (!hasReachedTarget) {
            if (turnSpeed > 0) {
                // deltaTime is divided by 1000 before scaling the turn. Example: deltaTime 16,
                // turnSpeed 1 and movementSpeed 10 give a steering step of length 0.016 × 1 × 10 =
                // 0.16.
                float angularDeltaTime = deltaTime / 1000;
                
                // Calculate the velocity direction on a turn
                directionToTarget.nor();
                directionToTarget.scl(angularDeltaTime * turnSpeed * movementSpeed);
                
                newVelocity.add(directionToTarget);
            } else {
                // A turnSpeed of zero or below skips steering and points the velocity straight at
                // the target.
                newVelocity.set(targetPosition).sub(position);
            }
            // Re-normalizing and scaling keeps the speed equal to movementSpeed, so steering
            // changes only the direction. Example: velocity (10,0,0) plus step (0,0.16,0) becomes
            // about (9.9999,0.16,0) at length 10.
            newVelocity.nor();
            newVelocity.scl(movementSpeed);
        }
        // The scratch vector returns to the pool on both the reached and the unreached paths.
        TempVars.free(directionToTarget);
        
        return hasReachedTarget;
    }
}

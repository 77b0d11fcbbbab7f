/*
 * Summons one molak beside the enemy farthest from the caster and plays its attack animation, then
 * removes it. When that animation fires "trigger_effect", every enemy within splash range of the
 * chosen target is blinded. The target and molak fields are shared between activation, where they
 * are set, and the animation listener, which reads them later. Because of that, createMolak must
 * run before createMolakAction.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class DiggerMoleSkill3 extends CastingSkill {

    /**
     * Set by createMolak on each activation; null when no enemy was found, and the later steps
     * skip on null.
     */
    EnvEntity molak;

    private void addBlindBuff() {
        // Uses the target chosen in createMolak. Blinding happens when the animation event fires,
        // so it hits enemies around the target's position at that time.
        if (target != null) {
            Array<Unit> targets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(target.getPosition(), getSplashRange()));
            for (Unit target : targets) {
                if (target != null) {
                    // Each blinded unit gets a new BlindBuff lasting getEffectDuration, with the
                    // caster as the source.
                    target.addBuff(new BlindBuff().initDuration(getEffectDuration()), unit);
                }
            }
            // The target array comes from TempVars and is handed back after use.
            TempVars.free(targets);
        }
    }

    /**
     * If there is no enemy, molak is cleared and no molak action is added.
     */
    private void createMolak() {
        // Chooses the enemy farthest from the caster and stores it in the inherited target field,
        // which addBlindBuff reads later.
        target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.FARTHEST_FROM_SOURCE);
        if (target == null) {
            molak = null;
            return;
        } else {
            float offset = 0;
            AnimationElement element = target.getAnimationElement();
            if (element != null) {
                // The offset is one posed body width of the target. It stays 0 when the target has
                // no animation element, and then the molak spawns at the target's own x.
                offset = element.getPosedBounds().width;
            }
            float targetx = target.getPosition().x;
            // When the target is RIGHT of the caster, a width of 80 and a target x of 500 put the
            // molak at 420. In any other direction the offset is negated, giving 580, so the molak
            // stands on the caster's side of the target.
            if (AIHelper.getDirectionBetween(unit, target) != Direction.RIGHT) {
                offset = -offset;
            }
            molak = new EnvEntity(EnvEntityType.DIGGER_MOLE_SKILL3);
            // Lowered by 0.01 in y, a small shift from the target's own y value.
            molak.setPosition(targetx - offset, target.getPosition().y - 0.01f, target.getPosition().z);
            molak.setTeam(unit.getTeam());
            // Faces along the angle from the caster to the target.
            molak.setYaw(AIHelper.getAngleBetween(unit, target));
            molak.setIsRemovable(true);
            unit.getScene().addEnvEntity(molak);
        }
    }

    private void createMolakAction() {
        if (molak == null) {
            return;
        }
        // The listener is attached to the animate action, so its events drive both the blind
        // effect and the particles. The remove action is queued after it.
        molak.addSimAction(ActionPool.createAnimateAction(molak, "skill3_molak", 1, false).setAdditionalListener(this.createAnimationListener()));
        molak.addSimAction(ActionPool.createRemoveAction(molak));
    }

    protected AnimationStateAdapter createAnimationListener() {
        return new AnimationStateAdapter() {
            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, final Event event) {
                final boolean b = true;
                // The gameplay effect is tied to this animation event rather than to onCast, which
                // is empty.
                if (event.getData().getName().equals("trigger_effect")) {
                    DiggerMoleSkill3.this.addBlindBuff();
                } else if (event.getData().getName().equals("vfx_skill3_03")) {
                    boolean b2 = b;
                    // The particle is flipped only when the molak faces LEFT. Each particle spawns
                    // at a named bone and is skipped if that bone is absent.
                    if (AIHelper.getDirection(DiggerMoleSkill3.this.molak) != Direction.LEFT) {
                        b2 = false;
                    }
                    final Bone bone = AnimationHelper.getBone(DiggerMoleSkill3.this.molak, "pike");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(DiggerMoleSkill3.this.molak, bone, ParticleType.HeroDiggerMole_Skill3_Samuel, b2, -1L));
                    }
                } else if (event.getData().getName().equals("vfx_skill3_05")) {
                    boolean b3 = b;
                    if (AIHelper.getDirection(DiggerMoleSkill3.this.molak) != Direction.LEFT) {
                        b3 = false;
                    }
                    final Bone bone2 = AnimationHelper.getBone(DiggerMoleSkill3.this.molak, "coth31");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(DiggerMoleSkill3.this.molak, bone2, ParticleType.HeroDiggerMole_Skill3_Fall, b3, -1L));
                    }
                }
            }
        };
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    protected boolean onActivate() {
        // Order matters here: createMolakAction returns early when createMolak found no enemy and
        // left molak null.
        this.createMolak();
        this.createMolakAction();
        return super.onActivate();
    }

    @Override
    protected void onCast() {
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
    }
}

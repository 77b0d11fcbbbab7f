/*
 * Spawns three short-lived molak entities stacked vertically around the caster, has each play its
 * attack animation and slide horizontally in the caster's facing direction, and damages enemies
 * they pass. onActivate builds the molaks and their actions, then attaches a damage buff to the
 * first molak only. A tween callback sets the shared pauseEnd flag once the start delay ends. The
 * buff's per-update targeting reads that flag and the shared hitEnemies list, so each enemy is
 * damaged at most once per activation. The on-hit knockback is redirected to push away from that
 * first molak.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IUpdateAwareBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class DiggerMoleSkill2 extends CastingSkill {

    // Vertical offsets of the spawned molaks relative to the caster
    private float[] offsets;
    private int molakNum;
    /**
     * Enemies already damaged during the current activation; cleared in onActivate and checked by
     * canTarget so a unit is not hit twice.
     */
    private Array<Unit> hitEnemies;
    /**
     * Recreated on each activation; index 0 is the molak that carries the damage buff and serves
     * as the knockback source.
     */
    private Array<EnvEntity> molaks;
    /**
     * False until the molaks' start delay has elapsed; while false, canTarget rejects every
     * entity, so nothing is damaged during the pause.
     */
    private boolean pauseEnd;
    private float pauseTime;
    private float moveTime;

    public DiggerMoleSkill2() {
        this.hitEnemies = new Array<Unit>();
        this.molaks = new Array<EnvEntity>();
        this.pauseEnd = false;
        this.pauseTime = 0.5f;
        this.moveTime = 1.5f;
        this.molakNum = 3;
        this.offsets = new float[] { -1.0f, 400.0f, -400.0f };
    }

    /**
     * Only molaks.get(0) receives the buff, so damage is dealt from the first molak alone; the
     * other two are visual.
     */
    private void addMolakBuff() {
        if (this.molaks.get(0) != null) {
            final DiggerMoleSkill2MolakBuff molakBuff = new DiggerMoleSkill2MolakBuff().initSourceSkill((EnvEntity) this.molaks.get(0), this.damageProvider);
            ((EnvEntity) this.molaks.get(0)).addBuff(molakBuff, (Entity) this.molaks.get(0));
        }
    }

    private EnvEntity createMolak(final float n) {
        final EnvEntity envEntity = new EnvEntity(EnvEntityType.DIGGER_MOLE_SKILL2);
        // Same x and z as the caster; only y is shifted by the offset, e.g. 400 puts the molak 400
        // units above the caster's y.
        envEntity.setPosition(this.unit.getPosition().x, this.unit.getPosition().y + n, this.unit.getPosition().z);
        envEntity.setTeam(this.unit.getTeam());
        envEntity.setYaw(this.unit.getYaw());
        envEntity.setIsRemovable(true);
        this.unit.getScene().addEnvEntity(envEntity);
        return envEntity;
    }

    private void createMolakAction(final EnvEntity envEntity, final float n) {
        float n2;
        // The slide target is 4000 units to the right of the caster when the caster faces RIGHT,
        // and 4000 to the left in any other case.
        if (AIHelper.getDirection(this.unit) == Direction.RIGHT) {
            n2 = 4000.0f;
        } else {
            n2 = -4000.0f;
        }
        envEntity.addSimAction(ActionPool.createAnimateAction(envEntity, "skill2_molak", 1, false).setAdditionalListener(this.createAnimationListener(envEntity)));
        // Queued after the animate action, so the molak is removed once its animation run is done.
        envEntity.addSimAction(ActionPool.createRemoveAction(envEntity));
        // Runs alongside the animation: after pauseTime (0.5s) it moves the molak's position
        // linearly to the caster's x ± 4000 over moveTime (1.5s). The target uses the caster's x
        // at the moment this call runs.
        envEntity.addParallelSimAction(ActionPool.createTweenAction(envEntity, Tween.to(envEntity.getPosition(), 1, this.moveTime).target(this.unit.getPosition().x + n2).ease(Linear.INOUT).delay(this.pauseTime)).setUpdateAnimElement(false));
        // A zero-length tween delayed by pauseTime whose callback flips pauseEnd. Every molak
        // schedules one, and all of them fire at the same moment.
        envEntity.addParallelSimAction(ActionPool.createTweenAction(envEntity, Tween.call(new TweenCallback() {
            @Override
            public void onEvent(final int n, final aurelienribon.tweenengine.BaseTween<?> tween) {
                DiggerMoleSkill2.this.pauseEnd = true;
            }
        }).delay(this.pauseTime)).setUpdateAnimElement(false));
    }

    protected AnimationStateAdapter createAnimationListener(final EnvEntity envEntity) {
        return new AnimationStateAdapter() {
            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, final Event event) {
                final boolean b = true;
                // Each named animation event spawns a particle at a named bone. The flip flag is
                // true only when the molak faces LEFT, and nothing spawns if the bone is missing.
                if (event.getData().getName().equals("vfx_skill2_07")) {
                    boolean b2 = b;
                    if (AIHelper.getDirection(envEntity) != Direction.LEFT) {
                        b2 = false;
                    }
                    final Bone bone = AnimationHelper.getBone(envEntity, "pike");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(envEntity, bone, ParticleType.HeroDiggerMole_Skill2_Spear, b2, -1L));
                    }
                } else if (event.getData().getName().equals("vfx_skill2_05")) {
                    boolean b3 = b;
                    if (AIHelper.getDirection(envEntity) != Direction.LEFT) {
                        b3 = false;
                    }
                    final Bone bone2 = AnimationHelper.getBone(envEntity, "foot1-f");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(envEntity, bone2, ParticleType.HeroDiggerMole_Skill2_Root, b3, -1L));
                    }
                }
            }
        };
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected boolean onActivate() {
        // Reset before the new tweens are scheduled, so no enemy is targeted until this
        // activation's pause has passed.
        this.pauseEnd = false;
        this.molaks = new Array<EnvEntity>();
        for (int n = 0; n < this.molakNum; ++n) {
            this.molaks.add(this.createMolak(this.offsets[n]));
            this.createMolakAction((EnvEntity) this.molaks.get(n), 0.5f);
        }
        this.addMolakBuff();
        // Cleared here so enemies hit in a previous activation can be hit again.
        this.hitEnemies.clear();
        return super.onActivate();
    }

    @Override
    protected void onCast() {
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Registered once at initialization, so every hit from this skill's damage provider knocks
        // the target back from the molak.
        this.damageProvider.addOnHitTrigger(new MolakKnockbackOnHit());
    }

    @Override
    public void onRemove() {
        if (this.hitEnemies.size > 0) {
            TempVars.free(this.hitEnemies);
        }
        super.onRemove();
    }

    public class DiggerMoleSkill2MolakBuff implements IUpdateAwareBuff, TargetingHelper.TargetTest
    {
        private EnvEntity molak;
        private SkillDamageProvider skillDamageProvider;

        // Targets enemies not hit yet, once the pause is over, that are in range and not behind the molak
        @Override
        public boolean canTarget(final Entity entity, final Entity entity2) {
            boolean b = false;
            if (!(entity2 instanceof Unit && DiggerMoleSkill2.this.hitEnemies.contains((Unit) entity2, false)) && DiggerMoleSkill2.this.pauseEnd) {
                if (AIHelper.getRange(this.molak, entity2) <= 0.0f) {
                    // The range is measured from the molak. The x difference decides the side: for
                    // a molak facing RIGHT at x=100, a target at x=150 gives -50 and is accepted,
                    // while one at x=60 gives 40 and is rejected.
                    final float n = this.molak.getPosition().x - entity2.getPosition().x;
                    if (AIHelper.getDirection(this.molak) == Direction.RIGHT) {
                        return n <= 0.0f;
                    }
                    return n >= 0.0f;
                }
            }
            return b;
        }

        @Override
        public String getBuffName() {
            return "DiggerMoleSkill2MolakBuff";
        }

        public Entity getEntity() {
            return this.molak;
        }

        public DiggerMoleSkill2MolakBuff initSourceSkill(final EnvEntity molak, final SkillDamageProvider skillDamageProvider) {
            this.molak = molak;
            this.skillDamageProvider = skillDamageProvider;
            return this;
        }

        @Override
        public void update(final Entity entity, final long n) {
            // Uses this buff as the target test, so only enemies that pass canTarget at this
            // moment are returned.
            final Array allEnemyTargets = TargetingHelper.getAllEnemyTargets(DiggerMoleSkill2.this.unit, this);
            if (!allEnemyTargets.isEmpty()) {
                CombatHelper.doDamageToTarget(DiggerMoleSkill2.this.unit, this.skillDamageProvider, allEnemyTargets);
                // Recording the hit units makes canTarget exclude them on later updates, so each
                // enemy takes this damage once per activation.
                DiggerMoleSkill2.this.hitEnemies.addAll(allEnemyTargets);
            }
            // The target array is borrowed from TempVars and is returned whether or not it was
            // empty.
            TempVars.free(allEnemyTargets);
        }
    }

    class MolakKnockbackOnHit extends KnockbackOnHit
    {
        public MolakKnockbackOnHit() {
            // Passes the skill's getY value to the base knockback.
            super(DiggerMoleSkill2.this.getY());
        }

        @Override
        public void trigger(final Entity entity, final Entity entity2, final DamageSource damageSource) {
            if (DiggerMoleSkill2.this.molaks.get(0) != null) {
                // Replaces the source entity with the first molak, so the knockback is computed
                // from the molak rather than the original source.
                super.trigger((Entity) DiggerMoleSkill2.this.molaks.get(0), entity2, damageSource);
            }
        }
    }
}

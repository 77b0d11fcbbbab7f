/*
 * Random-outcome casting skill that throws one of five projectiles: a boomerang, a coin, a
 * photobomb, a tear jar or a grenade. An onCast pass with triggerCount 0 only fixes typeIndex,
 * either from the scene's random generator or from overrideOutcome. The Spine listener registered
 * in onActivate reads that same index to spawn the matching particle at bone10 when the vfx_skill1
 * event fires. A later onCast pass rebuilds the shared damageProvider's sub-type and on-hit
 * triggers for that index, picks the furthest enemy and launches. The boomerang follows a tweened
 * out-and-back path and deals damage by proximity, while the others fly a directed attack with
 * splash; onComplete unregisters the listener.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenPaths;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.ICopyableBuff;
import com.prirevik.rpg.game.buff.SilenceBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.data.display.VFXUtil;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.IScene;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.AudioOnHit;
import com.prirevik.rpg.simulation.BaseOnHit;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.EmptyProjectileEffect;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.ParticleOnHit;
import com.prirevik.rpg.simulation.ProjectileAction;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.IRandomSkill;
import com.prirevik.rpg.util.TempVars;

import java.util.Iterator;

public class StowawaySkill1 extends CastingSkill implements IRandomSkill {

    /**
     * Enemies the current boomerang throw has already damaged, on the way out or back; cleared at
     * each boomerang launch, so a unit is damaged at most once per throw.
     */
    private Array<Entity> hitEnemies = new Array<>();

    /**
     * Outcome forced by overrideOutcome; any negative value, including the initial -1, makes
     * onCast roll randomly instead.
     */
    private int overrideRandom = -1;

    /**
     * Built in onInitialize and used only for the boomerang; it deals damage itself on each step
     * instead of on impact.
     */
    private EmptyProjectileEffect boomerangEffect;

    /**
     * Splash-radius effect used by every projectile type except the boomerang.
     */
    private BaseProjectileEffect projectileEffect;

    /**
     * Non-null only between activation and onComplete, so it also serves as the flag that stops
     * onActivate from registering a second copy.
     */
    private AnimationState.AnimationStateListener animListener;

    /**
     * Array order defines the outcome indices: 0 boomerang, 1 coin, 2 photobomb, 3 tear jar, 4
     * grenade, which matches the kind numbers used in onCast.
     */
    private ParticleType[] particleTypes;

    /**
     * Set on the first onCast pass and read later by both the animation listener and the launching
     * pass, so the visual and the projectile use the same outcome.
     */
    private int typeIndex;

    public StowawaySkill1() {
        ParticleType boomerang = ParticleType.HeroStowaway_skill1_boomerang_proj;
        ParticleType coin = ParticleType.HeroStowaway_skill1_coin_proj;
        ParticleType photobomb = ParticleType.HeroStowaway_skill1_photobomb_proj;
        ParticleType tearJar = ParticleType.HeroStowaway_skill1_tearJar_proj;
        this.particleTypes = new ParticleType[]{boomerang, coin, photobomb, tearJar, ParticleType.HeroStowaway_skill1_grenade_proj};
    }

    private AnimationState.AnimationStateAdapter createAnimationListener() {
        return new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, Event event) {
                ParticleType particleType;
                // Only the vfx_skill1 event spawns the particle; any other event on the track is
                // ignored.
                if (event.getData().getName().equals("vfx_skill1")) {
                    boolean isFaceLeft = AIHelper.getDirection(StowawaySkill1.this.unit) == Direction.LEFT;
                    Bone bone = AnimationHelper.getBone(StowawaySkill1.this.unit, "bone10");
                    // A missing bone, or an index at or past the array length (an overridden
                    // outcome of 5 or more), skips the spawn.
                    if (bone != null && StowawaySkill1.this.typeIndex < StowawaySkill1.this.particleTypes.length && (particleType = StowawaySkill1.this.particleTypes[StowawaySkill1.this.typeIndex]) != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(StowawaySkill1.this.unit, bone, particleType, isFaceLeft, 400L));
                    }
                }
            }
        };
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    public int getNumberOfOutcomes() {
        // Equals the length of particleTypes, so each outcome from 0 to 4 maps to one type.
        return 5;
    }

    @Override
    protected boolean onActivate() {
        // The listener is created once per activation cycle, and onComplete detaches and nulls it
        // so the next activation attaches a fresh one. If the unit has no animation element, the
        // listener is stored but never attached.
        if (this.animListener == null) {
            this.animListener = createAnimationListener();
            AnimationElement animationElement = this.unit.getAnimationElement();
            if (animationElement != null) {
                animationElement.getAnimState().addListener(this.animListener);
            }
        }
        return super.onActivate();
    }

    @Override
    protected void onCast() {
        int projectileKind;
        // A pass with triggerCount 0 only chooses the outcome and returns; the projectile is
        // launched on a later trigger.
        if (this.triggerCount == 0) {
            if (this.overrideRandom < 0) {
                // nextInt(5) yields 0 to 4, so each of the five types has equal weight.
                this.typeIndex = this.unit.getScene().getRnd().nextInt(this.particleTypes.length);
                return;
            } else {
                this.typeIndex = this.overrideRandom;
                return;
            }
        }
        // damageProvider is reused across casts, so its sub-type and triggers are reset first;
        // otherwise knockback, blind and similar triggers from earlier throws would pile up.
        this.damageProvider.setDamageSourceSubType(DamageSource.DamageSubType.NONE);
        this.damageProvider.clearOnHitTriggers();
        if (this.typeIndex < this.particleTypes.length) {
            String name = this.particleTypes[this.typeIndex].getName();
            // Maps the chosen type back to a kind by its particle name. Given the array order, the
            // kind equals typeIndex; an unmatched name gives -1, which adds no triggers and leaves
            // the sub-type at NONE.
            switch (name) {
                case "HeroStowaway_skill1_grenade_proj":
                    projectileKind = 4;
                    break;
                case "HeroStowaway_skill1_photobomb_proj":
                    projectileKind = 2;
                    break;
                case "HeroStowaway_skill1_tearJar_proj":
                    projectileKind = 3;
                    break;
                case "HeroStowaway_skill1_boomerang_proj":
                    projectileKind = 0;
                    break;
                case "HeroStowaway_skill1_coin_proj":
                    projectileKind = 1;
                    break;
                default:
                    projectileKind = -1;
                    break;
            }
            switch (projectileKind) {
                // Boomerang: slashing damage, knockback over the misc range, an impact particle
                // and a sound.
                case 0:
                    this.damageProvider.setDamageSourceSubType(DamageSource.DamageSubType.SLASHING);
                    this.damageProvider.addOnHitTrigger(new KnockbackOnHit(getMiscRange()));
                    this.damageProvider.addOnHitTrigger(new ParticleOnHit(ParticleType.HeroStowaway_skill1_boomerangImpact, VFXUtil.HIT_LOCATION.HIT_POS, 500L));
                    this.damageProvider.addOnHitTrigger(new AudioOnHit(Sounds.hero_stowaway_skill1_boomerang));
                    break;
                // Coin: bashing damage with a particle and a sound, and no status effect.
                case 1:
                    this.damageProvider.setDamageSourceSubType(DamageSource.DamageSubType.BASHING);
                    this.damageProvider.addOnHitTrigger(new ParticleOnHit(ParticleType.HeroStowaway_skill1_coinImpact, VFXUtil.HIT_LOCATION.HIT_POS, 500L));
                    this.damageProvider.addOnHitTrigger(new AudioOnHit(Sounds.hero_stowaway_skill1_pennies));
                    break;
                // Photobomb, tear jar and grenade keep sub-type NONE and instead blind, silence or
                // stun every enemy for the effect duration on the first hit.
                case 2:
                    this.damageProvider.addOnHitTrigger(new BuffAllOnHit(new BlindBuff().initDuration(getEffectDuration())));
                    this.damageProvider.addOnHitTrigger(new ParticleOnHit(ParticleType.HeroStowaway_skill1_photobombImpact, VFXUtil.HIT_LOCATION.HIT_POS, 500L));
                    this.damageProvider.addOnHitTrigger(new AudioOnHit(Sounds.hero_stowaway_skill1_bomb));
                    break;
                case 3:
                    this.damageProvider.addOnHitTrigger(new BuffAllOnHit(new SilenceBuff().initDuration(getEffectDuration())));
                    this.damageProvider.addOnHitTrigger(new ParticleOnHit(ParticleType.HeroStowaway_skill1_tearJarImpact, VFXUtil.HIT_LOCATION.HIT_POS, 500L));
                    this.damageProvider.addOnHitTrigger(new AudioOnHit(Sounds.hero_stowaway_skill1_tears));
                    break;
                case 4:
                    this.damageProvider.addOnHitTrigger(new BuffAllOnHit(new SimpleStunBuff().initDuration(getEffectDuration())));
                    this.damageProvider.addOnHitTrigger(new ParticleOnHit(ParticleType.HeroStowaway_skill1_grenadeImpact, VFXUtil.HIT_LOCATION.HIT_POS, 500L));
                    this.damageProvider.addOnHitTrigger(new AudioOnHit(Sounds.hero_stowaway_skill1_grenade));
                    break;
            }
        }
        // Tries the furthest enemy with the false flag, then retries with true. If both return
        // null, no projectile is launched, though the triggers above stay configured.
        this.target = AIHelper.getFurthestEnemy(this.unit, false);
        if (this.target == null) {
            this.target = AIHelper.getFurthestEnemy(this.unit, true);
        }
        if (this.target != null) {
            ParticleType type = this.typeIndex < this.particleTypes.length ? this.particleTypes[this.typeIndex] : null;
            IScene scene = this.unit.getScene();
            Projectile projectile;
            // Only the boomerang uses boomerangEffect and a tweened path; hitEnemies is cleared
            // here so the new throw can damage every enemy again.
            if (type == ParticleType.HeroStowaway_skill1_boomerang_proj) {
                projectile = ProjectileHelper.createProjectile(this.unit, null, this.boomerangEffect, getProjectileType(), this.target, null, this.damageProvider);
                this.hitEnemies.clear();
                Vector3 originVector = TempVars.obtainVec3();
                Vector2 arcTrajectoryVector = TempVars.obtainVec2();
                Vector3 targetLoc = TempVars.obtainVec3();
                // Both ends are resolved with the projectile type's aim point; the x and z of
                // these vectors drive the tween's two coordinates.
                ProjectileHelper.calculateTargetPosition(this.unit, getProjectileType(), originVector);
                ProjectileHelper.calculateTargetPosition(this.target, getProjectileType(), targetLoc);
                float tx = targetLoc.x;
                // The turning point is 250 beyond the target in the facing direction. For example,
                // a target at x 1000 gives a turn at 1250 facing right, or 750 facing left.
                targetLoc.x = tx + (AIHelper.getDirection(this.unit) == Direction.RIGHT ? 250 : -250);
                // The peak x is two thirds of the origin-to-turn distance plus the origin
                // x, and 300 above the target; origin 0 and turn 1250 facing right give x about
                // 833.
                arcTrajectoryVector.set((targetLoc.x - originVector.x) * 0.6666667f + originVector.x, targetLoc.z + 300.0f);
                // The boomerang arcs up, passes beyond the target, swings back low and returns to where it was thrown from.
                projectile.addSimAction(ActionPool.createTweenAction(projectile, Tween.to(projectile.getPosition(), 5, 0.75f).waypoint(arcTrajectoryVector.x, arcTrajectoryVector.y).waypoint(targetLoc.x, targetLoc.z).waypoint(arcTrajectoryVector.x, arcTrajectoryVector.y - 450.0f).target(originVector.x, originVector.z).ease(TweenEquations.easeNone).path(TweenPaths.linear)));
                // Tween waypoints take plain floats, so the pooled vectors can go back to TempVars
                // as soon as the tween is built.
                TempVars.free(originVector);
                TempVars.free(arcTrajectoryVector);
                TempVars.free(targetLoc);
            } else {
                // Every other type flies straight toward the projectile's launch target and relies
                // on projectileEffect's splash radius.
                projectile = ProjectileHelper.createProjectile(this.unit, null, this.projectileEffect, getProjectileType(), this.target, null, this.damageProvider);
                projectile.addSimAction(ProjectileAction.makeDirectedAttack(projectile, this.target, projectile.getLaunchTarget()));
            }
            projectile.setCustomParticle(type);
            // The removal action is added after the flight action.
            projectile.addSimAction(ActionPool.createRemoveAction(projectile));
            scene.addProjectile(projectile);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Detaches the listener added in onActivate; nulling it lets the next activation attach a
        // fresh one.
        if (this.animListener != null) {
            AnimationElement animationElement = this.unit.getAnimationElement();
            if (animationElement != null) {
                animationElement.getAnimState().removeListener(this.animListener);
            }
            this.animListener = null;
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        this.projectileEffect = new BaseProjectileEffect(this.unit);
        // The splash range applies only to non-boomerang projectiles.
        this.projectileEffect.setSplashRadius(getSplashRange());
        this.boomerangEffect = new EmptyProjectileEffect(this.unit) {
            // Damages each enemy within 250 horizontal units of the boomerang, at most once per throw.
            @Override
            public void doStepEffect(Projectile proj, float delta, float damageMulti) {
                // A pooled target list, handed back through freeTargets once the loop ends.
                Array targets = TargetingHelper.getEnemyTargets(StowawaySkill1.this.unit);
                Iterator it = targets.iterator();
                while (it.hasNext()) {
                    Unit unit = (Unit) it.next();
                    // Only horizontal distance counts, so a projectile at x 600 reaches any enemy
                    // from 350 to 850 that it has not already hit this throw.
                    if (unit != null && !StowawaySkill1.this.hitEnemies.contains(unit, false) && !(Math.abs(proj.getPosition().x - unit.getPosition().x) > 250.0f)) {
                        CombatHelper.doDamageToTarget(StowawaySkill1.this.unit, proj.getDamageProvider(), unit);
                        StowawaySkill1.this.hitEnemies.add(unit);
                    }
                }
                TargetingHelper.freeTargets(targets);
            }
        };
    }

    @Override
    public void overrideOutcome(int outcome) {
        // Values 0 to 4 force the boomerang, coin, photobomb, tear jar or grenade on later casts;
        // a negative value restores the random choice.
        this.overrideRandom = outcome;
    }

    // On the first hit, gives a copy of the buff to every enemy.
    class BuffAllOnHit extends BaseOnHit {

        /**
         * The template itself is never added; each enemy gets its own copy from
         * BuffHelper.makeCopy.
         */
        protected ICopyableBuff buffTemplate;

        /**
         * A new instance is built for each cast, so this flag limits the mass buff to that cast's
         * first hit, even when a splash hits several units.
         */
        boolean hasBeenActivated = false;

        public BuffAllOnHit(IBuff iBuff) {
            if (iBuff instanceof ICopyableBuff) {
                this.buffTemplate = (ICopyableBuff) iBuff;
                return;
            }
            // Non-copyable buffs are rejected because every enemy needs its own instance.
            throw new IllegalArgumentException("buffTemplate must be an ICopyableBuff");
        }

        @Override
        public void trigger(Entity e, Entity t, DamageSource s) {
            if (!this.hasBeenActivated) {
                // Targets are gathered from the stowaway's side, not around the hit entity, so
                // enemies far from the impact are affected too.
                Array allEnemyTargets = TargetingHelper.getAllEnemyTargets(StowawaySkill1.this.unit);
                Iterator it = allEnemyTargets.iterator();
                while (it.hasNext()) {
                    Entity enemy = (Entity) it.next();
                    ICopyableBuff buffInstance = BuffHelper.makeCopy(this.buffTemplate);
                    // A null copy skips that enemy without stopping the loop.
                    if (buffInstance != null) {
                        enemy.addBuff(buffInstance, e);
                    }
                }
                TargetingHelper.freeTargets(allEnemyTargets);
                // Set after the loop, so later hits in the same cast add no further copies.
                this.hasBeenActivated = true;
            }
        }
    }
}

/*
 * Possesses an enemy. The cast launches a projectile at a chosen enemy and marks it with a short
 * pre-possession buff; on hit, the projectile's effect puts a possession buff on the unit hit and
 * a max-HP bonus on the caster. The possessed field links these steps: it blocks new activations
 * while set, lets cancel and death release the target, and is cleared when the possession buff is
 * removed. The possession buff tints the target and keeps its recorded active skill on auto cast.
 * It kills the target when its enemies are defeated and, on removal, restores colour and auto cast
 * and takes back the caster's bonus.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.HeadCrabDebuff;
import com.prirevik.rpg.game.buff.IAddAwareBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.ICharmImmunityBuff;
import com.prirevik.rpg.game.buff.IDeathAwareBuff;
import com.prirevik.rpg.game.buff.IIgnoreSpecialDeathBuff;
import com.prirevik.rpg.game.buff.IPartiallyDefeatedBuff;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.buff.ISwitchTeamBuff;
import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.IUpdateAwareBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffTargetTest;
import com.prirevik.rpg.simulation.BuffsTargetTest;
import com.prirevik.rpg.simulation.EmptyProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.SummonTargetTest;
import com.prirevik.rpg.simulation.TagTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.simulation.targettests.StatTargetReducer;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CoreAttackScreen;

public class SpectralDragonSkill1 extends CastingSkill {
    /**
     * Checked as a set by BuffsTargetTest.doesNotHaveAnyBuffs in onCast and on a redirected hit,
     * so a unit carrying any one of these classes is skipped.
     */
    private static final Array<Class> NOT_POSSESSABLE = Array.<Class>with(ICharmImmunityBuff.class, SpiderQueenSkill1.SpiderQueenCocoon.class);
    private Projectile projectile;
    private Unit possessed;
    private EmptyProjectileEffect projectileEffect;
    private Unit targetToPossess;

    @Override
    public boolean canActivate() {
        // Target for the activation check. Here the test excludes charm-immune units, while onCast
        // also excludes cocooned units.
        target = TargetingHelper.getSingleEnemyTarget(unit, StatTargetReducer.highest(StatType.INTELLECT), SummonTargetTest.isNotSummon(),  TagTest.create(HeroTag.UNSTABLE, false), BuffTargetTest.doesNotHaveBuff(ICharmImmunityBuff.class), BuffTargetTest.doesNotHaveBuff(HeadCrabDebuff.class)); 
        // Besides returning the result, the check leaves the chosen enemy in the inherited target
        // field; a possession still tracked in possessed blocks reactivation.
        return super.canActivate() && (possessed == null) && (target != null);
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        // Removes the projectile still in flight from the scene and clears the field, so a
        // repeated cancel skips this step.
        if (projectile != null) {
            unit.getScene().removeProjectile(projectile);
            projectile = null;
        }
        if (possessed != null) {
            // Removing the possession buff runs its onRemove, which also takes back the caster's
            // max-HP bonus and sets possessed to null.
            possessed.removeBuffs(SpectralDragonPosession.class);
        }        
    }

    @Override
    protected void onCast() {
        // Find the target.  Prefer the highest intellect enemy, else fall back to the closest one
        targetToPossess = TargetingHelper.getSingleEnemyTarget(unit, StatTargetReducer.highest(StatType.INTELLECT), 
                   SummonTargetTest.isNotSummon(), TagTest.create(HeroTag.UNSTABLE, false), BuffsTargetTest.doesNotHaveAnyBuffs(NOT_POSSESSABLE), BuffTargetTest.doesNotHaveBuff(HeadCrabDebuff.class)); 
        if (targetToPossess == null) {
            targetToPossess = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_TO_SOURCE, 
                    SummonTargetTest.isNotSummon(), TagTest.create(HeroTag.UNSTABLE, false), BuffsTargetTest.doesNotHaveAnyBuffs(NOT_POSSESSABLE), BuffTargetTest.doesNotHaveBuff(HeadCrabDebuff.class)); 
        }
        
        if (targetToPossess != null) {
          // The hit is resolved by projectileEffect, which onInitialize builds, so onInitialize
          // must have run before the first cast.
          projectile = ProjectileHelper.launchProjectile(unit, null, projectileEffect, getProjectileType(), targetToPossess, null, damageProvider);
          // The pre-possession buff lasts 2500 and is separate from the possession itself, which
          // only starts when the projectile hits.
          targetToPossess.addBuff(new SpectralDragonPrePossessionBuff().initDuration(2500), unit);
        }
    }

    @Override
    public void onDeath() {
        super.onDeath();
        // Reuses onCancel so that a dying caster drops its projectile and frees the possessed
        // unit.
        onCancel();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        
        targetToPossess = null;
        // The anonymous effect writes this skill's own fields, so every projectile using it,
        // redirected ones included, updates the same possessed and targetToPossess.
        projectileEffect = new EmptyProjectileEffect(unit) {
            @Override
            public void doActionEffect(Projectile projectile, Unit intendedTarget, Vector3 hitLocation) {
                // If the projectile hits a cocooned target and another target is available, a new projectile is launched at it.
                // Otherwise we possess, unless the current skill target is shielded.

                // Handle the cocoon check.
                boolean continueWithPossess = true;
                // The cocoon counts only through NOT_POSSESSABLE, so a unit cocooned after launch
                // can still be hit; the new query skips it along with any other cocooned unit.
                if (intendedTarget.hasBuff(SpiderQueenSkill1.SpiderQueenCocoon.class)) {
                    // Find someone else
                    targetToPossess = TargetingHelper.getSingleEnemyTarget(SpectralDragonSkill1.this.unit, StatTargetReducer.highest(StatType.INTELLECT), 
                            SummonTargetTest.isNotSummon(), TagTest.create(HeroTag.UNSTABLE, false), BuffsTargetTest.doesNotHaveAnyBuffs(NOT_POSSESSABLE), BuffTargetTest.doesNotHaveBuff(HeadCrabDebuff.class)); 
                    
                    // There is someone else we can get
                    if (targetToPossess != null) {
                        // The redirected projectile carries this same effect, so its hit runs
                        // these checks again, and the current hit ends without possessing.
                        continueWithPossess = false;
                        ProjectileHelper.launchProjectile(SpectralDragonSkill1.this.unit, null, projectileEffect, SpectralDragonSkill1.this.getProjectileType(), targetToPossess, null, SpectralDragonSkill1.this.damageProvider);
                        targetToPossess.addBuff(new SpectralDragonPrePossessionBuff().initDuration(2500), SpectralDragonSkill1.this.unit);
                    }
                }
                
                // The shield checks apply to the unit hit by the projectile.
                if (continueWithPossess && !intendedTarget.hasBuff(DeepDragonSkill1.DeepDragonShield.class)
                        && !intendedTarget.hasBuff(StowawaySkill4.StowawayChargeEnergy.class)) {
                    // The tracked unit is the one that receives the buff.
                    possessed = intendedTarget;
                    // add possessed buff
                    SpectralDragonPosession buff = new SpectralDragonPosession();
                    // Reached only when no redirect happened and the hit unit has neither shield
                    // buff; linking the skill lets onRemove check that the caster's hero is still
                    // alive before killing the released unit.
                    buff.connectSourceSkill(SpectralDragonSkill1.this);
                    intendedTarget.addBuff(buff, SpectralDragonSkill1.this.unit);

                    // add extra health buff to the caster, removed again when the possession ends
                    ObjectMap<StatType, Float> statmods = new ObjectMap<>();
                    // The amount is the skill's X value; duration -1 leaves its end to the
                    // removeBuffs call in the possession buff's onRemove.
                    statmods.put(StatType.MAX_HP, SpectralDragonSkill1.this.getX());

                    SpectralDragonPosessionPositiveBuff buff2 = new SpectralDragonPosessionPositiveBuff();
                    buff2.initDuration(-1);
                    buff2.initStatModification(statmods);
                    SpectralDragonSkill1.this.unit.addBuff(buff2, SpectralDragonSkill1.this.unit);

                    //Spawn the particle at the proper spot.
                    Bone bone = AnimationHelper.getBone(intendedTarget, "hit_location_bone");
                    if (bone != null) {
                        // A shielded caster drops the reference to the possessed unit
                        if (SpectralDragonSkill1.this.unit.hasBuff(DeepDragonSkill1.DeepDragonShield.class)
                            || SpectralDragonSkill1.this.unit.hasBuff(StowawaySkill4.StowawayChargeEnergy.class)) {
                            // Reached only when the hit bone exists; with possessed null the buff
                            // stays on the target, but canActivate no longer blocks on it and
                            // onCancel no longer removes it.
                            possessed = null;
                        }
                        // Hit visual
                        ParticleType particleType = ParticleType.HeroSpectralDragon_skill3_hit;
                        // The red dragon skin swaps in its own hit particle, and every other skin
                        // uses the default one.
                        if (SpectralDragonSkill1.this.unit.getData().getSkinType() == ItemType.SKIN_SPECTRAL_DRAGON_REDDRAGON) {
                            particleType = ParticleType.HeroSpectralDragon_skin_spectral_dragon_reddragon_skill3_hit;
                        }
                        boolean defenderIsOnLeft = (AIHelper.getDirection(intendedTarget) == Direction.LEFT);
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(intendedTarget, bone, particleType, defenderIsOnLeft));
                    }                   
                }
            }
        };
    }

    /**
     * Being an inner class, it reads and clears the outer skill's unit and possessed fields; each
     * successful hit creates a new instance.
     */
    public class SpectralDragonPosession implements IAddAwareBuff, IDeathAwareBuff, IPartiallyDefeatedBuff, IRemoveAwareBuff, ISkillAwareBuff, ISwitchTeamBuff, IUpdateAwareBuff, IVoidableBuff, IUnclearableBuff {
        private CombatSkill skill;
        /**
         * Active combat skill of the possessed unit, recorded only when the caster's team is 2;
         * while it is set, update forces its auto cast on and onRemove puts it back to the
         * screen's setting.
         */
        private CombatSkill activeSkill;

        @Override
        public void connectSourceSkill(CombatSkill cs) {
            skill = cs;
        }

        @Override
        public String getBuffName() {
            return "SpectralDragonPosession";
        }

        @Override
        public void onAdd(Entity source) {
            // Visual cue that the target is possessed
            AnimationElement ae = source.getAnimationElement();
            if (ae != null) {
                // Tints the possessed unit's skeleton pale blue; onRemove tweens it or sets it
                // back to white.
                ae.getSkeleton().setColor(new Color(0.80f, 0.80f, 1.0f, 1));
            }
            
            //if we are hitting a player enemy, we need to disable their auto cast attack
            if (source instanceof Unit && SpectralDragonSkill1.this.unit.getTeam() == 2) {
                activeSkill = ((Unit)source).getActiveCombatSkill();
            }
        }

        @Override
        public void onDeath(Entity source, boolean partiallyDefeated) {
           // Dying while possessed removes the buff, so onRemove restores colour and auto cast and
           // frees the caster's bonus.
           source.removeBuffs(SpectralDragonPosession.class);
        }

        @Override
        public void onRemove(Entity source) {
            //Visual cue that the target is unpossessed again
            AnimationElement ae = source.getAnimationElement();
            if (ae != null && ae.getSkeleton() != null) {
                // A living unit fades back to white over 0.15 through a parallel tween, while a
                // dead one is set to white at once.
                if (source.getHP() > 0) {
                    source.addParallelSimAction(ActionPool.createTweenAction(source, Tween.to(ae.getSkeleton().getColor(), 5, 0.15f).target(1, 1, 1)), false);
                } else {
                    ae.getSkeleton().setColor(new Color(1.0f, 1.0f, 1.0f, 1f));
                }
            }
            
            //A possessed unit marked with the death buff dies once it is released
            if (skill != null && skill.getHero().getHP() > 0 && source.getHP() > 0 && source.hasBuff(SpectralDragonDeathBuff.class) ) {
                source.onDeath();
            }
            
            if (activeSkill != null) {
                BaseScreen screen = RPG.app.getScreenManager().getScreen();
                // Auto cast is restored to the auto-attack setting only on a CoreAttackScreen; on
                // any other screen it keeps the value that update forced.
                if (screen instanceof CoreAttackScreen) {
                    CoreAttackScreen atkScreen = (CoreAttackScreen)screen;
                    boolean isAutoAttack = atkScreen.isAutoAttack();
                    activeSkill.setAutoCast(isAutoAttack);
                }
            }
            
            SpectralDragonSkill1.this.unit.removeBuffs(SpectralDragonPosessionPositiveBuff.class);
            possessed = null;
        }

        @Override
        public void update(Entity source, long delta) {
            // When the possessed unit's enemies are defeated, it is marked with the death buff
            // first, then killed, then released, so onRemove sees the marker.
            if (CombatHelper.enemiesDefeated(source)) {
                source.addBuff(new SpectralDragonDeathBuff(), SpectralDragonSkill1.this.unit);
                CombatHelper.killEntity(source);
                source.removeBuffs(SpectralDragonPosession.class);
            }
            
            if (activeSkill != null) {
                // Runs on every update, overriding any change to auto cast for as long as the
                // possession lasts.
                activeSkill.setAutoCast(true);
            }
        }
    }

    /**
     * Marker added just before the kill in update; onRemove tests for it, and it carries the
     * IIgnoreSpecialDeathBuff interface.
     */
    public class SpectralDragonDeathBuff implements IBuff, IIgnoreSpecialDeathBuff {
        @Override
        public String getBuffName() {
            return "SpectralDragonDeathBuff";
        }
    }

    /**
     * Carries the caster's MAX_HP bonus; each possession adds one, and onRemove removes them by
     * class.
     */
    public class SpectralDragonPosessionPositiveBuff extends StatAdditionBuff {
        @Override
        public String getBuffName() {
            return "SpectralDragonPosessionPositiveBuff";
        }
    }

    /**
     * Added with a 2500 duration each time a projectile is launched at a unit, redirects included.
     */
    public class SpectralDragonPrePossessionBuff extends SimpleDurationBuff {
        @Override
        public String getBuffName() {
            return "SpectralDragonPrePossessionBuff";
        }
    }
}

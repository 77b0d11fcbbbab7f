/*
 * Runs the Spider Queen's grab skill, which picks an enemy carrying the TASTY hero tag, leaps
 * toward it through a chain of animations, and on each animation trigger event advances a
 * four-step sequence that ends by wrapping the target in a SpiderQueenCocoon stun. The two string
 * entities are fields that are swapped between triggers and removed on death, at stage end, when
 * the skill is removed, or once the primary animation no longer belongs to skill1. While a cocoon
 * exists, its buff puts SpiderQueenExistCocoonBuff on the queen, which blocks this skill and
 * enables SpiderQueenSkill2. The cocoon is ticked from this skill's update, not on its own.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.buff.CastingFreeze;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDeathAwareBuff;
import com.prirevik.rpg.game.buff.IDebuffImmune;
import com.prirevik.rpg.game.buff.IOtherBuffAddAwareBuff;
import com.prirevik.rpg.game.buff.ISourceAwareBuff;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.buff.SadisticDancerAvatarBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.BuffTargetTest;
import com.prirevik.rpg.simulation.HeroTagTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.AnimationSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class SpiderQueenSkill1 extends AnimationSkill {

    /**
     * Only one instance of each string is kept: every trigger that creates a string first removes
     * the one it replaces, so repeated casts do not leave strings behind.
     */
    private EnvEntity spider_string1;
    private EnvEntity spider_string2;
    /**
     * Set in onPostInitialize and null when the unit has no SPIDER_QUEEN_3 skill; skill3Heal is
     * then left unset, and the cocoon's onDeath uses both only when skill3 is non-null.
     */
    private CombatSkill skill3;
    private SkillDamageProvider skill3Heal;

    @Override
    protected void addActivationActions() {
        // Where the queen lands depends on how far away the target is and the direction AIHelper
        // reports for it. For example, a target at x 200, a range of 150 and Direction.RIGHT give
        // 200 + 1 * 150 = 350, while LEFT gives 50.
        float range = AIHelper.getRange(unit, target);
        float targZ = target.getPosition().x;
        float dir = AIHelper.getDirection(target) == Direction.RIGHT ? 1 : -1;
        AIHelper.faceEntity(unit, target);
        // The actions run in the order they are queued: the spray and start animations, a 0.5
        // tween of the unit's position to the landing value, then the end animation.
        addAction(ActionPool.createAnimateAction(unit, "skill1_spray", 1, false));
        addAction(ActionPool.createAnimateAction(unit, "skill1_start", 1, false));
        addAction(ActionPool.createTweenAction(unit, Tween.to(unit.getPosition(), 1, 0.5f).target(targZ + dir * range)));
        addAction(ActionPool.createAnimateAction(unit, "skill1_end", 1, false));
    }

    @Override
    public boolean canActivate() {
        // The skill cannot be used while the unit carries the Kraken King active buff.
        if (unit.hasBuff(KrakenKingSkill1.KrakenKingActiveBuff.class)) {
            return false;
        }
        // Only the number of candidates is needed, so the size is read before the pooled list is
        // handed back through freeTargets. Candidates are tasty enemies that are not
        // debuff-immune, not pre-possessed by the Spectral Dragon, and not already cocooned.
        Array<Unit> tastyTargets = TargetingHelper.getAllEnemyTargets(unit, HeroTagTargetTest.create(HeroTag.TASTY),
                BuffTargetTest.doesNotHaveBuff(IDebuffImmune.class),
                BuffTargetTest.doesNotHaveBuff(SpectralDragonSkill1.SpectralDragonPrePossessionBuff.class),
                BuffTargetTest.doesNotHaveBuff(SpiderQueenCocoon.class));
        int targetCount = tastyTargets.size;

        TargetingHelper.freeTargets(tastyTargets);
        // The check also requires that no cocoon of this queen is still active and that at least
        // one candidate exists.
        return super.canActivate() && !unit.hasBuff(SpiderQueenExistCocoonBuff.class) && targetCount > 0;
    }

    /**
     * Clears target first, so when there is no candidate the method returns null and leaves the
     * field null. Otherwise it picks uniformly with the scene's random source. It applies the same
     * filters as canActivate.
     */
    public Unit getRandomEnemy() {
        target = null;
        Array<Unit> tastyTargets = TargetingHelper.getAllEnemyTargets(unit, HeroTagTargetTest.create(HeroTag.TASTY),
                BuffTargetTest.doesNotHaveBuff(IDebuffImmune.class),
                BuffTargetTest.doesNotHaveBuff(SpectralDragonSkill1.SpectralDragonPrePossessionBuff.class),
                BuffTargetTest.doesNotHaveBuff(SpiderQueenCocoon.class));
        if (tastyTargets.size > 0) {
            target = tastyTargets.get(scene.getRnd().nextInt(tastyTargets.size));
        }

        TempVars.free(tastyTargets);

        return target;
    }

    @Override
    protected boolean onActivate() {
        // Specifically target Banshees
        if (!target.hasBuff(BansheeSkill1.BansheeScreamingBuff.class)) {
            // A target that is not a screaming Banshee is swapped for the tasty enemy farthest
            // from the queen. Unlike canActivate, this search does not exclude IDebuffImmune
            // units; the random fallback below does.
            target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.FARTHEST_FROM_SOURCE,
                    HeroTagTargetTest.create(HeroTag.TASTY),
                    BuffTargetTest.doesNotHaveBuff(SpectralDragonSkill1.SpectralDragonPrePossessionBuff.class),
                    BuffTargetTest.doesNotHaveBuff(SpiderQueenCocoon.class));
            if (target == null) {
                target = getRandomEnemy();
            }
        }

        AIHelper.faceEntity(unit, target);
        // Both marker buffs stay on until trigger 2 drops the target or trigger 3 finishes the
        // sequence.
        unit.addBuff(new SpiderQueenActiveBuff(), unit);
        target.addBuff(new SpiderQueenTargetingBuff(), unit);
        return super.onActivate();
    }

    @Override
    public void onDeath() {
        super.onDeath();
        unit.getScene().removeEnvEntity(spider_string1);
        unit.getScene().removeEnvEntity(spider_string2);
    }

    @Override
    public void onEndStage() {
        super.onEndStage();
        unit.getScene().removeEnvEntity(spider_string1);
        unit.getScene().removeEnvEntity(spider_string2);
    }

    @Override
    public void onPostInitialize() {
        super.onPostInitialize();
        // Adds X energy once, when the skill is set up.
        unit.setEnergy(unit.getEnergy() + getX());

        // The heal uses skill 3's X value and is applied when a cocooned target dies.
        skill3 = unit.getCombatSkill(SkillType.SPIDER_QUEEN_3);
        if (skill3 != null) {
            skill3Heal = SkillDamageProvider.makeHeal(skill3, SkillDamageProvider.DamageFunction.X);
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        unit.getScene().removeEnvEntity(spider_string1);
        unit.getScene().removeEnvEntity(spider_string2);
    }

    @Override
    protected void onTriggerEffect(Event event) {
        super.onTriggerEffect(event);

        // Trigger 2 sets target to null when the grab fails, so a later trigger 3 is skipped here;
        // its cleanup has already been done.
        if (target == null)
            return;

        // the sequence of events:
        // 1st trigger: spawn the first string above the Spider Queen
        // 2nd trigger: turn toward the target and replace the first string with a second one just in front of her
        // 3rd trigger: cocoon the target if it can still be taken, otherwise remove the string and drop the target
        // 4th trigger: remove the second string and the activation buffs
        if (triggerCount == 0) {
            unit.getScene().removeEnvEntity(spider_string1);
            spider_string1 = new EnvEntity(EnvEntityType.SPIDER_QUEEN_STRING);
            // The string is placed at the queen's x and y, raised on z by 1050 scaled to the unit.
            // With a scale of 0.5, that is 525 above her.
            spider_string1.setPosition(unit.getPosition().x, unit.getPosition().y,
                    unit.getPosition().z + 1050f * DisplayDataUtil.getUnitScale(UnitType.SPIDER_QUEEN));
            unit.getScene().addEnvEntity(spider_string1);
        } else if (triggerCount == 1) {
            // A yaw of 0 faces the target when it has a larger x. Equal or smaller x gives a yaw
            // of 180.
            if (unit.getPosition().x < target.getPosition().x) {
                unit.setYaw(0f);
            } else {
                unit.setYaw(180);
            }

            unit.getScene().removeEnvEntity(spider_string2);
            spider_string2 = new EnvEntity(EnvEntityType.SPIDER_QUEEN_STRING);
            // The second string sits 100 toward the target's side on x and reuses the first
            // string's y and z. For that reason the first string must exist, having been made by
            // trigger 0, and is removed only after the second string is added.
            spider_string2.setPosition(
                    unit.getPosition().x + ((unit.getPosition().x < target.getPosition().x) ? 100 : -100),
                    spider_string1.getPosition().y, spider_string1.getPosition().z);
            unit.getScene().addEnvEntity(spider_string2);
            unit.getScene().removeEnvEntity(spider_string1);
        } else if (triggerCount == 2) {
            if (target.hasBuff(SadisticDancerAvatarBuff.class)) {
                // strip the Sadistic Dancer avatar before the target is cocooned
                target.removeBuffs(SadisticDancerAvatarBuff.class);
            }

            // A screaming Banshee or a target that can no longer be taken is dropped, and its
            // string and the activation buffs are removed at once.
            if (target.hasBuff(BansheeSkill1.BansheeScreamingBuff.class)) {
                unit.getScene().removeEnvEntity(spider_string2);
                unit.removeBuffs(SpiderQueenActiveBuff.class);
                target.removeBuffs(SpiderQueenTargetingBuff.class);
                target = null;
            } else if (!TargetingHelper.areEnemies(unit, target) || target.hasBuff(IUntargetable.class)) {
                unit.getScene().removeEnvEntity(spider_string2);
                unit.removeBuffs(SpiderQueenActiveBuff.class);
                target.removeBuffs(SpiderQueenTargetingBuff.class);
                target = null;
            } else {
                // The cocoon is added with the queen as source. Its onAdd reads that source for
                // placement and for marking the queen.
                target.addBuff(new SpiderQueenCocoon(), unit);
            }
        } else if (triggerCount == 3) {
            // This cleanup runs only after a successful cocoon, since every failure path in
            // trigger 2 does the same cleanup and clears target.
            unit.getScene().removeEnvEntity(spider_string2);
            unit.removeBuffs(SpiderQueenActiveBuff.class);
            target.removeBuffs(SpiderQueenTargetingBuff.class);
        }
    }

    @Override
    public void update(long delta) {
        super.update(delta);
        // The cocoon on the current target is ticked here with the same delta, which keeps its
        // entity following the target. Once target is null, it is no longer ticked from this
        // skill.
        if (target != null) {
            SpiderQueenCocoon sb = target.getBuff(SpiderQueenCocoon.class);
            if (sb != null) {
                sb.update(target, delta);
            }
        }

        AnimationElement element = unit.getAnimationElement();
        if (element != null) {
            String name = element.getPrimaryAnimation();
            // Any primary animation without "skill1" in its name, for example after an
            // interruption, clears both strings. A null name leaves them in place.
            if (name != null && !name.contains("skill1")) {
                this.scene.removeEnvEntity(spider_string1);
                this.scene.removeEnvEntity(spider_string2);
            }
        }
    }

    /**
     * Marks the queen while the skill runs. onOtherBuffAdd returns true for any SimpleStunBuff or
     * BlindBuff, including subclasses such as SpiderQueenCocoon, and false for every other buff.
     */
    public static class SpiderQueenActiveBuff implements IOtherBuffAddAwareBuff {

        @Override
        public String getBuffName() {
            return "SpiderQueenActiveBuff";
        }

        @Override
        public boolean onOtherBuffAdd(Entity entity, Entity source, IBuff buff) {
            if (buff instanceof SimpleStunBuff || buff instanceof BlindBuff) {
                return true;
            }
            return false;
        }
    }

    /**
     * Non-static so that onDeath can reach the enclosing skill's unit, skill3 and skill3Heal. Stun
     * behaviour comes from SimpleStunBuff through the super calls.
     */
    public class SpiderQueenCocoon extends SimpleStunBuff implements IDeathAwareBuff, ISourceAwareBuff {

        /**
         * The visual entity is created once in onAdd and set back to null in onRemove, so the buff
         * holds at most one.
         */
        EnvEntity cocoonEnvEntity;
        Entity sourceEntity = null;

        public SpiderQueenCocoon() {
            cocoonEnvEntity = null;
        }

        @Override
        public String getBuffName() {
            return this.getClass().getSimpleName();
        }

        @Override
        public Entity getSource() {
            return sourceEntity;
        }

        @Override
        public void onAdd(final Entity cocoonTarget) {
            super.onAdd(cocoonTarget);

            // Marks the queen as having an active cocoon; onRemove takes the mark off again.
            if (sourceEntity != null) {
                sourceEntity.addBuff(new SpiderQueenExistCocoonBuff(), sourceEntity);
            }

            // The guard stops a repeated onAdd from creating a second visual.
            if (cocoonEnvEntity == null) {

                // The target is pulled 300 past the queen toward its own side, then kept inside
                // the playable width. With a width of 2000, a queen at 900 and a target at 950
                // give 1200, which is over the limit of 1000, so the value is clamped to 980.
                float position = sourceEntity.getPosition().x
                                                + ((sourceEntity.getPosition().x < cocoonTarget.getPosition().x) ? 300
                                                                                : -300);
                if (position > Environment.PLAYABLE_BOUNDS.width * 0.5f) {
                    position = Environment.PLAYABLE_BOUNDS.width * 0.49f;
                } else if (position < -Environment.PLAYABLE_BOUNDS.width * 0.5f) {
                    position = -Environment.PLAYABLE_BOUNDS.width * 0.49f;
                }

                cocoonEnvEntity = new EnvEntity(EnvEntityType.SPIDER_QUEEN_COCOON);
                cocoonEnvEntity.removeBuffs(CastingFreeze.class);
                // The cocoon takes the target as its parent and the target's team, and is placed
                // at the target's x and y with a z of 0.9.
                cocoonEnvEntity.setParent(cocoonTarget);
                cocoonEnvEntity.setTeam(cocoonTarget.getTeam());
                cocoonEnvEntity.setPosition(cocoonTarget.getPosition().x,
                        cocoonTarget.getPosition().y, 0.9f);

                // This tween moves the target's own position over 0.15 toward the clamped x and
                // the queen's y. The cocoon follows through update.
                cocoonEnvEntity.addParallelSimAction(ActionPool.createTweenAction(cocoonEnvEntity,
                        Tween.to(cocoonTarget.getPosition(), 4, 0.15f).target(position,
                                sourceEntity.getPosition().y)));
                cocoonEnvEntity.addSimAction(ActionPool.createAnimateAction(cocoonEnvEntity,
                        "cocoon", 999, true));
                sourceEntity.getScene().addEnvEntity(cocoonEnvEntity);
                // The target is hidden for as long as the cocoon lasts; onRemove queues the call
                // that shows it again.
                cocoonTarget.setVisible(false);
            }
        }

        @Override
        public void onDeath(Entity target, boolean wasPrimaryTarget) {
            if (cocoonEnvEntity != null) {

                // Queued actions are cleared so that the deflate animation replaces the looping
                // cocoon animation. If the queen has skill 3, she is healed by its X and gains its
                // Y in energy.
                cocoonEnvEntity.clearSimActions(false);
                cocoonEnvEntity.addSimAction(ActionPool.createAnimateAction(cocoonEnvEntity,
                        "cocoon_deflate", 1, false));

                if (skill3 != null) {
                    CombatHelper.doHeal(unit, unit, skill3Heal, skill3);
                    CombatHelper.doEnergyChange(unit, unit, skill3.getY(), true);
                }
            }
        }

        @Override
        public void onRemove(final Entity target) {
            super.onRemove(target);
            if (sourceEntity != null) {
                sourceEntity.removeBuffs(SpiderQueenExistCocoonBuff.class);
            }
            // A target still alive when the buff ends gets the pop animation. A dead one keeps the
            // deflate animation queued by onDeath.
            if (cocoonEnvEntity != null && 0.0f < target.getHP()) {
                cocoonEnvEntity.clearSimActions(false);
                cocoonEnvEntity.addSimAction(ActionPool.createAnimateAction(cocoonEnvEntity,
                        "cocoon_pop", 1, false));
            }

            // The visibility callback and the removal action are added as sim actions after the
            // pop or deflate animation, so the target reappears and the cocoon disappears once the
            // animation is done.
            cocoonEnvEntity.addSimAction(ActionPool
                    .createTweenAction(cocoonEnvEntity, Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int i, BaseTween<?> tween) {
                            target.setVisible(true);
                        }
                    })));

            cocoonEnvEntity.addSimAction(ActionPool.createRemoveAction(cocoonEnvEntity));
            // Clearing the field lets a later onAdd on this buff build a new visual.
            cocoonEnvEntity = null;
        }

        @Override
        public void setSource(Entity u) {
            sourceEntity = u;
        }

        @Override
        public void update(Entity target, long delta) {
            super.update(target, delta);

            // Keep the cocoon on the target
            if (cocoonEnvEntity != null && target != null) {
                // The z of 0.9 matches the value used in onAdd.
                cocoonEnvEntity.setPosition(target.getPosition().x, target.getPosition().y, 0.9f);
            }
        }

    }

    /**
     * Put on the queen while her cocoon exists. Skill 1 refuses to start while she has it, and
     * SpiderQueenSkill2 requires it.
     */
    public static class SpiderQueenExistCocoonBuff implements IBuff {

        @Override
        public String getBuffName() {
            return this.getClass().getSimpleName();
        }
    }

    /**
     * Marks the enemy being grabbed. Trigger 2 or trigger 3 removes it.
     */
    public static class SpiderQueenTargetingBuff implements IBuff {

        @Override
        public String getBuffName() {
            return "SpiderQueenTargetingBuff";
        }
    }
}

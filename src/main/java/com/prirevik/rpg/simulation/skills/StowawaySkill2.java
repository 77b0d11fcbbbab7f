/*
 * Dash-and-steal skill. onActivate refuses to start while the unit has a stun, a Deep Dragon slow,
 * a trap or a time-blast debuff. Otherwise it queues the start, grab and end animations with a
 * stealItem callback between grab and end, and in parallel tweens the unit toward a random combat
 * target and back. Both units' hit positions are captured at activation and later copied into the
 * debuff. stealItem gives the stowaway a buff and the target a debuff built from the same
 * attack-damage map, then heals the stowaway and damages the target.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.game.buff.DungeonManTrappedBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IPirateShieldBuff;
import com.prirevik.rpg.game.buff.ISteadfast;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class StowawaySkill2 extends CombatSkill {

    /**
     * Skill damage from function X, applied to the target at the end of stealItem.
     */
    SkillDamageProvider damageProvider;

    /**
     * Heal from function Y, applied to the stowaway itself.
     */
    SkillDamageProvider healProvider;

    /**
     * Hit positions refilled on every activation and copied into each new debuff.
     */
    Vector3 thiefPosition = new Vector3();

    Vector3 victimPosition = new Vector3();

    // Moves attack damage from the target to the stowaway, then heals him and damages the target.
    private void stealItem() {
        if (this.target == null) {
            // Fallback for when no target is set; normally onActivate has already picked one.
            this.target = TargetingHelper.getRandomCombatTarget(this.unit);
        }
        ObjectMap mods = new ObjectMap();
        // A single map of ATTACK_DAMAGE to getZ() feeds both buffs, so the stowaway gains what the
        // target loses; for example, a z of 40 moves 40 attack damage.
        mods.put(StatType.ATTACK_DAMAGE, Float.valueOf(getZ()));
        StowawayItemBuff stowawayItemBuff = new StowawayItemBuff();
        stowawayItemBuff.initDuration(-1L);
        stowawayItemBuff.initStatModification(mods);
        stowawayItemBuff.connectSourceSkill(this);
        StowawayItemDebuff stowawayItemDebuff = new StowawayItemDebuff();
        stowawayItemDebuff.initDuration(-1L);
        stowawayItemDebuff.initStatModification(mods);
        stowawayItemDebuff.connectSourceSkill(this);
        stowawayItemDebuff.setItemType(ItemType.STOLEN_SNEAKERS);
        // The setters copy the vectors, so the debuff keeps this cast's positions after a later
        // activation overwrites the skill's fields.
        stowawayItemDebuff.setThiefPosition(this.thiefPosition);
        stowawayItemDebuff.setVictimPosition(this.victimPosition);
        this.unit.addBuff(stowawayItemBuff, this.unit);
        this.target.addBuff(stowawayItemDebuff, this.unit);
        // The heal comes before the damage, and both name the stowaway as the source.
        CombatHelper.doHeal(this.unit, this.unit, this.healProvider.getDamageSource(), this);
        CombatHelper.doDamageToTarget(this.unit, this.damageProvider, this.target);
    }

    @Override
    protected boolean onActivate() {
        // Any of these four buffs blocks activation, and nothing is queued.
        if (this.unit.getBuff(SimpleStunBuff.class) != null || this.unit.getBuff(DeepDragonSkill0.DeepDragonSlow.class) != null || this.unit.getBuff(DungeonManTrappedBuff.class) != null || this.unit.getBuff(EternalEnchanterSkill1.EternalEnchanterTimeBlastDebuff.class) != null) {
            return false;
        }
        // The callback is added between the grab and end animations, which places the steal after
        // the grab.
        addAction(ActionPool.createAnimateAction(this.unit, "skill2_start", 1, false));
        addAction(ActionPool.createAnimateAction(this.unit, "skill2_grab", 1, false));
        addAction(ActionPool.createTweenAction(this.unit, Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                StowawaySkill2.this.stealItem();
            }
        })));
        addAction(ActionPool.createAnimateAction(this.unit, "skill2_end", 1, false));
        // The target is chosen here, before the queued stealItem callback can run.
        this.target = TargetingHelper.getRandomCombatTarget(this.unit);
        float unitX = this.unit.getPosition().x;
        float targetX = this.target.getPosition().x;
        // The stop point is 350 short of the target on the facing side: with a target at x 1000,
        // the unit dashes to 650 facing right, or 1350 facing left.
        int direction = AIHelper.getDirection(this.unit) == Direction.RIGHT ? 350 : -350;
        // Dash in front of the target, then return to the starting spot.
        addParallelAction(ActionPool.createTweenAction(this.unit, Tween.to(this.unit.getPosition(), 1, 0.466f).target(targetX - direction).ease(TweenEquations.easeInQuart)).setUpdateAnimElement(false));
        // The return starts at 0.566 s, 0.1 s after the 0.466 s dash out ends, and lasts 0.566 s,
        // so the round trip spans 1.132 s.
        addParallelAction(ActionPool.createTweenAction(this.unit, Tween.to(this.unit.getPosition(), 1, 0.566f).target(unitX).delay(0.566f).ease(TweenEquations.easeInQuart)).setUpdateAnimElement(false));
        // 1132 ms matches that round trip, keeping the unit steadfast and untargetable for the
        // whole dash.
        this.unit.addBuff(new StowawayProtectionBuff().initDuration(1132L), this.unit);
        AIHelper.calculateHitPosition(this.unit, this.thiefPosition);
        AIHelper.calculateHitPosition(this.target, this.victimPosition);
        startUpdate();
        return true;
    }

    @Override
    protected void onInitialize() {
        // Both providers must exist before stealItem uses them.
        this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        this.healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.Y);
    }

    public static class StowawayItemBuff extends StatAdditionBuff implements IVoidableBuff {
        @Override
        public void getBuffIcons(com.badlogic.gdx.utils.Array<BuffIcon> iconIds) {
            iconIds.add(new BuffIcon("base/buffs/buff_bag_holding"));
        }

        @Override
        public String getBuffName() {
            return "StowawayItemBuff";
        }

        @Override
        protected StackingEffect getStackingEffect(IBuff incomingBuff) {
            // KEEP_BOTH makes each steal add a separate buff, so repeated casts stack.
            return StackingEffect.KEEP_BOTH;
        }
    }

    public static class StowawayItemDebuff extends StatSubtractionBuff implements IPirateShieldBuff, IVoidableBuff {

        /**
         * Defaults to DEFAULT; stealItem sets STOLEN_SNEAKERS.
         */
        ItemType item = ItemType.DEFAULT;

        Vector3 thiefPosition = new Vector3();

        Vector3 victimPosition = new Vector3();

        @Override
        public void getBuffIcons(com.badlogic.gdx.utils.Array<BuffIcon> iconIds) {
            iconIds.add(new BuffIcon("base/buffs/buff_attack_dmg_debuff"));
        }

        @Override
        public String getBuffName() {
            return "StowawayItemDebuff";
        }

        public ItemType getItemType() {
            return this.item;
        }

        @Override
        protected StackingEffect getStackingEffect(IBuff incomingBuff) {
            // The debuff stacks the same way, so each theft stays on the victim separately.
            return StackingEffect.KEEP_BOTH;
        }

        public Vector3 getThiefPosition() {
            return this.thiefPosition;
        }

        public Vector3 getVictimPosition() {
            return this.victimPosition;
        }

        public void setItemType(ItemType itemType) {
            this.item = itemType;
        }

        public void setThiefPosition(Vector3 position) {
            this.thiefPosition.set(position);
        }

        public void setVictimPosition(Vector3 position) {
            this.victimPosition.set(position);
        }
    }

    public static class StowawayProtectionBuff extends SimpleDurationBuff implements ISteadfast, IUntargetable {
    }
}

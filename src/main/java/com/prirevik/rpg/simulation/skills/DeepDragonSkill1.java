/*
 * Toggled shield for the Deep Dragon hero. Activation spends 100 energy, puts a DeepDragonShield
 * on the caster and loops a channel animation; a secondary activation or a cancel removes the
 * shield. The shield blocks incoming buffs except removable positive ones, the Roller Warrior
 * targeting marker and a Dungeon Man trap, which ends it. It drains energy each tick interval and
 * removes itself when energy would reach zero. While the skill updates, reduceEnergy gives every
 * other ally an armor and magic resistance buff, which the shield's removal takes back. With
 * DEEP_DRAGON_2 and DEEP_DRAGON_5 learned, the shield also fires geysers on a countdown and grants
 * allies magic vamp when a casting freeze ends.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.CastingFreeze;
import com.prirevik.rpg.game.buff.DungeonManTrappedBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IBuffIcon;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IImmovable;
import com.prirevik.rpg.game.buff.IInvincible;
import com.prirevik.rpg.game.buff.IOtherBuffAddAwareBuff;
import com.prirevik.rpg.game.buff.IRemovablePositiveBuff;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.buff.IStatAdditionBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleIntervalBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class DeepDragonSkill1 extends CombatSkill {

    /**
     * Activates a shield that lasts until it is canceled or the unit runs out of energy. While it is active, allied units
     * other than the hero get a stat buff, and with the DEEP_DRAGON_5 skill the shield periodically activates geysers.
     * 
     */

    public DeepDragonSkill1() {}

    @Override
    public void activateSecondary() {
        // Ignored during a casting freeze; otherwise removing the shield runs its onRemove
        // cleanup, which stops the loop and clears the ally buffs.
        if (!unit.getScene().isCastingFreeze()) {
            unit.removeBuffs(DeepDragonShield.class);
        }
    }

    @Override
    public boolean energyBaselineCheck() {
        if (unit.getEnergy() < 500) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onActivate() {

        // All standard stuff
        DeepDragonShield shield = new DeepDragonShield();
        shield.connectSourceSkill(this);
        // W sets the tick interval that drives doTick's energy drain, and Z sets the amount
        // drained per tick.
        shield.initTickInterval((int) this.getW());
        shield.initDuration(-1);
        unit.addBuff(shield, unit);
        // Activation costs a flat 100 energy, on top of the per-tick drain.
        CombatHelper.doEnergyChange(unit, unit, -100, true);

        // Make the unit cast go off
        this.addAction(ActionPool.createAnimateAction(unit, "skill1_start", 1, false));

        // Display the loop particle
        this.addAction(ActionPool.createTweenAction(unit, Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // The loop particle is dispatched from a tween callback queued as an action, so it
                // fires when that action runs rather than immediately at activation.
                EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(DeepDragonSkill1.this.unit,
                        ParticleType.HeroDeepDragon_Skill1Shield_loop));
            }
        })));

        // Put him into a loop
        this.addAction(ActionPool.createAnimateAction(unit, "skill1_loop", Integer.MAX_VALUE, true));

        // Allow the skill to update
        this.startUpdate();

        // reduceEnergy checks isUpdating to choose between buffing allies and the base energy
        // handling, so startUpdate above must run for the ally buff to apply.
        return true;
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        // Cancelling goes through the same shield removal as a secondary activation.
        unit.removeBuffs(DeepDragonShield.class);
    }

    @Override
    protected void onInitialize() {}

    @Override
    public void reduceEnergy() {
        // While updating, the base energy reduction is skipped entirely; each call instead re-adds
        // DeepDragonBuff to every ally except the caster, and MAX_TIME_KEEP_OLD stacking settles
        // the repeats.
        if (isUpdating()) {
            // Apply the armor/magic resistance buff to allies other than the caster
            Array<Unit> targetArtifact = TargetingHelper.getAllyTargets(unit);
            for (Entity tAA1 : targetArtifact) {
                if (tAA1 != this.unit) {
                    DeepDragonBuff DeepDragonBuffBuff = new DeepDragonBuff();
                    DeepDragonBuffBuff.connectSourceSkill(this);
                    DeepDragonBuffBuff.initDuration(-1);
                    tAA1.addBuff(DeepDragonBuffBuff, unit);
                }
            }
            TargetingHelper.freeTargets(targetArtifact);
        }
        else {
            super.reduceEnergy();
        }
    }

    /**
     * Held by the caster for as long as the shield is up. It reads its Z drain and hero from the
     * connected skill, and each shield instance keeps its own geyser countdown and lazily built
     * magic vamp buff.
     */
    public static class DeepDragonShield extends SimpleIntervalBuff
            implements IBuff, IImmovable, IInvincible, IOtherBuffAddAwareBuff, IRemoveAwareBuff, IBuffIcon, ISkillAwareBuff {

        private DeepDragonSkill1 skill;
        /**
         * Time left before the next geyser; it starts at 0, so the first unfrozen update with both
         * passives learned fires a geyser at once.
         */
        private long legedaryActivationCounter;
        private DeepDragonVampBuff deepDragonShieldVamp;

        public DeepDragonShield() {};

        @Override
        public void connectSourceSkill(CombatSkill skill) {
            // The cast means connecting any skill other than a DeepDragonSkill1 throws
            // ClassCastException.
            this.skill = (DeepDragonSkill1) skill;
        }

        @Override
        public void copyTo(IBuff copyBuff) {
            super.copyTo(copyBuff);
            ((DeepDragonShield) copyBuff).skill = this.skill;
        }

        @Override
        protected void doTick(Entity whoFor) {
            // Do not deduct energy if casting freeze
            if (skill.getHero().getScene().isCastingFreezeLastFrame() || skill.getHero().hasBuff(CastingFreeze.class)) {
                return;
            }

            // Energy drained per tick
            float change = -skill.getZ();

            // Reduction
            if (whoFor.getEnergy() + change <= 0) {
                // Energy 30 with Z 50 would reach -20, so energy is set to 0 and the shield
                // removes itself; energy 80 with Z 50 just loses 50 through doEnergyChange.
                whoFor.setEnergy(0);
                whoFor.removeBuff(this);
            }
            else {
                CombatHelper.doEnergyChange(whoFor, whoFor, change, false);
            }
        }

        /**
         * Activates another geyser each time the interval given by the DEEP_DRAGON_5 skill's Z has passed
         *
         */
        private void activateAnotherGeyser(long delta) {
            Unit unit = skill.unit;
            // Both DEEP_DRAGON_2 and DEEP_DRAGON_5 must be learned and the caster alive; otherwise
            // the countdown does not advance at all.
            DeepDragonSkill2 geyser = (DeepDragonSkill2) unit.getCombatSkill(SkillType.DEEP_DRAGON_2);
            PassiveCombatSkill drPassive = (PassiveCombatSkill) unit.getCombatSkill(SkillType.DEEP_DRAGON_5);

            if (geyser == null || drPassive == null || unit.getHP() <= 0) {
                return;
            }

            if (deepDragonShieldVamp == null) {
                // Built once per shield, with DEEP_DRAGON_5's X as magic vamp, and reused for
                // every ally enable and disable.
                deepDragonShieldVamp = new DeepDragonVampBuff(drPassive.getX());
            }

            // During casting freeze the counter is reset; on the last frozen frame allies get the vamp buff
            if (skill.getHero().getScene().isCastingFreezeLastFrame() || skill.getHero().hasBuff(CastingFreeze.class)) {
                if (skill.getHero().getScene().isCastingFreezeLastFrame()) {
                    setVampireBoost(true, deepDragonShieldVamp);
                }
                // Each frozen update resets the countdown to Y, so the first geyser after a freeze
                // waits Y rather than Z; e.g. Y 1000 and delta 16 fire on the 63rd update after
                // the freeze.
                legedaryActivationCounter = (long) drPassive.getY();
                return;
            }

            // Clamped at 0 so a large delta cannot leave a negative countdown; after firing, the
            // countdown restarts from Z.
            legedaryActivationCounter = Math.max(0, legedaryActivationCounter - delta);
            if (legedaryActivationCounter <= 0) {
                legedaryActivationCounter = (long) drPassive.getZ(); // The skill's Z for this gives the interval
                geyser.activateGeyser();
            }
        }

        /**
         * Enabling adds the given buff object only to allies that have no DeepDragonVampBuff yet;
         * disabling passes that same object to removeBuff on every ally.
         */
        private void setVampireBoost(boolean enable, DeepDragonVampBuff amount) {
            Unit caster = skill.unit;
            Array<Unit> targets = TargetingHelper.getAllyTargets(caster);
            for (Entity ally : targets) {
                if (enable) {
                    if (!ally.hasBuff(DeepDragonVampBuff.class)) {
                        ally.addBuff(amount, caster);
                    }
                }
                else {
                    ally.removeBuff(amount);
                }
            }
            TargetingHelper.freeTargets(targets);
        }

        @Override
        public void getBuffIcons(Array<BuffIcon> buffIcons) {
            buffIcons.add(new BuffIcon("base/buffs/buff_invincible"));
        }

        @Override
        public String getBuffName() {
            return "DeepDragonShield";
        }

        @Override
        public boolean onOtherBuffAdd(Entity whoFor, Entity whoAdded, IBuff buff) {
            // A Dungeon Man trap ends the shield and is itself let through.
            if (buff instanceof DungeonManTrappedBuff) {
            	whoFor.removeBuff(this);
            	return false;
            } else if (buff instanceof IRemovablePositiveBuff || buff instanceof RollerWarriorSkill6.RollerWarriorTargetingBuff) {
                // Allow positive removable buffs or the Roller Warrior targeting marker
                return false;
            }
            // Every other incoming buff is blocked.
            return true;
        }

        @Override
        public void onRemove(Entity whoFor) {
            // Sim actions are cleared first to stop the looping animation, and the end animation
            // is queued only after the clear so it is not wiped with them.
            whoFor.clearSimActions(false);

            Array<Unit> targetArtifact = TargetingHelper.getAllyTargets(whoFor);
            for (Entity tAA1 : targetArtifact) {
                // DeepDragonBuff is removed from every ally of the holder, undoing what
                // reduceEnergy applied.
                tAA1.removeBuffs(DeepDragonBuff.class);
            }
            TargetingHelper.freeTargets(targetArtifact);

            whoFor.addSimAction(ActionPool.createAnimateAction(whoFor, "skill1_end", 1, false));
            setVampireBoost(false, deepDragonShieldVamp);
        }

        @Override
        public void update(Entity whoFor, long delta) {
            // Make sure to call super since SimpleIntervalBuff has its own update
            super.update(whoFor, delta);
            // The geyser countdown runs after the base interval update, on every update, frozen
            // ones included, since activateAnotherGeyser handles the freeze itself.
            activateAnotherGeyser(delta);
        }

        /**
         * Magic vamp grant with no timed duration, built only inside the shield; a second one on
         * the same ally resolves with KEEP_OLD.
         */
        static class DeepDragonVampBuff extends StatAdditionBuff {

            private DeepDragonVampBuff(float magicVamp) {
                ObjectMap<StatType, Float> magicVampMap = new ObjectMap<StatType, Float>();
                magicVampMap.put(StatType.MAGIC_VAMP, magicVamp);

                initStatModification(magicVampMap);
                initDuration(-1);
            }

            @Override
            protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff other) {
                if (other instanceof DeepDragonVampBuff) {
                    return SimpleDurationBuff.StackingEffect.KEEP_OLD;
                }
                return SimpleDurationBuff.StackingEffect.KEEP_BOTH;
            }
        }
    }

    /**
     * Ally buff with no timed duration, removed only when the shield's onRemove strips it. Its
     * effective level follows the source skill and is 0 when none is connected.
     */
    public static class DeepDragonBuff extends SimpleDurationBuff
            implements IRemovablePositiveBuff, IBuffIcon, ISkillAwareBuff, IDebuff, IStatAdditionBuff {

        private CombatSkill skill;
        /**
         * One map reused and rewritten on each getStatAdditions call; copyTo hands copies the same
         * map object.
         */
        private ObjectMap<StatType, Float> reductions = new ObjectMap<StatType, Float>();

        public DeepDragonBuff() {};

        @Override
        public void connectSourceSkill(CombatSkill skill) {
            this.skill = skill;
        }

        @Override
        public void copyTo(IBuff copyBuff) {
            super.copyTo(copyBuff);
            ((DeepDragonBuff) copyBuff).skill = this.skill;
            ((DeepDragonBuff) copyBuff).reductions = this.reductions;
        }

        @Override
        public void getBuffIcons(Array<BuffIcon> buffIcons) {
            buffIcons.add(new BuffIcon("base/buffs/buff_armor_chest_plus"));
            buffIcons.add(new BuffIcon("base/buffs/buff_magic_resistance_plus"));
        }

        @Override
        public String getBuffName() {
            return "DeepDragonBuff";
        }

        @Override
        public int getEffectiveLevel() {
            if (skill != null) {
                return (int) skill.getEffectiveLevel();
            }
            return 0;
        }

        @Override
        protected StackingEffect getStackingEffect(IBuff other) {
            if (other instanceof DeepDragonBuff) {
                return StackingEffect.MAX_TIME_KEEP_OLD;
            }
            return StackingEffect.KEEP_BOTH;
        }

        /**
         * Values are re-read from the skill on each call, so changes to its X and Y show up at
         * once; connectSourceSkill must have run first, or skill is null here.
         */
        @Override
        public ObjectMap<StatType, Float> getStatAdditions() {
            // Armor and magic resistance from the skill's X and Y
            reductions.put(StatType.ARMOR, skill.getX());
            reductions.put(StatType.MAGIC_RESISTANCE, skill.getY());
            return reductions;
        }
    }
}

/*
 * Casts a five-step animation (start, three loops, end) and gives the team a stat buff. The caster
 * becomes steadfast for 800 on activation. onInitialize maps X, Y, Z and W to attack damage, magic
 * power, movement speed and attack speed. Only the first trigger event of a cast applies a buff to
 * every ally, and the caster's buff lasts 1600 longer. A repeat cast on an ally already holding
 * the buff uses MAX_TIME_KEEP_OLD stacking rather than adding a second copy.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IBuffIcon;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.MultiAnimationSkill;
import com.prirevik.rpg.util.TempVars;

import java.util.Iterator;

public class BardbarianSkill1 extends MultiAnimationSkill {
    private static Array<String> ANIMATIONS;
    /**
     * Filled once in onInitialize and passed to every buff's initStatModification.
     */
    private ObjectMap<StatType, Float> buffBoosts = new ObjectMap();

    public static class BardbarianTeamBuff extends StatAdditionBuff implements IBuffIcon, IVoidableBuff {
        public void getBuffIcons(Array<BuffIcon> buffIcons) {
            buffIcons.add(new BuffIcon("base/buffs/buff_axe"));
        }

        public String getBuffName() {
            return "BardbarianTeamBuff";
        }

        /**
         * Only another BardbarianTeamBuff uses MAX_TIME_KEEP_OLD; every other buff type is kept
         * alongside it.
         */
        protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff buff) {
            if (buff instanceof BardbarianTeamBuff) {
                return SimpleDurationBuff.StackingEffect.MAX_TIME_KEEP_OLD;
            }
            return SimpleDurationBuff.StackingEffect.KEEP_BOTH;
        }
    }

    static {
            Array<String> animations = new Array();
            ANIMATIONS = animations;
            animations.add("skill1_start");
            ANIMATIONS.add("skill1_loop");
            // The loop animation is listed three times, so it plays three times between start and
            // end.
            ANIMATIONS.add("skill1_loop");
            ANIMATIONS.add("skill1_loop");
            ANIMATIONS.add("skill1_end");
    }

    protected Array<String> getCastAnimations() {
        return ANIMATIONS;
    }

    protected boolean onActivate() {
        // The steadfast buff is added before super.onActivate runs, so it stays even if that call
        // returns false.
        this.unit.addBuff(new SteadfastBuff().initDuration(800), this.unit);
        return super.onActivate();
    }

    protected void onInitialize() {
        super.onInitialize();
        this.buffBoosts.put(StatType.ATTACK_DAMAGE, getX());
        this.buffBoosts.put(StatType.MAGIC_POWER, getY());
        this.buffBoosts.put(StatType.MOVEMENT_SPEED_MODIFIER, getZ());
        this.buffBoosts.put(StatType.ATTACK_SPEED_MODIFIER, getW());
    }

    protected void onTriggerEffect(Event event) {
        // Only the first trigger event of a cast applies the buffs; every later event in the same
        // cast does nothing.
        if (this.triggerCount == 0) {
            Array allies = TargetingHelper.getAllyTargets(this.unit);
            Iterator iterator = allies.iterator();
            while (iterator.hasNext()) {
                Entity ally = (Entity) iterator.next();
                // The caster keeps the buff longer than the rest of the team.
                long extraDuration;
                if (ally.getID() == this.unit.getID()) {
                    extraDuration = 1600;
                } else {
                    extraDuration = 0;
                }
                BardbarianTeamBuff buff = new BardbarianTeamBuff();
                buff.initStatModification(this.buffBoosts);
                // Worked example: with an effect duration of 5000, the caster's buff lasts 6600
                // and every other ally's lasts 5000.
                buff.initDuration(getEffectDuration() + extraDuration);
                buff.connectSourceSkill(this);
                ally.addBuff(buff, this.unit);
            }
            EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(this.unit, "POWER_OF_ROCK"));
            // The ally array is handed back to TempVars once the loop is done.
            TempVars.free(allies);
        }
    }
}

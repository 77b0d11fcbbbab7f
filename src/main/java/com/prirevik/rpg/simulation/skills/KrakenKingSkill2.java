/*
 * A passive that, when the skill initializes, gives every enemy its own slow. The slow reduces
 * movement speed by getY() and attack speed by getZ().
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.StatReductionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

/**
 * Passive: slows the movement and attack speed of all enemies when initialized.
 */
public class KrakenKingSkill2 extends PassiveCombatSkill{
    
    @Override
    protected void onInitialize() {
        super.onInitialize();
        
        // Enemies are collected only once, at initialization.
        Array<Unit> enemies = TargetingHelper.getAllEnemyTargets(unit);
        for (Entity enemy : enemies) {
            // A fresh map per enemy, so no slow shares its map with another.
            ObjectMap<StatType, Float> modMap = new ObjectMap<>();
            modMap.put(StatType.MOVEMENT_SPEED_MODIFIER, getY());
            modMap.put(StatType.ATTACK_SPEED_MODIFIER, getZ());
            
            KrakenKingSlow slow = new KrakenKingSlow();
            // getX() is scaled by 1000 and truncated, so an X of 2.5 gives 2500.
            slow.initDuration((long) (getX() * 1000));
            slow.initStatModification(modMap);
            enemy.addBuff(slow, unit);
        }
        // Returns the target array for reuse.
        TargetingHelper.freeTargets(enemies);
    }
    
    public static class KrakenKingSlow extends StatReductionBuff implements IVoidableBuff {
        
        @Override
        public String getBuffName() {
            return "KrakenKingSlow";
        }
        
        @Override
        protected StackingEffect getStackingEffect(IBuff incoming) {
            // A repeated slow keeps the existing one with the longer duration; any other buff
            // stacks alongside it.
            if (incoming instanceof KrakenKingSlow) {
                return StackingEffect.MAX_TIME_KEEP_OLD;
            } else {
                return StackingEffect.KEEP_BOTH;
            }
        }
    }
}

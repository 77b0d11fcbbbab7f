package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.z;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.StatReductionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

/**
 * Passive: slows the movement and attack speed of all enemies when initialized.
 */
public class KrakenKingSkill2 extends PassiveCombatSkill{
    
    @Override
    protected void onInitialize() {
        super.onInitialize();
        
        // Applied once at initialization to every enemy present then; enemies that arrive later
        // are not slowed.
        a_2<Entity> enemies = TargetingHelper.getAllEnemyTargets(unit);
        for (Entity enemy : enemies) {
            // Y reduces movement speed and Z reduces attack speed; each enemy gets its own map.
            z<StatType, Float> modMap = new z<>();
            modMap.a(StatType.MOVEMENT_SPEED_MODIFIER, getY());
            modMap.a(StatType.ATTACK_SPEED_MODIFIER, getZ());
            
            KrakenKingSlow slow = new KrakenKingSlow();
            // X is in seconds, converted to milliseconds, e.g. 2.5 becomes 2500.
            slow.initDuration((long) (getX() * 1000));
            slow.initStatModification(modMap);
            enemy.addBuff(slow, unit);
        }
        TargetingHelper.freeTargets(enemies);
    }
    
    public static class KrakenKingSlow extends StatReductionBuff implements IVoidableBuff {
        
        @Override
        public String getBuffName() {
            return "KrakenKingSlow";
        }
        
        /**
         * A second Kraken slow keeps the old buff with the longer time instead of stacking; other
         * buffs stack alongside it.
         */
        @Override
        protected StackingEffect getStackingEffect(IBuff incoming) {
            if (incoming instanceof KrakenKingSlow) {
                return StackingEffect.MAX_TIME_KEEP_OLD;
            } else {
                return StackingEffect.KEEP_BOTH;
            }
        }
    }
}

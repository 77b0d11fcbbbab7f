/*
 * Pooled target test that accepts a target only when its boss status matches the flag chosen by
 * the isBoss or isNotBoss factory.
 */
package com.prirevik.rpg.simulation.targettests;

import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.TargetingHelper;

/**
 * Checks to see if a unit is, or isn't a boss
 */
public class BossTargetTest extends TargetingHelper.PoolableTest implements TargetingHelper.TargetTest {

    private boolean isBoss;
    
    public BossTargetTest() {
    }
    
    /**
     * Fetches an instance from the pool and sets it to accept only bosses; the flag is written on
     * every obtain, so a reused instance carries no old setting.
     */
    public static BossTargetTest isBoss() {
        BossTargetTest test = obtain(BossTargetTest.class);
        test.isBoss = true;
        return test;
    }
    
    public static BossTargetTest isNotBoss() {
        BossTargetTest test = obtain(BossTargetTest.class);
        test.isBoss = false;
        return test;
    }
    
    /**
     * Any entity that is not a Unit counts as a non-boss. A Unit counts as a boss when its type is
     * in BossPitHelper's boss type set or is one of the five types named here.
     */
    private static boolean isBoss(Entity target) {
        boolean isBoss = false;
        if (target instanceof Unit) {
            Unit unit = (Unit) target;
            isBoss = BossPitHelper.getBossTypes().contains(unit.getData().getType())
            		|| unit.getData().getType() == UnitType.NPC_KING_IMP
            		|| unit.getData().getType() == UnitType.NPC_BOSS_ANUBIS_DRAGON
            		|| unit.getData().getType() == UnitType.NPC_BOSS_ABYSS_DRAGON
            		|| unit.getData().getType() == UnitType.NPC_BOSS_ANDRAGONUS_THE_FIRST
            		|| unit.getData().getType() == UnitType.NPC_BOSS_UMLAUT_THE_FIFTH_FIRST;
        }
        return isBoss;
    }

    @Override
    public boolean canTarget(Entity source, Entity targetData) {
        // Comparing the flag with the result lets one class serve both ways; with isNotBoss, a
        // non-Unit entity passes.
        return isBoss == isBoss(targetData);
    }

}

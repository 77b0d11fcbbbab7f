package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helpers for buffs: finding a buff type through wrapper buffs, copying buffs, and the rules for
 * landing debuffs and scaling disables.
 */
public class BuffHelper {
    private static final Log LOG = LogFactory.getLog(BuffHelper.class);

    /**
     * Returns buff itself when it is of the type, else the first wrapped buff (through
     * IBuffWrapperBuff) that is, else null.
     */
    @SuppressWarnings("unchecked")
    public static <B> B getBuffFromType(IBuff buff, Class<? extends B> type) {
        IBuff current = buff;
        // Goes from the outer buff inwards; the chain must end in a buff that is not a wrapper or
        // in a null inner buff.
        while (current != null) {
            if (type.isInstance(current)) {
                return (B) current;
            }
            current = current instanceof IBuffWrapperBuff ? ((IBuffWrapperBuff) current).getInnerBuff() : null;
        }
        return null;
    }

    /**
     * The factor a disable's duration is multiplied by for the entity that makes it: 1 plus its
     * longer-disables stat in percent. Entities without stats give 1.
     */
    public static float getLongerDisablesDurationScale(Entity source) {
        if (!(source instanceof Unit)) {
            return 1.0f;
        }
        // E.g. LONGER_DISABLES of 30 gives 1.3, so a 2 s stun becomes 2.6 s.
        return 1.0f + ((Unit) source).getStat(StatType.LONGER_DISABLES) / 100.0f;
    }

    /**
     * The factor a disable's duration is multiplied by for the unit that takes it: its tenacity
     * stat in percent shortens the disable, down to nothing at 100.
     */
    public static float getTenacityDurationScale(Unit target, IDisableBuff buff) {
        float tenacity = target.getStat(StatType.TENACITY);
        // E.g. tenacity 25 gives 0.75; at 100 or more the scale is 0, never a negative duration.
        return Math.max(0.0f, 1.0f - tenacity / 100.0f);
    }

    /**
     * Also true when only a wrapped buff matches the type.
     */
    public static boolean isBuffType(IBuff buff, Class<?> type) {
        return getBuffFromType(buff, type) != null;
    }

    /** A new buff of the same class with the state of buff copied in, or null if that fails. */
    @SuppressWarnings("unchecked")
    public static <B extends IBuff> B makeCopy(ICopyableBuff buff) {
        try {
            IBuff copy = buff.makeInstance();
            buff.copyTo(copy);
            return (B) copy;
        } catch (InstantiationException | IllegalAccessException e) {
            // Callers get null here and must handle it.
            LOG.error("Could not copy buff " + buff, e);
            return null;
        }
    }

    /**
     * Called by Entity.addBuff before a buff joins the entity. The buffs that refuse or replace
     * incoming buffs do so through IOtherBuffAddAwareBuff, which the entity asks itself, and no
     * buff type of this client dispels others on arrival, so there is nothing more to tell here.
     */
    public static void notifyDispellers(Entity entity, IBuff buff) {
    }

    /**
     * Rolls whether a debuff of the skill lands on the target: always against targets at or below
     * the skill's effective level, less often for higher targets, never on debuff-immune ones.
     */
    public static boolean tryDebuff(Unit source, Unit target, CombatSkill skill) {
        // A null target, or one carrying any IDebuffImmune buff, is refused before any roll.
        if (target == null || target.hasBuff(IDebuffImmune.class)) {
            return false;
        }
        float hitRate = SkillStats.getDebuffHitRate(skill.getSkillType(), skill.getSkillLevel(), target);
        // A sure hit draws no random number, so the scene's random sequence moves on only for real
        // rolls.
        if (hitRate >= 1.0f) {
            return true;
        }
        // nextFloat is in [0, 1), so a rate of 0.4 lands 40% of the time and a rate of 0 never
        // lands.
        return source.getScene().getRnd().nextFloat() < hitRate;
    }
}

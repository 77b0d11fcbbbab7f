package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.specialevent.BossBattleCampaignInfo.BossBattleFieldBuff;
import com.prirevik.rpg.game.specialevent.BossBattleCampaignInfo.BossBattleFieldBuffDamageType;
import com.prirevik.rpg.game.specialevent.BossBattleCampaignInfo.BossBattleFieldBuffStatType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

import java.util.List;

/**
 * The boss battle's field buffs, held by the battle's buff unit: each field buff takes effect on
 * the units it names once its delay has passed, and again every loop time when it has one. A stat
 * field buff raises (or, with a negative amount, lowers) its stat for its duration; a damage field
 * buff deals its amount, of its damage type, to each unit it names.
 */
public class BossBattleFieldBuffSkill extends PassiveCombatSkill {

    private final Array<BossBattleFieldBuff> fieldBuffs = new Array<>();
    /** The battle time at which each field buff next takes effect. */
    private final ObjectMap<BossBattleFieldBuff, Long> nextTimes = new ObjectMap<>();
    private long elapsed;

    public void setFieldBuff(List<BossBattleFieldBuff> list) {
        fieldBuffs.clear();
        // Old schedules go with the old list, so a field buff that is set again restarts its
        // delay.
        nextTimes.clear();
        for (BossBattleFieldBuff fieldBuff : list) {
            fieldBuffs.add(fieldBuff);
            // Delays count from the current elapsed time, so a list set mid-battle still waits
            // each full delay. For example, at elapsed 5000 with delay 2000, the first effect
            // comes at 7000.
            nextTimes.put(fieldBuff, elapsed + fieldBuff.getEffectDelay());
        }
    }

    @Override
    protected void onPassiveUpdate(long delta) {
        elapsed += delta;
        for (BossBattleFieldBuff fieldBuff : fieldBuffs) {
            Long next = nextTimes.get(fieldBuff);
            // A missing entry marks a one-shot field buff that has already been spent.
            if (next == null || elapsed < next) {
                continue;
            }
            apply(fieldBuff);
            if (fieldBuff.getEffectLoopTime() > 0) {
                // The loop adds to the scheduled time, not to elapsed, so late ticks do not drift.
                // For example, next 7000 with loop 3000 and elapsed 7400 gives 10000. A buff takes
                // effect at most once per update.
                nextTimes.put(fieldBuff, next + fieldBuff.getEffectLoopTime());
            } else {
                nextTimes.remove(fieldBuff);
            }
        }
    }

    private void apply(BossBattleFieldBuff fieldBuff) {
        // Without a scene the effect is lost, yet the schedule still moves on.
        if (scene == null) {
            return;
        }
        // A new array, so adding the defenders leaves the scene's attacker list unchanged.
        Array<Unit> units = new Array<>(scene.getAttackers());
        units.addAll(scene.getDefenders());
        for (Unit target : units) {
            // Dead units get neither buffs nor damage.
            if (target.getHP() <= 0 || !matches(fieldBuff, target)) {
                continue;
            }
            float amount = fieldBuff.getEffectAmount();
            if (fieldBuff instanceof BossBattleFieldBuffStatType) {
                BossBattleFieldBuffStatType statBuff = (BossBattleFieldBuffStatType) fieldBuff;
                // A negative amount becomes a subtraction of its size: -20 subtracts 20.
                if (amount >= 0) {
                    target.addBuff(new StatAdditionBuff().initStatModification(statBuff.getEffectStatType(), amount)
                            .initDuration(fieldBuff.getEffectDuration()), unit);
                } else {
                    target.addBuff(new StatSubtractionBuff().initStatModification(statBuff.getEffectStatType(), -amount)
                            .initDuration(fieldBuff.getEffectDuration()), unit);
                }
            } else if (fieldBuff instanceof BossBattleFieldBuffDamageType) {
                DamageSource damageSource = DamageSource.obtain()
                        .setSourceType(((BossBattleFieldBuffDamageType) fieldBuff).getDamageType()).setDamage(amount);
                CombatHelper.doDirectDamage(unit, target, damageSource, this);
                // Each target gets its own obtained source, which is freed right after its damage.
                DamageSource.free(damageSource);
            }
        }
    }

    /** Whether the unit is one the field buff names: any (or, with the and rule, every) of its unit sets. */
    private static boolean matches(BossBattleFieldBuff fieldBuff, Unit target) {
        Array<BossBattleFieldBuff.UnitSetFieldBuff> sets = fieldBuff.getEffectUnit();
        // A field buff that names no unit sets reaches every living unit.
        if (sets.size == 0) {
            return true;
        }
        boolean and = fieldBuff.isEffectUnitRuleAnd();
        for (BossBattleFieldBuff.UnitSetFieldBuff set : sets) {
            boolean match = matches(set, target);
            // The first deciding set ends the check: with the and rule the first miss gives false,
            // and otherwise the first hit gives true.
            if (match != and) {
                return match;
            }
        }
        return and;
    }

    private static boolean matches(BossBattleFieldBuff.UnitSetFieldBuff set, Unit target) {
        // A team number of 0 matches either team.
        if (set.getTeamNumber() != 0 && set.getTeamNumber() != target.getTeam()) {
            return false;
        }
        // Only the first filter that is set decides, in this order: all, unit type, role, tag. A
        // set with a unit type therefore ignores its role and tag.
        if (set.isAll()) {
            return true;
        }
        if (set.getUnitType() != null) {
            return set.getUnitType() == target.getData().getType();
        }
        if (set.getRole() != null) {
            return set.getRole() == UnitStats.getRole(target.getData().getType());
        }
        return set.getTag() != null && UnitStats.hasTag(target.getData().getType(), set.getTag(), target);
    }
}

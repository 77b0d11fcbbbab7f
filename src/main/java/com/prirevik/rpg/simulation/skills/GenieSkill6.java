/*
 * Passive that makes the hero's GENIE_1 and GENIE_3 hits deal the skill's X as extra flat damage,
 * but only against the nearest enemy on the side the hero faces. onInitialize attaches a
 * GenieRedDamageIncrease buff tied to this skill to the hero. That buff's modifyDamage does the
 * filtering and adds the bonus on each damage event.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IModifyDamageDealtState1;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class GenieSkill6 extends PassiveCombatSkill {

    @Override
    protected boolean onActivate() { return false; }

    @Override
    protected void onInitialize() {
        GenieRedDamageIncrease damageIncrease = new GenieRedDamageIncrease();
        damageIncrease.connectSourceSkill(this);
        unit.addBuff(damageIncrease, unit);
    }

    public static class GenieRedBuff extends StatAdditionBuff implements IBuff {
    }

    public static class GenieRedDamageIncrease implements IBuff, IModifyDamageDealtState1, ISkillAwareBuff {

        private CombatSkill skill;
        private Direction dir;
        private Vector3 launchPos;

        @Override
        public void connectSourceSkill(CombatSkill skillType) {
            this.skill = skillType;
        }

        @Override
        public String getBuffName() {
            return "GenieRedDamageIncrease";
        }

        @Override
        public float modifyDamage(final Entity entity, Entity target, float damage, DamageSource source, CombatSkill combatSkill) {
            if (entity != this.skill.getHero() || (combatSkill.getSkillType() != SkillType.GENIE_1 && combatSkill.getSkillType() != SkillType.GENIE_3)) {
                return damage;
            }

            // Position and facing are captured on every call. Enemies are kept only if their x
            // lies on the facing side, equal x included; any direction other than RIGHT uses the
            // left-side test.
            this.launchPos = this.skill.getHero().getPosition();
            this.dir = AIHelper.getDirection(this.skill.getHero());

            Array<Unit> enemies = TargetingHelper.getEnemyTargets(entity, new TargetingHelper.TargetTest() {
                @Override
                public boolean canTarget(Entity sourceEntity, Entity testEntity) {
                    if (GenieRedDamageIncrease.this.dir == Direction.RIGHT) {
                        if (GenieRedDamageIncrease.this.launchPos.x <= testEntity.getPosition().x) {
                            return true;
                        }
                    } else if (GenieRedDamageIncrease.this.launchPos.x >= testEntity.getPosition().x) {
                        return true;
                    }
                    return false;
                }
            });
            // Nearest is measured by AIHelper.getRange from the hero; with no candidates it stays
            // null and no bonus applies. Example: hero at x=5 facing right, enemies at x=3, 7 and
            // 9: the candidates are 7 and 9, 7 is nearest, so a hit on 7 gets damage + X and a hit
            // on 9 gets plain damage.
            Unit nearest = null;
            float distance = Float.MAX_VALUE;
            for (Unit enemy: enemies) {
                float enemyDistance = AIHelper.getRange(this.launchPos, enemy.getPosition());
                if (distance > enemyDistance) {
                    nearest = enemy;
                    distance = enemyDistance;
                }
            }
            if (target == nearest) {
                return damage + this.skill.getX();
            }
            return damage;
        }
    }
}

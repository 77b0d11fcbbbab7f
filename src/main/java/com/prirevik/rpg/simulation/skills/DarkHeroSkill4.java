package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.RepresentationManager;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage2;
import com.prirevik.rpg.game.buff.IStatAmplificationBuff;
import com.prirevik.rpg.game.buff.SimpleIntervalBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.ui.resources.Strings;

public class DarkHeroSkill4 extends PassiveCombatSkill {

    /**
     * Accuracy raised by the given skill's Y and attack speed by its Z; each tick plays the skill
     * sound on its hero.
     */
    public static class DarkHeroBuff extends SimpleIntervalBuff implements IStatAmplificationBuff {

        /** list of buff boosts */
        private ObjectMap<StatType, Float> buffBoosts;
        private final CombatSkill skill;

        public DarkHeroBuff(CombatSkill skill) {
            this.skill = skill;
            buffBoosts = new ObjectMap<>();
            buffBoosts.put(StatType.ACCURACY, skill.getY());
            buffBoosts.put(StatType.ATTACK_SPEED_MODIFIER, skill.getZ());
        }

        @Override
        protected void doTick(Entity entity) {
            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(skill.getHero(), Sounds.hero_dark_hero_skill4.getAsset()));
        }

        @Override
        public ObjectMap<StatType, Float> getStatAmplifications() {
            return buffBoosts;
        }

        @Override
        public String getBuffName() {
            return "DarkHeroBuff";
        }
    }

    /**
     * Absorbs up to the given skill's X total magic damage, then does nothing; other damage types
     * pass through unchanged.
     */
    public static class DarkHeroDamageCutBuff implements IModifyTakenDamageStage2 {

        /** remaining magic damage this buff absorbs */
        private float cutDamage;
        private final CombatSkill skill;

        public DarkHeroDamageCutBuff(CombatSkill skill) {
            this.skill = skill;
            cutDamage = skill.getX();
        }

        @Override
        public float modifyDamage(Entity attacker, Entity defender, float damage, DamageSource source, CombatSkill activatedSkill) {
            if (DamageSource.DamageSourceType.MAGIC.equals(source.getSourceType())) {
                if (cutDamage <= 0) {
                    return damage;
                }

                // The hit that uses up the shield passes through only the excess, e.g. 80 shield
                // against 100 damage lets 20 through.
                if (damage > cutDamage) {
                    // just have this buff transition to not a thing
                    float result = damage - cutDamage;
                    // Set below zero so the check above treats it as spent, even though an exact
                    // match leaves it at 0, which counts the same.
                    cutDamage = -1; // Mark it as used up.
                    return result;
                } else {
                    cutDamage -= damage;
                    EventHelper.dispatchEvent(EventPool.createCombatTextEvent(skill.getHero(), Strings.MAGIC_IMMUNE.toString(), RepresentationManager.CombatTextType.RESIST));
                    return 0;
                }
            }
            return damage;
        }

        @Override
        public float getModifyTakenDamagePriority() {
            return 0;
        }

        @Override
        public String getBuffName() {
            return "DarkHeroDamageCutBuff";
        }

    }

}

/*
 * Heals the same-team unit with the lowest HP percentage over time and raises its magic resistance
 * while the heal lasts. The target is chosen at activation and onCast does nothing, because
 * animation events do the work. "vfx_skill3_start_01" adds the heal-over-time buff and
 * "vfx_skill3_loop_02" spawns the caster particle on the target. Both events are ignored once the
 * target is null or dead.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IStatAdditionBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleHealOverTime;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.HPTargetReducers;

/*
 *  Vermilion heals and boosts magic defense
 */
public class VermilionPriestessSkill3 extends CastingSkill {
    
    /**
     * Factor passed to scaleDamage on the X-based heal provider.
     */
    private static final float SCALE_DAMAGE = 0.04f;
    private static final int TICK_INTERVAL = 1000;
    
    @Override
    protected boolean onActivate() {
        // Chosen at activation rather than at cast, so the later animation events act on this
        // unit.
        target = TargetingHelper.getSingleSameTeamTarget(unit, HPTargetReducers.LOWEST_PERCENT_HP);
        return super.onActivate();
    }
    
    @Override
    protected void onInitialize() {
        // The heal provider is set before the base initialization runs.
        damageProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.X).scaleDamage(SCALE_DAMAGE);
        super.onInitialize();
    }
    
    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }
    
    @Override
    protected void onCast() {
    }
    
    @Override
    protected void onEvent(Event event) {
        String eventName = event.getData().getName();
        // Events without a name are ignored, as are all events once the target is gone or at 0 HP.
        if (eventName != null){
            if (target == null || target.getHP() <= 0) return;
            
            if (eventName.equalsIgnoreCase("vfx_skill3_loop_02")) {

                Bone bone = AnimationHelper.getBone(unit, "bone");
                boolean faceLeft = false;
                // The particle is mirrored when the caster faces LEFT.
                faceLeft = AIHelper.getDirection(unit) == Direction.LEFT ? true:false;
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(target, bone, ParticleType.HeroVermilionBird_Skill3_Caster, faceLeft, -1));
            }
            else if (eventName.equalsIgnoreCase("vfx_skill3_start_01")) {              
                // The heal ticks at TICK_INTERVAL for the skill's effect duration, cast by this
                // unit.
                target.addBuff(new VermilionPriestessHeal()
                                    .initDamageProvider(damageProvider)
                                    .initTickInterval(TICK_INTERVAL)
                                    .initDuration(getEffectDuration()), unit);
                
            }
        }
    }
    
    public class VermilionPriestessHeal extends SimpleHealOverTime implements IStatAdditionBuff {

        private ObjectMap<StatType, Float> buffBoosts = new ObjectMap<StatType, Float>();
        @Override
        protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff otherBuff) {
            // A second heal from this skill on the same unit gives MAX_TIME_KEEP_OLD; any other
            // buff gives KEEP_BOTH.
            if (otherBuff instanceof VermilionPriestessHeal)
                return SimpleDurationBuff.StackingEffect.MAX_TIME_KEEP_OLD;
            
            return SimpleDurationBuff.StackingEffect.KEEP_BOTH;
        }
        
        @Override
        public ObjectMap<StatType, Float> getStatAdditions() {
            // Y is read again on every call, and the same map instance is returned each time.
            buffBoosts.put(StatType.MAGIC_RESISTANCE, VermilionPriestessSkill3.this.getY());
            return buffBoosts;
        }
    }
}

/*
 * Channelled skill that fires a projectile at the enemy with the highest magic power and, on
 * impact, applies a timed debuff plus a damage-over-time buff. Activation puts a marker buff on
 * the caster; the marker is removed on completion, on a stunned cast, or when endAction closes the
 * channel. Constructing the debuff calls endAction, so the channel ends as the hit lands.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.RepresentationManager;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDisableActiveSkillBuff;
import com.prirevik.rpg.game.buff.SimpleDOT;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.StatTargetReducer;
import com.prirevik.rpg.ui.resources.Strings;

public class VermilionPriestessSkill1 extends CastingSkill {
    private static final int TICK_INTERVAL = 1000;
    private static final String ANIM_SKILL1_END = "skill1_end";

    private SkillDamageProvider dotDamageProvider;
    private BaseProjectileEffect projectileEffect;

    @Override
    protected void onInitialize() {
        // DOT damage follows the skill's X function and cannot be dodged.
        dotDamageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X).setCanBeDodged(false);
        projectileEffect = new BaseProjectileEffect(unit) {
            @Override
            public void doActionEffect(Projectile projectile, Unit target, Vector3 position) {

                // The debuff's constructor runs endAction on the caster before addBuff is reached.
                if (target != null)
                    target.addBuff(new VermilionPriestessDebuff().initDuration(getEffectDuration()), VermilionPriestessSkill1.this.unit);
     
                if (target != null) {
                       // Unlike the debuff, which uses the skill's effect duration, the DOT is
                       // given a duration of -1.
                       target.addBuff(new VermilionPriestessDOT()
                       .initDamageProvider(dotDamageProvider)
                       .initTickInterval(TICK_INTERVAL)
                       .initDuration(-1), VermilionPriestessSkill1.this.unit);
                   }
            }
        };
        super.onInitialize();
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }
    
    @Override
    protected boolean onActivate() {
        // The check keeps a second activation from adding another marker.
        if (!unit.hasBuff(VermilionPriestessEffectbuff.class)) {
            unit.addBuff(new VermilionPriestessEffectbuff(), unit);
        }
        return super.onActivate();
    }
    
    @Override
    protected void onCast() {
    	// A stunned cast drops the marker and fires nothing.
    	if (unit.hasBuff(SimpleStunBuff.class)) {
    		unit.removeBuff(unit.getBuff(VermilionPriestessEffectbuff.class));
    		return;
    	}
        target = TargetingHelper.getSingleEnemyTarget(unit, StatTargetReducer.highest(StatType.MAGIC_POWER));
        
        // The projectile and both sounds happen only for a living target.
        if (target != null && target.getHP() > 0) {
            ProjectileHelper.launchProjectile(unit, null, projectileEffect, SkillStats.getProjectileType(skill), target, null, null);
            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_vermilion_bird_skill1_attack.getAsset()));
            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_vermilion_bird_skill1_loop.getAsset()));
            
        }
    }
    
    protected void endAction() {
        AnimationElement animElem = unit.getAnimationElement();
        // Defaults to true, so a unit with no animation element still ends the channel.
        boolean atEnd = true;

        if (animElem != null) {
            atEnd = animElem.getPrimaryAnimation().equals(AnimationType.skill1.name());
        }
        // The channel is left running when another animation has replaced skill1 or the caster is
        // stunned.
        if (!atEnd || unit.hasBuff(SimpleStunBuff.class)) {
            return;
        }
        // Pending actions are cleared before the skill1_end animation is queued.
        unit.clearSimActions(false);
        addAction(ActionPool.createAnimateAction(unit, ANIM_SKILL1_END, 1, false));
        
        unit.removeBuff(unit.getBuff(VermilionPriestessEffectbuff.class));
    }
    
    @Override
    protected void onComplete() {
        // The check is needed because endAction or a stunned cast may already have removed the
        // marker.
        if (unit.hasBuff(VermilionPriestessEffectbuff.class))
            unit.removeBuff(unit.getBuff(VermilionPriestessEffectbuff.class));
        
        super.onComplete();
    }

    public static class VermilionPriestessDOT extends SimpleDOT {
    	private float totalDamage = 0;
        @Override
        public String getBuffName() {
            return "VermilionPriestessDOT";
        }
        
        @Override
        protected void doTick(Entity entity) {
        	super.doTick(entity);
            // Compares SimpleDOT's running total before and after this tick. Example: a total
            // going from 40 to 40.5 gives 0.5 and shows the MAGIC_IMMUNE resist text; a total
            // going from 40 to 52 shows nothing.
            float lastTickDamage = getTotalDamage() - totalDamage;
        	if (lastTickDamage > 0 && lastTickDamage < 1) {
        		EventHelper.dispatchEvent(EventPool.createCombatTextEvent(entity, Strings.MAGIC_IMMUNE.toString(), RepresentationManager.CombatTextType.RESIST));
        	}
        	totalDamage = getTotalDamage();
        }
    }
    
    /**
     * Marker with no behaviour of its own; the skill only tests for its presence on the caster.
     */
    public class VermilionPriestessEffectbuff implements IBuff {
        @Override
        public String getBuffName() {
            return "VermilionPriestessEffectbuff";
        }

    }
    public class VermilionPriestessDebuff extends SimpleDurationBuff implements IDisableActiveSkillBuff {
        /**
         * Being an inner class, the debuff ends the channel of the skill instance that created it.
         */
        public VermilionPriestessDebuff() {
            endAction();
        }
        
        @Override
        public String getBuffName() {
            return "VermilionPriestessDebuff";
        }
    }
}

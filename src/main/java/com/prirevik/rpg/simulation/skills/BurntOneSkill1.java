/*
 * Drives one hero's active skill and a passive mode gated by energy. On activation the unit
 * becomes untargetable and plays two animations, then reacts to their Spine events: it jumps
 * beside the farthest enemy, optionally hits all enemies with lava damage, and then hits and stuns
 * that enemy. Separately, an energy-change listener calls toggleSkill2Activation, which at 1000
 * energy or more adds a shared speed buff and switches the animation mapping to RED_CHAINS.
 * durationCooldown is refilled each time that mode starts and drained in update, and it holds off
 * auto-activation meanwhile. onRemove must run to detach the listener.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.animation.BurntOneAnimMapping;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.NpcLyingLanternEntranceDebuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.buff.UntargetableBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EntityEnergyChangeEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.AnimationSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class BurntOneSkill1 extends AnimationSkill {
	
	public static final String ANIM_SKILL1_ACTIVE_START		= "skill1_active_start";
	public static final String ANIM_SKILL1_ACTIVE_END		= "skill1_active_end";

	public static final String IDLE_SPECIAL_START = "idle_special_start";
	public static final String IDLE_SPECIAL_END = "idle_special_end";
	
	/**
	 * Horizontal distance kept between the unit and its target after the jump. Because the field
	 * is static, the value recomputed in onPostInitialize is shared by every instance of the
	 * class.
	 */
	private static float PORTAL_OFFSET = 500f;
	
	/**
	 * Every listener registered by this skill is kept here so onRemove can detach it from the
	 * unit.
	 */
	private final Array<EventListener<?>> listeners = new Array<EventListener<?>>();
	
	private SkillDamageProvider hitDamageProvider;
	private SkillDamageProvider lavaDamageProvider;
	private float passiveSkillAutoDuration;
	private SimpleDurationBuff attackSpeedBuff;
	private UntargetableBuff untargetableBuff;
	/**
	 * Time left before auto-activation is allowed again; it is set from W and reduced by timeDelta
	 * in update.
	 */
	private float durationCooldown;
	
	public boolean isPassiveActivated = false;
	
	@Override
   public void onPostInitialize() {
       super.onPostInitialize();
       // Damage for the final hit on the chosen target uses this skill's Y function.
       hitDamageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.Y);
       passiveSkillAutoDuration = getW();
       resetPassiveCooldown();
       
       // When the unit also has BURNT_ONE_0, the jump offset becomes that skill's trigger range
       // plus the unit's bounding width. For example, range 300 and width 120 give 420; without
       // BURNT_ONE_0 the previous value stays. The bounding box is borrowed from TempVars and
       // freed right after.
       CombatSkill portalSkill = unit.getCombatSkill(SkillType.BURNT_ONE_0);
       if (portalSkill != null) {
       	com.badlogic.gdx.math.collision.BoundingBox bbx = unit.calcBounds(TempVars.obtainBbx());
  
       	PORTAL_OFFSET = portalSkill.getTriggerRange() + bbx.getWidth();
           TempVars.free(bbx);
       }
       
       CombatSkill passive2Skill = unit.getCombatSkill(SkillType.BURNT_ONE_2);
       if (passive2Skill != null) {
    	   // The passive buff adds BURNT_ONE_2's X to attack speed and its Y to movement speed.
    	   // One instance is made here, and toggleSkill2Activation adds and removes that same
    	   // object.
    	   ObjectMap passiveMod = new ObjectMap();
           passiveMod.put(StatType.ATTACK_SPEED_MODIFIER, passive2Skill.getX());
           passiveMod.put(StatType.MOVEMENT_SPEED_MODIFIER, passive2Skill.getY());
           attackSpeedBuff = new BurntOneSpeedBuff().initStatModification(passiveMod).initDuration(-1);
           // Checked once now, so a unit that already has 1000 energy enters the mode without
           // waiting for an energy change.
           toggleSkill2Activation();
       }

       CombatSkill lavaSkill = unit.getCombatSkill(SkillType.BURNT_ONE_3);
       if (lavaSkill != null) {
           // Without BURNT_ONE_3 this stays null, and the lava step in onEvent is skipped.
           lavaDamageProvider = SkillDamageProvider.makeSkill(lavaSkill, SkillDamageProvider.DamageFunction.X);
       }
       
       // Re-evaluates the passive on every energy change of this unit.
       EventListener<EntityEnergyChangeEvent> listener = new EventListener<EntityEnergyChangeEvent>() {
           @Override
           public void onEvent(EntityEnergyChangeEvent e) {            
               toggleSkill2Activation();
           }
       };
       EventHelper.addSourceEventListener(EntityEnergyChangeEvent.class, unit, listener);
       listeners.add(listener);
       
       untargetableBuff = new UntargetableBuff();
       
       //setting up the default animation mapping
       if(unit.getData().getSkinType() == ItemType.SKIN_BURNT_ONE_VOODOO) {
    	   AnimationHelper.setAnimationMapping(unit, "DEFAULT_VOODOO");
       }else{
    	   AnimationHelper.setAnimationMapping(unit, "DEFAULT");
       }

   }

	/**
	 * Switches only when energy and state disagree: active with energy below 1000 leaves the mode,
	 * and inactive with 1000 or more enters it. Any other change does nothing, so 999 while active
	 * removes the buff and 1000 while inactive adds it. The hasBuff check avoids adding a second
	 * BurntOneSpeedBuff. A missing BURNT_ONE_2 still changes the mapping but adds no buff.
	 */
	private void toggleSkill2Activation() {
		float currentEnergy = unit.getEnergy();
		if(isPassiveActivated && currentEnergy < 1000f) {
			unit.removeBuff(attackSpeedBuff);
			deactivatePassive();
		}else if(!isPassiveActivated && currentEnergy >= 1000f) {
			if (!unit.hasBuff(BurntOneSpeedBuff.class) && attackSpeedBuff != null) {
				unit.addBuff(attackSpeedBuff, unit);
           }
			activatePassive();
			// Each entry into the mode restarts the W-long block on auto-activation.
			resetPassiveCooldown();

		}
	}
        
	/**
	 * Sets only the flag, the mapping and the intro animation; the speed buff is left untouched.
	 */
	public void activatePassive(){
		isPassiveActivated = true;
		AnimationHelper.setAnimationMapping(unit, "RED_CHAINS");
		addAction(ActionPool.createAnimateAction(unit, IDLE_SPECIAL_START, 1, false));
	}
	
	 /**
	  * Restores the default mapping for the unit's skin, the same choice onPostInitialize makes,
	  * and queues the exit animation.
	  */
	 public void deactivatePassive(){
		isPassiveActivated = false;
		if(unit.getData().getSkinType() == ItemType.SKIN_BURNT_ONE_VOODOO) {
	    	   AnimationHelper.setAnimationMapping(unit, "DEFAULT_VOODOO");
	    }else{
	    	   AnimationHelper.setAnimationMapping(unit, "DEFAULT");
	    }
		addAction(ActionPool.createAnimateAction(unit, IDLE_SPECIAL_END, 1, false));
	}

	
	/**
	 * The sign puts the unit on the side it approached from. With the target to the right and an
	 * offset of 500, a target at x 2000 puts the unit at 1500; in any other direction it lands at
	 * 2500.
	 */
	private float calculateOffset() {
		Direction dir = AIHelper.getDirectionBetween(unit, target);
		if(dir == Direction.RIGHT) {
			return PORTAL_OFFSET;
		}else {
			return -PORTAL_OFFSET;
		}
		
	}
	
	private void resetPassiveCooldown() {
		durationCooldown = passiveSkillAutoDuration;
	}
	
	@Override
	public boolean shouldAutoActivate() {
		//If duration is active, return false, otherwise go to default
		if(durationCooldown > 0) {
			return false;
		}else {
			return super.shouldAutoActivate();		
		}
	}
	
	
	 @Override
    protected boolean shouldCheckIfAllTargetsInBound() {
        return false;
    }

   
   @Override
   protected void addActivationActions() {
	   	// Picks the enemy farthest from the unit. When none is found nothing is queued, so no jump
	   	// or damage happens.
	   	target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.FARTHEST_FROM_SOURCE);
		if(target != null) {
			// The same buff instance is reused on each cast, with a duration of 4000; the
			// vfx_skill1_activeEnd_a event removes it.
			untargetableBuff.initDuration(4000);
	        unit.addBuff(untargetableBuff, unit);
			addAction(ActionPool.createAnimateAction(unit, ANIM_SKILL1_ACTIVE_START, 1, false));
			addAction(ActionPool.createAnimateAction(unit, ANIM_SKILL1_ACTIVE_END, 1, false));
		}

   }

   @Override
	protected void onEvent(Event event) {
	    super.onEvent(event);
	    Vector3 currPos = unit.getPosition();
	    
        // Cases match Spine event names. The jump changes only x, and y and z stay the unit's own.
        switch (event.toString()) {
		    case ANIM_SKILL1_ACTIVE_START:
		    	
			Vector3 targetPos;
		    	if(target != null) {
		    		targetPos = target.getPosition();
		    	}else {
		    		targetPos = currPos;
		    	}
		    	//not in the middle of the target, but to the left or the right in a portal/circle
		    	unit.setPosition(targetPos.x - calculateOffset(), currPos.y, currPos.z);
		    	
		    	break;
		    case "vfx_skill1_activeEnd_a":
		    	// Untargetability ends at this event, before any damage is dealt.
		    	unit.removeBuff(untargetableBuff);

		    	if(lavaDamageProvider != null) {
	    			EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(unit, ParticleType.HeroBurntOne_skill3_magmaWave_halfHeight, true));
			        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_burnt_one_skill3_lava.getAsset()));

	    			// Hits every enemy, not just the target. The array comes from TempVars and is
	    			// freed right after use.
	    			Array allEnemies = TargetingHelper.getAllEnemyTargets(this.unit);
	    			CombatHelper.doDamageToTarget(unit, lavaDamageProvider, allEnemies); //do damage to everyone in the array
	                TempVars.free(allEnemies);
	    		}

		    	break;
		    case "vfx_skill1_activeEnd_c":
			    // Final hit and stun on the single chosen target. The stun length is Z cast to
			    // long, and a fresh stun buff is made each time.
			    CombatHelper.doDamageToTarget(unit, hitDamageProvider, target);
		    	SimpleStunBuff stunBuff = new SimpleStunBuff();
				stunBuff.initDuration((long) this.getZ());
				target.addBuff(stunBuff, unit);
		    	break;
		}
	}

	@Override
	public void update(long timeDelta) {
		
		//keeps the red chains mapping while the passive is active
		BurntOneAnimMapping mapping = (BurntOneAnimMapping) unit.getAnimationElement().getAnimMapping();
		// Re-applies RED_CHAINS whenever the mapping state has been changed while the mode is on.
		if(isPassiveActivated && mapping.getMappingState() != "RED_CHAINS") {
			AnimationHelper.setAnimationMapping(unit, "RED_CHAINS");
		}
		
		// The countdown runs only while auto-cast is on and the mode is active, so at other times
		// it stays frozen. It clamps at zero: 300 left with a delta of 500 gives 0.
		if (isAutoCast() && isPassiveActivated) {
            if (durationCooldown > 0) {
                durationCooldown = Math.max(0, durationCooldown - timeDelta);
            }
		}
		super.update(timeDelta);
	}

	@Override
    public void onRemove() {
        super.onRemove();
        // Detaches each listener from the same unit it was registered on, so energy changes no
        // longer reach a removed skill.
        for (int i = 0, s = listeners.size; i < s; i++) {
            EventHelper.removeSourceEventListener(unit, listeners.get(i));
        }
        listeners.clear();
    }
	
	/**
	 * Inner speed buff class whose private constructor limits creation to this skill. When
	 * stacking against NpcLyingLanternEntranceDebuff the new buff is kept, and every other case
	 * uses StatAdditionBuff's rule.
	 */
	class BurntOneSpeedBuff extends StatAdditionBuff {

        private BurntOneSpeedBuff() {}

        @Override
        protected StackingEffect getStackingEffect(IBuff otherBuff) {
        	
            if (otherBuff instanceof NpcLyingLanternEntranceDebuff) {
                return StackingEffect.KEEP_NEW;
            }
            return super.getStackingEffect(otherBuff);
        }

    }


}

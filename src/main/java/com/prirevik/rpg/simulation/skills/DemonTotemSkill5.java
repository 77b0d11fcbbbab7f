/*
 * Runs a totem skill in which each section unit plays a start animation, moves next to the enemy
 * with the lowest HP percentage, and plays an end animation, after which onTriggerEffect hits that
 * enemy. The sections map is supplied through setSections. Activation picks the target and decides
 * once whether to execute it. A target at or below a third of its HP that is not one of three boss
 * types takes a single instant kill; otherwise every section deals the provider's damage. Each
 * queued section action is recorded so the skill keeps updating until the sections finish them,
 * and stun and bounds checks on a parentless entity are answered from the sections.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.SimAction;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.AnimationSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.HPTargetReducers;
import com.prirevik.rpg.util.TempVars;

import java.util.ArrayList;
import java.util.Iterator;

public class DemonTotemSkill5 extends AnimationSkill {
	
	/**
	 * Fraction of max HP at or below which a non-boss target is killed outright; a target at 300
	 * of 1000 HP gives 0.3 and qualifies.
	 */
	private static final float MAX_PERCENT_HEALTH_TO_EXECUTE = 0.33f; // 33%

	/**
	 * Section units keyed by type name; getSectionType passes these keys to playAnimation's
	 * switch, where only "RED" and "BLUE" get their own offsets.
	 */
	private ObjectMap<String, Unit> sections = new ObjectMap<String, Unit>();
    /**
     * Every action queued on each section through addSectionAction, kept so shouldStillUpdate can
     * ask whether a section is still running one.
     */
    private ObjectMap<Unit, ArrayList<SimAction<?>>> sectionsActionMap = new ObjectMap<Unit, ArrayList<SimAction<?>>>();

    /**
     * Set once per activation in addActivationActions and read by onTriggerEffect, so the choice
     * stays fixed even if the target's HP changes while the animations play.
     */
    private boolean shouldExecute;
	private SkillDamageProvider damageProvider;
	
	/**
	 * Queues the action on the section and also records it, creating the section's list the first
	 * time that section is seen.
	 */
	private void addSectionAction(Unit sectionUnit, SimAction<Entity> action) {
	    sectionUnit.addSimAction(action);
	    ArrayList<SimAction<?>> actions = sectionsActionMap.get(sectionUnit);
        if (actions == null) {
            actions = new ArrayList<SimAction<?>>();
            sectionsActionMap.put(sectionUnit, actions);
        }
        actions.add(action);
	}
	
	/**
	 * These three unit types are never executed, whatever their HP.
	 */
	private boolean isBoss(Unit u) {
	    return u.getData().getType() == UnitType.NPC_EVIL_WIZARD || u.getData().getType() == UnitType.NPC_GIANT_PLANT || u.getData().getType() == UnitType.NPC_GOLD_COLOSSUS;
	}
	
    /**
     * Queues three actions in order on the section: the start animation, an instant tween callback
     * that moves and turns it, then the end animation, each tracked through addSectionAction.
     */
    private void playAnimation(final Unit goblinSection) {
        addSectionAction(goblinSection, ActionPool.createAnimateAction(goblinSection, "skill5_start", 1, false));
        
        addSectionAction(goblinSection, ActionPool.createTweenAction(goblinSection, Tween.call(new TweenCallback() {
            
            @Override
            public void onEvent(int eventType, BaseTween<?> source2) {
                // Starts from the section's own position and then takes the target's x and y, so
                // only the component not copied keeps the section's value.
                Vector3 goblinPosition = TempVars.obtainVec3();
                goblinPosition.set(goblinSection.getPosition());
                goblinPosition.x = target.getPosition().x;
                goblinPosition.y = target.getPosition().y;
                
                String sectionType = getSectionType(goblinSection);
                switch (sectionType) {
                    case "RED" :
                        {
                            // RED lands 450 units to the side facing away from the section and 250
                            // units across; for example, a section left of the target moves to
                            // target.x + 450.
                            int xMul = goblinSection.getPosition().x < target.getPosition().x ? -1 : 1;
                            // A section above the target gets yMul -1 and lands at target.y - 250;
                            // one below or level with it lands at target.y + 250.
                            int yMul = goblinSection.getPosition().y > target.getPosition().y ? -1 : 1;
                            goblinPosition.x -= (450 * xMul);
                            goblinPosition.y += (250 * yMul);
                            break;
                        }
                    case "BLUE" :
                        {
                            // BLUE uses the same 450 sideways shift as RED but the opposite
                            // vertical sign, so the two sections end up on opposite sides of the
                            // target's y.
                            int xMul = goblinSection.getPosition().x < target.getPosition().x ? -1 : 1;
                            // A section below the target gets yMul -1 and lands at target.y + 250;
                            // one above or level with it lands at target.y - 250.
                            int yMul = goblinSection.getPosition().y < target.getPosition().y ? -1 : 1;
                            goblinPosition.x -= (450 * xMul);
                            goblinPosition.y -= (250 * yMul);
                            break;
                        }
                    default :
                        {
                            // Any other section lands 500 units from the target on its own side,
                            // with no y offset.
                            int xMul = goblinSection.getPosition().x > target.getPosition().x ? -1 : 1;
                            // A section right of the target gets xMul -1 and lands at target.x -
                            // 500; one left of or level with it lands at target.x + 500.
                            goblinPosition.x += (500 * xMul);
                            break;
                        }
                }
                // Turns the section to face opposite to the totem unit's own yaw.
                goblinSection.setYaw(unit.getYaw() + 180f);
                goblinSection.setPosition(goblinPosition);
                // The pooled temporary vector is handed back only after setPosition has used it.
                TempVars.free(goblinPosition);
                // Runs after the move, so the final placement is what gets adjusted.
                AIHelper.keepInBounds(goblinSection.getPosition());
            }
        })));
        addSectionAction(goblinSection, ActionPool.createAnimateAction(goblinSection, "skill5_end", 1, false));
    }
	
    
	@Override
	protected void addActivationActions() {
		// The same lowest-HP-percentage enemy is the target for every section in this activation.
		target = TargetingHelper.getSingleEnemyTarget(unit, HPTargetReducers.LOWEST_PERCENT_HP);
		// Example: a non-boss at 300 of 1000 HP gives 0.3, which is at or under 0.33, so it is
		// executed.
		shouldExecute = (target.getHP() / target.getMaxHP()) <= MAX_PERCENT_HEALTH_TO_EXECUTE && !isBoss(target);
		// A fresh Values iterator is built instead of calling values(), which in libGDX reuses one
		// iterator per map and would be disturbed by nested loops over the same map.
		Iterator<Unit> iter = new ObjectMap.Values<Unit>(sections);
		while(iter.hasNext()) {
		    Unit section = iter.next();
		    AnimationElement element = section.getAnimationElement();
		    if (element != null) {
		        // The listener is removed again in onComplete; a section with no animation element
		        // still gets its movement actions.
		        element.getAnimState().addListener(animationEventListener);
		    }
			playAnimation(section);
		}
	}
	
	@Override
    public boolean canActivate() {
        // Usable only after DEMON_TOTEM_1 has been activated, and only by a unit that has no
        // parent.
        return ((DemonTotemSkill1) unit.getCombatSkill(SkillType.DEMON_TOTEM_1)).wasActivated() && unit.getParent() == null && super.canActivate();
    }
	
	/**
	 * Returns the key of the section with the same ID, or "DEFAULT" when none matches, which sends
	 * that unit to the switch's default offset.
	 */
	public String getSectionType(Unit g) {
	    for (Unit key : sections.values()) {
	        // Matching by ID lets a different Unit object for the same section still find its key.
	        if (g.getID() == key.getID()) {
	            // With identity false, findKey compares values using equals and returns the first
	            // matching key.
	            return sections.findKey(key, false);
	        }
	    }
	    return "DEFAULT";
	}
	
	@Override
	protected boolean hasStunBuffs(Entity entity) {
	    // A parentless entity is answered from the sections: true if any of them is stunned, false
	    // for an empty map; each section goes through this same method, so one that has a parent
	    // reaches the base check.
	    if (entity.getParent() == null) {
	    Iterator<Unit> iter = new ObjectMap.Values<Unit>(sections);
	        while (iter.hasNext()) {
	            if (hasStunBuffs(iter.next())) { return true; }
	        }
	        return false;
	    } else {
	        return super.hasStunBuffs(entity);
	    }
	}

	@Override
	protected boolean isUnitInPlayableBounds(Entity applyTo) {
	    // A parentless entity counts as in bounds only if every section passes; with no sections
	    // this returns true.
	    if (applyTo.getParent() == null) {
	        Iterator<Unit> iter = new ObjectMap.Values<Unit>(sections);
	        while (iter.hasNext()) {
	            if (!isUnitInPlayableBounds(iter.next())) { return false; }
	        }
	        return true;
	    } else {
	        return super.isUnitInPlayableBounds(applyTo);
	    }
	}
	
	@Override
	protected void onComplete() {
	    // Remove skill listeners when Demon Totem skill completes
		Iterator<Unit> iter = new ObjectMap.Values<Unit>(sections);
		while (iter.hasNext()) {
		    AnimationElement element = iter.next().getAnimationElement();
		    if (element != null) {
		        element.getAnimState().removeListener(animationEventListener);
		    }
		}
		// The base completion runs only after the listeners are detached.
		super.onComplete();
	}
	
	@Override
	protected void onInitialize() {
		super.onInitialize();
		// Never cast automatically; damage is computed with function X.
		setAutoCast(false);
		damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
	}

	@Override
	protected void onTriggerEffect(Event event) {
		// Executes only when addActivationActions found the target low enough and not a boss.
		if (shouldExecute) {
			DamageSource damageSource = DamageSource.obtain();
			// Works on a pooled copy so the max damage and instant-kill flag do not alter the
			// provider's own damage source.
			damageSource.copy(damageProvider.getDamageSource());
			damageSource.setDamage(Integer.MAX_VALUE);
			damageSource.setIsInstantKill(true);
			CombatHelper.doDirectDamage(unit, target, damageSource, this);
			// Energy equal to getY() goes to the totem unit itself only when the execute left the
			// target at zero HP or below.
			if (target.getHP() <= 0) {
				CombatHelper.doEnergyChange(unit, unit, this.getY(), true);
			}
			// The copy goes back to the pool after both combat calls have used it.
			DamageSource.free(damageSource);
		} else {
		    Iterator<Unit> iterator = new ObjectMap.Values<Unit>(sections);
            while (iterator.hasNext()) {
                // Each section hits with the provider's unchanged source, so three sections mean
                // three separate hits on the target.
                CombatHelper.doDirectDamage(iterator.next(), target, damageProvider.getDamageSource(), this);
            }
		}
		// Base trigger handling runs after the damage in both branches.
		super.onTriggerEffect(event);
	}
	
	/**
	 * Replaces the map reference; with the default empty map, no section moves, deals damage or is
	 * checked.
	 */
	public void setSections(ObjectMap<String, Unit> sections) {
	    this.sections = sections;
	}

    @Override
    protected boolean shouldStillUpdate() {
        Iterator<Unit> iter = new ObjectMap.Values<Unit>(sections);
        while(iter.hasNext()) {
            Unit section = iter.next();
            // Relies on every section having an entry in sectionsActionMap, which playAnimation
            // creates during activation.
            for (SimAction<?> action : sectionsActionMap.get(section)) {
                if (section.hasAction(action)) { return true; }
            }
        }
        // Once no section holds a recorded action, the base class decides.
        return super.shouldStillUpdate();
    }
}

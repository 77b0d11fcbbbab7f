/*
 * On the Spine animation event "vfx_skill4_4", the skill picks the closest enemy in front of the
 * caster and slows every enemy within splash range of it. Then, only if the caster holds
 * KaraokeKingSkill2's resist buff, it hits all enemies and heals the caster by the total damage
 * dealt. onInitialize fills the shared stat map and the damage provider before the superclass
 * setup runs. onCast does nothing, so all effects depend on the animation event firing.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IPirateShieldBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class KaraokeKingSkill4 extends CastingSkill {
    
    /**
     * Compared case-insensitively against each animation event name in onEvent.
     */
    private static final String EVENT_TRIGGER = "vfx_skill4_4";
    /**
     * One map shared by every slow debuff this skill creates; onInitialize fills it with getX()
     * for both attack and movement speed modifiers.
     */
    ObjectMap<StatType, Float> debuffSubtractions = new ObjectMap<>();
    /**
     * Obtained once in onInitialize and reused for every self-heal; its damage is overwritten
     * before each heal.
     */
    private DamageSource selfHeal;
    /**
     * Built from DamageFunction.Y; its source is copied for each target rather than applied
     * directly.
     */
    private SkillDamageProvider hitDamageProvider;
    
    private void addSlowDebuff() {
        // Stores the chosen enemy in the inherited target field.
        target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_IN_FRONT);
        // With no enemy in front, no slow is applied, but onEvent still calls attackAllEnemy
        // afterwards.
        if (target == null) {
            return;
        }
        // The splash circle is centred on the chosen enemy, not on the caster.
        Array<Unit> slowTargets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(target.getPosition(), getSplashRange()));
        for (Entity t : slowTargets) {
            // A new debuff per enemy, all reading the same debuffSubtractions map.
            KaraokeKingSkill4SlowDebuff slow = new KaraokeKingSkill4SlowDebuff();
            slow.initStatModification(debuffSubtractions);
            slow.initDuration(getEffectDuration());
            t.addBuff(slow, unit);
        }
        TempVars.free(slowTargets);
    }
    
    private void attackAllEnemy() {
        // Without the resist buff, there is no area hit and no heal.
        if (!unit.hasBuff(KaraokeKingSkill2.KaraokeKingSkill2ResistBuff.class)) {
            return;
        }
        
        Array<Unit> targets = TargetingHelper.getAllEnemyTargets(unit);
        float totalDamage = 0;
        for (Entity t : targets) {
            // Each target gets its own pooled copy, so damage results from one hit don't leak into
            // the next; the copy is freed after use.
            DamageSource newHit = DamageSource.obtain().copy(hitDamageProvider.getDamageSource());
            CombatHelper.doDirectDamage(unit, t, newHit, this);
            // Only hits with results count; for example, hits of 120 and 80 plus one with no
            // results give a heal of 200.
            if (newHit.hasDamageResults()) {
                totalDamage += newHit.getDamageDone();
            }
            DamageSource.free(newHit);
        }
        TargetingHelper.freeTargets(targets);
        // With no enemies, the total stays 0 and the heal is for 0.
        selfHeal.setDamage(totalDamage);
        CombatHelper.doHeal(unit, unit, selfHeal, this);
    }
    
    @Override
    protected void onEvent(Event event) {
        if (event.getData().getName().equalsIgnoreCase(EVENT_TRIGGER)) {
            // The slow is applied before the damage, so damaged enemies already carry it.
            addSlowDebuff();
            attackAllEnemy();
        } 
    }
    
    @Override
    protected void onCast() {
        // The effects are applied from onEvent.
    }

    @Override
    public boolean canActivate() {
        return super.canActivate();
    }
    
    @Override
    protected String getCastAnimation() {
        return AnimationType.skill4.name();
    }

    @Override
    protected void onInitialize() {
        // Both entries must be present before any debuff is created in addSlowDebuff.
        debuffSubtractions.put(StatType.ATTACK_SPEED_MODIFIER, getX());
        debuffSubtractions.put(StatType.MOVEMENT_SPEED_MODIFIER, getX());
        
        hitDamageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.Y);
        
        selfHeal = DamageSource.obtain();
        
        super.onInitialize();
    }
    
    /**
     * A second copy of this debuff keeps the existing one with the longer of the two durations.
     * Any other buff type stacks alongside it.
     */
    public class KaraokeKingSkill4SlowDebuff extends StatSubtractionBuff implements IDebuff, IPirateShieldBuff {

        @Override
        public String getBuffName() {
            return "KaraokeKingSkill4SlowDebuff";
        }
        
        @Override
        protected StackingEffect getStackingEffect(IBuff incoming) {
            if (incoming instanceof KaraokeKingSkill4SlowDebuff) {
                return StackingEffect.MAX_TIME_KEEP_OLD;
            } else {
                return StackingEffect.KEEP_BOTH;
            }
        }
    }

}

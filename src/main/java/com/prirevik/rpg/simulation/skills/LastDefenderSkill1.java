/*
 * Active skill that puts its unit into hammer mode and, outside that mode, keeps shield buffs on
 * the unit and its allies. onPostInitialize builds the damage providers, fills the ally-shield and
 * hammer stat maps from LAST_DEFENDER_2, and registers listeners on the hammer buff. onActivate
 * adds LastDefenderHammerBuff, and each shield expires itself on seeing that buff. During the loop
 * animation, each cast hits the closest enemy in front and knocks back every enemy. updateBuffs
 * grants any missing shields at setup, when the hammer buff is removed, and on each update while
 * LAST_DEFENDER_2 is learned. onRemove unregisters the listeners.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuffIcon;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage2;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.KillMarkDebuff;
import com.prirevik.rpg.game.buff.LastDefenderHammerBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.data.display.VFXUtil;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.BuffAddedEvent;
import com.prirevik.rpg.game.event.BuffUpdatedEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.ParticleOnHit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class LastDefenderSkill1 extends CastingSkill {
    
    // Buff stuff
    private final ObjectMap<StatType, Float> shieldBuff;
    /**
     * Ally shield stats: Y scaled by LAST_DEFENDER_2's X. The map stays empty when that skill is
     * absent.
     */
    private final ObjectMap<StatType, Float> shieldBuff2;
    /**
     * Stats carried by the hammer buff: TENACITY from LAST_DEFENDER_2's Y, or empty without that
     * skill.
     */
    private final ObjectMap<StatType, Float> buffBoosts;
    
    // Events
    private final Array<EventListener<?>> listeners = new Array<EventListener<?>>();
    /**
     * Damage for the loop-animation hit in onCast, taken from this skill's X.
     */
    private SkillDamageProvider hitDamageProvider;
    
    // Other things
    private SkillDamageProvider skill3DamageProvider;
    public boolean isPassiveActivated = false;
    
    
    private static final String ANIM_SKILL1_ACTIVE = "skill1_loop";
    private static final String ANIM_SKILL1_ACTIVE_START = "skill1_start";

    
    public LastDefenderSkill1() {
        this.buffBoosts = new ObjectMap<StatType, Float>();
        this.shieldBuff = new ObjectMap<StatType, Float>();
        this.shieldBuff2 = new ObjectMap<StatType, Float>();
    }
    
    /**
     * Non-units and entities without an animation get a zero vector, and y is always zero. For
     * units, the x offset comes from the posed bounds width. Example: at width 425 every type gets
     * 106.25. At width 850, the listed dragon types get 212.5, while any other type gets (850 /
     * 425) * 212.5 = 425.
     */
    public static Vector2 getOffset(Entity entity) {
        
        // This writes into a new vector instance and returns it, so callers may keep the value
        // across calls.
        Vector2 offset = new Vector2();
        AnimationElement anim = entity.getAnimationElement();
        
        if(entity instanceof Unit && anim != null) {
            float height = anim.getPosedBounds().width;
            switch(((Unit)entity).getData().getType()) {
                case SNAP_DRAGON:
                case MAGIC_DRAGON:
                case SPIKEY_DRAGON:
                case BONE_DRAGON:
                case TRIPLE_THREAT:
                    offset.x = height * 0.25f;
                    break;
                default:
                    offset.x = (height / 425.0f) * (height * 0.25f);
                    break;
            }
        }
        
        return offset;
    }
    
    /** Events used to apply the shield mechanic */
    private void addBuffEvent() {
        // Add their damage shield
        this.shieldBuff.put(StatType.ARMOR, getY());
        this.shieldBuff.put(StatType.MAGIC_RESISTANCE, getY());
        // Grants the first shields immediately, before any hammer-buff event can arrive.
        this.updateBuffs(false);
        
        EventListener<BuffAddedEvent> hammerEvent = new EventListener<BuffAddedEvent>() {
            
            @Override
            public void onEvent(BuffAddedEvent event) {
                // updateBuffs(true) does nothing. The shields drop instead when their own update
                // sees the hammer buff.
                if (event.getBuff() instanceof LastDefenderHammerBuff) {
                    LastDefenderSkill1.this.updateBuffs(true);
                }
            }
        };
        
        EventListener<BuffUpdatedEvent> regularEvent = new EventListener<BuffUpdatedEvent>() {
            
            @Override
            public void onEvent(BuffUpdatedEvent event) {
                // Only removal of the hammer buff re-grants shields; any other update to it is
                // ignored.
                if (event.getBuff() instanceof LastDefenderHammerBuff && event.wasRemoved()) {
                    LastDefenderSkill1.this.updateBuffs(false);
                }
            }
        };
        
        // Registered with this unit as source and kept in listeners, so onRemove can unregister
        // exactly these two.
        EventHelper.addSourceEventListener(BuffAddedEvent.class, this.unit, hammerEvent);
        EventHelper.addSourceEventListener(BuffUpdatedEvent.class, this.unit, regularEvent);
        this.listeners.add(hammerEvent);
        this.listeners.add(regularEvent);
    }
    
    private boolean addBuff(Entity entity, StatAdditionBuff buff, ObjectMap<StatType, Float> mods) {
        buff.initStatModification(mods);
        // Duration -1. Shields end through LastDefenderShieldBuff.update when the hero dies or
        // enters hammer mode.
        buff.initDuration(-1);
        buff.connectSourceSkill(this);
        return entity.addBuff(buff, this.unit);
    }
    
    /**
     * Passing true does nothing. With false, the unit gets a shield cutting damage by
     * LAST_DEFENDER_4's X, or 0 without that skill. With LAST_DEFENDER_2, each other ally gets a
     * shield cutting that amount times skill2's X. Example: X values of 20 and 0.5 give the unit a
     * cut of 20 and each ally a cut of 10. The hasBuff checks stop repeated calls from stacking
     * shields.
     */
    private void updateBuffs(boolean hammerMode) {
        if (!hammerMode) {
            
            float shieldEffect = 0.0f;
            
            CombatSkill skill4 = this.unit.getCombatSkill(SkillType.LAST_DEFENDER_4);
            if (skill4 != null) {
                shieldEffect = skill4.getX();
            }
            
            if(!this.unit.hasBuff(LastDefenderShieldBuff.class)) {
                this.addBuff(this.unit, new LastDefenderShieldBuff(shieldEffect, false), this.shieldBuff);    
            }            
           
            CombatSkill skill2 = this.unit.getCombatSkill(SkillType.LAST_DEFENDER_2);
            if (skill2 != null) {
                float buffBoost = skill2.getX();
                Array<Unit> targets = TargetingHelper.getAllyTargets(this.unit);
                for (Entity entity : targets) {
                    // The ally list includes the unit itself, which already received its own
                    // shield above.
                    if (entity == this.unit) {
                        continue;
                    }
                    
                    if(!entity.hasBuff(LastDefenderShieldBuff.class)) {
                        this.addBuff(entity, new LastDefenderShieldBuff(shieldEffect * buffBoost, true), this.shieldBuff2);
                    }                                        
                }
                TempVars.free(targets);
            }
        }
    }
    
    @Override
    protected void addActivationActions() {
        // The farthest enemy is used only to decide whether to queue the animations; with no
        // enemy, nothing is queued.
        this.target = TargetingHelper.getSingleEnemyTarget(this.unit, PositionTargetReducers.FARTHEST_FROM_SOURCE);
        if (this.target != null) {
            addAction(ActionPool.createAnimateAction(this.unit, ANIM_SKILL1_ACTIVE_START, 1, false));
            addAction(ActionPool.createAnimateAction(this.unit, ANIM_SKILL1_ACTIVE, 1, false));
        }
    }

    @Override
    protected boolean onActivate() {
        // buffBoosts supplies TENACITY only if LAST_DEFENDER_2 filled it. W is cast to int, so a W
        // of 500.7 gives a tick interval of 500.
        LastDefenderHammerBuff buff = new LastDefenderHammerBuff().initStatModification(this.buffBoosts).initSourceSkill(this);
        buff.connectSourceSkill(this);
        
        // Hijacking value w for the buff's tick interval.
        buff.initTickInterval((int)getW()).initDuration(-1);
        this.unit.addBuff(buff, this.unit);
        
        return super.onActivate();
    }
    
    @Override
    public boolean canActivate() {
        
        // Refuses activation while the unit is already in hammer mode, so this skill never adds a
        // second hammer buff.
        if(super.canActivate() && !this.unit.hasBuff(LastDefenderHammerBuff.class)) {
            return true;
        }
        return false;
    }
    
    @Override
    public void onCast() {
        // Casts do nothing unless the current animation is the loop one.
        if (this.getCurrentAnimation().getName().equals(ANIM_SKILL1_ACTIVE)) {
            Unit target = TargetingHelper.getSingleEnemyTarget(this.unit, PositionTargetReducers.CLOSEST_IN_FRONT);
            if (target != null) {
                CombatHelper.doDamageToTarget(this.unit, this.hitDamageProvider, target);
                if (skill3DamageProvider != null) {
                    if (target.hasBuff(KillMarkDebuff.class)) {
                        CombatHelper.doDamageToTarget(this.unit, skill3DamageProvider, target);
                    }
                }              
            }            
            
            Array<Unit> targets = TargetingHelper.getEnemyTargets(this.unit);
            for (Unit entity : targets) {
                // Every enemy, not only the one hit, is pushed in the unit's facing direction by
                // the misc range.
                CombatHelper.doDirectKnockback(this.unit, entity, AIHelper.getDirection(this.unit), this.getMiscRange());
            }
            TargetingHelper.freeTargets(targets);
            
        }
    }
    
    @Override
    protected String getCastAnimation() {
        return null;    // No cast animation
    }
    
    
    @Override
    public void onPostInitialize() {
        // addBuffEvent runs last because updateBuffs reads shieldBuff2, which must be filled
        // first.
        super.onPostInitialize();
        this.hitDamageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        
        CombatSkill skill2 = this.unit.getCombatSkill(SkillType.LAST_DEFENDER_2);
        if (skill2 != null) {
            // Add their ally buffs
            float boost = skill2.getX();
            // Example: Y = 40 and boost 0.5 give each ally 20 armor and 20 magic resistance.
            this.shieldBuff2.put(StatType.ARMOR, getY() * boost);
            this.shieldBuff2.put(StatType.MAGIC_RESISTANCE, getY() * boost);
            this.buffBoosts.put(StatType.TENACITY, skill2.getY());
            
        }
        
        CombatSkill skill3 = this.unit.getCombatSkill(SkillType.LAST_DEFENDER_3);
        if (skill3 != null) {
            
            this.skill3DamageProvider = SkillDamageProvider.makeSkill(skill3, SkillDamageProvider.DamageFunction.X).setCanBeDodged(false);
            skill3DamageProvider.setDamageSourceType(DamageSource.DamageSourceType.TRUE);
            skill3DamageProvider.addOnHitTrigger(new ParticleOnHit(ParticleType.HeroLastDefender_Skill3_Passive, VFXUtil.HIT_LOCATION.HIT_POS));
            
        } else {
            skill3DamageProvider = null;
        }
        
        addBuffEvent();
        
    }    
    
    @Override
    public void onRemove() {
        super.onRemove();
        
        int count = this.listeners.size;
        for (int i = 0; i < count; i++) {
            EventHelper.removeSourceEventListener(this.unit, this.listeners.get(i));
        }
        this.listeners.clear();
    }
    
    @Override
    public void reduceEnergy() {
        if (!isUpdating()) {
            super.reduceEnergy();
        }
    }
    
    @Override
    public void update(long timePassed) {
        
        super.update(timePassed);
        
        // A dead unit does not re-grant shields.
        if(this.unit.getHP() <= 0) {
            return;
        }
        
        // Ensure the ally buffs are given        
        CombatSkill skill2 = this.unit.getCombatSkill(SkillType.LAST_DEFENDER_2);
        // Per-tick re-granting needs LAST_DEFENDER_2 and no hammer buff; it hands shields to any
        // ally currently lacking one.
        if (skill2 == null || this.unit.hasBuff(LastDefenderHammerBuff.class)) {
            return;
        }
        
        this.updateBuffs(false);        
    }        
    
    
        
    public static class LastDefenderShieldBuff extends StatAdditionBuff implements IBuffIcon, IModifyTakenDamageStage2, IVoidableBuff {
        
        /**
         * Flat amount subtracted from each qualifying hit.
         */
        private float cutDamage;
        /**
         * true for ally shields and false for the unit's own shield; it is read only through
         * PutShield.
         */
        private boolean putShield = false;
        
        // The associated skill
        private CombatSkill skill;
        
        public LastDefenderShieldBuff(float damageCut, boolean putShield) {            
            this.cutDamage = damageCut;
            this.putShield = putShield;
            
        }
        public boolean PutShield(){
            return this.putShield;
        }
        @Override
        public void getBuffIcons(Array<BuffIcon> buffIcons) {
            buffIcons.add(new BuffIcon("base/buffs/buff_swirl"));
        }
        
                
        @Override
        public float getModifyTakenDamagePriority() {
            return 0;
        }
        
        /**
         * Subtracts cutDamage once when the attacking skill's hero has the RANGED tag and the
         * damage is not true damage; for example, 100 incoming with a cut of 20 gives 80.
         * this.skill only gates the check, while the tags come from the skill parameter.
         */
        @Override
        public float modifyDamage(Entity attacker, Entity defender, float incomingDamage, DamageSource damageSource, CombatSkill skill) {
            
            float appliedDamage = incomingDamage;
            if (this.skill != null) {
                for (HeroTag tag : SkillStats.getHeroTags(skill.getSkillType())) {
                    if (tag == HeroTag.RANGED && damageSource.getSourceType() != DamageSource.DamageSourceType.TRUE) {
                        appliedDamage -= this.cutDamage;
                        break;
                    }                        
                }
            }
            return appliedDamage;
        }
        
        @Override
        public void connectSourceSkill(CombatSkill skill) {
            this.skill = skill;
        }
        
        
        @Override
        public String getBuffName() {
            return "LastDefenderShieldBuff";
        }
        
        @Override
        public void update(Entity buffable, long timePassed) {
            // Expires the shield once the owning hero is dead or carries the hammer buff, which is
            // how entering hammer mode removes every shield.
            if (this.skill != null && (this.skill.getHero().getHP() <= 0 || this.skill.getHero().hasBuff(LastDefenderHammerBuff.class))) {
                this.forceExpire();
            }
            
            super.update(buffable, timePassed);
        }
    }
    
    
    
    
}

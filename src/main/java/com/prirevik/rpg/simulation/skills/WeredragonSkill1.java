/*
 * Transformation skill. The cast adds a WeredragonBuff with armor boosted by X and magic
 * resistance by Y, tick interval W and duration -1, then leaps the caster toward its target. Spine
 * animation events drive the rest: one triggers an area blast that blinds and damages enemies
 * using the stats of the separate WEREDRAGON_5 skill, and another plays the transformation sound.
 * Activation is refused while WeredragonBuff is present, and the buff is removed when the unit
 * dies. The jump, sound and HP-recovery helpers are static and take the entity to act on as a
 * parameter.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.buff.WeredragonBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.InterpolationMoveAction;
import com.prirevik.rpg.simulation.MoveAction;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.SimAction;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class WeredragonSkill1 extends CastingSkill {

    /**
     * Reused on every cast; the same two keys are overwritten before being handed to the new buff.
     */
    private final ObjectMap<StatType, Float> buffBoosts = new ObjectMap<>();

    /**
     * Every stat comes from the given skill, not from this one: the radius is its cast range, the
     * blind lasts its effect duration, and the damage uses its X function.
     */
    private void explosionDamage( CombatSkill sourceSkill ) {
        boolean facingLeft = AIHelper.getDirection( unit ) == Direction.LEFT;
        SkillDamageProvider enragedDamageProvider = SkillDamageProvider.makeSkill( sourceSkill, SkillDamageProvider.DamageFunction.X ); 
        Array<Unit> hitTargets = TargetingHelper.getAllEnemyTargets( unit, RadiusTargetTest.create( sourceSkill.getCastRange() ) );
              
        for (Entity target : hitTargets) {
            // Blind is applied before the damage below, and to every enemy in range.
            target.addBuff( new BlindBuff().initDuration( sourceSkill.getEffectDuration()), unit );
            Bone targetBone = AnimationHelper.getBone( target, "root" );
            // Particles need the root bone; if it is missing, only the visuals are skipped and the
            // blind and damage still happen.
            if ( targetBone != null ) {
                EventHelper.dispatchEvent( EventPool.createSpawnParticleEvent( target, targetBone, ParticleType.HeroWereDragon_skill5_hit, facingLeft, -1l ) );
                EventHelper.dispatchEvent( EventPool.createSpawnParticleEvent( target, targetBone, ParticleType.HeroWereDragon_skill5_hit02, facingLeft, -1l ) );
            }
        }       
         
        Bone unitBone = AnimationHelper.getBone( unit, "bone" );
        if ( unitBone != null ) {
            EventHelper.dispatchEvent( EventPool.createSpawnParticleEvent( unit, unitBone, ParticleType.HeroWereDragon_skill5_fire, facingLeft, -1l ) );
        }
        // One damage call covers the whole list, which is freed afterwards and must not be used
        // after this point.
        CombatHelper.doDamageToTarget( unit, enragedDamageProvider, hitTargets );
        TempVars.free( hitTargets );
    }

    /**
     * Moves the entity jumpPixels along x: negative values go left and the result is clamped to
     * the bounds.
     */
    public static void jump( Entity unit, float jumpPixels ) {
        // Clears running walk or interpolated moves so they don't fight the leap for the position.
        for ( SimAction a : unit.getActions() ) {
            if ( a instanceof MoveAction || a instanceof InterpolationMoveAction ) {
                unit.clearAction( a.getId(), true );
            }
        }
        Vector3 newPosition = TempVars.obtainVec3();
        newPosition.set( unit.getPosition() );
        newPosition.x += jumpPixels;
        AIHelper.keepInBounds( newPosition );

        InterpolationMoveAction imAction = ActionPool.createInterpolationMoveAction( unit, newPosition, 0.6f ); 

        // Overrides the unit's spreadout cooldown with 600 so spreading does not interfere with
        // the leap.
        unit.setSpreadoutCooldownOverride( 600l );
        TempVars.free( newPosition );
        
        // No walk animation during the leap; pow3Out starts fast and eases into the landing.
        imAction.setPlayMoveAction( false );
        imAction.setInterpolator( Interpolation.pow3Out );
        unit.addParallelSimAction( imAction, false );
    }

    /**
     * Does nothing unless the entity is a Unit that has the WEREDRAGON_5 skill. true plays the
     * transformation sound; false stops every sound on the entity.
     */
    public static void playSkillSound ( boolean transform, Entity casterInstance ) {
        if ( !( casterInstance instanceof Unit ) )
            return;
        Unit casterUnit = ((Unit) casterInstance);
        CombatSkill enragedSkill = casterUnit.getCombatSkill( SkillType.WEREDRAGON_5 );
        if (enragedSkill == null)
            return;
        if ( transform ) {
            EventHelper.dispatchEvent( EventPool.createEntityPlaySoundEvent( casterUnit,
                    Sounds.hero_weredragon_skill5.getAsset() ) );
        } else {
            EventHelper.dispatchEvent( EventPool.createEntityStopSoundsEvent( casterUnit ) );
        }
    }

    /**
     * Under the same guard as playSkillSound, heals the caster by the Y function of its
     * WEREDRAGON_5 skill, shows blue fire particles on any bones found and plays the revert sound.
     */
    public static void recoveryForHp( Entity caster ) {
        if ( !( caster instanceof Unit ) )
            return;
        Unit casterUnit = (Unit) caster;
        CombatSkill enragedSkill = casterUnit.getCombatSkill( SkillType.WEREDRAGON_5 );
        if ( enragedSkill == null ) return;
        boolean facingLeft = AIHelper.getDirection( caster ) == Direction.LEFT;
        Bone rootBone = AnimationHelper.getBone( caster, "root" );
        
        SkillDamageProvider enragedDamageProvider = SkillDamageProvider.makeHeal( enragedSkill, SkillDamageProvider.DamageFunction.Y );
        if ( rootBone != null ) {
            EventHelper.dispatchEvent( EventPool.createSpawnParticleEvent( caster, rootBone, ParticleType.HeroWereDragon_skill5_blue_fire, facingLeft, -1l ) );
        }
        Bone bone3 = AnimationHelper.getBone( caster, "bone3" );
        if ( bone3 != null ) {
            EventHelper.dispatchEvent( EventPool.createSpawnParticleEvent( caster, bone3, ParticleType.HeroWereDragon_skill5_blue_fire02, facingLeft, -1l ) );
        }
        
        CombatHelper.doHeal( caster, caster, enragedDamageProvider, enragedSkill );
        EventHelper.dispatchEvent( EventPool.createEntityPlaySoundEvent( caster,
                Sounds.hero_weredragon_skill5_revert.getAsset() ) );
    }

    @Override
    public boolean canActivate() {
        // Blocks casting again while already transformed.
        return super.canActivate() && !unit.hasBuff( WeredragonBuff.class );
    }
    
    @Override
    public boolean energyBaselineCheck() {
        // The baseline check passes only while energy is below 500.
        return unit.getEnergy() < 500;
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }
    
    @Override
    protected boolean onActivate() {
        // Steadfast with duration 1800 is added before the base activation runs.
        unit.addBuff( new SteadfastBuff().initDuration( 1800 ), unit );
        return super.onActivate();
    }
 
    @Override
    protected void onCast() {
        // Add buff stuff
        buffBoosts.put( StatType.ARMOR, getX() );
        buffBoosts.put( StatType.MAGIC_RESISTANCE, getY() );
        WeredragonBuff weredragonBuff = new WeredragonBuff().initStatModification( buffBoosts ).initSourceSkill( this );     
        weredragonBuff.connectSourceSkill( this );
        weredragonBuff.initTickInterval( (int) getW() ).initDuration( -1l );
        unit.addBuff( weredragonBuff, unit );
        
        // Jump into position
        final int jumpDirection = AIHelper.getDirection( unit ) == Direction.RIGHT ? 1 : -1;
        // Example: facing right with a misc range of 300 and a target 500 away, the jump is +300;
        // with the target 200 away, it is +200.
        final float jumpPixels = jumpDirection * Math.min( getMiscRange(), AIHelper.getRange( unit, target ) );
        jump( unit, jumpPixels );
    }
    
    @Override
    public void onDeath() {
        super.onDeath();
        // Keeps the transformed state from lasting past death.
        unit.removeBuffs( WeredragonBuff.class );
    }
    
    @Override
    protected void onEvent( Event event ) {
        // Grab the enraged skill from the unit's own skills list
        CombatSkill enragedSkill = unit.getCombatSkill( SkillType.WEREDRAGON_5 );
        // Without a WEREDRAGON_5 skill on the unit, every animation event is ignored, the sound
        // included.
        if ( enragedSkill != null ) {
            switch ( event.getData().getName() ) {
                case "vfx_skill5_a":
                    explosionDamage( enragedSkill );
                    break;
                case "play_audio2":
                	playSkillSound( true, unit ); //transform sound
                	break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public void reduceEnergy() {
        // Energy is reduced only while isUpdating reports false.
        if ( !isUpdating() ) {
            super.reduceEnergy();
        }
    }
}

/*
 * Passive that, at initialization, gives its unit an area-over-time buff with tick interval W and
 * duration -1. Each tick damages every enemy within the skill's splash range of the performer. The
 * damage falls off linearly from full at the centre to a ratio of Y at the edge. After the damage,
 * the tick spawns fire particles (a separate pair for the mastery skin) and plays a sound. A tick
 * does nothing at all while the unit has the entomb animation buff or the spider queen cocoon.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.AOEOT;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class WeredragonSkill2 extends PassiveCombatSkill {

    /**
     * Skill provider using X; it is the buff's damage source and supplies the skill whose splash
     * range limits the area.
     */
    private SkillDamageProvider damageProvider;

    public class WeredragonSkill2Buff extends AOEOT {
    	
        @Override
        protected void doTick( Entity performer ) {
        	// unit is the outer skill's unit; returning here also skips the visuals and the sound
        	// for this tick.
        	if ( unit.hasBuff( TombAngelSkill1.EntombAnimationBuff.class ) || unit.hasBuff( SpiderQueenSkill1.SpiderQueenCocoon.class ) ) {
        		return;
        	}
          
            CombatSkill sourceSkill = damageProvider.getSkillSource();
            float splashRange = sourceSkill.getSplashRange();

            Array<Unit> enemies = TargetingHelper.getEnemyTargets( performer, RadiusTargetTest.create( splashRange ) );
            for ( Entity target : enemies ) {
                float range = AIHelper.getRange( performer, target );
                float damageRatio = range / splashRange;
                // Linear falloff. Example: splash range 200, target 100 away gives a ratio of 0.5;
                // with Y of 0.4 that yields 0.5 × (0.4 − 1) + 1 = 0.7. At distance 0 the factor is
                // 1, and at the edge it is Y.
                float finalDamageRatio = ( damageRatio * ( getDamageRatioAtMaxDistance() - 1.0f ) ) + 1.0f;
                
                DamageSource baseDamage = damageProvider.getDamageSource();
                baseDamage.scaleDamage( finalDamageRatio );
                CombatHelper.doDirectDamage( performer, target, baseDamage, sourceSkill );
            }
            // Frees the target list once the loop is done with it.
            TargetingHelper.freeTargets( enemies );
            
            boolean facingLeft = ( AIHelper.getDirection( WeredragonSkill2.this.unit ) == Direction.LEFT );
            // Particles need hit_location_bone and are skipped without it; the sound below still
            // plays.
            Bone rootBone = AnimationHelper.getBone( WeredragonSkill2.this.unit, "hit_location_bone" );
            if ( rootBone != null ) {
                if ( unit.getData().getSkinType() == ItemType.SKIN_WEREDRAGON_MASTERY ) {
                    EventHelper.dispatchEvent( EventPool.createSpawnParticleEvent( WeredragonSkill2.this.unit, rootBone,
                            ParticleType.HeroWereDragon_Skill1_Fire_skin_mastery, facingLeft, ParticleType.HeroWereDragon_Skill1_Fire_skin_mastery.getEmitDuration() ) );
                    EventHelper.dispatchEvent( EventPool.createSpawnParticleEvent( WeredragonSkill2.this.unit, rootBone,
                            ParticleType.HeroWereDragon_Skill1_Fireburst_skin_mastery, facingLeft, ParticleType.HeroWereDragon_Skill1_Fireburst_skin_mastery.getEmitDuration() ) );
                } else {
                    EventHelper.dispatchEvent( EventPool.createSpawnParticleEvent( WeredragonSkill2.this.unit, rootBone,
                        ParticleType.HeroWereDragon_skill1_fire_FR, facingLeft, ParticleType.HeroWereDragon_skill1_fire_FR.getEmitDuration() ) );
                    EventHelper.dispatchEvent( EventPool.createSpawnParticleEvent( WeredragonSkill2.this.unit, rootBone,
                        ParticleType.HeroWereDragon_skill1_fireburst, facingLeft, ParticleType.HeroWereDragon_skill1_fireburst.getEmitDuration() ) );
                }
            }
            EventHelper.dispatchEvent( EventPool.createEntityPlaySoundEvent( WeredragonSkill2.this.unit,
                    Sounds.hero_weredragon_skill2.getAsset() ) );
        }         

        @Override
        protected float getDamageRatioAtMaxDistance() {
            return WeredragonSkill2.this.getY();
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        damageProvider = SkillDamageProvider.makeSkill( this, SkillDamageProvider.DamageFunction.X );
        // Removing first keeps a single buff on the unit if initialization runs again.
        unit.removeBuffs( WeredragonSkill2Buff.class );
        WeredragonSkill2Buff weredragonSkill2Buff = new WeredragonSkill2Buff().initDamageProvider( damageProvider ).initTickInterval( (int) getW() ).initDuration( -1l );
        unit.addBuff( weredragonSkill2Buff, unit );
    }
}

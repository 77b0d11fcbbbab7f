/*
 * Draws a projectile entity on top of the generic entity renderer, with behaviour chosen by the
 * projectile's type. The constructor queues intro tweens and registers listeners for skill special
 * events and colour changes. The addDisplay overrides either start a named Spine animation or
 * stretch and rotate a sprite between the launch position and target once a display is attached.
 * Each frame, update flips or rotates sprites from yaw and pitch and sets zRot, while render can
 * wrap the base render in a scissor clip. After removal the renderable stays alive while particle
 * effects remain, and for listed types its other layers are released early.
 */
package com.prirevik.rpg.g2d;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.esotericsoftware.spine.SkeletonData;
import com.prirevik.rpg.game.data.unit.ProjectileStats;
import com.prirevik.rpg.game.event.EntityColorEvent;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.util.TempVars;

public class ProjectileRenderable extends GenericEntityRenderable
{
    /**
     * Same object passed to super, kept with its concrete type so the per-type switches can read
     * its type, pitch, yaw and launch points.
     */
    private Projectile projectile;
    /**
     * Accumulated spin angle in degrees, advanced only for FROST_GIANT_0 and NPC_SQUIRREL_0 in
     * update and wrapped to below 360.
     */
    private float tempRot = 0;

    public ProjectileRenderable( RepresentationManager repManager, final Projectile projectile )
    {
        super( repManager, projectile, false, false );
        this.projectile = projectile;

        // Queues a per-type intro animation on the shared tween manager; types without a case get
        // none.
        switch( projectile.getType() )
        {
            case UNDERSTUDY_0:
            {
                Tween tween;

                // Tween.from starts tween type 2 of this renderable at 0.25 and animates it back
                // to its current value over 0.25 seconds.
                tween = Tween.from( this, 2, 0.25f ).target( 0.25f );
                repManager.getTweenManager().add( tween );

                break;
            }
            case SPECTRAL_DRAGON_2_0:
            case SPECTRAL_DRAGON_2_0_SKIN_REDDRAGON:
            case SPECTRAL_DRAGON_2_1:
            case SPECTRAL_DRAGON_2_1_SKIN_REDDRAGON:
            case SPECTRAL_DRAGON_2_2:
            case SPECTRAL_DRAGON_2_2_SKIN_REDDRAGON:
            case SPECTRAL_DRAGON_2_3:
            case SPECTRAL_DRAGON_2_3_SKIN_REDDRAGON:
            case SPECTRAL_DRAGON_2_4:
            case SPECTRAL_DRAGON_2_5:
            case SPECTRAL_DRAGON_2_6:
            case SPECTRAL_DRAGON_2_7:
            {
                Tween tween;

                // Tween type 3 runs from 0 up to its current value over 0.75 seconds, for every
                // dragon variant listed.
                tween = Tween.from( this, 3, 0.75f ).target( 0.0f );
                repManager.getTweenManager().add( tween );

                break;
            }

            case MEDUSA_3:
            {
                // Alpha is zeroed before the timeline starts. The first parallel group drives type
                // 2 to 4 over 0.5s and type 3 to 1 over 0.15s. The second group returns both to 0
                // after delays of 0.25s and 0.45s.
                setAlpha( 0.0f );
                Timeline timeline = Timeline.createSequence().beginParallel()
                    .push( Tween.to( this, 2, 0.5f ).target( 4.0f ) )
                    .push( Tween.to( this, 3, 0.15f ).target( 1.0f ) )
                .end().beginParallel()
                    .push( Tween.to( this, 2, 0.25f ).target( 0.0f ).delay( 0.25f ) )
                    .push( Tween.to( this, 3, 0.15f ).target( 0.0f ).delay( 0.45f ) )
                .end();
                repManager.getTweenManager().add( timeline );
                break;
            }
            case STORM_DRAGON_1:
            {
                Tween tween;

                // Targets the scale object rather than this renderable, growing both axes from 0
                // to their current values over 0.5 seconds.
                tween = Tween.from( this.scale, 4, 0.5f ).target( 0.0f, 0.0f );
                repManager.getTweenManager().add( tween );

                break;
            }
            case CRIMSON_WITCH_WRAITH_1:
            case CRIMSON_WITCH_WRAITH_0:
                // Same scale-in, but each axis starts from 0.4 and the tween runs over 0.8
                // seconds.
                Tween tween = Tween.from( this.scale, 4, 0.8f ).target( 0.4f, 0.4f );
                repManager.getTweenManager().add( tween );
                break;
            case SPIKEY_DRAGON_1:
            case SPIKEY_DRAGON_2:
                // Writes the pitch on the projectile itself, not on the renderable; update later
                // turns this pitch into sprite rotation and zRot.
                projectile.setPitch( -52f );
                break;
        }

        // Ignores events whose source is any other entity, so only this projectile's skill events
        // are handled.
        addEntityEventListener( SkillStatusChangeEvent.class, new EventListener<SkillStatusChangeEvent>()
        {
            @Override
            public void onEvent( SkillStatusChangeEvent event )
            {
                if ( event.getSource() != projectile )
                    return;
                switch( event.getStatusChangeType() )
                {
                    case SPECIAL_EVENT:
                        // Only the SPECTRAL_DRAGON_2 skill's special event attaches the talisman
                        // fire particle effect; other skill types fall through without effect.
                        if ( event.getSkill().getSkillType() == SkillType.SPECTRAL_DRAGON_2 )
                            addParticleEffect( projectile, ParticleType.HeroSpectralDragon_talismanFire, true );
                        break;
                }
            }
        } );

        // Every EntityColorEvent delivered here recolours all layers with the event's colour.
        addEntityEventListener( EntityColorEvent.class, new EventListener<EntityColorEvent>() {
            @Override
            public void onEvent( EntityColorEvent event )
            {
                setColor( event.getColor() );
            }
        });
    }

    /**
     * The null checks let each wrapper hold any mix of plain sprite, animated sprite and skeleton
     * without failing. A wrapper whose skeleton is missing is skipped for that part.
     */
    private void setColor( Color c )
    {
        for (LayerWrapper wrapper : sortedRenderables)
        {
            if (wrapper.sprite != null) { wrapper.sprite.setColor(c); }
            if (wrapper.animSprite != null) { wrapper.animSprite.setColor(c); }
            if (wrapper.animElement != null && wrapper.animElement.getSkeleton() != null)
            {
                wrapper.animElement.getSkeleton().setColor(c);
            }
        }
    }

    /**
     * Runs after the base class attaches the skeleton and switches selected types to a named
     * animation at once. GENIE_0 plays its animation once; the other types loop it.
     */
    @Override
    public void addDisplay( SkeletonData skeletonData ) 
    {
        super.addDisplay( skeletonData );

        switch( projectile.getType() )
        {
            case GENIE_0:
            {
                AnimationElement animationElement = projectile.getAnimationElement();
                // The projectile may have no animation element, and then no animation is set.
                if ( animationElement != null ) {
                    animationElement.setAnimationImmediately( projectile, "attack_cow", false );
                }
                break;
            }
            case TRIPLE_THREAT_3:
            {
                AnimationElement animationElement = projectile.getAnimationElement();
                if ( animationElement != null ) {
                    animationElement.setAnimationImmediately( projectile, "skill3_projectile", true );
                }
                break;
            }
            case GRAND_HUNTRESS_3:
            {
                AnimationElement animationElement = projectile.getAnimationElement();
                if ( animationElement != null ) {
                    animationElement.setAnimationImmediately( projectile, "skill3_spear", true );
                }
                break;
            }
            case STORM_DRAGON_1:
            {
                AnimationElement animationElement = projectile.getAnimationElement();
                if ( animationElement != null ) {
                    animationElement.setAnimationImmediately( projectile, "funnel_motion", true );
                }
                break;
            }
            case GROOVY_DRUID_1:
            {
                AnimationElement animationElement = projectile.getAnimationElement();
                if( animationElement != null )
                {
                    animationElement.setAnimationImmediately( projectile, "hedgehog", true );
                }
                break;
            }
            case CRIMSON_WITCH_WRAITH_0:
            {
                AnimationElement animationElement = projectile.getAnimationElement();
                if ( animationElement != null ) {
                    animationElement.setAnimationImmediately( projectile, "walk", true );
                }
                break;
            }
        }

    }

    /**
     * For beam-like types, the sprite is stretched from the launch position to the launch target
     * in iso space and turned to face the target.
     */
    @Override
    public void addDisplay( RPGAnimatedSprite animation )
    {
        super.addDisplay( animation );

        switch( projectile.getType() )
        {
            case ETERNAL_ENCHANTER_2:
            case DRAGZILLA_0:
            case UNDERSTUDY_0_BEAM:
            case CURSED_STATUE_3:
            case CURSED_STATUE_0:
            case COSMIC_ELF_0:
            case UNDERSTUDY_1:
            case LIGHTNING:
            case MEDUSA_0:
            case MEDUSA_2:
            case CYCLOPS_WIZARD_0:
            case CYCLOPS_WIZARD_3:
            case VOID_WYVERN_0:
            {
                Vector2 source = TempVars.obtainVec2();
                Vector2 dest = TempVars.obtainVec2();
                // Both endpoints go through the same world-to-iso transform, so length and angle
                // are measured in the drawn space.
                repManager.getRenderContext().transformWorldToIso( projectile.getLaunchPosition(), source );
                repManager.getRenderContext().transformWorldToIso( projectile.getLaunchTarget(), dest );
                Vector2 diff = TempVars.obtainVec2().set( dest ).sub( source );
                switch( projectile.getType() )
                {
                    case ETERNAL_ENCHANTER_2:
                    case DRAGZILLA_0:
                    case UNDERSTUDY_0_BEAM:
                    case CURSED_STATUE_3:
                    case CURSED_STATUE_0:
                        // These five types scale width to fill the gap and use a fixed height
                        // scale of 4. For example, a 64-wide frame over a 320-unit gap gives scale
                        // (5, 4).
                        animation.setScale( diff.len() / animation.getWidth(), 4.0f);
                        break;
                    default:
                        // Other listed types scale uniformly, so the same 320-unit gap and 64-wide
                        // frame give 5 on both axes.
                        animation.setScale( diff.len() / animation.getWidth() );
                }
                // Vector2.angle returns degrees counterclockwise from the x axis, and that value
                // is used directly as the sprite rotation.
                animation.setRotation( diff.angle() );
                // Each vector taken from the TempVars pool is returned here; the diff was obtained
                // after the others, and all three are freed.
                TempVars.free( diff );
                TempVars.free( source );
                TempVars.free( dest );
                break;
            }
        }


    }

    @Override
    public float getDrawOrder()
    {
        // These four types use a fixed draw order of -1 instead of the base calculation.
        switch ( projectile.getType() )
        {
            case GROOVY_DRUID_1:
            case CRIMSON_WITCH_WRAITH_0:
            case CRIMSON_WITCH_WRAITH_1:
            case STORM_DRAGON_1:
            {
                return -1f;
            }
            default:
            {
                return super.getDrawOrder();
            }
        }
    }

    @Override
    public boolean isAlive()
    {
        // special case for projectiles
        // a removed projectile stays alive while its particle effects are still present
        if ( isAlive ) return true;
        else if ( particleEffects.size > 0 ) return true;
        else return false;
    }

    @Override
    public void onEntityRemoved()
    {
        // Base removal runs first, then the particles fade or are removed, so the size checks
        // below see only the effects left after that call.
        super.onEntityRemoved();
        fadeOrRemoveParticles();

        if ( particleEffects.size > 0 ) // unload unused assets
        {
            // dispose the non-particle renderables of these projectiles
            switch( projectile.getType() )
            {
                case DEEP_DRAGON_0:
                case DRAGZILLA_2:
                case SPIKEY_DRAGON_3:
                case SPIKEY_DRAGON_0_4:
                case SPIKEY_DRAGON_0_3:
                case SPIKEY_DRAGON_0_2:
                case SPIKEY_DRAGON_0_1:
                case SPIKEY_DRAGON_0_0:
                case GROOVY_DRUID_2:
                case GROOVY_DRUID_0:
                case SHADOW_ASSASSIN_3:
                case SHADOW_ASSASSIN_2:
                case SHADOW_ASSASSIN_0:
                case CATAPULT_KNIGHT_2:
                case CATAPULT_KNIGHT_0:
                case DUST_DEVIL_0:
                case BRUTE_DRAGON_1:
                case FAITH_HEALER_BOOK_2:
                case DRAGON_LADY_DRAGON:
                case GENIE_0:
                case GROOVY_DRUID_1:
                case SPIKEY_DRAGON_1:
                case SPIKEY_DRAGON_2:
                case ETERNAL_ENCHANTER_0:
                case PIRATE_5:
                case PIRATE_4:
                case PIRATE_3:
                case PIRATE_1:
                case PIRATE_0:
                case SATYR_1:
                case SATYR_2:
                case DWARVEN_ARCHER_2:
                case DWARVEN_ARCHER_0:
                case DRUIDINATRIX_1:
                case FROST_GIANT_2:
                case FROST_GIANT_0:
                    // Sprites are disposed through the asset manager and skeleton data is
                    // unloaded; a wrapper holding only an animSprite matches neither branch.
                    // Clearing the list afterwards leaves update, render and setColor with no
                    // layers while the particles finish.
                    for ( int i = 0; i < sortedRenderables.size; i += 1 )
                    {
                        LayerWrapper wrapper = sortedRenderables.get( i );
                        if      ( wrapper.sprite != null )       {wrapper.sprite.dispose( assetManager );}
                        else if ( wrapper.animElement != null )  assetManager.unloadAsset( wrapper.animElement.getSkeleton().getData() );
                    }
                    sortedRenderables.clear();
                    break;
            }
        }

        if ( particleEffects.size > 0 )
        {
            switch( projectile.getType() )
            {
                // For these types, only effects whose type name matches are dropped from the list;
                // the remaining effects keep isAlive returning true.
                case ANCIENT_DWARF_0:
                {
                    for( RPGParticleEffect effect : particleEffects )
                    {
                        switch ( effect.type.getName() )
                        {
                            case "HeroAncientDwarf_Attack_Range_Hatchet":
                            case "HeroAncientDwarf_Attack_Range_Hatchet_skin_ancient_dwarf_mecha":
                            {
                                // Passing true makes removeValue compare by identity, not equals.
                                particleEffects.removeValue( effect , true);
                                break;
                            }
                        }
                    }
                    break;
                }
                case STEPLADDER_BROTHERS_0:
                case STEPLADDER_BROTHERS_1:
                case STEPLADDER_BROTHERS_4:
                {
                    for( RPGParticleEffect effect : particleEffects )
                    {
                        switch ( effect.type.getName() )
                        {
                            case "HeroStepladderBrothers_Skill1_End_Flight_skin_kabuki":
                            case "HeroStepladderBrothers_Attack_Hammer_skin_kabuki":
                            case "HeroStepladderBrothers_Skill4_Board_skin_kabuki":
                            case "HeroStepladderBrothers_Skill1_End_Flight":
                            case "HeroStepladderBrothers_Attack_Hammer":
                            case "HeroStepladderBrothers_Skill4_Board":
                            {
                                particleEffects.removeValue( effect , true);
                                break;
                            }
                        }
                    }
                    break;
                }
                case SOJOURNER_SORCERESS_0:
                case SOJOURNER_SORCERESS_1:
                {

                    for( RPGParticleEffect effect : particleEffects )
                    {
                        switch ( effect.type.getName() )
                        {
                            case "HeroSojournerSorceress_Attack_Fireball":
                            case "HeroSojournerSorceress_Skill1_fly":
                            {
                                particleEffects.removeValue( effect , true);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }

        switch( projectile.getType() )
        {
            // UNDERSTUDY_0 is kept alive past removal. isAlive is forced true and tween type 2
            // runs to 0.1 over 0.15 seconds. The callback then clears isAlive, so the renderable
            // can be dropped once its particles are gone too.
            case UNDERSTUDY_0:
                isAlive = true;
                Timeline timeline = Timeline.createSequence().push( Tween.to( this, 2, 0.15f ).target( 0.1f ) ).push( Tween.call( new TweenCallback() {
                    @Override
                    public void onEvent( int i, BaseTween<?> tween )
                    {
                        isAlive = false;
                    }
                } ) );
                repManager.getTweenManager().add( timeline );
                break;
        }
    }

    /**
     * Removes the effect by identity, then disposes it through the asset manager, so callers must
     * not use the effect afterwards.
     */
    public void removeParticleEffect( RPGParticleEffect effect )
    {
        particleEffects.removeValue( effect, true );
        effect.dispose( assetManager );
    }


    @Override
    public void render( RenderContext2D renderContext )
    {
        // Tracks whether the scissor test was enabled, so it is turned off only in that case and
        // only after the base render.
        boolean setScissor = false;

        switch( projectile.getType() )
        {
            case UNDERSTUDY_1_HAND:
            case CURSED_STATUE_1:
            {
                // Projects the projectile's ground position through the iso transform, the
                // background skew and the camera to get the screen y of the clip edge.
                Vector2 pos = TempVars.obtainVec2().set( projectile.getPosition().x, projectile.getPosition().y );
                Vector2 isoPos = TempVars.obtainVec2();

                renderContext.transformWorldToIso( pos, isoPos );
                // Flushing first draws the geometry batched before the clip, so earlier sprites
                // are not cut by it.
                renderContext.getPolyBatch().flush();

                Vector3 temp = TempVars.obtainVec3().set( isoPos.x, isoPos.y, 0 );
                temp.mul( repManager.getBackgroundSkew() );
                renderContext.getCamera().project( temp );
                // 3089 is GL_SCISSOR_TEST
                com.badlogic.gdx.Gdx.gl.glEnable( 3089 );
                // The rectangle spans the full screen width and starts at the projected y, with
                // GL's origin at the bottom, so pixels below that line are clipped.
                com.badlogic.gdx.Gdx.gl.glScissor( 0, (int) temp.y, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight() );
                setScissor = true;

                TempVars.free( temp );
                TempVars.free( pos );
                TempVars.free( isoPos );
                break;
            }
        }

        super.render( renderContext );

        if ( setScissor )
        {
            // Flushes again so the clipped geometry is drawn while the scissor test is still
            // enabled.
            renderContext.getPolyBatch().flush();
            com.badlogic.gdx.Gdx.gl.glDisable( 3089 );
        }
    }

    @Override
    public void update( RenderContext2D renderContext, final float elapsedTime, float dt )
    {
        super.update( renderContext, elapsedTime, dt );

        // Java's % keeps the sign, so a yaw of -30 stays -30, which the checks below treat as
        // facing right.
        float unitYaw = ( projectile.getYaw() ) % 360;

        // rotate all displays according to their rotation type
        for( int i = 0; i < sortedRenderables.size; i+=1 )
        {
            LayerWrapper wrapper = sortedRenderables.get( i );

            // Prefers the static sprite and falls back to the animated sprite; wrappers with
            // neither are skipped.
            RPGSprite sprite = wrapper.sprite != null ? wrapper.sprite : null;
            sprite = sprite == null && wrapper.animSprite != null ? wrapper.animSprite : sprite;

            if ( sprite != null && sprite.getRotationType() != RotationType.NONE )
            {
                switch( sprite.getRotationType() )
                {
                    case MIRROR_ONLY:
                    {
                        // Yaw from 90 to 270 inclusive mirrors the sprite horizontally. For
                        // example, yaw 180 flips it and yaw 45 does not.
                        if( unitYaw < 90 || unitYaw > 270 ) sprite.setFlip( false, false );
                        else sprite.setFlip( true, false );
                        break;
                    }
                    case FULL:
                    {
                        if( unitYaw < 90 || unitYaw > 270 )
                        {
                            // Rotation is the pitch times a per-type multiplier, negated when
                            // facing right and left positive when the sprite is flipped.
                            sprite.setRotation( -projectile.getPitch() * ProjectileStats.getPitchMultiplier( projectile.getType() ) );
                            sprite.setFlip( false, false );
                        }
                        else
                        {
                            sprite.setRotation( projectile.getPitch() * ProjectileStats.getPitchMultiplier( projectile.getType() ) );
                            sprite.setFlip( true, false );
                        }

                        // SPIKEY_DRAGON_3 replaces that rotation with one based on yaw. For
                        // example, yaw 45 gives 45 and yaw 180 gives 360.
                        if ( projectile.getType() == ProjectileType.SPIKEY_DRAGON_3 )
                            sprite.setRotation( ( ( unitYaw < 90 || unitYaw > 270 ) ? 0 : 180 ) + unitYaw );

                        switch( projectile.getType() )
                        {
                            case FROST_GIANT_0:
                            case NPC_SQUIRREL_0:
                            {
                                // Spins at 500 degrees per second, wrapped at 360. For example,
                                // with dt 0.1 the angle goes from 300 to 350, and the sprite gets
                                // -350.
                                tempRot = ( tempRot + 500f * dt ) % 360f;
                                zRot = tempRot * -1;
                                sprite.setRotation( zRot );
                                break;
                            }
                        }

                        break;
                    }
                }
            }
        }

        // zRot is reassigned from the scaled pitch for every type, so the spin value stored in the
        // loop does not survive past this line.
        zRot = -projectile.getPitch() * ProjectileStats.getPitchMultiplier( projectile.getType() );

        switch( projectile.getType() )
        {
            case GROOVY_DRUID_1:
            {
                // GROOVY_DRUID_1 ignores pitch entirely, while the wraith types below subtract a
                // further 80 degrees from the pitch-based value.
                zRot = 0;
                break;
            }
            case CRIMSON_WITCH_WRAITH_0:
            case CRIMSON_WITCH_WRAITH_1:
            {
                zRot -= 80;
                break;
            }
        }
    }
}

/*
 * Wraps a libGDX Animation as a sprite that swaps its atlas region as time advances. The
 * constructor shows the frame at time 0. Each update adds dt to stateTime and calls setAtlasRegion
 * only when the looked-up frame changes. resetState rewinds to time 0.
 */
package com.prirevik.rpg.g2d;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/**
 * Animated sprite with updating functionality.
 */
public class RPGAnimatedSprite extends RPGSprite
{
    private Animation animation;

    private AtlasRegion currFrame;
    protected float stateTime;

    public RPGAnimatedSprite( Animation anim )
    {
        super( (AtlasRegion) anim.getKeyFrame( 0.0f ) );
        animation = anim;
        currFrame = (AtlasRegion) animation.getKeyFrame( 0.0f );
    }

    public Animation getAnimation()
    {
        return animation;
    }

    public float getDuration()
    {
        // Frame count times frame duration; for example, 8 frames at 0.1s give 0.8s.
        return animation.getKeyFrames().length * animation.getFrameDuration();
    }

    public boolean isAnimationComplete()
    {
        return animation.getKeyFrameIndex( stateTime ) >= animation.getKeyFrames().length-1;
    }

    public void resetState()
    {
        stateTime = 0f;
    }

    public void update( float dt )
    {
        stateTime += dt;
        AtlasRegion frame = (AtlasRegion) animation.getKeyFrame( stateTime );
        if ( frame != currFrame )
        {
            setAtlasRegion( frame );
            currFrame = frame;
        }
    }
}

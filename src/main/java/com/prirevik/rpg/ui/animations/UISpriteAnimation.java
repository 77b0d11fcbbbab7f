/*
 * Wraps an atlas-based animated sprite in a scene2d widget group, loading it through the app's
 * asset manager. Each act call moves the sprite forward unless it is paused or still inside its
 * start delay, and it reports completion to the listener once. draw lays the widget out first, so
 * the sprite is stretched to the widget's bounds and centred in it. Removing the widget from its
 * stage disposes the sprite unless that behaviour was turned off.
 */
package com.prirevik.rpg.ui.animations;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.RPGAnimatedSprite;
import com.prirevik.rpg.g2d.RotationType;
import com.prirevik.rpg.game.data.display.AnimatedDisplayData;

public class UISpriteAnimation extends WidgetGroup {
    
    /**
     * While true, act treats delta as zero, so both the start delay and the frames freeze.
     */
    private boolean paused = false;
    /**
     * Set the first time the sprite reports completion, so the listener is called only once.
     */
    private boolean complete = false;
    
    protected RPGAnimatedSprite sprite;
    /**
     * Seconds left before frames start to advance; act counts it down.
     */
    protected float delay = 0;
    protected AnimationListener listener;
    
    private boolean disposeOnStageRemove = true;
    
    public UISpriteAnimation(String atlasPath, String regionPrefix, RotationType rotationType, float frameDuration) {
        this(atlasPath, regionPrefix, rotationType, frameDuration, 0f);
    }
    
    public UISpriteAnimation(String atlasPath, String regionPrefix, RotationType rotationType, float frameDuration, float delay) {
        AnimatedDisplayData data = new AnimatedDisplayData(atlasPath, regionPrefix, rotationType, frameDuration);
        this.delay = delay;
        
        // Loads with play mode Animation.PlayMode.NORMAL; subclasses can change it with setPlayMode.
        this.sprite = RPG.app.getAssetManager().loadAnimation(data.atlasPath, data.regionPrefix, data.rotation, data.frameDuration, Animation.PlayMode.NORMAL, AssetLoadType.FULL);
    }
    
    @Override
    public void act(float delta) {
        
        if (paused) {
            delta = 0;
        }
        
        // The delay is counted down first, e.g. a delay of 0.5 with deltas of 0.2 gives 0.3, 0.1
        // and then -0.1, and frames start only on the call after that. Time past zero is not
        // carried over.
        if (delay > 0) {
            delay -= delta;
        } else {
        
            sprite.update(delta);
            
            if (sprite.isAnimationComplete() && !complete) {
                complete = true;
                if (listener != null) {
                    listener.animationComplete();
                }
            }
        }
        
    }
    
    public void disposeSprite() {
        sprite.dispose(RPG.app.getAssetManager());
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Laying out on every draw keeps the sprite's scale matched to the widget's current size.
        layout();
        sprite.setColor(getColor());
        // Centres the scaled sprite on the widget's bounds instead of placing it at the
        // bottom-left corner.
        sprite.setCenter(getX() + getWidth() / 2, getY()+ getHeight() / 2);
        sprite.draw(batch);
    }
    
    /**
     * Gets the duration of the animation.
     */
    public float getDuration() {
        return sprite.getDuration();
    }
    
    @Override
    public float getPrefHeight() {
        return 0;
    }
    
    @Override
    public float getPrefWidth() {
        return 0;
    }
    
    @Override
    public void layout() {
        
        float w = getWidth();
        float h = getHeight();
        
        float sw = sprite.getWidth();
        float sh = sprite.getHeight();
        
        // Scales each axis on its own to fill the widget, e.g. a 100x50 widget over a 50x50 frame
        // gives a scale of 2 by 1, which stretches the image.
        sprite.setScale(w / sw, h / sh);
    }
    
    /**
     * Pauses the animation
     */
    public UISpriteAnimation pause() {
        paused = true;
        return this;
    }
    
    /**
     * Starts or resumes the animation
     */
    public UISpriteAnimation play() {
        return play(0f);
    }
    
    /**
     * Starts or resumes the animation with a delay.
     */
    public UISpriteAnimation play(float delay) {
        // Replaces any earlier delay, including one from the constructor, so play() with no
        // argument starts on the next act.
        paused = false;
        this.delay = delay;
        return this;
    }
    
    /**
     * Resets the state of the animation
     */
    public void resetState() {
        sprite.resetState();
    }
    
    /**
     * Sets the listener for animation completions
     */
    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }
    
    public void setDisposeOnStageRemove(boolean disposeOnStageRemove) {
        this.disposeOnStageRemove = disposeOnStageRemove;
    }
    
    public UISpriteAnimation setPlayMode(Animation.PlayMode playMode) {
        sprite.getAnimation().setPlayMode(playMode);
        return this;
    }
    
    @Override
    public void setStage(Stage s) {
        // Reads the old stage before super changes it, so removal can be told apart from
        // attachment.
        Stage old = getStage();
        super.setStage(s);
        
        if (disposeOnStageRemove) {
            // Disposes only on removal, when the new stage is null and there was a stage before;
            // attaching to a stage does not dispose.
            if (s == null && old != null) {
                sprite.dispose(RPG.app.getAssetManager());
            }
        }
    }
    
    /**
     * An interface for animation to listen to events
     */
    public interface AnimationListener {
        void animationComplete();
    }
    
}

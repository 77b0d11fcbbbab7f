/*
 * Holds the settings a sprite animation layer is built from. All fields are final and set in the
 * seven-argument constructor, to which both shorter constructors delegate.
 */
package com.prirevik.rpg.game.data.display;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.prirevik.rpg.g2d.RotationType;

/**
 * A frame animation made of the atlas regions whose names start with a prefix.
 */
public class AnimatedDisplayData extends BaseDisplayData {
    public final String regionPrefix;
    public final RotationType rotation;
    public final float frameDuration;
    public final float scaleX;
    public final float scaleY;
    public final Animation.PlayMode playMode;

    /**
     * Unscaled (1 by 1) and using Animation.PlayMode.LOOP, which restarts from the first frame
     * after the last.
     */
    public AnimatedDisplayData(String atlasPath, String regionPrefix, RotationType rotation, float frameDuration) {
        this(atlasPath, regionPrefix, rotation, frameDuration, 1f, 1f, Animation.PlayMode.LOOP);
    }

    /**
     * Unscaled, but with the caller's play mode, such as NORMAL to stop on the last frame.
     */
    public AnimatedDisplayData(String atlasPath, String regionPrefix, RotationType rotation, float frameDuration, Animation.PlayMode playMode) {
        this(atlasPath, regionPrefix, rotation, frameDuration, 1f, 1f, playMode);
    }

    /**
     * The only constructor that takes a scale.
     */
    public AnimatedDisplayData(String atlasPath, String regionPrefix, RotationType rotation, float frameDuration, float scaleX, float scaleY, Animation.PlayMode playMode) {
        super(atlasPath);
        this.regionPrefix = regionPrefix;
        this.rotation = rotation;
        this.frameDuration = frameDuration;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.playMode = playMode;
    }
}

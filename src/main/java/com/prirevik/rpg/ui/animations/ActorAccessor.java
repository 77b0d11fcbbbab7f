/*
 * Lets the tween engine read and write actor properties by tween type number. Each getValues call
 * fills the array and returns how many values it wrote (1, 2 or 4), and setValues takes the same
 * values back. Labels reinterpret two types before the shared switch, and widgets that show a
 * value take it through types 1 and 2 in place of rotation and scale. register() must run once
 * before any tween targets an actor, scroll pane or music.
 */
package com.prirevik.rpg.ui.animations;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ui.widgets.CombatManaBar;
import com.prirevik.rpg.ui.widgets.HexagonActor;
import com.prirevik.rpg.ui.widgets.custom.ProgressBarView;

/**
 * The tween types the UI tweens actors with (Tween.to(actor, type, duration)): 1 rotation, 2 scale,
 * 3 alpha, 4 x, 5 y, 6 y scale, 7 colour (r, g, b, a), 8 x and y, 9 x scale, 10 height. Type 1 is
 * the value a widget shows where it has one: a progress bar's percent, a mana bar's mana, a label's
 * number, a hexagon's spin (its type 2 is its shrink rate). A label's type 3 is its font colour
 * (r, g, b, a) and its type 4 its alpha. A scroll pane's type 1 is its horizontal scroll, and
 * music's type 1 its volume.
 */
public class ActorAccessor implements TweenAccessor<Actor> {
    public static final int ROTATION = 1;
    public static final int SCALE = 2;
    public static final int ALPHA = 3;
    public static final int X = 4;
    public static final int Y = 5;
    public static final int SCALE_Y = 6;
    public static final int COLOR = 7;
    public static final int XY = 8;
    public static final int SCALE_X = 9;
    public static final int HEIGHT = 10;

    /**
     * Sets the attribute limit before registering, so four-value colour tweens are accepted from
     * the first tween on.
     */
    public static void register() {
        // COLOR tweens four values at once (a curtain fading to black), one more than the engine allows by default.
        Tween.setCombinedAttributesLimit(4);
        Tween.registerAccessor(Actor.class, new ActorAccessor());
        // The scroll and music accessors ignore the tween type, so any type number tweens scroll
        // or volume.
        Tween.registerAccessor(ScrollPane.class, new ScrollAccessor());
        Tween.registerAccessor(Music.class, new MusicAccessor());
    }

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        Color color = target.getColor();
        // For a label, ALPHA becomes a four-value COLOR tween on the style's font colour, and X
        // becomes ALPHA on the actor's own colour. A type 3 tween on a label therefore reads r, g,
        // b and a from fontColor and returns 4, and a label cannot be moved along x by a tween.
        if (target instanceof Label) {
            color = tweenType == ALPHA ? ((Label) target).getStyle().fontColor : color;
            tweenType = tweenType == ALPHA ? COLOR : tweenType == X ? ALPHA : tweenType;
        }
        switch (tweenType) {
            case ROTATION:
                // The first matching class wins, and any other actor falls back to its real
                // rotation.
                if (target instanceof ProgressBarView) returnValues[0] = ((ProgressBarView) target).getPercent();
                else if (target instanceof CombatManaBar) returnValues[0] = ((CombatManaBar) target).getDisplayedMana();
                else if (target instanceof HexagonActor) returnValues[0] = ((HexagonActor) target).getDegreesPerSecond();
                else if (target instanceof WrappedLabel) returnValues[0] = ((WrappedLabel) target).getIntValue();
                else returnValues[0] = target.getRotation();
                return 1;
            // Only scaleX is read, but setValues scales both axes, so an actor with scale 2 by 1
            // becomes 2 by 2 once a SCALE tween starts.
            case SCALE: returnValues[0] = target instanceof HexagonActor ? ((HexagonActor) target).getScalePerSecond() : target.getScaleX(); return 1;
            case ALPHA: returnValues[0] = color.a; return 1;
            case X: returnValues[0] = target.getX(); return 1;
            case Y: returnValues[0] = target.getY(); return 1;
            case SCALE_X: returnValues[0] = target.getScaleX(); return 1;
            case COLOR:
                returnValues[0] = color.r;
                returnValues[1] = color.g;
                returnValues[2] = color.b;
                returnValues[3] = color.a;
                return 4;
            case XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case SCALE_Y: returnValues[0] = target.getScaleY(); return 1;
            case HEIGHT: returnValues[0] = target.getHeight(); return 1;
            // An unknown type number fails at once rather than tweening nothing.
            default: throw new IllegalArgumentException("No actor tween type " + tweenType);
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        Color color = target.getColor();
        if (target instanceof Label) {
            color = tweenType == ALPHA ? ((Label) target).getStyle().fontColor : color;
            tweenType = tweenType == ALPHA ? COLOR : tweenType == X ? ALPHA : tweenType;
        }
        switch (tweenType) {
            case ROTATION:
                if (target instanceof ProgressBarView) ((ProgressBarView) target).setPercent(newValues[0]);
                else if (target instanceof CombatManaBar) ((CombatManaBar) target).setManaVisual(newValues[0]);
                else if (target instanceof HexagonActor) ((HexagonActor) target).setDegreesPerSecond(newValues[0]);
                else if (target instanceof WrappedLabel) ((WrappedLabel) target).setIntValue(Math.round(newValues[0]));
                else target.setRotation(newValues[0]);
                break;
            case SCALE:
                if (target instanceof HexagonActor) ((HexagonActor) target).setScalePerSecond(newValues[0]);
                else target.setScale(newValues[0]);
                break;
            // For a label this is the actor's colour alpha, reached through the X remap above.
            case ALPHA: color.a = newValues[0]; break;
            case X: target.setX(newValues[0]); break;
            case Y: target.setY(newValues[0]); break;
            case SCALE_X: target.setScaleX(newValues[0]); break;
            case COLOR: color.set(newValues[0], newValues[1], newValues[2], newValues[3]); break;
            case XY: target.setPosition(newValues[0], newValues[1]); break;
            case SCALE_Y: target.setScaleY(newValues[0]); break;
            // Changing the height alone would leave a parent table's layout stale. Invalidating it
            // makes the siblings move as the actor grows or shrinks.
            case HEIGHT:
                target.setHeight(newValues[0]);
                Group parent = target.getParent();
                if (parent instanceof Layout) {
                    ((Layout) parent).invalidateHierarchy();
                }
                break;
            default: throw new IllegalArgumentException("No actor tween type " + tweenType);
        }
    }

    /** Type 1: the scroll pane's horizontal scroll, as a fraction of its width. */
    public static class ScrollAccessor implements TweenAccessor<ScrollPane> {
        @Override
        public int getValues(ScrollPane target, int tweenType, float[] returnValues) {
            // The scroll is taken as a fraction, so a tween from 0 to 1 runs from the left edge to
            // the right.
            returnValues[0] = target.getScrollPercentX();
            return 1;
        }

        @Override
        public void setValues(ScrollPane target, int tweenType, float[] newValues) {
            target.setScrollPercentX(newValues[0]);
        }
    }

    /** Type 1: the music's volume. */
    public static class MusicAccessor implements TweenAccessor<Music> {
        @Override
        public int getValues(Music target, int tweenType, float[] returnValues) {
            // Volume runs from 0 to 1, so a tween to 0 fades the music out.
            returnValues[0] = target.getVolume();
            return 1;
        }

        @Override
        public void setValues(Music target, int tweenType, float[] newValues) {
            target.setVolume(newValues[0]);
        }
    }
}

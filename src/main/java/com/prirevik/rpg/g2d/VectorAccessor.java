/*
 * Registers Universal Tween Engine accessors the first time it is called; a static flag turns
 * later calls into no-ops. The Entity accessor forwards to the Vector3 accessor on the entity's
 * position, so entities use the same type numbers. ALPHA and X share the value 1, so what a type
 * number means depends on the target's class.
 */
package com.prirevik.rpg.g2d;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Tweens the scene's positions and scales, and entities by their position: type 1 is x, 2 is y,
 * 3 is z, and 4 is x and y together; and the scene's colours (skeletons', tints): type 1 is the
 * alpha, 5 the red, green and blue.
 */
public class VectorAccessor {
    public static final int X = 1;
    public static final int Y = 2;
    public static final int Z = 3;
    public static final int XY = 4;

    /**
     * Set before registering, so registration runs once while this class stays loaded.
     */
    private static boolean registered;

    /**
     * Same value as X; only the Color accessor reads it as alpha.
     */
    public static final int ALPHA = 1;
    public static final int RGB = 5;

    /**
     * Registers the accessors for {@link Vector2}, {@link Vector3}, {@link Entity} and {@link Color}, once.
     */
    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        Tween.registerAccessor(Vector2.class, new TweenAccessor<Vector2>() {
            @Override
            public int getValues(Vector2 target, int tweenType, float[] returnValues) {
                // Any type other than X or Y lands in the default, including XY and also Z, which
                // a Vector2 does not have.
                switch (tweenType) {
                    case X:
                        returnValues[0] = target.x;
                        return 1;
                    case Y:
                        returnValues[0] = target.y;
                        return 1;
                    default:
                        returnValues[0] = target.x;
                        returnValues[1] = target.y;
                        // The count tells the tween engine how many values to interpolate.
                        return 2;
                }
            }

            @Override
            public void setValues(Vector2 target, int tweenType, float[] newValues) {
                switch (tweenType) {
                    case X:
                        target.x = newValues[0];
                        break;
                    case Y:
                        target.y = newValues[0];
                        break;
                    default:
                        // Mirrors getValues: every type other than X or Y writes both x and y.
                        target.set(newValues[0], newValues[1]);
                        break;
                }
            }
        });
        final TweenAccessor<Vector3> vector3 = new TweenAccessor<Vector3>() {
            @Override
            public int getValues(Vector3 target, int tweenType, float[] returnValues) {
                switch (tweenType) {
                    case X:
                        returnValues[0] = target.x;
                        return 1;
                    case Y:
                        returnValues[0] = target.y;
                        return 1;
                    case Z:
                        returnValues[0] = target.z;
                        return 1;
                    // XY and any unknown type read x and y only; z is tweened only through Z.
                    default:
                        returnValues[0] = target.x;
                        returnValues[1] = target.y;
                        return 2;
                }
            }

            @Override
            public void setValues(Vector3 target, int tweenType, float[] newValues) {
                switch (tweenType) {
                    case X:
                        target.x = newValues[0];
                        break;
                    case Y:
                        target.y = newValues[0];
                        break;
                    case Z:
                        target.z = newValues[0];
                        break;
                    default:
                        // z is left untouched here.
                        target.x = newValues[0];
                        target.y = newValues[1];
                        break;
                }
            }
        };
        Tween.registerAccessor(Vector3.class, vector3);
        // An entity (the intro's smoke, a unit) tweens its position by the same types.
        Tween.registerAccessor(Entity.class, new TweenAccessor<Entity>() {
            @Override
            public int getValues(Entity target, int tweenType, float[] returnValues) {
                // Delegates with the same type number, so Z tweens the entity's height.
                return vector3.getValues(target.getPosition(), tweenType, returnValues);
            }

            @Override
            public void setValues(Entity target, int tweenType, float[] newValues) {
                vector3.setValues(target.getPosition(), tweenType, newValues);
            }
        });
        Tween.registerAccessor(Color.class, new TweenAccessor<Color>() {
            @Override
            public int getValues(Color target, int tweenType, float[] returnValues) {
                // Every type other than ALPHA is treated as RGB, including X, Y and XY.
                if (tweenType == ALPHA) {
                    returnValues[0] = target.a;
                    return 1;
                }
                returnValues[0] = target.r;
                returnValues[1] = target.g;
                returnValues[2] = target.b;
                return 3;
            }

            @Override
            public void setValues(Color target, int tweenType, float[] newValues) {
                if (tweenType == ALPHA) {
                    target.a = newValues[0];
                } else {
                    // Keeps the current alpha, so an RGB tween never changes opacity.
                    target.set(newValues[0], newValues[1], newValues[2], target.a);
                }
            }
        });
    }
}

/*
 * Plays a vortex effect: a glow image fading in, then three swirl particle effects at scales 2, 3
 * and 4 added after 1.6 seconds, all inside a group that rotates and scales each frame at rates
 * set by the caller. When the scale falls below zero, act calls the impact listener a single time
 * and stops changing the transform. getHexagonPoint maps a hexagon corner around origin into stage
 * coordinates, so it follows the group's current rotation and scale. Debug squares are added to
 * the stage rather than to the group, so remove clears them explicitly.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class HexagonActor extends Group {
    /**
     * Red marker tables that drawPoint places on the stage; they are tracked here because they are
     * not children of this group.
     */
    private List<Actor> debugPoints;
    private float degreesPerSecond;
    /**
     * Set once the impact fires; after that act neither rotates nor scales.
     */
    private boolean done;
    private ChangeListener impactListener;
    /**
     * Center and circumradius of the hexagon in this group's local coordinates, used only by
     * getHexagonPoint.
     */
    private Vector2 origin;
    private float radius;
    private float scalePerSecond;
    private RPGSkin skin;

    public HexagonActor(RPGSkin skin, Vector2 origin, float radius, ChangeListener impactListener) {
        this.degreesPerSecond = 0.0f;
        this.scalePerSecond = 0.0f;
        this.debugPoints = new ArrayList<>();
        this.done = false;
        this.skin = skin;
        this.origin = origin;
        this.radius = radius;
        this.impactListener = impactListener;
        float size = UIHelper.ph(70.0f);
        Table effectTable = new Table();
        Image effectImage = new Image(skin.getDrawable("base/units/vortex_Glow_Soft"));
        effectImage.setColor(0.6666667f, 0.972549f, 1.0f, 1.0f);
        effectTable.add(effectImage).size(size);
        // Alpha is zeroed after setColor so the tween starts from fully transparent.
        effectImage.getColor().a = 0.0f;
        // Fade the glow in after a short delay.
        RPG.app.getTweenManager().add((BaseTween) Tween.to(effectImage, 3, 1.0f).delay(0.8f).target(1.0f));
        addActor(effectTable);
        UIHelper.schedule(new Runnable() {
            @Override
            public void run() {
                ParticleEffectContainer swirlEffect = new ParticleEffectContainer(ParticleType.swirl_A);
                swirlEffect.setEffectScale(2.0f);
                HexagonActor.this.addActor(swirlEffect);
                ParticleEffectContainer swirlEffect2 = new ParticleEffectContainer(ParticleType.swirl_C);
                swirlEffect2.setEffectScale(3.0f);
                HexagonActor.this.addActor(swirlEffect2);
                ParticleEffectContainer swirlEffect3 = new ParticleEffectContainer(ParticleType.swirl_D);
                swirlEffect3.setEffectScale(4.0f);
                HexagonActor.this.addActor(swirlEffect3);
            }
        }, 1.6f);
    }

    private void clearDebugPoints() {
        for (Actor actor : this.debugPoints) {
            actor.remove();
        }
        this.debugPoints.clear();
    }

    private void drawPoint(Vector2 point, float size) {
        // Without a stage there is nowhere to place the marker, so the call does nothing.
        if (getStage() != null) {
            Image solidColor = Styles.colorImage(this.skin, 1.0f, 0.0f, 0.0f, 1.0f, false);
            Table pointTable = new Table();
            pointTable.add(solidColor).size(size);
            // Offset by half the size so the square is centered on the given stage point.
            pointTable.setPosition(point.x - (size / 2.0f), point.y - (size / 2.0f));
            pointTable.setWidth(size);
            pointTable.setHeight(size);
            getStage().addActor(pointTable);
            this.debugPoints.add(pointTable);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!this.done) {
            rotateBy(this.degreesPerSecond * delta);
            scaleBy(this.scalePerSecond * delta);
            // Notify once when the shrinking hexagon collapses past zero scale.
            if (getScaleX() < 0.0f) {
                // The listener gets a null event and this actor; with scale 1 and scalePerSecond
                // -0.5 the scale passes zero just after two seconds, and this fires on that frame.
                this.impactListener.changed(null, this);
                this.done = true;
            }
        }
    }

    public float getDegreesPerSecond() {
        return this.degreesPerSecond;
    }

    public Vector2 getHexagonPoint(int side) {
        Vector2 point = TempVars.obtainVec2();
        // side << 1 doubles the index, so the angle is side times 60 degrees: side 0 gives
        // (origin.x + radius, origin.y), side 1 lies 60 degrees counter-clockwise from it, and
        // side 6 wraps back to side 0.
        point.x = (float) (((double) this.origin.x) + (((double) this.radius) * Math.cos((((double) (side << 1)) * Math.PI) / 6.0d)));
        point.y = (float) (((double) this.origin.y) + (((double) this.radius) * Math.sin((((double) (side << 1)) * Math.PI) / 6.0d)));
        // The returned vector is the one obtained from TempVars, converted in place by
        // localToStageCoordinates.
        return localToStageCoordinates(point);
    }

    public float getScalePerSecond() {
        return this.scalePerSecond;
    }

    @Override
    public boolean remove() {
        // The markers belong to the stage, so they are removed here before this group leaves it.
        clearDebugPoints();
        return super.remove();
    }

    public void setDegreesPerSecond(float degreesPerSecond) {
        this.degreesPerSecond = degreesPerSecond;
    }

    public void setScalePerSecond(float scalePerSecond) {
        this.scalePerSecond = scalePerSecond;
    }
}

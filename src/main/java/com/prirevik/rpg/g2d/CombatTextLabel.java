/*
 * Builds a scene2d group holding one label for a floating combat number, and exposes its y offset,
 * alpha and scale to the tween engine. The style picks the font, size and colour once, in the
 * constructor. The label is re-measured on every draw, so the group's size and centred origin
 * follow the text. The offsets are plain fields that other code reads to place the group.
 */
package com.prirevik.rpg.g2d;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;

/**
 * A floating combat number over an entity. The representation manager places it each frame at
 * the entity plus its offsets (the second y offset stacks newer labels over older ones). Tween
 * types: 1 the y offset, 2 the alpha, 3 the scale.
 */
public class CombatTextLabel extends Group implements TweenAccessor<CombatTextLabel> {
    /**
     * Tween type ids. getValues and setValues match only the first two by name, so any other id,
     * SCALE included, tweens the uniform scale.
     */
    public static final int Y_OFFSET = 1;
    public static final int ALPHA = 2;
    public static final int SCALE = 3;

    private final CombatTextStyle combatStyle;
    private final WrappedLabel label;
    private float xOffset;
    private float yOffset;
    private float secondYOffset;

    public CombatTextLabel(RPGSkin skin, String text, CombatTextStyle combatStyle) {
        this.combatStyle = combatStyle;
        // Critical hits use the heavier shadow font, and the style has already enlarged their
        // drawn size.
        Style.Fonts font = combatStyle.isCrit() ? Style.Fonts.Klepto_Shadow : Style.Fonts.Swanse_Shadow;
        this.label = new WrappedLabel(text, Styles.makeStyle(font, combatStyle.getDrawnSize(), combatStyle.getColor()), RPG.app.getUICommon());
        addActor(label);
        // Without transform the group ignores its scale when drawing, so the SCALE tween would
        // have no visible effect.
        setTransform(true);
        label.pack();
        setSize(label.getPrefWidth(), label.getPrefHeight());
        // A centred origin makes scale tweens grow and shrink the text around its middle.
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    public WrappedLabel getLabel() {
        return label;
    }

    public CombatTextStyle getCombatStyle() {
        return combatStyle;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Re-measuring every frame keeps the size and origin right if the label's text or style
        // changes after construction.
        label.pack();
        setSize(label.getPrefWidth(), label.getPrefHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        super.draw(batch, parentAlpha);
    }

    public float getxOffset() {
        return xOffset;
    }

    public void setxOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getyOffset() {
        return yOffset;
    }

    public void setyOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getSecondYOffset() {
        return secondYOffset;
    }

    public void setSecondYOffset(float secondYOffset) {
        this.secondYOffset = secondYOffset;
    }

    @Override
    public int getValues(CombatTextLabel target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case Y_OFFSET:
                returnValues[0] = target.yOffset;
                break;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                break;
            default:
                returnValues[0] = target.getScaleX();
                break;
        }
        // One tweened value per type.
        return 1;
    }

    @Override
    public void setValues(CombatTextLabel target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case Y_OFFSET:
                target.yOffset = newValues[0];
                break;
            case ALPHA:
                // Alpha is clamped to 0..1, so an easing that overshoots to, say, 1.2 cannot push
                // the colour out of range.
                target.getColor().a = Math.max(0f, Math.min(1f, newValues[0]));
                break;
            default:
                target.setScale(newValues[0]);
                break;
        }
    }
}

package com.prirevik.rpg.g2d;

import com.esotericsoftware.spine.SkeletonData;
import com.prirevik.rpg.game.objects.Unit;

/**
 * A unit drawn with its spine skeleton.
 */
public class UnitRenderable extends GenericEntityRenderable {
    private final Unit unit;

    public UnitRenderable(Unit unit, SkeletonData skeletonData, RepresentationManager repManager, boolean showHP, boolean showShield) {
        super(repManager, unit, showHP, showShield);
        this.unit = unit;
        // The skeleton is added here, so the unit has its display from the moment it is built.
        addDisplay(skeletonData);
    }

    /**
     * The unit died: its health bar goes and its effects run out.
     */
    public void unitDeath() {
        // The bar is hidden rather than removed, so unitRevive can show it again.
        setHealthBarVisible(false);
        fadeOrRemoveParticles();
    }

    /**
     * The unit came back: its health bar shows again.
     */
    public void unitRevive() {
        setHealthBarVisible(true);
    }

    public Unit getUnit() {
        return unit;
    }
}

package com.prirevik.rpg.ui;

import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.AnimationType;

/**
 * The animated skeleton of a unit in a skin (ItemType.DEFAULT for its own look), as the UI shows
 * heroes and bosses.
 */
public class UnitSpineWidget extends SpineWidget {

    /**
     * The skeleton is shown unflipped.
     */
    public UnitSpineWidget(UnitType type, ItemType skin, boolean animateOnClick) {
        this(type, skin, animateOnClick, false);
    }

    /**
     * The display is looked up from the unit type and the skin together, and the type is passed on
     * to the base widget as well.
     */
    public UnitSpineWidget(UnitType type, ItemType skin, boolean animateOnClick, boolean flipX) {
        super(DisplayDataUtil.getUnitDisplay(type, skin), animateOnClick, flipX, type);
    }

    /** The animation the widget returns to when it has no other to play. */
    public void setResetAnimation(AnimationType resetAnimation) {
        // This only stores the base widget's field; it does not change the animation that is
        // playing now.
        this.resetAnimation = resetAnimation;
    }

    /** Plays the victory animation once; the widget then returns to idling. */
    public void doVictoryDance() {
        // Victory is set like any other animation, so it replaces whatever is playing at once.
        setAnimationType(AnimationType.victory);
    }
}

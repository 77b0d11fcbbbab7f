package com.prirevik.rpg.ui.runes;

import com.prirevik.rpg.network.messages.UnitType;

/**
 * Told which hero was picked in a rune unit box.
 */
public interface RuneUnitBoxListener {
    /**
     * Called after every selectHero, including arrow taps and list picks; refreshUI never calls
     * it.
     */
    void onUnitSelected(UnitType type);
}

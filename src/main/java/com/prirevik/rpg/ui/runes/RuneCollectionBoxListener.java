package com.prirevik.rpg.ui.runes;

import com.prirevik.rpg.game.objects.IRune;

/**
 * Told when a rune of the collection is picked, put back, or when the pick is cleared.
 */
public interface RuneCollectionBoxListener {
    /**
     * Called with the rune just picked; clearSourceRune is the call that takes the pick back.
     */
    void selectSourceRune(IRune rune);

    void removeRune(IRune rune);

    void clearSourceRune();
}

package com.prirevik.rpg.ui.runes;

import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.network.messages.RuneEquipSlot;

/**
 * Told when a slot of a rune circle is selected (both null when the selection is cleared), and
 * when the rune in a slot is to be taken off.
 */
public interface RuneCircleListener {
    void onRuneSlotSelected(RuneEquipSlot slot, IRune rune);

    /**
     * Takes the given rune off; slot selection arrives separately through onRuneSlotSelected.
     */
    void removeRune(IRune rune);
}

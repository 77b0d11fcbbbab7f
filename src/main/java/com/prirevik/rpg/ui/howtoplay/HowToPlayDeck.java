package com.prirevik.rpg.ui.howtoplay;

import com.prirevik.rpg.network.messages.HowToPlayDeckType;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards that explain one game mode, shown one at a time by HowToPlayWindow from the initial
 * card on.
 */
public class HowToPlayDeck {
    private HowToPlayDeckType type;
    private final List<HowToPlayCard> cards = new ArrayList<HowToPlayCard>();
    /**
     * This defaults to 0, the first card, and this class has no setter for it.
     */
    private int initialCardIndex;

    public List<HowToPlayCard> getCards() {
        // This is the deck's own list, so the deck is filled by adding to it.
        return cards;
    }

    public int getIntialCardIndex() {
        return initialCardIndex;
    }

    public HowToPlayDeckType getType() {
        return type;
    }

    public void setType(HowToPlayDeckType type) {
        this.type = type;
    }
}

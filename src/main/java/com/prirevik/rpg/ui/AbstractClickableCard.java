package com.prirevik.rpg.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * A card that can be tapped: the tap goes to the card's listener with the card's data.
 *
 * @param <T> the data the card shows
 */
public abstract class AbstractClickableCard<T> extends AbstractCard<T> {

    /** Told that the card was tapped. */
    public interface CardListener<T> {
        void onClick(AbstractClickableCard<?> card, T data);
    }

    private CardListener<T> cardListener;

    public AbstractClickableCard(RPGSkin skin, T data) {
        super(skin, data);
        // card already exists, because the super constructor built it.
        card.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Taps before a listener is set do nothing.
                if (cardListener != null) {
                    // Sends the data held at the time of the tap, including any change made after
                    // construction.
                    cardListener.onClick(AbstractClickableCard.this, AbstractClickableCard.this.data);
                }
            }
        });
    }

    @Override
    protected boolean isClickable() {
        // Keeps the card enabled. It is called from AbstractCard's constructor, before this
        // class's fields are set.
        return true;
    }

    public void setCardListener(CardListener<T> cardListener) {
        this.cardListener = cardListener;
    }
}

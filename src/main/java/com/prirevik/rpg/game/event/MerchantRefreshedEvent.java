/*
 * Carries only the type of merchant whose items were refreshed, set by the constructor or the
 * chained setter.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.network.messages.MerchantType;

/**
 * The merchant items were refreshed.
 */
public class MerchantRefreshedEvent extends Event {
    private MerchantType merchantType;

    public MerchantRefreshedEvent() {
    }

    public MerchantRefreshedEvent(MerchantType merchantType) {
        this.merchantType = merchantType;
    }

    public MerchantType getMerchantType() {
        return this.merchantType;
    }

    public MerchantRefreshedEvent setMerchantType(MerchantType merchantType) {
        this.merchantType = merchantType;
        return this;
    }

    @Override
    public Object getEventSource() {
        // With no user field, the merchant type itself serves as the event source, so listeners
        // can tell merchants apart by it.
        return this.merchantType;
    }

    @Override
    public void reset() {
        super.reset();
        this.merchantType = null;
    }
}

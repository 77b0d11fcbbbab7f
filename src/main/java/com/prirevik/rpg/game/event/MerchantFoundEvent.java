/*
 * Pairs a merchant type with the user it appeared for. The fields come from the constructor or
 * from the chained setters, which return this so calls can be strung together.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.MerchantType;

/**
 * A merchant of the given type appeared for the user.
 */
public class MerchantFoundEvent extends Event {
    private MerchantType merchantType;
    private IUser user;

    public MerchantFoundEvent() {
    }

    public MerchantFoundEvent(MerchantType merchantType, IUser user) {
        this.merchantType = merchantType;
        this.user = user;
    }

    public MerchantType getMerchantType() {
        return this.merchantType;
    }

    public IUser getUser() {
        return this.user;
    }

    public MerchantFoundEvent setMerchantType(MerchantType merchantType) {
        this.merchantType = merchantType;
        return this;
    }

    public MerchantFoundEvent setUser(IUser user) {
        this.user = user;
        return this;
    }

    @Override
    public Object getEventSource() {
        // The user, not the merchant type, is the event source; it is null until a user is set.
        return this.user;
    }

    @Override
    public void reset() {
        super.reset();
        this.merchantType = null;
        this.user = null;
    }
}

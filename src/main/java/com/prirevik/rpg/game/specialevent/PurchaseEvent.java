package com.prirevik.rpg.game.specialevent;

import com.prirevik.rpg.game.objects.IUser;

import java.util.List;

public class PurchaseEvent {

    public void onStorePurchase(IUser<?> iUser, int value, List<EventReward> list, List<EventReward> list3) {
    }
}

package com.prirevik.rpg.game.specialevent;

import com.badlogic.gdx.utils.JsonValue;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.RewardDrop;

import java.util.ArrayList;
import java.util.List;

/**
 * An event that rewards a store purchase of at least a minimum price: the buyer gets the rewards,
 * and for a guild gift event the buyer's guild gets them instead.
 */
public class PurchaseEvent extends SpecialEventInfo {

    private final List<RewardDrop> rewards = new ArrayList<>();
    private int minPrice;
    private RewardMessage message;

    @Override
    boolean load(SpecialEventType type, JsonValue from, int index) {
        if (!super.load(type, from, index)) {
            return false;
        }
        minPrice = from.getInt("minPrice", 0);
        JsonValue drops = from.get("rewards");
        if (drops != null) {
            for (JsonValue drop : drops) {
                rewards.add(loadReward(drop));
            }
        }
        // Built after super.load, which fills title and details.
        message = new RewardMessage(title, details);
        return true;
    }

    @Override
    public List<RewardDrop> getRewards() {
        return rewards;
    }

    /** Adds this event's rewards for a purchase at the given price, to the buyer's or the guild's list. */
    public void onStorePurchase(IUser<?> user, int productPrice, List<EventReward> userRewards, List<EventReward> guildRewards) {
        // A price equal to minPrice qualifies, and the default of 0 lets any purchase qualify. An
        // event with no rewards adds nothing.
        if (productPrice < minPrice || rewards.isEmpty()) {
            return;
        }
        // Hands out a copy, so a receiver that changes its list leaves the event's rewards intact.
        EventReward reward = new EventReward(message, new ArrayList<>(rewards), this);
        if (type == SpecialEventType.GUILD_GIFT_AFTER_PURCHASE) {
            // A buyer without a guild (ID 0 or below) gets nothing from a guild gift event, not
            // even a personal reward.
            if (user.getGuildID() > 0) {
                guildRewards.add(reward);
            }
        } else {
            userRewards.add(reward);
        }
    }
}

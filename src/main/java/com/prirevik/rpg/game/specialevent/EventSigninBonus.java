package com.prirevik.rpg.game.specialevent;

import com.badlogic.gdx.utils.JsonValue;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.RewardDrop;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A sign-in bonus event: a reward for each day the player signs in while it runs, some of them
 * doubled from a VIP level, shown in its own page of the sign-in window.
 */
public class EventSigninBonus extends SpecialEventInfo {

    /** The reward of one sign-in day. */
    public static class SigninItem {
        private final List<RewardDrop> itemList = new ArrayList<>();
        private String imageName = "";
        private int needVipLevel;

        public List<RewardDrop> getItemList() {
            return itemList;
        }

        /** The drawable shown for the day instead of the reward's own icon, or empty. */
        public String getImageName() {
            return imageName;
        }

        /** The VIP level from which the day's reward is doubled. */
        public int getNeedVipLevel() {
            return needVipLevel;
        }
    }

    /**
     * A TreeMap, so the days iterate in ascending order whatever order the JSON lists them in.
     */
    private final Map<Integer, SigninItem> signinItems = new TreeMap<>();
    private String borderImageName = "";
    private int comeBackDay;

    @Override
    boolean load(SpecialEventType type, JsonValue from, int index) {
        if (!super.load(type, from, index)) {
            return false;
        }
        borderImageName = from.getString("borderImage", "");
        comeBackDay = from.getInt("comeBackDay", 0);
        JsonValue days = from.get("days");
        if (days != null) {
            int day = 1;
            for (JsonValue entry : days) {
                SigninItem item = new SigninItem();
                item.imageName = entry.getString("image", "");
                item.needVipLevel = entry.getInt("vipLevel", 0);
                for (JsonValue drop : entry.get("rewards")) {
                    item.itemList.add(loadReward(drop));
                }
                // An explicit "day" wins over the entry's position, counted from 1. The position
                // still advances, so days [{day:5},{}] give keys 5 and 2. A repeated day replaces
                // the earlier entry.
                signinItems.put(entry.getInt("day", day), item);
                day++;
            }
        }
        return true;
    }

    @Override
    protected void refreshInternal(long curTime, SpecialEventsHelperState helperState) {
        // Registered under its event ID, so another sign-in event with the same ID replaces it in
        // the state.
        helperState.getEventSignins().put(eventID, this);
    }

    /** The rewards by sign-in day, counted from 1. */
    public Map<Integer, SigninItem> getSigninItemList() {
        return signinItems;
    }

    public String getTitleTxt() {
        return title;
    }

    public String getInfoTxt() {
        return details;
    }

    public String getWIndowBorderImageName() {
        return borderImageName;
    }

    /** The event's dates as the player's locale writes them. */
    public String getScheduleTxt(User user) {
        // Formats with the JVM's default locale and time zone; the user argument is not read.
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        return format.format(new Date(begin)) + " - " + format.format(new Date(end));
    }

    /** Players who come back after this many days away may join; zero for everyone. */
    public int getComeBackDay() {
        return comeBackDay;
    }

    /** True while the event runs. */
    public boolean isOpen(IUser<?> user, long now) {
        // Begin is inclusive and end exclusive, so at exactly end the event is closed. The user is
        // not read.
        return begin <= now && now < end;
    }
}

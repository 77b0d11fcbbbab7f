package com.prirevik.rpg.game.specialevent;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;

import java.util.Map;

public class EventSigninBonus {

    public Map<Integer, EventSigninBonus.SigninItem> getSigninItemList() {
        return new java.util.HashMap<>();
    }

    public static Object getTitleTxt() {
        return null;
    }

    public static Object getWIndowBorderImageName() {
        return null;
    }

    public static String getScheduleTxt(User user) {
        return null;
    }

    public static Object getInfoTxt() {
        return null;
    }

    public int getComeBackDay() {
        return 0;
    }

    public long eventID;

    public static boolean isOpen(IUser<?> iUser, long time) {
        return false;
    }
}

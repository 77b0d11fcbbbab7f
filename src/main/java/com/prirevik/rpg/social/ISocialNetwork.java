package com.prirevik.rpg.social;

public interface ISocialNetwork {

    Object getCachedID();

    boolean isSignedIn();

    void showAchievements();

    void signOut(Object object);
}

package com.prirevik.rpg.social;

public class SocialNetworkManager {

    public ISocialNetwork getFacebook() {
        return null;
    }

    public ISocialNetwork getGooglePlus() {
        return null;
    }

    public ISocialNetwork getGameCenter() {
        return null;
    }

    public Object getGameCircle() {
        return null;
    }
}

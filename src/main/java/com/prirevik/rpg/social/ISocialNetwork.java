package com.prirevik.rpg.social;

/**
 * A platform's social network or games service, through which the player signs in, links the
 * account and opens the achievements.
 */
public interface ISocialNetwork {

    /** Told whether a sign-in or sign-out went through. */
    interface SignInCallback {
        /**
         * The same callback also reports sign-outs. false means the attempt failed or was refused.
         */
        void onSignIn(boolean success);
    }

    boolean isSignedIn();

    void signIn(SignInCallback callback);

    /** Signs out; the callback, when given, is told when done. */
    void signOut(SignInCallback callback);

    /** The player's ID on the network from the last sign-in, or null. */
    String getCachedID();

    void showAchievements();
}

package com.prirevik.rpg.social;

/**
 * The social networks of the platform the game runs on. The desktop has none of them, so each is
 * a stand-in that is never signed in and refuses every sign-in.
 */
public class SocialNetworkManager {

    /** A network that cannot be reached from this platform. */
    private static final class UnavailableNetwork implements ISocialNetwork {
        @Override
        public boolean isSignedIn() {
            return false;
        }

        @Override
        public void signIn(SignInCallback callback) {
            if (callback != null) {
                // A refused sign-in still answers the callback, with false, so the caller's flow
                // goes on.
                callback.onSignIn(false);
            }
        }

        @Override
        public void signOut(SignInCallback callback) {
            if (callback != null) {
                // Signing out always succeeds, since there is never a session to end.
                callback.onSignIn(true);
            }
        }

        @Override
        public String getCachedID() {
            // Never signed in, so there is never an ID.
            return null;
        }

        @Override
        public void showAchievements() {
        }
    }

    /**
     * Each getter always returns the same instance, so callers may keep it.
     */
    private final ISocialNetwork facebook = new UnavailableNetwork();
    private final ISocialNetwork googlePlus = new UnavailableNetwork();
    private final ISocialNetwork gameCenter = new UnavailableNetwork();
    private final ISocialNetwork gameCircle = new UnavailableNetwork();

    public ISocialNetwork getFacebook() {
        return facebook;
    }

    public ISocialNetwork getGooglePlus() {
        return googlePlus;
    }

    public ISocialNetwork getGameCenter() {
        return gameCenter;
    }

    public ISocialNetwork getGameCircle() {
        return gameCircle;
    }
}

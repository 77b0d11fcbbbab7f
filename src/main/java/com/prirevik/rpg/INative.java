package com.prirevik.rpg;

import java.util.Collection;

/** What the game asks of the platform it runs on; each platform's launcher hands one in. */
public interface INative {
    /**
     * Takes errors the game reports and then carries on after, as create() does when the display
     * strings fail to load.
     */
    void handleSilentException(Throwable throwable);

    void loadURL(String url);

    Collection<String> getAccountEmails(boolean includeAll);

    CharSequence getSystemDeprecationMessage();

    /** The device's offset from UTC, in milliseconds. */
    long getTimeZoneOffset();

    void openReviewApp();

    /** @return false when the platform shows no review prompt of its own */
    boolean showReviewPrompt();

    void registerForPushNotifications();

    void setWakeLock(boolean enabled);

    /**
     * A notification queued under a type is taken off again by removeQueuedNotification with the
     * same type.
     */
    void queueNotification(String type, long time, String text);

    void removeQueuedNotification(String type);
}

package com.prirevik.rpg.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.rpg.INative;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The desktop's platform: links open in the browser, problems go to the log, and notifications
 * are kept until their time and then shown in the log, as a desktop has no notification tray.
 */
public class DesktopNative implements INative {
    private static final String TAG = "DesktopNative";
    private final Map<String, Long> queuedNotifications = new HashMap<String, Long>();

    @Override
    public void handleSilentException(Throwable throwable) {
        Gdx.app.error(TAG, "Silent exception", throwable);
    }

    @Override
    public void loadURL(String url) {
        Gdx.net.openURI(url);
    }

    /** A desktop has no device accounts. */
    @Override
    public Collection<String> getAccountEmails(boolean includeAll) {
        return Collections.emptyList();
    }

    @Override
    public CharSequence getSystemDeprecationMessage() {
        return null;
    }

    @Override
    public long getTimeZoneOffset() {
        // The offset is in milliseconds and covers daylight saving at the current instant.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** No app store to review in. */
    @Override
    public void openReviewApp() {
    }

    @Override
    public boolean showReviewPrompt() {
        return false;
    }

    /** No push service on the desktop. */
    @Override
    public void registerForPushNotifications() {
    }

    /** The desktop does not sleep while a window is open. */
    @Override
    public void setWakeLock(boolean enabled) {
    }

    @Override
    public void queueNotification(String type, long time, String text) {
        // A later call with the same type replaces the stored time. Earlier timers for that type
        // then find a different time and show nothing, so only the newest notification of a type
        // is shown.
        queuedNotifications.put(type, time);
        // A time already past gives no delay. Timer takes seconds, so a notification due in 2500
        // ms fires after 2.5.
        long delay = Math.max(0L, time - System.currentTimeMillis());
        final String shownType = type;
        final long shownTime = time;
        final String shownText = text;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                Long queued = queuedNotifications.get(shownType);
                // The notification is skipped if it was removed or requeued with another time in
                // the meantime.
                if (queued != null && queued == shownTime) {
                    queuedNotifications.remove(shownType);
                    Gdx.app.log(TAG, "Notification " + shownType + ": " + shownText);
                }
            }
        }, delay / 1000f);
    }

    @Override
    public void removeQueuedNotification(String type) {
        queuedNotifications.remove(type);
    }
}

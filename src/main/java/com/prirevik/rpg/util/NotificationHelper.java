package com.prirevik.rpg.util;

import com.prirevik.rpg.ui.UINavHelper;

/**
 * The kinds of push notification, their titles in the settings, and the screen that a tap on each
 * opens.
 */
public final class NotificationHelper {

    /** The kinds of push notification; the device queues them by name. */
    public enum NotificationType {
        /**
         * Constant names are used as string keys in two places: the settings title key
         * "NOTIFICATION_" + name, and the name matched by getNotificationDestination. Renaming a
         * constant changes both. Reordering the constants reorders the settings list.
         */
        ALL_PUSH_NOTIFICATIONS(null),
        FREE_STAMINA(UINavHelper.Destination.CAMPAIGN),
        STAMINA_FULL(UINavHelper.Destination.CAMPAIGN),
        POWER_POINTS_FULL(UINavHelper.Destination.HERO_MANAGEMENT),
        STORE_RESTOCK(UINavHelper.Destination.MERCHANT),
        FIGHT_PIT_PROMOTION(UINavHelper.Destination.FIGHT_PIT),
        FIGHT_PIT_DEMOTION_WARNING(UINavHelper.Destination.FIGHT_PIT),
        FIGHT_PIT_REWARDS_WARNING(UINavHelper.Destination.FIGHT_PIT),
        CRYPT_RAID_ENDING(UINavHelper.Destination.CRYPT),
        TITAN_TEMPLE_INVITE(UINavHelper.Destination.TEMPLE),
        GUILD_WAR(UINavHelper.Destination.GUILD_WAR),
        GUILD_WAR_REG_WARNING(UINavHelper.Destination.GUILD_WAR),
        GUILD_WAR_REG_START(UINavHelper.Destination.GUILD_WAR),
        GUILD_CHAT(UINavHelper.Destination.GUILDS),
        GUILD_WALL_CHAT(UINavHelper.Destination.GUILDS),
        /**
         * This one and the first and last constants have no destination, so
         * getNotificationDestination returns null for them.
         */
        PRIVATE_CHAT(null),
        SERVER_UPDATES(null);

        private final UINavHelper.Destination destination;

        NotificationType(UINavHelper.Destination destination) {
            this.destination = destination;
        }

        /** The screen a tap on the notification opens, or null for the main menu. */
        public UINavHelper.Destination getDestination() {
            return destination;
        }
    }

    private NotificationHelper() {
    }

    /** The kinds in the order the settings list them. */
    public static NotificationType[] getNotificationTypes() {
        return NotificationType.values();
    }

    public static String getNotificationTitle(NotificationType type) {
        // For example, FREE_STAMINA looks up "NOTIFICATION_FREE_STAMINA".
        return DisplayStringUtil.getGenericString("NOTIFICATION_" + type.name(), DisplayStringUtil.getuserLocale());
    }

    /**
     * The "prirevik-rpg:" address of the screen that the notification (named by its type) opens, or
     * null for none, an unknown type or no notification.
     */
    public static String getNotificationDestination(String notificationType) {
        if (notificationType == null) {
            return null;
        }
        // The match is exact and case-sensitive, so "free_stamina" gives null.
        for (NotificationType type : NotificationType.values()) {
            if (type.name().equals(notificationType) && type.getDestination() != null) {
                // For example, "STORE_RESTOCK" gives RPG_URI_PREFIX followed by the key of
                // MERCHANT.
                return UINavHelper.RPG_URI_PREFIX + type.getDestination().getKey();
            }
        }
        return null;
    }
}

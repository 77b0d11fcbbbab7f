package com.prirevik.rpg.util;

/**
 * What the game knows of the device it runs on: the application's package name, the player's
 * e-mail address (sent when looking for a lost account), the build's time, and the device's sound
 * volume where the platform reports one. A desktop reports no volume, so sound is always allowed.
 */
public class DeviceInfo {
    private static final String PACKAGE_NAME = "com.prirevik.rpg";

    public String getPackageName() {
        return PACKAGE_NAME;
    }

    /** The e-mail address of the device's user: the rpg.email setting, or none. */
    public String getEmail() {
        // Empty when the rpg.email system property is unset.
        return System.getProperty("rpg.email", "");
    }

    /** When this build was made, as its package records it, or an empty text. */
    public String getBuildTime() {
        // The Implementation-Version of the package's manifest, read only when the package is
        // known.
        String version = DeviceInfo.class.getPackage() == null ? null : DeviceInfo.class.getPackage().getImplementationVersion();
        return version == null ? "" : version;
    }

    /** Whether the platform reports the device's volume. */
    public boolean isInitialized() {
        // Always false here.
        return false;
    }

    /** The device's sound volume (0 is muted); only meaningful once initialized. */
    public int getSystemVolume() {
        // Always 1 here, so the volume never reads as muted.
        return 1;
    }
}

package com.prirevik.rpg.ui.widgets.guilds;

/**
 * The countries a guild can give as its location, each with its flag. A guild's country is sent
 * and stored as the constant's name (its country code).
 */
public enum FlagData {
    USA,
    CANADA,
    MEXICO,
    BRAZIL,
    ARGENTINA,
    UNITED_KINGDOM,
    IRELAND,
    FRANCE,
    GERMANY,
    SPAIN,
    ITALY,
    NETHERLANDS,
    DENMARK,
    SWEDEN,
    NORWAY,
    RUSSIA,
    TURKEY,
    INDIA,
    INDONESIA,
    CHINA,
    TAIWAN,
    JAPAN,
    KOREA,
    AUSTRALIA,
    NEW_ZEALAND;

    public String getCountryCode() {
        // The constant's name is the stored code. Renaming a constant makes guilds holding the old
        // code show the default flag in FlagView.
        return name();
    }

    /** The name of the flag's drawable. */
    public String getFlagAsset() {
        // Locale.US keeps the lowercasing the same whatever the device's language.
        return "base/flags/" + name().toLowerCase(java.util.Locale.US);
    }
}

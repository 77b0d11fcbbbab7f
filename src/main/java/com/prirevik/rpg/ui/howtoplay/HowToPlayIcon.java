package com.prirevik.rpg.ui.howtoplay;

/**
 * The picture beside a how-to-play card's text. NONE leaves the column out, but still names a
 * drawable so that a card is always drawable.
 */
public enum HowToPlayIcon {
    /**
     * NONE is not external, so its drawable is always looked up in the skin and never in the
     * optional atlas.
     */
    NONE("base/icons_test/star_big", false);

    private final String icon;
    private final boolean external;

    private HowToPlayIcon(String icon, boolean external) {
        this.icon = icon;
        this.external = external;
    }

    /**
     * The drawable's name in the skin.
     */
    public String getIcon() {
        return icon;
    }

    /**
     * External icons live in the optional how-to-play atlas.
     */
    public boolean isExternal() {
        return external;
    }
}

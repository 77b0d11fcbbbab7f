package com.prirevik.rpg.g2d;

/**
 * An icon shown for a buff on a unit, named by its UI region (e.g. "base/buffs/buff_axe").
 */
public class BuffIcon {
    private final String iconName;

    public BuffIcon(String iconName) {
        // Stored as given. It is not checked against any atlas.
        this.iconName = iconName;
    }

    public String getIconName() {
        return iconName;
    }
}

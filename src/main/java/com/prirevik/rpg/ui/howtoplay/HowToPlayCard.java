/*
 * Holds one how-to-play page in mutable fields with non-null defaults, so an unfilled card still
 * lays out as a plain, untitled card with no icon column.
 */
package com.prirevik.rpg.ui.howtoplay;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a how-to-play deck: a title, an icon, a tip and the bullet points.
 */
public class HowToPlayCard {
    private HowToPlayCardType type = HowToPlayCardType.NORMAL;
    private String title = "";
    private HowToPlayIcon icon = HowToPlayIcon.NONE;
    /**
     * An empty tip by default, so getTip never returns null unless setTip(null) is called.
     */
    private HowToPlayBulletPoint tip = new HowToPlayBulletPoint("", "");
    private final List<HowToPlayBulletPoint> bulletPoints = new ArrayList<HowToPlayBulletPoint>();

    /**
     * Returns the list itself, so a card's points are added through it and in that order.
     */
    public List<HowToPlayBulletPoint> getBulletPoints() {
        return bulletPoints;
    }

    public HowToPlayIcon getIcon() {
        return icon;
    }

    public HowToPlayBulletPoint getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public HowToPlayCardType getType() {
        return type;
    }

    public void setIcon(HowToPlayIcon icon) {
        this.icon = icon;
    }

    public void setTip(HowToPlayBulletPoint tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(HowToPlayCardType type) {
        this.type = type;
    }
}

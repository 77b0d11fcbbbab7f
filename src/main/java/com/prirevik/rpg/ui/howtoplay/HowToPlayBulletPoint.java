package com.prirevik.rpg.ui.howtoplay;

import com.prirevik.rpg.game.data.misc.SupportLinks;

/**
 * One titled paragraph of a how-to-play card. A card's tip is a bullet point too, and may carry a
 * button that opens a support link.
 */
public class HowToPlayBulletPoint {
    private final String title;
    private final String text;
    private String buttonText;
    private SupportLinks.SupportLink buttonDestination;

    public HowToPlayBulletPoint(String title, String text) {
        // Null titles and texts become empty, so getters never return null for them. The button
        // fields stay null until they are set.
        this.title = title == null ? "" : title;
        this.text = text == null ? "" : text;
    }

    public SupportLinks.SupportLink getButtonDestination() {
        return buttonDestination;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setButtonDestination(SupportLinks.SupportLink buttonDestination) {
        this.buttonDestination = buttonDestination;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}

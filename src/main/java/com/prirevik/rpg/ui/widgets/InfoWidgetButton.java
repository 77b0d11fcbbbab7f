/*
 * Forwards the position, widget and stickiness to the provider set on it. Without one it offers no
 * widget, is not sticky, and gives its own top centre as the position.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;

/**
 * A button that opens the info widget of the provider it is given, when it is tapped.
 */
public class InfoWidgetButton extends Button implements InfoWidgetProvider {
    private InfoWidgetProvider infoWidgetProvider;

    public InfoWidgetButton(ButtonStyle style) {
        super(style);
    }

    public void setInfoWidgetProvider(InfoWidgetProvider infoWidgetProvider) {
        this.infoWidgetProvider = infoWidgetProvider;
    }

    @Override
    public Vector2 getInfoPosition() {
        if (infoWidgetProvider != null) {
            // The widget is placed where the provider says, not over this button.
            return infoWidgetProvider.getInfoPosition();
        }
        return localToStageCoordinates(new Vector2(getWidth() / 2, getHeight()));
    }

    @Override
    public InfoWidget getInfoWidget() {
        return infoWidgetProvider == null ? null : infoWidgetProvider.getInfoWidget();
    }

    @Override
    public boolean isSticky() {
        // Not sticky when no provider is set.
        return infoWidgetProvider != null && infoWidgetProvider.isSticky();
    }
}

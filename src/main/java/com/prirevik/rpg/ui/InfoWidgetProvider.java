package com.prirevik.rpg.ui;

import com.badlogic.gdx.math.Vector2;

/**
 * An actor that opens an info widget (a tooltip) when it is tapped. The screen asks it for the
 * widget and the stage position the widget points at.
 */
public interface InfoWidgetProvider {

    /** The stage position the widget points at. */
    Vector2 getInfoPosition();

    /** A new widget to show, or null to show none. */
    InfoWidget getInfoWidget();

    /** A sticky widget opens when the tap ends and stays open until a second tap. */
    boolean isSticky();
}

package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;

/**
 * The base of the icons of a type of thing (items, resources, units): layers stacked over one
 * another, the icon itself in the container. The constructor calls initUI, where subclasses build
 * their layers. The icon takes taps as one whole; with the info window on, a tap shows the icon's
 * info widget.
 *
 * @param <T> the type of the thing shown
 */
public abstract class IconDisplay<T> extends PressableStack implements InfoWidgetProvider {
    protected final RPGSkin skin;
    protected Container<Actor> container;
    protected boolean showInfoWindow;
    protected T type;

    public IconDisplay(RPGSkin skin) {
        this.skin = skin;
        // The whole icon gets no press animation.
        setPressAnimEnabled(false);
        // initUI runs before the subclass's field initialisers. A field set in initUI must not
        // have an initialiser, or that initialiser overwrites it.
        initUI();
    }

    /** Makes the container of the icon; subclasses add it and their other layers. */
    protected void initUI() {
        container = new Container<>();
        container.fill();
    }

    public T getType() {
        return type;
    }

    public void setType(T type) {
        this.type = type;
    }

    public void setShowInfoWindow(boolean showInfoWindow) {
        this.showInfoWindow = showInfoWindow;
    }

    /** The icon takes taps as one whole, so it is the target of a tap anywhere on it. */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // When touchability counts, a disabled or children-only icon is never hit.
        if (touchable && getTouchable() != Touchable.enabled) {
            return null;
        }
        // Any point inside the bounds hits the icon itself, never a child layer. The left and
        // bottom edges count; the right and top edges do not.
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    @Override
    public Vector2 getInfoPosition() {
        return localToStageCoordinates(new Vector2(getWidth() / 2, getHeight()));
    }

    @Override
    public InfoWidget getInfoWidget() {
        // The base class has no info widget; subclasses give one.
        return null;
    }

    @Override
    public boolean isSticky() {
        return false;
    }
}

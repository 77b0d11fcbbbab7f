package com.prirevik.rpg.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.rpg.util.UIHelper;

/**
 * A tooltip: a panel (the content table) with a pointer (notch) that points at a stage position,
 * above it, or below it where there is no room above. The screen places it on its tooltip layer
 * and removes it at the next tap outside the panel.
 */
public class InfoWidget extends WidgetGroup {
    /** The highest y that the top of the panel may reach. */
    public static final float MAX_Y = UIHelper.ph(100) - UIHelper.dp(4);
    /** The furthest right that the right edge of the panel may reach. */
    public static final float MAX_X = UIHelper.pw(100);

    protected final RPGSkin skin;
    protected final Table contentTable;
    protected final Image pointer;
    protected Vector2 infoPosition;
    private final boolean pointerShown;
    /**
     * Only a request; the panel also goes below when there is no room above.
     */
    private boolean below;
    private Actor sourceActor;

    public InfoWidget(RPGSkin skin) {
        this(skin, true);
    }

    public InfoWidget(RPGSkin skin, boolean pointerShown) {
        this.skin = skin;
        this.pointerShown = pointerShown;
        // The group's own bounds take no taps; only its children can.
        setTouchable(Touchable.childrenOnly);
        contentTable = new Table();
        contentTable.setBackground(skin.getDrawable(getBackground()));
        contentTable.pad(UIHelper.dp(8));
        // The panel takes taps, so a tap on it does not count as a tap outside.
        contentTable.setTouchable(Touchable.enabled);
        pointer = new Image(skin.getDrawable(getNotch()));
        // The pointer takes no taps, so they reach what lies under it.
        pointer.setTouchable(Touchable.disabled);
        addActor(contentTable);
        addActor(pointer);
    }

    /** The name of the panel's drawable. */
    protected String getBackground() {
        return "base/textures/info_panel";
    }

    /** The name of the pointer's drawable, drawn pointing down. */
    protected String getNotch() {
        return "base/textures/info_panel_notch";
    }

    public Table getContentTable() {
        return contentTable;
    }

    public float getInfoMaxWidth() {
        return UIHelper.pw(60);
    }

    public boolean isPointerShown() {
        return pointerShown;
    }

    public void setInfoPosition(Vector2 infoPosition) {
        // Keeps a copy, so a later change to the caller's vector does not move the widget.
        this.infoPosition = infoPosition == null ? null : new Vector2(infoPosition);
    }

    public Vector2 getInfoPosition() {
        return infoPosition;
    }

    public void setSourceActor(Actor sourceActor) {
        this.sourceActor = sourceActor;
    }

    public Actor getSourceActor() {
        return sourceActor;
    }

    /** Puts the panel below the position (for a target high on the screen). */
    public void setDisplayBelow(boolean below) {
        this.below = below;
    }

    /** Whether the panel goes below the position: when asked to, or for want of room above it. */
    protected boolean displayBelow() {
        // Counts the pointer's height even when the pointer is hidden.
        return infoPosition != null && (below
                || infoPosition.y + pointer.getHeight() + contentTable.getPrefHeight() > MAX_Y);
    }

    @Override
    public void layout() {
        // The table must be validated before its preferred size is read.
        contentTable.validate();
        pointer.pack();
        // The width is capped at 60% of the screen width; the height is always the preferred
        // height.
        contentTable.setSize(Math.min(getInfoMaxWidth(), contentTable.getPrefWidth()), contentTable.getPrefHeight());
        pointer.setVisible(isPointerShown());
        updatePointerPosition();
    }

    /** Places the pointer at the position and the panel above (or below) it, inside the screen. */
    public void updatePointerPosition() {
        if (infoPosition == null) {
            return;
        }
        contentTable.validate();
        // A hidden pointer takes no space, so the panel touches the position.
        float pointerHeight = isPointerShown() ? pointer.getHeight() : 0;
        float y;
        if (displayBelow()) {
            // Rotating about the centre turns the pointer to point up while it keeps the same box.
            pointer.setOrigin(pointer.getWidth() / 2, pointer.getHeight() / 2);
            pointer.setRotation(180f);
            // The pointer hangs below the position, and the panel below the pointer.
            pointer.setPosition(infoPosition.x - pointer.getWidth() / 2, infoPosition.y - pointerHeight);
            y = infoPosition.y - pointerHeight - contentTable.getHeight();
        } else {
            pointer.setRotation(0f);
            pointer.setPosition(infoPosition.x - pointer.getWidth() / 2, infoPosition.y);
            y = infoPosition.y + pointerHeight;
        }
        float x = infoPosition.x - contentTable.getWidth() / 2;
        // Keeps the panel on screen. Math.max is applied last, so a panel wider than MAX_X sits at
        // 0. A position at x 10 with a panel 200 wide gives -90, which becomes 0.
        x = Math.max(0, Math.min(x, MAX_X - contentTable.getWidth()));
        // A clamped panel can move away from the pointer, which stays at the position.
        y = Math.max(0, Math.min(y, MAX_Y - contentTable.getHeight()));
        contentTable.setPosition(x, y);
    }
}

package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;

/**
 * A button that is a drawn as a gray disabled state if disabled.
 * 
 *
 */
public class RPGIconButton extends RPGTableButton implements InfoWidgetProvider {

    protected RPGImage frame;
    protected RPGImage icon;
    protected Table    iconWrap;
    protected boolean  modalInfoWindow    = false;
    protected float    preferredSize;
    protected boolean  showInfoWindow     = false;

    /**
     * A preferred size of 0 means no fixed size; the button then sizes itself as a square.
     */
    public RPGIconButton(Drawable img, Drawable frame) {
        super(null);
        createUI();

        setIcon(img);
        setFrame(frame);
        preferredSize = 0;
    }

    /**
     * Creates a new button with an image being the icon of the button.
     */
    public RPGIconButton(Drawable img, Drawable frame, float prefSize) {
        super(null);
        createUI();

        setIcon(img);
        setFrame(frame);
        preferredSize = prefSize;
    }

    private void createUI() {

        iconWrap = new Table();
        icon = new RPGImage(RPG.app.getGUIShader());
        iconWrap.add(icon).fill().expand();

        frame = new RPGImage(RPG.app.getGUIShader());
        frame.setFillParent(true);

        contentStack.add(iconWrap);
        contentStack.add(frame);

        // The frame is drawn above the icon so its border covers the icon's edges.
        iconWrap.setZIndex(0);
        frame.setZIndex(1);
    }

    public RPGImage getFrameImage() {
        return frame;
    }

    /**
     * @return Returns the icon drawable of this button, if available.
     */
    public Drawable getIcon() {
        return icon.getDrawable();
    }

    /**
     * @return Returns the image this button uses for the icon, if available.
     */
    public RPGImage getIconImage() {
        return icon;
    }

    @Override
    public Vector2 getInfoPosition() {
        Vector2 pos = localToStageCoordinates(new Vector2());
        pos.y += getHeight();
        pos.x += getWidth() / 2;

        return pos;
    }

    @Override
    public InfoWidget getInfoWidget() {
        return null;
    }

    @Override
    public float getPrefHeight() {
        if (preferredSize != 0) {
            return preferredSize;
        }
        // Uses the larger of the two inherited sizes for both dimensions, keeping the button
        // square, e.g. 40 by 60 becomes 60 by 60.
        return Math.max(super.getPrefWidth(), super.getPrefHeight());
    }

    @Override
    public float getPrefWidth() {
        if (preferredSize != 0) {
            return preferredSize;
        }
        return Math.max(super.getPrefWidth(), super.getPrefHeight());
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    public void setDesaturate(boolean desaturate) {
        icon.setDesaturate(desaturate);
    }

    /**
     * Sets the frame drawn over the icon and pads the icon to fit inside it.
     */
    public void setFrame(Drawable frameImg) {
        // Padding is redone only when the drawable changes; the icon is inset by the frame's
        // border sizes so it sits inside the frame, and a null frame removes the inset.
        if (frame.getDrawable() != frameImg) {
            frame.setDrawable(frameImg);

            if (frameImg != null) {
                iconWrap.pad(frameImg.getTopHeight(), frameImg.getLeftWidth(), frameImg.getBottomHeight(), frameImg.getRightWidth());
            } else {
                iconWrap.pad(0);
            }
        }
    }

    /**
     * Sets the image that this button uses as the icon.
     */
    public void setIcon(Drawable iconImg) {
        icon.setDrawable(iconImg);
    }

    /**
     * Use this if you wish to set a preferred size to this widget.
     */
    public void setPreferredSize(float prefSize) {
        preferredSize = prefSize;
    }

    public void setShowInfoWindow(boolean show) {
        this.showInfoWindow = show;
    }

    
}

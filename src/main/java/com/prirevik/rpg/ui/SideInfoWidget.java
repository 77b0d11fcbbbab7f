/*
 * Shows an info popup beside its target rather than above or below it. The pointer is rotated to
 * point sideways and the content table is placed next to it, on the left or right depending on the
 * constructor flag. The table's vertical position is then clamped to stay between 0 and MAX_Y.
 */
package com.prirevik.rpg.ui;

import com.prirevik.rpg.util.UIHelper;

public class SideInfoWidget extends InfoWidget {
    /**
     * True rotates the pointer 90 degrees and places the content left of it; false uses -90
     * degrees and places it to the right.
     */
    private boolean toLeftOfTarget = false;

    public SideInfoWidget(RPGSkin skin) {
        this(skin, false);
    }

    public SideInfoWidget(RPGSkin skin, boolean toLeftOfTarget) {
        super(skin);
        this.toLeftOfTarget = toLeftOfTarget;
    }

    @Override
    public void layout() {
        this.contentTable.validate();
        this.pointer.pack();
        // Width is the preferred width capped at getInfoMaxWidth; for example, a preferred width
        // of 420 with a cap of 300 gives 300.
        this.contentTable.setSize(Math.min(this.getInfoMaxWidth(), this.contentTable.getPrefWidth()), this.contentTable.getPrefHeight());
        this.pointer.setVisible(this.isPointerShown());
        if (this.isPointerShown()) {
            this.updatePointerPosition();
        }

    }

    @Override
    public void updatePointerPosition() {
        // With no infoPosition set, neither the pointer nor the table moves.
        if (this.infoPosition != null) {
            this.contentTable.validate();
            // A centred origin makes the rotation turn the pointer in place.
            this.pointer.setOrigin(this.pointer.getWidth() / 2.0F, this.pointer.getHeight() / 2.0F);
            this.pointer.setRotation(this.toLeftOfTarget ? 90.0F : -90.0F);
            float x = this.toLeftOfTarget ? this.infoPosition.x - this.pointer.getHeight() * 1.33F : this.infoPosition.x - this.pointer.getHeight() / 2.0F;
            float y = this.infoPosition.y - this.pointer.getHeight() / 2.0F;
            this.pointer.setPosition(x, y);
            float contentX = this.toLeftOfTarget ? x + this.contentTable.getBackground().getRightWidth() - this.contentTable.getWidth() + UIHelper.dp(6.25F) : x + this.pointer.getHeight() - UIHelper.dp(0.5F);
            this.contentTable.setPosition(contentX, y - this.contentTable.getHeight() / 2.0F);
            // The top is clamped first, then the bottom, so a table taller than MAX_Y ends up at y
            // = 0.
            if (this.contentTable.getY() + this.contentTable.getHeight() > MAX_Y) {
                this.contentTable.setY(MAX_Y - this.contentTable.getHeight());
            }

            if (this.contentTable.getY() < 0.0F) {
                this.contentTable.setY(0.0F);
            }

        }
    }
}

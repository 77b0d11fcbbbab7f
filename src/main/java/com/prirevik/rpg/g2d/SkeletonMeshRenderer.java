package com.prirevik.rpg.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;

/**
 * Spine's mesh renderer with an eye state shared by everything it draws: while an eye state is
 * set, the skeleton's eye slots (slots whose name holds "eye") show the given attachment in the
 * given colour, and a null attachment hides them; after resetEyeState they show as the skeleton
 * has them.
 */
public class SkeletonMeshRenderer extends com.esotericsoftware.spine.SkeletonMeshRenderer {
    private boolean eyeStateSet;
    private Color eyeColor;
    private Attachment eyeAttachment;
    private final Array<Attachment> savedAttachments = new Array<Attachment>();
    private final Array<Color> savedColors = new Array<Color>();

    /**
     * This stays in force for every skeleton drawn until resetEyeState, so a caller must reset it
     * after its own draw.
     */
    public void setEyeState(Color eyeColor, Attachment eyeAttachment) {
        this.eyeStateSet = true;
        this.eyeColor = eyeColor;
        this.eyeAttachment = eyeAttachment;
    }

    public void resetEyeState() {
        this.eyeStateSet = false;
        this.eyeColor = null;
        this.eyeAttachment = null;
    }

    @Override
    public void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        if (!eyeStateSet) {
            super.draw(batch, skeleton);
            return;
        }
        Array<Slot> slots = skeleton.getSlots();
        // Both lists are saved by slot index, so the restore loop relies on the slot list not
        // changing during the draw.
        savedAttachments.clear();
        savedColors.clear();
        for (int i = 0; i < slots.size; i++) {
            Slot slot = slots.get(i);
            savedAttachments.add(slot.getAttachment());
            // This copies the colour, because the slot's own colour is overwritten in place below.
            savedColors.add(new Color(slot.getColor()));
            // The match is case-insensitive and anywhere in the name, so a name like "eyebrow"
            // matches too.
            if (slot.getData().getName().toLowerCase().contains("eye")) {
                // A null attachment hides the slot for this draw.
                slot.setAttachment(eyeAttachment);
                if (eyeColor != null) {
                    slot.getColor().set(eyeColor);
                }
            }
        }
        super.draw(batch, skeleton);
        // Every slot is put back after drawing, so the animation finds the skeleton as it left it
        // and other skeletons are unaffected.
        for (int i = 0; i < slots.size; i++) {
            Slot slot = slots.get(i);
            // Only slots that were swapped are set back, so the others keep their attachment
            // state.
            if (slot.getAttachment() != savedAttachments.get(i)) {
                slot.setAttachment(savedAttachments.get(i));
            }
            slot.getColor().set(savedColors.get(i));
        }
    }
}

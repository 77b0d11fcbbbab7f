package com.prirevik.rpg.simulation;

import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Keeps its entity circling its parent: radius away from the parent's named bone (or its position
 * when the bone is missing), starting at an angle (radians) and turning at a speed (turns per
 * second), raised by a height and shifted by an offset along x. It lasts until it is cleared.
 */
public class RotateAroundCenterAction extends SimAction<Entity> {
    protected float radius;
    protected float angle;
    protected float speed;
    protected float height;
    protected float offsetX;
    protected String boneName;

    @Override
    public void reset() {
        super.reset();
        this.radius = 0;
        this.angle = 0;
        this.speed = 0;
        this.height = 0;
        this.offsetX = 0;
        this.boneName = null;
    }

    @Override
    public void update(long delta) {
        Entity center = this.obj.getParent();
        // When the parent is gone, the circling ends and the whole delta is left over.
        if (center == null) {
            finish(delta);
            return;
        }
        // speed is in turns per second. Example: at 0.5 turns per second a 100 ms step adds 2π *
        // 0.5 * 0.1 ≈ 0.314 rad.
        this.angle += (float) (2 * Math.PI * this.speed * delta / 1000.0);
        float cx = center.getPosition().x;
        float cy = center.getPosition().y;
        float cz = center.getPosition().z;
        Bone bone = this.boneName != null ? AnimationHelper.getBone(center, this.boneName) : null;
        if (bone != null) {
            // Only the bone's world Y is used, and it raises the center along z.
            cz += bone.getWorldY();
        }
        // The circle lies in the ground plane, and offsetX moves only its center along x. The
        // action never finishes while the parent exists.
        this.obj.setPosition(cx + this.offsetX + (float) (this.radius * Math.cos(this.angle)),
                cy + (float) (this.radius * Math.sin(this.angle)), cz + this.height);
    }
}

package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.Entity;

/**
 * An attack of the source on the target was turned into a crit (or back).
 */
public class CritEvent extends EntityEvent {
    private Entity target;
    private float attack;
    private boolean changeToCrit;
    private boolean crit;

    public Entity getTarget() {
        return this.target;
    }

    public float getAttack() {
        return this.attack;
    }

    public boolean isChangeToCrit() {
        return this.changeToCrit;
    }

    public boolean isCrit() {
        return this.crit;
    }

    public CritEvent setTarget(Entity target) {
        this.target = target;
        return this;
    }

    public CritEvent setAttack(float attack) {
        this.attack = attack;
        return this;
    }

    public CritEvent setChangeToCrit(boolean changeToCrit) {
        this.changeToCrit = changeToCrit;
        return this;
    }

    public CritEvent setCrit(boolean crit) {
        this.crit = crit;
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        this.target = null;
        this.attack = 0;
        this.changeToCrit = false;
        this.crit = false;
    }
}

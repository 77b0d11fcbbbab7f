/*
 * Base for skills that spread a fixed number of onTrigger calls over the skill's duration.
 * Activation resets the remaining time, starts updates and announces a titan activation. Each
 * update counts the time down and fires onTrigger whenever it crosses a slot boundary. Updates
 * stop once time runs out or the skill completes.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

public abstract class MultiTriggerSkill extends CombatSkill {
    protected boolean shouldUpdate;
    private long timeLeft;
    private int totalTriggers;

    public MultiTriggerSkill() {
        // This is called from the constructor, so subclasses must return a constant that does not
        // rely on their own fields.
        totalTriggers = getTotalTriggers();
    }

    @Override
    public boolean canActivate() {
        if (cooldown <= 0) {
            return true;
        }
        return false;
    }

    protected abstract int getTotalTriggers();

    @Override
    protected boolean onActivate() {
        timeLeft = SkillStats.getDuration(skill);
        shouldUpdate = true;
        startUpdate();
        EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(unit, this,
                SkillStatusChangeEvent.SkillStatusChangeType.TITAN_ACTIVATION));
        return true;
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        shouldUpdate = false;
    }

    protected abstract void onTrigger();

    @Override
    protected void onUpdate(long delta) {
        super.onUpdate(delta);
        long lastTimeLeft = timeLeft;
        timeLeft = Math.max(0, timeLeft - delta);
        long timePerTrigger = SkillStats.getDuration(skill) / totalTriggers;
        // A trigger fires when the integer slot index changes. With duration 1000 and 4 triggers,
        // each slot is 250: going from 1000 to 900 changes the index from 4 to 3 and fires, while
        // 900 to 800 does not. The four firings happen as time crosses 1000, 750, 500 and 250. An
        // update that crosses several boundaries still fires only once.
        if (lastTimeLeft / timePerTrigger != timeLeft / timePerTrigger) {
            onTrigger();
        }
        if (timeLeft <= 0) {
            shouldUpdate = false;
        }
    }

    @Override
    protected boolean shouldStillUpdate() {
        return shouldUpdate;
    }
}

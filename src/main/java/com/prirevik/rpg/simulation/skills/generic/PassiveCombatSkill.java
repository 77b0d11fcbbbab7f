package com.prirevik.rpg.simulation.skills.generic;

/**
 * A skill that is never activated: it works through buffs it gives or through onPassiveUpdate,
 * called every tick.
 */
public class PassiveCombatSkill extends CombatSkill {

    @Override
    public boolean canActivate() {
        // Always false, so the skill never runs and onUpdate is never called.
        return false;
    }

    @Override
    protected boolean onActivate() {
        return false;
    }

    /** Called every tick of the unit. */
    protected void onPassiveUpdate(long delta) {
    }

    @Override
    public void update(long delta) {
        // super.update counts down the cooldown before onPassiveUpdate runs each tick.
        super.update(delta);
        onPassiveUpdate(delta);
    }
}

/*
 * Feeds energy to an allied boss unit each time any unit on either side dies. Initialization finds
 * the first ally marked as a boss and records the HP of every attacker and defender. Each update
 * compares current HP with the recorded value, grants energy when HP drops from above zero to zero
 * or below, and stores the new value. Without a boss, activation never starts updates, so nothing
 * happens.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

public class SnapDragonSkillTitan extends CombatSkill {
    private Unit titan;
    /**
     * Last seen HP per unit, taken at initialization and refreshed on every update.
     */
    private ObjectFloatMap<Unit> unitsHP = new ObjectFloatMap<Unit>();

    private void giveTitanEnergy() {
        // Each death adds X energy to the titan and is announced as a titan activation.
        CombatHelper.doEnergyChange(unit, titan, getX(), true, this);
        EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(unit, this, SkillStatusChangeEvent.SkillStatusChangeType.TITAN_ACTIVATION));
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    protected boolean onActivate() {
        if (titan != null) {
            startUpdate();
        }
        return true;
    }

    @Override
    protected void onComplete() {
        super.onComplete();
    }

    @Override
    protected void onInitialize() {
        Array<Unit> targets = TargetingHelper.getAllyTargets(unit);
        for (int idx = 0; idx < targets.size; idx++) {
            Unit ally = targets.get(idx);
            if (ally.getData().isBoss()) {
                titan = ally;
                break;
            }
        }
        TargetingHelper.freeTargets(targets);
        if (titan == null) {
            LOG.warn("Failed to find a titan, buff will have no effect");
            return;
        }
        // The snapshot gives the first update previous values to compare against.
        for (Unit sceneUnit : unit.getScene().getAttackers()) {
            unitsHP.put(sceneUnit, sceneUnit.getHP());
        }
        for (Unit sceneUnit : unit.getScene().getDefenders()) {
            unitsHP.put(sceneUnit, sceneUnit.getHP());
        }
    }

    @Override
    protected void onUpdate(long delta) {
        super.onUpdate(delta);
        for (Unit sceneUnit : unit.getScene().getAttackers()) {
            // Units missing from the map read as 0, so a unit that is already dead when first seen
            // grants nothing. Deaths of attackers and defenders both count.
            if (sceneUnit.getHP() <= 0 && unitsHP.get(sceneUnit, 0f) > 0) {
                giveTitanEnergy();
            }
            unitsHP.put(sceneUnit, sceneUnit.getHP());
        }
        for (Unit sceneUnit : unit.getScene().getDefenders()) {
            if (sceneUnit.getHP() <= 0 && unitsHP.get(sceneUnit, 0f) > 0) {
                giveTitanEnergy();
            }
            unitsHP.put(sceneUnit, sceneUnit.getHP());
        }
    }

    @Override
    protected boolean shouldStillUpdate() {
        return true;
    }
}

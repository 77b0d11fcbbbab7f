/*
 * Supplies a teleport variant to NinjaDwarfTeleportBaseSkill that lands beside the target on the
 * unit's own side and teleports only when the range exceeds triggerRange. Every hit deals damage
 * through damageProvider. The energy drain of getY applies once per entity per activation, tracked
 * in hitUnits, which onActivate empties before each new activation.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.util.TempVars;

public class NinjaDwarfSkill2 extends NinjaDwarfTeleportBaseSkill {

    /**
     * Entities already drained of energy during the current activation; contains(…, false) matches
     * by identity.
     */
    private Array<Entity> hitUnits = new Array<Entity>();

    @Override
    protected void damageEntity(Entity defendingUnit) {
        CombatHelper.doDamageToTarget(this.unit, this.damageProvider,
                defendingUnit);

        // Damage above runs on every hit, but the energy drain runs only on an entity's first hit
        // in this activation.
        if (!hitUnits.contains(defendingUnit, false)) {
            CombatHelper.doEnergyChange(unit, defendingUnit, -this.getY(),
                    true);
            hitUnits.add(defendingUnit);
        }
    }

    @Override
    protected String getAnimationPart1() { return "skill2_1"; }

    @Override
    protected String getAnimationPart2() { return "skill2_2"; }

    @Override
    protected Vector2 getTeleportPosition() {
        Vector2 newPos = TempVars.obtainVec2().set(this.target.getPosition().x,
                this.target.getPosition().y);

        // Both boxes are computed from the target, so xShift = two thirds of the target's width +
        // NINJA_DWARF_0's trigger range.
        com.badlogic.gdx.math.collision.BoundingBox unitBounds = this.target.calcBounds(TempVars.obtainBbx());
        com.badlogic.gdx.math.collision.BoundingBox targBounds = this.target.calcBounds(TempVars.obtainBbx());

        float xShift = (unitBounds.getWidth() + targBounds.getWidth()) / 3.0f
                + SkillStats.getTriggerRange(SkillType.NINJA_DWARF_0);

        // This compares the unit's x coordinate with the target's x value copied into newPos, and
        // shifts toward the unit's side by that comparison.
        if (this.unit.getPosition().x < newPos.x) {
            // With the unit at x = -200, the target at 0 and a shift of 90, the result is -90,
            // between the two; unlike skill 1, no clamp to the playable bounds follows.
            newPos.x = newPos.x - xShift;
        } else {
            newPos.x = newPos.x + xShift;
        }

        TempVars.free(targBounds);
        TempVars.free(unitBounds);

        return newPos;
    }

    @Override
    protected boolean onActivate() {
        // Emptied before the parent activation so that every entity can be drained once again in
        // the new activation.
        hitUnits.clear();
        return super.onActivate();
    }

    @Override
    protected void setShouldTeleport() {
        boolean bigRange = false;

        if (AIHelper.getRange(this.unit, this.target) > this.triggerRange) {
            bigRange = true;
        }

        this.shouldTeleport = bigRange;
    }
}

/*
 * Supplies a teleport-behind variant to NinjaDwarfTeleportBaseSkill: the two animation names, a
 * landing point behind the target, and the shouldTeleport flag. The landing point sits on the side
 * opposite the target's facing, offset by a width-based shift plus triggerRange and clamped to the
 * playable area. The flag is set whenever the unit is out of range or not already behind the
 * target.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.util.TempVars;

public class NinjaDwarfSkill1 extends NinjaDwarfTeleportBaseSkill {

    @Override
    protected String getAnimationPart1() {
        return "skill1_1";
    }

    @Override
    protected String getAnimationPart2() {
        return "skill1_2";
	}

    @Override
    protected Vector2 getTeleportPosition() {
        Vector2 newPos = TempVars.obtainVec2().set(this.target.getPosition().x,
                this.target.getPosition().y);

        // Both boxes come from the target, so the shift is two thirds of the target's width plus
        // triggerRange; a width of 60 and triggerRange of 50 give 40 + 50 = 90.
        BoundingBox unitBounds = this.target.calcBounds(TempVars.obtainBbx());
        BoundingBox targBounds = this.target.calcBounds(TempVars.obtainBbx());

        float xShift = (unitBounds.getWidth() + targBounds.getWidth()) / 3.0f
                + this.triggerRange;

        // The shift is applied on the x component of the new position, away from the side the
        // target faces, placing the unit behind it.
        if (AIHelper.getDirection(this.target) == Direction.RIGHT) {
            newPos.x = newPos.x - xShift;
        } else {
            newPos.x = newPos.x + xShift;
        }
        
        // The position is clamped to 49% of the playable width on either side. The slight inset
        // keeps it just inside the half-extent that triggers the clamp.
        if (newPos.x > Environment.PLAYABLE_BOUNDS.width * 0.5f) {
            // With a playable width of 1000, x = 520 becomes 490 and x = -600 becomes -490.
            newPos.x = Environment.PLAYABLE_BOUNDS.width * 0.49f;
        } else if (newPos.x < -Environment.PLAYABLE_BOUNDS.width / 2f) {
            newPos.x = -Environment.PLAYABLE_BOUNDS.width * 0.49f;
        }
        
        TempVars.free(unitBounds);
        TempVars.free(targBounds);
        return newPos;
    }

    @Override
    protected void setShouldTeleport() {
        boolean bigRange = false;
        // This local reads NINJA_DWARF_0's trigger range and shadows the triggerRange field that
        // getTeleportPosition uses.
        float triggerRange = SkillStats.getTriggerRange(SkillType.NINJA_DWARF_0);

        float dist = Math.abs(this.unit.getPosition().x
                - this.target.getPosition().x);

        // teleportLeft is true when the unit already stands behind the target: smaller x when the
        // target faces right, larger x when it faces left.
        boolean teleportLeft = false;
        if (AIHelper.getDirection(this.target) == Direction.RIGHT) {
            teleportLeft = this.unit.getPosition().x < this.target.getPosition().x;
        } else {
            teleportLeft = this.unit.getPosition().x > this.target.getPosition().x;
        }

        // Teleport when too far or when not already behind. For example, with the target at x = 0
        // facing right and the unit at x = 30, the unit is in front, so it teleports even if it is
        // within range.
        if (dist > triggerRange || !teleportLeft) {
            bigRange = true;
        }

        this.shouldTeleport = bigRange;
    }
}

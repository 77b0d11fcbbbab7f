package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.a.a_2;
import com.badlogic.gdx.math.p;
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
    protected p getTeleportPosition() {
        p newPos = TempVars.obtainVec2().b(this.target.getPosition().a,
                this.target.getPosition().b);

        a_2 unitBounds = this.target.calcBounds(TempVars.obtainBbx());
        a_2 targBounds = this.target.calcBounds(TempVars.obtainBbx());

        // Both bounds are taken from the target, so xShift is two target widths divided by three
        // plus triggerRange. A width of 60 and a triggerRange of 100 give a shift of 140.
        float xShift = (unitBounds.c() + targBounds.c()) / 3.0f
                + this.triggerRange;

        // The shift is applied on the b component of the new position, away from the side the
        // target faces, placing the unit behind it.
        if (AIHelper.getDirection(this.target) == Direction.RIGHT) {
            newPos.b = newPos.b - xShift;
        } else {
            newPos.b = newPos.b + xShift;
        }
        
        // The position is clamped to 49% of the playable d extent on either side. The slight inset
        // keeps it just inside the half-extent that triggers the clamp.
        if (newPos.b > Environment.PLAYABLE_BOUNDS.d * 0.5f) {
            newPos.b = Environment.PLAYABLE_BOUNDS.d * 0.49f;
        } else if (newPos.b < -Environment.PLAYABLE_BOUNDS.d / 2f) {
            newPos.b = -Environment.PLAYABLE_BOUNDS.d * 0.49f;
        }
        
        TempVars.free(unitBounds);
        TempVars.free(targBounds);
        return newPos;
    }

    @Override
    protected void setShouldTeleport() {
        boolean bigRange = false;
        // The range check uses NINJA_DWARF_0's trigger range, not this skill's triggerRange field
        // used for the landing spot.
        float triggerRange = SkillStats.getTriggerRange(SkillType.NINJA_DWARF_0);

        float dist = Math.abs(this.unit.getPosition().a
                - this.target.getPosition().a);

        boolean teleportLeft = false;
        if (AIHelper.getDirection(this.target) == Direction.RIGHT) {
            teleportLeft = this.unit.getPosition().a < this.target.getPosition().a;
        } else {
            teleportLeft = this.unit.getPosition().a > this.target.getPosition().a;
        }

        // A teleport happens when the target is out of range, or when the unit is not already on
        // the side it would teleport to.
        if (dist > triggerRange || !teleportLeft) {
            bigRange = true;
        }

        this.shouldTeleport = bigRange;
    }
}

/*
 * Summons a single deer at a fixed point and keeps the skill idle while the deer lives. The skill
 * can only activate, and only runs its base update, when there is no deer or the deer has no HP
 * left. Ending the stage or removing the skill kills any deer and drops the reference.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.skills.SkeletonKingSkill1;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.util.TempVars;

public class SkeletonKingSkillTitan extends CombatSkill {
    private Unit deer;

    private void removeDeer() {
        // Setting HP to 0 kills the deer before the reference is cleared, so it does not outlive
        // the skill.
        if (deer != null) {
            deer.setHP(0);
            deer = null;
        }
    }

    @Override
    public boolean canActivate() {
        if (super.canActivate() && (deer == null || deer != null && deer.getHP() <= 0)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onActivate() {
        float top = Environment.PLAYABLE_BOUNDS.y;
        float height = Environment.PLAYABLE_BOUNDS.height;
        // The spawn point is x 2000, with y halfway between bounds.y and bounds.y plus the height.
        Vector3 spawnPos = TempVars.obtainVec3().set(2000, top + height / 2, 0);
        deer = SkeletonKingSkill1.summonDeer(unit, this, spawnPos);
        TempVars.free(spawnPos);
        return true;
    }

    @Override
    public void onEndStage() {
        super.onEndStage();
        removeDeer();
    }

    @Override
    protected void onInitialize() {

    }

    @Override
    public void onRemove() {
        super.onRemove();
        removeDeer();
    }

    @Override
    public void update(long delta) {
        // Skipping the base update while the deer lives holds back whatever the base skill
        // advances on each tick.
        if (deer == null || deer.getHP() <= 0) {
            super.update(delta);
        }
    }
}

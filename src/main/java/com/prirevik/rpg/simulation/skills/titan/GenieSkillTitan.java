/*
 * Moves the caster to the right edge of the playable bounds when it is initialized. On each
 * activation it fires one untargeted projectile from x = 2000 in the direction the caster faces.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.UntargetedDirectionalProjectileHandler;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class GenieSkillTitan extends CombatSkill {
    private IDamageProvider damageProvider;

    @Override
    protected boolean onActivate() {
        // The start x is 2000 for both teams, with no team-based negation.
        Vector3 startPosition = TempVars.obtainVec3().set(2000, 0, 0);
        // A new handler is built for each activation around the shared damage provider.
        new UntargetedDirectionalProjectileHandler(this, damageProvider).fire(startPosition, AIHelper.getDirection(unit));
        TempVars.free(startPosition);
        return true;
    }

    @Override
    protected void onInitialize() {
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        // The right edge is bounds.x plus the width bounds.width.
        Vector3 position = TempVars.obtainVec3().set(Environment.PLAYABLE_BOUNDS.x + Environment.PLAYABLE_BOUNDS.width, 0, 0);
        unit.setPosition(position);
        TempVars.free(position);
    }
}

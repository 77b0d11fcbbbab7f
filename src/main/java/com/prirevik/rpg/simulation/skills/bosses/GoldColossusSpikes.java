/*
 * Deals true damage, on a timer, to enemies whose x position changed since the previous pulse. A
 * map of each enemy's last seen x is filled at initialization. Each pulse compares against that
 * map, damages the movers, then records fresh positions. Update fires a pulse once the current
 * cooldown is at or below zero, then resets it to the full cooldown.
 */
package com.prirevik.rpg.simulation.skills.bosses;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

import java.util.HashMap;
import java.util.Map;

public class GoldColossusSpikes extends PassiveCombatSkill {

    private SkillDamageProvider damageProvider;
    private Map<Entity, Float> positions = new HashMap<Entity, Float>();

    // Enemies that moved since the last spike pulse take true damage
    @Override
    protected void onInitialize() {
        this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X).makeTrueDamage();

        updatePositions();
    }

    private void updatePositions() {
        Array<Unit> enemies = TargetingHelper.getAllEnemyTargets(this.unit);
        for (Entity enemy : enemies) {
            if (enemy != null) {
                positions.put(enemy, enemy.getPosition().x);
            }
        }
        TargetingHelper.freeTargets(enemies);
    }

    private void checkPositions() {
        Array<Unit> enemies = TargetingHelper.getAllEnemyTargets(this.unit);
        for (Entity enemy : enemies) {
            // Only x is compared, with exact float inequality, so a purely vertical move never
            // triggers damage. An enemy with no stored entry, e.g. one that appeared after the
            // last pulse, is skipped here and recorded by the update that follows.
            if (enemy != null && positions.get(enemy) != null && enemy.getPosition().x != positions.get(enemy)) {
                CombatHelper.doDamageToTarget(this.unit, this.damageProvider, enemy);
            }
        }
        TargetingHelper.freeTargets(enemies);
    }

    public void spikes() {
        // Checking must come before updating: in the other order every stored x would equal the
        // current x and no one would be hit.
        checkPositions();
        updatePositions();
    }

    @Override
    public void update(long delta) {
        super.update(delta);
        if (getCurrentCooldown() <= 0) {
            spikes();
            setCurrentCooldown(getCooldown());
        }
    }
}

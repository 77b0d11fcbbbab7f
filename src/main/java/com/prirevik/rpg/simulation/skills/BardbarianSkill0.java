/*
 * Decides whether the Bardbarian's basic attack fires or defers to skill 3, using the closest
 * enemy, skill 3's trigger range and whether the raid has tank allies. onPostInitialize caches
 * skill 3 and the raid scene; if either is missing, that part of the check is skipped.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.objects.IScene;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

public class BardbarianSkill0 extends AttackSkill {
    private RaidInstance scene;
    private BardbarianSkill3 skill3;

    public BardbarianSkill0() {
        this.skill3 = null;
        this.scene = null;
    }

    public boolean canActivate() {
        this.target = AIHelper.getClosestEnemy(this.unit);
        boolean tankAlly = false;
        if (this.target == null) {
            return false;
        }
        // Cases: target within range → queue skill 3 and refuse to attack; out of range with no
        // tank ally → queue skill 3 but still attack; out of range with a tank ally → plain
        // attack.
        if (!(this.skill3 == null || this.target == null)) {
            boolean inRange;
            if (AIHelper.getRange(this.unit, this.target) <= this.skill3.getTriggerRange()) {
                inRange = true;
            } else {
                inRange = false;
            }
            // Without a RaidInstance scene, tankAlly stays false, so skill 3 is always queued when
            // the unit has that skill.
            if (this.scene != null && this.scene.hasTankAllies(this.unit)) {
                tankAlly = true;
            }
            if (inRange || !tankAlly) {
                this.unit.setQueuedSkill(SkillType.BARDBARIAN_3);
                if (inRange) {
                    return false;
                }
            }
        }
        return super.canActivate();
    }

    public void onPostInitialize() {
        super.onPostInitialize();
        CombatSkill bardbarianSkill3 = this.unit.getCombatSkill(SkillType.BARDBARIAN_3);
        if (bardbarianSkill3 != null && (bardbarianSkill3 instanceof BardbarianSkill3)) {
            this.skill3 = (BardbarianSkill3) bardbarianSkill3;
        }
        IScene scene = this.unit.getScene();
        if (scene != null && (scene instanceof RaidInstance)) {
            this.scene = (RaidInstance) scene;
        }
    }
}

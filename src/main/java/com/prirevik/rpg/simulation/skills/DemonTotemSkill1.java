package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Hits the closest enemy in front (with the projectile or splash its stats give); on its first use the totem splits, which opens skill 5. */
public class DemonTotemSkill1 extends AttackSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onInitialize() {
        // The skill's X rather than the basic attack's damage; AttackSkill keeps a provider set before it.
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        super.onInitialize();
    }

    /**
     * Set once and never reset in this class, so the split happens at most once for each skill
     * object.
     */
    private boolean activated;

    /** Whether the skill was used in this fight; skill 5 needs it. */
    public boolean wasActivated() {
        return activated;
    }

    @Override
    protected boolean onActivate() {
        // A refused base activation returns before the flag is touched, so the split waits for the
        // first activation that goes through.
        if (!super.onActivate()) {
            return false;
        }
        // Only the first successful activation adds the split buff; every later one only attacks.
        if (!activated) {
            activated = true;
            addSelfBuff(new DemonTotemSplitBuff().initDuration(-1L));
        }
        return true;
    }

    /** Marks the totem once it has split; other skills do not grab it then. */
    public static class DemonTotemSplitBuff extends SimpleDurationBuff implements IUnclearableBuff {
    }
}

package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Hits the closest enemy in front with the projectile its stats give, and gives the king its resist buff for the effect duration. */
public class KaraokeKingSkill2 extends AttackSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onInitialize() {
        // The skill's X rather than the basic attack's damage; AttackSkill keeps a provider set before it.
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        super.onInitialize();
    }

    @Override
    protected boolean onActivate() {
        // When AttackSkill refuses the activation, return before the buff is added, so a failed
        // cast leaves the king without resist.
        if (!super.onActivate()) {
            return false;
        }
        // The buff's strength follows this skill's effective level, and it lasts for the skill's
        // effect duration.
        addSelfBuff(new KaraokeKingSkill2ResistBuff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration()));
        return true;
    }

    /** The king's resist for the effect duration; skill 4 reads it. */
    public static class KaraokeKingSkill2ResistBuff extends SimpleDurationBuff {
    }
}

/*
 * Spawns a rainbow environment entity beside the caster and heals allies. On activation the
 * caster's position is copied into a pooled vector, moved to the top edge of the playable bounds,
 * and shifted sideways by team. It is then handed to addRainbow, which places a rainbow that
 * removes itself after a pause. On cast, the static doHeal heals the allies returned by the ally
 * targeting helper. The skill can only activate while at least one ally passes canTarget, meaning
 * it is below max HP.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TeamHelper;
import com.prirevik.rpg.util.TempVars;

/******************************************************************************
 * Summon a rainbow next to your current position and heal allies.            
 ******************************************************************************/
public class UnicorgiSkill3 extends CastingSkill implements TargetingHelper.TargetTest {

    // ==============================================================
    // =========================== Constants ========================
    // ==============================================================

    private static final long BUBBLE_DURATION = 1200L;
    /**
     * Passed to createPauseAction for the rainbow; the removal action runs only after this pause
     * ends.
     */
    private static final long RAINBOW_DURATION = 2500L;
    
    /** Offset of the rainbow the side */
    private static final float SIDE_OFFSET = 600.0f;
    /**
     * Added to z, unlike the other offsets, which change x and y.
     */
    private static final float HEIGHT_OFFSET = 500.0f;

    // ==============================================================
    // ========================== Runtime data ======================
    // ==============================================================
    
    private SkillDamageProvider healProvider;

    // ==============================================================
    // ========================== Lifecycle =========================
    // ==============================================================
    
    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Read in onCast, where its damage source carries the heal to doHeal.
        this.healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.X);
    }

    @Override
    protected void addActivationActions() {
        super.addActivationActions();
        
        // Where to put the rainbow
        Vector3 pos = TempVars.obtainVec3();
        pos.set(unit.getPosition());
        // Only x and z keep the caster's values; y is always the top edge of the playable bounds
        // (bounds y plus height), whatever the caster's own y.
        pos.y = Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height;

        // The attacking team places it to the left, any other team to the right; for example, an
        // attacking caster at x = 100 gives x = -500.
        pos.x += TeamHelper.isAttackingTeam(unit) ? -SIDE_OFFSET : SIDE_OFFSET;
        pos.z += HEIGHT_OFFSET;
        // addRainbow frees the vector

        addRainbow(unit, pos);
    }
    
    /**
     * Takes ownership of pos and frees it to TempVars once the rainbow's position is set, so
     * callers must not touch pos afterwards.
     */
    public static void addRainbow(Unit obj, Vector3 pos) {
        final EnvEntity rainbow = new EnvEntity(EnvEntityType.UNICORGI_RAINBOW);
        rainbow.setTeam(obj.getTeam());
        rainbow.setPosition(pos);
        TempVars.free(pos);
        // Sim actions queue in order, so the rainbow waits out the pause and then runs its removal
        // action.
        rainbow.addSimAction(ActionPool.createPauseAction(rainbow, RAINBOW_DURATION));
        rainbow.addSimAction(ActionPool.createRemoveAction(rainbow));
        obj.getScene().addEnvEntity(rainbow);
    }
    
    @Override
    public boolean canActivate() {
        // Ensure we have an ally that is missing health
        return super.canActivate() && TargetingHelper.hasAlly(this.unit, this);
    }
    
    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }
    
    private static final String LQ_NYANDOG_HEALING = "NYANDOG_HEALING";
    
    /**
     * Static so it can be called without an instance; the caller supplies the damage source and
     * skill that CombatHelper.doHeal uses.
     */
    public static void doHeal(Unit obj, int targetCount, DamageSource source, CombatSkill skill) {
        Array<Unit> healedTargets = TargetingHelper.getAllyTargets(obj, TargetingHelper.ALLY_EXCLUDE_ENEMY_CONSPIRATOR);
        // Send particle effect before healing
        if (targetCount == 0) {
            for (Entity target : healedTargets) {
                if (target.getHP() < target.getMaxHP()) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(target.getPosition(),
                            ParticleType.HeroUnicorgi_Skill3_HealOnly, false, BUBBLE_DURATION));
                }
            }
        }
        CombatHelper.doHeal(obj, healedTargets, source, skill);
        
        // Legendary
        EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(obj, LQ_NYANDOG_HEALING).setCount((int) source.getHealingDone()));
        TempVars.free(healedTargets);
    }

    @Override
    protected void onCast() {
        DamageSource source = this.healProvider.getDamageSource();
        doHeal(unit, getTriggerCount(), source, this);
    }

    @Override
    public boolean canTarget(Entity source, Entity target) {
        // Only valid targets are allies with HP less than max
        return target.getHP() < target.getMaxHP();
    }

}

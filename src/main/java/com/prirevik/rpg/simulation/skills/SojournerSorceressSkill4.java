/*
 * Gives every ally an UnTastyBuff when the skill initializes and strips those buffs again when the
 * owner dies. The skill object itself also sits on its owner as a damage-modifying buff. Through
 * that buff, toxic damage from any skill of lower effective level drops to zero and a resist text
 * is shown.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.g2d.RepresentationManager;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage2;
import com.prirevik.rpg.game.buff.UnTastyBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.TeamStatBoostSkill;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.TempVars;

public class SojournerSorceressSkill4 extends TeamStatBoostSkill implements IModifyTakenDamageStage2 {
    
    @Override
    public String getBuffName() {
        return "SojournerSorceressSkill4Buff";
    }
    
    @Override
    public float getModifyTakenDamagePriority() {
        return 0.0f;
    }
    
    @Override
    public float modifyDamage(Entity source, Entity taker, float damage, DamageSource damageSource, CombatSkill damageSkill) {
        // Only toxic hits count, and the level test is strict: a level 5 skill blocks toxic damage
        // from a level 4 skill but not from another level 5 skill.
        if ( damageSource.getSubType() == DamageSource.DamageSubType.TOXIC && getEffectiveLevel() > damageSkill.getEffectiveLevel() ) {
            EventHelper.dispatchEvent(EventPool.createCombatTextEvent(taker, Strings.INVINCIBLE.toString(), RepresentationManager.CombatTextType.RESIST));
            return 0.0f;
        }
        return damage;
    }
    
    @Override
    public void onDeath() {
        super.onDeath();
        Array<Unit> targets = TargetingHelper.getAllyTargets(unit);
        for ( Entity target : targets ) {
            Array<IBuff> buffs = target.getBuffs();
            // Walks the buff list backwards so that removing an entry does not shift the entries
            // still to be checked.
            for ( int i = buffs.size - 1; i >= 0; --i ) {
                IBuff buff = buffs.get(i);
                if ( buff instanceof UnTastyBuff ) {
                    target.removeBuff(buff);
                }
            }
        }
        // The ally array from the targeting query is handed back through TempVars.free once the
        // loop is done; onInitialize does the same.
        TempVars.free(targets);
    }
    
    @Override
    protected void onInitialize() {
        super.onInitialize();
        Array<Unit> targets = TargetingHelper.getAllyTargets(unit);
        for ( Entity target : targets ) {
            target.addBuff(new UnTastyBuff(), unit);
        }
        TempVars.free(targets);
        
        // Adds the skill itself as a buff on its own unit, which is what puts modifyDamage in the
        // path of incoming damage.
        addSelfBuff(this);
    }
}

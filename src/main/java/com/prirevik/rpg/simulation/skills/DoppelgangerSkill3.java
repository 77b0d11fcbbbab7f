package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkillHelper;
import com.prirevik.rpg.util.TempVars;

import java.util.Map;

/**
 * The doppelganger splits: a copy of itself, with its skills and the skill's X share of its max
 * HP, joins its side. The copy holds this skill too (so it keeps its own avatar), cannot split
 * again, and dies at the end of the stage.
 */
public class DoppelgangerSkill3 extends CastingSkill {

    private Unit copy;

    @Override
    public boolean canActivate() {
        // Copies get a parent, so they never split. An original splits again only once its copy is
        // dead.
        return unit.getParent() == null && (copy == null || copy.getHP() <= 0) && super.canActivate();
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    protected void onCast() {
        RaidInstance raid = (RaidInstance) unit.getScene();
        UnitData copyData = new UnitData();
        copyData.setType(unit.getData().getType());
        copyData.setRarity(unit.getData().getRarity());
        copyData.setLevel(unit.getData().getLevel());
        copyData.setStars(unit.getData().getStars());
        // Every skill level is copied, this one too. The copy still cannot split, because
        // canActivate refuses units with a parent.
        for (Map.Entry<SkillType, Integer> entry : unit.getData().getSkills()) {
            copyData.setSkillLevel(entry.getKey(), entry.getValue());
        }
        copy = new Unit(raid);
        copy.setData(copyData);
        // For example, a max HP of 6000 and an X of 0.5 give a copy with 3000 HP.
        float hp = unit.getMaxHP() * getX();
        copy.setOverrideMaxHP((int) hp);
        copy.setHP(hp);
        copy.initEnergy(0);
        copy.setTeam(unit.getTeam());
        copy.setYaw(unit.getYaw());
        copy.setParent(unit);
        Vector3 spawnPos = TempVars.obtainVec3().set(unit.getPosition());
        spawnPos.x += AIHelper.getDirection(unit) == Direction.RIGHT ? 200 : -200;
        copy.setPosition(spawnPos);
        TempVars.free(spawnPos);
        copy.setInitialized(true);
        raid.addUnit(copy);
        CombatSkillHelper.createCombatSkills(copy);
        // This is the same buff type as the clone's, so its removal kills the copy too.
        copy.addBuff(new DoppelgangerSkill1.DoppelgangerCloneBuff().initDuration(-1L), unit);
    }
}

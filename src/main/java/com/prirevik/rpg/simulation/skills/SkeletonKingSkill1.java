package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkillHelper;
import com.prirevik.rpg.util.TempVars;

/**
 * Summons a skeleton deer in front of the king, with the skill's X share of the king's max HP. A
 * new deer comes only once the last one is dead; the deer goes at the end of the stage.
 */
public class SkeletonKingSkill1 extends CastingSkill {

    private Unit deer;

    /**
     * Puts a skeleton deer of the summoner's level, rarity and stars, with the skill's X share of
     * the summoner's max HP, on the summoner's team at the position.
     */
    public static Unit summonDeer(Unit summoner, CombatSkill skill, Vector3 position) {
        // The summoner's scene must be a RaidInstance; any other scene makes this cast throw.
        RaidInstance scene = (RaidInstance) summoner.getScene();
        UnitData deerData = new UnitData();
        deerData.setType(UnitType.NPC_SKELETON_DEER);
        deerData.setRarity(summoner.getData().getRarity());
        deerData.setLevel(summoner.getData().getLevel());
        deerData.setStars(summoner.getData().getStars());
        HeroHelper.giveMaxSkills(deerData);
        Unit summoned = new Unit(scene);
        summoned.setData(deerData);
        // The deer's HP is a share of the summoner's max HP. For example, a max HP of 10000 with
        // an X of 0.3 gives 3000.
        float hp = summoner.getMaxHP() * skill.getX();
        // The override is cast to int, so any fraction is dropped: 2999.9 becomes 2999.
        summoned.setOverrideMaxHP((int) hp);
        summoned.setHP(hp);
        summoned.initEnergy(0);
        summoned.setTeam(summoner.getTeam());
        summoned.setYaw(summoner.getYaw());
        summoned.setParent(summoner);
        summoned.setPosition(position);
        summoned.setInitialized(true);
        scene.addUnit(summoned);
        CombatSkillHelper.createCombatSkills(summoned);
        return summoned;
    }

    private void removeDeer() {
        if (deer != null) {
            // The deer is killed by setting its HP to 0. The reference is then dropped, so a
            // second call does nothing.
            deer.setHP(0);
            deer = null;
        }
    }

    @Override
    public boolean canActivate() {
        // A deer that is still referenced but dead counts as gone, so the king can cast again once
        // it falls.
        return (deer == null || deer.getHP() <= 0) && super.canActivate();
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        Vector3 spawnPos = TempVars.obtainVec3().set(unit.getPosition());
        // The deer appears 400 units ahead on the side the king faces. For example, a king at x
        // 1000 facing right puts the deer at x 1400.
        spawnPos.x += AIHelper.getDirection(unit) == Direction.RIGHT ? 400 : -400;
        deer = summonDeer(unit, this, spawnPos);
        TempVars.free(spawnPos);
    }

    @Override
    public void onEndStage() {
        super.onEndStage();
        // The deer is removed at the end of every stage as well as when the skill goes, so it
        // never outlasts the stage.
        removeDeer();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        removeDeer();
    }
}

/*
 * Boss summon skill with three stages, chosen by skill type, that spawns ghost copies of hero
 * units on the boss's team. Static pools of candidate types are filled by initGhostTypes, which
 * draws from the static rnd, and canActivate gates each stage by how many defenders remain. onCast
 * clears the per-cast units list and spawns ghosts through summonGhost, which appends to that
 * list. It then spreads them by section with positionGhosts, knocks every enemy back, and fades
 * each ghost in before starting its AI. summonedTypes, seeded from living allies, keeps a cast
 * from repeating a type.
 */
package com.prirevik.rpg.simulation.skills.bosses;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.GhostBuff;
import com.prirevik.rpg.game.buff.ImmovableBuff;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.DamageSource.DamageSubType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkillHelper;
import com.prirevik.rpg.util.TempVars;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class EvilWizardSummon extends CastingSkill {
    /**
     * Orders units by ascending vertical sorting value of their type, computed by subtraction, so
     * positionGhosts lays out each section in that order.
     */
    private static Comparator<Unit> VERT_UNIT_COMPARATOR;
    
    static {
        VERT_UNIT_COMPARATOR = new Comparator<Unit>() {
            @Override
            public final int compare(Unit o1, Unit o2) {
                return UnitStats.getVerticalSorting(o1.getData().getType())
                        - UnitStats.getVerticalSorting(o2.getData().getType());
            }
        };
    }
    
    /**
     * Shared result of initGhostTypes: the same array object is returned and cleared on every
     * call, so a caller holding it sees later refills.
     */
    private static Array<UnitType> allTypes;
    private static Array<UnitType> dps;
    
    /**
     * Types never drawn into any stage 0 pool.
     */
    private static Array<UnitType> excludedUnitTypes;
    
    private static Array<UnitType> random;
    /**
     * The generator initGhostTypes draws from: the scene of the last initialized instance, or the
     * one the boss pit screen sets before it fills the type pools. Casts draw from their own scene.
     */
    public static Random rnd;
    private static Array<UnitType> tanks = new Array<>();
    /**
     * Stage 1 candidates; onCast draws from this array directly, not from allTypes.
     */
    private static UnitType[] stage2Types;
    
    
    static {
        dps = new Array<>();
        random = new Array<>();
        allTypes = new Array<>();
        stage2Types = new UnitType[] { UnitType.SNAP_DRAGON, UnitType.NPC_TROLL_BLOB,
                UnitType.MOON_DRAKE, UnitType.GROOVY_DRUID };
     }
       static {
        excludedUnitTypes = new Array<>();
        excludedUnitTypes.add(UnitType.GENIE);
        excludedUnitTypes.add(UnitType.ZOMBIE_SQUIRE);
        excludedUnitTypes.add(UnitType.BLACK_WING);
        excludedUnitTypes.add(UnitType.VULTURE_DRAGON);
        excludedUnitTypes.add(UnitType.ANGEL_DRAGON);
        excludedUnitTypes.add(UnitType.ANGELIC_HERALD);
        excludedUnitTypes.add(UnitType.BULWARK_ANGEL);
        excludedUnitTypes.add(UnitType.TOMB_ANGEL);
        excludedUnitTypes.add(UnitType.SPECTRAL_DRAGON);
        excludedUnitTypes.add(UnitType.KARAOKE_KING);
        excludedUnitTypes.add(UnitType.GREED_DRAGON);
        excludedUnitTypes.add(UnitType.PCH_ANUBIS_DRAGON);
    }

    /**
     * Stage 0 look: translucent white tint, immunity to piercing and bashing damage, and 10%
     * larger scale. It needs the GhostBuff that summonGhost adds, so it must get a ghost returned
     * from there.
     */
    private void applyStage1(Unit ghost) {
        ghost.getBuff(GhostBuff.class).setTintColor(new Color(1, 1, 1, 0.65f));

        ghost.getData().getDamageTypeData().addImmunity(DamageSubType.PIERCING);
        ghost.getData().getDamageTypeData().addImmunity(DamageSubType.BASHING);

        ghost.setScale(1.1f);

    }

    /**
     * Equips each slot with the item type UnitStats lists for this unit type and rarity, so type
     * and rarity must be set before the call.
     */
    private void giveFullGear(UnitData unitData) {
        Array<Map.Entry<HeroEquipSlot, ItemType>> gear = UnitStats.getGear(unitData.getType(),
                unitData.getRarity());
        for (Map.Entry<HeroEquipSlot, ItemType> entry : gear) {
            unitData.setItem(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Raises each equipped item to the maximum stars for its item type's rarity, so it only
     * affects items already equipped, here by giveFullGear.
     */
    static void giveMaxEnchant(UnitData unitData) {
        for (ClientEquippedItem item : unitData.getItems()) {
            item.setStars(EnchantingStats.getMaxStars(ItemStats.getRarity(item.getType())));
        }
    }

    /**
     * Refills the static pools for a stage and returns allTypes. Stage 0 yields nine types: three
     * tanks, three DPS and three other heroes in neither list. Stage 1 yields the four
     * stage2Types, and any other stage yields ZOMBIE_SQUIRE alone. Every call first clears all
     * four lists, so initializing a later stage empties the stage 0 pools. Stage 0 draws use the
     * static rnd, which must be set beforehand.
     */
    public static Array<UnitType> initGhostTypes(int stage) {
        allTypes.clear();
        tanks.clear();
        dps.clear();
        random.clear();
        if (stage == 0) {
            UnitType[] values = UnitType.valuesCached();
            // Draws random types until three distinct, available, non-excluded tank heroes are
            // collected; each draw that fails a check is discarded, so the number of draws is not
            // fixed in advance.
            while (tanks.size < 3) {
                UnitType ut = values[rnd.nextInt(values.length)];
                if (!UnitStats.isHero(ut))
                    continue;

                if (UnitStats.getRole(ut) == HeroRole.TANK && !excludedUnitTypes.contains(ut, false)
                        && !tanks.contains(ut, false)
                        && ContentHelper.getStats().isHeroAvailable(ut)) {
                    tanks.add(ut);
                }
            }

            while (dps.size < 3) {
                UnitType ut = values[rnd.nextInt(values.length)];
                if (!UnitStats.isHero(ut))
                    continue;

                if (UnitStats.getRole(ut) == HeroRole.DPS && !excludedUnitTypes.contains(ut, false)
                        && !dps.contains(ut, false)
                        
                        && ContentHelper.getStats().isHeroAvailable(ut)) {
                    dps.add(ut);
                }
            }

            // The random slot accepts any role but never a type already in tanks or dps, keeping
            // all nine types distinct.
            while (random.size < 3) {
                UnitType ut = values[rnd.nextInt(values.length)];
                if (!UnitStats.isHero(ut))
                    continue;

                if (!tanks.contains(ut, false)
                        && !dps.contains(ut, false)
                        && !random.contains(ut, false)
                        && !excludedUnitTypes.contains(ut, false)
                        
                        && ContentHelper.getStats().isHeroAvailable(ut)) {
                    random.add(ut);
                }
            }

            allTypes.addAll(tanks);
            allTypes.addAll(dps);
            allTypes.addAll(random);

        } else if (stage == 1) {
            allTypes.addAll(stage2Types);
        } else {
            allTypes.add(UnitType.ZOMBIE_SQUIRE);
        }
        return allTypes;
    }

    /**
     * Types counted as present for the current cast: the types of living allies plus each ghost
     * picked so far. Cleared at the start of stage 0 and stage 1 casts.
     */
    Set<UnitType> summonedTypes = new HashSet<UnitType>();

    private Array<UnitType> temp = new Array<UnitType>();

    /**
     * Picks uniformly, with the scene's generator, from source minus summonedTypes. If that leaves
     * nothing it falls back to all of source, so a repeat is possible. The pick is recorded so the
     * next pick in the same cast avoids it. Example: with tanks {A, B, C} and an ally of type A
     * alive, the result is B or C.
     */
    private UnitType pickSkipExisting(Array<UnitType> source) {
        temp.clear();
        temp.addAll(source);

        for (UnitType summoned : summonedTypes) temp.removeValue(summoned, false);
        UnitType result;
        if (temp.size <= 0) {
            result = source.get(unit.getScene().getRnd().nextInt(source.size));
        } else {
            result = temp.get(unit.getScene().getRnd().nextInt(temp.size));
        }
        summonedTypes.add(result);
        return result;
    }
    /**
     * Ghosts created by summonGhost during the current cast; cleared at the start of onCast and
     * read by positionGhosts and the fade-in loop.
     */
    private Array<Unit> units = new Array<Unit>();

    @Override
    public boolean areTargetsInRange(){
        return true;
    }

    @Override
    public boolean canActivate() {
        boolean additionalCriteria = true;
        switch (skill) {
            case NPC_EVIL_WIZARD_SUMMON_0:
              additionalCriteria = super.canActivate() && unit.getScene().getDefendersRemaining() < 10;
              break;
            case NPC_EVIL_WIZARD_SUMMON_1:
                additionalCriteria = super.canActivate() && unit.getScene().getDefendersRemaining() < 5;
                break;
            case NPC_EVIL_WIZARD_SUMMON_2:
               additionalCriteria = super.canActivate() && unit.getScene().getDefendersRemaining() == 1;
               break;
            default:
               additionalCriteria = false;
               break;
           
        }
        return  additionalCriteria;
    }
    
    @Override
    protected String getCastAnimation() {
        return "summon";
    }

    /**
     * Groups ghosts by section type and offsets each group from the spawn point summonGhost set,
     * 400 ahead of the boss. Front ghosts move a further 750 + 75*i ahead, central ones 375 +
     * 75*i, and back ones 75*i, each clamped by keepInBounds afterwards.
     */
    private void positionGhosts(Array<Unit> units2) {
        Array<Unit> front = new Array<>();
        Array<Unit> middle = new Array<>();
        Array<Unit> back = new Array<>();

        for (int i = 0, n = units2.size; i < n; i++) {
            Unit u = units2.get(i);
            switch (u.getSectionType()) {
                case BACK:
                    back.add(u);
                    break;
                case CENTRAL:
                    middle.add(u);
                    break;
                case FRONT:
                    front.add(u);
                    break;
            }
        }

        front.sort(VERT_UNIT_COMPARATOR);
        middle.sort(VERT_UNIT_COMPARATOR);
        back.sort(VERT_UNIT_COMPARATOR);

        int dir;
        // The sign of every x offset follows the boss's facing, +1 for right and -1 otherwise.
        if (AIHelper.getDirection(unit) == Direction.RIGHT) {
            dir = 1;
        } else {
            dir = -1;
        }
        for (int i = 0; i < front.size; i++) {
            Unit u = front.get(i);
            // Vertical spread with 350 spacing: a lone ghost keeps its y. Two get -175 and +175
            // (i=1 gives y -= -175). Three get -350, 0 and +350. Example: a front pair with the
            // boss facing right lands at x+1150, y-175 and x+1225, y+175 from the boss.
            if (front.size == 2) {
                u.getPosition().y -= 175 - 350 * i;
            } else if (front.size > 2) {
                u.getPosition().y -= 350 - i * 350;
            }
            u.getPosition().x += (750 + (75 * i)) * dir;
            AIHelper.keepInBounds(u.getPosition());
        }
        for (int i = 0; i < middle.size; i++) {
            Unit u = middle.get(i);
            if (middle.size == 2) {
                u.getPosition().y -= 175 - 350 * i;
            } else if (middle.size > 2) {
                u.getPosition().y -= 350 - i * 350;
            }
            u.getPosition().x += (375 + (75 * i)) * dir;
            AIHelper.keepInBounds(u.getPosition());
        }
        for (int i = 0; i < back.size; i++) {
            Unit u = back.get(i);
            if (back.size == 2) {
                u.getPosition().y -= 175 - 350 * i;
            } else if (back.size > 2) {
                u.getPosition().y -= 350 - i * 350;
            }
            u.getPosition().x += (75 * i) * dir;
            AIHelper.keepInBounds(u.getPosition());
        }
    }

    @Override
    protected void onCast() {
        units.clear();
        unit.setYaw(180);
        
        if (skill == SkillType.NPC_EVIL_WIZARD_SUMMON_0) {
            // Seeding with the types of every other living ally keeps stage 0 from summoning a
            // hero already on the field.
            summonedTypes.clear();
            
            Array<Unit> allies = TargetingHelper.getAllyTargets(unit);
            for (Entity ally : allies) {
                if (ally == unit) {
                    continue;
                }
                summonedTypes.add(((Unit) ally).getData().getType());
            }
            TargetingHelper.freeTargets(allies);

            // One ghost from each pool, in the order tank, DPS, random; pickSkipExisting also
            // keeps the three from repeating each other.
            applyStage1(summonGhost(pickSkipExisting(tanks)));
            applyStage1(summonGhost(pickSkipExisting(dps)));
            applyStage1(summonGhost(pickSkipExisting(random)));

        } else if (skill == SkillType.NPC_EVIL_WIZARD_SUMMON_1) {
            summonedTypes.clear();
            Array<Unit> allies = TargetingHelper.getAllyTargets(unit);
            for (Entity ally : allies) {
                if (ally == unit) {
                    continue;
                }
                summonedTypes.add(((Unit) ally).getData().getType());
            }
            TargetingHelper.freeTargets(allies);
            // Adds at most two types, capped at four counted types. Example: with one other ally
            // of a non-stage-2 type, the target is min(4, 3) = 3, so two ghosts come; with three
            // such allies it is 4 and only one comes.
            int target = Math.min(4, summonedTypes.size() + 2);

            // Redraws whenever the type is already counted, so each ghost added here is a distinct
            // stage-2 type not already among living allies.
            while (summonedTypes.size() < target) {
                UnitType ut = stage2Types[unit.getScene().getRnd().nextInt(stage2Types.length)];
                if (summonedTypes.contains(ut)) {
                    continue;
                }
                Unit unit2 = summonGhost(ut);
                // Each stage-2 ghost becomes vulnerable to one extra damage subtype and gets a
                // matching tint whose alpha of 1 is the fade-in target below.
                switch (unit2.getData().getType()) {
                    case NPC_TROLL_BLOB:
                        unit2.getData().getDamageTypeData()
                                .addDamagedBy(DamageSubType.NECROTIC);
                        unit2.getBuff(GhostBuff.class).setTintColor(new Color(0.65f, 0.65f, 1, 1));
                        break;
                    case SNAP_DRAGON:
                        unit2.getData().getDamageTypeData().addDamagedBy(DamageSubType.TOXIC);
                        unit2.getBuff(GhostBuff.class).setTintColor(new Color(0.5f, 1, 0.5f, 1));
                        break;
                    case MOON_DRAKE:
                        unit2.getData().getDamageTypeData().addDamagedBy(DamageSubType.WATER);
                        unit2.getBuff(GhostBuff.class).setTintColor(new Color(0.75f, 0.75f, 1f, 1));
                        break;
                    case GROOVY_DRUID:
                        unit2.getData().getDamageTypeData()
                                .addDamagedBy(DamageSubType.ELECTRICAL);
                        unit2.getBuff(GhostBuff.class).setTintColor(new Color(0.7f, 0.7f, 0.5f, 1));
                        break;

                }

                unit2.setScale(1.1f);
                summonedTypes.add(ut);
            }
        } else {
            // Final stage: a single double-size, immovable ZOMBIE_SQUIRE with an opaque white
            // tint.
            Unit unit2 = summonGhost(UnitType.ZOMBIE_SQUIRE);
            unit2.addBuff(new ImmovableBuff(), unit2);
            unit2.setScale(2.0f);
            unit2.getBuff(GhostBuff.class).setTintColor(new Color(1, 1, 1, 1));
        }
        
        // Runs only after every ghost of this cast exists, since each ghost's offset depends on
        // how many share its section.
        positionGhosts(units);
        
        Array<Unit> targets = TargetingHelper.getAllEnemyTargets(unit);
        
        for (Entity t : targets) {
            // Every enemy is pushed 350 in the boss's facing direction, the same way the ghosts
            // were placed.
            CombatHelper.doDirectKnockback(unit, t, AIHelper.getDirection(unit), 350);
        }
        
        TargetingHelper.freeTargets(targets);
        
        for (Entity en : units) {
            GhostBuff buff = en.getBuff(GhostBuff.class);
            // Fade the ghost in from transparent to its tint alpha
            float oldA = buff.getTintColor().a;
            buff.getTintColor().a = 0;
            // Queues on the ghost's own simulation actions a 0.35 tween of alpha back to its tint
            // value after a 0.3 delay, then a pause of 500.
            en.addSimAction(ActionPool.createTweenAction(en, Tween.to(buff.getTintColor(), 1, 0.35f).target(oldA).delay(0.3f)), false);
            en.addSimAction(ActionPool.createPauseAction(en, 500), false);
            
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(en.getPosition(), ParticleType.BosspitEvilWizard_CastSmoke, false));
            
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(en.getPosition(), 
                    ParticleType.BosspitEvilWizard_SummonGhostHero, false));
            // AI starts only after the ghost is positioned and its actions queued.
            AIHelper.onInit((Unit)en);
        }
        
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Keeps the static generator pointing at this instance's scene before any pool is filled.
        rnd = unit.getScene().getRnd();
        // The type pools are static, so only the first initialized stage fills them, except that a
        // stage 0 instance fills empty tank, dps and random lists; later stage 0 instances reuse
        // those lists.
        if (allTypes.size == 0 || (skill == SkillType.NPC_EVIL_WIZARD_SUMMON_0 && tanks.size == 0)) {
            if (skill == SkillType.NPC_EVIL_WIZARD_SUMMON_0) {
                initGhostTypes(0);
            }
            if (skill == SkillType.NPC_EVIL_WIZARD_SUMMON_1) {
                initGhostTypes(1);
            }
            if (skill == SkillType.NPC_EVIL_WIZARD_SUMMON_2) {
                initGhostTypes(2);
            }
        }
    }

    private Unit summonGhost(UnitType type) {
        // The scene must be a RaidInstance; otherwise the cast throws.
        RaidInstance scene = (RaidInstance) unit.getScene();
        UnitData ghostData = new UnitData();
        Unit ghost = new Unit(scene);
        
        // The zombie squire takes the later of PURPLE and the boss rarity by ordinal, so a boss
        // rarity ordered before PURPLE still yields PURPLE. Other ghosts copy the boss rarity.
        if (type == UnitType.ZOMBIE_SQUIRE) {

            Rarity rarity = Rarity.PURPLE;
            Rarity ogRarity = (unit.getData().getRarity());
            ghostData.setRarity(rarity.ordinal() < ogRarity.ordinal() ? ogRarity : rarity);
        } else {
            ghostData.setRarity(unit.getData().getRarity());
        }
        
        // Level and stars mirror the boss. Gear must come before enchanting, which walks the
        // equipped items, and the type must be set before gear.
        ghostData.setLevel(unit.getData().getLevel());
        ghostData.setStars(unit.getData().getStars());
        ghostData.setType(type);
        giveFullGear(ghostData);
        giveMaxEnchant(ghostData);
        HeroHelper.giveMaxSkills(ghostData);
        ghost.setData(ghostData);
        // Max HP is the boss's max HP scaled by getX(). It is truncated to int for the override,
        // while current HP keeps the float; for example 12000 * 0.25 gives 3000 for both.
        float hp = unit.getMaxHP() * getX();
        ghost.setOverrideMaxHP((int) hp);

        ghost.setHP(hp);
        // Ghosts start with no energy, on the boss's team and parented to the boss.
        ghost.initEnergy(0);
        ghost.setTeam(unit.getTeam());
        
        ghost.setYaw(180);
        ghost.setParent(unit);
        Vector3 tmp = TempVars.obtainVec3();
        tmp.set(unit.getPosition());
        int dir;
        if (AIHelper.getDirection(unit) == Direction.RIGHT) {
            dir = 1;
        } else {
            dir = -1;
        }
        // Spawn point 400 in front of the boss; positionGhosts adds its offsets to this.
        tmp.x += 400 * dir;
        ghost.setPosition(tmp);
        TempVars.free(tmp);

        // The ghost joins the scene already initialized. Combat skills are created once its data
        // is set. GhostBuff, sourced from the boss, is added before returning so callers'
        // getBuff(GhostBuff.class) finds it.
        ghost.setInitialized(true);
        scene.addUnit(ghost);
        CombatSkillHelper.createCombatSkills(ghost);
        ghost.addBuff(new GhostBuff().setSource(unit), unit);

        // Recorded for this cast's layout and fade-in.
        units.add(ghost);

        
        return ghost;
    }
}

/*
 * Runs one boss fight of the boss pit mode on top of the AttackScreen combat flow. The constructor
 * builds a single defender wave holding only the boss and seeds the fight with the user's combat
 * random. It also registers listeners that redraw the boss HP bar on buff and HP changes and add
 * knockback distance into the per-unit damage maps. Once the boss's HP fraction reaches the
 * stage's progress threshold, the other defenders are killed, and at combat end the boss of stage
 * 0 or 1 is made untargetable and invincible and plays a flee sequence for its type.
 * handleBattleOutcome rolls loot, records the outcome, settles the random seeds and messages the
 * server unless in debug mode, then hands the result to the base class.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.buff.GhostBuff;
import com.prirevik.rpg.game.buff.HealthShieldBuff;
import com.prirevik.rpg.game.buff.IStunBuff;
import com.prirevik.rpg.game.buff.ImmovableBuff;
import com.prirevik.rpg.game.buff.InvincibleBuff;
import com.prirevik.rpg.game.buff.UntargetableBuff;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.bosspit.BossPitStats;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.BuffAddedEvent;
import com.prirevik.rpg.game.event.EntityDamageEvent;
import com.prirevik.rpg.game.event.EntityHPChangeEvent;
import com.prirevik.rpg.game.event.EntityKnockbackEvent;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.logic.BossPitHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.SceneFlag;
import com.prirevik.rpg.game.objects.SceneInt;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.BossPitAttack;
import com.prirevik.rpg.network.messages.CombatOutcome;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineup;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.RandomSeedType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.SimAction;
import com.prirevik.rpg.simulation.skills.ZombieSquireSkill4;
import com.prirevik.rpg.simulation.skills.bosses.EvilWizardSummon;
import com.prirevik.rpg.simulation.skills.bosses.GiantPlantBiteSkill;
import com.prirevik.rpg.ui.prompts.BossPitFailureWindow;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BossHPBar;
import com.prirevik.rpg.ui.widgets.LootBattleVictoryWindow;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.UIHelper;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BossPitAttackScreen extends AttackScreen {

    /**
     * Used only for the warning in doCombatUpdate when the giant plant cannot be found.
     */
    private static Log LOG = LogFactory.getLog(BossPitAttackScreen.class);
    /**
     * Drives enemy level, environment, music-independent layout, time limit and every
     * stage-specific branch; the code branches on the values 0, 1 and 2.
     */
    private int bossStage;
    /**
     * Null until handleBattleOutcome rolls it; getVictoryWindow passes whatever is here, so a
     * victory window built before the outcome is handled gets null loot.
     */
    private Collection<RewardDrop> loot;
    private UnitType bossType;
    /**
     * Created in createUI; updateBossHPUI dereferences it, so the HP and buff listeners rely on
     * createUI having run before the boss takes HP or buff changes.
     */
    private BossHPBar bossHPBar;
    private ModeDifficulty difficulty;
    /**
     * When true, the outcome is neither recorded locally nor sent to the server, and the loot
     * random seed is always reset instead of returned.
     */
    private boolean debugMode;
    private HeroLineup heroLineup;
    /**
     * The battle music asset is required here because requireBattleMusic is overridden to do
     * nothing, so this is the only place the boss track is queued for loading.
     */
    public BossPitAttackScreen(Array<UnitData> heroUnits, UnitType bossType, int bossStage, HeroLineup hl, ModeDifficulty diff, boolean debugMode, HeroLineupType type) {
        super("BossPitAttackScreen", GameMode.BOSS_PIT, type);
        this.bossStage = bossStage;
        this.bossType = bossType;
        this.heroLineup = hl;
        this.difficulty = diff;
        this.debugMode = debugMode;
        requireAsset(getBattleMusic(bossType).getAsset(), Music.class);
        initRaidInstance(
                createAttackers(heroUnits),
                createDefenders(bossType, bossStage, difficulty),
                RPG.app.getYourUser().getRandom(RandomSeedType.COMBAT)
        );
        raidInstance.setEnvType(DisplayDataUtil.getBossPitEnvironmentType(bossType, bossStage));
        raidInstance.setSceneInt(SceneInt.BOSS_STAGE, bossStage);

        raidInstance.setFlag(SceneFlag.ATTACKERS_ACTIVES_FREEZE, true);

        // The static summon random is pointed at this fight's seeded random, so summons draw from
        // the same sequence as the rest of the combat; the stage's ghost unit types are preloaded
        // up front.
        if(bossType == UnitType.NPC_EVIL_WIZARD) {
            EvilWizardSummon.rnd = raidInstance.getRnd();
            raidInstance.setExtraPreloadedUnits(EvilWizardSummon.initGhostTypes(bossStage));
        }

        // Shield buffs change the shield overlay, so any buff landing on a unit of the boss type
        // triggers a redraw; units of other types are ignored.
        addManagedEventListener(BuffAddedEvent.class, new EventListener<BuffAddedEvent>() {
            @Override
            public void onEvent(BuffAddedEvent event) {
                if (!(event.getSource() instanceof Unit)) {
                    return;
                }
                Unit target = (Unit) event.getSource();
                if (target.getData().getType() == BossPitAttackScreen.this.bossType) {
                    updateBossHPUI(target);
                }
            }
        });
        // HP changes on the boss redraw the bar and, through updateBossHPUI, may trigger the
        // clear-out of other defenders.
        addManagedEventListener(EntityHPChangeEvent.class, new EventListener<EntityHPChangeEvent>() {
            @Override
            public void onEvent(EntityHPChangeEvent event) {
                if (!(event.getSource() instanceof Unit)) {
                    return;
                }
                Unit target = (Unit) event.getSource();
                if (target.getData().getType() == BossPitAttackScreen.this.bossType) {
                    updateBossHPUI(target);
                }
            }
        });
        // Knockback distance is credited as damage to the unit that caused it, in the defender map
        // if it is not an attacker and in the attacker map otherwise; for example knockbacks of
        // 150 and 200 by one hero add 350 to its total.
        addManagedEventListener(EntityKnockbackEvent.class, new EventListener<EntityKnockbackEvent>() {
            @Override
            public void onEvent(EntityKnockbackEvent event) {
                if (!(event.getAttacker() instanceof Unit) || !(event.getTarget() instanceof Unit)) {
                    return;
                }
                Unit attacker = (Unit) event.getAttacker();
                if (!raidInstance.isAttacker(attacker)) {
                    float currentDamage = defenderUnitDamage.get(attacker.getData(), 0.0f);
                    float distance = event.getDistance();
                    defenderUnitDamage.put(attacker.getData(), currentDamage + distance);
                    return;
                }
                float currentDamage = attackerUnitDamage.get(attacker.getData(), 0.0f);
                float distance = event.getDistance();
                attackerUnitDamage.put(attacker.getData(), currentDamage + distance);
            }
        });
    }

    /**
     * Builds one stage containing one unit: the boss at the level, stars and rarity BossPitStats
     * gives for this type, difficulty and stage. Static so it can build defenders without a screen
     * instance.
     */
    public static Array<Array<UnitData>> createDefenders(UnitType type, int stage, ModeDifficulty difficulty) {
        Array<Array<UnitData>> stages = new Array<Array<UnitData>>();
        Array<UnitData> units = new Array<UnitData>();
        int level = BossPitStats.getEnemyLevel(type, difficulty, stage);
        UnitData data = new UnitData();
        data.setType(type);
        data.setLevel(level);
        data.setStars(BossPitStats.getEnemyStars(type, difficulty, stage));
        data.setRarity(BossPitStats.getEnemyRarity(type, difficulty, stage));
        // Each boss skill is set to the highest skill level allowed at the boss's level.
        for (SkillType st : BossPitStats.getSkills(type, stage)) {
            data.setSkillLevel(st, SkillStats.getMaxSkillLevel(st, level));
        }
        units.add(data);
        stages.add(units);
        return stages;
    }

    /**
     * Clears queued and parallel actions, stun buffs and combat skills so nothing interrupts the
     * exit, plays "flee_start", then tweens the position toward 4000 × 2 over half a second and
     * calls onDeath when the tween finishes.
     */
    private void evilWizardFlee(final Unit unit) {
        unit.clearSimActions(true);
        unit.clearParallelSimActions(true);
        unit.removeBuffs(IStunBuff.class);
        unit.clearCombatSkills();
        unit.addSimAction(ActionPool.createAnimateAction(unit, "flee_start", 1, false), false);

        final Vector3 distPos = unit.getPosition();
        unit.addSimAction(ActionPool.createTweenAction(unit, Tween.to(distPos, 1, 0.5f)
                .target(4000f * 2f)
                .setCallback(new TweenCallback() {
                    public void onEvent(int type, BaseTween<?> tween) {
                        unit.onDeath();
                    }
                })), false);
    }

    /**
     * Boss types without their own track fall back to the generic battle music.
     */
    private Sounds getBattleMusic(UnitType type) {
        switch (type) {
            case NPC_GIANT_PLANT:
                return Sounds.bosspit_music_plant;
            case NPC_EVIL_WIZARD:
                return Sounds.bosspit_music_wizard;
            case NPC_GOLD_COLOSSUS:
                return Sounds.bosspit_music_colossus;
            default:
                return Sounds.battle_music;
        }
    }

    /**
     * Scans the defenders from the end and returns the first one of the boss type, or null if none
     * remains. Every defender is cast to Unit.
     */
    private Unit getBoss() {
        for (int i = raidInstance.getDefenders().size - 1; i >= 0; --i) {
            Unit unit = (Unit) raidInstance.getDefenders().get(i);
            if (unit.getData().getType() == bossType) {
                return unit;
            }
        }

        return null;
    }

    /**
     * Stage 0 ends the bite skill, plays "flee_start", tweens away and removes the unit. Stage 1
     * drops all actions and buffs, plays "unhide" then "cliff_fall" and moves the unit after a
     * delay. Other stages do nothing.
     */
    private void giantPlantFlee(Unit unit) {
        if (bossStage == 0) {
            GiantPlantBiteSkill skill =
                    (GiantPlantBiteSkill) unit.getCombatSkill(SkillType.NPC_GIANT_PLANT_BITE);
            if (skill != null) {
                skill.endSkill(false, true);
            }
            unit.addSimAction(ActionPool.createAnimateAction(unit, "flee_start", 0, false), false);
            Vector3 distPos = unit.getPosition();
            unit.addSimAction(ActionPool.createTweenAction(unit, Tween.to(distPos, 1, 1f)
                    .target((4000f / 1.65f))), false);
            unit.addSimAction(ActionPool.createRemoveAction(unit));
            // Every queued action, including the flee chain just added, is marked non-clearable so
            // a clear that honours this flag leaves the exit sequence intact.
            for (SimAction action : unit.getActions()) {
                action.setClearable(false);
            }
        } else if (bossStage == 1) {
            unit.clearSimActions(true);
            unit.clearParallelSimActions(true);
            unit.clearAllBuffs();
            unit.addSimAction(ActionPool.createAnimateAction(unit, "unhide", 1, false), false);
            unit.addSimAction(ActionPool.createAnimateAction(unit, "cliff_fall", 0, false), false);
            Vector3 pos = unit.getPosition();
            // Moves the plant from its current spot by +700 on x and −500 on z over half a second,
            // starting about 0.73 seconds in, after the fall animation has begun.
            BaseTween<?> tween = Tween.to(unit.getPosition(), 5, 0.5f)
                    .target(pos.x + 700f, pos.z - 500f)
                    .delay(0.73333335f);
            unit.addSimAction(ActionPool.createTweenAction(unit, tween), false);
        }
    }

    /**
     * Strips actions, buffs and skills, then runs a jump animation with a parallel arc 1500 up and
     * 200 sideways toward the middle. After that a second tween carries the colossus off, and
     * onDeath is called when that tween completes.
     */
    private void goldColossusFlee(final Unit unit) {
        unit.clearSimActions(true);
        unit.clearParallelSimActions(true);
        unit.clearAllBuffs();
        unit.clearCombatSkills();

        boolean rightSide = false;
        // Compares x with the midpoint of the playable bounds; for bounds at x 0 with width 2000
        // the midpoint is 1000, so a colossus at 1600 counts as right side and jumps −200 on x.
        if (unit.getPosition().x > Environment.PLAYABLE_BOUNDS.x + Environment.PLAYABLE_BOUNDS.width / 2f) {
            rightSide = true;
        }
        Vector3 meshP = TempVars.obtainVec3();
        meshP.y += 1500f;
        meshP.x += (rightSide ? -1 : 1) * (200);
        unit.addSimAction(ActionPool.createAnimateAction(unit, "jump", 1, false));
        // The target values are read from meshP as floats when this tween is built, so freeing
        // meshP at the end of the method does not affect the jump.
        unit.addParallelSimAction(ActionPool.createTweenAction(unit, Tween.to(unit.getPosition(), 5, 0.65f)
                .target(meshP.x, meshP.y)
        )
                .setUpdateAnimElement(true));

        // Queued after the jump action, so the exit movement only starts once the jump is done.
        unit.addSimAction(ActionPool.createTweenAction(unit, Tween.to(unit.getPosition(), 1, 0.5f)
                .target((4000f / 1.5f))
                .setCallback(new TweenCallback() {
                    public void onEvent(int type, BaseTween<?> tween) {
                        unit.onDeath();
                    }
                })), false);
        TempVars.free(meshP);
    }

    /**
     * Sorts the boss's health shields with PRIORITY_SORTER and shows the first one's percentage,
     * or 0 with no shield; the shields array is handed back to TempVars and must not be used
     * afterwards.
     */
    private void updateBossHPUI(Unit unit) {
        Array<HealthShieldBuff> shields = unit.getBuffs(HealthShieldBuff.class);
        float shieldPercent = 0.0f;
        if (shields.size > 0) {
            shields.sort(HealthShieldBuff.PRIORITY_SORTER);
            shieldPercent = shields.get(0).getDisplayPercentage();
        }
        TempVars.free(shields);

        // HP as a fraction of max, for example 3000 of 10000 gives 0.3.
        bossHPBar.setPercent(unit.getHP() / unit.getMaxHP());
        bossHPBar.setShieldPercent(shieldPercent);

        // Once the boss reaches the stage's progress threshold, clear out all remaining defenders
        if (unit.getHP() / unit.getMaxHP() <= BossPitStats.getHpToProgress(bossType, bossStage)) {
            // Walks the defenders from the end, so entries removed by a death do not shift the
            // ones still to visit. This runs again on every later boss HP or buff event below the
            // threshold.
            for (int i = unit.getScene().getDefenders().size - 1; i >= 0; --i) {
                Entity otherUnit = unit.getScene().getDefenders().get(i);
                if (otherUnit == null || otherUnit == unit || !(otherUnit instanceof Unit)) {
                    continue;
                }

                // Zombie squires lose their ghost and revive buffs before HP is set to 0, so the
                // revive mechanic cannot bring them back; other units go through unitDeath.
                if (((Unit) otherUnit).getData().getType() == UnitType.ZOMBIE_SQUIRE) {
                    otherUnit.removeBuffs(GhostBuff.class);
                    otherUnit.removeBuffs(ZombieSquireSkill4.ZombieSquireRevivableBuff.class);
                    otherUnit.removeBuffs(ZombieSquireSkill4.ZombieRevivingBuff.class);
                    otherUnit.setHP(0f);
                } else {
                    ((Unit) otherUnit).unitDeath();
                }
            }
        }
    }

    /**
     * Replaces the centre HUD actor with the boss HP bar. The bar is hidden for giant plant stage
     * 1, the stage in which shouldIgnoreDamage drops all damage.
     */
    @Override
    public void createUI() {
        super.createUI();

        centerHudContainer.setActor(null);
        bossHPBar = new BossHPBar(skin, bossType);
        resourceMeterTable.add(bossHPBar).height(UIHelper.pw(6f)).expand().top().padTop(UIHelper.pw(-1)).fillX().padRight(UIHelper.pw(30)).padLeft(UIHelper.dp(50));
        if (bossType == UnitType.NPC_GIANT_PLANT && bossStage == 1) {
            bossHPBar.setVisible(false);
        }
    }

    /**
     * Resets attackers' yaw and decides bossAlive from the HP fraction before the base class runs,
     * so both the plant's stage 0 handling and the later flee use the HP at combat end.
     */
    @Override
    public void doCombatDone() {
        for (Entity attacker : raidInstance.getAttackers()) {
            attacker.setYaw(0.0f);
        }
        Unit boss = getBoss();
        // Alive means strictly above the threshold; at 2000 of 8000 HP against a threshold of 0.25
        // the fraction 0.25 is not above it, so the boss counts as beaten.
        boolean bossAlive = (boss.getHP() / boss.getMaxHP()) > BossPitStats.getHpToProgress(bossType, bossStage);

        // Giant plant stage 0 is handled before super.doCombatDone: a surviving plant ends its
        // bite skill normally, a beaten one starts fleeing.
        if (bossType == UnitType.NPC_GIANT_PLANT && bossStage == 0) {

            if (bossAlive) {
                GiantPlantBiteSkill skill =
                        (GiantPlantBiteSkill) boss.getCombatSkill(SkillType.NPC_GIANT_PLANT_BITE);
                if (skill != null) {
                    skill.endSkill(true, false);
                }
            } else {
                giantPlantFlee(boss);
            }
        }

        super.doCombatDone();

        // Stage 2 is excluded, so the last stage gets no flee. A beaten giant plant in stage 0
        // still gets both buffs here but matches no flee branch, having already fled above.
        if (!bossAlive && bossStage < 2) {
            boss.addBuff(new UntargetableBuff().initDuration(-1), boss);
            boss.addBuff(new InvincibleBuff().initDuration(-1), boss);

            if (boss.getData().getType() == UnitType.NPC_EVIL_WIZARD) {
                evilWizardFlee(boss);
            } else if (boss.getData().getType() == UnitType.NPC_GIANT_PLANT && bossStage == 1) {
                giantPlantFlee(boss);
            } else if (boss.getData().getType() == UnitType.NPC_GOLD_COLOSSUS) {
                goldColossusFlee(boss);
            }
        }
    }

    /**
     * In giant plant stage 1 the plant's HP is set to 0 once its x reaches 97% of the way across
     * the playable bounds; with bounds at x 0 and width 3000 that is x ≥ 2910.
     */
    @Override
    public void doCombatUpdate(long delta) {
        super.doCombatUpdate(delta);
        if (bossType == UnitType.NPC_GIANT_PLANT && bossStage == 1) {

            Unit plant = null;
            for (int i = raidInstance.getDefenders().size - 1; i >= 0; --i) {
                Unit unit = (Unit) raidInstance.getDefenders().get(i);
                if (unit.getData().getType() == UnitType.NPC_GIANT_PLANT) {
                    plant = unit;
                    break;
                }
            }

            if (plant == null) {
                LOG.warn("Failed to find plant boss");
                return;
            }

            if (plant.getPosition().x >= (Environment.PLAYABLE_BOUNDS.x + Environment.PLAYABLE_BOUNDS.width * 0.97f)) {
                plant.setHP(0.0f);
                return;
            }
        }
    }

    public int getBossStage() {
        return bossStage;
    }

    public UnitType getBossType() {
        return bossType;
    }

    /**
     * Builds the failure window from the first lineup, stage info and both damage maps.
     */
    @Override
    protected BaseModalWindow getFailureWindow() {
        return new BossPitFailureWindow(
                bossType,
                bossStage,
                playerLineup.first(),
                stageDefenderInfos,
                getCurrStage(),
                attackerUnitDamage,
                defenderUnitDamage,
                stats);
    }

    /**
     * Experience is split evenly by integer division over the first lineup's units, with at least
     * 1 to avoid dividing by zero; 1000 exp over 3 heroes gives 333 each. Only giant plant stage 1
     * offers continuing to the next boss.
     */
    @Override
    protected BaseModalWindow getVictoryWindow() {
        int numAttackerUnits = Math.max(1, playerLineup.first().size);
        int expReward = BossPitHelper.getExpReward(bossType, bossStage, difficulty) / numAttackerUnits;
        int actualStars = calculateStars();
        int goldReward = BossPitHelper.getGoldReward(bossType, bossStage, difficulty);
        boolean continueToNextBoss = bossStage == 1 && bossType == UnitType.NPC_GIANT_PLANT;
        return new LootBattleVictoryWindow(GameMode.BOSS_PIT, loot, goldReward, 0, playerLineup.first(), expReward,
                stageDefenderInfos, getCurrStage(), attackerUnitDamage, defenderUnitDamage,
                actualStars, true, false, stats, continueToNextBoss, BossPitEntryScreen.class);
    }

    /**
     * Retreat forces 0 stars, 0 remaining attackers and a RETREAT outcome even if isVictory is
     * true. A recording error shows a notification, but the loot seed handling, the server message
     * and the base call still run.
     */
    @Override
    protected void handleBattleOutcome(boolean isVictory, boolean pressedRetreat) {
        User yourUser = RPG.app.getYourUser();
        int actualStars = calculateStars();
        int numAttackersRemaining = getAttackersRemaining();
        if (pressedRetreat) {
            actualStars = 0;
            numAttackersRemaining = 0;
        }

        CombatOutcome outcome = CombatOutcome.LOSS;
        if (pressedRetreat) {
            outcome = CombatOutcome.RETREAT;
        } else {
            if (isVictory) {
                outcome = CombatOutcome.WIN;
            }
        }
        // Loot is rolled for every outcome, including loss, retreat and debug mode.
        loot = BossPitStats.rollLoot((IUser) RPG.app.getYourUser(), bossType, bossStage, difficulty);
        if (!debugMode) {
            try {
                BossPitHelper.recordOutcome((IUser) yourUser, bossType, bossStage, difficulty,
                        outcome, actualStars, numAttackersRemaining,
                        loot, this.heroLineup, getDefenderPower());
            } catch (ClientErrorCodeException e) {
                showErrorNotif(e.getErrorCode());
            }
        }

        // The loot seed is returned only on a real win and reset otherwise; the combat seed is
        // always returned.
        if (outcome == CombatOutcome.WIN && !debugMode) {
            yourUser.returnRandom(RandomSeedType.BOSS_PIT_LOOT);
        } else {
            yourUser.resetRandom(RandomSeedType.BOSS_PIT_LOOT);
        }

        yourUser.returnRandom(RandomSeedType.COMBAT);

        if (!debugMode) {
            BossPitAttack values = ClientNetworkStateConverter.getBossPitAttack(bossType, bossStage, outcome,
                    actualStars, numAttackersRemaining, loot, heroLineup, this, difficulty
            );

            RPG.app.getNetworkProvider().sendMessage(values);
        }
        // Passes victory only for a WIN, so a retreat is never reported to the base class as a
        // victory.
        super.handleBattleOutcome(outcome == CombatOutcome.WIN, pressedRetreat);
    }

    /**
     * Only defenders are repositioned after the base layout; boss types not listed keep the base
     * positions. The gold colossus also gets an ImmovableBuff.
     */
    @Override
    protected void initPositions(Array<Unit> combatants, boolean attackers) {
        super.initPositions(combatants, attackers);
        if (attackers) {
            return;
        }

        for (int i = 0; i < combatants.size; ++i) {
            Unit unit = combatants.get(i);
            switch (unit.getData().getType()) {
                case NPC_GIANT_PLANT:
                    if (bossStage == 0) {
                        unit.setPosition(1400f,
                                Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 3f);
                    } else if (bossStage == 1) {
                        unit.setPosition(0f,
                                Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 3f);
                    } else if (bossStage == 2) {
                        // Stage 2 uses the three-argument setPosition with 1500 as the third
                        // coordinate.
                        unit.setPosition(1400f, Environment.PLAYABLE_BOUNDS.y, 1500f);
                    }
                    break;
                case NPC_GOLD_COLOSSUS:
                    unit.setPosition(1600f,
                            Environment.PLAYABLE_BOUNDS.y + Environment.PLAYABLE_BOUNDS.height / 8f);
                    unit.addBuff(new ImmovableBuff(), unit);
                    break;
                case NPC_EVIL_WIZARD:
                    unit.setPosition(2000f, Environment.PLAYABLE_BOUNDS.y);
                    break;
            }
        }
    }

    /**
     * Replaces the base time limit with the boss pit limit, converted from seconds to
     * milliseconds; the cast to long drops fractions, so 90.5 seconds becomes 90000 ms.
     */
    @Override
    public void initStage(int i) {
        super.initStage(i);
        timeLeft = TimeUnit.SECONDS.toMillis((long) BossPitStats.getAmountOfTime(bossType, bossStage));
    }

    /**
     * Restores the main screen music and pops two screens off the stack.
     */
    @Override
    protected void onRetreat() {
        RPG.app.getSoundManager().startAmbientMusic(Sounds.main_screen_music.getAsset());
        RPG.app.getScreenManager().popTwoScreens();
    }

    @Override
    public void playBattleMusic() {
        helper.startAttackMusic(getBattleMusic(bossType).getAsset());
    }

    @Override
    protected void requireBattleMusic() {
        // No-op. Already loaded in constructor.
    }

    /**
     * Giant plant stage 1 ignores all damage. Otherwise only damage from an attacker unit to a
     * zombie squire in evil wizard stage 2 is ignored; events whose attacker or target is not a
     * Unit are never ignored.
     */
    @Override
    protected boolean shouldIgnoreDamage(EntityDamageEvent event) {
        if (bossStage == 1 && bossType == UnitType.NPC_GIANT_PLANT) {
            return true;
        }

        if (!(event.getAttacker() instanceof Unit) || !(event.getTarget() instanceof Unit)) {
            return false;
        }

        Unit attacker = (Unit) event.getAttacker();
        Unit target = (Unit) event.getTarget();
        if (!raidInstance.isAttacker(attacker)) {
            return false;
        }

        if (bossStage != 2 || bossType != UnitType.NPC_EVIL_WIZARD || target.getData().getType() != UnitType.ZOMBIE_SQUIRE) {
            return false;
        }

        return true;
    }

    @Override
    public boolean shouldShowAutoButton() {
        return true;
    }

}

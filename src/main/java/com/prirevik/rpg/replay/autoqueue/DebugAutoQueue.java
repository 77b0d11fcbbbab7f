package com.prirevik.rpg.replay.autoqueue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Predicate;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.InvincibleBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.buff.UntargetableBuff;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.ui.screens.SimulationScreen;

import java.io.File;

/**
 * Debug auto queue's process.
 *
 * The debug auto queue runs scripted commands at given ticks in the combat simulator.
 */
public class DebugAutoQueue {
    public static final String CURRENT_JSON_FILE_NAME = "current";
    /**
     * One tick lasts 25 ms, so a command meant for 2 seconds into combat would use targetTick 80.
     */
    public static final long MSEC_PER_TICK = 25L;

    // ---------------------------------
    // Related object to DebugAutoQueue
    // ---------------------------------
    /**
     * The queue record loaded for the current debug session.
     */
    public QueueDataRecord currentDataRecord = new QueueDataRecord();

    /**
     * Default constructor
     */
    public DebugAutoQueue() {
        // Outside the combat simulator the record stays empty, so ticks and queue text find no
        // commands.
        if (isCombatSimulator()) {
            readyDebugAutoQueueCommands();
        }
    }

    // ---------------------
    // General functions
    // ---------------------
    /**
     * Builds a set of default commands for DebugAutoQueue feature.
     * @return The queued commands which is default for the DebugAutoQueue feature.
     */
    private QueueDataRecord buildDefaultDebugAutoQueueCommands() {
        // The default test case returns a record with no commands, so an absent or unreadable file
        // means nothing runs.
        return new DefaultTestCase().buildDebugQueuedCommands();
    }

    /**
     * Does nothing unless the unit exists, its type matches unitType and a skill type is given, so
     * a command with an unmatched suffix is dropped silently.
     */
    private void forceQueueingUnitSkill(Unit targetUnit, UnitType unitType, SkillType skillType) {
        if (targetUnit == null || targetUnit.getData().getType() != unitType || skillType == null) {
            return;
        }

        CombatSkill combatSkill = targetUnit.getCombatSkill(skillType);
        if (combatSkill != null) {
            // Only active skills get their energy filled to 1000 before queueing; for other
            // skills, clearing the cooldown is enough.
            if (SkillStats.isActive(combatSkill.getSkillType())) {
                targetUnit.setEnergy(1000.0F);
            }
            combatSkill.clearCooldown();
            targetUnit.setQueuedSkill(skillType, true);
        }
    }

    // ---------------------
    // JSON
    // ---------------------
    /**
     * Gets the base path for json
     */
    public static String getJsonBasePath() {
        // Always ends in "/", so getJsonFullPath appends the filename straight after it.
        return System.getProperty("user.home") + File.separator + ".prefs" + File.separator + "combatsim/autoqueue/";
    }

    /**
     * Parses the given filename and optional path and returns it as full path to the json file
     * we save and load for the combat debugger auto queue feature
     * @param path Optional path to save the json file
     * @param filename Filename for the json file
     * @return  the full path to the json file
     */
    private static String getJsonFullPath(String path, String filename) {
        // A null or empty path falls back to the base path, and a missing trailing "/" is added,
        // so "dir" with "current" gives "dir/current".
        String jsonPath = path;
        if (jsonPath == null) {
            jsonPath = getJsonBasePath();
        }
        if (jsonPath.isEmpty()) {
            jsonPath = getJsonBasePath();
        }
        if (!jsonPath.endsWith("/")) {
            jsonPath = jsonPath + "/";
        }
        jsonPath = jsonPath + filename;
        return jsonPath;
    }

    /**
     * Generates a text value based on the given queueDataRecord
     * @param queueDataRecord    QueueDataRecord value
     * @return                  Pretty print Json string
     */
    public static String getJsonString(QueueDataRecord queueDataRecord) {
        // A null record gives an empty string, which saveJsonToFile would still write as an empty
        // file.
        if (queueDataRecord == null) {
            return "";
        }
        
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        return json.prettyPrint(queueDataRecord);
    }

    /**
     * Get a CombatSkill
     * @param targetUnit Target unit to retrieve the skill from
     * @return CombatSkill
     */
    private CombatSkill getUnitBasicAttackOrAnotherCombatSkill(Unit targetUnit) {
        // Returns the first skill whose type name ends in "0", or else the skill from
        // combatSkills.first(), or null when the unit has no skills.
        CombatSkill combatSkill = null;
        Array<CombatSkill> combatSkills = targetUnit.getCombatSkills();
        if (combatSkills != null) {
            if (!combatSkills.isEmpty()) {
                if (combatSkills.first() != null) {
                    CombatSkill anotherSkill = null;
                    CombatSkill basicAttack = combatSkills.first();
                    for (CombatSkill curSkill : combatSkills) {
                        // Stops at the first match, so only the order of getCombatSkills decides
                        // which "0" skill is used.
                        if (curSkill.getSkillType().name().endsWith("0")) {
                            anotherSkill = curSkill;
                            break;
                        }
                    }
                    combatSkill = (anotherSkill != null) ? anotherSkill : basicAttack;
                }
            }
        }
        return combatSkill;
    }

    /**
     * Checks is the current module is combat simulator environment
     * @return    true: under combat simulator, false: not under combat simulator.
     */
    public static boolean isCombatSimulator() {
        // Only developer builds in one of the two combat simulator tool modes count; every other
        // build returns false.
        if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            switch (BuildOptions.TOOL_MODE) {
                case COMBAT_SIMULATOR:
                case COMBAT_SIMULATOR_RANDOM:
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Loads json string from the given path with filename
     * @param path Path to json file
     * @param filename Filename for the json file
     * @return The parsed QueueDataRecord, or null if the file is missing or can't be parsed
     */
    public static QueueDataRecord loadJsonFromFile(String path, String filename) {
        // Read the target json file.
        FileHandle jsonFile = new FileHandle(getJsonFullPath(path, filename));
        QueueDataRecord queueDataRecord = null;

        // A missing file gives null, and the caller then falls back to the default commands.
        if (jsonFile.exists()) {
            queueDataRecord = loadJsonString(jsonFile.readString(null));
        }

        return queueDataRecord;
    }

    /**
     * Load the Json string to queueDataRecord
     *
     * @param jsonData Data as a json string
     * @return QueueDataRecord
     */
    public static QueueDataRecord loadJsonString(String jsonData) {
        QueueDataRecord queueDataRecord = null;
        try {
            Json json = new Json();
            // A parse failure is logged and gives null rather than throwing, so bad json acts like
            // a missing file.
            queueDataRecord = (QueueDataRecord)json.fromJson(QueueDataRecord.class, jsonData);

        } catch (Exception e) {
            System.out.println("Failed to parse the json data");
            e.printStackTrace();
        }
        return queueDataRecord;
    }

    /**
     * Processes the debug commands to be used for the auto queue feature.
     *
     * @param  raidInstance The instance where the game will be
     * @param  currentTick  The current tick of the raidInstance
     */
    private void processDebugAutoQueueCommands(RaidInstance raidInstance, int currentTick) {
        if (currentDataRecord == null || currentDataRecord.queuedCommands == null) {
            return;
        }

        // Each command fires at most once; queuedFlag is set after it runs and never cleared, so
        // replaying the same tick does not repeat it.
        for (QueueData.DebugAutoQueueCommand command : currentDataRecord.queuedCommands) {
            if (command.queuedFlag) {
                continue;
            }

            // Only an exact tick match fires, so a command whose tick the simulation skips never
            // runs.
            if (currentTick == command.targetTick) {
                QueueData.Side side = command.side;
                UnitType targetUnitType = command.unitType;
                SkillType skillType = command.skillType;
                int skillSuffixNumber = command.skillSuffixNumber;

                // Retrieve a unit
                Unit unit = null;
                Array<Unit> targetUnits = new Array<>();
                // Side NONE adds no units, so the unit stays null and every unit command is
                // skipped; only PAUSE and SET_SPEED still act.
                switch (side) {
                    case ATTACKER:
                        targetUnits.addAll(raidInstance.getAttackers());
                        break;
                    case DEFENDER:
                        targetUnits.addAll(raidInstance.getDefenders());
                        break;
                    // BOTH collects units in the same order as ATTACKER_THEN_DEFENDER, so the
                    // first attacker is tried first.
                    case BOTH:
                    case ATTACKER_THEN_DEFENDER:
                        targetUnits.addAll(raidInstance.getAttackers());
                        targetUnits.addAll(raidInstance.getDefenders());
                        break;
                    case DEFENDER_THEN_ATTACKER:
                        targetUnits.addAll(raidInstance.getDefenders());
                        targetUnits.addAll(raidInstance.getAttackers());
                        break;
                    default:
                }

                // ready filter, if required
                Predicate<Unit> filterEva = new Predicate<Unit>() {
                    @Override
                    public boolean evaluate(Unit candidate) {
                        if (candidate.getData().getType() == targetUnitType) {
                            return true;
                        }
                        return false;
                    }
                };
                if (!targetUnits.isEmpty()) {
                    // Picks the first unit of the wanted type in side order, or the first unit on
                    // the side when no type is given.
                    unit = (targetUnitType != null) ? targetUnits.select(filterEva).iterator().next() : targetUnits.iterator().next();
                }

                switch (command.commandType) {
                    case DEFAULT:
                    case QUEUE_SKILL:
                        if (unit != null) {
                            // skilltype based on the provided values by default
                            if (command.skillType == null) {
                                // With no skill type, the first skill whose name ends in the
                                // suffix digits is used; a suffix of 1 also matches a name ending
                                // in 11.
                                if (command.skillSuffixNumber != QueueData.UNDEFINED_SKILL_SUFFIX_NUMBER) {
                                    for (CombatSkill curSkill : unit.getCombatSkills()) {
                                        if (curSkill.getSkillType().name().endsWith(String.valueOf(command.skillSuffixNumber))) {
                                            skillType = curSkill.getSkillType();
                                            break;
                                        }
                                    }
                                }
                            }

                            // The unit's own type is passed, so the type check inside always
                            // passes here.
                            forceQueueingUnitSkill(unit, unit.getData().getType(), skillType);
                        }
                        break;
                    case SET_HP:
                        if (unit != null) {
                            unit.setHP(command.paramFloat);
                        }
                        break;
                    case SET_ENERGY:
                        if (unit != null) {
                            unit.setEnergy(command.paramFloat);
                        }
                        break;
                    case SET_HP_RATE:
                        if (unit != null) {
                            // A rate scales the current value: 0.5 on 800 HP leaves 400.
                            unit.setHP(unit.getHP() * command.paramFloat);
                        }
                        break;
                    case SET_ENERGY_RATE:
                        if (unit != null) {
                            unit.setEnergy(unit.getEnergy() * command.paramFloat);
                        }
                        break;
                    case DO_DIRECT_DAMAGE:
                        if (unit != null) {
                            // Get any basic attack from the unit, if it is null, get one from any unit on either side
                            Unit opponent = unit;
                            CombatSkill combatSkill = getUnitBasicAttackOrAnotherCombatSkill(unit);
                            if (combatSkill == null) {
                                // Gather the units of both sides
                                Array<Unit> oppositeUnits = new Array<>();
                                oppositeUnits.addAll(raidInstance.getAttackers()); // add the candidates from attackers
                                oppositeUnits.addAll(raidInstance.getDefenders()); // add the candidates from defenders
                                for (Unit curUnit : oppositeUnits) {
                                    CombatSkill curSkill = getUnitBasicAttackOrAnotherCombatSkill(curUnit);
                                    if (curSkill != null) {
                                        combatSkill = curSkill;
                                        opponent = curUnit;
                                        break;
                                    }
                                }
                            }

                            // paramFloat is dealt as true damage that cannot be dodged, through a
                            // copy of the provider's damage source that is freed afterwards.
                            if (combatSkill != null && opponent != null) {
                                SkillDamageProvider.CustomDamageFunction cdf = new DebugAutoQueueCustomDamageFunction(command.paramFloat);
                                SkillDamageProvider skillDamageProvider = SkillDamageProvider.makeSkill(combatSkill, SkillDamageProvider.DamageFunction.CUSTOM);
                                skillDamageProvider.setCustomDamageFunction(cdf);
                                skillDamageProvider.makeTrueDamage();
                                DamageSource providerDamageSource = skillDamageProvider.getDamageSource();
                                DamageSource source = DamageSource.obtain().copy(providerDamageSource);
                                source.setCanBeDodged(false);
                                CombatHelper.doDirectDamage(opponent, unit, source, combatSkill);
                                DamageSource.free(source);
                            }
                        }
                        break;
                    case ADD_STUN_BUFF:
                        if (unit != null) {
                            // A duration of -1 is passed for all three buffs, and REMOVE_ALL_BUFFS
                            // is the command that takes them off.
                            unit.addBuff(new SimpleStunBuff().initDuration(-1), unit);
                        }
                        break;
                    case ADD_INVINCIBLE_BUFF:
                        if (unit != null) {
                            unit.addBuff(new InvincibleBuff().initDuration(-1), unit);
                        }
                        break;
                    case ADD_UNTARGETABLE_BUFF:
                        if (unit != null) {
                            unit.addBuff(new UntargetableBuff().initDuration(-1), unit);
                        }
                        break;
                    case REMOVE_ALL_BUFFS:
                        if (unit != null) {
                            unit.removeBuffs(IBuff.class);
                        }
                        break;
                    case PAUSE:
                        // Setting play speed to 0 pauses the simulation.
                        SimulationScreen simulationScreen = (SimulationScreen)RPG.app.getScreenManager().getScreen();
                        if (simulationScreen != null) {
                            simulationScreen.setPlaySpeed(0);
                        }
                        break;
                    case SET_SPEED:
                        // A negative speed is ignored, so the command is still marked done with no
                        // effect.
                        if (!(command.paramFloat < 0)) {
                            simulationScreen = (SimulationScreen)RPG.app.getScreenManager().getScreen();
                            if (simulationScreen != null) {
                                simulationScreen.setPlaySpeed(command.paramFloat);
                            }
                        }
                        break;
                    default:
                }
                command.queuedFlag = true;
            }
        }
    }

    /**
     * Readies debugQueuedCommands object.
     */
    private void readyDebugAutoQueueCommands() {
        // Load the current json data for DebugAutoQueue skills
        QueueDataRecord queueDataRecord = loadJsonFromFile("", CURRENT_JSON_FILE_NAME);
        // The file named "current" under the base path wins; the default commands are only used
        // when it is missing or unreadable.
        if (queueDataRecord == null) {
            queueDataRecord = buildDefaultDebugAutoQueueCommands();
        }
        currentDataRecord = queueDataRecord;
    }

    /**
     * Save the give queueDataRecord to the json file
     *
     * @param path        Path to target dir
     * @param filename    Filename for the json file
     * @param drDataRecord QueueDataRecord object
     */
    public static void saveJsonToFile(String path, String filename, QueueDataRecord drDataRecord) {
        String jsonString = getJsonString(drDataRecord);
        FileHandle jsonFile = new FileHandle(getJsonFullPath(path, filename));
        // Skips the write when the handle reports isDirectory(), and fills no missing folder itself.
        if (!jsonFile.isDirectory()) {
            jsonFile.writeString(jsonString, false);
        }
    }

    // ----------------------------------
    // Public functions
    // ----------------------------------
    /**
     * Trigger the doTickAction event if we're under the Debug Auto Queue feature.
     *
     * @param raidInstance Target GameInstance
     * @param currentTick  The current tick
     */
    public void doTickActions(RaidInstance raidInstance, int currentTick) {
        if (isCombatSimulator()) {
            processDebugAutoQueueCommands(raidInstance, currentTick);
        }
    }

    /**
     * Gets the last custom Queue text
     * @return Last custom Queue text
     */
    public String getLastQueueText(int currentTick) {
        return getNextOrLastQueueText(currentTick, true);
    }

    /**
     * Gets the desired next/last custom Queue text
     * @return Next or last custom Queue text
     */
    public String getNextOrLastQueueText(int currentTick, boolean isLast) {
        QueueData.DebugAutoQueueCommand safeNextCmd = null;
        if (currentDataRecord != null && currentDataRecord.queuedCommands != null) {
            for (QueueData.DebugAutoQueueCommand command : currentDataRecord.queuedCommands) {
                // Commands with a negative tick, including the -1 default, never appear in the
                // text.
                if (command.targetTick >= 0) {
                    if (isLast) {
                        // Last --> Smaller --> Browsing for the MAX
                        if (command.targetTick < currentTick) {
                            if (safeNextCmd != null) {
                                // For the last command, the largest tick below currentTick wins,
                                // and among equal ticks the later command in the list is kept.
                                safeNextCmd = (command.targetTick >= safeNextCmd.targetTick) ? command : safeNextCmd;
                            }
                            else {
                                safeNextCmd = command;
                            }
                        }
                    }
                    else {
                        // Next --> Bigger --> Browsing for the MIN
                        if (command.targetTick >= currentTick) {
                            if (safeNextCmd != null) {
                                safeNextCmd = (command.targetTick < safeNextCmd.targetTick) ? command : safeNextCmd;
                            }
                            else {
                                safeNextCmd = command;
                            }
                        }
                    }
                }
            }

            String nextQueueText = "N/A";
            if (safeNextCmd != null) {
                boolean isShowUnitType = true;
                String commandType = "";
                switch (safeNextCmd.commandType) {
                    case DEFAULT:
                    case QUEUE_SKILL:
                        commandType = (safeNextCmd.skillType != null) ? safeNextCmd.skillType.name() : "skill(" + String.valueOf(safeNextCmd.skillSuffixNumber) + ")";
                        break;
                    case SET_HP:
                        commandType = "SET_HP: " + safeNextCmd.paramFloat;
                        break;
                    case SET_ENERGY:
                        commandType = "SET_ENERGY: " + safeNextCmd.paramFloat;
                        break;
                    case SET_HP_RATE:
                        commandType = "SET_HP_RATE: " + safeNextCmd.paramFloat;
                        break;
                    case SET_ENERGY_RATE:
                        commandType = "SET_ENERGY_RATE: " + safeNextCmd.paramFloat;
                        break;
                    case DO_DIRECT_DAMAGE:
                        commandType = "DO_DIRECT_DAMAGE: " + safeNextCmd.paramFloat;
                        break;
                    case ADD_STUN_BUFF:
                        commandType = "ADD_STUN_BUFF";
                        break;
                    case ADD_INVINCIBLE_BUFF:
                        commandType = "ADD_INVINCIBLE_BUFF";
                        break;
                    case ADD_UNTARGETABLE_BUFF:
                        commandType = "ADD_UNTARGETABLE_BUFF";
                        break;
                    case REMOVE_ALL_BUFFS:
                        commandType = "REMOVE_ALL_BUFFS";
                        break;
                    case PAUSE:
                    // PAUSE is shown as SET_SPEED with no unit, since neither command aims at a
                    // unit.
                    case SET_SPEED:
                        commandType = "SET_SPEED";
                        isShowUnitType = false;
                        break;
                }

                nextQueueText = "";
                nextQueueText = nextQueueText + "tick: " + safeNextCmd.targetTick;
                nextQueueText = nextQueueText + " - ";

                if (isShowUnitType) {
                    // Without a unit type the text names the side, such as "(first ATTACKER)".
                    String unitName = (safeNextCmd.unitType != null) ? safeNextCmd.unitType.name() : "(first " + safeNextCmd.side.toString() + ")";
                    nextQueueText = nextQueueText + unitName;
                    nextQueueText = nextQueueText + " - ";
                }
                nextQueueText = nextQueueText + commandType;
            }

            return nextQueueText;
        }
        // A missing record or list gives "", whereas a record with no matching command gives
        // "N/A".
        return "";
    }

    /**
     * Gets the next custom Queue text
     * @return Next custom Queue text
     */
    public String getNextQueueText(int currentTick) {
        return getNextOrLastQueueText(currentTick, false);
    }

    /**
     * A custom damage function.
     */
    class DebugAutoQueueCustomDamageFunction implements SkillDamageProvider.CustomDamageFunction {
        private float damageAmount = 0;
        public DebugAutoQueueCustomDamageFunction(float damageAmount)
        {
            this.damageAmount = damageAmount;
        }

        @Override
        public float getDamage()
        {
            return damageAmount;
        }
    }
}

package com.prirevik.rpg.replay.autoqueue;

import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * Dataset for DebugQueuedCommands.
 *
 */
public class QueueData {
    /**
     * Means no suffix is set, so queueing falls back to the given skill type alone.
     */
    public static final int UNDEFINED_SKILL_SUFFIX_NUMBER = -1;

    public interface DebugAutoQueueTestCase {
        QueueDataRecord getCommand();
    }
    public static final DebugAutoQueueTestCase TEST_CASE_DO_NOTHING = new DebugAutoQueueTestCase() {
        @Override
        public final QueueDataRecord getCommand() {
            QueueDataRecord drDataRecord = new QueueDataRecord();
            return drDataRecord;
        }
    };

    /**
     * DebugQueuedCommand's attacker / defender sides
     */
    public enum Side {
        ATTACKER, DEFENDER, BOTH, ATTACKER_THEN_DEFENDER, DEFENDER_THEN_ATTACKER, NONE
    }

    /**
     * DebugQueuedCommand's commandTypes
     */
    public enum CommandType {
        DEFAULT
        , QUEUE_SKILL, SET_HP, SET_ENERGY, SET_HP_RATE, SET_ENERGY_RATE, DO_DIRECT_DAMAGE, ADD_STUN_BUFF
        , ADD_INVINCIBLE_BUFF, ADD_UNTARGETABLE_BUFF, REMOVE_ALL_BUFFS, PAUSE, SET_SPEED
    }

    /**
     * Structure for DebugQueuedCommand
     */
    public static class DebugAutoQueueCommand {
        /**
         * The default of -1 never fires, because only ticks matching currentTick do, and it is
         * left out of the queue text.
         */
        public int targetTick = -1; // It means the target tick to process.
        /**
         * Set after the command runs, so it is skipped from then on.
         */
        public boolean queuedFlag = false;
        public CommandType commandType = CommandType.DEFAULT;
        /**
         * The default NONE picks no unit, so unit commands do nothing until a side is chosen.
         */
        public Side side = Side.NONE;
        public UnitType unitType;
        public SkillType skillType;
        public int skillSuffixNumber = UNDEFINED_SKILL_SUFFIX_NUMBER;
        /**
         * Holds the HP or energy value, the rate multiplier, the damage amount or the play speed,
         * depending on commandType.
         */
        public float paramFloat = 0; // The value to be passed into the process.
        public String paramStr = ""; // The value to be passed into the process.
    }

    /**
     * Append CommandDataSet
     * @param dstDrDataRecord   Target drDataRecord to move the command
     * @param srcDrDataRecord   Source drDataRecord to be read
     */
    public static void appendCommand(QueueDataRecord dstDrDataRecord, QueueDataRecord srcDrDataRecord) {
        // Copies command references, so both records then share and change the same command
        // objects, including queuedFlag.
        dstDrDataRecord.queuedCommands.addAll(srcDrDataRecord.queuedCommands);
    }

    /**
     * Wraps the creation of debugQueuedCommand and registers it to the given data record
     * @return new debugQueuedCommand object.
     */
    public static DebugAutoQueueCommand generateNewCommandAndRegisterToDataRecord(QueueDataRecord drDataRecord) {
        DebugAutoQueueCommand newCommand = new DebugAutoQueueCommand();
        // The new command is already in the record when returned, so its fields are set in place.
        drDataRecord.queuedCommands.add(newCommand);
        return newCommand;
    }

    /**
     * Readies an empty command registered to the given data record.
     *
     * @param drDataRecord   The data record to register the new command to
     * @return              The readied command
     */
    public static DebugAutoQueueCommand readyEmptyCommand(QueueDataRecord drDataRecord) {
        DebugAutoQueueCommand queueDataset = null;

        queueDataset = generateNewCommandAndRegisterToDataRecord(drDataRecord);
        return queueDataset;
    }
}

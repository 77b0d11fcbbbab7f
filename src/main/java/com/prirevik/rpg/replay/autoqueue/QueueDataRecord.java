package com.prirevik.rpg.replay.autoqueue;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * Data to save as json
 *
 */
public class QueueDataRecord {
    /**
     * Attacker units.
     */
    public Array<UnitType> attackersUnitTypes = new Array<>();

    /**
     * Defender units.
     */
    public Array<UnitType> defendersUnitTypes = new Array<>();

    /**
     * Commands to queue during battle
     */
    public Array<QueueData.DebugAutoQueueCommand> queuedCommands = new Array<>();
}

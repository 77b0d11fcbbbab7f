package com.prirevik.rpg.replay.autoqueue;

import java.util.HashMap;
import java.util.Map;

/**
 * A default test case for json
 *
 *
 */
public class DefaultTestCase {
    private static final Map<String, QueueData.DebugAutoQueueTestCase> testCases;
    static {
        testCases = new HashMap<>();
        // The "DEFAULT" case gives a fresh, empty record on each call, so callers may change it
        // freely.
        testCases.put("DEFAULT", new QueueData.DebugAutoQueueTestCase() {
            @Override
            public final QueueDataRecord getCommand() {
                QueueDataRecord drDataRecord = new QueueDataRecord();
                return drDataRecord;
            }
        });
    }
    /**
     * Builds a set of default commands used for DebugAutoQueue feature.
     * @return The queued commands which is default for the DebugAutoQueue feature.
     */
    public QueueDataRecord buildDebugQueuedCommands() {
        QueueDataRecord commandList = new QueueDataRecord();

        // Grab the default test case
        commandList = testCases.get("DEFAULT").getCommand();

        return commandList;
    }
}

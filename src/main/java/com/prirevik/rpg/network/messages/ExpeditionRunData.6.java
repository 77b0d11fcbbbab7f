package com.prirevik.rpg.network.messages;

import com.prirevik.messaging.core.NetworkMessage;
import com.prirevik.messaging.core.io.BufferWriter;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains data about an expedition run.
 */
public class ExpeditionRunData extends NetworkMessage {

    // Members
    public List<DefenderData> defenders = new ArrayList<DefenderData>(0);
    /**
     * This has no default and must be set before writeDataV1, because its size is read when
     * writing.
     */
    public List<NodeReward> nodeRewards;
    /**
     * These boxed values must be non-null when writing, since packing them unboxes them and a null
     * throws NullPointerException.
     */
    public Integer chestsOpened;
    public Integer totalGoldEarned;
    public Boolean deprecatedHardMode;
    public Integer difficulty;
    public Integer nodesDefeated = 0;

    // Every field is preceded by a 42 tag
    public void writeDataV1(BufferWriter writer) throws IOException {
        // The order of fields below is the wire layout, so reordering breaks any reader of this
        // version.
        com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
        com.prirevik.common.serialization.PackUtil.packInt(writer, defenders.size());
        for (DefenderData curr : defenders) {
            curr.writeDataV1(writer);
        }
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    // This slot always carries false, whatever the run held, so readers expecting a boolean here
    // stay aligned.
    com.prirevik.common.serialization.PackUtil.packBoolean(writer, Boolean.valueOf(false));
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    // An empty reward-drop list is always written here, so its count is always 0 and the loop
    // below never runs.
    com.prirevik.common.serialization.PackUtil.packInt(writer, new ArrayList<RewardDrop>(0).size());
    for (RewardDrop curr : new ArrayList<RewardDrop>(0)) {
        curr.writeDataV1(writer);
    }
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    com.prirevik.common.serialization.PackUtil.packInt(writer, nodesDefeated);
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    com.prirevik.common.serialization.PackUtil.packInt(writer, nodeRewards.size());
    for (NodeReward curr : nodeRewards) {
        curr.writeDataV1(writer);
    }
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    com.prirevik.common.serialization.PackUtil.packInt(writer, chestsOpened);
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    com.prirevik.common.serialization.PackUtil.packInt(writer, totalGoldEarned);
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    com.prirevik.common.serialization.PackUtil.packBoolean(writer, deprecatedHardMode);
    com.prirevik.common.serialization.PackUtil.packInt(writer, 42);
    com.prirevik.common.serialization.PackUtil.packInt(writer, difficulty);
    }

}

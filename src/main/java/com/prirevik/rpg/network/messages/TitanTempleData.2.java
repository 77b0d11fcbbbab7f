package com.prirevik.rpg.network.messages;

import com.prirevik.net.proto.io.MessageReader;
import com.prirevik.net.proto.NetworkMessage;
import com.prirevik.common.packing.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wire message holding a titan temple's state; fields read in a fixed order, and any field not
 * reached on read keeps its initializer (expireTime 0, possibleRewards empty, the rest null).
 */
public class TitanTempleData extends NetworkMessage {

    public Long expireTime = 0L;
    public List<ItemType> possibleRewards = new ArrayList<>(0);
    public Integer      guildTokenReward;
    public List<TitanTempleRoundData> titans;
    public Integer      level;
    public BasicUserInfo owner;
    public Integer attemptsRemaining;
    public Boolean attackInProgress;
    public Integer winStreak;

    // Every field after the first is preceded by a 42 marker; reading stops at the end of input or a missing marker.
    public void innerReadV1(MessageReader in, boolean firstField) throws IOException {
        if (!firstField) {
            if (in.available() == 0) return;
            if (PackUtil.unpackInt(in) != 42) return;
        }
        expireTime = PackUtil.unpackLong(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        int possibleRewards_size = PackUtil.unpackInt(in);
        // Capacity is clamped to the bytes still available, so a huge or negative size prefix
        // cannot force a large allocation before reading fails; a negative size adds no elements.
        possibleRewards             = new ArrayList<>(initialCapacity(possibleRewards_size, in));
        for (int i = 0; i < possibleRewards_size; i++) {
            int enumOrdinal_possibleRewards = PackUtil.unpackInt(in);
            ItemType enumValue_possibleRewards;
            // Ordinals outside the known ItemType range become DEFAULT instead of throwing, so an
            // enum value this side does not know still decodes.
            if (enumOrdinal_possibleRewards >= 0 && enumOrdinal_possibleRewards < ItemType.valuesCached().length) {
                enumValue_possibleRewards = ItemType.valuesCached()[enumOrdinal_possibleRewards];
            } else {
                enumValue_possibleRewards = ItemType.DEFAULT;
            }
            possibleRewards.add(enumValue_possibleRewards);
        }
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        guildTokenReward = PackUtil.unpackInt(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        int titans_size = PackUtil.unpackInt(in);
        titans           = new ArrayList<>(initialCapacity(titans_size, in));
        for (int i = 0; i < titans_size; i++) {
            TitanTempleRoundData titans_i = new TitanTempleRoundData();
            // Nested records are read with firstField false, so each expects its own 42 marker
            // before its first field.
            titans_i.innerReadV1(in, false);
            titans.add(titans_i);
        }
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        level = PackUtil.unpackInt(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        // owner is replaced only once its marker is seen; if input ends before, it stays null.
        owner = new BasicUserInfo();
        owner.innerReadV1(in, false);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        attemptsRemaining = PackUtil.unpackInt(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        attackInProgress = PackUtil.unpackBoolean(in);
        if (in.available() == 0) return;
        if (PackUtil.unpackInt(in) != 42) return;
        winStreak = PackUtil.unpackInt(in);
    }

    private static int initialCapacity(int size, MessageReader in) throws IOException {
        // Widened to long before min, so the result always lies between 0 and size; e.g. size 1000
        // with 12 bytes left gives 12, size -5 gives 0.
        return (int) Math.max(0L, Math.min((long) size, in.available()));
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("TitanTempleData [");
        
        buffer.append("expireTime=").append(this.expireTime);
        buffer.append(", possibleRewards=").append(this.possibleRewards);
        buffer.append(", guildTokenReward=").append(this.guildTokenReward);
        buffer.append(", titans=").append(this.titans);
        buffer.append(", level=").append(this.level);
        buffer.append(", owner=").append(this.owner);
        buffer.append(", attemptsRemaining=").append(this.attemptsRemaining);
        buffer.append(", attackInProgress=").append(this.attackInProgress);
        buffer.append(", winStreak=").append(this.winStreak);
        buffer.append("]");
        return buffer.toString();
    }

}

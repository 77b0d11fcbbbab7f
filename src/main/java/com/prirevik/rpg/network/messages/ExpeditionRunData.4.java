package com.prirevik.rpg.network.messages;

import com.prirevik.serial.message.Message;
import com.prirevik.serial.message.io.MessageInputStream;
import com.prirevik.common.packing.Packer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExpeditionRunData extends Message {
    /**
     * defenders and nodesDefeated keep these defaults when input ends before their markers. The
     * other fields stay null in that case, so callers must handle null.
     */
    public List<DefenderData> defenders = new ArrayList(0);
    public Integer nodesDefeated = Integer.valueOf(0);
    public List<NodeReward> nodeRewards;
    public Integer chestsOpened;
    public Integer totalGoldEarned;
    public Boolean deprecatedHardMode;
    public Integer difficulty;

    // Each field is preceded by a 42 marker; reading stops at the first missing marker or end of input.
    public void innerReadV1(MessageInputStream in, boolean force) throws IOException {
        // force skips only this outer availability and marker check. Nested records are always
        // read with false, so each one checks its own marker.
        if(force || in.available() != 0) {
            if(force || Packer.unpackInt(in) == 42) {
                int count = Packer.unpackInt(in);
                // The list is replaced rather than appended to, so re-reading into the same
                // instance doesn't duplicate defenders.
                this.defenders = new ArrayList(initialCapacity(in, count));

                int index;
                // index and count are reused across all three list loops. Each loop resets index
                // before it starts.
                for(index = 0; index < count; ++index) {
                    DefenderData defender = new DefenderData();
                    defender.innerReadV1(in, false);
                    this.defenders.add(defender);
                }

                if(in.available() != 0) {
                    if(Packer.unpackInt(in) == 42) {
                        // This boolean is read and not kept; it must still be consumed so the
                        // stream stays aligned on the next marker.
                        Packer.unpackBoolean(in);
                        if(in.available() != 0 && Packer.unpackInt(in) == 42) {
                            count = Packer.unpackInt(in);
                            // Each drop must be read in full to advance the stream past it, even
                            // though the list is not assigned to a field.
                            List drops = new ArrayList(initialCapacity(in, count));

                            for(index = 0; index < count; ++index) {
                                RewardDrop drop = new RewardDrop();
                                drop.innerReadV1(in, false);
                                drops.add(drop);
                            }

                            if(in.available() != 0) {
                                if(Packer.unpackInt(in) == 42) {
                                    // nodesDefeated is overwritten only once its marker is seen;
                                    // otherwise the 0 default remains.
                                    this.nodesDefeated = Integer.valueOf(Packer.unpackInt(in));
                                    if(in.available() != 0 && Packer.unpackInt(in) == 42) {
                                        count = Packer.unpackInt(in);
                                        // nodeRewards stays null, not empty, when this section is
                                        // absent.
                                        this.nodeRewards = new ArrayList(initialCapacity(in, count));

                                        for(index = 0; index < count; ++index) {
                                            NodeReward reward = new NodeReward();
                                            reward.innerReadV1(in, false);
                                            this.nodeRewards.add(reward);
                                        }

                                        if(in.available() != 0) {
                                            if(Packer.unpackInt(in) == 42) {
                                                this.chestsOpened = Integer.valueOf(Packer.unpackInt(in));
                                                if(in.available() != 0) {
                                                    if(Packer.unpackInt(in) == 42) {
                                                        this.totalGoldEarned = Integer.valueOf(Packer.unpackInt(in));
                                                        if(in.available() != 0) {
                                                            if(Packer.unpackInt(in) == 42) {
                                                                this.deprecatedHardMode = Boolean.valueOf(Packer.unpackBoolean(in));
                                                                if(in.available() != 0) {
                                                                    if(Packer.unpackInt(in) == 42) {
                                                                        this.difficulty = Integer.valueOf(Packer.unpackInt(in));
                                                                        // difficulty is the last field in this version. Any
                                                                        // bytes after it are left unread in the stream.
                                                                        return;
                                                                    }

                                                                }
                                                            }

                                                        }
                                                    }

                                                }
                                            }

                                        }
                                    }

                                }
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Caps the pre-sized capacity at the bytes still available, so a huge count can't force a
     * large allocation. For example, count 1,000,000 with 20 bytes left gives 20. A negative count
     * gives 0, and its loop then runs zero times.
     */
    private static int initialCapacity(MessageInputStream in, int count) throws IOException {
        return Math.max(0, Math.min(count, in.available()));
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("ExpeditionRunData [");
        s.append("defenders=" + this.defenders);
        s.append(", nodesDefeated=" + this.nodesDefeated);
        s.append(", nodeRewards=" + this.nodeRewards);
        s.append(", chestsOpened=" + this.chestsOpened);
        s.append(", totalGoldEarned=" + this.totalGoldEarned);
        s.append(", deprecatedHardMode=" + this.deprecatedHardMode);
        s.append(", difficulty=" + this.difficulty);
        s.append("]");
        return s.toString();
    }
}

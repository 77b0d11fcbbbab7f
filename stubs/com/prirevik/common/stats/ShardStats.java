// Stand-in for the maker's library (com.prirevik.common): stats that differ by game shard (server).
// Each shard's value is built from the server's copy of this table's file.
package com.prirevik.common.stats;

import java.util.HashMap;
import java.util.Map;

public abstract class ShardStats<T> {
    private final String fileName;
    private final Map<Integer, T> byShard = new HashMap<>();

    protected ShardStats(String fileName) {
        this.fileName = fileName;
    }

    /** Builds the shard's stats from the file's text. */
    protected abstract T createStats(int shardId, String text);

    /** The shard's stats, or null before the server sent them. */
    public T getStats(int shardId) {
        return byShard.get(shardId);
    }

    public void updateStats(int shardId, Map<String, String> statsMap) {
        if (statsMap != null && statsMap.containsKey(fileName)) {
            byShard.put(shardId, createStats(shardId, statsMap.get(fileName)));
        }
    }
}

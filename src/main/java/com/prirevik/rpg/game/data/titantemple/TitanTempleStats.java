package com.prirevik.rpg.game.data.titantemple;

import com.prirevik.common.stats.GeneralStats;

import java.util.Collection;
import java.util.Collections;

/**
 * The titan temple's stats tables. The temple's numbers all come with the server's temple
 * messages, so the client reads no table of its own for it.
 */
public final class TitanTempleStats {

    private TitanTempleStats() {
    }

    public static Collection<GeneralStats<?, ?>> getStatClasses() {
        // Collections.emptyList is immutable; callers that add to the result get
        // UnsupportedOperationException.
        return Collections.emptyList();
    }
}

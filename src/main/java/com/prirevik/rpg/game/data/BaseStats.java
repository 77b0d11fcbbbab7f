package com.prirevik.rpg.game.data;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.stats.GeneralStats;

/**
 * A subclass of GeneralStats that always has a Level key and doesn't ristrict
 * the parsed level to exist in the max Enum,
 */
public abstract class BaseStats<Col extends Enum<Col>> extends GeneralStats<Level, Col> {

    public int         maxLevel;
    
    /**
     * Takes the max level from the Level named by the given string.
     */
    public BaseStats(String file, Class<Col> cls) {
        // An unrecognized name falls back to Level.ONE, so the max level becomes that constant's
        // value rather than failing.
        this(PackUtil.tryValueOf(Level.class, file, Level.ONE).getVal(), cls);
    }
    
    /**
     * @param maxLevel this should be max Level. 
     */
    public BaseStats(int maxLevel, Class<Col> cls) {
        this(cls);
        this.maxLevel = maxLevel;
    }
    
    private BaseStats(Class<Col> cls) {
        super(new EnumConverter<Level>(Level.class), new EnumConverter<Col>(cls));
    }

    @Override
    protected void onMissingRow(String fileTitle, Level key) {
        // Rows above maxLevel or at level zero are allowed to be absent; only gaps inside
        // 1..maxLevel reach the parent's missing-row handling.
        if (key.getVal() > maxLevel || key.getVal() == 0) { return; }
        super.onMissingRow(fileTitle, key);
    }

    /**
     * Called to save the stat represented by the given column and string templates at the specified level.
     */
    protected abstract void saveStat(int level, Col col, String stringTemplate);

    @Override
    protected void saveStat(Level key, Col stat, String template) {
        saveStat(key.getVal(), stat, template);
    }

}

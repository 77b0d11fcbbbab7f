/*
 * Drop table stats base that changes only the validation decision; both constructors pass straight
 * through to DropTableStats.
 */
package com.prirevik.rpg.game.data;

import com.prirevik.common.droptable.DTTableType;
import com.prirevik.common.droptable.DropTableContext;
import com.prirevik.common.stats.DropTableStats;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;

public abstract class RPGDropTableStats<C extends DropTableContext> extends DropTableStats<C> {

    /**
     * Validation is skipped only when the parent declines it and the build type is RELEASE. In
     * every other build it is forced on, so a non-release build validates even if the parent
     * returns false.
     */
    @Override
    protected boolean shouldValidate() {
        if (!super.shouldValidate()) {
            if (BuildOptions.BUILD_TYPE == BuildType.RELEASE) {
                return false;
            }
        }
        
        return true;
    }
    
    public RPGDropTableStats(String pathName, DTTableType<C> tableType) {
        super(pathName, tableType);
    }

    public RPGDropTableStats(String langTag, String pathName, DTTableType<C> tableType) {
        super(langTag, pathName, tableType);
    }
}

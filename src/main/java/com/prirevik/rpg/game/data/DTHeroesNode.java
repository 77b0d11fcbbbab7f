package com.prirevik.rpg.game.data;

import com.prirevik.common.droptable.DTEntry;
import com.prirevik.common.droptable.DTNode;
import com.prirevik.common.droptable.DTSummary;
import com.prirevik.common.droptable.DTContext;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * Drop-table node whose summary lists the heroes returned by UnitStats.getHeroes().
 */
public abstract class DTHeroesNode<C extends DTEntry> implements DTNode<C>{
    
    public void getSummrayOfAll(DTContext context, DTSummary summary) {
        for (UnitType unit : UnitStats.getHeroes()) {
            summary.addValue(unit.name());
        }        
    }
}

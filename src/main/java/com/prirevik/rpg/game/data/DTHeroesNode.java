/*
 * Base for drop table nodes over hero units: its summary lists the name of each unit type returned
 * by UnitStats.getHeroes(), whatever the context, and subclasses supply the rest.
 */
package com.prirevik.rpg.game.data;

import com.prirevik.common.droptable.DropTableContext;
import com.prirevik.common.droptable.DTNode;
import com.prirevik.common.droptable.DTSummary;
import com.prirevik.common.droptable.DropContext;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.network.messages.UnitType;

public abstract class DTHeroesNode<C extends DropTableContext> implements DTNode<C>{
    
    public void getSummrayOfAll(DropContext context, DTSummary summary) {
        for (UnitType unit : UnitStats.getHeroes()) {
            summary.addValue(unit.name());
        }        
    }
}

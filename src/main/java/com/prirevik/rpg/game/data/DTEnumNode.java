/*
 * Base for drop table nodes whose values are the constants of one enum. It turns enum values into
 * DropItem lists whose ids are the constant names, and it reports every constant of the enum to a
 * summary; subclasses supply the rest of the DTNode behaviour.
 */
package com.prirevik.rpg.game.data;

import com.prirevik.common.droptable.DropTableContext;
import com.prirevik.common.droptable.DTNode;
import com.prirevik.common.droptable.DTSummary;
import com.prirevik.common.droptable.DropContext;
import com.prirevik.common.droptable.DropItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class DTEnumNode<C extends DropTableContext, E extends Enum<E>> implements DTNode<C>{

    private final Class<E> enumClass;
    
    public DTEnumNode(Class<E> enumClass) {
        this.enumClass = enumClass;
    }
    
    /**
     * Ids follow the collection's iteration order, and an empty collection gives an empty list.
     */
    public static <E extends Enum<E>> List<DropItem> toDropItems(Collection<E> items){
        List<DropItem> dropItems = new ArrayList<DropItem>(items.size());
        for(E item: items){
            DropItem dropItem = new DropItem();
            dropItem.setId(item.name());
            dropItems.add(dropItem);
        }
    
        return dropItems;
	}

    public static <E extends Enum<E>> List<DropItem> toDropItems(E item){
        List<DropItem> dropItems = new ArrayList<DropItem>(1);
        DropItem dropItem = new DropItem();
        dropItem.setId(item.name());
        dropItems.add(dropItem);
    
    
        return dropItems;
	}

    /**
     * Adds each constant of the stored enum class by name, in declaration order, without reading
     * the context.
     */
    public void getSummrayOfAll(DropContext context, DTSummary summary) {
        for (E e : this.enumClass.getEnumConstants()) {
            summary.addValue(e.name());
        }        
    }
}

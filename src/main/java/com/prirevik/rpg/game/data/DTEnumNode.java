package com.prirevik.rpg.game.data;

import com.prirevik.common.droptable.DTEntry;
import com.prirevik.common.droptable.DTNode;
import com.prirevik.common.droptable.DTSummary;
import com.prirevik.common.droptable.DTContext;
import com.prirevik.common.droptable.DTDropItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Drop-table node whose possible values are the constants of one enum.
 */
public abstract class DTEnumNode<C extends DTEntry, E extends Enum<E>> implements DTNode<C>{

    private final Class<E> enumClass;
    
    public DTEnumNode(Class<E> enumClass) {
        this.enumClass = enumClass;
    }
    
    /**
     * Builds one drop item per element, named by the constant's name(); an empty collection yields
     * an empty list.
     */
    public static <E extends Enum<E>> List<DTDropItem> toDropItems(Collection<E> items){
        List<DTDropItem> dropItems = new ArrayList<DTDropItem>(items.size());
        for(E item: items){
            DTDropItem dropItem = new DTDropItem();
            dropItem.setName(item.name());
            dropItems.add(dropItem);
        }
    
        return dropItems;
	}

    /**
     * Single-item form; returns a one-element list.
     */
    public static <E extends Enum<E>> List<DTDropItem> toDropItems(E item){
        List<DTDropItem> dropItems = new ArrayList<DTDropItem>(1);
        DTDropItem dropItem = new DTDropItem();
        dropItem.setName(item.name());
        dropItems.add(dropItem);
    
    
        return dropItems;
	}

    /**
     * Adds every constant of the enum class to the summary, in declaration order.
     */
    public void getSummrayOfAll(DTContext context, DTSummary summary) {
        for (E e : this.enumClass.getEnumConstants()) {
            summary.addValue(e.name());
        }        
    }
}

/*
 * Listens on scene2d actors and reacts only to ChestOpenEvent. handle unpacks the event's chest
 * type, quantity, currency and cost and passes them to the abstract onChestOpened, ignoring every
 * other event type. It always returns false, so the event is never marked as handled.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.ResourceType;

public abstract class ChestOpenListener implements EventListener
{

    /**
     * Holds what was bought, how many, in which currency and at what cost, and offers no way to
     * change it after construction.
     */
    public static class ChestOpenEvent extends Event
    {

        private int cost;
        private ResourceType currency;
        private int numChests;
        private ChestType type;

        public ChestOpenEvent(ChestType type, int numChests, ResourceType currency, int cost)
        {
            this.type = type;
            this.numChests = numChests;
            this.currency = currency;
            this.cost = cost;
        }

        public int getChestQuantity()
        {
            return numChests;
        }

        public ChestType getChestType()
        {
            return type;
        }

        public int getCost()
        {
            return cost;
        }

        public ResourceType getCurrency()
        {
            return currency;
        }
    }


    /**
     * Subclasses supply the reaction here; its parameters match the event getters in the order
     * that handle passes them.
     */
    public abstract void onChestOpened(ChestType chestType, int quantity, ResourceType currency, int cost);

     public boolean handle(Event event)
     {
         if (event instanceof ChestOpenEvent)
         {
             ChestOpenEvent chestOpenEvent = (ChestOpenEvent) event;
             onChestOpened(chestOpenEvent.getChestType(), chestOpenEvent.getChestQuantity(), chestOpenEvent.getCurrency(),
                     chestOpenEvent.getCost());
         }
         // Returns false even after dispatching, so the event is left unmarked as handled.
         return false;
     }
}

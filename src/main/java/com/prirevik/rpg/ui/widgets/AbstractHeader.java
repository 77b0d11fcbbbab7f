package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.rpg.network.messages.ResourceType;

/**
 * The header along the top of a menu screen: the player's resources, the menu and the back
 * button, with a content area a screen can fill with its own title.
 */
public abstract class AbstractHeader extends Stack {
    /**
     * Null until a subclass builds the menu, so isMenuOpen is false until then.
     */
    protected DropDownMenuV2 menu;

    /** True while the drop-down menu is open. */
    public boolean isMenuOpen() {
        return menu != null && menu.isOpen();
    }

    /** The area under the header's controls that shows the resources unless a screen replaces them. */
    public abstract Container<WidgetGroup> getContentArea();

    /** Refreshes the shown resources as the screen appears. */
    public abstract void show();

    public abstract void closeMenu(boolean animate);

    public abstract void setMenuVisible(boolean visible);

    /** Shows or hides the parts the tutorial's present step hides. */
    public abstract void updateForTutorial();

    /** Shows a resource bar of another resource (an event's currency) beside the usual ones. */
    public abstract void addOtherResourceBar(ResourceType type);

    /** The amount of the resource changed: the header shows the new amount. */
    public abstract void resourceEvent(ResourceType resourceType);

    public abstract void updateResource(ResourceType resourceType);
}

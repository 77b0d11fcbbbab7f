package com.prirevik.rpg.ui.widgets;

/**
 * The drop-down menu of the screens' headers (heroes, items, mail, medals, quests). The tutorial
 * finds it by the actor name "DropDownMenu" to ask whether it is open.
 *
 * @param <T> the menu's actor type
 */
public interface IDropDownMenu<T> {

    /** The entries of the menu. */
    enum MenuIconType {
        HEROES,
        ITEMS,
        MAILBOX,
        MEDALS,
        QUESTS;

        private static final MenuIconType[] VALUES = values();

        public static MenuIconType[] valuesCached() {
            return VALUES;
        }
    }

    /** Told which entry of the menu was tapped. */
    interface MenuIconListener {
        void iconClicked(MenuIconType menuIconType);
    }

    boolean isOpen();

    void open();

    void close();
}

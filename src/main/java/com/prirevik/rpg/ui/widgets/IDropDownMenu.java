package com.prirevik.rpg.ui.widgets;

import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;

/**
 * The drop-down menu of the screens' headers (heroes, items, mail, medals, quests). The tutorial
 * finds it by the actor name "DropDownMenu" to ask whether it is open.
 *
 * @param <T> the menu's actor type
 */
public interface IDropDownMenu<T> {

    /** The entries of the menu, each with its caption and the name of its icon's drawable. */
    enum MenuIconType {
        HEROES(Strings.HEROES, "base/menu/heroes"),
        ITEMS(Strings.ITEMS, "base/menu/items"),
        MAILBOX(Strings.MAILBOX, "base/menu/mailbox"),
        MEDALS(Strings.QUEST_ACHIEVEMENTS, "base/menu/medals"),
        QUESTS(Strings.DAILY_QUESTS, "base/menu/quests");

        /**
         * values() makes a new array on every call, so one copy is kept and shared. Callers must
         * not change it.
         */
        private static final MenuIconType[] VALUES = values();

        public final GenericString name;
        public final String assetKey;

        MenuIconType(GenericString name, String assetKey) {
            this.name = name;
            this.assetKey = assetKey;
        }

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

/*
 * Keeps named filters, the current filter name, the item list and the selection, and rebuilds the
 * icon grid from them. addFilter only redraws the tabs. setFilter and setItemList also rebuild the
 * grid through dataInvalidated, which keeps the icons array in step with the grid and reapplies
 * the selection tint. The selection is kept across rebuilds, so it survives filter changes, even
 * for items the new filter hides.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.prirevik.common.Filter;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.util.UIHelper;

/**
 * The player's items as a grid of icons with their counts, under a row of filter tabs (all, misc,
 * stones, ...); only the items the chosen filter passes are shown. A tap selects an item (the
 * selected ones are highlighted) and tells the listener.
 */
public class ItemListStack extends Table {
    /**
     * Icons per grid row. A new row starts after every fifth icon.
     */
    private static final int COLUMNS = 5;

    private final RPGSkin skin;
    private final boolean multiSelect;
    /**
     * Ordered so tabs appear in the order filters were added. Putting a name again replaces its
     * filter but keeps its tab position.
     */
    private final OrderedMap<String, Filter<ItemType>> filters = new OrderedMap<>();
    private final Table tabs = new Table();
    private final Table grid = new Table();
    /**
     * Mirrors the grid's icons. updateItemCounts and updateSelection walk this array, not the
     * grid's children.
     */
    private final Array<ItemIcon> icons = new Array<>();
    /**
     * Membership is checked by identity, since contains is called with true.
     */
    private final Array<ItemType> selected = new Array<>();
    /**
     * Null until setItemList is called. Until then, dataInvalidated leaves the grid empty.
     */
    private Iterable<ItemType> items;
    /**
     * Name of the active tab. It may name no filter, in which case every item is shown.
     */
    private String filter;
    private ItemSelectionListener itemListener;

    /** With multiSelect, taps add to the selection instead of replacing it. */
    public ItemListStack(RPGSkin skin, boolean multiSelect) {
        this.skin = skin;
        this.multiSelect = multiSelect;
        // Keeps a short grid pinned to the top-left of the scroll area instead of centred.
        grid.top().left();
        ScrollPane scroll = new ScrollPane(grid);
        // Horizontal scrolling off and vertical on, so the five-column grid scrolls only up and
        // down.
        scroll.setScrollingDisabled(true, false);
        add(tabs).expandX().fillX();
        row();
        add(scroll).expand().fill();
    }

    public void addFilter(CharSequence name, Filter<ItemType> itemFilter) {
        filters.put(name.toString(), itemFilter);
        // Only the first filter added becomes current automatically. Later additions leave the
        // choice alone, and the grid is not rebuilt here.
        if (filter == null) {
            filter = name.toString();
        }
        updateTabs();
    }

    public void setFilter(CharSequence name) {
        // Any name is accepted. A name with no filter shows every item.
        filter = name.toString();
        updateTabs();
        dataInvalidated();
    }

    public void setItemListener(ItemSelectionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setItemList(Iterable<ItemType> items) {
        this.items = items;
        dataInvalidated();
    }

    /** Lays the grid out again from the item list and the filter. */
    public void dataInvalidated() {
        // All icons are discarded each time, so new ones are made with fresh counts and fresh
        // listeners.
        grid.clearChildren();
        icons.clear();
        if (items == null) {
            return;
        }
        Filter<ItemType> itemFilter = filter == null ? null : filters.get(filter);
        float size = UIHelper.dp(56);
        for (final ItemType type : items) {
            if (itemFilter != null && !itemFilter.matches(type)) {
                continue;
            }
            final ItemIcon icon = new ItemIcon(skin, type, RPG.app.getYourUser().getItemAmount(type));
            icon.setPressAnimEnabled(true);
            icon.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    select(type);
                }
            });
            icons.add(icon);
            grid.add(icon).size(size).pad(UIHelper.dp(3));
            // Checked after adding the icon. With 12 visible items, rows break after the 5th and
            // 10th, and the last row holds 2.
            if (icons.size % COLUMNS == 0) {
                grid.row();
            }
        }
        // The selection outlives the rebuild, so its tint must be applied to the new icons.
        updateSelection();
    }

    /** Shows the player's present count of each item. */
    public void updateItemCounts() {
        for (ItemIcon icon : icons) {
            // Only counts change; the filter is not run again. An item whose count drops to zero
            // stays in the grid.
            icon.setItemCount(RPG.app.getYourUser().getItemAmount(icon.getType()));
        }
    }

    private void select(ItemType type) {
        if (!multiSelect) {
            // Single-select mode drops the earlier choice first. In multi-select mode, tapping a
            // chosen item leaves it chosen, since nothing removes entries.
            selected.clear();
        }
        if (!selected.contains(type, true)) {
            selected.add(type);
        }
        updateSelection();
        if (itemListener != null) {
            // The listener hears every tap, even one that left the selection unchanged.
            itemListener.itemSelected(type);
        }
    }

    private void updateSelection() {
        for (ItemIcon icon : icons) {
            // With nothing selected, every icon is white. Otherwise only selected icons are white
            // and the rest light gray, so if the filter hides every selected item, every visible
            // icon is gray.
            icon.setColor(selected.contains(icon.getType(), true) || selected.size == 0 ? Color.WHITE : Color.LIGHT_GRAY);
        }
    }

    private void updateTabs() {
        tabs.clearChildren();
        for (final String name : filters.keys()) {
            DFTextButton tab = Styles.createTextButton(skin, name, Style.Fonts.Klepto_Shadow, 12,
                    name.equals(filter) ? ButtonColor.ORANGE : ButtonColor.BLUE);
            tab.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // Goes through setFilter, which rebuilds the tabs to move the orange highlight
                    // and also rebuilds the grid.
                    setFilter(name);
                }
            });
            tabs.add(tab).expandX().fillX().pad(UIHelper.dp(2));
        }
    }
}

// Stand-in for the maker's library (com.prirevik.common): a table of items laid out a fixed number
// per row, under an optional header, filtered and sorted, with cells an adapter makes and fills.
package com.prirevik.common.layout.grid;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WidgetGrid<T> extends Table {
    private final WidgetGridAdapter<T> adapter;
    private final int columns;
    private final Table grid = new Table();
    private final Array<WidgetGroup> widgets = new Array<>();
    private final List<T> items = new ArrayList<>();
    private Actor header;
    private Filter<T> filter;
    private Comparator<? super T> comparator;
    private float itemSize = -1;

    public WidgetGrid(WidgetGridAdapter<T> adapter, int columns) {
        this.adapter = adapter;
        this.columns = Math.max(1, columns);
        rebuild();
    }

    /** The table that holds the cells; its defaults apply to every cell. */
    public Table getTable() {
        return grid;
    }

    public void setHeader(Actor header) {
        this.header = header;
        rebuild();
    }

    /** Width and height of each cell. */
    public void setItemSize(float itemSize) {
        this.itemSize = itemSize;
        refresh();
    }

    public void setFilter(Filter<T> filter) {
        this.filter = filter;
        refresh();
    }

    public void setComparator(Comparator<? super T> comparator) {
        this.comparator = comparator;
        refresh();
    }

    public void setItems(T[] items) {
        setItems(Arrays.asList(items));
    }

    public void setItems(Iterable<? extends T> items) {
        this.items.clear();
        for (T item : items) {
            this.items.add(item);
        }
        refresh();
    }

    /** Lays the cells out again from the items, the filter and the order. */
    public void refresh() {
        List<T> shown = new ArrayList<>();
        for (T item : items) {
            if (filter == null || filter.matches(item)) {
                shown.add(item);
            }
        }
        if (comparator != null) {
            Collections.sort(shown, comparator);
        }
        grid.clearChildren();
        for (int i = 0; i < shown.size(); i++) {
            if (i == widgets.size) {
                widgets.add(adapter.newWidget());
            }
            WidgetGroup widget = widgets.get(i);
            adapter.updateWidget(i / columns, i % columns, widget, shown.get(i));
            Cell<WidgetGroup> cell = grid.add(widget);
            if (itemSize >= 0) {
                cell.size(itemSize);
            }
            if (i % columns == columns - 1) {
                grid.row();
            }
        }
        invalidateHierarchy();
    }

    private void rebuild() {
        clearChildren();
        if (header != null) {
            add(header).expandX().fillX();
            row();
        }
        add(grid).expand().fill();
    }
}

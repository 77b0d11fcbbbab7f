// Stand-in for the maker's library (com.prirevik.common): a vertical scrolling list of rows that a
// ListAdapter makes and fills, showing a loading widget while the adapter has no rows.
package com.prirevik.common.list.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;

public class ListView extends ScrollPane {
    private final ListAdapter adapter;
    private final Table rows;
    /** Rows made so far, by view type, reused when the list is refreshed. */
    private final Array<Array<WidgetGroup>> pool = new Array<>();
    private final Array<WidgetGroup> shown = new Array<>();
    private Actor loadingWidget;

    public ListView(ListAdapter adapter) {
        super(new Table());
        this.adapter = adapter;
        this.rows = (Table) getActor();
        this.rows.top();
        setScrollingDisabled(true, false);
        refreshItems();
    }

    /** Shown in place of the rows while the adapter's count is 0. */
    public void setLoadingWidget(Actor loadingWidget) {
        this.loadingWidget = loadingWidget;
        refreshItems();
    }

    /** Rebuilds the rows from the adapter. */
    public void refreshItems() {
        rows.clearChildren();
        shown.clear();
        int count = adapter.getCount();
        if (count == 0) {
            if (loadingWidget != null) {
                rows.add(loadingWidget).expand().fill();
            }
            return;
        }
        int[] used = new int[Math.max(1, adapter.getViewTypeCount())];
        for (int position = 0; position < count; position++) {
            int type = Math.max(0, Math.min(used.length - 1, adapter.getItemViewType(position)));
            while (pool.size <= type) {
                pool.add(new Array<WidgetGroup>());
            }
            Array<WidgetGroup> ofType = pool.get(type);
            WidgetGroup reuse = used[type] < ofType.size ? ofType.get(used[type]) : null;
            WidgetGroup widget = adapter.getWidget(position, reuse);
            if (reuse == null) {
                ofType.add(widget);
            } else if (widget != reuse) {
                ofType.set(used[type], widget);
            }
            used[type]++;
            adapter.layoutWidget(position, widget);
            rows.add(widget).expandX().fillX().padTop(position > 0 ? adapter.getDividerSpacing(position) : 0);
            rows.row();
            shown.add(widget);
        }
        invalidateHierarchy();
    }

    /** Scrolls so that the row at {@code position} is in view. */
    public void scrollToItem(int position) {
        if (position < 0 || position >= shown.size) {
            return;
        }
        layout();
        rows.validate();
        WidgetGroup row = shown.get(position);
        scrollTo(row.getX(), row.getY(), row.getWidth(), row.getHeight(), false, true);
    }
}

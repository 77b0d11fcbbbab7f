// Stand-in for the maker's library (com.prirevik.common): what a ListView shows, row by row, in
// the manner of an Android list adapter.
package com.prirevik.common.list.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public interface ListAdapter {
    int getCount();

    /** The row widget for {@code position}; {@code widget} is a row of the same view type to reuse, or null. */
    WidgetGroup getWidget(int position, WidgetGroup widget);

    /** Fills the row widget with the data at {@code position}. */
    void layoutWidget(int position, WidgetGroup widget);

    int getViewTypeCount();

    int getItemViewType(int position);

    /** Space above the row at {@code position}, below the row before it. */
    int getDividerSpacing(int position);
}

// Stand-in for the maker's library (com.prirevik.common): makes and fills the cells of a WidgetGrid.
package com.prirevik.common.layout.grid;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public interface WidgetGridAdapter<T> {
    WidgetGroup newWidget();

    /** Fills the cell at {@code row}, {@code column} with {@code item}. */
    void updateWidget(int row, int column, WidgetGroup widget, T item);
}

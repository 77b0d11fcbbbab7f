package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

/**
 * A header with an icon at its left and a content table beside it, in a parent table.
 *
 * @param <T> the icon's widget, made by createIconWidget
 */
public abstract class BaseIconHeader<T extends IconDisplay<?>> extends Table {
    protected final RPGSkin skin;
    protected final Table parentTable;
    protected final Table content;
    protected final T icon;

    public BaseIconHeader(RPGSkin skin) {
        this.skin = skin;
        // This call comes before content and parentTable are assigned, so createIconWidget must
        // not use them.
        icon = createIconWidget();
        content = new Table();
        parentTable = new Table();
        // The icon is a 48dp square with a 6dp gap. The content table fills the rest.
        parentTable.add(icon).size(UIHelper.dp(48)).padRight(UIHelper.dp(6));
        parentTable.add(content).expand().fill();
        add(parentTable).expand().fill();
    }

    /** Makes the icon's widget; called by the constructor, before the subclass's fields are set. */
    protected abstract T createIconWidget();
}

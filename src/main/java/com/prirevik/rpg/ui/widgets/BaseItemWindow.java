/*
 * Builds the common top of an item window in its constructor: a 64dp item icon beside a header
 * table, whose first row is the item's name in its rarity colour and whose second row holds a
 * subtitle container and the owned label and count. Below that comes itemExtraTable, where
 * subclasses place their own content. The owned count is read from yourUser once, when the window
 * is built. The parts are protected final, so subclasses fill subTitleLeft and itemExtraTable
 * after this constructor has run.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * The base of the windows about one item: its icon, its name in its rarity's colour, a place for
 * a subtitle, how many the player owns, and a table for what the window adds (stats, a sale
 * spinner, ...).
 */
public abstract class BaseItemWindow extends BorderedWindow {
    protected final ItemType item;
    protected final ItemIcon itemIcon;
    /**
     * Left-aligned holder for a subtitle; it stays empty until a subclass sets its actor.
     */
    protected final Container<Actor> subTitleLeft;
    protected final Label ownedLabel;
    /**
     * Formatted by UIHelper.formatNumber at construction; it keeps that value unless its text is
     * set again.
     */
    protected final Label ownedCount;
    protected final Table itemExtraTable;

    public BaseItemWindow(ItemType item) {
        // The item's display string is both the window title and the header name below.
        super(DisplayStringUtil.getItemString(item));
        this.item = item;
        itemIcon = new ItemIcon(skin, item);
        subTitleLeft = new Container<>();
        subTitleLeft.left();
        ownedLabel = Styles.createLabel(Strings.OWNED, Style.Fonts.Swanse_Shadow, 14, Style.color.soft_orange);
        ownedCount = Styles.createLabel(UIHelper.formatNumber(yourUser.getItemAmount(item)), Style.Fonts.Swanse_Shadow, 14,
                Style.color.white);
        itemExtraTable = new Table();

        Table header = new Table();
        header.add(Styles.createLabel(DisplayStringUtil.getItemString(item), Style.Fonts.Klepto_Shadow, 20,
                UIHelper.getRarityColor(ItemStats.getRarity(item)))).colspan(3).left();
        header.row();
        // expandX takes the spare width, pushing the owned label and count to the header's right
        // edge.
        header.add(subTitleLeft).expandX().left();
        header.add(ownedLabel).right();
        header.add(ownedCount).right().padLeft(UIHelper.dp(3));

        Table top = new Table();
        top.add(itemIcon).size(UIHelper.dp(64)).padRight(UIHelper.dp(8));
        top.add(header).expandX().fillX();
        content.add(top).expandX().fillX().pad(UIHelper.dp(5));
        content.row();
        content.add(itemExtraTable).expandX().fillX();
    }

    /** The item's description, wrapped. */
    protected Actor getDescription() {
        // A new wrapped label is made on each call, so each caller gets its own actor.
        return Styles.createWrappedLabel(DisplayStringUtil.getItemDescriptionString(item), Style.Fonts.Swanse_Shadow, 14,
                Style.color.white, Align.left);
    }
}

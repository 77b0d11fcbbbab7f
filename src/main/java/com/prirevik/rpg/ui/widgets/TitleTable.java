package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A table with a title above its content, on a dark panel. The title is the first row; what is
 * added after it goes below.
 */
public class TitleTable extends Table {
    private final BackgroundImage tableBackground;
    private final WrappedLabel titleLabel;
    /**
     * 1 means the panel spans the whole width.
     */
    private float horizontalBackgroundPadding = 1f;

    public TitleTable(RPGSkin skin, CharSequence title) {
        this(skin, title, false);
    }

    /** A small title uses a smaller font. */
    public TitleTable(RPGSkin skin, CharSequence title, boolean small) {
        this(skin, title, Style.Fonts.Klepto_Shadow, small ? 14 : 18, Style.color.soft_orange);
    }

    public TitleTable(RPGSkin skin, CharSequence title, Style.Fonts font, int size, String color) {
        tableBackground = new BackgroundImage(skin.getDrawable("base/textures/title_table_panel"));
        // addActor rather than add, so the panel takes no cell; layout() places it by hand.
        addActor(tableBackground);
        titleLabel = Styles.createLabel(title, font, size, color);
        add(titleLabel).padTop(UIHelper.dp(4)).padBottom(UIHelper.dp(4));
        // The row break puts whatever is added later below the title.
        row();
    }

    public BackgroundImage getTableBackground() {
        return tableBackground;
    }

    /** The share (0 to 1) of the table's width that the panel covers, centred. */
    public void setHorizontalBackgroundPadding(float horizontalBackgroundPadding) {
        // invalidate() makes layout() run again with the new share. For example, 0.8 on a table
        // 200 wide gives a panel 160 wide at x 20.
        this.horizontalBackgroundPadding = horizontalBackgroundPadding;
        invalidate();
    }

    @Override
    public void layout() {
        super.layout();
        float width = getWidth() * horizontalBackgroundPadding;
        tableBackground.setBounds((getWidth() - width) / 2, 0, width, getHeight());
        // Keeps the panel behind every child, including actors added after it.
        tableBackground.toBack();
    }
}

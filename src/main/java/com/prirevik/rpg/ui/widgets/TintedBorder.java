package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A panel in a border tinted in a colour, with a title bar (and a place for an info icon at its
 * right) above the content table.
 */
public class TintedBorder extends Table {
    protected final Table content;
    protected final Stack infoStack;
    private final WrappedLabel titleLabel;

    public TintedBorder(RPGSkin skin, String title) {
        this(skin, title, Color.WHITE, HeaderStyle.NORMAL);
    }

    public TintedBorder(RPGSkin skin, String title, Color tint, HeaderStyle headerStyle) {
        Image border = new Image(skin.getDrawable("base/borders/tinted_border"));
        border.setColor(tint == null ? Color.WHITE : tint);
        Image headerBackground = new Image(skin.getDrawable("base/borders/tinted_border_header"));
        headerBackground.setColor(border.getColor());

        int fontSize = headerStyle == HeaderStyle.SMALL ? 16 : 22;
        titleLabel = Styles.createLabel(title == null ? "" : title, Style.Fonts.Klepto_Shadow, fontSize, Style.color.white);
        infoStack = new Stack();
        Table header = new Table();
        header.add(titleLabel).expandX().padLeft(UIHelper.dp(8));
        header.add(infoStack).size(UIHelper.dp(fontSize + 6)).padRight(UIHelper.dp(6));
        Stack headerStack = new Stack();
        headerStack.add(headerBackground);
        headerStack.add(header);

        content = new Table();
        Table panel = new Table();
        panel.add(headerStack).expandX().fillX();
        panel.row();
        panel.add(content).expand().fill().pad(UIHelper.dp(8));

        Stack stack = new Stack();
        stack.add(border);
        stack.add(panel);
        add(stack).expand().fill();
    }

    public void setTitle(CharSequence title) {
        titleLabel.setText(title);
    }
}

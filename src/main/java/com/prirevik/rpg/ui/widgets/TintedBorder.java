package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A panel in a border tinted in a colour, with a title bar (and a place for an info icon at its
 * right) above its body. The body holds a background picture and three layers, as a bordered
 * window's does: the padded content table, a table for custom scrolling content, and a table over
 * both without padding.
 */
public class TintedBorder extends Table {
    protected final Table content;
    protected final Table customScrollContent;
    protected final Table noPaddingContent;
    protected final Stack infoStack;
    /** The picture behind the body; none unless a subclass sets its drawable. */
    protected final Image bgImage;
    private final WrappedLabel titleLabel;

    public TintedBorder(RPGSkin skin, String title) {
        this(skin, title, Color.WHITE, HeaderStyle.NORMAL);
    }

    public TintedBorder(RPGSkin skin, String title, Color tint, HeaderStyle headerStyle) {
        Image border = new Image(skin.getDrawable("base/borders/tinted_border"));
        // A null tint means white, which leaves the border's own colours.
        border.setColor(tint == null ? Color.WHITE : tint);
        Image headerBackground = new Image(skin.getDrawable("base/borders/tinted_border_header"));
        // The header takes the border's colour, including the white used for a null tint.
        headerBackground.setColor(border.getColor());

        // A small header uses a 16 font, a normal one 22. The info slot below is fontSize + 6 dp
        // square, so 22 or 28.
        int fontSize = headerStyle == HeaderStyle.SMALL ? 16 : 22;
        // A null title shows as empty.
        titleLabel = Styles.createLabel(title == null ? "" : title, Style.Fonts.Klepto_Shadow, fontSize, Style.color.white);
        infoStack = new Stack();
        Table header = new Table();
        header.add(titleLabel).expandX().padLeft(UIHelper.dp(8));
        // The slot keeps its size even when infoStack is empty, so the title does not shift when
        // an icon is added.
        header.add(infoStack).size(UIHelper.dp(fontSize + 6)).padRight(UIHelper.dp(6));
        Stack headerStack = new Stack();
        headerStack.add(headerBackground);
        headerStack.add(header);

        content = new Table();
        customScrollContent = new Table();
        noPaddingContent = new Table();
        Table contentWrap = new Table();
        // content and customScrollContent both sit 8dp inside the body's edge.
        contentWrap.add(content).expand().fill().pad(UIHelper.dp(8));
        Table customScrollWrap = new Table();
        customScrollWrap.add(customScrollContent).expand().fill().pad(UIHelper.dp(8));
        bgImage = new Image();
        // fill keeps the picture's aspect ratio and covers the whole body, so parts of it can fall
        // outside.
        bgImage.setScaling(Scaling.fill);
        // The order sets the layering: later children draw on top and are hit first. bgImage is at
        // the bottom and noPaddingContent on top, edge to edge.
        Stack body = new Stack();
        body.add(bgImage);
        body.add(contentWrap);
        body.add(customScrollWrap);
        body.add(noPaddingContent);

        Table panel = new Table();
        panel.add(headerStack).expandX().fillX();
        panel.row();
        panel.add(body).expand().fill();

        // The border is drawn behind the header and body, at the same size.
        Stack stack = new Stack();
        stack.add(border);
        stack.add(panel);
        add(stack).expand().fill();
    }

    public void setTitle(CharSequence title) {
        titleLabel.setText(title);
    }
}

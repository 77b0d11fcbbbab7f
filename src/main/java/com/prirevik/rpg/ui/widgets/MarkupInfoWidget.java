/*
 * An info card with a single left-aligned label of the given text, wrapped at 220 dp; the top flag
 * goes to setDisplayBelow, so a card for something high on the screen opens below it.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.utils.Align;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * An info card of text with colour markup ("[green]...[]").
 */
public class MarkupInfoWidget extends InfoWidget {

    public MarkupInfoWidget(RPGSkin skin, CharSequence text, boolean top) {
        super(skin);
        setDisplayBelow(top);
        contentTable.add(Styles.createWrappedLabel(text, Style.Fonts.Swanse_Shadow, 14, Style.color.white, Align.left))
                .width(UIHelper.dp(220));
    }
}

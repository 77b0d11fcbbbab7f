/*
 * Builds a small sub-window for the keystone rune: the rune's icon, an explanatory line, the
 * target hero's name, and a row with Cancel and Confirm buttons. Both the rune and the hero are
 * fixed when the window is built. Confirm closes the window and passes both to
 * ClientActionHelper.imbueRune. Cancel only closes it.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Makes a blank keystone into the keystone of the selected hero: the keystone, the hero it will
 * belong to, and the button that imbues it. A keystone is imbued once.
 */
public class RuneKeystoneCraftingWindow extends BorderedWindow {

    public RuneKeystoneCraftingWindow(final IRune rune, final UnitType hero) {
        super(WindowStyle.SUB_WINDOW, Strings.ENCHANT_CHOOSE_HERO_TITLE);
        content.add(new RuneIcon(skin, rune)).size(UIHelper.dp(60.0f)).pad(UIHelper.dp(5.0f));
        content.row();
        // The text wraps inside a fixed 240dp width, so long translations grow downward rather
        // than widening the window.
        content.add(Styles.createWrappedLabel(Strings.BLANK_KEYSTONE_LINE_1, Style.Fonts.Swanse_Shadow, 14, 8)).width(UIHelper.dp(240.0f));
        content.row();
        // With no hero the label shows an empty string, and getUnitString is never called with
        // null.
        content.add(Styles.createLabel(hero == null ? "" : DisplayStringUtil.getUnitString(hero), Style.Fonts.Klepto_Shadow, 18, "soft_orange"))
                .pad(UIHelper.dp(6.0f));
        content.row();
        Button imbueButton = Styles.createTextButton(skin, Strings.CONFIRM, 14, ButtonColor.GREEN);
        // Confirm starts disabled when there is no real hero, meaning null or UnitType.DEFAULT.
        imbueButton.setDisabled(hero == null || hero == UnitType.DEFAULT);
        imbueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The listener repeats the disabled-state check, so the imbue request is never
                // sent for a missing or DEFAULT hero, whatever fires the event.
                if (hero == null || hero == UnitType.DEFAULT) {
                    return;
                }
                // The window hides first and then sends the request.
                hide();
                ClientActionHelper.imbueRune(rune, hero);
            }
        });
        Button cancelButton = Styles.createTextButton(skin, Strings.CANCEL, 14, ButtonColor.BLUE);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });
        Table buttons = new Table();
        // Cancel sits on the left and Confirm on the right, each padded 5dp toward the other,
        // which leaves a 10dp gap between them.
        buttons.add(cancelButton).padRight(UIHelper.dp(5.0f));
        buttons.add(imbueButton).padLeft(UIHelper.dp(5.0f));
        content.add(buttons);
    }
}

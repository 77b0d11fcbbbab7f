/*
 * Looks up the hero in the user's data and finds the rune it wears in the new rune's slot. It then
 * shows the hero's name, the worn rune if any beside the new one, the new rune's name, and a
 * cancel and attach pair. Attach hides the window and sends the request through
 * ClientActionHelper, saying whether a worn rune must come off.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.UnitData;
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
 * Asks before a rune is attached to a hero. When the hero already wears a rune in that slot, both
 * are shown, and attaching takes the old one off.
 */
public class AttachRuneWindow extends BorderedWindow {

    public AttachRuneWindow(final IRune rune, final UnitType hero) {
        super(WindowStyle.SUB_WINDOW, Strings.RUNE_BUTTON_ATTACH);
        UnitData heroData = RPG.app.getYourUser().getHero(hero);
        // If the user does not own the hero, heroData is null here, and the slot is then treated
        // as empty.
        final IRune equipped = heroData == null ? null : heroData.getRune(rune.getSlot());

        content.add(Styles.createLabel(DisplayStringUtil.getUnitString(hero), Style.Fonts.Klepto_Shadow, 16, "white")).colspan(2);
        content.row();
        // With no worn rune, this row holds one icon, while the labels above and below still span
        // two columns.
        if (equipped != null) {
            // The worn rune sits to the left and is drawn smaller than the new one, at 50dp
            // against 60dp.
            content.add(new RuneIcon(skin, equipped)).size(UIHelper.dp(50.0f)).pad(UIHelper.dp(5.0f));
        }
        content.add(new RuneIcon(skin, rune)).size(UIHelper.dp(60.0f)).pad(UIHelper.dp(5.0f));
        content.row();
        content.add(Styles.createLabel(DisplayStringUtil.getRuneName(rune), Style.Fonts.Klepto_Shadow, 14, "soft_orange")).colspan(2)
                .padBottom(UIHelper.dp(8.0f));
        content.row();

        Button attachButton = Styles.createTextButton(skin, Strings.RUNE_BUTTON_ATTACH, 14, ButtonColor.GREEN);
        attachButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
                // equipped was read when the window was built, so the flag reflects the slot as it
                // was when the window opened.
                ClientActionHelper.attachRune(rune, hero, equipped != null);
            }
        });
        Button cancelButton = Styles.createTextButton(skin, Strings.CANCEL, 14, ButtonColor.BLUE);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });
        // A nested table keeps both buttons together in one two-column cell, whether the icon row
        // has one icon or two.
        Table buttons = new Table();
        buttons.add(cancelButton).padRight(UIHelper.dp(5.0f));
        buttons.add(attachButton).padLeft(UIHelper.dp(5.0f));
        content.add(buttons).colspan(2);
    }
}

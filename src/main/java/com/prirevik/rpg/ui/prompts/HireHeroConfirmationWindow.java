/*
 * Builds a two-column prompt with the owner's name, the mercenary's portrait, and then cancel and
 * confirm buttons side by side. MercenaryHelper prices the hire in gold for the given mode, and
 * the price is shown on the confirm button. The window sends nothing itself: the hire is left
 * entirely to the handler passed in, which runs only on confirm.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.game.logic.MercenaryHelper;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * Asks before a guild mercenary is hired: the hero, its owner and the gold it costs in this mode.
 * Confirming closes the window and runs the picker's hire handler.
 */
public class HireHeroConfirmationWindow extends BorderedWindow {

    /**
     * hire must carry both records, because the owner name and the cost are read from
     * mercenaryData and the portrait from unitData.
     */
    public HireHeroConfirmationWindow(HireData hire, final ChangeListener confirmHandler, GameMode mode) {
        super(WindowStyle.SUB_WINDOW, Strings.HERO_CHOOSER_HIRE_TITLE);

        UnitView unit = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
        unit.setUnitData(hire.unitData, null);

        int cost = MercenaryHelper.getHireCost(hire.mercenaryData, mode);
        Button hireButton = Styles.createResourceButton(skin, Strings.CONFIRM, ResourceType.GOLD, cost, 14, ButtonColor.GREEN);
        hireButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // hide is called before the handler, so anything the handler opens comes after
                // this window has been asked to close.
                hide();
                confirmHandler.changed(event, actor);
            }
        });
        Button cancelButton = Styles.createTextButton(skin, Strings.CANCEL, 14, ButtonColor.ORANGE);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });

        // The name and the portrait each span both columns, so the two buttons below sit under
        // them as one centred pair.
        content.add(Styles.createLabel(hire.mercenaryData.ownerName, Style.Fonts.Klepto_Shadow, 16, "white")).colspan(2);
        content.row();
        content.add(unit).colspan(2).size(UIHelper.dp(70.0f)).pad(UIHelper.dp(5.0f));
        content.row();
        content.add(cancelButton).padRight(UIHelper.dp(5.0f));
        content.add(hireButton).padLeft(UIHelper.dp(5.0f));
    }
}

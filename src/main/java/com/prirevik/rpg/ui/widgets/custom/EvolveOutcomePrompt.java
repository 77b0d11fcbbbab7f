/*
 * Builds a sub-window stacking a title, a 100dp unit view showing the level, the unit's type name,
 * and a continue button. All of it is set once from the passed unit data when the window is
 * created. The continue button only hides the window and reports nothing to anyone.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * The outcome of evolving a hero: the hero with its new star, and a button to go on.
 */
public class EvolveOutcomePrompt extends BorderedWindow {

    public EvolveOutcomePrompt(UnitData unit) {
        super(WindowStyle.SUB_WINDOW, "");
        content.add(Styles.createLabel(Strings.HERO_EVOLVED, Style.Fonts.Klepto_Shadow, 24, Style.color.soft_orange))
                .padTop(UIHelper.dp(10));
        content.row();
        UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
        view.setUnitData(unit, null);
        // The view is a fixed 100dp square with 10dp padding on every side.
        content.add(view).size(UIHelper.dp(100)).pad(UIHelper.dp(10));
        content.row();
        // The name takes the colour UIHelper gives the unit's rarity, read at construction.
        content.add(Styles.createLabel(DisplayStringUtil.getUnitString(unit.getType()), Style.Fonts.Klepto_Shadow, 18,
                UIHelper.getRarityColor(unit.getRarity())));
        content.row();
        DFTextButton okButton = Styles.createTextButton(skin, Strings.CONTINUE, 16, ButtonColor.BLUE);
        okButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Hiding is the only effect. No callback tells a caller that the player went on.
                hide();
            }
        });
        content.add(okButton).minWidth(UIHelper.dp(100)).pad(UIHelper.dp(10));
    }
}

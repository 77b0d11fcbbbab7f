/*
 * Lays the recovered drops out as a grid of reward icons, five to a row, under the hero's name.
 * The name's cell spans all five columns.
 */
package com.prirevik.rpg.ui.prompts;

import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.RewardIcon;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * After a promotion, shows the enchanting materials recovered from the gear the hero gave up.
 */
public class MaterialsRecoveredWindow extends BorderedWindow {
    private static final int COLUMNS = 5;

    public MaterialsRecoveredWindow(HeroHelper.PromoteOutcomeData<UnitData> outcomeData) {
        super(WindowStyle.SUB_WINDOW, Strings.ENCHANTING_MATERIALS_HEADING);
        content.add(Styles.createLabel(outcomeData.hero.getDisplayName(), Style.Fonts.Klepto_Shadow, 16, "soft_orange"))
                .colspan(COLUMNS).padBottom(UIHelper.dp(5.0f));
        content.row();
        // column counts the icons in the current row, and a new row starts after the fifth. Seven
        // drops give a row of five and then a row of two. An empty list leaves only the name.
        int column = 0;
        for (RewardDrop drop : outcomeData.enchantItemsGained) {
            content.add(new RewardIcon(skin, drop)).size(UIHelper.dp(50.0f)).pad(UIHelper.dp(4.0f));
            if (++column == COLUMNS) {
                column = 0;
                content.row();
            }
        }
    }
}

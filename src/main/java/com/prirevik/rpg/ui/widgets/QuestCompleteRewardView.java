/*
 * A column for one received reward: a 60 dp RewardIcon that shows the count even when it is 1,
 * above the reward's name in an 80 dp wide wrapped label.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * A received reward at full size: its icon with the quantity, and its name below.
 */
public class QuestCompleteRewardView extends Table {

    public QuestCompleteRewardView(RPGSkin skin, RewardDrop drop) {
        RewardIcon icon = new RewardIcon(skin, drop);
        icon.setShowOneCount(true);
        add(icon).size(UIHelper.dp(60));
        row();
        // The last argument 1 is libGDX's Align.center, so the name's lines are centred under the
        // icon.
        add(Styles.createWrappedLabel(DisplayStringUtil.getRewardString(drop), Style.Fonts.Swanse_Shadow, 14,
                Style.color.white, 1)).width(UIHelper.dp(80)).padTop(UIHelper.dp(2));
    }
}

/*
 * Displays one rank's arena rewards as a row: two divider images anchored left and right, with a
 * reward table layered on top in the same Stack. updateRewards clears and rebuilds the table on
 * each call with a label and icon-and-count pairs. Item rewards come first, then diamonds, gold
 * and tokens, each shown only when the amount is above zero.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.util.UIHelper;

import java.util.Map;

public class ArenaRewardsRow extends Stack {
    private RPGSkin skin;
    private Table rewardTable;
    
    public ArenaRewardsRow(RPGSkin s) {
        skin = s;
        Image leftPart = new Image(skin.getDrawable("base/arena/top_5_divider_right"), Scaling.fit);
        Image rightPart = new Image(skin.getDrawable("base/arena/top_5_divider"), Scaling.fit);
        rewardTable = new Table();
        Table leftStack = new Table();
        leftStack.add(leftPart).expand().left();
        add(leftStack);
        Table rightStack = new Table();
        // The negative right pad pushes the right divider 7 dp past the row's right edge.
        rightStack.add(rightPart).expand().right().padRight(UIHelper.dp(-7));
        add(rightStack);
        add(rewardTable);
    }
    
    /**
     * The index i is zero-based and shown as i + 1, so index 0 reads as the first place;
     * forcePitString replaces the ranked label with the plain pit-reward text.
     */
    public void updateRewards(ArenaStats.ArenaRewardData item, int i, boolean forcePitString, ArenaType at) {
        // Cleared first so calling this again for a reused row replaces the old rewards instead of
        // appending to them.
        rewardTable.clearChildren();
        
        WrappedLabel rewardInfo = null;
        if (forcePitString) {
            rewardInfo = Styles.createLabel(Strings.FIGHT_PIT_REWARD, Style.Fonts.Swanse_Shadow, 14, "white");
        } else {
            rewardInfo = Styles.createLabel(Strings.FIGHT_PIT_REWARD_FORMAT.format(Integer.valueOf(i + 1)), Style.Fonts.Swanse_Shadow, 14, "white");
        }
        
        rewardTable.add(rewardInfo).padRight(UIHelper.dp(3));
        
        // Items appear in the map's iteration order, each as a 20 dp icon and an "x" count padded
        // 10 dp from the next entry.
        for (Map.Entry<ItemType, Integer> item2 : item.getItemRewards().entrySet()) {
            ItemIcon icon = new ItemIcon(skin, item2.getKey());
            WrappedLabel count = Styles.createLabel("x" + UIHelper.formatNumber(item2.getValue().intValue()), Style.Fonts.Swanse_Shadow, 14, "white");
            rewardTable.add(icon).size(UIHelper.dp(20));
            rewardTable.add(count).padRight(UIHelper.dp(10));
        }
        
        // Zero amounts of diamonds, gold and tokens are skipped entirely, so a reward of items
        // only shows no currency icons.
        if (item.getDiamonds() > 0) {
            Image icon = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.DIAMONDS)), Scaling.fit);
            WrappedLabel count = Styles.createLabel("x" + UIHelper.formatNumber(item.getDiamonds()), Style.Fonts.Swanse_Shadow, 14, "white");
            rewardTable.add(icon).size(UIHelper.dp(20));
            rewardTable.add(count).padRight(UIHelper.dp(10));
        }
        
        if (item.getGold() > 0) {
            Image icon = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.GOLD)), Scaling.fit);
            WrappedLabel count = Styles.createLabel("x" + UIHelper.formatNumber(item.getGold()), Style.Fonts.Swanse_Shadow, 14, "white");
            rewardTable.add(icon).size(UIHelper.dp(20));
            rewardTable.add(count).padRight(UIHelper.dp(10));
        }
        
        if (item.getFightTokens() > 0) {
            RPGSkin s = skin;
            ResourceType rt = ResourceType.FIGHT_TOKENS;
            // The same token amount is shown with the coliseum token icon in the coliseum arena
            // and with the fight token icon in every other arena type.
            if (at == ArenaType.COLISEUM) {
                rt = ResourceType.COLISEUM_TOKENS;
            }
            Image icon = new Image(s.getDrawable(UIHelper.getResourceIcon(rt)), Scaling.fit);
            WrappedLabel count = Styles.createLabel("x" + UIHelper.formatNumber(item.getFightTokens()), Style.Fonts.Swanse_Shadow, 14, "white");
            rewardTable.add(icon).size(UIHelper.dp(20));
            rewardTable.add(count).padRight(UIHelper.dp(10));
        }
    }
}

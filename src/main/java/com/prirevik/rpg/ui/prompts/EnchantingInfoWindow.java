/*
 * Static help window: an intro label, then a second label whose format string is filled with the
 * display names of void dust, shimmer dust and primal essence.
 */
package com.prirevik.rpg.ui.prompts;

import static com.prirevik.rpg.util.UIHelper.dp;
import static com.prirevik.rpg.util.UIHelper.pw;

import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.DisplayStringUtil;

public class EnchantingInfoWindow extends BorderedWindow {
    public EnchantingInfoWindow() {
        super(Strings.ENCHANT_INFO_TITLE.toString());
        
        WrappedLabel intro = Styles.createWrappedLabel(Strings.ENCHANT_INFO_INTRO, Fonts.Klepto_Shadow, 14, "white", 8);
        String voidDust = DisplayStringUtil.getItemString(ItemType.VOID_DUST);
        String shimmerDust = DisplayStringUtil.getItemString(ItemType.SHIMMER_DUST);
        String primalEssence = DisplayStringUtil.getItemString(ItemType.PRIMAL_ESSENCE);
        WrappedLabel rest = Styles.createWrappedLabel(Strings.ENCHANT_INFO_REST.format(voidDust, shimmerDust, primalEssence), Fonts.Klepto_Shadow, 14, "white", 8);
        
        // The minimum width on the first cell sets the column width, which gives both wrapped
        // labels a width to wrap to.
        content.add(intro).expandX().fillX().minWidth(pw(70));
        content.row();
        content.add(rest).expandX().fillX().padBottom(dp(50));
    }
}

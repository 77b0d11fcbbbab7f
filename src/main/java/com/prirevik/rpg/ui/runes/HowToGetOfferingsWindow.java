/*
 * Adds one card list of sources for the offering, then a diamond buy button for each package that
 * suits it. RuneStats decides whether the offering belongs to an equip slot; otherwise it is
 * treated as a set offering. Each button asks ClientActionHelper to buy its package for this
 * offering, and the window closes only when the purchase succeeds, so a failed purchase leaves it
 * open.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.OfferingPackageType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.ui.widgets.custom.HowToGetItemCardList;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Where one rune shrine offering can be found: the offering, a card for each source, and its
 * packages for diamonds (a slot offering's six-pack, a set offering's two- and four-pack).
 */
public class HowToGetOfferingsWindow extends BorderedWindow {

    public HowToGetOfferingsWindow(final ItemType offering) {
        super(WindowStyle.DEFAULT, DisplayStringUtil.getItemString(offering));
        Image icon = new Image(skin.getDrawable(UIHelper.getItemIcon(skin, offering)), Scaling.fit);
        // One campaign link: HowToGetHelper reads a slot offering's as its first chapter and later.
        scrollContent.add(new HowToGetItemCardList(skin, offering, 1, icon)).expandX().fillX().width(UIHelper.dp(260.0f));
        // A non-null equip slot marks a slot offering, which gets only the six-pack; any other
        // item gets the two-pack and the four-pack.
        OfferingPackageType[] packages = RuneStats.getOfferingEquipSlot(offering, null) != null
                ? new OfferingPackageType[] { OfferingPackageType.SLOT_SIX_PACK }
                : new OfferingPackageType[] { OfferingPackageType.SET_TWO_PACK, OfferingPackageType.SET_FOUR_PACK };
        for (final OfferingPackageType type : packages) {
            // Calling row before each button puts every package on its own row below the card
            // list.
            scrollContent.row();
            // Prices are read once, when the window is built, using whether a sale is on at that
            // moment; a sale that starts or ends while the window is open does not change the
            // shown cost.
            int cost = RuneHelper.getOfferingPackageCost(type, RuneHelper.hasSale());
            scrollContent.add(Styles.createResourceButton(skin, Strings.BUY, ResourceType.DIAMONDS, cost, 14, ButtonColor.BLUE))
                    .padTop(UIHelper.dp(6.0f)).getActor().addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    ClientActionHelper.buyOfferingPackage(type, offering, new ActionListener() {
                        @Override
                        public void onResult(boolean success, Object result) {
                            if (success) {
                                hide();
                            }
                        }
                    });
                }
            });
        }
    }
}

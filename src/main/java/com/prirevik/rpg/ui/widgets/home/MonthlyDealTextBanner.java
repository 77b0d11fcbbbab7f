package com.prirevik.rpg.ui.widgets.home;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.IAPProduct;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.PurchasingScreen;

/**
 * The banner of the monthly deals, for a player without a running monthly card. A tap opens the
 * monthly deals.
 */
public class MonthlyDealTextBanner extends MainMenuTextBanner {

    public MonthlyDealTextBanner(RPGSkin skin) {
        super(skin, Strings.PURCHASING_MONTHLY_DIAMONDS_MONTHLY_DEALS, 20, Style.color.vip);
    }

    /** Whether a monthly card is on sale and the player has none running. */
    public static boolean showMonthlyBanner() {
        // No banner while purchases are still loading or unknown, or while the player has monthly
        // diamond days left.
        if (RPG.app.isWaitingOnIAPUpdate() || RPG.app.getIAPProducts() == null
                || RPG.app.getYourUser().getCount(UserFlag.MONTHLY_DIAMOND_DAYS) > 0) {
            return false;
        }
        for (IAPProduct product : RPG.app.getIAPProducts().products) {
            // A product whose ID contains "daily" counts as a monthly card on sale.
            if (product.productID.contains("daily")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected ButtonClickListener getButtonClickListener() {
        return new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getScreenManager().pushScreen(new PurchasingScreen("PurchasingScreen", false));
            }
        };
    }
}

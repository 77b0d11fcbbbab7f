/*
 * Picks an explanation text by merchant type. For the two types tied to a VIP feature, it adds a
 * buy button once the user's VIP level reaches that feature's unlock level. The button hides the
 * window and asks ClientActionHelper to unlock the merchant, and only a successful result pushes a
 * MerchantScreen for the same type. The soulmart and all other types get the text alone.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.MerchantScreen;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Shown for a merchant that is not open now: how it is unlocked. The peddler and the black
 * market can be unlocked for good once the VIP level allows it; a successful unlock opens the
 * merchant.
 */
public class MerchantInfoWindow extends BorderedWindow {

    public MerchantInfoWindow(final MerchantType merchantType) {
        super(WindowStyle.SUB_WINDOW, DisplayStringUtil.getMerchantString(merchantType));
        CharSequence info;
        // feature stays null in every case except the peddler and the black market, and that is
        // what keeps the buy button off for the others.
        VIPFeature feature = null;
        switch (merchantType) {
            case PEDDLER:
                feature = VIPFeature.PEDDLER_PERM;
                // The text is filled with the team level the unlockable needs and with the VIP
                // level that unlocks the permanent feature.
                info = Strings.PEDDLER_UNLOCK_INFO.format(Unlockables.getTeamLevelReq(Unlockable.PEDDLER), VIPStats.getUnlockLevel(feature));
                break;
            case BLACK_MARKET:
                feature = VIPFeature.BLACK_MARKET_PERM;
                info = Strings.BLACK_MARKET_UNLOCK_INFO.format(Unlockables.getTeamLevelReq(Unlockable.BLACK_MARKET), VIPStats.getUnlockLevel(feature));
                break;
            case SOULMART:
                info = Strings.SOULMART_UNLOCK_INFO + "\n" + Strings.SOULMART_TOKENS_INFO;
                break;
            default:
                info = Strings.TRADER_UNLOCK;
                break;
        }
        content.add(Styles.createWrappedLabel(info, Style.Fonts.Swanse_Shadow, 14, 8)).width(UIHelper.dp(240.0f)).padBottom(UIHelper.dp(8.0f));
        content.row();
        // The comparison is inclusive: with an unlock level of 5, a user at VIP 5 sees the button
        // and a user at VIP 4 does not.
        if (feature != null && RPG.app.getYourUser().getVIPLevel() >= VIPStats.getUnlockLevel(feature)) {
            Button unlockButton = Styles.createTextButton(skin, Strings.BUY, 14, ButtonColor.GREEN);
            unlockButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    hide();
                    ClientActionHelper.unlockMerchant(merchantType, new ActionListener() {
                        @Override
                        public void onResult(boolean success, Object result) {
                            // On failure nothing more happens here, since the window was hidden
                            // before the request was made.
                            if (success) {
                                RPG.app.getScreenManager().pushScreen(new MerchantScreen(merchantType));
                            }
                        }
                    });
                }
            });
            content.add(unlockButton);
        }
    }
}

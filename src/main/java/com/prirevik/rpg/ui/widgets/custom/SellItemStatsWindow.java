/*
 * Builds a sell dialog for one item type: the constructor picks the currency and unit price, a
 * spinner tracks how many units to sell, and the sell button submits the sale through
 * ClientActionHelper. The unit price is the soulmart token rate when the user's item sells for
 * those tokens, and otherwise the item's vend value paid in runicite or gold. The spinner listener
 * writes saleQuantity, which the sell button reads when clicked, so the charged total uses the
 * last spun value. Both the sell and close buttons hide the window.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.MerchantStats;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.logic.UpperLimit;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ClickSound;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseItemWindow;
import com.prirevik.rpg.ui.widgets.ResourceCostLabel;
import com.prirevik.rpg.ui.widgets.SpinnerControl;
import com.prirevik.rpg.ui.widgets.UpperLimitWindow;
import com.prirevik.rpg.util.UIHelper;

/**
 * Item window with a quantity spinner and a sell button.
 */
public class SellItemStatsWindow extends BaseItemWindow {

    protected ResourceCostLabel totalSaleLabel;

    /**
     * Price of one unit in resourceType, fixed once in the constructor.
     */
    protected int salePriceEach;
    /**
     * Starts at 1 to match the spinner's initial value and is overwritten on every spin.
     */
    protected int saleQuantity = 1;
    protected ResourceType resourceType;


    public SellItemStatsWindow(final ItemType item) {
        super(item);

        // The currency checks run in order, so an item that sells for soulmart tokens is priced in
        // tokens even if it is also a runicite item.
        if (UserHelper.itemSellsForSoulmartTokens(item, RPG.app.getYourUser())) {
            salePriceEach = MerchantStats.getConstant(MerchantStats.MerchantConstant.SOULMART_TOKEN_RATE);
            resourceType = ResourceType.SOULMART_TOKENS;
        } else if (RuneStats.isRuniciteItem(item)){
            salePriceEach = (int) ItemStats.getStat(item, StatType.VEND_VALUE);
            resourceType = ResourceType.RUNICITE;
        } else {
            salePriceEach = (int) ItemStats.getStat(item, StatType.VEND_VALUE);
            resourceType = ResourceType.GOLD;
        }

        SpinnerControl spinner = new SpinnerControl(skin, new SpinnerControl.AcceleratingSpinPolicy(), salePriceEach, resourceType);
        int maxSellable = RPG.app.getYourUser().getItemAmount(item);
        // Skins cap the spinner one below the owned count, so one copy stays unsold. With a single
        // skin owned this gives 0, which is below the spinner minimum of 1.
        if (ItemStats.isSkin(item)) {
            maxSellable = RPG.app.getYourUser().getItemAmount(item) - 1;
        }
        spinner.setMin(1).setMax(maxSellable, true).setValue(1);
        spinner.addListener(new SpinnerControl.SpinListener() {
            @Override
            public void onSpin(SpinEvent event, Actor actor) {
                int spinnerValue = event.getValue();
                saleQuantity = spinnerValue;
            }
        });

        DFTextButton confirmButton = Styles.createTextButton(skin, Strings.SELL, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
        confirmButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The limit check gets price times quantity, for example 25 each × 4 = 100. Over
                // the limit, the sale happens only if the player confirms in onOkUpperLimit. Under
                // it, the branch below sells at once.
                UpperLimit.UpperLimitType outcome = UpperLimitWindow.checkLimit(resourceType, salePriceEach * saleQuantity,
                        new UpperLimitWindow.UpperLimitListener() {
                            @Override
                            public void onOkUpperLimit() {
                                ClientActionHelper.sellItem(item, saleQuantity);
                            }

                            @Override
                            public void onCloseUpperLimit() {
                            }
                        });
                if (outcome == UpperLimit.UpperLimitType.NOT_OVER_LIMIT) {
                    ClientActionHelper.sellItem(item, saleQuantity);
                }
                // Runs for every outcome, including while the limit prompt is still waiting for an
                // answer.
                hide();
            }
        });

        itemExtraTable.add(spinner).padBottom(UIHelper.dp(24));

        Table confirmTable = new Table();
        confirmTable.add(confirmButton).width(UIHelper.dp(100));


        Button closeButton = Styles.createImageButton(skin, "base/buttons/button_close", "base/buttons/button_close_on");
        ClickSound.disable(closeButton);
        closeButton.setName(UIComponentName.CLOSE_WINDOW.name());
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Skips when another listener already handled the event or the window is set not
                // to hide on click. Otherwise it plays the menu-close sound itself, because the
                // generic click sound is disabled on this button.
                if (event.isHandled() || !shouldHideOnClick()) {
                    return;
                }
                RPG.app.getSoundManager().playSound(Sounds.ui_menu_close.getAsset());
                hide();
            }
        });

        Table closeTable = new Table();
        closeTable.add(closeButton).expand().top().right().padTop(closeButton.getMinHeight() * 0.1f).padRight(closeButton.getMinWidth() * 0.1f);
        // Negative padding of half the button's preferred size pushes the close button out past
        // the top-right corner of the content.
        noPaddingContent.add(closeTable).expand().top().right().padTop(-closeButton.getPrefHeight() * 0.5f).padRight(-closeButton.getPrefWidth() * 0.5f);
        noPaddingContent.row();

        // Negative bottom padding of 30% of the button's height makes the sell button overhang the
        // bottom edge.
        noPaddingContent.add(confirmTable).expand().bottom().padBottom(-confirmButton.getPrefHeight() * 0.3f);

    }
}

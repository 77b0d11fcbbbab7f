/*
 * Lays out the user's stock for one merchant type as a four-column grid of cards, with a refresh
 * button priced from today's refresh count. layoutItems rebuilds both from the user's data. It
 * runs from createUI, from show after a possible auto refresh, and on each MerchantRefreshedEvent.
 * Tapping an unbought card opens the purchase window. A confirmed purchase is sent together with
 * the item's index among equal items, and the card's purchased flag is then read back from the
 * item.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.MerchantStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.MerchantRefreshedEvent;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IMerchantItem;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.MerchantItemSummaryCard;
import com.prirevik.rpg.ui.widgets.custom.MerchantPurchaseWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A merchant's stock: one card per item the user's merchant offers. Tapping a card opens the
 * purchase window; a purchase is applied locally and sent to the server, and the card then shows
 * it as bought. Below the stock, a paid refresh rolls a new one.
 */
public class MerchantScreen extends BaseTitleScreen {
    /**
     * Minimum card size as shares of the screen width and height through UIHelper.
     */
    public static final float CARD_MIN_WIDTH = UIHelper.pw(18.0f);
    public static final float CARD_MIN_HEIGHT = UIHelper.ph(32.0f);
    private static final int COLUMNS = 4;

    private final MerchantType merchantType;
    private Table cardTable;
    private Table refreshTable;

    public MerchantScreen(MerchantType merchantType) {
        super("MerchantScreen", DisplayStringUtil.getMerchantString(merchantType));
        this.merchantType = merchantType;
        // Refreshes report back through this event, which rebuilds the cards and the refresh
        // price.
        addManagedEventListener(MerchantRefreshedEvent.class, new EventListener<MerchantRefreshedEvent>() {
            @Override
            public void onEvent(MerchantRefreshedEvent event) {
                layoutItems();
            }
        });
    }

    @Override
    public void createUI() {
        super.createUI();
        cardTable = new Table();
        ScrollPane scroll = new ScrollPane(cardTable);
        scroll.setScrollingDisabled(true, false);
        Stack stack = new Stack();
        stack.add(getGenericWindowBackground(0.6f));
        stack.add(scroll);

        content.add(stack).expand().fill().pad(UIHelper.dp(5.0f));
        content.row();
        refreshTable = new Table();
        content.add(refreshTable).padBottom(UIHelper.dp(5.0f));
        layoutItems();
    }

    public MerchantType getMerchantType() {
        return merchantType;
    }

    /**
     * Rebuilds the cards from the merchant's current stock.
     */
    private void layoutItems() {
        // The event can fire before createUI; without the skin and the tables there is nothing to
        // lay out.
        if (skin == null || cardTable == null) {
            return;
        }
        cardTable.clearChildren();
        // The stock is copied into a list so items can be reached by position for the equal-item
        // count below.
        List<IMerchantItem> items = new ArrayList<IMerchantItem>();
        for (IMerchantItem item : RPG.app.getYourUser().getMerchantItems(merchantType)) {
            items.add(item);
        }
        int column = 0;
        for (int i = 0; i < items.size(); i++) {
            final IMerchantItem item = items.get(i);
            // The server finds a bought item by its position among the merchant's equal items.
            int sameIndex = 0;
            // Counts earlier items that compareDrops treats as equal to this one. With a stock of
            // A, B, A, the cards get indexes 0, 0 and 1. The cost grows with the square of the
            // stock size.
            for (int j = 0; j < i; j++) {
                if (RewardHelper.compareDrops(items.get(j).getItem(), item.getItem(), true)) {
                    sameIndex++;
                }
            }
            // Copied into a final local so the anonymous purchase listener can capture it.
            final int itemIndex = sameIndex;
            final MerchantItemSummaryCard card = new MerchantItemSummaryCard(skin, merchantType, item);
            card.setPurchased(item.isPurchased());
            card.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // Tapping a card that is already bought does nothing.
                    if (item.isPurchased()) {
                        return;
                    }
                    new MerchantPurchaseWindow(card.getHeroesThatNeedItem(), item, merchantType, new MerchantPurchaseWindow.ItemPurchaseListener() {
                        @Override
                        public void onItemPurchased(IMerchantItem purchased, int cost, int qty) {
                            ClientActionHelper.purchaseMerchantItem(merchantType, purchased.getItem(), itemIndex, cost, qty);
                            // The flag is read from the item after the action helper call, so the
                            // card shows whatever state that call left.
                            card.setPurchased(purchased.isPurchased());
                        }
                    }).show();
                }
            });
            cardTable.add(card).minWidth(CARD_MIN_WIDTH).minHeight(CARD_MIN_HEIGHT).pad(UIHelper.dp(4.0f));
            // The entry animation delay grows by 0.05 per position; the fifth card (i = 4) gets
            // 0.2.
            card.animateIn(0.05f * i);
            if (++column == COLUMNS) {
                column = 0;
                cardTable.row();
            }
        }
        // An empty stock shows the loading text instead of cards.
        if (items.isEmpty()) {
            cardTable.add(Styles.createLabel(Strings.LOADING, Style.Fonts.Klepto_Shadow, 24, "white"));
        }
        // The price of a paid refresh grows with the refreshes used today.
        int refreshes = RPG.app.getYourUser().getDailyUses(MerchantHelper.getRefreshDailyUseType(merchantType));
        // The base price comes from MerchantStats for today's refresh count and is then passed
        // through SpecialEventsHelper, which gives the shown price.
        int refreshCost = SpecialEventsHelper.getMerchantRefreshPrice(MerchantStats.getRefreshCost(merchantType, refreshes), merchantType);
        // Cleared each time so repeated layouts replace the button instead of stacking new ones.
        refreshTable.clearChildren();
        refreshTable.add(Styles.createResourceButton(skin, DisplayStringUtil.getItemString(ItemType.SHOP_REFRESH),
                MerchantStats.getRefreshCurrency(merchantType), refreshCost, 14, ButtonColor.BLUE)).getActor()
                .addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        // Asks for a paid refresh; the grid is redrawn when MerchantRefreshedEvent
                        // arrives.
                        ClientActionHelper.refreshMerchant(merchantType, MerchantHelper.MerchantRefreshType.PAID, true);
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        // A merchant whose stock is due is refreshed when its screen opens.
        if (MerchantHelper.shouldAutoRefresh(merchantType, RPG.app.getYourUser())) {
            ClientActionHelper.autoRefreshMerchant(merchantType);
        }
        // Lays out the current stock at once; if an auto refresh was sent, its event lays the
        // stock out again.
        layoutItems();
    }
}

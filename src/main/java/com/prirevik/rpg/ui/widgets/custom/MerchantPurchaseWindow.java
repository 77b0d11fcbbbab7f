/*
 * Builds a confirmation sub-window for buying one merchant offer, laying out a regular item or a
 * rune depending on what RewardHelper reports for the offer's reward. Cost and amount come from
 * MerchantHelper for the window's merchant type. The buy button passes the offer, cost and amount
 * to the ItemPurchaseListener and then closes the window. Item offers also show a reward icon, an
 * info button, quantity and owned counts, a shard progress bar for stones and a scrolling list of
 * heroes that need the item. All layout happens once in the constructor.
 */
package com.prirevik.rpg.ui.widgets.custom;

import static com.prirevik.rpg.ui.Styles.colorImage;
import static com.prirevik.rpg.ui.Styles.createLabel;
import static com.prirevik.rpg.ui.Styles.createResourceButton;
import static com.prirevik.rpg.util.UIHelper.dp;
import static com.prirevik.rpg.util.UIHelper.ph;
import static com.prirevik.rpg.util.UIHelper.pw;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.util.Pair;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.IMerchantItem;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.prompts.ItemInfoWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.runes.RuneSelectedSourceBox;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.RewardIcon;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.List;

public class MerchantPurchaseWindow extends BorderedWindow {

    private IMerchantItem       item;
    private MerchantType        merchantType;

    private ItemPurchaseListener listener;
    /**
     * Each pair holds a hero type and a flag; a true flag picks the crafting message over the slot
     * message in the needs list built by layoutItem.
     */
    private List<Pair<UnitType, Boolean>> heroesThatNeedItem;

    public MerchantPurchaseWindow(List<Pair<UnitType, Boolean>> heroes, IMerchantItem item, MerchantType type, ItemPurchaseListener listener) {
        // The title is computed by a static method because the super call must come before any
        // field is assigned.
        super(WindowStyle.SUB_WINDOW, getTitle(item));

        this.heroesThatNeedItem = heroes;
        this.merchantType = type;
        this.item = item;
        this.listener = listener;

        // Fields are set before either layout method runs, since both read them. If the reward is
        // neither an item nor a rune, nothing is laid out and the window keeps only its title,
        // which getTitle leaves empty in that case.
        if (RewardHelper.isItem(item.getItem())) {
            layoutItem();
        }
        else if (RewardHelper.isRune(item.getItem())) {
            layoutRune();
        }
    }

    private static String getTitle(IMerchantItem item) {
        if (RewardHelper.isItem(item.getItem())) {
            return DisplayStringUtil.getItemString(item.getItem().itemType);
        }
        else if (RewardHelper.isRune(item.getItem())) {
            return Strings.CONFIRM_MERCHANT_PURCHASE.toString();
        }
        else {
            return "";
        }
    }

    private void layoutItem() {
        final int cost = MerchantHelper.getItemCost(merchantType, item);
        final int qty = MerchantHelper.getItemAmount(merchantType, item);
        // canAfford only picks the button color: green when the balance in the offer's currency
        // reaches cost, gray otherwise, e.g. balance 100 with cost 120 gives gray.
        final boolean canAfford = RPG.app.getYourUser().getResource(item.getCurrency()) >= cost;
        // The owned count is read once and reused by the stone progress labels and the owned
        // label.
        final int currentItemAmount = yourUser.getItemAmount(item.getItem().itemType);
        Button button = createResourceButton(skin, Strings.TRADER_BUY_IT, item.getCurrency(), cost, 18, canAfford ? ButtonColor.GREEN : ButtonColor.GRAY);

        button.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (listener != null) {
                    // Cost and amount are the values captured when the window was built, not
                    // recomputed at click time, and the listener is notified before the window
                    // hides.
                    listener.onItemPurchased(item, cost, qty);
                }

                MerchantPurchaseWindow.this.hide();
            }
        });

        // Reward and info button
        RewardIcon icon = new RewardIcon(skin, RewardHelper.getWithQuantity(item.getItem(), qty));
        // Icon and info button sit in their own fill-parent tables added with addActor, so they
        // overlay the content's top corners instead of taking cells in its row layout.
        Table t = new Table();
        t.setFillParent(true);
        t.add(icon).size(dp(50)).expand().top().left().padTop(0).padLeft(dp(-5));
        content.addActor(t);

        Table t2 = new Table();
        t2.setFillParent(true);
        Button info = new RPGButton(skin.getDrawable("base/buttons/info"));
        info.addListener(new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                new ItemInfoWindow(item.getItem().itemType).show();
            }
        });
        t2.add(info).expand().top().right().size(dp(30)).padTop(dp(5));
        content.addActor(t2);

        // The info button is shown for every category except STONE, MISC and TRASH.
        if (!ItemStats.getCategory(item.getItem().itemType).equals(ItemCategory.STONE)
            && !ItemStats.getCategory(item.getItem().itemType).equals(ItemCategory.MISC)
            && !ItemStats.getCategory(item.getItem().itemType).equals(ItemCategory.TRASH)) {
            t2.setVisible(true);
        }
        else {
            t2.setVisible(false);
        }

        Table infoTable = new Table();
        Stack stack = new Stack();
        // Stone items get a shard progress bar, measured toward unlocking the hero when the user
        // does not own it and toward the next evolution otherwise.
        if (ItemStats.getCategory(item.getItem().itemType) == ItemCategory.STONE) {
            UniversalProgressBar progressBar = new UniversalProgressBar(skin, "progress_soul_stones");

            UnitType unitType = ItemStats.getUnitType(item.getItem().itemType);
            UnitData heroData = yourUser.getHero(unitType);

            WrappedLabel un = null;
            Table powerTable = new Table();
            if (heroData == null) {
                float unlockPower = UnitStats.getUnlockStones(unitType);
                // Fraction of unlock stones held, e.g. 30 owned of 60 needed gives 0.5; the count
                // turns green once owned reaches the unlock amount.
                progressBar.setPercent((float) yourUser.getItemAmount(item.getItem().itemType) / (float) unlockPower);
                un = createLabel(Strings.UNTIL_UNLOCK, Fonts.Swanse_Shadow, 14, "white");
                if (yourUser.getItemAmount(item.getItem().itemType) < (int) unlockPower) {
                    powerTable.add(createLabel(UIHelper.formatNumber(currentItemAmount), Fonts.Klepto_Shadow, 16, "red"));
                }
                else {
                    powerTable.add(createLabel(UIHelper.formatNumber(currentItemAmount), Fonts.Klepto_Shadow, 16, "green"));
                }
                powerTable.add(createLabel("/", Fonts.Klepto_Shadow, 16, "white"));
                powerTable.add(createLabel((int) unlockPower + "", Fonts.Klepto_Shadow, 16, "white"));
                powerTable.padRight(dp(-75)).padTop(dp(-2));
            }
            else {
                float evolvePower = UnitStats.getEvolveStones(heroData.getStars());

                // Evolved, max power
                if (UnitStats.getEvolveStones(heroData.getStars()) == -1) {
                    progressBar.setPercent(1f);
                    powerTable.add(createLabel(UIHelper.formatSignedNumber(currentItemAmount), Fonts.Klepto_Shadow, 16, "green"));
                }
                else {
                    if (currentItemAmount < (int) evolvePower) {
                        powerTable.add(createLabel(UIHelper.formatNumber(currentItemAmount), Fonts.Klepto_Shadow, 16, "red"));
                    }
                    else {
                        powerTable.add(createLabel(UIHelper.formatNumber(currentItemAmount), Fonts.Klepto_Shadow, 16, "green"));
                    }
                    un = createLabel(Strings.UNTIL_EVOLVE, Fonts.Klepto_Shadow, 14, "white");
                    // e.g. 45 owned toward 90 evolve stones gives 0.5; owning more than the target
                    // gives a fraction above 1.
                    progressBar.setPercent((float) currentItemAmount / evolvePower);
                    powerTable.add(createLabel("/", Fonts.Klepto_Shadow, 16, "white"));
                    powerTable.add(createLabel((int) evolvePower + "", Fonts.Klepto_Shadow, 16, "white"));
                    powerTable.padRight(dp(-75)).padTop(dp(-2));
                }
            }

            if (un != null) {
                infoTable.add(un).padRight(dp(4));
            }
            infoTable.add(new Image(skin.getDrawable("common/common/icon_hero_shard"), Scaling.fit)).size(ph(5)).padRight(dp(-8));
            infoTable.add(progressBar).expand().fill().width(dp(100));
            // Moves the bar to the back of infoTable's draw order so the shard icon, which
            // overlaps it through its negative right pad, draws on top.
            progressBar.toBack();
            stack.add(infoTable);
            // The count text is stacked over the bar row and shifted up by 45% of its own
            // preferred height so it sits across the bar's upper edge.
            stack.add(new Container(powerTable).top().padTop(-powerTable.getPrefHeight() * 0.45f));
        }

        // Quantity, owned amount and buy button
        Table statsTable = new Table();
        statsTable.add(createLabel(Strings.TRADER_QUANTITY.format(qty), Fonts.Klepto_Shadow, 16, "white")).uniformX().expandX();
        statsTable.add(createLabel(Strings.TRADER_OWNED.format(currentItemAmount), Fonts.Klepto_Shadow, 16, "white")).uniformX().expandX();

        // The stack is only added for stone items; for other categories it stays empty and unused.
        if (ItemStats.getCategory(item.getItem().itemType) == ItemCategory.STONE) {
            content.add(stack).padTop(dp(10)).padBottom(dp(12)).height(ph(5));
            content.row();
        }

        content.add(statsTable).expand();
        content.row();
        content.add(button).padTop(dp(10)).minWidth(pw(20)).padBottom(dp(-5));

        Table hahaTable = new Table();
        // One row per hero pair; an empty list leaves an empty table inside the scroll pane.
        for (Pair<UnitType, Boolean> pair : heroesThatNeedItem) {

            Image image = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);

            String str = Strings.HERO_NEEDS_ITEM_SLOT_FORMAT.format(DisplayStringUtil.getUnitString(pair.getFirst()));
            if (pair.getSecond()) {
                str = Strings.HERO_NEEDS_ITEM_CRAFTING_FORMAT.format(DisplayStringUtil.getUnitString(pair.getFirst()));
            }

            WrappedLabel hahaText = createLabel(str, Fonts.Swanse_Shadow, 14);

            Table hehe = new Table();
            hehe.add(image).size(dp(15));
            hehe.add(hahaText).padLeft(dp(3));
            hahaTable.row();
            hahaTable.add(hehe).expandX();
        }

        ScrollPane scrollPane = new ScrollPane(hahaTable);
        // Horizontal scrolling is off and vertical scrolling on, so a long hero list scrolls
        // within the ph(25) height cap set below.
        scrollPane.setScrollingDisabled(true, false);
        content.row();
        content.add(scrollPane).maxHeight(ph(25)).padTop(dp(5));
    }

    private void layoutRune() {

        // An offer with no rune entries lays out nothing and leaves only the title; otherwise only
        // the first rune in the list is converted and shown.
        if (item.getItem().rune.isEmpty()) {
            return;
        }

        ClientRune rune = ClientNetworkStateConverter.getRune(item.getItem().rune.get(0), null);
        final int cost = MerchantHelper.getItemCost(merchantType, item);
        final boolean canAfford = RPG.app.getYourUser().getResource(item.getCurrency()) >= cost;
        Button button = createResourceButton(skin, Strings.TRADER_BUY_IT, item.getCurrency(), cost, 14, canAfford ? ButtonColor.GREEN : ButtonColor.GRAY);

        button.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (listener != null) {
                    // Unlike items, the amount passed is the reward's own quantity rather than an
                    // amount from MerchantHelper.
                    listener.onItemPurchased(item, cost, item.getItem().quantity);
                }

                MerchantPurchaseWindow.this.hide();
            }
        });

        Stack stack = new Stack();
        // A half-transparent black image sits behind the rune details as a backdrop.
        stack.add(colorImage(skin, 0, 0, 0, 0.5f, true));
        stack.add(RuneSelectedSourceBox.createContentLeftSide(skin, rune, true, 15, false));
        content.add(stack).expand().pad(dp(3));
        content.row();
        content.add(button).expand().bottom().padTop(dp(7)).padBottom(dp(-5));
    }

    /**
     * Callback for a confirmed purchase, receiving the offer with the cost and amount the window
     * showed.
     */
    public interface ItemPurchaseListener {
        void onItemPurchased(IMerchantItem item, int cost, int qty);
    }

}

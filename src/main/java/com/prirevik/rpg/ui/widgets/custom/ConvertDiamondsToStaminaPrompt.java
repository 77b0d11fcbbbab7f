/*
 * Presents a prompt that spends diamonds on a fixed amount of stamina, adding stamina-specific
 * rules to the shared conversion prompt it extends. Cost is looked up per purchase using today's
 * purchase count, and discount and bonus events change the price and amount shown. createCustomUI
 * creates the wrapper table, and doUpdate rebuilds its rows: resource views, item buttons over a
 * dark band, and bonus-tier text. update() is called after stamina change events and after
 * successful item use. act keeps event countdowns and sale labels current, and the buy path checks
 * remaining daily purchases, the stamina hard cap and the diamond balance.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.StaminaStats;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserProperty;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.AbstractResourceConversionPrompt;
import com.prirevik.rpg.ui.widgets.VIPUpsellWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.concurrent.TimeUnit;

public class ConvertDiamondsToStaminaPrompt extends AbstractResourceConversionPrompt {

    /**
     * Both item buttons are recreated on every rebuild, so these fields always point at the
     * buttons currently shown.
     */
    private DFTextButton          useRefreshButton;
    private DFTextButton          useStaminaButton;
    /**
     * Receives the result of the stamina purchase request sent by convert; item-use results go to
     * a separate listener in addStaminaButtons.
     */
    private ActionListener        actionListener;
    /**
     * Container cleared and refilled by customUpdate; it must be created in createCustomUI before
     * the first rebuild.
     */
    private Table                 tableWrapper;

    public ConvertDiamondsToStaminaPrompt(String description, final ActionListener actionListener) {
        super(Strings.GET_MORE_STAMINA.toString(), description, ResourceType.DIAMONDS, ResourceType.STAMINA);
        this.buy1Button.setText(Strings.BUY);
        this.actionListener = actionListener;

        // Refreshes only when the stamina property changes, so other user changes leave the prompt
        // as it is.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                if (event.getProperty() == UserProperty.STAMINA) {
                    update();
                }
            }
        });
    }

    /**
     * Adds two label rows: the bonus that applies around the latest purchase, and how many buys
     * remain until the next purchase tier that has a multiplier greater than 1 and a positive drop
     * count. The scan starts at the index of the most recent buy and stops at the VIP daily limit.
     */
    private void addStaminaBonusText(Table bonusTable) {
        User user = RPG.app.getYourUser();
        int dailyBuys = user.getDailyUses("buy_stamina");
        int dailyMax = VIPStats.getValue(user.getVIPLevel(), VIPFeature.STAMINA_PURCHASE);
        
        // See if the player has purchased enough stamina for a bonus (we look backwards to the player's next likely purchase)
        int closestStaminaBonusFound = Math.max(0, dailyBuys - 1);
        int multiplier = 1;
        int dropCount = 0;
        int activateIn = 0;
        int multiplierIn = multiplier;
        int dropCountIn = dropCount;
        // Example: with 3 buys today and a limit of 10, the scan starts at index 2. If index 5 is
        // the next bonus tier, activateIn = 5 - 3 + 1 = 3. If index 3 is the next bonus tier,
        // activateIn = 1, meaning the next buy.
        for (int i = closestStaminaBonusFound; i < dailyMax; ++i) {
            multiplier = StaminaStats.getDropMultiplier(user, i);
            dropCount = StaminaStats.getDropCount(user, i);
            // The starting index is never treated as an upcoming bonus. Any later bonus index is
            // at least dailyBuys, so activateIn is at least 1 once set.
            if (i > closestStaminaBonusFound && multiplier > 1 && dropCount > 0) {
                activateIn = i - dailyBuys + 1;
                break;
            }
            // Values are kept from the last index checked before the loop stops, so the unlocked
            // line appears only when that index carries a bonus.
            multiplierIn = multiplier;
            dropCountIn = dropCount;
        }

        String bonusText = "";
        if (multiplierIn > 1 && dropCountIn > 0) {
            GenericString battles = dropCountIn == 1 ? Strings.BATTLE : Strings.BATTLES;
            bonusText = Strings.STAMINA_BONUS_UNLOCKED.format(multiplierIn, dropCountIn, battles);
        }
        bonusTable.add(Styles.createLabel(bonusText, Style.Fonts.Swanse_Shadow, 14, "white")).expand().top().center();
        bonusTable.row();

        String activateText = "";
        // activateIn stays 0 when no bonus tier exists before the daily limit, which leaves the
        // second row blank.
        if (activateIn == 0) {
            activateText = "";
        } else if (activateIn == 1) {
            // multiplier and dropCount still hold the values from the index where the loop broke,
            // that is, the upcoming tier.
            GenericString battles = dropCount == 1 ? Strings.BATTLE : Strings.BATTLES;
            activateText = Strings.STAMINA_BONUS_ACTIVATE_NEXT_BUY.format(multiplier, dropCount, battles);
        } else {
            activateText = Strings.STAMINA_BONUS_ACTIVATE_MORE_BUYS.format(activateIn, multiplier);
        }

        bonusTable.add(Styles.createLabel(activateText, Style.Fonts.Swanse_Shadow, 14, "white")).expand().top().center();
        bonusTable.row();

        bonusTable.defaults().width(UIHelper.pw(20));
    }

    private void addStaminaButtons(Table buttonTable) {
        // Shared by both item buttons; a failed item use leaves the display unchanged.
        final ActionListener staminaButtonListener = new ActionListener() {
            @Override
            public void onResult(boolean success, Object result) {
                if (!success) { return; }
                update();
            }
        };

        ItemType staminaRefreshItem = ItemType.STAMINA_COST_RESET;
        // The owned item count is read when the button is built, so counts only change when
        // customUpdate rebuilds the buttons.
        useRefreshButton = Styles.createItemButton(skin, Strings.USE_REFRESH_ITEM, staminaRefreshItem, RPG.app.getYourUser().getItemAmount(staminaRefreshItem), 16, ButtonColor.BLUE);
        useRefreshButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                ClientActionHelper.useItem(staminaRefreshItem, staminaButtonListener);
            }
        });
        buttonTable.add(useRefreshButton).expand().top().padRight(UIHelper.dp(10));

        ItemType staminaConsumableItem = ItemType.STAMINA_CONSUMABLE;
        useStaminaButton = Styles.createItemButton(skin, Strings.USE_STAMINA, staminaConsumableItem, RPG.app.getYourUser().getItemAmount(staminaConsumableItem), 16, ButtonColor.BLUE);
        useStaminaButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                ClientActionHelper.useItem(staminaConsumableItem, staminaButtonListener);
            }
        });
        buttonTable.add(useStaminaButton).expand().top().left();
    }

    /**
     * Rebuilds every row from scratch, so it can be called repeatedly without adding duplicate
     * rows. The resource views from the parent are reused and re-added, while the buttons and
     * bonus labels are created new each time.
     */
    private void customUpdate() {
        tableWrapper.clearChildren();

        diamondsResourceView.hidePurchaseButton();
        diamondsResourceView.setTextAlignment(1);
        staminaResourceView.hidePurchaseButton();
        staminaResourceView.setTextAlignment(1);
        Table resourceRow = new Table();
        resourceRow.defaults().width(UIHelper.pw(20));
        resourceRow.add(diamondsResourceView).expand().top().padRight(UIHelper.dp(10));
        resourceRow.add(staminaResourceView).expand().top().left();

        Table staminaButtonsTable = new Table();
        addStaminaButtons(staminaButtonsTable);

        Stack stack = new Stack();
        Table imageTable = new Table();
        // A 40% opaque black band, 50dp tall, placed behind the item buttons.
        imageTable.add(Styles.colorImage(this.skin, 0.0F, 0.0F, 0.0F, 0.4F, true)).height(UIHelper.dp(50)).expand().fill();
        stack.add(imageTable);

        tableWrapper.add(resourceRow).padBottom(UIHelper.dp(5)).padTop(UIHelper.dp(-2));
        tableWrapper.row();

        staminaButtonsTable.defaults().width(UIHelper.pw(20));
        if (!staminaButtonsTable.getChildren().isEmpty()) {
            tableWrapper.add(stack).fill();
            tableWrapper.row();
        }

        // The negative top padding pulls the button row up into the space of the dark band above
        // it.
        tableWrapper.add(staminaButtonsTable).padTop(UIHelper.dp(-45)).padBottom(UIHelper.dp(7));
        tableWrapper.row();

        Table bonusTextTable = new Table();
        addStaminaBonusText(bonusTextTable);

        tableWrapper.add(bonusTextTable).center().padBottom(UIHelper.dp(1)).padTop(UIHelper.dp(-1));
        tableWrapper.row();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        long endTime = SpecialEventsHelper.getEventEndTime(RPG.app.getYourUser(), SpecialEventType.STAMINA_DISCOUNT);
        // While the discount event runs, the sale labels are refreshed at most once per second,
        // measured against the last event-update time.
        if (System.currentTimeMillis() - this.getLastEventUpdate() > TimeUnit.SECONDS.toMillis(1) && endTime > TimeUtil.serverTimeNow()) {
            long timeUntilExpire = endTime - TimeUtil.serverTimeNow();
            eventEndsLabel.setText(Strings.RESOURCE_EVENT_COUNTDOWN.format(DisplayStringUtil.convertTime(timeUntilExpire, 2)));
            buyOneSaleImage.setVisible(true);
            multiSaleImage.setVisible(true);
            inputStrike.setVisible(true);
            inputSaleAmountLabel.setText(UIHelper.formatNumber(this.getSaleCost()));
            this.setLastEventUpdate(System.currentTimeMillis());
        }

        long endTimeBonus = SpecialEventsHelper.getEventEndTime(RPG.app.getYourUser(), SpecialEventType.MISC_BONUS);
        // The bonus block runs every frame while the event is active and output actually changes.
        // Because it writes the countdown label after the discount block, its text is what shows
        // when both events are active.
        if (endTimeBonus > TimeUtil.serverTimeNow()) {
            int normalOutput = this.getNormalExpectedOutput();
            int bonusOutput = this.getBonusExpectedOutput();
            if (normalOutput != bonusOutput) {
                long timeUntilExpire = endTimeBonus - TimeUtil.serverTimeNow();
                eventEndsLabel.setText(Strings.RESOURCE_BONUS_EVENT_COUNTDOWN.format(DisplayStringUtil.getResourceString(ResourceType.STAMINA),
                                                                                     DisplayStringUtil.convertTime(timeUntilExpire, 2)));
                outputStrike.setVisible(true);
                outputSaleAmountLabel.setText(UIHelper.formatNumber(this.getBonusExpectedOutput()));
                outputSaleAmountLabel.toFront();
                this.setLastEventUpdate(System.currentTimeMillis());
            }
        }
    }

    @Override
    protected void buy1ButtonListener() {
        User user = RPG.app.getYourUser();
        int dailyStaminaPurchaseMax = DailyActivityHelper.getMaxDailyUses(user, "buy_stamina");
        // The remaining count uses DailyActivityHelper's maximum rather than getDailyBuysMax. Out
        // of buys below VIP 17, the upsell appears instead of a purchase.
        if (dailyStaminaPurchaseMax - user.getDailyUses("buy_stamina") <= 0 && user.getVIPLevel() < 17) {
            int levelsUp = 1;
            // Levels 13 and 15 jump two levels, so level 13 is offered level 15.
            if (user.getVIPLevel() == 13 || user.getVIPLevel() == 15) {
                levelsUp = 2;
            }
            new VIPUpsellWindow(user.getVIPLevel() + levelsUp, Strings.MORE_STAMINA_REFILLS.toString()).show();
            return;
        }
        super.buy1ButtonListener();
    }

    @Override
    public boolean canConvert() {
        User user = RPG.app.getYourUser();
        // Only exactly zero blocks here; a negative value passed through from getDailyBuysLeft
        // does not.
        if (this.getDailyBuysLeft() == 0) {
            errorLabel.setText(Strings.USED_STAMINA_BOOST_CHANCES);
            return false;
        }

        // Checks against the normal amount, not the event-bonus amount. Example: cap 1000, stamina
        // 880, amount 120 gives 1000 >= 1000, so the buy is blocked.
        if (user.getResource(outputType) + this.getNormalExpectedOutput() >= UserValues.getIntValue(UserValue.STAMINA_HARD_CAP)) {
            errorLabel.setText(Strings.BUY_STAMINA_IS_FULL);
            return false;
        }

        return true;
    }

    @Override
    public void convert(int numToConvert) {
        final User user = RPG.app.getYourUser();
        int cost = getSaleCost();
        // Uses the event-adjusted price, so a discount lowers the diamonds required.
        if (!user.checkResourceLevel(inputType, cost)) {
            UINavHelper.showGetResourcePrompt(inputType, "ConvertDiamondsToGold", Strings.NEED_MORE_DIAMONDS_FOR_STAMINA.toString());
            return;
        }
        ClientActionHelper.buyStamina(actionListener);
    }

    @Override
    protected void createCustomUI() {
        tableWrapper = new Table();
        // tableWrapper is assigned first because customUpdate clears and fills it.
        customUpdate();
        table.add(tableWrapper).center().padBottom(UIHelper.dp(7));
        table.row();
        content.padBottom(UIHelper.dp(-25)).padTop(UIHelper.dp(-7));
    }

    @Override
    protected void doUpdate() {
        super.doUpdate();
        // Runs after the parent refresh, so the rebuilt rows use the parent's just-updated
        // resource views.
        customUpdate();
    }

    @Override
    protected int getBonusExpectedOutput() {
        return SpecialEventsHelper.getStaminaAmount(this.getNormalExpectedOutput());
    }

    @Override
    protected int getBuysLeftBeforeCostIncrease() {
        // Cost is looked up per purchase index in getNormalCost, so it may change after every
        // single buy.
        return 1;
    }

    @Override
    protected int getDailyBuysLeft() {
        User user = RPG.app.getYourUser();
        int dailyBuysMax = this.getDailyBuysMax();
        if (dailyBuysMax < 0) {
            // A negative maximum is returned unchanged instead of being reduced by the day's
            // purchases.
            return dailyBuysMax;
        }

        return dailyBuysMax - user.getDailyUses("buy_stamina");
    }

    @Override
    protected int getDailyBuysMax() {
        return VIPStats.getValue(RPG.app.getYourUser().getVIPLevel(), VIPFeature.STAMINA_PURCHASE);
    }

    @Override
    protected int getNormalCost() {
        User user = RPG.app.getYourUser();
        // Indexed by purchases already made today, so the first buy uses index 0.
        return StaminaStats.getPurchaseCost(user, user.getDailyUses("buy_stamina"));
    }

    @Override
    protected int getNormalExpectedOutput() {
        return UserValues.getIntValue(UserValue.STAMINA_PURCHASE_AMOUNT);
    }

    @Override
    protected int getSaleCost() {
        // Applies the stamina discount event to the per-purchase normal cost.
        return SpecialEventsHelper.getStaminaPrice(this.getNormalCost());
    }

}

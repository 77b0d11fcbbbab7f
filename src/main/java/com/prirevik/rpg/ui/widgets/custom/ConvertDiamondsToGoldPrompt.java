/*
 * Drives the diamonds-to-gold prompt on top of the shared resource-conversion base class. Costs,
 * outputs and daily limits come from the user's "buy_gold" use count through MidasStats, with
 * event discounts and bonuses applied by SpecialEventsHelper. Each frame, act refreshes the
 * discount countdown and sale prices while the alchemy discount event runs, and refreshes the
 * bonus countdown and output while the bonus output differs from the normal one. convert checks
 * the unlock, the daily limit and the diamond balance, asks the action helper to buy, then turns
 * each returned gold amount into an animated history row, shown one after another.
 */
package com.prirevik.rpg.ui.widgets.custom;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.MidasStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.AbstractResourceConversionPrompt;
import com.prirevik.rpg.ui.widgets.VIPUpsellWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConvertDiamondsToGoldPrompt extends AbstractResourceConversionPrompt {

    public ConvertDiamondsToGoldPrompt(String description) {
        super(Strings.GET_MORE_GOLD.toString(), description, ResourceType.DIAMONDS, ResourceType.GOLD);
        errorLabel.setText(Strings.DAILY_CHANCES_EXHAUSTED);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        final long eventEndTime = SpecialEventsHelper.getEventEndTime((IUser) RPG.app.getYourUser(), SpecialEventType.ALCHEMY_DISCOUNT);
        // This refresh runs at most once a second, using the timestamp kept by the base class, and
        // only while the event end time is still ahead of server time.
        if (System.currentTimeMillis() - getLastEventUpdate() > TimeUnit.SECONDS.toMillis(1)) {
            if (eventEndTime > TimeUtil.serverTimeNow()) {
                long t = TimeUtil.serverTimeNow();
                eventEndsLabel.setText(Strings.RESOURCE_EVENT_COUNTDOWN.format(DisplayStringUtil.convertTime(eventEndTime - t, 2)));
                buyOneSaleImage.setVisible(true);
                multiSaleImage.setVisible(true);
                inputStrike.setVisible(true);
                inputSaleAmountLabel.setText(UIHelper.formatNumber(getSaleCost()));
                setLastEventUpdate(System.currentTimeMillis());
            }
        }

        // This block is not throttled and runs every frame while the two outputs differ. Its text
        // replaces any discount countdown written above in the same frame.
        if (getNormalExpectedOutput() != getBonusExpectedOutput()) {
            final long miscEventEndTime = SpecialEventsHelper.getEventEndTime((IUser)RPG.app.getYourUser(), SpecialEventType.MISC_BONUS);
            long t = TimeUtil.serverTimeNow();
            eventEndsLabel.setText(Strings.RESOURCE_BONUS_EVENT_COUNTDOWN.format(DisplayStringUtil.getResourceString(ResourceType.GOLD),
                    DisplayStringUtil.convertTime(miscEventEndTime - t, 2)));
            outputStrike.setVisible(true);
            outputSaleAmountLabel.setText(UIHelper.formatNumber(getBonusExpectedOutput()));
            outputSaleAmountLabel.toFront();
            setLastEventUpdate(System.currentTimeMillis());
        }
    }

    /**
     * Returns false only when no daily buys are left and VIP is already at the maximum level. With
     * a lower VIP it returns true, and convert then shows the VIP upsell.
     */
    @Override
    protected boolean canConvert() {
        // If the user's VIP is low enough, they can still purchase even when they've exhausted dailies
        if (getDailyBuysLeft() == 0 && yourUser.getVIPLevel() >= VIPStats.getMaxLevel()) {
            return false;
        }
        return true;
    }

    @Override
    protected void convert(int amount) {
        final User yourUser = RPG.app.getYourUser();
        // The use count is read once and serves as the starting index for pricing and expected
        // output for every buy in this batch.
        int userDailyGoldBuys = yourUser.getDailyUses("buy_gold");
        if (!Unlockables.isUnlocked(Unlockable.ALCHEMY, yourUser)) {
            RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.TEAM_LEVEL_LOCKED.format(Strings.GET_MORE_GOLD.toString(),
                    Unlockables.getTeamLevelReq(Unlockable.ALCHEMY)));
            return;
        }

        // With no buys left and VIP below 17, the prompt offers the next VIP level instead of
        // buying.
        if (getDailyBuysLeft() <= 0 && this.yourUser.getVIPLevel() < 17) {
            new VIPUpsellWindow(yourUser.getVIPLevel() + 1, Strings.MORE_ALCHEMY_USES.toString()).show();
            return;
        }

        int totalDiamondCost = 0;
        // Each buy is priced at its own use index. With 3 uses today and amount 2, the total is
        // the discounted cost of use 3 plus the discounted cost of use 4.
        for (int i = 0; i < amount; i++) {
            totalDiamondCost += SpecialEventsHelper.getAlchemyPrice(MidasStats.getCost(userDailyGoldBuys + i));
        }
        if (!yourUser.checkResourceLevel(inputType, totalDiamondCost)) {
            UINavHelper.showGetResourcePrompt(inputType, "ConvertDiamondsToGold", "");
            return;
        }

        // Both values are read once, before the purchase, and shared by every history row built
        // below.
        final int preSaleInputAmount = getNormalCost();
        final int inputAmount = getSaleCost();
        // Filled from the action result when it is an Iterable of gold amounts; otherwise it stays
        // empty and no rows are added.
        final List<Integer> results = new ArrayList<Integer>();
        ClientActionHelper.buyGold(amount, new ActionListener() {
            @Override
            public void onResult(boolean wasSuccess, Object result) {
                if (wasSuccess) {
                    RPG.app.getSoundManager().playSound(Sounds.diamonds_to_gold.getAsset());
                }

                if (result instanceof Iterable) {
                    for (final Integer i : (Iterable<Integer>) result) {
                        results.add(i);
                    }
                }
            }
        });
        for (int i = 0; i < results.size(); i++) {
            final int gained = results.get(i);
            final int preSaleOutputAmount = MidasStats.getPreCritGold(yourUser.getTeamLevel(),
                    userDailyGoldBuys + i);
            // This is the ratio of gold gained to the event amount expected for that buy, rounded.
            // For example, 2000 gained against 1000 expected gives 2, which adds the lucky text; a
            // ratio of 1 or less adds none.
            int multi = Math.round((float) gained /
                    SpecialEventsHelper.getAlchemyAmount(preSaleOutputAmount));
            final String extraText = multi > 1 ? Strings.RESOURCE_CONVERSION_LUCKY.format(multi) : "";
            // Row i is built after a delay of i × 0.7 s, so the rows appear one at a time.
            Tween tween = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int callbackType, BaseTween<?> source) {
                    final ResourceConversionHistoryRow newRow = new ResourceConversionHistoryRow(skin, ResourceType.DIAMONDS, inputAmount,
                            ResourceType.GOLD, gained, extraText, preSaleInputAmount, preSaleOutputAmount);
                    addHistoryRow(newRow);

                    newRow.setTransform(true);
                    // Each row starts transparent at scale 0. One tween runs to 1.0 and one to 1.2
                    // over 0.2 s, then a third settles the row back to 1.0 after a 0.2 s delay. It
                    // scales around a point a quarter of the way across and halfway down.
                    newRow.getColor().a = 0.0F;
                    newRow.setScale(0);
                    newRow.setOrigin(newRow.getPrefWidth() * 0.25F, newRow.getPrefHeight() / 2);

                    Tween fadeIn = Tween.to(newRow, 3, 0.20F).target(1.0F);
                    RPG.app.getTweenManager().add(fadeIn);

                    Tween expand = Tween.to(newRow, 2, 0.20F).target(1.2F);
                    RPG.app.getTweenManager().add(expand);

                    Tween shrink = Tween.to(newRow, 2, 0.20F).target(1.0F).delay(0.2F);
                    RPG.app.getTweenManager().add(shrink);
                }
            }).delay(i * 0.7F);
            RPG.app.getTweenManager().add(tween);
        }

        // Refreshes the prompt right after queuing the rows, before any delayed row has appeared.
        update();
    }

    @Override
    protected int getBonusExpectedOutput() {
        return SpecialEventsHelper.getAlchemyAmount(getNormalExpectedOutput());
    }

    @Override
    protected int getBuysLeftBeforeCostIncrease() {
        return MidasStats.getMaxUsesBeforeCostIncrease(RPG.app.getYourUser().getDailyUses("buy_gold"));
    }

    @Override
    protected int getDailyBuysLeft() {
        User yourUser = RPG.app.getYourUser();
        int maxDailyUses = getDailyBuysMax();

        // A negative maximum is returned unchanged instead of having uses subtracted. Callers then
        // get a negative value, not zero, so canConvert's zero check does not block the buy.
        if (maxDailyUses < 0) {
            return maxDailyUses;
        }
        return maxDailyUses - yourUser.getDailyUses("buy_gold");
    }

    @Override
    protected int getDailyBuysMax() {
        return DailyActivityHelper.getMaxDailyUses((IUser) RPG.app.getYourUser(), "buy_gold");
    }

    @Override
    protected int getNormalCost() {
        // Cost of the next buy, looked up by today's use count. getSaleCost applies the alchemy
        // discount on top of it.
        return MidasStats.getCost(RPG.app.getYourUser().getDailyUses("buy_gold"));
    }

    @Override
    protected int getNormalExpectedOutput() {
        User yourUser = RPG.app.getYourUser();
        int uses = yourUser.getDailyUses("buy_gold");
        // Gold for the next buy before any event bonus; getBonusExpectedOutput applies the event
        // amount on top of it.
        return MidasStats.getPreCritGold(yourUser.getTeamLevel(), uses);
    }

    @Override
    protected int getSaleCost() {
        return SpecialEventsHelper.getAlchemyPrice(getNormalCost());
    }

}

/*
 * Dialog for converting diamonds to runicite. Price and yield depend on today's "buy_runicite" use
 * count, and special events can adjust both. Each frame, act refreshes the discount and bonus
 * countdown labels. convert either shows a VIP upsell or the resource prompt, or buys `times`
 * conversions through ClientActionHelper.buyRunicite. It adds the per-purchase amounts returned to
 * the listener as animated history rows, then calls update.
 */
package com.prirevik.rpg.ui.widgets.custom;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.rune.RuneStats;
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

public class ConvertDiamondsToRunicitePrompt extends AbstractResourceConversionPrompt {


	public ConvertDiamondsToRunicitePrompt() {
		super(Strings.GET_MORE_RUNICITE.toString(), null, ResourceType.DIAMONDS, ResourceType.RUNICITE);
		
		
		errorLabel.setText(Strings.DAILY_CHANCES_EXHAUSTED);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		long eventEndTime = SpecialEventsHelper.getEventEndTime((IUser)RPG.app.getYourUser(), SpecialEventType.RUNICITE_ALCHEMY_DISCOUNT);
		// While the discount event is running, this block updates at most once per second,
		// measured against the timestamp saved below. It shows the countdown, the sale markers and
		// the discounted price.
		if (System.currentTimeMillis() - this.getLastEventUpdate() > TimeUnit.SECONDS.toMillis(1) 
			&& eventEndTime > TimeUtil.serverTimeNow()) {
			// Don't need to refresh event info each frame
			long now = TimeUtil.serverTimeNow();
			eventEndsLabel.setText(Strings.RESOURCE_EVENT_COUNTDOWN.format(DisplayStringUtil.convertTime(eventEndTime - now, 2)));
			buyOneSaleImage.setVisible(true);
			multiSaleImage.setVisible(true);
			inputStrike.setVisible(true);
			inputSaleAmountLabel.setText(UIHelper.formatNumber(this.getSaleCost()));
			this.setLastEventUpdate(System.currentTimeMillis());
		}
		
		// Runs on every frame in which the bonus event is active and the event changes the yield.
		// It also saves the timestamp, which delays the discount block.
		if (SpecialEventsHelper.getEventEndTime((IUser)RPG.app.getYourUser(), SpecialEventType.MISC_BONUS) > TimeUtil.serverTimeNow()
			&& getNormalExpectedOutput() != getBonusExpectedOutput()) {
			eventEndTime = SpecialEventsHelper.getEventEndTime((IUser)RPG.app.getYourUser(), SpecialEventType.MISC_BONUS);
			long now = TimeUtil.serverTimeNow();
			eventEndsLabel.setText(Strings.RESOURCE_BONUS_EVENT_COUNTDOWN.format(
					DisplayStringUtil.getResourceString(ResourceType.RUNICITE),
					DisplayStringUtil.convertTime(eventEndTime - now, 2)));
			outputStrike.setVisible(true);
			outputSaleAmountLabel.setText(UIHelper.formatNumber(getBonusExpectedOutput()));
			outputSaleAmountLabel.toFront();
			this.setLastEventUpdate(System.currentTimeMillis());
		}
	}
	
	@Override
	protected boolean canConvert() {
		
		// Returns false only when no buys are left and the VIP level is already the maximum. In
		// every other case the click reaches convert, which may show an upsell.
		return !(getDailyBuysLeft() == 0 && yourUser.getVIPLevel() >= VIPStats.getMaxLevel());
	}
	
	@Override
	protected void convert(int times) {
		
		User yourUser = RPG.app.getYourUser();
		int dailyUses = yourUser.getDailyUses("buy_runicite");
		
		// Below the fixed VIP threshold, exhausted buys open an upsell for the next VIP level
		// instead of buying.
		if (getDailyBuysLeft() <= 0 && this.yourUser.getVIPLevel() < 17) {
			new VIPUpsellWindow(yourUser.getVIPLevel() + 1, Strings.MORE_RUNICITE_USES.toString()).show();
			return;
		}
		
		
		int totalCost = 0;
		// Prices each purchase at its own use index. For example, with times 3 and dailyUses 2, it
		// adds the event-adjusted costs for uses 2, 3 and 4.
		for (int i = 0; i < times; i++) {
			totalCost += SpecialEventsHelper.getRuniciteAlchemyPrice(RuneStats.getMidasCost(dailyUses + i));
		}
		
		if (!yourUser.checkResourceLevel(inputType, totalCost)) {
			UINavHelper.showGetResourcePrompt(inputType, "ConvertDiamondsToRunicite", "");
			return;
		}
		// Read before buyRunicite is called, and shown in every history row as the normal cost,
		// sale cost and normal output.
		int inputAmount = getNormalCost();
		int saleInputAmount = getSaleCost();
		int outputAmount = getNormalExpectedOutput();
		 
		final List<Integer> results = new ArrayList<Integer>();
		ClientActionHelper.buyRunicite(times, new ActionListener() {
			
			@Override
			public void onResult(boolean success, Object result) {
				if (success) {
					RPG.app.getSoundManager().playSound(Sounds.diamonds_to_gold.getAsset());
				}
				
				// A non-iterable result adds nothing, so no history rows are created for it.
				if (result instanceof Iterable) {
					for (Integer res : (Iterable<Integer>) result) {
						results.add(res);
					}
				}
			}
		});
		
		// Builds one row for each amount the listener has added to results by the time buyRunicite
		// returns.
		for (int i = 0; i < results.size(); i++) {
			final int index = i;
			// Divides the actual amount by the event-adjusted expected amount for that use index.
			// For example, 300 against 100 rounds to 3 and shows the lucky label, while a ratio of
			// 1 leaves it empty.
			int luckyTimes = Math.round((float) results.get(index).intValue() / SpecialEventsHelper.getRuniciteAlchemyAmount(RuneStats.getMidasRunicite(
					yourUser.getTeamLevel(), dailyUses + index)));
			final String lucky;
			if (luckyTimes > 1) {
				lucky = Strings.RESOURCE_CONVERSION_LUCKY.format(luckyTimes);
			} else {
				lucky = "";
			}
			// Each history row appears with a staggered delay
			Tween rowTween = Tween.call(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					
					ResourceConversionHistoryRow reward = new ResourceConversionHistoryRow(
							skin, ResourceType.DIAMONDS, saleInputAmount, ResourceType.RUNICITE, results.get(index).intValue(), 
							lucky, inputAmount, outputAmount);
					
					ConvertDiamondsToRunicitePrompt.this.addHistoryRow(reward);
					// Turning on transform lets the scale and origin settings below take effect.
					// Each row starts at alpha 0 and scale 0, scaling from a quarter of its width
					// and half its height.
					reward.setTransform(true);
					reward.getColor().a = 0.0F;
					reward.setScale(0.0F);
					reward.setOrigin(reward.getPrefWidth() * 0.25F, reward.getPrefHeight() / 2.0F);
					Tween t1 = Tween.to(reward, 3, 0.2f).target(1f);
					RPG.app.getTweenManager().add(t1);
					
					// The third tween waits 0.2 s and returns the value to 1. This follows the 0.2
					// s rise to 1.2, so the row overshoots and then settles.
					Tween t2 = Tween.to(reward, 2, 0.2F).target(1.2f);
					RPG.app.getTweenManager().add(t2);
					Tween t3 = Tween.to(reward, 2, 0.2F).target(1f);
					t3.delay(0.2f);
					RPG.app.getTweenManager().add(t3);
				}
			});
			// Staggers rows by 0.7 s each, so the third row appears 1.4 s after the first.
			Tween delayedTween = rowTween.delay((float) index * 0.7f);
			RPG.app.getTweenManager().add(delayedTween); 
		}
		
		
		update();
	}

	@Override
	protected int getBonusExpectedOutput() {
		// Passes the normal yield through the event helper. act compares the result with the
		// normal yield to decide whether to show the bonus label.
		return SpecialEventsHelper.getRuniciteAlchemyAmount(getNormalExpectedOutput());
	}

	@Override
	protected int getBuysLeftBeforeCostIncrease() {
		return RuneStats.getMaxMidasUsesBeforeCostIncrease(RPG.app.getYourUser().getDailyUses("buy_runicite"));
	}

	@Override
	protected int getDailyBuysLeft() {
		User yourUser = RPG.app.getYourUser();
		int maxBuys = getDailyBuysMax();
		// A negative limit is returned unchanged. canConvert then treats it as some buys left, and
		// convert shows no upsell for it.
		if (maxBuys < 0) {
			return maxBuys;
		} else {
			return maxBuys - yourUser.getDailyUses("buy_runicite");
		}
	}

	@Override
	protected int getDailyBuysMax() {
		return DailyActivityHelper.getMaxDailyUses((IUser)RPG.app.getYourUser(), "buy_runicite");
	}

	@Override
	protected int getNormalCost() {
		return RuneStats.getMidasCost(RPG.app.getYourUser().getDailyUses("buy_runicite"));
	}

	@Override
	protected int getNormalExpectedOutput() {
		User yourUser = RPG.app.getYourUser();
		int dailyUses = yourUser.getDailyUses("buy_runicite");
        // The yield depends on both team level and today's use count, so it can change after every
        // purchase.
        int runicite = RuneStats.getMidasRunicite(yourUser.getTeamLevel(), dailyUses);
		return runicite;
	}

	@Override
	protected int getSaleCost() {
		return SpecialEventsHelper.getRuniciteAlchemyPrice(getNormalCost());
	}

}

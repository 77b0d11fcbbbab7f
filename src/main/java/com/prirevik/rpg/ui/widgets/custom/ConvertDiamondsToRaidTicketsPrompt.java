/*
 * Dialog for buying raid tickets with diamonds. canConvert blocks purchases once today's raid
 * ticket buys reach the VIP-level limit. convert checks that the user holds the next purchase's
 * diamond price, calls ClientActionHelper.buyRaidTickets, passes success to the optional listener,
 * and then calls update. The price comes from a cost table indexed by today's purchase count. The
 * output amount is a fixed user value, and bonus and sale values equal the normal ones.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.misc.RaidTicketPurchaseStats;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;

public class ConvertDiamondsToRaidTicketsPrompt extends AbstractResourceToItemConversionPrompt {
	
	public static interface RaidTicketPurchaseListener {
		public void onSuccess();
	}
	
	/**
	 * May be null; the one-argument constructor passes null, and the callback checks for it before
	 * notifying.
	 */
	private final RaidTicketPurchaseListener raidTicketPurchaseListener;

	public ConvertDiamondsToRaidTicketsPrompt(String errorText) {
		this(errorText, null);
	}

	public ConvertDiamondsToRaidTicketsPrompt(String errorText, RaidTicketPurchaseListener listener) {
		super(Strings.GET_MORE_RAID_TICKETS.toString(), errorText, ResourceType.DIAMONDS, ItemType.RAID_TICKET);
		this.raidTicketPurchaseListener = listener;
		
		buy1Button.setText(Strings.BUY);
		outputItemView.setItemDrawable(skin.getDrawable("base/resources/raid_ticket"));
	}
	
	/**
	 * Determines whether more tickets can be bought today.
	 */
	@Override
	protected boolean canConvert() {
		// Uses <= 0, so a negative value from getDailyBuysLeft also blocks buying.
		if (getDailyBuysLeft() <= 0) {
			errorLabel.setText(Strings.USED_RAID_TICKET_BOOST_CHANCES);
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void convert(int times) {
		User yourUser = RPG.app.getYourUser();
		// The price checked is that of the next single purchase, whatever the value of times.
		int totalCost = getSaleCost();
		if (!yourUser.checkResourceLevel(inputType, totalCost)) {
			UINavHelper.showGetResourcePrompt(inputType);
			return;
		}
		
		ClientActionHelper.buyRaidTickets(new ActionListener() {
			
			@Override
			public void onResult(boolean success, Object result) {
				if (success && raidTicketPurchaseListener != null) {
					raidTicketPurchaseListener.onSuccess();
				}
			}
		});
		// Runs right after the purchase call, without waiting for the listener's result.
		update();
	}

	@Override
	protected int getBonusExpectedOutput() {
		return getNormalExpectedOutput();
	}

	@Override
	protected int getBuysLeftBeforeCostIncrease() {
		// Each purchase can change the price, because getNormalCost indexes the cost table by
		// today's use count.
		return 1;
	}

	@Override
	protected int getDailyBuysLeft() {
		User yourUser = RPG.app.getYourUser();
		int maxBuys = this.getDailyBuysMax();
		// A negative limit is returned unchanged rather than subtracted from. Otherwise, for
		// example, a limit of 5 with 3 uses today gives 2 left.
		if (maxBuys < 0) {
			return maxBuys;
		} else {
			return maxBuys - yourUser.getDailyUses("buy_raid_ticket");
		}
	}

	@Override
	protected int getDailyBuysMax() {
		// Equals VIP purchase limit
		return VIPStats.getValue(RPG.app.getYourUser().getVIPLevel(), VIPFeature.RAID_TICKET_PURCHASE_LIMIT);
	}

	@Override
	protected int getNormalCost() {
		return RaidTicketPurchaseStats.getPurchaseCost(RPG.app.getYourUser().getDailyUses("buy_raid_ticket"));
	}

	@Override
	protected int getNormalExpectedOutput() {
		return UserValues.getIntValue(UserValue.RAID_TICKETS_PURCHASE_AMOUNT);
	}

	@Override
	protected int getSaleCost() {
		return getNormalCost();
	}
}

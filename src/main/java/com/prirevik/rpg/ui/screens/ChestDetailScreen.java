/*
 * Shows the details of one chest type and lets the player buy rolls of it. The screen builds an
 * EventChestWindow for event chests or a ChestDetailWindow for every other type, hands both the
 * shared chestOpenListener, and rebuilds them when possible-drop data arrives from the network. A
 * buy button calls the listener, which applies tutorial, VIP and roll-limit gates and an optional
 * diamond confirmation before the static openChest rolls loot locally through ChestHelper.
 * finishOpenChest then reports those drops to the server in a BuyChests message, shows the loot
 * overlay, plays sounds and rebuilds the window. useChestBuyItem reaches the same path from a
 * consumed roll item, with no screen involved.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.math.MathHelper;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.ExternalContentHelper;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.GameStateManager;
import com.prirevik.rpg.game.data.chest.ChestStats;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.misc.UserValue;
import com.prirevik.rpg.game.data.misc.UserValues;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.EventChestData;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.BuyChests;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.PossibleChestDrops;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UnitSpineWidget;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.prompts.ChestEventInfoWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.HeaderStyle;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.RewardIcon;
import com.prirevik.rpg.ui.widgets.TintedBorder;
import com.prirevik.rpg.ui.widgets.VIPUpsellWindow;
import com.prirevik.rpg.ui.widgets.custom.LootOverlay;
import com.prirevik.rpg.ui.widgets.custom.UseDiamondConfirm;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChestDetailScreen extends BaseMenuScreen {
	private static float TEN_PERCENT_OFF = .9f;

	/**
	 * Fixed for the life of the screen; it picks which window createUI builds and which chest
	 * every purchase from this screen is for.
	 */
	private ChestType type;
	public ChestType getType() {
		return this.type;
	}
	/**
	 * Only one of window and eventWindow is ever set, chosen by type in createUI; the other stays
	 * null, which is why every relayout checks both.
	 */
	private ChestDetailWindow window;
	private EventChestWindow eventWindow;

	/**
	 * Besides storing the type, the constructor registers every chest-opening sound that
	 * finishOpenChest and the loot overlay may play, so they are loaded with the screen rather
	 * than on first use.
	 */
	public ChestDetailScreen(ChestType type) {
		super("ChestDetailScreen");
		this.type = type;
		// Soul chest drops have expired, so ask for new ones
		if (type == ChestType.SOUL && ChestHelper.getEndTime() <= TimeUtil.serverTimeNow()) {
			// Called only when the SOUL end time has passed on the server clock; other chest types
			// never trigger a refresh here.
			ClientActionHelper.refreshGoldChestDrops();
		}
		this.requireAsset(Sounds.chest_open_chest.getAsset(), Sound.class);
		this.requireAsset(Sounds.chest_open_single_item.getAsset(), Sound.class);
		this.requireAsset(Sounds.chest_open_ten_single_item.getAsset(), Sound.class);
		this.requireAsset(Sounds.chest_open_ten_single_item_A.getAsset(), Sound.class);
		this.requireAsset(Sounds.chest_open_ten_single_item_B.getAsset(), Sound.class);
		this.requireAsset(Sounds.got_a_new_hero.getAsset(), Sound.class);
		
	}

	@Override
	protected void createBackground() {
		BackgroundImage chestScreenBackground = new BackgroundImage(this.skin.getDrawable("base/chests/chests_background"));
		chestScreenBackground.setFillParent(true);
		this.rootStack.add(chestScreenBackground);
	}
	
	@Override
	public void createUI() {
		super.createUI();
		// Event chests get their own window with a countdown and event currency, and every other
		// type gets the regular detail window; both are added to content with the same padding.
		if (this.type == ChestType.EVENT) {
			this.eventWindow = new EventChestWindow(this.skin, this.type, this.chestOpenListener);
			this.content.add(this.eventWindow).expand().fillX().padTop(UIHelper.dp(15f));
			// An extra resource bar appears only for an event chest priced in a currency other
			// than DIAMONDS, GOLD or DEFAULT. If getEventChest returns null, the check stops
			// before currency is read.
			if (SpecialEventsHelper.getEventChest() != null &&
				!(SpecialEventsHelper.getEventChest().currency.equals(ResourceType.DIAMONDS)) &&
				!(SpecialEventsHelper.getEventChest().currency.equals(ResourceType.GOLD)) &&
				!(SpecialEventsHelper.getEventChest().currency.equals(ResourceType.DEFAULT))) {
				this.header.addOtherResourceBar(SpecialEventsHelper.getEventChest().currency);
			}
		} else {
			this.window = new ChestDetailWindow(this.skin, this.type, this.chestOpenListener);
			this.content.add(this.window).expand().fillX().padTop(UIHelper.dp(15f));
		}
	}

	@Override
	public boolean needs30FPSMinimum() {
		return true;
	}

	@Override
	public void hide() {
		// The header menu is closed before the base hide runs; header may still be null if the
		// screen is hidden before its UI was created.
		if (this.header != null) {
			this.header.closeMenu(false);
		}

		super.hide();
	}

	@Override
	public boolean updateFromNetwork(NetworkMessage msg) {
		// A PossibleChestDrops message means the drop lists read by getPossibleItems may have
		// changed, so whichever window exists rebuilds itself from them. It returns true for that
		// message type and false for every other message.
		if (msg instanceof PossibleChestDrops) {
			if (this.window != null) {
				this.window.doLayout();
			}
			if (this.eventWindow != null) {
				this.eventWindow.doLayout();
			}
			return true;
		}
		return false;
	}

	/**
	 * Gates run in a fixed order, and each failing gate stops the purchase: the tutorial flag
	 * blocks 10-roll buys, the VIP level gates the SOUL chest, ChestHelper.checkIfCanRollChests
	 * applies its own limits, and only then is the diamond confirmation considered. cost is what
	 * the button showed, so it is 0 when a free roll is used.
	 */
	private ChestOpenListener chestOpenListener = new ChestOpenListener() {
		@Override
		public void openChest(final ChestType type, final int numChests, final ResourceType currency, final int cost) {
			
			// Only a count of exactly 10 is blocked; the SOUL chest's 6 rolls and the event
			// window's buyXAmount count get through unless that amount is 10.
			if (numChests == 10 && TutorialHelper.isFlagSet(TutorialFlag.CHEST_SCREEN_PREVENT_10_X_ROLLS)) {
				RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.TUTORIAL_CANT_DO_THAT_YET);
				return;
			}
			
			// When the user's VIP level is below the SOUL_CHEST unlock level, an upsell window
			// opens in place of the purchase.
			if (type == ChestType.SOUL && VIPStats.getUnlockLevel(VIPFeature.SOUL_CHEST) > RPG.app.getYourUser().getVIPLevel()) {
				new VIPUpsellWindow(VIPStats.getUnlockLevel(VIPFeature.SOUL_CHEST), Strings.SOUL_CHEST.toString()).show();
				return;
			}
			if (!ChestHelper.checkIfCanRollChests()) {
				return;
			}

			boolean popUpShown = false;
			// With the popup, the chest opens only from the decision callback when BUTTON_2 is
			// chosen; any other result drops the purchase. Without the popup, the chest opens at
			// once.
			if (UseDiamondConfirm.isViewPopUp(currency, cost)) {
				final UseDiamondConfirm window = new UseDiamondConfirm(cost);
				window.setListener(new DecisionListener() {
					@Override
					public void onDecision(DecisionResult result) {
						if (result == DecisionResult.BUTTON_2) {
							ChestDetailScreen.openChest(type, numChests, cost, null, ChestDetailScreen.this);
							// setViewPopUp runs after the chest has been opened, and only on the
							// accepting branch.
							window.setViewPopUp();
						}
					}
				});
				window.show();
				popUpShown = true;
			}
			if (!popUpShown) {
				ChestDetailScreen.openChest(type, numChests, cost, null, ChestDetailScreen.this);
				return;
			}

		}
	};

	/**
	 * Opens a chest paid for by a roll item. Cost is 0, the item is passed on so the BuyChests
	 * message records it, and the screen is null, so no window is rebuilt afterwards. For example,
	 * SOUL_CHEST_ROLL maps to ChestType.SOUL with 6 rolls.
	 */
	public static void useChestBuyItem(final ItemType itemType) {
		if (!ChestHelper.checkIfCanRollChests()) {
			return;
		}
		openChest(getChestType(itemType), getRolls(itemType), 0, itemType, null);
	}

	/**
	 * Drops are rolled on the client by ChestHelper.buyChests for the given user. A
	 * ClientErrorCodeException from it goes to GameStateManager.actionFailed, and nothing is sent,
	 * shown or counted.
	 */
	private static void openChest(final ChestType type, final int numChests, final int cost, final ItemType usedItem, final ChestDetailScreen screen) {
		try {
			final ChestHelper.LootResults results = ChestHelper.buyChests(RPG.app.getYourUser(), type, numChests, cost, usedItem);

			for (RewardDrop drop : results.lootDrops) {
				// Only HERO-category drops are checked for external content. The first check that
				// returns true ends this method, so the Runnable handed to it becomes the only
				// path left to finish the purchase; later hero drops are not checked.
				if (ItemStats.getCategory(drop.itemType) == ItemCategory.HERO) {
					if (ExternalContentHelper.checkForExternalContent("InApp-ChestRoll", ItemStats.getUnitType(drop.itemType), new Runnable() {
						@Override
						public final void run() {
							finishOpenChest(type, numChests, results, cost, usedItem, screen);
						}
					})) {
						return;
					};
				}
			}
			
			// Reached when no hero drop asked for external content, so the purchase finishes right
			// away.
			finishOpenChest(type, numChests, results, cost, usedItem, screen);
		} catch (ClientErrorCodeException e) {
			GameStateManager.actionFailed(e);
		}
	}

	private static void finishOpenChest(ChestType type, int numChests, ChestHelper.LootResults results, int cost, ItemType usedItem, ChestDetailScreen screen) {
		// The roll-chance counter is decremented before the message is built. The loot was already
		// rolled in openChest, so this path always counts the roll.
		RPG.app.decChestRollChances();

		// No exception, so send the message to the server
		BuyChests msg = new BuyChests();
		msg.chestType = type;
		msg.count = numChests;
		// The server receives the drops rolled on the client, not just the request, so the overlay
		// below shows exactly what was reported.
		msg.rewardDrops.addAll(results.lootDrops);
		msg.cost = cost;
		// A null item becomes ItemType.DEFAULT, so a bought roll is sent as DEFAULT while an
		// item-paid roll carries its item type.
		msg.usedItem = usedItem != null ? usedItem : ItemType.DEFAULT;
		RPG.app.getNetworkProvider().sendMessage(msg);

		// Show the loot overlay
		new LootOverlay(type, results).show();

		// Play a sound for opening a chest
		RPG.app.getSoundManager().playSound(Sounds.chest_open_chest.getAsset());
		// The single-item sound is added only when exactly one chest is opened, so SOUL purchases
		// of 6 and multi-roll purchases play just the chest-open sound here.
		if (numChests == 1) {
			RPG.app.getSoundManager().playSound(Sounds.chest_open_single_item.getAsset());
		}

		// Finally, update the layout of the screen
		if (screen != null) {
			if (screen.window != null) {
				screen.window.doLayout();
			}
			if (screen.eventWindow != null) {
				screen.eventWindow.doLayout();
			}
		}
	}

	/**
	 * For EVENT the title comes from the current event chest data and is empty when there is none;
	 * unlisted types also get an empty string.
	 */
	private static String getTitle(final ChestType type) {
		String title;

		switch (type) {
		case SILVER:
			title = Strings.SILVER_CHEST_TITLE.toString();
			break;
		case GOLD:
			title = Strings.GOLD_CHEST_TITLE.toString();
			break;
		case SOUL:
			title = Strings.SOUL_CHEST_TITLE.toString();
			break;
		case PURPLE:
			title = Strings.PURPLE_CHEST_TITLE.toString();
			break;
		case ORANGE:
			title = Strings.ORANGE_CHEST_TITLE.toString();
			break;
		case EVENT:
			EventChestData chest = SpecialEventsHelper.getEventChest();
			if (chest != null) {
				title = chest.chestDetailsScreenTitle;
			} else {
				title = "";
			}
			break;

		default:
			title = "";
			break;
		}
		return title;
	}

	private static String getSubtitle(final ChestType type) {
		// Starts from the generic CHESTS_WIN_ITEMS text, which SOUL, SILVER, GOLD and unlisted
		// types keep. EVENT without event chest data falls back to the PURPLE text rather than the
		// generic one.
		String subtitle = Strings.CHESTS_WIN_ITEMS.toString();

		switch (type) {
		case SOUL:
			break;
		case PURPLE:
			subtitle = Strings.PURPLE_CHESTS_WIN_ITEMS.toString();
			break;
		case ORANGE:
			subtitle = Strings.ORANGE_CHESTS_WIN_ITEMS.toString();
			break;
		case EVENT:
			EventChestData chest = SpecialEventsHelper.getEventChest();
			if (chest != null) {
				subtitle = chest.chestDetailsScreenInfo;
			} else {
				subtitle = Strings.PURPLE_CHESTS_WIN_ITEMS.toString();
			}
			break;
		default:
			break;
		}
		return subtitle;
	}

	private static String getExtraText(ChestType type) {
		String extraText;

		switch (type) {
		case EVENT:
			extraText = "";
			break;
		case GOLD:
			extraText = Strings.GOLD_10X_GUARANTEE.toString();
			break;
		case SILVER:
			extraText = Strings.SILVER_10X_GUARANTEE.toString();
			break;
		case PURPLE:
			extraText = Strings.PURPLE_10X_GUARANTEE.toString();
			break;
		case ORANGE:
			extraText = Strings.ORANGE_10X_GUARANTEE.toString();
			break;
		case SOUL:
			// The guarantee text comes with the possible chest drops
			extraText = RPG.app.getPossibleChestDrops().gold10xGuarantee;
			break;

		default:
			extraText = "";
			break;
		}
		return extraText;
	}

	/**
	 * Returns the drops a chest can give, which the windows display. SILVER uses the bronzeDrops
	 * list, and the event list depends on the current user. Unlisted types, and EVENT with no
	 * event chest, give an empty list.
	 */
	private static List<RewardDrop> getPossibleItems(final ChestType type) {
		switch (type) {
		case SILVER:
			return RPG.app.getPossibleChestDrops().bronzeDrops;
		case GOLD:
			return ChestHelper.getPossibleGoldChestDrops();
		case SOUL: {
			// The order matters: the monthly drop is always at index 0 and the daily drops follow
			// in their original order. doSoulChestLayout relies on this to split the monthly hero
			// from the daily heroes. Every entry is converted to its stone item.
			ArrayList<RewardDrop> allDrops = new ArrayList<RewardDrop>();
			RewardDrop stoneDrop = convertToStones(RPG.app.getPossibleChestDrops().goldMonthlyDrop);
			allDrops.add(stoneDrop);
			for (RewardDrop rewardDrop : RPG.app.getPossibleChestDrops().goldDailyDrops) {
				allDrops.add(convertToStones(rewardDrop));
			}
			return allDrops;
		}
		case PURPLE:
		case ORANGE:
			return ChestStats.getPossibleLoots(type);
		case EVENT: {
			EventChestData chestData = SpecialEventsHelper.getEventChest();
			if (chestData != null) {
				return chestData.stats.getPossibleLoot(RPG.app.getYourUser());
			} else {
				return Collections.emptyList();
			}
		}
		default:
			// Unsupported chest type
			return Collections.emptyList();
		}
	}

	/**
	 * Builds a new drop with the stone item type from ItemStats.getStoneType and the same
	 * quantity. The source drop is left untouched, so the lists held in possible chest drops keep
	 * their hero entries.
	 */
	private static RewardDrop convertToStones(RewardDrop drop) {
		RewardDrop stoneDrop = new RewardDrop();
		stoneDrop.itemType = ItemStats.getStoneType(drop.itemType);
		stoneDrop.quantity = new Integer(drop.quantity);
		return stoneDrop;
	}

	/**
	 * Maps roll items to the chest they open. Any other item type gives ChestType.DEFAULT, which
	 * getRolls pairs with a count of 0.
	 */
	private static ChestType getChestType(ItemType itemType) {
		switch (itemType) {
		case SILVER_CHEST_ROLL_X1:
			return ChestType.SILVER;
		case GOLD_CHEST_ROLL_X1:
			return ChestType.GOLD;
		case SOUL_CHEST_ROLL:
			return ChestType.SOUL;
		case PURPLE_CHEST_ROLL_X1:
			return ChestType.PURPLE;
		case ORANGE_CHEST_ROLL_X1:
			return ChestType.ORANGE;
		case EVENT_CHEST_ROLL_X1:
			return ChestType.EVENT;

		default:
			// Unsupported chest type
			return ChestType.DEFAULT;
		}
	}

	/**
	 * Each X1 item opens one chest, while SOUL_CHEST_ROLL opens 6, the same count a SOUL buy
	 * button passes. Unlisted items give 0 rolls.
	 */
	private static int getRolls(ItemType itemType) {
		switch (itemType) {
		case PURPLE_CHEST_ROLL_X1:
		case ORANGE_CHEST_ROLL_X1:
		case SILVER_CHEST_ROLL_X1:
		case GOLD_CHEST_ROLL_X1:
		case EVENT_CHEST_ROLL_X1:
			return 1;
		case SOUL_CHEST_ROLL:
			return 6;
		default:
			// Unsupported chest type
			return 0;
		}
	}

	/**
	 * A roll is free only when the user has chances left and ChestHelper also reports a free
	 * chest; either one alone is not enough. The result drives both the 0 cost on the buy-one
	 * button and relayouts in act.
	 */
	private static boolean isOneFree(ChestType type) {
		if (ChestHelper.getChestChances(RPG.app.getYourUser(), type) > 0 && ChestHelper.hasFreeChest(RPG.app.getYourUser(), type)) {
			return true;
		}
		return false;
	}

	private static String getBuyOneText(ChestType type) {
		if (type == ChestType.SOUL) {
			return Strings.CHEST_SOUL_BUY.toString();
		} else {
			return Strings.CHEST_BUY_1.toString();
		}
	}

	/**
	 * Window for event chests. Its contents depend on the current event chest data, which may be
	 * missing, so doLayout rebuilds everything from scratch on each call.
	 */
	static class EventChestWindow extends TintedBorder {
		private RPGSkin skin;
		private ChestType type;
		private ChestOpenListener chestOpenListener;
		public EventChestWindow(RPGSkin skin, ChestType type, ChestOpenListener chestOpenListener) {
			super(skin, ChestDetailScreen.getTitle(type), UIHelper.getTintColor(type), HeaderStyle.NORMAL);
			this.skin = skin;
			this.type = type;
			this.chestOpenListener = chestOpenListener;
			doLayout();
		}

		/**
		 * Clears and rebuilds the whole content table. It is called from the constructor, after a
		 * PossibleChestDrops message and after a purchase from this screen.
		 */
		public void doLayout() {
			this.content.clearChildren();
			final EventChestData eventChest = SpecialEventsHelper.getEventChest();
			// -1 marks a missing event chest; in that case the multi-buy button is still built but
			// never added to the layout below.
			int buyXAmount = -1;
			if (eventChest != null) {
				buyXAmount = eventChest.buyXAmount;
			}
			final int singleCost = ChestHelper.getPurchaseCost(this.type, 1);
			final int tenCost = ChestHelper.getPurchaseCost(this.type, buyXAmount);
			final ResourceType currency = ChestHelper.getPurchaseCurrency(this.type);

			long endTime = SpecialEventsHelper.getEventEndTime(RPG.app.getYourUser(), SpecialEventType.EXTRA_CHEST);
			WrappedLabel endsInText = Styles.createLabel(Strings.EVENT_ENDS_IN_PREFIX, Fonts.Swanse_Shadow, 14, "soft_orange");
			CountdownLabel endsInTime = Styles.createCountdownLabel(endTime, Fonts.Swanse_Shadow, 14, "green");
			Table endsInTable = new Table();
			endsInTable.add(endsInText).expandX();
			endsInTable.row();
			endsInTable.add(endsInTime).expandX();

			List<RewardDrop> possibleItems = getPossibleItems(this.type);
			Table allItems = new Table();
			// At most the first five possible drops are shown; an empty list shows a single
			// placeholder label instead of icons.
			for (int i = 0; i < Math.min(5, possibleItems.size()); i++) {
				RewardDrop drop = possibleItems.get(i);
				RewardIcon icon = new RewardIcon(this.skin, drop);
				icon.setShowInfoWindow(true);
				allItems.add(icon).size(UIHelper.pw(14)).expandX();
			}
			if (possibleItems.isEmpty()) {
				allItems.add(Styles.createLabel(Strings.ENCHANTING_NO_MATERIALS, Fonts.Klepto_Shadow, 16, "white")).size(UIHelper.pw(14)).expandX();
			}

			WrappedLabel extraText = Styles.createLabel(ChestDetailScreen.getExtraText(this.type), Fonts.Swanse_Shadow, 14, com.badlogic.gdx.graphics.Colors.get("campaign_heading_gold"));
			Table extraTable = new Table();
			extraTable.add(extraText);
			// This window is only created for ChestType.EVENT, so the GOLD branch and the SOUL
			// count of 6 in buyOne do not apply to the type it holds.
			if (this.type == ChestType.GOLD) {
				extraTable.row();
				extraTable.add(Styles.createLabel(Strings.MINIMUM_STONES_FROM_CHEST.format(MathHelper.parseInt(UserValues.getValue(UserValue.MIN_STONE_FOR_10X_GOLD_CHEST), 30)), Fonts.Swanse_Shadow, 14, com.badlogic.gdx.graphics.Colors.get("campaign_heading_gold")));
			}

			Button buyOne = Styles.createResourceButton(this.skin, ChestDetailScreen.getBuyOneText(this.type), currency, singleCost, 14, ButtonColor.GREEN);
			buyOne.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					EventChestWindow.this.chestOpenListener.openChest(EventChestWindow.this.type, (EventChestWindow.this.type == ChestType.SOUL) ? 6 : 1, currency, singleCost);
				}
			});
			// Copied into a final local so the anonymous listener can capture the amount as it was
			// at layout time.
			final int ten = buyXAmount;
			Button buyTen = Styles.createResourceButton(this.skin, Strings.CHEST_BUY_X.format(buyXAmount), currency, tenCost, 14, ButtonColor.GREEN);
			buyTen.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					EventChestWindow.this.chestOpenListener.openChest(EventChestWindow.this.type, ten, currency, tenCost);
				}
			});
			int percentOff = SpecialEventsHelper.getChestDiscount(this.type);
			if (percentOff > 0) {
				// Combines the event discount with the 10-percent multi-buy discount in integer
				// arithmetic before rounding. For example, 20 percent off gives 100 - 80*90/100 =
				// 100 - 72 = 28, and 25 percent off gives 75*90 = 6750, divided by 100 is 67 after
				// truncation, so 33.
				int tenSale = Math.round(100 - (100 - percentOff) * 90 / 100);

				Image singleSaleIcon = new Image(this.skin.getDrawable("base/chests/sale_blank"), Scaling.fit);
				Image tenSaleIcon = new Image(this.skin.getDrawable("base/chests/sale_blank"), Scaling.fit);

				{
					Table saleParent = new Table();
					Stack buttonStack = new Stack();
					saleParent.setFillParent(true);

					WrappedLabel saleText = Styles.createLabel(String.valueOf(percentOff) + "%\nOFF!", Fonts.Klepto_Shadow, 9, "white");
					Table textParent = new Table();
					textParent.add(saleText).center();

					buttonStack.add(singleSaleIcon);
					buttonStack.add(textParent);
					buttonStack.setTransform(true);
					buttonStack.rotateBy(-15f);

					saleParent.add(buttonStack).expand().top().right().size(UIHelper.dp(33f)).padRight(UIHelper.dp(-5f)).padTop(UIHelper.dp(-10f));
					buyOne.addActor(saleParent);
				}
				{
					Table saleParent = new Table();
					Stack buttonStack = new Stack();
					saleParent.setFillParent(true);

					WrappedLabel saleText = Styles.createLabel(String.valueOf(tenSale) + "%\nOFF!", Fonts.Klepto_Shadow, 9, "white");
					Table textParent = new Table();
					textParent.add(saleText).center();

					buttonStack.add(tenSaleIcon);
					buttonStack.add(textParent);
					buttonStack.setTransform(true);
					buttonStack.rotateBy(-15f);

					saleParent.add(buttonStack).expand().top().right().size(UIHelper.dp(33f)).padRight(UIHelper.dp(-5f)).padTop(UIHelper.dp(-10f));
					buyTen.addActor(saleParent);
				}
			} else {
				// With no discount, the multi-buy button gets the plain sale10 image instead, and
				// buy-one gets no badge.
				Image saleImage = new Image(this.skin.getDrawable("base/chests/sale10"), Scaling.fit);
				Table saleParent = new Table();
				saleParent.setFillParent(true);
				saleParent.add(saleImage).expand().top().right().size(UIHelper.dp(25f)).padRight(UIHelper.dp(-5f)).padTop(UIHelper.dp(-5f));
				buyTen.addActor(saleParent);
			}

			Button details = Styles.createTextButton(this.skin, Strings.EVENT_DETAILS, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
			details.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The event chest is read again when the button is clicked, not captured at
					// layout, so the info window uses current data and nothing opens if the event
					// chest has gone.
					final EventChestData data = SpecialEventsHelper.getEventChest();
					if (data != null) {
						new ChestEventInfoWindow(data).show();
					}
				}
			});

			Table buttons = new Table();
			buttons.add(endsInTable).expand().uniformX();
			buttons.add(buyOne).minWidth(UIHelper.pw(20)).expand().right().padRight(UIHelper.dp(5)).uniformX();
			// The multi-buy button joins the row only when event chest data supplied an amount.
			// The uniformX cells keep the remaining columns at equal width either way.
			if (buyXAmount != -1) {
				buttons.add(buyTen).minWidth(UIHelper.pw(20)).expand().left().padLeft(UIHelper.dp(5)).uniformX();
			}
			buttons.add(details).expand().uniformX();

			this.content.add(Styles.createLabel(ChestDetailScreen.getSubtitle(this.type), Fonts.Klepto_Shadow, 22, "campaign_heading_gold")).padBottom(UIHelper.dp(5f)).expand();
			this.content.row();
			this.content.add(allItems).expandX().fillX();
			this.content.row();
			this.content.add(buttons).expand().fillX().padTop(UIHelper.dp(5f));
		}
	}

	/**
	 * Window for every non-event chest type. SOUL chests get their own layout with daily and
	 * monthly hero panels, while other types show an item grid and buy buttons. lastFreeChances
	 * and lastIsFree remember the state each layout was built for, so act can tell when a rebuild
	 * is needed.
	 */
	static class ChestDetailWindow extends TintedBorder {
		/**
		 * Upper bound on the possible drops shown in the item grid: two rows of four.
		 */
		private static final int LOOT_DISPLAY_SIZE = 8;

		private RPGSkin skin;
		private ChestType type;
		private ChestOpenListener chestOpenListener;
		private int lastFreeChances = 0;
		private boolean lastIsFree = false;

		public ChestDetailWindow(RPGSkin skin, ChestType type, ChestOpenListener chestOpenListener) {
			super(skin, ChestDetailScreen.getTitle(type), UIHelper.getTintColor(type), HeaderStyle.NORMAL);
			this.skin = skin;
			this.type = type;
			this.chestOpenListener = chestOpenListener;
			doLayout();
		}

		/**
		 * The layout expects getPossibleItems to return at least one drop, because index 0 is read
		 * as the monthly hero. Daily drops fill a panel beside it, and the single buy button
		 * always requests 6 rolls.
		 */
		private void doSoulChestLayout() {
			this.content.clearChildren();

			User yourUser = RPG.app.getYourUser();
			Button infoButton;

			Table window = new Table();
			Stack monthlyStack = new Stack();
			Stack dailyStack = new Stack();
			Table monthlyTable = new Table();
			Table dailyHeroImages = new Table();
			Table monthlyHeroImages = new Table();
			Table bottomRow = new Table();
			Table vipLabel = new Table();
			Image monthlyBackground = new Image(this.skin.getDrawable("base/textures/text_container"));
			Image dailyBackground = new Image(this.skin.getDrawable("base/textures/text_container"));
			monthlyStack.add(monthlyBackground);
			dailyStack.add(dailyBackground);
			Label monthlyText = Styles.createLabel(Strings.CHESTS_DAILY_HEROES, Fonts.Klepto_Shadow, 18, "white");
			Label monthlyYear = Styles.createLabel(Strings.CHESTS_MONTHLY_HERO, Fonts.Klepto_Shadow, 18, "white");
			vipLabel.add(Styles.createWrappedLabel(Strings.NEED_VIP_LEVEL.format(VIPStats.getUnlockLevel(VIPFeature.SOUL_CHEST)), Fonts.Swanse_Shadow, 16, com.badlogic.gdx.graphics.Colors.get("soft_orange"), 1)).width(UIHelper.dp(85));

			Table monthlyTextTable = new Table();
			monthlyTextTable.add(monthlyText).expand().top().padTop(-.5f * monthlyText.getPrefHeight());
			monthlyStack.add(monthlyTextTable);

			Table dailyTextTable = new Table();
			dailyTextTable.add(monthlyYear).expand().top().padTop(-0.5f * monthlyYear.getPrefHeight());
			dailyStack.add(dailyTextTable);

			List<RewardDrop> possibleItems = getPossibleItems(this.type);

			// The daily heroes follow the monthly hero in the list
			int i = 0, x = 0;
			for (i = 1; i < possibleItems.size(); i++, x++) {
				RewardDrop drop = possibleItems.get(i);
				RewardIcon icon = new RewardIcon(this.skin, drop);
				icon.setShowInfoWindow(true);
				dailyHeroImages.add(icon).size(UIHelper.pw(11)).pad(UIHelper.dp(10));
				if (x == 3) {
					dailyHeroImages.row();
				}
			}

			monthlyStack.add(dailyHeroImages);

			monthlyTable.defaults();
			monthlyTable.setHeight(UIHelper.dp(dailyTextTable.getPrefHeight()));
			monthlyTable.add(monthlyStack).expandY().fill().top();
			monthlyTable.row();

			// The monthly hero is first in the list
			RewardDrop drop = getPossibleItems(this.type).get(0);
			RewardIcon icon = new RewardIcon(this.skin, drop);
			// The monthly hero is shown as an animated unit widget for its unit type rather than
			// as a reward icon.
			UnitSpineWidget hero = new UnitSpineWidget(ItemStats.getUnitType(drop.itemType), ItemType.DEFAULT, true);
			icon.setShowInfoWindow(true);
			monthlyHeroImages.add(hero).size(UIHelper.pw(25)).pad(UIHelper.dp(3)).padTop(UIHelper.dp(5));

			dailyStack.add(monthlyHeroImages);

			Table buySoulChestTable = new Table();
			final int singleCostFinal = ChestHelper.getPurchaseCost(this.type, 1);
			final ResourceType currency = ChestHelper.getPurchaseCurrency(this.type);
			int chances = ChestHelper.getChestChances(RPG.app.getYourUser(), this.type);
			final boolean isFree = isOneFree(this.type);
			// A free roll shows and charges 0 rather than the normal single cost, and the same
			// value is passed to the listener.
			final int cost = isFree ? 0 : singleCostFinal;
			// Users below the VIP unlock level still get the button, grayed. Pressing it reaches
			// the listener, which opens the VIP upsell window instead of buying.
			final boolean canRoll = VIPStats.getUnlockLevel(VIPFeature.SOUL_CHEST) <= RPG.app.getYourUser().getVIPLevel();

			Button buyOne = Styles.createResourceButton(this.skin, ChestDetailScreen.getBuyOneText(this.type), currency, cost, 16, canRoll ? ButtonColor.GREEN : ButtonColor.GRAY);
			buyOne.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					ChestDetailWindow.this.chestOpenListener.openChest(ChestDetailWindow.this.type,
							6, currency, cost);
					// The window is rebuilt right after the listener returns, whether the purchase
					// went ahead, was gated, or is still waiting on a confirmation popup.
					ChestDetailWindow.this.doLayout();
				}
			});

			// ********** DISCOUNT SALE UI

			int percentOff = SpecialEventsHelper.getChestDiscount(this.type);
			// Only the single button exists here, so it is the only one to get the tilted
			// percentage badge.
			if (percentOff > 0) {
				Image singleSaleIcon = new Image(this.skin.getDrawable("base/chests/sale_blank"), Scaling.fit);

				{
					Table saleParent = new Table();
					Stack buttonStack = new Stack();
					saleParent.setFillParent(true);

					WrappedLabel saleText = Styles.createLabel(String.valueOf(percentOff) + "%\nOFF!", Fonts.Klepto_Shadow, 9, "white");
					Table textParent = new Table();
					textParent.add(saleText).center();

					buttonStack.add(singleSaleIcon);
					buttonStack.add(textParent);
					buttonStack.setTransform(true);
					buttonStack.rotateBy(-15f);

					saleParent.add(buttonStack).expand().top().right().size(UIHelper.dp(33f)).padRight(UIHelper.dp(-5f)).padTop(UIHelper.dp(-10f));
					buyOne.addActor(saleParent);
				}
			}


			// ********** DISCOUNT SALE UI

			buySoulChestTable.add(buyOne).minWidth(UIHelper.dp(120f)).expandY().padTop(UIHelper.dp(5));
			buySoulChestTable.row();

			// The countdown to the next free roll appears only when the roll is not already free
			// and the user's VIP level allows rolling. Its end time is the server time now plus
			// the remaining wait.
			if (!isFree && canRoll) {
				CountdownLabel freeIn = Styles.createCountdownLabel(TimeUtil.serverTimeNow() + ChestHelper.getTimeUntilNextFreeChest(yourUser, this.type), Fonts.Swanse_Shadow, 14, "green");
				freeIn.setPlaces(2);
				freeIn.getStyle().background = this.skin.getDrawable("base/textures/timer");
				Table timerLabelTable = new Table();
				timerLabelTable.add(Styles.createLabel(Strings.CHEST_FREE_IN, Fonts.Swanse_Shadow, 14, "soft_orange"));
				timerLabelTable.add(freeIn);
				buySoulChestTable.add(timerLabelTable).expand().top();
				buySoulChestTable.row();
			}

			monthlyTable.add(buySoulChestTable).padTop(UIHelper.dp(5));

			bottomRow.add(dailyStack).padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(5));
			bottomRow.add(monthlyTable).expand().top();

			window.add(bottomRow).expand();


			// The window gets the title and info button
			this.content.add(Styles.createLabel(getSubtitle(this.type), Fonts.Klepto_Shadow, 22, "campaign_heading_gold")).colspan(2).padBottom(UIHelper.dp(5f));
			infoButton = new RPGButton(this.skin.getDrawable("base/buttons/info"));
			infoButton.addListener(new ButtonClickListener() {
				@Override
				public void onClicked(InputEvent event) {
					new HowToPlayWindow(HowToPlayDeckType.SOUL_CHEST).show();
				}
			});
			this.content.add(infoButton).size(UIHelper.dp(30)).padRight(UIHelper.pw(12)).padLeft(UIHelper.pw(-12)).padBottom(UIHelper.dp(5));
			UIHelper.addInfoButtonGlow(infoButton, UIHelper.dp(30), HowToPlayDeckType.SOUL_CHEST);

			this.content.row();
			this.content.add(window).expand().fill();

			// Storing the state the layout was built from lets act detect the next change and
			// rebuild only then.
			this.lastIsFree = isFree;
			this.lastFreeChances = chances;
		}

		@Override
		public void act(final float delta) {
			super.act(delta);
			if (ChestHelper.getChestChances(RPG.app.getYourUser(), this.type) != this.lastFreeChances ||
					this.lastIsFree != isOneFree(this.type)) {
				// Update the Free in or Chances left...
				doLayout();
			}
		}

		/**
		 * Layers the face of a buy button into one stack: the cost (or Free Now text when cost is
		 * 0 or less), the buy text raised above the top edge, extraChild hanging below the bottom
		 * edge, and optionally the sale10 badge. extraChild is read for its preferred height, so
		 * it must not be null.
		 */
		private static Stack createBuyButtonTable(RPGSkin skin, ResourceType currency, int cost, String buyText, WidgetGroup extraChild, boolean showTenSale) {
			// The amount table
			Table numTable = new Table();
			numTable.setFillParent(true);
			if (cost > 0) {
				Image resourceIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(currency)), Scaling.fit);
				WrappedLabel costLabel = Styles.createLabel(UIHelper.formatNumber(cost), Fonts.Klepto_Shadow, 16, Style.color.white());
				numTable.add(resourceIcon).size(UIHelper.dp(25f)).expandX().right();
				numTable.add(costLabel).expandX().left();
			} else {
				numTable.add(Styles.createLabel(Strings.FREE_NOW, Fonts.Klepto_Shadow, 16, Style.color.white())).expand().padBottom(UIHelper.dp(3f));
			}

			// The button text
			Label buyText1 = Styles.createLabel(buyText, Fonts.Klepto_Shadow, 16, Style.color.white());
			Table buyTable = new Table();
			// The negative top pad of three quarters of the label height lifts the text so it
			// straddles the button's upper border.
			buyTable.add(buyText1).expand().top().padTop(-.75f * buyText1.getPrefHeight());

			Table extraTable = new Table();
			// The negative bottom pad of 0.8 times the child's height pushes it mostly below the
			// button. For example, a 20-unit-high chances table is shifted down 16 units.
			extraTable.add(extraChild).expand().bottom().padBottom(-.8f * extraChild.getPrefHeight());

			Image tenMachineOne = new Image(skin.getDrawable("base/chests/sale10"));
			Table machinePile = new Table();
			machinePile.add(tenMachineOne).size(UIHelper.dp(25f)).expand().top().right().padTop(UIHelper.dp(-5)).padRight(UIHelper.dp(-5f));

			Stack rtn = new Stack();
			rtn.setFillParent(true);

			rtn.add(numTable);
			rtn.add(buyTable);
			rtn.add(extraTable);
			if (showTenSale) {
				rtn.add(machinePile);
			}
			return rtn;
		}

		public void doLayout() {
			// SOUL chests use a separate layout and skip everything below.
			if (this.type == ChestType.SOUL) {
				doSoulChestLayout();
				return;
			}

			this.content.clearChildren();

			User yourUser = RPG.app.getYourUser();

			// PURPLE and ORANGE can be bought only once unlocked for the user, while GOLD and
			// SILVER always can; any other type reaching this window gets a gray, disabled-looking
			// buy-one button and no multi-buy.
			boolean buyEnabled = ((this.type == ChestType.PURPLE || this.type == ChestType.ORANGE) && Unlockables.isChestUnlocked(RPG.app.getYourUser(), this.type)) || this.type == ChestType.GOLD || this.type == ChestType.SILVER;
			Table chestSection = new Table();

			// Items
			Table itemsTable = new Table();
			itemsTable.defaults().pad(UIHelper.dp(3)).expand().fill();
			// i counts icons from 1: a row ends after every fourth icon, and the loop stops after
			// the icon numbered LOOT_DISPLAY_SIZE. For example, 10 possible drops show as two rows
			// of four.
			int i = 1;
			for (RewardDrop drop : getPossibleItems(this.type)) {
				RewardIcon icon = new RewardIcon(this.skin, drop);
				icon.setShowInfoWindow(true);
				itemsTable.add(icon).size(UIHelper.pw(11));
				if (i % 4 == 0) {
					itemsTable.row();
				}
				if (i == ChestDetailWindow.LOOT_DISPLAY_SIZE) {
					break;
				}
				i++;
			}
			chestSection.add(itemsTable).expand().fill();

			final int singleCostFinal = ChestHelper.getPurchaseCost(this.type, 1);
			final int tenCostFinal = ChestHelper.getPurchaseCost(this.type, 10);
			final ResourceType currency = ChestHelper.getPurchaseCurrency(this.type);
			final int maxChances = ChestHelper.getMaxChestChances(RPG.app.getYourUser(), this.type);
			final int chances = ChestHelper.getChestChances(RPG.app.getYourUser(), this.type);
			final boolean isFree = isOneFree(this.type);
			WrappedLabel chancesLeft = Styles.createLabel(Strings.CHANCES_LEFT.format(ChestHelper.getChestChances(yourUser, this.type), maxChances), Fonts.Swanse_Shadow, 14, com.badlogic.gdx.graphics.Colors.get("bright_green"));
			Table chancesTable = new Table();
			// With no chances left, the chances label shows only when the maximum is above 1. With
			// chances left and a free roll ready, it shows unless the maximum is -1. Otherwise,
			// for buyable chests, a countdown to the next free roll appears instead.
			if (chances <= 0) {
				if (maxChances > 1) {
					chancesTable.add(chancesLeft);
				}
			} else {
				if (isFree) {
					if (maxChances != -1) {
						chancesTable.add(chancesLeft);
					}
  			} else if (buyEnabled) {
					CountdownLabel freeIn = Styles.createCountdownLabel(TimeUtil.serverTimeNow() + ChestHelper.getTimeUntilNextFreeChest(yourUser, this.type), Fonts.Swanse_Shadow, 14, "green");
					freeIn.setPlaces(2);
					freeIn.getStyle().background = this.skin.getDrawable("base/textures/timer");
					chancesTable.add(Styles.createLabel(Strings.CHEST_FREE_IN, Fonts.Swanse_Shadow, 14, "soft_orange"));
					chancesTable.add(freeIn);
				}
			}
			// A free roll makes the single purchase cost 0, which createBuyButtonTable renders as
			// Free Now text and the listener receives as the cost.
			final int singleCost = isFree ? 0 : singleCostFinal;

			// Extra info like the 10x guarantee.
			WrappedLabel extraText = Styles.createLabel(getExtraText(this.type), Fonts.Swanse_Shadow, 14, com.badlogic.gdx.graphics.Colors.get("campaign_heading_gold"));
			Table extraTable = new Table();
			extraTable.add(extraText);
			if (this.type == ChestType.GOLD) {
				extraTable.row();
				extraTable.add(Styles.createLabel(Strings.MINIMUM_STONES_FROM_CHEST.format(MathHelper.parseInt(UserValues.getValue(UserValue.MIN_STONE_FOR_10X_GOLD_CHEST), 30)), Fonts.Swanse_Shadow, 14, com.badlogic.gdx.graphics.Colors.get("campaign_heading_gold")));
			}

			// The plain sale10 badge is drawn only when no event discount applies. With a
			// discount, the percentage badges added further down take its place.
			boolean showTenSale = SpecialEventsHelper.getChestDiscount(this.type) <= 0;

			// Buy Buttons
			Button buyOne = Styles.createButton(this.skin, buyEnabled ? ButtonColor.GREEN : ButtonColor.GRAY);
			buyOne.addActor(createBuyButtonTable(this.skin, currency, singleCost, ChestDetailScreen.getBuyOneText(this.type), chancesTable, false));
			buyOne.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					ChestDetailWindow.this.chestOpenListener.openChest(ChestDetailWindow.this.type, 1, currency, singleCost);
				}
			});
			// Always created, but it only gets a face, a listener and a place in the layout when
			// buyEnabled holds.
			Button buyTen = Styles.createButton(this.skin, ButtonColor.GREEN);
			if (buyEnabled) {
				buyTen.addActor(createBuyButtonTable(this.skin, currency, tenCostFinal, Strings.CHEST_BUY_10.toString(), extraTable, showTenSale));
				buyTen.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						ChestDetailWindow.this.chestOpenListener.openChest(ChestDetailWindow.this.type, 10, currency, tenCostFinal);
					}
				});

				// ********** DISCOUNT SALE UI

				int percentOff = SpecialEventsHelper.getChestDiscount(this.type);
				if (percentOff > 0) {
					// Same integer combination as in the event window. For example, a 10 percent
					// discount gives 100 - 90*90/100 = 100 - 81 = 19.
					int tenSale = Math.round(100 - (100 - percentOff) * 90 / 100);

					// Blank sale badges that the percentages are drawn on
					Image singleSaleIcon = new Image(this.skin.getDrawable("base/chests/sale_blank"), Scaling.fit);
					Image tenSaleIcon = new Image(this.skin.getDrawable("base/chests/sale_blank"), Scaling.fit);

					// No discount badge goes on the single button while it shows a free roll,
					// since it has no price to discount.
					if (singleCost > 0) {
						Table saleParent = new Table();
						Stack buttonStack = new Stack();
						saleParent.setFillParent(true);

						WrappedLabel saleText = Styles.createLabel(String.valueOf(percentOff) + "%\nOFF!", Fonts.Klepto_Shadow, 9, "white");
						Table textParent = new Table();
						textParent.add(saleText).center();

						buttonStack.add(singleSaleIcon);
						buttonStack.add(textParent);
						buttonStack.setTransform(true);
						buttonStack.rotateBy(-15f);

						saleParent.add(buttonStack).expand().top().right().size(UIHelper.dp(33f)).padRight(UIHelper.dp(-5f)).padTop(UIHelper.dp(-10f));
						buyOne.addActor(saleParent);
					}

					{
						Table saleParent = new Table();
						Stack buttonStack = new Stack();
						saleParent.setFillParent(true);

						WrappedLabel saleText = Styles.createLabel(String.valueOf(tenSale) + "%\nOFF!", Fonts.Klepto_Shadow, 9, "white");
						Table textParent = new Table();
						textParent.add(saleText).center();

						buttonStack.add(tenSaleIcon);
						buttonStack.add(textParent);
						buttonStack.setTransform(true);
						buttonStack.rotateBy(-15f);

						saleParent.add(buttonStack).expand().top().right().size(UIHelper.dp(33f)).padRight(UIHelper.dp(-5f)).padTop(UIHelper.dp(-10f));
						buyTen.addActor(saleParent);
					}
				}
			}

			// ********** DISCOUNT SALE UI

			if (this.type == ChestType.SILVER) {
				// The names let tutorial code find the buy-one button for SILVER and GOLD chests
				// by UIComponentName.
				buyOne.setName(UIComponentName.CHEST_DETAILS_BUY_ONE_LEVEL_1.name());
			}
			if (this.type == ChestType.GOLD) {
				buyOne.setName(UIComponentName.CHEST_DETAILS_BUY_ONE_LEVEL_2.name());
			}

			Table buyTable = new Table();
			buyTable.add(buyOne).width(UIHelper.dp(120f)).height(UIHelper.dp(45f)).expandY().padBottom(UIHelper.dp(15f));
			buyTable.row();
		    if (buyEnabled) {
	            buyTable.add(buyTen).width(UIHelper.dp(120f)).height(UIHelper.dp(45f)).expandY().padBottom(UIHelper.dp(20f)).padTop(UIHelper.dp(20f));
	            // The negative right pad pulls the button column toward the window edge, and only
	            // when both buttons are shown.
	            buyTable.padRight(UIHelper.dp(-20));
		    }

			Button infoButton = null;

			// The window gets the title and info button
			if (!TutorialHelper.isFlagSet(TutorialFlag.CHEST_SCREEN_PREVENT_10_X_ROLLS)) {
				this.content.add(Styles.createLabel(getSubtitle(this.type), Fonts.Klepto_Shadow, 22, "campaign_heading_gold")).colspan(2).padBottom(UIHelper.dp(5f));
			}

			// Add info buttons, as needed
			HowToPlayDeckType infoType = null;
			switch (this.type) {
				case SILVER:
					infoType = HowToPlayDeckType.SILVER_CHEST;
					break;
				case GOLD:
					infoType = HowToPlayDeckType.GOLD_CHEST;
					break;
				case PURPLE:
					infoType = HowToPlayDeckType.PURPLE_CHEST;
					break;
				case ORANGE:
					infoType = HowToPlayDeckType.ORANGE_CHEST;
					break;
				default:
					break;
			}

			if (infoType != null) {
				final HowToPlayDeckType finalInfoType = infoType;
				infoButton = new RPGButton(this.skin.getDrawable("base/buttons/info"));
				infoButton.addListener(new ButtonClickListener() {
					@Override
					public void onClicked(InputEvent event) {
						new HowToPlayWindow(finalInfoType).show();
					}
				});
				// In the tutorial case, the info button and subtitle share one cell, and the item
				// grid and buy buttons are added directly under it with a minimum width instead of
				// expanding.
				if (!TutorialHelper.isFlagSet(TutorialFlag.CHEST_SCREEN_PREVENT_10_X_ROLLS)) {
					this.content.add(infoButton).size(UIHelper.dp(30)).padRight(UIHelper.pw(12)).padLeft(UIHelper.pw(-12)).padBottom(UIHelper.dp(5));
				} else {
					Table infoTable = new Table();
					infoTable.add(infoButton).size(UIHelper.dp(30)).padLeft(UIHelper.dp(25));
					infoTable.add(Styles.createLabel(getSubtitle(this.type), Fonts.Klepto_Shadow, 22, "campaign_heading_gold")).padBottom(UIHelper.dp(5)).padLeft(UIHelper.dp(25));
					this.content.add(infoTable);
					this.content.row();
					this.content.add(chestSection).minWidth(UIHelper.dp(400));
					this.content.add(buyTable);
				}
				UIHelper.addInfoButtonGlow(infoButton, UIHelper.dp(30), infoType);
			}

			// In the normal case, the item grid and buy column go on a new row after the title
			// cells, with the grid taking the spare space.
			if (!TutorialHelper.isFlagSet(TutorialFlag.CHEST_SCREEN_PREVENT_10_X_ROLLS)) {
				this.content.row();
				this.content.add(chestSection).expand().fill();
				this.content.add(buyTable).expandY().fillY();
			}

			// Saved after every rebuild, so act compares against the state this layout shows.
			this.lastIsFree = isFree;
			this.lastFreeChances = chances;
		}
	}

	/**
	 * Called by the buy buttons with the chest type, roll count, currency and the cost the button
	 * displayed. The screen's implementation decides whether the purchase actually goes ahead.
	 */
	public interface ChestOpenListener {
		void openChest(ChestType type, int count, ResourceType currency, int cost);
	}

}

/*
 * Builds a two-pane inventory screen: a filterable list of the user's items on the left and a
 * detail box for the selected item on the right. The list is fed from the user's (item, count)
 * entries through ItemSetAdapter, which yields only the item keys. Picking an item calls
 * setItemSelected, which builds a new ItemSelectedBox showing stats, sell value and the use and
 * sell buttons. A UserChangeEvent listener and the sell window's hide callback keep the list and
 * the selection in step with the user's item counts, and they drop the selection once its count
 * reaches zero. setItemSelected and show rely on widgets that createUI creates.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.HeroSort;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.MerchantStats;
import com.prirevik.rpg.game.data.misc.MerchantStats.MerchantConstant;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserProperty;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.DFFormatLabel;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Filters;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.UINavHelper.Destination;
import com.prirevik.rpg.ui.prompts.ItemInfoWindow;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.SkinDetailWindow;
import com.prirevik.rpg.ui.widgets.custom.ItemListStack;
import com.prirevik.rpg.ui.widgets.custom.ItemSelectionListener;
import com.prirevik.rpg.ui.widgets.custom.SellItemStatsWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class ItemManagementScreen extends BaseMenuScreen {
	
	/**
	 * Multiplier on the list's pw(50) width; WIDTH_IPHONE_X gives pw(42.5) when safe-area insets
	 * are present.
	 */
	private final float WIDTH_DEFAULT = 1f;
	private final float WIDTH_IPHONE_X = .85f;
	
	/**
	 * Holds at most one ItemSelectedBox; it is cleared and refilled on every selection change.
	 */
	private Table					windowWrap;
	/**
	 * Current selection, or null when nothing is selected; the item-change listener reads it to
	 * decide between rebuilding the list and refreshing counts.
	 */
	private ItemType				selectedItem	= null;
	private Label					selectAnItemLabel;
	private ItemListStack			itemList;
	private Table 					noItemsTable;
	private User					user;
	/**
	 * Read once by show and then set to null, so later shows of the same screen fall back to the
	 * MISC tab.
	 */
	private CharSequence			initialFilter	= null;
	
	public ItemManagementScreen() {
		this(null);
	}
	
	/**
	 * Captures the current user once for the screen's lifetime and registers four sound assets
	 * through requireAsset.
	 */
	public ItemManagementScreen(CharSequence initialFilter) {
		super("ItemMgmtScreen");
		this.initialFilter = initialFilter;
		user = game.getYourUser();
		requireAsset(Sounds.chest_open_chest.getAsset(), Sound.class);
		requireAsset(Sounds.chest_open_single_item.getAsset(), Sound.class);
		requireAsset(Sounds.chest_open_ten_single_item.getAsset(), Sound.class);
		requireAsset(Sounds.got_a_new_hero.getAsset(), Sound.class);
	}
	
	public static CharSequence getAllFilter() {
		return Strings.ALL;
	}
	
	public static CharSequence getStonesFilter() {
		return Strings.STONES;
	}
	
	/**
	 * With null, the right pane is emptied and the prompt label is shown. Otherwise the pane is
	 * replaced by a newly built box, so its counts and buttons reflect the user's state at the
	 * moment of the call.
	 */
	private void setItemSelected(ItemType item) {
		
		selectedItem = item;
		
		if (item == null) {
			windowWrap.clearChildren();
		} else {
			ItemSelectedBox selectedWindow = new ItemSelectedBox(skin, item);
			windowWrap.clearChildren();
			windowWrap.add(selectedWindow).expand().fillX().minHeight(UIHelper.ph(45)).pad(UIHelper.dp(10));
		}
		
		selectAnItemLabel.setVisible(item == null);
		
	}
	
	@Override
	public void createUI() {
		super.createUI();

		// The narrower width is used only when the insets are non-null and x, y and z are all
		// non-zero; any zero component keeps WIDTH_DEFAULT.
		Vector3 inset = RPG.app.getIOSSafeAreaInsets();
		float widthAmount = inset != null && inset.x != 0 && inset.y != 0 && inset.z != 0 ? WIDTH_IPHONE_X : WIDTH_DEFAULT;

		noItemsTable = new Table();
		windowWrap = new Table();
		WrappedLabel noItems = Styles.createLabel(Strings.NO_ITEMS_HINT, Fonts.Klepto_Shadow, 22);
		noItemsTable.add(noItems);
		selectAnItemLabel = Styles.createWrappedLabel(Strings.ITEM_MANAGEMENT_SELECT_AN_ITEM, Fonts.Klepto_Shadow, 14, "soft_blue", 1);
		
		// The filter labels registered here are the same keys that show later passes to setFilter.
		// getAllFilter and getStonesFilter return these strings so other code can open the screen
		// on those tabs.
		itemList = new ItemListStack(skin, false);
		itemList.addFilter(getAllFilter(), Filters.NON_HIDDEN_ITEMS_FILTER);
		itemList.addFilter(Strings.MISC, Filters.MISC_ITEMS_FILTER);	
		itemList.addFilter(getStonesFilter(), Filters.STONE_ITEMS_FILTER);
		itemList.addFilter(Strings.HERO_GEAR, Filters.GEAR_ITEMS_FILTER);
		itemList.addFilter(Strings.SHARD, Filters.SHARD_ITEMS_FILTER);
		itemList.addFilter(Strings.SCROLLS, Filters.SCROLL_ITEMS_FILTER);
		
		itemList.setItemListener(new ItemSelectionListener() {
			@Override
			public void itemSelected(ItemType ItemType) {
				setItemSelected(ItemType);
			}
		});
		
		// When the user has no item collection, no list is set at this point.
		Iterable<Entry<ItemType, Integer>> userItems = user.getItems();
		if (userItems != null) {
			ItemSetAdapter adapter = new ItemSetAdapter(userItems);
			itemList.setItemList(adapter);
		}
		
		// On an ITEMS change, an emptied selection clears the pane and rebuilds the list from a
		// new adapter, so the vanished entry disappears. Any other change only refreshes the shown
		// counts and keeps the current selection. Example: selling the only copy takes the count
		// from 1 to 0 and triggers a rebuild, while using one of three leaves 2 and calls
		// updateItemCounts.
		addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {

			@Override
			public void onEvent(UserChangeEvent e) {
				if (e.getProperty() == UserProperty.ITEMS) {
					if (selectedItem != null && user.getItemAmount(selectedItem) == 0) {
						setItemSelected(null);
						Iterable<Entry<ItemType, Integer>> userItems = user.getItems();
						if (userItems != null) {
							ItemSetAdapter adapter = new ItemSetAdapter(userItems);
							itemList.setItemList(adapter);
						}
					} else {
						itemList.updateItemCounts();
					}
				}
			}
		});
		
		Table drawCountWrap = new Table();
		drawCountWrap.add(selectAnItemLabel).expand().fillX().pad(UIHelper.dp(10));
		
		// Layers from bottom to top are a 60% black backdrop, the selected-item pane and the
		// prompt label; setItemSelected hides the prompt whenever an item is selected.
		Stack bg = new Stack();
		bg.add(Styles.colorImage(skin, 0, 0, 0, .6f, false));
		bg.add(windowWrap);
		bg.add(drawCountWrap);

		content.add(itemList).width(UIHelper.pw(50 * widthAmount)).expandY().fillY();
		Image divider = new Image(skin.getDrawable("base/textures/divider"));
		divider.getColor().a = .3f;
		content.add(divider).expandY().fillY().width(UIHelper.dp(6));
		Image border = new Image(skin.getDrawable("common/common/black_border_left"));
		border.getColor().a = .7f;
		// The negative right padding equals the border's width, so the border overlaps the right
		// pane instead of taking space beside it.
		content.add(border).expandY().fillY().width(UIHelper.dp(10)).padRight(UIHelper.dp(-10));
		content.add(bg).expand().fill();
	}
	
	@Override
	public void show() {
		super.show();

		rootStack.layout();
		
		// A filter passed to the constructor applies only to the first show; otherwise the MISC
		// tab is selected.
		if (initialFilter != null) {
			itemList.setFilter(initialFilter);
			initialFilter = null;
		} else {
			itemList.setFilter(Strings.MISC);
		}
	}
	
	/**
	 * Detail card that is built entirely in its constructor from the item and the user's current
	 * state. It uses the outer screen's user, itemList and setItemSelected, and it stacks a
	 * parchment background, a border and the content table.
	 */
	class ItemSelectedBox extends Stack {
				
		public ItemSelectedBox(RPGSkin skin, final ItemType item) {
			
			BackgroundImage bg = new BackgroundImage(skin.getDrawable("base/textures/parchment"));
			
			Table bgTable = new Table();
			bgTable.add(bg).expand().fill().pad(UIHelper.dp(5));
			add(bgTable);
			
			add(new Image(skin.getDrawable("base/borders/border_submenu_big")));
			
			ItemIcon itemIcon = new ItemIcon(skin, item);
			
			Table infoTable = new Table();
			
			// The float stat is truncated to int, and the label is added only when the result is
			// above 0.
			int reqLevel = (int) ItemStats.getStat(item, StatType.REQUIRED_LEVEL);
			
			WrappedLabel reqLevelLabel = Styles.createLabel(Strings.REQUIRES_LEVEL_FORMAT.format(reqLevel), Fonts.Swanse_Shadow, 14, "white");
			final WrappedLabel ownedLabel1 = Styles.createLabel(UIHelper.formatNumber(user.getItemAmount(item)), Fonts.Klepto_Shadow, 14, "soft_blue");
			WrappedLabel ownedLabel2 = Styles.createLabel(Strings.OWNED, Fonts.Swanse_Shadow, 14, "white");
			Table leftTable = new Table();
			Table wrap = new Table();
			
			if (reqLevel > 0) {
				leftTable.add(reqLevelLabel);
			}

			// goldWrap is the same table as leftTable. When the item is sellable, its content (the
			// required-level label) is replaced by the sell price row, so the required level
			// appears only for items that can't be sold here.
			final Table goldWrap = leftTable;
			wrap.add(goldWrap);
			wrap.add(ownedLabel2).expandX().right().padLeft(UIHelper.dp(3));
			wrap.add(ownedLabel1).padLeft(UIHelper.dp(4));

			String itemNameStr = DisplayStringUtil.getItemString(item);
			DFFormatLabel itemName = new DFFormatLabel(itemNameStr, Styles.makeStyle(Fonts.Klepto_Shadow, 18, "white"), UIHelper.pw(24f));

			itemName.align(8);
			RPGButton infoButton = new RPGButton(skin.getDrawable("base/buttons/info"));
			infoButton.addListener(new ButtonClickListener() {
				@Override
				public void onClicked(InputEvent event) {
					new ItemInfoWindow(item).show();
				}
			});
			
			Table labelTable = new Table();
			labelTable.add(itemName).expand().fillX().top().padTop(UIHelper.dp(5)).padLeft(UIHelper.dp(-4));
			labelTable.add(infoButton).size(UIHelper.dp(30)).padRight(UIHelper.dp(-5)).top().padBottom(UIHelper.dp(-5));
			labelTable.row();
			labelTable.add(wrap).expandX().fillX().colspan(2);

			infoTable.add(itemIcon).size(UIHelper.pw(10)).top().pad(UIHelper.dp(3)).padRight(UIHelper.dp(5));
			infoTable.add(labelTable).top().expand().fillX().minWidth(UIHelper.pw(20)).padRight(UIHelper.dp(5));
			
			
			Table statsInfoWrap = new Table();
			statsInfoWrap.setBackground(skin.getDrawable("base/textures/text_container"));
			
			
			// keep track of whether we can do item specific things like use/sell
			boolean canSellItem = isSellable(item);
			boolean showUseButton = ItemStats.canUseFromItemManagement(item);
			
			// While the tutorial flag is set, enchanting gems can't be sold, whatever isSellable
			// returns.
			if (ItemStats.isEnchantingGem(item)) {
				if (TutorialHelper.isFlagSet(TutorialFlag.PREVENT_SELLING_OF_ENCHANT_MATERIALS)) {
					canSellItem = false;
				}
			}
			
			if (canSellItem) {
				Table sellTable = new Table();
				// The price currency is chosen in this order: soulmart tokens at the fixed
				// merchant rate when UserHelper says so, then VEND_VALUE in runicite for runicite
				// items, then VEND_VALUE in gold. Each icon is sized to its label's preferred
				// height.
				if (UserHelper.itemSellsForSoulmartTokens(item, (IUser) RPG.app.getYourUser())) {
					Label tvalueLabel = Styles.createLabel(UIHelper.formatNumber(MerchantStats.getConstant(MerchantConstant.SOULMART_TOKEN_RATE)), Fonts.Klepto_Shadow, 16, "white");
					sellTable.add(new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.SOULMART_TOKENS)), Scaling.fit)).size(tvalueLabel.getPrefHeight());
					sellTable.add(tvalueLabel).padLeft(UIHelper.dp(2));
				} else {
					if (RuneStats.isRuniciteItem(item)) {
						Label valueLabel = Styles.createLabel(UIHelper.formatNumber(ItemStats.getStat(item, StatType.VEND_VALUE)), Fonts.Klepto_Shadow, 16, "white");
						sellTable.add(new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.RUNICITE)), Scaling.fit)).size(valueLabel.getPrefHeight());
						sellTable.add(valueLabel).padLeft(UIHelper.dp(2));
					} else {
						Label valueLabel = Styles.createLabel(UIHelper.formatNumber(ItemStats.getStat(item, StatType.VEND_VALUE)), Fonts.Klepto_Shadow, 16, "white");
						sellTable.add(new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.GOLD)), Scaling.fit)).size(valueLabel.getPrefHeight());
						sellTable.add(valueLabel).padLeft(UIHelper.dp(2));
					}
				}
				goldWrap.clearChildren();
				goldWrap.add(sellTable);
			}
			
			Table statsTable = new Table();
			
			
			statsTable.add(getItemStatsTable(item)).left().padLeft(UIHelper.dp(4)).padTop(UIHelper.dp(2)).padBottom(UIHelper.dp(8)).padRight(UIHelper.dp(4));
			statsTable.row();
			statsTable.add(getDescription(item)).expand().fill().padLeft(UIHelper.dp(4)).padRight(UIHelper.dp(4));

			statsInfoWrap.add(statsTable).expandX().fillX();
			
			DFTextButton sellButton = Styles.createTextButton(skin, Strings.SELL, Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
			sellButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// When the sell window closes, the count is read again. At zero the selection
					// is cleared and the list data invalidated; otherwise the box is rebuilt so
					// the owned count and sellability are recomputed, for example a skin left with
					// one copy loses its sell button.
					SellItemStatsWindow sellItemStatsWindow = new SellItemStatsWindow(item);
					sellItemStatsWindow.setHideListener(new BaseModalWindow.HideListener() {
						
						@Override
						public void hidden() {
							if (RPG.app.getYourUser().getItemAmount(item) == 0) {
								setItemSelected(null);
								itemList.dataInvalidated();
							} else {
								setItemSelected(item);
								itemList.updateItemCounts();
							}
						}
					});
					sellItemStatsWindow.show();
				}
			});
			
			// Skins show VIEW, or ITEM_EQUIPPED when already equipped. The button turns gray when
			// the user has no hero for the skin's unit, but clicks are still handled and answered
			// with a notification.
			GenericString useText = Strings.USE;
			ButtonColor buttonColor = ButtonColor.GREEN;
			if (ItemStats.isSkin(item)) {
				useText = Strings.VIEW;
				if (UserHelper.isSkinEquipped((IUser) RPG.app.getYourUser(), item)) {
					useText = Strings.ITEM_EQUIPPED;
				}
			}
			if (ItemStats.isSkin(item)) {
				UnitType type = ItemStats.getUnitTypeForSkin(item);
				if (RPG.app.getYourUser().getHero(type) == null) {
					buttonColor = ButtonColor.GRAY;
				}
			}

			final DFTextButton useButton = Styles.createTextButton(skin, useText, Fonts.Klepto_Shadow, 16, buttonColor);
			useButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {

					// Special cases are checked before any generic use. Shrine stones open the
					// rune shrine, skins open the skin views, EXP items and the legendary quest
					// skip redirect to hero management with a hint, chest rolls go to
					// ChestDetailScreen, and the VIP5 consumable is refused at VIP level 5 or
					// higher. Everything else reaches ClientActionHelper.useItem.
					if (item == ItemType.SHRINE_ROLL_STONE
					|| item == ItemType.SHRINE_ROLL_CRYSTAL) {
						UINavHelper.navigateTo(UINavHelper.Destination.RUNE_SHRINE, "");
						return;
					}

					if (ItemStats.isSkin(item)) {
						UnitType unit = ItemStats.getUnitTypeForSkin(item);
						// Prevent use unless this player has already unlocked the unit in hero management.
						if (RPG.app.getYourUser().getHero(unit) == null) {
							showInfoNotif(Strings.NEED_TO_UNLOCK_HERO_TO_EQUIP_SKIN.format(DisplayStringUtil.getUnitString(unit)));
							return;
						}
						
						// SkinScreen is pushed first and the detail window is shown over it. A
						// hero at level 0 is shown among locked heroes with isNeedUnlockSkin true;
						// otherwise unlocked heroes sorted by power are used.
						RPG.app.getScreenManager().pushScreen(new SkinScreen());
						boolean isNeedUnlockSkin;
						List unlockedHeroes;
						if (RPG.app.getYourUser().getHero(unit).getLevel() == 0) {
							unlockedHeroes = HeroManagementScreen.getFilteredHeroes(Filters.UNIT_LOCKED, Comparators.LOCKED_HEROES);
							isNeedUnlockSkin = true;
						} else {
							unlockedHeroes = HeroManagementScreen.getFilteredHeroes(Filters.UNIT_UNLOCKED, Comparators.getUnitComparator(HeroSort.POWER));
							isNeedUnlockSkin = false;
						}
						
						SkinDetailWindow window = new SkinDetailWindow(RPG.app.getYourUser().getHero(unit), unlockedHeroes, isNeedUnlockSkin, null);
						window.setSelectedSkin(item);
						window.show();
						return;
					} else if (ItemStats.isEXPItem(item)) {
						UINavHelper.navigateTo(Destination.HERO_MANAGEMENT, "");
						RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.USE_XP_ITEMS_IN_HERO_WINDOW, 5);
						return;
					} else if (ItemStats.isChestRoll(item)) {
						ChestDetailScreen.useChestBuyItem(item);
						// The owned label is read from the user again right after the call, and
						// the box is not rebuilt.
						ownedLabel1.setText(UIHelper.formatNumber(user.getItemAmount(item)));
						return;
					} else if (item == ItemType.LEGENDARY_QUEST_SKIP) {
						UINavHelper.navigateTo(Destination.HERO_MANAGEMENT, "");
						RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.USE_SKIP_LEGENDARY_QUEST_IN_HERO_WINDOW, 5);
						return;
					} else if (item == ItemType.VIP5_CONSUMABLE && RPG.app.getYourUser().getVIPLevel() >= 5) {
						showInfoNotif(Strings.ALREADY_VIP5_CANT_USE_ITEM);
						return;
					}
					
					// On success a notification appears only when the item's use string is
					// non-empty, and then the owned count is refreshed; on failure nothing changes
					// here. Removing a used-up item is left to the screen's UserChangeEvent
					// listener.
					ClientActionHelper.useItem(item, new ActionListener() {
						@Override
						public void onResult(boolean success, Object data) {
							if (success) {
								String notif = DisplayStringUtil.getItemUseNotifString(item);
								if (!notif.isEmpty()) {
									RPG.app.getScreenManager().getScreen().showInfoNotif(notif);
								}
								ownedLabel1.setText(UIHelper.formatNumber(user.getItemAmount(item)));
							}
						}
					});
				}
			});
			
			Table useTable = new Table();
			// Buttons are 85dp wide and 16dp apart. Only the allowed buttons are added, so the row
			// can be empty.
			useTable.defaults().width(UIHelper.dp(85)).spaceLeft(UIHelper.dp(16));
			
			if (showUseButton) {
				useTable.add(useButton);
			}
			
			if (canSellItem) {
				useTable.add(sellButton);
			}
			
			Stack iconStack = new Stack();
			iconStack.add(Styles.colorImage(skin, 0, 0, 0, .3f, true));
			iconStack.add(infoTable);
			Table grStack = new Table();
			grStack.add(iconStack).expandX().fillX().pad(UIHelper.dp(12)).padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(3));
			grStack.row();
			grStack.add(statsTable).expand().top().fillX().padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10)).padBottom(UIHelper.dp(10));
			grStack.row();
			// The negative bottom padding of half the row's preferred height lets the buttons
			// extend halfway past the box's bottom edge.
			grStack.add(useTable).expandX().fillX().padBottom(useTable.getPrefHeight()*-0.5f);
			
			add(grStack);
		}
		
		/**
		 * Wrapping is turned on so long descriptions break across lines within the box width.
		 */
		private Label getDescription(ItemType item) {
			String description = DisplayStringUtil.getItemDescriptionString(item);
			WrappedLabel desc = Styles.createLabel(description, Fonts.Swanse_Shadow, 14, "soft_blue");
			desc.setWrap(true);
			return desc;
		}
		
		private Table getItemStatsTable(final ItemType item) {
			Table bottomTable = new Table(skin);
			
			
			
			// Only non-zero UNIT_STATS are listed, one bulleted row each. Percent stats show value
			// times 100 truncated, so 0.155 shows as 15. Other stats are truncated to int and use
			// the subtractive format when negative, so -3.7 shows as -3, and the additive format
			// otherwise.
			for (StatType stat : StatType.UNIT_STATS) {
				float value = ItemStats.getStat(item, stat);
				if (value == 0) {
					continue;
				}
				
				bottomTable.row();
				bottomTable.add(new Image(skin.getDrawable("base/textures/bullet"))).left().padRight(UIHelper.dp(-2f)).size(UIHelper.dp(8)).padLeft(UIHelper.dp(8));
				
				if (stat.isPercentStat()) {
					bottomTable.add(Styles.createLabel(Strings.ITEM_STAT_PERCENT.format(DisplayStringUtil.getStatString(item, stat), (int) (value * 100)), Fonts.Swanse_Shadow, 14, "white")).left().padLeft(UIHelper.dp(8));
				} else {
					if (value < 0) {
						bottomTable.add(Styles.createLabel(Strings.ITEM_STAT_SUBTRACTIVE.format(DisplayStringUtil.getStatString(item, stat), (int) value), Fonts.Swanse_Shadow, 14, "white")).left().padLeft(UIHelper.dp(8));
					} else {
						bottomTable.add(Styles.createLabel(Strings.ITEM_STAT_ADDITIVE.format(DisplayStringUtil.getStatString(item, stat), (int) value), Fonts.Swanse_Shadow, 14, "white")).left().padLeft(UIHelper.dp(8));
					}
				}
			}
			
			return bottomTable;
		}
		
		/**
		 * @param item  the item to check
		 * @return  whether the given item can be sold
		 */
		private boolean isSellable(ItemType item) {
			if (ItemStats.isSkin(item) && RPG.app.getYourUser().getItemAmount(item) <= 1) {
				return false;
			}
			if (ItemStats.isChestRoll(item)) {
				return false;
			}
			
			switch (item) {
				case ALCHEMY_COST_RESET:
				case STAMINA_COST_RESET:
				case ELITE_CHANCES_COST_RESET:
				case STAMINA_CONSUMABLE:
				case DOUBLE_NORMAL_CAMPAIGN_DROPS:
				case DOUBLE_ELITE_CAMPAIGN_DROPS:
				case DOUBLE_EXPERT_CAMPAIGN_DROPS:
				case SHOP_REFRESH:
				case SHRINE_ROLL_STONE:
				case SHRINE_ROLL_CRYSTAL:
				case TEAM_XP_BONUS_ITEM_12_HOUR:
				case TEAM_XP_BONUS_ITEM_24_HOUR:
				case TEAM_XP_BONUS_ITEM_72_HOUR:
				case BOSS_BATTLE_STAGE_RESET:
				case ANNIVERSARY_1000TH_RESKIN:
				case LEGENDARY_QUEST_SKIP:
				case GEAR_TICKET_CYAN:
				case GEAR_TICKET_ORANGE:
				case GEAR_TICKET_PURPLE:
					return false;
				default:
					return true;
			}
		}
	}
	
	/**
	 * Shows the user's (item, count) entries to the list as items only and drops the counts. It
	 * keeps a reference to the base iterable and wraps a new base iterator on each call, so every
	 * pass walks the entries as they are at that time.
	 */
	static class ItemSetAdapter implements Iterable<ItemType> {
		
		private Iterable<Entry<ItemType, Integer>> base;
		
		public ItemSetAdapter(Iterable<Entry<ItemType, Integer>> base) {
			this.base = base;
		}

		@Override
		public Iterator<ItemType> iterator() {
			return new ItemSetAdapterIterator(base.iterator());
		}
		
		static class ItemSetAdapterIterator implements Iterator<ItemType> {

			Iterator<Entry<ItemType, Integer>> base;
			
			public ItemSetAdapterIterator(Iterator<Entry<ItemType, Integer>> base) {
				this.base = base;
			}
			
			@Override
			public boolean hasNext() {
				return base.hasNext();
			}

			@Override
			public ItemType next() {
				return base.next().getKey();
			}

			@Override
			public void remove() {
				// Removing through this iterator always throws, so the list can't change the
				// user's item collection.
				throw new UnsupportedOperationException();
			}
		}
	}
}

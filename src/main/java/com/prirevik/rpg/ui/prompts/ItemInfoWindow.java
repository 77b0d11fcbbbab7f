/*
 * Shows one item's icon and description, plus two grids: hero and rarity pairs whose gear uses the
 * item, and items whose crafting recipe includes it. getHeroUses first reduces a shard or reel to
 * its base item before matching hero gear. Whichever list is longer is shown first, and each
 * recipe icon opens a nested ItemInfoWindow for that recipe's item, so windows can be chained.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.util.Pair;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.item.CraftingStats;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.TitleTable;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemInfoWindow extends BorderedWindow {

    /**
     * A window showing base information about an item. Hero gear is listed based on what items are equipped on the hero. Crafting materials
     * are listed based on if the item is included in an item's crafting recipe.
     */
    public ItemInfoWindow(final ItemType item) {
        super(DisplayStringUtil.getItemString(item));

        ItemIcon itemIcon = new ItemIcon(skin, item, 0);

        WrappedLabel itemDescription = Styles.createWrappedLabel(DisplayStringUtil.getItemDescriptionString(item), Style.Fonts.Klepto_Shadow, 14, 8);

        TitleTable ownedByTable = new TitleTable(skin, Strings.ITEM_USES_IN_HERO_GEAR);
        List<Pair<UnitType, Rarity>> units = getHeroUses(item);
        List<ItemType> recipes = getMaterialUses(item);
        // With no uses a message is shown; otherwise hero views are packed into rows of six.
        if (units.isEmpty()) {
            ownedByTable.add(Styles.createWrappedLabel(Strings.ITEM_NOT_USED_IN_HERO_GEAR, Style.Fonts.Klepto_Shadow, 14, 1)).expand().fillX()
                    .pad(UIHelper.dp(5));
        } else {
            Table unitsTable = new Table();

            for (Pair<UnitType, Rarity> p : units) {
                UnitView unit = new UnitView(skin);
                // A fresh UnitData with only its type and rarity set is enough for UnitView to
                // draw that hero at that rarity.
                UnitData data = new UnitData();
                data.setType(p.getFirst());
                data.setRarity(p.getSecond());
                unit.setUnitData(data, null);
                unitsTable.add(unit).size(UIHelper.dp(45));
                // Each full row of six is flushed and a new table started. For example, 14 uses
                // give rows of 6, 6 and 2, the last added after the loop. When the count is a
                // multiple of six, that last table is empty.
                if (unitsTable.getChildren().size == 6) {
                    ownedByTable.add(unitsTable).expandX().fillX();
                    ownedByTable.row();
                    unitsTable = new Table();
                }
            }
            ownedByTable.add(unitsTable).expandX().fillX();
        }

        TitleTable recipesTable = new TitleTable(skin, Strings.ITEM_MATERIAL_USES);
        if (recipes.isEmpty()) {
            recipesTable.add(Styles.createWrappedLabel(Strings.ITEM_NOT_A_CRAFTING_MATERIAL, Style.Fonts.Klepto_Shadow, 14, 1)).expand().fillX()
                    .pad(UIHelper.dp(5));
        } else {
            Table recipesTableItems = new Table();

            for (final ItemType recipe : recipes) {
                ItemIcon icon = new ItemIcon(skin, recipe, 0);
                icon.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        // Opens on top of this window, so browsing a chain of materials stacks
                        // windows.
                        new ItemInfoWindow(recipe).show();
                    }
                });

                recipesTableItems.add(icon).size(UIHelper.dp(45));
                if (recipesTableItems.getChildren().size == 6) {
                    recipesTable.add(recipesTableItems).expandX().fillX();
                    recipesTable.row();
                    recipesTableItems = new Table();
                }
            }
            recipesTable.add(recipesTableItems).expandX().fillX();
        }

        scrollContent.add(itemIcon).size(UIHelper.dp(50)).pad(UIHelper.dp(5));
        scrollContent.add(itemDescription).expandX().fillX();
        scrollContent.row();
        // The longer list goes first. On a tie, including when both are empty, the recipes section
        // leads.
        if (units.size() > recipes.size()) {
            scrollContent.add(ownedByTable).colspan(2).expandX().fillX();
            scrollContent.row();
            scrollContent.add(recipesTable).colspan(2).expandX().fillX().padTop(UIHelper.dp(5));
            scrollContent.row();
        } else {
            scrollContent.add(recipesTable).colspan(2).expandX().fillX();
            scrollContent.row();
            scrollContent.add(ownedByTable).colspan(2).expandX().fillX().padTop(UIHelper.dp(5));
            scrollContent.row();
        }
        
        // Filler cell
        scrollContent.add().colspan(2).expand();
    }

    /**
     * A shard becomes its full item and a reel becomes its full reel item, so a shard of a reel
     * resolves to the final item. It then scans every available hero type except DEFAULT, at each
     * non-DEFAULT rarity up to the content's maximum. It adds one pair when any equipment slot
     * holds that base item; the break stops a duplicate pair when two slots hold it.
     */
    private List<Pair<UnitType, Rarity>> getHeroUses(ItemType item) {
        List<Pair<UnitType, Rarity>> heroUses = new ArrayList<Pair<UnitType, Rarity>>();
        ItemType unsharded = item;
        if (ItemStats.getCategory(item).equals(ItemCategory.SHARD)) {
            // Handle shards and then reels
            unsharded = ItemStats.getFullItemType(item);
        }
        ItemType base = unsharded;
        if (ItemStats.getCategory(unsharded).equals(ItemCategory.REEL)) {
            base = ItemStats.getFullReelItemType(unsharded);
        }
        for (UnitType ut : UnitType.valuesCached()) {
            if (!UnitStats.isHero(ut)) {
                continue;
            }
            if (ut == UnitType.DEFAULT || !ContentHelper.getStats().isHeroAvailable(ut)) {
                continue;
            }
            for (Rarity rarity : Rarity.valuesCached()) {
                if (rarity == Rarity.DEFAULT) {
                    continue;
                }
                // The rarity cap depends on the declaration order of Rarity.
                if (rarity.ordinal() > ContentHelper.getStats().getMaxRarity().ordinal()) {
                    continue;
                }
                for (HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
                    if (UnitStats.getItem(ut, rarity, slot) == base) {
                        heroUses.add(new Pair<UnitType, Rarity>(ut, rarity));
                        break;
                    }
                }
            }
        }
        return heroUses;
    }

    /**
     * Collects every item type whose crafting recipe contains the given item, in ItemType value
     * order.
     */
    private List<ItemType> getMaterialUses(ItemType item) {
        List<ItemType> recipes = new ArrayList<ItemType>();
        for (ItemType it : ItemType.valuesCached()) {
            if (CraftingStats.isInRecipe(it, item)) {
                recipes.add(it);
            }
        }
        return recipes;
    }

}

/*
 * Detail window for an item equipped on a hero. It shows star progress for items that are not
 * white, labels the item as equipped, hides the owned count and lists the item's stats.
 * getItemStatsTable takes the hero's gear stats for the slot from UnitStats.getCurrentGearStats.
 * For each stat it shows the item's own value next to a green signed value, which is the gear stat
 * minus the item's stat. Percent stats are stored as fractions and multiplied by 100 for display.
 */
package com.prirevik.rpg.ui.prompts;

import static com.prirevik.rpg.util.UIHelper.dp;
import static com.prirevik.rpg.util.UIHelper.ph;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseItemWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Map;

/**
 * When you view an item that is equipped on a hero
 */
public class EquippedItemWindow extends BaseItemWindow {
    

    public EquippedItemWindow(UnitData unit, HeroEquipSlot slot, ClientEquippedItem item) {
        super(item.getType());
        
        Rarity rarity = ItemStats.getRarity(item.getType());
        // White items get no star display.
        if (rarity != Rarity.WHITE) {
            int maxStars = EnchantingStats.getMaxStars(rarity);
            itemIcon.setStars(item.getStars(), maxStars, ph(3));
        }
        
        WrappedLabel equippedLabel = Styles.createLabel(Strings.ITEM_EQUIPPED, Fonts.Swanse_Shadow, 14, "white");
        subTitleLeft.setActor(equippedLabel);
        
        // Equipped items do not show an owned count.
        ownedCount.setVisible(false);
        ownedLabel.setVisible(false);
        
        itemExtraTable.add(getItemStatsTable(unit, slot, item)).expandX().left();
        itemExtraTable.row();
        itemExtraTable.add(getDescription()).expandX().fillX().padTop(dp(3));
    }
    
    
    protected Table getItemStatsTable(UnitData unit, HeroEquipSlot slot, ClientEquippedItem item) {
        Table itemStatsTable = new Table(skin);
        
        // Only stats that are keys in this map are listed, so an item stat missing from it is not
        // shown.
        Map<StatType, Float> nonEquippedStats = UnitStats.getCurrentGearStats(unit, slot);
        
        for (Map.Entry<StatType, Float> entry : nonEquippedStats.entrySet()) {
            float oldValue = entry.getValue();
            float itemStatValue = ItemStats.getStat(item.getType(), entry.getKey());
            // For example, oldValue 50 and an item value of 20 give newValue 30, which is shown as
            // a signed green number.
            float newValue = oldValue - itemStatValue;
            
            Table statEntryRow = new Table();
            StatType statType = entry.getKey();
            
            // Only stats with a nonzero oldValue get a row added to itemStatsTable. For a zero
            // oldValue, statEntryRow is still built but never shown.
            if (oldValue != 0) {
                itemStatsTable.row();
                itemStatsTable.add(statEntryRow).expandX().left();
                
                // Add bullet
                statEntryRow.add(new Image(skin.getDrawable("base/textures/bullet"))).left().padRight(dp(-2)).size(dp(8)).padLeft(dp(8));
                
                // Add stat name (+value)
                if (statType.isPercentStat()) {
                    // The fraction is scaled and cast to int, which truncates, so 0.155 shows as
                    // 15.
                    statEntryRow.add(Styles.createLabel(Strings.ITEM_STAT_PERCENT.format(DisplayStringUtil.getStatString(item.getType(), statType), (int) (itemStatValue * 100)), Fonts.Swanse_Shadow, 14, "white")).left().padLeft(dp(8));
                } else if (itemStatValue < 0) {
                    // Negative flat values use the subtractive string, and the int cast truncates
                    // toward zero, so -2.7 shows as -2.
                    statEntryRow.add(Styles.createLabel(Strings.ITEM_STAT_SUBTRACTIVE.format(DisplayStringUtil.getStatString(item.getType(), statType), (int) (itemStatValue)), Fonts.Swanse_Shadow, 14, "white")).left().padLeft(dp(8));
                } else {
                    statEntryRow.add(Styles.createLabel(Strings.ITEM_STAT_ADDITIVE.format(DisplayStringUtil.getStatString(item.getType(), statType), (int) (itemStatValue)), Fonts.Swanse_Shadow, 14, "white")).left().padLeft(dp(8));
                }
            }
            
            // Add +/- amount
            if (newValue != 0) {
                if (statType.isPercentStat()) {
                    // Percent differences are scaled by 100, so 0.1 shows as 10% with its sign.
                    statEntryRow.add(Styles.createLabel(UIHelper.formatSignedNumber(newValue * 100) + "%", Fonts.Swanse_Shadow, 14, "bright_green")).padLeft(dp(3));
                } else {
                    statEntryRow.add(Styles.createLabel(UIHelper.formatSignedNumber(newValue), Fonts.Swanse_Shadow, 14, "bright_green")).padLeft(dp(3));
                }
            }
        }
        
        return itemStatsTable;
    }
}

/*
 * Shows the gear a hero type needs at each rarity, one table per rarity, with an icon for each
 * equip slot and the count the user owns. Tapping a released item opens a crafting window, and
 * when that window closes layoutItems rebuilds the whole view so the counts stay current. Rarities
 * below the hero's current one are left out.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.CraftingWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class GearWindow extends BorderedWindow {

    private UnitType type;
    
    public GearWindow(UnitType type) {
        super(Strings.GEAR_WINDOW_TITLE.format(DisplayStringUtil.getUnitString(type)));
        // type must be set before layoutItems runs, because layoutItems reads it to look up the
        // user's hero.
        this.type = type;
        
        layoutItems();
        
    }

    /**
     * unit is null when the user does not own the hero; it is read only for the level passed to
     * crafting.
     */
    private Table createGearTable(final UnitData unit, final UnitType heroType, final Rarity rarity) {
        Table chunk = new Table();
        
        Table table = new Table();
        HeroEquipSlot[] slots = HeroEquipSlot.valuesCached();
        for (final HeroEquipSlot slot : slots) {
            final ItemType itemType = UnitStats.getItem(heroType, rarity, slot);
            ItemIcon icon = new ItemIcon(skin, itemType);
            // Zero counts are shown for real items but not for DEFAULT or GENERIC_ORANGE slots.
            icon.setShowZeroCount(itemType != ItemType.DEFAULT && itemType != ItemType.GENERIC_ORANGE);
            icon.setShowOneCount(true);
            icon.setItemCount(RPG.app.getYourUser().getItemAmount(itemType));
            icon.setPressAnimEnabled(true);
            icon.addListener(new ButtonClickListener() {
                @Override
                public void onClicked (InputEvent event) {
                    // A tap on an unreleased item is ignored.
                    if (!ItemStats.isItemReleased(itemType, true)) {
                        return;
                    }
                    
                    // If the user owns no hero, the crafting window receives level 0.
                    int unitLevel = unit != null ? unit.getLevel() : 0;
                    CraftingWindow craftingWindow = new CraftingWindow(null, null, itemType, unitLevel, null, null);
                    craftingWindow.setHideListener(new BaseModalWindow.HideListener() {
                        
                        @Override
                        public void hidden() {
                            // Rebuilding on hide refreshes the counts after crafting may have
                            // changed them.
                            layoutItems();
                        }
                    });
                    craftingWindow.show();
                }
              });
            table.add(icon).size(UIHelper.pw(10)).expandX().pad(UIHelper.dp(3)).padLeft(UIHelper.dp(15)).padRight(UIHelper.dp(15));
            // The child count equals 3 only once, so the first row gets three icons and every
            // later slot goes on the second row.
            if (table.getChildren().size == 3) {
                table.row();
            }
        }
        
        Stack stack = new Stack();
        // The translucent black image sits under the icon table in the stack as a dark backdrop.
        stack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.4f, true));
        stack.add(table);
        
        chunk.add(Styles.createLabel(DisplayStringUtil.getRarityName(rarity), Style.Fonts.Klepto_Shadow, 22, UIHelper.getRarityColor(rarity))).expandX();
        chunk.row();
        chunk.add(stack).expandX();
        
        return chunk;
    }
    
    private void layoutItems() {
        // Clearing first means repeated calls from the crafting window's hide listener replace the
        // entries instead of piling them up.
        scrollContent.clearChildren();
        
        // A hero already at max rarity only gets a notice instead of gear tables.
        UnitData yourHeroData = RPG.app.getYourUser().getHero(type);
        Rarity maxRarity = ContentHelper.getStats().getMaxRarity();
        if (yourHeroData != null && yourHeroData.getRarity().ordinal() >= maxRarity.ordinal()) {
            Table chunk = new Table();
            chunk.add(Styles.createWrappedLabel(Strings.GEAR_WINDOW_HERO_AT_MAX_RARITY, Style.Fonts.Klepto_Shadow, 18, "white", Align.center)).width(UIHelper.dp(290));
            scrollContent.add(chunk);
            scrollContent.row();
        } else {
        
            for (final Rarity rarity: Rarity.valuesCached()) {
                if (rarity == Rarity.DEFAULT || rarity.ordinal() > maxRarity.ordinal()) {
                    continue;
                }
                
                // Only the hero's current rarity and the rarities above it get a table; with no
                // hero, every rarity that reaches this point is shown. Example: a hero one step
                // below the maximum gets two tables, its own rarity and the maximum.
                if (yourHeroData == null || yourHeroData.getRarity().ordinal() <= rarity.ordinal()) {
                    Table gearTable = createGearTable(yourHeroData, type, rarity);
                    scrollContent.add(gearTable).expandX().fillX();
                    scrollContent.row();
                }
            }
        }
    }
    
    /**
     * A stack holding an item icon. When the user owns none of the item, the icon is dimmed and
     * covered by a half-transparent black image; owned items get the press animation instead. A
     * click listener is attached only when one is given.
     */
    class SimpleSlotView extends Stack {
        public SimpleSlotView(RPGSkin skin, ItemType item, ButtonClickListener click) {
            super();
            ItemIcon itemView = new ItemIcon(skin, item);
            add(itemView);
            if (RPG.app.getYourUser().getItemAmount(item) <= 0) {
                itemView.setColor(0.5f, 0.5f, 0.5f, 0.4f);
                Image gray = Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, true);
                gray.setScaling(Scaling.fit);
                add(gray);
            } else {
                itemView.setPressAnimEnabled(true);
            }
            if (click != null) {
                itemView.addListener(click);
            }
        }
    }
}

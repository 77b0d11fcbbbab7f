/*
 * Shows a game mode's description text above a grid of the loot that mode can drop. It gathers
 * item types from the possible loot of every difficulty that is visible for the mode, swaps each
 * item for its shard type when one exists, and lays out one icon for each distinct type.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.logic.DifficultyModeHelper;
import com.prirevik.rpg.game.logic.ItemLootRange;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class GameModeInfoWindow extends BorderedWindow {

    public GameModeInfoWindow(GameMode mode, String border) {
        super(WindowStyle.SUB_WINDOW);
        // The text passed as border becomes the centered, wrapped description; the minWidth below
        // gives it room to wrap.
        Label info = Styles.createLabel(border, Style.Fonts.Klepto_Shadow, 16, Style.color.white());
        info.setWrap(true);
        info.setAlignment(Align.center);
        WrappedLabel lootLabel = Styles.createLabel(Strings.LOOT, Style.Fonts.Klepto_Shadow, 18, Colors.get("soft_orange"));
        content.add(info).expandX().fillX().minWidth(UIHelper.pw(35));
        content.row();
        content.add(lootLabel).expandX().padTop(UIHelper.dp(5));
        List<ItemType> itemTypes = new ArrayList<>();
        for (ModeDifficulty diff: ModeDifficulty.values()) {
            if (DifficultyModeHelper.isVisible(mode, diff)) {
                for (ItemLootRange itemRange: DifficultyModeHelper.getPossibleLoot(mode, diff)) {
                    ItemType item = itemRange.getType();
                    ItemType shardType = ItemStats.getShardItemType(item);
                    // A DEFAULT result from getShardItemType means the item has no shard form, so
                    // the item itself is kept.
                    if (shardType != ItemType.DEFAULT) {
                        item = shardType;
                    }
                    // The contains check keeps each type once, in first-seen order, so loot shared
                    // by several difficulties shows as a single icon.
                    if (!itemTypes.contains(item)) {
                        itemTypes.add(item);
                    }
                }
            }
        }
        Table iconTable = new Table();
        int i = 0;
        for (ItemType item : itemTypes) {
            // Six icons go on each row: i reaches 6 after the sixth add, so the seventh icon
            // starts a new row and i is reset to 0.
            if (i > 5) {
                iconTable.row();
                i = 0;
            }
            ItemIcon itemIcon = new ItemIcon(GameModeInfoWindow.this.skin, item);
            itemIcon.setShowInfoWindow(true);
            iconTable.add(itemIcon).size(UIHelper.dp(40)).pad(UIHelper.dp(2));
            i++;
        }
        
        content.row();
        content.add(iconTable);
    }
}

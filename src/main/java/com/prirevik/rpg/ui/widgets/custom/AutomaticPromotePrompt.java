/*
 * Builds a confirmation window for automatically promoting a hero, with a message naming the
 * target rarity, a grid of the items to be used and a row of the resources to be used, all read
 * from the given auto-promote data. The constructor fills the scrolling area and places a promote
 * button below it. Pressing that button clears the flag that animateClosed reports, hides the
 * window and only then forwards the click to the caller's listener. Item amounts are capped by
 * what the current user actually holds, so the grid shows what will really be used.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AutomaticPromotePrompt extends BorderedWindow
{
    private RPGSkin skin;
    /**
     * Supplies the usedItems and usedResources maps that both table builders and the comparator
     * read; it must be assigned before those builders run.
     */
    private HeroHelper.AutoPromoteData data;
    /**
     * Stays true unless the promote button is pressed, so other ways of closing keep the default
     * animation.
     */
    private boolean shouldAnimateClosed = true;

    public AutomaticPromotePrompt(RPGSkin skin, UnitData unitData, HeroHelper.AutoPromoteData data, final ButtonClickListener promoteListener)
    {
        super(Strings.CONFIRM_PROMOTE_TITLE);

        this.skin = skin;
        this.data = data;

        // the rarity the hero is promoted to
        Rarity value = Rarity.valuesCached()[unitData.getRarity().ordinal() + 1];
        Label bodyText = Styles.createWrappedLabel("", Style.Fonts.Klepto_Shadow, 16, "white", 1);
        bodyText.setText(Strings.AUTOMATIC_PROMOTE_HERO_PROMPT.format(
            "[" + UIHelper.getRarityColor(value) + "]" + DisplayStringUtil.getRarityName(value) + "[]"));

        final Table itemTable = createItemTable();
        final Table resourceTable = createResourceTable();

        final Button promoteButton = Styles.createTextButton(skin, Strings.HERO_PROMOTE, ButtonColor.BLUE);

        WrappedLabel itemsUsedText = Styles.createLabel(Strings.ITEMS_USED, Style.Fonts.Klepto_Shadow, 16,
            "soft_orange");
        final Table itemsUsedTextWrapper = new Table();
        itemsUsedTextWrapper.add(itemsUsedText);
        WrappedLabel resourcesUsedText = Styles.createLabel(Strings.RESOURCES_USED, Style.Fonts.Klepto_Shadow, 16,
            "soft_orange");
        final Table resourcesUsedTextWrapper = new Table();
        resourcesUsedTextWrapper.add(resourcesUsedText).expandX();

        promoteButton.addListener(new ButtonClickListener()
        {
            @Override
            public void onClicked(InputEvent event)
            {
                // The flag is cleared before hide() so that animateClosed already returns false
                // while the window is closing.
                AutomaticPromotePrompt.this.shouldAnimateClosed = false;
                AutomaticPromotePrompt.this.hide();

                // The caller's listener runs after the window has been hidden.
                promoteListener.onClicked(event);
            }
        });

        this.scrollContent.add(bodyText).expandX().fillX().pad(UIHelper.dp(5)).padTop(0.0f);
        this.scrollContent.row();
        this.scrollContent.add(itemsUsedTextWrapper).expandX();
        this.scrollContent.row();
        this.scrollContent.add(itemTable);
        this.scrollContent.row();

        // The heading is shown only when resources are used, but the resource table below is added
        // in either case, as an empty table when the map is empty.
        if (!data.usedResources.isEmpty())
        {
            this.scrollContent.add(resourcesUsedTextWrapper).expandX();
            this.scrollContent.row();
        }

        this.scrollContent.add(resourceTable);
        this.scrollContent.row();

        // The negative bottom padding of 30% of the button's own height pushes it down so it
        // overlaps the window's lower edge.
        this.noPaddingContent.add(promoteButton).bottom().padBottom(promoteButton.getPrefHeight() * -0.3f).expand().minWidth(UIHelper.dp(105));
    }

    @Override
    protected boolean animateClosed()
    {
        return this.shouldAnimateClosed;
    }

    /**
     * Builds the item grid from data.usedItems in sorted order, clamping each amount to the user's
     * stock and skipping items that end up at zero.
     */
    private Table createItemTable()
    {
        Table table = new Table();

        List<ItemType> sortedKeys = new ArrayList<ItemType>();

        for (Map.Entry<ItemType, Integer> entry : this.data.usedItems.entrySet())
        {
            sortedKeys.add(entry.getKey());
        }

        // EXP items first, then higher rarity, then larger amounts
        Collections.sort(sortedKeys, new Comparator<ItemType>()
        {
            @Override
            public int compare(ItemType type1, ItemType type2)
            {
                boolean type1IsExpItem = ItemStats.isEXPItem(type1);
                boolean type2IsExpItem = ItemStats.isEXPItem(type2);

                if (type1IsExpItem != type2IsExpItem)
                {
                    return type1IsExpItem ? -1 : 1;
                }

                Rarity type1Rarity = ItemStats.getRarity(type1);
                Rarity type2Rarity = ItemStats.getRarity(type2);

                if (type1Rarity != type2Rarity)
                {
                    // Higher ordinals come first: with ordinals 3 and 1 this returns 1 - 3 = -2,
                    // so the ordinal-3 item sorts ahead.
                    return type2Rarity.ordinal() - type1Rarity.ordinal();
                }
                else
                {
                    int type1Amount = data.usedItems.get(type1);
                    int type2Amount = data.usedItems.get(type2);

                    // Larger amounts come first: with amounts 10 and 4 this returns 4 - 10 = -6,
                    // so the first item sorts ahead.
                    return type2Amount - type1Amount;
                }
            }
        });

        // Counts only the icons actually shown, so skipped items do not break the five-per-row
        // layout.
        int loopIndex = 1;

        for (ItemType item : sortedKeys)
        {
            int amountUsed = this.data.usedItems.get(item).intValue();
            int amountAvailable = RPG.app.getYourUser().getItemAmount(item);
            // If 12 are needed but only 7 are held, the icon shows 7; if none are held, the item
            // is not shown.
            int finalAmountUsed = Math.min(amountAvailable, amountUsed);

            if (finalAmountUsed > 0)
            {
                ItemIcon icon = new ItemIcon(this.skin);

                icon.setType(item);
                icon.setShowInfoWindow(true);

                WrappedLabel amountLabel = Styles.createLabel(
                    UIHelper.formatNumber(finalAmountUsed), Style.Fonts.Klepto_Shadow, 16, "white");

                Stack stack = new Stack();
                stack.add(new Container(icon).size(UIHelper.dp(40.0f)).padLeft(UIHelper.dp(8.0f)).padRight(UIHelper.dp(8.0f)).fill());
                // The amount overlays the icon's bottom-right corner, 12dp from the right, which
                // places it 4dp inside the icon's 8dp side margin.
                stack.add(new Container(amountLabel).bottom().right().padRight(UIHelper.dp(12.0f)).padBottom(UIHelper.dp(2.0f)));

                table.add(stack).pad(UIHelper.dp(3.0f));

                // five icons per row
                if (loopIndex % 5 == 0)
                {
                    // Sets the new row's default left padding to 60dp, so every row after the
                    // first is indented.
                    table.row().padLeft(UIHelper.dp(60.0f));
                }

                ++loopIndex;
            }
        }

        return table;
    }

    /**
     * Lays out all used resources as icon and amount pairs in a single row, in the map's iteration
     * order, with amounts neither sorted nor clamped.
     */
    private Table createResourceTable()
    {
        Table table = new Table();

        for (Map.Entry<ResourceType, Integer> entry : this.data.usedResources.entrySet())
        {
            Label amountLabel = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 16, "white");
            ResourceType resourceType = entry.getKey();
            Integer amount = entry.getValue();
            Image resourceIcon = new Image(this.skin.getDrawable(UIHelper.getResourceIcon(resourceType)));

            amountLabel.setText(UIHelper.formatNumber(amount.intValue()));

            table.add(resourceIcon).size(UIHelper.dp(30.0f)).left();
            table.add(amountLabel).left().padLeft(UIHelper.dp(3.0f));
        }

        return table;
    }
}

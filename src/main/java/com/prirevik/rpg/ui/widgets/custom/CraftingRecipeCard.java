/*
 * Builds a crafting card that shows one recipe as a column of ingredient icons, each with an owned
 * count and an owned/needed count, joined to an arrow by a tree graphic. The constructor merges
 * recipe slots by part type into craftingComponents. It then builds one row per distinct type in
 * the map's key order and records that row's two labels in ingredientLabels in the same order.
 * update only raises a dirty flag; the overridden validate later rereads the user's item counts
 * and restyles the labels by walking the same keys, so the two orders must stay in step. canCraft
 * reads the user's resources and items directly rather than the labels.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.crafting.CraftingHelper;
import com.prirevik.rpg.game.data.item.CraftingStats;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.TutorialTransitionEvent;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CraftingRecipeCard extends Table {
    /**
     * Red style, used for either label when the user holds fewer items than needed.
     */
    private WrappedLabel.LabelStyle ingredientCountInsufficientStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 14, "red");
    private WrappedLabel.LabelStyle ingredientCountStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 14);
    /**
     * One entry per ingredient row, in craftingComponents key order; each inner array holds the
     * owned label first and the count label last.
     */
    private Array<Array<WrappedLabel>> ingredientLabels;
    private WrappedLabel.LabelStyle ingredientOwnedStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 14, "green");
    /**
     * Icons keyed by part type, used by getPartStagePos to locate a part on the stage.
     */
    private Map<ItemType, Actor> itemIcons = new HashMap();
    private ItemPressedListener itemListener;
    private Table craftingTable;
    /**
     * Set by the constructor and by update, and cleared by validate after it refreshes the labels.
     */
    private boolean needsUpdating;
    // per part type: [last recipe slot index, total quantity needed]
    private Map<ItemType, ArrayList<Integer>> craftingComponents;
    private ItemType item;

    public CraftingRecipeCard(RPGSkin skin, ItemType item, ItemType selectedComponent) {
        this.item = item;
        this.needsUpdating = true;
        this.craftingTable = new Table();
        int recipeSize = CraftingStats.getRecipeSize(item);
        this.ingredientLabels = new Array();
        User user = RPG.app.getYourUser();
        new ItemIcon(skin, item, 1);
        float iconSize = UIHelper.dp(45.0f);
        this.craftingComponents = new HashMap();
        // Slots of the same part type are folded together. For slots A×2, B×1, A×3 the map ends as
        // A→[2,5] and B→[1,1]: the second A replaces the earlier entry with the newer index and
        // the running sum.
        for (int partIndex = 0; partIndex < recipeSize; ++partIndex) {
            ItemType partType = CraftingStats.getPartType(item, partIndex);
            int quantity = CraftingStats.getPartQuantity(item, partIndex);
            ArrayList<Integer> partData;
            if (this.craftingComponents.containsKey(partType)) {
                int previousQuantity = this.craftingComponents.get(partType).get(1);
                partData = new ArrayList<>();
                partData.add(partIndex);
                partData.add(previousQuantity + quantity);
                this.craftingComponents.remove(partType);
                this.craftingComponents.put(partType, partData);
                continue;
            }
            partData = new ArrayList<>();
            partData.add(partIndex);
            partData.add(quantity);
            this.craftingComponents.put(partType, partData);
        }
        // HashMap key order decides the row order, not the recipe slot order.
        int rowIndex = 0;
        Iterator<ItemType> iterator = this.craftingComponents.keySet().iterator();
        while (iterator.hasNext()) {
            final Image glowImage;
            ItemType key = iterator.next();
            // The stored index is a slot of this very type, so component equals key, and later
            // lookups by component hit the same entry.
            final ItemType component = CraftingStats.getPartType(item, this.craftingComponents.get(key).get(0));
            glowImage = new Image(skin.getDrawable("base/units/icon_BLUR"), Scaling.fit);
            // Only the part matching selectedComponent shows its rarity-tinted glow.
            glowImage.setVisible(component == selectedComponent);
            glowImage.setColor(Colors.get(UIHelper.getRarityColor(ItemStats.getRarity(component))));
            ItemIcon icon = new ItemIcon(skin, component, 1);
            icon.setPressAnimEnabled(true);
            // A click passes this row's part to the optional listener, then always reports the
            // press to the tutorial system.
            icon.addListener(new ButtonClickListener() {

                @Override
                public void onClicked(InputEvent event) {
                    if (CraftingRecipeCard.this.itemListener != null) {
                        CraftingRecipeCard.this.itemListener.onItemPressed(component);
                    }
                    TutorialTransitionEvent.fireButtonPress(event.getListenerActor());
                }
            });
            this.itemIcons.put(component, icon);
            int needed = this.craftingComponents.get(component).get(1);
            int owned = user.getItemAmount(component);
            // These texts are provisional. needsUpdating is already true, so the first validate
            // rewrites the first label to the owned count and the second to "/needed", e.g. "3"
            // and "/5".
            WrappedLabel ownedLabel = new WrappedLabel(String.valueOf(owned), this.ingredientOwnedStyle, RPG.app.getUICommon());
            ownedLabel.setAlignment(1);
            WrappedLabel count = new WrappedLabel(owned + "/" + needed, this.ingredientCountStyle, RPG.app.getUICommon());
            count.setAlignment(1);
            // Rows the user cannot fill turn red and get a tutorial name, so the tutorial can find
            // an ingredient the user lacks.
            if (owned < needed) {
                count.setStyle(this.ingredientCountInsufficientStyle);
                icon.setTutorialName(UIComponentName.CRAFTING_INSUFFICENT_INGREDIENT_BUTTON.name());
            }
            Array<WrappedLabel> ingredient = new Array();
            ingredient.add(ownedLabel);
            ingredient.add(count);
            this.ingredientLabels.add(ingredient);
            Table labelTable = new Table();
            labelTable.add(ownedLabel).height(UIHelper.dp(5.0f)).padTop(UIHelper.dp(-13.0f));
            labelTable.add(count).height(UIHelper.dp(5.0f)).padTop(UIHelper.dp(-13.0f)).padLeft(UIHelper.dp(-2.0f)).padRight(UIHelper.dp(7.0f)).expandX().left();
            Stack treeStack = new Stack();
            treeStack.add(this.addAlpha(new Image(skin.getDrawable("base/textures/crafting_tree"))));
            treeStack.add(labelTable);
            Table glowTable = new Table();
            glowTable.add(glowImage).expand().fill().pad(UIHelper.dp(UIHelper.dp(-2.0f)));
            Stack iconStack = new Stack();
            iconStack.add(glowTable);
            iconStack.add(icon);
            this.craftingTable.add(treeStack).prefHeight(UIHelper.dp(15.0f)).minWidth(UIHelper.pw(5.0f)).fillX().uniformX();
            this.craftingTable.add(iconStack).size(iconSize).padLeft(UIHelper.dp(-3.0f));
            this.craftingTable.row();
            // An expanding empty row goes between ingredient rows but not after the last one,
            // spreading the icons over the column height.
            if (rowIndex < this.craftingComponents.size() - 1) {
                this.craftingTable.add().expand();
                this.craftingTable.row();
            }
            ++rowIndex;
        }
        // The vertical tree image beside the arrow takes craftingTreePadding as its height, and
        // the ingredient column takes craftingTreeHeight. For two to four parts the tree is the
        // column height minus dp(30). One part uses dp(15), and any other count keeps 0 and
        // ph(50).
        float craftingTreePadding = 0.0f;
        float craftingTreeHeight = UIHelper.ph(50.0f);
        float craftingArrowWidth = UIHelper.dp(32.0f);
        switch (this.craftingComponents.size()) {
            case 1: {
                craftingTreePadding = UIHelper.dp(15.0f);
                break;
            }
            case 2: {
                craftingTreePadding = UIHelper.ph(35.0f) - UIHelper.dp(30.0f);
                craftingTreeHeight = UIHelper.ph(35.0f);
                break;
            }
            case 3: {
                craftingTreePadding = UIHelper.ph(50.0f) - UIHelper.dp(30.0f);
                break;
            }
            case 4: {
                craftingTreePadding = UIHelper.ph(55.0f) - UIHelper.dp(30.0f);
                craftingTreeHeight = UIHelper.ph(55.0f);
            }
        }
        Table table = new Table();
        table.add(this.addAlpha(new Image(skin.getDrawable("base/textures/crafting_arrow")))).prefHeight(craftingArrowWidth).prefWidth(UIHelper.dp(25.0f));
        table.add(this.addAlpha(new Image(skin.getDrawable("base/textures/crafting_tree")))).prefWidth(UIHelper.dp(15.0f)).height(craftingTreePadding);
        table.add(this.craftingTable).height(craftingTreeHeight);
        this.add(table);
    }

    /**
     * Sets the image color's alpha to 0.5 so the tree and arrow graphics draw half transparent,
     * and returns the same image for use inline in add.
     */
    private Image addAlpha(Image img) {
        Color color = img.getColor();
        color.a = 0.5f;
        img.setColor(color);
        return img;
    }

    /**
     * Returns true only when the user can pay the recipe's cost in its currency and CraftingHelper
     * reports no missing part. The currency is checked first, so a user short on both sees only
     * the currency message. With showNotification, the first failing reason is shown through the
     * CRAFTING_MISSING_RESOURCE template, filled with the resource or item name.
     */
    public boolean canCraft(boolean showNotification) {
        User user = RPG.app.getYourUser();
        int recipePrice = CraftingStats.getRecipeCost(this.item);
        ResourceType recipeCurrency = CraftingStats.getRecipeCurrency(this.item);
        if (!user.checkResourceLevel(recipeCurrency, recipePrice)) {
            if (showNotification) {
                RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.CRAFTING_MISSING_RESOURCE.format(DisplayStringUtil.getResourceString(recipeCurrency)));
            }
        } else {
            ItemType missingPart = CraftingHelper.getMissingPart((IUser)user, this.item);
            if (missingPart == null) {
                return true;
            }
            if (showNotification) {
                RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.CRAFTING_MISSING_RESOURCE.format(DisplayStringUtil.getItemString(missingPart)));
            }
        }
        return false;
    }

    /**
     * Returns the live map, the same instance validate walks; its key order is the row order.
     */
    public Map<ItemType, ArrayList<Integer>> getCraftingComponents() {
        return this.craftingComponents;
    }

    public ItemType getItem() {
        return this.item;
    }

    /**
     * Gives the stage position of the part icon's local origin, its lower-left corner. A type not
     * in this recipe yields (0,0).
     */
    public Vector2 getPartStagePos(ItemType type) {
        if (this.itemIcons.get(type) != null) {
            return this.itemIcons.get(type).localToStageCoordinates(new Vector2());
        }
        return new Vector2();
    }

    public void setItemPressedListener(ItemPressedListener listener) {
        this.itemListener = listener;
    }

    /**
     * Defers the label refresh to the next validate, which scene2d widget groups run before
     * drawing.
     */
    public void update() {
        this.needsUpdating = true;
    }

    @Override
    public void validate() {
        // Labels are read back by position i, matching how the constructor filled ingredientLabels
        // from the same key iteration.
        if (this.needsUpdating) {
            User user = RPG.app.getYourUser();
            int i = 0;
            Iterator<ItemType> iterator = this.craftingComponents.keySet().iterator();
            while (iterator.hasNext()) {
                ItemType type = iterator.next();
                ItemType neededPart = CraftingStats.getPartType(this.item, this.craftingComponents.get(type).get(0));
                int needed = this.craftingComponents.get(neededPart).get(1);
                int have = user.getItemAmount(neededPart);
                WrappedLabel keyLabel = this.ingredientLabels.get(i).first();
                WrappedLabel valueLabel = this.ingredientLabels.get(i).peek();
                // The count label's style follows have >= needed, so it returns to normal once the
                // user holds enough.
                if (valueLabel != null) {
                    valueLabel.setText("/" + needed);
                    valueLabel.setStyle(have >= needed ? this.ingredientCountStyle : this.ingredientCountInsufficientStyle);
                }
                if (keyLabel != null) {
                    keyLabel.setText(String.valueOf(have));
                    keyLabel.setStyle(have >= needed ? this.ingredientOwnedStyle : this.ingredientCountInsufficientStyle);
                }
                ++i;
            }
        }
        // The flag is cleared even when nothing was refreshed, and layout then continues in
        // super.validate.
        this.needsUpdating = false;
        super.validate();
    }
}

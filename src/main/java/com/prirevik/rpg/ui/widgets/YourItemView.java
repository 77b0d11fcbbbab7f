/*
 * Shows how many of one item type the player owns as a bar of fixed minimum width. The item icon
 * sits on the left, a formatted count on the right, and a background image is sized by hand in
 * layout. The count changes through setValue, or through checkAndUpdateValue, which rereads the
 * user's current amount.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * Used to display the number of an item that the user has and which item type
 * this is associated with.
 */
public class YourItemView extends Table {
    /**
     * The larger of ph(6) and dp(25), evaluated once when the class is loaded.
     */
    public static final float ICON_SIZE = Math.max(UIHelper.ph(6f), UIHelper.dp(25f));
    
    private final ItemType itemType;
    private final Image background;
    private final Image itemIcon;
    
    private final Label displayLabel;
    
    private int currentValue = 0;
    
    public YourItemView(RPGSkin skin, ItemType type) {
        this.itemType = type;
        background = new Image(skin.getDrawable("base/textures/resource_bar"));
        
        itemIcon = new Image(skin.getDrawable(UIHelper.getItemIcon(skin, itemType)), Scaling.fit);
        // left aligned
        itemIcon.setAlign(8);
        
        displayLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 14, "white");
        // right aligned
        displayLabel.setAlignment(16);
        
        // Added with addActor rather than as a cell, so the Table layout never sizes it; layout()
        // sets its bounds.
        addActor(background);
        
        float rightPadding = UIHelper.dp(4f);
        add(itemIcon).size(ICON_SIZE);
        add(displayLabel).expandX().fillX().padRight(rightPadding);
        
        // Only the stored amount is set here; the label keeps its blank placeholder until setValue
        // or checkAndUpdateValue runs.
        currentValue = RPG.app.getYourUser().getItemAmount(itemType);
    }
    
    public void checkAndUpdateValue() {
        setValue(RPG.app.getYourUser().getItemAmount(itemType));
    }
    
    public ItemType getItemType() {
        return itemType;
    }
    
    @Override
    public float getPrefWidth() {
        // At least dp(125) wide, even when the icon and count need less.
        return Math.max(UIHelper.dp(125f), super.getPrefWidth());
    }
    
    public int getValue() {
        return currentValue;
    }

    @Override
    public void layout() {
        super.layout();
        
        // Inset the background image
        float topBottomOffset = UIHelper.dp(2f);
        float leftRightOffset = UIHelper.dp(2f);
        // Inset 2dp on the left, top and bottom but reaching the right edge: a 125 by 30 bar gets
        // a background at (2, 2) sized 123 by 26.
        background.setBounds(leftRightOffset, topBottomOffset, getWidth() - leftRightOffset, getHeight() - (topBottomOffset * 2f));
    }
    
    public void setItemDrawable(Drawable drawable){
        itemIcon.setDrawable(drawable);
    }
    
    public void setTextAlignment(int alignment) {
        displayLabel.setAlignment(alignment);
    }
    
    public void setValue(int value) {
        this.currentValue = value;
        // Keeps the raw number for getValue and shows it through UIHelper.formatNumber.
        displayLabel.setText(UIHelper.formatNumber(value));
    }
}

/*
 * A button that shows an action caption and, when the amount is positive, the formatted amount
 * with its resource icon on a second line. The background comes from a static helper that runs
 * before the superclass is built: orange when the amount is zero, dark green for diamonds, gray
 * for any other resource.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

public class ResourceCostButton extends RPGTableButton {

    private Label actionLabel;

    public ResourceCostButton(RPGSkin skin, ResourceType type, int amount, CharSequence actionText) {
        // The background must be known when the superclass is constructed, which is why
        // getButtonBackground is static.
        super(getButtonBackground(skin, type, amount));

        getTable().pad(UIHelper.dp(4));

        //actual cost
        Label actual = Styles.createLabel(UIHelper.formatNumber(amount), Style.Fonts.Swanse_Shadow, 12);
        Image icon = new Image(skin.getDrawable(UIHelper.getResourceIcon(type)), Scaling.fit);
        // Scales the icon so its height equals the amount text's height while keeping its aspect,
        // e.g. text 14 high and an icon 40 by 28 give scale 0.5 and a 20 by 14 cell.
        float scale = actual.getPrefHeight() / icon.getPrefHeight();
        Table actualTable = new Table();
        actualTable.add(actual);
        actualTable.add(icon)
                .size(icon.getPrefWidth() * scale, actual.getPrefHeight())
                .padLeft(UIHelper.dp(2));

        actionLabel = Styles.createLabel(actionText, Style.Fonts.Swanse_Shadow, 16);

        getTable().add(actionLabel);
        // Zero or negative amounts show only the caption; a negative amount still gets the diamond
        // or gray background, since only zero selects orange.
        if (amount > 0) {
            getTable().row();
            // An empty 4 dp row separates the caption from the cost line.
            getTable().add().height(UIHelper.dp(4));
            getTable().row();
            getTable().add(actualTable);
        }

    }

    private static Drawable getButtonBackground(Skin skin, ResourceType type, int amount) {
        if (amount == 0) {
            return skin.getDrawable("base/buttons/button_orange");
        } else {
            switch (type) {
            case DIAMONDS:
                return skin.getDrawable("base/buttons/button_dark_green");
            default:
                return skin.getDrawable("base/buttons/button_gray");
            }
        }
    }

    /** Modifies the action label shown above the resource cost */
    public void setActionText(CharSequence actionText) {
        this.actionLabel.setText(actionText);
    }

}

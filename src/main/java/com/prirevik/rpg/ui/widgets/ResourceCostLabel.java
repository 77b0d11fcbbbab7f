/*
 * An icon label that shows a cost in one resource type and uses an "insufficient" label style when
 * the current user cannot afford it. Every constructor funnels into the one taking a
 * ResourceCostLabelStyle, which stores the cost and type and calls update. The cost and type
 * setters call update only when the value actually changes, and setStyle always does.
 * ResourceCostLabelStyle pairs a base label style and the resource's icon with the optional
 * insufficient style.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

public class ResourceCostLabel extends RPGIconLabel {

    /**
     * Kept alongside the superclass's style so the insufficient style field stays reachable.
     */
    protected ResourceCostLabelStyle resourceStyle;

    private int                cost;
    private ResourceType       type;

    public ResourceCostLabel(RPGSkin skin, ResourceType type, int cost, String baseStyle) {
        // baseStyle here is a color name passed to Styles.makeStyle for a 14-point Swanse font,
        // with red as the insufficient style.
        this(skin, type, cost, new ResourceCostLabelStyle(skin, type, baseStyle));
    }

    public ResourceCostLabel(RPGSkin skin, ResourceType type) {
        // Without an explicit cost the label shows, and checks affordability against, a cost of 1.
        this(skin, type, 1, new ResourceCostLabelStyle(skin, type));
    }

    public ResourceCostLabel(RPGSkin skin, ResourceType type, int cost) {
        this(skin, type, cost, new ResourceCostLabelStyle(skin, type));
    }

    public ResourceCostLabel(RPGSkin skin, ResourceType type, int cost, LabelStyle baseStyle) {
        // Passing the same style as both base and insufficient means the label looks the same
        // whether or not the user can afford the cost.
        this(skin, type, cost, baseStyle, baseStyle);
    }

    public ResourceCostLabel(RPGSkin skin, ResourceType type, int cost, LabelStyle baseStyle, LabelStyle insufficientStyle) {
        this(skin, type, cost, new ResourceCostLabelStyle(skin, type, baseStyle, insufficientStyle));
    }

    public ResourceCostLabel(RPGSkin skin, ResourceType type, int cost, ResourceCostLabelStyle style) {
        super("", style);
        this.resourceStyle = style;
        this.cost = cost;
        this.type = type;
        update();
    }

    /**
     * Asks the current user's resource check at call time, so the answer follows the user's
     * holdings rather than a stored value.
     */
    public boolean canUserAfford() {
        return RPG.app.getYourUser().checkResourceLevel(type, cost);
    }

    @Override
    protected void doUpdate() {
        // The text is set before the superclass update runs, so that update sees the current cost.
        label.setText(UIHelper.formatNumber(cost));
        super.doUpdate();
    }

    public int getCost() {
        return cost;
    }

    /**
     * Returns the style required for the label: the insufficient style when
     * the style has one and the user cannot afford the cost, else the base style.
     */
    @Override
    protected LabelStyle getRequiredLabelStyle() {
        if (resourceStyle.insufficient == null) {
            return resourceStyle.labelStyle;
        }
        return canUserAfford() ? resourceStyle.labelStyle : resourceStyle.insufficient;

    }

    public ResourceType getResourceType() {
        return type;
    }

    @Override
    public ResourceCostLabelStyle getStyle() {
        return resourceStyle;
    }

    public void setCost(int cost) {
        // Same-value calls are ignored to avoid needless updates.
        if (this.cost != cost) {
            this.cost = cost;
            update();
        }
    }

    public void setResourceType(ResourceType type) {
        if (this.type != type) {
            this.type = type;
            update();
        }
    }

    public void setStyle(ResourceCostLabelStyle labelStyle) {
        super.setStyle(labelStyle);
        // The field is replaced after the superclass takes the style, so the update below sees the
        // new insufficient style.
        this.resourceStyle = labelStyle;
        update();
    }

    public static class ResourceCostLabelStyle extends IconLabelStyle {
        /**
         * When null, getRequiredLabelStyle always returns the base style.
         */
        public LabelStyle insufficient;

        public ResourceCostLabelStyle(RPGSkin skin, ResourceType type) {
            this(skin, type, "white");
        }

        public ResourceCostLabelStyle(RPGSkin skin, ResourceType type, String baseStyle) {
            super(Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14, baseStyle), skin.getDrawable(UIHelper.getResourceIcon(type)));
            insufficient = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14, "red");
        }

        public ResourceCostLabelStyle(RPGSkin skin, ResourceType type, LabelStyle baseStyle, LabelStyle insufficientStyle) {
            this(baseStyle, insufficientStyle, skin.getDrawable(UIHelper.getResourceIcon(type)));
        }

        /**
         * Uses the given icon as is rather than looking it up from a resource type.
         */
        public ResourceCostLabelStyle(LabelStyle baseStyle, LabelStyle insufficientStyle, Drawable icon) {
            super(baseStyle, icon);
            this.insufficient = insufficientStyle;
        }

        public ResourceCostLabelStyle(LabelStyle baseStyle, LabelStyle insufficientStyle, Drawable icon, boolean trailingIcon) {
            super(baseStyle, icon);
            this.insufficient = insufficientStyle;
            // The only constructor that sets iconAfterLabel; the others leave the inherited
            // default.
            this.iconAfterLabel = trailingIcon;
        }

    }
}

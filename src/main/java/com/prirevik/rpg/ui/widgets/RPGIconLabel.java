package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.util.UIHelper;

/**
 * A label that also displays an icon for the label.
 * 
 *
 */
public class RPGIconLabel extends Table {
    /**
     * Stores the icon image used by the label.
     */
    protected RPGImage       icon;
    private boolean          iconAfterLabel;
    protected WrappedLabel   label;
    private LabelStyle       labelStyle;
    private boolean          needsUpdating;
    protected IconLabelStyle style;
    
    /**
     * Style changes are deferred: update() only sets a flag and doUpdate runs on the next
     * validate.
     */
    public RPGIconLabel(CharSequence text, IconLabelStyle style) {
        super();
        this.style = style;
        this.labelStyle = null;
        createUI(text);
        update();
    }
    
    private void createUI(CharSequence text) {
        label = new WrappedLabel(text, style.labelStyle, RPG.app.getUICommon());
        icon = new IconLabelImage(style.icon, label);
        // Two-dp spacing between the icon and the label.
        defaults().pad(UIHelper.dp(2));
        add(icon);
        add(label);
        iconAfterLabel = false;
    }
    
    /**
     * Applies the pending style: label style, icon size and drawable, and the order of icon and
     * label.
     */
    protected void doUpdate() {
        // Update the label's style if needed.
        LabelStyle style = getRequiredLabelStyle();
        // Compared by reference, so the label style is reset only when a different style object is
        // required.
        if (labelStyle != style) {
            this.labelStyle = style;
            label.setStyle(this.labelStyle);
        }
        
        // Update the image.
        if (this.style.icon != null) {
            float height = label.getPrefHeight();
            // Keeps the icon's aspect ratio at the label's height, e.g. a 20 by 10 icon with a
            // 30-tall label gives width 60.
            float width = (this.style.icon.getMinWidth() * height) / this.style.icon.getMinHeight();
            icon.sizeBy(width, height);
        }
        
        if (icon.getDrawable() != this.style.icon) {
            icon.setDrawable(this.style.icon);
        }
        
        // Update the order of the icon and label.
        if (this.style.iconAfterLabel != this.iconAfterLabel) {
            this.iconAfterLabel = this.style.iconAfterLabel;
            clearChildren();
            
            if (this.iconAfterLabel) {
                add(label);
                add(icon);
            } else {
                add(icon);
                add(label);
            }
        }
        
        needsUpdating = false;
    }
    
    /**
     * @return The label style that should be used.
     */
    protected LabelStyle getRequiredLabelStyle() {
        return style.labelStyle;
    }
    
    /**
     * @return The style currently being used.
     */
    public IconLabelStyle getStyle() {
        return style;
    }
    
    /**
     * Sets the icon label's style.
     */
    public void setStyle(IconLabelStyle style) {
        this.style = style;
        update();
    }

    /**
     * Updates the icon and label, indicating any style changes need to be applied and such. This can take a little while to take
     * effect, so smart users should do all their style changes, then call update() at the end.
     */
    public void update() {
        needsUpdating = true;
    }
    
    @Override
    public void validate() {
        // Pending style changes are applied before layout so the new sizes are used in the same
        // pass.
        if (needsUpdating) {
            doUpdate();
        }
        
        super.validate();
    }
    
    /**
     * RPGImage wrapper that makes it so they are the same size.
     * 
     *
     */
    static class IconLabelImage extends RPGImage {
        /**
         * Icon image whose preferred height follows the label's height, with width scaled to keep
         * the drawable's aspect ratio.
         */
        private WrappedLabel label;
        
        public IconLabelImage(Drawable image, WrappedLabel label) {
            super(image);
            this.label = label;
        }
        
        @Override
        public float getPrefHeight() {
            if (label == null) {
                return super.getPrefHeight();
            }
            
            return label.getPrefHeight();
        }
        
        @Override
        public float getPrefWidth() {
            if (label == null || super.getPrefHeight() == 0) {
                return super.getPrefWidth();
            }
            
            // Scales the drawable's own width by the ratio of label height to drawable height.
            return (super.getPrefWidth() * getPrefHeight()) / super.getPrefHeight();
        }
    }
    
    public static class IconLabelStyle {
        public Drawable   icon;
        public boolean    iconAfterLabel;
        public LabelStyle labelStyle;
        
        public IconLabelStyle(LabelStyle labelStyle, Drawable icon) {
            this.labelStyle = labelStyle;
            this.icon = icon;
            iconAfterLabel = false;
        }
        
        public IconLabelStyle(LabelStyle labelStyle, Drawable icon, boolean iconAfterLabel) {
            this.labelStyle = labelStyle;
            this.icon = icon;
            this.iconAfterLabel = iconAfterLabel;
        }
        
    }
}

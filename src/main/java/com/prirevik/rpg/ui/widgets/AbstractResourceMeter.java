/*
 * Shows a resource amount as a stack, with an optional fill bar at the bottom and, above it, a
 * table holding a plus icon, a value label and a resource icon. Callers change the value through
 * setCurrentValue(int, boolean), which queues a pooled ResourceMeterFillAction. On each frame that
 * action steps currentValue toward its target and calls update, which passes the value to the
 * subclass's updateDisplayValue and resizes the fill. Only one fill action is kept at a time, and
 * getCurrentValue reports its target while it is pending. The fill is sized, and values are
 * clamped to 0..maxValue, only when the style's enforceMaxValue is set.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

public abstract class AbstractResourceMeter extends Stack {
    /**
     * Upper bound, in seconds, on a fill animation, however large the change.
     */
    private static final float MAX_FILL_ANIMATION = 2.0f;

    /**
     * Abstract container for a collection of icons/actors that visually
     * represent a resource value, such as diamonds.
     * 
     * Holds the max value, current value, and icons representing the current
     * value, plus an increase button.
     */

    // max value and current value
    protected int maxValue = 100;
    protected int currentValue = 0;

    // fill bar is optional
    protected RPGImage fill;

    protected RPGImage plusIcon;
    protected RPGImage resourceIcon;
    protected WrappedLabel displayLabel;

    // customizable
    protected float iconWidth, iconHeight;
    protected ResourceMeterStyle style;

    /**
     * Animation seconds per unit of change: a change of 40 takes 40 × 0.025 = 1 s, while a change
     * of 100 would take 2.5 s and is capped at 2 s.
     */
    private static final float SECS_PER_STEP = 0.025f;

    /**
     * The pending fill action and the sequence wrapping it are non-null only while an animation is
     * queued or running, and getCurrentValue relies on that.
     */
    private ResourceMeterFillAction updateAction;
    private SequenceAction updateSequence;

    /**
     * Tweens the owning meter's currentValue from wherever it stands when the action first acts to
     * endValue, pushing each step through the meter's update.
     */
    public static class ResourceMeterFillAction extends TemporalAction {
        private AbstractResourceMeter meter;
        private int startValue;
        private int endValue;

        public void setEndValue(int val) {
            endValue = val;
        }

        @Override
        protected void end() {
            super.end();
        }

        @Override
        public void setActor(Actor newActor) {
            super.setActor(newActor);
            // Only an AbstractResourceMeter actor is captured; on any other actor meter stays as
            // it was, and update does nothing while it is null.
            if (newActor instanceof AbstractResourceMeter) {
                meter = (AbstractResourceMeter) newActor;
            }
        }

        @Override
        protected void begin() {
            super.begin();
            if (meter != null) {
                // The start is read when the action begins acting, not when it is queued, so a
                // replacement action continues from the value an interrupted one reached.
                startValue = meter.currentValue;
            }
        }

        @Override
        public void reset() {
            // Both values are cleared because Actions.action takes instances from a pool and
            // reuses them.
            super.reset();
            startValue = 0;
            endValue = 0;
        }

        protected void update(float percent) {
            if (meter != null) {
                // Linear step rounded to an int: from 10 to 50 at percent 0.5 gives round(40 × 0.5
                // + 10) = 30.
                int newVal = Math.round((endValue - startValue) * percent + startValue);
                meter.currentValue = newVal;
                meter.update(newVal, meter.maxValue);
            }
        }

    }

    /**
     * Returns 0 when the value is not positive or enforceMaxValue is off, in which case the fill
     * has no drawable. Otherwise it returns the width scaled by currentValue/maxValue, but never
     * below the fill's preferred width: width 200, value 25 and max 100 give 50, raised to 60 if
     * the drawable prefers 60.
     */
    private float calculateFillWidth() {
        float fillWidth = 0;
        if (currentValue > 0 && style.enforceMaxValue) {
            fillWidth = getWidth() * currentValue / maxValue;
            fillWidth = Math.max(fillWidth, fill.getPrefWidth());
        }
        return fillWidth;
    }

    private void layoutFill() {
        float fillWidth = calculateFillWidth();
        // With fillFromRight the bar is anchored to the right edge by starting at the width minus
        // the fill width.
        fill.setBounds(style.fillFromRight ? getWidth() - fillWidth : 0, 0, fillWidth, getHeight());
    }

    private void setCurrentValue(int currentValue, float animationTime) {
        // Removing the previous sequence first keeps just one action writing currentValue.
        if (updateAction != null) {
            removeAction(updateSequence);
            updateAction = null;
        }

        updateAction = Actions.action(ResourceMeterFillAction.class);
        updateAction.setEndValue(currentValue);
        updateAction.setDuration(animationTime);
        updateAction.setInterpolation(Interpolation.linear);
        // The trailing run step clears the fields once the tween finishes, so getCurrentValue
        // falls back to currentValue.
        updateSequence = Actions.sequence(updateAction, Actions.run(clearUpdateAction));
        addAction(updateSequence);
    }

    // updates the displayed value
    protected abstract void updateDisplayValue(int newVal, int max);

    public static class ResourceMeterStyle {
        // font for the value label
        public Style.Fonts font;
        public int fontSize;
        public String fontColor;
        public Drawable fill, resourceIcon, plusIcon;

        public String uiName = "";

        public boolean fillFromRight = false;
        public boolean enforceMaxValue = false;
    }

    public AbstractResourceMeter(ResourceMeterStyle style) {
        this.style = style;
        fill = new RPGImage(style.enforceMaxValue ? style.fill : null);
        resourceIcon = new RPGImage(style.resourceIcon, Scaling.fit);
        displayLabel = new WrappedLabel("", Styles.makeStyle(style.font, style.fontSize, style.fontColor), RPG.app.getUICommon());
        displayLabel.setAlignment(16); // align right

        plusIcon = new RPGImage(style.plusIcon, Scaling.fit);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                plusIcon.setBrighten(true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // Dragging out of the tap area un-brightens the icon and cancels the press, so
                // lifting the finger later does not fire a click.
                plusIcon.setBrighten(isPressed());
                if (!isPressed()) {
                    cancel();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                plusIcon.setBrighten(false);
                super.touchUp(event, x, y, pointer, button);
            }

        });

        // first, in the bottom of the stack, optional fill for max value
        addActor(fill);

        // The icon size comes from the resource drawable: its preferred height, with the width
        // scaled to keep its aspect ratio. Without a resource icon both stay 0. This must run
        // before makeResourceMeterTable, which sizes its cells from these values.
        if (style.resourceIcon != null) {
            float height = resourceIcon.getPrefHeight();
            setIconHeight(height);
            setIconWidth(height * resourceIcon.getPrefWidth() / resourceIcon.getPrefHeight());
        }
        add(makeResourceMeterTable());
    }

    /**
     * Makes the table for the resource holder, which has the increase button,
     * the label and the resource icon.
     * 
     * Override this to customize the resource display.
     */
    public Table makeResourceMeterTable() {
        Table resourceTable = new Table();

        resourceTable.add(plusIcon).size(getIconHeight()).padLeft(UIHelper.dp(2f));

        resourceTable.add(displayLabel).expandX().fillX().padRight(UIHelper.dp(3f));
        resourceTable.add(resourceIcon).size(getIconWidth(), getIconHeight()).padRight(UIHelper.dp(2f));
        return resourceTable;
    }

    /**
     * Last step of each fill sequence; it drops the references to the finished action.
     */
    private Runnable clearUpdateAction = new Runnable() {
        @Override
        public void run() {
            updateSequence = null;
            if (updateAction != null) {
                removeAction(updateAction);
                updateAction = null;
            }
        }
    };

    /**
     * Called by the fill action on every step; the fill is hidden whenever the value is 0 or
     * below.
     */
    private void update(int newVal, int max) {
        updateDisplayValue(newVal, max);
        fill.setVisible(newVal > 0);
        layoutFill();
    }

    public int getCurrentValue() {
        // While an animation is pending this reports the target, not the value currently shown.
        if (updateAction != null) {
            return updateAction.endValue;
        }
        return currentValue;
    }

    public float getIconHeight() {
        return iconHeight;
    }

    public float getIconWidth() {
        return iconWidth;
    }

    @Override
    public float getPrefWidth() {
        return UIHelper.dp(100f);
    }

    @Override
    public void layout() {
        super.layout();
        // Any relayout re-syncs the fill with the stored value, since the fill's bounds depend on
        // the meter's size.
        fill.setVisible(currentValue > 0);
        layoutFill();
    }

    // set currency value
    public void setCurrentValue(int newVal, boolean animate) {
        if (style.enforceMaxValue) {
            newVal = MathUtils.clamp(newVal, 0, maxValue);
        }

        // SECS_PER_STEP per unit of change, capped at MAX_FILL_ANIMATION
        float animationTime = Math.min(Math.abs(newVal - currentValue) * SECS_PER_STEP, MAX_FILL_ANIMATION);

        // A zero duration still goes through a fill action, so the new value is applied on the
        // next act rather than immediately.
        if (!animate) {
            animationTime = 0;
        }
        setCurrentValue(newVal, animationTime);
    }

    // sets the icon height
    public void setIconHeight(float newVal) {
        iconHeight = newVal;
    }

    // sets the icon width
    public void setIconWidth(float newVal) {
        iconWidth = newVal;
    }

    // sets the max currency value
    public void setMaxValue(int newVal) {
        maxValue = newVal;

        // do not animate max value changes
        setCurrentValue(currentValue, false);
    }
}

/*
 * A scene2d Stack widget that lets the user pick how many of an item to sell, within [min, max],
 * and shows the count, the max and the total price (salePriceEach * value). The "+" and "-"
 * buttons pass touch down and touch up to a pluggable SpinPolicy. The policy may step the value
 * each time validate() polls it, and scene2d WidgetGroups validate while drawing, so held buttons
 * repeat frame by frame. Every value change goes through setValue, which clamps the value,
 * refreshes the labels and fires a SpinEvent that SpinListener subclasses receive. setMin and
 * setMax keep min <= max, and their two-argument forms rebuild the layout when Min/Max button
 * visibility changes.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * UI element that allows the user to enter a number by adjusting the quantity with increment/decrement buttons or
 * an integer stepper UI of some kind.
 */
public class SpinnerControl extends Stack {
    
    /**
     * Hold-to-repeat at a fixed rate. A press arms a step 500 ms ahead: releasing before it fires
     * applies one step in stop(), and holding makes update() step, then step again every 150 ms.
     * Example: +1 pressed at t=0 and update at t=520 steps, moving nextSpin 500→650. The next step
     * comes on the first update after 650, and the release adds nothing because firstSpin is now
     * false.
     */
    public static class DefaultSpinPolicy implements SpinPolicy {
        
        protected static final long FIRST_SPIN_INTERVAL = 500;
        protected static final long REPEAT_SPIN_INTERVAL = 150;
        
        /**
         * Set by setSpinner. stop() and update() dereference it, so setSpinner must run before any
         * press; the SpinnerControl constructor does this.
         */
        protected SpinnerControl spinner;
        
        protected int spinDelta;
        /**
         * Absolute due time in wall-clock ms. It advances from the previous due time, not from
         * now, so after a long frame it stays in the past and update() catches up one step per
         * call.
         */
        protected long nextSpin;
        /**
         * True from a press until update() applies a step; it is how stop() tells a tap from a
         * hold.
         */
        protected boolean firstSpin;
        
        public DefaultSpinPolicy() {
            spinDelta = 0;
            nextSpin = 0;
        }

        @Override
        public void setSpinner(SpinnerControl spinner) {
            this.spinner = spinner;
        }

        @Override
        public void startIncrement() {
            nextSpin = System.currentTimeMillis() + FIRST_SPIN_INTERVAL;
            spinDelta = 1;
            firstSpin = true;
        }

        @Override
        public void startDecrement() {
            nextSpin = System.currentTimeMillis() + FIRST_SPIN_INTERVAL;
            spinDelta = -1;
            firstSpin = true;
        }

        @Override
        public void stop() {
            // If we only spun once, increment on touch up
            if (firstSpin) {
                spinner.setValue(spinner.getValue() + spinDelta);
            }
            
            // Zeroing the delta halts update(); the next press sets a new delta and resets
            // firstSpin.
            spinDelta = 0;
        }
        
        @Override
        public void update() {
            // Strict comparison: a step fires on the first update strictly after the due time, and
            // at most one step fires per call.
            if ((spinDelta != 0) && (nextSpin < System.currentTimeMillis())) {
                spinner.setValue(spinner.getValue() + spinDelta);
                firstSpin = false;
                nextSpin += REPEAT_SPIN_INTERVAL;
            }
        }
        
    }
    
    /**
     * Same tap and hold scheme, but after the n-th repeated step the gap is 150 * 0.98^n ms, so a
     * held button speeds up. Example: 147 ms after the first step, about 122 ms after the 10th,
     * about 54 ms after the 50th.
     */
    public static class AcceleratingSpinPolicy implements SpinPolicy {
        
        protected static final long FIRST_SPIN_INTERVAL = 500;
        protected static final long BASE_SPIN_INTERVAL_COEFF = 150;
        protected static final double EXPONENT_BASE = 0.98;
        
        protected SpinnerControl spinner;
        
        protected int spinDelta;
        protected long nextSpin;
        
        /**
         * Steps applied by update() since the last press; zero at release means it was a tap, so
         * stop() applies the single step.
         */
        protected int spins;
        
        public AcceleratingSpinPolicy() {
            spinDelta = 0;
            nextSpin = 0;
            spins = 0;
        }

        @Override
        public void setSpinner(SpinnerControl spinner) {
            this.spinner = spinner;
        }

        @Override
        public void startIncrement() {
            nextSpin = System.currentTimeMillis() + FIRST_SPIN_INTERVAL;
            spinDelta = 1;
            spins = 0;
        }

        @Override
        public void startDecrement() {
            nextSpin = System.currentTimeMillis() + FIRST_SPIN_INTERVAL;
            spinDelta = -1;
            spins = 0;
        }

        @Override
        public void stop() {
            if (spins == 0) {
                spinner.setValue(spinner.getValue() + spinDelta);
            }
            spinDelta = 0;
        }

        @Override
        public void update() {
            if ((spinDelta != 0) && (nextSpin < System.currentTimeMillis())) {
                spinner.setValue(spinner.getValue() + spinDelta);
                spins += 1;
                // The compound += narrows the double sum back to long, truncating the fraction.
                // Once the interval drops below 1 ms (past about 248 steps), nextSpin stops moving
                // and a step lands on every update.
                nextSpin += Math.max(0, BASE_SPIN_INTERVAL_COEFF * Math.pow(EXPONENT_BASE, spins));
            }
        }
        
    }
    
    /**
     * Adapter that forwards only SpinEvents to onSpin, with the event's target, which is the
     * SpinnerControl that fired it. It returns false, so the event is never marked handled and
     * keeps propagating.
     */
    public static abstract class SpinListener implements EventListener {
        
        /**
         * Carries the value after clamping, as set by SpinnerControl.setValue.
         */
        public static class SpinEvent extends Event {
            
            protected int value;
            
            public SpinEvent(final int value) {
                this.value = value;
            }
            
            public int getValue() {
                return value;
            }
            
        }

        @Override
        public boolean handle(Event event) {
            if (!(event instanceof SpinEvent)) {
                return false;
            }
            
            onSpin((SpinEvent)event, event.getTarget());
            return false;
        }
        
        public abstract void onSpin(SpinEvent event, Actor targetActor);
        
    }

    /**
     * Contract between the buttons and the spinner: setSpinner once, startIncrement or
     * startDecrement on touch down, stop on touch up, and update polled from validate().
     */
    public static interface SpinPolicy {
        
        void setSpinner(SpinnerControl spinner);
        
        void startIncrement();
        
        void startDecrement();
        
        void stop();
        
        void update();
        
    }
    
    private RPGSkin skin;
    
    protected Table header;
    protected Table resourceTable;
    protected Table content;
    
    protected Label valueLabel;
    protected Label maxLabel;
    protected Label sellValueLabel;
    
    protected DFTextButton maxButton;
    protected DFTextButton minButton;
    protected DFTextButton decButton;
	protected DFTextButton incButton;

    /**
     * Control whether rebuildContent adds the Min/Max buttons; they change only through the
     * two-argument setters, which rebuild.
     */
    protected boolean showMax = false;
	protected boolean showMin = false;
	
	protected SpinPolicy spinPolicy;
    
    /**
     * setValue keeps min <= value <= max, and setMin/setMax keep min <= max. Both bounds start at
     * 0, so value stays 0 until setMax raises max.
     */
    protected int min = 0;
    protected int max = 0;
    protected int value = 0;
    
    private int salePriceEach;
    private ResourceType saleResource;
    
    /**
     * Starts true so the first validate() fills the labels over their "/" and "100,000"
     * placeholders.
     */
    protected boolean valueChanged = true;

    /**
     * The policy is bound to this spinner; giving one policy to two spinners would leave it
     * driving only the last.
     */
    public SpinnerControl(RPGSkin skin, SpinPolicy spinPolicy, int salePriceEach, ResourceType saleResource) {
        this.spinPolicy = spinPolicy;
        this.salePriceEach = salePriceEach;
        this.saleResource = saleResource;
        this.skin = skin;
        
        spinPolicy.setSpinner(this);
        
        createUI();
    }
    
    /**
     * Creates every widget and listener once; rebuildContent only rearranges these same instances.
     */
    private void createUI() {
        
        // Create components
        content = new Table();
		content.defaults().spaceLeft(UIHelper.dp(10));
		content.pad(UIHelper.dp(5));
        
        // Setup buttons
        maxButton = Styles.createTextButton(skin, Strings.MAX, Fonts.Klepto_Shadow, 16, ButtonColor.CHAT);
        minButton = Styles.createTextButton(skin, Strings.MIN, Fonts.Klepto_Shadow, 16, ButtonColor.CHAT);
        decButton = Styles.createTextButton(skin, "-", Fonts.Klepto_Shadow, 16, ButtonColor.CHAT);
        incButton = Styles.createTextButton(skin, "+", Fonts.Klepto_Shadow, 16, ButtonColor.CHAT);
		
		// Setup value labels
		maxLabel = Styles.createLabel("/", Fonts.Klepto_Shadow, 16, "white");
		// libGDX Align.center has the value 1.
		maxLabel.setAlignment(1);
		valueLabel = Styles.createLabel("/", Fonts.Klepto_Shadow, 16, "green");
		valueLabel.setAlignment(1);
		
        // Adjust button listeners
        maxButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
	            setValue(max);
            }
        });
        
        minButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
	            setValue(min);
            }
        });
        
        // A raw InputListener rather than a ChangeListener: returning true from touchDown is what
        // makes scene2d deliver the matching touchUp, which ends the spin.
        decButton.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            	spinPolicy.startDecrement();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                spinPolicy.stop();
            }
            
        });
        
        incButton.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            	spinPolicy.startIncrement();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                spinPolicy.stop();
            }
        });
        
        // Items for sale gui
		header = new Table();
		header.top().padTop(UIHelper.dp(-10));
		header.add(Styles.createLabel(Strings.SELL_HOW_MANY, Fonts.Klepto_Shadow, 16, "white")).padRight(UIHelper.dp(5));
		header.add(valueLabel);
		header.add(maxLabel);
		
		// Total sale price
        sellValueLabel = Styles.createLabel("100,000", Fonts.Klepto_Shadow, 18, "bright_green");
        
        Table saleValueTable = new Table();
        // Icon drawn as a square as tall as the price label.
        saleValueTable.add(new Image(skin.getDrawable(UIHelper.getResourceIcon(saleResource)))).size(sellValueLabel.getPrefHeight());
        saleValueTable.add(sellValueLabel).padLeft(UIHelper.dp(4)).width(sellValueLabel.getPrefWidth());
		
		resourceTable = new Table();
		resourceTable.add(Styles.createLabel(Strings.SELL_VALUE + ":", Fonts.Swanse_Shadow, 18, "white"));
		resourceTable.row();
		resourceTable.add(saleValueTable).width(saleValueTable.getPrefWidth());
        
        // Build the row hierarchy
        rebuildContent();
        add(content);
    }
    
    /**
     * clearChildren drops the cells but keeps the widgets and their listeners, so this can run
     * again whenever showMin or showMax changes.
     */
    private void rebuildContent() {
    	
    	// Clear current content
    	content.clearChildren();
    	
    	// Control row
    	Table controlRow = new Table();
    	controlRow.add(decButton).height(UIHelper.dp(35)).width(UIHelper.dp(50));
		controlRow.add(resourceTable).width(resourceTable.getPrefWidth()).padLeft(UIHelper.dp(16)).padRight(UIHelper.dp(16));
		controlRow.add(incButton).height(UIHelper.dp(35)).width(UIHelper.dp(50));
		
		// Button row
		Table buttonRow = new Table();
		buttonRow.bottom().padBottom(UIHelper.dp(-15));
        // With neither flag set the row stays empty.
        if( showMin ) {
            buttonRow.add(minButton).height(UIHelper.dp(35));
        }
        
        if( showMax ) {
            buttonRow.add(maxButton).height(UIHelper.dp(35));
        }
        
		
        // Build the row hierarchy
		content.add(header).expandX().fill();
		content.row();
		content.add(controlRow).expandX().fill();
		content.row();
		content.add(buttonRow);
    }

    /**
     * Get the current max
     */
    public int getMax() {
        return max;
    }
    
    /**
     * Get the current minimum
     */
    public int getMin() {
        return min;
    }
    
    /**
     * Get the current value
     */
    public int getValue() {
        return value;
    }
    
    /**
     * Define the max value
     */
    public SpinnerControl setMax(int max) {
        // Lowering max below min drags min down with it. Example: min 5, setMax(3) gives min 3 and
        // clamps value to 3. valueChanged makes the next validate() refresh "/max" even when value
        // is unchanged.
        this.max = max;
        this.min = Math.min(this.max, this.min);
        valueChanged = true;
        
        setValue(this.value);
        return this;
    }
    
    /**
     * Define the max value and showing the max button
     */
    public SpinnerControl setMax(int max, boolean showingMax) {
    	// Rebuilds only on an actual change of visibility.
    	if( this.showMax != showingMax ) {
	    	this.showMax = showingMax;
	    	rebuildContent();
    	}
    	
    	return setMax(max);
    }
    
    /**
     * Define the minimum value
     */
    public SpinnerControl setMin(int min) {
        // Raising min above max drags max up, and setValue then lifts value into range.
        this.min = min;
        this.max = Math.max(this.min, this.max);
        
        setValue(this.value);
        return this;
    }
    
    /**
     * Define the minimum value and showing the min button
     */
    public SpinnerControl setMin(int min, boolean showingMin) {
    	if( this.showMin != showingMin ) {
    		this.showMin = showingMin;
    		rebuildContent();
    	}
    	
    	return setMin(min);
    }
    
    /**
     * Set the value of the spinner, clamping to the range
     */
    public SpinnerControl setValue(int value) {
        // Clamps max first, then min. Example with range 0..10: 15 gives 10, and -3 gives 0.
        value = Math.max(Math.min(value, this.max), this.min);
        // No event when the clamped value equals the current one; for example, pressing "+" at max
        // fires nothing.
        if (this.value != value) {
            this.value = value;
            valueChanged = true;
            updateText();
            
            // Fire the spin event
            SpinListener.SpinEvent event = new SpinListener.SpinEvent(this.value);
            // fire dispatches through the scene2d tree with this spinner as target, reaching
            // SpinListeners on it or on its ancestors.
            fire(event);
        }
        
        return this;
    }
    
    /**
     * Update the text labels
     */
	public void updateText() {
		valueLabel.setText(value + "");
		maxLabel.setText("/" + max);
		
		// Calculate sale price
		sellValueLabel.setText(UIHelper.formatNumber(salePriceEach * value));
	}

    /**
     * Polls the policy before the base layout, so a step taken here updates the labels in the same
     * pass.
     */
    @Override  
    public void validate() {
        spinPolicy.update();
        if (valueChanged) {
            updateText();
            valueChanged = false;
        }
        
        super.validate();
    }
    
}

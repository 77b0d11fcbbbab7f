/*
 * Animates an integer shown by an INumberView actor from the value it holds when the action starts
 * to a chosen end value over the action's duration. setActor captures the view, begin reads the
 * start value, and update writes the truncated intermediate value each step; actors that are not
 * INumberView are left unchanged.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class NumberDeltaAction extends TemporalAction {
    
    private INumberView view;
    private int startValue;
    private int endValue;
    
    protected void begin() {
        super.begin();
        if (view != null) {
            // The start is read at begin rather than when the action is built, so the count
            // continues from whatever is displayed at that moment.
            startValue = view.getValue();
        }
    }
    
    protected void end() {
        super.end();
    }
    
    public void reset() {
        super.reset();
        this.startValue = 0;
        this.endValue = 0;
    }
    
    public void setActor(Actor actor) {
        super.setActor(actor);
        if (actor instanceof INumberView) {
            this.view = (INumberView)actor;
        }
    }
    
    /**
     * Must be set before the action runs; reset returns it to 0.
     */
    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }
    
    protected void update(float percentDone) {
        if (view != null) {
            // e.g. start 100, end 200 and 25% done give 125; the int cast drops fractions, and at
            // 100% the end value is written exactly.
            int current = (int)(startValue + percentDone * (endValue - startValue));
            view.setValue(current);
        }
    }
    
    public static interface INumberView {
        public int getValue();
        public void setValue(int val);
    }

}

/*
 * Check box widget: a light-gray box button with a checkmark image stacked over it. Clicking
 * anywhere on the table flips the state, and setState shows or hides the mark and notifies an
 * optional CheckListener. The constructor applies the initial state before any listener can be
 * set, so that first call fires no callback.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

public class CheckButton extends Table {
    public interface CheckListener {
        public void onCheck(boolean value);
    }
    Image check;
    private CheckListener checkListener;
    private boolean on;
 
    public CheckButton(RPGSkin skin, boolean initialState, float size) {
        on = initialState;
        
        check = new Image(skin.getDrawable("base/purchasing/checkmark"));
        check.toFront();
        check.setVisible(false);
        
        // The same drawable is used for up and down, so pressing does not change the box's look.
        Button checkBox = new Button(skin.getDrawable("common/common/check_box_legendary"), skin.getDrawable("common/common/check_box_legendary"));
        checkBox.setColor(Color.LIGHT_GRAY);
        Table main = new Table();
        Table sub = new Table();
        Stack st = new Stack();
        sub.add(checkBox).size(size);
        st.add(sub);
        // Negative side padding lets the checkmark extend 4dp past the box on each side.
        main.add(check).size(size).padRight(UIHelper.dp(-4)).padLeft(UIHelper.dp(-4));
        st.add(main);
        setTouchable(Touchable.enabled);
        addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                setState(!on);
            }
        });
        setState(initialState);
        add(st);
    }
    
    public boolean getOn() {
        return on;
    }
    public void setCheckListener(CheckListener listener) {
        this.checkListener = listener;
    }
    
    /**
     * The listener runs before on is updated, so getOn inside onCheck still returns the previous
     * value; setting the same state again still calls it.
     */
    public void setState(boolean isOn) {
        check.setVisible(isOn);
        if (checkListener != null) {
            checkListener.onCheck(isOn);
        }
        on = isOn;
    }
}

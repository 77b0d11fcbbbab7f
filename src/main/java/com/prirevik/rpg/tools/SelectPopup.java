package com.prirevik.rpg.tools;

import com.badlogic.gdx.utils.Array;

/**
 * The developer tools' popup that lists values as buttons and hands the one tapped to the
 * listener; it is the combat simulator's popup under the name the other tools use.
 */
public class SelectPopup<T> extends CombatSimulatorScreen.SelectPopup<T> {

    public SelectPopup(String title, Array<T> values, CombatSimulatorScreen.SelectPopupListener<T> listener) {
        super(title, values, listener);
    }
}

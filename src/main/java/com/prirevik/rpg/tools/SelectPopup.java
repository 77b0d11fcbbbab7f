package com.prirevik.rpg.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * The developer tools' popup that lists values as buttons and hands the one tapped to the
 * listener; it is the combat simulator's popup under the name the other tools use, and can lay
 * its buttons out in columns.
 */
public class SelectPopup<T> extends CombatSimulatorScreen.SelectPopup<T> {

    public SelectPopup(String title, Array<T> values, CombatSimulatorScreen.SelectPopupListener<T> listener) {
        super(title, values, listener);
    }

    /** The buttons stand in the given number of columns. */
    public SelectPopup(String title, Array<T> values, final CombatSimulatorScreen.SelectPopupListener<T> listener, int columns) {
        // The parent builds its single-column buttons first; they are thrown away when columns are
        // asked for.
        super(title, values, listener);
        // One column or fewer keeps the parent's layout.
        if (columns <= 1) {
            return;
        }
        // Removes the parent's buttons so each value appears only once.
        scrollContent.clearChildren();
        Table options = new Table();
        int count = 0;
        for (final T value : values) {
            // The label is value.toString(), so values must not hold null.
            DFTextButton button = Styles.createTextButton(skin, value.toString(), 14, ButtonColor.BLUE);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The listener hears the value before the popup hides.
                    listener.onSelected(value);
                    hide();
                }
            });
            options.add(button).pad(UIHelper.dp(0.5f)).expandX().fillX();
            // A row ends after every columns-th button. With 3 columns that is after the 3rd, 6th
            // and so on; the last row may be short.
            if (++count % columns == 0) {
                options.row();
            }
        }
        scrollContent.add(options).expandX().fillX();
    }
}

/*
 * Builds the detail panel for a rune worn by a hero. A stretchable tile forms the background, and
 * a two-column table is stacked on top of it. The rune name spans the top row, the rune's content
 * sits on the left, and the buttons are stacked on the right. The empower button and the content
 * come from RuneSelectedSourceBox's static helpers. The remove button sends
 * ClientActionHelper.removeRune for the rune and hero captured when the box was built.
 */
package com.prirevik.rpg.ui.runes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * The details of the rune a hero wears in the selected slot, like the source box of a collection
 * rune: its name and bonuses, a button to empower it, and one to take it off the hero.
 */
public class RuneSelectedSlotBox extends Stack {
    /**
     * Kept only so getRune can report which rune this box shows.
     */
    private final IRune rune;

    public RuneSelectedSlotBox(RPGSkin skin, final IRune rune, final UnitType hero) {
        this.rune = rune;
        // Lets the box itself receive touches, not just its child widgets.
        setTouchable(Touchable.enabled);
        add(new Image(skin.getDrawable("external_runes/external_runes/rune_tile_stretchable")));

        // Uses the same base size as the source box, so both detail panels read alike.
        int fontSize = RuneSelectedSourceBox.getBaseFontSize();
        Button empowerButton = RuneSelectedSourceBox.createEmpowerButton(skin, rune, fontSize);
        // The remove button's text is one size smaller than the base font.
        Button removeButton = Styles.createTextButton(skin, Strings.CANCEL, fontSize - 1, ButtonColor.ORANGE);
        removeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Uses the hero given at construction, even if another hero is shown later.
                ClientActionHelper.removeRune(rune, hero);
            }
        });
        Table buttons = new Table();
        // uniformX with fillX gives both buttons the width of the wider one.
        buttons.add(empowerButton).uniformX().fillX();
        buttons.row();
        buttons.add(removeButton).uniformX().fillX();

        Table baseTable = new Table();
        baseTable.pad(UIHelper.dp(3.0f));
        baseTable.add(Styles.createWrappedLabel(DisplayStringUtil.getRuneName(rune), Style.Fonts.Klepto_Shadow, fontSize, "soft_orange", 1))
                .colspan(2).expandX().fillX();
        baseTable.row();
        // The left column takes all spare space and keeps its content at the top. The button
        // column stretches to the full height beside it.
        baseTable.add(RuneSelectedSourceBox.createContentLeftSide(skin, rune, false, fontSize, false)).expand().fillX().top();
        baseTable.add(buttons).expandY().fillY().padBottom(UIHelper.dp(5.0f));
        add(baseTable);
    }

    public IRune getRune() {
        return rune;
    }
}

/*
 * Builds a DFFormatLabel in a headless game and walks its actor tree for the WrappedLabel pieces
 * it makes, checking that a colour tag is hidden from the shown text and colours only the words up
 * to its closing tag.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.HeadlessGame;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The label's colour tags, as its documentation gives them. */
public class DFFormatLabelTest {

    /** A [RRGGBB] tag before a part of the text draws that part in its colour up to [x], and neither is shown. */
    @Test
    public void aColourTagHighlightsThePartAfterIt() {
        HeadlessGame.start();
        DFFormatLabel label = new DFFormatLabel("Loot the [00df00] shrine [x] on Chapter 4?",
                Styles.makeStyle(Style.Fonts.Swanse_Shadow, 16, "white"), 10000f);

        // collect gathers every WrappedLabel under the label depth first.
        List<WrappedLabel> words = new ArrayList<>();
        collect(label, words);
        StringBuilder shown = new StringBuilder();
        Color shrine = null;
        Color after = null;
        for (WrappedLabel word : words) {
            // Pieces are joined with | so a failure message shows how the text was split.
            shown.append(word.getText()).append('|');
            if (word.getText().toString().contains("shrine")) {
                shrine = word.getStyle().fontColor;
            }
            if (word.getText().toString().contains("Chapter")) {
                after = word.getStyle().fontColor;
            }
        }
        // No [ in any piece shows both tags were taken out of the text.
        assertFalse(shown.toString(), shown.toString().contains("["));
        assertEquals(Color.valueOf("00df00"), shrine);
        // Chapter comes after [x], so it keeps the style's white.
        assertEquals(Color.WHITE, after);
    }

    private static void collect(Actor actor, List<WrappedLabel> out) {
        if (actor instanceof WrappedLabel) {
            out.add((WrappedLabel) actor);
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, out);
            }
        }
    }
}

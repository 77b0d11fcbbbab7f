/*
 * Shows a piece of debug text over a screen. The constructor builds an empty wrapped label, puts
 * it in a table that fills the screen's UI root, and adds that table to the root. setText and
 * getText work on the label, and removeFromScreen takes the table off the root. A static helper
 * separately hides chat buttons and Container widgets in the attack screen's HUD.
 */
package com.prirevik.rpg.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.screens.AttackScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.widgets.chat.ChatButtonStack;

public class DebugScreenTextInfo {

    private BaseScreen baseScreen;
    private Table infoTextTable;
    private Label infoTextLabel;

    /**
     * The offset is used twice: as the last argument to the label factory and as the table's
     * alignment.
     */
    public DebugScreenTextInfo(BaseScreen baseScreen, int color, int offset) {
        this.baseScreen = baseScreen;
        infoTextLabel = createInfoTextLabel("", color, offset);
        infoTextTable = createInfoTextTable(infoTextLabel, offset);
        this.baseScreen.getUIRoot().addActor(infoTextTable);
    }

    private Label createInfoTextLabel(CharSequence label, int square, int soup) {
        // The label is made with empty text and then given the text passed in.
        Label lobster = Styles.createWrappedLabel("", Style.Fonts.Swanse_Shadow, square, "white", soup);
        lobster.setText(label);
        return lobster;
    }

    private Table createInfoTextTable(Label label,int actualCat) {
        Table table = new Table();

        // Filling the parent lets the alignment place the label relative to the whole UI root.
        table.setFillParent(true);
        table.align(actualCat);
        table.add(label);

        return table;
    }

    // Hides the chat buttons and the Container widgets in the HUD tables of the attack screen
    public static void hideScreenUpperSideHudDisplays(AttackScreen attackScreen) {
        // The HUD tables sit in the second child of the UI root
        for (Actor actor : ((Stack) attackScreen.getUIRoot().getChildren().get(1)).getChildren()) {
            // Only Table children are searched, and only their direct children are checked.
            if (actor instanceof Table) {
                for (Actor hudPiece : ((Table) actor).getChildren()) {
                    if (hudPiece instanceof ChatButtonStack) {
                        // For a chat button stack the whole parent table is hidden, not just the
                        // stack.
                        hudPiece.getParent().setVisible(false);
                    }
                    if (hudPiece instanceof Container) {
                        hudPiece.setVisible(false);
                    }
                }
            }
        }
    }


    public CharSequence getText() {
        return infoTextLabel.getText();
    }

    public void removeFromScreen() {
        // Setting the table to null makes later calls do nothing.
        if (infoTextTable != null) {
            baseScreen.getUIRoot().removeActor(infoTextTable);
            infoTextTable = null;
        }
    }

    /**
     * Updates the label even after removeFromScreen, though it is no longer shown.
     */
    public void setText(CharSequence newTest) {
        infoTextLabel.setText(newTest);
    }
}

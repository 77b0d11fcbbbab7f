/*
 * Lists the titan temples from the app's cached TitanTempleSummaries and rebuilds the list on each
 * show. The user's own temple comes first, labelled as theirs, and then each invited temple under
 * its owner's name. Each row shows the name, titans remaining over total, the attempts left, and
 * an open button that pushes TempleEntryScreen for that temple's id. Until the summaries are
 * cached, only a loading label appears. The screen has no update listener, so the list changes
 * only when the screen is shown again.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.TitanTempleHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.TitanTempleSummaries;
import com.prirevik.rpg.network.messages.TitanTempleSummary;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * The titan temples the user can enter: their own temple first, then the guild temples they were
 * invited to, each with its owner, the titans left and the attempts left. A temple with something
 * to do shows a red dot; tapping one enters it.
 */
public class TempleLobbyScreen extends BaseTitleScreen {
    /**
     * Built in createUI; layoutTemples uses it without a null check, so it only runs from show.
     */
    private Table templeTable;

    public TempleLobbyScreen() {
        super("TempleLobbyScreen", Strings.TEMPLE_MAIN_SCREEN_TEXT);
    }

    @Override
    public void createUI() {
        super.createUI();
        templeTable = new Table();
        ScrollPane scroll = new ScrollPane(templeTable);
        scroll.setScrollingDisabled(true, false);
        Stack stack = new Stack();
        stack.add(getGenericWindowBackground(0.6f));
        stack.add(scroll);
        content.add(stack).expand().fill().pad(UIHelper.dp(5.0f));
    }

    @Override
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return HowToPlayDeckType.TITAN_TEMPLE_OWNER;
    }

    private void layoutTemples() {
        // Cleared first so repeated shows do not add the rows twice.
        templeTable.clearChildren();
        TitanTempleSummaries summaries = RPG.app.getTitanTempleSummaries();
        // No summaries cached yet: only the loading label is shown.
        if (summaries == null) {
            templeTable.add(Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 20, "white"));
            return;
        }
        if (summaries.yourTemple != null) {
            addTempleRow(summaries.yourTemple, Strings.MY_TEMPLE);
        }
        if (summaries.invitedTemples != null) {
            for (TitanTempleSummary temple : summaries.invitedTemples) {
                addTempleRow(temple, temple.owner.name);
            }
        }
    }

    private void addTempleRow(final TitanTempleSummary temple, CharSequence name) {
        // The open button is green when shouldShowRedDot is true for this user and temple, and
        // blue otherwise.
        Button enterButton = Styles.createTextButton(skin, Strings.OPEN, 14,
                TitanTempleHelper.shouldShowRedDot((IUser) RPG.app.getYourUser(), temple) ? ButtonColor.GREEN : ButtonColor.BLUE);
        enterButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The temple id is a boxed Long and is unboxed here when the row is tapped.
                screenManager.pushScreen(new TempleEntryScreen(temple.templeID.longValue()));
            }
        });
        templeTable.add(Styles.createLabel(name, Style.Fonts.Klepto_Shadow, 18, "white")).expandX().left().pad(UIHelper.dp(6.0f));
        // Printed as remaining over total; "2/5" means 2 of 5 titans are left.
        templeTable.add(Styles.createLabel(temple.titansRemaining + "/" + temple.totalTitans, Style.Fonts.Klepto_Shadow, 16, "soft_orange"))
                .pad(UIHelper.dp(6.0f));
        templeTable.add(Styles.createLabel(Strings.TEMPLE_ATTEMPTS_LEFT.format(temple.attemptsRemaining), Style.Fonts.Swanse_Shadow, 14, "white"))
                .pad(UIHelper.dp(6.0f));
        templeTable.add(enterButton).pad(UIHelper.dp(6.0f));
        templeTable.row();
    }

    @Override
    public void show() {
        super.show();
        layoutTemples();
    }
}

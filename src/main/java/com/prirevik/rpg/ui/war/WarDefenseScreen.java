/*
 * Shows each guild war defense lineup listed in WarHelper.WAR_DEFENSE_LINEUPS as a numbered row of
 * the user's heroes, with a button beside it. The button pushes a HeroChooserScreen for that
 * lineup type whose done action saves the lineup and pops back instead of starting a fight.
 * createUI builds the empty lineupTable once, and show rebuilds its rows each time the screen
 * appears, so createUI must have run before show.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.logic.WarHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseTitleScreen;
import com.prirevik.rpg.ui.screens.HeroChooserScreen;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * The user's guild war defense: each defense lineup with its heroes, and a button that opens the
 * hero chooser for it. A hero may stand in one defense lineup only.
 */
public class WarDefenseScreen extends BaseTitleScreen {
    /**
     * One row per defense lineup, in three cells: its number, its heroes and its set button;
     * emptied and refilled by layoutLineups.
     */
    private Table lineupTable;

    public WarDefenseScreen() {
        super("WarDefenseScreen", Strings.WAR_BUTTON_DEFENSE);
    }

    @Override
    public void createUI() {
        super.createUI();
        lineupTable = new Table();
        content.add(lineupTable).expand();
    }

    @Override
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return HowToPlayDeckType.WAR;
    }

    /**
     * Clears the table first, so repeated calls replace the rows instead of adding a second set;
     * lineups are numbered from 1, so index 0 shows "1".
     */
    private void layoutLineups() {
        lineupTable.clearChildren();
        for (int i = 0; i < WarHelper.WAR_DEFENSE_LINEUPS.size(); i++) {
            // Final so the click listener below keeps this row's lineup type, not the loop's last
            // one.
            final HeroLineupType lineupType = WarHelper.WAR_DEFENSE_LINEUPS.get(i);
            lineupTable.add(Styles.createLabel(Integer.toString(i + 1), Style.Fonts.Klepto_Shadow, 24, "white")).padRight(UIHelper.dp(10.0f));
            Table heroes = new Table();
            for (UnitType type : RPG.app.getYourUser().getHeroLineup(lineupType).heroes) {
                UnitData hero = RPG.app.getYourUser().getHero(type);
                // A lineup entry for which getHero gives null gets no view, so a row can show
                // fewer heroes than its lineup lists.
                if (hero != null) {
                    UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
                    view.setUnitData(hero, null);
                    heroes.add(view).size(UIHelper.dp(50.0f)).pad(UIHelper.dp(2.0f));
                }
            }
            // The heroes cell has a fixed width and is left-aligned, so the set buttons stay in
            // one column whether a row holds one hero or many.
            lineupTable.add(heroes).width(UIHelper.pw(45.0f)).left();
            Button setButton = Styles.createTextButton(skin, Strings.SET_DEFENSE, 14, ButtonColor.BLUE);
            setButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    screenManager.pushScreen(new HeroChooserScreen(GameMode.GUILD_WAR, lineupType, null) {
                        @Override
                        protected CharSequence getDoneButtonText() {
                            return Strings.SET_DEFENSE;
                        }

                        @Override
                        protected void startBattle(boolean quickAttack) {
                            // Saves the picked heroes to this lineup type, then leaves the chooser
                            // for this screen.
                            saveHeroLineup();
                            RPG.app.getScreenManager().popScreen();
                        }
                    });
                }
            });
            lineupTable.add(setButton).padLeft(UIHelper.dp(10.0f));
            // The padding set on the returned cell defaults applies to the cells of the row that
            // follows.
            lineupTable.row().padBottom(UIHelper.dp(8.0f));
        }
    }

    @Override
    public void show() {
        super.show();
        // Rebuilt after super.show so that heroes saved in the chooser appear when the screen is
        // shown again.
        layoutLineups();
    }
}

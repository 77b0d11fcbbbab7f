/*
 * Builds a scrollable gallery of sample unit portraits for checking by eye, with each sample
 * paired with a label saying what should appear. The constructor builds every sample up front in a
 * fixed order and passes each one to addTest. addTest adds a separator row and a sample row to the
 * inherited scrollContent, so the order on screen is the order of the calls. Most samples give a
 * fresh UnitData for Dragon Lady at level 85 and vary its rarity, stars, flags and the size of the
 * surrounding box; createRarityUnitView shares that setup. The combat samples instead read the
 * current user's hero through RPG.app, and two of them register repeating tweens on the active
 * screen's tween manager.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.screens.AttackScreen;
import com.prirevik.rpg.ui.widgets.custom.UnitCombatView;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * Window subclass; skin and scrollContent are not declared in this class, so both are inherited
 * and are used as soon as the super call returns.
 */
public class UnitViewTestWindow extends BorderedWindow {

    /**
     * Every sample is built eagerly here, including the ones that read the current user's hero and
     * add tweens to the active screen, so constructing the window has those effects at once. Each
     * braced block below is its own scope, which lets every sample reuse the names view, unitData
     * and table without clashes.
     */
    public UnitViewTestWindow() {
        super("UnitView Test");

        {
            // Square baseline sample in a fixed 50 dp cell: arrow visible with a count of 1, on an
            // orange, legendary, 5-star, level 85 Dragon Lady in CAMPAIGN mode.
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            // setUnitData is called only after every UnitData field has been set, so the view is
            // handed the data once it is complete; the arrow settings follow it.
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setArrowVisible(true);
            view.setArrowCount(1);
            Table table = new Table();
            // size pins both the width and the height of the cell to dp(50), so this sample shows
            // the view at its plain square size without fillLayout.
            table.add(view).size(UIHelper.dp(50));
            addTest(table, "Arrow display test. DragonLady, orange, legendary, arrow visible with level and stars.");
        }
        {
            // Same unit as the previous sample, but the view sits in an expand-fill inner table
            // inside an outer cell, and fillLayout is switched on.
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setArrowVisible(true);
            view.setArrowCount(1);
            // The inner table exists so the view can expand and fill a cell whose size is fixed by
            // the outer table, rather than setting a size on the view's own cell.
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            // Tall box, dp(70) wide by dp(100) high. The wide variant below swaps these to dp(100)
            // wide by dp(70) high, so each fill sample is checked against both aspect ratios.
            outerTable.add(innerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            // fillLayout is called here after the view is already inside the tables. In the rarity
            // samples further down it is called before the view is added, so both orders appear in
            // this window.
            view.fillLayout();
            addTest(outerTable, "Arrow display test filling a tall box layout. DragonLady, orange, legendary, arrow visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setArrowVisible(true);
            view.setArrowCount(1);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            // The height and width calls come in the other order here, but each sets its own
            // dimension, so the result is 100 dp wide by 70 dp high.
            outerTable.add(innerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Arrow display test filling a wide box layout. DragonLady, orange, legendary, arrow visible with level and stars.");
        }
        {
            // Mercenary arrow sample. Unlike the first square test, it wraps the view in an
            // expand-fill table inside a 50 dp square cell and turns on fillLayout.
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            // setMercenary is the only data change from the earlier arrow samples. Everything else
            // is repeated, so any visual difference can be traced to the mercenary flag.
            unitData.setMercenary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setArrowVisible(true);
            view.setArrowCount(1);
            Table table = new Table();
            // With expand and fill on this cell and a dp(50) size on the outer cell, the view
            // fills a 50 by 50 dp area instead of having its own cell sized directly.
            table.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(table).size(UIHelper.dp(50));
            view.fillLayout();
            addTest(outerTable, "Arrow display test with merc. Merc DragonLady, orange, legendary, arrow visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            unitData.setMercenary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setArrowVisible(true);
            view.setArrowCount(1);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Arrow display test filling a tall box layout. Mercenary DragonLady, orange, legendary, arrow visible with level and stars.");
        }
        {
            // Wide-box mercenary arrow sample, which completes the square, tall and wide set for
            // the mercenary arrow case.
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            unitData.setMercenary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setArrowVisible(true);
            view.setArrowCount(1);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Arrow test filling a wide box layout. Mercenary DragonLady, orange, legendary, arrow visible with level and stars.");
        }
        {
            // The music note samples mirror the six arrow samples one for one. They swap
            // setArrowVisible and setArrowCount for setMusicNoteVisible and setMusicNoteCount,
            // again with a count of 1.
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setMusicNoteVisible(true);
            view.setMusicNoteCount(1);
            Table table = new Table();
            table.add(view).size(UIHelper.dp(50));
            addTest(table, "Music note display test. DragonLady, orange, legendary, music note card visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setMusicNoteVisible(true);
            view.setMusicNoteCount(1);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Music note display test filling a tall box layout. DragonLady, orange, legendary, music note card visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setMusicNoteVisible(true);
            view.setMusicNoteCount(1);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Music note display test filling a wide box layout. DragonLady, orange, legendary, music note card visible with level and stars.");
        }
        {
            // Mercenary music note sample in a 50 dp square, built with the same nested
            // expand-fill tables as the mercenary arrow sample.
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            unitData.setMercenary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setMusicNoteVisible(true);
            view.setMusicNoteCount(1);
            Table table = new Table();
            table.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(table).size(UIHelper.dp(50));
            view.fillLayout();
            addTest(outerTable, "Music note display test with merc. Merc DragonLady, orange, legendary, music note card visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            unitData.setMercenary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setMusicNoteVisible(true);
            view.setMusicNoteCount(1);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Music note display test filling a tall box layout. Mercenary DragonLady, orange, legendary, music note card visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.ORANGE);
            unitData.setLegendary(true);
            unitData.setMercenary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            view.setMusicNoteVisible(true);
            view.setMusicNoteCount(1);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Music note display test filling a wide box layout. Mercenary DragonLady, orange, legendary, music note card visible with level and stars.");
        }
        {
            // From here on the Dragon Lady setup comes from createRarityUnitView, with level 85,
            // the given rarity and stars, the legendary flag and a null game mode.
            Table outerTable = new Table();
            // Orange, 3 stars, legendary. fillLayout is enabled before the view goes into the
            // expand-fill cell of a 70 by 100 dp box.
            UnitView view = createRarityUnitView(skin, Rarity.ORANGE, 3, true);
            view.fillLayout();
            outerTable.add(view).expand().fill();
            Table layoutTable = new Table();
            layoutTable.add(outerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            addTest(layoutTable, "Orange rarity with legendary gem filling a tall box layout. UnitView should also show level number and stars.");
        }
        {
            Table outerTable = new Table();
            UnitView view = createRarityUnitView(skin, Rarity.ORANGE, 3, true);
            view.fillLayout();
            outerTable.add(view).expand().fill();
            Table layoutTable = new Table();
            layoutTable.add(outerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            addTest(layoutTable, "Orange rarity with legendary gem filling a wide box layout. UnitView should also show level number and stars.");
        }
        {
            Table table = new Table();
            // Grid of every Rarity whose ordinal is at or after ORANGE, so which rarities appear
            // depends on the enum's declaration order rather than on a fixed list.
            for (Rarity rarity : Rarity.valuesCached()) {
                if (rarity.ordinal() >= Rarity.ORANGE.ordinal()) {
                    table.add(createRarityUnitView(skin, rarity, 3, true)).size(UIHelper.dp(50));
                    // The child count grows by one with each add, so a new row starts after every
                    // third view. For example, six qualifying rarities give two rows of three, and
                    // seven give a third row holding one view.
                    if (table.getChildren().size % 3 == 0) {
                        table.row();
                    }
                }
            }
            addTest(table, "Rarities that support Legendary gem. UnitView should also show level number and stars.");
        }
        {
            Table table = new Table();
            for (Rarity rarity : Rarity.valuesCached()) {
                if (rarity.ordinal() >= Rarity.ORANGE.ordinal()) {
                    // Each view is created and flagged with the red dot before it is added, so the
                    // flag is set on every cell of this grid.
                    UnitView view = createRarityUnitView(skin, rarity, 3, true);
                    view.setRedDotVisible(true);
                    table.add(view).size(UIHelper.dp(50));
                    if (table.getChildren().size % 3 == 0) {
                        table.row();
                    }
                }
            }
            addTest(table, "Rarities that support Legendary gem with red dot visible. UnitView should also show level number and stars.");
        }
        {
            // Red dot on an orange legendary view in the tall fill box; setRedDotVisible is called
            // after fillLayout here.
            Table outerTable = new Table();
            UnitView view = createRarityUnitView(skin, Rarity.ORANGE, 3, true);
            view.fillLayout();
            view.setRedDotVisible(true);
            outerTable.add(view).expand().fill();
            Table layoutTable = new Table();
            layoutTable.add(outerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            addTest(layoutTable, "Orange rarity with legendary gem filling a tall box layout with red dot. UnitView should also show level number and stars.");
        }
        {
            Table outerTable = new Table();
            UnitView view = createRarityUnitView(skin, Rarity.ORANGE, 3, true);
            view.fillLayout();
            view.setRedDotVisible(true);
            outerTable.add(view).expand().fill();
            Table layoutTable = new Table();
            layoutTable.add(outerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            addTest(layoutTable, "Orange rarity with legendary gem filling a wide box layout with red dot. UnitView should also show level number and stars.");
        }
        {
            Table outerTable = new Table();
            // Green, 3 stars, not legendary, with a red dot, in a 50 dp square through an
            // expand-fill table. fillLayout is not called for this one, unlike the two green
            // samples that follow.
            UnitView view = createRarityUnitView(skin, Rarity.GREEN, 3, false);
            view.setRedDotVisible(true);
            outerTable.add(view).expand().fill();
            Table layoutTable = new Table();
            layoutTable.add(outerTable).size(UIHelper.dp(50));
            addTest(layoutTable, "Green rarity with red dot. UnitView should also show level number and stars.");
        }
        {
            Table outerTable = new Table();
            UnitView view = createRarityUnitView(skin, Rarity.GREEN, 3, false);
            view.fillLayout();
            view.setRedDotVisible(true);
            outerTable.add(view).expand().fill();
            Table layoutTable = new Table();
            layoutTable.add(outerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            addTest(layoutTable, "Green rarity filling a tall box layout with red dot. UnitView should also show level number and stars.");
        }
        {
            Table outerTable = new Table();
            UnitView view = createRarityUnitView(skin, Rarity.GREEN, 3, false);
            view.fillLayout();
            view.setRedDotVisible(true);
            outerTable.add(view).expand().fill();
            Table layoutTable = new Table();
            layoutTable.add(outerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            addTest(layoutTable, "Green rarity filling a wide box layout with red dot. UnitView should also show level number and stars.");
        }
        {
            // Star progression: the loop runs i from 0 to 5 inclusive, which makes six blue,
            // non-legendary views with 0 through 5 stars.
            Table table = new Table();
            for (int i = 0; i <= 5; i++) {
                table.add(createRarityUnitView(skin, Rarity.BLUE, i, false)).size(UIHelper.dp(50));
                // Six children give a row break after the third and the sixth, so stars 0, 1 and 2
                // sit on the first row and 3, 4 and 5 on the second.
                if (table.getChildren().size % 3 == 0) {
                    table.row();
                }
            }
            addTest(table, "Star progression test on blue hero. Should show star amounts 0 through 5.");
        }
        {
            // Every Rarity at 3 stars, non-legendary, in the smaller dp(40) cell; the same
            // row-break rule groups the views in threes.
            Table table = new Table();
            for (Rarity rarity : Rarity.valuesCached()) {
                table.add(createRarityUnitView(skin, rarity, 3, false)).size(UIHelper.dp(40));
                if (table.getChildren().size % 3 == 0) {
                    table.row();
                }
            }
            addTest(table, "All Rarities. UnitView should show level number and stars.");
        }
        {
            // The dead-state samples use the CRYPT_ENEMY style and CRYPT mode. onUnitDeath is
            // called after setUnitData, so the view already holds the unit when it is marked dead.
            UnitView view = new UnitView(skin, UnitViewStyle.CRYPT_ENEMY);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            view.setUnitData(unitData, GameMode.CRYPT);
            view.onUnitDeath();
            Table table = new Table();
            table.add(view).size(UIHelper.dp(50));
            addTest(table, "Dead state test. DragonLady, green rarity, dead icon should be visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.CRYPT_ENEMY);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            view.setUnitData(unitData, GameMode.CRYPT);
            view.onUnitDeath();
            // Tall dead-state sample. Here fillLayout comes after the view is nested, matching the
            // arrow and music note samples.
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Dead state test filling a tall box layout. DragonLady, green rarity, dead icon should be visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.CRYPT_ENEMY);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            view.setUnitData(unitData, GameMode.CRYPT);
            view.onUnitDeath();
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Dead state test filling a wide box layout. DragonLady, green rarity, dead icon should be visible with level and stars.");
        }
        {
            // Used state: HP for CRYPT mode is set to 0 before the data is handed over, and
            // setDarknessLevel(3) is applied afterwards. No onUnitDeath call is made, which is
            // what separates this case from the dead samples.
            UnitView view = new UnitView(skin, UnitViewStyle.CRYPT_ENEMY);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            // setHP takes the game mode as well as the value, so this zero applies to CRYPT, the
            // same mode that is passed to setUnitData on the next line.
            unitData.setHP(GameMode.CRYPT, 0);
            view.setUnitData(unitData, GameMode.CRYPT);
            view.setDarknessLevel(3);
            Table table = new Table();
            table.add(view).size(UIHelper.dp(50));
            addTest(table, "Used state test. DragonLady, green rarity, used state visible with level and stars and dark disabled overlay.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.CRYPT_ENEMY);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            unitData.setHP(GameMode.CRYPT, 0);
            view.setUnitData(unitData, GameMode.CRYPT);
            view.setDarknessLevel(3);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Used state test filling a tall box layout. DragonLady, green rarity, used state visible with level and stars and dark disabled overlay.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.CRYPT_ENEMY);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            unitData.setHP(GameMode.CRYPT, 0);
            view.setUnitData(unitData, GameMode.CRYPT);
            view.setDarknessLevel(3);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Used state test filling a wide box layout. DragonLady, green rarity, used state visible with level and stars and dark disabled overlay.");
        }
        {
            // The legendary used-state sample adds setLegendary(true) on a green unit and is shown
            // only in the wide box.
            UnitView view = new UnitView(skin, UnitViewStyle.CRYPT_ENEMY);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            unitData.setHP(GameMode.CRYPT, 0);
            unitData.setLegendary(true);
            view.setUnitData(unitData, GameMode.CRYPT);
            view.setDarknessLevel(3);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Legendary used state test filling a wide box layout. DragonLady, green rarity, used state visible with level and stars and dark disabled overlay.");
        }
        {
            // Boss samples: setIsBoss(true) on a green unit in CAMPAIGN mode, shown in the square,
            // tall and wide boxes.
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            unitData.setIsBoss(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            Table table = new Table();
            table.add(view).size(UIHelper.dp(50));
            addTest(table, "Boss state test. DragonLady, green, boss icon visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            unitData.setIsBoss(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Boss state test filling a tall box layout. DragonLady, green, boss icon visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            unitData.setIsBoss(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Boss state test filling a wide box layout. DragonLady, green, boss icon visible with level and stars.");
        }
        {
            // Mercenary samples on a green, non-legendary unit, shown in the same three box shapes
            // as the boss samples.
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            unitData.setMercenary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            Table table = new Table();
            table.add(view).size(UIHelper.dp(50));
            addTest(table, "Mercenary display test. DragonLady, green, mercenary card visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            unitData.setMercenary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Mercenary display test filling a tall box layout. DragonLady, green, mercenary card visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            unitData.setMercenary(true);
            view.setUnitData(unitData, GameMode.CAMPAIGN);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            Table outerTable = new Table();
            outerTable.add(innerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "Mercenary display test filling a wide box layout. DragonLady, green, mercenary card visible with level and stars.");
        }
        {
            // The war shield samples pass null as the game mode and use a dp(60) square, larger
            // than the dp(50) square used elsewhere.
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            view.setUnitData(unitData, null);
            Table table = new Table();
            table.add(view).size(UIHelper.dp(60));
            // setWarShield(3) is called after the view is added to its table. In the fill variants
            // it comes after the inner add but before the outer box is sized.
            view.setWarShield(3);
            addTest(table, "War shield display test. DragonLady, green, war shield #3 visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            view.setUnitData(unitData, null);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            view.setWarShield(3);
            Table outerTable = new Table();
            outerTable.add(innerTable).width(UIHelper.dp(70)).height(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "War shield tall fill layout display test. DragonLady, green, war shield #3 visible with level and stars.");
        }
        {
            UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            UnitData unitData = new UnitData();
            unitData.setType(UnitType.DRAGON_LADY);
            unitData.setLevel(85);
            unitData.setStars(5);
            unitData.setRarity(Rarity.GREEN);
            view.setUnitData(unitData, null);
            Table innerTable = new Table();
            innerTable.add(view).expand().fill();
            view.setWarShield(3);
            Table outerTable = new Table();
            outerTable.add(innerTable).height(UIHelper.dp(70)).width(UIHelper.dp(100));
            view.fillLayout();
            addTest(outerTable, "War shield wide fill layout display test. DragonLady, green, war shield #3 visible with level and stars.");
        }
        {
            // The combat samples build a Unit from the current user's Dragon Lady hero through
            // RPG.app, so their stars and rarity follow that account's data rather than fixed
            // values. setHP(getMaxHP()) fills HP before the view is created.
            Unit unit = new Unit();
            unit.setData(RPG.app.getYourUser().getHero(UnitType.DRAGON_LADY));
            unit.setHP(unit.getMaxHP());
            // The listener's unitClicked body is empty, so clicking these views does nothing here.
            UnitCombatView view = new UnitCombatView(skin, unit, new UnitCombatView.UnitCombatListener() {
                @Override
                public void unitClicked(UnitCombatView view, Unit unit) {
                }
            });
            view.setUnit(unit);
            // Going by the labels, 500 reads as 50 percent, which puts a full bar at 1000. The
            // next two samples use 1400 and 2400, labelled 140 and 240 percent.
            view.setMana(500f, false);
            Table outerTable = new Table();
            // The combat views are sized with AttackScreen.UNIT_UI_SIZE so they match the attack
            // screen rather than a dp value chosen in this class.
            outerTable.add(view).size(AttackScreen.UNIT_UI_SIZE);
            addTest(outerTable, "Unit View basic combat display with full HP and 50% mana. Uses your current Dragon Lady hero which should show stars and rarity. Scaled to combat size.");
        }
        {
            Unit unit = new Unit();
            unit.setData(RPG.app.getYourUser().getHero(UnitType.DRAGON_LADY));
            unit.setHP(unit.getMaxHP());
            UnitCombatView view = new UnitCombatView(skin, unit, new UnitCombatView.UnitCombatListener() {
                @Override
                public void unitClicked(UnitCombatView view, Unit unit) {
                }
            });
            view.setUnit(unit);
            view.setMana(1400f, false);
            Table outerTable = new Table();
            outerTable.add(view).size(AttackScreen.UNIT_UI_SIZE);
            addTest(outerTable, "Unit View combat display with full HP and 140% mana for the Medusa legendary skill. Uses your current Dragon Lady hero which should show stars and rarity. Scaled to combat size.");
        }
        {
            Unit unit = new Unit();
            unit.setData(RPG.app.getYourUser().getHero(UnitType.DRAGON_LADY));
            unit.setHP(unit.getMaxHP());
            UnitCombatView view = new UnitCombatView(skin, unit, new UnitCombatView.UnitCombatListener() {
                @Override
                public void unitClicked(UnitCombatView view, Unit unit) {
                }
            });
            view.setUnit(unit);
            view.setMana(2400f, false);
            Table outerTable = new Table();
            outerTable.add(view).size(AttackScreen.UNIT_UI_SIZE);
            addTest(outerTable, "Unit View combat display with full HP and 240% mana for the Medusa legendary skill. Uses your current Dragon Lady hero which should show stars and rarity. Scaled to combat size.");
        }
        {
            Unit unit = new Unit();
            unit.setData(RPG.app.getYourUser().getHero(UnitType.DRAGON_LADY));
            unit.setHP(unit.getMaxHP());
            // view is final because the anonymous TweenCallback classes below read it.
            final UnitCombatView view = new UnitCombatView(skin, unit, new UnitCombatView.UnitCombatListener() {
                @Override
                public void unitClicked(UnitCombatView view, Unit unit) {
                }
            });
            view.setUnit(unit);
            view.setMana(0f, false);
            // Tween.call makes a tween whose only job is to run the callback. repeat(-1, 5)
            // repeats it without end with 5 seconds between runs, so the callback fires at about
            // 0, 5, 10 seconds and so on.
            final Tween tween =
                    Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            // Mana is first set to 0 with the flag false and then to 3000 with the
                            // flag true; the sample's label describes the result as an animation
                            // from 0 to 3000.
                            view.setMana(0f, false);
                            view.setMana(3000f, true);
                        }
                    }).repeat(-1, 5);
            // The tween goes into the tween manager of the screen that is current at construction
            // time, not into this window, so it keeps firing for as long as that manager is
            // updated.
            RPG.app.getScreenManager().getScreen().getTweenManager().add(tween);
            // delay(2.5f) offsets this second tween by half of the 5 second period, so it fires at
            // about 2.5, 7.5 and 12.5 seconds, each time halfway between two rises.
            final Tween tween2 =
                    Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            // Drops mana back to 0 with the flag true, so each 5 second cycle
                            // shows a rise followed by a fall.
                            view.setMana(0f, true);
                        }
                    }).repeat(-1, 5).delay(2.5f);
            RPG.app.getScreenManager().getScreen().getTweenManager().add(tween2);
            Table outerTable = new Table();
            outerTable.add(view).size(AttackScreen.UNIT_UI_SIZE);
            addTest(outerTable, "Animating Unit View combat display 0 to 3000 mana for the Medusa legendary skill. Uses your current Dragon Lady hero which should show stars and rarity. Scaled to combat size.");
        }
        {
            // Same two-tween cycle as above, but the rising target is 200 instead of 3000, which
            // stays below the 500 used by the first static combat sample.
            Unit unit = new Unit();
            unit.setData(RPG.app.getYourUser().getHero(UnitType.DRAGON_LADY));
            unit.setHP(unit.getMaxHP());
            final UnitCombatView view = new UnitCombatView(skin, unit, new UnitCombatView.UnitCombatListener() {
                @Override
                public void unitClicked(UnitCombatView view, Unit unit) {
                }
            });
            view.setUnit(unit);
            view.setMana(0f, false);
            final Tween tween =
                    Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            view.setMana(0f, false);
                            view.setMana(200f, true);
                        }
                    }).repeat(-1, 5);
            RPG.app.getScreenManager().getScreen().getTweenManager().add(tween);
            final Tween tween2 =
                    Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            view.setMana(0f, true);
                        }
                    }).repeat(-1, 5).delay(2.5f);
            RPG.app.getScreenManager().getScreen().getTweenManager().add(tween2);
            Table outerTable = new Table();
            outerTable.add(view).size(AttackScreen.UNIT_UI_SIZE);
            addTest(outerTable, "Animating Unit View combat display 0 to 200 mana. Uses your current Dragon Lady hero which should show stars and rarity. Scaled to combat size.");
        }
        {
            // Empty view: EXPEDITION style with fillLayout on, and setUnitData given null data
            // with GUILD_WAR mode. The label expects HP and mana bars even with no unit. The box
            // is dp(70) wide and dp(110) high, taller than the 70 by 100 boxes.
            UnitView view = new UnitView(skin, UnitViewStyle.EXPEDITION);
            view.fillLayout();
            view.setUnitData(null, GameMode.GUILD_WAR);
            Table outerTable = new Table();
            outerTable.add(view).expand().fill();
            Table layoutTable = new Table();
            layoutTable.add(outerTable).height(UIHelper.dp(110)).width(UIHelper.dp(70));
            addTest(layoutTable, "Empty unit view in filling tall layout with HP and mana bars visible");
        }
        // Walks UnitType.valuesCached() from the last index down to 0, so the avatars appear in
        // reverse declaration order.
        for (int i = UnitType.valuesCached().length - 1; i >= 0; i--) {
            UnitType unitType = UnitType.valuesCached()[i];
            // Only DEFAULT and TITAN_BUFF are skipped; every other unit type gets a basic avatar
            // row.
            if (unitType == UnitType.DEFAULT || unitType == UnitType.TITAN_BUFF) {
                continue;
            }
            {
                Table t = new Table();
                UnitView view = new UnitView(skin);
                // null goes in the item slot for the basic avatar, while the skin loop below
                // passes an item type in that same slot.
                view.setUnitType(unitType, null);
                t.add(view).size(UIHelper.dp(30));
                // The label joins the enum name with DisplayStringUtil's display string, so both
                // forms can be compared on screen.
                addTest(t, unitType + " " + DisplayStringUtil.getUnitString(unitType) + " basic avatar");
            }

            // For each unit type the whole ItemType list is scanned, keeping only skin items whose
            // mapped unit type matches. This lists each skin directly under its own unit's basic
            // avatar.
            for (ItemType itemType : ItemType.valuesCached()) {
                if (!ItemStats.isSkin(itemType)) {
                    continue;
                }
                // isSkin is checked first, so getUnitTypeForSkin is only asked about item types
                // that are skins.
                UnitType skinUnittype = ItemStats.getUnitTypeForSkin(itemType);
                if (skinUnittype != unitType) {
                    continue;
                }
                // Skin avatars use the same dp(30) cell as the basic avatar, so both can be
                // compared at one size.
                Table t = new Table();
                UnitView view = new UnitView(skin);
                view.setUnitType(unitType, itemType);
                t.add(view).size(UIHelper.dp(30));
                addTest(t, DisplayStringUtil.getItemString(itemType));
            }
        }
        // Horizontal padding of dp(5) on the whole scroll content, applied once after every test
        // has been added.
        scrollContent.padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5));
    }

    /**
     * Adds one test to scrollContent as two rows: a full-width separator strip, then a row with
     * the sample on the left and its description on the right. debug() turns on libGDX table debug
     * lines for the sample table so its cell bounds are visible.
     */
    private void addTest(Table testTable, String desc) {
        testTable.debug();

        // The description is shown as a wrapped label in the Klepto_Shadow font. Its cell expands
        // and fills, so it takes whatever width the sample leaves.
        WrappedLabel currentSeparatorLabel = Styles.createWrappedLabel(desc, Style.Fonts.Klepto_Shadow, 14, 8);

        Table t = new Table();
        t.add(testTable);
        t.add(currentSeparatorLabel).expand().fill();

        // Separator: an image stretched across with expandX and fillX, dp(2) high, with dp(3)
        // above and below, so each test is set off by about 8 dp of rule and gap.
        scrollContent.add(Styles.colorImage(skin, 1, 1, 1, 1, false)).expandX().fillX().height(UIHelper.dp(2)).padTop(UIHelper.dp(3)).padBottom(
                UIHelper.dp(3));
        // row() closes the separator row so the test table starts on a new row under it; without
        // it, the two would sit side by side.
        scrollContent.row();

        scrollContent.add(t).expandX().fillX();
        // Ending with row() leaves scrollContent ready for the next addTest call to start on a
        // fresh line.
        scrollContent.row();
    }

    /**
     * Builds a SHOW_LEVEL Dragon Lady at level 85 with the given rarity, star count and legendary
     * flag, and a null game mode. The skin parameter shadows the inherited field, though every
     * caller here passes that field. The view is returned without being added anywhere, so the
     * caller places and sizes it.
     */
    private UnitView createRarityUnitView(RPGSkin skin, Rarity rarity, int stars, boolean legendary) {
        UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
        UnitData unitData = new UnitData();
        unitData.setType(UnitType.DRAGON_LADY);
        unitData.setLevel(85);
        unitData.setStars(stars);
        unitData.setRarity(rarity);
        unitData.setLegendary(legendary);
        view.setUnitData(unitData, null);
        return view;
    }
}

/*
 * Shows a window explaining how to evolve a hero. It shows how many soulstones of the unit's stone
 * type the user has against the number needed at the unit's current star count. A plus button
 * opens the how-to-get window for those stones. A side-by-side preview compares the unit now with
 * a copy that has one more star. All content goes into the inherited content table: a title row
 * spanning two columns, then the progress panel and the preview.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.TitleTable;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

public class EvolveHeroInfoPrompt extends BorderedWindow {
    public EvolveHeroInfoPrompt(final UnitData data) {
        super(WindowStyle.SUB_WINDOW, Strings.HOW_TO_EVOLVE.toString());

        TitleTable infoTable = new TitleTable(skin, Strings.FIND_MORE_SOULSTONES, Style.Fonts.Klepto_Shadow, 20, "soft_orange");
        infoTable.add(Styles.createWrappedLabel(Strings.FIND_MORE_SOULSTONES_INFO, Style.Fonts.Swanse_Shadow, 14, "white", 1)).width(UIHelper.pw(30)).padBottom(UIHelper.dp(4));

        // skin and yourUser are inherited from BorderedWindow; both the count and the requirement
        // come from the unit's type and stars.
        int soulstonesCur = yourUser.getItemAmount(UnitStats.getStoneType(data.getType()));
        int soulstonesMax = UnitStats.getEvolveStones(data.getStars());
        UniversalProgressBar progressBar = new UniversalProgressBar(skin, "progress_soul_stones");
        // The cast to float avoids integer division: 3 of 10 gives 0.3 rather than 0.
        progressBar.setPercent((float) soulstonesCur / soulstonesMax);

        WrappedLabel progressLabel = Styles.createLabel(Strings.FRACTION.format(soulstonesCur, soulstonesMax), Style.Fonts.Swanse_Shadow, 16, "white");

        Button plusButton = new RPGButton(skin.getDrawable("common/common/icon_blue_plus"));
        plusButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent actor) {
                // This opens the same stone type that the progress bar counts, with null as the
                // second argument.
                UINavHelper.showHowToGetWindow(UnitStats.getStoneType(data.getType()), null);
            }
        });

        // The bar sits in a Stack so it can fill the cell's height through fillY below.
        Stack stack = new Stack();
        stack.add(progressBar);

        Table progressStackTable = new Table();
        progressStackTable.add(new Image(skin.getDrawable("common/common/icon_hero_shard"))).size(UIHelper.dp(25));
        // The negative side padding pulls the bar under the neighbouring icon and plus button.
        progressStackTable.add(stack).fillY().padTop(UIHelper.dp(8)).padBottom(UIHelper.dp(8)).padLeft(UIHelper.dp(-2)).padRight(UIHelper.dp(-2)).width(UIHelper.pw(13));
        progressStackTable.add(plusButton).size(UIHelper.dp(30));
        progressStackTable.row();
        // The count label spans all three columns under the bar and is pulled up by the negative
        // top padding.
        progressStackTable.add(progressLabel).colspan(3).padTop(UIHelper.dp(-8));

        // This moves the stack to the back of progressStackTable, so the overlapping icon and
        // button draw over the bar.
        stack.toBack();

        TitleTable progressTable = new TitleTable(skin, "");
        progressTable.padLeft(UIHelper.dp(8)).padRight(UIHelper.dp(8));
        progressTable.add(progressStackTable);

        UnitData oldData = data;
        // Only the copy changes. It gains one star and has the skin type set from the original, so
        // the two views differ in stars only.
        UnitData newData = data.simpleCopy();
        newData.setStars(newData.getStars() + 1);
        newData.setSkinType(oldData.getSkinType());

        UnitView oldUnitView = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
        oldUnitView.setUnitData(oldData, null);

        UnitView newUnitView = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
        newUnitView.setUnitData(newData, null);
        // Only the "after" view gets the glow, which marks it as the result.
        newUnitView.setGlowVisible(true);

        TitleTable previewTable = new TitleTable(skin, "");
        previewTable.padLeft(UIHelper.dp(8)).padRight(UIHelper.dp(8)).padBottom(UIHelper.dp(8));
        previewTable.add(oldUnitView).size(UIHelper.pw(10));
        previewTable.add(new Image(skin.getDrawable("common/common/arrow_green"), Scaling.fit)).size(UIHelper.dp(20));
        previewTable.add(newUnitView).size(UIHelper.pw(10));

        Image icon = new Image(skin.getDrawable("common/common/icon_hero_shard"), Scaling.fit);

        Table infoTitleWrap = new Table();
        // The icon is sized to 1.5 times the info table's preferred height, read once at
        // construction.
        infoTitleWrap.add(icon).size(infoTable.getPrefHeight() * 1.5f).padRight(UIHelper.dp(5));
        infoTitleWrap.add(infoTable).expandX();

        content.add(infoTitleWrap).expandX().colspan(2);
        content.row();
        content.add(progressTable).expandY().fillY().padRight(UIHelper.dp(8));
        content.add(previewTable).padLeft(UIHelper.dp(8));
    }
}

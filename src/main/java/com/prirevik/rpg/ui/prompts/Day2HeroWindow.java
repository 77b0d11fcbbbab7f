/*
 * Lists the second gold chest's heroes as level-1 previews, each at its starting star count. Below
 * them, a countdown to the next free gold chest and an open button share one cell.
 * updateVisibility shows exactly one of the two, and act calls it every frame, so the button
 * replaces the timer once the chest time passes while the window is open. Pressing open turns off
 * the closing animation, hides the window and pushes the gold chest detail screen.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.ChestDetailScreen;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

/**
 * A window showing the heroes of the second gold chest, with a countdown until the free gold chest and a button to open it
 */
public class Day2HeroWindow extends BorderedWindow {

    /**
     * Starts true. The open button clears it just before hide so the window closes instantly while
     * the chest screen is pushed.
     */
    private boolean animateClosed = true;
    private Table timerTable;
    private Button openButton;

    public Day2HeroWindow() {

        super(Strings.DAY_TWO_HERO_TITLE);

        // This is the timestamp the countdown runs toward. updateVisibility fetches it again
        // rather than keeping this value.
        long nextGoldChest = UserHelper.getNextResourceGeneration(ResourceType.GOLD_CHEST, (IUser) RPG.app.getYourUser());

        WrappedLabel upsell1 = Styles.createLabel(Strings.DAY_TWO_HERO_UPSELL, Style.Fonts.Klepto_Shadow, 22, "soft_orange");
        WrappedLabel upsell2 = Styles.createLabel(Strings.DAY_TWO_HERO_QUESTION, Style.Fonts.Klepto_Shadow, 14, "white");
        WrappedLabel freeIn = Styles.createLabel(Strings.DAY_TWO_HERO_FREE_IN, Style.Fonts.Swanse_Shadow, 16, "soft_orange");
        CountdownLabel tiemr = Styles.createCountdownLabel(nextGoldChest, Style.Fonts.Swanse_Shadow, 16, "green");

        Table middleTable = new Table();
        for (ItemType heroItem : ChestHelper.getSecondGoldChestHeroes()) {
            UnitType heroType = ItemStats.getUnitType(heroItem);
            UnitView heroView = new UnitView(skin);
            heroView.setShowInfoWindow(true);

            // Each preview unit is built locally with the hero's starting stars at level 1, so it
            // does not reflect any unit the player owns.
            UnitData heroData = new UnitData();
            heroData.setType(heroType);
            heroData.setStars(UnitStats.getStartingStars(heroType));
            heroData.setLevel(1);
            heroView.setUnitData(heroData, null);

            middleTable.add(heroView).size(UIHelper.pw(15)).expandX();
        }

        this.timerTable = new Table();
        this.timerTable.add(freeIn).padRight(UIHelper.dp(3));
        this.timerTable.add(tiemr);


        this.openButton = Styles.createTextButton(this.skin, Strings.OPEN, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        this.openButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                animateClosed = false;
                hide();

                RPG.app.getScreenManager().pushScreen(new ChestDetailScreen(ChestType.GOLD));
            }
        });

        Table buttonTable = new Table();
        buttonTable.add(this.openButton).minWidth(UIHelper.dp(100));

        // Both children fill the same stacked cell. Only one is visible at a time, so the button
        // appears exactly where the timer was.
        Stack timerGroup = new Stack();
        timerGroup.add(this.timerTable);
        timerGroup.add(buttonTable);


        content.add(upsell1).expandX();
        content.row();
        content.add(middleTable).expandX().fillX();
        content.row();
        content.add(upsell2).expandX();
        content.row();
        content.add(timerGroup).expandX();

        // The first call sets the visibility before the first act, so the window does not open
        // with both the timer and the button showing.
        updateVisibility();
    }

    private void updateVisibility() {
        long nextGoldChest = UserHelper.getNextResourceGeneration(ResourceType.GOLD_CHEST, (IUser) RPG.app.getYourUser());

        // The check is strict, so at the exact generation time the timer still shows. The button
        // appears only once server time has moved past it.
        if (nextGoldChest < TimeUtil.serverTimeNow()) {
            this.openButton.setVisible(true);
            this.timerTable.setVisible(false);
        } else {
            this.openButton.setVisible(false);
            this.timerTable.setVisible(true);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateVisibility();
    }

    @Override
    protected boolean animateClosed() {
        return this.animateClosed;
    }
}

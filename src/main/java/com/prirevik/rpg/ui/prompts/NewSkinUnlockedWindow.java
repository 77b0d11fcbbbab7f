/*
 * Shows a bordered window that announces a newly unlocked skin for a unit. It also records the
 * skin in the user's newSkins map, but only when the skin is not already there and is released.
 * The window shows an animated spine preview of the unit in that skin beside its name and
 * description. A button closes the window and pushes the skin screen.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UnitSpineWidget;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.SkinScreen;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.HeroSummaryWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class NewSkinUnlockedWindow extends BorderedWindow {

    public static final String NAME = NewSkinUnlockedWindow.class.getName();
    /**
     * This is the smaller of 70 percent of the height and 250 dp, computed once when the class
     * loads; its derived sizes lay out the hero area and labels.
     */
    private static final float WINDOW_HEIGHT = Math.min(UIHelper.ph(70), UIHelper.dp(250));
    private static final float WINDOW_WIDTH = UIHelper.pw(75);

    private UnitSpineWidget heroImage;
    private Container<UnitSpineWidget> heroImageContainer;

    public NewSkinUnlockedWindow(UnitData unit, ItemType type) {
        super(Strings.NEW_SKIN);

        setName(NAME);
        // An existing entry is never overwritten, and unreleased items are never added; a skin
        // that passes both checks is stored with the value 0.
        if (!RPG.app.getYourUser().getExtra().newSkins.containsKey(type)) {
            if (ItemStats.isItemReleased(type, false)) {
                RPG.app.getYourUser().getExtra().newSkins.put(type, 0);
            }
        }


        WrappedLabel youUnlockedLabel = Styles.createLabel(Strings.UNLOCKED_NEW_SKIN, Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        WrappedLabel skinNameLabel = Styles.createLabel( DisplayStringUtil.getItemString(type), Style.Fonts.Klepto_Shadow, 20, "white");
        WrappedLabel skinDescriptionLabel = Styles.createWrappedLabel(DisplayStringUtil.getItemDescriptionString(type), Style.Fonts.Klepto_Shadow, 14, "soft_orange", 8);


        heroImage = new UnitSpineWidget(unit.getType(), type, false, false);
        // The spine preview is set to its victory-dance animation and then given the display data
        // for this unit type and skin.
        heroImage.doVictoryDance();
        heroImage.setHandleDispose(false);
        heroImage.setData(DisplayDataUtil.getUnitDisplay(unit.getType(), type), unit.getType());
        heroImageContainer = new Container<>(heroImage).fill();

        // The per-type left, right and bottom pads come from HeroSummaryWindow, so each unit's
        // spine is framed the same way as in the hero summary.
        heroImageContainer.padLeft(HeroSummaryWindow.getLeftPad(unit.getType())).padRight(HeroSummaryWindow.getRightPad(unit.getType())).padBottom(HeroSummaryWindow.getTopPad(unit.getType()));


        Stack heroStack = new Stack();
        heroStack.add(heroImageContainer);

        Table heroContent = new Table();
        Table labelContent = new Table();

        labelContent.setWidth(WINDOW_WIDTH * 0.55f);
        labelContent.add(youUnlockedLabel).expand().center();
        labelContent.row();
        labelContent.add(skinNameLabel).expand().center().padTop(UIHelper.dp(8f)).padBottom(UIHelper.dp(8));
        labelContent.row();
        // The description is given a fixed width of 60 percent of the window width so its wrapped
        // text has a set line length.
        labelContent.add(skinDescriptionLabel).width(WINDOW_WIDTH * 0.6f).center();

        // The hero preview fills a square cell whose side is 85 percent of the window height.
        heroContent.add(heroStack).size(WINDOW_HEIGHT * 0.85f).fill();



        Button goToSkinsButton = Styles.createTextButton(skin, Strings.BUTTON_VIEW_CLOSET, ButtonColor.BLUE);
        goToSkinsButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The window is hidden first, then the skin screen is pushed on top of the current
                // screen.
                NewSkinUnlockedWindow.this.hide();
                RPG.app.getScreenManager().pushScreen(new SkinScreen());

            }
        });

        // A negative bottom pad of 30 percent of the button's preferred height moves the button
        // down over the window's bottom edge.
        noPaddingContent.add(goToSkinsButton).bottom().padBottom(goToSkinsButton.getPrefHeight() * -0.3f).expand().minWidth(UIHelper.dp(105));

        content.add(heroContent).padRight(UIHelper.dp(10));
        content.add(labelContent);



    }

    @Override
    public void hide(int buttonIndex, boolean force) {
        // The force argument is ignored, and false is always passed to the base hide.
        super.hide(buttonIndex, false);
    }
}

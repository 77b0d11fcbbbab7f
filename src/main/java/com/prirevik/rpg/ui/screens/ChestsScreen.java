package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.logic.ChestHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ChestType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.util.UIHelper;

/**
 * The chests the user can open: silver and gold always, the soul chest, the purple and orange
 * chests once unlocked, and the event chest while an event offers one. A chest with a free roll
 * waiting shows a red dot; tapping a chest opens its detail screen.
 */
public class ChestsScreen extends BaseTitleScreen {

    public ChestsScreen() {
        super("ChestsScreen", Strings.MENU_CHESTS);
    }

    @Override
    protected void createBackground() {
        // Scaling.fill keeps the image's aspect ratio while covering the whole screen, cropping
        // what overflows.
        Image background = new Image(skin.getDrawable("base/chests/chests_background"), Scaling.fill);
        background.setFillParent(true);
        rootStack.add(background);
    }

    @Override
    public void createUI() {
        super.createUI();
        Table chests = new Table();
        // Silver is the chest of level 1 and gold of level 2, as the tutorials and the detail screen name them.
        chests.add(createChest(ChestType.SILVER, Strings.SILVER_CHEST_TITLE, "base/chests/chest_silver_closed", UIComponentName.CHEST_SCREEN_CHEST_1));
        chests.add(createChest(ChestType.GOLD, Strings.GOLD_CHEST_TITLE, "base/chests/chest_gold_closed", UIComponentName.CHEST_SCREEN_CHEST_2));
        chests.add(createChest(ChestType.SOUL, Strings.SOUL_CHEST_TITLE, "base/chests/chest_soul_closed", null));
        IUser<?> user = (IUser<?>) RPG.app.getYourUser();
        if (Unlockables.isUnlocked(Unlockable.PURPLE_CHEST, user)) {
            chests.add(createChest(ChestType.PURPLE, Strings.PURPLE_CHEST_TITLE, "base/chests/chest_purple_closed", null));
        }
        if (Unlockables.isUnlocked(Unlockable.ORANGE_CHEST, user)) {
            chests.add(createChest(ChestType.ORANGE, Strings.ORANGE_CHEST_TITLE, "base/chests/chest_orange_closed", null));
        }
        // The event chest appears only while an event chest exists, and its title is the event
        // details text.
        if (SpecialEventsHelper.getEventChest() != null) {
            chests.add(createChest(ChestType.EVENT, Strings.EVENT_DETAILS, "base/chests/event_chest_large_closed", null));
        }
        content.add(chests).expand();
    }

    private Table createChest(final ChestType type, CharSequence title, String drawable, UIComponentName tutorialName) {
        RPGButton button = new RPGButton(skin.getDrawable(drawable));
        // Only the silver and gold chests get a name, the enum constant's name, so the tutorial
        // can find their buttons.
        if (tutorialName != null) {
            button.setName(tutorialName.name());
        }
        button.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                screenManager.pushScreen(new ChestDetailScreen(type));
            }
        });
        Image redDot = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
        // Whether a free roll is waiting is read once, when the chest is built.
        redDot.setVisible(ChestHelper.hasFreeChest((IUser<?>) RPG.app.getYourUser(), type));
        Table chest = new Table();
        // The title wraps to the chest's width, so that all the chests fit across the screen.
        chest.add(Styles.createWrappedLabel(title, Style.Fonts.Klepto_Shadow, 18, "white", Align.center)).width(UIHelper.pw(15.0f));
        chest.row();
        chest.add(button).size(UIHelper.pw(15.0f)).pad(UIHelper.dp(5.0f));
        chest.row();
        // A hidden dot still keeps its cell, so every chest column has the same height.
        chest.add(redDot).size(UIHelper.dp(12.0f));
        return chest;
    }
}

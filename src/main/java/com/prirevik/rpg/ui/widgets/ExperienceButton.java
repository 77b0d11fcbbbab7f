package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

/**
 * The plus button beside a hero's experience bar. A tap opens a panel of the experience potions,
 * each used on the hero (while held) through the listener.
 */
public class ExperienceButton extends RPGButton implements InfoWidgetProvider {
    /**
     * The potions appear in the panel in this order.
     */
    private static final ItemType[] POTIONS = {ItemType.EXP_VIAL, ItemType.EXP_FLASK, ItemType.EXP_PHILTER, ItemType.EXP_DECANTER};

    private final RPGSkin skin;
    private final AddExperienceButton.AddExperienceListener listener;

    public ExperienceButton(RPGSkin skin, AddExperienceButton.AddExperienceListener listener, Drawable icon) {
        super(icon);
        this.skin = skin;
        this.listener = listener;
    }

    /** Shows another icon (grey once the potions have run out). */
    public void changeButton(Drawable icon) {
        // Both states get the icon, so pressing the button does not show the old one.
        getStyle().up = icon;
        getStyle().down = icon;
    }

    /** Names the button for the tutorial, which finds the actors it points at by name. */
    public void setTutorialName(String tutorialName) {
        setName(tutorialName);
    }

    @Override
    public Vector2 getInfoPosition() {
        // The panel is anchored at the top centre of the button, in stage coordinates.
        return localToStageCoordinates(new Vector2(getWidth() / 2, getHeight()));
    }

    @Override
    public InfoWidget getInfoWidget() {
        InfoWidget panel = new InfoWidget(skin);
        for (ItemType potion : POTIONS) {
            // A new panel with new buttons is built each time it is asked for.
            AddExperienceButton button = new AddExperienceButton(skin, potion, listener);
            // Potions the player has none of still appear, with their zero count.
            button.setShowZeroCount(true);
            panel.getContentTable().add(button).size(UIHelper.dp(50)).pad(UIHelper.dp(3));
        }
        return panel;
    }

    @Override
    public boolean isSticky() {
        return true;
    }
}

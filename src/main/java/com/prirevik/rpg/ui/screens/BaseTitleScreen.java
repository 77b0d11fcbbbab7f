package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.util.UIHelper;

/**
 * A menu screen with a title in the header. When the screen names a how-to-play deck, an info
 * button beside the title opens it.
 */
public abstract class BaseTitleScreen extends BaseMenuScreen {
    public static final float INFO_BUTTON_SIZE = UIHelper.dp(30.0f);

    private CharSequence title;
    protected Label titleLabel;
    protected Button infoButton;

    public BaseTitleScreen(String screenName, CharSequence title) {
        super(screenName);
        // Only stored here. The label is created from the title in createUI.
        this.title = title;
    }

    /** Changes the title shown in the header. */
    protected void setScreenTitle(CharSequence title) {
        this.title = title;
        // Before createUI only the stored title changes, and createUI then shows the new one.
        if (titleLabel != null) {
            titleLabel.setText(title);
        }
    }

    /**
     * Fills the header's title area: the title, and the info button when there is a deck.
     */
    protected void createTitleArea(CharSequence title, Table titleArea) {
        titleLabel = Styles.createLabel(title, Style.Fonts.Klepto_Shadow, 30, "white");
        titleArea.add(titleLabel);
        HowToPlayDeckType deckType = getHowToPlayDeckType();
        // With no deck, no info button is created and infoButton stays null.
        if (deckType != null) {
            infoButton = new RPGButton(skin.getDrawable("base/buttons/info"));
            infoButton.addListener(getGenericInfoListener());
            UIHelper.addInfoButtonGlow(infoButton, INFO_BUTTON_SIZE, deckType);
            titleArea.add(infoButton).size(INFO_BUTTON_SIZE).padLeft(UIHelper.dp(5.0f));
        }
    }

    @Override
    public void createUI() {
        super.createUI();
        Table titleArea = new Table();
        titleArea.setBackground(skin.getDrawable("base/textures/hud_texture"));
        createTitleArea(title, titleArea);
        // Without a header the title area becomes the first row of the content.
        if (header != null) {
            header.getContentArea().setActor(titleArea);
        } else {
            content.add(titleArea).expandX().fillX();
            content.row();
        }
    }

    protected ButtonClickListener getGenericInfoListener() {
        return new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // The deck is looked up at click time, and the window opens from the info button.
                new HowToPlayWindow(getHowToPlayDeckType(), infoButton).show();
            }
        };
    }

    /**
     * A dark backdrop for the windows and panels a screen lays over its background.
     */
    protected Image getGenericWindowBackground(float alpha) {
        // Black at the given alpha; the challenger screen uses 0.6.
        return Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, alpha, false);
    }

    /**
     * The deck the info button opens; none by default, and then there is no info button.
     */
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return null;
    }
}

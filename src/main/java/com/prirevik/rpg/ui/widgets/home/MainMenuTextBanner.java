package com.prirevik.rpg.ui.widgets.home;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.util.UIHelper;

/**
 * A banner across the top of the main menu with a line of news (an event, an offer, an update).
 * It drops in from above; a tap on it runs its click listener. Subclasses say when it shows.
 */
public class MainMenuTextBanner extends Table {
    private static final float DROP_TIME = 0.5f;

    protected final Stack bannerStack;
    private final Image background;

    public MainMenuTextBanner(RPGSkin skin, CharSequence text, int fontSize, String color) {
        setFillParent(true);
        // The full-screen table lets taps through except on its children, so only the banner
        // catches them.
        setTouchable(Touchable.childrenOnly);
        top();
        background = new Image(skin.getDrawable("base/textures/main_menu_banner"));
        Table labelTable = new Table();
        labelTable.add(Styles.createWrappedLabel(text, Style.Fonts.Klepto_Shadow, fontSize, color, Align.center))
                .width(UIHelper.pw(45)).pad(UIHelper.dp(8));
        bannerStack = new Stack();
        bannerStack.add(background);
        bannerStack.add(labelTable);
        bannerStack.setTouchable(Touchable.enabled);
        // Called from this constructor, before a subclass's own fields are set, so an override
        // must not read them while building its listener.
        ButtonClickListener listener = getButtonClickListener();
        if (listener != null) {
            bannerStack.addListener(listener);
        }
        add(bannerStack).padTop(UIHelper.HEADER_HEIGHT);
    }

    /** What a tap on the banner does; none by default. */
    protected ButtonClickListener getButtonClickListener() {
        return null;
    }

    /** Shows or hides the banner as its news stands; called every frame. */
    protected void updateVisibility() {
    }

    /** Leaves the banner's plate out, for banners that draw their own. */
    protected void doNotShowStackBackground() {
        background.setVisible(false);
    }

    /** Drops the banner in from above the screen after up to the delay. */
    public void animateIn(float maxDelay, boolean playSound) {
        // Clearing first makes a repeat call restart the drop rather than stack moves.
        clearActions();
        setY(UIHelper.ph(115));
        // Ends at y 0, where the fill-parent table and top() put the banner just under the header.
        addAction(Actions.delay(maxDelay, Actions.moveTo(getX(), 0, DROP_TIME, Interpolation.swingOut)));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs each frame after the actions, so a subclass can hide the banner mid-drop.
        updateVisibility();
    }
}

/*
 * Builds a modal window as a scene2d Stack of layered tables: a background texture, a vertical
 * scroll pane, a custom scroll area, a border frame, optional overlays, the header, padded and
 * unpadded content tables and an optional close button. The WindowStyle passed to the constructor
 * picks the textures, paddings, header size and whether a close button is added. Subclasses fill
 * content, scrollContent, noPaddingContent or customScrollContent and override hooks that the
 * constructor itself calls (alignment, menu info text, winter overlay), so those overrides run
 * before any subclass field initialisers. Taps that reach the full-screen rootTable outside the
 * window hide it, while a listener on the window stack absorbs taps inside it.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.ui.ClickSound;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.widgets.custom.MenuInfoIcon;
import com.prirevik.rpg.util.UIHelper;

/**
 * Layered modal window; the protected tables are the slots subclasses put their widgets into.
 */
public class BorderedWindow extends BaseModalWindow {

    protected Button infoButton;
    protected Stack headerStack;
    private Image headerImage;
    private Table headerLabelWrap;
    private MenuInfoIcon menuInfoIcon;
    private Image borderImage;
    private WindowStyle style;
    /**
     * Each table is wrapped with style-dependent padding and stacked, so whichever ones a subclass
     * leaves empty just take no visible space.
     */
    protected Table rootTable, content, customScrollContent, noPaddingContent, scrollContent;
    private Table infoIconWrap;
    protected ScrollPane scroll;
    /**
     * Read once when the window is constructed, not refreshed later.
     */
    protected User yourUser = RPG.app.getYourUser();
    /**
     * Only used when the style is INFO_HEADER_HOW_TO_PLAY, where a non-null deck is needed for the
     * info button to appear.
     */
    protected HowToPlayDeckType deck;

    /**
     * Every shorter constructor delegates to the three-argument one with a null deck, so none of
     * them can get the how-to-play button.
     */
    public BorderedWindow(String title) {
        this(WindowStyle.DEFAULT, title, null);
    }

    public BorderedWindow() {
        this(WindowStyle.DEFAULT, "", null);
    }

    /** Creates a themed window that doesn't use a {@link GenericString} */
    public BorderedWindow(WindowStyle style, String title) {
        this(style, title, null);
    }

    /** Creates a themed window using a {@link GenericString} */
    public BorderedWindow(GenericString title) {
        // The GenericString is turned into plain text once; a null title throws here because
        // toString is called on it.
        this(title.toString());
    }

    /** Creates a themed window using a {@link GenericString} */
    public BorderedWindow(WindowStyle style, GenericString title) {
        this(style, title.toString(), null);
    }

    public BorderedWindow(WindowStyle style) {
        this(style, "", null);
    }
    
    /**
     * Builds the whole actor tree in one pass; the stack order below is also the draw order and,
     * reversed, the hit-test order.
     */
    public BorderedWindow(WindowStyle style, String title, HowToPlayDeckType deck) {
        super(getCurrentSkin());
        this.style = style;
        this.deck = deck;
        BackgroundImage backgroundImage = getBackgroundImage(skin, style);
        borderImage = getBorderImage(skin, style);
        // The border is drawn over the scroll areas: taps go through it to their buttons.
        borderImage.setTouchable(Touchable.disabled);
        headerImage = getHeaderImage(skin, style);
        content = new Table();
        noPaddingContent = new Table();
        scrollContent = new Table();
        customScrollContent = new Table();

        // A null or empty title means no header: no spacer row above the scroll content and no
        // minimum width.
        boolean hasTitle = title != null && title.length() > 0;
        Table scrollWrap = new Table();
        // Leaves 25 units under the header for titled windows so scrolled rows don't start beneath
        // it.
        scrollWrap.add().height(hasTitle ? UIHelper.dp(25) : 0f);
        scrollWrap.row();
        scrollWrap.add(scrollContent).expand().fill().padBottom(UIHelper.dp(25));
        scroll = new ScrollPane(scrollWrap);
        // Horizontal scrolling is off and vertical scrolling stays on, so rows wider than the pane
        // are not scrollable sideways.
        scroll.setScrollingDisabled(true, false);
        // Titled windows get a minimum content width of 290, or 270 for both sub-window styles;
        // untitled ones get 0, so their width comes from the content alone.
        float windowWidth = hasTitle ? UIHelper.dp(290f) : 0;
        
        if(style == WindowStyle.SUB_WINDOW || style == WindowStyle.SUB_WINDOW_DARK_BACKGROUND){
                windowWidth = hasTitle ? UIHelper.dp(270f) : 0;
        }

        Table contentWrap = new Table();
        // Sub-window styles use tight padding (top 25 with a title, 20 without, 20 elsewhere);
        // every other style pads 50 vertically and 40 horizontally.
        if (style == WindowStyle.SUB_WINDOW || style == WindowStyle.SUB_WINDOW_DARK_BACKGROUND) {
            contentWrap.add(content).minWidth(windowWidth).spaceTop(UIHelper.ph(70)).expand().fill().padTop(UIHelper.dp(hasTitle ? 25 : 20)).padBottom(UIHelper.dp(20)).padLeft(UIHelper.dp(20)).padRight(UIHelper.dp(20));
        }else{
            contentWrap.add(content).minWidth(windowWidth).spaceTop(UIHelper.ph(70)).expand().fill().padTop(UIHelper.dp(50)).padBottom(UIHelper.dp(50)).padLeft(UIHelper.dp(40)).padRight(UIHelper.dp(40));
        }

        Table noPaddingWrap = new Table();
        // noPaddingContent has no padding at all for sub-windows and only a small inset for other
        // styles, for content meant to sit close to the border.
        if (style == WindowStyle.SUB_WINDOW || style == WindowStyle.SUB_WINDOW_DARK_BACKGROUND) {
            noPaddingWrap.add(noPaddingContent).minWidth(windowWidth).expand().fill().padTop(UIHelper.dp(0)).padBottom(UIHelper.dp(0)).padLeft(UIHelper.dp(0)).padRight(UIHelper.dp(0));
        } else {
            noPaddingWrap.add(noPaddingContent).minWidth(windowWidth).expand().fill().padTop(UIHelper.dp(13)).padBottom(UIHelper.dp(15)).padLeft(UIHelper.dp(12)).padRight(UIHelper.dp(12));
        }

        Table scrollPaneWrap = new Table();
        // The dark sub-window has a smaller bottom pad (5 rather than 10) than the plain
        // sub-window.
        if (style == WindowStyle.SUB_WINDOW) {
            scrollPaneWrap.add(scroll).minWidth(windowWidth).expand().fill().padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(10)).padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10));
        } else if (style == WindowStyle.SUB_WINDOW_DARK_BACKGROUND){
            scrollPaneWrap.add(scroll).minWidth(windowWidth).expand().fill().padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(5)).padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10));
        }else{
            scrollPaneWrap.add(scroll).minWidth(windowWidth).expand().fill().padTop(UIHelper.dp(28)).padBottom(UIHelper.dp(30)).padLeft(UIHelper.dp(30)).padRight(UIHelper.dp(30));
        }
        Table customScrollWrap = new Table();
        if (style == WindowStyle.SUB_WINDOW || style == WindowStyle.SUB_WINDOW_DARK_BACKGROUND) {
            customScrollWrap.add(customScrollContent).minWidth(windowWidth).expand().fill().padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(10)).padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10));
        } else {
            customScrollWrap.add(customScrollContent).minWidth(windowWidth).expand().fill().padTop(UIHelper.dp(28)).padBottom(UIHelper.dp(30)).padLeft(UIHelper.dp(30)).padRight(UIHelper.dp(30));
        }

        Table backgroundWrap = new Table();
        // The background is inset (5 for sub-windows, 15 otherwise) so its texture stays inside
        // the border image drawn on top.
        if (style == WindowStyle.SUB_WINDOW || style == WindowStyle.SUB_WINDOW_DARK_BACKGROUND) {
            backgroundWrap.add(backgroundImage).expand().fill().pad(UIHelper.dp(5));
        } else {
            backgroundWrap.add(backgroundImage).expand().fill().pad(UIHelper.dp(15));
        }
        // Children added later are drawn over earlier ones, so the content tables added last sit
        // above the border and header.
        Stack windowStack = new Stack();
        windowStack.add(backgroundWrap);
        windowStack.add(scrollPaneWrap);
        windowStack.add(customScrollWrap);
        windowStack.add(borderImage);
        // The frame lies over the scroll areas: taps go through it to their content.
        borderImage.setTouchable(Touchable.disabled);

        // winterEnabled is read only here, so changing its result after construction has no
        // effect; sub-window styles never get this overlay.
        if (winterEnabled() && style != WindowStyle.SUB_WINDOW && style != WindowStyle.SUB_WINDOW_DARK_BACKGROUND) {
            windowStack.add(new Image(skin.getDrawable("base/events/holiday_event_border")));
        }

        // The negative top pad raises the defeat banner 21 units above the top edge of the stack.
        if (style == WindowStyle.DEFEAT) {
            Image defeatImage = new Image(skin.getDrawable("base/borders/header_defeat"));
            Table defeatWrap = new Table();
            defeatWrap.add(defeatImage).expand().top().fillX().padTop(UIHelper.dp(-21));
            windowStack.add(defeatWrap);
        }

        headerLabelWrap = new Table();
        setTitle(title);
        headerStack = new Stack();
        headerStack.add(headerImage);
        headerStack.add(headerLabelWrap);
        float iconPad = UIHelper.dp(30);
        // getMenuInfoText is called twice here and should return the same non-empty text both
        // times for the icon to be built with it.
        if (getMenuInfoText() != null && getMenuInfoText().length() > 0) {
            menuInfoIcon = new MenuInfoIcon(skin, getMenuInfoText());
            infoIconWrap = new Table();
            // INFO_HEADER moves the icon further in (55 rather than 40), which matches the wider
            // right padding setTitle gives that style's label.
            if (style == WindowStyle.INFO_HEADER) {
                infoIconWrap.add(menuInfoIcon).expandX().right().padRight(UIHelper.dp(55f)).size(iconPad).padBottom(UIHelper.dp(25f));
            } else {
                infoIconWrap.add(menuInfoIcon).expandX().right().padRight(UIHelper.dp(40f)).size(iconPad).padBottom(UIHelper.dp(25f));
            }
            headerStack.add(infoIconWrap);
        }
        // If a menu info text is also present, infoIconWrap is reassigned here, and setTitle then
        // toggles only this second wrap.
        if (style == WindowStyle.INFO_HEADER_HOW_TO_PLAY && deck != null) {
            infoIconWrap = new Table();
            infoButton = new RPGButton(skin.getDrawable("base/buttons/info"));
            infoButton.addListener(new ButtonClickListener() {

                @Override
                public void onClicked(InputEvent event) {
                    // Each click builds and shows a new HowToPlayWindow for the current deck.
                    new HowToPlayWindow(deck,infoButton).show();
                }

            });
            infoIconWrap.add(infoButton).expandX().right().padRight(UIHelper.dp(55f)).size(iconPad).padBottom(UIHelper.dp(25f));
            headerStack.add(infoIconWrap);
            UIHelper.addInfoButtonGlow(infoButton,iconPad,deck);
        }

        Table headerWrap = new Table();
        // Negative top padding lifts the header so it overlaps the window's top edge: 12 units for
        // sub-windows, 8 otherwise.
        if (style == WindowStyle.SUB_WINDOW || style == WindowStyle.SUB_WINDOW_DARK_BACKGROUND) {
            headerWrap.add(headerStack).expand().top().padTop(UIHelper.dp(-12));
        } else {
            headerWrap.add(headerStack).expand().top().padTop(UIHelper.dp(-8));
        }
        windowStack.add(headerWrap);

        windowStack.add(contentWrap);
        windowStack.add(noPaddingWrap);

        if (shouldShowCloseButton(style)) {
            windowStack.add(createCloseButton());
        }
        
        rootTable = new Table();
        // Top alignment takes precedence; alignWindowToLeft is consulted only when
        // alignWindowToTop returns false.
        if (alignWindowToTop()) {
            rootTable.add(windowStack).expand().top().padTop(UIHelper.dp(15));
        } else if (alignWindowToLeft()) {
            rootTable.add(windowStack).expand().left().padTop(UIHelper.dp(35)).padLeft(UIHelper.dp(8));
        } else {
            rootTable.add(windowStack).expand().padTop(UIHelper.dp(15));
        }

        windowStack.setTouchable(Touchable.enabled);
        windowStack.addListener(new ClickListener() {
            // This blocks the click listener right below, which hides the window.
        });

        // rootTable fills the whole modal, so it receives taps that land anywhere outside the
        // window stack.
        rootTable.setTouchable(Touchable.enabled);
        rootTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The window hides only when the tap was not already handled and
                // shouldHideOnClick, checked on each click, allows it.
                if (event.isHandled() || !shouldHideOnClick()) {
                    return;
                }
                hide();
            }
        });

        // Filling the parent makes the root table cover the entire modal area rather than just the
        // window.
        rootTable.setFillParent(true);
        addActor(rootTable);

    }

    /**
     * Builds the top-right close button; it closes through onBackButtonPressed, so subclass
     * overrides of the back behaviour also apply here.
     */
    private Table createCloseButton() {
        Button closeButton = Styles.createImageButton(skin, "base/buttons/button_close", "base/buttons/button_close_on");
        closeButton.setName(UIComponentName.CLOSE_WINDOW.name());
        // The default click sound is turned off because the listener below plays the menu-close
        // sound instead.
        ClickSound.disable(closeButton);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                RPG.app.getSoundManager().playSound(Sounds.ui_menu_close.getAsset());
                onBackButtonPressed();
            }
        });

        Table closeWrap = new Table();
        // Offsets scale with the button's own size: a 60-high, 60-wide button sits 18 down from
        // the top and 3 in from the right.
        closeWrap.add(closeButton).expand().top().right().padTop(closeButton.getMinHeight() * .3f).padRight(closeButton.getMinWidth() * .05f);

        return closeWrap;
    }

    /**
     * Only SUB_WINDOW and TAN_BACKGROUND get parchment; every other style,
     * SUB_WINDOW_DARK_BACKGROUND included, uses the slate texture.
     */
    private BackgroundImage getBackgroundImage(RPGSkin skin, WindowStyle s) {
        switch (s) {
        case SUB_WINDOW:
        case TAN_BACKGROUND:
            return new BackgroundImage(skin.getDrawable("base/textures/parchment")); 
         default:
            return new BackgroundImage(skin.getDrawable("base/textures/blue_slate_texture"));
        }
    }

    /**
     * The large submenu border goes with SUB_WINDOW, the smaller one with the dark sub-window, and
     * every other style uses the main border.
     */
    private Image getBorderImage(RPGSkin skin, WindowStyle s) {
        switch (s) {
            case SUB_WINDOW:
                return new Image(skin.getDrawable("base/borders/border_submenu_big"));
            case SUB_WINDOW_DARK_BACKGROUND:
                return new Image(skin.getDrawable("base/borders/border_submenu"));
            default:
                return new Image(skin.getDrawable("base/borders/border_main"));
        }
    }

    /**
     * Sub-window, defeat and connection-issue windows get no close button, so they close by back
     * press, an outside tap or code.
     */
    private boolean shouldShowCloseButton(WindowStyle s) {
        return s != WindowStyle.SUB_WINDOW && s != WindowStyle.SUB_WINDOW_DARK_BACKGROUND && s != WindowStyle.DEFEAT && s != WindowStyle.CONNECTION_ISSUE;
    }

    /**
     * Called from the constructor, so an override must not depend on fields of the subclass.
     */
    protected boolean alignWindowToTop() {
        return false;
    }

    protected boolean alignWindowToLeft() {
        return false;
    }

    /**
     * Reuses the existing border Image when there is one and only swaps its drawable, so it keeps
     * its place in the window stack.
     */
    protected Image getBorderImage(RPGSkin skin, String imgBorderDrawable) {
        if (borderImage == null) {
            borderImage = new Image(skin.getDrawable(imgBorderDrawable));
        } else {
            borderImage.setDrawable(skin, imgBorderDrawable);
        }
        return borderImage;
    }

    /**
     * A black image at 40 percent opacity, built through Styles.colorImage.
     */
    protected Image getGenericWindowBackground() {
        return Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.4f, true);
    }

    /**
     * Sub-window styles use the small header to match their narrower width.
     */
    protected Image getHeaderImage(RPGSkin skin, WindowStyle style) {
        if (style == WindowStyle.SUB_WINDOW || style == WindowStyle.SUB_WINDOW_DARK_BACKGROUND) {
            return new Image(skin.getDrawable("base/borders/header_small"));
        }
        return new Image(skin.getDrawable("base/borders/header"));
    }

    /**
     * Override this function to return info text to be displayed for the
     * window
     */
    protected String getMenuInfoText() {
        // Called from the constructor; a non-null, non-empty result adds the menu info icon to the
        // header.
        return null;
    }

    /**
     * We want this window to behave just like a typical window, in
     * that the back button will close it
     */
    @Override
    public void onBackButtonPressed() {
        // After hiding, the screen manager is asked to refresh tutorial state so the tutorial can
        // follow the window closing.
        hide();
        RPG.app.getScreenManager().updateForTutorial();
    }

    protected void scrollToBottom() {
        if (scroll == null) {
            return;
        }
        // ScrollPane clamps the oversized value to its maximum scroll, and updateVisualScroll
        // makes the jump immediate instead of animated.
        scroll.setScrollY(Float.MAX_VALUE);
        scroll.updateVisualScroll();
    }

    /**
     * If we have a menu info icon, this sets new text to display for it
     */
    public void setText(String newText) {
        // Does nothing for windows built without menu info text.
        if (menuInfoIcon == null) {
            return;
        }
        menuInfoIcon.setText(newText);
    }

    /**
     * Rebuilds the header label from scratch; an empty or null title hides the header image and
     * the icon wrap rather than leaving an empty bar.
     */
    public BaseModalWindow setTitle(CharSequence title) {
        if (title == null) {
            title = "";
        }

        headerLabelWrap.clearChildren();

        if (title.length() == 0) {
            headerImage.setVisible(false);
            if (infoIconWrap != null) {
                infoIconWrap.setVisible(false);
            }
        } else {
            headerImage.setVisible(true);
            if (infoIconWrap != null) {
                infoIconWrap.setVisible(true);
            }
            // Longer titles get smaller fonts: 14 characters stay at 26, 20 characters use 22, and
            // 30 characters use 16.
            int fontSize = 26;
            if (title.length() > 14) {
                fontSize = 22;
            }
            if (title.length() > 25) {
                fontSize = 16;
            }
            Label headerLabel = Styles.createLabel(title, Style.Fonts.Klepto_Shadow, fontSize, Color.WHITE);
            // Alignment value 1 is center in libGDX's Align constants.
            headerLabel.setAlignment(1);
            if (style == WindowStyle.SUB_WINDOW || style == WindowStyle.SUB_WINDOW_DARK_BACKGROUND) {
                headerLabelWrap.add(headerLabel).padLeft(UIHelper.dp(45)).padRight(UIHelper.dp(45)).padTop(UIHelper.dp(-2)).padBottom(UIHelper.dp(15f));
            } else if (style == WindowStyle.INFO_HEADER || style == WindowStyle.INFO_HEADER_HOW_TO_PLAY) {
                headerLabelWrap.add(headerLabel).padLeft(UIHelper.dp(75)).padRight(UIHelper.dp(85)).padTop(UIHelper.dp(-15f)).padBottom(UIHelper.dp(15f));
            } else {
                headerLabelWrap.add(headerLabel).padLeft(UIHelper.dp(75)).padRight(UIHelper.dp(75)).padTop(UIHelper.dp(-15f)).padBottom(UIHelper.dp(15f));
            }
        }

        return this;
    }

    /**
     * Override this and return false if you don't want to hide the window when the overall rootTable is
     * clicked somewhere else (like on the actual parts showing the window itself).
     */
    protected boolean shouldHideOnClick() {
        // Read on every outside tap, so a subclass can change its answer while the window is open.
        return true;
    }

    protected boolean winterEnabled() {
        // Read only in the constructor to decide whether the holiday border overlay is added.
        return false;
    }

}

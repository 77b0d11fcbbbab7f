/*
 * Builds the game's labels, buttons, text fields and meter styles on top of scene2d and the
 * project's distance-field widgets. A font request first passes through LanguageHelper, then loads
 * from the asset manager at a size in dp. Whether the requested font has a shadow picks an int
 * font style, and that int picks both the label style and the shader used to draw the text.
 * Colours are passed as registered names and resolved through libGDX's Colors table. Button
 * backgrounds come from a ButtonColor's up and down drawable names.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.graphics.shaders.DFShader;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.widgets.AbstractResourceMeter;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.InfoWidgetButton;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UIHelper;

/**
 * Factories of the game's labels, buttons and other styled widgets. Font sizes are in dp; colours
 * are names registered by {@link Style#init()}.
 */
public final class Styles {
    /**
     * The font and size used by the text-button overloads that take none.
     */
    private static final Style.Fonts DEFAULT_FONT = Style.Fonts.Klepto_Shadow;
    private static final int DEFAULT_BUTTON_FONT_SIZE = 16;
    private static final String WHITE = Style.color.white;

    private Styles() {
    }

    // ---- label styles

    private static BitmapFont font(Style.Fonts font, int size) {
        // LanguageHelper may swap the font for another one, and the swapped font's name is what
        // gets loaded at the size.
        Style.Fonts shown = LanguageHelper.modifyFontForLanguage(null, font);
        return RPG.app.getAssetManager().getScaledFont(shown.getFontName(), size);
    }

    /**
     * The shadow flag of the requested font decides the style, not that of any font LanguageHelper
     * swaps it for.
     */
    private static int fontStyle(Style.Fonts font) {
        return font.isShadow() ? WrappedLabel.FontStyle.SHADOW : WrappedLabel.FontStyle.NORMAL;
    }

    public static WrappedLabel.LabelStyle makeStyle(Style.Fonts font, int size) {
        return makeStyle(font, size, WHITE);
    }

    public static WrappedLabel.LabelStyle makeStyle(Style.Fonts font, int size, String color) {
        // Colors.get returns null for a name that was never registered; the next overload then
        // falls back to white.
        return makeStyle(font, size, Colors.get(color));
    }

    public static WrappedLabel.LabelStyle makeStyle(Style.Fonts font, int size, Color color) {
        // Copying the colour keeps later tinting of the style from changing the shared Color held
        // in the Colors table.
        return new WrappedLabel.LabelStyle(font(font, size), color == null ? Color.WHITE : new Color(color), fontStyle(font));
    }

    /** The distance-field shader that draws text of the font style. */
    public static DFShader getShader(int fontStyle) {
        RPGMain app = (RPGMain) RPG.app;
        // Only SHADOW gets the shadow shader, and any other int gets the plain distance-field
        // shader. The cast assumes the running app is an RPGMain.
        return fontStyle == WrappedLabel.FontStyle.SHADOW ? app.getDistFieldShadowShader() : app.getDistFieldShader();
    }

    // ---- labels

    public static WrappedLabel createLabel(CharSequence text, WrappedLabel.LabelStyle style) {
        // Null text becomes an empty label rather than being passed on as null.
        return new WrappedLabel(text == null ? "" : text, style, RPG.app.getUICommon());
    }

    public static WrappedLabel createLabel(CharSequence text, Style.Fonts font, int size) {
        return createLabel(text, font, size, WHITE);
    }

    public static WrappedLabel createLabel(CharSequence text, Style.Fonts font, int size, String color) {
        return createLabel(text, makeStyle(font, size, color));
    }

    public static WrappedLabel createLabel(CharSequence text, Style.Fonts font, int size, Color color) {
        return createLabel(text, makeStyle(font, size, color));
    }

    /** A label that wraps its text at its width, with the text aligned as {@link Align} says. */
    public static WrappedLabel createWrappedLabel(CharSequence text, Style.Fonts font, int size, int align) {
        return createWrappedLabel(text, font, size, WHITE, align);
    }

    public static WrappedLabel createWrappedLabel(CharSequence text, Style.Fonts font, int size, String color, int align) {
        WrappedLabel label = createLabel(text, font, size, color);
        label.setWrap(true);
        label.setAlignment(align);
        return label;
    }

    public static WrappedLabel createWrappedLabel(CharSequence text, Style.Fonts font, int size, Color color, int align) {
        WrappedLabel label = createLabel(text, font, size, color);
        label.setWrap(true);
        label.setAlignment(align);
        return label;
    }

    /** A label counting down to the end time (server time in ms). */
    public static CountdownLabel createCountdownLabel(long endTime, Style.Fonts font, int size, String color) {
        return new CountdownLabel(endTime, makeStyle(font, size, color));
    }

    /** A label counting up from the start time (server time in ms), beginning at the offset. */
    public static CountupLabel createCountupLabel(long offset, long startTime, Style.Fonts font, int size, String color) {
        return new CountupLabel(offset, startTime, makeStyle(font, size, color));
    }

    /** The label a list shows while it has no rows. */
    public static WrappedLabel getEmptyListView(String text) {
        // Fixed look for empty lists: 16 dp gray shadow text, centred and wrapped.
        return createWrappedLabel(text, Style.Fonts.Klepto_Shadow, 16, Style.color.gray, Align.center);
    }

    // ---- images

    /** A plain rectangle of the colour; touchable ones catch the taps on what lies under them. */
    public static BackgroundImage colorImage(RPGSkin skin, float r, float g, float b, float a, boolean touchable) {
        return colorImage(skin, new Color(r, g, b, a), touchable);
    }

    public static BackgroundImage colorImage(RPGSkin skin, Color color, boolean touchable) {
        // A white texture tinted by setColor, so any colour works from one drawable. For example,
        // (0, 0, 0, 0.5f, true) gives half-transparent black that blocks taps.
        BackgroundImage image = new BackgroundImage(skin.getDrawable("base/textures/white"));
        image.setColor(color);
        image.setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
        return image;
    }

    // ---- buttons

    public static Button.ButtonStyle createButtonStyle(RPGSkin skin, ButtonColor color) {
        // The ButtonStyle arguments are up, down and checked. With checked null, the button has no
        // checked look and shows the "_on" drawable only while pressed.
        return new Button.ButtonStyle(skin.getDrawable(color.up), skin.getDrawable(color.down), null);
    }

    public static DFTextButton.DFTextButtonStyle createButtonStyle(RPGSkin skin, Style.Fonts font, int size, ButtonColor color) {
        Style.Fonts shown = LanguageHelper.modifyFontForLanguage(null, font);
        return new DFTextButton.DFTextButtonStyle(skin.getDrawable(color.up), skin.getDrawable(color.down),
                shown.getFontName(), size, fontStyle(font));
    }

    public static Button createButton(RPGSkin skin, ButtonColor color) {
        return new Button(createButtonStyle(skin, color));
    }

    public static Button createRadioButton(RPGSkin skin, ButtonColor color) {
        // The "_on" drawable goes into the checked slot, with down left null. The button therefore
        // looks selected only while checked, not while a finger is on it.
        Button.ButtonStyle style = new Button.ButtonStyle(skin.getDrawable(color.up), null, skin.getDrawable(color.down));
        return new Button(style);
    }

    public static Button createImageButton(RPGSkin skin, String up, String down) {
        return new Button(new Button.ButtonStyle(skin.getDrawable(up), skin.getDrawable(down), null));
    }

    /** The button that leaves the screen. */
    public static Button getBackButton(RPGSkin skin) {
        Button button = createImageButton(skin, "base/buttons/button_back", "base/buttons/button_back_on");
        // The tutorials point at it by this name.
        button.setName(UIComponentName.BACK_BUTTON.name());
        // A tap does what the device's back key does on the screen shown.
        button.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                RPG.app.getScreenManager().getScreen().backButtonPressed();
            }
        });
        return button;
    }

    public static DFTextButton createTextButton(RPGSkin skin, CharSequence text, ButtonColor color) {
        return createTextButton(skin, text, DEFAULT_BUTTON_FONT_SIZE, color);
    }

    public static DFTextButton createTextButton(RPGSkin skin, CharSequence text, int size, ButtonColor color) {
        return createTextButton(skin, text, DEFAULT_FONT, size, color);
    }

    public static DFTextButton createTextButton(RPGSkin skin, CharSequence text, Style.Fonts font, int size, ButtonColor color) {
        // The DFTextButton style carries the name of the swapped font. The shader set next follows
        // the shadow flag of the font asked for.
        DFTextButton button = new DFTextButton(text == null ? "" : text, createButtonStyle(skin, font, size, color));
        button.setShader(fontStyle(font));
        return button;
    }

    /** A text button that stays down (checked) when it is clicked, until it is clicked again. */
    public static DFTextButton createTextCheckButton(RPGSkin skin, CharSequence text, Style.Fonts font, int size, ButtonColor color) {
        Style.Fonts shown = LanguageHelper.modifyFontForLanguage(null, font);
        // The "_on" drawable fills both the down and the checked slots, so the button keeps its
        // pressed look for as long as it stays checked.
        DFTextButton.DFTextButtonStyle style = new DFTextButton.DFTextButtonStyle(skin.getDrawable(color.up),
                skin.getDrawable(color.down), skin.getDrawable(color.down), shown.getFontName(), size, fontStyle(font));
        DFTextButton button = new DFTextButton(text == null ? "" : text, style);
        button.setShader(fontStyle(font));
        return button;
    }

    /** The sign-in button of Google's services, white with dark text. */
    public static DFTextButton createGoogleTextButton(RPGSkin skin, CharSequence text, int size) {
        // Klepto here has no shadow, so the plain shader draws the dark gray text on the gray
        // background.
        DFTextButton button = createTextButton(skin, text, Style.Fonts.Klepto, size, ButtonColor.GRAY);
        button.setFontColor(Color.DARK_GRAY);
        return button;
    }

    /** A text button with, after its text, the cost in the resource with its icon. */
    public static DFTextButton createResourceButton(RPGSkin skin, CharSequence text, ResourceType resource, long cost,
            int size, ButtonColor color) {
        DFTextButton button = createTextButton(skin, text, DEFAULT_FONT, size, color);
        // The icon size follows the font size. At size 16 it is dp(20), 6 dp to the right of the
        // text.
        button.add(new Image(skin.getDrawable(UIHelper.getResourceIcon(resource)), Scaling.fit))
                .size(UIHelper.dp(size + 4)).padLeft(UIHelper.dp(6));
        // The right padding keeps the cost label clear of the button's edge.
        button.add(createLabel(UIHelper.formatNumber(cost), DEFAULT_FONT, size)).padLeft(UIHelper.dp(2)).padRight(UIHelper.dp(8));
        return button;
    }

    /** A text button with, after its text, the item's icon and how many the player has. */
    public static DFTextButton createItemButton(RPGSkin skin, CharSequence text, ItemType item, int amount, int size,
            ButtonColor color) {
        DFTextButton button = createTextButton(skin, text, DEFAULT_FONT, size, color);
        button.add(new Image(skin.getDrawable(UIHelper.getItemIcon(skin, item)), Scaling.fit))
                .size(UIHelper.dp(size + 4)).padLeft(UIHelper.dp(6));
        // For 3 of an item, the label shows "x" followed by 3 as UIHelper.formatNumber formats it.
        button.add(createLabel("x" + UIHelper.formatNumber(amount), DEFAULT_FONT, size)).padLeft(UIHelper.dp(2))
                .padRight(UIHelper.dp(8));
        return button;
    }

    /** An info ("i") button that opens the info widget of the provider it is given. */
    public static InfoWidgetButton createInfoWidgetButton(RPGSkin skin, ButtonColor color) {
        InfoWidgetButton button = new InfoWidgetButton(createButtonStyle(skin, color));
        Image icon = new Image(skin.getDrawable("base/buttons/info"), Scaling.fit);
        // With the icon untouchable, the hit test lands on the button itself, so the button's own
        // listeners get the tap.
        icon.setTouchable(Touchable.disabled);
        button.add(icon).size(UIHelper.dp(20));
        return button;
    }

    public static InfoWidgetButton createImageInfoWidgetButton(RPGSkin skin, String up, String down) {
        // Unlike createInfoWidgetButton, adds no icon: the up and down drawables alone draw the
        // button.
        return new InfoWidgetButton(new Button.ButtonStyle(skin.getDrawable(up), skin.getDrawable(down), null));
    }

    // ---- text input

    public static WrappedTextField createTextField(RPGSkin skin, String text) {
        // The field asks for Swanse_Shadow but sets the NORMAL font style, so getShader below
        // returns the plain shader.
        Style.Fonts font = LanguageHelper.modifyFontForLanguage(null, Style.Fonts.Swanse_Shadow);
        DFTextFieldStyle style = new DFTextFieldStyle(font.getFontName(), 16, WHITE, WrappedLabel.FontStyle.NORMAL,
                skin.getDrawable("common/common/chat_cursor"), skin.getDrawable("base/textures/text_field"));
        // The cursor is white, and the hint text shown while the field is empty is gray.
        style.cursorColor = Colors.get(WHITE);
        style.messageFontColor = Colors.get(Style.color.gray);
        return new WrappedTextField(text == null ? "" : text, style, RPG.app.getTweenManager(), getShader(style.fontStyle));
    }

    // ---- meters

    /** The style of the meter of VIP tickets toward the next VIP level, filled in the VIP colour. */
    public static AbstractResourceMeter.ResourceMeterStyle getVIPTicketMeterStyle(RPGSkin skin) {
        AbstractResourceMeter.ResourceMeterStyle style = new AbstractResourceMeter.ResourceMeterStyle();
        style.font = Style.Fonts.Klepto_Shadow;
        style.fontSize = 14;
        style.fontColor = WHITE;
        // newDrawable gives a tinted copy of the fill, so the VIP colour does not change
        // meter_fill for other meters.
        style.fill = skin.newDrawable("base/textures/meter_fill", Colors.get(Style.color.progress_vip));
        // The icon is the VIP ticket resource's, looked up by the same helper the resource buttons
        // use.
        style.resourceIcon = skin.getDrawable(UIHelper.getResourceIcon(ResourceType.VIP_TICKETS));
        style.enforceMaxValue = true;
        return style;
    }
}

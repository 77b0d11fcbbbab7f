/*
 * A text button whose font is adjusted for the language of its string, with an extra coin icon
 * child pushed behind the other children. layout places the icon at the left edge as a 25 dp
 * square whose bottom sits at half the button's height.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.common.ui.widgets.WrappedLabel.FontStyle;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UIHelper;

public class RedeemButton extends DFTextButton {

    private Image             coinIcon;

    public RedeemButton(RPGSkin skin, String atlasRegion, ButtonColor buttonColor, GenericString genericString, int fontSize) {
        super(genericString,
              new DFTextButtonStyle(skin.getDrawable(buttonColor.up), skin.getDrawable(buttonColor.down),
                      LanguageHelper.modifyFontForLanguage(genericString, Style.Fonts.Klepto).getFontName(), fontSize, FontStyle.NORMAL));

        coinIcon = new Image(skin, atlasRegion);
        addActor(coinIcon);
        // Moving the icon to the back makes it draw first, beneath the button's text.
        coinIcon.toBack();
    }

    @Override
    public float getPrefHeight() {
        return super.getPrefHeight();
    }

    @Override
    public void layout() {
        super.layout();
        // Bounds come from the height settled by super.layout, e.g. a 60-unit-tall button puts the
        // icon's lower edge at y = 30.
        coinIcon.setBounds(0, getHeight() * .5f, UIHelper.dp(25), UIHelper.dp(25));
    }
}

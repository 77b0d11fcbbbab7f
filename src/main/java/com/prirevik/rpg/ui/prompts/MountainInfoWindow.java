/*
 * Builds an informational window about the mountain: a wrapping intro paragraph followed by three
 * bulleted points, all laid out in the inherited scrollContent table as a two-column grid of
 * bullet image and text.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.UIHelper;

/**
 * The mountain info window.
 */
public class MountainInfoWindow extends BorderedWindow {

    public MountainInfoWindow() {
        super(Strings.GAME_MODE_ABOUT_MOUNTAIN.toString());

        Label label = Styles.createLabel(Strings.MOUNTAIN_INFO, Style.Fonts.Klepto_Shadow, 12, "white");
        // Wrapping only works because the cell below uses fillX, which gives the label a set width
        // to break lines against.
        label.setWrap(true);

        Image image1 = new Image(skin.getDrawable("base/textures/bullet"), Scaling.fit);
        Label infoLabel1 = Styles.createLabel(Strings.MOUNTAIN_INFO_POINT_1, Style.Fonts.Klepto_Shadow, 12, "white");
        infoLabel1.setWrap(true);

        Image image2 = new Image(skin.getDrawable("base/textures/bullet"), Scaling.fit);
        Label infoLabel2 = Styles.createLabel(Strings.MOUNTAIN_INFO_POINT_2, Style.Fonts.Klepto_Shadow, 12, "white");
        infoLabel2.setWrap(true);

        Image image3 = new Image(skin.getDrawable("base/textures/bullet"), Scaling.fit);
        Label infoLabel3 = Styles.createLabel(Strings.MOUNTAIN_INFO_POINT_3, Style.Fonts.Klepto_Shadow, 12,
                "white");
        infoLabel3.setWrap(true);

        // colspan(2) lets the intro stretch across both the bullet column and the text column that
        // the rows below use.
        scrollContent.add(label).colspan(2).expandX().fillX();
        scrollContent.row();

        // Each bullet is a fixed 12 dp square with 5 dp padding, so expandX on the text cell takes
        // all the remaining width.
        scrollContent.add(image1).size(UIHelper.dp(12)).pad(UIHelper.dp(5));
        scrollContent.add(infoLabel1).expandX().fillX();
        scrollContent.row();

        scrollContent.add(image2).size(UIHelper.dp(12)).pad(UIHelper.dp(5));
        scrollContent.add(infoLabel2).expandX().fillX();
        scrollContent.row();

        scrollContent.add(image3).size(UIHelper.dp(12)).pad(UIHelper.dp(5));
        scrollContent.add(infoLabel3).expandX().fillX();
    }
}

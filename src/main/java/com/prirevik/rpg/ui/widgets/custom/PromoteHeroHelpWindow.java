/*
 * Builds a help sub-window whose content is a Stack of layers: a text-container background, a
 * completion label, a gear tip image and a centred, wrapped equip hint. Every Stack child is sized
 * to the whole stack, so each layer's position comes from the uneven padding of the table holding
 * it rather than from cell placement. toBack and toFront calls after adding fix the draw order so
 * the background stays lowest and the labels sit above the image.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.UIHelper;

public class PromoteHeroHelpWindow extends BorderedWindow {
    public PromoteHeroHelpWindow(UnitData unitData) {
        super(WindowStyle.SUB_WINDOW, Strings.PROMOTE_HERO_HELP_TITLE.toString());
        // Touchable.enabled is set here so the window can be tapped; the fake button is only
        // illustrative.
        setTouchable(Touchable.enabled);
        Button fakePromoteButton = Styles.createButton(this.skin, ButtonColor.BLUE);
        fakePromoteButton.add(Styles.createLabel(Strings.HERO_PROMOTE, Style.Fonts.Klepto_Shadow, 22, "white")).padLeft(UIHelper.dp(4.0f));
        Table fakePromoteButtonTable = new Table();
        fakePromoteButtonTable.add(fakePromoteButton).padTop(UIHelper.dp(50.0f)).padBottom(UIHelper.dp(-70.0f));
        fakePromoteButton.toBack();
        Table previousPromotionSuccess = new Table();
        previousPromotionSuccess.add(Styles.createLabel(Strings.PROMOTE_HERO_HELP_COMPLETE, Style.Fonts.Klepto_Shadow, 20, "soft_orange"));
        // A large bottom pad with a negative top pad pushes the centred label upward, toward the
        // top of the stack.
        previousPromotionSuccess.padBottom(UIHelper.dp(105.0f)).padTop(UIHelper.dp(-50.0f));
        Table equipLabelStack = new Table();
        Table equipHeroesContentTable = new Table();
        WrappedLabel equipHeroesTable = Styles.createLabel(Strings.PROMOTE_HERO_HELP_EQUIP, Style.Fonts.Klepto_Shadow, 18);
        // 1 is libGDX's Align.center for the label text.
        equipHeroesTable.setAlignment(1);
        equipHeroesContentTable.setWidth(UIHelper.dp(50.0f));
        equipHeroesContentTable.add(equipHeroesTable).expand().fill().padLeft(UIHelper.dp(5.0f)).padTop(UIHelper.dp(45.0f)).padBottom(UIHelper.dp(40.0f)).center();
        // Wrapping relies on the width the enclosing cells give the label, which is 120 from the
        // outer cell below.
        equipHeroesTable.setWrap(true);
        // A 150 left pad against a 50 right pad pushes the hint toward the right side of the
        // stack, beside the image.
        equipLabelStack.add(equipHeroesContentTable).width(UIHelper.dp(120.0f)).padRight(UIHelper.dp(50.0f)).padLeft(UIHelper.dp(150.0f));
        Table imageContentTable = new Table();
        // A 170 pad on the right shifts the 150-square image toward the left of the stack.
        imageContentTable.add(new Image(this.skin.getDrawable("base/defeat_tips/tip_equip_gear"))).size(UIHelper.dp(150.0f)).padRight(UIHelper.dp(170.0f));
        Stack table = new Stack();
        Image background = new Image(this.skin.getDrawable("base/textures/text_container"));
        table.add(background);
        // Stack draws children in add order; toBack keeps the background at the bottom of that
        // order.
        background.toBack();
        table.add(previousPromotionSuccess);
        table.add(imageContentTable);
        // toFront after each add moves the completion label, and then the hint table, above the
        // image in the draw order.
        previousPromotionSuccess.toFront();
        table.add(equipLabelStack);
        equipLabelStack.toFront();
        equipHeroesTable.toFront();
        this.content.add(table);
        // Table.pad takes top, left, bottom and right, here 20, 30, 10 and 30.
        this.content.pad(UIHelper.dp(20.0f), UIHelper.dp(30.0f), UIHelper.dp(10.0f), UIHelper.dp(30.0f));
    }
}

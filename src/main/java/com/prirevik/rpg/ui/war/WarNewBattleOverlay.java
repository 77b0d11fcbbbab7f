/*
 * Shows a modal announcing a new war battle. A scroll panel shows the player's guild emblem and
 * name, a versus label, the opponent's name and emblem, and a go button. The window closes from
 * the button or from a tap outside the panel, while taps on the panel itself leave it open.
 */
package com.prirevik.rpg.ui.war;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.BasicGuildInfo;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.guilds.GuildEmblemIcon;
import com.prirevik.rpg.util.UIHelper;

public class WarNewBattleOverlay extends BaseModalWindow {
    public WarNewBattleOverlay(RPGSkin skin, final BasicGuildInfo opponent) {
        super(skin);
        float iconWidth = UIHelper.pw(12F);
        WrappedLabel title = Styles.createLabel(Strings.WAR_A_NEW_BATTLE_BEGINS, Style.Fonts.Klepto_Shadow, 22);
        // The player's own guild comes from app state, while the opponent is passed in. Both war
        // borders are unboxed with intValue.
        BasicGuildInfo playerGuildInfo = RPG.app.getYourGuildInfo().basicInfo;
        GuildEmblemIcon icon1 = new GuildEmblemIcon(skin, playerGuildInfo.emblem, playerGuildInfo.warBorder.intValue());
        GuildEmblemIcon icon2 = new GuildEmblemIcon(skin, opponent.emblem, opponent.warBorder.intValue());
        WrappedLabel label1 = Styles.createLabel(playerGuildInfo.name, Style.Fonts.Klepto_Shadow, 16);
        WrappedLabel label2 = Styles.createLabel(Strings.WAR_BATTLE_LOG_VS, Style.Fonts.Klepto_Shadow, 22);
        WrappedLabel label3 = Styles.createLabel(opponent.name, Style.Fonts.Klepto_Shadow, 16);
        Button buildingButton = Styles.createTextButton(skin, Strings.WAR_NEW_BATTLE_GO, 14, ButtonColor.BLUE);
        buildingButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                WarNewBattleOverlay.this.hide();
            }
        });
        // The table has a title row spanning 5 columns, a middle row of icon, name, versus, name
        // and icon, and a button row spanning 5 columns. The colspan of 5 must match the number of
        // cells in the middle row.
        final Table buildingTable = new Table();
        buildingTable.pad(UIHelper.dp(25F));
        buildingTable.add(title).expandX().colspan(5).padBottom(UIHelper.dp(10F));
        buildingTable.row();
        buildingTable.add(icon1).size(iconWidth).padLeft(UIHelper.dp(5F));
        buildingTable.add(label1).padLeft(UIHelper.dp(5F));
        buildingTable.add(label2).padLeft(UIHelper.dp(10F)).padRight(UIHelper.dp(10F));
        buildingTable.add(label3).padRight(UIHelper.dp(5F));
        buildingTable.add(icon2).size(iconWidth).padRight(UIHelper.dp(5F));
        buildingTable.row();
        buildingTable.add(buildingButton).minWidth(UIHelper.pw(15F)).expandX().colspan(5);
        // The Stack draws the scroll panel image beneath the table.
        Stack buildingWrap = new Stack();
        Image topImage = new Image(skin.getDrawable("external_war/external_war/scroll_panel"));
        buildingWrap.add(topImage);
        buildingWrap.add(buildingTable);
        buildingWrap.setTouchable(Touchable.enabled);
        // takes clicks on the panel so they do not close the overlay
        buildingWrap.addListener(new ClickListener() {
        });
        // fillWrap expands to fill the window, so taps anywhere in it reach its listener.
        Table fillWrap = new Table();
        fillWrap.add(buildingWrap).expand();
        this.add(fillWrap).expand().fill();
        fillWrap.setTouchable(Touchable.enabled);
        fillWrap.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Events bubble from the panel up to fillWrap. The panel's listener marks them
                // handled, so only taps outside the panel hide the window.
                if (!event.isHandled()) {
                    WarNewBattleOverlay.this.hide();
                }

            }
        });
    }
}

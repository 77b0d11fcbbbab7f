/*
 * Renders one entry of a crypt raid log as a panel. It shows a result skull, the attacking
 * member's name with the power defeated, how long ago the attack happened with its attack number,
 * and a button that opens that attack's lineup. The row is a Stack with the background image
 * beneath a single content table. The button gets its popup from an InfoWidgetProvider that builds
 * a CryptLineupInfoWidget on demand and anchors it at the button.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.network.messages.CryptLogData;
import com.prirevik.rpg.network.messages.CryptRaidData;
import com.prirevik.rpg.network.messages.CryptRaidMemberSummary;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.InfoWidgetButton;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Locale;

public class CryptLogRow
extends Stack {
    private CryptLogData logData;
    private InfoWidgetButton lineupButton;
    private RPGSkin skin;
    private Image skullGlow;
    private Stack skullIconStack;
    private Label timeLabel;
    private Label memberName;
    private Label powerDefeatedLabel;
    private Label powerDefeatedNumber;
    private Image skullIcon;
    private Label attackNumberLabel;
    private BackgroundImage background;
    private InfoWidgetProvider lineupProvider;

    public CryptLogRow(RPGSkin skin, CryptLogData logData, CryptRaidData raidData) {
        // The provider reads skin and logData from the row only when it is called, so creating it
        // before those fields are assigned does no harm.
        this.lineupProvider = new InfoWidgetProvider() {

            @Override
            public InfoWidget getInfoWidget() {
                // With no log data there is nothing to show, so no widget is returned.
                if (CryptLogRow.this.logData == null) {
                    return null;
                }
                return new CryptLineupInfoWidget(CryptLogRow.this.skin, CryptLogRow.this
                        .logData);
            }

            @Override
            public Vector2 getInfoPosition() {
                return CryptLogRow.this.getWidgetInfoPosition();
            }

            @Override
            public boolean isSticky() {
                return true;
            }
        };
        this.skin = skin;
        this.logData = logData;
        Table row = new Table();

        this.skullIconStack = new Stack();
        // WHITE and GOLD results get their own status icons; every other result falls back to the
        // incomplete icon.
        switch (logData.result) {
            case WHITE:
                this.skullIcon = new Image(skin.getDrawable("external_crypt/external_crypt/crypt_status_complete"),
                        Scaling.fit);
                break;
            case GOLD:
                this.skullIcon = new Image(skin.getDrawable("external_crypt/external_crypt/crypt_status_gold"),
                        Scaling.fit);
                break;
            default:
                this.skullIcon = new Image(skin.getDrawable("external_crypt/external_crypt/crypt_status_incomplete"),
                        Scaling.fit);
        }

        row.add(this.skullIcon);

        Table nameTable = new Table();
        this.memberName = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 22, "white");
        // The name is found by matching logData.userID against the raid members' user ids; with no
        // match the label stays empty.
        for (CryptRaidMemberSummary member : raidData.members) {
            if (!member.user.iD.equals(logData.userID))
                continue;
            this.memberName.setText(member.user.name);
            break;
        }

        nameTable.add(this.memberName).colspan(2).left();
        nameTable.row();

        // The label text is upper-cased with Locale.US so the result does not depend on the device
        // locale.
        this.powerDefeatedLabel = Styles.createLabel(Strings.CRYPT_POWER_DEFEATED.toString().toUpperCase(Locale.US),
                Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        this.powerDefeatedNumber = Styles.createLabel(DisplayStringUtil.formatNumber(logData.powerDefeated
                .intValue()), Style.Fonts.Swanse_Shadow, 18, "white");
        nameTable.add(this.powerDefeatedLabel).left().padRight(UIHelper.dp(2.0f));
        nameTable.add(this.powerDefeatedNumber).left();

        Table timeTable = new Table();
        // Elapsed time is the current clock minus logData.time in milliseconds, computed once
        // here, so the label does not advance while the row stays on screen.
        this.timeLabel = Styles.createLabel(DisplayStringUtil.convertTime(System.currentTimeMillis() -
                logData.time
                .longValue())
                +
                " Ago",
                Style.Fonts.Klepto_Shadow, 18, "gray");
        timeTable.add(this.timeLabel);
        timeTable.row();
        this.attackNumberLabel = Styles.createLabel(Strings.CRYPT_LOG_ATTACK_NUM
                .format(logData.attackNum), Style.Fonts.Klepto_Shadow, 16, "gray");
        timeTable.add(this.attackNumberLabel);

        Table infoTable = new Table();
        this.lineupButton = Styles.createInfoWidgetButton(skin, ButtonColor.CHAT);
        this.lineupButton.setInfoWidgetProvider(this.lineupProvider);
        Image infoStarImage = new Image(skin.getDrawable("base/coliseum/view_team"), Scaling.fit);
        Table infoStarTable = new Table();
        infoStarTable.setFillParent(true);
        infoStarTable.add(infoStarImage).expand().fill().pad(UIHelper.dp(3.0f));
        this.lineupButton.addActor(infoStarTable);
        Stack colorStack = new Stack();
        // A half-transparent black image sits behind the lineup button as its backdrop.
        colorStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, false));
        colorStack.add(this.lineupButton);
        infoTable.add(colorStack);

        // The background is added first so it draws under the content table added at the end.
        this.background = new BackgroundImage(skin.getDrawable("external_crypt/external_crypt/crypt_player_panel"));
        this.add(this.background);

        Table contentTable = new Table();
        contentTable.add(row).fillY().padLeft(UIHelper.dp(15.0f));
        contentTable.add(nameTable).fill().expand();
        contentTable.add(timeTable).fill().expand();
        contentTable.add(infoTable).right().padRight(UIHelper.dp(15.0f));
        this.add(contentTable);
    }

    @Override
    public float getPrefHeight() {
        return UIHelper.ph(20.0f);
    }

    /**
     * Anchors the popup at the lineup button's left edge, halfway up, in stage coordinates.
     * Without the button it falls back to the row's lower-left corner.
     */
    public Vector2 getWidgetInfoPosition() {
        if (this.lineupButton != null) {
            return this.lineupButton.localToStageCoordinates(new Vector2(0.0f, this.lineupButton
                    .getHeight() / 2.0f));
        }
        return this.localToStageCoordinates(new Vector2(0.0f, 0.0f));
    }
}

/*
 * A list row for one account, refilled by each call to update from a UserInfoResponse with an
 * avatar, a name line, an id and team-level line, and a warning line when isAtRisk holds for the
 * account's private login info. The row keeps the last response it was given. Its click listener
 * opens a ManageAccountWindow for that response together with the parent accounts window, so a tap
 * before the first update does nothing.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.network.messages.PrivateUserInfo;
import com.prirevik.rpg.network.messages.UserInfoResponse;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.ManageAccountWindow;
import com.prirevik.rpg.ui.widgets.custom.ManageAccountsWindow;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.UIHelper;

/**
 * An account in the list of the player's accounts: its avatar, name, team level and id, and a
 * warning when it is at risk. A tap opens the account's own window.
 */
public class ManageAccountRow extends Table {
    private final RPGSkin skin;
    private final ManageAccountsWindow parentWindow;
    private UserInfoResponse userInfo;

    public ManageAccountRow(RPGSkin skin, ManageAccountsWindow parentWindow) {
        this.skin = skin;
        this.parentWindow = parentWindow;
        setBackground(skin.getDrawable("base/textures/list_panel_smalll"));
        pad(UIHelper.dp(6));
        // A libGDX Table passes touches only to its children by default, so this lets the whole
        // row, background included, take the tap.
        setTouchable(Touchable.enabled);
        addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (userInfo != null) {
                    new ManageAccountWindow(userInfo, ManageAccountRow.this.parentWindow).show();
                }
            }
        });
    }

    /**
     * An account is at risk of being lost when it is linked to no sign-in service, since only
     * this device then knows it.
     */
    public static boolean isAtRisk(PrivateUserInfo info) {
        // A null info counts as at risk, and so does a facebookID that is null, 0 or negative. For
        // example, facebookID 0 with every other id null or empty gives true, while one non-empty
        // googlePlusID gives false.
        return info == null || ((info.facebookID == null || info.facebookID <= 0) && isEmpty(info.googlePlusID)
                && isEmpty(info.gameCenterID) && isEmpty(info.gameCircleID));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * userInfo and its info must be non-null, but privateLoginInfo may be null, and then the
     * warning line is shown.
     */
    public void update(UserInfoResponse userInfo) {
        this.userInfo = userInfo;
        // Removes the previous cells, so a second update rebuilds the row instead of adding a
        // second avatar and text block.
        clearChildren();
        UnitView avatar = new UnitView(skin);
        avatar.setAvatar(userInfo.info.avatar);
        Table text = new Table();
        text.add(Styles.createLabel(userInfo.info.name, Style.Fonts.Klepto_Shadow, 18, Style.color.white)).left();
        text.row();
        text.add(Styles.createLabel(Strings.ACCOUNT_ID + ": " + userInfo.info.iD + "   " + Strings.TEAM_LEVEL_FORMAT.format(
                UIHelper.formatNumber(userInfo.info.teamLevel)), Style.Fonts.Swanse_Shadow, 14, Style.color.soft_orange)).left();
        if (isAtRisk(userInfo.privateLoginInfo)) {
            text.row();
            text.add(Styles.createLabel(Strings.AT_RISK, Style.Fonts.Swanse_Shadow, 14, Style.color.soft_red)).left();
        }
        // The avatar is 50 dp square on the left, and the text table expands to fill the rest of
        // the width.
        add(avatar).size(UIHelper.dp(50)).padRight(UIHelper.dp(8));
        add(text).expandX().fillX();
    }
}

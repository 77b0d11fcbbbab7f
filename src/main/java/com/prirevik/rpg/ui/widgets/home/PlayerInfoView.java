/*
 * Lays out a panel with the avatar on the left and, to its right, the player's name above a line
 * holding the team level and a VIP badge. The labels start empty and each setter fills one widget
 * on its own, so callers may set the avatar, name, team level and VIP level in any order, and
 * again whenever they change.
 */
package com.prirevik.rpg.ui.widgets.home;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.network.messages.Avatar;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.UIHelper;

/**
 * The player on the main menu: the avatar, the name, the team level and the VIP level.
 */
public class PlayerInfoView extends Table {
    private final UnitView avatarView;
    private final WrappedLabel nameLabel;
    private final WrappedLabel teamLevelLabel;
    private final WrappedLabel vipLabel;

    public PlayerInfoView(RPGSkin skin) {
        avatarView = new UnitView(skin);
        nameLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 16, Style.color.white);
        teamLevelLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, Style.color.soft_orange);
        vipLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, Style.color.vip);
        Table text = new Table();
        // The name spans both columns of the row below, the team level's and the VIP badge's.
        text.add(nameLabel).left().colspan(2);
        text.row();
        text.add(teamLevelLabel).left();
        Stack vip = new Stack();
        vip.add(new Image(skin.getDrawable("base/resources/vip_level"), Scaling.fit));
        Table vipTable = new Table();
        // Stacked on the badge image, this expanded table centres the VIP number over it inside
        // the 24 dp cell.
        vipTable.add(vipLabel).expand();
        vip.add(vipTable);
        text.add(vip).size(UIHelper.dp(24)).left().padLeft(UIHelper.dp(6));
        setBackground(skin.getDrawable("base/textures/player_info_panel"));
        // The avatar stretches to the panel's height at a fixed 48 dp width.
        add(avatarView).expandY().fillY().width(UIHelper.dp(48)).pad(UIHelper.dp(4));
        add(text).expand().left().padRight(UIHelper.dp(8));
    }

    public void setAvatar(Avatar avatar) {
        avatarView.setAvatar(avatar);
    }

    public void setPlayerName(String name) {
        nameLabel.setText(name);
    }

    public void setTeamLevel(int teamLevel) {
        teamLevelLabel.setText(Strings.TEAM_LEVEL_FORMAT.format(teamLevel));
    }

    public void setVIPLevel(int vipLevel) {
        vipLabel.setText(String.valueOf(vipLevel));
    }
}

/*
 * Builds one ranking-list row as a Stack: a panel image under a three-column table of avatar with
 * name and rank, guild name over a team-level badge, and a score caption over a score value. The
 * constructor lays out placeholder labels and dims the row, with a faint panel, half-transparent
 * avatar and caption, a hidden team-level icon and a gray score. setPlayerInfo then fills it from
 * a PlayerRow, restores full opacity and picks the rank and score fields that match the RankType.
 * The isUserRow flag, fixed at construction, selects the highlighted panel, the yellow name and
 * team-level styles and the green rank style.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.PlayerRow;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class RankingScreenPlayerRow extends Stack {

    /**
     * Every style is built once per row; setPlayerInfo swaps between the plain and the
     * "your"/green variants according to isUserRow.
     */
    private LabelStyle nameStyle;
    private LabelStyle yourNameStyle;
    private LabelStyle rankStyle;
    private LabelStyle rankStyleBig;
    private LabelStyle scoreStyle;

    private LabelStyle teamLevelStyle;
    private LabelStyle yourTeamLevelStyle;

    private RPGSkin skin;

    private UnitView avatar;
    private Image backgroundImage;
    private Table contentWrap;
    private Label guildLabel;
    private WrappedLabel nameLabel;
    private WrappedLabel rankLabel;
    private Label scoreLabel;
    private WrappedLabel scoreValueLabel;
    private Image teamLevelImage;
    private WrappedLabel teamLevelLabel;

    /**
     * Set once in the constructor; it decides the starting panel, whether the dark backdrop sits
     * behind the info column, and which label styles setPlayerInfo applies.
     */
    private boolean isUserRow;

    public RankingScreenPlayerRow(RPGSkin skin, boolean isUserRow) {
        nameStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 18);
        yourNameStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 20, "yellow");

        teamLevelStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 28);
        yourTeamLevelStyle = Styles.makeStyle(Style.Fonts.Swanse_Shadow, 30, "yellow");

        rankStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 28, "bright_green");
        rankStyleBig = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 28);

        scoreStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 16);

        this.skin = skin;
        this.isUserRow = isUserRow;
        contentWrap = new Table();
        // Padding of the whole content table; the info table below uses negative padding to reach
        // back into this margin.
        contentWrap.pad(UIHelper.dp(8));
        if (isUserRow) {
            backgroundImage = new Image(skin.getDrawable("base/arena/panel_selected"));
        } else {
            backgroundImage = new Image(skin.getDrawable("base/arena/panel_player_info"));
        }
        add(backgroundImage);

        //rank
        rankLabel = new WrappedLabel(" ", rankStyleBig, RPG.app.getUICommon());
        rankLabel.setAlignment(Align.center);

        //score
        scoreValueLabel = new WrappedLabel(" ", scoreStyle, RPG.app.getUICommon());
        scoreValueLabel.setAlignment(Align.center);

        //player info
        avatar = new UnitView(skin);

        nameLabel = new WrappedLabel(" ", nameStyle, RPG.app.getUICommon());

        teamLevelLabel = new WrappedLabel(" ", teamLevelStyle, RPG.app.getUICommon());
        teamLevelLabel.setAlignment(Align.center);

        Table nameTable = new Table();
        // Name sits above rank in one column; the negative top pad on the rank row pulls it up
        // toward the name.
        nameTable.add(nameLabel).left().expandX().padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(1));
        nameTable.row();
        nameTable.add(rankLabel).left().expandX().padTop(UIHelper.dp(-2));

        Table avatarTable = new Table();
        if (isUserRow) {
            avatarTable.add(avatar).size(UIHelper.dp(70)).left().padLeft(UIHelper.dp(5)).padTop(UIHelper.dp(5));
        } else {
            avatarTable.add(avatar).size(UIHelper.dp(70)).left().padLeft(UIHelper.dp(5)).padTop(UIHelper.dp(5));
        }

        Table infoTable = new Table();
        infoTable.left();
        // Negative top and bottom padding lets the avatar and name spill past the table's bounds
        // into the row's padding.
        infoTable.pad(UIHelper.dp(-12), 0, UIHelper.dp(-7), UIHelper.dp(10));
        infoTable.add(avatarTable).left();
        infoTable.add(nameTable).top().padLeft(UIHelper.dp(5));

        // Dark translucent strip behind the info column whose top starts at 80% of the name
        // label's height, so the name sits over its upper edge; only non-user rows get it.
        Table backdropTable = new Table();
        backdropTable.add(getGenericWindowBackground())
                .expand()
                .fill()
                .padTop(nameLabel.getPrefHeight() * .8f);
        Stack infoStack = new Stack();
        if (!isUserRow) {
            infoStack.add(backdropTable);
        }
        infoStack.add(infoTable);

        teamLevelImage = new Image(skin.getDrawable("base/resources/team_level"));

        Table teamLevelTable = new Table();
        teamLevelTable.pad(UIHelper.dp(5));
        // The icon is a square as tall as the team-level label's preferred height, so it matches
        // the text size.
        teamLevelTable.add(teamLevelImage).size(teamLevelLabel.getPrefHeight());
        teamLevelTable.add(teamLevelLabel);

        Table teamLevelBackTable = new Table();
        // Fixed 70 by 40 dp dark box; the Stack draws it beneath the icon and level text.
        teamLevelBackTable.add(getGenericWindowBackground()).width(UIHelper.dp(70)).height(UIHelper.dp(40));
        Stack teamLevelStack = new Stack();
        teamLevelStack.add(teamLevelBackTable);
        teamLevelStack.add(teamLevelTable);

        Table scoreValueTable = new Table();
        scoreValueTable.pad(UIHelper.dp(7));
        scoreValueTable.row();
        scoreValueTable.add(scoreValueLabel);

        Table scoreBackTable = new Table();
        scoreBackTable.add(getGenericWindowBackground()).width(UIHelper.dp(90)).height(UIHelper.dp(40));
        Stack scoreStack = new Stack();
        scoreStack.add(scoreBackTable);
        scoreStack.add(scoreValueTable);

        guildLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 16, "soft_orange");
        Table guildTable = new Table();
        guildTable.add(guildLabel).expandX();
        guildTable.row();
        guildTable.add(teamLevelStack).expandX().fillX();

        scoreLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 16, "white");
        Table scoreTable = new Table();
        scoreTable.add(scoreLabel);
        scoreTable.row();
        scoreTable.add(scoreStack);

        // The info column is a fixed 200 dp; the guild and score columns are uniform, so they
        // share the leftover width equally, and the guild column's negative right pad draws the
        // score column toward it.
        contentWrap.add(infoStack).left().padRight(UIHelper.dp(0)).width(UIHelper.dp(200));
        contentWrap.add(guildTable).expand().fill().uniform().padRight(UIHelper.dp(-15)).padLeft(UIHelper.dp(0));
        contentWrap.add(scoreTable).expand().fillY().uniform();

        add(contentWrap);
        // Dimmed starting state for a row with no data; setPlayerInfo sets every one of these back
        // to full opacity or a real color.
        avatar.getColor().a = 0.5f;
        scoreLabel.getColor().a = 0.5f;
        backgroundImage.getColor().a = 0.3f;
        teamLevelImage.getColor().a = 0.0f;
        scoreValueLabel.setColor(Colors.get("gray"));
    }

    /**
     * Black at 75% alpha; called separately for each of the three backdrops.
     */
    protected Image getGenericWindowBackground() {
        return Styles.colorImage(skin, 0f, 0f, 0f, 0.75f, true);
    }

    public void setPlayerInfo(RankType rankType, PlayerRow position) {
        // Stays -1 when rankType is none of the three handled cases, and that -1 is what gets
        // formatted into the score label.
        int score = -1;

        // The selected panel is used when the row shows the current user's own ID or when the row
        // is a user row; only another player's entry in a non-user row gets the plain panel.
        if (!position.info.iD.equals(RPG.app.getYourUser().getID())) {
            if (!isUserRow) {
                backgroundImage.setDrawable(skin.getDrawable("base/arena/panel_player_info"));
            } else {
                backgroundImage.setDrawable(skin.getDrawable("base/arena/panel_selected"));
            }
        } else {
            backgroundImage.setDrawable(skin.getDrawable("base/arena/panel_selected"));
        }
        scoreLabel.setText(Strings.SCORE);

        teamLevelImage.getColor().a = 1f;
        scoreValueLabel.setColor(Colors.get("bright_green"));
        teamLevelLabel.setColor(Colors.get("soft_blue"));
        scoreLabel.getColor().a = 1f;
        avatar.getColor().a = 1f;
        backgroundImage.getColor().a = 1f;

        int rank;
        // Each handled rank type supplies a matching rank and score pair, e.g. TOTAL_STARS reads
        // totalStarsRank and totalStars; the default case leaves the rank at -1.
        switch (rankType) {
        case TEAM_POWER:
            rank = position.teamPowerRank;
            score = position.teamPower;
            break;
        case TOTAL_POWER:
            rank = position.totalPowerRank;
            score = position.totalPower;
            break;
        case TOTAL_STARS:
            rank = position.totalStarsRank;
            score = position.totalStars;
            break;
        default:
            rank = -1;
            break;
        }
        // guildInfo and info are dereferenced directly, so a PlayerRow missing either throws a
        // NullPointerException here.
        guildLabel.setText(position.guildInfo.name);
        avatar.setAvatar(position.info.avatar);

        nameLabel.setStyle(isUserRow ? yourNameStyle : nameStyle);
        nameLabel.setText(position.info.name);

        teamLevelLabel.setStyle(isUserRow ? yourTeamLevelStyle : teamLevelStyle);
        teamLevelLabel.setText(UIHelper.formatNumber(position.info.teamLevel));

        rankLabel.setStyle(isUserRow ? rankStyle : rankStyleBig);
        // A rank of zero or below, including the -1 default, shows the NA string instead of a
        // formatted rank.
        if (rank > 0) {
            rankLabel.setText(DisplayStringUtil.getRankString(rank));
        } else {
            rankLabel.setText(Strings.NA);
        }

        scoreValueLabel.setText(UIHelper.formatNumber(score));
    }
}

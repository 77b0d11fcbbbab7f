/*
 * Builds one row of a guild ranking list as a Stack: a background image under a table with the
 * emblem, guild name, flag, country and member count, the stat for the selected ranking type, and
 * the rank. The constructor builds dimmed placeholders and a click listener. setGuildInfo stores
 * the guild, restores full color and fills the labels for the chosen RankType, and once a guild is
 * stored, clicking the row pushes that guild's summary screen. When the row is the viewer's own
 * and the viewer has no guild, it instead overlays a prompt to join a guild or the unlock-level
 * message. highlight swaps the background by replacing the image.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.GuildSummaryScreen;
import com.prirevik.rpg.ui.widgets.guilds.FlagView;
import com.prirevik.rpg.ui.widgets.guilds.GuildEmblemIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class RankingScreenGuildRow extends Stack {
    
    /**
     * Null until setGuildInfo runs; the click listener does nothing while it is null.
     */
    private GuildInfo guildData;
    private RPGSkin skin;

    private BackgroundImage background;
    private GuildEmblemIcon emblemIcon;
    
    private Label guildName;
    private Label memberCount;
    
    private FlagView flagView;
    private Label countryLabel;
    
    private Label rankingLabel;
    
    private Label statTypeLabel;
    private Label statLabel;
    
    private Label cantJoinGuild;
    private Label joinAGuild;
    
    /**
     * Marks the viewer's own row, which gets the join-a-guild overlay when the viewer has no
     * guild.
     */
    private boolean yourRow;
    
    public RankingScreenGuildRow(RPGSkin skin, boolean yourRow) {
        this.skin = skin;
        this.yourRow = yourRow;
        
        emblemIcon = new GuildEmblemIcon(skin, null, 0);
        
        guildName = Styles.createLabel("------", Style.Fonts.Klepto_Shadow, 24, "white");
        guildName.setEllipsis(true);
        memberCount = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 18, "white");
        
        //flag
        countryLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        flagView = new FlagView(skin, false);
        
        statLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
        statLabel.setAlignment(1);
        statTypeLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        statTypeLabel.setAlignment(1);
        
        rankingLabel = Styles.createLabel("--", Style.Fonts.Klepto_Shadow, 32, "white");
        
        // Message formatted with the team level Unlockables requires for GUILDS.
        this.cantJoinGuild = Styles.createLabel(Strings.CANT_JOIN_GUILD.format(Unlockables.getTeamLevelReq(Unlockable.GUILDS)), Style.Fonts.Klepto_Shadow, 24, "white");
        this.joinAGuild = Styles.createLabel(Strings.JOIN_A_GUILD, Style.Fonts.Klepto_Shadow, 24, "white");
        
        Table nameTable = new Table();
        nameTable.add(guildName).colspan(3).expandX().fillX().left();
        nameTable.row();
        nameTable.add(flagView).size(UIHelper.pw(5));
        nameTable.add(countryLabel).padRight(UIHelper.dp(8));
        nameTable.add(memberCount).expandX().left();
        
        Table statTable = new Table();
        statTable.add(statTypeLabel).fillX().expandX();
        statTable.row();
        statTable.add(statLabel).fillX().expandX();
        
        Drawable drawable = skin.getDrawable("base/arena/panel_player_info");
        
        Table table = new Table();
        table.padLeft(UIHelper.dp(8f)).padRight(UIHelper.dp(12f)).padTop(UIHelper.dp(4f)).padBottom(UIHelper.dp(4f));
        // The emblem is sized to the panel's full height, the minimum height plus its top and
        // bottom insets; the defaults set next apply only to cells added afterwards, so the emblem
        // gets no inset padding.
        table.add(emblemIcon).size(drawable.getMinHeight() + drawable.getTopHeight() + drawable.getBottomHeight()); // Emblem
        // Later cells are padded by the panel's top and bottom insets so their content stays
        // inside the drawable's border.
        table.defaults().padTop(drawable.getTopHeight()).padBottom(drawable.getBottomHeight());
        table.add(nameTable).padLeft(UIHelper.dp(8f)).width(UIHelper.pw(30));
        table.add(statTable).expandX().fillX();
        table.add(rankingLabel);
        
        this.background = new BackgroundImage(drawable);
        
        this.add(background);
        this.add(table);
        
        this.setTouchable(Touchable.enabled);
        this.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                // Skips clicks already handled by a child widget.
                if (event.isHandled()) {
                    return;
                }
                
                if (RankingScreenGuildRow.this.guildData != null) {
                    RPG.app.getScreenManager().pushScreen(new GuildSummaryScreen(RankingScreenGuildRow.this.guildData.basicInfo.iD));
                }
            }
        });
        
        // Row stays dimmed with gray text until setGuildInfo supplies data.
        background.getColor().a = 0.3f;
        guildName.setColor(Colors.get("gray"));
        rankingLabel.setColor(Colors.get("gray"));
    }
    
    public void highlight(boolean highlight) {
        // The old image is removed before the new one is added, and toBack keeps the new one under
        // the content table.
        background.remove();
        
        if (highlight) {
            background = new BackgroundImage(skin.getDrawable("base/arena/panel_selected"));
        } else {
            background = new BackgroundImage(skin.getDrawable("base/arena/panel_player_info"));
        }
        
        this.add(background);
        background.toBack();
    }

    public void setGuildInfo(GuildInfo guildData2, RankType selectedRow) {
        this.guildData = guildData2;
        
        // Full opacity and white text replace the placeholder dimming.
        background.getColor().a = 1f;
        guildName.setColor(Colors.get("white"));
        rankingLabel.setColor(Colors.get("white"));
                
        // IDs are compared with equals, so the row is highlighted only when it shows the viewer's
        // own guild.
        if (guildData2.basicInfo.iD.equals(RPG.app.getYourGuildInfo().basicInfo.iD)) {
            background.setDrawable(skin.getDrawable("base/arena/panel_selected"));         
        }
        else {
            background.setDrawable(skin.getDrawable("base/arena/panel_player_info"));            
        }
        
        // A guild ID of zero or less means the viewer has no guild; only the own row shows the
        // overlay, hiding the emblem and flag.
        if (RPG.app.getYourUser().getGuildID() <= 0 && yourRow) {
        	Table textTable = new Table();
        	
        	// At team level 15 or above the join prompt is shown, otherwise the unlock-level
        	// message.
        	if (RPG.app.getYourUser().getTeamLevel() >= 15) {
        		textTable.add(joinAGuild).center();
        	}
            else {
            	textTable.add(cantJoinGuild).center();
            }
        	
        	this.add(textTable);
        	emblemIcon.setVisible(false);
        	flagView.setVisible(false);
        }
        else {
	        guildName.setText(guildData.basicInfo.name);
	        emblemIcon.setGuildEmblemType(guildData.basicInfo.emblem, guildData.basicInfo.warBorder);
	        // Shows the count out of 50, colored soft_red when exactly 50 and soft_blue otherwise;
	        // for example, 50 gives a red "50/50"-style fraction.
	        memberCount.setText(Strings.CUSTOM_FRACTION.format(guildData.memberCount, 50, guildData.memberCount == 50 ? "soft_red" : "soft_blue") + " " + Strings.GUILD_MEMBERS);
	        
	        flagView.setFlagData(guildData.country);
	        countryLabel.setText(guildData.country);
	        
	        // Each RankType picks its own rank field, stat caption and stat value; any other type
	        // clears all three labels.
	        switch (selectedRow) {
				case TOTAL_POWER:
					rankingLabel.setText(DisplayStringUtil.getRankString(guildData.totalPowerRank));
					statTypeLabel.setText(Strings.GUILD_RANKINGS_TOTAL_POWER);
					statLabel.setText(UIHelper.formatNumber(guildData.totalPower));
					break;
				case TOTAL_STARS:
					rankingLabel.setText(DisplayStringUtil.getRankString(guildData.totalStarsRank));
					statTypeLabel.setText(Strings.GUILD_RANKINGS_TOTAL_STARS);
					statLabel.setText(UIHelper.formatNumber(guildData.totalStars));					
					break;
				case TEAM_POWER:
					rankingLabel.setText(DisplayStringUtil.getRankString(guildData.teamPowerRank));
					statTypeLabel.setText(Strings.GUILD_RANKINGS_TEAM_POWER);
					statLabel.setText(UIHelper.formatNumber(guildData.teamPower));					
					break;
				case BIRTHDAY:
					rankingLabel.setText(DisplayStringUtil.getRankString(guildData.birthdayRank));
					statTypeLabel.setText(Strings.GUILD_RANKINGS_BIRTHDAY);
					statLabel.setText(UIHelper.formatNumber(guildData.birthdayPoints));					
					break;
				default:
					rankingLabel.setText("");
					statTypeLabel.setText("");
					statLabel.setText("");					
					break;			
	        }
        }
    }
}

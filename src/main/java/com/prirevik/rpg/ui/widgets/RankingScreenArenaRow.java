/*
 * Builds one row of an arena ranking list as a Stack, with a background image under a table
 * holding a league badge, an avatar, name and guild labels, hero slots and a power value. The
 * constructor lays out placeholder widgets at reduced opacity, and setPlayerInfo later fills them
 * from an ArenaRankingRow and restores full opacity. The arena type fixed at construction chooses
 * the layout: one line of five hero slots beside a titled power box, or, for COLISEUM, three
 * lineups of five smaller slots with an inline power label. setPlayerInfo branches on the same
 * type, so it only fills views the constructor built.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.ArenaRankingRow;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.HeroSummary;
import com.prirevik.rpg.network.messages.LineupSummary;
import com.prirevik.rpg.network.messages.RankType;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Item for rankings 
 */
public class RankingScreenArenaRow extends Stack {
    
    private WrappedLabel nameLabel;
    /**
     * Default name style; the yellow variant below is applied in setPlayerInfo only when the row
     * was built with isYourRow set.
     */
    private LabelStyle nameStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 20);
    private LabelStyle yourNameStyle = Styles.makeStyle(Style.Fonts.Klepto_Shadow, 20, "yellow");
    private UnitView avatar;
    /**
     * Five hero slots, filled only for non-COLISEUM types; stays empty for COLISEUM.
     */
    private List<UnitView> unitViews = new ArrayList<UnitView>();
    /**
     * Reusable buffer of converted heroes, cleared at the start of each non-COLISEUM setPlayerInfo
     * call.
     */
    private List<UnitData> unitSummaries = new ArrayList<UnitData>();
    //list<lineup<hero>>
    private List<List<UnitView>> coliseumViews = new ArrayList<List<UnitView>>();
    /**
     * Shared by both layouts: it sits in the titled power box, or beside the power caption in the
     * COLISEUM units table, and is added in only one place per layout.
     */
    private Label powerValueLabel;
    private Table contentWrap;
    private boolean isYourRow;
    private Image leagueIcon;
    private Label leagueNumberLabel;
    private Label leagueRankNumberLabel;
    private WrappedLabel guildLabel;
    private ArenaType arenaType;
    private Image backgroundImage;
    private RPGSkin skin;
    
    public RankingScreenArenaRow(RPGSkin skin, boolean isYourRow, ArenaType type) {
        this.skin = skin;
    	this.isYourRow = isYourRow;
        this.arenaType = type;
        contentWrap = new Table();
        contentWrap.pad(UIHelper.dp(8f));
        
        // Initial panel depends only on the constructor flag; setPlayerInfo may switch it once the
        // player ID is known.
        if (isYourRow) {
            backgroundImage = new Image(skin.getDrawable("base/arena/panel_selected"));
        } else {
            backgroundImage = new Image(skin.getDrawable("base/arena/panel_player_info"));
        }
        this.add(backgroundImage);
        avatar = new UnitView(skin);
        this.nameLabel = new WrappedLabel(" ", nameStyle, RPG.app.getUICommon());
        
        this.guildLabel = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 14, "soft_orange");
        
        Stack leagueStack = new Stack();
        // Silver icon is only a placeholder until setPlayerInfo sets the real tier.
        leagueIcon = new Image(skin.getDrawable(UIHelper.getLeagueIcon(ArenaTier.SILVER)), Scaling.fit);
        leagueNumberLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 26, "soft_orange");
        leagueRankNumberLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 22);
        Table leagueTextTable = new Table();
        leagueTextTable.add(leagueNumberLabel).expand().top().padTop(UIHelper.dp(3));
        leagueTextTable.row();
        leagueTextTable.add(leagueRankNumberLabel).expandX();
        leagueStack.add(leagueIcon);
        leagueStack.add(leagueTextTable);
        
        powerValueLabel = Styles.createLabel("---", Style.Fonts.Swanse_Shadow, 14);
        // Alignment value 1 is libGDX's Align.center.
        powerValueLabel.setAlignment(1);
        
        Table unitsTable = new Table();
        
        if (arenaType != ArenaType.COLISEUM) {
	        // Five 40dp slots, then an empty expanding cell that pushes them to the left.
	        for (int i = 0; i < 5; i++) {
	            UnitView unitView = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
	            unitsTable.add(unitView).size(UIHelper.dp(40f));
	            unitViews.add(unitView);
	        }
	        unitsTable.add().expand();
        } else {
	        //a box for each set of lineups
        	for (int j = 0; j < 3; j++) {
	        	List<UnitView> lineup = new ArrayList<UnitView>();
            	Table lineupTable = new Table();
	        	for (int i = 0; i < 5; i++) {
		            UnitView unitView = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
		            lineupTable.add(unitView).size(UIHelper.dp(25f));
		            lineup.add(unitView);
	        	}
            	
		        // Lineups 0 and 2 get 15dp right padding, and the row break after lineup 1 puts
		        // lineups 0 and 1 on the first line and lineup 2 plus the power table on the
		        // second.
		        if (j == 0) {
		        	unitsTable.add(lineupTable).padRight(UIHelper.dp(15f));
		        }
		        else if (j == 1) {
		        	unitsTable.add(lineupTable);
		        }
		        else if (j == 2) {
		        	unitsTable.add(lineupTable).padRight(UIHelper.dp(15f));
		        }
		        
		        if (j == 1) {
		        	unitsTable.row();
		        }
		        
		        coliseumViews.add(lineup);
            }
        	WrappedLabel powerLabel = Styles.createLabel(Strings.POWER_LABEL, Style.Fonts.Klepto_Shadow, 14, "green");
        	Table tableTmp = new Table();
        	tableTmp.add(powerLabel).padRight(UIHelper.dp(3f));
        	tableTmp.add(this.powerValueLabel).expandX().left();
        	
            unitsTable.add(tableTmp).expandX().fillX();
        }
        
        Table tempTable = new Table();        
        // Negative top padding pulls the name up toward the avatar's top edge.
        tempTable.add(nameLabel).padTop(UIHelper.dp(-5));
        tempTable.add(this.guildLabel).expandX().left().padLeft(UIHelper.dp(7)).padTop(UIHelper.dp(-3));
        
        tempTable.row();
    	tempTable.add(unitsTable).colspan(2).left().expand();
        
        Table row = new Table();
        // Negative paddings let the 70dp avatar overhang the row's padding.
        row.add(this.avatar).size(UIHelper.dp(70)).padTop(UIHelper.dp(-7)).padBottom(UIHelper.dp(-10)).padLeft(UIHelper.dp(-5));
        row.add(tempTable).expand().fillY().left().padLeft(UIHelper.dp(5));

        contentWrap.add(leagueStack).size(UIHelper.dp(70)).padLeft(UIHelper.dp(-5)).padTop(UIHelper.dp(-7)).padBottom(UIHelper.dp(-7));
        
        // Fixed 200dp width keeps the name and units column aligned across rows.
        contentWrap.add(row).left().padRight(UIHelper.dp(0)).width(UIHelper.dp(200));
        
        // COLISEUM already shows power inside the units table, so an empty expanding cell takes
        // the space the power box would use.
        if (arenaType == ArenaType.COLISEUM) {
        	contentWrap.add().expand();        	
        }
        else {
	        TitleTable teamPowerTable = new TitleTable(skin, Strings.POWER, Style.Fonts.Klepto_Shadow, 16, "green");
	        // Makes the power box background semi-transparent.
	        teamPowerTable.getTableBackground().getColor().a = 0.7f;
	        teamPowerTable.add(powerValueLabel).minWidth(UIHelper.dp(50f)).pad(UIHelper.dp(5f)).padTop(UIHelper.dp(5)).padBottom(UIHelper.dp(10));
	        contentWrap.add(teamPowerTable).expand().right();
        }

        this.add(contentWrap);
        
        // Avatar and background stay dimmed until setPlayerInfo sets real data.
        avatar.getColor().a = 0.5f;
        backgroundImage.getColor().a = 0.3f;
    }
    
    /**
     * Returns a black color image at 75% opacity.
     */
    protected Image getGenericWindowBackground() {
        return Styles.colorImage(skin, 0f, 0f, 0f, 0.75f, true);
    }

    /**
     * Fills the row from one ranking entry; it can be called again on the same row, because every
     * slot is cleared before being set.
     */
    public void setPlayerInfo(RankType rankType, ArenaRankingRow arenaRankingsResponseRow) {
        avatar.getColor().a = 1f;
        backgroundImage.getColor().a = 1f;
                
        // Highlighted when the entry's player ID equals the current user's ID, or when the row was
        // built as the user's own row.
        if (arenaRankingsResponseRow.playerRow.info.iD.equals(RPG.app.getYourUser().getID())
        		|| isYourRow) {
            backgroundImage.setDrawable(skin.getDrawable("base/arena/panel_selected"));         
        }
        else {
            backgroundImage.setDrawable(skin.getDrawable("base/arena/panel_player_info"));            
        }
        
        leagueIcon.setDrawable(skin.getDrawable(UIHelper.getLeagueIcon(arenaRankingsResponseRow.tier)));
        
        // CHALLENGER shows no division, so the numeral label is blanked; other tiers show the
        // division as a Roman numeral.
        if (arenaRankingsResponseRow.tier != ArenaTier.CHALLENGER) {
        	leagueNumberLabel.setText(DisplayStringUtil.toRomanNumeral(arenaRankingsResponseRow.division));
        }
        else {
        	leagueNumberLabel.setText("");
        }
        leagueRankNumberLabel.setText(DisplayStringUtil.getRankString(arenaRankingsResponseRow.rank));
        avatar.setAvatar(arenaRankingsResponseRow.playerRow.info.avatar);
        // Unlike the background, the yellow name depends only on isYourRow and not on the ID
        // match.
        nameLabel.setStyle(isYourRow ? yourNameStyle : nameStyle);
        nameLabel.setText(arenaRankingsResponseRow.playerRow.info.name);
        
        // A guild ID above zero means the player is in a guild; otherwise the guild label is
        // blanked.
        if (arenaRankingsResponseRow.playerRow.guildInfo.iD > 0) {
            this.guildLabel.setText(arenaRankingsResponseRow.playerRow.guildInfo.name);
        }
        else {
        	this.guildLabel.setText("");
        }
        
        if (arenaType != ArenaType.COLISEUM) {
	        // Clearing stops heroes from a previous entry leaking into this one.
	        unitSummaries.clear();
	        for (HeroSummary heroSummary : arenaRankingsResponseRow.lineup) {
	            unitSummaries.add(ClientNetworkStateConverter.getHeroData(heroSummary));
	        }
	        // Slots are filled in comparator order, tanks first.
	        Collections.sort(unitSummaries, Comparators.DEFENSE_LINEUP_TANKS_FIRST);
	        // Emptying all five slots first leaves unused ones blank; for example, three heroes
	        // fill slots 0 to 2 and leave 3 and 4 empty.
	        for (UnitView unitView : unitViews) {
	            unitView.setUnitData(null, null);
	        }
	        
	        // The i < 5 bound ignores heroes past the fifth.
	        for (int i = 0; i < 5; i++) {
	            if (i < unitSummaries.size()) {
	                UnitData unitData = unitSummaries.get(i);
	                unitViews.get(i).setUnitData(unitData, null);
	            }
	        }
        } else {
        	//reset lineups
        	for (List<UnitView> lineup : coliseumViews) {
        		for (UnitView unitView : lineup) {
        			unitView.setUnitData(null, null);
        		}
        	}
        	
        	//set coliseum lineups and heroes
        	for (int i=0; i<arenaRankingsResponseRow.lineups.size(); i++) {
        		LineupSummary lineup = arenaRankingsResponseRow.lineups.get(i);
        		// This local list shadows the unitViews field.
        		List<UnitView> unitViews = coliseumViews.get(i);
        		List<UnitData> units = new ArrayList<UnitData>();
        		
        		for (ExtendedHeroSummary hero : lineup.lineup) {
        			units.add(ClientNetworkStateConverter.getHeroData(hero.summary));
        		}
        		
        		Collections.sort(units, Comparators.DEFENSE_LINEUP_TANKS_FIRST);
        		for (int k=0; k<units.size(); k++) {
        			UnitData unit = units.get(k);
        			UnitView unitView = unitViews.get(k);
        			unitView.setUnitData(unit, null);
        		}
        	}
        }
        // Power is set the same way for both layouts, since the one label is shared.
        powerValueLabel.setText(UIHelper.formatNumber(arenaRankingsResponseRow.heroPower));
    }
}

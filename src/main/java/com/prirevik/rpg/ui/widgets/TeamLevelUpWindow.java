/*
 * Celebration window for a team level rise from a given previous level to the user's current
 * level. It builds a title, a team-level-up image with up to four randomly chosen heroes layered
 * over it, and a stats table comparing old and new team level, stamina and max stamina. When
 * unlockables exist, it adds a scrolling list of unlocked chapters, features and rune sets beside
 * the stats. Showing plays the level-up sound, and the heroes dance once the show animation ends.
 * tryToShow defers display to a ShowTask on the render thread, which retries while the attack
 * screen, a blocking window or the narrator view is present.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedLabel.LabelStyle;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UnitSpineWidget;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.AttackScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

public class TeamLevelUpWindow extends CelebrationWindow {

    /**
     * currTeamLevel is read from the user at construction; the range (prev, curr] drives the
     * stamina sum and the rune-set scan.
     */
    private int prevTeamLevel, currTeamLevel;
    private Array<UnitSpineWidget> heroes;
    private Set<Unlockable> unlockables;
    private LabelStyle statLabelStyle, prevStatStyle, currStatStyle;

    /**
     * Styles and the heroes array must be set before createUI, which uses them.
     */
    public TeamLevelUpWindow(int prevTeamLevel) {
        this.statLabelStyle = Styles.makeStyle(Fonts.Swanse_Shadow, 14);
        this.prevStatStyle = Styles.makeStyle(Fonts.Swanse_Shadow, 14, "soft_orange");
        this.currStatStyle = Styles.makeStyle(Fonts.Swanse_Shadow, 14, "bright_green");
        this.heroes = new Array<UnitSpineWidget>();
        this.prevTeamLevel = prevTeamLevel;
        this.currTeamLevel = yourUser.getTeamLevel();
        createUI();
    }

    /**
     * Adds one five-column row: icon, stat name, old value, arrow, new value. Rows share one
     * table, so the columns align across rows.
     */
    private void addStatRow(Table tempTable, String stat, String oldValue, String newValue, Table icon) {
        
        // A missing icon still takes an empty cell so the columns line up
        tempTable.add(icon).left();
        
        tempTable.add(new WrappedLabel(stat, statLabelStyle, RPG.app.getUICommon())).left();
        tempTable.add(new WrappedLabel(oldValue, prevStatStyle, RPG.app.getUICommon())).right().padLeft(UIHelper.dp(5));
        // The negative left pad pulls the arrow back toward the old value.
        tempTable.add(new Image(skin.getDrawable("common/common/arrow_stat_upgrade"))).width(UIHelper.dp(48)).padLeft(UIHelper.dp(-12));
        tempTable.add(new WrappedLabel(newValue, currStatStyle, RPG.app.getUICommon())).left().padLeft(UIHelper.dp(2));
        tempTable.row();
    }

    private Table createButtonTable() {
        Table table = new Table();

        Button sweetButton = Styles.createTextButton(skin, Strings.SWEET, 16, ButtonColor.BLUE);
        sweetButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                hide();
            }
        });

        table.add(sweetButton);

        return table;
    }
    
    private Table createStatsTable() {
        
        // Sums the stamina gained at each level passed. Example: prev 4 and curr 6 add the gains
        // for levels 5 and 6.
        int stamGain = 0;
        for( int i = prevTeamLevel + 1; i <= currTeamLevel; i++ ) {
            stamGain += TeamLevelStats.getStaminaGainOnLevel(i);
        }

        Table mainTable = new TitleTable(skin, Strings.NEW_STATS);
        mainTable.pad(UIHelper.dp(8)).padTop(0);
        Image levelIcon = new Image(skin.getDrawable("base/resources/team_level"));

        Table table2 = new Table();
        table2.add(levelIcon).size(UIHelper.pw(3.5f));

        Table table3 = new Table();
        table3.add(new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.STAMINA)))).size(UIHelper.pw(3.5f));

        addStatRow(mainTable, Strings.TEAM_LEVEL.toString() + ":", UIHelper.formatNumber(prevTeamLevel), UIHelper.formatNumber(currTeamLevel), table2);
        // "Before" stamina is derived as current stamina minus that summed gain, not stored.
        addStatRow(mainTable, Strings.CURRENT_STAMINA.toString(), UIHelper.formatNumber(yourUser.getResource(ResourceType.STAMINA) - stamGain), UIHelper.formatNumber(yourUser.getResource(ResourceType.STAMINA)), null);
        addStatRow(mainTable, Strings.MAX_STAMINA.toString(), UIHelper.formatNumber(TeamLevelStats.getMaxStamina(prevTeamLevel)), UIHelper.formatNumber(TeamLevelStats.getMaxStamina(currTeamLevel)), table3);
        
        return mainTable;
    }

    /**
     * Creates the UI.
     */
    private void createUI() {
        // Setup safe area
        float maxTopSpacing =0;
        // The inset's z component, or 0 when there are no insets, becomes the bottom padding of
        // the button.
        Vector3 safeAreaInsets = RPG.app.getIOSSafeAreaInsets();
        if( safeAreaInsets != null )
            maxTopSpacing = safeAreaInsets.z;
        
        // Load up a random selection of heroes
        ArrayList<UnitType> allUnits = new ArrayList<UnitType>();
        for( UnitData data : RPG.app.getYourUser().getHeroes() ) {
            allUnits.add(data.getType());
        }
        // Draws heroes without replacement until four are chosen or the list runs out;
        // remove(Object) drops only the first match of a type. The last constructor flag is true
        // for the third and fourth picks, since size is checked before each add.
        Random randy = new Random();
        while( allUnits.size() > 0 && heroes.size < 4 ) {
            UnitType next = allUnits.get(randy.nextInt(allUnits.size()));
            allUnits.remove(next);
            heroes.add(new UnitSpineWidget(next, ItemType.DEFAULT, false, heroes.size >= 2));
        }
        
        // Create the table that will hold the spine widgets
        Table spineWidgetHolder = new Table();
        // Negative side and top pads make neighbouring heroes overlap and lift them over the
        // image.
        spineWidgetHolder.defaults().size(UIHelper.pw(13), UIHelper.ph(20)).padLeft(UIHelper.dp(-4)).padRight(UIHelper.dp(-4)).padTop(UIHelper.dp(-28));
        for( UnitSpineWidget heroe : heroes ) {
            heroe.setResetAnimation(AnimationType.victory);
            spineWidgetHolder.add(heroe);
        }
        
        unlockables = Unlockable.getUnlockables(prevTeamLevel, currTeamLevel);
        
        Table buttonTable = createButtonTable();

        // Scroll table / stat table
        Table twoTables = new Table();
        twoTables.add(createStatsTable()).expandY().top();

        // The rune-set rows live inside the unlock table, so they appear only when this set is
        // non-empty.
        if (unlockables.size() > 0) {
            Table table = createUnlockTable();
            ScrollPane scroll = new ScrollPane(table);
            // Scrolling is disabled horizontally and allowed vertically.
            scroll.setScrollingDisabled(true, false);
            twoTables.add(scroll).padLeft(UIHelper.dp(5)).top().expandY().fillY();
        }
        
        // Team level up icon with the heroes layered over it
        Stack largeTable = new Stack();
        largeTable.add(new Image(skin.getDrawable("common/common/icon_team_level_up")));
        largeTable.add(spineWidgetHolder);

        // The root table / the button table
        contentTable.add(Styles.createLabel(Strings.TEAM_HAS_LEVELED, Fonts.Klepto_Shadow, 24, "soft_orange")).padTop(0).padBottom(UIHelper.ph(1));
        contentTable.row();
        contentTable.add(largeTable).padTop(UIHelper.dp(32)).padBottom(UIHelper.dp(4));
        contentTable.row();
        contentTable.add(twoTables);
        Table buttonWrapperTable = new Table();
        // expand plus bottom pins the button to the bottom of its layer in mainStack.
        buttonWrapperTable.add(buttonTable).expand().bottom().padBottom(maxTopSpacing);
        mainStack.add(buttonWrapperTable);
    }
    
    private Table createUnlockTable() {
        
        LabelStyle unlockStyle = Styles.makeStyle(Fonts.Swanse_Shadow, 14);
        LabelStyle unlockValueStyle = Styles.makeStyle(Fonts.Swanse_Shadow, 14, "orange");
        
        Table mainTable = new TitleTable(skin, Strings.NEW_STUFF);
        mainTable.pad(UIHelper.dp(5)).padTop(0);

        if (unlockables.size() > 0) {
            for (Unlockable unlock : unlockables) {
                if( unlock.isCampaign() ) {
                    // Chapter indexes are zero-based and shown plus one.
                    mainTable.add(new WrappedLabel(Strings.CHAPTER_FORMAT.format(unlock.getChapterIndex() + 1), unlockStyle, RPG.app.getUICommon())).expandX().left();
                    mainTable.add(new WrappedLabel(DisplayStringUtil.getChapterString(unlock.getChapterIndex()), unlockValueStyle, RPG.app.getUICommon())).expandX().right();
                }
                else if( unlock.isFeature() ) {
                    mainTable.add(new WrappedLabel(Strings.NEW_FEATURE + ":", unlockStyle, RPG.app.getUICommon())).expandX().left();
                    mainTable.add(Styles.createLabel(DisplayStringUtil.getUnlockableString(unlock), Fonts.Swanse_Shadow, 14, "bright_blue")).expandX().right();
                }
                mainTable.row();
            }
        }

        // Team level required by the unlockable of the last normal chapter; rune sets needing a
        // higher level are never listed.
        int runeSetTcReq = Unlockables.getTeamLevelReq(Unlockable.getUnlockableForChapter(CampaignStats.getNumChapters(CampaignType.NORMAL) - 1));
        for( RuneSetType type : RuneSetType.valuesCached() ) {
            int reqTcForSet = RuneStats.getMinTeamLevelForSet(type, RPG.app.getYourUser().getShardID());
            // A row is added when a level gained equals the set's minimum level. Example: prev 9,
            // curr 11, set minimum 10 and cap 30 give one row.
            for( int tc = prevTeamLevel + 1; tc <= currTeamLevel; tc++ ) {
                if( tc == reqTcForSet && reqTcForSet <= runeSetTcReq  ) {
                    mainTable.add(new WrappedLabel(Strings.RUNE_SET + ":", unlockStyle, RPG.app.getUICommon())).expandX().left();
                    mainTable.add(Styles.createLabel(DisplayStringUtil.getRuneSetName(type), Fonts.Swanse_Shadow, 14, "bright_blue")).expandX().right();
                }
                mainTable.row();
            }

        }

        mainTable.row();
        // The empty expandY cell takes the spare height, keeping the rows at the top.
        mainTable.add().expandY();
        return mainTable;
    }

    /*
     * (non-Javadoc)
     * @see com.prirevik.rpg.ui.widgets.CelebrationWindow#getBannerColor()
     */
    @Override
    protected Color getBannerColor() {
        // libGDX Color(int) reads the value as packed RGBA8888.
        return new Color(174263039);
    }

    /*
     * (non-Javadoc)
     * @see com.prirevik.rpg.ui.widgets.CelebrationWindow#getConfettiColor()
     */
    @Override
    protected Color getConfettiColor() {
        return super.getConfettiColor();
    }

    /*
     * (non-Javadoc)
     * @see com.prirevik.rpg.ui.widgets.CelebrationWindow#getTitle()
     */
    @Override
    protected CharSequence getTitle() {
        return Strings.NICE_JOB;
    }

    /**
     * The heroes start dancing only once the show animation finishes, after the base class's
     * handling.
     */
    @Override
    protected void onShowComplete() {
        super.onShowComplete();
        for( UnitSpineWidget heroe : heroes ) {
            heroe.doVictoryDance();
        }
    }
    
    @Override
    public BaseModalWindow show() {
        RPG.app.getSoundManager().playSound(Sounds.team_level_up.getAsset());
        return super.show();
    }
    
    /**
     * The argument is ignored; this always plays the sound and always animates.
     */
    @Override
    public BaseModalWindow show(boolean doAnimation) {
        RPG.app.getSoundManager().playSound(Sounds.team_level_up.getAsset());
        return super.show(true);
    }
    
    /**
     * postRunnable runs the task on the render thread on a later frame, where screen and stage
     * state can be read.
     */
    public void tryToShow() {
        com.badlogic.gdx.Gdx.app.postRunnable(new ShowTask());
    }
    
    
    /**
     * Created only through tryToShow; it reruns itself until nothing blocks the window.
     */
    class ShowTask implements Runnable {
        
        private ShowTask() {}
        
        @Override
        public void run() {
            BaseScreen currentScreen = RPG.app.getScreenManager().getScreen();
            // If the current screen is Attack Screen, don't show
            boolean isAttackScreen = (currentScreen instanceof AttackScreen);
            // If any blocking modal windows are open, don't show
            boolean hasBlockingWindow = false;
            
            // A RaidTicketOutcomeWindow always blocks; a QuestWindow blocks only when
            // shouldBlockLevelUpWindow says so.
            for( BaseModalWindow window : currentScreen.getScreenWindows() ) {
                if( window instanceof RaidTicketOutcomeWindow ) hasBlockingWindow = true;
                if( window instanceof QuestWindow && ((QuestWindow) window).shouldBlockLevelUpWindow() ) hasBlockingWindow = true;
            }
            
            // If there's a narrator shown, don't show
            boolean hasNarratorShowing = RPG.app.getStage().getRoot().findActor("NarratorView") != null;
            
            
            // When blocked, it hands this same task to UIHelper.schedule with 1f, so the check
            // repeats until every condition clears.
            if( !isAttackScreen && !hasBlockingWindow && !hasNarratorShowing ) {
                show(true);
            } else {
                UIHelper.schedule(this, 1f);
            }
        }
    }

}

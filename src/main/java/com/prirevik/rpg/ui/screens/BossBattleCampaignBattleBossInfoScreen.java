/*
 * Shows the boss of one boss battle campaign chapter and level before the player commits to it.
 * create() builds a raid scene whose defenders come from the player's saved opponents, then adds
 * only the matching boss unit so it stands idle in the background. createUI() builds the header
 * and an empty content table, and each show() calls layoutUI(), which clears and refills that
 * table with the boss name, a remaining HP bar, flavor text, loot and a continue button.
 * layoutUI() reads bossUnit, so create() must run before show() for the content to appear.
 * update() advances an empty replay before the base scene update.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.RaidCamera2D;
import com.prirevik.rpg.game.data.display.ShadowData;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.sound.SoundUtil;
import com.prirevik.rpg.game.data.unit.UnitStatsMath;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.SceneFlag;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.specialevent.BossBattleCampaignInfo;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.Replay;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.replay.ReplayPlayer;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseScreenHeader;
import com.prirevik.rpg.ui.widgets.BossHPBar;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.RewardIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Iterator;
import java.util.List;

public class BossBattleCampaignBattleBossInfoScreen extends BaseSceneScreen implements ReplayPlayer.PlayerListener {
    /**
     * Left inset shared by the boss name overlay and the central content column, so the two line
     * up.
     */
    private static final float BOSS_LEFT_PADDING = UIHelper.pw(30);
    
    private final int chapter;
    private final int level;
    private UnitType bossType;
    private BossBattleInfo info;
    /**
     * Per-event client state looked up by event ID in the constructor; it supplies both the saved
     * opponents for each level and the lock status of levels.
     */
    private ClientBossBattleData data;
    
    private Table content;
    private BaseScreenHeader header;
    private RPGButton infoButton;
    private Button rewardButton;
    private RaidCamera2D orthoCam;
    /**
     * Plays an empty Replay against the raid instance; this screen is its listener, and both
     * callbacks do nothing.
     */
    private ReplayPlayer player;
    /**
     * The displayed boss, set in create() only when a stage defender has bossType; while it is
     * null, layoutUI() leaves the content empty.
     */
    private Unit bossUnit;

    public BossBattleCampaignBattleBossInfoScreen(BossBattleInfo info, int chapter, int level) {
        super("BossBattleCampaignBattleBossInfoScreen");
        this.info = info;
        this.data = RPG.app.getBossBattleData(info.eventID);
        this.chapter = chapter;
        this.level = level;
        this.bossType = info.getBossUnitType();
    }
    
    private Table createLootTable(RPGSkin skin) {
        Table lootTable = new Table();
        // The last layer's end chapter is treated as exclusive, so with an end chapter of 5 the
        // final chapter is 4, which gets the rewards button instead of per-level icons.
        int maxChapter = ((BossBattleCampaignInfo.BossBattleLayer) this.info.layers.get(info.layers.size - 1)).getEndChapter() - 1;
        WrappedLabel lootLabel = maxChapter == chapter ? 
                Styles.createLabel(Strings.BOSS_BATTLE_BOSS_LOOT_FINAL, Style.Fonts.Klepto_Shadow, 16, "soft_blue") :
                Styles.createLabel(Strings.BOSS_BATTLE_BOSS_LOOT, Style.Fonts.Klepto_Shadow, 16, "soft_blue");
        lootTable.add(lootLabel).padRight(UIHelper.dp(5));
        if (maxChapter == chapter) {
            this.rewardButton = Styles.createTextButton(skin, Strings.BOSS_BATTLE_REWARDS_BUTTON, 14, ButtonColor.BLUE);
            this.rewardButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // The reward deck window is anchored to the button and receives the event info
                    // so it can list the rewards.
                    new HowToPlayWindow(HowToPlayDeckType.BOSS_BATTLE_REWARD, BossBattleCampaignBattleBossInfoScreen.this.rewardButton, info, true).show();
                }
            });
            lootTable.add(this.rewardButton).minWidth(UIHelper.pw(20)).padRight(UIHelper.dp(8));
        } else {
            // Every finish reward of this chapter and level gets its own icon; an empty list
            // leaves only the label.
            Iterator<RewardDrop> iterator = info.campaignInfo.getChapter(this.chapter).getFinishRewards(this.level).iterator();
            while (iterator.hasNext()) {
                RewardIcon icon = new RewardIcon(skin, iterator.next());
                icon.setShowInfoWindow(true);
                lootTable.add(icon).size(UIHelper.dp(60)).padRight(UIHelper.dp(8));
            }
        }
        return lootTable;
    }

    /**
     * Rebuilds all screen content from the current event data, so it can be called on every show
     * without stacking duplicate widgets.
     */
    private void layoutUI() {
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        // Only the inset's y value is read, falling back to 0 when no insets are reported, and it
        // is later applied as right padding on the flavor text and the continue button.
        float paddingBottom = (insets != null) ? insets.y : 0.0f;
        this.content.clearChildren();
        // The background stage is cleared too, because the name overlay is added to it again
        // further down.
        this.repManager.getBackgroundStage().clear();
        if (this.bossUnit == null) {
            return;
        }
        // Moves the boss to its layout position, overriding the position set in create().
        this.bossUnit.setPosition(Environment.PLAYABLE_BOUNDS.x + 280.0f, -1000.0f);
        WrappedLabel battleFlavorLabel = Styles.createWrappedLabel(this.info.getBossBattleCampaignInfo().getChapter(this.chapter).getFlavor(level), Style.Fonts.Swanse_Shadow, 16, 8);
        Table lootTable = createLootTable(skin);
        Table battleFlavorContent = new Table();
        battleFlavorContent.add(battleFlavorLabel).expandX().fillX().pad(UIHelper.dp(5)).padRight(paddingBottom);
        Stack battleFlavorStack = new Stack();
        battleFlavorStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.4f, true));
        battleFlavorStack.add(battleFlavorContent);
        WrappedLabel enemyNameLabel = Styles.createLabel(DisplayStringUtil.getUnitString(this.bossType), Style.Fonts.Klepto_Shadow, 24, "soft_orange");
        Table nameTextContent = new Table();
        nameTextContent.add(enemyNameLabel).expandX().left();
        Table nameTableContent = new Table();
        nameTableContent.setFillParent(true);
        // Places the name below the header, with a top pad of header height plus 10dp and the same
        // left inset as the content column.
        nameTableContent.add(nameTextContent).expand().left().top().padTop(UIHelper.HEADER_HEIGHT + UIHelper.dp(10)).padLeft(BOSS_LEFT_PADDING + UIHelper.dp(5));
        this.repManager.getBackgroundStage().addActor(nameTableContent);
        // Counts the non-boss entries before the first boss, so for [minion, minion, boss] the
        // index is 2; if no entry is a boss, bossUnitData stays null and the index equals the list
        // size.
        int bossUnitIndex = 0;
        Iterator<UnitData> iterator = info.getStageEnemyData(this.chapter, this.level).iterator();
        UnitData bossUnitData;
        while (true) {
            if (iterator.hasNext()) {
                UnitData next = iterator.next();
                if (next.isBoss()) {
                    bossUnitData = next;
                    break;
                } else {
                    bossUnitIndex++;
                }
            } else {
                bossUnitData = null;
                break;
            }
        }
        float bossMaxHp = UnitStatsMath.getStat(bossUnitData, StatType.MAX_HP, UnitStatsMath.CONFIG_ALL);
        // The saved opponents for this level are indexed by the same position, which relies on
        // their order matching the stage enemy data.
        List<UnitData> bossOpponentsList = this.data.getOpponents().get(this.level);
        // Despite its name, this is the boss's remaining HP fraction: 3000 HP of a 12000 max gives
        // 0.25, shown as "25.00%".
        float bossAtkPercentage = bossOpponentsList.get(bossUnitIndex).getHP(GameMode.BOSS_BATTLE) / bossMaxHp;
        BossHPBar bossHpBar = new BossHPBar(skin, this.bossType);
        bossHpBar.setPercent(bossAtkPercentage);
        WrappedLabel hpFraction = Styles.createLabel(String.format("%.2f", Float.valueOf(100.0f * bossAtkPercentage)).toString() + "%", Style.Fonts.Klepto_Shadow, 24, "soft_orange");
        Table hpFractionTable = new Table();
        hpFractionTable.add(hpFraction).expandX().center();
        Stack hpFractionStack = new Stack();
        hpFractionStack.add(bossHpBar);
        hpFractionStack.add(hpFractionTable);
        Table totalCenterBody = new Table();
        // A scene2d actor has only one parent, so adding the name label here detaches it from
        // nameTextContent and it renders in this column.
        totalCenterBody.add(enemyNameLabel).expandX().left();
        totalCenterBody.row();
        totalCenterBody.add(hpFractionStack).height(UIHelper.pw(6.0f)).expandX().fillX().padTop(UIHelper.dp(5.0f)).padLeft(UIHelper.dp(15.0f));
        totalCenterBody.row();
        totalCenterBody.add(battleFlavorStack).expandX().fillX().padTop(UIHelper.dp(5.0f));
        totalCenterBody.row();
        totalCenterBody.add(lootTable).expand().top().left().padTop(UIHelper.dp(10.0f));
        // Lock status is computed once per layout and captured by the listener, so it only changes
        // when layoutUI() runs again.
        final BossBattleCampaignHelper.CampaignLevelLockStatusType levelLockStatus = BossBattleCampaignHelper.getLevelLockStatus(this.data, this.chapter, this.level);
        // A gray button is still clickable; the listener decides what a click does.
        final Button continueButton = Styles.createTextButton(skin, Strings.CONTINUE, 14, levelLockStatus == BossBattleCampaignHelper.CampaignLevelLockStatusType.UNLOCKED ? ButtonColor.BLUE : ButtonColor.GRAY);
        continueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Only UNLOCKED opens the hero chooser and PREVIOUS_LEVEL_NOT_COMPLETE shows an
                // error; every other status makes a click do nothing.
                switch (levelLockStatus) {
                    default:
                        return;
                    case UNLOCKED:
                        RPG.app.getScreenManager().pushScreen(new BossBattleHeroChooserScreen(BossBattleCampaignBattleBossInfoScreen.this.info, BossBattleCampaignBattleBossInfoScreen.this.chapter, BossBattleCampaignBattleBossInfoScreen.this.level));
                        return;
                    case PREVIOUS_LEVEL_NOT_COMPLETE:
                        RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.CAMPAIGN_PREV_LEVEL_INCOMPLETE);
                        return;
                }
            }
        });
        this.content.add(totalCenterBody).expand().top().fill().padLeft(BOSS_LEFT_PADDING).padRight(UIHelper.dp(15)).padTop(UIHelper.dp(5));
        Table buttonContent = new Table();
        // An empty cell with negative top padding pulls the button row upward.
        buttonContent.add().padTop(UIHelper.dp(-15));
        buttonContent.row();
        buttonContent.add(continueButton).minWidth(UIHelper.pw(20)).pad(UIHelper.dp(5)).right().padBottom(UIHelper.dp(7)).padRight(paddingBottom);
        Table buttonTable = new Table();
        buttonTable.add(buttonContent);
        // Developer builds also get a button that opens the hero chooser whatever the lock status
        // is.
        if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            Button testButton = Styles.createTextButton(skin, "Test Stage ", 20, ButtonColor.ORANGE);
            testButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    RPG.app.getScreenManager().pushScreen(new BossBattleHeroChooserScreen(info, chapter, level));
                }
            });
            Table testButtonContent = new Table();
            testButtonContent.padTop(UIHelper.dp(-15));
            testButtonContent.add(testButton).minWidth(UIHelper.pw(20)).pad(UIHelper.dp(5)).right().padBottom(UIHelper.dp(7));
            Table testButtonTable = new Table();
            testButtonTable.add(testButtonContent);
            this.content.row();
            this.content.add(testButtonTable).expandX().right();
        }
        this.content.row();
        this.content.add(buttonTable).expandX().right();
    }

    @Override
    public void create() {
        super.create();

        // create the raid instance
        raidInstance = new RaidInstance(new SeededRandom(System.currentTimeMillis()));
        raidInstance.setEnvType(info.campaignInfo.getChapter(chapter).getEnvironment(level));
        // With only idle AI allowed, the boss stands in place instead of fighting.
        raidInstance.setFlag(SceneFlag.ONLY_IDLE_AI, true);
        raidInstance.setFlag(SceneFlag.DONT_FADE_ON_REMOVE, true);
        raidInstance.setFlag(SceneFlag.DONT_SKEW_WORLD, true);
        // The attackers are a single empty team, so no player units appear in the scene.
        Array<Array<UnitData>> attackingTeams = new Array<Array<UnitData>>();
        Array<UnitData> nullTeam = new Array<UnitData>();
        attackingTeams.add(nullTeam);
        // Defenders are built from the saved opponents of this level, the same list layoutUI()
        // reads for HP.
        Array<Array<UnitData>> defendingTeam = BossBattleAttackScreen.createDefenders(data.getOpponents().get(level));
        raidInstance.setAttackerInfos(attackingTeams);
        raidInstance.setStageDefenderInfos(defendingTeam);

        
        // Empty replay
        player = new ReplayPlayer(new Replay(), this, raidInstance);
        // The player is resumed straight away so update() keeps driving the scene.
        player.resume();
        
        // load scene
        repManager.loadRaidInstance(raidInstance, AssetLoadType.LOAD_ONLY);
        raidInstance.addSceneListener(repManager);
        SoundUtil.loadRaidInstance(raidInstance, this);
        raidInstance.addSceneListener(RPG.app.getSoundManager());
        // Using the longer screen side as width and the shorter as height makes the camera
        // landscape-shaped whatever the device orientation.
        orthoCam = new RaidCamera2D(Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        orthoCam.setWorldSize(4000.0f, 3000.0f);
        repManager.loadRaidInstance(raidInstance, AssetLoadType.FULL);
        repManager.createBackgroundStage();
        
        // Find boss to display.
        for (UnitData unitData : raidInstance.getStageDefenderInfos().first()) {
            if (unitData.getType() == this.bossType) { 
                bossUnit = new Unit(raidInstance);
                bossUnit.setData(unitData);
                // The boss goes on team 2 and starts at full HP; the saved HP only affects the HP
                // bar.
                bossUnit.setTeam(2);
                bossUnit.setHP(bossUnit.getMaxHP());
                bossUnit.setInitialized(true);
                bossUnit.setPosition(Environment.PLAYABLE_BOUNDS.x + 350.0f, -850.0f);
                bossUnit.setScale(1.1f);
                // Only this boss type gets a custom shadow on its root, with its own offsets and
                // scale.
                if (bossUnit.getData().getType() == UnitType.NPC_BOSS_UMLAUT_THE_FIFTH_FIRST) {
                    bossUnit.setShadowData(new ShadowData("root", 60.0f, -45.0f, 3.0f, 3.0f));
                }
                raidInstance.addUnit(bossUnit);
            }
        }

        // Marks creation as finished so the base screen can move on in its load sequence.
        this.loadState = BaseScreen.LoadState.CREATED;
    }

    @Override protected OrthographicCamera getCamera() {
        // Supplies the raid camera built in create() to the base scene screen for rendering.
        return orthoCam;
    }

    @Override
    public void doCombatUpdate(long millis) {
    }

    @Override
    public void doCombatDone() {
    }

  @Override
  public void createUI() {
    this.content = new Table();
    this.header = new BaseScreenHeader(this
        .skin, false, UIHelper.HEADER_HEIGHT);
    WrappedLabel modeLabel = Styles.createLabel(
        DisplayStringUtil.getGameModeDisplay(GameMode.BOSS_BATTLE) , Style.Fonts.Klepto_Shadow, 30, "white");

    Table titleContent = new Table();
    titleContent.setBackground(this.skin.getDrawable("base/textures/hud_texture"));
    titleContent.add(modeLabel);
    this.infoButton = new RPGButton(this.skin.getDrawable("base/buttons/info"));
    this.infoButton.addListener(new ButtonClickListener() {
      @Override
      public void onClicked(InputEvent event) {
        new HowToPlayWindow(HowToPlayDeckType.BOSS_BATTLE, BossBattleCampaignBattleBossInfoScreen.this.infoButton).show();
      }
    });
    titleContent.add(this.infoButton).size(BaseTitleScreen.INFO_BUTTON_SIZE);

    this.header.getContentArea().setActor(titleContent);
    float contentHeight = UIHelper.ph(100.0f);
    // The larger of the header height minus 5dp and HEADER_HEIGHT; the content container gets the
    // full screen height minus this and is bottom-aligned so it sits under the header.
    float paddingTop = Math.max(this.header.getPrefHeight() - UIHelper.dp(5.0f), UIHelper.HEADER_HEIGHT);
    this.rootStack.add(new Container(this.content).fill().height(contentHeight-paddingTop).bottom());
    this.rootStack.add(new Container(this.header).top().fillX().maxHeight(UIHelper.ph(90.0f)));
    // The header is added after the content and also brought to the front, so it draws over the
    // content.
    this.header.toFront();

    UIHelper.addInfoButtonGlow(this.infoButton, BaseTitleScreen.INFO_BUTTON_SIZE, HowToPlayDeckType.BOSS_BATTLE);
  }
    
    /**
     * Because the layout is rebuilt on every show, returning from another screen recomputes HP and
     * lock status from the data.
     */
    @Override
    public void show() {
        super.show();
        if (this.header != null) {
            this.header.show();
        }
        layoutUI();
    }
    
    @Override
    public void update(float delta) {
        // The replay player advances before the base update so the scene state is current for this
        // frame.
        this.player.update(delta);
        super.update(delta);
    }
}

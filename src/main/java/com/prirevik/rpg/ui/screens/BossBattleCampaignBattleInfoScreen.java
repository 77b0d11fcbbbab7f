/*
 * Shows the details of one boss-battle campaign stage and lets the player continue to hero
 * selection. The constructor looks up the event's client boss battle data. createUI then builds a
 * CampaignLevelTable from that data, the event info and the chapter/level pair. That table lays
 * out flavor text, a row of enemy portraits with HP bars taken from stored opponent HP, and a
 * continue button whose click depends on the level's lock status at build time. BorderedTable
 * supplies the layered frame around the content, and show re-enables the continue button each time
 * the screen appears.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStatsMath;
import com.prirevik.rpg.game.logic.BossBattleCampaignHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.custom.ProgressBarView;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Collections;
import java.util.List;

public class BossBattleCampaignBattleInfoScreen extends BaseTitleScreen {
    private final int chapter;
    /**
     * Boss battle progress for info's event, looked up once in the constructor and handed to the
     * level table.
     */
    private ClientBossBattleData data;
    private BossBattleInfo info;
    private final int level;
    private CampaignLevelTable levelTable;


    public BossBattleCampaignBattleInfoScreen(BossBattleInfo info, int chapter, int level) {
        super("BossBattleCampaignBattleInfoScreen", DisplayStringUtil.getGameModeDisplay(GameMode.BOSS_BATTLE));
        this.info = info;
        this.data = RPG.app.getBossBattleData(info.eventID);
        this.chapter = chapter;
        this.level = level;
    }

    @Override
    protected void createBackground() {
        BackgroundImage bg = new BackgroundImage(this.skin.getDrawable("base/combat/precombat_background"));
        bg.setFillParent(true);
        this.rootStack.add(bg);
    }

    @Override
    public void createUI() {
        super.createUI();

        // This is the Campaign Table with flavor text & enemies
        this.levelTable = new CampaignLevelTable(this.skin, this.info, this.data, this.chapter, this.level);
        // levelTable is only assigned here, so it stays null until createUI runs.
        this.content.add(this.levelTable).expand().fill().padTop(UIHelper.dp(8f));
    }

    @Override
    protected HowToPlayDeckType getHowToPlayDeckType() {
        return HowToPlayDeckType.BOSS_BATTLE;
    }

    @Override
    public void show() {
        super.show();
        // Both references are checked because levelTable is set in createUI and attackButton only
        // in the table's initUI.
        if (levelTable != null && levelTable.attackButton != null) levelTable.attackButton.setDisabled(false);
    }

    /**
     * Slate background, border frame and an optional title header stacked around a scroll pane.
     */
    static class BorderedTable extends Stack {
        /**
         * Content goes into mainTable, which is the scroll pane's widget; subclasses add their
         * rows here.
         */
        protected Table mainTable = new Table();
        protected ScrollPane scroll = new ScrollPane(mainTable);

        public BorderedTable(RPGSkin skin, CharSequence title) {
            // Only horizontal scrolling is turned off here; CampaignLevelTable turns off vertical
            // scrolling as well.
            scroll.setScrollingDisabled(true, false);
            Table scrollTable = new Table();
            scrollTable.pad(UIHelper.dp(25f), UIHelper.dp(17f), UIHelper.dp(20f), UIHelper.dp(17f));
            scrollTable.add(scroll).expand().fill();
            final Table titleTable = new Table();
            // An empty title leaves titleTable with no children, so no header is drawn and its
            // preferred width adds nothing but the margin below.
            if (!title.equals("")) {
                Stack headerStack = new Stack();
                Drawable borderHeader = getBorderHeader(skin);
                headerStack.add(new Image(borderHeader));
                Table titleLabelTable = new Table();
                titleLabelTable.add(Styles.createLabel(title, Style.Fonts.Klepto_Shadow, 26, "white")).padTop(UIHelper.ph(-2f));
                Table headerContent = new Table();
                // isUsingLargerAssets returns false in this class, so the 14dp branch applies
                // unless a subclass overrides it.
                if (isUsingLargerAssets()) {
                    headerContent.add(titleLabelTable).padBottom(UIHelper.dp(24f)).padLeft(borderHeader.getLeftWidth()).padRight(borderHeader.getRightWidth());
                } else {
                    headerContent.add(titleLabelTable).padBottom(UIHelper.dp(14f)).padLeft(borderHeader.getLeftWidth()).padRight(borderHeader.getRightWidth());
                }
                headerStack.add(headerContent);
                titleTable.add(headerStack).expand().top().padTop(UIHelper.dp(-1f));
            }
            Drawable borderImage = getBorderImage(skin);
            Table borderTable = new Table() {
                @Override
                public float getPrefWidth() {
                    // Keeps the frame wide enough for the header: a title with preferred width
                    // 200dp forces at least 200 + 140 = 340dp.
                    float titleWidth = titleTable.getPrefWidth();
                    float margin = UIHelper.dp(140f);
                    return Math.max(super.getPrefWidth(), titleWidth + margin);
                }
            };
            // Top padding is 4% of the border drawable's minimum height, e.g. 4 for a
            // 100-unit-high border, so the frame sits slightly below the header.
            borderTable.padTop(borderImage.getMinHeight() * 0.04f);
            borderTable.add(new Image(borderImage)).expand().fill();
            // The frame lies over the content: taps go through it.
            borderTable.setTouchable(Touchable.disabled);
            Table backgroundTable = new Table();
            if (isUsingLargerAssets()) {
                backgroundTable.pad(UIHelper.dp(25f), UIHelper.dp(20f), UIHelper.dp(25f), UIHelper.dp(20f));
            } else {
                backgroundTable.pad(UIHelper.dp(15f), UIHelper.dp(10f), UIHelper.dp(15f), UIHelper.dp(10f));
            }
            backgroundTable.add(new BackgroundImage(skin.getDrawable("base/textures/blue_slate_texture"))).expand().fill();
            // Stack draws later children on top: slate background first, then scrolling content,
            // then the frame, then the title header.
            add(backgroundTable);
            add(scrollTable);
            add(borderTable);
            add(titleTable);
        }

        /**
         * Overridable hooks so subclasses can swap in other border assets and padding.
         */
        protected Drawable getBorderHeader(RPGSkin skin) {
            return skin.getDrawable("base/borders/header_small");
        }

        protected Drawable getBorderImage(RPGSkin skin) {
            return skin.getDrawable("base/borders/border_main_small");
        }

        protected Boolean isUsingLargerAssets() {
            return false;
        }
    }

    /**
     * This is the Campaign Table that holds the flavor text & the enemies.
     */
    static class CampaignLevelTable extends BorderedTable {

        /**
         * Created in initUI and re-enabled by the outer screen's show.
         */
        private DFTextButton attackButton;
        private final int chapter, level;
        private ClientBossBattleData data;
        private final BossBattleInfo info;
        private Table lowerRow;
        private final RPGSkin skin;

        public CampaignLevelTable(RPGSkin skin, BossBattleInfo info, ClientBossBattleData data, int chapter, int level) {
            // Passes an empty title, so this panel has no header.
            super(skin, "");
            this.info = info;
            this.data = data;
            this.chapter = chapter;
            this.level = level;
            this.skin = skin;

            // With both axes disabled the content is laid out to fit the panel instead of
            // scrolling.
            scroll.setScrollingDisabled(true, true);
            initUI();
        }

        private void initUI() {
            // The status is read once when the table is built; the click listener captures this
            // final value, so later progress does not change what a click does until the table is
            // rebuilt.
            final BossBattleCampaignHelper.CampaignLevelLockStatusType levelStatus = BossBattleCampaignHelper.getLevelLockStatus(data, chapter, level);
            // Only an unlocked level gets a blue button; every other status shows gray.
            ButtonColor color = (levelStatus == BossBattleCampaignHelper.CampaignLevelLockStatusType.UNLOCKED) ? ButtonColor.BLUE : ButtonColor.GRAY;
            this.attackButton = Styles.createTextButton(this.skin, Strings.CONTINUE, Style.Fonts.Klepto_Shadow, 20, color);
            this.attackButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // Statuses other than the two handled cases fall out of the switch, so the
                    // click does nothing for them.
                    switch (levelStatus) {
                        case UNLOCKED:
                            // all conditions met, push hero chooser screen
                            RPG.app.getScreenManager().pushScreen(new BossBattleHeroChooserScreen(info, chapter, level));
                            break;
                        case PREVIOUS_LEVEL_NOT_COMPLETE:
                            RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.CAMPAIGN_PREV_LEVEL_INCOMPLETE);
                            break;
                    }
                }
            });

            lowerRow = new Table();
            // Empty leading cell, 60dp square, reserving space at the left of the row.
            lowerRow.add().size(UIHelper.dp(60f)).padRight(UIHelper.dp(5f)).padLeft(UIHelper.pw(1.5f));
            // used to space out the continue button
            lowerRow.add().minWidth(UIHelper.dp(100f)).padRight(UIHelper.pw(.5f));
            lowerRow.add().minWidth(UIHelper.dp(100f)).padRight(UIHelper.pw(.5f));
            // This last spacer expands horizontally, pushing the continue button to the right
            // edge.
            lowerRow.add().expandX().left().minWidth(UIHelper.dp(100f)).padRight(UIHelper.pw(.5f));
            lowerRow.add(this.attackButton).minWidth(UIHelper.dp(100f)).padRight(UIHelper.pw(2.5f));

            // Developer builds get an extra button that opens the hero chooser without checking
            // the lock status.
            if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
                Button testHero = Styles.createTextButton(this.skin, "Test Stage ", 20, ButtonColor.ORANGE);
                testHero.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        RPG.app.getScreenManager().pushScreen(new BossBattleHeroChooserScreen(info, chapter, level));
                    }
                });
                Table testHeroTable = new Table();
                testHeroTable.setFillParent(true);
                testHeroTable.add(testHero).minWidth(UIHelper.dp(100f)).padRight(UIHelper.pw(2.5f));
                // Added as a plain child rather than a cell; setFillParent sizes it to lowerRow,
                // and right alignment places the button 100dp in from the right edge, overlaying
                // the spacer cells.
                lowerRow.addActor(testHeroTable.right().padRight(UIHelper.dp(100f)));
            }

            // Flavor Text
            Label flavorLabel = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 16, "med_blue");
            flavorLabel.setWrap(true);
            flavorLabel.setText(info.getBossBattleCampaignInfo().getChapter(chapter).getFlavor(level));
            Table flavorTable = new Table();
            // An empty first row fixes the column width at 120dp plus padding, which the wrapped
            // label below fills.
            flavorTable.add().width(UIHelper.dp(120f)).padTop(UIHelper.dp(10f)).padLeft(UIHelper.dp(10f)).padRight(UIHelper.dp(10f));
            flavorTable.row();
            flavorTable.add(flavorLabel).expandY().top().fillX().padLeft(UIHelper.pw(1.6f)).padTop(UIHelper.dp(5f));

            Table enemiesTable = new Table();
            WrappedLabel enemiesLabel = Styles.createLabel(Strings.ENEMIES, Style.Fonts.Klepto_Shadow, 26, "campaign_heading_gold");

            Stack enemiesStack = new Stack();
            // A 40% opaque black backdrop behind the enemy portraits.
            enemiesStack.add(Styles.colorImage(this.skin, 0f, 0f, 0f, .4f, true));
            Table enemiesInnerTable = new Table();
            enemiesInnerTable.padTop(UIHelper.dp(3f));

            // Counts down once per enemy; whatever remains becomes empty cells so the row always
            // has at least four equal slots.
            int unitsRemaining = 4;
            List<UnitData> enemies = info.getStageEnemyData(chapter, level);
            // sort the enemies in campaign enemy order
            Collections.sort(enemies, Comparators.CAMPAIGN_ENEMIES);
            for (int i = 0; i < enemies.size(); i++) {
                final UnitData fullEnemy = enemies.get(i);
                // A preferred height of 0 keeps the portrait from driving row height; its size
                // comes from the expand/fill cell instead.
                UnitView unitView = new UnitView(this.skin, UnitViewStyle.DEFAULT) {
                    @Override
                    public float getPrefHeight() {
                        return 0;
                    }
                };
                unitView.fillLayout();
                unitView.setShowInfoWindow(true);
                unitView.setUnitData(fullEnemy, GameMode.BOSS_BATTLE);

                // Current HP comes from the stored opponents for this level, keyed by the enemy's
                // stage unit id.
                float fullStatusHp = data.getOpponents().get(level).get(fullEnemy.getBossBattleStageUnitId()).getHP(GameMode.BOSS_BATTLE);
                // Zero or negative stored HP shows the unit as dead.
                if (fullStatusHp <= 0) {
                    unitView.onUnitDeath();
                }
                float maxHp = UnitStatsMath.getStat(fullEnemy, StatType.MAX_HP, UnitStatsMath.CONFIG_ALL);
                ProgressBarView hpBar = new ProgressBarView(this.skin.getDrawable("base/units/progress_health_big"), false);
                // The bar fraction is current over max HP, e.g. 750 of 1000 gives 0.75.
                hpBar.setPercent(fullStatusHp / maxHp);
                Image hpBarOverlay = new Image(this.skin.getDrawable("base/units/hero_status_bar_single"));
                Stack hpStack = new Stack();
                hpStack.add(hpBar);
                hpStack.add(hpBarOverlay);
                Table unitViewTable = new Table();
                unitViewTable.add(unitView).expand().fill().padBottom(UIHelper.dp(-2f));
                unitViewTable.row();
                unitViewTable.add(hpStack).expandX().fillX().padLeft(UIHelper.dp(15f)).padRight(UIHelper.dp(15f));
                // uniform gives every enemy cell, including the empty fillers, the same size.
                enemiesInnerTable.add(unitViewTable).expand().fill().uniform().padLeft(UIHelper.dp(3f)).padRight(UIHelper.dp(3f));
                unitsRemaining--;
            }
            // add empty units to fill out the row of 4
            for (int i = 0; i < unitsRemaining; ++i) {
                enemiesInnerTable.add().expand().fill().uniform().padLeft(UIHelper.dp(3f)).padRight(UIHelper.dp(3f));
            }

            enemiesStack.add(enemiesInnerTable);
            enemiesTable.add(enemiesLabel).expandX().left().padTop(UIHelper.dp(5f));
            enemiesTable.row();
            enemiesTable.add(enemiesStack).expand().fill().uniformY().padRight(UIHelper.dp(10f));
            enemiesTable.row();
            enemiesTable.add().expandX().left().padTop(UIHelper.dp(2f));
            enemiesTable.row();
            // This empty cell shares uniformY with enemiesStack, so both get equal height and the
            // enemy row only takes part of the column.
            enemiesTable.add().expand().fill().uniformY().padRight(UIHelper.dp(10f)).padBottom(UIHelper.dp(5f));

            // Flavor text sits on the left, enemies on the right, and lowerRow spans both columns
            // beneath them.
            mainTable.add(flavorTable).expandY().fillY();
            mainTable.add(enemiesTable).expand().fill().padLeft(UIHelper.dp(10f));
            mainTable.row();
            mainTable.add(this.lowerRow).colspan(2).expandX().fillX().padBottom(UIHelper.dp(9f));
        }
    }
}

/*
 * Builds and refreshes one row of an arena leaderboard as a scene2d Table. The row shows place,
 * player and guild name, avatar, defensive lineup or a coliseum lineup button, total power, an
 * action button, rank-change arrows, a promotion timer, and an optional rewards row and challenger
 * footer. The constructor builds every widget once in a hidden or dimmed state, and update() fills
 * them from an ArenaRow and restores full opacity. update() saves its arguments in fields so that
 * act() can repeat the call with the same values. Action-button clicks go to an
 * ActionClickListener set from outside, chosen by the isYou and canFight flags saved by the last
 * update.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.ArenaHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ArenaRow;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroLineupType;
import com.prirevik.rpg.network.messages.HeroSummary;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.CountupLabel;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundDrawable;
import com.prirevik.rpg.ui.widgets.InfoWidgetButton;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Layout has three rows: a Stack of the background image under mainTable, then the rewards row,
 * then the challenger footer. The "new" badge and the rank-delta overlay are added as fill-parent
 * actors on top of all three.
 */
public class ArenaScreenRankRow extends Table {
    public boolean fightsLeft;
    /**
     * Last row passed to update; null until the first update, which both act and the lineup info
     * provider check before reading it.
     */
    private ArenaRow data;
    private int arenaDivision;
    private ArenaTier tier;
    private Table mainTable;
    private Table newTable;
    /**
     * Five unit slots filled in sorted order by update; slots past the number of hero summaries
     * are hidden.
     */
    private UnitView[] lineup;
    private Table lineupTable;
    private Table powerTable;
    private UnitView avatar;
    private DFTextButton actionButton;
    private ActionClickListener actionButtonListener;
    private Label placeLabel;
    private Label userNameLabel;
    private Label powerLabel;
    private Label powerValueLabel;
    private Label guildLabel;
    private Stack timerStack;
    private Table timerTable;
    private RPGImage backgroundImage;
    private Image upArrow;
    private Image downArrow;
    private Label deltaLabel;
    private RPGSkin skin;
    /**
     * Reused list, cleared and rebuilt from hero summaries on every update, then sorted before
     * being copied into the lineup slots.
     */
    private List<UnitData> unitSummaries;
    /**
     * Kept so update can switch the place label between top-left (a timer sits below it) and
     * center-left (no timer).
     */
    private Cell<?> placeCell;
    private Cell<?> rewardsTableCell;
    private Cell<?> timerCell;
    private Table challengerFooterTable;
    private Cell<?> challengerFooterTableCell;
    /**
     * True only when the last update built the count-up timer; act compares it with a fresh
     * threshold test to decide whether to rebuild.
     */
    private boolean showingCountUpTimer;
    /**
     * Starts false; update compares the old and new value so label colors are only restyled when
     * the flag changes.
     */
    private boolean isYou;
    private boolean canFight;
    private ArenaRewardsRow rewardsRow;
    /**
     * Created only for COLISEUM rows and null otherwise, so getWidgetInfoPosition and update check
     * it before use.
     */
    private InfoWidgetButton lineupButton;
    private InfoWidgetProvider lineupProvider;
    private boolean nextIsProvisional;
    /**
     * Zero-based place; the shown rank and reward lookups use zeroIndex + 1.
     */
    private int zeroIndex;
    private int promotePositions;
    /**
     * Fixed at construction and chooses the layout and the arena-specific stats and chance
     * lookups.
     */
    private ArenaType arenaType;
    
    /**
     * arenaType decides the layout: coliseum rows leave out the lineup strip, add a lineup info
     * button and use different avatar and timer padding. Every overlay, the rewards row, the
     * footer and the action button start hidden until update runs.
     */
    public ArenaScreenRankRow(RPGSkin skin, ArenaType arenaType) {
        // Size five matches the construction loop below; update writes one slot per hero summary,
        // so it relies on at most five summaries.
        this.lineup = new UnitView[5];
        this.actionButtonListener = null;
        this.isYou = false;
        // Supplies the popup for the coliseum lineup button, anchored at getWidgetInfoPosition and
        // sticky. A new widget is built on each request from the current data, and none is
        // returned before the first update.
        this.lineupProvider = new InfoWidgetProvider() {
            @Override
            public Vector2 getInfoPosition() {
                return ArenaScreenRankRow.this.getWidgetInfoPosition();
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            @Override
            public InfoWidget getInfoWidget() {
                if (ArenaScreenRankRow.this.data == null) {
                    return null;
                }
                return new ColiseumLineupInfoWidget(ArenaScreenRankRow.this.skin, ArenaScreenRankRow.this.data.playerRow.info.iD, ArenaScreenRankRow.this.data.lineups);
            }
        };
        this.skin = skin;
        this.arenaType = arenaType;
        this.unitSummaries = new ArrayList<UnitData>();
        this.backgroundImage = new RPGImage(skin.getDrawable("base/arena/panel_player_info"));
        this.mainTable = new Table();
        Stack mainContainerStack = new Stack();
        mainContainerStack.add(this.backgroundImage);
        mainContainerStack.add(this.mainTable);
        this.placeLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 22, "white");
        this.placeLabel.setAlignment(1);
        this.placeLabel.toFront();
        this.avatar = new UnitView(skin);
        this.userNameLabel = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 20, "white");
        this.powerValueLabel = Styles.createLabel("----", Style.Fonts.Swanse_Shadow, 12, "white");
        this.lineupTable = new Table();
        for (int i = 0; i < 5; ++i) {
            this.lineup[i] = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            this.lineupTable.add(this.lineup[i]).size(UIHelper.pw(7.0f)).padBottom(UIHelper.dp(2.0f)).padTop(UIHelper.dp(4.0f));
        }
        this.actionButton = Styles.createTextButton(skin, Strings.SET_DEFENSE, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
        // Does nothing when no listener is set. An own row always asks for setLineup, even if
        // canFight is also true; a row that is neither own nor fightable ignores the click, and
        // update hides the button in that case.
        this.actionButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(final com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                if (ArenaScreenRankRow.this.actionButtonListener != null) {
                    if (ArenaScreenRankRow.this.isYou) {
                        ArenaScreenRankRow.this.actionButtonListener.setLineup();
                    }
                    else if (ArenaScreenRankRow.this.canFight) {
                        ArenaScreenRankRow.this.actionButtonListener.fightPlayer(ArenaScreenRankRow.this.data);
                    }
                }
            }
        });
        // The button is drawn over a half-transparent black strip 25dp high that fills the
        // holder's width.
        final Stack buttonHolderStack = new Stack();
        final Table buttonBackground = new Table();
        buttonBackground.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, true)).expand().fillX().height(UIHelper.dp(25.0f));
        buttonHolderStack.add(buttonBackground);
        buttonHolderStack.add(this.actionButton);
        this.guildLabel = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 14, "white");
        this.timerTable = new Table();
        (this.timerStack = new Stack()).add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, true));
        this.timerStack.add(this.timerTable);
        final Table infoTable = new Table();
        final Table nameTable = new Table();
        nameTable.add(this.userNameLabel);
        nameTable.add(this.guildLabel).padLeft(UIHelper.dp(8.0f)).padTop(UIHelper.dp(3.0f));
        // Negative left and bottom padding pull the name line toward the avatar and closer to the
        // place line below it.
        infoTable.add(nameTable).colspan(2).left().padLeft(UIHelper.dp(-10.0f)).padBottom(UIHelper.dp(-6.0f));
        infoTable.row();
        // Cell kept so update can realign the place label when the timer cell is shown or
        // collapsed.
        this.placeCell = infoTable.add(this.placeLabel).padTop(UIHelper.dp(-2.0f)).padRight(UIHelper.dp(5.0f)).top().left();
        // Coliseum rows add an empty expanding cell where the lineup strip would go, keeping the
        // same two-column shape.
        if (arenaType != ArenaType.COLISEUM) {
            infoTable.add(this.lineupTable).expandX().left().padLeft(UIHelper.dp(5.0f));
        }
        else {
            infoTable.add().expandX().left().padLeft(UIHelper.dp(5.0f));
        }
        infoTable.row();
        if (arenaType != ArenaType.COLISEUM) {
            // A negative top pad of 1.8 times the timer stack's preferred height lifts the timer
            // up under the place label; coliseum rows add it without that offset.
            this.timerCell = infoTable.add(this.timerStack).minWidth(UIHelper.dp(60.0f)).padTop(this.timerStack.getPrefHeight() * -1.8f);
        }
        else {
            this.timerCell = infoTable.add(this.timerStack).minWidth(UIHelper.dp(60.0f));
        }
        this.powerTable = new Table();
        this.powerLabel = Styles.createLabel(Strings.POWER + ":", Style.Fonts.Swanse_Shadow, 12, "white");
        this.powerTable.add(this.powerLabel).padLeft(UIHelper.dp(-6.0f));
        this.powerTable.add(this.powerValueLabel);
        final Table actionTable = new Table();
        actionTable.add(buttonHolderStack).width(this.actionButton.getPrefWidth());
        actionTable.row();
        actionTable.add(this.powerTable);
        // The "new" badge stacks its image and label and is offset past the row's top-left corner
        // by 20% of the image width and 10% of its height; it stays hidden until update sees
        // isNew.
        final Image newImage = new Image(skin.getDrawable(UIHelper.getArenaNewPow()), Scaling.fit);
        final WrappedLabel newLabel = Styles.createLabel(Strings.GEAR_NEW, Style.Fonts.Swanse_Shadow, 14, "white");
        final Table newLabelTable = new Table();
        newLabelTable.add(newLabel).expand().padLeft(UIHelper.dp(6.0f));
        final Stack newStack = new Stack();
        newStack.add(newImage);
        newStack.add(newLabelTable);
        (this.newTable = new Table()).setFillParent(true);
        this.newTable.add(newStack).expand().top().left().padLeft(newImage.getPrefWidth() * -0.2f).padTop(newImage.getPrefHeight() * -0.1f);
        this.newTable.setVisible(false);
        this.upArrow = new Image(skin.getDrawable(UIHelper.getArenaRankDeltaUpArrow()), Scaling.fit);
        // Origin is set to the centre of the arrow's initial size so the setScale calls in update
        // shrink it about that point.
        this.upArrow.setOrigin(this.upArrow.getWidth() / 2.0f, this.upArrow.getHeight() / 2.0f);
        this.downArrow = new Image(skin.getDrawable(UIHelper.getArenaRankDeltaDownArrow()), Scaling.fit);
        this.downArrow.setOrigin(this.downArrow.getWidth() / 2.0f, this.downArrow.getHeight() / 2.0f);
        // Placeholder text; update replaces it with the size of the rank change before showing it.
        this.deltaLabel = Styles.createLabel("+50", Style.Fonts.Swanse_Shadow, 14, "white");
        final Table deltaLabelTable = new Table();
        deltaLabelTable.add(this.deltaLabel).expand().padRight(UIHelper.dp(3.0f));
        final Table upArrowTable = new Table();
        upArrowTable.add(this.upArrow).size(UIHelper.dp(40.0f));
        final Table downArrowTable = new Table();
        downArrowTable.add(this.downArrow).size(UIHelper.dp(40.0f));
        // Both arrows and the delta label share one stack; update makes at most one arrow visible
        // at a time.
        final Stack rankDeltaStack = new Stack();
        rankDeltaStack.add(upArrowTable);
        rankDeltaStack.add(downArrowTable);
        rankDeltaStack.add(deltaLabelTable);
        final Table rankDeltaHolder = new Table();
        rankDeltaHolder.add(rankDeltaStack).expand().top().left().padLeft(UIHelper.dp(-7.0f)).padTop(UIHelper.dp(-4.0f));
        rankDeltaHolder.setFillParent(true);
        // Coliseum rows use smaller vertical negative padding around the avatar than the other
        // arena types.
        if (arenaType == ArenaType.COLISEUM) {
            this.mainTable.add(this.avatar).left().padLeft(UIHelper.dp(5.0f)).size(UIHelper.dp(72.0f)).padTop(UIHelper.dp(0.0f)).padBottom(UIHelper.dp(-4.0f)).padRight(UIHelper.dp(-3.0f));
        }
        else {
            this.mainTable.add(this.avatar).left().padLeft(UIHelper.dp(5.0f)).size(UIHelper.dp(72.0f)).padTop(UIHelper.dp(-4.0f)).padBottom(UIHelper.dp(-7.0f)).padRight(UIHelper.dp(-3.0f));
        }
        this.mainTable.add(infoTable).expandX().fillX().padLeft(UIHelper.dp(8.0f)).padRight(UIHelper.dp(-3.0f)).padRight(UIHelper.dp(3.0f));
        // Coliseum-only view-team button, a chat-colored info button with an image laid over it;
        // hidden until update runs.
        if (arenaType == ArenaType.COLISEUM) {
            this.lineupButton = Styles.createInfoWidgetButton(skin, ButtonColor.CHAT);
            this.lineupButton.setInfoWidgetProvider(this.lineupProvider);
            this.lineupButton.setVisible(false);
            final Image viewTeamImage = new Image(skin.getDrawable("base/coliseum/view_team"), Scaling.fit);
            final Table viewTeamTable = new Table();
            viewTeamTable.setFillParent(true);
            viewTeamTable.add(viewTeamImage).expand().fill().pad(UIHelper.dp(3.0f));
            this.lineupButton.addActor(viewTeamTable);
            final Stack lineupButtonHolderStack = new Stack();
            lineupButtonHolderStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, false));
            lineupButtonHolderStack.add(this.lineupButton);
            this.mainTable.add(lineupButtonHolderStack).expandY().padLeft(UIHelper.dp(5.0f)).padRight(UIHelper.dp(5.0f));
        }
        this.mainTable.add(actionTable).padRight(UIHelper.dp(3.0f));
        this.rewardsRow = new ArenaRewardsRow(skin);
        this.challengerFooterTable = new Table();
        // Footer with the challenger-league label in that league's color; shown only through
        // setFootTableVisible.
        this.challengerFooterTable.setBackground(new BackgroundDrawable(skin.getRegion("base/arena/divider_challenger")));
        this.challengerFooterTable.pad(0.0f);
        this.challengerFooterTable.add(Styles.createLabel(Strings.FIGHT_PIT_CHALLENGERS, Style.Fonts.Klepto_Shadow, 12, UIHelper.getLeagueColor(ArenaTier.CHALLENGER)));
        this.add(mainContainerStack).expand().fill();
        this.row();
        this.rewardsTableCell = this.add(this.rewardsRow).expandX().fillX();
        this.row();
        this.challengerFooterTableCell = this.add(this.challengerFooterTable).expandX().fillX();
        // Overlays are added with addActor, outside the table's cells, so setFillParent lets them
        // span the whole row without affecting layout.
        this.addActor(this.newTable);
        this.addActor(rankDeltaHolder);
        this.upArrow.setVisible(false);
        this.downArrow.setVisible(false);
        this.newTable.setVisible(false);
        this.deltaLabel.setVisible(false);
        this.rewardsRow.setVisible(false);
        this.challengerFooterTable.setVisible(false);
        this.actionButton.setVisible(false);
        // Collapsing the cells, not just hiding their actors, keeps the hidden rewards row and
        // footer from taking vertical space.
        UIHelper.setCellCollapsed(this.rewardsTableCell, true);
        UIHelper.setCellCollapsed(this.challengerFooterTableCell, true);
        // Placeholder look until the first update, which resets all four alphas to 1.
        this.avatar.getColor().a = 0.15f;
        this.lineupTable.getColor().a = 0.15f;
        this.backgroundImage.getColor().a = 0.6f;
        this.powerTable.getColor().a = 0.5f;
    }
    
    /**
     * Deltas under 10 get a 0.7 scale and larger ones 1.0; update passes the absolute delta, so -4
     * gives 0.7 and 12 gives 1.0.
     */
    private float getArrowScale(final Integer rankDelta) {
        if (rankDelta < 10) {
            return 0.7f;
        }
        return 1.0f;
    }
    
    @Override
    public void act(final float delta) {
        super.act(delta);
        if (this.data == null || this.data.promotionEndTime == 0L || this.data.promotionFreezeTime == 0L) {
            return;
        }
        // Rebuild the row when the count-up timer should appear or disappear
        final double newCountDownToDemotion = this.data.promotionEndTime + (TimeUtil.serverTimeNow() - this.data.promotionFreezeTime) * (1.0 + this.data.countUpScalar);
        final double countDownToDemotion = ArenaHelper.getPromotionEndTime(this.tier, this.arenaDivision, this.arenaType);
        final boolean show = newCountDownToDemotion < countDownToDemotion;
        if (show != this.showingCountUpTimer) {
            // A full update resets showingCountUpTimer and recomputes it with the same test, so
            // the rebuild happens once per crossing, not every frame.
            this.update(this.zeroIndex, this.data, this.tier, this.arenaDivision, this.isYou, this.canFight, this.promotePositions, this.nextIsProvisional);
        }
    }
    
    /**
     * Coliseum rows anchor the popup at the left edge, half-way up the lineup button; other rows
     * fall back to the row's own bottom-left corner, both in stage coordinates.
     */
    public Vector2 getWidgetInfoPosition() {
        if (this.lineupButton != null) {
            return this.lineupButton.localToStageCoordinates(new Vector2(0.0f, this.lineupButton.getHeight() / 2.0f));
        }
        return this.localToStageCoordinates(new Vector2(0.0f, 0.0f));
    }
    
    /**
     * update resets this tutorial name to null, so this must be called again after each update to
     * keep the row focused.
     */
    public void makeTutorialFocus() {
        this.actionButton.setTutorialName(UIComponentName.FIGHT_PIT_TARGETED_OPPONENT.name());
    }
    
    /**
     * Replacing the listener takes effect on the next click; null makes clicks do nothing.
     */
    public void setActionClickListener(final ActionClickListener actionClickListener) {
        this.actionButtonListener = actionClickListener;
    }
    
    /**
     * Visibility and cell collapse change together so a hidden footer also gives up its space.
     */
    public void setFootTableVisible(final boolean visible) {
        this.challengerFooterTable.setVisible(visible);
        UIHelper.setCellCollapsed(this.challengerFooterTableCell, !visible);
    }
    
    /**
     * Only shows a rewards row that is hidden at the moment and never hides one. With inChallenge
     * the reward is looked up for the rank equal to the LEAGUE_SIZE constant; otherwise for
     * zeroIndex + 1, so zeroIndex 2 uses rank 3. It passes true where update passes false.
     */
    public void setShowBottomRewards(final boolean visible, final ArenaTier tier, final int arenaDivision, final int zeroIndex, final boolean inChallenge) {
        if (visible && !this.rewardsRow.isVisible()) {
            int rank;
            if (inChallenge) {
                rank = ArenaStats.getConstant(ArenaStats.ArenaConstant.LEAGUE_SIZE, this.arenaType);
            }
            else {
                rank = zeroIndex + 1;
            }
            this.rewardsRow.updateRewards(ArenaStats.getDailyReward(tier, arenaDivision, rank, this.arenaType), zeroIndex, true, this.arenaType);
            this.rewardsRow.setVisible(true);
            UIHelper.setCellCollapsed(this.rewardsTableCell, false);
        }
    }
    
    /**
     * Fills the whole row from data, which is read directly and must not be null. Order: restyle
     * on an isYou change, save arguments, pick the lineup source, compute power, reset overlays,
     * set texts, fill lineup slots, style the button, build the timer, then decide the rewards
     * row.
     */
    public void update(final int zeroIndex, final ArenaRow data, final ArenaTier tier, final int arenaDivision, final boolean isYou, final boolean canFight, final int promotionPositionsLastDay, final boolean nextIsProvisional) {
        // Runs only when isYou changes; since the field starts false, a first row that is not your
        // own keeps the styles' existing font colors.
        if (this.isYou != isYou) {
            final Label.LabelStyle placeStyle = this.placeLabel.getStyle();
            Color color;
            if (isYou) {
                color = Colors.get("yellow");
            }
            else {
                color = Colors.get("white");
            }
            placeStyle.fontColor = color;
            final Label.LabelStyle nameStyle = this.userNameLabel.getStyle();
            Color color2;
            if (isYou) {
                color2 = Colors.get("yellow");
            }
            else {
                color2 = Colors.get("white");
            }
            nameStyle.fontColor = color2;
        }
        this.data = data;
        this.isYou = isYou;
        this.canFight = canFight;
        this.tier = tier;
        this.arenaDivision = arenaDivision;
        // Reset here so only the count-up branch below can set it back to true.
        this.showingCountUpTimer = false;
        this.zeroIndex = zeroIndex;
        this.promotePositions = promotionPositionsLastDay;
        this.nextIsProvisional = nextIsProvisional;
        java.util.List<HeroSummary> heroSummaries;
        // Your own row reads the local user's FIGHT_PIT_DEFENSE lineup instead of the server row,
        // so local lineup edits show up.
        if (isYou) {
            heroSummaries = RPG.app.getYourUser().getHeroLineupSummary(HeroLineupType.FIGHT_PIT_DEFENSE);
        }
        else {
            heroSummaries = data.lineup;
        }
        // Your own power is summed with UnitStats.getPower over heroes the local user owns, across
        // every COLISEUM_DEFENSE_LINEUPS entry for coliseum or the FIGHT_PIT_DEFENSE lineup
        // otherwise; heroes getHero cannot find are skipped. Other players use the server's
        // heroPower.
        int power = 0;
        if (this.arenaType == ArenaType.COLISEUM) {
            if (isYou) {
                for (final HeroLineupType type : ArenaHelper.COLISEUM_DEFENSE_LINEUPS) {
                    for (final UnitType heroType : RPG.app.getYourUser().getHeroLineup(type).heroes) {
                        final UnitData u = RPG.app.getYourUser().getHero(heroType);
                        if (u != null) {
                            power += UnitStats.getPower(u);
                        }
                    }
                }
            }
            else {
                power = data.heroPower;
            }
        }
        else if (isYou) {
            for (final UnitType heroType : RPG.app.getYourUser().getHeroLineup(HeroLineupType.FIGHT_PIT_DEFENSE).heroes) {
                final UnitData u = RPG.app.getYourUser().getHero(heroType);
                if (u != null) {
                    power += UnitStats.getPower(u);
                }
            }
        }
        else {
            power = data.heroPower;
        }
        // Provisional rows show "--" in place of a rank.
        if (data.provisional) {
            this.placeLabel.setText("--");
        }
        else {
            this.placeLabel.setText(DisplayStringUtil.getRankString(zeroIndex + 1));
        }
        if (this.lineupButton != null) {
            this.lineupButton.setVisible(true);
        }
        // Every overlay and alpha is reset on each update so a reused row never keeps a previous
        // player's arrows, badge or dimmed look.
        this.powerLabel.setColor(Colors.get("green"));
        this.lineupTable.getColor().a = 1.0f;
        this.avatar.getColor().a = 1.0f;
        this.upArrow.setVisible(false);
        this.downArrow.setVisible(false);
        this.newTable.setVisible(false);
        this.deltaLabel.setVisible(false);
        this.backgroundImage.getColor().a = 1.0f;
        this.powerTable.getColor().a = 1.0f;
        // The new badge wins over the rank delta; a delta shows only when it is non-zero and the
        // row is not provisional. A delta of -15 shows the down arrow at scale 1.0 with the label
        // "15".
        if (data.isNew) {
            this.newTable.setVisible(true);
        }
        else if (data.rankDelta != 0 && !data.provisional) {
            if (data.rankDelta > 0) {
                this.upArrow.setVisible(true);
                this.upArrow.setScale(this.getArrowScale(data.rankDelta));
                this.deltaLabel.setText(UIHelper.formatNumber(data.rankDelta));
            }
            else {
                this.downArrow.setVisible(true);
                this.downArrow.setScale(this.getArrowScale(-data.rankDelta));
                this.deltaLabel.setText(UIHelper.formatNumber(-data.rankDelta));
            }
            this.deltaLabel.setVisible(true);
        }
        this.userNameLabel.setText(data.playerRow.info.name);
        this.avatar.setAvatar(data.playerRow.info.avatar);
        this.powerValueLabel.setText(UIHelper.formatNumber(power));
        this.guildLabel.setText(data.playerRow.guildInfo.name);
        // If name plus guild is wider than the row minus the avatar frame and the action button,
        // the guild name is cut to 9 characters with StringUtils.abbreviate, e.g. "Knights of
        // Dawn" becomes "Knight...". The second check, after that cut, then shortens the player
        // name the same way.
        if (this.userNameLabel.getPrefWidth() + this.guildLabel.getPrefWidth() > this.getWidth() - this.avatar.getFrameWidth() - this.actionButton.getWidth()) {
            final String name = StringUtils.abbreviate(data.playerRow.guildInfo.name, 9);
            this.guildLabel.setText(name);
        }
        if (this.userNameLabel.getPrefWidth() + this.guildLabel.getPrefWidth() > this.getWidth() - this.avatar.getFrameWidth() - this.actionButton.getWidth()) {
            final String name2 = StringUtils.abbreviate(data.playerRow.info.name, 9);
            this.userNameLabel.setText(name2);
        }
        // Summaries are converted to UnitData, sorted with DEFENSE_LINEUP_TANKS_FIRST and assigned
        // to slots in that order; with three heroes slots 0 to 2 show and 3 and 4 are hidden.
        this.unitSummaries.clear();
        for (final HeroSummary summary : heroSummaries) {
            this.unitSummaries.add(ClientNetworkStateConverter.getHeroData(summary));
        }
        Collections.sort(this.unitSummaries, Comparators.DEFENSE_LINEUP_TANKS_FIRST);
        int unitCount = 0;
        for (final UnitData summary2 : this.unitSummaries) {
            this.lineup[unitCount].setUnitData(summary2, GameMode.FIGHT_PIT);
            this.lineup[unitCount].setVisible(true);
            ++unitCount;
        }
        for (int i = unitCount; i < this.lineup.length; ++i) {
            this.lineup[i].setVisible(false);
        }
        // With no daily chances left for this arena type, other players' buttons turn gray with
        // FIGHT text, but stay visible only if canFight. Own rows get an enabled orange
        // SET_DEFENSE button and fightable rows an enabled blue FIGHT button. Any other row keeps
        // its old style and is hidden by the line after this chain.
        if (RPG.app.getYourUser().getDailyChances(ArenaHelper.getChanceType(this.arenaType)) == 0 && !isYou) {
            this.actionButton.setText(Strings.FIGHT);
            this.actionButton.getStyle().up = this.skin.getDrawable(ButtonColor.GRAY.up);
            this.actionButton.getStyle().down = this.skin.getDrawable(ButtonColor.GRAY.down);
        }
        else if (isYou) {
            this.actionButton.setDisabled(false);
            this.actionButton.setText(Strings.SET_DEFENSE);
            this.actionButton.getStyle().up = this.skin.getDrawable(ButtonColor.ORANGE.up);
            this.actionButton.getStyle().down = this.skin.getDrawable(ButtonColor.ORANGE.down);
        }
        else if (canFight) {
            this.actionButton.setDisabled(false);
            this.actionButton.setText(Strings.FIGHT);
            this.actionButton.getStyle().up = this.skin.getDrawable(ButtonColor.BLUE.up);
            this.actionButton.getStyle().down = this.skin.getDrawable(ButtonColor.BLUE.down);
        }
        this.actionButton.setVisible(isYou || canFight);
        // Clears any tutorial focus set by makeTutorialFocus on this reused row.
        this.actionButton.setTutorialName(null);
        // Three timer states: no promotion end time hides the timer and centers the place label;
        // an end time without a freeze shows a green countdown with the promotion icon; an end
        // time with a freeze shows nothing unless the projected value is below the tier's
        // promotion end time, the same test act repeats.
        if (data.promotionEndTime == 0L) {
            this.timerTable.clear();
            this.timerStack.setVisible(false);
            this.placeCell.center().left();
            UIHelper.setCellCollapsed(this.timerCell, true);
        }
        else if (data.promotionFreezeTime == 0L) {
            UIHelper.setCellCollapsed(this.timerCell, false);
            this.placeCell.top().left();
            this.timerTable.clear();
            this.timerStack.setVisible(true);
            final CountdownLabel timer = Styles.createCountdownLabel(data.promotionEndTime, Style.Fonts.Klepto_Shadow, 12, "green");
            timer.setPlaces(2);
            timer.updateTime();
            final Image timerImage = new Image(skin.getDrawable(UIHelper.getPromotionIcon()), Scaling.fit);
            this.timerTable.add(timerImage).size(UIHelper.dp(25.0f)).pad(UIHelper.dp(-10.0f)).padRight(UIHelper.dp(-5.0f));
            this.timerTable.add(timer).expandX().left();
        }
        else {
            UIHelper.setCellCollapsed(this.timerCell, true);
            this.placeCell.center().left();
            this.timerTable.clear();
            this.timerStack.setVisible(false);
            final double newCountDownToDemotion = data.promotionEndTime + (TimeUtil.serverTimeNow() - data.promotionFreezeTime) * (1.0 + data.countUpScalar);
            final double countDownToDemotion = ArenaHelper.getPromotionEndTime(tier, arenaDivision, this.arenaType);
            if (newCountDownToDemotion < countDownToDemotion) {
                UIHelper.setCellCollapsed(this.timerCell, false);
                this.placeCell.top().left();
                this.timerStack.setVisible(true);
                // The count-up starts from the remaining time at the freeze, promotionEndTime
                // minus promotionFreezeTime, anchored at the freeze time and sped up by
                // countUpScalar like the projection in act.
                final CountupLabel timer2 = Styles.createCountupLabel(data.promotionEndTime - data.promotionFreezeTime, data.promotionFreezeTime, Style.Fonts.Klepto_Shadow, 12, "soft_red");
                timer2.setScalar(data.countUpScalar);
                timer2.setPlaces(2);
                timer2.updateTime();
                final Image timerImage2 = new Image(this.skin.getDrawable(UIHelper.getWarningIcon()), Scaling.fit);
                this.timerTable.add(timerImage2).size(UIHelper.dp(25.0f)).pad(UIHelper.dp(-10.0f)).padRight(UIHelper.dp(-5.0f));
                this.timerTable.add(timer2).expandX().left();
                this.showingCountUpTimer = true;
            }
        }
        // A ranked row on a reward position shows the reward for its own rank.
        if (ArenaStats.getDailyRewardPositions(tier, arenaDivision, this.arenaType).contains(zeroIndex + 1) && !data.provisional) {
            this.rewardsRow.updateRewards(ArenaStats.getDailyReward(tier, arenaDivision, zeroIndex + 1, this.arenaType), zeroIndex, false, this.arenaType);
            this.rewardsRow.setVisible(true);
            UIHelper.setCellCollapsed(this.rewardsTableCell, false);
        }
        else if (!data.provisional && nextIsProvisional) {
            int next = Integer.MAX_VALUE;
            for (final int rewardRank : ArenaStats.getDailyRewardPositions(tier, arenaDivision, this.arenaType)) {
                if (rewardRank > zeroIndex && rewardRank < next) {
                    next = rewardRank;
                }
            }
            this.rewardsRow.updateRewards(ArenaStats.getDailyReward(tier, arenaDivision, zeroIndex + 1, this.arenaType), next - 1, false, this.arenaType);
            this.rewardsRow.setVisible(true);
            UIHelper.setCellCollapsed(this.rewardsTableCell, false);
        }
        else {
            // Every other row hides the rewards row and collapses its cell so it takes no space.
            this.rewardsRow.setVisible(false);
            UIHelper.setCellCollapsed(this.rewardsTableCell, true);
        }
    }
    
    /**
     * Callbacks for the action button: fightPlayer receives the clicked row's ArenaRow, and
     * setLineup is used for your own row.
     */
    public interface ActionClickListener
    {
        void fightPlayer(final ArenaRow p0);
        
        void setLineup();
    }
}

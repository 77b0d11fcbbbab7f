/*
 * Shows the league standing for one arena type: the player's tier, division and place, a promotion
 * or demotion timer with a status message, daily fights left, and a scrolling list of the league's
 * ranks. The constructor sends a GetArenaInfo request, and updateFromNetwork stores the ArenaInfo
 * or ArenaUpdate reply in arenaInfo before calling updateUI, which in turn calls update. Wall
 * clock ticks re-run update so timers and fight counts stay current, and ArenaStatus gives update
 * a read-only view of arenaInfo. Promotion and demotion windows are only queued by the check
 * methods; render shows them on the next frame and also polls once a second for league rows whose
 * promotion timer has run out, asking the server again at most once a minute.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.list.widgets.ListView;
import com.prirevik.common.util.Pair;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.WallClockTickEvent;
import com.prirevik.rpg.game.logic.ArenaHelper;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.logic.HowToPlayHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.ArenaDemotion;
import com.prirevik.rpg.network.messages.ArenaInfo;
import com.prirevik.rpg.network.messages.ArenaPromotion;
import com.prirevik.rpg.network.messages.ArenaRow;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.ArenaUpdate;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GetArenaInfo;
import com.prirevik.rpg.network.messages.HeroSummary;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.LineupSummary;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.ArenaDemotionWindow;
import com.prirevik.rpg.ui.widgets.ArenaPromotionWindow;
import com.prirevik.rpg.ui.widgets.BackgroundDrawable;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.GenericPurchasePrompt;
import com.prirevik.rpg.ui.widgets.RedeemButton;
import com.prirevik.rpg.ui.widgets.VIPUpsellWindow;
import com.prirevik.rpg.ui.widgets.custom.ArenaScreenRankRow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Built in two stages: the constructor sets the arena type and sends the first data request, and
 * createUI builds every widget that update and updateUI later write to.
 */
public class ArenaLeagueScreen extends BaseTitleScreen {

    /**
     * Cells are kept so the layout can collapse or restore them through UIHelper.setCellCollapsed,
     * not just hide their actors.
     */
    private Cell<?> timerCell;
    private Cell<?> fightTimeCell;
    private Cell<?> getMoreButtonCell;
    private Image leagueIcon;
    private Label placeLabel;
    private Label leagueLabel;
    private Table leftSide;
    private ListView leagueRanks;
    /**
     * Stays null until the first matching ArenaInfo or ArenaUpdate arrives; update, render's
     * promotion poll and the info button all check for null before using it.
     */
    ArenaInfo arenaInfo;
    private Label fightTimeRemaining;
    ArenaType arenaType;
    private Label statusInfoLabel;
    private Label fightsLeftLabel;
    private Label getMoreFightsLabel;
    private Table getMoreFightsTable;
    private Table statusTable;
    private Stack fightsLeftStack;
    private Button getMore;
    /**
     * Starts at 0, so the first rate-limited request always goes out; only
     * requestArenaInfoRateLimited sets it, so direct sends from the constructor and show do not
     * delay the next limited request.
     */
    private long lastArenaInfoRequest = 0L;
    /**
     * Time of the last pending-promotion poll in render, used to run that poll at most once a
     * second.
     */
    private long lastPromotionCheck = 0L;
    /**
     * Every getter on this view reads arenaInfo directly, so it may only be used while arenaInfo
     * is not null.
     */
    private ArenaStatus arenaStatus = new ArenaStatus();
    /**
     * Set true only when the player is rank 1 of Platinum division 1; updateUI then shifts the
     * scroll target past the challenger rows.
     */
    boolean appendTopPlayers = false;

    /**
     * Takes the arena type shown by this screen; network messages for any other arena type are
     * refused in updateFromNetwork.
     */
    public ArenaLeagueScreen(ArenaType arenaType) {
       // COLISEUM gets the coliseum title, and every other arena type gets the fight pit title.
       super("ArenaLeagueScreen", arenaType == ArenaType.COLISEUM?Strings.COLISEUM.toString():Strings.FIGHT_PIT.toString());
       this.arenaType = arenaType;
       // The promotion sound is required as an asset of this screen, so it is loaded along with
       // the screen.
       this.requireAsset(Sounds.arena_promotion.getAsset(), Sound.class);
       // Registered as a managed listener; together with shouldGenerateWallClockTicks returning
       // true, each tick refreshes the timers and fight counts through update.
       this.addManagedEventListener(WallClockTickEvent.class, new EventListener<WallClockTickEvent>() {
          @Override
          public void onEvent(WallClockTickEvent event) {
             ArenaLeagueScreen.this.update();
          }
       });
       // Sent straight away, bypassing the one-minute limiter, so data is requested as soon as the
       // screen exists.
       this.game.getNetworkProvider().sendMessage(this.getArenaInfo());
    }

    /**
     * Queues a demotion window when the user has an unclaimed demotion for this arena type, that
     * is when the tier is not DEFAULT. Returns true only when a new window was queued; render
     * shows it and clears the field.
     */
    private boolean checkForArenaDemotionPrompt(User user) {
       ArenaTier tier = user.getUnclaimedArenaDemotionTier(this.arenaType);
       // The null check keeps a second window from being queued while one is still waiting for
       // render.
       if(tier != ArenaTier.DEFAULT && this.demoteWindow == null) {
          this.demoteWindow = new ArenaDemotionWindow(tier, user.getUnclaimedArenaDemotionDivision(this.arenaType), this.arenaType);
          return true;
       } else {
          return false;
       }
    }

    /**
     * Mirrors the demotion check: queues a promotion window built from the unclaimed promotion
     * tier and division, and returns true only when a new window was queued.
     */
    private boolean checkForArenaPromotionPrompt(User user) {
       ArenaTier tier = user.getUnclaimedArenaPromotionTier(this.arenaType);
       if(tier != ArenaTier.DEFAULT && this.promoteWindow == null) {
          this.promoteWindow = new ArenaPromotionWindow(tier, user.getUnclaimedArenaPromotionDivision(this.arenaType), this.arenaType);
          return true;
       } else {
          return false;
       }
    }

    /**
     * Scans the league rows for one whose promotion timer has run out without being frozen, and if
     * any is found asks for fresh league data through the one-minute limiter. Does nothing until
     * arenaInfo has arrived.
     */
    private void checkForPendingPromotions() {
       if(this.arenaInfo != null) {
          boolean found;
          // The labeled block lets the loop leave with found set to false once the rows are used
          // up; falling out of the loop means a matching row was reached.
          search: {
             Iterator iterator = this.arenaInfo.leagueData.iterator();

             ArenaRow row;
             // A row is skipped when it has no promotion timer (end time 0), when its timer is
             // frozen (freeze time not 0), or when its end time has not yet passed. Example: end
             // 5000, freeze 0, server now 6000 matches and stops the scan.
             do {
                if(!iterator.hasNext()) {
                   found = false;
                   break search;
                }

                row = (ArenaRow)iterator.next();
             } while(row.promotionEndTime.longValue() == 0L || row.promotionFreezeTime.longValue() != 0L || row.promotionEndTime >= TimeUtil.serverTimeNow());

             found = true;
          }

          // Because render calls this once a second, the rate limiter is what keeps an expired
          // timer from causing one request per second.
          if(found) {
             this.requestArenaInfoRateLimited();
          }
       }

    }

    /**
     * Static helper that builds a ranking banner label: the banner drawable with optional tint and
     * centered, white, size 22 text held near the top. A null color leaves the table's default
     * color.
     */
    public static WidgetGroup createOverlay(RPGSkin skin, String text, Color color) {
       Table table = new Table();
       if(color != null) {
          table.setColor(color);
       }

       table.setBackground(skin.getDrawable("base/arena/ranking_banner"));
       table.padTop(0.0F);
       Label label = Styles.createLabel(text, Style.Fonts.Klepto_Shadow, 22, "white");
       label.setAlignment(1);
       table.add(label).expand().top().padTop(UIHelper.dp(20.0F));
       // The container is shifted left by 12 percent of the table's preferred width through a
       // negative left pad, and fill makes the banner take the container's space.
       return new com.badlogic.gdx.scenes.scene2d.ui.Container(table).padLeft(-table.getPrefWidth() * 0.12F).fill();
    }

    /**
     * Builds a local ArenaInfo without any network call: a bronze division 1 Coliseum league with
     * the user's own row first, followed by sixteen generated rows.
     */
    private ArenaInfo createTestColiseumInfo() {
       ArenaInfo info = new ArenaInfo();
       info.type = ArenaType.COLISEUM;
       info.yourDivision = Integer.valueOf(1);
       info.yourTier = ArenaTier.BRONZE;
       info.yourRank = Integer.valueOf(0);
       ArenaRow yourRow = new ArenaRow();
       yourRow.playerRow.info = ClientNetworkStateConverter.getBasicUserInfo(RPG.app.getYourUser());
       yourRow.playerRow.guildInfo = RPG.app.getYourGuildInfo().basicInfo;
       yourRow.lineup.clear();
       info.yourInfo = yourRow;
       info.leagueData.add(yourRow);

       // Generated row i gets a name of i letters, so the first name is empty and the last has
       // fifteen letters.
       for(int rowIndex = 0; rowIndex < 16; ++rowIndex) {
          ArenaRow row = new ArenaRow();
          row.playerRow.info.name = "";

          for(int letter = 0; letter < rowIndex; ++letter) {
             row.playerRow.info.name = row.playerRow.info.name + "A";
          }

          // Each generated row holds three lineups of five level 1, two-star heroes; lineup 0 is
          // purple, 1 blue and 2 green.
          for(int lineupIndex = 0; lineupIndex < 3; ++lineupIndex) {
             LineupSummary lineup = new LineupSummary();

             for(int heroIndex = 0; heroIndex < 5; ++heroIndex) {
                HeroSummary hero = new HeroSummary();
                hero.level = Integer.valueOf(1);
                if(lineupIndex == 0) {
                   hero.rarity = Rarity.PURPLE;
                }

                if(lineupIndex == 1) {
                   hero.rarity = Rarity.BLUE;
                }

                if(lineupIndex == 2) {
                   hero.rarity = Rarity.GREEN;
                }

                hero.stars = Integer.valueOf(2);
                // Hero types come from cached unit types at indices 1 to 5, which skips index 0.
                hero.type = UnitType.valuesCached()[heroIndex + 1];
                ExtendedHeroSummary extendedHero = new ExtendedHeroSummary();
                extendedHero.summary = hero;
                lineup.lineup.add(extendedHero);
             }

             row.lineups.add(lineup);
          }

          info.leagueData.add(row);
       }

       return info;
    }

    /**
     * Builds the request for this screen's arena type; each send creates a new request object.
     */
    private GetArenaInfo getArenaInfo() {
       GetArenaInfo request = new GetArenaInfo();
       request.type = this.arenaType;
       return request;
    }

    /**
     * Gives the division the player would reach by promotion. Divisions count down inside a tier,
     * so BRONZE 3 becomes BRONZE 2, while division 1 wraps to division 5 of the tier one ordinal
     * higher. CHALLENGER is returned unchanged.
     */
    private Pair<ArenaTier, Integer> getNextDivision(ArenaTier tier, int division) {
       if(tier == ArenaTier.CHALLENGER) {
          return new Pair(tier, Integer.valueOf(division));
       } else {
          --division;
          // The wrap happens at zero or below, so a division of 0 passed in also moves to division
          // 5 of the next tier.
          if(division <= 0) {
             division = 5;
             tier = ArenaTier.valuesCached()[tier.ordinal() + 1];
          }

          return new Pair(tier, Integer.valueOf(division));
       }
    }

    /**
     * Builds the left-hand position card: league name on top, then the league icon over a
     * spotlight, the place label and the status table. It also sets the positionTable field that
     * updateUI tints, so it must run before updateUI.
     */
    private Table getPositionTable() {
       Stack iconStack = new Stack();
       Image spotlight = new Image(this.skin.getDrawable("base/arena/spotlight"), Scaling.fit);
       spotlight.setAlign(2);
       Table spotlightTable = new Table();
       // The negative bottom pad pulls the spotlight below its cell so it sits under the league
       // icon.
       spotlightTable.add(spotlight).expand().bottom().padBottom(UIHelper.dp(-19.0F));
       Table iconTable = new Table();
       iconTable.add(this.leagueIcon).expand().fill();
       iconStack.add(spotlightTable);
       iconStack.add(iconTable);
       Table placeTable = new Table();
       placeTable.add(this.placeLabel).expand();
       this.positionTable = new Table();
       this.positionTable.setBackground(this.skin.getDrawable("base/arena/tier_frame_patch"));
       this.positionTable.add(iconStack).size(UIHelper.dp(75.0F)).padTop(UIHelper.dp(2.0F));
       this.positionTable.row();
       // The negative top pad overlaps the place label onto the lower edge of the icon.
       this.positionTable.add(placeTable).padTop(UIHelper.dp(-14.0F));
       this.positionTable.row();
       this.positionTable.add(this.statusTable).expandY().expandX().fill().padLeft(UIHelper.dp(3.0F)).padRight(UIHelper.dp(0.0F)).padTop(UIHelper.dp(10.0F));
       Table result = new Table();
       result.add(this.leagueLabel).padBottom(UIHelper.dp(-10.0F)).padTop(UIHelper.dp(-3.0F));
       result.row();
       result.add(this.positionTable).expandY().fillY().width(UIHelper.dp(95.0F)).padBottom(UIHelper.dp(10.0F));
       // The league label overlaps the card through its negative padding, so bringing it to the
       // front keeps it drawn above the card.
       this.leagueLabel.toFront();
       return result;
    }

    /**
     * Sends a league request only if at least one minute has passed since the last request sent
     * through this method, then records the send time; calls inside the minute are dropped, not
     * queued.
     */
    private void requestArenaInfoRateLimited() {
       if(System.currentTimeMillis() - this.lastArenaInfoRequest >= TimeUnit.MINUTES.toMillis(1L)) {
          this.game.getNetworkProvider().sendMessage(this.getArenaInfo());
          this.lastArenaInfoRequest = System.currentTimeMillis();
       }

    }

    /**
     * Handles the get-more button. The reset cost comes from how many resets the user has used
     * today for this arena type; a negative cost means no more resets are available and only an
     * error notice is shown.
     */
    final void tryGetMoreAttacks() {
       int resetCost = ArenaStats.getResetCost(RPG.app.getYourUser().getDailyUses(ArenaHelper.getResetUseType(this.arenaType)));
       if(resetCost < 0) {
          RPG.app.getScreenManager().getScreen().showErrorNotif(ArenaHelper.getNoMoreResetsString(this.arenaType));
       } else if(RPG.app.getYourUser().getVIPLevel() >= VIPStats.getUnlockLevel(ArenaHelper.getVIPResetFeature(this.arenaType))) {
          new GenericPurchasePrompt(new GenericPurchasePrompt.GenericPurchaseListener() {
             @Override
             public void genericPrompt() {
                ClientActionHelper.resetArenaChances(ArenaLeagueScreen.this.arenaType);
             }
          }, Strings.RESET_NOW, resetCost, ResourceType.DIAMONDS, this.arenaType == ArenaType.COLISEUM?Strings.RESET_COLISEUM_CHANCES:Strings.RESET_FIGHT_PIT_CHANCES).show();
       } else {
          (new VIPUpsellWindow(VIPStats.getUnlockLevel(ArenaHelper.getVIPResetFeature(this.arenaType)), ArenaHelper.getUnlockResetString(this.arenaType).toString())).show();
       }

    }

    /**
     * Refreshes every time-dependent part of the screen and runs on each wall clock tick, from
     * createUI and at the end of updateUI. It reads widgets built in createUI, so it must not run
     * before createUI.
     */
    private void update() {
       int maxChances = DailyActivityHelper.getMaxDailyChances((IUser)RPG.app.getYourUser(), ArenaHelper.getChanceType(this.arenaType));
       int chancesLeft = RPG.app.getYourUser().getDailyChances(ArenaHelper.getChanceType(this.arenaType));
       // The fraction is colored bright blue while fights remain and white at zero, for example 3
       // of 5 in blue, 0 of 5 in white.
       this.fightsLeftLabel.setText(Strings.CUSTOM_FRACTION.format(chancesLeft, maxChances, chancesLeft > 0?"bright_blue":"white"));
       this.getMoreFightsLabel.setText(Strings.FIGHTS_LEFT + ":");
       // The daily values are checked and updated after the fraction is drawn, so a daily reset
       // done here shows on the next tick.
       DailyActivityHelper.checkAndUpdateDailyValues((IUser)RPG.app.getYourUser());
       ArenaStatus status = this.arenaStatus;
       this.updateFightsLeftVisibility(chancesLeft);
       // The list is rebuilt only when the fight count changes; lastFightsLeft starts at -1, so
       // the first call refreshes it.
       if(chancesLeft != this.lastFightsLeft) {
          this.leagueRanks.refreshItems();
          this.lastFightsLeft = chancesLeft;
       }

       // Without league data the status table is hidden, and only the fight counters further down
       // are updated.
       if(this.arenaInfo != null) {
          this.statusTable.setVisible(true);
          boolean showPromotion = false;
          boolean showDemotion = false;
          boolean useGoodTimer = true;
          long promotionTime = 0L;
          long demotionTime = 0L;
          // The remaining fight cooldown is clamped at zero so the label never shows a negative
          // time.
          long cooldownLeft = Math.max(0L, RPG.app.getYourUser().getCooldownEnd(ArenaHelper.getCooldown(this.arenaType)) - TimeUtil.serverTimeNow());
          this.fightTimeRemaining.setText(DisplayStringUtil.convertTime(cooldownLeft));
          // The status message is set by several checks in turn, and each later check overwrites
          // the earlier text, so order sets priority: Challenger beats the platinum messages,
          // which beat the too-small league message, then provisional, demotion warning and the
          // promotion messages.
          if(status.getPromotionEndTime() == 0L) {
             this.statusInfoLabel.setText(Strings.FIGHT_PIT_PROMOTE_INFO.format(this.arenaInfo.promotePositions));
          }

          // A running, unfrozen promotion timer shows the green countdown and names the division
          // gained, using getNextDivision; for example BRONZE 1 names division 5 of the next tier.
          if(status.getPromotionEndTime() != 0L && status.getPromotionFreezeTime() == 0L) {
             long promotionEndTime = status.getPromotionEndTime();
             long now = TimeUtil.serverTimeNow();
             Pair<ArenaTier, Integer> nextDivision = this.getNextDivision(status.getYourTier(), status.getYourDivision());
             this.statusInfoLabel.setText(Strings.FIGHT_PIT_PROMOTE_RULE.format(UIHelper.getArenaLeagueName((ArenaTier)nextDivision.getFirst(), (Integer)nextDivision.getSecond()), DisplayStringUtil.getRankString(this.arenaInfo.promotePositions.intValue())));
             promotionTime = promotionEndTime - now;
             showPromotion = true;
          }

          // A frozen promotion timer counts back up, scaled by countUpScalar
          if(status.getPromotionEndTime() != 0L && status.getPromotionFreezeTime() != 0L) {
             // The timer is shown only while the counted-up end time stays below the tier's full
             // promotion end time. Example: end 10000, freeze 4000, now 6000, scalar 0.5 gives
             // 10000 + 2000 × 1.5 = 13000 for the check and 6000 + 2000 × 0.5 = 7000 left on the
             // timer.
             if(status.getPromotionEndTime() + (TimeUtil.serverTimeNow() - status.getPromotionFreezeTime()) * (1.0D + status.getCountUpScalar()) < ArenaHelper.getPromotionEndTime(status.getYourTier(), status.getYourDivision(), this.arenaType)) {
                promotionTime = (long)(status.getPromotionEndTime() - status.getPromotionFreezeTime() + (TimeUtil.serverTimeNow() - status.getPromotionFreezeTime()) * status.getCountUpScalar());
                showPromotion = true;
                useGoodTimer = false;
                this.statusInfoLabel.setText(Strings.FIGHT_PIT_COUNTING_BACKWARDS.format(this.arenaInfo.promotePositions));
             } else {
                this.statusInfoLabel.setText(Strings.FIGHT_PIT_PROMOTE_INFO.format(this.arenaInfo.promotePositions));
             }
          }

          // The demotion timer only affects the display once its remaining time drops below the
          // warning time for this arena type; before that it is not shown.
          if(status.getDemotionEndTime() != 0L) {
             demotionTime = status.getDemotionEndTime() - TimeUtil.serverTimeNow();
             if(demotionTime < status.getDemotionWarningTime()) {
                showDemotion = true;
                useGoodTimer = false;
                this.statusInfoLabel.setText(Strings.FIGHT_PIT_DEMOTION_WARNING);
             }
          }

          // Provisional players get the provisional message in place of any promotion or demotion
          // text set above, but their timers stay as set.
          if(status.isProvisional()) {
             this.statusInfoLabel.setText(Strings.FIGHT_PIT_PROVISIONAL_INFO);
          }

          // A league with fewer rows than the promotion league size shows no timer at all,
          // whatever was found above.
          if(status.getLeagueSize() < status.getPromotionLeagueSize()) {
             showPromotion = false;
             showDemotion = false;
             this.statusInfoLabel.setText(Strings.LEAGUE_TOO_FEW_TO_PROMOTE);
          }

          // Platinum division 1 gets its own message unless a demotion warning is showing; rank 1
          // gets one text and every other rank another.
          if(status.getYourTier() == ArenaTier.PLATINUM && status.getYourDivision() == 1 && !showDemotion) {
             if(this.arenaInfo.yourRank.intValue() == 1) {
                this.statusInfoLabel.setText(Strings.ARENA_PLATINUM_1_1);
             } else {
                this.statusInfoLabel.setText(Strings.ARENA_PALTINUM_1_NOT_1);
             }
          }

          // Challenger is the top tier, so both timers are hidden and its own message wins over
          // all earlier text.
          if(status.getYourTier() == ArenaTier.CHALLENGER) {
             showPromotion = false;
             showDemotion = false;
             this.statusInfoLabel.setText(Strings.FIGHT_PIT_CHALLENGER_INFO);
          }

          // Only the timer that runs out first is shown
          if(showPromotion && showDemotion) {
             // On a tie, for example 3000 ms left on both timers, the promotion timer is the one
             // hidden.
             if(promotionTime < demotionTime) {
                showDemotion = false;
             } else {
                showPromotion = false;
             }
          }

          // With no timer the cell is collapsed through setCellCollapsed(true) so it takes no space;
          // otherwise it is restored.
          if(!showPromotion && !showDemotion) {
             UIHelper.setCellCollapsed(this.timerCell, true);
             this.goodTimerStack.setVisible(false);
             this.badTimerStack.setVisible(false);
          } else {
             UIHelper.setCellCollapsed(this.timerCell, false);
             // The green stack shows a normal promotion countdown; the red stack is used for a
             // frozen promotion timer or a demotion warning, since both clear useGoodTimer.
             if(useGoodTimer) {
                this.goodTimerStack.setVisible(true);
                this.badTimerStack.setVisible(false);
                if(showPromotion) {
                   this.goodTimerTitle.setText(Strings.PROMOTION_TIMER_TITLE);
                   this.goodTimerTime.setText(DisplayStringUtil.convertTime(promotionTime));
                }

                if(showDemotion) {
                   this.goodTimerTitle.setText(Strings.DEMOTION_TIMER_TITLE);
                   this.goodTimerTime.setText(DisplayStringUtil.convertTime(demotionTime));
                }
             } else {
                this.goodTimerStack.setVisible(false);
                this.badTimerStack.setVisible(true);
                if(showPromotion) {
                   this.badTimerTitle.setText(Strings.PROMOTION_TIMER_TITLE);
                   this.badTimerTime.setText(DisplayStringUtil.convertTime(promotionTime));
                }

                if(showDemotion) {
                   this.badTimerTitle.setText(Strings.DEMOTION_TIMER_TITLE);
                   this.badTimerTime.setText(DisplayStringUtil.convertTime(demotionTime));
                }
             }
          }
       } else {
          this.statusTable.setVisible(false);
       }

       // The cooldown is read again here, unclamped. At zero or below the countdown label is
       // hidden; the fight time cell stays expanded in each of the three branches.
       if(RPG.app.getYourUser().getCooldownEnd(ArenaHelper.getCooldown(this.arenaType)) - TimeUtil.serverTimeNow() <= 0L) {
          this.fightTimeRemaining.setVisible(false);
          UIHelper.setCellCollapsed(this.fightTimeCell, false);
       } else if(RPG.app.getYourUser().getDailyChances(ArenaHelper.getChanceType(this.arenaType)) == 0) {
          this.getMoreFightsTable.clearChildren();
          this.getMoreFightsTable.add(this.getMoreFightsLabel);
          this.getMoreFightsTable.row();
          this.getMoreButtonCell = this.getMoreFightsTable.add(this.getMore).expandX();
          this.fightTimeRemaining.setVisible(false);
          UIHelper.setCellCollapsed(this.fightTimeCell, false);
       } else {
          this.fightTimeRemaining.setVisible(true);
          UIHelper.setCellCollapsed(this.fightTimeCell, false);
       }

    }

    /**
     * Starts at -1 so the first update treats the fight count as changed and refreshes the rank
     * list.
     */
    private int lastFightsLeft = -1;
    private Table positionTable;
    private Stack goodTimerStack;
    private Label goodTimerTitle;
    private Label goodTimerTime;
    private Stack badTimerStack;
    private Label badTimerTitle;
    private Label badTimerTime;
    /**
     * Queued windows: set by the check methods, shown and cleared in render, so at most one of
     * each waits at a time.
     */
    private ArenaPromotionWindow promoteWindow;
    private ArenaDemotionWindow demoteWindow;

    /**
     * Swaps the two widgets that share one stack: zero fights shows the get-more table with its
     * button cell expanded, and any other count shows the fights-left panel with the button cell
     * collapsed.
     */
    final void updateFightsLeftVisibility(int fightsLeft) {
       if(fightsLeft == 0) {
          this.getMoreFightsTable.setVisible(true);
          this.fightsLeftStack.setVisible(false);
          UIHelper.setCellCollapsed(this.getMoreButtonCell, false);
       } else {
          this.getMoreFightsTable.setVisible(false);
          this.fightsLeftStack.setVisible(true);
          UIHelper.setCellCollapsed(this.getMoreButtonCell, true);
       }

    }

    /**
     * Applies freshly received league data: tints the card by tier, swaps the loading placeholder
     * for an empty-league view, refreshes and scrolls the list, sets league name, place and icon,
     * then calls update for the timers. Requires arenaInfo to be set.
     */
    private void updateUI() {
       this.positionTable.setColor(UIHelper.getLeagueColor(this.arenaInfo.yourTier));
       // After data arrives an empty league shows the empty-list message in place of the loading
       // rows built in createUI.
       this.leagueRanks.setLoadingWidget(Styles.getEmptyListView(Strings.LEAGUE_IS_EMPTY.toString()));
       this.leagueRanks.refreshItems();
       int topPlayerCount = this.appendTopPlayers?this.arenaInfo.challengerLeagueData.size():0;
       int chancesLeft = RPG.app.getYourUser().getDailyChances(ArenaHelper.getChanceType(this.arenaType));
       this.updateFightsLeftVisibility(chancesLeft);
       // Rank is 1-based, hence the -1; when appendTopPlayers is set the challenger rows come
       // first. Example: 10 challenger rows and rank 1 scroll to item 10.
       this.leagueRanks.scrollToItem(topPlayerCount + this.arenaInfo.yourRank.intValue() - 1);
       this.leagueRanks.updateVisualScroll();
       this.leagueLabel.setText(UIHelper.getArenaLeagueName(this.arenaInfo.yourTier, this.arenaInfo.yourDivision.intValue()));
       // A provisional player or rank 0 shows "--" in place of a place string.
       if(!this.arenaInfo.yourInfo.provisional && this.arenaInfo.yourRank.intValue() != 0) {
          this.placeLabel.setText(DisplayStringUtil.getRankString(this.arenaInfo.yourRank.intValue()));
       } else {
          this.placeLabel.setText("--");
       }

       // Restores full opacity; createUI starts the icon at half alpha with a silver placeholder
       // until real data arrives.
       this.leagueIcon.getColor().a = 1.0F;
       this.leagueIcon.setDrawable(this.skin.getDrawable(UIHelper.getLeagueIcon(this.arenaInfo.yourTier)));
       this.update();
    }

    /**
     * Wraps an actor in a table whose single cell expands, so it centers in whatever space the
     * table gets.
     */
    private Table wrapInTable(Actor actor) {
       Table table = new Table();
       table.add(actor).expand();
       return table;
    }

    /**
     * Builds the whole layout: the left column of position card, fight counters and redeem button,
     * and the rank list on the right. The fields it sets are used by update, updateUI and
     * updateFightsLeftVisibility, and it ends by calling update.
     */
    @Override
    public void createUI() {
       super.createUI();
       this.placeLabel = new WrappedLabel("", Styles.makeStyle(Style.Fonts.Klepto_Shadow, 26, "white"), RPG.app.getUICommon());
       this.leagueLabel = new WrappedLabel("", Styles.makeStyle(Style.Fonts.Klepto_Shadow, 20, "white"), RPG.app.getUICommon());
       this.leagueIcon = new Image(this.skin.getDrawable(UIHelper.getLeagueIcon(ArenaTier.SILVER)), Scaling.fit);
       // Half alpha marks the silver icon as a placeholder until updateUI sets the real tier icon.
       this.leagueIcon.getColor().a = 0.5F;
       this.leagueIcon.setAlign(4);
       this.fightsLeftLabel = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 18, "white");
       this.getMoreFightsLabel = Styles.createLabel(Strings.FIGHTS_LEFT + ":", Style.Fonts.Klepto_Shadow, 16, "soft_orange");
       ResourceType merchantResource = ArenaHelper.getMerchantResource(this.arenaType);
       Button redeemButton = new RedeemButton(this.skin, UIHelper.getResourceIcon(merchantResource), ButtonColor.BLUE, Strings.REDEEM, 14);
       redeemButton.addListener(new ArenaLeagueRedeemListener(this));
       this.getMore = Styles.createTextButton(this.skin, Strings.GET_MORE, 13, ButtonColor.BLUE);
       this.getMore.addListener(new ArenaLeagueGetMoreListener(this));
       // The green and red timer stacks each put a black color image behind a title row and an
       // icon-and-time row; the negative top pad on the title lifts it above the panel.
       this.goodTimerStack = new Stack();
       this.goodTimerStack.add(Styles.colorImage(this.skin, 0.0F, 0.0F, 0.0F, 1.0F, true));
       this.goodTimerTitle = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 16, "green");
       this.goodTimerTime = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 12, "green");
       Image promotionIcon = new Image(this.skin.getDrawable(UIHelper.getPromotionIcon()), Scaling.fit);
       Table goodTimerTable = new Table();
       goodTimerTable.add(this.goodTimerTitle).colspan(2).expandX().padTop(-this.goodTimerTitle.getPrefHeight());
       goodTimerTable.row();
       goodTimerTable.add(promotionIcon).size(UIHelper.dp(25.0F)).padLeft(UIHelper.dp(-10.0F)).pad(UIHelper.dp(-10.0F));
       goodTimerTable.add(this.goodTimerTime).expandX();
       this.goodTimerStack.add(goodTimerTable);
       this.badTimerStack = new Stack();
       this.badTimerStack.add(Styles.colorImage(this.skin, 0.0F, 0.0F, 0.0F, 1.0F, true));
       this.badTimerTitle = Styles.createLabel(" ", Style.Fonts.Klepto_Shadow, 16, "soft_red");
       this.badTimerTime = Styles.createLabel(" ", Style.Fonts.Swanse_Shadow, 12, "soft_red");
       Image warningIcon = new Image(this.skin.getDrawable(UIHelper.getWarningIcon()), Scaling.fit);
       Table badTimerTable = new Table();
       badTimerTable.add(this.badTimerTitle).colspan(2).expandX().padTop(-this.badTimerTitle.getPrefHeight());
       badTimerTable.row();
       badTimerTable.add(warningIcon).size(UIHelper.dp(25.0F)).padLeft(UIHelper.dp(-10.0F)).pad(UIHelper.dp(-10.0F));
       badTimerTable.add(this.badTimerTime).expandX();
       this.badTimerStack.add(badTimerTable);
       // Both timer stacks share one cell, and update makes at most one visible.
       Stack timerStack = new Stack();
       timerStack.add(this.goodTimerStack);
       timerStack.add(this.badTimerStack);
       Table fightsLeftValueTable = new Table();
       this.fightsLeftStack = new Stack();
       this.fightsLeftStack.add(this.getGenericWindowBackground());
       fightsLeftValueTable.add(this.fightsLeftLabel).expand().padTop(UIHelper.dp(6.0F)).padBottom(UIHelper.dp(3.0F));
       Table fightsLeftTable = new Table();
       fightsLeftTable.add(Styles.createLabel(Strings.FIGHTS_LEFT + ":", Style.Fonts.Klepto_Shadow, 16, "soft_orange")).padTop(UIHelper.dp(-14.0F)).padBottom(UIHelper.dp(5.0F));
       fightsLeftTable.row();
       fightsLeftTable.add(fightsLeftValueTable).padTop(UIHelper.dp(-9.0F)).expandX().fillX().center();
       fightsLeftTable.center();
       fightsLeftValueTable.toBack();
       fightsLeftTable.row();
       this.fightTimeRemaining = Styles.createWrappedLabel(" ", Style.Fonts.Swanse_Shadow, 14, "green", 1);
       this.fightTimeRemaining.getStyle().background = new BackgroundDrawable(this.skin.getRegion("base/textures/timer"));
       this.fightTimeCell = fightsLeftTable.add(this.fightTimeRemaining).expandX().fillX();
       this.fightsLeftStack.add(fightsLeftTable);
       this.getMoreFightsTable = new Table();
       this.getMoreFightsTable.add(this.getMoreFightsLabel);
       this.getMoreFightsTable.row();
       this.getMoreButtonCell = this.getMoreFightsTable.add(this.getMore).expandX();
       // The fights-left panel and the get-more table share this stack; both start hidden and
       // updateFightsLeftVisibility shows one of them.
       Stack fightsStack = new Stack();
       fightsStack.add(this.fightsLeftStack);
       fightsStack.add(this.getMoreFightsTable);
       this.fightsLeftStack.setVisible(false);
       this.getMoreFightsTable.setVisible(false);
       this.statusInfoLabel = Styles.createWrappedLabel(" ", Style.Fonts.Swanse_Shadow, 12, "white", 1);
       this.statusTable = new Table();
       // The timer cell is kept so update can collapse it when no timer is shown.
       this.timerCell = this.statusTable.add(timerStack).expandX().fillX();
       this.statusTable.row();
       this.statusTable.add(this.statusInfoLabel).expandX().fillX();
       this.leftSide = new Table();
       this.leftSide.padRight(this.leftSide.getPadRight() + UIHelper.dp(2.0F));
       this.leftSide.padLeft(this.leftSide.getPadLeft() + UIHelper.dp(0.0F));
       this.leftSide.top();
       this.leftSide.defaults().spaceLeft(UIHelper.dp(3.0F));
       this.leftSide.pad(UIHelper.dp(5.0F));
       this.leftSide.add(this.getPositionTable()).expandY().top().padTop(UIHelper.dp(5.0F));
       this.leftSide.row();
       this.leftSide.add(fightsStack).pad(UIHelper.dp(5.0F)).expandX().fillX().padBottom(0.0F);
       this.leftSide.row();
       this.leftSide.add(redeemButton).bottom().padBottom(UIHelper.dp(5.0F)).padTop(UIHelper.dp(5.0F));
       // The list adapter and row action listener both receive this screen.
       this.leagueRanks = new ListView(new ArenaLeagueListAdapter(this, new ArenaLeagueRowActionListener(this)));
       Table loadingTable = new Table();

       // Until league data arrives the list shows five placeholder rank rows under a loading label
       // that fills the table.
       for(int rowIndex = 0; rowIndex < 5; ++rowIndex) {
          loadingTable.add(new ArenaScreenRankRow(this.skin, this.arenaType)).expandX().fillX();
          loadingTable.row();
       }

       loadingTable.add().expand();
       WrappedLabel loadingLabel = Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Swanse_Shadow, 20);
       Table loadingOverlay = new Table();
       loadingOverlay.setFillParent(true);
       loadingOverlay.add(loadingLabel).expand();
       loadingTable.addActor(loadingOverlay);
       this.leagueRanks.setLoadingWidget(loadingTable);
       // On iOS the z component of the safe area insets is used as bottom padding for the rank
       // list; elsewhere the pad is zero.
       Vector3 iosSafeAreaInsets = RPG.app.getIOSSafeAreaInsets();
       float rightInset;
       if(iosSafeAreaInsets != null) {
          rightInset = iosSafeAreaInsets.z;
       } else {
          rightInset = 0.0F;
       }

       Table ranksTable = new Table();
       ranksTable.add(this.leagueRanks).expand().fill().padBottom(rightInset);
       Stack ranksStack = new Stack();
       ranksStack.add(this.getGenericWindowBackground(1.0F));
       ranksStack.add(ranksTable);
       Table mainTable = new Table();
       mainTable.setColor(new Color(255));
       mainTable.add(this.leftSide).expandY().fillY().padTop(UIHelper.dp(-7.0F)).padBottom(UIHelper.dp(-5.0F));
       mainTable.add(ranksStack).expand().fill().padLeft(UIHelper.dp(0.0F)).padRight(UIHelper.dp(2.0F)).padTop(UIHelper.dp(-3.0F));
       // The left column has negative padding and may overlap the ranks, so it is brought to the
       // front.
       this.leftSide.toFront();
       this.content.add(mainTable).expand().fill();
       // Runs update once so fight counts show before any league data arrives.
       this.update();
    }

    public ArenaType getArenaType() {
       return this.arenaType;
    }

    /**
     * The info button opens the fight pit how-to-play deck, which is given the current league
     * data, so it only works once arenaInfo is set; before that it shows a wait notice.
     */
    @Override
    protected ButtonClickListener getGenericInfoListener() {
       return new ButtonClickListener() {
          @Override
          public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
             if(ArenaLeagueScreen.this.arenaInfo != null) {
                (new HowToPlayWindow(HowToPlayHelper.createDeck(HowToPlayDeckType.FIGHT_PIT), ArenaLeagueScreen.this.infoButton, ArenaLeagueScreen.this.arenaInfo, null, false)).show();
             } else {
                ArenaLeagueScreen.this.showInfoNotif(Strings.WAIT_FOR_ARENA_DATA);
             }

          }
       };
    }

    /**
     * Plain black panel at 40 percent alpha, used behind the fights-left counters.
     */
    protected Image getGenericWindowBackground() {
       return Styles.colorImage(this.skin, 0.0F, 0.0F, 0.0F, 0.4F, true);
    }

    @Override
    protected Image getGenericWindowBackground(float alpha) {
       Image background = new BackgroundImage(this.skin.getDrawable("common/common/generic_bg"));
       Color black = com.badlogic.gdx.graphics.Colors.get("black");
       background.setColor(black.r, black.g, black.b, alpha);
       return background;
    }

    @Override
    public boolean needs30FPSMinimum() {
       return true;
    }

    /**
     * After the normal render, queued demotion and promotion windows are shown and cleared,
     * demotion first, so each appears once.
     */
    @Override
    public void render(float delta) {
       super.render(delta);
       if(this.demoteWindow != null) {
          this.demoteWindow.show();
          this.demoteWindow = null;
       }

       if(this.promoteWindow != null) {
          this.promoteWindow.show();
          this.promoteWindow = null;
       }

       // The promotion poll runs at most once a second, however high the frame rate.
       if(System.currentTimeMillis() - this.lastPromotionCheck >= TimeUnit.SECONDS.toMillis(1L)) {
          this.checkForPendingPromotions();
          this.lastPromotionCheck = System.currentTimeMillis();
       }

    }

    @Override
    protected boolean shouldGenerateWallClockTicks() {
       return true;
    }

    /**
     * On each return to the screen the list is refreshed, league data is asked for again if some
     * was already loaded, and unclaimed promotions or demotions are queued.
     */
    @Override
    public void show() {
       super.show();
       // leagueRanks is null until createUI has run, hence the check.
       if(this.leagueRanks != null) {
          this.leagueRanks.refreshItems();
       }
       // Back from a fight, whose update reached the fight's screen: the league is asked again.
       if(this.arenaInfo != null) {
          this.game.getNetworkProvider().sendMessage(this.getArenaInfo());
       }

       this.checkForArenaDemotionPrompt(this.game.getYourUser());
       this.checkForArenaPromotionPrompt(this.game.getYourUser());
    }

    /**
     * Takes league data for this arena type only. ArenaInfo and ArenaUpdate both replace arenaInfo
     * and rebuild the UI; promotion and demotion messages queue their window. Returns false for
     * other arena types and other message types, and true otherwise.
     */
    @Override
    public boolean updateFromNetwork(NetworkMessage message) {
       if(message instanceof ArenaUpdate) {
          ArenaUpdate update = (ArenaUpdate)message;
          // A message for the other arena type returns false and leaves this screen's data
          // untouched.
          if(update.updateInfo.type != this.arenaType) {
             return false;
          }

          this.arenaInfo = update.updateInfo;
          boolean topOfPlatinum = false;
          // Only rank 1 of Platinum division 1 gets the challenger rows placed ahead of the league
          // in the list.
          if(this.arenaInfo.yourTier == ArenaTier.PLATINUM && this.arenaInfo.yourDivision.intValue() == 1 && this.arenaInfo.yourRank.intValue() == 1) {
             topOfPlatinum = true;
          }

          this.appendTopPlayers = topOfPlatinum;
          // updateUI must follow the assignment of arenaInfo and appendTopPlayers, since it reads
          // both.
          this.updateUI();
          this.checkForArenaDemotionPrompt(this.game.getYourUser());
          this.checkForArenaPromotionPrompt(RPG.app.getYourUser());
       } else if(message instanceof ArenaPromotion) {
          if(((ArenaPromotion)message).type != this.arenaType) {
             return false;
          }

          // A new promotion window also triggers a direct league request so the screen shows the
          // new tier; if no window was queued the method still returns true at the end.
          if(this.checkForArenaPromotionPrompt(RPG.app.getYourUser())) {
             RPG.app.getNetworkProvider().sendMessage(this.getArenaInfo());
             return true;
          }
       } else if(message instanceof ArenaDemotion) {
          if(((ArenaDemotion)message).type != this.arenaType) {
             return false;
          }

          if(this.checkForArenaDemotionPrompt(RPG.app.getYourUser())) {
             RPG.app.getNetworkProvider().sendMessage(this.getArenaInfo());
             return true;
          }
       } else {
          // Any message that is not arena league data is left for other handlers by returning
          // false.
          if(!(message instanceof ArenaInfo)) {
             return false;
          }

          if(((ArenaInfo) message).type != this.arenaType) {
             return false;
          }

          this.arenaInfo = (ArenaInfo)message;
          boolean topOfPlatinum = false;
          if(this.arenaInfo.yourTier == ArenaTier.PLATINUM && this.arenaInfo.yourDivision.intValue() == 1 && this.arenaInfo.yourRank.intValue() == 1) {
             topOfPlatinum = true;
          }

          this.appendTopPlayers = topOfPlatinum;
          this.updateUI();
          this.checkForArenaDemotionPrompt(this.game.getYourUser());
          this.checkForArenaPromotionPrompt(RPG.app.getYourUser());
       }

       return true;
    }

    /**
     * Read-only view over arenaInfo and the arena constants used by update; it holds no state of
     * its own.
     */
    class ArenaStatus {
       private ArenaStatus() {
       }

       /**
        * Factor by which a frozen promotion timer grows back, taken from the player's own row.
        */
       public double getCountUpScalar() {
          return ArenaLeagueScreen.this.arenaInfo.yourInfo.countUpScalar;
       }

       public long getDemotionEndTime() {
          return ArenaLeagueScreen.this.arenaInfo.yourInfo.demotionEndTime;
       }

       /**
        * The warning time and promotion league size come from constants per arena type, not from
        * the server data.
        */
       public int getDemotionWarningTime() {
          return ArenaStats.getConstant(ArenaStats.ArenaConstant.DEMOTION_WARNING_TIME, ArenaLeagueScreen.this.arenaType);
       }

       public int getLeagueSize() {
          return ArenaLeagueScreen.this.arenaInfo.leagueData.size();
       }

       public long getPromotionEndTime() {
          return ArenaLeagueScreen.this.arenaInfo.yourInfo.promotionEndTime;
       }

       public long getPromotionFreezeTime() {
          return ArenaLeagueScreen.this.arenaInfo.yourInfo.promotionFreezeTime;
       }

       public int getPromotionLeagueSize() {
          return ArenaStats.getConstant(ArenaStats.ArenaConstant.PROMOTION_LEAGUE_SIZE, ArenaLeagueScreen.this.arenaType);
       }

       public int getYourDivision() {
          return ArenaLeagueScreen.this.arenaInfo.yourDivision.intValue();
       }

       public ArenaTier getYourTier() {
          return ArenaLeagueScreen.this.arenaInfo.yourTier;
       }

       public boolean isProvisional() {
          return ArenaLeagueScreen.this.arenaInfo.yourInfo.provisional;
       }
    }
}

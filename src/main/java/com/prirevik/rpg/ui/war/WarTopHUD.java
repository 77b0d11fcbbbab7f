/*
 * Builds and drives the scene2d top HUD of the war screen as one Stack whose layers are drawn in
 * the order they are added. The layers are the background image, a dark overlay, a point progress
 * bar with goal pointer and win markers, the two guild emblem and rank rows, a surrender/finish
 * button that shares its spot with a VS label, a bottom bar with back, chat, info and status, a
 * countdown timer, and a top-lineup bonus badge. The constructor builds every layer hidden or
 * empty, and the public setters then reveal and fill them. layoutBlank resets the HUD,
 * setBattlePoints draws battle progress and picks the button state, and layoutWarWins rebuilds the
 * threshold markers and the winBags and winCheckmarks maps that animateWarWins and
 * animateCheckmark later read, so it must run before those two.
 */
package com.prirevik.rpg.ui.war;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.network.messages.BasicGuildInfo;
import com.prirevik.rpg.network.messages.GuildInfo;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.WarGuildProgress;
import com.prirevik.rpg.network.messages.WarInfo;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseTitleScreen;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.chat.ChatButtonStack;
import com.prirevik.rpg.ui.widgets.custom.ProgressBar;
import com.prirevik.rpg.ui.widgets.guilds.SmallGuildEmblem;
import com.prirevik.rpg.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class WarTopHUD extends Stack {
    private static final float PROGRESS_WIDTH = UIHelper.pw(55.0f);
    private static final float EMBLEM_LEFT_PADDING = UIHelper.pw(21.5f);
    private static final float EMBLEM_RIGHT_PADDING = UIHelper.pw(20.6f);
    private static final float SURRENDER_VS_PADDING = UIHelper.pw(24);
    private static final float PROGRESS_LEFT_PADDING = UIHelper.pw(23);
    private float backgroundImageHeight;
    private ChatButtonStack chatButton;
    private WrappedLabel currentPointsLabel;
    private float emblemSize;
    private SmallGuildEmblem enemyEmblem;
    private Table enemyGuildNameCrownTable;
    /**
     * Holds 0 while no opponent is shown; set by setEnemyGuildInfo and reset by
     * clearEnemyGuildInfo and the constructor.
     */
    private long enemyGuildID;
    private WarGuildProgress enemyProgress;
    private WrappedLabel extraPointsLabel;
    /**
     * Stored by each setBattlePoints call and read by confirmSurrender to pick the prompt text.
     */
    private boolean finishAvailable;
    private Image finishButtonImage;
    private WrappedLabel goalPointsLabel;
    private Image leftSword;
    private ProgressBar blueProgressBar;
    private ProgressBar orangeProgressBar;
    private ProgressBar orangeContainerProgressBar;
    private Table pointerWrap;
    private Table pointsTable;
    private Table pointsTable2;
    private float progressHeight;
    private Stack progressStack;
    private RPGSkin skin;
    private Label statusLabel;
    private PressableStack surrenderButton;
    private Image surrenderButtonImage;
    private Table surrenderButtonWrap;
    private Image surrenderGlow;
    private Label surrenderLabel;
    private Stack surrenderStack;
    private CountdownLabel timerLabel;
    private Table timerWrap;
    private Stack topPlayerStack;
    private TweenManager tweenManager;
    private Label vsLabel;
    private Table warWinsDarkOverlay;
    /**
     * Both maps are keyed by a reward threshold win count, not by position, and are refilled only
     * in layoutWarWins.
     */
    private Map<Integer, Table> winBags;
    private Map<Integer, Table> winCheckmarks;
    private Table winsContent;
    private SmallGuildEmblem yourEmblem;
    private Table yourGuildNameCrownTable;
    private Table yourGuildRankChangeTable;
    private Label yourGuildRankLabel;
    private WarGuildProgress yourProgress;

    /**
     * Builds every layer up front; RPG.app.getYourGuildInfo() must already return guild info,
     * since its basicInfo is dereferenced for your emblem and name.
     */
    public WarTopHUD(RPGSkin skin, TweenManager tweenManager) {
        this.progressHeight = 0.0f;
        this.winCheckmarks = new HashMap<>();
        this.winBags = new HashMap<>();
        this.enemyGuildID = 0;
        this.skin = skin;
        this.tweenManager = tweenManager;
        Image topHudImage = new Image(skin.getDrawable("external_war/external_war/hud_top"), Scaling.fillX);
        topHudImage.setAlign(2);
        add(topHudImage);
        topHudImage.setWidth(UIHelper.pw(100.0f));
        topHudImage.setHeight(WarScreen.TOP_HUD_HEIGHT);
        // Image computes its scaled image size only in layout(), so the heights read just below
        // would be 0 without this call.
        topHudImage.layout();
        this.backgroundImageHeight = topHudImage.getImageHeight();
        // Most sizes below derive from the scaled image height; for a 200 px image the bar is 24
        // px tall and the emblem is max(dp(28), 60).
        this.progressHeight = topHudImage.getImageHeight() * 0.12f;
        this.emblemSize = Math.max(UIHelper.dp(28.0f), topHudImage.getImageHeight() * 0.3f);
        float topHudImageHeight = topHudImage.getImageHeight();
        GuildInfo yourInfo = RPG.app.getYourGuildInfo();
        this.yourEmblem = new SmallGuildEmblem(skin, yourInfo.basicInfo.emblem, yourInfo.basicInfo.warBorder);
        this.yourEmblem.setVisible(false);
        // The enemy emblem starts with no emblem data and is filled by setEnemyGuildInfo.
        this.enemyEmblem = new SmallGuildEmblem(skin, null, 0);
        this.enemyEmblem.setVisible(false);
        WrappedLabel nameLabel = Styles.createLabel(yourInfo.basicInfo.name, Style.Fonts.Klepto_Shadow, 12);
        this.blueProgressBar = new ProgressBar(null, skin.getDrawable("external_war/external_war/blue_progress"));
        this.blueProgressBar.setUseDrawableMinWidth(false);
        this.blueProgressBar.setFillPadding(0.0f, 0.0f);
        this.orangeProgressBar = new ProgressBar(null, skin.getDrawable("external_war/external_war/orange_progress"));
        this.orangeProgressBar.setUseDrawableMinWidth(false);
        this.orangeProgressBar.setFillPadding(0.0f, 0.0f);
        // Fills from the right, so setBattlePoints can use it to mark the span between the win
        // threshold and the maximum points.
        this.orangeContainerProgressBar = new ProgressBar(null, skin.getDrawable("external_war/external_war/orange_overlay"));
        this.orangeContainerProgressBar.setUseDrawableMinWidth(false);
        this.orangeContainerProgressBar.setFillFromRight(true);
        this.orangeContainerProgressBar.setFillPadding(0.0f, 0.0f);
        this.pointerWrap = new Table();
        this.leftSword = new Image(skin.getDrawable("external_war/external_war/icon_battle_points_blue"), Scaling.fit);
        this.leftSword.setVisible(false);
        Table leftSwordWrap = new Table();
        // Negative padding lets the sword overhang the bar; with a 24 px bar the icon is 60 px and
        // sticks out 18 px above and below and 36 px to the left.
        leftSwordWrap.add(this.leftSword).size(this.progressHeight * 2.5f).expand().left().pad(this.progressHeight * -0.75f).padLeft(this.progressHeight * -1.5f);
        this.warWinsDarkOverlay = new Table();
        Image darkOverlay = new Image(skin.getDrawable("external_war/external_war/hud_top_results_dark_overlay"), Scaling.fillX);
        // The overlay is drawn at 85% opacity and stays hidden until layoutWarWins or
        // setDarkOverlayVisible shows it.
        darkOverlay.getColor().a = 0.85f;
        darkOverlay.setAlign(2);
        this.warWinsDarkOverlay.add(darkOverlay).expand().fill();
        this.warWinsDarkOverlay.setVisible(false);
        add(this.warWinsDarkOverlay);
        this.winsContent = new Table();
        this.pointsTable = new Table();
        this.pointsTable2 = new Table();
        this.currentPointsLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 12, "white");
        this.goalPointsLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 12, "white");
        this.extraPointsLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 12, "white");
        float dp = UIHelper.dp(12.0f);
        this.pointsTable.add(this.currentPointsLabel).expand().left().pad(0.0f, dp, 0.0f, dp);
        this.pointsTable.add(this.extraPointsLabel).expand().right().pad(0.0f, dp, 0.0f, dp);
        this.pointsTable2.add(this.goalPointsLabel).expand().center();
        // Later children draw on top: the orange container underneath, then the orange fill, the
        // blue fill over it, then the goal pointer, sword, point labels and win markers.
        this.progressStack = new Stack();
        this.progressStack.add(this.orangeContainerProgressBar);
        this.progressStack.add(this.orangeProgressBar);
        this.progressStack.add(this.blueProgressBar);
        this.progressStack.add(this.pointerWrap);
        this.progressStack.add(leftSwordWrap);
        this.progressStack.add(this.pointsTable);
        this.progressStack.add(this.pointsTable2);
        this.progressStack.add(this.winsContent);
        Table progressWrap = new Table();
        // The bar has the fixed width PROGRESS_WIDTH, and the pointer offsets computed in
        // layoutWarWins and setBattlePoints are measured from its left edge in that width.
        progressWrap.add(this.progressStack).expand().top().left().padLeft(PROGRESS_LEFT_PADDING).padTop(topHudImageHeight * 0.1f).width(PROGRESS_WIDTH).height(this.progressHeight);
        add(progressWrap);
        this.yourGuildRankLabel = Styles.createLabel("----", Style.Fonts.Klepto_Shadow, 12);
        this.yourGuildRankChangeTable = new Table();
        Table rankTable = new Table();
        rankTable.add(this.yourGuildRankLabel);
        rankTable.add(this.yourGuildRankChangeTable).padLeft(UIHelper.dp(3.0f));
        this.yourGuildNameCrownTable = new Table();
        this.yourGuildNameCrownTable.setVisible(false);
        this.yourGuildNameCrownTable.add(nameLabel).colspan(2).expandX().left();
        this.yourGuildNameCrownTable.row();
        this.yourGuildNameCrownTable.add(new Image(skin.getDrawable("external_war/external_war/icon_guild_rank"), Scaling.fit)).size(this.yourGuildRankLabel.getPrefHeight());
        this.yourGuildNameCrownTable.add(rankTable).expandX().left();
        this.enemyGuildNameCrownTable = new Table();
        Table guildTable = new Table();
        guildTable.padTop(topHudImage.getImageHeight() * 0.25f);
        // Emblems sit at the outer edges with the name and rank tables pointing inward, mirrored
        // for the enemy on the right.
        guildTable.add(this.yourEmblem).size(this.emblemSize).expandY().top().left().padLeft(EMBLEM_LEFT_PADDING).padTop(UIHelper.dp(7.0f)).padRight(UIHelper.dp(3.0f));
        guildTable.add(this.yourGuildNameCrownTable).expand().left().top().padTop(UIHelper.dp(6.0f));
        guildTable.add(this.enemyGuildNameCrownTable).expand().right().top().padTop(UIHelper.dp(6.0f));
        guildTable.add(this.enemyEmblem).size(this.emblemSize).expandY().top().right().padRight(EMBLEM_RIGHT_PADDING).padTop(UIHelper.dp(7.0f)).padLeft(UIHelper.dp(3.0f));
        add(guildTable);
        Stack surrenderVsStack = new Stack();
        this.surrenderLabel = Styles.createLabel(Strings.WAR_BUTTON_SURRENDER, Style.Fonts.Klepto_Shadow, 14);
        this.surrenderLabel.setAlignment(1);
        this.surrenderButtonWrap = new Table();
        this.surrenderButton = new PressableStack();
        this.surrenderButtonImage = new Image(skin.getDrawable("external_war/external_war/button_surrender"));
        this.surrenderButton.add(this.surrenderButtonImage);
        this.finishButtonImage = new Image(skin.getDrawable("external_war/external_war/button_finish"));
        this.surrenderButton.add(this.finishButtonImage);
        // The button stacks both the surrender and finish images; setBattlePoints toggles which
        // one is visible and changes the label to match.
        this.surrenderButtonWrap.add(this.surrenderButton).expand().fill().padLeft(UIHelper.pw(3.5f)).padRight(UIHelper.pw(3.5f)).padTop(this.backgroundImageHeight * 0.02f).padBottom(this.backgroundImageHeight * 0.02f);
        this.surrenderGlow = new Image(skin.getDrawable("external_war/external_war/surrender_glow"));
        Table surrenderGlowWrap = new Table();
        surrenderGlowWrap.add(this.surrenderGlow).expand().fill().pad(UIHelper.dp(-5.0f));
        this.surrenderButton.add(surrenderGlowWrap);
        // The glow starts fully transparent and pulses only when setBattlePoints starts a yoyo
        // tween on it.
        this.surrenderGlow.getColor().a = 0.0f;
        this.surrenderButton.add(this.surrenderLabel);
        // A click never surrenders directly; it opens the confirmation prompt first.
        this.surrenderButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                WarTopHUD.this.confirmSurrender();
            }
        });
        this.surrenderStack = new Stack();
        this.surrenderStack.add(new Image(skin.getDrawable("external_war/external_war/surrender_button_holder")));
        this.surrenderStack.add(this.surrenderButtonWrap);
        this.surrenderStack.setVisible(false);
        Table surrenderWrap = new Table();
        surrenderWrap.add(this.surrenderStack).expand().top().height(topHudImage.getImageHeight() * 0.2f).width(UIHelper.pw(25)).padTop(this.backgroundImageHeight * 0.025f);
        this.vsLabel = Styles.createLabel(Strings.WAR_BATTLE_LOG_VS, Style.Fonts.Klepto_Shadow, 36);
        this.vsLabel.setVisible(false);
        Table vsWrap = new Table();
        vsWrap.add(this.vsLabel).expand();
        surrenderVsStack.add(vsWrap);
        surrenderVsStack.add(surrenderWrap);
        Table surrenderWrap2 = new Table();
        surrenderWrap2.padTop(topHudImage.getImageHeight() * 0.25f);
        surrenderWrap2.add(surrenderVsStack).expand().padLeft(SURRENDER_VS_PADDING).padTop(UIHelper.dp(7.0f)).padRight(SURRENDER_VS_PADDING).padBottom(topHudImage.getImageHeight() * 0.12f);
        add(surrenderWrap2);
        Table bottomBarTable = new Table();
        bottomBarTable.padTop(this.backgroundImageHeight * 0.05f);
        Button backButton = Styles.getBackButton(skin);
        final Button infoButton = new RPGButton(skin.getDrawable("base/buttons/info"));
        infoButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                new HowToPlayWindow(HowToPlayDeckType.WAR, infoButton).show();
            }
        });
        UIHelper.addInfoButtonGlow(infoButton, BaseTitleScreen.INFO_BUTTON_SIZE, HowToPlayDeckType.WAR);
        float defaultWidth = this.backgroundImageHeight * 0.3f;
        this.chatButton = new ChatButtonStack(skin, defaultWidth);
        // The chat button stays registered for social data until setStage removes it on detach.
        RPG.app.getSocialDataManager().addSocialDataListener(this.chatButton);
        this.statusLabel = Styles.createWrappedLabel("", Style.Fonts.Klepto_Shadow, 14, 1);
        bottomBarTable.add(backButton).expandY().top().height(this.backgroundImageHeight * 0.3f).width(UIHelper.dp(70.0f));
        bottomBarTable.add(this.chatButton).size(defaultWidth).expand().top().left().padLeft(this.backgroundImageHeight * 0.05f);
        bottomBarTable.add(infoButton).size(BaseTitleScreen.INFO_BUTTON_SIZE).expand().top().right();
        bottomBarTable.add(this.statusLabel).expandY().top().width(this.backgroundImageHeight * 0.8f).padTop(this.backgroundImageHeight * 0.08f).padRight(UIHelper.dp(5.0f));
        add(bottomBarTable);
        Table timerTable = new Table();
        timerTable.add(new Image(skin.getDrawable("external_war/external_war/hud_timer_left"))).expandY().fillY();
        timerTable.add(new Image(skin.getDrawable("external_war/external_war/hud_timer_center"))).expand().fill();
        timerTable.add(new Image(skin.getDrawable("external_war/external_war/hud_timer_right"))).expandY().fillY();
        this.timerLabel = Styles.createCountdownLabel(0, Style.Fonts.Klepto_Shadow, 14, "war_progress_blue");
        this.timerLabel.setText("00h 00m 00s");
        this.timerLabel.setAlignment(1);
        // The timer shows placeholder text and does not count until setCountdownEndTime starts it.
        this.timerLabel.setUpdating(false);
        this.timerLabel.setPlaces(3);
        this.timerLabel.setFinishedText(Strings.FINISHING.toString());
        Table labelWrap = new Table();
        labelWrap.add(this.timerLabel).expand().padBottom(UIHelper.dp(3.0f));
        Stack labelStack = new Stack();
        labelStack.add(timerTable);
        labelStack.add(labelWrap);
        this.timerWrap = new Table();
        this.timerWrap.setVisible(false);
        // The width comes from the placeholder text's preferred width plus dp(40), so it is fixed
        // at construction time.
        this.timerWrap.add(labelStack).expand().top().width(this.timerLabel.getPrefWidth() + UIHelper.dp(40.0f)).height(topHudImage.getImageHeight() * 0.15f).padTop(topHudImage.getImageHeight() * -0.025f);
        add(this.timerWrap);
        Table topPlayerTable = new Table();
        topPlayerTable.padLeft(UIHelper.dp(3.0f)).padRight(UIHelper.dp(3.0f));
        // The bonus multiplier is read once here, and the badge shows it as "x" followed by the
        // formatted value.
        float warChampionsBonusAmount = GuildWarStats.getFloatConstant(GuildWarStats.GuildWarConstant.TOP_LINEUP_BONUS_AMOUNT);
        Image warShieldImage = new Image(skin.getDrawable(UIHelper.getWarShield(false, true)), Scaling.fit);
        WrappedLabel wrappedLabel = Styles.createLabel("=", Style.Fonts.Klepto_Shadow, 18, "yellow");
        Image sword = new Image(skin.getDrawable("external_war/external_war/icon_battle_points"), Scaling.fit);
        Label progressBonusLabel = Styles.createLabel("x" + UIHelper.formatNumber(warChampionsBonusAmount), Style.Fonts.Klepto_Shadow, 18, "yellow");
        topPlayerTable.add(warShieldImage).size(progressBonusLabel.getPrefHeight());
        topPlayerTable.add(wrappedLabel);
        topPlayerTable.add(sword).size(progressBonusLabel.getPrefHeight());
        topPlayerTable.add(progressBonusLabel);
        this.topPlayerStack = new Stack();
        this.topPlayerStack.setVisible(false);
        this.topPlayerStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.4f, true));
        this.topPlayerStack.add(topPlayerTable);
        Table topPlayerTable2 = new Table();
        // The negative bottom padding lets the badge hang 30% of its own height below the HUD's
        // bottom edge.
        topPlayerTable2.add(this.topPlayerStack).expand().bottom().left().padBottom(this.topPlayerStack.getPrefHeight() * -0.3f).padLeft(UIHelper.dp(5.0f));
        add(topPlayerTable2);
        setTouchable(Touchable.enabled);
    }

    /**
     * Uses the finish text when the last setBattlePoints call reported finishAvailable, and the
     * surrender text otherwise; both cases send the same surrender action.
     */
    private void confirmSurrender() {
        String info = Strings.SURRENDER_BATTLE_CONFIRM_INFO.toString();
        if (this.finishAvailable) {
            info = Strings.FINISH_BATTLE_CONFIRM_INFO.toString();
        }
        DecisionPrompt decisionPrompt = new DecisionPrompt();
        decisionPrompt.setButton1Text(Strings.CANCEL);
        decisionPrompt.setButton2Text(Strings.YES);
        decisionPrompt.setInfo(info);
        decisionPrompt.addWarTicketInfo();
        decisionPrompt.setListener(new DecisionListener() {
            @Override
            public void onDecision(DecisionResult result) {
                // Only the YES button acts. It sends the surrender and then swaps the button
                // inside its wrap table for a spinner; cancel leaves the HUD unchanged.
                if (result == DecisionResult.BUTTON_2) {
                    ClientActionHelper.surrenderWarBattle();
                    UIHelper.replaceButtonWithSpinner(WarTopHUD.this.skin, WarTopHUD.this.surrenderButton, WarTopHUD.this.surrenderButtonWrap);
                }
            }
        });
        decisionPrompt.show();
    }

    /**
     * checkIndex must be a threshold key stored by layoutWarWins; any other value does nothing,
     * with no sound and no tween.
     */
    public void animateCheckmark(int checkIndex) {
        Table checkmarkToAnimate = null;
        if (this.winCheckmarks.containsKey(Integer.valueOf(checkIndex))) {
            checkmarkToAnimate = this.winCheckmarks.get(Integer.valueOf(checkIndex));
        }
        if (checkmarkToAnimate != null) {
            // Transform must be on for the scale to render, and the origin is set to the center so
            // the 2x start shrinks toward the middle while the two tweens run toward 1.0 over 0.15
            // s and 0.3 s.
            checkmarkToAnimate.setTransform(true);
            checkmarkToAnimate.setOrigin(checkmarkToAnimate.getWidth() / 2.0f, checkmarkToAnimate.getHeight() / 2.0f);
            checkmarkToAnimate.setVisible(true);
            checkmarkToAnimate.setScale(2.0f);
            checkmarkToAnimate.getColor().a = 0.0f;
            Tween fade = Tween.to(checkmarkToAnimate, 3, 0.15f).target(1.0f);
            // These tweens go to the app-wide tween manager, not the one passed to the
            // constructor, so layoutBlank's killTarget does not stop them.
            RPG.app.getTweenManager().add((BaseTween) fade);
            Tween scale = Tween.to(checkmarkToAnimate, 2, 0.3f).target(1.0f);
            RPG.app.getTweenManager().add((BaseTween) scale);
            RPG.app.getSoundManager().playSound(Sounds.war_check_mark.getAsset());
        }
    }

    /**
     * Fills the blue bar to numWins divided by the MAX_DEFENSIVE_BATTLES constant over the given
     * duration, then pops each reward bag whose threshold is at most numWins.
     */
    public void animateWarWins(final int numWins, float duration) {
        ProgressBar progressBar = this.blueProgressBar;
        float pFillPercent = ((float) numWins) / ((float) GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.MAX_DEFENSIVE_BATTLES));
        progressBar.setPercent(pFillPercent, true, duration);
        // Every win count from 1 up is checked, but only counts that match a threshold stored by
        // layoutWarWins have a bag, and the rest are skipped.
        for (int i = 1; i <= numWins; i++) {
            Table winBag = null;
            if (this.winBags.containsKey(Integer.valueOf(i))) {
                winBag = this.winBags.get(Integer.valueOf(i));
            }
            if (winBag != null) {
                final Table winBagFinal = winBag;
                UIHelper.schedule(new Runnable() {
                    @Override
                    public void run() {
                        winBagFinal.setVisible(true);
                        // The bag starts at zero scale; the tweens named scale push it past 1.3 in
                        // 0.2 s and then settle it back to 1.0 after a 0.2 s delay.
                        winBagFinal.setScale(0.0f);
                        winBagFinal.setTransform(true);
                        winBagFinal.setOrigin(winBagFinal.getWidth() / 2.0f, winBagFinal.getHeight() / 2.0f);
                        Tween scale = Tween.to(winBagFinal, 2, 0.2f).target(1.3f);
                        RPG.app.getTweenManager().add((BaseTween) scale);
                        Tween scale2 = Tween.to(winBagFinal, 2, 0.3f).delay(0.2f).target(1.0f);
                        RPG.app.getTweenManager().add((BaseTween) scale2);
                        RPG.app.getSoundManager().playSound(Sounds.war_coin_sack.getAsset());
                    }
                }, (((float) i) / ((float) numWins)) * duration - 0.1f);
            }
        }
    }

    /**
     * Hides only the enemy side and leaves the bars, labels and flyout data as they are.
     */
    public void clearEnemyGuildInfo() {
        this.enemyGuildID = 0;
        this.enemyEmblem.setVisible(false);
        this.leftSword.setVisible(false);
        this.enemyGuildNameCrownTable.clearChildren();
    }

    /**
     * Returns the scaled image height measured in the constructor, which also sized most HUD
     * elements.
     */
    public float getBackgroundImageHeight() {
        return this.backgroundImageHeight;
    }

    /**
     * Returns every dynamic layer to the hidden or empty state the constructor left it in; the
     * winBags and winCheckmarks maps are not cleared here.
     */
    public void layoutBlank() {
        // The glow's repeating yoyo tween must be killed before its alpha is reset, or the tween
        // would keep changing it.
        this.tweenManager.killTarget(this.surrenderGlow);
        this.surrenderGlow.getColor().a = 0.0f;
        this.surrenderStack.setVisible(false);
        this.vsLabel.setVisible(false);
        this.topPlayerStack.setVisible(false);
        this.timerWrap.setVisible(false);
        this.timerLabel.setUpdating(false);
        this.statusLabel.setText("");
        this.blueProgressBar.setPercent(0.0f);
        this.orangeProgressBar.setPercent(0.0f);
        this.orangeContainerProgressBar.setPercent(0.0f);
        this.pointerWrap.clearChildren();
        this.enemyEmblem.setVisible(false);
        this.yourGuildNameCrownTable.setVisible(false);
        this.enemyGuildNameCrownTable.clearChildren();
        this.leftSword.setVisible(false);
        this.yourEmblem.setVisible(false);
        this.warWinsDarkOverlay.setVisible(false);
        this.pointsTable.setVisible(false);
        this.pointsTable2.setVisible(false);
        this.winsContent.clearChildren();
    }

    /**
     * Starts from the blank layout, then shows the dark overlay and rebuilds one pointer, bag and
     * checkmark for each reward threshold on top of the bar.
     */
    public void layoutWarWins() {
        layoutBlank();
        this.warWinsDarkOverlay.setVisible(true);
        this.winsContent.clearChildren();
        Label warWinLabel = Styles.createLabel(Strings.WAR_WINS, Style.Fonts.Klepto, 22);
        Table warWinWrap = new Table();
        warWinWrap.setFillParent(true);
        // Negative left padding equal to the label's width plus dp(15) pushes the label just
        // outside the bar's left edge.
        warWinWrap.add(warWinLabel).expand().left().padLeft(((-warWinLabel.getPrefWidth()) + UIHelper.dp(-15.0f)));
        this.winsContent.addActor(warWinWrap);
        // The maps are emptied so that keys from an earlier build cannot point at removed tables.
        this.winCheckmarks.clear();
        this.winBags.clear();
        int maxAttackWins = GuildWarStats.getIntConstant(GuildWarStats.GuildWarConstant.MAX_BATTLES_PER_WAR);
        for (int wins : GuildWarStats.getPickRewardThresholds()) {
            Table wrapTable = new Table();
            wrapTable.setFillParent(true);
            Image pointerImage = new Image(this.skin.getDrawable("external_war/external_war/goal_pointer"), Scaling.fit);
            WrappedLabel victoryNumberLabel = Styles.createLabel(String.valueOf(wins), Style.Fonts.Klepto_Shadow, 16);
            Table wrapTable2 = new Table();
            wrapTable2.add(victoryNumberLabel).expand().pad(UIHelper.dp(3.0f)).padBottom(UIHelper.dp(6.0f));
            Stack baseStack = new Stack();
            baseStack.add(pointerImage);
            baseStack.add(wrapTable2);
            Stack stack2 = new Stack();
            Table bagTable = new Table();
            bagTable.setVisible(false);
            bagTable.add(new Image(this.skin.getDrawable("external_war/external_war/bag"), Scaling.fit)).padTop(UIHelper.dp(5.0f)).size(UIHelper.pw(7.0f));
            Image checkmark = new Image(this.skin.getDrawable("external_war/external_war/yellow_check"), Scaling.fit);
            Table wrapTable3 = new Table();
            wrapTable3.setVisible(false);
            wrapTable3.add(checkmark).expand().fill().pad(UIHelper.dp(-5.0f));
            // A duplicate threshold value overwrites the earlier entry, leaving only the last bag
            // and checkmark for that count reachable by the animate methods.
            this.winCheckmarks.put(Integer.valueOf(wins), wrapTable3);
            this.winBags.put(Integer.valueOf(wins), bagTable);
            stack2.add(bagTable);
            stack2.add(wrapTable3);
            // Places the pointer center at the threshold's share of the bar width: with 3 wins, a
            // maximum of 10 battles and a 500 px bar, the offset is 150 px minus half the pointer
            // width.
            float pointerOffset = ((((float) wins) * PROGRESS_WIDTH) / ((float) maxAttackWins)) - (baseStack.getPrefWidth() / 2.0f);
            wrapTable.add(baseStack).expand().top().left().padLeft(pointerOffset).padTop(baseStack.getPrefHeight() * -0.4f);
            wrapTable.row();
            wrapTable.add(stack2).width(UIHelper.dp(20.0f)).height(UIHelper.dp(30.0f)).expand().bottom().left().padLeft(pointerOffset - UIHelper.dp(2.0f)).padBottom(UIHelper.dp(-30.0f));
            this.winsContent.addActor(wrapTable);
        }
    }

    /**
     * Shows the point labels and the bar fills, then picks one of three states: won, still
     * winnable, or unwinnable. Each state sets the label texts, the label colors and which of the
     * button or the VS label shows.
     */
    public void setBattlePoints(boolean showPlayerPower, float points, float winThreshold, float maxPossiblePoints, boolean showTimer, boolean animate, float initialAnimatedPointsDelay, boolean challengeScreen, boolean finishAvailable) {
        this.finishAvailable = finishAvailable;
        this.pointsTable.setVisible(true);
        this.pointsTable2.setVisible(true);
        this.topPlayerStack.setVisible(showPlayerPower);
        // Both differences are truncated to int and floored at 0, so points above the threshold
        // show 0 points to win.
        int pointsToWin = Math.max(0, (int) (winThreshold - points));
        int extraPoints = Math.max(0, (int) (maxPossiblePoints - winThreshold));
        // The button is hidden and VS shown by default, and the branches below swap them only in
        // the cases that need the button.
        this.surrenderStack.setVisible(false);
        this.vsLabel.setVisible(true);
        if (points >= winThreshold) {
            this.tweenManager.killTarget(this.surrenderGlow);
            this.surrenderGlow.getColor().a = 0.0f;
            // On a win with finishing allowed, the button becomes a finish button with a glow that
            // repeats its yoyo forever until layoutBlank or a later call kills it.
            if (finishAvailable) {
                this.tweenManager.killTarget(this.surrenderGlow);
                this.surrenderGlow.getColor().a = 1.0f;
                this.tweenManager.add((BaseTween) Tween.to(this.surrenderGlow, 3, 1.0f).target(0.0f).repeatYoyo(-1, 0.0f));
                this.finishButtonImage.setVisible(true);
                this.surrenderButtonImage.setVisible(false);
                this.surrenderLabel.setText(Strings.WAR_BUTTON_FINISH);
                this.surrenderStack.setVisible(true);
                this.vsLabel.setVisible(false);
            }
            this.goalPointsLabel.setColor(Colors.get("main_lit"));
            this.goalPointsLabel.setText(Strings.VICTORY);
            this.extraPointsLabel.setColor(Colors.get("orange"));
            this.extraPointsLabel.setText(Strings.WAR_POINTS_EXTRA.format(extraPoints));
        } else if (showTimer) {
            this.tweenManager.killTarget(this.surrenderGlow);
            this.surrenderGlow.getColor().a = 0.0f;
            this.goalPointsLabel.setColor(Colors.get("main_lit"));
            this.goalPointsLabel.setText(Strings.WAR_POINTS_TO_WIN.format(pointsToWin));
            this.extraPointsLabel.setColor(Colors.get("orange"));
            this.extraPointsLabel.setText(Strings.WAR_POINTS_EXTRA.format(extraPoints));
            if (challengeScreen) {
                this.tweenManager.killTarget(this.surrenderGlow);
                this.surrenderGlow.getColor().a = 0.0f;
                this.surrenderButtonImage.setVisible(true);
                this.finishButtonImage.setVisible(false);
                this.surrenderLabel.setText(Strings.WAR_BUTTON_SURRENDER);
                this.surrenderStack.setVisible(true);
                this.vsLabel.setVisible(false);
            }
        } else {
            this.goalPointsLabel.setColor(Colors.get("soft_red"));
            this.goalPointsLabel.setText(Strings.UNWINNABLE);
            this.extraPointsLabel.setColor(Colors.get("soft_red"));
            this.extraPointsLabel.setText(Strings.TOO_FEW_ATTACKS_LEFT);
            if (challengeScreen) {
                this.tweenManager.killTarget(this.surrenderGlow);
                this.surrenderGlow.getColor().a = 1.0f;
                this.tweenManager.add((BaseTween) Tween.to(this.surrenderGlow, 3, 1.0f).target(0.0f).repeatYoyo(-1, 0.0f));
                this.surrenderButtonImage.setVisible(true);
                this.finishButtonImage.setVisible(false);
                this.surrenderLabel.setText(Strings.WAR_BUTTON_SURRENDER);
                this.surrenderStack.setVisible(true);
                this.vsLabel.setVisible(false);
            }
        }
        this.currentPointsLabel.setText(Strings.WAR_POINTS_EARNED.format((int) points));
        // With a max of 100, a threshold of 60 and 75 points, the blue fill is 0.6, capped at the
        // threshold, the orange fill is 0.75, and the container fills the right 0.4. With a max of
        // 0 the divisions give NaN or infinite values.
        float blueFill = Math.min(winThreshold / maxPossiblePoints, points / maxPossiblePoints);
        float orangeFill = points / maxPossiblePoints;
        float orangeContainerFill = (maxPossiblePoints - winThreshold) / maxPossiblePoints;
        this.blueProgressBar.setPercent(blueFill, animate, initialAnimatedPointsDelay);
        this.orangeProgressBar.setPercent(orangeFill, animate, initialAnimatedPointsDelay);
        // The container is set without animation because it marks a fixed span rather than
        // progress.
        this.orangeContainerProgressBar.setPercent(orangeContainerFill);
        // For a container fill of 0.4, the pointer sits at 60% of the bar width, right at the win
        // threshold, shifted left by 0.35 of the bar height.
        float curWidth = (this.progressHeight * -0.35f) + (PROGRESS_WIDTH * (1.0f - orangeContainerFill));
        // The pointer is rebuilt on each call, so only one goal marker is ever shown.
        this.pointerWrap.clearChildren();
        Image pointerImage = new Image(this.skin.getDrawable("external_war/external_war/goal_pointer"), Scaling.fit);
        pointerImage.setAlign(8);
        this.pointerWrap.add(pointerImage).width(UIHelper.dp(25.0f)).height(this.progressHeight).expand().left().top().padTop(-this.progressHeight).padLeft(curWidth);
        this.pointerWrap.row();
        // Under the pointer, a 2 dp dark vertical line is drawn down the bar at the same offset.
        this.pointerWrap.add(Styles.colorImage(this.skin, 0.0f, 0.0f, 0.0f, 0.7f, false)).width(UIHelper.dp(2.0f)).expand().fillY().left().padLeft(UIHelper.dp(2.0f) + curWidth);
    }

    public void setCountdownEndTime(long warEndTime) {
        this.timerWrap.setVisible(true);
        this.timerLabel.setUpdating(true);
        this.timerLabel.setEndTime(warEndTime);
        // Updates the text at once so the first frame shows the real remaining time instead of the
        // placeholder.
        this.timerLabel.updateTime();
    }

    public void setDarkOverlayVisible(boolean visible) {
        this.warWinsDarkOverlay.setVisible(visible);
    }

    /**
     * Stores the opponent ID, rebuilds the enemy name and rank rows, and shows the enemy emblem
     * and the sword on the bar.
     */
    public void setEnemyGuildInfo(BasicGuildInfo guildInfo, int rank, int rankChange) {
        this.enemyGuildID = guildInfo.iD;
        this.enemyGuildNameCrownTable.clearChildren();
        WrappedLabel guildNameLabel = Styles.createLabel(guildInfo.name, Style.Fonts.Klepto_Shadow, 12);
        Label guildRankLabel = Styles.createLabel(UIHelper.formatNumber(rank), Style.Fonts.Klepto_Shadow, 12);
        Table rankTable = new Table();
        // A rank change of 0 adds nothing, leaving the middle cell empty. Only a positive change
        // gets an explicit plus sign.
        if (rankChange > 0) {
            rankTable.add(Styles.createLabel("+" + UIHelper.formatNumber(rankChange), Style.Fonts.Klepto_Shadow, 12, "green"));
        } else if (rankChange < 0) {
            rankTable.add(Styles.createLabel(UIHelper.formatNumber(rankChange), Style.Fonts.Klepto_Shadow, 12, "red"));
        }
        // The name spans three columns to sit above the rank label, the change table and the crown
        // icon on the next row.
        this.enemyGuildNameCrownTable.add(guildNameLabel).colspan(3).expandX().right();
        this.enemyGuildNameCrownTable.row();
        this.enemyGuildNameCrownTable.add(guildRankLabel).expandX().right();
        this.enemyGuildNameCrownTable.add(rankTable).padLeft(UIHelper.dp(3.0f)).padRight(UIHelper.dp(2.0f));
        this.enemyGuildNameCrownTable.add(new Image(this.skin.getDrawable("external_war/external_war/icon_guild_rank"), Scaling.fit)).size(guildRankLabel.getPrefHeight());
        this.enemyEmblem.setType(guildInfo.emblem, guildInfo.warBorder);
        this.enemyEmblem.setVisible(true);
        this.leftSword.setVisible(true);
    }

    /**
     * Reveals your emblem and the name/rank block, which stay hidden after construction and
     * layoutBlank until this is called.
     */
    public void setFriendlyGuildRank(int rank, int rankChange) {
        this.yourGuildRankChangeTable.clearChildren();
        this.yourEmblem.setVisible(true);
        this.yourGuildNameCrownTable.setVisible(true);
        this.yourGuildRankLabel.setText(UIHelper.formatNumber(rank));
        if (rankChange != 0) {
            // This branch is reached only for a negative change, because zero is filtered out by
            // the check above.
            if (rankChange <= 0) {
                this.yourGuildRankChangeTable.add(Styles.createLabel(UIHelper.formatNumber(rankChange), Style.Fonts.Klepto_Shadow, 12, "red"));
            } else {
                this.yourGuildRankChangeTable.add(Styles.createLabel("+" + UIHelper.formatNumber(rankChange), Style.Fonts.Klepto_Shadow, 12, "green"));
            }
        }
    }

    @Override
    protected void setStage(Stage stage) {
        Stage oldStage = getStage();
        super.setStage(stage);
        // Stop listening for chat updates once detached from the stage outside a screen
        if (stage == null && oldStage != null && this.chatButton != null && UIHelper.getParentScreen(this) == null) {
            RPG.app.getSocialDataManager().removeSocialDataListener(this.chatButton);
            this.chatButton = null;
        }
    }

    public void setStatusText(CharSequence statusText) {
        this.statusLabel.setText(statusText);
    }

    /**
     * Hands both guilds' progress to the emblems so their flyouts can show it; info.opponentInfo
     * must be present because it is dereferenced here.
     */
    public void setWarInfo(WarInfo info) {
        this.yourEmblem.setFlyoutInfo(RPG.app.getYourGuildInfo().basicInfo, info.yourGuildProgress);
        this.enemyEmblem.setFlyoutInfo(info.opponentInfo.info, info.opponentInfo.progress);
    }
}

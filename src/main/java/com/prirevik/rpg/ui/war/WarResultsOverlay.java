/*
 * Runs the full-screen guild war results sequence as a modal window, in a fixed order of stages.
 * First it shows the guild's rank and reward-tier badge. Two seconds later the badge flies onto
 * the name plate and a scroll fades in with the war tokens earned. Continue slides that away and
 * shows the war-win meter, then one pick screen per reward threshold the wins reach. The stage
 * methods share one ClaimGuildWarRewards message, rewardIndex, selectedItems and choseAllRewards.
 * handleHide claims the rewards and sends that message only when a Done path has set
 * choseAllRewards.
 */
package com.prirevik.rpg.ui.war;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.event.BirthdayRewardEvent;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.logic.WarHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ClaimGuildWarRewards;
import com.prirevik.rpg.network.messages.ClaimedPickRewards;
import com.prirevik.rpg.network.messages.GuildWarRewardClaimStatus;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.WarRedDotInfo;
import com.prirevik.rpg.network.messages.WarResult;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BazaarEventRewardWindow;
import com.prirevik.rpg.ui.widgets.InfoWidgetButton;
import com.prirevik.rpg.ui.widgets.RewardIcon;
import com.prirevik.rpg.ui.widgets.guilds.GuildEmblemIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.ErrorMessageConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WarResultsOverlay extends BaseModalWindow {

    /**
     * Stage marker; contributionScrollAnimateIn, the delayed callback in transitionToRewardOverlay
     * and rewardChooserOverlay move it forward as the sequence advances.
     */
    enum OverlayState {INITIAL_OVERLAY, CONTRIBUTIONS_OVERLAY, PROGRESS_OVERLAY_REWARDS, };

    /**
     * Result being shown; handleHide overwrites its claimStatus after a successful local claim.
     */
    private WarResult warResult;

    private DFTextButton      continueButton;

    private Table             contributionInfoTable;
    private Table             contributionOverlay;
    private WrappedLabel      contributionPointsLabel;

    private InfoWidgetButton  infoButton;
    private InfoWidgetProvider pointsInfoProvider;

    /**
     * Index of the pick-reward tier on screen; starts at -1 so the first nextRewardThreshold call
     * moves it to 0, and its final value feeds getPostClaimStatus in handleHide.
     */
    private int               rewardIndex  = -1;

    private Table             plate;
    private Table             namePlate;
    private Image             namePlateRewardTier;
    
    private Table             initOverlay;
    private Label             rankLabel;
    private Table             rankLabelTab;
    private Label             rankNumber;
    private Table             rankNumberTable;
    private Table             rankTable;

    private Table             laurelTab;
    private Table             scrollTab;
    private Table             spearsTable;

    private Table             rewardTierTable;
    private Image             rewardTier;
    private Table             rewardWrap;

    private Table             particleRewardWrap;

    /**
     * Indices into the reward list of the current pick screen; getRewardOverlay clears it for
     * every new tier, and it never holds more than numberToChoose entries.
     */
    private List<Integer> selectedItems;

    private DFTextButton      nextButton;
    private Table             doneButtonTab;

    /**
     * Gate for handleHide: only the Done paths set it, so closing the window any other way claims
     * and sends nothing.
     */
    private boolean           choseAllRewards;
    private WarTopHUD         topHUD;

    private Image             darkOverlay;

    private Image             cornerRewardTier;

    private OverlayState      currState;

    private Stack             contentStack;
    /**
     * Built up across the stages: warResultID here, claimedWarTokens on Continue, then
     * startRewardIndex and one ClaimedPickRewards entry per confirmed tier.
     */
    private ClaimGuildWarRewards rewardClaimMsg;

    /**
     * How many rewards may be picked per tier, 1 or 2, set from the VIP check below;
     * getRewardOverlay and selectStack both read it.
     */
    private int               numberToChoose;

    public WarResultsOverlay(RPGSkin skin, WarTopHUD topHUD, WarResult warResult, Image darkOverlay) {
        super(skin);
        currState = OverlayState.INITIAL_OVERLAY;

        this.selectedItems = new ArrayList<Integer>(2);
        this.numberToChoose = 1;

        // Info popup for the token breakdown, anchored to the info button; a new PointsInfoWidget
        // is built each time the popup is requested.
        pointsInfoProvider = new InfoWidgetProvider() {
            @Override
            public Vector2 getInfoPosition() {
                return getWidgetInfoPosition();
            }
            @Override
            public InfoWidget getInfoWidget() {
                return new PointsInfoWidget(WarResultsOverlay.this.skin);
            }
            @Override
            public boolean isSticky() {
                return true;
            }
        };

        this.topHUD = topHUD;
        this.warResult = warResult;
        this.darkOverlay = darkOverlay;
        setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);

        // VIP users may pick two rewards per tier
        if (RPG.app.getYourUser().getVIPLevel() >= VIPStats.getUnlockLevel(VIPFeature.EXTRA_WAR_PICK_REWARDS)) {
            numberToChoose = 2;
        } else {
            numberToChoose = 1;
        }

        // The claim message is created at once so every later stage can append to it.
        rewardClaimMsg = new ClaimGuildWarRewards();
        rewardClaimMsg.warResultID = warResult.iD;

        contentStack = new Stack();
        // Sized to the full screen; it holds whichever stage table is current and is cleared at
        // each stage change.
        contentStack.setBounds(0, 0, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
        rewardTier = new Image();
        // These labels and tables are created before the builders below because getInitialOverlay
        // and getGuildNamePlate fill them in.
        rankLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
        rankNumber = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 40, "white");
        rankNumberTable = new Table();
        rankTable = new Table();

        initOverlay = getInitialOverlay();
        // Also creates scrollTab, laurelTab, spearsTable, contributionInfoTable and
        // continueButton, which contributionScrollAnimateIn needs later.
        contributionOverlay = getContributionOverlay();

        namePlate = getGuildNamePlate();
        namePlateRewardTier = new Image(skin.getDrawable(UIHelper.getWarRewardTier(GuildWarStats.getRewardTierIcon(
                warResult.guildRank.intValue(), warResult.totalGuilds.intValue()))));
        // The plate's copy of the tier badge starts invisible; the flying badge reveals it when it
        // lands.
        namePlateRewardTier.getColor().a = 0;
        plate = new Table();
        plate.add(namePlate);
        plate.add(namePlateRewardTier);

        // LAYOUT
        this.add(plate).expandX().left().pad(UIHelper.dp(3));
        this.row();
        // The negative top pad pulls the content up by the plate's height, so the stage tables
        // overlap the plate row instead of sitting below it.
        this.add(contentStack).expand().top().padTop(-namePlate.getPrefHeight());

        switch (currState) {
        case INITIAL_OVERLAY:
            contentStack.add(initOverlay);
            // Both wrappers fill the window and are added after the layout cells, so they draw
            // above it; the glow is added first so the tier badge draws on top of its effect.
            addActor(particleRewardWrap);
            addActor(rewardWrap);
            break;
        case CONTRIBUTIONS_OVERLAY:
            namePlateRewardTier.getColor().a = 1;
            contributionScrollAnimateIn();
            break;
        case PROGRESS_OVERLAY_REWARDS:
            rewardChooserOverlay();
            break;
        default:
            contentStack.add(initOverlay);
            break;
        }

        // After 2 seconds the move to the contribution stage starts, but only if the window is
        // still in the SHOWN state at that moment.
        UIHelper.schedule(new Runnable() {
            @Override
            public void run() {
                if (state == WindowState.SHOWN) {
                    transitionToContributionOverlay();
                }
            }
        }, 2f);

        // On a birthday reward event it opens the bazaar reward window with whatever token count
        // the claim message holds; that count is set only once Continue has been pressed.
        this.addManagedEventListener(BirthdayRewardEvent.class,  new EventListener<BirthdayRewardEvent>() {
            @Override
            public void onEvent(BirthdayRewardEvent event) {
                System.out.println("boooooooooooo");
                if (rewardClaimMsg != null) {
                    new BazaarEventRewardWindow(rewardClaimMsg.claimedWarTokens).show();
                }
            }
        });
    }

    // CONTRIBUTION SCROLL ANIMATION --------------------------------------------------------------
    private void contributionScrollAnimateIn() {
        // Hides the four contribution parts at alpha 0, then queues tweens. An immediate callback
        // swaps the stage and parks the spears one overlay height below. The scroll, text and
        // button fade in over 0.5s, the laurels after a 0.5s delay, and the spears rise back over
        // 0.2s once that delay ends.
        currState = OverlayState.CONTRIBUTIONS_OVERLAY;
        scrollTab.getColor().a = 0;
        contributionInfoTable.getColor().a = 0;
        laurelTab.getColor().a = 0;
        spearsTable.getColor().a = 0;

        // Same rank-based formula used for the label's text and for claimedWarTokens, so all three
        // agree.
        final int warTokens = GuildWarStats.getTokens((IUser) RPG.app.getYourUser(), warResult.guildRank.intValue(),
                warResult.totalGuilds.intValue(), warResult.contributionRank.intValue());

        // The label exists only for eligible players; getContributionOverlay reset it to 0, so
        // this call moves it to the final count.
        if (contributionPointsLabel != null) {
            contributionPointsLabel.setIntValue(warTokens, true, 1.5f);
        }

        continueButton.getColor().a = 0;

        Tween popUpTween = Tween.call(new aurelienribon.tweenengine.TweenCallback() {
            @Override
            public void onEvent(int arg0, aurelienribon.tweenengine.BaseTween<?> arg1) {
                contentStack.clearChildren();
                // Putting the spears just before contentStack in draw order keeps the scroll panel
                // painted over them.
                addActorBefore(contentStack, spearsTable);
                contentStack.add(contributionOverlay);
                // Example: with a window height of 800, the spears start at y = -800, and the
                // delayed moveBy of +800 returns them to y = 0, which is the spot their
                // fill-parent layout gives them.
                spearsTable.setY(-getHeight());
            }
        });
        RPG.app.getTweenManager().add(popUpTween);

        // tween type 3 fades the target's alpha
        Tween scrollTween = Tween.to(scrollTab, 3, 0.5f);
        scrollTween.target(1);
        RPG.app.getTweenManager().add(scrollTween);

        Tween txtTween = Tween.to(contributionInfoTable, 3, 0.5f);
        txtTween.target(1);
        RPG.app.getTweenManager().add(txtTween);

        Tween pointsTween = Tween.to(laurelTab, 3, 0.5f);
        pointsTween.target(1).delay(0.5f);
        RPG.app.getTweenManager().add(pointsTween);

        Tween btnTween = Tween.to(continueButton, 3, 0.5f);
        btnTween.target(1);
        RPG.app.getTweenManager().add(btnTween);

        Tween spearPopUp = Tween.call(new aurelienribon.tweenengine.TweenCallback() {
            @Override
            public void onEvent(int arg0, aurelienribon.tweenengine.BaseTween<?> arg1) {
                spearsTable.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, getHeight(), 0.2f, null));
            }
        });
        spearPopUp.delay(0.5f);
        RPG.app.getTweenManager().add(spearPopUp);

        Tween spearsTween = Tween.to(spearsTable, 3, 0.3f);
        // The spears settle at 0.8 alpha rather than fully opaque.
        spearsTween.target(0.8f);
        RPG.app.getTweenManager().add(spearsTween);
    }

    /**
     * Builds the scroll stage. NOT_ELIGIBLE players get only a message, so contributionPointsLabel
     * and infoButton stay null for them; getWidgetInfoPosition and contributionScrollAnimateIn
     * check for that.
     */
    private Table getContributionOverlay() {
        Stack contributionStack = new Stack();
        Table contributionTable = new Table();

        contributionInfoTable = new Table();

        if (warResult.claimStatus == GuildWarRewardClaimStatus.NOT_ELIGIBLE) {
            WrappedLabel textLabel = Styles.createWrappedLabel(Strings.WAR_RESULTS_NOT_ELIGIBLE, Style.Fonts.Klepto_Shadow, 20, "white", 1);
            contributionInfoTable.add(textLabel).expandX().fillX().padLeft(UIHelper.pw(20)).padRight(UIHelper.pw(20));
        } else {
            WrappedLabel textLabel = Styles.createWrappedLabel(Strings.WAR_RESULTS_CONTRIBUTION_POINTS, Style.Fonts.Klepto_Shadow, 20, "white", 1);
            Image tokenIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.WAR_TOKENS)), Scaling.fit);
            // The label is first built with the final formatted number so its cell width is fixed
            // from that preferred width. It is then reset to 0 below, and counting back up does
            // not reflow the row.
            contributionPointsLabel = Styles.createLabel(UIHelper.formatNumber(GuildWarStats.getTokens((IUser) RPG.app.getYourUser(),
                    warResult.guildRank.intValue(), warResult.totalGuilds.intValue(), warResult.contributionRank.intValue())), Style.Fonts.Klepto_Shadow, 24, "white");
            Table warTokensTable = new Table();
            warTokensTable.add(tokenIcon).size(UIHelper.dp(40));
            warTokensTable.add(contributionPointsLabel).width(contributionPointsLabel.getPrefWidth()).padLeft(UIHelper.dp(-2)).padRight(UIHelper.dp(10));
            contributionPointsLabel.setIntValue(0);
            infoButton = Styles.createImageInfoWidgetButton(skin, "base/buttons/info", "base/buttons/info");
            infoButton.setInfoWidgetProvider(pointsInfoProvider);
            warTokensTable.add(infoButton).size(UIHelper.dp(25));
            contributionInfoTable.add(textLabel).expandX().fillX().padLeft(UIHelper.pw(20)).padRight(UIHelper.pw(20)).padBottom(UIHelper.dp(5));
            contributionInfoTable.row();
            contributionInfoTable.add(warTokensTable);
        }
        // Laurel image with two particle effects laid over it, pushed left and right by 65% of the
        // screen width.
        Image laurelImg = new Image(skin.getDrawable("external_war/external_war/laurels"), Scaling.fill);

        ParticleEffectContainer laurelParticlesRT = new ParticleEffectContainer(ParticleType.Contribution_laurel_rt);
        laurelParticlesRT.setEffectScale(2.5f);
        ParticleEffectContainer laurelParticlesLF = new ParticleEffectContainer(ParticleType.Contribution_laurel_lf);
        laurelParticlesLF.setEffectScale(2.5f);
        Table laurleParticlesRightTab = new Table();
        laurleParticlesRightTab.add(laurelParticlesRT).padLeft(UIHelper.pw(65)).padTop(UIHelper.ph(10));
        Table laurleParticleLeftTab = new Table();
        laurleParticleLeftTab.add(laurelParticlesLF).padRight(UIHelper.pw(65)).padTop(UIHelper.ph(10));

        Stack laurelImgStack = new Stack();
        laurelImgStack.add(laurelImg);
        laurelImgStack.add(laurleParticlesRightTab);
        laurelImgStack.add(laurleParticleLeftTab);
        laurelTab = new Table();
        laurelTab.add(laurelImgStack).padTop(UIHelper.dp(120)).minWidth(UIHelper.pw(85));

        Image scrollImg = new Image(skin.getDrawable("external_war/external_war/scroll_panel"));
        scrollTab = new Table();
        scrollTab.add(scrollImg).size(UIHelper.pw(60), UIHelper.pw(32)).padTop(UIHelper.dp(30)).padBottom(UIHelper.dp(-30));

        ParticleEffectContainer lensFlareLeft = new ParticleEffectContainer(ParticleType.Contribution_lensflare);
        lensFlareLeft.setEffectScale(2.5f);
        ParticleEffectContainer lensFlareRight = new ParticleEffectContainer(ParticleType.Contribution_lensflare);
        lensFlareRight.setEffectScale(2.5f);
        Table leftFlareTab = new Table();
        leftFlareTab.add(lensFlareLeft).padRight(UIHelper.pw(70)).padBottom(UIHelper.dp(185));
        Table rightFlareTab = new Table();
        rightFlareTab.add(lensFlareRight).padLeft(UIHelper.pw(70)).padBottom(UIHelper.dp(185));

        Image spearsImg = new Image(skin.getDrawable("external_war/external_war/spears"), Scaling.fill);
        Stack spearStack = new Stack();
        spearStack.add(spearsImg);
        spearStack.add(leftFlareTab);
        spearStack.add(rightFlareTab);

        spearsTable = new Table();
        // spearsTable fills its parent but is not part of the returned table;
        // contributionScrollAnimateIn adds it to the window.
        spearsTable.setFillParent(true);
        spearsTable.add(spearStack).minWidth(UIHelper.pw(80)).padTop(UIHelper.dp(65));

        Table adjust = new Table();
        continueButton = Styles.createTextButton(skin, warResult.claimStatus == GuildWarRewardClaimStatus.NOT_ELIGIBLE ? Strings.DONE : Strings.CONTINUE, ButtonColor.BLUE);
        continueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Ineligible path: it ends the sequence and sets rewardIndex to the last tier the
                // wins reach. With getNumPickRewards returning 3 that is 2; with 0 it is -1. The
                // claim goes out with no tokens or picks.
                if (warResult.claimStatus == GuildWarRewardClaimStatus.NOT_ELIGIBLE) {
                    choseAllRewards = true;
                    rewardIndex = GuildWarStats.getNumPickRewards(warResult.offensiveWins) - 1;
                    hide();
                } else {
                    // Eligible path: it records the earned tokens in the claim before the pick
                    // screens start.
                    rewardClaimMsg.claimedWarTokens = GuildWarStats.getTokens((IUser) RPG.app.getYourUser(), warResult.guildRank.intValue(),
                            warResult.totalGuilds.intValue(), warResult.contributionRank.intValue());
                    transitionToRewardOverlay();
                }
            }
        });

        adjust.add(continueButton).padTop(UIHelper.dp(210));

        contributionStack.add(scrollTab);
        contributionStack.add(contributionInfoTable);
        contributionStack.add(laurelTab);
        contributionStack.add(adjust);

        contributionTable.add(contributionStack);

        return contributionTable;
    }

    /**
     * Builds the top-left plate with the guild name, emblem, contribution rank and guild rank. The
     * guild rank appears as an image where getWarRankImage gives one, else as a number, and
     * rankTable starts at alpha 0 so it can fade in later.
     */
    private Table getGuildNamePlate() {
        Table namePlateTable = new Table();
        Stack namePlateStack = new Stack();

        Table infoTab = new Table();
        Table rankInfoTab = new Table();

        WrappedLabel guildName = Styles.createLabel(RPG.app.getYourGuildInfo().basicInfo.name, Style.Fonts.Klepto_Shadow, 22, "white");
        // The label named guildRank shows warResult.contributionRank.
        WrappedLabel guildRank = Styles.createLabel(UIHelper.formatNumber(warResult.contributionRank.intValue()), Style.Fonts.Klepto_Shadow, 18, "white");
        Image contributionImg = new Image(skin.getDrawable("external_war/external_war/icon_guild_rank"), Scaling.fit);
        GuildEmblemIcon emblemIcon = new GuildEmblemIcon(skin, RPG.app.getYourGuildInfo().basicInfo.emblem, RPG.app.getYourGuildInfo().basicInfo.warBorder.intValue());
        Label rankNumberLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        String warRankImage = UIHelper.getWarRankImage(warResult.guildRank);
        if (warRankImage != null) {
            rankTable.add(new Image(skin.getDrawable(warRankImage))).size(UIHelper.pw(4));
        } else {
            rankNumberLabel.setText(UIHelper.formatNumber(warResult.guildRank.intValue()));
            rankTable.add(rankNumberLabel);
        }
        rankTable.getColor().a = 0;
        Table guildNameContributionTab = new Table();
        guildNameContributionTab.add(contributionImg).size(UIHelper.dp(25));
        guildNameContributionTab.add(guildRank).padLeft(UIHelper.dp(-3)).padRight(UIHelper.dp(15));
        guildNameContributionTab.add(rankTable).padRight(UIHelper.dp(5));

        rankInfoTab.add(guildName).padRight(UIHelper.dp(15));
        rankInfoTab.row();
        rankInfoTab.add(guildNameContributionTab).left();

        infoTab.add(emblemIcon).size(UIHelper.dp(60)).padRight(UIHelper.dp(5));
        infoTab.add(rankInfoTab);

        namePlateStack.add(new Image(skin.getDrawable("external_war/external_war/guild_nameplate")));
        namePlateStack.add(infoTab);
        namePlateTable.add(namePlateStack);

        return namePlateTable;
    }

    // INITIAL OVERLAY ----------------------------------------------------------------------------
    private Table getInitialOverlay() {
        Table initialOverLay = new Table();
        Table rankAndSubRankContent = new Table();
        Table headerTable = new Table();
        Stack initialContent = new Stack();

        // One tier number drives both the badge drawable and, through getWarRewardTierEffect, its
        // background particle colour.
        final int warRewardTierImage = GuildWarStats.getRewardTierIcon(warResult.guildRank, warResult.totalGuilds);

        rewardTier = new Image(skin.getDrawable((UIHelper.getWarRewardTier(warRewardTierImage))));

        rankLabel.setText(Strings.WAR_RANK);
        rankLabelTab = new Table();
        rankLabelTab.add(rankLabel);

        String warRankImage = UIHelper.getWarRankImage(warResult.guildRank);
        if (warRankImage != null) {
            rankAndSubRankContent.add(new Image(skin.getDrawable(warRankImage))).size(UIHelper.pw(7)).padTop(UIHelper.dp(10));
        } else {
            rankNumber.setText(UIHelper.formatNumber(warResult.guildRank.intValue()));
            rankAndSubRankContent.add(rankNumber);
        }

        rewardTierTable = new Table();
        // The badge is drawn at double size from its default bottom-left origin. Cell pads equal
        // to its unscaled height and width leave room for the enlarged drawing.
        rewardTier.setScale(2f);
        rewardTierTable.add(rewardTier).padTop(rewardTier.getHeight()).padRight(rewardTier.getWidth());
        rankNumberTable.add(rankAndSubRankContent);

        rewardWrap = new Table();
        // Badge and glow wrappers fill the window and are added as direct children in the
        // constructor, so transitionToContributionOverlay can move them as whole layers.
        rewardWrap.setFillParent(true);
        rewardWrap.add(rewardTierTable).expand();

        ParticleEffectContainer glowBckrndPrtlFx = new ParticleEffectContainer(getWarRewardTierEffect(warRewardTierImage));
        glowBckrndPrtlFx.setEffectScale(1.5f);
        particleRewardWrap = new Table();
        particleRewardWrap.setFillParent(true);
        particleRewardWrap.add(glowBckrndPrtlFx).expand();

        headerTable.add(rankLabelTab);
        headerTable.row();
        headerTable.add(rankNumberTable).padTop(UIHelper.dp(-12));
        headerTable.toFront();
        initialOverLay.add(headerTable);
        initialOverLay.row();
        // The empty stack only reserves vertical space, one badge height, below the rank header.
        initialOverLay.add(initialContent).padTop(rewardTier.getHeight());

        return initialOverLay;
    }

    /**
     * Builds one pick screen for the tier at rewardIndex. Each call rolls a new reward list and
     * shows it in a selector. Its button is NEXT if the wins also reach the next tier, else DONE.
     */
    private Table getRewardOverlay() {
        Table panelTable = new Table();
        Table titleTable = new Table();

        titleTable.padTop(UIHelper.ph(10));

        titleTable.add(
                Styles.createLabel(numberToChoose > 1 ? Strings.WAR_CHOOSE_TWO_REWARDS : Strings.WAR_CHOOSE_YOUR_REWARD, Style.Fonts.Klepto_Shadow, 20,
                        "soft_orange")).expandX().center().pad(UIHelper.dp(10));

        // Final so both button listeners can turn the selected indices back into these exact
        // drops.
        final List<RewardDrop> rewards = GuildWarStats.rollPickItems((IUser) RPG.app.getYourUser(),
                GuildWarStats.getPickRewardTier(warResult.guildRank, warResult.totalGuilds, rewardIndex));

        WarRewardsSelector itemSelector = new WarRewardsSelector(rewards);
        titleTable.row();
        titleTable.add(itemSelector);
        selectedItems.clear();

        Table buttonTable = new Table();

        // NEXT when the wins also reach the following reward tier, otherwise DONE
        if (!GuildWarStats.isMaxRewardIndex(rewardIndex)
                && warResult.offensiveWins.intValue() >= GuildWarStats.getPickRewardThreshold(rewardIndex + 1)) {
            nextButton = Styles.createTextButton(skin, Strings.NEXT, ButtonColor.BLUE);
            // Kept hidden until selectStack has enough picks to show it.
            nextButton.setVisible(false);
            nextButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (selectedItems.isEmpty()) {
                        showInfo(Strings.NEED_TO_PICK_WAR_REWARD);
                        return;
                    }

                    // The first confirmed tier sets startRewardIndex. Each later entry is for the
                    // following index, because nextRewardThreshold steps rewardIndex by one.
                    if (rewardClaimMsg.claimedPickRewards.isEmpty()) {
                        rewardClaimMsg.startRewardIndex = rewardIndex;
                    }
                    ClaimedPickRewards cpr = new ClaimedPickRewards();
                    rewardClaimMsg.claimedPickRewards.add(cpr);
                    for (Integer idx : selectedItems) {
                        cpr.rewards.add(rewards.get(idx));
                    }

                    // Ticks this tier's threshold on the HUD, then nextRewardThreshold moves to
                    // the next tier and rebuilds the screen.
                    topHUD.animateCheckmark(GuildWarStats.getPickRewardThreshold(rewardIndex));
                    nextRewardThreshold();
                }
            });
            buttonTable.add(nextButton).minWidth(UIHelper.pw(20));
        } else {
            nextButton = Styles.createTextButton(skin, Strings.DONE, ButtonColor.BLUE);
            nextButton.setVisible(false);
            nextButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (selectedItems.isEmpty()) {
                        showInfo(Strings.NEED_TO_PICK_WAR_REWARD);
                        return;
                    }

                    choseAllRewards = true;

                    // Hiding the button at once stops a second tap from adding another
                    // ClaimedPickRewards entry during the closing delay.
                    nextButton.setVisible(false);
                    if (rewardClaimMsg.claimedPickRewards.isEmpty()) {
                        rewardClaimMsg.startRewardIndex = rewardIndex;
                    }

                    ClaimedPickRewards cpr = new ClaimedPickRewards();
                    rewardClaimMsg.claimedPickRewards.add(cpr);
                    for (Integer idx : selectedItems) {
                        cpr.rewards.add(rewards.get(idx));
                    }

                    topHUD.animateCheckmark(GuildWarStats.getPickRewardThreshold(rewardIndex));

                    // Gathers copies of every picked drop plus a war-token drop for a summary
                    // popup; since it is a HashSet, drops that compare equal appear once.
                    Set<RewardDrop> tempDrops = new HashSet<RewardDrop>();
                    for (ClaimedPickRewards cprs : rewardClaimMsg.claimedPickRewards) {
                        for (RewardDrop reward : cprs.rewards) {
                            tempDrops.add(RewardHelper.copy(reward));
                        }
                    }

                    RewardDrop tokens = new RewardDrop();
                    tokens.resourceType = ResourceType.WAR_TOKENS;
                    tokens.quantity = rewardClaimMsg.claimedWarTokens;
                    tempDrops.add(tokens);
                    // The picker is cleared so only the reward popup stays on screen.
                    contentStack.clearChildren();
                    UIHelper.showRewards(skin, tempDrops, new Vector2(UIHelper.pw(50), UIHelper.ph(50)), 0.75f);

                    // Hides after 1.35s so the reward popup can play; handleHide then performs the
                    // claim.
                    UIHelper.schedule(new Runnable() {

                        @Override
                        public void run() {
                            hide();
                        }
                    }, 1.35f);
                }
            });
            buttonTable.add(nextButton).minWidth(UIHelper.pw(20));
        }
        panelTable.add(titleTable).expand().center().padTop(UIHelper.dp(60));
        panelTable.row();
        panelTable.add(buttonTable).expand().bottom().pad(UIHelper.dp(15));
        return panelTable;
    }

    /**
     * Maps a reward-tier number to its glow colour, 1 to 4 in order blue, yellow, green, pink; any
     * other value, such as 0 or 5, falls back to the plain effect.
     */
    public static ParticleType getWarRewardTierEffect(int sublvl) {
        switch (sublvl) {
        case 1:
            return ParticleType.Rewards_tier_blue;
        case 2:
            return ParticleType.Rewards_tier_yellow;
        case 3:
            return ParticleType.Rewards_tier_green;
        case 4:
            return ParticleType.Rewards_tier_pink;
        default:
            return ParticleType.Rewards_tier_plane;
        }
    }

    /**
     * Anchors the popup at the info button's left edge, halfway up; with no button, for ineligible
     * players, it uses this window's own origin.
     */
    private Vector2 getWidgetInfoPosition() {
        if (infoButton != null) {
            return infoButton.localToStageCoordinates(new Vector2(0, infoButton.getHeight() / 2f));
        }
        return localToStageCoordinates(new Vector2(0, 0));
    }

    /**
     * Token breakdown popup: one row with the guild's base tokens for its rank, and one with the
     * player's contribution points, contribution rank and the multiplier that rank gives.
     */
    class PointsInfoWidget extends InfoWidget {

        public PointsInfoWidget(RPGSkin skin) {
            super(skin);
            Table infoTable = new Table();

            Table warTokenAmount = new Table();
            WrappedLabel warGuildTokens = Styles.createLabel(Strings.WAR_GUILD_RANK_EARNED_YOU, Style.Fonts.Klepto, 16, "white");

            Table warTokenImage = new Table();
            Image tokenIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.WAR_TOKENS)), Scaling.fit);
            WrappedLabel tokenAmount = Styles.createLabel(
                    UIHelper.formatNumber(GuildWarStats.getGuildTokenBase(warResult.guildRank.intValue(), warResult.totalGuilds.intValue())),
                    Style.Fonts.Klepto, 16, "white");
            warTokenImage.add(tokenIcon).size(UIHelper.dp(15));
            warTokenImage.add(tokenAmount).padLeft(UIHelper.dp(-2));

            warTokenAmount.add(warGuildTokens);
            warTokenAmount.add(warTokenImage).padLeft(UIHelper.dp(5));

            Table yourContributionScalar = new Table();
            Table contributionPoints = new Table();
            Image contributionIcon = new Image(skin.getDrawable("external_war/external_war/war_contribution"), Scaling.fit);
            WrappedLabel contributionNumber = Styles.createLabel(UIHelper.formatNumber((warResult.contribution.intValue())), Style.Fonts.Klepto, 16, "white");
            contributionPoints.add(contributionIcon).size(UIHelper.dp(15));
            contributionPoints.add(contributionNumber).padLeft(UIHelper.dp(-2));

            WrappedLabel yourMultiplier = Styles.createLabel(Strings.WAR_YOUR, Style.Fonts.Klepto, 16, "white");
            // The format receives the rank as a display string and the rank's reward multiplier
            // for this user.
            WrappedLabel pointMultiplierPlace = Styles.createLabel(Strings.WAR_CONTRIBUTION_PLACES_YOU.format(DisplayStringUtil.getRankString(warResult.contributionRank.intValue()),
                            GuildWarStats.getContributionRewardsScalar((IUser)RPG.app.getYourUser(), warResult.contributionRank.intValue()))
                            , Style.Fonts.Klepto, 16, "white");

            yourContributionScalar.add(yourMultiplier);
            yourContributionScalar.add(contributionPoints).padLeft(UIHelper.dp(3)).padRight(UIHelper.dp(3));
            yourContributionScalar.add(pointMultiplierPlace);

            contentTable.add(warTokenAmount).pad(UIHelper.dp(5));
            contentTable.row();
            contentTable.add(yourContributionScalar).pad(UIHelper.dp(5));

        }

    }

    // TRANSITION TO NEXT OVERLAY -----------------------------------------------------------------

    private void transitionToContributionOverlay() {
        // Both badge positions are taken in stage coordinates before anything moves, so the flight
        // target is a plain difference between them.
        Vector2 namePlateRewardTierPos = namePlateRewardTier.localToStageCoordinates(new Vector2());
        Vector2 rewardTierPos = rewardTier.localToStageCoordinates(new Vector2());

        final float namePlateRewardTiercoordX = namePlateRewardTierPos.x;
        final float rewardTiercoordX = rewardTierPos.x;

        final float namePlateRewardTiercoordY = namePlateRewardTierPos.y;
        final float rewardTiercoordY = rewardTierPos.y;

        // At 1 second, when the flight ends, the plate badge appears, the flying badge is hidden
        // and the scroll stage begins.
        Tween scrollAnimTween = Tween.call(new aurelienribon.tweenengine.TweenCallback() {
            @Override
            public void onEvent(int arg0, aurelienribon.tweenengine.BaseTween<?> arg1) {
                namePlateRewardTier.getColor().a = 1;
                contributionScrollAnimateIn();
                rewardTier.setVisible(false);
            }
        });
        scrollAnimTween.delay(1f);
        RPG.app.getTweenManager().add(scrollAnimTween);

        Tween soundTween = Tween.call(new aurelienribon.tweenengine.TweenCallback() {
            @Override
            public void onEvent(int i, aurelienribon.tweenengine.BaseTween<?> t) {
                RPG.app.getSoundManager().playSound(Sounds.war_reward_banner.getAsset());
            }
        });
        soundTween.delay(1.25f);
        RPG.app.getTweenManager().add(soundTween);

        // tween type 8 moves the target to a position
        Tween tierAnimTween = Tween.to(rewardWrap, 8, 1);
        // rewardWrap fills the window from (0,0), so moving it by this difference lands the big
        // badge exactly on the plate badge.
        tierAnimTween.target(namePlateRewardTiercoordX - rewardTiercoordX, namePlateRewardTiercoordY - rewardTiercoordY);
        RPG.app.getTweenManager().add(tierAnimTween);

        Tween fadeTierInTty = Tween.to(rewardWrap, 2, 1);
        fadeTierInTty.target(1);
        RPG.app.getTweenManager().add(fadeTierInTty);

        Tween fadeTierTyTween = Tween.to(rewardTier, 2, 1);
        fadeTierTyTween.target(1);
        RPG.app.getTweenManager().add(fadeTierTyTween);

        // The rank number slides sideways and fades out, while the plate's small rank fades in and
        // the rank title fades out.
        Tween numberTablePosTween = Tween.to(rankNumberTable, 8, 1);
        numberTablePosTween.target(-225f, 0);
        RPG.app.getTweenManager().add(numberTablePosTween);

        Tween numberTableTween = Tween.to(rankNumberTable, 3, 1);
        numberTableTween.target(0);
        RPG.app.getTweenManager().add(numberTableTween);

        Tween rankTween = Tween.to(rankTable, 3, 1);
        rankTween.target(1);
        RPG.app.getTweenManager().add(rankTween);

        Tween rankLabelTween = Tween.to(rankLabelTab, 3, 1);
        rankLabelTween.target(0);
        RPG.app.getTweenManager().add(rankLabelTween);
    }

    /**
     * Leaves the scroll stage. A hidden corner badge is placed at the top-left and its stage
     * position measured. The scroll, spears and name plate slide off to the left while the plate
     * badge moves to the corner spot. After 0.5s the corner badge is shown and the pick stage
     * begins.
     */
    private void transitionToRewardOverlay() {
        cornerRewardTier = new Image(skin.getDrawable(UIHelper.getWarRewardTier(GuildWarStats.getRewardTierIcon(warResult.guildRank.intValue(),
                warResult.totalGuilds.intValue()))));
        Table cornerRewardImgTable = new Table();
        cornerRewardImgTable.setFillParent(true);
        cornerRewardImgTable.add(cornerRewardTier).expand().top().left();

        addActor(cornerRewardImgTable);
        cornerRewardTier.setVisible(false);

        Vector2 namePlateRewardTierPos = cornerRewardTier.localToStageCoordinates(new Vector2());

        Tween advanceTween = Tween.call(new aurelienribon.tweenengine.TweenCallback() {
            @Override
            public void onEvent(int arg0, aurelienribon.tweenengine.BaseTween<?> arg1) {
                currState = OverlayState.PROGRESS_OVERLAY_REWARDS;
                cornerRewardTier.setVisible(true);
                rewardChooserOverlay();
            }
        });
        advanceTween.delay(0.5f);
        RPG.app.getTweenManager().add(advanceTween);

        Tween contributionOverlayTween = Tween.to(contributionOverlay, 8, 0.5f);
        contributionOverlayTween.target(-contributionOverlay.getWidth(), 0);
        RPG.app.getTweenManager().add(contributionOverlayTween);

        Tween contributionOverlayTabTween = Tween.to(contributionOverlay, 3, 0.5f);
        contributionOverlayTabTween.target(0);
        RPG.app.getTweenManager().add(contributionOverlayTabTween);

        Tween namePlateTween = Tween.to(namePlate, 8, 0.5f);
        // The plate moves 1.5 times its own width, far enough to leave the screen entirely.
        namePlateTween.target(-namePlate.getWidth() * 1.5f, 0);
        RPG.app.getTweenManager().add(namePlateTween);

        Tween rewardTierStoneTween = Tween.to(namePlateRewardTier, 8, 0.5f);
        // The 3dp offsets undo the plate's own 3dp padding so the moving badge lines up with the
        // corner copy.
        rewardTierStoneTween.target(namePlateRewardTierPos.x - UIHelper.dp(3), namePlateRewardTierPos.y + UIHelper.dp(3));
        RPG.app.getTweenManager().add(rewardTierStoneTween);

        Tween spearsTween = Tween.to(spearsTable, 8, 0.5f);
        spearsTween.target(-contributionOverlay.getWidth(), 0);
        RPG.app.getTweenManager().add(spearsTween);
    }

    /**
     * Starts the pick stage. It clears the content and hides the plate, animates the HUD's war-win
     * meter over 2 seconds, and builds a hidden "threshold not met" panel with a Done button. That
     * panel fades in only when the wins fall short of the first threshold. Otherwise
     * nextRewardThreshold runs at once and clears it away.
     */
    private void rewardChooserOverlay() {
        currState = OverlayState.PROGRESS_OVERLAY_REWARDS;
        contentStack.clearChildren();

        plate.setVisible(false);

        topHUD.layoutWarWins();
        topHUD.animateWarWins(warResult.offensiveWins, 2f);
        // The meter sound plays only when there is at least one win to animate.
        if (warResult.offensiveWins.intValue() > 0) {
            RPG.app.getSoundManager().playSound(Sounds.war_progress_meter.getAsset());
        }

        doneButtonTab = new Table();
        DFTextButton doneButton = Styles.createTextButton(skin, Strings.DONE, ButtonColor.BLUE);
        doneButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                choseAllRewards = true;
                hide();
            }
        });

        WrappedLabel title = Styles.createWrappedLabel(Strings.WAR_DID_NOT_MEET_FIRST_REWARD_THRESHOLD, Style.Fonts.Klepto_Shadow, 16, 1);
        doneButtonTab.add(title).padTop(plate.getPrefHeight()).expand().bottom().width(UIHelper.pw(40));
        doneButtonTab.row();
        doneButtonTab.add(doneButton).minWidth(UIHelper.pw(20)).expand().top().padTop(UIHelper.dp(10));
        doneButtonTab.getColor().a = 0;
        contentStack.add(doneButtonTab);

        // Example: if the first threshold is 3 and there are 2 wins, only the Done panel appears
        // after 1 second; with 3 or more wins the first pick screen opens.
        if (warResult.offensiveWins.intValue() < GuildWarStats.getPickRewardThreshold(0)) {
            Tween fadeDoneBtnTween = Tween.to(doneButtonTab, 3, 0.5f);
            fadeDoneBtnTween.target(1);
            fadeDoneBtnTween.delay(1);
            RPG.app.getTweenManager().add(fadeDoneBtnTween);
        } else {
            nextRewardThreshold();
        }
    }

    /**
     * Moves to the next tier: on the first call rewardIndex goes from -1 to 0. It replaces the
     * stage with a freshly rolled pick screen that fades in over 0.25s.
     */
    private void nextRewardThreshold() {
        this.rewardIndex++;
        contentStack.clearChildren();

        Table optionsTable = new Table();

        optionsTable = getRewardOverlay();

        optionsTable.getColor().a = 0;
        contentStack.add(optionsTable);

        Tween optionsTween = Tween.to(optionsTable, 3, 0.25f);
        optionsTween.target(1);
        RPG.app.getTweenManager().add(optionsTween);
    }

    // WARREWARD STACK AND SELECTION HANDLER ------------------------------------------------------

    class WarRewardsSelector extends Table {
        /**
         * Same order as the rewards list, so stacks.get(i) is the icon for rewards.get(i).
         */
        private List<WarRewardStack> stacks = new ArrayList<WarRewardStack>();

        /**
         * Each icon sits in a transform table scaled to 0 and grows to full size over 0.2s.
         */
        public WarRewardsSelector(List<RewardDrop> rewards) {
            float iconSize = UIHelper.dp(75);
            for (int i = 0; i < rewards.size(); i++) {
                final int index = i;

                WarRewardStack rewardStack = new WarRewardStack(iconSize, rewards.get(i), new ButtonClickListener() {
                    @Override
                    public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                        // The loop index is copied to a final local so each click handler reports
                        // its own position.
                        selectStack(index);
                    }
                });

                Table rewardTable = new Table();
                rewardTable.add(rewardStack).size(iconSize);
                rewardTable.setTransform(true);
                rewardTable.setScale(0);

                // scale-in origin depends on the icon's place in the row
                if (i == 0) {
                    rewardTable.setOrigin(iconSize, iconSize);
                } else if (i == 1) {
                    rewardTable.setOrigin(iconSize / 2f, iconSize);
                } else if (i == 2) {
                    rewardTable.setOrigin(0, iconSize);
                }
                // tween type 2 scales the target
                Tween popUpTween = Tween.to(rewardTable, 2, 0.2f);
                popUpTween.target(1);
                RPG.app.getTweenManager().add(popUpTween);

                add(rewardTable).pad(UIHelper.dp(15));
                stacks.add(rewardStack);
            }
        }

        /**
         * Single-pick mode replaces the selection and highlights only the clicked icon. Two-pick
         * mode toggles the clicked icon and ignores new picks once the limit is reached. Example
         * with a limit of 2: picking 0 then 2 shows the button, clicking 1 does nothing, and
         * clicking 0 again deselects it and hides the button.
         */
        private void selectStack(int index) {
            if (numberToChoose == 1) { // only choosing one reward
                selectedItems.clear();
                selectedItems.add(index);

                nextButton.setVisible(true);
                for (int i = 0; i < stacks.size(); i++) {
                    WarRewardStack stack = stacks.get(i);
                    stack.setSelected(i == index);
                }
            } else {
                boolean deselect = false;

                if (selectedItems.contains(index)) {
                    // The cast makes this remove(Object), taking out the value index; without it
                    // remove(int) would remove by position.
                    selectedItems.remove((Integer) index);
                    deselect = true;
                } else if (selectedItems.size() < numberToChoose) {
                    selectedItems.add(index);
                } else {
                    return; // pick limit already reached
                }

                nextButton.setVisible(selectedItems.size() >= numberToChoose);

                WarRewardStack stack = stacks.get(index);
                stack.setSelected(!deselect);
            }
        }
    }

    /**
     * One reward icon with a hidden selection glow layered beneath it. Stone items get a particle
     * glow and the heroes sound. Everything else gets a static blur plus a pulsing blur and the
     * items sound.
     */
    class WarRewardStack extends Stack {

        private Stack             selectedStack;
        private Table animatedGlowWrap;
        private Table stoneGlowWrap;
        private String            selectSound;

        public WarRewardStack(float size, RewardDrop reward, ButtonClickListener clicker) {
            RewardIcon rewardIcon = new RewardIcon(skin, reward);
            rewardIcon.setShowInfoWindow(true);

            Image spinBlur = new Image(skin.getDrawable("base/units/icon_BLUR"), Scaling.fit);
            spinBlur.setColor(com.badlogic.gdx.graphics.Colors.get("bright_blue"));

            Table spinGlowWrap = new Table();
            spinGlowWrap.add(spinBlur).expand().fill().pad(UIHelper.dp(-5));

            Image spinBlurAnimated = new Image(skin.getDrawable("base/units/icon_BLUR"), Scaling.fit);
            spinBlurAnimated.setColor(com.badlogic.gdx.graphics.Colors.get("bright_blue"));

            animatedGlowWrap = new Table();
            animatedGlowWrap.add(spinBlurAnimated).expand().fill().pad(UIHelper.dp(-5));

            animatedGlowWrap.setTransform(true);
            // The origin at the icon centre makes the pulsing blur grow evenly around the icon.
            animatedGlowWrap.setOrigin(size / 2f, size / 2f);

            stoneGlowWrap = new Table();

            rewardIcon.setPressAnimEnabled(true);

            rewardIcon.addListener(clicker);

            selectedStack = new Stack();
            selectedStack.setVisible(false);

            if (RewardHelper.isItem(rewardIcon.getRewardDrop()) && ItemStats.getCategory(rewardIcon.getRewardDrop().itemType).equals(ItemCategory.STONE)) {
                selectedStack.add(stoneGlowWrap);
                selectSound = Sounds.war_button_heroes.getAsset();
            } else {
                selectedStack.add(spinGlowWrap);
                selectedStack.add(animatedGlowWrap);
                selectSound = Sounds.war_button_items.getAsset();
            }

            add(selectedStack);
            add(rewardIcon);
        }

        /**
         * The select sound plays only when the glow goes from hidden to selected. Each call kills
         * earlier tweens on the pulsing blur before starting new ones, so repeated clicks do not
         * stack endless tweens. The stone particle glow is rebuilt only while selected.
         */
        public void setSelected(boolean selected) {
            if (!selectedStack.isVisible() && selected) {
                RPG.app.getSoundManager().playSound(selectSound);
            }
            selectedStack.setVisible(selected);

            // The pulse runs on the current screen's tween manager, not the app-wide one used by
            // the other tweens here.
            RPG.app.getScreenManager().getScreen().getTweenManager().killTarget(animatedGlowWrap);
            animatedGlowWrap.setScale(1);
            animatedGlowWrap.getColor().a = 0.8f;

            // repeats without end (-1)
            Tween animatedGlowScaleTween = Tween.to(animatedGlowWrap, 2, 1.5f);
            animatedGlowScaleTween.target(1.3f);
            animatedGlowScaleTween.ease(Linear.INOUT);
            animatedGlowScaleTween.repeat(-1, 0);
            RPG.app.getScreenManager().getScreen().getTweenManager().add(animatedGlowScaleTween);

            Tween animatedGlowTransparencyTween = Tween.to(animatedGlowWrap, 3, 1.5f);
            animatedGlowTransparencyTween.target(0);
            animatedGlowTransparencyTween.ease(Linear.INOUT);
            animatedGlowTransparencyTween.repeat(-1, 0);
            RPG.app.getScreenManager().getScreen().getTweenManager().add(animatedGlowTransparencyTween);

            // The old particle effect is always removed, so deselecting a stone clears its glow.
            stoneGlowWrap.clearChildren();
            if (selected) {
                ParticleEffectContainer glowBackrndPrtlFx = new ParticleEffectContainer(ParticleType.Rewards_glow, true);
                glowBackrndPrtlFx.setEffectScale(1.7f);
                glowBackrndPrtlFx.getEffectActor().getEffect().scaleEffect(2f);
                stoneGlowWrap.add(glowBackrndPrtlFx);
            }
        }
    }

    @Override
    protected boolean animateClosed() {
        return false;
    }

    @Override
    public void onBackButtonPressed() {
        // Nothing here
    }

    @Override
    public void handleHide() {
        // Runs the base hide handling first, then hides the shared dark overlay.
        super.handleHide();

        darkOverlay.setVisible(false);
        // Only a completed sequence claims. Rewards are applied locally, claimStatus is updated
        // from the last tier index, the unviewed-results flag is cleared and, during the birthday
        // event, the token window opens. A ClientErrorCodeException shows a localized error.
        if (choseAllRewards) {
            try {
                WarHelper.claimRewards((IUser) RPG.app.getYourUser(), rewardClaimMsg);
                warResult.claimStatus = WarHelper.getPostClaimStatus(rewardIndex);

                WarRedDotInfo warRedDotInfo = RPG.app.getWarRedDotInfo();
                if (warRedDotInfo != null) {
                    warRedDotInfo.unviewedWarResults = false;
                }

                if (rewardClaimMsg != null && SpecialEventsHelper.isBirthdayEventRunning()) {
                    new BazaarEventRewardWindow(rewardClaimMsg.claimedWarTokens).show();
                }
            } catch (ClientErrorCodeException e) {
                showInfo(ErrorMessageConverter.getErrorString(RPG.app.getYourUser().getLanguage(), e.getErrorCode()));
            }

            // Sent whether or not the local claim threw, as long as choseAllRewards is set.
            RPG.app.getNetworkProvider().sendMessage(rewardClaimMsg);
        }
    }

    @Override
    protected boolean showOuterBackground() {
        return false;
    }
    
    @Override
    protected boolean playOpenCloseSounds() {
        return false;
    }

	@Override
	public BaseModalWindow show() {
        // Turns on both dark overlays before opening, and plays the shield sound 0.15s after
        // opening starts.
        this.topHUD.setDarkOverlayVisible(true);
        darkOverlay.setVisible(true);
        UIHelper.schedule(new Runnable() {
        
        
    		@Override
            public void run() {
    			RPG.app.getSoundManager().playSound(Sounds.war_reward_shield.getAsset());   
            }
        }, 0.15F);
		return super.show();
	}
}

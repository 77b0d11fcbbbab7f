/*
 * Shows the pre-battle panel for one campaign level: a framed view with the level name, star
 * rating, description, enemy line-up, possible loot and active bonus countdowns, plus a bottom row
 * of raid and attack buttons. The screen builds a CampaignLevelTable in createUI and hands it the
 * current user on every UserChangeEvent. The table rebuilds nothing after initUI; instead act
 * refreshes the stars, raid button text, styles and visibility, and the drop-rate label every
 * frame from the cached user. Attacks go through doAttack, which disables the attack button before
 * pushing the hero selection screen; show enables it again. Raids go through doRaid, which checks
 * stars, VIP level, stamina and raid tickets in that order before spending tickets, and elite
 * levels with no daily chances left send every tap to a reset or VIP upsell instead.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.campaign.CampaignStats;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.CampaignHelper;
import com.prirevik.rpg.game.logic.DailyActivityHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.logic.UserHelper;
import com.prirevik.rpg.game.objects.ClientCampaignLevelStatus;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.specialevent.SpecialEventsHelperState;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.CountdownLabel;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.RaidTicketOutcomeWindow;
import com.prirevik.rpg.ui.widgets.RewardIcon;
import com.prirevik.rpg.ui.widgets.VIPUpsellWindow;
import com.prirevik.rpg.ui.widgets.custom.ConvertDiamondsToRaidTicketsPrompt;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.ui.widgets.custom.UseRaidTicketConfirm;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import com.prirevik.rpg.util.localization.ErrorMessageConverter;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the campaign type, chapter and level it was opened with and passes them to the single
 * CampaignLevelTable it builds.
 */
public class CampaignBattleInfoScreen extends BaseMenuScreen {

    private final CampaignType campaignType;
    private final int chapter;
    private final int level;
    /**
     * Null until createUI runs; show checks for that before touching the attack button.
     */
    private CampaignLevelTable levelTable;

    public CampaignBattleInfoScreen(CampaignType campaignType, int chapter, int level) {
        super("CampaignBattleInfoScreen");
        this.campaignType = campaignType;
        this.chapter = chapter;
        this.level = level;
        // Registers the raid result sound with requireAsset as an asset this screen needs.
        requireAsset(Sounds.raid_result.getAsset(), Sound.class);
    }

    @Override
    protected void createBackground() {
        // The pre-combat background image fills the whole root stack.
        BackgroundImage bottomBar = new BackgroundImage(skin.getDrawable("base/combat/precombat_background"));
        bottomBar.setFillParent(true);
        rootStack.add(bottomBar);
    }

    @Override
    public void createUI() {
        super.createUI();
        levelTable = new CampaignLevelTable(skin, campaignType, chapter, level);

        // The table keeps its own User reference; this listener replaces it with the current user
        // on each UserChangeEvent, so the per-frame refresh in act reads fresh values.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                levelTable.setUser(RPG.app.getYourUser());
            }
        });

        // The level table takes all remaining content space, 8 dp below the top.
        content.add(levelTable).expand().fill().padTop(UIHelper.dp(8));
    }

    @Override
    public void show() {
        super.show();

        // doAttack disables the attack button before pushing the hero selection screen; enabling
        // it here lets the player attack again once this screen is shown again. The null checks
        // cover show running before createUI has built the table.
        if (levelTable != null && levelTable.attackButton != null) {
            levelTable.attackButton.setDisabled(false);
        }
    }

    /**
     * A Stack of four layers, bottom to top: a padded slate texture, a scroll pane holding
     * mainTable, the border frame image, and the title header. Subclasses fill mainTable and may
     * override the two border drawables and isUsingLargerAssets to switch to the larger paddings.
     */
    static class BorderedTable extends Stack {

        /**
         * Content table filled by subclasses; it is the scroll pane's widget, so its preferred
         * size drives the scroll area.
         */
        protected Table mainTable;
        protected ScrollPane scroll;

        public BorderedTable(final RPGSkin skin, final CharSequence titleText) {
            mainTable = new Table();
            scroll = new ScrollPane(mainTable);
            // Horizontal scrolling off, vertical on; CampaignLevelTable turns vertical scrolling
            // off too.
            scroll.setScrollingDisabled(true, false);

            Table scrollTable = new Table();
            // These pads keep the scrolling content inside the inner edge of the frame drawn above
            // it.
            scrollTable.pad(UIHelper.dp(25), UIHelper.dp(17), UIHelper.dp(20), UIHelper.dp(17));
            scrollTable.add(scroll).expand().fill();

            Table titleTable = new Table();
            Stack titleStack = new Stack();
            Drawable headerImage = getBorderHeader(skin);
            titleStack.add(new Image(headerImage));
            Table headerLabelTable = new Table();
            // The title label is nudged by a negative percentage pad so it sits slightly higher
            // within the header image.
            headerLabelTable.add(Styles.createLabel(titleText, Style.Fonts.Klepto_Shadow, 26, "white")).padTop(UIHelper.ph(-2));

            Table labelTextTable = new Table();
            // Larger assets get 24 dp rather than 14 dp below the title; the left and right pads
            // equal the header drawable's side widths, so the text stays between its sides.
            if (isUsingLargerAssets()) {
                labelTextTable.add(headerLabelTable).padBottom(UIHelper.dp(24)).padLeft(headerImage.getLeftWidth()).padRight(headerImage.getRightWidth());
            } else {
                labelTextTable.add(headerLabelTable).padBottom(UIHelper.dp(14)).padLeft(headerImage.getLeftWidth()).padRight(headerImage.getRightWidth());
            }
            titleStack.add(labelTextTable);

            titleTable.add(titleStack).expand().top().padTop(UIHelper.dp(-1));

            Drawable frameImage = getBorderImage(skin);
            // Preferred width is at least the title's width plus 140 dp, so the frame is never
            // narrower than its header. Example: with the title preferring 300 and dp(140) at 140,
            // the result is the larger of the frame's own width and 440.
            Table frameTable = new Table() {
                @Override
                public float getPrefWidth() {
                    float titlePrefWidth = titleTable.getPrefWidth();
                    float adjustedTitleWidth = UIHelper.dp(140);
                    return Math.max(super.getPrefWidth(), titlePrefWidth + adjustedTitleWidth);
                }
            };
            // Top padding is 4% of the frame image's minimum height, e.g. 5 for a 125-high image,
            // which shifts the frame down from the top of the stack.
            frameTable.padTop(frameImage.getMinHeight() * 0.04f);
            frameTable.add(new Image(frameImage)).expand().fill();
            // The frame is drawn over the content: taps go through it.
            frameTable.setTouchable(Touchable.disabled);

            // The texture is inset from the frame edges, more for larger assets, so it stays
            // behind the frame rather than outside it.
            Table wrapper = new Table();
            if (isUsingLargerAssets()) {
                wrapper.pad(UIHelper.dp(25), UIHelper.dp(20), UIHelper.dp(25), UIHelper.dp(20));
            } else {
                wrapper.pad(UIHelper.dp(15), UIHelper.dp(10), UIHelper.dp(15), UIHelper.dp(10));
            }
            wrapper.add(new BackgroundImage(skin.getDrawable("base/textures/blue_slate_texture"))).expand().fill();

            // Stack draws children in the order added, so the title covers the frame, which covers
            // the scrolling content, which covers the texture.
            add(wrapper);
            add(scrollTable);
            add(frameTable);
            add(titleTable);
        }

        protected Drawable getBorderHeader(RPGSkin skin) {
            return skin.getDrawable("base/borders/header_small");
        }

        protected Drawable getBorderImage(RPGSkin skin) {
            return skin.getDrawable("base/borders/border_main_small");
        }

        /**
         * Called from the constructor, so an override runs before any subclass fields are assigned
         * and must not depend on them; false selects the smaller paddings.
         */
        protected Boolean isUsingLargerAssets() {
            return false;
        }

    }

    /**
     * Panel for one campaign level. initUI builds every widget once; act then updates them each
     * frame from the user field, which setUser may swap at any time.
     */
    static class CampaignLevelTable extends BorderedTable {

        /**
         * Key for this level's daily chances in the user's data, computed once from type, chapter
         * and level and used for all chance reads.
         */
        private final String dailyChanceKey;
        private final CampaignType type;
        private final int chapter;
        private final int level;

        /**
         * Star display; added to the layout only for major levels, and act only updates it for
         * those.
         */
        private CampaignStarView stars;

        private Label chancesLeftLabel;

        private Table lowerRow;
        private User user;
        /**
         * Set in initUI when any extra loot drop is a rune; doAttack and doRaid use it for the
         * rune-limit notice.
         */
        private boolean hasRunes;
        /**
         * Its text is empty; its NEXT or RESET caption and its cost are a child table built in
         * initUI and rewritten by updateRaidButtonsElite.
         */
        private DFTextButton attackButton;
        private Label attackCostLabel;
        private Image attackResourceIcon;
        private DFTextButton raidNormalMaxButton;
        private DFTextButton raidTenButton;
        private DFTextButton raidOneButton;
        /**
         * These styles are built once in initUI and swapped onto buttons by the update methods.
         * Only the look changes: a gray raid button still reaches doRaid, which repeats the
         * checks.
         */
        private DFTextButton.DFTextButtonStyle disabledRaidStyle;
        private DFTextButton.DFTextButtonStyle enabledRaidStyle;
        private DFTextButton.DFTextButtonStyle nextStyle;
        private DFTextButton.DFTextButtonStyle resetChancesStyle;
        private Image ticket;
        private ItemIcon raidTicketIcon;
        private Label nextLabel;

        /**
         * Rebuilt by each addDropSection call, so these two fields always point at the latest drop
         * overlay.
         */
        private Table dropContentTable;
        private Label dropIncreaseLabel;

        private final RPGSkin skin;

        /**
         * raidTenAmount is the count offered by the middle raid button; raidMaxAmount is how many
         * raids the current stamina pays for, at least 1. act resets both per type, so click
         * handlers use the values from the last frame.
         */
        private int raidTenAmount;
        private int raidMaxAmount;

        public CampaignLevelTable(final RPGSkin skin, CampaignType type, int chapter, int level) {
            super(skin, CampaignStats.getLevelName(type, chapter, level));
            this.user = RPG.app.getYourUser();
            this.type = type;
            this.chapter = chapter;
            this.level = level;
            this.skin = skin;

            dailyChanceKey = CampaignStats.getKeyForLevel(type, chapter, level);

            // Both scroll directions off, so the panel is laid out to fit the frame rather than
            // scroll.
            scroll.setScrollingDisabled(true, true);
            initUI();
        }

        /**
         * Each label gets its own row, with a minimum width 5 dp above its preferred width at the
         * moment it is added, so a label's text must be set before this call for the width to fit
         * it.
         */
        private void addDropLabel(Label dropLabel) {
            Table iconWrapper = new Table();
            iconWrapper.add(dropLabel).minWidth(dropLabel.getPrefWidth() + UIHelper.dp(5));
            dropContentTable.add(iconWrapper);
            dropContentTable.row();
        }

        /**
         * Builds the overlay in the top-right corner listing the item drop bonus, the team XP
         * bonus and the campaign drop-rate label. A drop end time below zero means a paused bonus,
         * shown as the multiplier with no timer; a future end time gets a countdown; a past,
         * non-negative time shows nothing.
         */
        private void addDropSection() {
            final long dropEnd = CampaignHelper.getDropBonusEndTime(user, type);
            dropContentTable = new Table();
            dropContentTable.padLeft(UIHelper.dp(5)).padRight(UIHelper.dp(5)).padBottom(UIHelper.dp(2));

            final Table dropStackWrap = new Table();

            if (dropEnd < 0) {
                final float multiplier = UserHelper.getItemDropMultiplier(user, this.type);
                final Label countdown = Styles.createLabel(Strings.DROP_ITEM_PAUSED.format(multiplier), Style.Fonts.Klepto_Shadow, 14, "green");
                addDropLabel(countdown);
            } else if (dropEnd > TimeUtil.serverTimeNow()) {
                final CountdownLabel countdown = Styles.createCountdownLabel(dropEnd, Style.Fonts.Klepto_Shadow, 14, "green");
                // When the countdown runs out, this overlay is removed and addDropSection runs
                // again, rebuilding the section from the user's current bonus state; the new
                // overlay replaces dropContentTable and dropIncreaseLabel.
                countdown.setTimeExpiredRunnable(new Runnable() {
                    @Override
                    public void run() {
                        removeActor(dropStackWrap);
                        addDropSection();
                    }
                });

                // The drop prefix gets the multiplier as an int, e.g. 2.0 becomes 2, while the
                // paused text above is given the float.
                countdown.setPrefix(Strings.DROP_EVENT_COUNTDOWN_PREFIX.format((int)UserHelper.getItemDropMultiplier(user, this.type)) + " ");
                // Prefix and time are set before addDropLabel so the measured width covers the
                // full text.
                countdown.updateTime();
                addDropLabel(countdown);
            }

            if (CampaignHelper.isXPBonusTeamActive(user)) {
                // The XP countdown works like the drop countdown: on expiry the whole section,
                // drop part included, is rebuilt.
                final CountdownLabel countdown = Styles.createCountdownLabel(CampaignHelper.getXPBonusTeamEndTime(user), Style.Fonts.Klepto_Shadow, 14, "green");
                countdown.setTimeExpiredRunnable(new Runnable() {
                    @Override
                    public void run() {
                        removeActor(dropStackWrap);
                        addDropSection();
                    }
                });

                // The XP multiplier is read from RPG.app.getYourUser() rather than the cached user
                // field.
                countdown.setPrefix(Strings.TEAM_XP_BONUS_EVENT_COUNTDOWN_PREFIX.format(CampaignHelper.getXPBonusTeamMultiplier(RPG.app.getYourUser())) + " ");
                countdown.updateTime();
                addDropLabel(countdown);
            }

            //dropIncrease label is used as a container to show campaignDrop information
            dropIncreaseLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 14, "green");
            // Added empty; updateDropRateLabel fills it or removes it every frame.
            addDropLabel(dropIncreaseLabel);

            final Stack stackWrap = new Stack();
            // A black image at 50% opacity sits behind the labels so the green text stays readable
            // over the panel.
            stackWrap.add(Styles.colorImage(skin, 0, 0, 0, 0.5f, true));
            stackWrap.add(dropContentTable);

            dropStackWrap.setFillParent(true);
            // setFillParent makes the wrapper cover the whole panel; its cell holds the overlay at
            // the top right, 15 dp from the right edge and 23 dp from the top.
            dropStackWrap.add(stackWrap).expand().top().right().padRight(UIHelper.dp(15)).padTop(UIHelper.dp(23)); //bottom label

            // Added after the four BorderedTable layers, so it draws above the title and frame.
            this.addActor(dropStackWrap);
        }

        /**
         * Checks in order: an exhausted elite level is handled by the upsell first, then stamina
         * is compared with the level's cost and a shortfall opens the get-stamina prompt and
         * stops. The rune-limit notice does not stop the attack.
         */
        private void doAttack() {
            if (showResettableCampaignLevelUpsell()) {
                return;
            }

            if (RPG.app.getYourUser().getResource(ResourceType.STAMINA) < CampaignStats.getStaminaCost(type, chapter, level)) {
                UINavHelper.showGetResourcePrompt(ResourceType.STAMINA, "Campaign", null);
                return;
            }
            // hasRunes comes from initUI's loot scan; the notice appears once the user holds 500
            // runes or more.
            if (hasRunes && user.getRuneCount() >= 500) {
                RPG.app.getScreenManager().getScreen().showErrorNotif(ErrorMessageConverter.getErrorString(user.getLanguage(), new ClientErrorCodeException(ClientErrorCode.CAMPAIGN_RUNE_LIMIT, user.getRuneCount())));
            }
            // Disabling before the push keeps a second tap, or the automatic campaign timer, from
            // starting another attack; show re-enables it.
            attackButton.setDisabled(true);
            RPG.app.getScreenManager().pushScreen(new CampaignHeroSelectionScreen(type, chapter, level));
        }

        private void doRaid(int amount) {
            // Plain raid without the confirmation step: tickets are spent as soon as all checks
            // pass.
            doRaid(amount, false, null);
        }

         /**
          * With confirming true, passing every check only marks raidTicket as ready and spends
          * nothing, so raidTicket must be non-null then; the caller follows up with a
          * non-confirming call. With confirming false the tickets are spent and the outcome window
          * opens. Amounts of 0 or less return at once with no message.
          */
         private void doRaid(int amount, boolean confirming,  UseRaidTicketConfirm raidTicket) {
            if (amount <= 0) {
                return;
            }

            ClientCampaignLevelStatus status = user.getCampaignLevel(type, chapter, level);

            // A level with no status counts as zero stars; raids need all three.
            int stars = status == null ? 0 : status.getStars();
            if (stars < 3) {
                RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.RAID_STARS_REQUIREMENT);
                return;
            }

            // Any amount above 1 needs the RAID_10 VIP unlock, so a raid of 2 is gated the same as
            // a raid of 10.
            if (amount > 1 && user.getVIPLevel() < VIPStats.getUnlockLevel(VIPFeature.RAID_10)) {
                new VIPUpsellWindow(VIPStats.getUnlockLevel(VIPFeature.RAID_10), Strings.UNLOCK_RAID10.toString()).show();
                return;
            }

            final int staminaCost = CampaignStats.getStaminaCost(type, chapter, level);

            // Stamina must cover every raid at once: cost 6 and amount 10 need 60, and 59 opens
            // the prompt.
            if (RPG.app.getYourUser().getResource(ResourceType.STAMINA) < staminaCost * amount) {
                 UINavHelper.showGetResourcePrompt(ResourceType.STAMINA, "CampaignLevelScreen", Strings.NOT_ENOUGH_STAMINA.toString(), null);
                return;
            }

            // One ticket per raid. On a shortfall the diamond conversion prompt opens; its success
            // handler only refreshes the icon's count and does not retry the raid.
            if (user.getItemAmount(ItemType.RAID_TICKET) < amount) {
                new ConvertDiamondsToRaidTicketsPrompt(Strings.NOT_ENOUGH_RAID_TICKETS.toString(), new ConvertDiamondsToRaidTicketsPrompt.RaidTicketPurchaseListener() {
                    @Override
                    public void onSuccess() {
                        if (raidTicketIcon == null) {
                            return;
                        }
                        raidTicketIcon.setItemCount(RPG.app.getYourUser().getItemAmount(ItemType.RAID_TICKET));
                    }
                }).show();
                return;
            }

            // In confirming mode the rune notice and the spend are skipped; they happen in the
            // follow-up call.
            if (confirming) {
                raidTicket.setRaid(true);
            } else {
                if (hasRunes && user.getRuneCount() >= 500) {
                    RPG.app.getScreenManager().getScreen().showErrorNotif(ErrorMessageConverter.getErrorString(user.getLanguage(), new ClientErrorCodeException(ClientErrorCode.CAMPAIGN_RUNE_LIMIT, user.getRuneCount())));
                }
                try {
                    // One snapshot of special-event state is passed to both the ticket spend and
                    // the outcome window, so both work from the same event state.
                    final SpecialEventsHelperState snapshot = SpecialEventsHelper.snapshot();
                    CampaignHelper.useRaidTickets(user, type, chapter, level, amount, snapshot);
                    new RaidTicketOutcomeWindow(type, chapter, level, amount, snapshot).show();
                } catch (ClientErrorCodeException e) {
                    // A failed spend shows its error code as a notice and no outcome window opens.
                    RPG.app.getScreenManager().getScreen().showErrorNotif(e.getErrorCode());
                }
            }
        }

        private void initUI() {
            // Its text is set each frame by updateRaidButtonsElite; it is only placed in the
            // layout for elite levels.
            chancesLeftLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 16, "white");

            attackButton = Styles.createTextButton(skin, "", Style.Fonts.Klepto_Shadow, 20, ButtonColor.BLUE);
            // The tutorial name lets tutorial steps find this button.
            attackButton.setTutorialName(UIComponentName.CAMPAIGN_BATTLE_INFO_CONTINUE.name());
            attackButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent e) {
                    doAttack();
                }
            });
            attackResourceIcon = new Image(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.STAMINA)), Scaling.fit);
            // Starts as the level's stamina cost; for elite levels the update method may later
            // show a diamond reset cost or " -- ".
            attackCostLabel = Styles.createLabel(UIHelper.formatNumber(CampaignStats.getStaminaCost(type, chapter, level)), Style.Fonts.Klepto_Shadow, 22, com.badlogic.gdx.graphics.Colors.get("white"));
            nextLabel = Styles.createLabel(Strings.NEXT, Style.Fonts.Klepto_Shadow, 24, com.badlogic.gdx.graphics.Colors.get("white"));

            // The icon is sized to the cost label's height so icon and number match.
            attackResourceIcon.setSize(attackCostLabel.getPrefHeight(), attackCostLabel.getPrefHeight());
            attackResourceIcon.layout();

            //adds the glow over the button
            if (TutorialHelper.isFlagSet(TutorialFlag.CAMPAIGN_BATTLE_INFO_HIGHLIGHT_CONTINUE)) {
                // Only while the tutorial highlight flag is set: the glow fills the button, and
                // its tween runs 0.6 s toward 0, repeating forever (-1) as a yoyo back and forth.
                Table glowWrapper = new Table();
                Image tutorialGlow = new Image(skin.getDrawable("base/tutorial/tutorial_button_glow"), Scaling.stretch);
                glowWrapper.add(tutorialGlow).fill().expand();
                glowWrapper.setFillParent(true);
                attackButton.addActor(glowWrapper);
                final Tween glowing = Tween.to(tutorialGlow, 3, 0.6f).target(0.0f).repeatYoyo(-1, 0);

                // The tween is added to the application-wide tween manager; nothing in this class
                // removes it.
                RPG.app.getTweenManager().add(glowing);
            }

            Table topRow = new Table();
            topRow.add(attackResourceIcon).size(attackResourceIcon.getImageWidth(), attackResourceIcon.getImageHeight());
            // The negative left pad of 20% of the icon's width makes the number overlap the icon
            // slightly.
            topRow.add(attackCostLabel).padTop(UIHelper.dp(-4)).padLeft(-attackResourceIcon.getImageWidth() * 0.2f);

            Table completeLabel = new Table();
            completeLabel.setFillParent(true);
            // The negative top pad equal to the label's height lifts the caption, and the bottom
            // pad pulls the cost row closer under it.
            completeLabel.add(nextLabel).expandX().padTop(-nextLabel.getPrefHeight()).padBottom(UIHelper.dp(-7));
            completeLabel.row();
            completeLabel.add(topRow);
            completeLabel.pack();
            // The packed caption table fills the button as a child actor, drawn over the button's
            // own empty text.
            attackButton.addActor(completeLabel);

            // Raid styles use size 16 text, reset and next styles size 20, matching the sizes the
            // buttons were created with.
            disabledRaidStyle = new DFTextButton.DFTextButtonStyle(
                    skin.getDrawable(ButtonColor.GRAY.up),
                    skin.getDrawable(ButtonColor.GRAY.down),
                    Style.Fonts.Klepto_Shadow.getFontName(), 16, WrappedLabel.FontStyle.NORMAL);

            enabledRaidStyle = new DFTextButton.DFTextButtonStyle(
                    skin.getDrawable(ButtonColor.ORANGE.up),
                    skin.getDrawable(ButtonColor.ORANGE.down),
                    Style.Fonts.Klepto_Shadow.getFontName(), 16, WrappedLabel.FontStyle.NORMAL);

            resetChancesStyle = new DFTextButton.DFTextButtonStyle(
                    skin.getDrawable(ButtonColor.GREEN.up),
                    skin.getDrawable(ButtonColor.GREEN.down),
                    Style.Fonts.Klepto_Shadow.getFontName(), 20, WrappedLabel.FontStyle.NORMAL);

            nextStyle = new DFTextButton.DFTextButtonStyle(
                    skin.getDrawable(ButtonColor.BLUE.up),
                    skin.getDrawable(ButtonColor.BLUE.down),
                    Style.Fonts.Klepto_Shadow.getFontName(), 20, WrappedLabel.FontStyle.NORMAL);

            lowerRow = new Table();

            raidOneButton = Styles.createTextButton(skin, Strings.RAID_X.format(1), Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
            raidOneButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    if (showResettableCampaignLevelUpsell()) {
                        return;
                    }
                    doRaid(1);
                }
            });

            // Elite and expert start with as many raids as the level's daily chances, other types
            // with 10. act then overwrites this: elite with the maximum chances while any remain,
            // normal and expert with 10.
            switch (this.type) {
                case ELITE:
                case EXPERT:
                    raidTenAmount = user.getDailyChances(dailyChanceKey);
                    break;
                default:
                    raidTenAmount = 10;
                    break;
            }

            final int staminaCost = CampaignStats.getStaminaCost(type, chapter, level);
            // Integer division floors: 47 stamina at cost 6 gives 7. With less than one raid's
            // cost, e.g. 4, it still gives 1, so the button never reads 0 and doRaid's stamina
            // check reports the shortfall.
            raidMaxAmount = Math.max(1, RPG.app.getYourUser().getResource(ResourceType.STAMINA) / staminaCost);

            raidNormalMaxButton = Styles.createTextButton(skin, Strings.RAID_MAX.format(raidMaxAmount), Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);

            // The middle button shows the smaller of the two counts: with 10 offered and stamina
            // for 7 it reads 7.
            if (raidMaxAmount < raidTenAmount) {
                raidTenButton = Styles.createTextButton(skin, Strings.RAID_X.format(raidMaxAmount), Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
            } else {
                raidTenButton = Styles.createTextButton(skin, Strings.RAID_X.format(raidTenAmount), Style.Fonts.Klepto_Shadow, 16, ButtonColor.ORANGE);
            }

            raidTenButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    if (showResettableCampaignLevelUpsell()) {
                        return;
                    }
                    // The same smaller count is used on click, read from the fields as act last
                    // set them.
                    if (raidMaxAmount < raidTenAmount) {
                        doRaid(raidMaxAmount);
                    } else {
                        doRaid(raidTenAmount);
                    }
                }
            });

            raidNormalMaxButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    if (showResettableCampaignLevelUpsell()) {
                        return;
                    }
                    // All checks run first in confirming mode, and only if they pass is raidTicket
                    // marked for raid. Then, when the confirm popup is enabled, the raid runs only
                    // if the player picks the second button; otherwise it runs at once.
                    final UseRaidTicketConfirm raidTicket = new UseRaidTicketConfirm(staminaCost, raidMaxAmount);
                    raidTicket.setRaid(false);
                    doRaid(raidMaxAmount, true, raidTicket);
                    if (raidTicket.isRaid()) {
                        if (UseRaidTicketConfirm.isViewPopup()) {
                            raidTicket.setListener(new DecisionListener() {

                                @Override
                                public void onDecision(DecisionResult result) {
                                    if (result == DecisionResult.BUTTON_2) {
                                        doRaid(raidMaxAmount);
                                        raidTicket.setViewPopUp();
                                    }
                                }
                            });
                            raidTicket.show();
                        } else {
                            doRaid(raidMaxAmount);
                        }

                    }
                }
            });

            ticket = new Image(skin.getDrawable("base/resources/raid_ticket"), Scaling.fit);

            raidTicketIcon = new ItemIcon(skin);
            raidTicketIcon.setType(ItemType.RAID_TICKET);
            // The ticket count shows even at 0 and 1, so the player always sees how many raids
            // they can pay for.
            raidTicketIcon.setShowZeroCount(true);
            raidTicketIcon.setShowOneCount(true);

            raidTicketIcon.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    // Tapping the icon opens the conversion prompt with no message; a successful
                    // purchase refreshes the displayed count.
                    new ConvertDiamondsToRaidTicketsPrompt(null, new ConvertDiamondsToRaidTicketsPrompt.RaidTicketPurchaseListener() {
                        @Override
                        public void onSuccess() {
                            if (raidTicketIcon == null) {
                                return;
                            }
                            raidTicketIcon.setItemCount(RPG.app.getYourUser().getItemAmount(ItemType.RAID_TICKET));
                        }
                    }).show();
                }
            });

            lowerRow.add(raidTicketIcon).size(UIHelper.dp(60)).padRight(UIHelper.dp(5)).padLeft(UIHelper.pw(1.5f));

            // The max button appears only for normal and expert; elite shows its chances label
            // instead.
            if (this.type == CampaignType.NORMAL || this.type == CampaignType.EXPERT) {
                lowerRow.add(raidNormalMaxButton).minWidth(UIHelper.dp(100)).padRight(UIHelper.pw(0.5f));
            }

            lowerRow.add(raidTenButton).minWidth(UIHelper.dp(100)).padRight(UIHelper.pw(0.5f));
            // This cell expands with its button held left, pushing the chances label and attack
            // button to the right edge.
            lowerRow.add(raidOneButton).expandX().left().minWidth(UIHelper.dp(100)).padRight(UIHelper.pw(0.5f));

            if (this.type == CampaignType.ELITE) {
                lowerRow.add(chancesLeftLabel).padRight(UIHelper.dp(5));
            }

            lowerRow.add(attackButton).minWidth(UIHelper.dp(100)).padRight(UIHelper.pw(2.5f));
            // The star view is created before the left column so its preferred width can size the
            // placeholder cell below.
            stars = new CampaignStarView(skin, UIHelper.dp(40));

            Label description = Styles.createLabel("", Style.Fonts.Swanse_Shadow, 16, "med_blue");
            description.setWrap(true);
            // The description wraps, so its height depends on the width the left column receives.
            description.setText(DisplayStringUtil.getCampaignLevelDesc(type, chapter, level));

            Table leftColumn = new Table();

            // Non-major levels get an empty cell as wide as the star view in its place, so the
            // description keeps the same position and width.
            if (CampaignStats.isMajorLevel(type, chapter, level)) {
                leftColumn.add(stars).padTop(UIHelper.dp(5)).padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10));
                leftColumn.row();
            } else {
                leftColumn.add().width(stars.getPrefWidth()).padTop(UIHelper.dp(10)).padLeft(UIHelper.dp(10)).padRight(UIHelper.dp(10));
                leftColumn.row();
            }

            leftColumn.add(description).expandY().top().fillX().padLeft(UIHelper.pw(1.6f)).padTop(UIHelper.dp(5));

            final Table middleColumn = new Table();
            final WrappedLabel enemiesLabel = Styles.createLabel(Strings.ENEMIES, Style.Fonts.Klepto_Shadow, 26, "campaign_heading_gold");
            final WrappedLabel lootLabel = Styles.createLabel(Strings.LOOT, Style.Fonts.Klepto_Shadow, 26, "campaign_heading_gold");

            final Stack enemySection = new Stack();
            enemySection.add(Styles.colorImage(skin, 0, 0, 0, 0.40f, true));

            final Table enemyWrap = new Table();
            enemyWrap.padTop(UIHelper.dp(3));
            // Enemies are sorted with the campaign enemy comparator before being laid out left to
            // right.
            final List<UnitData> enemies = CampaignStats.getThirdStageEnemyData(type, chapter, level);
            Collections.sort(enemies, Comparators.CAMPAIGN_ENEMIES);
            // Four uniform slots: each enemy uses one and the rest become empty cells of equal
            // width, so a single enemy still takes a quarter of the row. With more than four
            // enemies the count goes negative and no empty cells are added.
            int EMPTY_SLOTS = 4;

            for (final UnitData unitData : enemies) {
                final UnitView enemy = new UnitView(skin, UnitViewStyle.DEFAULT) {
                    @Override
                    public float getPrefHeight() {
                        return 0;
                    }
                };
                enemy.fillLayout();
                enemy.setShowInfoWindow(true);
                enemy.setUnitData(unitData, GameMode.CAMPAIGN);
                enemyWrap.add(enemy).expand().fill().uniform().padLeft(UIHelper.dp(3)).padRight(UIHelper.dp(3));
                EMPTY_SLOTS--;
            }
            for (int i = 0; i < EMPTY_SLOTS; i++) {
                enemyWrap.add().expand().fill().uniform().padLeft(UIHelper.dp(3)).padRight(UIHelper.dp(3));
            }
            enemySection.add(enemyWrap);

            final Stack rewardStack = new Stack();
            rewardStack.add(Styles.colorImage(skin, 0, 0, 0, 0.40f, true));

            final Table rewardWrap = new Table();
            rewardWrap.padTop(UIHelper.dp(3)).padBottom(UIHelper.dp(3));
            // Extra loot comes first, then primary loot, sharing one four-slot count the same way
            // as the enemy row.
            int EMPTY_SPOTS = 4;
            for (RewardDrop reward : CampaignStats.getPossibleExtraLoot(user, chapter, level, type)) {
                RewardIcon icon = new RewardIcon(skin, reward);
                icon.setShowInfoWindow(true);
                rewardWrap.add(icon).expand().fill().uniform().padLeft(UIHelper.dp(4)).padRight(UIHelper.dp(4));
                EMPTY_SPOTS -= 1;

                // Any rune among the extra loot enables the rune-limit notice in doAttack and
                // doRaid.
                if (RewardHelper.isRune(reward)) {
                    this.hasRunes = true;
                }
            }

            for (ItemType primaryLoot : CampaignStats.getPrimaryLoot(type, chapter, level)) {
                // A primary item with a shard type is shown as that shard; ItemType.DEFAULT means
                // it has none. Each primary drop is shown with amount 1.
                ItemType shardIfHave = ItemStats.getShardItemType(primaryLoot);
                if (shardIfHave != ItemType.DEFAULT) {
                    primaryLoot = shardIfHave;
                }

                RewardDrop reward = RewardHelper.createDrop(primaryLoot, 1);
                RewardIcon icon = new RewardIcon(skin, reward);
                icon.setShowInfoWindow(true);
                rewardWrap.add(icon).expand().fill().uniform().padLeft(UIHelper.dp(4)).padRight(UIHelper.dp(4));
                EMPTY_SPOTS -= 1;
            }

            for (int i = 0; i < EMPTY_SPOTS; i++) {
                rewardWrap.add().expand().fill().uniform().padLeft(UIHelper.dp(4)).padRight(UIHelper.dp(4));
            }

            rewardStack.add(rewardWrap);

            middleColumn.add(enemiesLabel).expandX().left().padTop(UIHelper.dp(5));
            middleColumn.row();
            // uniformY on this section and the loot section gives both the same height.
            middleColumn.add(enemySection).expand().fill().uniformY().padRight(UIHelper.dp(10));
            middleColumn.row();
            middleColumn.add(lootLabel).expandX().left().padTop(UIHelper.dp(2));
            middleColumn.row();
            middleColumn.add(rewardStack).expand().fill().uniformY().padRight(UIHelper.dp(10)).padBottom(UIHelper.dp(5));

            mainTable.add(leftColumn).expandY().fillY();
            mainTable.add(middleColumn).expand().fill().padLeft(UIHelper.dp(10));
            mainTable.row();
            // The button row spans both columns under them.
            mainTable.add(lowerRow).colspan(2).expandX().fillX().padBottom(UIHelper.dp(9));

            // Called last, after mainTable is filled, so the drop overlay is added above every
            // other layer.
            addDropSection();

            // With automaticCampaign set, an attack starts 0.5 s after the UI is built, unless the
            // attack button is already disabled by then.
            if (RPG.app.automaticCampaign) {
                UIHelper.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (!attackButton.isDisabled()) {
                            doAttack();
                        }
                    }
                }, 0.5f);
            }
        }

        @SuppressWarnings("incomplete-switch")
        private boolean showResettableCampaignLevelUpsell() {

            boolean resettable = false;
            int vipLevelRequired = 0;
            int dailyChancesRemaining = 0;

            switch (type) {
                case ELITE:
                    resettable = true;
                    dailyChancesRemaining = user.getDailyChances(dailyChanceKey);
                    break;
            }

            if (resettable && dailyChancesRemaining == 0) {
                if (CampaignHelper.canResetLevel(user, chapter, level)) {
                    switch (type) {
                        case ELITE:
                            ClientActionHelper.resetEliteCampaignLevel(chapter, level, null);
                            break;
                    }
                } else {
                    String message = "";
                    String noMoreMessage = "";
                    switch (type) {
                        case ELITE:
                            message = Strings.ELITE_STAGE_RESETS.toString();
                            noMoreMessage = Strings.NO_MORE_ELITE_RESETS.toString();
                            vipLevelRequired = VIPStats.getUnlockLevel(VIPFeature.ELITE_RESET);
                            break;
                    }

                    if (user.getVIPLevel() < vipLevelRequired) {
                        new VIPUpsellWindow(vipLevelRequired, message).show();
                    } else {
                        if (user.getVIPLevel() >= 17) {
                            RPG.app.getScreenManager().getScreen().showInfoNotif(noMoreMessage);
                        } else {
                            new VIPUpsellWindow(-1, message).show();
                        }
                    }
                }
                return true;
            }

            return false;
        }

        private void updateDropRateLabel() {
            // Runs every frame from act. With multiplier 2 and 3 drops left it formats both
            // numbers with the plural battles word, using the singular only for exactly 1 drop.
            int dropMultiplier = user.getCampaignDropMultiplier();
            String multiplierText;

            if (dropMultiplier > 1) {
                int drops = user.getCampaignMultiplierDropsLeft(dropMultiplier);
                GenericString battles;
                if (drops == 1) {
                    battles = Strings.BATTLE;
                } else {
                    battles = Strings.BATTLES;
                }
                multiplierText = Strings.DROP_RATE_INCREASED_COUNT.format(dropMultiplier, drops, battles);
                dropIncreaseLabel.setText(multiplierText);
                // A label removed in an earlier frame is re-added, appended after the table's
                // existing cells.
                if (!dropIncreaseLabel.hasParent()) {
                    dropContentTable.add(dropIncreaseLabel);
                }
            } else {
                // A multiplier of 1 or less hides the label by removing it from its table.
                dropIncreaseLabel.remove();
            }
        }

        @SuppressWarnings("incomplete-switch")
        @Override
        public void act(float delta) {
            // Each frame re-reads the level status so stars and buttons follow changes made by
            // raids, resets or a swapped user.
            super.act(delta);

            ClientCampaignLevelStatus info = user.getCampaignLevel(type, chapter, level);
            int stars = info == null ? 0 : info.getStars();
            // Stars are updated only on major levels, the only ones whose star view is in the
            // layout.
            if (CampaignStats.isMajorLevel(type, chapter, level)) {
                this.stars.setStars(stars);
            }
            // Types other than ELITE, NORMAL and EXPERT skip the button refresh.
            switch (this.type) {
                case ELITE:
                    updateRaidButtonsElite();
                    break;
                case NORMAL:
                case EXPERT:
                    updateRaidButtonsNormalOrExpert();
                    break;
            }

            updateDropRateLabel();
        }

        /**
         * Three states. With chances left, raid buttons show and the attack button reads NEXT with
         * the stamina cost. With none left but a reset possible, raids hide and the attack button
         * turns green, reading RESET with its diamond cost. With none left and no reset, it reads
         * RESET with " -- ".
         */
        private void updateRaidButtonsElite() {
            GenericString chancesText = Strings.ELITE_CHANCES_LEFT;
            int chancesLeft = user.getDailyChances(dailyChanceKey);
            int maxChances = user.getMaxDailyChances(dailyChanceKey);

            ClientCampaignLevelStatus info = user.getCampaignLevel(type, chapter, level);
            int stars = info == null ? 0 : info.getStars();
            boolean hasFullStars = stars == 3;

            raidTicketIcon.setItemCount(user.getItemAmount(ItemType.RAID_TICKET));

            if (chancesLeft > 0) {
                raidTenAmount = maxChances;
                // Both counts become the maximum chances, so the middle button always offers a
                // full set, e.g. 3 raids.
                raidMaxAmount = maxChances;
                raidOneButton.setVisible(true);
                raidTenButton.setVisible(true);
                raidOneButton.setStyle(hasFullStars ? enabledRaidStyle : disabledRaidStyle);
                // The middle button looks enabled only with three stars and every chance unused,
                // e.g. 3 of 3; at 2 of 3 it turns gray.
                raidTenButton.setStyle((hasFullStars && chancesLeft >= maxChances) ? enabledRaidStyle : disabledRaidStyle);
                raidTenButton.setText(Strings.RAID_X.format(raidTenAmount));
                nextLabel.setText(Strings.NEXT);
                attackButton.setStyle(nextStyle);
                attackResourceIcon.setDrawable(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.STAMINA)));
                attackCostLabel.setText(UIHelper.formatNumber(CampaignStats.getStaminaCost(type, chapter, level)));

            } else if (CampaignHelper.canResetLevel(user, chapter, level)) {
                int resetCost = CampaignHelper.getResetCost(user, chapter, level);
                raidOneButton.setVisible(false);
                raidTenButton.setVisible(false);
                nextLabel.setText(Strings.RESET);
                attackButton.setStyle(resetChancesStyle);
                attackResourceIcon.setDrawable(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.DIAMONDS)));
                attackCostLabel.setText(UIHelper.formatNumber(resetCost));

            } else {
                raidOneButton.setVisible(false);
                raidTenButton.setVisible(false);
                nextLabel.setText(Strings.RESET);
                attackButton.setStyle(resetChancesStyle);
                attackResourceIcon.setDrawable(skin.getDrawable(UIHelper.getResourceIcon(ResourceType.DIAMONDS)));
                attackCostLabel.setText(" -- ");
            }

            chancesLeftLabel.setVisible(true);
            // The count shows white while chances remain and soft red at zero; the maximum is read
            // through DailyActivityHelper rather than the user.
            chancesLeftLabel.setText(chancesText.format(chancesLeft > 0 ? "white" : "soft_red", user.getDailyChances(dailyChanceKey), DailyActivityHelper.getMaxDailyChances(user, dailyChanceKey)));
        }

        /**
         * Raid controls show only on major levels and look enabled only with three stars.
         */
        private void updateRaidButtonsNormalOrExpert() {
            ClientCampaignLevelStatus status = user.getCampaignLevel(type, chapter, level);
            int stars = status == null ? 0 : status.getStars();
            boolean majorLevel = CampaignStats.isMajorLevel(type, chapter, level);
            boolean hasThreeStars = stars == 3;

            raidOneButton.setStyle(hasThreeStars ? enabledRaidStyle : disabledRaidStyle);
            raidOneButton.setVisible(majorLevel);

            int staminaCost = CampaignStats.getStaminaCost(type, chapter, level);
            // Recomputed from the current stamina each frame, e.g. 47 at cost 6 gives 7, and at
            // least 1.
            raidMaxAmount = Math.max(1, RPG.app.getYourUser().getResource(ResourceType.STAMINA) / staminaCost);

            raidNormalMaxButton.setText(Strings.RAID_MAX.format(raidMaxAmount));
            raidNormalMaxButton.setStyle(hasThreeStars ? enabledRaidStyle : disabledRaidStyle);
            raidNormalMaxButton.setVisible(majorLevel);

            raidTenAmount = 10;
            int raidAmount = raidTenAmount;
            // The middle button shows the smaller of 10 and the affordable count: with stamina for
            // 7 it reads 7.
            if (raidAmount > raidMaxAmount) {
                raidTenButton.setText(Strings.RAID_X.format(raidMaxAmount));
                raidAmount = raidMaxAmount;
            } else {
                raidTenButton.setText(Strings.RAID_X.format(raidAmount));
            }

            raidTenButton.setStyle(hasThreeStars && raidMaxAmount > 1 ? enabledRaidStyle : disabledRaidStyle);
            // Hidden when only one raid is offered, since the one-raid button already covers that.
            raidTenButton.setVisible(majorLevel && raidAmount > 1);

            ticket.setVisible(majorLevel);
            raidTicketIcon.setVisible(majorLevel);
            raidTicketIcon.setItemCount(user.getItemAmount(ItemType.RAID_TICKET));
            // Chance counts apply only to elite levels, so the label stays hidden here.
            chancesLeftLabel.setVisible(false);
        }

        /**
         * Only swaps the reference; widgets pick up the new user on the next act.
         */
        public void setUser(User user) {
            this.user = user;
        }

    }

    /**
     * Three star images, each stacked over a placeholder, shown left to right. setStars makes the
     * first numStars stars visible, so a value above 3 shows all three and 0 or less hides all.
     * numStars starts at -1 so the first call always applies, even with 0, while act's repeated
     * calls with the same value return early.
     */
    static class CampaignStarView extends Table {

        private final Array<Image> stars = new Array<>();
        private int numStars = -1;

        public CampaignStarView(RPGSkin skin, float size) {
            for (int i = 0; i < 3; i++) {
                Stack starStack = new Stack();
                Image starImage = new Image(skin.getDrawable("base/icons_test/star"));
                stars.add(starImage);
                starStack.add(new Image(skin.getDrawable("base/icons_test/star_placeholder")));
                starStack.add(starImage);
                this.add(starStack).expand().size(size).padTop(UIHelper.dp(7));
            }
        }

        public void setStars(int numStars) {
            if (this.numStars == numStars) { return; }
            this.numStars = numStars;
            int i = 0;
            for (Image star : stars) {
                star.setVisible(i < numStars);
                i++;
            }
        }
    }
}

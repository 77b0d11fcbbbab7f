/*
 * Shows one daily sign-in reward as a card, with the reward icon and a claim button on top and a
 * scrollable panel below that explains any VIP bonus. setData loads a reward by index and event
 * ID, refreshes the claim button and rebuilds the VIP panel. A zero event ID skips the
 * event-specific reward lookup and keeps the VIP multiplier. Clicking claim first records whether
 * the reward's hero is already owned, then sends the claim. On success the card shows a new-hero
 * window or plays a sound, starts the sparkles, updates the icon's claim status and the button,
 * and tells the owning SignInRewardsWindow which index changed.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.specialevent.EventSigninBonus;
import com.prirevik.rpg.network.messages.DailySignInClaimableStatus;
import com.prirevik.rpg.ui.AbstractCard;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.NewHeroWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.VIPBenefitsScreen;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.List;

/** Displays info about a specific sign in reward. */
public class SignInRewardsDetailCard extends AbstractCard<DailySignInRewardIcon> {

    protected Button claimButton;
    protected Table claimTable, scrollTable;
    protected Table vipLevelTable;
    protected Label vipInfoLabel;
    protected Label normalInfoLabel;
    protected Button getVipButton;
    protected ScrollPane scrollPane;
    protected SignInRewardsWindow window;
    /**
     * Event ID used for claiming and for the initial VIP text. setData takes its own event ID and
     * leaves this one unchanged.
     */
    private long pageEventID = 0;
    /**
     * Set by the claim click when the user already owns the reward's hero. A successful claim
     * reads it to add the soul stone conversion text.
     */
    private boolean hasHero;
    private ParticleEffectContainer sparkles;

    public SignInRewardsDetailCard(RPGSkin skin, SignInRewardsWindow window, long pageEventID) {
        // With no icon passed, createUI builds a DailyEventSignInRewardIcon.
        this(skin, window, null, pageEventID);
    }

    public SignInRewardsDetailCard(RPGSkin skin, SignInRewardsWindow window, DailySignInRewardIcon rewardIcon, long pageEventID) {
        super(skin, rewardIcon);
        this.window = window;
        this.hasHero = false;
        this.sparkles = new ParticleEffectContainer(ParticleType.sign_in_vip_sparkler_A, false);
        sparkles.setEffectScale(1f);
        // Paused at construction so the sparkles stay still until a claim succeeds.
        sparkles.pause();
        this.pageEventID = pageEventID;
        createUI();
    }

    private void claimDailyReward() {
        // Claims the reward at the icon's index for pageEventID. The result handler does nothing
        // when the claim fails.
        ClientActionHelper.claimSignInReward(data.getRewardIndex(), pageEventID, new ActionListener() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success){
                    if (ItemStats.getCategory(data.getRewardDrop().itemType) == ItemCategory.HERO) {
                        String substring = null;
                        // For an already owned hero, the message names the hero and the soul stone
                        // amount derived from the unit's starting stars.
                        if (hasHero) {
                            int heroConversion = HeroHelper.getSoulStoneConversion(UnitStats.getStartingStars(ItemStats.getUnitType(data.getRewardDrop().itemType)));
                            substring = Strings.HERO_TO_STONE_CONVERSION_FORMAT.format(DisplayStringUtil.getUnitString(ItemStats.getUnitType(data.getRewardDrop().itemType)), heroConversion);
                        }
                        new NewHeroWindow(skin, ItemStats.getUnitType(data.getRewardDrop().itemType), substring, Sounds.got_a_new_hero).show();
                    } else {
                        RPG.app.getSoundManager().playSound(Sounds.sign_in_reward.getAsset());
                    }
                    sparkles.play();
                    // Re-reads the claimable status from the user so the icon reflects the claim,
                    // then refreshes the button and notifies the window with the same index.
                    data.setClaimStatus(SigninHelper.getClaimableStatus(RPG.app.getYourUser(), data.getRewardIndex(), pageEventID), data.getRewardIndex(), true, pageEventID);
                    updateClaimButton(data.getRewardIndex(), pageEventID);
                    if (window != null) {
                        window.update(data.getRewardIndex());
                    }
                }
            }
        });
    }

    private void createUI() {
        if (data == null) {
            // A card created without an icon gets a DailyEventSignInRewardIcon, which setData
            // later fills with event rewards.
            data = new DailyEventSignInRewardIcon(skin);
        }

        // claim button
        claimButton = Styles.createTextButton(skin, Strings.CLAIM, 18, ButtonColor.GREEN);
        claimButton.padRight(UIHelper.dp(20));
        claimButton.padLeft(UIHelper.dp(20));
        claimButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // remember whether the hero is already owned, for the soul stone conversion message
                if (RPG.app.getYourUser().getHero(ItemStats.getUnitType(data.getRewardDrop().itemType)) != null) {
                    hasHero = true;
                }
                claimDailyReward();

            }
        });

        // icon with the sparkles stacked over it, claim button below
        Stack claimStack = new Stack();
        claimStack.add(data);
        // Added after the icon so the sparkles draw on top of it.
        claimStack.add(sparkles);
        claimTable = new Table();
        claimTable.add(claimStack).size(UIHelper.dp(70));
        claimTable.row();
        // Negative bottom padding lets the claim button overlap the space below the icon table.
        claimTable.add(claimButton).padLeft(UIHelper.dp(5)).padTop(UIHelper.dp(5)).padBottom(UIHelper.dp(-30));

        vipLevelTable = new Table();
        vipLevelTable.pad(UIHelper.dp(5));
        vipLevelTable.add(Styles.createLabel(Strings.VIP_LEVEL + ":", Style.Fonts.Swanse_Shadow, 14, "white"));
        vipLevelTable.add(new Image(skin.getDrawable("base/resources/vip_level"), Scaling.fit)).size(UIHelper.dp(25));
        // The VIP level is read only once, here. Every later setData call reuses this table with
        // that value.
        vipLevelTable.add(Styles.createLabel(UIHelper.formatNumber(RPG.app.getYourUser().getVIPLevel()), Style.Fonts.Swanse_Shadow, 14, "yellow"));

        normalInfoLabel = Styles.createLabel(Strings.SIGNIN_NORMAL_TAGLINE, Style.Fonts.Swanse_Shadow, 14, "white");
        normalInfoLabel.setWrap(true);
        // The initial text uses pageEventID, and setData overwrites it for whichever reward is
        // shown.
        vipInfoLabel = Styles.createWrappedLabel(Strings.SIGNIN_VIP_REQ_TAGLINE.format(SigninHelper.getDoubleRewardVIPLevel(RPG.app.getYourUser(), data.getRewardIndex(), pageEventID)), Style.Fonts.Swanse_Shadow, 12, "white", 1);
        vipInfoLabel.setWrap(true);

        getVipButton = Styles.createTextButton(skin, Strings.GET_VIP, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        getVipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                RPG.app.getScreenManager().pushScreen(new VIPBenefitsScreen());
            }
        });

        scrollTable = new Table();
        scrollTable.pad(UIHelper.dp(5));
        scrollPane = new ScrollPane(scrollTable);

        Stack claimTableStack = new Stack();
        // Each stack gets a fresh background image because a scene2d actor can have only one
        // parent.
        claimTableStack.add(getGenericWindowBackground());
        claimTableStack.add(claimTable);

        Stack scrollPaneStack = new Stack();
        scrollPaneStack.add(getGenericWindowBackground());
        scrollPaneStack.add(scrollPane);

        cardContent.add(claimTableStack).expand().fill().padBottom(UIHelper.dp(20));
        cardContent.row();
        cardContent.add(scrollPaneStack).expand().fillX();

        // Draws the title above the card content. Alignment 1 is Align.center.
        titleTable.toFront();
        titleLabel.setAlignment(1);
        titleTable.padTop(UIHelper.dp(5)).padBottom(UIHelper.dp(-10));
    }

    @Override
    protected Drawable getCardBackground() {
        // No card background is drawn. The two sections each carry their own 40% black backing
        // from getGenericWindowBackground.
        return null;
    }

    protected Image getGenericWindowBackground() {
        return Styles.colorImage(skin, 0, 0, 0, 0.4f, true);
    }

    @Override
    protected String getTitle() {
        return Strings.SIGNIN_TODAYS_REWARD.toString();
    }

    @Override
    protected WrappedLabel.LabelStyle getTitleStyle() {
        return Styles.makeStyle(Style.Fonts.Klepto_Shadow, 20, "soft_orange");
    }

    /** Set the data to display */
    public void setData(int index, long eventID) {
        // Only the event icon type receives a reward list. The list is read from the sign-in item
        // at index + 1, and it stays null for event ID 0 or when that item is null.
        if (data instanceof DailyEventSignInRewardIcon) {
            List rewards = null;
            if (eventID != 0L) {
                EventSigninBonus.SigninItem rewardsForSigninIndex = (EventSigninBonus.SigninItem) SigninHelper.getEventSigninData(RPG.app.getYourUser(), eventID).getSigninItemList().get(index + 1);
                if (rewardsForSigninIndex != null) {
                    rewards = rewardsForSigninIndex.getItemList();
                }
            }
            ((DailyEventSignInRewardIcon) data).setRewardDropList(rewards);
        }
        data.setIndex(index, eventID);

        updateClaimButton(index, eventID);

        // Clears the panel before re-adding the reused VIP table and labels, so repeated calls
        // don't pile up rows.
        scrollTable.clearChildren();
        int bonusVIPLevel = SigninHelper.getDoubleRewardVIPLevel(RPG.app.getYourUser(), index, eventID);
        int yourVIP = RPG.app.getYourUser().getVIPLevel();
        int vipMultiplier = VIPStats.getValue(yourVIP, VIPFeature.SIGN_IN_MULTIPLIER);


        // An active VIP multiplier is reset to 1 on event pages and for rewards already claimed or
        // already VIP-claimed.
        if (vipMultiplier > 1) {
            DailySignInClaimableStatus claimStatus = SigninHelper.getClaimableStatus(RPG.app.getYourUser(), index, eventID);
            if (eventID != 0 || claimStatus == DailySignInClaimableStatus.UNCLAIMABLE_ALREADY_CLAIMED || claimStatus == DailySignInClaimableStatus.UNCLAIMABLE_ALREADY_VIP_CLAIMED) {
                vipMultiplier = 1;
            }
        }

        // A non-negative level means this reward doubles at that VIP level. Below it, the panel
        // shows the requirement and a Get VIP button. At or above it, the multiplier is doubled,
        // for example 1 becomes 2 and an unreset 3 becomes 6.
        if (bonusVIPLevel >= 0) {
            scrollTable.add(vipLevelTable);
            scrollTable.row();
            if (yourVIP < bonusVIPLevel) {
                vipInfoLabel.setText(Strings.SIGNIN_VIP_REQ_TAGLINE.format(bonusVIPLevel));
                scrollTable.add(vipInfoLabel).expandX().fill();
                scrollTable.row();
                scrollTable.add(getVipButton);
            } else {
                vipMultiplier = vipMultiplier << 1;
                vipInfoLabel.setText(Strings.SIGNIN_VIP_MET_TAGLINE.format(vipMultiplier));
                scrollTable.add(vipInfoLabel).expandX().fill();
            }
        } else if (vipMultiplier > 1) {
            scrollTable.add(vipLevelTable);
            scrollTable.row();
            vipInfoLabel.setText(Strings.SIGNIN_VIP_MET_TAGLINE.format(vipMultiplier));
            scrollTable.add(vipInfoLabel).expandX().fill();
        } else {
            // With no VIP bonus at all, only the normal tagline is shown.
            scrollTable.add(normalInfoLabel).expandX().fill();
        }
    }

    /** Set the claim section up for the new data */
    public void updateClaimButton(int index, long eventID) {

        // The button is disabled whenever SigninHelper reports the reward as not claimable. The up
        // and down drawables are then swapped to gray, or to green when it is enabled.
        claimButton.setDisabled(!SigninHelper.isClaimable(RPG.app.getYourUser(), index, eventID));
        if (claimButton.isDisabled()) {
            claimButton.getStyle().up = skin.getDrawable(ButtonColor.GRAY.up);
            claimButton.getStyle().down = skin.getDrawable(ButtonColor.GRAY.down);
        } else {
            claimButton.getStyle().up = skin.getDrawable(ButtonColor.GREEN.up);
            claimButton.getStyle().down =  skin.getDrawable(ButtonColor.GREEN.down);
        }

    }
}

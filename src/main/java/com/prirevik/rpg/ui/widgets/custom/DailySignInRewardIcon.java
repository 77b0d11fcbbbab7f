/*
 * Shows one daily sign-in reward, either an item or a resource, as an item icon with overlays that
 * report its claim state. The constructor builds the overlays once: a dark check-mark overlay for
 * normal claims, a dark VIP overlay that holds a multiplier label over the VIP badge, and a
 * top-left container for VIP level badges. setIndex loads the reward for a slot and sets the icon
 * and count. When a linked user ID is given, setIndex also adds the VIP badge and calls
 * setClaimStatus, which swaps the overlay held by claimContainer. getInfoPosition and
 * getInfoWidget place and build the tap popup from the same drop and index.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.RotationType;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.DailySignInClaimableStatus;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.animations.PBActions;
import com.prirevik.rpg.ui.animations.UISpriteAnimation;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.MiniItemInfoCard;
import com.prirevik.rpg.ui.widgets.ResourceInfoWidget;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

public class DailySignInRewardIcon extends ItemIcon {

    /**
     * The reward being shown; setIndex looks it up only while this is still null, so a drop
     * assigned beforehand is kept.
     */
    public RewardDrop drop;
    protected int index;
    /**
     * Format for the popup text; getInfoWidget fills it with the rank of index + 1, and
     * setContentGeneric replaces it.
     */
    protected GenericString tapContentFormat = Strings.SIGNIN_GET_AT_X_ATTENDANCES;

    private Label vipMultiplierLabel;
    private Image vipImage;
    private Stack vipClaimStack;
    private Table vipClaimOverlay = new Table();
    private Table vipOverlay;
    private Table normalClaimOverlay;
    private Container<Table> claimContainer;
    private Table disabledOverlay;

    /**
     * Check mark on the normal claim overlay; setClaimStatus plays it and advances it by either
     * zero or Float.MAX_VALUE seconds.
     */
    private UISpriteAnimation checkMark;

    public DailySignInRewardIcon(RPGSkin skin) {
        super(skin);
        normalClaimOverlay = new Table();
        vipOverlay = new Table();

        checkMark = new UISpriteAnimation("world/particles/ui_main.atlas", "sign_in_check_anim", RotationType.NONE,
                0.03f);
        checkMark.setTouchable(Touchable.disabled);

        normalClaimOverlay.setBackground(skin.getDrawable("common/common/generic_bg"));
        normalClaimOverlay.setColor(0, 0, 0, 0.85f);
        normalClaimOverlay.add(checkMark).expand().fill();

        // VIP Claim Overlay
        int vipLevel = RPG.app.getYourUser().getVIPLevel();
        // The VIP sign-in multiplier shifted left by one, which doubles it: a value of 2 shows as
        // "4x". setClaimStatus rewrites this text in the VIP-claimed states.
        int rate = VIPStats.getValue(vipLevel, VIPFeature.SIGN_IN_MULTIPLIER) << 1;

        vipMultiplierLabel = Styles.createLabel(UIHelper.formatNumber(rate) + "x", Style.Fonts.Klepto_Shadow, 14, "white");
        vipImage = new BackgroundImage(skin.getDrawable("base/resources/vip_level"), Scaling.fit);

        vipClaimStack = new Stack();
        vipClaimStack.add(new Container(vipMultiplierLabel).top().right().padRight(UIHelper.dp(4)));
        vipClaimStack.add(new Container(vipImage).padLeft(UIHelper.dp(8)).padRight(UIHelper.dp(8)).fill());

        vipClaimOverlay.setBackground(skin.getDrawable("common/common/generic_bg"));
        vipClaimOverlay.setColor(0, 0, 0, 0.85f);
        vipClaimOverlay.add(vipClaimStack).expand().fill();
        // Clipping hides the stack while the drop-in animation in setClaimStatus holds it above
        // the icon.
        vipClaimOverlay.setClip(true);

        // Generic Claim Overlay
        disabledOverlay = new Table();
        disabledOverlay.setBackground(skin.getDrawable("common/common/generic_bg"));
        disabledOverlay.setColor(0, 0, 0, 0.85f);

        // Overlay Container
        claimContainer = new Container();
        claimContainer.fill();
        this.add(new Container(vipOverlay).top().left().padTop(UIHelper.dp(3f)).padLeft(UIHelper.dp(3f)));
        this.add(claimContainer);
    }

    /**
     * Shows a resource reward by reusing gearIcon for the resource icon and hiding the type, stone
     * and skin icons that item rewards use.
     */
    private void setResource(ResourceType type) {
        typeImage.setVisible(false);
        gearIcon.setDrawable(skin.getDrawable(UIHelper.getResourceIcon(type)));
        stoneIcon.setVisible(false);
        skinIcon.setVisible(false);
        container.setActor(gearIcon);
        container.fill();
        border.setVisible(true);
        border.setColor(Color.WHITE);
    }

    @Override
    public Vector2 getInfoPosition() {
        // Starts from the icon's bottom-left corner in stage coordinates. In the lower half of the
        // stage the anchor moves up to the top edge: with a stage height of 800, y 300 and height
        // 100 give y 400. x then moves to the horizontal centre.
        Vector2 v = localToStageCoordinates(new Vector2());

        float halfH = RPG.app.getStage().getHeight() / 2;
        if (v.y < halfH) {
            v.y += getHeight();
        }

        v.x += getWidth() / 2;
        return v;
    }

    @Override
    public InfoWidget getInfoWidget() {
        if (!showInfoWindow) {
            return null;
        }
        // top is true when the icon's bottom edge is above mid-stage and is passed on to the
        // popup. Item drops get a sign-in item card. Resource drops get text formatted with the
        // rank of index + 1, so index 0 gives rank 1. Any other drop gives no popup.
        Vector2 v = localToStageCoordinates(new Vector2());

        float halfH = RPG.app.getStage().getHeight() / 2;
        boolean top = (v.y > halfH) ? true : false;
        if (RewardHelper.isItem(drop)) {
            return MiniItemInfoCard.createSigninCard(skin, drop.itemType, top, index, tapContentFormat);
        } else if (RewardHelper.isResource(drop)) {
            String desc = tapContentFormat.format(DisplayStringUtil.getRankString(index + 1));
            return new ResourceInfoWidget(skin, desc, top, drop.resourceType);
        }
        return null;
    }

    public RewardDrop getRewardDrop() {
        return drop;
    }

    public int getRewardIndex() {
        return index;
    }

    public void setClaimStatus(DailySignInClaimableStatus status, int activeIndex, boolean animate, long linkedUserID) {
        // Each status either hides claimContainer and leaves the icon undimmed, or desaturates the
        // icon and shows one overlay. activeIndex and linkedUserID are read only for
        // UNCLAIMABLE_EXTRA_VIP_CLAIMED.
        switch (status) {
        case BOTH_CLAIMABLE:
        case NORMAL_CLAIMABLE:
            setDesaturate(false);
            claimContainer.setVisible(false);
            break;
        case UNCLAIMABLE_ALREADY_CLAIMED:
        case UNCLAIMABLE_REQUIRES_VIP:
            setDesaturate(true);
            claimContainer.setActor(normalClaimOverlay);
            claimContainer.setVisible(true);
            checkMark.play();
            // With animate true the animation gets no elapsed time and runs from its start;
            // otherwise it is advanced by Float.MAX_VALUE seconds in one step.
            checkMark.act(animate ? 0 : Float.MAX_VALUE);
            break;
        case VIP_CLAIMABLE:
            setDesaturate(false);
            claimContainer.setVisible(false);
            break;
        case UNCLAIMABLE_ALREADY_VIP_CLAIMED:
            setDesaturate(true);
            // Sets fixed "2x" text here, unlike the constructor's doubled value and the multiplier
            // computed for the extra VIP case below.
            vipMultiplierLabel.setText(UIHelper.formatNumber(2) + "x");
            claimContainer.setActor(vipClaimOverlay);
            claimContainer.setVisible(true);
            if (animate) {
                // validate lays the icon out first so that getHeight is current. The stack then
                // jumps up by the full height at once and bounces back down over 0.5 s, and the
                // overlay's clip hides it while it is above.
                this.validate();
                vipClaimStack.addAction(Actions.sequence(Actions.moveBy(0f, getHeight(), 0f, null),
                        Actions.moveBy(0f, -getHeight(), .5f, PBActions.bounceOut)));
            }
            break;
        case UNCLAIMABLE_EXTRA_VIP_CLAIMED:
            setDesaturate(true);
            int level = RPG.app.getYourUser().getVIPLevel();
            int base = VIPStats.getValue(level, VIPFeature.SIGN_IN_MULTIPLIER);
            // Uses the base VIP multiplier, doubled when getDoubleRewardVIPLevel is positive for
            // this index and linked user: a base of 3 shows "6x", otherwise "3x".
            vipMultiplierLabel.setText(UIHelper.formatNumber(base * (SigninHelper.getDoubleRewardVIPLevel(RPG.app.getYourUser(),
                    activeIndex, linkedUserID) > 0 ? 2 : 1)) + "x");
            claimContainer.setActor(vipClaimOverlay);
            claimContainer.setVisible(true);
            if (animate) {
                this.validate();
                vipClaimStack.addAction(Actions.sequence(Actions.moveBy(0f, getHeight(), 0f, null),
                        Actions.moveBy(0f, -getHeight(), .5f, PBActions.bounceOut)));
            }
            break;
        case UNCLAIMABLE_TODAY:
            setDesaturate(false);
            // Clears the container's actor rather than hiding the container, and leaves the icon
            // undimmed.
            claimContainer.setActor(null);
            break;

        }
    }

    public void setContentGeneric(GenericString format) {
        this.tapContentFormat = format;
    }

    public void setIndex(int index, long linkedUserID) {
        User you = RPG.app.getYourUser();
        this.index = index;
        if (drop == null) {
            drop = SigninHelper.getReward(you, index);
        }

        // An itemType of DEFAULT marks a resource reward, which is drawn through setResource; any
        // other type goes to the base item display.
        if (drop.itemType != ItemType.DEFAULT) {
            super.setType(drop.itemType);
        }
        else {
            setResource(drop.resourceType);
        }

        super.setItemCount(drop.quantity);

        // The VIP badge and claim state need a non-negative index and a linked user ID of 0 or
        // above; otherwise only the reward and its count are shown. The status is applied with
        // animate false, so the overlay appears in its final state.
        if (index >= 0 && linkedUserID > -1) {
            int maxVIPLevel = SigninHelper.getDoubleRewardVIPLevel(RPG.app.getYourUser(), index, linkedUserID);

            if (maxVIPLevel > 0) {
                vipOverlay.add(new Image(skin.getDrawable(UIHelper.getSignInVIPOverlay(maxVIPLevel))));
            }
            setClaimStatus(SigninHelper.getClaimableStatus(you, index, linkedUserID), index, false, linkedUserID);
        }
    }
}

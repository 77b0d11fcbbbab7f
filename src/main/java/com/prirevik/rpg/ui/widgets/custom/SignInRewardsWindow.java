/*
 * Shows a paged sign-in rewards window. Page 0 is the regular daily sign-in, and each further page
 * is one event sign-in, keyed by its ID in SigninHelper's event map. pageEventID is the shared
 * state. changePage works out the next ID from the arrows, setSigninData then rebuilds the title,
 * header schedule, five-column reward grid and detail card for that ID, and layoutDots marks the
 * page. Arrows and dots are built once by createArrowUI, and only when at least one event sign-in
 * exists. Special-event changes and VIP level changes refresh the first reward icon through
 * update.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.item.ItemCategory;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.SpecialEventsChangeEvent;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.objects.UserProperty;
import com.prirevik.rpg.game.specialevent.EventSigninBonus;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignInRewardsWindow extends BorderedWindow {
    /**
     * ID of the page on show: 0 for the regular sign-in, otherwise a key of the event sign-in map;
     * setSigninData, update and getMenuInfoText all read it.
     */
    public long pageEventID = 0;
    private Table rewardsTable;
    private SignInRewardsDetailCard detailCard;
    /**
     * Highlighted dot images, one per page, rebuilt by layoutDots; only the current page's dot is
     * visible.
     */
    private List<Image> dots;
    private Stack dotStack;
    /**
     * Left and right arrow images; stays empty when there were no event sign-ins at construction,
     * so the visibility loop in changePage then does nothing.
     */
    private List<Image> arrows;
    private ScrollPane scrollPane;
    /**
     * Reward icons in grid order, replaced by a new list each time setRewards runs.
     */
    private List<DailySignInRewardIcon> iconList;
    /**
     * Header schedule banner, created the first time an event page is shown and reused afterwards.
     */
    private Stack scheduleStack;
    private Label scheduleTitleLabel;
    private static final float DOT_SIZE = UIHelper.dp(15.0f);
    public SignInRewardsWindow() {
        this(0);
    }
    /**
     * Falls back to the regular page when the requested event ID is not in the user's event map;
     * when no ID is given and the regular sign-in is already done, it opens the ID that
     * isEventSignedIn returns.
     */
    public SignInRewardsWindow(int eventID) {
        super(WindowStyle.INFO_HEADER, Strings.SIGNIN_WINDOW_TITLE.toString());
        this.dots = new ArrayList<>();
        this.arrows = new ArrayList<>();
        this.pageEventID = eventID;
        if (this.pageEventID != 0 && !SigninHelper.getEventSigninList(RPG.app.getYourUser()).containsKey(this.pageEventID)) {
            this.pageEventID = 0;
        }
        if (this.pageEventID == 0 && SigninHelper.isSignedIn(RPG.app.getYourUser())) {
            this.pageEventID = SigninHelper.isEventSignedIn(RPG.app.getYourUser());
        }
        SigninHelper.tryResetUserSignInCount(RPG.app.getYourUser());
        // Once the current server end time has passed, special events are refreshed so the event
        // data can be renewed.
        if (SigninHelper.getCurrentServerEndTime() <= TimeUtil.serverTimeNow()) {
            ClientActionHelper.refreshSpecialEvents();
        }
        // createArrowUI runs before changePage(0) because it creates the dotStack that layoutDots
        // fills; shift 0 keeps the pageEventID chosen above.
        createArrowUI();
        changePage(0);
        // Both listeners refresh only the icon at grid position 0.
        this.addManagedEventListener(SpecialEventsChangeEvent.class, new EventListener<SpecialEventsChangeEvent>() {
            @Override
            public void onEvent(SpecialEventsChangeEvent event) {
                SignInRewardsWindow.this.update(0);
            }
        });
        this.addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                if (event.getProperty() == UserProperty.VIP_LEVEL) {
                    SignInRewardsWindow.this.update(0);
                }
            }
        });
    }
    @Override
    protected boolean winterEnabled() {
        return false;
    }
    /**
     * Builds the page order [0, event keys in map iteration order] and moves one step with
     * wrap-around. Example with pages [0, 7, 9]: from 7, shift 1 ends at index 2, giving 9; from 9
     * the count reaches 3 and wraps to 0, giving the regular page; shift -1 from 0 gives index -1,
     * wrapped to 2, page 9. With shift 0 the ID is kept and curPage stays 0.
     */
    private void changePage(final int shift) {
        int curPage = 0;
        Map<Long, EventSigninBonus> eventSignInList = SigninHelper.getEventSigninList(RPG.app.getYourUser());
        // Page 0 is the regular sign-in, the following pages are the event sign-ins
        List<Long> listEventID = new ArrayList<>(Arrays.asList(0L));
        for (Long a : eventSignInList.keySet()) {
            listEventID.add(a);
        }
        if (shift != 0) {
            int selectIndex = 0;
            if (shift > 0) {
                for (Long index : listEventID) {
                    // selectIndex is bumped before the match test, so it ends one past the current
                    // position; reaching the size wraps it to 0.
                    selectIndex++;
                    if (selectIndex >= listEventID.size()) {
                        selectIndex = 0;
                    }
                    // A Long compared with a long is unboxed, so this compares ID values, not
                    // references.
                    if (index == pageEventID) {
                        break;
                    }
                }
            } else if (shift < 0) {
                int i = 0;
                for (Long index : listEventID) {
                    if (index == pageEventID) {
                        break;
                    }
                    ++i;
                }
                // If the current ID is not found, i equals the size and the last page is chosen.
                selectIndex = i - 1;
                if (selectIndex < 0) {
                    selectIndex = listEventID.size() - 1;
                }
            }
            pageEventID = listEventID.get(selectIndex);
            curPage = selectIndex;
        }
        this.setSigninData();
        this.layoutDots(listEventID.size(), curPage);
        for (Image arrow : this.arrows) {
            boolean visible;
            // Arrows show only while the event map is non-empty, re-checked on every page change.
            if (eventSignInList.size() > 0) {
                visible = true;
            } else {
                visible = false;
            }
            arrow.setVisible(visible);
        }
    }
    private void createArrowUI() {
        // Returns early when there are no events, which leaves dotStack null so layoutDots later
        // skips all dot work.
        if (SigninHelper.getEventSigninList(RPG.app.getYourUser()).size() <= 0) {
            return;
        }
        Image leftArrow = new Image(skin.getDrawable("common/common/single_arrow_left"), Scaling.fit);
        Stack leftArrowStack = new PressableStack();
        leftArrowStack.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                SignInRewardsWindow.this.changePage(-1);
            }
        });
        leftArrowStack.add(leftArrow);
        this.arrows.add(leftArrow);
        Image rightArrow = new Image(skin.getDrawable("common/common/single_arrow_right"), Scaling.fit);
        Stack rightArrowStack = new PressableStack();
        rightArrowStack.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                SignInRewardsWindow.this.changePage(1);
            }
        });
        rightArrowStack.add(rightArrow);
        this.arrows.add(rightArrow);
        this.dotStack = new Stack();
        // Safe-area insets pad the controls away from the screen edges: x pads the left arrow, y
        // the right arrow and z the bottom of the dot row; without insets all padding is 0.
        Vector3 iosSafeAreaInset = RPG.app.getIOSSafeAreaInsets();
        float iosLeftInset = 0;
        float iosRightInset = 0;
        float iosTopInset = 0;
        if (iosSafeAreaInset != null) {
            iosLeftInset = iosSafeAreaInset.x;
            iosRightInset = iosSafeAreaInset.y;
            iosTopInset = iosSafeAreaInset.z;
        }
        Table t = new Table();
        t.add(leftArrowStack).size(UIHelper.dp(50f)).expand().left().padLeft(iosLeftInset);
        t.add(rightArrowStack).size(UIHelper.dp(50f)).expand().right().padRight(iosRightInset);
        Table existingTable = t;
        t = new Table();
        t.add(existingTable).expand().fill();
        t.row();
        t.add(this.dotStack).expandX().bottom().padBottom(iosTopInset);
        // The overlay table is at least full-screen size, so the arrows sit at the screen's sides
        // and the dots at its bottom.
        this.add(t).minHeight(Gdx.graphics.getHeight()).minWidth(Gdx.graphics.getWidth());
    }
    /**
     * Draws pageCount grey dots in one table and the same number of highlighted dots in a second
     * table stacked over it, showing only the highlighted one at curPage; with one page or fewer
     * no dots are drawn.
     */
    private void layoutDots(int pageCount, int curPage) {
        if (this.dotStack != null) {
            this.dotStack.clearChildren();
            this.dots.clear();
            if (pageCount > 1) {
                Table back = new Table();
                Table front = new Table();

                for (int i = 0; i < pageCount; ++i) {
                    back.add(new Image(this.skin.getDrawable("base/textures/pagenation_off"), Scaling.fit)).size(DOT_SIZE);
                    Image dot = new Image(this.skin.getDrawable("base/textures/pagenation_on"), Scaling.fit);
                    dot.setVisible(false);
                    this.dots.add(dot);
                    front.add(dot).size(DOT_SIZE);
                    Image d = this.dots.get(i);
                    boolean visible;
                    if (i == curPage) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                    d.setVisible(visible);
                }
                this.dotStack.add(back);
                this.dotStack.add(front);
            }
        }
    }
    private void setRewardIcon(DailySignInRewardIcon icon, int index, long eventID) {
        icon.setShowInfoWindow(true);
        icon.setIndex(index, eventID);
        this.rewardsTable.add(icon);
        // The count includes the icon just added, so a new row starts after every fifth icon,
        // giving a five-column grid.
        if ((this.rewardsTable.getChildren()).size % 5 == 0) {
            this.rewardsTable.row();
        }
        this.iconList.add(icon);
    }
    /**
     * Fills the grid for the given page and returns whether any regular reward drop is a stone
     * item, which setSigninData uses to hide the hero-shard hint; event pages always return false.
     */
    private boolean setRewards(Long pageEventID) {
        boolean isStone = false;

        this.iconList = new ArrayList<DailySignInRewardIcon>();
        Map<Long, EventSigninBonus> eventSignInList = SigninHelper.getEventSigninList(RPG.app.getYourUser());
        if (eventSignInList.containsKey(pageEventID)) {
            Map<Integer, EventSigninBonus.SigninItem> signinItemList = eventSignInList.get(pageEventID).getSigninItemList();
            List<Integer> intList = new ArrayList<>(signinItemList.keySet());
            // Day keys are sorted so icons appear in ascending order whatever the map order; key k
            // gets index k - 1, e.g. key 1 becomes index 0.
            Collections.sort(intList);

            for (Integer key : intList) {
                DailySignInRewardIcon eventSigninRewardIcon = new DailyEventSignInRewardIcon(this.skin, signinItemList.get(key).getItemList());
                this.setRewardIcon(eventSigninRewardIcon, key - 1, this.pageEventID);
            }
        } else {
            int rewardIndex = 0;
            List<RewardDrop> rewards = SigninHelper.getRewards(RPG.app.getYourUser());

            for (RewardDrop drop : rewards) {
                this.setRewardIcon(new DailySignInRewardIcon(this.skin), rewardIndex++, this.pageEventID);
                if (ItemStats.getCategory(drop.itemType) == ItemCategory.STONE) {
                    isStone = true;
                }
            }
        }
        return isStone;
    }
    /**
     * Rebuilds all page content from pageEventID, so pageEventID must be set first; the old
     * content is cleared before new cells are added.
     */
    private void setSigninData() {
        if (this.customScrollContent != null) {
            this.customScrollContent.clearChildren();
        }
        String titleText = Strings.SIGNIN_WINDOW_TITLE.toString();
        if (this.pageEventID != 0) {
            titleText = SigninHelper.getEventSigninList(RPG.app.getYourUser()).get(this.pageEventID).getTitleTxt();
        }
        this.setTitle(titleText);
        this.setText(this.getMenuInfoText());
        if (this.pageEventID != 0) {
            this.getBorderImage(skin, SigninHelper.getEventSigninList(RPG.app.getYourUser()).get(this.pageEventID).getWIndowBorderImageName());
        }
        else {
            this.getBorderImage(skin, "base/borders/border_main");
        }
        boolean isShow = false;
        // The schedule banner is built only once and hangs below the header through a negative
        // bottom pad; it shows only on event pages with a non-empty schedule text and is hidden
        // otherwise.
        if (this.pageEventID != 0) {
            if (this.scheduleTitleLabel == null) {
                this.scheduleTitleLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 18, Colors.get("white"));
                this.scheduleTitleLabel.setAlignment(1);
                this.scheduleStack = new Stack();
                Table existingTable = new Table();
                this.scheduleStack.add(Styles.colorImage(super.skin, 0, 0, 0, 0.6f, true));
                this.scheduleStack.add(this.scheduleTitleLabel);
                existingTable.add(this.scheduleStack).padBottom(UIHelper.dp(-50f));
                this.headerStack.add(existingTable);
            }
            String scheduleTxt = SigninHelper.getEventSigninList(RPG.app.getYourUser()).get(this.pageEventID).getScheduleTxt(RPG.app.getYourUser());
            this.scheduleTitleLabel.setText(scheduleTxt);
            if (this.pageEventID != 0 && !"".equals(scheduleTxt)) {
                isShow = true;
            }
        }
        if (this.scheduleStack != null) {
            this.scheduleStack.setVisible(isShow);
        }
        this.rewardsTable = new Table();
        this.rewardsTable.padTop(UIHelper.dp(30f));
        // Every grid cell shares one uniform size so icons line up in columns.
        this.rewardsTable.defaults().uniform().spaceLeft(UIHelper.dp(3f)).size(UIHelper.pw(10f));
        boolean isStone = this.setRewards(this.pageEventID);
        Table rewardsTableContainer = new Table();
        // The hero-shard hint shows only on the regular page, and only when no reward in the list
        // is a stone.
        if (!isStone && this.pageEventID == 0) {
            Image image = new Image(this.skin.getDrawable("common/common/icon_hero_shard"), Scaling.fit);
            WrappedLabel rewardsTableLabel = Styles.createWrappedLabel(Strings.MISSING_SIGN_IN_HERO_INFO, Style.Fonts.Klepto_Shadow, 14, 8);
            Table rewardsTableInner = new Table();
            rewardsTableInner.add(image).size(UIHelper.dp(30.0f)).expandY().top();
            rewardsTableInner.add(rewardsTableLabel).expandX().fillX().padLeft(UIHelper.dp(5.0f));
            rewardsTableContainer.add(rewardsTableInner).expandX().fillX().padTop(UIHelper.dp(15.0f)).padBottom(UIHelper.dp(-20.0f));
            rewardsTableContainer.row();
        }
        rewardsTableContainer.add(this.rewardsTable).expand().fill();
        rewardsTableContainer.row();
        rewardsTableContainer.add().height(UIHelper.dp(24.0f));
        this.scrollPane = new ScrollPane(rewardsTableContainer);
        this.scrollPane.getStyle().background = this.skin.getDrawable("base/textures/tooltip");
        // Horizontal scrolling is disabled; the grid scrolls only vertically.
        this.scrollPane.setScrollingDisabled(true, false);
        this.detailCard = new SignInRewardsDetailCard(skin, this, this.pageEventID);
        // The detail card opens on the reward that SigninHelper reports as active for this page.
        int activeRewardIndex = SigninHelper.getActiveRewardIndex(RPG.app.getYourUser(), this.pageEventID);
        this.detailCard.setData(activeRewardIndex, this.pageEventID);
        Stack rewardsAndDetail = new Stack();
        rewardsAndDetail.add(this.scrollPane);
        // A divider image is stacked over the right edge of the reward list to separate it from
        // the detail card.
        rewardsAndDetail.add(new Container(new Image(this.skin.getDrawable("base/textures/divider"))).fillY().right());
        // When safe-area insets are present, the reward list gets an extra 270 dp of spacing above
        // it.
        if (RPG.app.getIOSSafeAreaInsets() != null) {
            this.customScrollContent.add(rewardsAndDetail).uniformY().fill().padLeft(UIHelper.dp(0.0f)).spaceTop(UIHelper.dp(270.0f));
        } else {
            this.customScrollContent.add(rewardsAndDetail).uniformY().fill().padLeft(UIHelper.dp(0.0f));
        }

        // uniformY gives the detail card the same height as the reward list beside it.
        this.customScrollContent.add(detailCard).uniformY().fill().expandX().minWidth(UIHelper.dp(160)).padTop(UIHelper.dp(5.0f));
        this.detailCard.toBack();
    }
    /**
     * Refreshes the claim status of one icon, found by its child position in rewardsTable. The
     * grid holds only icons, so position and reward index match when event day keys run 1, 2, 3
     * without gaps.
     */
    public void update(int index) {
        DailySignInRewardIcon icon = (DailySignInRewardIcon) this.rewardsTable.getChildren().get(index);
        icon.setClaimStatus(SigninHelper.getClaimableStatus(RPG.app.getYourUser(), index, this.pageEventID), index, true, this.pageEventID);
    }
    @Override
    protected String getMenuInfoText() {
        String text = Strings.SIGNIN_INFO_DETAILS.toString();
        // Event pages take their info text from the event entry instead of the default sign-in
        // details.
        if (this.pageEventID != 0) {
            text = SigninHelper.getEventSigninList(RPG.app.getYourUser()).get(this.pageEventID).getInfoTxt();
        }
        return text;
    }
}

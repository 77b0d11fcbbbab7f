/*
 * Builds a chat room selector: a header row showing the current room, and a dropdown list of other
 * rooms and private-message conversations that can be opened and closed. setCurrentRoom gathers
 * RowData for the current room, the fixed rooms in ROOMS and each unblocked private-message room.
 * layoutRooms then turns these into rows with createRoomRow, putting the first row in
 * currentRoomTable and the rest in a scroll pane inside openTable. Clicking the header row toggles
 * the dropdown, and clicking any other row opens that chat through UINavHelper. The open state
 * lives in isOpen, in which arrow image is visible, and in a saved preference read by the
 * constructor; the tables stay empty until setCurrentRoom or updateRooms runs.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.social.SocialDataManager;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.Friend;
import com.prirevik.rpg.network.messages.PMRoomSummary;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatDropdown extends Stack {

    /**
     * Display data for one row: its icon, its label text, the unread badge count, the history
     * limit that caps the badge, and the action run on click.
     */
    class RowData {

        public Actor icon = new Actor();
        public Runnable listener = null;
        public int unreadCount = 0;
        public int maxHistory = 0;
        public CharSequence name = "Name";

    }

    /**
     * Row height and overall width given by the caller; every row is assignedHeight tall, and
     * label widths are fitted to assignedWidth.
     */
    private float assignedHeight, assignedWidth;
    /**
     * Shared action for the current-room row, so clicking the header opens or closes the dropdown
     * instead of navigating.
     */
    private Runnable currentRowRunnable = new Runnable() {
        @Override
        public void run() {
            toggle();
        }
    };
    /**
     * Holds only the header (first) row, and is rebuilt by each layoutRooms call.
     */
    private Table currentRoomTable;
    private boolean isOpen = false;
    /**
     * Room and user from the last setCurrentRoom call, kept so updateRooms can rebuild the same
     * view.
     */
    private long messageUserID = 0;
    /**
     * Holds the dropdown list; it starts hidden and is shown by open.
     */
    private Table openTable;
    private ChatRoomType roomType = ChatRoomType.GLOBAL;
    ;
    private RPGSkin skin;

    /**
     * Fixed rooms listed in every dropdown after the current room, in this order.
     */
    private static final List<ChatRoomType> ROOMS = new ArrayList<ChatRoomType>();

    static {
        ROOMS.add(ChatRoomType.GLOBAL);
        ROOMS.add(ChatRoomType.GUILD);
        ROOMS.add(ChatRoomType.VIP);
        ROOMS.add(ChatRoomType.GUILD_WALL);
    }
    private Image downArrow;
    private Image upArrow;

    /**
     * Children are added to this Stack in draw order, so openTable sits beneath the header
     * background, the current-room row and the arrow. No rows exist until setCurrentRoom is
     * called. If the saved preference says the dropdown was open, open() runs here, which also
     * plays the open sound and writes the preference back.
     */
    public ChatDropdown(RPGSkin skin, float width, float height) {
        this.skin = skin;
        this.assignedWidth = width;
        this.assignedHeight = height;
        setName(ACTOR_NAME);
        openTable = new Table();
        openTable.setVisible(false);
        addActor(openTable);

        Image tempImg = new Image(skin.getDrawable("base/chat_2_3/chat_panel_container"));
        Table tempTab = new Table();
        // Negative vertical padding lets the panel image extend 2dp past the widget's top and
        // bottom edges.
        tempTab.add(tempImg).expand().fill().padLeft(0).padRight(0).padBottom(UIHelper.dp(-2)).padTop(UIHelper.dp(-2));
        add(tempTab);

        currentRoomTable = new Table();
        add(currentRoomTable);

        Stack tempStack = new Stack();
        upArrow = new Image(skin.getDrawable("base/chat/icon_dropdown_up"), Scaling.fit);
        // Both arrows are rotated a quarter turn and drawn at 70% alpha; only one is visible at a
        // time, and open and close swap them.
        upArrow.rotateBy(90);
        upArrow.getColor().a = 0.7f;
        upArrow.setVisible(false);
        downArrow = new Image(skin.getDrawable("base/chat/icon_dropdown_down"), Scaling.fit);
        downArrow.rotateBy(90);
        downArrow.getColor().a = 0.7f;
        tempStack.add(upArrow);
        tempStack.add(downArrow);

        Table tempTab2 = new Table();
        tempTab2.add(tempStack).size(UIHelper.dp(10)).expand().right().padRight(UIHelper.dp(-4.3f)).padTop(UIHelper.dp(2));
        add(tempTab2);
        if (UserPref.CHAT_DROPDOWN_OPEN.get()) {
            this.open();
        }

    }

    /**
     * Builds one row as a Stack of background and content. The parity of i picks the stripe shade
     * (even is medium, odd is light), except that a selected row uses the button style instead. A
     * selected row gets 1dp of top padding and the last row gets 1dp of bottom padding.
     */
    private Stack createRoomRow(final RowData row, final int i, boolean selected, boolean last) {
        Stack returnStack = new Stack();

        String listStyleName = i % 2 == 0 ? "base/chat_2_3/chat_list_style_medium" : "base/chat_2_3/chat_list_style_light";
        String stylePrefix = "base/chat_2_3/chat_minimal_button_full";
        if (selected) {
            listStyleName = stylePrefix;
        }
        final Image rowBackground = new Image(skin.getDrawable(listStyleName));
        // The pressed image is added to the hierarchy only for the selected row, while the touch
        // listener below toggles it for every row.
        final Image rowBackgroundOn = new Image(skin.getDrawable(stylePrefix + "_on"));
        rowBackgroundOn.setVisible(false);

        Stack innerStack = new Stack();
        innerStack.add(rowBackground);
        if (selected) {
            innerStack.add(rowBackgroundOn);
        }
        Table innerTab = new Table();
        innerTab.add(innerStack).expand().fill().padLeft(UIHelper.dp(1)).padRight(UIHelper.dp(1)).padTop(selected ? UIHelper.dp(1) : 0).padBottom(last ? UIHelper.dp(1) : 0);
        returnStack.add(innerTab);

        Table tableTop = new Table();
        returnStack.add(tableTop);

        Label lblRoomDisplay = Styles.createLabel(row.name, Style.Fonts.Klepto_Shadow, 12, "white");
        lblRoomDisplay.setEllipsis(true);
        Table numberTableDummy = new Table();
        Table numberTable = numberTableDummy;
        // The unread badge appears only on unselected rows with unread messages. A count at or
        // above maxHistory shows as one less than the limit plus a plus sign: with maxHistory 100,
        // both 150 and 100 unread show "99+", while 99 shows "99".
        if (!selected && row.unreadCount > 0) {
            Stack numberStack = new Stack();
            numberTable = new Table();
            String labelText = String.valueOf(row.unreadCount);
            if (row.unreadCount >= row.maxHistory) {
                labelText = String.valueOf(row.maxHistory - 1) + "+";
            }
            WrappedLabel numberLabel = Styles.createLabel(labelText, Style.Fonts.Klepto_Shadow, 10, "white");
            Table tab = new Table();
            tab.add(numberLabel).padLeft(UIHelper.dp(2)).padRight(UIHelper.dp(2));
            numberStack.add(new Image(skin.getDrawable("base/chat_2_3/chat_list_style_dark")));
            numberStack.add(tab);
            numberTable.add(numberStack).padRight(UIHelper.dp(3));
        }
        // Label width is what remains after the icon (1.3 times the label height), a 10dp margin
        // and the badge. With width 300, label height 20 and no badge, that is 300 - 26 - dp(10).
        // The selected row loses another 10dp.
        float labelWidth = assignedWidth - lblRoomDisplay.getPrefHeight() * 1.3f - UIHelper.dp(10) - numberTable.getPrefWidth();
        if (selected) {
            labelWidth -= UIHelper.dp(10);
        }
        // When the name is the same CharSequence instance as the guild room title, the icon is
        // drawn at twice the label height with negative right padding, so the label overlaps it.
        // Other rows use a 1.3x icon with a 2dp left gap.
        if (row.name == DisplayStringUtil.getChatRoomTitle(ChatRoomType.GUILD)) {
            tableTop.add(row.icon).size(lblRoomDisplay.getPrefHeight() * 2).padRight(-lblRoomDisplay.getPrefHeight() * 0.7f);
        } else {
            tableTop.add(row.icon).size(lblRoomDisplay.getPrefHeight() * 1.3f).padLeft(UIHelper.dp(2));
        }
        tableTop.add(lblRoomDisplay).width(labelWidth).expand().left().padLeft(UIHelper.dp(3));
        tableTop.add(numberTable);

        // Swaps to the pressed background while the row is touched; touchDown must return true for
        // scene2d to deliver the matching touchUp.
        returnStack.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rowBackgroundOn.setVisible(true);
                rowBackground.setVisible(false);
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                rowBackgroundOn.setVisible(false);
                rowBackground.setVisible(true);
            }
        });
        return returnStack;
    }

    /**
     * Rebuilds both tables from scratch: the first entry becomes the header row in
     * currentRoomTable and the remaining entries become the dropdown list. An empty list leaves
     * both tables cleared.
     */
    private void layoutRooms(List<RowData> data) {
        currentRoomTable.clearChildren();
        openTable.clearChildren();
        if (data.isEmpty()) {
            return;
        }
        Table tab = new Table();

        final RowData currentRowData = data.get(0);
        final Stack currentRow = createRoomRow(currentRowData, 0, true, false);
        currentRow.setTouchable(Touchable.enabled);
        currentRow.addListener(new ButtonClickListener() {

            @Override
            public void onClicked(InputEvent event) {
                if (currentRowData.listener != null) {
                    // The event's stage position is converted to row coordinates, and the listener
                    // runs only if that point still hits the row.
                    Vector2 pos = currentRow.stageToLocalCoordinates(new Vector2(event.getStageX(), event.getStageY()));
                    if (currentRow.hit(pos.x, pos.y, true) != null) {
                        currentRowData.listener.run();
                    }
                }
            }
        });
        currentRoomTable.add(currentRow).height(assignedHeight).expandX().fillX().padLeft(UIHelper.dp(2)).padRight(UIHelper.dp(2));

        for (int i = 1; i < data.size(); i++) {
            final RowData rowData = data.get(i);
            boolean last = i == data.size() - 1;
            final Stack row = createRoomRow(rowData, i, false, last);
            row.setTouchable(Touchable.enabled);
            row.addListener(new ButtonClickListener() {

                @Override
                public void onClicked(InputEvent event) {
                    if (rowData.listener != null) {
                        Vector2 pos = row.stageToLocalCoordinates(new Vector2(event.getStageX(), event.getStageY()));
                        if (row.hit(pos.x, pos.y, true) != null) {
                            rowData.listener.run();
                        }
                    }
                }
            });
            tab.add(row).height(assignedHeight).expandX().fillX().padLeft(UIHelper.dp(2)).padRight(UIHelper.dp(2)).padBottom(UIHelper.dp(3));
            tab.row();
        }
        ScrollPane scrollPanel = new ScrollPane(tab);
        // Allows vertical scrolling only, with no overscroll bounce.
        scrollPanel.setScrollingDisabled(true, false);
        scrollPanel.setOverscroll(false, false);

        Stack dropdownStack = new Stack();
        Table bgTab = new Table();
        // Negative top padding of half a row pulls the background up behind the header.
        bgTab.add(new Image(skin.getDrawable("base/chat_2_3/chat_panel_container"))).expand().fill().padTop(-assignedHeight * 0.5f).height(UIHelper.ph(90)).top();
        dropdownStack.add(bgTab);
        dropdownStack.add(scrollPanel);
        float minHeight = assignedHeight * 3;
        float maxHeight = UIHelper.ph(75);
        // The list height is its preferred height clamped between three rows and ph(75): with a
        // row height of 40, a list that prefers 90 is raised to 120.
        float height = MathUtils.clamp(tab.getPrefHeight(), minHeight, maxHeight);
        openTable.add(dropdownStack).expand().fill().height(height);
        openTable.padTop(height + assignedHeight + UIHelper.dp(3));

    }

    /**
     * Stops any running tween on openTable first, so repeated open and close calls don't stack
     * animations. The tween has a duration of 0 and a target of 0, and it pivots at half a row
     * below the table's height. openTable's visibility is left unchanged, while the arrows, sound
     * and saved preference are updated.
     */
    public void close() {
        RPG.app.getTweenManager().killTarget(openTable);
        openTable.setTransform(true);
        openTable.setOrigin(0, openTable.getHeight() - assignedHeight * 0.5f);
        Tween tween = Tween.to(openTable, 9, 0).target(0);
        RPG.app.getTweenManager().add(tween);
        upArrow.setVisible(false);
        downArrow.setVisible(true);
        isOpen = false;
        RPG.app.getSoundManager().playSound(Sounds.ui_chat_mini_close.getAsset(), 0.7f);
        UserPref.CHAT_DROPDOWN_OPEN.set(false);
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Makes openTable visible, sets its horizontal scale to 0 and tweens it toward 1 with a
     * duration of 0, pivoting at the same point as close. It then marks the dropdown open, swaps
     * the arrows, plays the open sound and saves the state, so a newly built ChatDropdown starts
     * open.
     */
    public void open() {
        RPG.app.getTweenManager().killTarget(openTable);
        openTable.setTransform(true);
        openTable.setVisible(true);
        openTable.setOrigin(0, openTable.getHeight() - assignedHeight * 0.5f);
        openTable.setScale(0, 1);
        Tween tween = Tween.to(openTable, 9, 0).target(1);
        RPG.app.getTweenManager().add(tween);
        upArrow.setVisible(true);
        downArrow.setVisible(false);
        isOpen = true;
        RPG.app.getSoundManager().playSound(Sounds.ui_chat_mini_open.getAsset(), 0.7f);
        UserPref.CHAT_DROPDOWN_OPEN.set(true);
    }

    /**
     * Stores the room and user first, so updateRooms repeats this call even when it returns early.
     * For a blocked user it goes to global chat and leaves the rows unchanged. Otherwise rows come
     * in this order: the current room (its click toggles the dropdown), every room in ROOMS, then
     * each unblocked private-message room sorted by Comparators.PM_ROOM. The current room is not
     * removed from the later groups, so it can appear twice.
     */
    public void setCurrentRoom(final ChatRoomType roomType, final long userID) {
        this.roomType = roomType;
        this.messageUserID = userID;
        if (RPG.app.getSocialDataManager().isBlocked(userID)) {
            UINavHelper.showChat(ChatRoomType.GLOBAL, 0);
            return;
        }
        List<RowData> rowData = new ArrayList<RowData>();
        if (roomType != ChatRoomType.PERSONAL_MESSAGE) {
            RowData myRow = new RowData();
            myRow.icon = new Image(skin.getDrawable(UIHelper.getChatRoomIcon(roomType)), Scaling.fit);
            myRow.name = DisplayStringUtil.getChatRoomTitle(roomType);
            myRow.listener = currentRowRunnable;
            myRow.maxHistory = SocialDataManager.getMaxHistory(roomType);
            rowData.add(myRow);
        } else {
            // For a private-message room without a summary, one is created and registered with the
            // social data manager. Its name comes from the friend entry, else a cached player
            // name, else "User " plus the ID.
            PMRoomSummary summary = RPG.app.getSocialDataManager().getPMRooms().get(userID);
            if (summary == null) {
                summary = new PMRoomSummary();
                summary.userInfo.iD = userID;
                Friend friend = RPG.app.getSocialDataManager().getFriend(userID);
                if (friend == null) {
                    String cachedName = RPG.app.getSocialDataManager().getCachedPlayerName(userID);
                    if (cachedName != null) {
                        summary.userInfo.name = cachedName;
                    } else {
                        summary.userInfo.name = "User " + userID;
                    }
                } else {
                    summary.userInfo = friend.otherUserInfo;
                }
                RPG.app.getSocialDataManager().addPMRoom(summary, true);
            }
            RowData pmRow = new RowData();
            pmRow.icon = new Image(skin.getDrawable("base/chat_2_3/icon_person"), Scaling.fit);
            pmRow.name = summary.userInfo.name;
            pmRow.unreadCount = 0;
            pmRow.listener = currentRowRunnable;
            pmRow.maxHistory = SocialDataManager.getMaxHistory(roomType);
            rowData.add(pmRow);
        }
        for (final ChatRoomType t : ROOMS) {
            RowData myRow = new RowData();
            myRow.icon = new Image(skin.getDrawable(UIHelper.getChatRoomIcon(t)), Scaling.fit);
            myRow.name = DisplayStringUtil.getChatRoomTitle(t);
            myRow.unreadCount = RPG.app.getSocialDataManager().getNewCount(t);
            myRow.maxHistory = SocialDataManager.getMaxHistory(t);
            myRow.listener = new Runnable() {
                @Override
                public void run() {
                    UINavHelper.showChat(t, 0);
                }
            };
            rowData.add(myRow);
        }

        List<PMRoomSummary> allSummaries = new ArrayList<PMRoomSummary>(RPG.app.getSocialDataManager().getPMRooms().size());
        for (PMRoomSummary summary : RPG.app.getSocialDataManager().getPMRooms().values()) {
            if (!RPG.app.getSocialDataManager().isBlocked(summary.userInfo.iD)) {
                allSummaries.add(summary);
            }
        }
        Collections.sort(allSummaries, Comparators.PM_ROOM);
        for (PMRoomSummary summary : allSummaries) {
            Actor icon = new Image(skin.getDrawable("base/chat_2_3/icon_person"), Scaling.fit);
            RowData row = new RowData();
            row.name = summary.userInfo.name;
            row.icon = icon;
            row.maxHistory = SocialDataManager.getMaxHistory(ChatRoomType.PERSONAL_MESSAGE);
            row.unreadCount = summary.unreadCount;
            // Copied to a final local so each click action captures its own room's ID.
            final long playerID = summary.userInfo.iD;
            row.listener = new Runnable() {
                @Override
                public void run() {
                    UINavHelper.showChat(ChatRoomType.PERSONAL_MESSAGE, playerID);
                }
            };
            rowData.add(row);
        }
        layoutRooms(rowData);
    }

    public void toggle() {
        if (isOpen) {
            close();
        } else {
            open();
        }
    }

    /**
     * Rebuilds the rows from the room and user of the last setCurrentRoom call; before any such
     * call it uses global chat and user 0.
     */
    public void updateRooms() {
        this.setCurrentRoom(roomType, messageUserID);
    }

    public static final String ACTOR_NAME = "ChatDropdown";

}

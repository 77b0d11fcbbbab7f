/*
 * Builds a fixed widget: a title label over a table 240dp wide, with one row for each friend
 * record that is either approved or waiting for the current user's answer. Each row holds the
 * other user's name. A waiting row adds accept and reject buttons, which send the answer and then
 * call the reopener. An approved row adds a message button, which clears the screen's info widget
 * and opens a personal chat. Nothing is rebuilt after construction, so changes show only in a new
 * widget.
 */
package com.prirevik.rpg.ui.widgets.chat;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.Friend;
import com.prirevik.rpg.network.messages.FriendStatus;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.UIHelper;

/**
 * The player's friends: the requests waiting for the player's answer (accept or reject), then the
 * friends, each with a button to write to them. An answer reopens the widget through the given
 * runnable, so it shows the new state.
 */
public class FriendsWidget extends InfoWidget {

    public FriendsWidget(RPGSkin skin, final Runnable reopener) {
        super(skin);
        // The current user's id, checked against both sides of each record to tell who must answer
        // a pending request.
        long you = RPG.app.getYourUser().getID();
        Table list = new Table();
        int shown = 0;
        for (final Friend friend : RPG.app.getSocialDataManager().getFriends()) {
            // A request waits for this user when its pending state points at the side that holds
            // this user's id. Example: status PENDING_2, userID1 = 7, userID2 = 9 gives waiting
            // for user 9, and false for user 7.
            boolean waiting = (friend.status == FriendStatus.PENDING_1 && friend.userID1 == you)
                    || (friend.status == FriendStatus.PENDING_2 && friend.userID2 == you);
            // Requests waiting on the other user, and every status other than approved, get no
            // row.
            if (!waiting && friend.status != FriendStatus.APPROVED) {
                continue;
            }
            list.add(Styles.createLabel(friend.otherUserInfo.name, Style.Fonts.Klepto_Shadow, 14, Style.color.white)).expandX().left();
            if (waiting) {
                list.add(button(skin, Strings.ACCEPT, ButtonColor.GREEN, new Runnable() {
                    @Override
                    public void run() {
                        ClientActionHelper.addFriend(friend.otherUserInfo.iD);
                        // Runs inside the click, right after the addFriend call returns. Reject
                        // below keeps the same order.
                        reopener.run();
                    }
                }));
                list.add(button(skin, Strings.REJECT, ButtonColor.RED, new Runnable() {
                    @Override
                    public void run() {
                        ClientActionHelper.rejectFriend(friend.otherUserInfo.iD);
                        reopener.run();
                    }
                }));
            } else {
                // Spans two columns so the one message button fills the place of the accept and
                // reject pair, keeping the columns aligned across both kinds of row.
                list.add(button(skin, Strings.SEND_MESSAGE, ButtonColor.BLUE, new Runnable() {
                    @Override
                    public void run() {
                        // The current screen's info widget is cleared before the chat is opened.
                        RPG.app.getScreenManager().getScreen().clearInfoWidget();
                        UINavHelper.showChat(ChatRoomType.PERSONAL_MESSAGE, friend.otherUserInfo.iD);
                    }
                })).colspan(2).right();
            }
            list.row();
            // Counts rows actually added, not records. So the empty message also shows when
            // records exist but all were filtered out.
            shown++;
        }
        if (shown == 0) {
            list.add(Styles.createLabel(Strings.NO_FRIENDS, Style.Fonts.Swanse_Shadow, 14, Style.color.soft_blue));
        }
        contentTable.add(Styles.createLabel(Strings.FRIENDS, Style.Fonts.Klepto_Shadow, 16, Style.color.soft_orange));
        contentTable.row();
        contentTable.add(list).width(UIHelper.dp(240));
    }

    /**
     * Creates a size-12 text button in the given colour that runs the action on click. All three
     * row buttons use it.
     */
    private static DFTextButton button(RPGSkin skin, CharSequence text, ButtonColor color, final Runnable action) {
        DFTextButton button = Styles.createTextButton(skin, text, 12, color);
        button.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                action.run();
            }
        });
        return button;
    }
}

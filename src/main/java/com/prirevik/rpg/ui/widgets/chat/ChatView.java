/*
 * Keeps the rows array as the record of what the view shows. Each change edits that array and then
 * calls rebuild, which re-adds every row's actor to the list table in order and re-stripes the
 * backgrounds. addChat chooses the row type from the chat type, trims the array to MAX_CHATS and
 * scrolls to the new chat only if the pane was already at the bottom. updateChat and updateUser
 * lay rows out again in place, without a rebuild. Every row action goes to one shared listener,
 * which only clears the current screen's info widget.
 */
package com.prirevik.rpg.ui.widgets.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.social.ClientChat;
import com.prirevik.rpg.network.messages.BasicUserInfo;
import com.prirevik.rpg.network.messages.ChatType;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.UIHelper;

/**
 * The scrolling list of one chat room's chats, oldest at the top. New chats are added at the
 * bottom, and the list follows them while it is scrolled to the bottom.
 */
public class ChatView extends Table {
    /** The most chats the view keeps; older ones are dropped. */
    private static final int MAX_CHATS = 100;

    private final RPGSkin skin;
    private final Table list;
    private final ScrollPane scrollPane;
    /**
     * Rows in display order, oldest first; the list table only mirrors this array after each
     * rebuild.
     */
    private final Array<ChatRow> rows = new Array<>();
    /**
     * Every action, whatever its type or message, is handled the same way: the current screen's
     * info widget is cleared.
     */
    private final ChatActionPopup.ChatActionListener actionListener = new ChatActionPopup.ChatActionListener() {
        @Override
        public void onAction(ChatActionPopup.ChatAction action, ClientChat message) {
            RPG.app.getScreenManager().getScreen().clearInfoWidget();
        }
    };

    public ChatView(RPGSkin skin) {
        this.skin = skin;
        list = new Table();
        list.top();
        scrollPane = new ScrollPane(list);
        // Only vertical scrolling is allowed; rows fill the width instead.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expand().fill();
    }

    public int getChatListSize() {
        return rows.size;
    }

    public void addChat(ClientChat chat) {
        // This is read before the row is added, because the taller list would no longer count as
        // scrolled to the bottom.
        boolean atBottom = scrollPane.isBottomEdge();
        // Guild join requests get their own row type; every other chat type gets a MessageRow.
        ChatRow row = chat.chat.type == ChatType.JOIN_GUILD_REQUEST ? new GuildApplicationChatRow(skin) : new MessageRow(skin);
        row.layoutChat(chat, actionListener);
        rows.add(row);
        // Drops the oldest rows first: with 100 rows, a new chat makes 101, and one removeIndex(0)
        // brings the count back to 100.
        while (rows.size > MAX_CHATS) {
            rows.removeIndex(0);
        }
        rebuild();
        if (atBottom) {
            // Laying out first lets the pane learn the new list height; otherwise scrolling to
            // 100% would stop at the old bottom, short of the new row.
            scrollPane.layout();
            scrollPane.setScrollPercentY(1f);
        }
    }

    /** Lays the chat out again in the row that shows it (found by the chat's id). */
    public void updateChat(ClientChat chat) {
        // There is no break, so every row holding a chat with this id is laid out again. The row
        // actors stay in the list, so no rebuild is needed.
        for (ChatRow row : rows) {
            if (row.getChat().chat.chatID.equals(chat.chat.chatID)) {
                row.layoutChat(chat, actionListener);
            }
        }
    }

    public void removeChatByID(long chatID) {
        // The loop walks backwards so that removeIndex never shifts a row that has not been
        // checked yet.
        for (int i = rows.size - 1; i >= 0; i--) {
            if (rows.get(i).getChat().chat.chatID.longValue() == chatID) {
                rows.removeIndex(i);
            }
        }
        rebuild();
    }

    /** Removes every chat the player sent. */
    public void removeChatByUser(long userID) {
        for (int i = rows.size - 1; i >= 0; i--) {
            if (rows.get(i).getChat().chat.sender.iD.longValue() == userID) {
                rows.removeIndex(i);
            }
        }
        rebuild();
    }

    /** Shows the user's new name in the chats they sent. */
    public void updateUser(BasicUserInfo user) {
        for (ChatRow row : rows) {
            ClientChat chat = row.getChat();
            // The sender is replaced on the stored chat object itself, and the row is then redrawn
            // from it.
            if (chat.chat.sender.iD.equals(user.iD)) {
                chat.chat.sender = user;
                row.layoutChat(chat, actionListener);
            }
        }
    }

    /** Removes every chat; with scrollToTop the view also returns to the top. */
    public void clearChat(boolean scrollToTop) {
        rows.clear();
        rebuild();
        if (scrollToTop) {
            // Scroll Y 0 is the top of the pane.
            scrollPane.setScrollY(0);
        }
    }

    private void rebuild() {
        // The same row actors are removed and added back, so their contents are not rebuilt here.
        list.clearChildren();
        for (int i = 0; i < rows.size; i++) {
            ChatRow row = rows.get(i);
            // Stripes are recomputed from each row's position, so after a removal they still
            // alternate: index 0 plain, 1 alternate, 2 plain.
            row.setAltBackground(i % 2 == 1);
            list.add(row.getActor()).expandX().fillX();
            list.row();
        }
    }

    /** A plain chat: the sender's name and the message, and a hero post's heroes. */
    static class MessageRow extends Table implements ChatRow {
        private final RPGSkin skin;
        private ClientChat chat;
        private BackgroundImage background;
        private boolean altBackground;

        MessageRow(RPGSkin skin) {
            this.skin = skin;
        }

        @Override
        public Actor getActor() {
            return this;
        }

        @Override
        public ClientChat getChat() {
            return chat;
        }

        @Override
        public void layoutChat(ClientChat chat, ChatActionPopup.ChatActionListener listener) {
            // Each call clears the row and rebuilds everything, including a new background image,
            // from the given chat.
            this.chat = chat;
            clearChildren();
            background = new BackgroundImage(skin.getDrawable("base/chat/chat_message_bg_patch"));
            String color = UIHelper.getChatHighlightColor(chat.chat);
            // The sender's name is wrapped in colour markup, and the closing [] ends that colour
            // before the message text.
            WrappedLabel text = Styles.createWrappedLabel("[" + color + "]" + chat.chat.sender.name + "[] " + chat.chat.message,
                    Style.Fonts.Swanse_Shadow, 14, Style.color.white, Align.left);
            Table inner = new Table();
            inner.add(text).expandX().fillX().pad(UIHelper.dp(4));
            // A hero post also shows its heroes, as the hero wall does.
            if (!chat.chat.heroes.lineup.isEmpty()) {
                Table heroes = new Table();
                for (HeroData hero : chat.chat.heroes.lineup) {
                    UnitView view = new UnitView(skin, UnitViewStyle.NO_STARS);
                    view.setUnitData(ClientNetworkStateConverter.getHero(hero), null);
                    heroes.add(view).size(UIHelper.dp(36)).padRight(UIHelper.dp(2));
                }
                inner.row();
                inner.add(heroes).left().pad(0, UIHelper.dp(4), UIHelper.dp(4), 0);
            }
            com.badlogic.gdx.scenes.scene2d.ui.Stack stack = new com.badlogic.gdx.scenes.scene2d.ui.Stack();
            stack.add(background);
            stack.add(inner);
            add(stack).expandX().fillX();
            // The stored stripe is applied to the new background, because updateChat and
            // updateUser lay a row out again without calling rebuild.
            setAltBackground(altBackground);
        }

        @Override
        public boolean hasAltBackground() {
            return altBackground;
        }

        @Override
        public void setAltBackground(boolean altBackground) {
            this.altBackground = altBackground;
            // Before the first layoutChat there is no background yet; the flag is kept and applied
            // once one is made.
            if (background != null) {
                // The alternate stripe multiplies the patch by 0.85, darkening it slightly;
                // otherwise it keeps its own colours.
                background.setColor(altBackground ? new Color(0.85f, 0.85f, 0.85f, 1f) : Color.WHITE);
            }
        }
    }
}

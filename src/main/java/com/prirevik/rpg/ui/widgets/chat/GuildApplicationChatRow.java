/*
 * Shows a guild join application as a sticky chat row. Each row has the sender's name in green, a
 * relative timestamp and a sticky icon, all over a background image. layoutChat builds the
 * children and keeps the chat and the listener. act then refreshes the timestamp at most about
 * once a second. getInfoWidget offers an action popup only for join requests that other players
 * post in the guild room.
 */
package com.prirevik.rpg.ui.widgets.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.data.social.ClientChat;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ChatType;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.concurrent.TimeUnit;

public class GuildApplicationChatRow extends Table implements InfoWidgetProvider, ChatRow {
    private ChatActionPopup.ChatActionListener listener;
    private Label timeLabel;
    private long lastUpdateTime;
    private ClientChat chat;
    private Image background;
    private RPGSkin skin;

    public GuildApplicationChatRow(RPGSkin skin) {
        this.skin = skin;
        setTouchable(Touchable.enabled);
    }

    /**
     * Relies on layoutChat having run first, because that is where timeLabel is created.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        // refresh the relative timestamp once per second
        if (System.currentTimeMillis() - lastUpdateTime >= 1000) {
            timeLabel.setText(getTimestampText());
            lastUpdateTime = System.currentTimeMillis();
        }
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
    public Vector2 getInfoPosition() {
        // Converts the row's bottom-left corner to stage coordinates, then moves the point to the
        // row's vertical middle and 50 dp to the right.
        Vector2 coords = localToStageCoordinates(new Vector2());
        coords.y += getHeight() / 2;
        coords.x += UIHelper.dp(50);
        return coords;
    }

    @Override
    public InfoWidget getInfoWidget() {
        // Returns no popup when the sender is the current user, when the room is not GUILD, or
        // when the type is not JOIN_GUILD_REQUEST.
        if (chat.chat.sender.iD.equals(RPG.app.getYourUser().getID()) || chat.chat.room != ChatRoomType.GUILD || chat.chat.type != ChatType.JOIN_GUILD_REQUEST) {
            return null;
        }
        return new ChatActionPopup(skin, chat, false, listener);
    }

    protected String getTimestampText() {
        // Elapsed time is measured against server time, not the local clock. For example, a diff
        // of 45000 ms shows "just now", and 90000 ms goes to the TIME_AGO format.
        long diff = TimeUtil.serverTimeNow() - chat.chat.time.getTime();
        if (diff < TimeUnit.MINUTES.toMillis(1)) {
            return Strings.JUST_NOW_TIME.toString();
        }
        return Strings.TIME_AGO.format(DisplayStringUtil.convertTime(diff, 1));
    }

    @Override
    public boolean hasAltBackground() {
        return false;
    }

    @Override
    public boolean isSticky() {
        return true;
    }

    @Override
    public void layoutChat(ClientChat chat, ChatActionPopup.ChatActionListener listener) {
        this.chat = chat;
        this.listener = listener;

        Image icon = new Image(skin.getDrawable(UIHelper.getChatStickyIcon()), Scaling.fit);
        background = new BackgroundImage(skin.getDrawable("base/chat/chat_message_bg_alt_patch"));
        // The markup colours the sender name bright_green, and "[]" ends that colour before the
        // application text.
        WrappedLabel text = Styles.createWrappedLabel("[bright_green]" + chat.chat.sender.name + "[] " + Strings.GUILD_APPLICATION_TEXT, Style.Fonts.Klepto_Shadow, 14, "white", 8);
        timeLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 14, "white");
        timeLabel.setText(getTimestampText());
        // Starts the once-per-second refresh timer from the moment of layout.
        lastUpdateTime = System.currentTimeMillis();

        Table inner = new Table();
        inner.add(text).expandX().fillX();
        inner.add(timeLabel).padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
        inner.add(icon).expandY().size(UIHelper.dp(20)).padRight(UIHelper.dp(5));

        // Stack draws children in the order they are added, so the background is drawn behind the
        // content table.
        Stack stack = new Stack();
        stack.add(background);
        stack.add(inner);

        add(stack).expandX().fillX();

    }

    @Override
    public void setAltBackground(boolean altBackground) {
        background.setColor(Colors.get("bright_green"));
    }
}

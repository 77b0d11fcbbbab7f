/*
 * Shows one hero's wall with a text field and attach button on top and the posts below. It
 * registers as a social data listener, requests the wall from the server, and on the answer hands
 * it to the social data manager before listing posts. Posts are always rebuilt by layoutPosts from
 * the manager's hero wall chats, filtered to this hero, whether the rebuild comes from the answer,
 * a like tap or a chat event. handleHide removes the listener added in the constructor.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.social.ClientChat;
import com.prirevik.rpg.game.data.social.SocialDataManager;
import com.prirevik.rpg.network.messages.BasicUserInfo;
import com.prirevik.rpg.network.messages.ChatExtraType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.GetHeroWall;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.HeroWall;
import com.prirevik.rpg.network.messages.PMRoomSummary;
import com.prirevik.rpg.network.messages.PMThread;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.InfoWidgetButton;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.ui.widgets.chat.ChatAttachWidget;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.List;

/**
 * The posts players have left on one hero's wall, asked from the server when the window opens,
 * each with its likes and the heroes it carries. Each post can be liked once, and the like taken back. The text field and
 * the attach button post heroes or runes to this wall.
 */
public class HeroWallWindow extends BorderedWindow implements SocialDataManager.SocialDataListener {
    /**
     * Filters the shared hero wall chats and clears this hero's temporary posts.
     */
    private final UnitType heroType;
    /**
     * Holds a loading line until the first layoutPosts replaces it.
     */
    private final Table posts = new Table();

    public HeroWallWindow(final UnitType heroType) {
        super(WindowStyle.DEFAULT, DisplayStringUtil.getUnitString(heroType));
        this.heroType = heroType;
        final WrappedTextField textInput = Styles.createTextField(skin, "");
        textInput.setMaxLength(500);
        textInput.setHint(Strings.POST_HEROES_WINDOW_ENTER_MESSAGE);
        final InfoWidgetButton attachButton = Styles.createInfoWidgetButton(skin, ButtonColor.CHAT_MINIMAL);
        // Builds a fresh attach widget on each request. The widget is bound to the text field, the
        // hero wall room and this hero, and is anchored at the bottom centre of the button in
        // stage coordinates.
        attachButton.setInfoWidgetProvider(new InfoWidgetProvider() {
            @Override
            public boolean isSticky() {
                return true;
            }

            @Override
            public Vector2 getInfoPosition() {
                return attachButton.localToStageCoordinates(new Vector2(attachButton.getWidth() / 2, 0));
            }

            @Override
            public InfoWidget getInfoWidget() {
                return new ChatAttachWidget(skin, textInput, ChatRoomType.HERO_WALL, heroType, 0);
            }
        });
        Table icon = new Table();
        icon.setFillParent(true);
        // The screen opens the widget of the button tapped: the icon lets the tap through to it.
        icon.setTouchable(Touchable.disabled);
        icon.add(new Image(skin.getDrawable("base/chat_2_3/icon_attatchment"), Scaling.fit)).expand().fill().pad(UIHelper.dp(4));
        attachButton.addActor(icon);
        scrollContent.add(textInput).minWidth(UIHelper.pw(50)).expandX().fillX().padBottom(UIHelper.dp(4));
        scrollContent.add(attachButton).size(UIHelper.dp(30)).padLeft(UIHelper.dp(3)).padBottom(UIHelper.dp(4));
        scrollContent.row();
        posts.add(Styles.createLabel(Strings.LOADING_ELLIPSIS, Style.Fonts.Klepto_Shadow, 16, "white"));
        // Spans both columns above, the text field and the attach button.
        scrollContent.add(posts).colspan(2).expandX().fillX();
        // Paired with the removal in handleHide; without it a hidden window would keep rebuilding.
        RPG.app.getSocialDataManager().addSocialDataListener(this);

        final GetHeroWall request = new GetHeroWall();
        request.heroType = heroType;
        request.setListener(HeroWall.class, new MessageListener<HeroWall>() {
            @Override
            public void onReceive(MessageContext context, final HeroWall wall) {
                // The answer may arrive off the render thread, and the manager and actors are
                // touched on it.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The social data lists the wall's posts, and tells this window of each.
                        RPG.app.getSocialDataManager().handleHeroWall(wall);
                        layoutPosts();
                    }
                });
                // Removes the listener after the first answer, so the request reacts only once.
                request.removeListener(wall.getClass());
            }
        });
        RPG.app.getNetworkProvider().sendMessage(request);
    }

    /** This hero's posts among the hero wall chats the social data holds, oldest first. */
    private void layoutPosts() {
        // Everything is rebuilt from scratch, so the count and like state are re-read on every
        // call.
        posts.clearChildren();
        for (final ClientChat post : RPG.app.getSocialDataManager().getChatForRoom(null, ChatRoomType.HERO_WALL)) {
            // Posts store the hero as the text of its ordinal. A post of another hero, or one
            // without that entry, fails the comparison and is skipped.
            if (!String.valueOf(heroType.ordinal()).equals(post.chat.extra.get(ChatExtraType.HERO_TYPE))) {
                continue;
            }
            Label nameLabel = Styles.createLabel(post.chat.sender.name, Style.Fonts.Klepto_Shadow, 14, "soft_orange");
            final Label likesLabel = Styles.createLabel(String.valueOf(post.likes), Style.Fonts.Klepto_Shadow, 14, "white");
            // A post the user likes shows it, and its tap takes the like back.
            final boolean liked = RPG.app.getYourUser().isLikedHeroWallPost(post.chat.chatID);
            // The liked state is captured when the row is built, so a tap acts on what the button
            // showed.
            final DFTextButton likeButton = Styles.createTextButton(skin, liked ? "-1" : "+1", 12, liked ? ButtonColor.GREEN : ButtonColor.BLUE);
            likeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The count changes locally at once and the rows are rebuilt, without waiting
                    // for the server.
                    if (liked) {
                        ClientActionHelper.unlikeHeroWallPost(post.chat.chatID);
                        post.likes--;
                    } else {
                        ClientActionHelper.likeHeroWallPost(post.chat.chatID.longValue());
                        post.likes++;
                    }
                    layoutPosts();
                }
            });
            posts.add(nameLabel).expandX().left().padTop(UIHelper.dp(4.0f));
            posts.add(likesLabel).right().padRight(UIHelper.dp(3));
            posts.add(likeButton).right();
            posts.row();
            // Spans the name, count and button columns, so the message takes the full width.
            posts.add(Styles.createWrappedLabel(post.chat.message, Style.Fonts.Swanse_Shadow, 14, 8)).colspan(3).expandX().fillX();
            posts.row();
            // The heroes the post carries, as the chat buttons show them.
            Table heroes = new Table();
            for (HeroData hero : post.chat.heroes.lineup) {
                UnitView view = new UnitView(skin, UnitViewStyle.NO_STARS);
                view.setUnitData(ClientNetworkStateConverter.getHero(hero), null);
                // Hero icons are sized at twice the name line's height, so they scale with the
                // font.
                heroes.add(view).size(nameLabel.getPrefHeight() * 2.0F);
            }
            posts.add(heroes).colspan(3).left();
            posts.row();
        }
    }

    @Override
    protected void handleHide() {
        // Stops the rebuilds once the window is gone, matching the registration in the
        // constructor.
        RPG.app.getSocialDataManager().removeSocialDataListener(this);
    }

    @Override
    public void addChats(List<ClientChat> chats, boolean area) {
        // The wall is listed once the server's answer comes.
    }

    @Override
    public void newChat(ClientChat chat, boolean clientCreated, long pmRoomID) {
        // Any hero wall chat triggers a rebuild, even one for another hero, since layoutPosts
        // filters by hero.
        if (chat.chat.room == ChatRoomType.HERO_WALL) {
            if (!clientCreated) {
                // The server's copy of a post stands in for the client's own.
                RPG.app.getSocialDataManager().clearTemporaryClientChats(heroType);
            }
            layoutPosts();
        }
    }

    @Override
    public void updateChat(ClientChat chat) {
        // Updates such as changed like counts redraw the wall.
        if (chat.chat.room == ChatRoomType.HERO_WALL) {
            layoutPosts();
        }
    }

    @Override
    public void removeChat(long chatID, ChatRoomType room) {
        if (room == ChatRoomType.HERO_WALL) {
            layoutPosts();
        }
    }

    /**
     * Chat clears, player removals, user updates and private message events leave the wall as it
     * is.
     */
    @Override
    public void clearChat(ChatRoomType room) {
    }

    @Override
    public void removeAllChatsFromPlayer(long playerID) {
    }

    @Override
    public void updateUser(BasicUserInfo user) {
    }

    @Override
    public void receivedEmptyPMThread(PMThread thread) {
    }

    @Override
    public void addPMRoom(PMRoomSummary pmRoom) {
    }
}

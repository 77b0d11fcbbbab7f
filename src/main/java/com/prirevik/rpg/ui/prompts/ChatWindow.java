/*
 * Builds the full-screen chat window: a top row with a room dropdown, a text input with an attach
 * button, and settings and friends buttons, above a scroll pane that shows one ChatView per room
 * type. SocialDataManager callbacks send new, edited and removed chats to the view for their room,
 * and personal messages are filtered against the currently open thread. switchRoom is the only
 * place that changes the shown view. It also swaps in the guild or VIP placeholder tables,
 * disables the input and records room and playerMessageID. show() calls it with the initial room,
 * and act() calls it again when the guild ID changes, starts the slide-in once the window has a
 * height, and pads the content while the dropdown is open.
 */
package com.prirevik.rpg.ui.prompts;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.common.ui.widgets.WrappedTextField.TextFieldListener;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedLabel.FontStyle;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.social.ClientChat;
import com.prirevik.rpg.game.data.social.SocialDataManager;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.WallClockTickEvent;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.logic.LegendaryQuestHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.BasicUserInfo;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.ChatExtraType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.PMRoomSummary;
import com.prirevik.rpg.network.messages.PMThread;
import com.prirevik.rpg.network.messages.SendChat;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextFieldStyle;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.GuildRecommendationScreen;
import com.prirevik.rpg.ui.screens.VIPBenefitsScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.ChatDropdown;
import com.prirevik.rpg.ui.widgets.InfoWidgetButton;
import com.prirevik.rpg.ui.widgets.SettingsWindow;
import com.prirevik.rpg.ui.widgets.chat.ChatAttachWidget;
import com.prirevik.rpg.ui.widgets.chat.ChatButtonStack;
import com.prirevik.rpg.ui.widgets.chat.ChatView;
import com.prirevik.rpg.ui.widgets.chat.FriendsWidget;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.ClientErrorCode;
import com.prirevik.rpg.util.localization.ErrorMessageConverter;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements SocialDataManager.SocialDataListener; the overridden callbacks below feed chats and
 * user updates into the per-room views.
 */
public class ChatWindow extends BaseModalWindow implements SocialDataManager.SocialDataListener {

    private Stack lowerStack;
    private WrappedTextField textInput;
    private Button attachButton;
    /**
     * Filled in the constructor with five rooms: GLOBAL, GUILD, VIP, GUILD_WALL and
     * PERSONAL_MESSAGE. All PM threads share the one PERSONAL_MESSAGE view, which switchRoom
     * clears and refills on each switch.
     */
    private Map<ChatRoomType, ChatView> chatViews;
    /**
     * container holds whatever switchRoom picks (a chat view or a placeholder table).
     * topRowContainer holds either standardTopRow or the edit row built by showEditRow.
     */
    private Table container, rightSideContent, content, topRowContainer, standardTopRow, joinGuildTable, vipUpsellTable;
    private ChatDropdown dropdown;
    private Button friendsButton;
    private Image friendsDot;
    
    private InfoWidgetProvider friendsProvider, attachProvider;
    /**
     * Holds the dropdown state seen on the previous act call, so the content padding is changed
     * only when that state flips.
     */
    private boolean dropdownWasOpen = false;
    
    /**
     * Guild ID recorded at the last switchRoom; act compares it with the user's current guild to
     * notice joining or leaving.
     */
    private long lastGuildID = 0;
    /**
     * Starts null, so the first switchRoom call with any non-null room gets past its early return.
     */
    private ChatRoomType room = null;
    /**
     * User ID of the open PM thread. Every other switch made in this class passes 0, so this is 0
     * whenever a non-PM room was entered from here.
     */
    private long playerMessageID = 0;

    /**
     * Set once in act so animateIn runs only on the first frame the window has a height.
     */
    private boolean animatedIn = false;
    
    private ChatRoomType initialRoom;
    private long initialPlayerMessageID;
    /**
     * These widgets are disabled in show() and enabled again in onShowComplete, so they can't be
     * used while the window opens.
     */
    protected Set<Disableable> disableDuringShowWidgets = new HashSet<>();
    
    /**
     * Builds every widget once; switchRoom later only chooses which view sits in container.
     * lowerStack starts with alpha 0 and stays invisible until act triggers animateIn.
     */
    public ChatWindow(RPGSkin skin, float padLeft, float padTop, ChatRoomType initialRoom, long initialPlayerMessageID) {
        super(skin );
        this.chatViews = new HashMap<>();
        // Sticky provider for the attach button. A new ChatAttachWidget is built on each open
        // using the room and playerMessageID current at that moment, so attachments go to
        // whichever room is open.
        attachProvider = new InfoWidgetProvider() {
            
            @Override
            public boolean isSticky() {
                return true;
            }

            @Override
            public Vector2 getInfoPosition() {
                // Anchors the widget at the bottom centre of the attach button, in stage
                // coordinates.
                return attachButton.localToStageCoordinates(new Vector2(attachButton.getWidth() / 2, 0));
            }

            @Override
            public InfoWidget getInfoWidget() {
                return new ChatAttachWidget(skin, textInput, room, null, playerMessageID);
            }
        };
        
        friendsProvider = new InfoWidgetProvider() {
            @Override
            public Vector2 getInfoPosition() {
                // Anchors at the button's horizontal centre, 20% of its height up from the bottom.
                return friendsButton.localToStageCoordinates(new Vector2(friendsButton.getWidth() / 2, friendsButton.getHeight() * 0.2f));
            }

            @Override
            public InfoWidget getInfoWidget() {
                                
                // Passed to FriendsWidget so it can reopen the friends widget on the current
                // screen, anchored to friendsButton again.
                Runnable reopener = new Runnable() {

                    @Override
                    public void run() {
                        RPG.app.getScreenManager().getScreen().showInfoWidget(friendsButton, friendsProvider);
                    }
                    
                };
                return new FriendsWidget( skin, reopener);
            }
            
            @Override
            public boolean isSticky() {
                return true;
            }
        };


        // Safe-area insets become extra padding: x pads the left edge, y the right edge, z is read
        // into padTop2. A null result leaves all three at 0.
        Vector3 iosSafeAreaInsets = RPG.app.getIOSSafeAreaInsets();
        float padLeft2 = 0;
        float padRight = 0;
        float padTop2 = 0;
        if (iosSafeAreaInsets != null) {
            padLeft2 = iosSafeAreaInsets.x;
            padRight = iosSafeAreaInsets.y;
            padTop2 = iosSafeAreaInsets.z;
        }
        this.initialRoom = initialRoom;
        this.initialPlayerMessageID = initialPlayerMessageID;
        
        lowerStack = new Stack();
        Image background = Styles.colorImage( skin, 0, 0, 0, 0.8f, false);
        Table root = new Table();
        
        DFTextFieldStyle inputStyle = new DFTextFieldStyle( LanguageHelper.modifyFontForLanguage(null, Style.Fonts.Swanse_Shadow).getFontName(), 16, "white", FontStyle.NORMAL, skin.getDrawable("common/common/chat_cursor"), null);        
        inputStyle.cursorColor = Colors.get("white");
        inputStyle.messageFontColor = Colors.get("gray");
        textInput = new WrappedTextField( "", inputStyle, RPG.app.getTweenManager(), Styles.getShader( inputStyle.fontStyle));
        // Same 500-character limit as the edit field in showEditRow.
        textInput.setMaxLength( 500);
        textInput.setTextFieldListener(new TextFieldListener() {
            
            @Override
            public void keyTyped( WrappedTextField textField, char c) {
                // Enter sends the whole text to the current room and PM target, then clears the
                // field. An empty field still triggers this, but sendChatMessage drops zero-length
                // messages.
                if ((c == '\r' || c == '\n')) {
                    sendChatMessage( textField.getText(), room, playerMessageID);
                    textInput.clearText();
                }
            }
            
            @Override
            public void textChanged( String text) {
                // Do nothing.
            }
        });
        attachButton = createTopRowButton( "base/chat_2_3/icon_attatchment", ButtonColor.CHAT_MINIMAL, attachProvider);
        Stack inputStack = new Stack();
        inputStack.add( Styles.colorImage( skin, 0.4f, 0.4f, 0.4f, 1, true));
        Table innerTable = new Table();
        innerTable.add( Styles.colorImage( skin, 0, 0, 0, 1, true)).expand().fill().pad( UIHelper.dp( 1));
        inputStack.add(innerTable);
        innerTable = new Table();
        innerTable.add( textInput).expand().fill().padLeft( UIHelper.dp( 3)).padRight( UIHelper.dp( 2));
        innerTable.add(attachButton).size( UIHelper.dp( 30)).padRight( UIHelper.dp( 2));
        inputStack.add(innerTable);
        container = new Table();
        ScrollPane scrollPane = new ScrollPane( container);
        // Horizontal scrolling off, vertical on, so long chat lists scroll up and down only.
        scrollPane.setScrollingDisabled( true, false);
        float dropdownHeight = UIHelper.dp( 32);
        // The dropdown width is pw(20). act uses the same pw(20) as the content's left pad while
        // the dropdown is open.
        float dropdownWidth = UIHelper.pw( 20);
        dropdown = new ChatDropdown( skin, dropdownWidth, dropdownHeight);
        Button settingsButton = createTopRowButton( "base/chat/settings", ButtonColor.CHAT_MINIMAL_LEFT);
        settingsButton.addListener(new ChangeListener() {
            
            @Override
            public void changed( ChangeEvent event, Actor actor) {
                new SettingsWindow( true).show();
            }
        });
        friendsButton = createTopRowButton( "base/chat_2_3/icon_group", ButtonColor.CHAT_MINIMAL_RIGHT, friendsProvider);
        friendsDot = UIHelper.addRedDot( skin, friendsButton, true, UIHelper.dp( -2));
        // Set here for the first frame; the WallClockTickEvent listener at the end of the
        // constructor keeps it current afterwards.
        friendsDot.setVisible( RPG.app.getSocialDataManager().hasPendingFriendRequest());
        Stack buttonStack = new Stack();
        buttonStack.add( new Image( skin.getDrawable( "base/chat_2_3/chat_list_style_dark")));
        Table buttons = new Table();
        buttons.defaults().padTop( UIHelper.dp( 3)).padBottom( UIHelper.dp( 3));
        buttons.add( settingsButton).size( UIHelper.dp( 32)).padRight( UIHelper.dp( 2));
        buttons.add( friendsButton).size( UIHelper.dp( 32)).padRight( UIHelper.dp( 2)).padRight( padRight);
        buttonStack.add( buttons);
        standardTopRow = new Table();
        standardTopRow.add( dropdown).width( dropdownWidth).height( dropdownHeight).padLeft( UIHelper.dp( 5) + padLeft2).padBottom( UIHelper.dp( 1)).padRight( UIHelper.dp( 10));
        standardTopRow.add( inputStack).height( UIHelper.dp( 32)).expandX().fillX().padRight( UIHelper.dp( 3));
        standardTopRow.add( buttonStack).padRight( UIHelper.dp( 10));
                
        topRowContainer = new Table();
        topRowContainer.add( standardTopRow).expandX().fillX();
        root.add(topRowContainer).expandX().fillX();
        
        root.row();
        
        content = new Table();

        rightSideContent = new Table();
        rightSideContent.add( scrollPane).expand().fill().padLeft(UIHelper.dp( 10)).padRight(UIHelper.dp( 10)).colspan( 6);
        content.add( rightSideContent).fill().expand();
        
        root.add( content).expand().fill().padRight(padRight).padLeft(padLeft2);

        lowerStack.add(background);
        lowerStack.add(root);
        
        // Shown by switchRoom in place of the GUILD and GUILD_WALL views when the user's guild ID
        // is 0 or less. Its button pushes the guild recommendation screen.
        joinGuildTable = new Table();
        joinGuildTable.setFillParent( true);
        Stack joinHelper = new Stack();
        joinHelper.add( Styles.colorImage( skin, 1, 1, 1, 0.15f, true));
        Table joinContent = new Table();
        Image guildImage = new Image( skin.getDrawable( "base/how_to_play/about_guild_benifits"), Scaling.fit);
        WrappedLabel padLeftLabel = Styles.createLabel(Strings.JOIN_GUILD_TO_USE_GUILD_CHAT, Style.Fonts.Klepto_Shadow, 16, "white");
        Button gotoGuilds = Styles.createTextButton( skin, Strings.GUILD_CHAT_VIEW_GUILDS_BUTTON, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        gotoGuilds.addListener(new ChangeListener() {
            
            @Override
            public void changed( ChangeEvent event, Actor actor) {
                RPG.app.getScreenManager().pushScreen( new GuildRecommendationScreen());
            }
        });
        joinContent.add( guildImage).size( UIHelper.pw( 15)).expandX().right().padTop( UIHelper.pw( -1)).padBottom( UIHelper.pw( -2));
        joinContent.add( padLeftLabel).expandX().left();
        joinContent.row();
        joinContent.add( gotoGuilds).expandX().colspan( 2);
        joinHelper.add( joinContent);
        joinGuildTable.add( joinHelper).expand().fillX().top();
        
        // Shown by switchRoom in place of the VIP view when the user's VIP level is below the
        // VIP_CHAT unlock level.
        vipUpsellTable = new Table();
        joinHelper = new Stack();
        joinHelper.add( Styles.colorImage( skin, 1, 1, 1, 0.15f, true));
        joinContent = new Table();
        // Read once at construction, so the label keeps the level needed at the time the window
        // was built.
        int vipLevelNeeded = VIPStats.getUnlockLevel( VIPFeature.VIP_CHAT);
        guildImage = new Image( skin.getDrawable( "base/resources/vip_level"), Scaling.fit);
        padLeftLabel = Styles.createLabel(Strings.NEED_VIP_LEVEL_TO_USE_VIP_CHAT.format( vipLevelNeeded), Style.Fonts.Klepto_Shadow, 16, "white");
        gotoGuilds = Styles.createTextButton( skin, Strings.SEE_VIP_BENEFITS, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        gotoGuilds.addListener(new ChangeListener() {
            
            @Override
            public void changed( ChangeEvent event, Actor actor) {
                RPG.app.getScreenManager().pushScreen( new VIPBenefitsScreen());
            }
        });
        joinContent.add( guildImage).size( UIHelper.dp( 50)).expandX().right();
        joinContent.add( padLeftLabel).expandX().left();
        joinContent.row();
        joinContent.add( gotoGuilds).expandX().colspan( 2);
        joinHelper.add( joinContent);
        vipUpsellTable.add( joinHelper).expand().fillX().top();
        
        chatViews.put(ChatRoomType.GLOBAL, new ChatView( skin));
        chatViews.put(ChatRoomType.GUILD, new ChatView( skin));
        chatViews.put(ChatRoomType.VIP, new ChatView( skin));
        chatViews.put(ChatRoomType.GUILD_WALL, new ChatView( skin));
        chatViews.put(ChatRoomType.PERSONAL_MESSAGE, new ChatView( skin));
        
        // The -5dp side pads let the stack reach slightly past the window's edges; padTop comes
        // from the caller.
        add(lowerStack).expand().fill().padLeft(UIHelper.dp( -5)).padRight(UIHelper.dp( -5)).padTop(padTop);
        lowerStack.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        // Invisible until animateIn runs from act, because animateOpen returns false.
        lowerStack.getColor().a = 0;
        // The managed listener re-checks pending friend requests on each wall-clock tick, keeping
        // the red dot in step without a dedicated callback.
        addManagedEventListener( WallClockTickEvent.class, new EventListener<WallClockTickEvent>() {
            
            @Override
            public void onEvent( WallClockTickEvent event) {
                friendsDot.setVisible( RPG.app.getSocialDataManager().hasPendingFriendRequest());
            }
        });
    }
    
    /**
     * Kills any tweens still running on lowerStack so a half-finished close can't fight the open.
     * It then places the stack a full screen height down with alpha 0, and adds two tweens: one
     * with target 0 over 0.2 s, and one with target 1 over 0.1 s after a 0.05 s delay.
     */
    private void animateIn() {
        RPG.app.getTweenManager().killTarget( lowerStack);
        lowerStack.setY( UIHelper.ph( -100));
        lowerStack.getColor().a = 0;
        Tween moveTween = Tween.to( lowerStack, 5, 0.2f).target( 0);
        RPG.app.getTweenManager().add( moveTween);
        Tween fadeInTween = Tween.to( lowerStack, 3, 0.1f).delay( 0.05f).target( 1);
        RPG.app.getTweenManager().add( fadeInTween);
        RPG.app.getSoundManager().playSound( com.prirevik.rpg.assets.Sounds.ui_chat_open.getAsset());
    }
    
    /**
     * Plain icon button; the icon fills it with a 4dp inset. Used for settings, which handles taps
     * with its own ChangeListener.
     */
    private Button createTopRowButton(final String iconPath, ButtonColor color) {
        Button button = Styles.createButton(skin, color);
        
        Image icon = new Image( skin.getDrawable(iconPath), Scaling.fit);
        Table mainTable = new Table();
        mainTable.setFillParent( true);
        mainTable.add( icon).expand().fill().pad(UIHelper.dp( 4));
        button.addActor( mainTable);
        return button;
    }
    
    /**
     * Builds an InfoWidgetButton that opens the given provider's widget, with the icon laid over
     * it as in the plain variant.
     */
    private Button createTopRowButton(final String iconPath, ButtonColor color, InfoWidgetProvider provider) {
        InfoWidgetButton button = Styles.createInfoWidgetButton(skin, color);
        button.setInfoWidgetProvider(provider);
        
        Image icon = new Image( skin.getDrawable(iconPath), Scaling.fit);
        Table mainTable = new Table();
        mainTable.setFillParent( true);
        // The screen opens the widget of the provider tapped: the icon lets the tap through to it.
        mainTable.setTouchable( com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        mainTable.add( icon).expand().fill().pad(UIHelper.dp( 4));
        button.addActor( mainTable);
        return button;
    }
    
    /**
     * Sends the edit to the server, then writes the new text into the local ClientChat and passes
     * it to SocialDataManager.updateChat, so the change shows before any server reply.
     */
    private void editChat( final ClientChat chat, String result) {
        ClientActionHelper.editChat( chat.chat.chatID, chat.chat.room, result);
        chat.chat.message = result;
        RPG.app.getSocialDataManager().updateChat( chat.chat);
    }
    
    /**
     * Routes a chat to its view. A PM goes to the PM view only if its sender is the open thread's
     * user, or the passed ID equals that user. Example: with thread 42 open, a PM from 42 is
     * shown; your own message passed with ID 42 is shown; a PM from 7 passed with 0 returns null.
     * With no thread open (this.playerMessageID 0), any PM passed with 0 matches.
     */
    private ChatView getChatView(ClientChat chat, long playerMessageID) {
        if (chat.chat.room == ChatRoomType.PERSONAL_MESSAGE) {
            if (chat.chat.sender.iD.longValue() == this.playerMessageID || playerMessageID == this.playerMessageID) {
                return getChatView( ChatRoomType.PERSONAL_MESSAGE);
            }
            return null;
        }
        return getChatView( chat.chat.room);
    }
    
    /**
     * Plain map lookup; returns null for a room type that has no entry.
     */
    private ChatView getChatView(ChatRoomType room) {
        return chatViews.get( room);
    }
    
    /**
     * Messages to GUILD or GUILD_WALL are dropped if the user has no guild, and empty text is
     * dropped. Otherwise a SendChat is sent with server time and toUserID = playerMessageID.
     * Global chats also go to LegendaryQuestHelper, and every room except GUILD_WALL gets a local
     * copy straight away.
     */
    private void sendChatMessage(String message, ChatRoomType room, long playerMessageID) {
        if (room == ChatRoomType.GUILD || room == ChatRoomType.GUILD_WALL) {
            if (!GuildHelper.isInGuild( (IUser) RPG.app.getYourUser())) {
                return;
            }
        }
        if (message.length() > 0) {
            SendChat sendChat = new SendChat();
            sendChat.message = message;
            sendChat.room = room;
            sendChat.time = new Date( TimeUtil.serverTimeNow());
            sendChat.toUserID = playerMessageID;
            RPG.app.getNetworkProvider().sendMessage( sendChat);
            if (room == ChatRoomType.GLOBAL) {
                LegendaryQuestHelper.onGlobalChat( (IUser) RPG.app.getYourUser(), message);
            }
            if (room == ChatRoomType.PERSONAL_MESSAGE) {
                // PM rooms are looked up by the other user's ID; with no summary, the hide step
                // below is skipped.
                PMRoomSummary info = RPG.app.getSocialDataManager().getPMRooms().get( playerMessageID);
                if (info != null) {
                    ChatView view = getChatView( ChatRoomType.PERSONAL_MESSAGE);
                    // An empty view means this is the first message in the thread, which is when
                    // addChatPMHide is called with the other user's info.
                    if (view.getChatListSize() <= 0) {
                        RPG.app.getSocialDataManager().addChatPMHide( info.userInfo);
                    }
                }
            }
            // Guild wall posts get no local copy and must come back through the listener
            // callbacks.
            if (room != ChatRoomType.GUILD_WALL) {
                // also add chat right away
                Chat chat = new Chat();
                chat.message = message;
                chat.room = room;
                chat.sender = ClientNetworkStateConverter.getYourBasicUserInfo();
                // The local copy takes its time from getNextChatTime instead of the server time
                // put in the SendChat above.
                chat.time = new Date( RPG.app.getSocialDataManager().getNextChatTime());
                // Admin senders get the PRIREVIK_STAFF extra on the local copy.
                if (RPG.app.getYourUser().getExtra().admin) {
                    chat.extra.put( ChatExtraType.PRIREVIK_STAFF, "true");
                }
                RPG.app.getSocialDataManager().addChat( chat, false, true, playerMessageID);
            }
        }
    }

    /**
     * Puts the normal input row back after an edit is saved or cancelled.
     */
    private void showStandardTopRow() {
        topRowContainer.clearChildren();
        topRowContainer.add( standardTopRow).expandX().fillX();
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        // If the guild ID changed while a guild room is open, room is set to null so switchRoom's
        // early return can't skip the same room. Example: viewing GUILD in guild 12, then leaving
        // gives ID 0 ≠ 12, and switchRoom(GUILD, 0) shows joinGuildTable. Because room is null,
        // the old room's new-status is not cleared first.
        if ((room == ChatRoomType.GUILD || room == ChatRoomType.GUILD_WALL) && lastGuildID != RPG.app.getYourUser().getGuildID()) {
            ChatRoomType currentRoom = room;
            room = null;
            switchRoom( currentRoom, 0);
        }
        
        // A height above 0 means the window has been laid out, so the slide-in runs from known
        // sizes.
        if ( getHeight() > 0 && ! animatedIn ) {
            animatedIn = true;
            animateIn();
        }
        
        // When the dropdown opens, the content is pushed right by pw(20), the dropdown's width; it
        // is invalidated so the next layout applies the new pad.
        if (dropdownWasOpen != dropdown.isOpen()) {
            if (dropdown.isOpen()) {
                content.padLeft( UIHelper.pw( 20));
            } else {
                content.padLeft( 0);
            }
            content.invalidate();
        }
        dropdownWasOpen = dropdown.isOpen();
    }
    
    @Override
    public void addChats( List<ClientChat> chats, boolean isError) {
        for ( ClientChat chat : chats) {
            newChat( chat, isError, 0);
        }
    }

    @Override
    public void addPMRoom( PMRoomSummary room) {
        dropdown.setCurrentRoom( this.room, this.playerMessageID);
    }

    public void addWidgetToDisableDuringShow(Disableable widget) {
        disableDuringShowWidgets.add( widget);
    }
    
    @Override
    protected boolean animateClosed() {
        return true;
    }
    
    @Override
    protected boolean animateOpen() {
        return false;
    }

    @Override
    public void clearChat(ChatRoomType room) {
        ChatView chatView = getChatView( room);
        if (chatView != null) {
            chatView.clearChat( false);
        }
    }

    @Override
    protected void doCloseAnimation() {
        RPG.app.getTweenManager().killTarget( lowerStack);
        Tween moveTween = Tween.to( lowerStack, 5, 0.2f).target( UIHelper.ph( -100));
        RPG.app.getTweenManager().add( moveTween);
        Tween fadeOut = Tween.to( lowerStack, 3, 0.1f).delay( 0.1f).target( 0);
        RPG.app.getTweenManager().add( fadeOut);
        Tween removeTween = Tween.call( new TweenCallback() {
            @Override
            public void onEvent( int type, BaseTween<?> source) {
                removeWindow();
            }
        }).delay( 0.2f);
        RPG.app.getTweenManager().add( removeTween);
        RPG.app.getSoundManager().playSound( com.prirevik.rpg.assets.Sounds.ui_chat_close.getAsset());
    }

    /**
     * Only PM rooms are hidden. If the hidden thread is open, the screen's ChatButtonStack (found
     * by actor name) switches to GLOBAL. Otherwise the ChatDropdown in the popup stack refreshes
     * its room list.
     */
    public void hideChat(ChatRoomType roomType, long pmID) {
        if (roomType == ChatRoomType.PERSONAL_MESSAGE) {
            RPG.app.getSocialDataManager().removePMRoom( pmID);
            if (pmID == playerMessageID) {
                BaseScreen screen = RPG.app.getScreenManager().getScreen();
                if (screen != null) {
                    Actor buttonStack = screen.getRoot().findActor( "ChatButtonStack");
                    if (buttonStack instanceof ChatButtonStack) {
                        ((ChatButtonStack)buttonStack).showChatRoom( ChatRoomType.GLOBAL, 0);
                    }
                }
            } else {
                Actor dropdownActor = RPG.app.getScreenManager().getScreen().getPopupStack().findActor( "ChatDropdown");
                if (dropdownActor instanceof ChatDropdown) {
                    ((ChatDropdown)dropdownActor).updateRooms();
                }
            }
        }
    }

    @Override
    public boolean hideOnScreenHide() {
        return true;
    }

    @Override
    public void newChat(ClientChat chat, boolean isError, long playerMessageID) {
        ChatView chatView = getChatView( chat, playerMessageID);
        if (chatView != null) {
            chatView.addChat( chat);
        }
        if (isError) {
            if (chat.chat.room == ChatRoomType.PERSONAL_MESSAGE || chat.chat.room != room) {
                dropdown.setCurrentRoom( this.room, this.playerMessageID);
            }
        }
    }

    @Override
    protected void onShowComplete() {
        // Enables the widgets disabled in show() before the base class finishes showing.
        for ( Disableable disable : disableDuringShowWidgets) {
            disable.setDisabled( false);
        }
        super.onShowComplete();
    }

    @Override
    public void receivedEmptyPMThread( PMThread thread) {
        if (thread.otherUserInfo.iD.longValue() == playerMessageID) {
            getChatView( ChatRoomType.PERSONAL_MESSAGE).clearChat( false);
        }
    }

    @Override
    public void removeAllChatsFromPlayer(long playerID) {
        ChatView view = chatViews.get( ChatRoomType.GLOBAL);
        if (view != null) {
            view.removeChatByUser( playerID);
        }
        view = chatViews.get( ChatRoomType.VIP);
        if (view != null) {
            view.removeChatByUser( playerID);
        }
    }

    @Override
    public void removeChat( long chatID, ChatRoomType type) {
        ChatView chatView = getChatView( type);
        if (chatView != null) {
            chatView.removeChatByID( chatID);
        }
    }

    @Override
    public BaseModalWindow show() {
        switchRoom( initialRoom, initialPlayerMessageID);
        for ( Disableable disable : disableDuringShowWidgets) {
            disable.setDisabled( true);
        }
        return super.show();
    }
    
    /**
     * Swaps the top row for an edit field prefilled with the chat text. Enter or Save sends the
     * edit and restores the normal row; Cancel only restores it. Keyboard focus and the on-screen
     * keyboard go to the field.
     */
    public void showEditRow( final ClientChat chat) {
        Table editRow = new Table();
        
        final WrappedTextField editTextInput = Styles.createTextField(skin, chat.chat.message );
        editTextInput.setMaxLength( 500);
        editTextInput.setTextFieldListener(new TextFieldListener() {
            
            @Override
            public void keyTyped( WrappedTextField textField, char c) {
                if ((c == '\r' || c == '\n')) {
                    editChat( chat, editTextInput.getText());
                    showStandardTopRow();
                }
            }
            
            @Override
            public void textChanged( String text) {
                // Do nothing.
            }
        });
        
        Button editButton = Styles.createTextButton(skin, Strings.CHAT_ACTION_SAVE_EDIT, 14, ButtonColor.GREEN);
        editButton.addListener( new ChangeListener() {
            @Override
            public void changed( ChangeEvent event, Actor actor) {
                editChat( chat, editTextInput.getText());
                showStandardTopRow();
            }
        });
        Button cancelButton = Styles.createTextButton(skin, Strings.CANCEL, 14, ButtonColor.RED);
        cancelButton.addListener( new ChangeListener() {
            @Override
            public void changed( ChangeEvent event, Actor actor) {
                showStandardTopRow();
            }
        });
        
        editRow.add( editTextInput).expandX().fillX();
        editRow.add( editButton).fillX().uniformX().padLeft( UIHelper.dp( -3));
        editRow.add( cancelButton).fillX().uniformX().padRight( UIHelper.dp( 10));
        
        topRowContainer.clearChildren();
        topRowContainer.add( editRow).expandX().fillX();
        RPG.app.getStage().setKeyboardFocus( editTextInput);
        com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible( true);
    }
    
    @Override
    protected boolean showOuterBackground() {
        return false;
    }
    
    /**
     * Returns early if both room and thread are unchanged. Otherwise it clears new-status on the
     * room being left, shows the new view or a placeholder, enables or disables the input, records
     * the state, syncs the dropdown, and clears new-status on the room entered.
     */
    public void switchRoom(ChatRoomType room, long playerMessageID) {
        if ((this.room == room) && (this.playerMessageID == playerMessageID)) {
            return;
        }
        
        if (this.room != null) {
            RPG.app.getSocialDataManager().clearNewStatus(this.room, this.playerMessageID);
        }

        container.clearChildren();
        ChatView chatView = getChatView(room);
        // The shared PM view is emptied and the thread requested again on every PM switch, so
        // chats from the previous thread never show in the new one.
        if (chatView != null && room == ChatRoomType.PERSONAL_MESSAGE) {
            chatView.clearChat( true);
            ClientActionHelper.requestPMThread( playerMessageID);
        }
        Table view = chatView;
        boolean errorDisable = false;
        CharSequence errorText = "";
        // A guild ID of 0 or less means no guild, and both guild rooms then show the join
        // placeholder. GUILD_WALL in a guild keeps its view but locks the input for roles that
        // can't edit it. VIP below the unlock level shows the upsell.
        if ((room == ChatRoomType.GUILD || room == ChatRoomType.GUILD_WALL) && RPG.app.getYourUser().getGuildID() <= 0) {
            view = joinGuildTable;
            errorText = Strings.JOIN_A_GUILD_PLACEHOLDER;
            errorDisable = true;
        } else if (room == ChatRoomType.GUILD_WALL) {
            if (!GuildHelper.canEditGuildWall( RPG.app.getYourUser().getGuildRole())) {
                errorText = ErrorMessageConverter.getErrorString(LanguageHelper.getPreferredLanguage(), ClientErrorCode.CANT_EDIT_GUILD_WALL);
                errorDisable = true;
            }
        } else if (room == ChatRoomType.VIP) {
            if (RPG.app.getYourUser().getVIPLevel() < VIPStats.getUnlockLevel( VIPFeature.VIP_CHAT)) {
                view = vipUpsellTable;
                errorText = Strings.NEED_VIP_LEVEL.format( VIPStats.getUnlockLevel( VIPFeature.VIP_CHAT));
                errorDisable = true;
            }
        }
        // null only for a room missing from chatViews with no placeholder, which leaves the
        // container empty.
        if (view != null) {
            container.add(view).expand().fill();
        }
        if (errorDisable) {
            // Dims the input to alpha 0.2 and shows the reason as placeholder text.
            textInput.getColor().a = 0.2f;
            textInput.setDisabled( true);
            textInput.setMessageText( errorText);
        } else {
            textInput.getColor().a = 1;
            textInput.setDisabled( false);
            // Any draft text is discarded on each switch to an open room.
            textInput.setText( "");
            textInput.setMessageText( "");
        }
        
        RPG.app.getSocialDataManager().setLastChatRoom(room, playerMessageID);
        
        
        this.room = room;
        this.playerMessageID = playerMessageID;
        // Stored so act can tell when the user's guild changes.
        lastGuildID = RPG.app.getYourUser().getGuildID();
        dropdown.setCurrentRoom( this.room, this.playerMessageID);
        RPG.app.getSocialDataManager().clearNewStatus(this.room, this.playerMessageID);
    }

    @Override
    public void updateChat(ClientChat chat) {
        ChatView chatView = getChatView( chat, 0);
        if (chatView != null) {
            chatView.updateChat( chat);
        }
    }
    
    @Override
    public void updateUser(BasicUserInfo user) {
        for ( ChatView view : chatViews.values()) {
            view.updateUser( user);
        }
    }

}

/*
 * A chat button that also shows a fading preview bubble with the newest chat it is allowed to
 * show, and opens or closes the chat window when tapped. SocialDataManager callbacks pass chats
 * through updateRecentChat, which filters them and keeps the latest one per room in recentChats.
 * checkChatLayout then picks one entry, and layoutChat rebuilds the bubble content from it.
 * newChat records the preview time and makes the bubble fully opaque, and act calls
 * updateVisibility every frame to fade it out after five seconds and hide it after six. The
 * chatWindow field doubles as the open flag: the tap toggle, updateVisibility and showChatRoom all
 * read it, and the window's hide listener clears it.
 */
package com.prirevik.rpg.ui.widgets.chat;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.util.Pair;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.social.ClientChat;
import com.prirevik.rpg.game.data.social.SocialDataManager;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.BasicUserInfo;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ChatType;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.HeroData;
import com.prirevik.rpg.network.messages.PMRoomSummary;
import com.prirevik.rpg.network.messages.PMThread;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RuneData;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.ChatWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.runes.RuneIcon;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CoreAttackScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.ChangeNamePrompt;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ChatButtonStack extends Stack implements SocialDataManager.SocialDataListener {
   /**
    * Same text that the constructor passes to setName, so other code can look this actor up by
    * name.
    */
   public static final String ACTOR_NAME = "ChatButtonStack";
   private static final boolean DEBUG_LAYOUT = false;
   private static final int MAX_LENGTH = 60;
   private Image arrow;
   private Button backButtonToDisableDuringShow;
   private Image bg;
   private Table box;
   private Button button;
   private ChatWindow chatWindow;
   private Table content;
   private Chat currentChat;
   private float height;
   private long lastTestTime;
   private ChatRoomType latestChangedRoom;
   private Image previewOff;
   private Image previewOn;
   /**
    * At most one chat per room: the one with the highest ID, or a later system chat. Removals and
    * edits elsewhere in the class keep it in step.
    */
   private Map<ChatRoomType, Chat> recentChats;
   private Image redDot;
   private RPGSkin skin;
   private Stack stack;
   private List<Chat> testChats;
   private int testIndex;
   private float width;
   private Table wrap;

   public ChatButtonStack(RPGSkin skin, float height) {
      this.testChats = new ArrayList<>();
      this.testIndex = 0;
      this.lastTestTime = 0L;
      this.recentChats = new HashMap<>();
      this.latestChangedRoom = null;
      this.backButtonToDisableDuringShow = null;
      this.height = height;
      // The button is slightly narrower than it is tall; for example, a height of 100 gives a
      // width of 94.5.
      this.width = 0.945F * height;
      this.skin = skin;
      this.setName("ChatButtonStack");
      this.button = Styles.createButton(skin, ButtonColor.CHAT);
      this.button.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeListener.ChangeEvent event, Actor actor) {
            // Any tap clears the red dot before toggling, whether the window is opening or
            // closing.
            ChatButtonStack.this.redDot.setVisible(false);
            if(ChatButtonStack.this.chatWindow != null) {
               ChatButtonStack.this.hideChatWindow();
            } else {
               ChatButtonStack.this.showChatWindow();
            }

         }
      });
      // previewOn shows while the chat window is open and previewOff while it is closed;
      // updateVisibility switches them.
      this.previewOn = new Image(skin.getDrawable("base/chat/icon_chat_on"), Scaling.fit);
      this.previewOff = new Image(skin.getDrawable("base/chat/icon_chat_off"), Scaling.fit);
      // The icons lie over the button: taps on them go to the button.
      this.previewOn.setTouchable(Touchable.disabled);
      this.previewOff.setTouchable(Touchable.disabled);
      Table previewOnTable = new Table();
      previewOnTable.add(this.previewOn).expand().size(height * 0.6F).top().padTop(height * 0.15F);
      Table previewOffTable = new Table();
      previewOffTable.add(this.previewOff).expand().size(0.6F * height).top().padTop(height * 0.15F);
      // Layers, bottom to top: the button, then the two icon tables stacked over it.
      Stack buttonStack = new Stack();
      buttonStack.add(this.button);
      buttonStack.add(previewOnTable);
      buttonStack.add(previewOffTable);
      Table buttonTable = new Table();
      buttonTable.add(buttonStack).expandX().left().size(this.width, this.height);
      this.add(buttonTable);
      this.stack = new Stack();
      this.bg = new Image(skin.getDrawable("base/chat/chat_message_panel_gray"));
      this.stack.add(this.bg);
      this.content = new Table();
      this.stack.add(this.content);
      this.wrap = new Table();
      // A blank chat is laid out first so the stack has a real preferred height before the box is
      // sized from it.
      Chat emptyChat = new Chat();
      emptyChat.message = "";
      emptyChat.sender.name = "";
      emptyChat.room = ChatRoomType.GLOBAL;
      this.layoutChat(emptyChat);
      this.arrow = new Image(skin.getDrawable("base/chat/chat_panel_notch_gray"));
      this.box = new Table();
      // Puts the 10dp notch under the button's centre: half the button's preferred width minus
      // half the notch width.
      this.box.add(this.arrow).size(UIHelper.dp(10.0F)).left().padLeft(this.button.getPrefWidth() / 2.0F - UIHelper.dp(5.0F));
      this.box.row();
      // The small negative top pad lets the panel overlap the notch so they join without a seam.
      this.box.add(this.stack).expandX().fillX().height(this.stack.getPrefHeight()).padTop(UIHelper.dp(-3.0F));
      this.wrap.setFillParent(true);
      // The bottom pad is the box's preferred height minus 5dp, taken as a negative value, so the
      // bubble hangs below the button's lower edge instead of pushing the layout. The negative
      // right pad lets it run wider than this widget.
      this.wrap.add(this.box).expand().left().bottom().padRight(UIHelper.pw(-15.0F)).padBottom(-this.box.getPrefHeight() + UIHelper.dp(5.0F));
      this.addActor(this.wrap);
      // The bubble starts fully transparent; only newChat makes it opaque.
      this.wrap.getColor().a = 0.0F;
      // The bubble only shows previews: taps go through it, seen or not, to what lies below.
      this.wrap.setTouchable(Touchable.disabled);
      this.redDot = new Image(skin.getDrawable("common/common/icon_red"), Scaling.fit);
      this.redDot.setVisible(false);
      Table redDotTable = new Table();
      // The negative right pad lets the dot stick out past the top-right corner of the button.
      redDotTable.add(this.redDot).size(height * 0.4F).expand().top().right().padRight(-0.1F * height);
      this.add(redDotTable);
      this.updateVisibility();
   }

   /**
    * Walks every room in valuesCached order to find the chat with the latest time. Ties keep the
    * earlier room.
    */
   private void checkChatLayout() {
      // Show the newest chat of all rooms, unless the room that changed last still has one
      Chat newest = null;
      ChatRoomType[] types = ChatRoomType.valuesCached();

      for(ChatRoomType type : types) {
         Chat chat = this.recentChats.get(type);
         if(chat != null && (newest == null || chat.time.getTime() > newest.time.getTime())) {
            newest = chat;
         }
      }

      Chat toShow = newest;
      // For example, with a GLOBAL chat at time 100, a GUILD chat at time 200 and
      // latestChangedRoom set to GLOBAL, the GLOBAL chat is shown even though it is older.
      if(this.latestChangedRoom != null) {
         if(this.recentChats.get(this.latestChangedRoom) != null) {
            toShow = this.recentChats.get(this.latestChangedRoom);
         }
      }

      // The identity check skips rebuilding the widgets when the chosen Chat object is already on
      // screen. When every room is empty, toShow is null and the old content stays.
      if(toShow != null && this.currentChat != toShow) {
         this.layoutChat(toShow);
      }

   }

   private void createTestChats() {
      Chat globalChat = new Chat();
      globalChat.sender.name = "Player Name";
      globalChat.sender.avatar.unit = UnitType.DRAGON_LADY;
      globalChat.room = ChatRoomType.GLOBAL;
      globalChat.message = "This is a test message";
      this.testChats.add(globalChat);
      Chat chat = new Chat();
      chat.sender.name = "Player Name";
      chat.sender.avatar.unit = UnitType.DRAGON_LADY;
      chat.room = ChatRoomType.GUILD;
      chat.sender.guildRole = GuildRole.CHAMPION;
      chat.message = "This is a test message";
      this.testChats.add(chat);
      chat = new Chat();
      chat.sender.name = "Player Name";
      chat.sender.avatar.unit = UnitType.DRAGON_LADY;
      chat.room = ChatRoomType.GUILD;
      chat.sender.guildRole = GuildRole.MEMBER;
      chat.message = "This is a test message";
      this.testChats.add(chat);
      chat = new Chat();
      chat.sender.name = "Player Name";
      chat.sender.avatar.unit = UnitType.DRAGON_LADY;
      chat.room = ChatRoomType.PERSONAL_MESSAGE;
      chat.message = "This is a test message";
      this.testChats.add(chat);
      chat = new Chat();
      chat.sender.name = "Player Name";
      chat.sender.avatar.unit = UnitType.DRAGON_LADY;
      chat.room = ChatRoomType.VIP;
      chat.message = "This is a test message";
      this.testChats.add(chat);
      List<HeroData> lineup = new ArrayList<>();

      for(int i = 0; i < 5; ++i) {
         HeroData hero = new HeroData();
         hero.isLegendary = true;
         hero.level = 1;
         hero.stars = 1;
         hero.rarity = Rarity.ORANGE;
         hero.type = UnitType.CATAPULT_KNIGHT;
         lineup.add(hero);
      }

      globalChat = new Chat();
      globalChat.sender.name = "Player Name";
      globalChat.sender.avatar.unit = UnitType.DRAGON_LADY;
      globalChat.room = ChatRoomType.GLOBAL;
      globalChat.message = "This is a test message";
      globalChat.heroes.lineup = lineup;
      this.testChats.add(globalChat);
      chat = new Chat();
      chat.sender.name = "Player Name";
      chat.sender.avatar.unit = UnitType.DRAGON_LADY;
      chat.room = ChatRoomType.GUILD;
      chat.message = "This is a test message";
      chat.sender.guildRole = GuildRole.CHAMPION;
      chat.heroes.lineup = lineup;
      this.testChats.add(chat);
      chat = new Chat();
      chat.sender.name = "Player Name";
      chat.message = "This is a test message";
      chat.sender.avatar.unit = UnitType.DRAGON_LADY;
      chat.room = ChatRoomType.GUILD;
      chat.sender.guildRole = GuildRole.MEMBER;
      chat.heroes.lineup = lineup;
      this.testChats.add(chat);
      chat = new Chat();
      chat.sender.name = "Player Name";
      chat.message = "This is a test message";
      chat.sender.avatar.unit = UnitType.DRAGON_LADY;
      chat.room = ChatRoomType.PERSONAL_MESSAGE;
      chat.heroes.lineup = lineup;
      this.testChats.add(chat);
      chat = new Chat();
      chat.sender.name = "Player Name";
      chat.message = "This is a test message";
      chat.sender.avatar.unit = UnitType.DRAGON_LADY;
      chat.room = ChatRoomType.VIP;
      chat.heroes.lineup = lineup;
      this.testChats.add(chat);
   }

   /**
    * Returns 0 for an empty room, so any positive incoming ID counts as newer.
    */
   private long getLatestChatID(ChatRoomType type) {
      long chatID;
      if(this.recentChats.get(type) != null) {
         chatID = this.recentChats.get(type).chatID;
      } else {
         chatID = 0L;
      }

      return chatID;
   }

   /**
    * Returns 0 for an empty room, so any system chat with a real timestamp counts as newer.
    */
   private long getLatestChatTime(ChatRoomType type) {
      long time;
      if(this.recentChats.get(type) != null) {
         time = this.recentChats.get(type).time.getTime();
      } else {
         time = 0L;
      }

      return time;
   }

   private void hideChatWindow() {
      if(this.chatWindow != null) {
         this.chatWindow.hide();
      }

   }

   /**
    * Compares the sender ID with the logged-in user's ID. updateRecentChat uses it to keep your
    * own messages out of the preview.
    */
   private boolean isYourChat(Chat chat) {
      boolean yours;
      if(chat.sender.iD.longValue() == RPG.app.getYourUser().getID()) {
         yours = true;
      } else {
         yours = false;
      }

      return yours;
   }

   /**
    * Clears and refills the content table in one of three forms: a rune share (name plus rune
    * icons), a hero lineup share (room icons, name and hero views), or a text line (room icons
    * plus name and message in one label). Every branch records the chat as currentChat.
    */
   private void layoutChat(Chat chat) {
      this.content.clearChildren();
      // Colour tags are stripped first so they don't count toward the length limit or show as raw
      // text.
      String message = UIHelper.removeColorTags(chat.message);
      String shortMessage = message;
      // Name and message together are capped at 60 characters. For example, a 10-character name
      // with a 70-character message gives 80, so the message is cut to its first 50 characters and
      // "..." is added.
      if(chat.sender.name.length() + message.length() > 60) {
         shortMessage = message.substring(0, 60 - chat.sender.name.length()) + "...";
      }

      String highlightColor = UIHelper.getChatHighlightColor(chat);
      Label nameLabel;
      if(!chat.runes.isEmpty()) {
         // "[colour]name[] " uses the font markup form: the empty brackets end the highlight, so
         // later text returns to white.
         nameLabel = Styles.createLabel("[" + highlightColor + "]" + chat.sender.name + "[] ", Style.Fonts.Swanse_Shadow, 12, "white");
         this.content.add(nameLabel).padTop(UIHelper.dp(5.0F)).padBottom(UIHelper.dp(5.0F)).padRight(UIHelper.dp(3.0F)).padLeft(UIHelper.dp(5.0F));

         for(RuneData runeData : chat.runes) {
            ClientRune rune = ClientNetworkStateConverter.getRune(runeData, null);
            RuneIcon icon = new RuneIcon(this.skin, rune);
            // Rune icons are twice the label height so they read at the bubble's small font size.
            this.content.add(icon).size(nameLabel.getPrefHeight() * 2.0F).padRight(UIHelper.dp(4.0F));
         }

         this.currentChat = chat;
      } else {
         if(!chat.heroes.lineup.isEmpty()) {
            nameLabel = Styles.createLabel("[" + highlightColor + "]" + chat.sender.name + "[] ", Style.Fonts.Swanse_Shadow, 12, "white");
            // The empty 5dp cell is a left margin. The rune branch gets its margin from padLeft on
            // the name label instead.
            this.content.add().width(UIHelper.dp(5.0F));
            if(chat.room == ChatRoomType.PERSONAL_MESSAGE) {
               Image personIcon = new Image(this.skin.getDrawable("base/chat_2_3/icon_person"), Scaling.fit);
               this.content.add(personIcon).size(nameLabel.getPrefHeight() * 1.1F);
            }

            if(chat.room == ChatRoomType.GUILD_WALL) {
               Image pinIcon = new Image(this.skin.getDrawable("base/chat/pin"), Scaling.fit);
               this.content.add(pinIcon).size(nameLabel.getPrefHeight() * 1.1F);
            }

            // GUILD_WALL chats get both the pin and the sender's role icon. A role with no icon
            // (null) adds nothing.
            if(chat.room == ChatRoomType.GUILD || chat.room == ChatRoomType.GUILD_WALL) {
               String roleIcon = UIHelper.getGuildRoleIcon(chat.sender.guildRole, false);
               if(roleIcon != null) {
                  Image roleImage = new Image(this.skin.getDrawable(roleIcon), Scaling.fit);
                  this.content.add(roleImage).size(nameLabel.getPrefHeight() * 1.1F);
               }
            }

            this.content.add(nameLabel).padTop(UIHelper.dp(5.0F)).padBottom(UIHelper.dp(5.0F)).padRight(UIHelper.dp(3.0F));

            for(HeroData hero : chat.heroes.lineup) {
               UnitView view = new UnitView(this.skin, UnitViewStyle.NO_STARS);
               view.setUnitData(ClientNetworkStateConverter.getHero(hero), null);
               this.content.add(view).size(nameLabel.getPrefHeight() * 2.0F);
            }

            this.currentChat = chat;
         } else {
            // Only this branch puts the shortened message in the label; the share branches show
            // the name followed by the shared items.
            nameLabel = Styles.createLabel("[" + highlightColor + "]" + chat.sender.name + "[] " + shortMessage, Style.Fonts.Swanse_Shadow, 12, "white");
            this.content.add().width(UIHelper.dp(5.0F));
            Image icon;
            if(chat.room == ChatRoomType.PERSONAL_MESSAGE) {
               icon = new Image(this.skin.getDrawable("base/chat_2_3/icon_person"), Scaling.fit);
               this.content.add(icon).size(nameLabel.getPrefHeight() * 1.1F);
            }

            if(chat.room == ChatRoomType.GUILD_WALL) {
               icon = new Image(this.skin.getDrawable("base/chat/pin"), Scaling.fit);
               this.content.add(icon).size(nameLabel.getPrefHeight() * 1.1F);
            }

            if(chat.room == ChatRoomType.GUILD || chat.room == ChatRoomType.GUILD_WALL) {
               String roleIcon = UIHelper.getGuildRoleIcon(chat.sender.guildRole, false);
               if(roleIcon != null) {
                  icon = new Image(this.skin.getDrawable(roleIcon), Scaling.fit);
                  this.content.add(icon).size(nameLabel.getPrefHeight() * 1.1F);
               }
            }

            this.content.add(nameLabel).padTop(UIHelper.dp(5.0F)).padBottom(UIHelper.dp(5.0F)).padRight(UIHelper.dp(5.0F));
            this.currentChat = chat;
         }

      }
   }

   private void showChatWindow() {
      // Reopens the room the manager reports as last used. The pair is untyped, so its parts are
      // cast to a room type and a boxed Long ID.
      Pair lastChatRoom = RPG.app.getSocialDataManager().getLastChatRoom();
      this.showChatWindow((ChatRoomType)lastChatRoom.getFirst(), ((Long)lastChatRoom.getSecond()).longValue());
   }

   private void showChatWindow(ChatRoomType type, long roomID) {
      // Until WORLD_CHANNEL is unlocked no window opens; a notice shows the team level needed
      // instead.
      if(!Unlockables.isUnlocked(Unlockable.WORLD_CHANNEL, RPG.app.getYourUser())) {
         RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.CHAT_TEAM_LEVEL_LOCKED.format(Integer.valueOf(Unlockables.getTeamLevelReq(Unlockable.WORLD_CHANNEL))));
      } else {
         BaseScreen screen = RPG.app.getScreenManager().getScreen();
         if(screen instanceof CoreAttackScreen) {
            screen.getScreenWindows().size();
         }

         // The horizontal centre of this widget in stage coordinates becomes the x anchor passed
         // to the window.
         Vector2 anchor = new Vector2(this.getWidth() / 2.0F, 0.0F);
         this.localToStageCoordinates(anchor);
         float x = anchor.x;
         float stageHeight = UIHelper.ph(100.0F);
         anchor = new Vector2(0.0F, 0.0F);
         this.localToStageCoordinates(anchor);
         float bottom = anchor.y;
         float gap = UIHelper.dp(2.0F);
         // The vertical value is the distance from the stage top down to 2dp below this widget's
         // bottom edge. For example, a stage height of 1000 and a bottom edge at 200 give 1000 -
         // 200 - 2 = 798.
         this.chatWindow = new ChatWindow(this.skin, x, stageHeight - bottom - gap, type, roomID);
         // The window is registered for social events only while it exists; the hide listener
         // below unregisters it and clears the field so the next tap creates a fresh window.
         RPG.app.getSocialDataManager().addSocialDataListener(this.chatWindow);
         this.chatWindow.setHideListener(new BaseModalWindow.HideListener() {
            @Override
            public void hidden() {
               RPG.app.getSocialDataManager().removeSocialDataListener(ChatButtonStack.this.chatWindow);
               ChatButtonStack.this.chatWindow = null;
            }
         });
         if(this.backButtonToDisableDuringShow != null) {
            this.chatWindow.addWidgetToDisableDuringShow(this.backButtonToDisableDuringShow);
         }

         // The rules message and the app upsell are each recorded as seen before they are added to
         // the chat data, so they are queued before the window is shown.
         if(RPG.app.getYourUser().getDailyUses("viewedGlobalChatRules") == 0) {
            ClientActionHelper.viewedChatRules();
            RPG.app.getSocialDataManager().addRulesChat();
         }

         if(SocialDataManager.shouldShowChatAppUpsell()) {
            ClientActionHelper.viewedChatAppUpsell();
            RPG.app.getSocialDataManager().addChatAppUpsell();
         }

         this.chatWindow.show();
         // The name prompt opens on top of the chat window when the user's free name change count
         // is 0 or their name is empty.
         if(RPG.app.getYourUser().getCount(UserFlag.FREE_NAME_CHANGE) == 0 || RPG.app.getYourUser().getName().isEmpty()) {
            (new ChangeNamePrompt(true)).show();
         }
      }

   }

   /**
    * Returns true when the chat passes the preview filter, even when it doesn't replace the stored
    * entry because its ID or time is not newer. newChat uses that result to decide whether to pop
    * the bubble.
    */
   private boolean updateRecentChat(ClientChat clientChat) {
      boolean shown = false;
      // Filters out rules, delete and guild join request chats, and your own messages unless they
      // are rank changes. Also filters out rooms whose user preference is missing or off, and
      // everything while WORLD_CHANNEL is locked.
      if(clientChat.chat.type != ChatType.RULES && clientChat.chat.type != ChatType.DELETE_CHAT && (clientChat.chat.type == ChatType.RANK_CHANGE || !this.isYourChat(clientChat.chat)) && clientChat.chat.type != ChatType.JOIN_GUILD_REQUEST && UserPref.getPrefForChatRoom(clientChat.chat.room) != null && UserPref.getPrefForChatRoom(clientChat.chat.room).get() && Unlockables.isUnlocked(Unlockable.WORLD_CHANNEL, RPG.app.getYourUser())) {
         shown = true;
         // For example, with chat 50 stored for a room, chat 51 replaces it and marks that room as
         // last changed, while chat 49 is ignored.
         if(clientChat.chat.chatID.longValue() > this.getLatestChatID(clientChat.chat.room)) {
            this.latestChangedRoom = clientChat.chat.room;
            this.recentChats.put(clientChat.chat.room, clientChat.chat);
         }

         // system chats (sender 0) are ordered by time instead of ID
         if(clientChat.chat.sender.iD.equals(Long.valueOf(0L)) && clientChat.chat.time.getTime() > this.getLatestChatTime(clientChat.chat.room)) {
            this.latestChangedRoom = clientChat.chat.room;
            this.recentChats.put(clientChat.chat.room, clientChat.chat);
         }
      }

      return shown;
   }

   /**
    * The bubble alpha has three states: hidden while the window is open, forced to 0 more than six
    * seconds after the last preview, and faded out once it passes five seconds.
    */
   private void updateVisibility() {
      boolean visible = true;
      if(this.chatWindow != null) {
         this.wrap.getColor().a = 0.0F;
      } else if(System.currentTimeMillis() - RPG.app.getSocialDataManager().getLastChatPreviewTime() > TimeUnit.SECONDS.toMillis(6L)) {
         RPG.app.getTweenManager().killTarget(this.wrap);
         this.wrap.getColor().a = 0.0F;
      } else if(this.wrap.getColor().a == 1.0F && System.currentTimeMillis() - RPG.app.getSocialDataManager().getLastChatPreviewTime() > TimeUnit.SECONDS.toMillis(5L)) {
         RPG.app.getTweenManager().killTarget(this.wrap);
         // Dropping the alpha just below 1 makes the equality test above fail on the next frame,
         // so the fade tween starts only once instead of restarting every frame.
         this.wrap.getColor().a = 0.99F;
         // Tweens the wrap toward 0 over a duration of 1.0, covering the gap between the five- and
         // six-second checks. The six-second branch then kills whatever is left of it.
         Tween fadeOut = Tween.to(this.wrap, 3, 1.0F).target(0.0F);
         RPG.app.getTweenManager().add(fadeOut);
      }

      // Exactly one of the two icons is visible: previewOn while a window is open, previewOff
      // otherwise.
      Image preview = this.previewOn;
      boolean show;
      if(this.chatWindow != null) {
         show = true;
      } else {
         show = false;
      }

      preview.setVisible(show);
      preview = this.previewOff;
      if(this.chatWindow == null) {
         show = visible;
      } else {
         show = false;
      }

      preview.setVisible(show);
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      // Runs after the children have acted, so the alpha and icon state is rechecked every frame.
      this.updateVisibility();
   }

   @Override
   public void addChats(List<ClientChat> chats, boolean isHistory) {
      for(ClientChat chat : chats) {
         this.updateRecentChat(chat);
      }

      this.checkChatLayout();
   }

   @Override
   public void addPMRoom(PMRoomSummary summary) {
   }

   @Override
   public void clearChat(ChatRoomType type) {
      // Drops the stored chat for that room, then checkChatLayout picks from the rooms that are
      // left.
      this.recentChats.remove(type);
      this.checkChatLayout();
   }

   /**
    * The button is kept and handed to each ChatWindow created later; a window that is already open
    * is not changed.
    */
   public void disableThisBackButtonDuringShow(Button backButtonToDisableDuringShow) {
      this.backButtonToDisableDuringShow = backButtonToDisableDuringShow;
   }

   /**
    * This and the size getters below always report the fixed width and height set in the
    * constructor, whatever bounds the layout gives the actor.
    */
   @Override
   public float getHeight() {
      return this.height;
   }

   public float getMinHeight() {
      return this.getHeight();
   }

   @Override
   public float getMinWidth() {
      return this.getWidth();
   }

   @Override
   public float getPrefHeight() {
      return this.getHeight();
   }

   @Override
   public float getPrefWidth() {
      return this.getWidth();
   }

   @Override
   public float getWidth() {
      return this.width;
   }

   @Override
   public void newChat(ClientChat chat, boolean isHistory, long roomID) {
      // Only chats that pass the filter reset the preview clock and stop any running fade. Setting
      // alpha to 1 lets updateVisibility start the fade about five seconds later.
      if(this.updateRecentChat(chat)) {
         this.checkChatLayout();
         RPG.app.getSocialDataManager().setLastChatPreviewTime(System.currentTimeMillis());
         RPG.app.getTweenManager().killTarget(this.wrap);
         this.wrap.getColor().a = 1.0F;
      }

   }

   @Override
   public void receivedEmptyPMThread(PMThread thread) {
   }

   @Override
   public void removeAllChatsFromPlayer(long playerID) {
      for(ChatRoomType type : ChatRoomType.valuesCached()) {
         // Removes every stored chat from that player in any room, then re-picks what the bubble
         // shows.
         if(this.recentChats.get(type) != null && this.recentChats.get(type).sender.iD.longValue() == playerID) {
            this.recentChats.remove(type);
         }
      }

      this.checkChatLayout();
   }

   @Override
   public void removeChat(long chatID, ChatRoomType room) {
      for(ChatRoomType type : ChatRoomType.valuesCached()) {
         // Matches by chat ID in every room.
         if(this.recentChats.get(type) != null && this.recentChats.get(type).chatID.longValue() == chatID) {
            this.recentChats.remove(type);
         }
      }

      this.checkChatLayout();
   }

   public void showChatRoom(ChatRoomType type, long roomID) {
      if(this.chatWindow != null) {
         this.chatWindow.switchRoom(type, roomID);
      } else {
         this.showChatWindow(type, roomID);
      }

   }

   @Override
   public void updateChat(ClientChat chat) {
      for(ChatRoomType type : ChatRoomType.valuesCached()) {
         // An edited chat replaces the stored entry that has the same ID.
         if(this.recentChats.get(type) != null && this.recentChats.get(type).chatID.longValue() == chat.chat.chatID.longValue()) {
            this.recentChats.put(type, chat.chat);
         }
      }

      // currentChat is compared by ID because the edited chat is a different object. Laying it out
      // makes currentChat that new object, which matches the map entry on the next identity check.
      if(this.currentChat != null && this.currentChat.chatID.longValue() == chat.chat.chatID.longValue()) {
         this.layoutChat(chat.chat);
      }

   }

   @Override
   public void updateUser(BasicUserInfo sender) {
      for(ChatRoomType type : ChatRoomType.valuesCached()) {
         Chat chat = this.recentChats.get(type);
         // The stored chat is changed in place, so recentChats keeps the same object. Each match
         // rebuilds the bubble, so with several matches the chat from the last matching room in
         // valuesCached order ends up shown.
         if(chat != null && chat.sender.iD.longValue() == sender.iD.longValue()) {
            chat.sender = sender;
            this.layoutChat(chat);
         }
      }

   }
}

/*
 * Builds a scrollable settings window in which each section is a Stack: the shared window
 * background with a Table of controls on top, added in order to scrollContent. The chatOnly flag
 * picks the layout. In chat-only mode it shows chat previews, private messages, chat-only push
 * notifications and a blocked-players button. Otherwise it shows sound, chat previews, private
 * messages, all push notifications and the time zone. Each toggle writes its UserPref as soon as
 * it flips. Volume steps go straight to the SoundManager and are stored as percentages only when
 * the window hides. updateUI rebuilds the same layout from scratch after the time-zone prompt
 * closes.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.BlockedPlayersWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.NotificationHelper;
import com.prirevik.rpg.util.SoundManager;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;

import java.util.ArrayList;
import java.util.Iterator;

public class SettingsWindow extends BorderedWindow {
   /**
    * Master switch of the push-notification section; createPushNotifications reassigns it each
    * time it runs, so after updateUI it refers to the newest section's switch.
    */
   private AllPushNotificationToggle allToggle;
   /**
    * Kept so updateUI can rebuild the same layout the constructor chose.
    */
   private boolean chatOnly;
   /**
    * Assigned only by createSound, so in a chat-only window this and musicTable stay null; the +/-
    * listeners reach them through SettingsWindow.this rather than through captured locals.
    */
   private SettingsPlusMinusTable effectsTable;
   private SettingsPlusMinusTable musicTable;

   /**
    * The section order and cell settings here are repeated in updateUI; if only one copy is
    * edited, the window changes layout after the time-zone prompt closes.
    */
   public SettingsWindow(boolean chatOnly) {
      super(Strings.SETTINGS.toString());
      this.chatOnly = chatOnly;
      if(chatOnly) {
         this.scrollContent.add(this.createChatPreviews()).minWidth(UIHelper.pw(70.0F)).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createPersonalMessageSettings()).minWidth(UIHelper.pw(70.0F)).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createPushNotifications(chatOnly)).expandX().fillX().padBottom(UIHelper.dp(10.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createViewBlockedListRow()).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
      } else {
         this.scrollContent.add(this.createSound()).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createChatPreviews()).expandX().fillX().padBottom(UIHelper.dp(10.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createPersonalMessageSettings()).minWidth(UIHelper.pw(70.0F)).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createPushNotifications(chatOnly)).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createTimeZoneBox()).expandX().fillX();
      }

   }

   /**
    * Adds one label and toggle for each chat room type whose getPrefForChatRoom is not null, so
    * room types without a pref leave no gap in the grid. The title spans five columns and is
    * pulled up 20 units with negative top padding.
    */
   private Stack createChatPreviews() {
      Table previewTable = new Table();
      Table header = previewTable;
      header.pad(UIHelper.dp(10.0F));
      header.add(Styles.createLabel(Strings.CHAT_PREVIEWS, Fonts.Klepto_Shadow, 20, "soft_orange")).colspan(5).top().padTop(UIHelper.dp(-20.0F));
      header.row();
      int currentCol = 0;
      int currentRow = 0;
      ChatRoomType[] roomTypes = ChatRoomType.valuesCached();
      int roomCount = roomTypes.length;

      // Two label/toggle pairs per row
      for(int i = 0; i < roomCount; ++i) {
         final ChatRoomType room = roomTypes[i];
         if(UserPref.getPrefForChatRoom(room) != null) {
            // currentCol counts pairs in the current row, so the third pair starts a new row. For
            // example, with rooms A, B and C, A and B fill row 0 and C opens row 1; because
            // currentRow is then 1, C's toggle gets 5 units of top padding.
            if(currentCol > 1) {
               header.row();
               currentCol = 0;
               ++currentRow;
            }

            // The toggle starts from the stored value, and the listener looks the pref up again on
            // each flip through the captured room, so the pref stays the only state.
            ToggleButton toggle = new ToggleButton(this.skin, UserPref.getPrefForChatRoom(room).get());
            toggle.setToggleListener(new ToggleButton.ToggleListener() {
               public void onToggle(boolean enabled) {
                  UserPref.getPrefForChatRoom(room).set(enabled);
               }
            });
            // uniform() gives every label cell the same size, so the pairs in consecutive rows
            // line up.
            header.add(Styles.createWrappedLabel(DisplayStringUtil.getChatRoomTitle(room), Fonts.Klepto_Shadow, 14, "white", 16)).right().expand().fillX().uniform().padRight(UIHelper.dp(5.0F));
            // The toggle cell is pinned to its preferred width, so the expanding label takes the
            // spare space.
            header.add(toggle).width(toggle.getPrefWidth()).left().padTop(currentRow > 0?UIHelper.dp(5.0F):0.0F);
            ++currentCol;
         }
      }

      Stack previewStack = new Stack();
      previewStack.add(this.getGenericWindowBackground());
      previewStack.add(previewTable);
      return previewStack;
   }

   /**
    * Appends one label/toggle pair for a private-message pref but never calls row(), so the caller
    * must separate options itself. The label text is looked up under "PREF_" plus the constant
    * name, e.g. GUILD_PRIVATE_CHAT becomes "PREF_GUILD_PRIVATE_CHAT" in the user's locale.
    */
   private void createPMOption(final UserPref pref, Table listTable) {
      ToggleButton itemToggle = new ToggleButton(this.skin, pref.get());
      itemToggle.setToggleListener(new ToggleButton.ToggleListener() {
         public void onToggle(boolean enabled) {
            pref.set(enabled);
         }
      });
      String prefName = "PREF_" + pref.name();
      WrappedLabel label = Styles.createWrappedLabel(DisplayStringUtil.getGenericString(prefName, DisplayStringUtil.getuserLocale()), Fonts.Klepto_Shadow, 14, "white", 16);
      // The label spans three columns and the toggle takes a fourth.
      listTable.add(label).colspan(3).right().expand().fillX().uniform().padRight(UIHelper.dp(5.0F));
      listTable.add(itemToggle).width(itemToggle.getPrefWidth()).left().padTop(UIHelper.dp(5.0F));
   }

   /**
    * Panel holding two fixed private-message toggles: guild first, then global.
    */
   private Stack createPersonalMessageSettings() {
      Table mainTable = new Table();
      Table small = mainTable;
      small.pad(UIHelper.dp(10.0F));
      small.add(Styles.createLabel(Strings.PERSONAL_MESSAGES, Fonts.Klepto_Shadow, 20, "soft_orange")).colspan(5).top().padTop(UIHelper.dp(-20.0F));
      small.row();
      small.row();
      this.createPMOption(UserPref.GUILD_PRIVATE_CHAT, small);
      small.row();
      this.createPMOption(UserPref.GLOBAL_PRIVATE_CHAT, small);
      Stack personalMessageStack = new Stack();
      personalMessageStack.add(this.getGenericWindowBackground());
      personalMessageStack.add(mainTable);
      return personalMessageStack;
   }

   /**
    * Walks the notification types and skips ALL_PUSH_NOTIFICATIONS and any type with no pref. It
    * places two label/toggle pairs per row and collects each toggle so the master switch at the
    * bottom can drive them.
    */
   private Stack createPushNotifications(boolean forChat) {
      Table notificationsMain = new Table();
      Table pushNotifications = notificationsMain;
      notificationsMain.defaults().padBottom(UIHelper.dp(4.0F));
      pushNotifications.pad(UIHelper.dp(10.0F));
      pushNotifications.add(Styles.createLabel(Strings.PUSH_NOTIFICATIONS, Fonts.Klepto_Shadow, 20, "soft_orange")).colspan(5).top().padTop(UIHelper.dp(-20.0F));
      pushNotifications.row();
      // Holds only PushNotificationToggle instances; AllPushNotificationToggle's listener casts
      // each element back to that type.
      ArrayList toggleList = new ArrayList();
      int pos = 0;
      NotificationHelper.NotificationType[] notificationTypes = NotificationHelper.getNotificationTypes();
      int typeCount = notificationTypes.length;

      for(int index = 0; index < typeCount; ++index) {
         NotificationHelper.NotificationType type = notificationTypes[index];
         if(UserPref.getPrefForNotif(type) != null && type != NotificationHelper.NotificationType.ALL_PUSH_NOTIFICATIONS) {
            // In chat-only mode, only chat-related notifications are shown
            if(forChat) {
               switch(type) {
               case GUILD_CHAT:
               case GUILD_WALL_CHAT:
               case PRIVATE_CHAT:
                  break;
               default:
                  continue;
               }
            }

            // pos counts the toggles shown so far. After an odd count an empty 15-unit spacer
            // follows the pair; after an even count the row ends. That gives rows of label,
            // toggle, spacer, label, toggle, which is the five columns the title spans. With three
            // types, the third pair and its spacer sit alone until row() below closes the row.
            ++pos;
            PushNotificationToggle toggle = new PushNotificationToggle(this.skin, type);
            toggleList.add(toggle);
            pushNotifications.add(Styles.createWrappedLabel(NotificationHelper.getNotificationTitle(type), Fonts.Klepto_Shadow, 14, 16)).padRight(UIHelper.dp(5.0F)).right().expand().fillX().uniform();
            pushNotifications.add(toggle).width(toggle.getPrefWidth()).left();
            if(pos % 2 == 0) {
               pushNotifications.row();
            } else {
               pushNotifications.add().padRight(UIHelper.dp(15.0F));
            }
         }
      }

      pushNotifications.row();
      Table allTable = new Table();
      // Created after the loop so it receives the complete toggle list. Its own label and toggle
      // sit in a nested table that spans four columns, aligned right.
      this.allToggle = new AllPushNotificationToggle(this.skin, NotificationHelper.NotificationType.ALL_PUSH_NOTIFICATIONS, toggleList);
      allTable.add(Styles.createWrappedLabel(NotificationHelper.getNotificationTitle(NotificationHelper.NotificationType.ALL_PUSH_NOTIFICATIONS), Fonts.Klepto_Shadow, 14, 16)).padRight(UIHelper.dp(5.0F)).right().expand().fillX().uniform();
      allTable.add(this.allToggle).width(this.allToggle.getPrefWidth()).left();
      pushNotifications.add(allTable).colspan(4).right();
      Stack pushNotificationStack = new Stack();
      pushNotificationStack.add(this.getGenericWindowBackground());
      pushNotificationStack.add(notificationsMain);
      return pushNotificationStack;
   }

   /**
    * Initial labels show the stored MUSIC_LEVEL and SOUND_LEVEL percentages. Each plus or minus
    * press then moves the live volume by 0.1 through the static update methods.
    */
   private Stack createSound() {
      int musicLevel = UserPref.MUSIC_LEVEL.getInt();
      this.musicTable = new SettingsPlusMinusTable(this.skin, "100%", UIHelper.dp(30.0F));
      this.musicTable.setText(String.valueOf(musicLevel) + "%");
      // The step starts from the SoundManager's current volume, not from the label text, so the
      // label only reflects the value.
      this.musicTable.setIncreaseListener(new Runnable() {
         public void run() {
            SettingsWindow.updateMusicVolume(SettingsWindow.this.musicTable, 0.1F);
         }
      });
      this.musicTable.setDecreaseListener(new Runnable() {
         public void run() {
            SettingsWindow.updateMusicVolume(SettingsWindow.this.musicTable, -0.1F);
         }
      });
      int effectsLevel = UserPref.SOUND_LEVEL.getInt();
      this.effectsTable = new SettingsPlusMinusTable(this.skin, "100%", UIHelper.dp(30.0F));
      this.effectsTable.setText(String.valueOf(effectsLevel) + "%");
      this.effectsTable.setIncreaseListener(new Runnable() {
         public void run() {
            SettingsWindow.updateEffectsVolume(SettingsWindow.this.effectsTable, 0.1F);
         }
      });
      this.effectsTable.setDecreaseListener(new Runnable() {
         public void run() {
            SettingsWindow.updateEffectsVolume(SettingsWindow.this.effectsTable, -0.1F);
         }
      });
      WrappedLabel music = Styles.createLabel(Strings.MUSIC, Fonts.Klepto_Shadow, 14);
      WrappedLabel effects = Styles.createLabel(Strings.EVERYTHING_ELSE, Fonts.Klepto_Shadow, 14);
      Table soundTable = new Table();
      soundTable.pad(UIHelper.dp(10.0F));
      soundTable.add(Styles.createLabel(Strings.SOUNDS, Fonts.Klepto_Shadow, 20, "soft_orange")).colspan(5).top().padTop(UIHelper.dp(-20.0F));
      soundTable.row();
      soundTable.add(music).expandX().right().padRight(UIHelper.dp(10.0F));
      soundTable.add(this.musicTable).padRight(UIHelper.dp(15.0F));
      soundTable.add(effects).expandX().right().padRight(UIHelper.dp(10.0F));
      soundTable.add(this.effectsTable);
      Stack soundStack = new Stack();
      soundStack.add(this.getGenericWindowBackground());
      soundStack.add(soundTable);
      return soundStack;
   }

   /**
    * Shows the user's offset and current client time through LONG_TIME_ZONE_FORMAT. The first
    * argument is the offset display string; the second is server time now, converted to client
    * time and formatted for the user. The text is computed only once here, so the update prompt's
    * close listener rebuilds the whole window through updateUI.
    */
   private Stack createTimeZoneBox() {
      Stack timeZoneStack = new Stack();
      timeZoneStack.add(this.getGenericWindowBackground());
      Table timeZoneTable = new Table();
      timeZoneTable.defaults().padBottom(UIHelper.dp(4.0F));
      timeZoneTable.pad(UIHelper.dp(10.0F));
      timeZoneTable.add(Styles.createLabel(Strings.TIME_ZONE, Fonts.Klepto_Shadow, 20, "soft_orange")).center().top().padTop(UIHelper.dp(-20.0F)).colspan(2);
      WrappedLabel currentTimeZoneLabel = Styles.createLabel(Strings.CURRENT_TIME_ZONE, Fonts.Klepto_Shadow, 14, "white");
      Label currentTimeZone = Styles.createLabel("", Fonts.Klepto_Shadow, 14, "soft_orange");
      String dateString = DisplayStringUtil.getTimezoneDisplayString(RPG.app.getYourUser().getTimeZoneOffset());
      currentTimeZone.setText(Strings.LONG_TIME_ZONE_FORMAT.format(new Object[]{dateString, TimeUtil.getClientTimeString((IUser)RPG.app.getYourUser(), TimeUtil.convertToClientTime(TimeUtil.serverTimeNow()))}));
      Button updateTimeZoneButton = Styles.createTextButton(this.skin, Strings.UPDATE, Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
      updateTimeZoneButton.addListener(new ButtonClickListener() {
         public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
            new UpdateTimeZonePrompt(new UpdateTimeZonePrompt.CloseListener() {
               public void onClose() {
                  SettingsWindow.this.updateUI();
               }
            }).show();
         }
      });
      timeZoneTable.row();
      timeZoneTable.add(currentTimeZoneLabel).padRight(UIHelper.dp(5.0F));
      timeZoneTable.add(currentTimeZone).padLeft(UIHelper.dp(5.0F));
      timeZoneTable.row();
      // The negative padding pulls the button 3 units into the surrounding space on every side;
      // the cell spans both columns under the label pair.
      timeZoneTable.add(updateTimeZoneButton).pad(UIHelper.dp(-3.0F)).colspan(2);
      timeZoneStack.add(timeZoneTable);
      return timeZoneStack;
   }

   /**
    * Three-column table: the title spans all three, and empty cells on each side keep the button
    * in the middle column.
    */
   private Stack createViewBlockedListRow() {
      Stack blockedListRowStack = new Stack();
      blockedListRowStack.add(this.getGenericWindowBackground());
      Button viewBlockedListButton = Styles.createTextButton(this.skin, Strings.BLOCKED_LIST_FULL_BUTTON, Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
      viewBlockedListButton.addListener(new ButtonClickListener() {
         public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
            (new BlockedPlayersWindow()).show();
         }
      });
      WrappedLabel viewBlockedPlayersLabel = Styles.createLabel(Strings.VIEW_BLOCKED_PLAYERS, Fonts.Klepto_Shadow, 20, "soft_orange");
      Table blockedListTable = new Table();
      blockedListTable.pad(UIHelper.dp(10.0F));
      blockedListTable.add(viewBlockedPlayersLabel).colspan(3).top().padTop(UIHelper.dp(-20.0F));
      blockedListTable.row();
      blockedListTable.add();
      blockedListTable.add(viewBlockedListButton).center();
      blockedListTable.add();
      blockedListRowStack.add(blockedListTable);
      return blockedListRowStack;
   }

   /**
    * Adds delta to the current effects volume, clamps it to [0, 1], applies it and shows the
    * rounded percent. At 0.95, +0.1 gives 1.05, which clamps to 1.0 and shows "100%"; at 0.05,
    * -0.1 clamps to 0 and shows "0%". Nothing is stored in UserPref here; handleHide does that.
    */
   public static void updateEffectsVolume(SettingsPlusMinusTable effectsTable, float delta) {
      SoundManager soundManager = RPG.app.getSoundManager();
      float value = MathUtils.clamp(soundManager.getEffectsVolume() + delta, 0.0F, 1.0F);
      int newPercent = Math.round(value * 100.0F);
      soundManager.setEffectsVolume(value);
      effectsTable.setText(String.valueOf(newPercent) + "%");
   }

   /**
    * Same clamp-apply-display steps as updateEffectsVolume, applied to the music volume.
    */
   public static void updateMusicVolume(SettingsPlusMinusTable musicTable, float delta) {
      SoundManager soundManager = RPG.app.getSoundManager();
      float value = MathUtils.clamp(soundManager.getMusicVolume() + delta, 0.0F, 1.0F);
      int newPercent = Math.round(value * 100.0F);
      soundManager.setMusicVolume(value);
      musicTable.setText(String.valueOf(newPercent) + "%");
   }

   /**
    * clearChildren drops every existing section first; without it the rebuilt sections would be
    * appended below the old ones. The new widgets read their prefs afresh, so the toggles show the
    * stored values.
    */
   private void updateUI() {
      this.scrollContent.clearChildren();
      if(this.chatOnly) {
         this.scrollContent.add(this.createChatPreviews()).minWidth(UIHelper.pw(70.0F)).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createPersonalMessageSettings()).minWidth(UIHelper.pw(70.0F)).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createPushNotifications(this.chatOnly)).expandX().fillX().padBottom(UIHelper.dp(10.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createViewBlockedListRow()).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
      } else {
         this.scrollContent.add(this.createSound()).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createChatPreviews()).expandX().fillX().padBottom(UIHelper.dp(10.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createPersonalMessageSettings()).minWidth(UIHelper.pw(70.0F)).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createPushNotifications(this.chatOnly)).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(5.0F));
         this.scrollContent.row();
         this.scrollContent.add(this.createTimeZoneBox()).expandX().fillX();
      }

   }

   /**
    * Converts the live volumes back to whole percentages and stores them, e.g. a volume of
    * 0.7000001 is stored as 70. This also runs for chat-only windows, storing whatever the
    * SoundManager holds.
    */
   public void handleHide() {
      super.handleHide();
      int newMusicPercent = Math.round(RPG.app.getSoundManager().getMusicVolume() * 100.0F);
      int newSoundPercent = Math.round(RPG.app.getSoundManager().getEffectsVolume() * 100.0F);
      UserPref.MUSIC_LEVEL.set(newMusicPercent);
      UserPref.SOUND_LEVEL.set(newSoundPercent);
   }

   /**
    * Keeps its notification type so that AllPushNotificationToggle can write this toggle's pref
    * after changing its state.
    */
   class PushNotificationToggle extends ToggleButton {
      private NotificationHelper.NotificationType type;

      public PushNotificationToggle(RPGSkin skin, NotificationHelper.NotificationType type) {
         super(skin, UserPref.getPrefForNotif(type).get());
         this.type = type;
         this.setToggleListener(new ToggleButton.ToggleListener() {
            public void onToggle(boolean enabled) {
               UserPref.getPrefForNotif(PushNotificationToggle.this.type).set(enabled);
            }
         });
      }
   }

   /**
    * Starts from the ALL_PUSH_NOTIFICATIONS pref, whatever state the individual toggles have.
    * Flipping it stores that pref, then sets each listed toggle's visual state and writes that
    * toggle's own pref to the same value.
    */
   class AllPushNotificationToggle extends ToggleButton {
      public AllPushNotificationToggle(RPGSkin skin, NotificationHelper.NotificationType type, final ArrayList<PushNotificationToggle> allToggles) {
         super(skin, UserPref.getPrefForNotif(type).get());
         this.setToggleListener(new ToggleButton.ToggleListener() {
            public void onToggle(boolean enabled) {
               UserPref.getPrefForNotif(NotificationHelper.NotificationType.ALL_PUSH_NOTIFICATIONS).set(enabled);
               Iterator toggleIterator = allToggles.iterator();

               while(toggleIterator.hasNext()) {
                  SettingsWindow.PushNotificationToggle toggle = (SettingsWindow.PushNotificationToggle)toggleIterator.next();
                  toggle.setState(enabled);
                  UserPref.getPrefForNotif(toggle.type).set(enabled);
               }

            }
         });
      }
   }
}

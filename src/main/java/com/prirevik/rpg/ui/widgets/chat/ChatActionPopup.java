/*
 * Builds a side popup, entirely in the constructor, that shows the sender of one chat message and
 * the actions the viewer can take on them. The content table holds a left stack of info rows
 * (avatar and name, an optional guild role or guild line, team level, account age) and a right
 * column of small 28dp icon buttons. A guild join request also adds decline and accept buttons.
 * Blocking and removing a friend first ask for confirmation through a DecisionPrompt and act only
 * on its second (YES) button, while adding a friend happens at once. Moderation, guild viewing and
 * application decisions go to the optional ChatActionListener, after which the popup removes
 * itself from its parent.
 */
package com.prirevik.rpg.ui.widgets.chat;

import static com.prirevik.rpg.util.UIHelper.dp;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.social.ClientChat;
import com.prirevik.rpg.game.data.social.SocialDataManager;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ChatType;
import com.prirevik.rpg.network.messages.Friend;
import com.prirevik.rpg.network.messages.FriendStatus;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.SideInfoWidget;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.guilds.SmallGuildEmblem;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

public class ChatActionPopup extends SideInfoWidget {
    
    /**
     * hasPointer goes straight to SideInfoWidget. actionListener may be null: every delegating
     * button checks for null before calling it, so with no listener those buttons only close the
     * popup.
     */
    public ChatActionPopup(final RPGSkin skin, final ClientChat chatData, boolean hasPointer, final ChatActionListener actionListener) {
        super(skin, hasPointer);
        
        // Derive the content table from SideInfoWidget
        Table table = getContentTable();
        // Lets the content table itself receive touch events, not only its children.
        table.setTouchable(Touchable.enabled);
        
        // Views
        final UnitView requesterView = new UnitView(skin);
        requesterView.setAvatar(chatData.chat.sender.avatar);
        
        // Labels
        Table labelTable = new Table();
        labelTable.add(Styles.createLabel(chatData.chat.sender.name, Style.Fonts.Klepto_Shadow, 16));
        // The former-name line is added only when previousName is non-empty. previousName is
        // dereferenced without a null check, so the sender data has to hold an empty string rather
        // than null when there is no former name.
        if (!chatData.chat.sender.previousName.isEmpty()) {
            WrappedLabel formerNameLabel = Styles.createLabel(Strings.FORMERLY.format(chatData.chat.sender.previousName), Style.Fonts.Klepto_Shadow, 12);
            labelTable.row();
            labelTable.add(formerNameLabel);
        }
        
        // Icons
        Button blockButton = Styles.createButton(skin, ButtonColor.CHAT_MINIMAL);
        Image blockIcon = new Image(skin.getDrawable("base/chat_2_3/icon_ban"), Scaling.fit);
        Table blockTable = new Table();
        blockTable.setFillParent(true);
        blockTable.add(blockIcon).expand().fill().pad(dp(4));
        blockButton.addActor(blockTable);
        blockButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                DecisionPrompt prompt = new DecisionPrompt();
                prompt.setButton1Text(Strings.CANCEL);
                prompt.setButton2Text(Strings.YES);
                // The warning text depends on friendship: only an entry with APPROVED status gets
                // the friend-specific wording, and a missing entry or any other status gets the
                // plain block text.
                Friend friend = RPG.app.getSocialDataManager().getFriend(chatData.chat.sender.iD);
                if (friend != null && friend.status == FriendStatus.APPROVED) {
                    prompt.setInfo(Strings.CONFIRM_BLOCK_FRIEND_INFO.format(chatData.chat.sender.name));
                } else {
                    prompt.setInfo(Strings.CONFIRM_BLOCK_INFO.format(chatData.chat.sender.name));
                }
                prompt.setListener(new DecisionListener() {
                    @Override
                    public void onDecision(DecisionResult result) {
                        switch(result) {
                            
                            case BUTTON_2:
                                // The popup closes and the notice appears only when blockUser
                                // returns true. On false the popup stays open and nothing is
                                // shown.
                                if (RPG.app.getSocialDataManager().blockUser(chatData.chat.sender.iD)) {
                                    remove();
                                    RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.PLAYER_BLOCKED.format(chatData.chat.sender.name));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                prompt.show();
            }
        });
        
        Button addFriendButton = Styles.createButton(skin, ButtonColor.CHAT_MINIMAL);
        Image addFriendIcon = new Image(skin.getDrawable("base/chat_2_3/icon_friend_add"), Scaling.fit);
        Table addFriendTable = new Table();
        addFriendTable.setFillParent(true);
        addFriendTable.add(addFriendIcon).expand().fill().pad(dp(3)).padLeft(dp(5));
        addFriendButton.addActor(addFriendTable);
        addFriendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                // Sends the request at once, with no confirmation prompt and without closing the
                // popup.
                ClientActionHelper.addFriend(chatData.chat.sender.iD);
            }
        });
        
        // Both friend buttons are always built, but only one of them is placed, chosen by isFriend
        // further down.
        Button removeFriendButton = Styles.createButton(skin, ButtonColor.CHAT_MINIMAL);
        Image removeFriendIcon = new Image(skin.getDrawable("base/chat_2_3/icon_block"), Scaling.fit);
        Table removeFriendTable = new Table();
        removeFriendTable.setFillParent(true);
        removeFriendTable.add(removeFriendIcon).expand().fill().pad(dp(4));
        removeFriendButton.addActor(removeFriendTable);
        removeFriendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                DecisionPrompt prompt = new DecisionPrompt();
                prompt.setButton1Text(Strings.CANCEL);
                prompt.setButton2Text(Strings.YES);
                prompt.setInfo(Strings.CONFIRM_FRIEND_REMOVAL_INFO.format(chatData.chat.sender.name));
                prompt.setListener(new DecisionListener() {
                    @Override
                    public void onDecision(DecisionResult result) {
                        switch(result) {
                            
                            case BUTTON_2:
                                // Unlike blocking, removal does not close the popup, and the
                                // notice is shown without checking any result from removeFriend.
                                ClientActionHelper.removeFriend(chatData.chat.sender.iD);
                                RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.FRIEND_REMOVED.format(chatData.chat.sender.name));
                                break;
                            default:
                                break;
                        }
                    }
                });
                prompt.show();
            }
        });
        
        // Main section
        Table mainTable = new Table();
        // Top button row: the block button always comes first, and the moderate button follows it
        // only for moderators.
        mainTable.add(blockButton).size(dp(28));
        // The moderate button is offered only when the viewing user's extra data has the moderator
        // flag set.
        if (RPG.app.getYourUser().getExtra().moderator) {
            Button moderateButton = Styles.createButton(skin, ButtonColor.CHAT_MINIMAL);
            Image moderateIcon = new Image(skin.getDrawable("base/icons_test/star_small"), Scaling.fit);
            Table moderateTable = new Table();
            moderateTable.setFillParent(true);
            moderateTable.add(moderateIcon).expand().fill().pad(dp(2));
            moderateButton.addActor(moderateTable);
            moderateButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                    if (actionListener != null) {
                        actionListener.onAction(ChatAction.MODERATE, chatData);
                    }
                    
                    remove();
                }
            });
            
            mainTable.add(moderateButton).size(dp(28)).padLeft(dp(5));
        }
        
        // labelMainRow is the left vertical stack of info rows. buttonMainCol is the right
        // vertical stack of buttons. infoMainCol is the first entry of labelMainRow and holds the
        // avatar, the names and any guild line.
        Table labelMainRow = new Table();
        Table buttonMainCol = new Table();
        Table infoMainCol = new Table();
        
        // The negative top pad pulls the info stack 10dp upward inside its cell.
        table.add(labelMainRow).fill().expand().padTop(dp(-10));
        table.add(buttonMainCol);
        infoMainCol.add(requesterView).size(dp(32));
        infoMainCol.add(labelTable).expandX().left();
        
        // Every button put into buttonMainCol is followed by row(), so the buttons stack
        // vertically in the order they are added.
        buttonMainCol.add(mainTable).padLeft(dp(5)).padTop(dp(3));
        buttonMainCol.row();
        // Ends the avatar/name row, so any guild line added later starts on a new row of
        // infoMainCol.
        infoMainCol.row();
        
        labelMainRow.add(infoMainCol).expandX().fillX().padTop(0);
        labelMainRow.row();
        
        // Guild button; only added to the button column when guild info is shown below
        Button mercenaryButton = Styles.createButton(skin, ButtonColor.CHAT_MINIMAL);
        Image mercenaryIcon = new Image(skin.getDrawable("base/guild/icon_mercinary"), Scaling.fit);
        Table mercTable = new Table();
        mercTable.setFillParent(true);
        mercTable.add(mercenaryIcon).expand().fill().padLeft(dp(3));
        mercenaryButton.addActor(mercTable);
        mercenaryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                if (actionListener != null) {
                    actionListener.onAction(ChatAction.VIEW_GUILD, chatData);
                }
                
                remove();
            }
        });
        
        // Display guild / guild role
        if (SocialDataManager.isGuildOrWallChat(chatData) && chatData.chat.guildInfo.iD.equals(RPG.app.getYourUser().getGuildID())) {
            // This branch runs only for guild or wall chat whose guild id equals the viewer's
            // guild. It adds the role line and the guild button only when the sender has a role
            // other than NONE and the guild id is non-zero; otherwise the branch adds nothing.
            if (chatData.chat.sender.guildRole != GuildRole.NONE && chatData.chat.guildInfo.iD != 0) {
                GuildRole guildRole = chatData.chat.sender.guildRole;
                // getGuildRoleIcon may return null, and that case selects the icon-less layout
                // below.
                String rankImage = UIHelper.getGuildRoleIcon(guildRole, true);
                WrappedLabel rankLabel = Styles.createLabel(DisplayStringUtil.getGuildRole(guildRole),
                                                            Style.Fonts.Klepto_Shadow, 16, "soft_orange");
                
                // A 2dp spacer row spanning three columns separates the name row from the guild
                // line.
                infoMainCol.add().height(dp(2)).colspan(3);
                infoMainCol.row();
                
                if (rankImage != null) {
                    Image guildRoleRank = new Image(skin.getDrawable(rankImage), Scaling.fit);
                    
                    infoMainCol.add(guildRoleRank).size(dp(35));
                    infoMainCol.add(rankLabel).expandX().left();
                    
                    buttonMainCol.add(mercenaryButton).size(dp(28)).padLeft(dp(5)).padTop(dp(3));
                    buttonMainCol.row();
                } else {
                    // Without an icon, the rank label spans the two columns that the icon and
                    // label would otherwise use, and takes a 5dp left pad instead.
                    infoMainCol.add(rankLabel).colspan(2).expandX().left().padLeft(dp(5));
                    
                    buttonMainCol.add(mercenaryButton).size(dp(28)).padLeft(dp(5)).padTop(dp(3));
                    buttonMainCol.row();
                }
            }
        } else if (chatData.chat.guildInfo.iD > 0) {
            // Creates emblem for the guild requester
            SmallGuildEmblem requesterGuildEmblem = new SmallGuildEmblem(skin, chatData.chat.guildInfo.emblem, chatData.chat.guildInfo.warBorder);

            // Creates label for the guild requester
            WrappedLabel guildLabel = Styles.createLabel(chatData.chat.guildInfo.name, Style.Fonts.Klepto_Shadow, 16, "soft_orange");

            // Reached when the own-guild test fails and the sender's guild id is positive: shows
            // that guild's emblem and name instead of a role, and again adds the guild button. A
            // guild id of zero or below adds no guild line and no guild button.
            infoMainCol.add().height(dp(2)).colspan(3);
            infoMainCol.row();

            // Adds the emblem and label to the info column
            infoMainCol.add(requesterGuildEmblem).size(dp(30));
            infoMainCol.add(guildLabel).expandX().left();
            
            buttonMainCol.add(mercenaryButton).size(dp(28)).padLeft(dp(5)).padTop(dp(3));
            buttonMainCol.row();
        }
        
        // Level
        Image levelIcon = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);
        // Level and age come from the sender snapshot carried in the chat message, not from a
        // fresh lookup.
        WrappedLabel levelText = Styles.createLabel(Strings.TEAM_LEVEL_FORMAT.format(chatData.chat.sender.teamLevel), 
                                                        Style.Fonts.Klepto_Shadow, 14, "bright_blue");

        // Age
        WrappedLabel ageLabel = Styles.createLabel(Strings.PLAYER_AGE.format(DisplayStringUtil.convertTime(TimeUtil.serverTimeNow() - chatData.chat.sender.creationTime,
                                                                                                           1)), Style.Fonts.Swanse_Shadow, 12);
        
        // The age label built above shows the server time now minus the sender's creationTime,
        // formatted by convertTime with 1 as its second argument.
        Table levelAgeTable = new Table();
        levelAgeTable.add(levelIcon).size(dp(27)).padLeft(dp(2)).padRight(dp(3));
        levelAgeTable.add(levelText).expandX().left();
        
        // Exactly one friend button is placed, decided once from isFriend when the popup is built.
        // The listeners above do not swap it afterwards.
        if (RPG.app.getSocialDataManager().isFriend(chatData.chat.sender.iD)) {
            buttonMainCol.add(removeFriendButton).size(dp(28)).padLeft(dp(5)).padTop(dp(3));
            buttonMainCol.row();
        } else {
            buttonMainCol.add(addFriendButton).size(dp(28)).padLeft(dp(5)).padTop(dp(3));
            buttonMainCol.row();
        }
        
        labelMainRow.add(levelAgeTable).expandX().fillX();
        labelMainRow.row();
        
        Button messageButton = Styles.createButton(skin, ButtonColor.CHAT_MINIMAL);
        Image messageIcon = new Image(skin.getDrawable("base/chat/icon_chat_white"), Scaling.fit);
        Table messageTable = new Table();
        messageTable.setFillParent(true);
        messageTable.add(messageIcon).expand().fill().pad(dp(1)).padLeft(dp(3)).padTop(dp(3));
        messageButton.addActor(messageTable);
        messageButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Closes this popup and any info widget on the current screen, caches the sender's
                // player data, then opens the personal-message room with the sender's id.
                remove();
                RPG.app.getScreenManager().getScreen().clearInfoWidget();
                RPG.app.getSocialDataManager().ensurePlayerCached(chatData.chat.sender);
                UINavHelper.showChat(ChatRoomType.PERSONAL_MESSAGE, chatData.chat.sender.iD);
            }
        });
        
        // No message button in personal message chat
        Table agePlacement = new Table();
        // Outside personal-message rooms the age label is left-aligned and a message button is
        // added to the button column. Inside such a room there is no message button, and the
        // label, without left(), sits centred in its row.
        if (chatData.chat.room != ChatRoomType.PERSONAL_MESSAGE) {
            agePlacement.add(ageLabel).expandX().left().padLeft(dp(5));
            
            buttonMainCol.add(messageButton).size(dp(28)).padLeft(dp(5)).padTop(dp(3));
        } else {
            agePlacement.add(ageLabel).expandX();
        }
        
        labelMainRow.add(agePlacement).expandX().fillX().padTop(dp(5));
        labelMainRow.row();
        
        // Guild join requests add a decline button and an accept button side by side, each
        // expanding to share the width; each one delegates to the listener and then closes the
        // popup.
        if (chatData.chat.type == ChatType.JOIN_GUILD_REQUEST) {
            Button denyRequestButton = Styles.createTextButton(skin, Strings.GUILD_APPLICATION_DECLINE, 12, ButtonColor.RED);
            denyRequestButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                    if (actionListener != null) {
                        actionListener.onAction(ChatAction.DENY_APPLICATION, chatData);
                    }

                    remove();
                }
            });
            
            Button acceptRequestButton = Styles.createTextButton(skin, Strings.GUILD_APPLICATION_ACCEPT, 12, ButtonColor.GREEN);
            acceptRequestButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                    if (actionListener != null) {
                        actionListener.onAction(ChatAction.ACCEPT_APPLICATION, chatData);
                    }

                    remove();
                }
            });
            
            Table requestTable = new Table();
            requestTable.add(denyRequestButton).expandX().fillX().padTop(dp(5));
            requestTable.add(acceptRequestButton).expandX().fillX().padTop(dp(5));
            
            table.add(requestTable).expandX().fillX();
            table.row();
        }
    }
    
    /**
     * Listener when item is clicked.
     * 
     */
    public static interface ChatActionListener {
        /**
         * Called with the chosen action and the chat message this popup was built for, before the
         * popup removes itself.
         */
        void onAction(ChatAction action, ClientChat message);
    }
    
    /**
     * Item that was clicked on.
     * 
     */
    public static enum ChatAction {
        /**
         * This popup only ever sends VIEW_GUILD, MODERATE, ACCEPT_APPLICATION and
         * DENY_APPLICATION; the other values are not produced in this class.
         */
        VIEW_GUILD,
        INVITE_TO_GUILD,
        ACCEPT_APPLICATION,
        DENY_APPLICATION,
        MODERATE,
        ENABLE_MOTD,
        DISABLE_MOTD,
        ENABLE_STICKY,
        DISABLE_STICKY,
    }
}

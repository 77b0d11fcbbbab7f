/*
 * Renders one guild member as a clickable list row: avatar, name, role icon and label, and team
 * level on the left, plus a right-hand panel that setData rebuilds according to the caller's
 * MemberSortType. setData must run before the row is clicked, because the click listener calls
 * getInfoWidget, which reads rowData to decide whether a MemberManagementWindow may open and which
 * actions it offers. That window turns permission flags from GuildHelper into promote, demote,
 * kick and claim-leader sections, each routed through a confirmation step
 * (MakeLeaderConfirmWindow, PromoteMemberConfirmWindow or a DecisionPrompt). Only after
 * confirmation does it report the action and the member's id to the ManagementActionListener given
 * through setManagementActionListener. The nested windows also offer friend and personal-chat
 * shortcuts for the same member.
 */
package com.prirevik.rpg.ui.widgets.guilds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.game.logic.GuildHelper.GuildPermission;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.ExtendedHeroSummary;
import com.prirevik.rpg.network.messages.GuildRole;
import com.prirevik.rpg.network.messages.HeroSummary;
import com.prirevik.rpg.network.messages.LineupSummary;
import com.prirevik.rpg.network.messages.PlayerGuildRow;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Style.Fonts;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.GuildMembersScreen.MemberSortType;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.WindowStyle;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * As a Stack, the row draws its children in the order they are added, so the background panel
 * added first in the constructor sits beneath the content table.
 */
public class GuildMemberRow extends Stack {

    /**
     * Actions that MemberManagementWindow passes to ManagementActionListener.actionTaken, together
     * with the id of the member they apply to.
     */
    public enum MemberActionType {
        PROMOTE, DEMOTE, KICK, CLAIM_LEADER
    }
    
    /**
     * Confirmation for handing over leadership: the user must type the word held in
     * Strings.MAKE_LEADER_YES before the make-leader button passes the request on to the given
     * listener.
     */
    class MakeLeaderConfirmWindow extends BorderedWindow {
        public MakeLeaderConfirmWindow(final PlayerGuildRow row, final ChangeListener makeLeaderListener) {
            super(WindowStyle.SUB_WINDOW, Strings.MORE_HEROES_SELECTABLE);
            
            WrappedLabel ask = Styles.createWrappedLabel(Strings.ARE_YOU_SURE_YOU_WANT_TO_MAKE_LEADER.format(row.playerRow.info.name, Strings.MAKE_LEADER_YES),
                                                         Style.Fonts.Klepto_Shadow, 14, "white", 1);
            
            WrappedLabel warning = Styles.createWrappedLabel(Strings.MAKE_LEADER_CONFIRM, Style.Fonts.Klepto, 14, "soft_red", 1);
            Table warningTable = new Table();
            warningTable.add(warning).expand().fill().pad(UIHelper.dp(5f));
            
            Stack warningStack = new Stack();
            warningStack.add(Styles.colorImage(skin, 0, 0, 0, 1f, true));
            warningStack.add(warningTable);
            
            final WrappedTextField textInput = Styles.createTextField(skin, "");
            // The input is capped at the length of the confirmation word, so the user cannot type
            // anything longer than the text it is compared against.
            textInput.setMaxLength(Strings.MAKE_LEADER_YES.length());
            
            Button makeLeader = Styles.createTextButton(skin, Strings.GUILD_MAKE_LEADER, 16, ButtonColor.BLUE);
            makeLeader.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The comparison ignores case, so any capitalisation of the confirmation word
                    // is accepted; on a mismatch a notification repeats the required word, the
                    // listener is not called and the window stays open.
                    if (textInput.getText().equalsIgnoreCase(Strings.MAKE_LEADER_YES.toString()) == false) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.MAKE_LEADER_TYPE_YES.format(Strings.MAKE_LEADER_YES));
                        return;
                    }
                    // The listener runs before this window hides; the promote listener built in
                    // MemberManagementWindow also closes the management window and reports
                    // PROMOTE.
                    if (makeLeaderListener != null) {
                        // A null event and actor are passed because no real change event exists
                        // here; the promote listener that MemberManagementWindow supplies reads
                        // neither argument.
                        makeLeaderListener.changed(null, null);
                    }
                    hide();
                }
            });
            
            // Content is stacked top to bottom: question, text field pulled up slightly by the
            // negative pad, the black-backed warning, then the confirm button.
            content.add(ask).expandX().fillX().pad(UIHelper.dp(5f));
            content.row();
            content.add(textInput).expandX().fillX().padTop(UIHelper.dp(-5f));
            content.row();
            content.add(warningStack).expandX().fillX().padLeft(UIHelper.dp(10f)).padRight(UIHelper.dp(10f));
            content.row();
            content.add(makeLeader).expandX().minWidth(UIHelper.pw(20f));
        }
        
        @Override
        protected boolean alignWindowToTop() { return true; }

    }
    
    /**
     * Management popup for one member. Each flag from getInfoWidget adds one section in a fixed
     * order (promote, demote, kick, claim leader), and every confirmed action is reported through
     * actionListener, which may be null.
     */
    public class MemberManagementWindow extends BorderedWindow {
        public MemberManagementWindow(final PlayerGuildRow row, final boolean canPromote, final boolean canDemote, final boolean canKick, final boolean canClaimLeader, final ManagementActionListener actionListener) {
            super(WindowStyle.DEFAULT, "");
            
            // This is the displayed member's role, not the viewer's; the next higher and lower
            // roles are derived from it for button labels and prompts.
            final GuildRole role = row.playerRow.info.guildRole;
            
            // Main table to create the management options table
            Table mainTable = new Table();
            
            // Avatar/info table to create the window content table
            final UnitView view = new UnitView(skin, UnitViewStyle.DEFAULT);
            view.setAvatar(row.playerRow.info.avatar);
            
            // Created before the info table because its preferred height sizes the role icon and
            // the team-level icon below.
            final Label teamLevel = Styles.createLabel(UIHelper.formatNumber(row.playerRow.info.teamLevel), Fonts.Klepto_Shadow, 16, "soft_orange");
            
            String roleIconName = UIHelper.getGuildRoleIcon(role, false);
            
            Table infoTable = new Table();
            infoTable.add(Styles.createLabel(row.playerRow.info.name, Fonts.Klepto_Shadow, 18, "white")).colspan(2).expandX().left();
            infoTable.row();
            // previousName is expected to be non-null; an empty value means the member has no
            // former name, and the "formerly" line is left out.
            if (row.playerRow.info.previousName.isEmpty() == false) {
                infoTable.add(Styles.createLabel(Strings.FORMERLY.format(row.playerRow.info.previousName), Fonts.Klepto_Shadow, 14)).colspan(2).expandX().left();
                infoTable.row();
            }
            
            // Some roles have no icon; in that case the role label spans both columns so the name,
            // role and level rows stay aligned in the same two-column grid.
            if (roleIconName != null) {
                infoTable.add(new Image(skin.getDrawable(roleIconName), Scaling.fit)).size(teamLevel.getPrefHeight() * 1.15f);
                infoTable.add(Styles.createLabel(DisplayStringUtil.getGuildRole(role), Fonts.Klepto_Shadow, 16, UIHelper.getGuildRoleColor())).expandX().left();
            } else {
                infoTable.add(Styles.createLabel(DisplayStringUtil.getGuildRole(role), Fonts.Klepto_Shadow, 16, UIHelper.getGuildRoleColor())).colspan(2).expandX().left();
            }
            
            infoTable.row();
            infoTable.add(new Image(skin.getDrawable("base/resources/team_level"))).size(teamLevel.getPrefHeight() * 1.15f);
            infoTable.add(teamLevel).expandX().left();
            
            final Table avatarTable = new Table();
            avatarTable.add(view).size(UIHelper.ph(15f));
            avatarTable.add(infoTable);
            
            // Built here but added to content last, so it becomes a separate column to the right
            // of mainTable.
            final Stack chatButtons = createChatButtonTable(row);
            
            mainTable.add(avatarTable).padBottom(UIHelper.dp(5f));
            mainTable.row();

            // Normally the label names the next higher role, but when that role is RULER the
            // button reads as make-leader and the click opens the typed confirmation instead of
            // the permissions preview.
            if (canPromote) {
                String promoteText = Strings.GUILD_MEMBER_PROMOTE.format(DisplayStringUtil.getGuildRole(GuildHelper.getNextHigherRole(role)));
                if (GuildHelper.getNextHigherRole(role) == GuildRole.RULER) {
                    promoteText = Strings.GUILD_MAKE_LEADER.toString();
                }
                Button promote = Styles.createTextButton(skin, promoteText, Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
                promote.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        // The same listener serves both confirmation windows: it reports PROMOTE
                        // with the member id and then closes this management window, so the
                        // confirm window and this window both end up hidden.
                        ChangeListener promoteListener = new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                if (actionListener != null) {
                                    actionListener.actionTaken(MemberActionType.PROMOTE, row.playerRow.info.iD);
                                }
                                hide();
                            }
                        };
                        if (GuildHelper.getNextHigherRole(role) == GuildRole.RULER) {
                            new MakeLeaderConfirmWindow(row, promoteListener).show();
                        } else {
                            new PromoteMemberConfirmWindow(row, promoteListener).show();
                        }
                    }
                });
                // uniformX gives every action button the width of the widest one, so promote,
                // demote and kick line up.
                mainTable.add(promote).uniformX().fillX();
                mainTable.row();
            }
            
            // The demote label and prompt both name the role the member would drop to, taken from
            // GuildHelper.getNextLowerRole on the member's current role.
            if (canDemote) {
                Button demote = Styles.createTextButton(skin, Strings.GUILD_MEMBER_DEMOTE.format(DisplayStringUtil.getGuildRole(GuildHelper.getNextLowerRole(role))), Fonts.Klepto_Shadow, 16, ButtonColor.RED);
                demote.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        new DecisionPrompt("", false, WindowStyle.SUB_WINDOW).setInfo(Strings.ARE_YOU_SURE_YOU_WANT_TO_DEMOTE.format(row.playerRow.info.name, DisplayStringUtil.getGuildRole(GuildHelper.getNextLowerRole(role))))
                                                                             .setButton2Text(Strings.YES).setButton1Text(Strings.CANCEL)
                                                                             .setListener(new DecisionListener() {
                                                                                @Override
                                                                                public void onDecision(DecisionResult result) {
                                                                                    // Button 2 is the YES button set just above. Only
                                                                                    // that result reports the action and closes the
                                                                                    // management window; cancelling leaves the window
                                                                                    // open.
                                                                                    switch (result) {
                                                                                        case BUTTON_2:
                                                                                            if (actionListener != null) {
                                                                                                actionListener.actionTaken(MemberActionType.DEMOTE, row.playerRow.info.iD);
                                                                                            }
                                                                                            hide();
                                                                                            break;
                                                                                        default:
                                                                                            break;
                                                                                    }
                                                                                }
                                                                            }).show();
                    }
                });
                mainTable.add(demote).uniformX().fillX();
                mainTable.row();
            }
            
            // Kick follows the same pattern as demote: a YES/CANCEL prompt, with only the YES
            // result reporting KICK and closing the window.
            if (canKick) {
                Button kick = Styles.createTextButton(skin, Strings.GUILD_MEMBER_KICK, Fonts.Klepto_Shadow, 16, ButtonColor.RED);
                kick.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        new DecisionPrompt("", false, WindowStyle.SUB_WINDOW).setInfo(Strings.ARE_YOU_SURE_YOU_WANT_TO_KICK.format(row.playerRow.info.name))
                                                                             .setButton2Text(Strings.YES).setButton1Text(Strings.CANCEL)
                                                                             .setListener(new DecisionListener() {
                                                                                @Override
                                                                                public void onDecision(DecisionResult result) {
                                                                                    switch (result) {
                                                                                        case BUTTON_2:
                                                                                            if (actionListener != null) {
                                                                                                actionListener.actionTaken(MemberActionType.KICK, row.playerRow.info.iD);
                                                                                            }
                                                                                            hide();
                                                                                            break;
                                                                                        default:
                                                                                            break;
                                                                                    }
                                                                                }
                                                                            }).show();
                    }
                });
                mainTable.add(kick).uniformX().fillX();
                mainTable.row();
            }
            
            // Offered when the displayed member is the RULER. It compares how long the ruler has
            // been inactive with the wait that applies to the viewer's own role.
            if (canClaimLeader) {
                long lastActiveMillis = row.playerRow.info.userLastActive;
                // -1 marks a player who is online right now
                long inactiveTime = (lastActiveMillis == -1L)
                                    ? 0 : (TimeUtil.serverTimeNow() - lastActiveMillis);
                // Starts at Long.MAX_VALUE, so a viewer who is neither CHAMPION nor OFFICER never
                // meets the threshold and always gets the gray button.
                long threshold = Long.MAX_VALUE;
                // The viewer has a single role, so at most one of these two checks replaces the
                // threshold.
                if (RPG.app.getYourUser().getGuildRole() == GuildRole.CHAMPION) {
                    threshold = GuildHelper.getClaimLeaderInactiveTime(GuildRole.CHAMPION);
                }
                if (RPG.app.getYourUser().getGuildRole() == GuildRole.OFFICER) {
                    threshold = GuildHelper.getClaimLeaderInactiveTime(GuildRole.OFFICER);
                }
                // When the ruler is online, inactiveTime is 0, so the label shows a zero duration
                // and the comparison below picks the gray button for any positive threshold.
                WrappedLabel inactiveText = Styles.createWrappedLabel(Strings.GUILD_LEADER_INACTIVE.format(DisplayStringUtil.convertTime(inactiveTime)), Fonts.Klepto_Shadow, 16, "soft_orange", 1);
                
                // Both role waits are listed whatever the viewer's role, so members can see how
                // long each role must wait before claiming.
                Label championTime = Styles.createLabel(Strings.GUILD_LEADER_CHAMPION_TIME.format(DisplayStringUtil.convertTime(GuildHelper.getClaimLeaderInactiveTime(GuildRole.CHAMPION))), Fonts.Swanse_Shadow, 14);
                WrappedLabel officerTime = Styles.createLabel(Strings.GUILD_LEADER_OFFICER_TIME.format(DisplayStringUtil.convertTime(GuildHelper.getClaimLeaderInactiveTime(GuildRole.OFFICER))), Fonts.Swanse_Shadow, 14);
                Image champIcon = new Image(skin.getDrawable(UIHelper.getGuildRoleIcon(GuildRole.CHAMPION, false)), Scaling.fit);
                Image officerIcon = new Image(skin.getDrawable(UIHelper.getGuildRoleIcon(GuildRole.OFFICER, false)), Scaling.fit);
                
                // Gray button shown before the claim is allowed. Its notice gives the role reason
                // when the viewer is neither champion nor officer, and otherwise says the wait has
                // not passed yet.
                Button claimLeaderNo = Styles.createTextButton(skin, Strings.CLAIM, 14, ButtonColor.GRAY);
                claimLeaderNo.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        String message = Strings.GUILD_CANT_CLAIM_YET.toString();
                        if (RPG.app.getYourUser().getGuildRole() != GuildRole.CHAMPION && RPG.app.getYourUser().getGuildRole() != GuildRole.OFFICER) {
                            message = Strings.GUILD_CANT_CLAIM_ROLE.toString();
                        }
                        RPG.app.getScreenManager().getScreen().showInfoNotif(message);;
                    }
                });
                // Reports CLAIM_LEADER with the ruler's id, not the viewer's, then closes the
                // management window.
                Button claimLeaderYes = Styles.createTextButton(skin, Strings.CLAIM, 14, ButtonColor.BLUE);
                claimLeaderYes.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        if (actionListener != null) {
                            actionListener.actionTaken(MemberActionType.CLAIM_LEADER, row.playerRow.info.iD);
                        }
                        hide();
                    }
                });
                
                Table claimLeaderTable = new Table();
                claimLeaderTable.add(inactiveText).colspan(2).expandX().fillX().padBottom(UIHelper.dp(5f));
                claimLeaderTable.row();
                // Both icons are sized from championTime's preferred height, so the two rows get
                // matching icon sizes.
                claimLeaderTable.add(champIcon).size(championTime.getPrefHeight() * 1.25f);
                claimLeaderTable.add(championTime).expandX().left();
                claimLeaderTable.row();
                claimLeaderTable.add(officerIcon).size(championTime.getPrefHeight() * 1.25f);
                claimLeaderTable.add(officerTime).expandX().left();
                claimLeaderTable.row();
                // Worked case: an officer viewing a ruler last active 3 days ago, with an officer
                // wait of 2 days, gets inactiveTime ≥ threshold and sees the blue claim button. At
                // 1 day of inactivity the same viewer sees the gray one.
                if (inactiveTime >= threshold) {
                    claimLeaderTable.add(claimLeaderYes).colspan(2).expandX().minWidth(UIHelper.pw(20f)).padTop(UIHelper.dp(10f));
                } else {
                    claimLeaderTable.add(claimLeaderNo).colspan(2).expandX().minWidth(UIHelper.pw(20f)).padTop(UIHelper.dp(10f));
                }
                
                mainTable.add(claimLeaderTable).expandX().fillX();
                mainTable.row();
            }
            
            // The two content cells sit side by side; the chat column is bottom-aligned so its
            // buttons line up with the bottom of the action list.
            content.add(mainTable);
            content.add(chatButtons).bottom().padBottom(UIHelper.dp(5f)).padLeft(UIHelper.dp(5f));
            
        }

        /**
         * Builds a small column on a window-style background: either an add-friend or a
         * remove-friend button on top, chosen from the current friend list, with a personal-chat
         * button below.
         */
        private Stack createChatButtonTable(final PlayerGuildRow row) {
            Table buttonTop = new Table();
            Stack buttons = new Stack();
            
            final Image ban = new Image(skin.getDrawable("base/chat_2_3/icon_ban"), Scaling.fit);
            
            Table banTable = new Table();
            banTable.setFillParent(true);
            banTable.add(ban).expand().fill().pad(UIHelper.dp(4f));

            Button friendAddButton = Styles.createButton(skin, ButtonColor.CHAT_MINIMAL);
            Image friendAdd = new Image(skin.getDrawable("base/chat_2_3/icon_friend_add"), Scaling.fit);

            Table friendTable = new Table();
            friendTable.setFillParent(true);
            friendTable.add(friendAdd).expand().fill().pad(UIHelper.dp(3f)).padLeft(UIHelper.dp(5f));
            friendAddButton.addActor(friendTable);
            friendAddButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Sends the friend request by member id. The column was chosen when the window
                    // was built, so it is not rebuilt after this click.
                    ClientActionHelper.addFriend(row.playerRow.info.iD);
                }
            });
            
            Button removeFriendButton = Styles.createButton(skin, ButtonColor.CHAT_MINIMAL);
            final Image removeFriend = new Image(skin.getDrawable("base/chat_2_3/icon_block"), Scaling.fit);

            Table removeFriendTable = new Table();
            removeFriendTable.setFillParent(true);
            removeFriendTable.add(removeFriend).expand().fill().pad(UIHelper.dp(4f));
            removeFriendButton.addActor(removeFriendTable);
            removeFriendButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Removal goes through a YES/CANCEL prompt so a single tap cannot drop a
                    // friend.
                    DecisionPrompt prompt = new DecisionPrompt();
                    prompt.setButton1Text(Strings.CANCEL);
                    prompt.setButton2Text(Strings.YES);
                    prompt.setInfo(Strings.CONFIRM_FRIEND_REMOVAL_INFO.format(row.playerRow.info.name));
                    prompt.setListener(new DecisionListener() {
                        @Override
                        public void onDecision(DecisionResult result) {
                            // Only the YES result removes the friend and shows a notice; every
                            // result then reaches hide(), which closes the management window even
                            // after cancelling.
                            switch (result) {
                                case BUTTON_2:
                                    ClientActionHelper.removeFriend(row.playerRow.info.iD);
                                    RPG.app.getScreenManager().getScreen().showInfoNotif(Strings.FRIEND_REMOVED.format(row.playerRow.info.iD));
                                default:
                                    break;
                            }
                            hide();
                        }
                    });
                    prompt.show();
                }
            });
            
            // Friend state is read once, when the window is built, so whichever button is shown
            // reflects the friend list at that moment.
            boolean isFriend = RPG.app.getSocialDataManager().isFriend(row.playerRow.info.iD);
            if (isFriend) {
                buttonTop.add(removeFriendButton).size(UIHelper.dp(28f)).pad(UIHelper.dp(5f));
            } else {
                buttonTop.add(friendAddButton).size(UIHelper.dp(28f)).pad(UIHelper.dp(5f));
            }

            Button chatButton = Styles.createButton(skin, ButtonColor.CHAT_MINIMAL);
            Image chat = new Image(skin.getDrawable("base/chat/icon_chat_white"), Scaling.fit);

            Table chatTable = new Table();
            chatTable.setFillParent(true);
            chatTable.add(chat).expand().fill().pad(UIHelper.dp(1f)).padLeft(UIHelper.dp(3f)).padTop(UIHelper.dp(3f));
            chatButton.addActor(chatTable);
            chatButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // Removes this window from the stage at once and clears the screen's info
                    // widget before switching to chat, so neither stays over the chat view.
                    remove();
                    RPG.app.getScreenManager().getScreen().clearInfoWidget();
                    // The player's info is cached before the personal-message room opens by player
                    // id, so the social data manager has this player's details when chat shows
                    // them.
                    RPG.app.getSocialDataManager().ensurePlayerCached(row.playerRow.info);
                    UINavHelper.showChat(ChatRoomType.PERSONAL_MESSAGE, row.playerRow.info.iD);
                }
            });
            
            buttonTop.row();
            buttonTop.add(chatButton).size(UIHelper.dp(28f)).pad(UIHelper.dp(5f));
            
            // The background is added first so it draws beneath the buttons in the stack.
            buttons.add(getGenericWindowBackground());
            buttons.add(buttonTop);
            
            return buttons;
        }

    }
    
    /**
     * Confirmation for promotions below leader: it names the target role and lists that role's
     * permissions, and YES calls promoteListener and then hides this window.
     */
    class PromoteMemberConfirmWindow extends BorderedWindow {
        public PromoteMemberConfirmWindow(final PlayerGuildRow row, final ChangeListener promoteListener) {
            super(WindowStyle.SUB_WINDOW, "");
            String name = row.playerRow.info.name;
            GuildRole nextRole = GuildHelper.getNextHigherRole(row.playerRow.info.guildRole);
            
            WrappedLabel ask = Styles.createWrappedLabel(Strings.ARE_YOU_SURE_YOU_WANT_TO_PROMOTE.format(name, DisplayStringUtil.getGuildRole(nextRole)),
                                                         Style.Fonts.Klepto_Shadow, 16, "white", 1);
            
            content.add(ask).expandX().fillX();
            content.row();
            
            // Shows the permissions of the role the member would be promoted to, not of their
            // current role.
            content.add(getGuildPermissionsTable(skin, nextRole)).expandX().fillX().padTop(UIHelper.dp(5f)); 
            
            content.row();

            Button no = Styles.createTextButton(skin, Strings.NO, Style.Fonts.Klepto_Shadow, 16, ButtonColor.RED);
            no.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    hide();
                }
            });
            Button yes = Styles.createTextButton(skin, Strings.YES, Style.Fonts.Klepto_Shadow, 16, ButtonColor.GREEN);
            yes.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Unlike the other confirm windows, this one does not check for null, so
                    // promoteListener must be non-null; the only caller shown always passes one.
                    promoteListener.changed(null, null);
                    hide();
                }
            });
            
            Table buttonTable = new Table();
            buttonTable.add(no).expandX();
            buttonTable.add(yes).expandX();
            content.add(buttonTable).expandX().fillX().padTop(UIHelper.dp(5f));
        }
    }
    
    /**
     * Receives confirmed actions; player is the id of the member the action targets, taken from
     * PlayerGuildRow.playerRow.info.iD.
     */
    public interface ManagementActionListener {
        public void actionTaken(MemberActionType action, long player);
    }
    
    /**
     * Month-name date pattern in the device's default locale, read when the class loads.
     * SimpleDateFormat is not thread-safe, so this shared instance must stay on one thread.
     */
    public static final DateFormat GUILD_JOIN_FORMATTER = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
    
    private RPGSkin skin;

    /**
     * Null until setData runs; getInfoWidget dereferences it, so the row must not be clicked
     * before data is set.
     */
    private PlayerGuildRow rowData;
    
    private Label rankLabel;
    private Stack memberInfoStack;
    private Label memberName;
    private Label memberRole;
    /**
     * Kept so setData can collapse the icon cell when a role has no icon, letting the name move
     * left into the freed space.
     */
    private Cell<?> memberRoleIconCell;
    private Image memberRoleIcon;
    private Label teamLevel;
    
    private UnitView avatar;
    
    /**
     * Cleared and refilled by every setData call; its content depends on the sort type.
     */
    private Table extraTable;

    /**
     * May stay null; every window that reports actions checks for null before calling it.
     */
    private ManagementActionListener memberActionListener;
    
    private BackgroundImage background;

    public GuildMemberRow(RPGSkin skinToUse) {
        skin = skinToUse;
        
        Drawable bgImg = skin.getDrawable("base/arena/panel_player_info");
        
        rankLabel = Styles.createLabel("", Fonts.Klepto_Shadow, 26, "white");
        // The long placeholder name sets the label's initial preferred width, which the
        // memberInfoTable.getPrefWidth() call below turns into a fixed column width, reserving
        // room for long names. The single-space labels likewise give the role and team-level
        // labels a non-zero height for sizing icons.
        memberName = Styles.createLabel("MMMMMMMMMMMM", Fonts.Klepto_Shadow, 16, "white");
        memberRole = Styles.createLabel(" ", Fonts.Klepto_Shadow, 14, "soft_blue");
        memberRoleIcon = new Image();
        
        teamLevel = Styles.createLabel(" ", Fonts.Klepto_Shadow, 14, "soft_orange");
        
        avatar = new UnitView(skin, UnitViewStyle.DEFAULT);
        
        Table teamLevelTable = new Table();
        Image teamLevelImage = new Image(skin.getDrawable("base/resources/team_level"), Scaling.fit);
        teamLevelTable.add(teamLevelImage).size(teamLevel.getPrefHeight());
        teamLevelTable.add(teamLevel);
        
        Table memberNameTable = new Table();
        // The role icon is 1.25 times the role label's height; the cell is stored so setData can
        // collapse or restore it.
        memberRoleIconCell = memberNameTable.add(memberRoleIcon).size(memberRole.getPrefHeight() * 1.25f);
        memberNameTable.add(memberName).expandX().left();
        
        Table memberRoleTable = new Table();
        memberRoleTable.add(memberRole);
        memberRoleTable.add(teamLevelTable).padLeft(UIHelper.dp(8f));
        memberRoleTable.add(rankLabel).expandX().right();
        
        Table memberNameRoleTable = new Table();
        memberNameRoleTable.add(memberNameTable).expandX().fillX();
        memberNameRoleTable.row();
        memberNameRoleTable.add(memberRoleTable).expandX().fillX();
        
        // getPrefHeight is overridden to a fixed screen fraction, so the avatar is sized to the
        // row height and laid out before its frame width and height are read on the next lines.
        avatar.setSize(getPrefHeight(), getPrefHeight());
        avatar.layout();

        Table memberInfoTable = new Table();
        memberInfoTable.add(avatar).size(avatar.getFrameWidth(), avatar.getFrameHeight());
        memberInfoTable.add(memberNameRoleTable).expandX().fillX();
        
        memberInfoStack = new Stack();
        
        Image shadeBackground = Styles.colorImage(skin, 0f, 0f, 0f, 0.65f, true);
        
        // The shade is inset from the left by half the avatar frame width, so the avatar overlaps
        // the shade's left edge rather than sitting fully inside it.
        memberInfoStack.add(new Container(shadeBackground).fill().padTop(UIHelper.dp(6f)).padBottom(UIHelper.dp(6f)).padLeft(avatar.getFrameWidth() / 2f));
        memberInfoStack.add(memberInfoTable);
        
        extraTable = new Table();
        
        Table tableContents = new Table();
        // Fixing this width at construction keeps the info column the same width in every row,
        // whatever name setData later puts in.
        tableContents.add(memberInfoStack).width(memberInfoTable.getPrefWidth());
        tableContents.add(extraTable).expand().fill();
        
        background = new BackgroundImage(bgImg);
        
        setTouchable(Touchable.enabled);
        add(background);
        add(tableContents);
        
        setTouchable(Touchable.enabled);
        // A click whose target is itself a UnitView opens nothing. Any other click opens the
        // management window, which getInfoWidget returns only for other members of the viewer's
        // own guild.
        addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                if (!(event.getTarget() instanceof UnitView)) {
                    MemberManagementWindow info = getInfoWidget();
                    if (info != null) {
                        info.show();
                    }
                }
            }
        });
    }
    
    /**
     * Adds the arena column: the tier icon with the division as a Roman numeral above the rank
     * label, then the given unit table. The negative side pads let the icon overlap its
     * neighbours.
     */
    private void createArenaUI(ArenaTier tier, int rank, int division, int victories, Table unitTable) {
        
        Image tierImage = new Image(skin.getDrawable(UIHelper.getLeagueIcon(tier)), Scaling.fit);
        Image background = new Image(skin.getDrawable(UIHelper.getLeagueIcon(tier)), Scaling.fit);
        background.setAlign(Align.right);
        String romanNumeral = DisplayStringUtil.toRomanNumeral(division);
        WrappedLabel tierNumLabel = Styles.createLabel(romanNumeral, Fonts.Klepto_Shadow, 22);
        
        // Rank 0 is shown as "---"; any other rank goes through DisplayStringUtil.getRankString.
        String posString = (rank == 0) ? ("---") : DisplayStringUtil.getRankString(rank);
        WrappedLabel arenaPlaceLabel = Styles.createLabel(posString, Fonts.Klepto_Shadow, 12, "soft_blue");
        
        Stack tierIcon = new Stack();
        tierIcon.add(tierImage);
        
        Table iconLabelTable = new Table();
        iconLabelTable.add(tierNumLabel).expand().top().padTop(UIHelper.dp(8f));
        iconLabelTable.row();
        iconLabelTable.add(arenaPlaceLabel).expandX().padBottom(UIHelper.dp(5f));
        
        tierIcon.add(iconLabelTable);
        
        extraTable.add(tierIcon).expandY().fillY().width(UIHelper.dp(50f)).padRight(UIHelper.dp(-10f)).padLeft(UIHelper.dp(-10f));
        extraTable.add(unitTable).expand().fill();
    }
    
    private List<LineupSummary> createTestColiseumLineup() {
        List<LineupSummary> units = new ArrayList<LineupSummary>();
        for (int i = 0; i < 2; i += 1) {
            LineupSummary lineup = new LineupSummary();
            for (int t = 0; t < 4; t += 1) {
                ExtendedHeroSummary summary = new ExtendedHeroSummary();
                summary.summary.level = 1;
                summary.summary.rarity = Rarity.GREEN;
                summary.summary.stars = 4;
                summary.summary.type = UnitType.DARK_DRACUL;
                lineup.lineup.add(summary);
            }
            units.add(lineup);
        }
        return units;
    }
    
    private List<HeroSummary> createTestFightPitLineup() {
        List<HeroSummary> units = new ArrayList<HeroSummary>();
        for (int i = 0; i < 4; i += 1) {
            HeroSummary summary = new HeroSummary();
            summary.type = UnitType.DRAGON_LADY;
            summary.level = 1;
            summary.stars = 1;
            units.add(summary);
        }
        return units;
    }

    /**
     * Builds the permission preview: a heading for the role, a list numbered from 1, or the
     * no-permissions text when the list is empty, then a 5dp spacer. The list sits in a
     * vertical-only scroll pane over a half-transparent black backing.
     */
    private static Stack getGuildPermissionsTable(RPGSkin skin, GuildRole role) {
        Table table = new Table();
        
        Label roleCan = Styles.createLabel(DisplayStringUtil.getGuildRoleCanString(role), Fonts.Klepto_Shadow, 14, "white");
        table.add(roleCan).expandX();
        table.row();
        
        // The defaults are set after the heading row, so the side padding applies only to the
        // permission rows added below.
        table.defaults().padLeft(UIHelper.dp(5f)).padRight(UIHelper.dp(5f));
        
        int count = 1;
        for (GuildPermission p : GuildHelper.getPermissions(role)) {
            Label permissionLabel = Styles.createWrappedLabel(count + ". " + DisplayStringUtil.getGuildPermissionInfo(p, role), Style.Fonts.Klepto_Shadow, 12, "white", 8);
            table.add(permissionLabel).expandX().fillX().minWidth(UIHelper.pw(40f));
            table.row();
            count += 1;
        }
        
        // getPermissions is called a second time here; this relies on it returning the same set it
        // returned for the loop above.
        if (GuildHelper.getPermissions(role).isEmpty()) {
            Label noPermissionsLabel = Styles.createWrappedLabel(Strings.GUILD_PERMISSIONS_NONE, Style.Fonts.Klepto_Shadow, 12, "white", 8);
            table.add(noPermissionsLabel).expandX().fillX().minWidth(UIHelper.pw(40f));
            table.row();
        }
        
        table.add().height(UIHelper.dp(5f));
        ScrollPane scroll = new ScrollPane(table);
        // Horizontal scrolling is disabled so the wrapped permission labels keep the pane's width
        // and only grow vertically.
        scroll.setScrollingDisabled(true, false);
        
        Stack stack = new Stack();
        stack.add(Styles.colorImage(skin, 0f, 0f, 0f, 0.5f, true));
        stack.add(scroll);
        
        return stack;
    }
    
    /**
     * Returns a stage-space anchor near the right end of the member name, at half its height. For
     * example, a name label whose origin maps to stage (100, 50), with x = 10, width 80 and height
     * 20, and dp(6) = 6, gives (100 + 90 − 6, 50 + 10) = (184, 60).
     */
    public Vector2 getInfoPosition() {
        Vector2 loc = memberName.localToStageCoordinates(new Vector2());
        loc.x += memberName.getRight() - UIHelper.dp(6f);
        loc.y += memberName.getHeight() / 2f;
        return loc;
    }

    /**
     * Returns null, so no window opens, when the member belongs to another guild or is the viewer.
     * Otherwise the window is built with permission flags comparing the viewer's role to the
     * member's.
     */
    public MemberManagementWindow getInfoWidget() {
        boolean inGuild = (RPG.app.getYourUser().getGuildID() == rowData.playerRow.info.guildID) ? true : false;
        boolean isSelf = (RPG.app.getYourUser().getID() == rowData.playerRow.info.iD) ? true : false;
        
        GuildRole userRole = RPG.app.getYourUser().getGuildRole();
        boolean canPromote = GuildHelper.canPromote(userRole, rowData.playerRow.info.guildRole);
        boolean canDemote = GuildHelper.canDemote(userRole, rowData.playerRow.info.guildRole);
        boolean canKick = GuildHelper.canKickMember(userRole, rowData.playerRow.info.guildRole);
        // True whenever the member is the RULER, whatever the viewer's role; the claim section
        // then decides between the claim button and an explanation.
        boolean canClaimLeader = (rowData.playerRow.info.guildRole == GuildRole.RULER) ? true : false;
        
        if (inGuild && isSelf == false) {
            return new MemberManagementWindow(rowData, canPromote, canDemote, canKick, canClaimLeader, memberActionListener);
        }
        return null;
    }
    
    /**
     * A fixed fraction of screen height from UIHelper.ph; the constructor also uses it to size the
     * avatar.
     */
    @Override
    public float getPrefHeight() {
        return UIHelper.ph(20f);
    }

    /**
     * Rebinds this row to new data so it can be reused: it updates the fixed widgets in place,
     * then clears and rebuilds the right-hand panel for the sort type. Sort types that no branch
     * handles leave that panel empty.
     */
    public void setData(PlayerGuildRow row, int position, boolean showRank, MemberSortType sortType) {
        rowData = row;

        // The viewer's own row gets the selected panel, and every other row the normal one. Both
        // branches set a drawable, so a reused row never keeps a stale highlight.
        if (rowData.playerRow.info.iD == RPG.app.getYourUser().getID()) {
            background.setDrawable(skin.getDrawable("base/arena/panel_selected"));
        } else {
            background.setDrawable(skin.getDrawable("base/arena/panel_player_info"));
        }
        
        memberName.setText(rowData.playerRow.info.name);
        memberRole.setText(DisplayStringUtil.getGuildRole(rowData.playerRow.info.guildRole));
        
        // When the role has no icon, the drawable is cleared and its cell collapsed; otherwise the
        // cell is restored, because a reused row may have been collapsed earlier.
        String roleIconName = UIHelper.getGuildRoleIcon(rowData.playerRow.info.guildRole, false);
        if (roleIconName != null) {
            memberRoleIcon.setDrawable(skin.getDrawable(roleIconName));
            UIHelper.setCellCollapsed(memberRoleIconCell, false);
        } else {
            memberRoleIcon.setDrawable(null);
            UIHelper.setCellCollapsed(memberRoleIconCell, true);
        }
        
        teamLevel.setText(UIHelper.formatNumber(rowData.playerRow.info.teamLevel));
        
        avatar.setAvatar(rowData.playerRow.info.avatar);
        
        extraTable.clearChildren();
        
        // ONLINE and RANK sorting both show membership info: online status or time since last
        // seen, plus the date the member joined the guild.
        if (sortType == MemberSortType.ONLINE || sortType == MemberSortType.RANK) {
            Table joinInfo = new Table();
            joinInfo.padLeft(UIHelper.dp(15f));
            
            // The join time is converted to client time before formatting. A value of 0 or less
            // means no join time is known and is replaced by "---" after formatting.
            Date joinDate = new Date(TimeUtil.convertToClientTime(row.joinGuildTime));
            String joinDateString = GUILD_JOIN_FORMATTER.format(joinDate);
            if (row.joinGuildTime <= 0) {
                joinDateString = "---";
            }
            
            WrappedLabel joinText = Styles.createLabel(Strings.GUILD_MEMBER_SINCE, Fonts.Klepto_Shadow, 14);
            WrappedLabel joinedGuild = Styles.createLabel(joinDateString, Fonts.Klepto_Shadow, 14, "soft_blue");
            
            long lastActiveMillis = rowData.playerRow.info.userLastActive;
            // -1 marks a player who is online right now
            if (lastActiveMillis == -1L) {
                joinInfo.add(Styles.createLabel(Strings.ONLINE_NOW, Fonts.Klepto_Shadow, 20, "bright_green")).expandX().left();
                joinInfo.row();
                joinInfo.add(joinText).expandX().bottom().left();
                joinInfo.row();
                joinInfo.add(joinedGuild).expandX().bottom().left();
            } else {
                long serverTime = TimeUtil.serverTimeNow();
                // Both values are on the server clock; for example, now = 10,000,000 and last
                // active = 6,400,000 gives 3,600,000 ms passed to convertTime.
                long inactiveTime = serverTime - lastActiveMillis;
                WrappedLabel lastSeenText = Styles.createLabel(Strings.LAST_SEEN, Fonts.Klepto_Shadow, 16);
                WrappedLabel lastActive = Styles.createLabel(Strings.TIME_AGO.format(DisplayStringUtil.convertTime(inactiveTime, 1)), Fonts.Klepto_Shadow, 16, "soft_blue");
                joinInfo.add(lastSeenText).expandX().left().padTop(UIHelper.dp(5f));
                joinInfo.row();
                joinInfo.add(lastActive).expand().top().left().padTop(UIHelper.dp(-3f));
                joinInfo.row();
                joinInfo.add(joinText).colspan(2).expandX().left();
                joinInfo.row();
                joinInfo.add(joinedGuild).expand().top().left().padTop(UIHelper.dp(-3f)).padBottom(UIHelper.dp(8f));
            }
            
            
            
            Table joinTable = new Table();
            joinTable.add(joinInfo).expand().fill();
            
            Stack joinStack = new Stack();
            Image shadeBackground = Styles.colorImage(skin, 0f, 0f, 0f, 0.65f, true);
            
            // The shade is inset 5dp inside the stack so the panel background shows around the
            // dark box.
            joinStack.add(new Container(shadeBackground).fill().pad(UIHelper.dp(5f)));
            joinStack.add(joinTable);
            
            extraTable.add(joinStack).expand().fill();
        } else if (sortType == MemberSortType.TOTAL_POWER) {
            Table totalPowerTable = new Table();
            WrappedLabel totalPowerLabel = Styles.createLabel(Strings.TOTAL_POWER + ":", Fonts.Klepto_Shadow, 18);
            WrappedLabel totalPowerValue = Styles.createLabel(UIHelper.formatNumber(rowData.playerRow.totalPower), Fonts.Klepto_Shadow, 18, "soft_blue");
            totalPowerTable.add(totalPowerLabel).expand().right().padRight(UIHelper.dp(3f));
            totalPowerTable.add(totalPowerValue).expand().left();
            
            Stack totalPowerStack = new Stack();
            totalPowerStack.add(new Container(Styles.colorImage(skin, 0f, 0f, 0f, 0.65f, true)).fill().pad(UIHelper.dp(5f)));
            totalPowerStack.add(totalPowerTable);
            
            extraTable.add(totalPowerStack).expand().fill();
        } else if (sortType == MemberSortType.FIGHT_PIT) {
            Table arenaUnitTable = new Table();
            List<HeroSummary> units = rowData.fightPitLineup;
            // There are always five slots. Missing units get null data and show as empty slots,
            // and only filled slots open a unit info window. fightPitLineup must be non-null.
            for (int t = 0; t < 5; t += 1) {
                UnitView unitView = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
                if (t < units.size()) {
                    unitView.setUnitData(ClientNetworkStateConverter.getHeroData(units.get(t)), null);
                    unitView.setShowInfoWindow(true);
                } else {
                    unitView.setUnitData(null, null);
                }
                unitView.fillLayout();
                arenaUnitTable.add(unitView).expand().fill();
            }
            
            createArenaUI(rowData.fightPitTier, rowData.fightPitRank, rowData.fightPitDivision, rowData.fightPitVictories, arenaUnitTable);

        } else if (sortType ==  MemberSortType.COLISEUM) {
            // Shows up to three coliseum lineups of five slots each; extra lineups or units are
            // ignored, and absent ones show as empty slots. coliseumLineups must be non-null.
            List<LineupSummary> units = rowData.coliseumLineups;
            Table arenaUnitTable = new Table();
            for (int l = 0; l < 3; l += 1) {
                List<UnitView> allUnitViews = new ArrayList<UnitView>();
                LineupSummary lineup = null;
                if (l < units.size()) { lineup = units.get(l); }
                Table lineupTable = new Table();
                for (int t = 0; t < 5; t += 1) {
                    UnitView unitView = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
                    // Each view is first set empty and laid out, then filled only when the lineup
                    // has a unit at this index.
                    unitView.setUnitData(null, null);
                    unitView.fillLayout();
                    if (lineup != null && t < lineup.lineup.size()) {
                        unitView.setUnitData(ClientNetworkStateConverter.getHeroData(lineup.lineup.get(t).summary), null);
                    }
                    lineupTable.add(unitView).expand().fill();
                    allUnitViews.add(unitView);
                }
                // The first two lineups share a row and the third starts the next one; the
                // negative pads pull the rows closer, and the right pad spaces the left-hand
                // column.
                if (l == 0) {
                    arenaUnitTable.add(lineupTable).padRight(UIHelper.dp(5f)).expand().fill().padBottom(UIHelper.dp(-5f));
                } else if (l == 1) {
                    arenaUnitTable.add(lineupTable).expand().fill().padBottom(UIHelper.dp(-5f));
                } else if (l == 2) {
                    arenaUnitTable.add(lineupTable).padRight(UIHelper.dp(5f)).expand().fill().padTop(UIHelper.dp(-5f));
                }
                // The row break after the second lineup gives the two-plus-one layout.
                if (l == 1) {arenaUnitTable.row();}
            }

            createArenaUI(rowData.coliseumTier, rowData.coliseumRank, rowData.coliseumDivision, rowData.coliseumVictories, arenaUnitTable);
        }
    }
    
    /**
     * getInfoWidget passes the current listener into each new window, so changing it affects only
     * windows opened afterwards.
     */
    public void setManagementActionListener(ManagementActionListener listener) {
        this.memberActionListener = listener;
    }
}

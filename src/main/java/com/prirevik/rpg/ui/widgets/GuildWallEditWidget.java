/*
 * Builds a small side popup of actions for one guild wall post: pin or unpin, edit, and delete.
 * All three buttons are created up front, but each is added to contentTable only when the current
 * user's guild role or authorship allows it. Each action that completes removes this widget and
 * clears the screen's info widget. Pinning flips the sticky flag locally and then asks the social
 * data manager to update the chat. Editing hands the post to an open ChatWindow's edit row.
 * Deleting first asks for confirmation, then sends the removal request.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.social.ClientChat;
import com.prirevik.rpg.game.data.social.SocialDataManager;
import com.prirevik.rpg.game.logic.GuildHelper;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.SideInfoWidget;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.ChatWindow;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;

public class GuildWallEditWidget extends SideInfoWidget {

    public GuildWallEditWidget(RPGSkin skin, final ClientChat chat) {
        super(skin, true);
        GenericString s;
        // The starting label follows the post's current sticky state, so an already sticky post
        // shows the pinned text.
        if (SocialDataManager.isSticky(chat)) {
            s = Strings.CHAT_ACTION_PINNED;
        } else {
            s = Strings.CHAT_ACTION_PIN;
        }
        final DFTextButton pinButton = Styles.createTextButton(skin, s, 12, ButtonColor.GREEN);
        pinButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The sticky state is read again at click time rather than taken from the label,
                // so the toggle always flips the stored value.
                boolean nextSticky = !SocialDataManager.isSticky(chat);
                SocialDataManager.setSticky(chat, nextSticky);

                pinButton.setText(nextSticky ? Strings.CHAT_ACTION_PINNED : Strings.CHAT_ACTION_PIN);
                remove();
                RPG.app.getScreenManager().getScreen().clearInfoWidget();
                // Runs after setSticky, so the chat update sees the new pin state.
                RPG.app.getSocialDataManager().updateChat(chat.chat);
            }

        });

        Button editButton = Styles.createTextButton(skin, Strings.EDIT, 12, ButtonColor.BLUE);
        editButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
                RPG.app.getScreenManager().getScreen().clearInfoWidget();
                ChatWindow chatWindow = null;
                // Scans every window open on the current screen; if more than one ChatWindow is
                // open, the last one found is used, and if none is open the click only closes this
                // popup.
                for (BaseModalWindow modalWindow : RPG.app.getScreenManager().getScreen().getScreenWindows()) {
                    if (modalWindow instanceof ChatWindow) {
                        chatWindow = (ChatWindow)modalWindow;
                    }
                }
                if (chatWindow != null) {
                    chatWindow.showEditRow(chat);
                }
            }
        });

        DFTextButton deleteButton = Styles.createTextButton(skin, Strings.CHAT_ACTION_DELETE, 12, ButtonColor.RED);
        deleteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Deletion is confirmed first; the second button is the YES choice.
                DecisionPrompt decisionPrompt = new DecisionPrompt();
                decisionPrompt.setButton1Text(Strings.CANCEL);
                decisionPrompt.setButton2Text(Strings.YES);
                decisionPrompt.setInfo(Strings.CONFIRM_DELETE_GUILD_WALL_POST);
                decisionPrompt.setListener(new DecisionListener() {
                    @Override
                    public void onDecision(DecisionResult decision) {
                        // Only BUTTON_2 acts, so cancelling leaves the popup open and sends
                        // nothing.
                        switch (decision) {
                            case BUTTON_2:
                                // The removal request is keyed by the wrapped chat's ID and its
                                // room.
                                ClientActionHelper.removeChat(chat.chat.chatID, chat.chat.room);
                                remove();
                                RPG.app.getScreenManager().getScreen().clearInfoWidget();
                                break;
                        }
                    }
                });
                decisionPrompt.show();
            }
        });

        // The pin button appears only for guild roles allowed to edit the wall.
        if (GuildHelper.canEditGuildWall(RPG.app.getYourUser().getGuildRole())) {
            contentTable.add(pinButton);
        }

        // You can edit when you composed the message.
        if (chat.chat.sender.iD.equals(RPG.app.getYourUser().getID())) {
            // Calling row() before each later button stacks the buttons vertically in one column.
            contentTable.row();
            contentTable.add(editButton);
        }

        // Delete permission depends only on guild role, so an author without that role sees edit
        // but not delete.
        if (GuildHelper.canDeleteGuildWallPosts(RPG.app.getYourUser().getGuildRole())) {
            contentTable.row();
            contentTable.add(deleteButton);
        }
    }

}

/*
 * Builds the mailbox list from the user's mail messages, calling requestNewMail just before the
 * first layout. layoutRows copies the messages, sorts them and refills the scroll content. It runs
 * again each time an opened message window is hidden. A tap on a row marks an unread message
 * opened and then shows the message in its own window.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.logic.MailHelper;
import com.prirevik.rpg.game.objects.IMailMessage;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The player's mail: a row for each message, priority ones first and then the newest, unread ones
 * bright. A tap opens the message (and marks it read); the list is refreshed when it closes.
 */
public class MailboxWindow extends BorderedWindow {

    public MailboxWindow() {
        super(Strings.MAILBOX);
        // layoutRows runs right after this call returns and reads whatever mail the user holds at
        // that moment.
        ClientActionHelper.requestNewMail();
        layoutRows();
    }

    private void layoutRows() {
        // Clearing first lets the method run again on each hide without duplicating rows.
        scrollContent.clearChildren();
        List<IMailMessage> messages = new ArrayList<>();
        // Copied into a new list, which is sorted in place of the user's collection.
        for (IMailMessage message : yourUser.getMailMessages()) {
            messages.add(message);
        }
        // Priority messages come before all others, and within each group newer sent dates come
        // first. Example: a priority mail sent at 100 precedes a normal one sent at 200, and of
        // two normal mails the one sent at 200 comes before the one sent at 100.
        Collections.sort(messages, new Comparator<IMailMessage>() {
            @Override
            public int compare(IMailMessage a, IMailMessage b) {
                boolean priorityA = MailHelper.isPriority(a.getType());
                boolean priorityB = MailHelper.isPriority(b.getType());
                if (priorityA != priorityB) {
                    return priorityA ? -1 : 1;
                }
                // The arguments are reversed to sort in descending order. Long.compare avoids the
                // overflow that subtracting two longs could cause.
                return Long.compare(b.getSentDate(), a.getSentDate());
            }
        });
        for (IMailMessage message : messages) {
            scrollContent.add(createRow(message)).expandX().fillX().padBottom(UIHelper.dp(4));
            scrollContent.row();
        }
        if (messages.isEmpty()) {
            scrollContent.add(Styles.createLabel(Strings.NO_MAIL, Style.Fonts.Swanse_Shadow, 16, Style.color.soft_green));
            scrollContent.row();
        }
        // An empty expanding cell takes the spare height so the rows stay at the top.
        scrollContent.add().expand();
    }

    private Table createRow(final IMailMessage message) {
        Table row = new Table();
        row.setBackground(skin.getDrawable("base/textures/list_panel_smalll"));
        row.pad(UIHelper.dp(6));
        row.setTouchable(Touchable.enabled);
        // Opened messages get gray subject text, and the icon below switches to the open envelope
        // on the same test.
        String color = message.isOpened() ? Style.color.gray : Style.color.white;
        Table text = new Table();
        text.add(Styles.createWrappedLabel(message.getSubject(), Style.Fonts.Klepto_Shadow, 16, color, Align.left)).expandX().fillX();
        text.row();
        // The sender line, then the message's relative age, separated by two spaces.
        text.add(Styles.createLabel(Strings.MAIL_FROM.format(message.getSender()) + "  "
                + DisplayStringUtil.getRelativeTimeSince(message.getSentDate()),
                Style.Fonts.Swanse_Shadow, 12, Style.color.soft_orange)).left();
        row.add(new Image(skin.getDrawable(message.isOpened() ? "base/mail/mail_open" : "base/mail/mail_new"), Scaling.fit))
                .size(UIHelper.dp(32)).padRight(UIHelper.dp(6));
        row.add(text).expandX().fillX();
        // The attachment mark is added only when attachments exist, so rows without them have one
        // fewer cell.
        if (!message.getAttachments().isEmpty()) {
            row.add(new Image(skin.getDrawable("base/mail/attachment"), Scaling.fit)).size(UIHelper.dp(24));
        }
        row.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                open(message);
            }
        });
        return row;
    }

    private void open(IMailMessage message) {
        // Only unread messages send the mark-opened action. Opening a read message again sends
        // nothing.
        if (!message.isOpened()) {
            ClientActionHelper.markMailOpened(message);
        }
        // The window learns whether attachments exist when it is created, before the message is
        // set.
        MailMessageWindow window = new MailMessageWindow(skin, !message.getAttachments().isEmpty());
        window.setMailMessage(message);
        window.setHideListener(new BaseModalWindow.HideListener() {
            @Override
            public void hidden() {
                // Rebuilds every row from the user's current mail each time the message window
                // closes.
                layoutRows();
            }
        });
        window.show();
    }
}

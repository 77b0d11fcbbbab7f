/*
 * Lets the player choose up to five of their heroes, add a message, and post them to a chat room.
 * Cards for every owned hero are laid out two per row; clicking a card toggles it in
 * selectedHeroes, which updates the check mark, the counter, and which of the two stacked post
 * buttons is visible. Posting or pressing enter calls sendChat, which sends a SendChat to the
 * server. Except on the guild wall, sendChat also adds a local Chat straight away and then clears
 * the original chat field. layoutScrollContent may run many times, and the selection survives each
 * rebuild because it lives in a field.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.ChatExtraType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.SendChat;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.HeroSortInfoBox;
import com.prirevik.rpg.ui.widgets.HeroSummaryCard;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PostHeroesWindow extends BorderedWindow {

    /**
     * Cap enforced by the card click listener; clicking another card once five are chosen shows an
     * error instead of adding the hero.
     */
    private static final int MAX_HEROES = 5;

    private Button post;
    private Button postDisabled;
    private Label selectedLabel;
    /**
     * Shared by the card listeners, the enter-key handler and sendChat; contains and remove rely
     * on UnitData equality, and rebuilt cards are matched against this list.
     */
    private List<UnitData> selectedHeroes = new ArrayList<>();
    private UnitType heroWallType;
    private ChatRoomType room;
    /**
     * normalChatField is the caller's chat field, which only gets cleared after posting; textInput
     * is this window's own field, which starts with a copy of that field's text.
     */
    private WrappedTextField normalChatField, textInput;
    private long toUserID;

    public PostHeroesWindow(final WrappedTextField textField, final ChatRoomType room, final UnitType heroWallType, final long toUserID) {
        super(Strings.POST_HEROES_TITLE);

        this.heroWallType = heroWallType;
        this.room = room;
        this.normalChatField = textField;
        this.toUserID = toUserID;

        // When you press enter in the text field, go ahead and send it out
        textInput = Styles.createTextField(skin, textField.getText());
        textInput.setMaxLength(500);
        textInput.setHint(Strings.POST_HEROES_WINDOW_ENTER_MESSAGE);
        textInput.setTextFieldListener(new WrappedTextField.TextFieldListener() {
            @Override
            public void keyTyped(WrappedTextField event, char key) {
                // Enter with no hero selected neither sends nor closes the window; the keyboard is
                // hidden either way.
                if (key == '\n' || key == '\r') {
                    if (selectedHeroes.size() > 0) {
                        sendChat();
                        hide();
                    }
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            }
            @Override public void textChanged(String string) {}
        });

        selectedLabel = Styles.createLabel(Strings.POST_HEROES_SELECTED_FORMAT.format(0, MAX_HEROES), Style.Fonts.Swanse_Shadow, 14, "white");



        Button cancelButton = Styles.createTextButton(skin, Strings.CANCEL, Style.Fonts.Klepto_Shadow, 14, ButtonColor.RED);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                hide();
            }
        });

        // The grey button sits under the blue one in postStack and stays visible while nothing is
        // selected; it only shows the choose-a-hero error.
        postDisabled = Styles.createTextButton(skin, Strings.POST_HEROES_BUTTON, Style.Fonts.Klepto_Shadow, 14, ButtonColor.GRAY);
        postDisabled.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.POST_HEROES_CHOOSE_ERROR);
            }
        });

        post = Styles.createTextButton(skin, Strings.POST_HEROES_BUTTON, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        post.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                sendChat();
                hide();
            }
        });
        // Exactly one of the two stacked post buttons is visible at a time: post is hidden at
        // start, and the card listener swaps the two.
        post.setVisible(false);

        Stack postStack = new Stack();
        postStack.add(postDisabled);
        postStack.add(post);

        Table labelTable = new Table();
        labelTable.add(selectedLabel).pad(UIHelper.dp(3));
        Stack labelStack = new Stack();
        labelStack.add(Styles.colorImage(skin, 0, 0, 0, 1, true));
        labelStack.add(labelTable);

        // Given to HeroSortInfoBox, so whenever that box runs it the hero grid is rebuilt through
        // layoutScrollContent.
        Runnable layoutMe = new Runnable() {
            @Override
            public void run() {
                layoutScrollContent();
            }
        };
        noPaddingContent.add(new HeroSortInfoBox(skin, 1.0f, layoutMe)).expandX().left().padLeft(UIHelper.dp(40)).padTop(UIHelper.dp(20));
        noPaddingContent.add(labelStack).expandX().right().colspan(2).padRight(UIHelper.dp(50)).padTop(UIHelper.dp(20));
        noPaddingContent.row();
        noPaddingContent.add(cancelButton).minWidth(UIHelper.dp(100)).expand().bottom().right().padBottom(cancelButton.getPrefHeight() * -0.3f).padRight(UIHelper.dp(5));
        // Both buttons use the cancel button's height for the negative bottom pad, so they sit at
        // the same level across the bottom border.
        noPaddingContent.add(postStack).minWidth(UIHelper.dp(100)).expand().bottom().left().padBottom(cancelButton.getPrefHeight() * -0.3f).padLeft(UIHelper.dp(5));

        layoutScrollContent();

    }

    private void layoutScrollContent() {
        // All cells are removed and rebuilt, but textInput is the same actor each time, so its
        // typed text survives a re-sort.
        scrollContent.clearChildren();

        scrollContent.add(textInput).minWidth(UIHelper.pw(50)).expandX().fillX().colspan(2);
        scrollContent.row();

        // Heroes are copied into a fresh list so sorting with USER_HERO_SORT does not reorder the
        // user's own collection.
        List<UnitData> heroes = new ArrayList<>();
        for (UnitData hero: RPG.app.getYourUser().getHeroes()) {
            heroes.add(hero);
        }
        Collections.sort(heroes, Comparators.USER_HERO_SORT);

        int column = 0;
        for (final UnitData eachHero : heroes) {
            // This gives rows of two: the first hero moves column from 0 to 1, the second from 1
            // to 2, and the third sees a value above 1, starts a new row, and resets to 0 before
            // going to 1.
            if (column > 1) {
                scrollContent.row();
                column = 0;
            }

            column++;

            final HeroSummaryCard card = new HeroSummaryCard(skin, false);
            card.setUnitData(eachHero);
            card.setRedDot(false);

            final Image check = new Image(skin.getDrawable("common/common/icon_check_large"), Scaling.fit);
            check.setAlign(16);
            check.setVisible(false);
            Table imageTable = new Table();
            imageTable.add(check).expand().fill().pad(UIHelper.dp(10)).padRight(UIHelper.pw(2));

            Stack cardStack = new Stack();
            cardStack.add(card);
            cardStack.add(imageTable);

            scrollContent.add(cardStack).width(UIHelper.pw(40)).height(UIHelper.ph(20));

            card.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    // A click toggles the hero: unselected heroes are added while fewer than five
                    // are chosen, and selected ones are removed, which clears the check and
                    // restores full alpha.
                    if (!selectedHeroes.contains(eachHero)) {
                        if (selectedHeroes.size() < MAX_HEROES) {
                            selectedHeroes.add(eachHero);
                            check.setVisible(true);
                            card.getColor().a = 0.6f;
                        } else {
                            RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.POST_HEROES_MAX_ERROR);
                        }
                    } else {
                        selectedHeroes.remove(eachHero);
                        check.setVisible(false);
                        card.getColor().a = 1.0f;
                    }

                    // After each click the two buttons and the counter are synced to the list; for
                    // example, removing the only selected hero shows the grey button and the text
                    // for 0 of 5.
                    post.setVisible(!selectedHeroes.isEmpty());
                    postDisabled.setVisible(selectedHeroes.isEmpty());
                    selectedLabel.setText(Strings.POST_HEROES_SELECTED_FORMAT.format(selectedHeroes.size(), MAX_HEROES));
                }
            });

            // When the grid is rebuilt, cards for heroes already in selectedHeroes get their check
            // mark and 0.6 alpha back.
            if (selectedHeroes.contains(eachHero)) {
                check.setVisible(true);
                card.getColor().a = 0.6f;
            }

        }
    }

    private void sendChat() {
        // Posting nothing is ignored, which also covers the blue button's click.
        if (selectedHeroes.isEmpty()) { return; }

        final SendChat chat = new SendChat();
        chat.room = room;
        // The outgoing message is stamped with server time, while the local copy below uses the
        // social data manager's next chat time.
        chat.time = new Date(TimeUtil.serverTimeNow());
        chat.message = textInput.getText();
        if (heroWallType != null) { chat.heroType = heroWallType; }

        for (UnitData eachHero : selectedHeroes) {
            // Only the hero types are sent to the server; the local copy carries full hero data
            // built by getHeroData.
            chat.heroes.heroes.add(eachHero.getType());
        }

        chat.toUserID = toUserID;
        RPG.app.getNetworkProvider().sendMessage(chat);

        // On the guild wall no local Chat is added and only the server message is sent; every
        // other room gets its local copy added right away.
        if (room != ChatRoomType.GUILD_WALL) {
            final Chat localChat = new Chat();
            localChat.room = room;
            localChat.sender = ClientNetworkStateConverter.getYourBasicUserInfo();
            localChat.time = new Date(RPG.app.getSocialDataManager().getNextChatTime());
            localChat.message = textInput.getText();
            // The hero type is stored as the string of its enum ordinal, so reading it back
            // depends on UnitType's declaration order.
            if (heroWallType != null) { localChat.extra.put(ChatExtraType.HERO_TYPE, String.valueOf(heroWallType.ordinal())); }
            // A hero-wall post is added locally with a like count of 1.
            if (room == ChatRoomType.HERO_WALL) { localChat.extra.put(ChatExtraType.LIKE_COUNT, "1"); }

            for (UnitData eachHero : selectedHeroes) {
                localChat.heroes.lineup.add(ClientNetworkStateConverter.getHeroData(eachHero));
            }

            // Admin users have the staff flag added to their local copy.
            if (RPG.app.getYourUser().getExtra().admin) { localChat.extra.put(ChatExtraType.PRIREVIK_STAFF, "true"); }

            RPG.app.getSocialDataManager().addChat(localChat, false, true, toUserID);
        }
        // The caller's chat field is cleared, not textInput, since this window's field is
        // discarded when the window closes.
        normalChatField.clearText();
    }
}

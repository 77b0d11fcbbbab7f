/*
 * A dialog for writing a chat post with up to six runes attached and optional text, then sending
 * it. Runes come from two pickers: the rune circle of the hero chosen in the selector, and the
 * collection box. Both pickers call RuneList.addRune and removeRune. Those methods keep the chosen
 * list, update the counter label, swap the gray and blue post buttons, and refresh the glow
 * highlights in both pickers. Pressing Enter or the blue button calls sendChat, which sends a
 * SendChat message, adds a local Chat copy for every room except the guild wall, and clears the
 * chat field the window came from.
 */
package com.prirevik.rpg.ui.prompts;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.Chat;
import com.prirevik.rpg.network.messages.ChatExtraType;
import com.prirevik.rpg.network.messages.ChatRoomType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.SendChat;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.runes.RuneCircle;
import com.prirevik.rpg.ui.runes.RuneCircleListener;
import com.prirevik.rpg.ui.runes.RuneCollectionBox;
import com.prirevik.rpg.ui.runes.RuneCollectionBoxListener;
import com.prirevik.rpg.ui.runes.RuneIcon;
import com.prirevik.rpg.ui.runes.RuneUnitBoxListener;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PostRunesWindow extends BorderedWindow {

    /**
     * Cap enforced only in RuneList.addRune; it is also shown as the denominator of the counter
     * label.
     */
    private static final int MAX_RUNES = 6;

    /**
     * room, toUserID and heroWallType are copied into the outgoing message; heroWallType may be
     * null and is then left off.
     */
    private ChatRoomType room;
    private long toUserID;
    private UnitType heroWallType;
    private RuneCollectionBox collectionBox;
    /**
     * The chat field this window was opened from; its text seeds textInput, and sendChat clears it
     * after posting.
     */
    private WrappedTextField normalChatField;
    /**
     * postDisabled and post share one Stack cell, and exactly one is visible: post only while at
     * least one rune is chosen.
     */
    private Button postDisabled;
    private Button post;
    private RuneList runeList;
    private RuneCircle circle;
    private Label selectedLabel;
    private WrappedTextField textInput;

    public PostRunesWindow(WrappedTextField chatField, final ChatRoomType room, final UnitType heroWallType, final long toUserID) {
        super(Strings.CHOOSE_RUNES_TITLE);

        this.room = room;
        this.normalChatField = chatField;
        this.toUserID = toUserID;
        this.heroWallType = heroWallType;
        // The input starts with whatever was already typed in the normal chat field, so the draft
        // carries over.
        textInput = Styles.createTextField(skin, chatField.getText());
        textInput.setMaxLength(500);
        textInput.setMessageText(Strings.POST_HEROES_WINDOW_ENTER_MESSAGE);
        textInput.setTextFieldListener(new WrappedTextField.TextFieldListener() {
            @Override
            public void keyTyped(WrappedTextField event, char character) {
                // Enter posts and closes only when a rune is chosen; with none it just hides the
                // on-screen keyboard and the window stays open.
                if (character == '\n' || character == '\r') {
                    if (runeList.getRunes().size() > 0) {
                        sendChat();
                        hide();
                    } else {
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                }
            }

            @Override
            public void textChanged(String s) {}
        });

        circle = new RuneCircle(skin, true, new RuneCircleListener() {

            // Choosing an empty slot gives a null rune, which is ignored; the cap and duplicates
            // are handled in addRune.
            @Override
            public void onRuneSlotSelected(RuneEquipSlot slot, IRune rune) {
                if (rune != null) {
                    runeList.addRune(rune);
                }
            }

            @Override
            public void removeRune(IRune rune) {
                runeList.removeRune(rune);
            }
        });
        // The tile image is darkened to 30% brightness and drawn under the circle, since Stack
        // layers children in the order they are added.
        Stack circleStack = new Stack();
        Image circleBackground = new Image(skin.getDrawable("external_runes/external_runes/rune_tile_stretchable"));
        circleBackground.setColor(0.3f, 0.3f, 0.3f, 1);
        circleStack.add(circleBackground);
        circleStack.add(circle);

        // The collection box routes selections exactly like the circle, so a rune picked in either
        // place lands in the same list.
        collectionBox = new RuneCollectionBox(skin, true, new RuneCollectionBoxListener() {

            @Override
            public void clearSourceRune() {
                // Do nothing.
            }

            @Override
            public void selectSourceRune(IRune rune) {
                if (rune != null) {
                    runeList.addRune(rune);
                }
            }

            @Override
            public void removeRune(IRune rune) {
                runeList.removeRune(rune);
            }
        });

        collectionBox.setTitleVisible(false);

        //----------------------------------------------------------------------

        final float selectorWidth = UIHelper.pw(25);

        Label unitBoxTitle = Styles.createLabel(Strings.ENCHANT_CHOOSE_HERO_TITLE, Style.Fonts.Klepto_Shadow, 14, "soft_orange");

        Label chosenLabel = Styles.createLabel(Strings.POST_RUNES_CHOSEN, Style.Fonts.Klepto_Shadow, 14, "soft_orange");
        Label collectionLabel = Styles.createLabel(Strings.RUNE_COLLECTION, Style.Fonts.Klepto_Shadow, 14, "soft_orange");

        final Label unitNameLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 14, "soft_orange");
        // The selector constructor calls selectHero(0), which fires onUnitSelected before runeList
        // is assigned below; that is why the null check is needed. circle and unitNameLabel must
        // already exist at this point.
        PostRunesUnitSelector unitBox = new PostRunesUnitSelector(skin, new RuneUnitBoxListener() {
            @Override
            public void onUnitSelected(UnitType type) {
                // Rebuilding the circle for a new hero drops its highlights, so the glow for
                // already chosen runes is applied again and the selection survives hero switches.
                circle.updateLayout(type, null, false);
                unitNameLabel.setText(DisplayStringUtil.getUnitString(type));
                if (runeList != null) {
                    circle.updateGlowingRunes(runeList.getRunes());
                }
            }
        });

        // addRune and removeRune use selectedLabel, post and postDisabled, which are created
        // further down; they are only reached through user input after the constructor finishes.
        runeList = new RuneList(skin);

        Table selectionTable = new Table();
        // Two columns, four rows: titles, selector and chosen list, hero name and collection
        // label, then circle and collection box. The negative bottom pads pull each label down
        // onto the widget under it.
        selectionTable.add(unitBoxTitle).expandX().left().padLeft(UIHelper.dp(5)).padBottom(UIHelper.dp(-5));
        selectionTable.add(chosenLabel).expandX().left().padLeft(UIHelper.dp(10)).padBottom(UIHelper.dp(-5));
        selectionTable.row();
        selectionTable.add(unitBox).width(selectorWidth).height(UIHelper.dp(40)).fillY().padBottom(UIHelper.dp(5));
        selectionTable.add(runeList).expandX().fill().height(UIHelper.dp(40)).padBottom(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
        selectionTable.row();

        selectionTable.add(unitNameLabel).expandX().left().padLeft(UIHelper.dp(5)).padBottom(UIHelper.dp(-5)).padTop(UIHelper.dp(-5));
        selectionTable.add(collectionLabel).expandX().left().padLeft(UIHelper.dp(10)).padBottom(UIHelper.dp(-5)).padTop(UIHelper.dp(-5));
        selectionTable.row();
        selectionTable.add(circleStack).width(selectorWidth).expandY().fillY();
        selectionTable.add(collectionBox).width(UIHelper.pw(75) - selectorWidth).expand().fill().padLeft(UIHelper.dp(5));
        
        // Labels are moved to the end of the draw order so that, where the negative padding makes
        // them overlap, they draw over the neighbouring widgets.
        unitBoxTitle.toFront();
        chosenLabel.toFront();
        unitNameLabel.toFront();
        collectionLabel.toFront();
        
        // The negative pads stretch the text field past the window's content padding on three
        // sides; colspan 2 spans both columns.
        content.add(textInput).minWidth(UIHelper.pw(75)).expandX().fillX().colspan(2).padTop(UIHelper.dp(-5)).padLeft(UIHelper.dp(-10)).padRight(UIHelper.dp(-10))
            .padBottom(UIHelper.dp(-10));
        content.row();
        content.add(selectionTable).expand().fill();

        //----------------------------------------------------------------------

        selectedLabel = Styles.createLabel(Strings.POST_HEROES_SELECTED_FORMAT.format(0, MAX_RUNES),
                Style.Fonts.Swanse_Shadow, 14, "white");

        Button cancel = Styles.createTextButton(skin, Strings.CANCEL, Style.Fonts.Klepto_Shadow, 14, ButtonColor.RED);
        cancel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });

        // The gray button is visible from the start and only shows an error notification, so
        // tapping Post with nothing chosen explains why nothing happens.
        postDisabled = Styles.createTextButton(skin, Strings.POST_HEROES_BUTTON, Style.Fonts.Klepto_Shadow, 14,
                ButtonColor.GRAY);
        postDisabled.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                RPG.app.getScreenManager().getScreen().showErrorNotif(Strings.CHOOSE_SOME_RUNES_TO_POST);
            }
        });

        post = Styles.createTextButton(skin, Strings.POST_HEROES_BUTTON, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
        post.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                sendChat();
                hide();
            }
        });
        // Hidden until addRune accepts the first rune.
        post.setVisible(false);

        // Both buttons sit in one Stack, so toggling visibility swaps them in place without moving
        // the layout.
        Stack postStack = new Stack();
        postStack.add(postDisabled);
        postStack.add(post);

        Table selectedTable = new Table();
        selectedTable.add(selectedLabel).pad(UIHelper.dp(3));

        // A solid black image sits behind the counter label to form its backdrop.
        Stack selectedStack = new Stack();
        selectedStack.add(Styles.colorImage(skin, 0, 0, 0, 1, true));
        selectedStack.add(selectedTable);

        noPaddingContent.add(selectedStack).expandX().right().colspan(2).padRight(UIHelper.dp(30)).padTop(UIHelper.dp(20));
        noPaddingContent.row();
        // Both buttons are shifted down by 30% of the cancel button's preferred height so they
        // hang over the bottom border. Using the same height for both keeps them level.
        noPaddingContent.add(cancel).minWidth(UIHelper.dp(100)).expand().bottom().right().padBottom(-0.3f * cancel.getPrefHeight()).padRight(UIHelper.dp(5));
        noPaddingContent.add(postStack).minWidth(UIHelper.dp(100)).expand().bottom().left().padBottom(-0.3f * cancel.getPrefHeight()).padLeft(UIHelper.dp(5));
    }

    /**
     * Returns without sending when no rune is chosen. Otherwise it builds a SendChat with the
     * room, current server time, typed text, recipient, optional hero type and the chosen rune IDs
     * in selection order, then hands it to the network provider.
     */
    private void sendChat() {
        if (runeList.getRunes().isEmpty()) {
            return;
        }
        // send chat
        SendChat sendChat = new SendChat();
        sendChat.room = room;
        sendChat.time = new Date(TimeUtil.serverTimeNow());
        sendChat.message = textInput.getText();
        sendChat.toUserID = toUserID;
        if (heroWallType != null) {
            sendChat.heroType = heroWallType;
        }
        for (IRune rune : runeList.getRunes()) {
            sendChat.runes.add(rune.getID());
        }
        RPG.app.getNetworkProvider().sendMessage(sendChat);

        // add locally
        if (room != ChatRoomType.GUILD_WALL) {
            // For every room except the guild wall, a Chat mirroring the sent message is built and
            // added to the social data manager. Its time comes from getNextChatTime rather than
            // server time.
            Chat chat = new Chat();
            chat.room = room;
            chat.sender = ClientNetworkStateConverter.getYourBasicUserInfo();
            chat.time = new Date(RPG.app.getSocialDataManager().getNextChatTime());
            chat.message = textInput.getText();
            if (heroWallType != null) {
                // The hero type is stored in the extra map as its enum ordinal in string form,
                // e.g. "3".
                chat.extra.put(ChatExtraType.HERO_TYPE, String.valueOf(heroWallType.ordinal()));
            }
            if (room == ChatRoomType.HERO_WALL) {
                // A local hero wall post starts with a like count of "1".
                chat.extra.put(ChatExtraType.LIKE_COUNT, "1");
            }
            for (IRune rune : runeList.getRunes()) {
                // The local copy carries full rune data converted from each IRune, whereas the
                // network message carries IDs only.
                chat.runes.add(ClientNetworkStateConverter.getRuneData(rune));
            }

            if (RPG.app.getYourUser().getExtra().admin) {
                chat.extra.put(ChatExtraType.PRIREVIK_STAFF, "true");
            }
            RPG.app.getSocialDataManager().addChat(chat, false, true, toUserID);
        }

        // Clears the original chat field, not textInput, and does so for guild wall posts too.
        normalChatField.clearText();
    }

    /**
     * Holds the chosen runes and draws them as a horizontally scrolling row of icons over a tinted
     * tile background. It is the single owner of the selection read by sendChat and by both
     * pickers.
     */
    class RuneList extends Stack {

        private Table runeTable;
        /**
         * Kept in selection order, without duplicate IDs and with at most MAX_RUNES entries,
         * through addRune.
         */
        private List<IRune> runes = new ArrayList<IRune>();

        public RuneList(RPGSkin skin) {
            Image background = new Image(skin.getDrawable("external_runes/external_runes/rune_tile_stretchable"));
            background.setColor(0.6f, 0.6f, 0.6f, 1f);
            this.add(background);

            this.runeTable = new Table();
            ScrollPane scroll = new ScrollPane(runeTable);
            // Horizontal scrolling stays enabled and vertical scrolling is disabled, so a long row
            // scrolls sideways.
            scroll.setScrollingDisabled(false, true);
            this.add(scroll);
        }

        /**
         * Rebuilds every icon from the list on each change. Each icon's remove handler holds its
         * own rune, clears any open info popup and removes that rune. The trailing empty expanding
         * cell pushes the icons to the left.
         */
        private void doLayout() {
            runeTable.clearChildren();
            runeTable.defaults().padLeft(UIHelper.dp(2)).padRight(UIHelper.dp(2));
            for (final IRune r : runes) {
                RuneIcon icon = new RuneIcon(skin, r);
                icon.setTouchable(Touchable.enabled);
                icon.setInfoWidgetEnabled(true);
                icon.setRemoveListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        RPG.app.getScreenManager().getScreen().clearInfoWidget();
                        removeRune(r);
                    }
                });
                runeTable.add(icon).size(UIHelper.dp(36));
            }
            runeTable.add().expandX();
        }

        public void addRune(IRune rune) {
            // The cap is checked before duplicates, so with six runes chosen any seventh, even a
            // duplicate, gets the cap message.
            if (runes.size() == MAX_RUNES) {
                showInfo(Strings.CANT_POST_MORE_RUNES.format(MAX_RUNES));
                return;
            }

            for (IRune r : runes) {
                // Runes are matched by ID, not by reference, so the same rune picked once from the
                // circle and once from the collection counts only once.
                if (r.getID() == rune.getID()) {
                    // already there.
                    showInfo(Strings.YOU_HAVE_ALREADY_CHOSEN_THAT_RUNE);
                    return;
                }
            }

            runes.add(rune);
            doLayout();
            selectedLabel.setText(Strings.POST_HEROES_SELECTED_FORMAT.format(runes.size(), MAX_RUNES));
            post.setVisible(true);
            postDisabled.setVisible(false);
            collectionBox.updateGlowingRunes(runes);
            circle.updateGlowingRunes(runes);
        }

        /**
         * Returns the live list rather than a copy; callers read it directly.
         */
        public List<IRune> getRunes() {
            return this.runes;
        }

        public void removeRune(IRune rune) {
            // List.remove matches with equals, unlike the ID comparison in addRune. If the rune is
            // absent, the list is unchanged but the layout and label are still refreshed.
            runes.remove(rune);
            doLayout();
            selectedLabel.setText(Strings.POST_HEROES_SELECTED_FORMAT.format(runes.size(), MAX_RUNES));
            // The buttons swap back only when the last rune is removed; otherwise post stays
            // visible.
            if (runes.isEmpty()) {
                post.setVisible(false);
                postDisabled.setVisible(true);
            }
            collectionBox.updateGlowingRunes(runes);
            circle.updateGlowingRunes(runes);
        }
    }

    /**
     * Box that shows unit icon, allows changing the unit, etc.
     */
    class PostRunesUnitSelector extends Table {

        private RuneUnitBoxListener listener;
        private RPGSkin skin;
        /**
         * Position of the shown hero within sortedHeroes.
         */
        private int index;
        /**
         * Built lazily and then cached for the selector's lifetime, so later changes to the user's
         * heroes are not reflected.
         */
        private List<UnitData> sortedHeroes;

        /**
         * Selecting index 0 in the constructor lays out the first hero and notifies the listener
         * immediately.
         */
        public PostRunesUnitSelector(RPGSkin skin, RuneUnitBoxListener listener) {
            this.listener = listener;
            this.skin = skin;
            selectHero(0);
        }

        /**
         * Heroes are matched by unit type; if there is no match, this falls back to index 0.
         */
        private int getIndexForHero(UnitData hero) {
            List<UnitData> list = getSortedHeroList();

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType() == hero.getType()) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * Copies the user's heroes and sorts them with the RUNES_HEROES comparator on first call;
         * later calls return the cached list.
         */
        private List<UnitData> getSortedHeroList() {
            if (sortedHeroes != null) {
                return sortedHeroes;
            }

            sortedHeroes = new ArrayList<UnitData>();

            for (UnitData hero : RPG.app.getYourUser().getHeroes()) {
                sortedHeroes.add(hero);
            }

            // Sort heroes
            Collections.sort(sortedHeroes, Comparators.RUNES_HEROES);

            return sortedHeroes;
        }

        /**
         * Rebuilds a row: left arrow, hero view, right arrow. Tapping the hero opens the hero
         * chooser. The negative pads make the view overlap the arrows, and toFront draws it above
         * them.
         */
        private void layoutUnit(UnitData unit) {
            clearChildren();

            UnitView uv = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            uv.setUnitData(unit, null);
            uv.setPressAnimationEnabled(true);
            uv.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    showChooseHeroWindow();
                }
            });

            PressableStack leftArrow = new PressableStack();
            leftArrow.add(new Image(skin.getDrawable("common/common/single_arrow_left"), Scaling.fit));
            leftArrow.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    RPG.app.getSoundManager().playSound(Sounds.enchanting_choose_hero.getAsset());
                    // index - 1 can reach -1; selectHero wraps it around.
                    selectHero(index - 1);
                }
            });

            PressableStack rightArrow = new PressableStack();
            rightArrow.add(new Image(skin.getDrawable("common/common/single_arrow_right"), Scaling.fit));
            rightArrow.setTutorialName(UIComponentName.ENCHANTING_SCREEN_HERO_RIGHT_ARROW.name());
            rightArrow.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    RPG.app.getSoundManager().playSound(Sounds.enchanting_choose_hero.getAsset());
                    selectHero(index + 1);
                }
            });

            add(leftArrow).expand().right();
            add(uv).size(UIHelper.dp(40)).padRight(UIHelper.dp(-25)).padLeft(UIHelper.dp(-25));
            add(rightArrow).expand().left();
            uv.toFront();
        }

        private void showChooseHeroWindow() {
            final EnchantingChooseHeroWindow diag = new EnchantingChooseHeroWindow(new HeroPickListener() {
                @Override
                public void onHeroPicked(UnitData hero) {
                    // The picked hero is mapped back to its position in the sorted list, and
                    // selecting it notifies the listener like the arrows do.
                    selectHero(getIndexForHero(hero));
                }
            }, GameMode.RUNES);
            diag.show();
        }

        /**
         * Wraps the index into range by adding or subtracting the list size. With 5 heroes, -1
         * becomes 4 and 5 becomes 0. It then rebuilds the view and reports the hero's type.
         */
        public void selectHero(int newIndex) {
            List<UnitData> list = getSortedHeroList();
            while (newIndex < 0) {
                newIndex += list.size();
            }
            while (newIndex >= list.size()) {
                newIndex -= list.size();
            }
            index = newIndex;
            UnitData u = list.get(index);
            layoutUnit(u);
            listener.onUnitSelected(u.getType());
        }
    }
}

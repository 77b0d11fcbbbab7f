/*
 * Shows a paged help window whose content comes from a HowToPlayDeck; arrow buttons and a row of
 * dots move between the deck's cards one at a time. Every page change goes through layoutCard. It
 * clears the shared customScrollContent, picks one of four builders by card type, and updates the
 * dots, the arrows and currentCardIndex. The builders read the window's state: arenaInfo feeds the
 * arena card, info feeds both boss battle cards, and each builder sets the window title. Closing
 * shrinks the content toward the optional infoButton, removes the window, then pops the button
 * back in.
 */
package com.prirevik.rpg.ui.howtoplay;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.arena.ArenaStats;
import com.prirevik.rpg.game.data.misc.SupportLinks;
import com.prirevik.rpg.game.logic.ArenaHelper;
import com.prirevik.rpg.game.logic.HowToPlayHelper;
import com.prirevik.rpg.game.objects.ClientBossBattleData;
import com.prirevik.rpg.game.specialevent.BossBattleCampaignInfo;
import com.prirevik.rpg.game.specialevent.BossBattleInfo;
import com.prirevik.rpg.network.messages.ArenaInfo;
import com.prirevik.rpg.network.messages.ArenaTier;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.animations.PBActions;
import com.prirevik.rpg.ui.resources.GenericString;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.ArenaChallengerScreen;
import com.prirevik.rpg.ui.widgets.BackgroundImage;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.ResourceIcon;
import com.prirevik.rpg.ui.widgets.TitleTable;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.localization.Language;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps currentCardIndex equal to the card last passed to layoutCard. The arrow listeners read it
 * to find the next or previous card.
 */
public class HowToPlayWindow extends BorderedWindow {
    /**
     * Actor that the close animation shrinks toward and then shows again. It is null for the
     * single-argument constructor, and doCloseAnimation handles both cases.
     */
    private Actor infoButton;
    /**
     * Null unless the full constructor is given one. With null, the arena card uses COLISEUM
     * reward data, adds the coliseum section and uses the coliseum title.
     */
    private ArenaInfo arenaInfo;
    /**
     * Source of layers, campaignInfo, timeBonusList and eventID for the boss battle card layouts,
     * which read it without a null check.
     */
    private BossBattleInfo info;
    private HowToPlayDeck deck;
    private Button rightArrow;
    private Button leftArrow;
    /**
     * Holds one "on" dot per card, in card order, so index i matches card i. It is filled only
     * when the deck has more than one card; otherwise it stays empty and the dot loop in
     * layoutCard does nothing.
     */
    private List<Image> dots = new ArrayList();
    /**
     * Fixed height of every card, 220dp by default. The constructor raises it to 265dp for any
     * language other than English, before the first layout uses it.
     */
    private float cardHeight = UIHelper.dp(220.0F);
    private float cardWidth;
    private int currentCardIndex;
    /**
     * Assigned in the static block at the end of the class; used for both the off and on dot
     * images.
     */
    private static final float DOT_SIZE;
    /**
     * When true, the constructor opens the card after the deck's initial card instead of the
     * initial card itself.
     */
    private boolean timeBonusSetPage;

    /**
     * Convenience constructor: builds the deck from its type, with no info button, arena info or
     * boss battle info, and opens the deck's initial card.
     */
    public HowToPlayWindow(HowToPlayDeckType type) {
        this((HowToPlayDeck)HowToPlayHelper.createDeck(type), (com.badlogic.gdx.scenes.scene2d.Group)null, (ArenaInfo)null, (BossBattleInfo)null, false);
    }

    /**
     * Same as the type-only constructor, but the close animation also shrinks toward infoButton
     * and re-shows it.
     */
    public HowToPlayWindow(HowToPlayDeckType type, com.badlogic.gdx.scenes.scene2d.Group infoButton) {
        this((HowToPlayDeck)HowToPlayHelper.createDeck(type), infoButton, (ArenaInfo)null, (BossBattleInfo)null, false);
    }

    /**
     * Adds boss battle info, which the BOSS_BATTLE_LAYER and BOSS_BATTLE_REWARD card layouts need.
     */
    public HowToPlayWindow(HowToPlayDeckType type, com.badlogic.gdx.scenes.scene2d.Group infoButton, BossBattleInfo info) {
        this((HowToPlayDeck)HowToPlayHelper.createDeck(type), infoButton, (ArenaInfo)null, info, false);
    }

    /**
     * For example, with a deck whose initial index is 0, passing true opens card 1. In
     * layoutBossBattleRewardCard, card 1 is the time bonus page.
     */
    public HowToPlayWindow(HowToPlayDeckType type, com.badlogic.gdx.scenes.scene2d.Group infoButton, BossBattleInfo info,
            boolean timeBonusSetPage) {
        this((HowToPlayDeck)HowToPlayHelper.createDeck(type), infoButton, (ArenaInfo)null, info, timeBonusSetPage);
    }

    /**
     * Fields are assigned before the first layoutCard call because the card builders read deck,
     * arenaInfo, info, cardWidth and cardHeight. The deck must hold at least one card, and at
     * least two when timeBonusSetPage is true; otherwise the opening layout indexes past the list.
     */
    public HowToPlayWindow(HowToPlayDeck deck, com.badlogic.gdx.scenes.scene2d.Group infoButton, ArenaInfo arenaInfo,
            BossBattleInfo info, boolean timeBonusSetPage) {
        // Placeholder title only; each card builder replaces it through setTitle.
        super(" ");
        this.cardWidth = UIHelper.pw(70.0F);
        this.currentCardIndex = 0;
        this.timeBonusSetPage = false;
        this.infoButton = infoButton;
        this.deck = deck;
        this.arenaInfo = arenaInfo;
        this.info = info;
        this.timeBonusSetPage = timeBonusSetPage;
        if (LanguageHelper.getPreferredLanguage() != Language.ENGLISH) {
            this.cardHeight = UIHelper.dp(265.0F);
        }

        this.rightArrow = Styles.createImageButton(this.skin, "base/buttons/button_mapNav_right",
                "base/buttons/button_mapNav_right_on");
        // Moves forward only while a next card exists. The arrow is also hidden on the last card,
        // so this check guards against stray events.
        this.rightArrow.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (HowToPlayWindow.this.currentCardIndex + 1 < deck.getCards().size()) {
                    HowToPlayWindow.this.layoutCard(HowToPlayWindow.this.currentCardIndex + 1);
                }

            }
        });
        this.leftArrow = Styles.createImageButton(this.skin, "base/buttons/button_mapNav_left", "base/buttons" +
                "/button_mapNav_left_on");
        // Moves back only when not on the first card, which keeps the index from going below zero.
        this.leftArrow.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (HowToPlayWindow.this.currentCardIndex > 0) {
                    HowToPlayWindow.this.layoutCard(HowToPlayWindow.this.currentCardIndex - 1);
                }

            }
        });
        // The active page dots are stacked over the inactive ones and toggled per card
        Stack dotsStack = new Stack();
        // With a single card the stack stays empty, so no dots appear and the dots list stays
        // empty.
        if (deck.getCards().size() > 1) {
            Table offDots = new Table();
            Table onDots = new Table();

            // Each pass adds one always-visible "off" dot and one hidden "on" dot in parallel
            // tables. Stacked, the single visible "on" dot covers the "off" dot for the current
            // card.
            for(int index = 0; index < deck.getCards().size(); ++index) {
                offDots.add(new Image(this.skin.getDrawable("base/textures/pagenation_off"), Scaling.fit)).size(DOT_SIZE);
                Image dot = new Image(this.skin.getDrawable("base/textures/pagenation_on"), Scaling.fit);
                dot.setVisible(false);
                this.dots.add(dot);
                onDots.add(dot).size(DOT_SIZE);
            }

            dotsStack.add(offDots);
            dotsStack.add(onDots);
        }

        Table arrowTable = new Table();
        // The negative side padding pushes each 40x65dp arrow ten dp past the content edge.
        arrowTable.add(this.leftArrow).size(UIHelper.dp(40.0F), UIHelper.dp(65.0F)).expand().left().padLeft(UIHelper.dp(-10.0F));
        arrowTable.add(this.rightArrow).size(UIHelper.dp(40.0F), UIHelper.dp(65.0F)).expand().right().padRight(UIHelper.dp(-10.0F));
        this.noPaddingContent.add(arrowTable).expand().fill();
        this.noPaddingContent.row();
        // The bottom padding equals minus the stack's own preferred height, so the dots row adds
        // no height and sits over the area above it. An empty stack gives zero padding.
        this.noPaddingContent.add(dotsStack).expandX().padBottom(-dotsStack.getPrefHeight());
        // Opens the page after the initial one. That index must exist in the deck, because
        // layoutCard reads it directly.
        if (timeBonusSetPage) {
            this.layoutCard(deck.getIntialCardIndex() + 1);
        } else {
            this.layoutCard(deck.getIntialCardIndex());
        }

        // Tracking runs once per window, after the first card has been laid out.
        ClientActionHelper.trackHowToPlayShown(deck.getType());
    }

    /**
     * Adds an item icon sized to the label height, then an "x"-prefixed count. A new row starts
     * whenever the table's child count becomes even, for two cells per row. For example, the
     * fourth child added ends the second row. Resources added through addRewardResource share the
     * same count, so both kinds interleave in one grid.
     */
    private void addRewardItem(Table table, int quantity, ItemType type) {
        Label label = new WrappedLabel("x" + UIHelper.formatNumber(quantity), Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14,
                "white"), RPG.app.getUICommon());
        Table itemTable = new Table();
        ItemIcon icon = new ItemIcon(this.skin, type, 0);
        icon.setShowInfoWindow(true);
        itemTable.add(icon).size(label.getPrefHeight());
        itemTable.add(label).expandX().left().padLeft(UIHelper.dp(2.0F));
        table.add(itemTable).expandX().left();
        if (table.getChildren().size % 2 == 0) {
            table.row();
        }

    }

    /**
     * Unlike addRewardItem, the quantity is drawn by ItemIcon itself and no label is added. A
     * received reward gets the received marker and is desaturated. Rows break when the child count
     * reaches a multiple of ten, giving up to ten icons per row; table.left() keeps short rows
     * left-aligned.
     */
    private void addRewardItemResize(Table table, int quantity, ItemType type, boolean received) {
        ItemIcon icon = new ItemIcon(this.skin, type, quantity);
        icon.setShowInfoWindow(true);
        icon.setReceivedIconVisible(received);
        icon.setDesaturate(received);
        table.add(icon).left().padRight(UIHelper.dp(5.0F));
        table.left();
        if (table.getChildren().size % 10 == 0) {
            table.row();
        }

    }

    /**
     * Resource counterpart of addRewardItem: an icon from UIHelper.getResourceIcon, sized to the
     * label height, and a plain number with no "x". It uses the same even-child row break.
     */
    private void addRewardResource(Table table, int quantity, ResourceType type) {
        Label label = new WrappedLabel(UIHelper.formatNumber(quantity), Styles.makeStyle(Style.Fonts.Swanse_Shadow, 14,
                "white"), RPG.app.getUICommon());
        Table resourceTable = new Table();
        resourceTable.add(new Image(this.skin.getDrawable(UIHelper.getResourceIcon(type)))).size(label.getPrefHeight());
        resourceTable.add(label).expandX().left().padLeft(UIHelper.dp(2.0F));
        table.add(resourceTable).expandX().left();
        if (table.getChildren().size % 2 == 0) {
            table.row();
        }

    }

    /**
     * Resource counterpart of addRewardItemResize with the same ten-per-row rule. It does not call
     * setShowInfoWindow, unlike the item version.
     */
    private void addRewardResourceResize(Table table, int quantity, ResourceType type, boolean received) {
        ResourceIcon icon = new ResourceIcon(this.skin, type, quantity);
        icon.setReceivedIconVisible(received);
        icon.setDesaturate(received);
        table.add(icon).left().padRight(UIHelper.dp(5.0F));
        table.left();
        if (table.getChildren().size % 10 == 0) {
            table.row();
        }

    }

    /**
     * Builds the arena card from three titled tables: progression bullets, the tier row with a
     * bracket and a view button, and the top daily rewards. The coliseum section is added only
     * when arenaInfo is null. Everything sits in a vertical-only scroll pane inside a fixed-size
     * card, and the title depends on the arena type. The card parameter is not read here.
     */
    private void layoutArenaCard(HowToPlayCard card) {
        Table progressionTable = new TitleTable(this.skin, Strings.ARENA_PROGRESSION);
        progressionTable.defaults().padBottom(UIHelper.dp(4.0F)).padTop(UIHelper.dp(4.0F));
        progressionTable.pad(UIHelper.dp(4.0F)).padTop(0.0F);
        progressionTable.add(new Image(this.skin, "base/textures/bullet")).size(UIHelper.dp(10.0F)).padRight(UIHelper.dp(4.0F));
        progressionTable.add(Styles.createWrappedLabel(Strings.FIGHT_PIT_PROMOTION_INFO, Style.Fonts.Swanse_Shadow, 14,
                "white", 8)).expandX().fillX();
        progressionTable.row();
        progressionTable.add(new Image(this.skin, "base/textures/bullet")).size(UIHelper.dp(10.0F)).padRight(UIHelper.dp(4.0F));
        progressionTable.add(Styles.createWrappedLabel(Strings.FIGHT_PIT_RANK_UP_INFO, Style.Fonts.Swanse_Shadow, 14, "white", 8)
        ).expandX().fillX();
        progressionTable.row();
        progressionTable.add(new Image(this.skin, "base/textures/bullet")).size(UIHelper.dp(10.0F)).padRight(UIHelper.dp(4.0F));
        progressionTable.add(Styles.createWrappedLabel(Strings.FIGHT_PIT_DAILY_INFO, Style.Fonts.Swanse_Shadow, 14, "white", 8)
        ).expandX().fillX();
        Table tierTable = new TitleTable(this.skin, Strings.FIGHT_PIT_TIER_INFO);
        tierTable.defaults().pad(UIHelper.dp(8.0F)).padTop(0.0F);
        Button viewButton = Styles.createTextButton(this.skin, Strings.VIEW, Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
        viewButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                // Opens the challenger screen with whatever arenaInfo the window holds, which may
                // be null.
                RPG.app.getScreenManager().pushScreen(new ArenaChallengerScreen(HowToPlayWindow.this.arenaInfo));
            }
        });
        Table bracketTable = new Table();
        bracketTable.add(new BackgroundImage(this.skin.getDrawable("base/arena/bracket"))).expandX().fillX().height(UIHelper.dp(15.0F)).colspan(2);
        bracketTable.row();
        bracketTable.add(Styles.createLabel(Strings.ABOUT_FIGHT_PIT_NUM_DIVISIONS, Style.Fonts.Swanse_Shadow, 16, "bright_blue")
        ).expandX().right();
        bracketTable.add(Styles.createLabel(Strings.ABOUT_FIGHT_PIT_DIVISIONS_LIST, Style.Fonts.Klepto_Shadow, 16, "white")
        ).expandX().left().padLeft(UIHelper.dp(4.0F));
        ArenaTier[] tiers = ArenaTier.valuesCached();
        int tierCount = tiers.length;

        for(int tierIndex = 0; tierIndex < tierCount; ++tierIndex) {
            ArenaTier tier = tiers[tierIndex];
            // DEFAULT is skipped, so only real tiers get a cell in the tier row.
            if (tier != ArenaTier.DEFAULT) {
                // The icon size is 25dp plus 20dp times the tier's ordinal divided by CHALLENGER's
                // ordinal. CHALLENGER itself gets 45dp, and a tier at half its ordinal gets 35dp.
                Table tierCell = new Table();
                // Higher tiers get larger icons
                tierCell.add(new Image(this.skin.getDrawable(UIHelper.getLeagueIcon(tier)))).size(UIHelper.dp(25.0F
                        + 20.0F * ((float)tier.ordinal() / (float) ArenaTier.CHALLENGER.ordinal())));
                tierCell.row();
                tierCell.add(Styles.createLabel(UIHelper.getArenaLeagueName(tier, 0), Style.Fonts.Klepto_Shadow, 16,
                        UIHelper.getLeagueColor(tier)));
                // Bottom alignment lines up the labels under icons of different sizes.
                tierTable.add(tierCell).bottom();
            }
        }

        tierTable.row();
        // The bracket spans five columns under the tier cells. The view button takes the next cell
        // on the same row, and negative top padding pulls the row up toward the tier labels.
        tierTable.add(bracketTable).colspan(5).expandX().fillX().padTop(UIHelper.dp(-20.0F));
        tierTable.add(viewButton).padTop(0.0F).fillX();
        // Without arena info the reward figures come from COLISEUM data.
        ArenaType type = this.arenaInfo != null ? this.arenaInfo.type : ArenaType.COLISEUM;
        ArenaStats.ArenaRewardData maxDailyReward = ArenaStats.getMaxDailyReward(type);
        Table rewardsTable = new TitleTable(this.skin, Strings.ARENA_TOP_REWARDS);
        // uniformX gives every reward cell the same width, so the two-per-row grid from
        // addRewardResource and addRewardItem forms even columns.
        rewardsTable.defaults().pad(UIHelper.dp(4.0F)).uniformX();
        // Each resource is shown only when its maximum daily amount is positive.
        if (maxDailyReward.getDiamonds() > 0) {
            this.addRewardResource(rewardsTable, maxDailyReward.getDiamonds(), ResourceType.DIAMONDS);
        }

        if (maxDailyReward.getGold() > 0) {
            this.addRewardResource(rewardsTable, maxDailyReward.getGold(), ResourceType.GOLD);
        }

        if (maxDailyReward.getFightTokens() > 0) {
            int fightTokens = maxDailyReward.getFightTokens();
            ResourceType tokenType;
            // The token icon is COLISEUM_TOKENS only when arenaInfo is present and its type is
            // COLISEUM. In every other case, including null arenaInfo, it is FIGHT_TOKENS.
            if (this.arenaInfo != null && this.arenaInfo.type == ArenaType.COLISEUM) {
                tokenType = ResourceType.COLISEUM_TOKENS;
            } else {
                tokenType = ResourceType.FIGHT_TOKENS;
            }

            this.addRewardResource(rewardsTable, fightTokens, tokenType);
        }

        // Items with a zero or negative count are skipped. They appear in the map's iteration
        // order, after the resources, in the same grid.
        for (Map.Entry<ItemType, Integer> itemTypeIntegerEntry : maxDailyReward.getItemRewards().entrySet()) {
            if ((Integer) itemTypeIntegerEntry.getValue() > 0) {
                this.addRewardItem(rewardsTable, (Integer) itemTypeIntegerEntry.getValue(), (ItemType) itemTypeIntegerEntry.getKey());
            }
        }

        Table contentTable = new Table();
        Table cardTable = new Table();
        // The coliseum explanation appears only for the generic help view opened without arena
        // info.
        if (this.arenaInfo == null) {
            Table coliseumTable = new TitleTable(this.skin, Strings.COLISEUM_INFO_SUBTITLE);
            coliseumTable.defaults().padBottom(UIHelper.dp(4.0F)).padTop(UIHelper.dp(4.0F));
            coliseumTable.pad(UIHelper.dp(4.0F)).padTop(0.0F);
            coliseumTable.add(new Image(this.skin, "base/textures/bullet")).size(UIHelper.dp(10.0F)).padRight(UIHelper.dp(4.0F));
            coliseumTable.add(Styles.createWrappedLabel(Strings.COLISEUM_INFO_1, Style.Fonts.Swanse_Shadow, 14, "white",
                    8)).expandX().fillX();
            coliseumTable.row();
            coliseumTable.add(new Image(this.skin, "base/textures/bullet")).size(UIHelper.dp(10.0F)).padRight(UIHelper.dp(4.0F));
            // The second bullet's text depends on whether ArenaHelper reports that three wins are
            // required; otherwise the two-win text is used.
            coliseumTable.add(Styles.createWrappedLabel(ArenaHelper.coliseumRequiresThreeWins() ? Strings.COLISEUM_INFO_THREE_WINS : Strings.COLISEUM_INFO_TWO_WINS, Style.Fonts.Swanse_Shadow, 14, "white", 8)).expandX().fillX();
            coliseumTable.row();
            coliseumTable.add(new Image(this.skin, "base/textures/bullet")).size(UIHelper.dp(10.0F)).padRight(UIHelper.dp(4.0F));
            coliseumTable.add(Styles.createWrappedLabel(Strings.COLISEUM_INFO_3, Style.Fonts.Swanse_Shadow, 14, "white", 8)).expandX().fillX();
            coliseumTable.row();
            contentTable.add(coliseumTable).expandX().fillX().colspan(2).padBottom(UIHelper.dp(5.0F));
            contentTable.row();
        }

        contentTable.add(tierTable).expand().colspan(2).fillX().padBottom(UIHelper.dp(5.0F));
        contentTable.row();
        // The last row places rewards and progression side by side, both top-aligned. Only the
        // progression column stretches horizontally.
        contentTable.add(rewardsTable).top();
        contentTable.add(progressionTable).expandX().fillX().padLeft(UIHelper.dp(16.0F)).top();
        ScrollPane scrollPane = new ScrollPane(contentTable);
        // Horizontal scrolling is disabled, so content wraps to the card width and scrolls
        // vertically only.
        scrollPane.setScrollingDisabled(true, false);
        cardTable.add(scrollPane).expand().fill().padLeft(UIHelper.dp(10.0F)).padRight(UIHelper.dp(10.0F)).padTop(UIHelper.dp(25.0F)).padBottom(UIHelper.dp(25.0F));
        this.customScrollContent.add(cardTable).width(this.cardWidth).height(this.cardHeight);
        GenericString title;
        // The Fight Pit title is used only for FIGHT_PIT arena info; null info and any other type
        // get the coliseum title.
        if (this.arenaInfo != null && this.arenaInfo.type == ArenaType.FIGHT_PIT) {
            title = Strings.ABOUT_FIGHT_PIT;
        } else {
            title = Strings.COLISEUM_INFO_TITLE;
        }

        this.setTitle(title);
    }

    /**
     * Lists each boss battle layer as a heading (the layer name plus its chapter range) followed
     * by a bulleted team level range. The last layer gets two more bullets: time-attack-only and
     * next-battle notes. An expanding empty cell follows, then the optional icon column, all in a
     * fixed-size card.
     */
    private void layoutBossBattleLayerCard(HowToPlayCard card) {
        Table layerTable = new Table();

        Image image;
        Image timeAttackBullet;
        Image nextBattleBullet;
        for(int layerIndex = 0; layerIndex < this.info.layers.size; ++layerIndex) {
            image = new Image(this.skin.getDrawable("base/textures/bullet"), Scaling.fit);
            // Combines the layer name with the formatted start and end chapters into one orange
            // heading that spans both columns.
            WrappedLabel stageLabel = Styles.createWrappedLabel((this.info.layers.get(layerIndex)).getLayerName() + Strings.BOSS_BATTLE_LAYER_DETAIL_STAGELEVEL.format((this.info.layers.get(layerIndex)).getStartChapter(), (this.info.layers.get(layerIndex)).getEndChapter()), Style.Fonts.Klepto_Shadow, 18, "soft_orange", 8);
            WrappedLabel teamLevelLabel = Styles.createWrappedLabel(Strings.BOSS_BATTLE_LAYER_DETAIL_TEAMLEVEL.format((this.info.layers.get(layerIndex)).getMinTeamLevel(), (this.info.layers.get(layerIndex)).getMaxTeamLevel()), Style.Fonts.Swanse_Shadow, 14, 8);
            layerTable.add(stageLabel).colspan(2).expandX().fillX().padLeft(UIHelper.dp(4.0F));
            layerTable.row();
            layerTable.add(image).size(UIHelper.dp(10.0F)).padRight(UIHelper.dp(4.0F));
            layerTable.add(teamLevelLabel).expandX().fillX().padTop(UIHelper.dp(5.0F)).padBottom(UIHelper.dp(5.0F));
            // The last layer gets extra notes
            if (layerIndex == this.info.layers.size - 1) {
                WrappedLabel timeAttackLabel = Styles.createWrappedLabel(Strings.BOSS_BATTLE_LAYER_DETAIL_TIMEATTACK_ONLY.format((this.info.layers.get(layerIndex)).getLayerName()), Style.Fonts.Swanse_Shadow, 14, 8);
                WrappedLabel nextBattleLabel = Styles.createWrappedLabel(Strings.BOSS_BATTLE_LAYER_DETAIL_NEXTBOSSBATTLE, Style.Fonts.Swanse_Shadow, 14, 8);
                timeAttackBullet = new Image(this.skin.getDrawable("base/textures/bullet"), Scaling.fit);
                nextBattleBullet = new Image(this.skin.getDrawable("base/textures/bullet"), Scaling.fit);
                layerTable.row();
                layerTable.add(timeAttackBullet).size(UIHelper.dp(10.0F)).padRight(UIHelper.dp(4.0F));
                layerTable.add(timeAttackLabel).expandX().fillX().padTop(UIHelper.dp(5.0F)).padBottom(UIHelper.dp(5.0F));
                layerTable.row();
                layerTable.add(nextBattleBullet).size(UIHelper.dp(10.0F)).padRight(UIHelper.dp(4.0F));
                layerTable.add(nextBattleLabel).expandX().fillX().padTop(UIHelper.dp(5.0F)).padBottom(UIHelper.dp(5.0F));
            }

            layerTable.row();
        }

        // This empty expanding cell takes up leftover height so the rows stay packed at the top
        // when the list is short.
        layerTable.add().colspan(2).expand();
        HowToPlayIcon icon = card.getIcon();
        // External icons live in an optional atlas. If it cannot be loaded, a built-in star image
        // is used instead, so getDrawable is never asked for a missing region.
        if (icon.isExternal()) {
            if (UIHelper.loadOptionalDynamicUI("ui/external_how_to_play.atlas")) {
                image = new Image(this.skin.getDrawable(icon.getIcon()), Scaling.fit);
            } else {
                image = new Image(this.skin.getDrawable("base/icons_test/star_big"), Scaling.fit);
            }
        } else {
            image = new Image(this.skin.getDrawable(icon.getIcon()), Scaling.fit);
        }

        Table iconTable = new Table();
        iconTable.add(image).expand().fill().pad(UIHelper.dp(-10.0F));
        iconTable.row();
        Table cardTable = new Table();
        // With NONE there is no icon column. The 25dp vertical padding moves onto the table
        // itself, and the scroll pane takes the full card width with 10dp side margins.
        if (icon != HowToPlayIcon.NONE) {
            cardTable.add(iconTable).expandY().fillY().width(UIHelper.pw(23.0F)).padTop(UIHelper.dp(25.0F)).padBottom(UIHelper.dp(25.0F)).padLeft(UIHelper.dp(10.0F));
            ScrollPane scrollPane = new ScrollPane(layerTable);
            scrollPane.setScrollingDisabled(true, false);
            cardTable.add(scrollPane).expand().fill().padTop(UIHelper.dp(25.0F)).padBottom(UIHelper.dp(25.0F)).padLeft(UIHelper.dp(5.0F)).padRight(UIHelper.dp(5.0F));
        } else {
            layerTable.padTop(UIHelper.dp(25.0F)).padBottom(UIHelper.dp(25.0F));
            ScrollPane scrollPane = new ScrollPane(layerTable);
            scrollPane.setScrollingDisabled(true, false);
            cardTable.add(scrollPane).expand().fill().padLeft(UIHelper.dp(10.0F)).padRight(UIHelper.dp(10.0F));
        }

        this.customScrollContent.add(cardTable).width(this.cardWidth).height(this.cardHeight);
        this.setTitle(card.getTitle());
    }

    /**
     * Chooses content by cardIndex. Index 0 lists chapter finish rewards for the layer matching
     * the player's team level, and index 1 lists time bonus tiers with received state. Any other
     * index leaves an empty scroll pane. The card is still sized and titled like the others.
     */
    private void layoutBossBattleRewardCard(HowToPlayCard card, int cardIndex) {
        // Unboxed in the range check below, so a null team level would fail there.
        Integer teamLevel = RPG.app.getBossBattleData(this.info.eventID).getTeamLevel();
        int layerCount = this.info.layers.size;
        int startIndex = 0;
        int endChapter = 0;
        int layerNumber = 0;

        // Find the layer whose team level range contains the current team level
        for(int layerIndex = 0; layerIndex < layerCount; ++layerIndex) {
            if ((this.info.layers.get(layerIndex)).getMinTeamLevel() <= teamLevel && (this.info.layers.get(layerIndex)).getMaxTeamLevel() >= teamLevel) {
                // startIndex is zero-based, and endChapter is used as an exclusive bound. For
                // example, a layer covering chapters 3 to 5 gives startIndex 2 and endChapter 5.
                // The loop visits indexes 2, 3 and 4 and titles them Level3, Level4 and Level5. If
                // no layer matches, both stay 0 and no chapters are listed.
                startIndex = (this.info.layers.get(layerIndex)).getStartChapter() - 1;
                endChapter = (this.info.layers.get(layerIndex)).getEndChapter();
                // A one-based layer number, compared with layerCount below to detect the last
                // layer. It stays 0 when no layer matched.
                layerNumber = layerIndex + 1;
                break;
            }
        }

        Table rewardsTable = new Table();
        Table cardTable = new Table();
        if (cardIndex == 0) {
            for(int chapterIndex = startIndex; chapterIndex < endChapter; ++chapterIndex) {
                int rewardCount = this.info.campaignInfo.getChapter(chapterIndex).getFinishRewards(5).size();
                Table levelTable = new TitleTable(this.skin, "Level" + (chapterIndex + 1), true);
                // Only the final chapter of the last layer shows the final-stage text instead of
                // its reward icons.
                if (layerNumber == layerCount && chapterIndex == endChapter - 1) {
                    levelTable.add(Styles.createWrappedLabel(Strings.BOSS_BATTLE_HOWTOPLAY_FINAL_STAGE_LEVEL, Style.Fonts.Swanse_Shadow, 14, "white", 8)).expandX().fillX().padBottom(UIHelper.dp(10.0F)).padTop(UIHelper.dp(10.0F));
                } else {
                    for(int rewardIndex = 0; rewardIndex < rewardCount; ++rewardIndex) {
                        ItemType itemType = this.info.campaignInfo.getChapter(chapterIndex).getFinishRewards(5).get(rewardIndex).itemType;
                        ResourceType resourceType = this.info.campaignInfo.getChapter(chapterIndex).getFinishRewards(5).get(rewardIndex).resourceType;
                        int quantity = this.info.campaignInfo.getChapter(chapterIndex).getFinishRewards(5).get(rewardIndex).quantity;
                        // DEFAULT as the item type marks a resource reward, so the resource type
                        // and quantity are shown instead.
                        if (itemType != ItemType.DEFAULT) {
                            this.addRewardItemResize(levelTable, quantity, itemType, false);
                        } else {
                            this.addRewardResourceResize(levelTable, quantity, resourceType, false);
                        }
                    }
                }

                rewardsTable.add(levelTable).expandX().fillX().colspan(2).padBottom(UIHelper.dp(5.0F));
                rewardsTable.row();
            }
        }

        if (cardIndex == 1) {
            Table infoTable = new Table();
            infoTable.row();
            infoTable.add(Styles.createWrappedLabel(Strings.BOSS_BATTLE_HOW_TO_PLAY_WINDOW_TIMEBOUNS_INFO, Style.Fonts.Swanse_Shadow, 14, "white", 1)).expandX().fillX().padTop(UIHelper.dp(10.0F));
            infoTable.row();
            infoTable.add(Styles.createWrappedLabel(Strings.BOSS_BATTLE_HOW_TO_PLAY_WINDOW_TIMEBONUS_REWARD, Style.Fonts.Swanse_Shadow, 14, "white", 1)).expandX().fillX().padTop(UIHelper.dp(10.0F));
            infoTable.row();
            rewardsTable.add(infoTable).expandX().fillX().colspan(2).padBottom(UIHelper.dp(5.0F));
            rewardsTable.row();
            ClientBossBattleData bossBattleData = RPG.app.getBossBattleData(this.info.eventID);

            // Each time bonus gets a titled table of reward icons, added in list order below the
            // two explanation labels.
            for (BossBattleCampaignInfo.TimeBonus bonus : this.info.timeBonusList) {
                int rewardCount = bonus.getRewards().size();
                int second = bonus.getSecond();
                int minutes = bonus.getSecond() / 60;
                // The title is the rank type plus the time split into minutes and seconds. For
                // example, 125 seconds gives minutes 2 and 125 % 60 = 5, so the title ends with
                // "(2m5s)".
                TitleTable bonusTable = new TitleTable(this.skin, bonus.getRankType() + ":(" + minutes + "m" + second % 60 + "s)", true);

                for(int rewardIndex = 0; rewardIndex < rewardCount; ++rewardIndex) {
                    ItemType itemType = bonus.getRewards().get(rewardIndex).itemType;
                    ResourceType resourceType = bonus.getRewards().get(rewardIndex).resourceType;
                    // A bonus counts as received when its rank type, as a string, is among the
                    // distributed ranks. The result is the same for every reward in one bonus, so
                    // all its icons are dimmed together.
                    boolean received = bossBattleData.getDistributedTimeBonusRanks().contains(String.valueOf(bonus.getRankType()));
                    int quantity = bonus.getRewards().get(rewardIndex).quantity;
                    if (itemType != ItemType.DEFAULT) {
                        this.addRewardItemResize(bonusTable, quantity, itemType, received);
                    } else {
                        this.addRewardResourceResize(bonusTable, quantity, resourceType, received);
                    }
                }

                rewardsTable.add(bonusTable).expandX().fillX().colspan(2).padBottom(UIHelper.dp(5.0F));
                rewardsTable.row();
            }
        }

        ScrollPane scrollPane = new ScrollPane(rewardsTable);
        scrollPane.setScrollingDisabled(true, false);
        cardTable.add(scrollPane).expand().fill().padLeft(UIHelper.dp(10.0F)).padRight(UIHelper.dp(10.0F)).padTop(UIHelper.dp(25.0F)).padBottom(UIHelper.dp(25.0F));
        this.customScrollContent.add(cardTable).width(this.cardWidth).height(this.cardHeight);
        this.setTitle(card.getTitle());
    }

    private void layoutCard(int cardIndex) {
        // Clearing first keeps exactly one card in the content, since each builder appends one
        // card table.
        this.customScrollContent.clearChildren();
        // cardIndex must be within the deck; the arrow listeners and the constructor are the only
        // callers.
        final HowToPlayCard card = (HowToPlayCard)this.deck.getCards().get(cardIndex);
        if (card.getType() == HowToPlayCardType.ARENA_LEAGUES) {
            this.layoutArenaCard(card);
        } else if (card.getType() == HowToPlayCardType.BOSS_BATTLE_REWARD) {
            this.layoutBossBattleRewardCard(card, cardIndex);
        } else if (card.getType() == HowToPlayCardType.BOSS_BATTLE_LAYER) {
            this.layoutBossBattleLayerCard(card);
        } else {
            this.layoutGenericCard(card);
        }

        // Shows only the "on" dot for the current card.
        for(int index = 0; index < this.dots.size(); ++index) {
            ((Image)this.dots.get(index)).setVisible(index == cardIndex);
        }

        // Arrows are hidden at the ends. On a one-card deck both stay hidden.
        this.rightArrow.setVisible(cardIndex < this.deck.getCards().size() - 1);
        this.leftArrow.setVisible(cardIndex > 0);
        // Updated last, after the new card is built, so the arrow listeners always step from the
        // page on screen.
        this.currentCardIndex = cardIndex;
    }

    /**
     * Builds a standard card: a tip box under the icon for non-BOSS_BATTLE decks, a list of bullet
     * points, and an optional icon column. Its sizing and scroll setup match
     * layoutBossBattleLayerCard.
     */
    private void layoutGenericCard(final HowToPlayCard card) {
        Table tipTable = new TitleTable(this.skin, card.getTip().getTitle(), Style.Fonts.Klepto_Shadow, 14, "bright_blue");
        if (this.deck.getType() != HowToPlayDeckType.BOSS_BATTLE) {
            // A tip with a destination becomes a button that opens the matching support link
            // through native access. A tip without one shows its text instead.
            if (card.getTip().getButtonDestination() != null) {
                Button tipButton = Styles.createTextButton(this.skin, card.getTip().getButtonText(), 14, ButtonColor.BLUE);
                tipButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        RPG.app.getNativeAccess().loadURL(SupportLinks.getValue(card.getTip().getButtonDestination()));
                    }
                });
                tipTable.add(tipButton).expand();
            } else {
                tipTable.add(Styles.createWrappedLabel(card.getTip().getText(), Style.Fonts.Klepto_Shadow, 12, 8)).expand().fill()
                        .padTop(UIHelper.dp(5.0F)).padBottom(UIHelper.dp(10.0F)).padRight(UIHelper.dp(20.0F))
                        .padLeft(UIHelper.dp(10.0F));
            }
        }

        Table bulletTable = new Table();
        Iterator iterator = card.getBulletPoints().iterator();

        while(iterator.hasNext()) {
            HowToPlayBulletPoint point = (HowToPlayBulletPoint)iterator.next();
            Image bullet = new Image(this.skin.getDrawable("base/textures/bullet"), Scaling.fit);
            WrappedLabel textLabel = Styles.createWrappedLabel(point.getText(), Style.Fonts.Swanse_Shadow, 14, 8);

            // A non-empty title adds an orange heading row, and the bullet text gets bottom
            // spacing. Untitled points use a 6dp top pad and a -3dp bottom pad on the bullet image
            // to nudge it toward the first text line.
            if (point.getTitle().length() > 0) {
                WrappedLabel titleLabel = Styles.createWrappedLabel(point.getTitle(), Style.Fonts.Klepto_Shadow, 18,
                        "soft_orange", 8);
                bulletTable.add(titleLabel).colspan(2).expandX().fillX().padLeft(UIHelper.dp(14.0F));
                bulletTable.row();
                bulletTable.add(bullet).size(UIHelper.dp(10.0F)).padRight(UIHelper.dp(4.0F));
                bulletTable.add(textLabel).expandX().fillX().padBottom(UIHelper.dp(5.0F)).padRight(UIHelper.dp(4.0F));
                bulletTable.row();
            } else {
                bulletTable.add(bullet).size(UIHelper.dp(10.0F)).padTop(UIHelper.dp(6.0F)).padRight(UIHelper.dp(4.0F)).padBottom
                        (UIHelper.dp(-3.0F));
                bulletTable.add(textLabel).expandX().fillX();
                bulletTable.row();
            }
        }

        // An expanding empty cell keeps short bullet lists pinned to the top of the scroll area.
        bulletTable.add().colspan(2).expand();
        HowToPlayIcon icon = card.getIcon();
        Image iconImage;
        if (icon.isExternal()) {
            if (UIHelper.loadOptionalDynamicUI("ui/external_how_to_play.atlas")) {
                iconImage = new Image(this.skin.getDrawable(icon.getIcon()), Scaling.fit);
            } else {
                iconImage = new Image(this.skin.getDrawable("base/icons_test/star_big"), Scaling.fit);
            }
        } else {
            iconImage = new Image(this.skin.getDrawable(icon.getIcon()), Scaling.fit);
        }

        Table iconTable = new Table();
        iconTable.add(iconImage).expand().fill().pad(UIHelper.dp(-10.0F));
        iconTable.row();
        // For BOSS_BATTLE decks the tip table was left empty and is not added, so the icon fills
        // the column alone.
        if (this.deck.getType() != HowToPlayDeckType.BOSS_BATTLE) {
            iconTable.add(tipTable).expand().fillX();
        }

        Table cardTable = new Table();
        // Same NONE handling as the layer card: no icon column, and vertical padding moves onto
        // the bullet table.
        if (icon != HowToPlayIcon.NONE) {
            cardTable.add(iconTable).expandY().fillY().width(UIHelper.pw(23.0F)).padTop(UIHelper.dp(25.0F)).padBottom(
                    UIHelper.dp(25.0F)).padLeft(UIHelper.dp(10.0F));
            ScrollPane scrollPane = new ScrollPane(bulletTable);
            scrollPane.setScrollingDisabled(true, false);
            cardTable.add(scrollPane).expand().fill().padTop(UIHelper.dp(25.0F)).padBottom(UIHelper.dp(25.0F)).padLeft(
                    UIHelper.dp(5.0F)).padRight(UIHelper.dp(5.0F));
        } else {
            bulletTable.padTop(UIHelper.dp(25.0F)).padBottom(UIHelper.dp(25.0F));
            ScrollPane scrollPane = new ScrollPane(bulletTable);
            scrollPane.setScrollingDisabled(true, false);
            cardTable.add(scrollPane).expand().fill().padLeft(UIHelper.dp(10.0F)).padRight(UIHelper.dp(10.0F));
        }

        this.customScrollContent.add(cardTable).width(this.cardWidth).height(this.cardHeight);
        this.setTitle(card.getTitle());
    }

    @Override
    protected void doCloseAnimation() {
        Iterator iterator = this.getChildren().iterator();

        // Shrink the window towards the info button, or its own center when there is none
        while(iterator.hasNext()) {
            Actor child = (Actor)iterator.next();
            if (child instanceof WidgetGroup) {
                WidgetGroup content = (WidgetGroup)child;
                if (this.infoButton != null) {
                    Vector2 position = this.infoButton.localToStageCoordinates(new Vector2());
                    content.setOrigin(position.x + this.infoButton.getWidth(), position.y + this.infoButton.getHeight());
                } else {
                    content.setOrigin(content.getWidth() / 2.0F, content.getHeight() / 2.0F);
                }

                content.addAction(Actions.sequence(PBActions.transform(true), Actions.scaleTo(1.1F, 1.1F, 0.075F,
                        null), Actions.scaleTo(0.1F, 0.1F, 0.2F, null), PBActions.transform(false)));
            }
        }

        // The 0.275s delay equals the two scale steps combined (0.075 + 0.2), so the window is
        // removed only after the shrink ends.
        this.addAction(Actions.sequence(Actions.delay(0.275F), Actions.run(new Runnable() {
            @Override
            public void run() {
                HowToPlayWindow.this.removeWindow();
            }
        })));
        // The info button becomes visible at once. After the same 0.275s delay it pulses to 1.15
        // and back around its center, each step taking 0.15s.
        if (this.infoButton != null) {
            this.infoButton.setVisible(true);
            this.infoButton.setOrigin(this.infoButton.getWidth() / 2.0F, this.infoButton.getHeight() / 2.0F);
            this.infoButton.addAction(Actions.sequence(Actions.delay(0.275F), PBActions.transform(true),
                    Actions.scaleTo(1.15F, 1.15F, 0.15F, null), Actions.scaleTo(1.0F, 1.0F, 0.15F, null),
                    PBActions.transform(false)));
        }

    }

    static {
        // Static initialisation of the dot size, run once when the class loads and before any
        // instance builds its dots.
        DOT_SIZE = UIHelper.dp(15.0F);
    }
}

/*
 * Shows a modal window for one hero's appearances: a spine preview, description and how-to-get
 * panel on the left, and gold and diamond meters above a scrolling list of skin rows on the right.
 * Arrow buttons step through the given hero list with wraparound. Every change of hero or chosen
 * skin runs through setUnitData, which rebuilds the rows, preview, description, title and
 * how-to-get panel from the shared fields unit and selectedSkin. getSkinSource decides how a skin
 * can be obtained from user, guild war, chest, contest and event data, and getSkinState turns that
 * into the state each row shows. The constructor must build every widget before the first
 * setUnitData call, and hiding the window refreshes any skin screens half a second later.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Sort;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.war.GuildWarStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.event.WallClockTickEvent;
import com.prirevik.rpg.game.logic.ContestHelper;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.game.specialevent.EventChestData;
import com.prirevik.rpg.game.specialevent.SpecialEventInfo;
import com.prirevik.rpg.game.specialevent.SpecialEvents;
import com.prirevik.rpg.game.tutorial.NarratorLocation;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ClickSound;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.QuestHelper;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.UINavHelper;
import com.prirevik.rpg.ui.UnitSpineWidget;
import com.prirevik.rpg.ui.prompts.EventsWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.SkinScreen;
import com.prirevik.rpg.ui.widgets.custom.GetMoreDiamondsPrompt;
import com.prirevik.rpg.ui.widgets.custom.UniversalProgressBar;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.LanguageHelper;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Modal skin viewer whose current view state is the pair of fields unit and selectedSkin; a null
 * selectedSkin means the placeholder mastery row of a hero without a released mastery skin is
 * chosen.
 */
public class SkinDetailWindow extends BaseModalWindow {
    private final float WITDH_DEFAULT = 1f;
    private final float WITDH_IPHONE_X = 1f;
    /**
     * State of the skin, relative to the user
     */
    public enum SkinState {
        /**
         * Produced by getSkinState from SkinHowToGetState: reward or purchase sources give
         * AVAILABLE, a missing or under-promoted hero gives LOCKED, expedition progress gives
         * UNLOCKED, and addComingSoonRow passes COMING_SOON directly.
         */
        OWNED, LOCKED, UNLOCKED, AVAILABLE, UNAVAILABLE, COMING_SOON
    }

    /**
     * Type of skin, relative to the hero
     */
    public enum SkinType {
        /**
         * getSkinType returns ORIGINAL for ItemType.DEFAULT, MASTERY for the unit's mastery skin
         * and CUSTOM for everything else; the placeholder row is given MASTERY directly.
         */
        ORIGINAL, CUSTOM, MASTERY
    }

    private UnitSpineWidget heroImage;
    private Container<UnitSpineWidget> heroImageContainer;
    /**
     * Order the arrows step through. The arrows find the current hero with indexOf, so if unit is
     * not in this list indexOf gives -1 and the left arrow jumps to the last hero while the right
     * arrow jumps to the first.
     */
    private List<UnitData> unitList;
    private UnitData unit;
    private Button leftArrow, rightArrow;
    private Label titleLabel;
    private Label description;
    private Table mainLeft, mainRight;
    /**
     * Returned by animateOpen() and animateClosed(); both start true and only animateOpen has a
     * setter.
     */
    private boolean animateOpen = true;
    private boolean animateClosed = true;
    private YourResourceView diamondMeter, goldMeter;

    private Table skinRowTable;
    /**
     * Appended to by addRow and addComingSoonRow; clearChildren in setUnitData empties only
     * skinRowTable, not this list, so the purchase callback's scan by skin type covers every row
     * built so far.
     */
    private List<SkinRow> rows = new ArrayList<>();
    private boolean lockedHeroes;
    /**
     * Skin being previewed. null stands for the coming-soon placeholder, which setUnitData shows
     * with the DEFAULT display data, an empty description and a mastery-style how-to-get panel.
     */
    private ItemType selectedSkin = ItemType.DEFAULT;
    private Table howToGetTable;
    /**
     * Hero whose rows may get the tutorial equip-button name; addRow compares it with the row's
     * unit by equals.
     */
    private UnitData tutorialUnitEquipSkin;
    /**
     * Taken from the list size at construction; with fewer than two heroes the arrow overlay is
     * never added to the window.
     */
    private int heroCount;
    private Table missingContentTable;

    /**
     * Builds all widgets first and loads the starting unit afterwards, because setUnitData writes
     * into heroImage, missingContentTable, skinRowTable, description, howToGetTable and
     * titleLabel, all created before it runs.
     */
    public SkinDetailWindow(UnitData unit, List<UnitData> unitList, boolean lockedHeroes, UnitData tutorialUnitEquipSkin) {
        // getScreenSkin is static because an argument to super cannot touch instance state; the
        // window uses the skin of the screen currently shown.
        super(getScreenSkin());

        this.lockedHeroes = lockedHeroes;
        this.tutorialUnitEquipSkin = tutorialUnitEquipSkin;
        // Must be set before createWindowBaseUI, which reads heroCount to decide whether the arrow
        // overlay is added.
        heroCount = unitList.size();

        // begin setting up UI
        selectedSkin = unit.getSkinType();
        // selectedSkin was taken from the hero's current skin just above, so the preview and the
        // highlighted row start on what the hero already wears.
        createWindowBaseUI();
        // The starting skin decides the first spine and the sale badge; the badge appears only
        // when the event price is below the base diamond price.
        createLeftSide(unit.getType(), unit.getSkinType());

        // Gold + diamonds + skins
        Table rightSide = new Table();
        goldMeter = new YourResourceView(skin, ResourceType.GOLD, true);
        diamondMeter = new YourResourceView(skin, ResourceType.DIAMONDS, true);

        // Skin rows
        skinRowTable = new Table();
        skinRowTable.top();
        ScrollPane skinScrollPane = new ScrollPane(skinRowTable);
        // Scrolling is allowed on the vertical axis only, so rows keep the full width of the right
        // side.
        skinScrollPane.setScrollingDisabled(true, false);

        // uniformX gives both meters the same width; the scroll pane on the next row spans both
        // columns through colspan(2).
        rightSide.add(goldMeter).expandX().fillX().uniformX();
        rightSide.add(diamondMeter).expandX().fillX().uniformX();
        rightSide.row();
        rightSide.add(skinScrollPane).colspan(2).expand().fill().padTop(UIHelper.dp(5));

        // Left padding mixes density-independent units with a percentage of screen width so the
        // content clears the left panel that overlaps this side.
        mainRight.add(rightSide).expand().fill()
                .padLeft(UIHelper.dp(8) + UIHelper.pw(3))
                .padRight(UIHelper.dp(20)).padTop(UIHelper.dp(15)).padBottom(UIHelper.dp(5));
        // end setting up UI

        setUnitData(unit);
        // Assigned after the first setUnitData, which never reads unitList; only the arrow
        // listeners use it, on later clicks.
        this.unitList = unitList;

        // Only diamond and gold changes refresh a meter; every other user property change is
        // ignored by this window.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                switch (event.getProperty()) {
                    case DIAMONDS:
                        diamondMeter.resourceEvent();
                        break;
                    case GOLD:
                        goldMeter.resourceEvent();
                        break;
                    default:
                        break;
                }
            }
        });

        // Ticks arrive because shouldGenerateWallClockTicks returns true; each tick asks for a
        // non-forced red-dot refresh, while construction and setUnitData ask for a forced one.
        addManagedEventListener(WallClockTickEvent.class, new EventListener<WallClockTickEvent>() {
            @Override
            public void onEvent(WallClockTickEvent event) {
                updateRightSideRedDots(false);
            }
        });
        updateRightSideRedDots(true);
    }
    
    private void addComingSoonRow(UnitData unit, float skinRowHeight) {
        SkinRow row = new SkinRow(skin, unit, null, skinRowHeight, selectedSkin, true,
                SkinState.COMING_SOON, SkinType.MASTERY, lockedHeroes, new Runnable() {
            @Override
            public void run() {
                // Choosing this row for UNSTABLE_UNDERSTUDY advances the tutorial through a
                // transition event before the view rebuilds.
                if (unit.getType().equals(UnitType.UNSTABLE_UNDERSTUDY)) {
                    IUser user = RPG.app.getYourUser();
                    EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(user, TutorialTransition.HERO_SKIN_UNDERSTUDY_MASTERY_SELECTED));
                }
                // selectedSkin must change before updateData, because setUnitData reads it for the
                // spine, description, title and how-to-get panel; the black tint is applied after
                // the rebuild has loaded the spine.
                selectedSkin = null;
                ClientActionHelper.viewedSkin(ItemType.DEFAULT);
                updateData();
                setHeroImageBlack(true);
            }
        });
        
        rows.add(row);
        skinRowTable.add(row).expandX().fillX().height(skinRowHeight);
        skinRowTable.row();
    }
    
    /**
     * Adds one selectable row whose state comes from getSkinSource through getSkinState and whose
     * type comes from getSkinType. isMastery is true only for a released mastery skin. Choosing
     * the row sets selectedSkin, reports the view, rebuilds and restores the white tint a
     * placeholder selection may have left.
     */
    private void addRow(final UnitData unit, final ItemType type, float skinRowHeight, boolean isMastery) {
        SkinRow row = new SkinRow(skin, unit, type, skinRowHeight, selectedSkin, isMastery,
                getSkinState(unit.getType(), type, isMastery), getSkinType(type, unit.getType()), lockedHeroes, new Runnable() {
            @Override
            public void run() {
                if (isMastery && unit.getType().equals(UnitType.UNSTABLE_UNDERSTUDY)) {
                    IUser user = RPG.app.getYourUser();
                    EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(user, TutorialTransition.HERO_SKIN_UNDERSTUDY_MASTERY_SELECTED));
                }
                selectedSkin = type;
                ClientActionHelper.viewedSkin(type);
                updateData();
                setHeroImageBlack(false);
            }
        });
        
        // The understudy's mastery row is named so the tutorial can find it by UIComponentName.
        if (isMastery && unit.getType().equals(UnitType.UNSTABLE_UNDERSTUDY)) {
            row.setName(UIComponentName.HERO_SKIN_UNDERSTUDY_MASTERY.name());
        }
        // The equip button is tagged for the tutorial only when the user has
        // HAS_SKIN_FOR_TUTORIAL, holds at least one of this skin and the row belongs to the
        // tutorial hero.
        if (RPG.app.getYourUser().hasFlag(UserFlag.HAS_SKIN_FOR_TUTORIAL) && RPG.app.getYourUser().getItemAmount(type) > 0 && unit.equals(this.tutorialUnitEquipSkin)) {   
            row.setEquipButtonTutorialName();
        }

        rows.add(row);
        skinRowTable.add(row).expandX().fillX().height(skinRowHeight);
        skinRowTable.row();
    }

    /**
     * Buyable only when special events do not block buying this skin and its base diamond price,
     * cast to int, is positive; a stored price of 0.9 casts to 0 and fails.
     */
    private static boolean canDirectPurchase(ItemType type) {
        return !SpecialEventsHelper.isSkinPurchaseDisabled(type)
                && (int) ItemStats.getStat(type, StatType.DIAMOND_PRICE) > 0;
    }

    /**
     * Close button with its default click sound turned off so only the menu-close sound plays.
     * After hiding, a set HERO_SUMMARY_WINDOW_CLOSE_POP_TO_MAIN_MENU tutorial flag also pops back
     * to the main menu.
     */
    private Table createCloseButton() {
        Button button = Styles.createImageButton(skin, "base/buttons/button_close", "base/buttons/button_close_on");
        ClickSound.disable(button);
        button.setName(UIComponentName.CLOSE_WINDOW.name());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                RPG.app.getSoundManager().playSound(Sounds.ui_menu_close.getAsset());
                hide();
                if (TutorialHelper.isFlagSet(TutorialFlag.HERO_SUMMARY_WINDOW_CLOSE_POP_TO_MAIN_MENU)) {
                    RPG.app.getScreenManager().popToMainMenuScreen();
                }
            }
        });

        Table buttonTableWrapper = new Table();
        // Negative padding of 45% of the button size pushes it past the top-right corner; a
        // 60-pixel button sticks out 27 pixels on each axis.
        buttonTableWrapper.add(button).expand().top().right()
                .padTop(-button.getPrefHeight() * 0.45f)
                .padRight(-button.getPrefWidth() * 0.45f);
        return buttonTableWrapper;
    }
    /**
     * Builds the left column as layers: description box at the top, how-to-get panel at the bottom
     * and the hero preview with its missing-content overlay between them. skinType here decides
     * only the first spine and whether the sale badge shows.
     */
    private void createLeftSide(UnitType type, ItemType skinType) {
        // text description
        Table descriptionTable = new Table();
        descriptionTable.setBackground(skin.getDrawable("base/textures/text_container"));
        descriptionTable.pad(UIHelper.dp(5));

        description = Styles.createWrappedLabel("", Style.Fonts.Swanse_Shadow, 12, "soft_orange", 1);

        // sale label
        int basePrice = (int) ItemStats.getStat(skinType, StatType.DIAMOND_PRICE);
        // The badge shows only when the event price is strictly lower; a base of 500 with an event
        // price of 400 shows it, equal prices keep it hidden.
        int eventPrice = SpecialEventsHelper.getSkinPrice(skinType, basePrice);
        Image saleBg = new Image(skin.getDrawable("base/chests/sale_blank"), Scaling.fit);

        Stack saleStack = new Stack();
        saleStack.add(saleBg);
        saleStack.add(getSaleLabel());
        saleStack.setVisible(false);

        if (basePrice > eventPrice) {
            saleStack.setVisible(true);
        }

        descriptionTable.add(description).expandX().fillX();
        descriptionTable.row();
        descriptionTable.add(saleStack).expandX().left().size(UIHelper.dp(50)).padBottom(UIHelper.dp(-45));

        // the hero image
        heroImage = new UnitSpineWidget(type, skinType, true);
        heroImage.setHandleDispose(false); // the unit changes, this class doesn't get removed
        heroImageContainer = new Container<>(heroImage).fill();

        // tell the player if their content is not up to date
        missingContentTable = new Table();
        // Overlay shown by setUnitData whenever the spine for the chosen hero and skin fails to
        // load.
        WrappedLabel missingContentLabel = Styles.createWrappedLabel(Strings.HERO_SUMMARY_MISSING_CONTENT, Style.Fonts.Klepto_Shadow, 14, 1);
        Button downloadNowButton = Styles.createTextButton(skin, Strings.DOWNLOAD_NOW, 14, ButtonColor.BLUE);
        downloadNowButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Opens the download window tagged with this class's simple name as its source.
                new ContentDownloadWindow(SkinDetailWindow.class.getSimpleName(), null, false).show();
            }
        });
        missingContentTable.add(missingContentLabel).expand().bottom().fillX().pad(UIHelper.dp(5));
        missingContentTable.row();
        missingContentTable.add(downloadNowButton).expand().top();

        // the current hero skin and missing content box
        Stack heroSkinStack = new Stack();
        heroSkinStack.add(heroImageContainer);
        heroSkinStack.add(missingContentTable);

        // stuff that goes at the top of the window
        Table topLeft = new Table();
        topLeft.add(descriptionTable).expand().fillX().top().padLeft(UIHelper.dp(-15)).padTop(UIHelper.dp(-40)).padRight(UIHelper.dp(-15));
        topLeft.row();

        // how to get this skin
        howToGetTable = new Table();

        // howToGetWrapper positions howToGetTable
        Table howToGetWrapper = new Table();
        // minHeight keeps the panel at least 45 dp tall even with one short line; the negative
        // bottom and side pads let it overhang the border.
        howToGetWrapper.add(howToGetTable).minHeight(UIHelper.dp(45)).expand().bottom().fillX().padBottom(UIHelper.dp(-40)).padLeft(UIHelper.dp(-10)).padRight(UIHelper.dp(-20));

        // layer the components on top of each other
        heroSkinStack.toFront();
        Table heroSkinWrapper = new Table();
        heroSkinWrapper.add(heroSkinStack).expand().fill().minHeight(UIHelper.ph(30)).padBottom(UIHelper.dp(5));

        // add into the left side
        Stack leftSideStack = new Stack();
        // Stack draws children in the order added, so the hero preview, added last, is drawn over
        // the description and how-to-get panel.
        leftSideStack.add(topLeft);
        leftSideStack.add(howToGetWrapper);
        leftSideStack.add(heroSkinWrapper);
        mainLeft.add(leftSideStack).expand().fill();
    }
    /**
     * Builds the frame: a left panel with slate background, main border and title plate, a right
     * parchment panel with submenu border and close button, and hero arrows overlaid at the sides.
     * It also creates mainLeft and mainRight, which createLeftSide and the constructor fill
     * afterwards.
     */
    private void createWindowBaseUI() {
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        // Safe-area insets are used only when x, y and z are all non-zero; if insets are null or
        // any of those is zero both arrows sit flush. x pads the left arrow and y the right one.
        float leftInset = insets == null || insets.x == 0 || insets.y == 0 || insets.z == 0 ?
                0f : insets.x;
        float rightInset = insets == null || insets.x == 0 || insets.y == 0 || insets.z == 0 ?
                0f : insets.y;

        leftArrow = new Button(skin.getDrawable("common/common/single_arrow_left"));
        leftArrow.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Steps back with wraparound: in a 4-hero list, index 0 becomes -1 and then 3. The
                // new hero's own skin is chosen before setUnitData so the preview opens on what
                // that hero wears.
                int index = unitList.indexOf(unit);
                index--;
                if (index < 0) {
                    index = unitList.size() - 1;
                }
                selectedSkin = unitList.get(index).getSkinType();
                setUnitData(unitList.get(index));
                // Lets the screen manager re-run tutorial checks after the shown hero changes.
                RPG.app.getScreenManager().updateForTutorial();
            }
        });

        rightArrow = new Button(skin.getDrawable("common/common/single_arrow_right"));
        rightArrow.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                // Steps forward with wraparound: in a 4-hero list, index 3 becomes 4 and then 0.
                int index = unitList.indexOf(unit);
                index++;
                if (index >= unitList.size()) {
                    index = 0;
                }
                selectedSkin = unitList.get(index).getSkinType();
                setUnitData(unitList.get(index));
                RPG.app.getScreenManager().updateForTutorial();
            }
        });

        // only used to size the main border
        Table titleTable = new Table();

        // the table we position the left border reference in so we can have it sized proportionally to the main draw div
        Table mainBorderWrapper = new Table() {
            @Override
            public float getPrefWidth() {
                float prefWidth = titleTable.getPrefWidth();
                float molesEyes = UIHelper.dp(140);
                return Math.max(super.getPrefWidth(), prefWidth + molesEyes);
            }
        };

        Drawable leftBorder = skin.getDrawable("base/borders/border_main");
        // Negative pads of 10% of the border's minimum height above and 18% below let the border
        // image overhang its cell.
        mainBorderWrapper.padTop(-leftBorder.getMinHeight() * 0.1f).padBottom(-leftBorder.getMinHeight() * 0.18f);
        mainBorderWrapper.add(new Image(leftBorder)).expand().fill();

        // proportionally sized submenu border on the right
        Table rightBorderWrapper = new Table();
        Drawable rightBorder = skin.getDrawable("base/borders/border_submenu_big");
        rightBorderWrapper.add(new Image(rightBorder)).expand().fill().padLeft(UIHelper.dp(-10)).padRight(0.0f);

        // proportionally sized title box
        Table titleWrapper = new Table();
        Stack nameStack = new Stack();
        Drawable nameBorder = skin.getDrawable("base/borders/header_small");
        nameStack.add(new Image(nameBorder));

        titleLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 20, "white");
        Table nameWrapper = new Table();
        nameWrapper.add(titleLabel)
                .padTop(UIHelper.dp(-16))
                .padLeft(nameBorder.getLeftWidth())
                .padRight(nameBorder.getRightWidth());

        nameStack.add(nameWrapper);
        // The title plate is raised by 8.5% of the main border's minimum height so it sits on the
        // border's top edge.
        titleWrapper.add(nameStack).expand().top().padTop(-leftBorder.getMinHeight() * 0.085f);

        mainLeft = new Table();
        // Insets content inside the border: 28% of the border's minimum height on top, 22% below
        // and 15% of its minimum width per side; a 400-high, 300-wide border gives 112 top, 88
        // bottom and 45 at each side.
        mainLeft.pad(leftBorder.getMinHeight() * 0.28f,
                leftBorder.getMinWidth() * 0.15f,
                leftBorder.getMinHeight() * 0.22f,
                leftBorder.getMinWidth() * 0.15f);
        mainRight = new Table();

        // background and corner / divider / title
        // put all the border elements together
        Stack leftStack = new Stack();
        // The slate background is desaturated when lockedHeroes is true; the parchment on the
        // right never is.
        leftStack.add(getBackgroundTable(
                skin.getDrawable("base/textures/blue_slate_texture"),
                leftBorder.getMinHeight() * 0.02f,
                leftBorder.getMinWidth() * 0.07f, lockedHeroes)); // actual background
        leftStack.add(mainBorderWrapper); // border
        leftStack.add(mainLeft); // where the content goes
        leftStack.add(titleWrapper); // corner and hero name

        Stack rightStack = new Stack();
        rightStack.add(getBackgroundTable(
                skin.getDrawable("base/textures/parchment"),
                0f,
                rightBorder.getMinWidth() * 0.04f, false));
        rightStack.add(rightBorderWrapper); // border table (again, we need a wrapper to position the actual border reference)
        rightStack.add(mainRight); // where the content goes
        rightStack.add(createCloseButton()); // close button

        // put left and right side together
        Table mainTable = new Table();
        // Left panel takes 50% of screen width and 85% of its height; the right panel takes 45%
        // and 92% and is pulled 5% of screen width leftward so the two overlap.
        mainTable.add(leftStack).expandX().fill().width(UIHelper.pw(50)).height(UIHelper.ph(85)).padLeft(UIHelper.dp(-15));
        mainTable.add(rightStack).expandX().fill().width(UIHelper.pw(45)).padLeft(UIHelper.pw(-5)).height(UIHelper.ph(92)).padBottom(UIHelper.dp(-15));

        // build window
        Stack mainStack = new Stack();
        Table mainTableWrapper = new Table();
        mainTableWrapper.add(mainTable).expand();

        PressableStack leftPressableStack = new PressableStack();
        leftPressableStack.add(leftArrow);

        PressableStack rightPressableStack = new PressableStack();
        rightPressableStack.add(rightArrow);

        Table leftRightArrowWrapper = new Table();
        leftRightArrowWrapper.add(leftPressableStack).expand().left().size(UIHelper.dp(45)).padLeft(leftInset);
        leftRightArrowWrapper.add(rightPressableStack).expand().right().size(UIHelper.dp(45)).padRight(rightInset);

        mainStack.add(mainTableWrapper);
        // The arrow overlay goes over the main table only when there is more than one hero to step
        // through.
        if (heroCount > 1)
            mainStack.add(leftRightArrowWrapper);

        add(mainStack).expand().fill();

        // draw the right side behind the left side
        rightStack.toBack();

        leftArrow.toFront();

        // don't let clicks below this window activate other stuff
        setTouchable(Touchable.enabled);
        // touchDown claims every touch that reaches the window unhandled by returning true, so
        // presses on empty window space do not pass to actors underneath; touchUp does nothing.
        addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!event.isHandled()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    /**
     * Maps a reward destination to the caption of its navigation button; EVENTS uses the
     * purchasing screen title and any destination not listed falls back to the generic go caption.
     */
    private String getActionButtonText(UINavHelper.Destination loc) {
        switch (loc) {
            case CONTESTS:
                return Strings.MENU_CONTESTS.toString();
            case EVENTS:
                return Strings.TITLE_PURCHASING_SCREEN.toString();
            case CHESTS:
                return Strings.MENU_CHESTS.toString();
            case GUILD_WAR:
                return Strings.MENU_GUILD_WAR.toString();
            default:
                return Strings.WAR_NEW_BATTLE_GO.toString();
        }
    }

    /**
     * Gathers the events the user can view at the current server time, remembers one whose rewards
     * contain the item, sorts with Comparators.SPECIAL_EVENTS and returns that event's position by
     * identity. With no matching event goodEvent stays null, indexOf returns -1 and the caller
     * opens page 0.
     */
    private int getActiveEventIndex(ItemType item) {
        // find the event giving away the desired item and the list of events that are currently active
        SpecialEvents activeEvents = SpecialEventsHelper.getSpecialEvents();
        User user = RPG.app.getYourUser();
        long time = TimeUtil.serverTimeNow();
        SpecialEventInfo goodEvent = null;
        Array<SpecialEventInfo> activeEventsList = new Array<>();

        for (SpecialEventInfo specialEvent : activeEvents.getEvents()) {
            if (SpecialEventsHelper.canUserViewEvent(user, specialEvent, time)) {
                // When several viewable events reward the item, the one met last in iteration
                // order is kept.
                if (RewardHelper.contains(specialEvent.getRewards(), item)) { // this is the event we want to find the index for
                    goodEvent = specialEvent;
                }
                activeEventsList.add(specialEvent);
            }
        }

        // sort the events list
        Sort.instance().sort(activeEventsList, Comparators.SPECIAL_EVENTS);

        // return index of the right event
        return activeEventsList.indexOf(goodEvent, true);
    }

    // used for the background on the left and for the parchment on the right
    private Table getBackgroundTable(Drawable drawable, float bgUpDown, float bgLeftRight, boolean inactive) {
        Table bgTable = new Table();
        // Same inset top and bottom and same inset left and right, so the texture stays inside its
        // border; inactive desaturates the image.
        bgTable.pad(bgUpDown, bgLeftRight, bgUpDown, bgLeftRight);
        BackgroundImage bgImage = new BackgroundImage(drawable);
        bgTable.add(bgImage).expand().fill();
        bgImage.setDesaturate(inactive);
        return bgTable;
    }
    
    /**
     * Builds the tilted SALE text for the badge. Each language has its own font size, padding and
     * tilt, with padding given in multiples of the label's height. The origin at the preferred
     * top-right corner makes the rotation pivot there, and setTransform(true) is needed for
     * rotateBy to change drawing.
     */
    private Table getSaleLabel() {
        Table saleLabel = new Table();

        // sizes and offsets differ per language
        switch (LanguageHelper.getPreferredLanguage()) {
            case ENGLISH:
                Label labelLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 14);
                saleLabel.add(labelLabel).padLeft(labelLabel.getPrefHeight() * 0.4f).padBottom(labelLabel.getPrefHeight() * 0.3f);
                saleLabel.setOrigin(saleLabel.getPrefWidth(), saleLabel.getPrefHeight());
                saleLabel.setTransform(true);
                saleLabel.rotateBy(15);
                break;
            case FRENCH:
                labelLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 11);
                saleLabel.add(labelLabel).padLeft(labelLabel.getPrefHeight() * 0.4f).padBottom(labelLabel.getPrefHeight() * 0.25f);
                saleLabel.setOrigin(saleLabel.getPrefWidth(), saleLabel.getPrefHeight());
                saleLabel.setTransform(true);
                saleLabel.rotateBy(12);
                break;
            case RUSSIAN:
                labelLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 12);
                // Russian shifts left by 0.15 label heights and lifts by 1.5 heights, unlike the
                // other languages' small positive pads.
                saleLabel.add(labelLabel).padLeft(labelLabel.getPrefHeight() * -0.15f).padBottom(labelLabel.getPrefHeight() * 1.5f);
                saleLabel.setOrigin(saleLabel.getPrefWidth(), saleLabel.getPrefHeight());
                saleLabel.setTransform(true);
                saleLabel.rotateBy(15);
                break;
            case GERMAN:
                labelLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 10);
                saleLabel.add(labelLabel).padLeft(labelLabel.getPrefHeight() * 0.3f).padBottom(labelLabel.getPrefHeight() * 0.35f);
                saleLabel.setOrigin(saleLabel.getPrefWidth(), saleLabel.getPrefHeight());
                saleLabel.setTransform(true);
                saleLabel.rotateBy(12);
                break;
            default:
                // Languages without their own case use size 11, a 12-degree tilt and larger pads
                // of 0.55 and 0.6 label heights.
                labelLabel = Styles.createLabel(Strings.SALE, Style.Fonts.Klepto_Shadow, 11);
                saleLabel.add(labelLabel).padLeft(labelLabel.getPrefHeight() * 0.55f).padBottom(labelLabel.getPrefHeight() * 0.6f);
                saleLabel.setOrigin(saleLabel.getPrefWidth(), saleLabel.getPrefHeight());
                saleLabel.setTransform(true);
                saleLabel.rotateBy(12);
                break;
        }

        return saleLabel;
    }
    private static RPGSkin getScreenSkin() {
        return RPG.app.getScreenManager().getScreen().getSkin();
    }
    
    /**
     * Checks in a fixed order and returns at the first match: no hero, owned, not released, then
     * mastery rules or reward sources, then direct purchase, else UNAVAILABLE. Because of this
     * order an owned skin reports OWNED even when unreleased, and any reward source hides the
     * direct purchase option.
     */
    private static SkinHowToGet getSkinSource(UnitType type, ItemType skinType, boolean isMastery) {
        
        User user = RPG.app.getYourUser();

        UnitData unit = user.getHero(type);
        if (unit == null) {
            return new SkinHowToGet(SkinHowToGetState.HERO_LOCKED);
        }

        ItemType masterySkin = ItemStats.getMasterySkinForUnit(type);

        // The original skin counts as owned with no item held, but not when asked as a mastery
        // row; the placeholder asks with DEFAULT and isMastery true, which reaches COMING_SOON
        // below when the hero has no mastery skin.
        if ((skinType == ItemType.DEFAULT && !isMastery) || user.getItemAmount(skinType) > 0) {
            return new SkinHowToGet(SkinHowToGetState.OWNED);
        }

        if (!ItemStats.isItemReleased(skinType, false) || (masterySkin == ItemType.DEFAULT && isMastery)) {
            return new SkinHowToGet(SkinHowToGetState.COMING_SOON);
        }

        if (ItemStats.isMastery(skinType)) {
            // Rarity is compared by ordinal, so any rarity declared before PURPLE means the hero
            // must be promoted before the mastery skin can be earned.
            if (unit.getRarity().ordinal() < Rarity.PURPLE.ordinal()) {
                return new SkinHowToGet(SkinHowToGetState.PROMOTE_HERO);
            }
            // A non-zero quest id means an expedition quest leads to this skin; 0 means none,
            // reported as coming soon.
            int questWithUnit = QuestHelper.getMasteryQuest(type);
            if (questWithUnit != 0) {
                return new SkinHowToGet(SkinHowToGetState.DO_EXPEDITION_BATTLES);
            }
            return new SkinHowToGet(SkinHowToGetState.COMING_SOON);
        } else {

            // Reward sources are tried in the order guild war, event chest, contest and visible
            // event reward; the first match fixes the button's destination.
            if (GuildWarStats.rollPossibleSkins(user).contains(skinType)) {
                return new SkinHowToGet(SkinHowToGetState.AVAILABLE_AS_REWARD, UINavHelper.Destination.GUILD_WAR);
            }

            if (skinInEventChest(user, skinType)) {
                return new SkinHowToGet(SkinHowToGetState.AVAILABLE_AS_REWARD, UINavHelper.Destination.CHESTS);
            }

            if (skinInContest(user, skinType)) {
                return new SkinHowToGet(SkinHowToGetState.AVAILABLE_AS_REWARD, UINavHelper.Destination.CONTESTS);
            }

            if (SpecialEventsHelper.hasVisibleEventReward(user, skinType)) {
                return new SkinHowToGet(SkinHowToGetState.AVAILABLE_AS_REWARD, UINavHelper.Destination.EVENTS);
            }

            if (canDirectPurchase(skinType)) {
                return new SkinHowToGet(SkinHowToGetState.DIRECT_PURCHASE);
            }
        }

        return new SkinHowToGet(SkinHowToGetState.UNAVAILABLE);
    }
    
    /**
     * Runs the full source check and keeps only its state.
     */
    private static SkinState getSkinState(UnitType type, ItemType skinType, boolean isMastery) {
        return getSkinState(getSkinSource(type, skinType, isMastery).state);
    }

    private static SkinState getSkinState(SkinHowToGetState howToGetState) {
        switch (howToGetState) {
            case AVAILABLE_AS_REWARD:
            case DIRECT_PURCHASE:
                return SkinState.AVAILABLE;
            case HERO_LOCKED:
            case PROMOTE_HERO:
                return SkinState.LOCKED;
            case OWNED:
                return SkinState.OWNED;
            case DO_EXPEDITION_BATTLES:
                return SkinState.UNLOCKED;
            case UNAVAILABLE:
                return SkinState.UNAVAILABLE;
            case COMING_SOON:
                return SkinState.COMING_SOON;
            default:
                // assert fires only when assertions are enabled; otherwise an unmapped state drops
                // out of the switch and is shown as UNAVAILABLE.
                assert(false);
        }
        
        return SkinState.UNAVAILABLE;
    }
    
    private static SkinType getSkinType(ItemType skinType, UnitType unitType) {
        if (skinType.equals(ItemType.DEFAULT)) {
            return SkinType.ORIGINAL;
        } else if (skinType.equals(ItemStats.getMasterySkinForUnit(unitType))) {
            return SkinType.MASTERY;
        }
        return SkinType.CUSTOM;
    }

    /**
     * Black on the skeleton turns the whole spine into a silhouette and touch is disabled; white
     * restores the normal colours, since the skeleton colour multiplies its attachments' colours.
     */
    private void setHeroImageBlack(boolean black) {
        if (black) {
            heroImage.setTouchable(Touchable.disabled);
            heroImage.getAnimElement().getSkeleton().setColor(Color.BLACK);
        } else {
            heroImage.setTouchable(Touchable.enabled);
            heroImage.getAnimElement().getSkeleton().setColor(Color.WHITE);
        }
    }

    /**
     * Central refresh: stores the unit, loads the spine for selectedSkin or DEFAULT when null,
     * shows the missing-content overlay when loading fails, rebuilds all rows, repads the preview
     * for this hero and resets description, how-to-get panel and title.
     */
    private void setUnitData(UnitData unit) {
        this.unit = unit;

        boolean success = heroImage.setData(DisplayDataUtil.getUnitDisplay(unit.getType(),
                selectedSkin != null ? selectedSkin : ItemType.DEFAULT), unit.getType());
        if (!success) {
            missingContentTable.setVisible(true);
        } else {
            missingContentTable.setVisible(false);
        }

        // skinRowHeight is calculated based on the number of custom skins the hero has
        // min 5 rows are 20% of the right side
        // if custom skins + original + mastery are more than 5 then 4.5 rows are shown
        skinRowTable.clearChildren();

        // Lays the window out before reading skinRowTable's height, so the row height below is
        // based on the current layout.
        validate();
        List<ItemType> customSkins = ItemStats.getCustomSkinsForUnit(unit.getType());

        // get height of the row
        float skinRowHeight = skinRowTable.getHeight() / 5f; // aim for 5 rows shown
        // The original and mastery rows count with the custom ones: 3 custom skins make 5 rows at
        // one fifth of the height each; 4 make 6 rows at height / 4.5, so about four and a half
        // show and the list scrolls.
        if (customSkins.size() + 2 > 5) {
            skinRowHeight = skinRowTable.getHeight() / 4.5f; // aim for 4.5 rows shown
        }

        // The original row is always first, followed by the mastery or placeholder row and then
        // the custom skins in ITEM_TYPE_ENUMS order.
        addRow(unit, ItemType.DEFAULT, skinRowHeight, false);

        // mastery row
        ItemType masterySkin = ItemStats.getMasterySkinForUnit(this.unit.getType());
        // The real mastery row needs a mastery skin that is both set and released; otherwise the
        // placeholder takes its place, so the second row always exists.
        if (masterySkin != ItemType.DEFAULT && ItemStats.isItemReleased(masterySkin, false)) {
            addRow(unit, masterySkin, skinRowHeight, true);
        } else {
            addComingSoonRow(unit, skinRowHeight);
        }
        
        // custom skins
        Collections.sort(customSkins, Comparators.ITEM_TYPE_ENUMS);
        for (ItemType skinId : customSkins) {
            addRow(unit, skinId, skinRowHeight, false);
        }

        // Per-hero paddings from HeroSummaryWindow fit each hero's spine inside the preview
        // container.
        heroImageContainer.padLeft(HeroSummaryWindow.getLeftPad(unit.getType())).padRight(HeroSummaryWindow.getRightPad(unit.getType())).padBottom(HeroSummaryWindow.getTopPad(unit.getType()));

        // description shows the unit description if the original skin is selected,
        // otherwise it shows the skin description
        if (selectedSkin != ItemType.DEFAULT) {
            // A null selection, the placeholder, clears the description.
            description.setText(selectedSkin != null ? DisplayStringUtil.getItemDescriptionString(selectedSkin) : "");
        } else {
            description.setText(DisplayStringUtil.getUnitDescriptionString(unit.getType()));
        }

        // A null selection is passed as DEFAULT with mastery true, the case getSkinSource treats
        // as the placeholder; any other selection counts as mastery only if ItemStats says so.
        updateHowToGetTable(this.unit, selectedSkin == null ? ItemType.DEFAULT : selectedSkin,
                selectedSkin == null || ItemStats.isMastery(selectedSkin));
        // The title shows the skin name for any chosen non-default skin and the hero's display
        // name otherwise.
        titleLabel.setText(selectedSkin != null && selectedSkin != ItemType.DEFAULT ?
                DisplayStringUtil.getItemString(selectedSkin) :
                this.unit.getDisplayName());
        updateRightSideRedDots(true);
    }

    /**
     * False when the user has no contest; otherwise asks whether that contest can drop the skin.
     */
    private static boolean skinInContest(IUser<?> user, ItemType skin) {
        ContestInfo contest = SpecialEventsHelper.getContestForUser(user);
        if (contest == null) return false;

        return ContestHelper.canDropItem(contest, skin);
    }

    /**
     * False when there is no event chest; otherwise checks the chest's possible loot as computed
     * for this user.
     */
    private static boolean skinInEventChest(IUser<?> user, ItemType skin) {
        EventChestData eventChest = SpecialEventsHelper.getEventChest();
        if (eventChest == null) return false;

        return RewardHelper.contains(eventChest.stats.getPossibleLoot(user), skin);
    }
    /**
     * Refresh layouts of cards
     */
    private void updateGearLayout() {
        // Goes through every screen the screen manager returns, not only the top one, and
        // refreshes each SkinScreen's cards and tutorial state so they match skins bought or
        // viewed here.
        Array<BaseScreen> screens = RPG.app.getScreenManager().getScreens();
        for (BaseScreen screen : screens) {
            if (screen instanceof SkinScreen) {
                SkinScreen heroTeamScreen = (SkinScreen)screen;
                heroTeamScreen.refreshCards();
                heroTeamScreen.updateForTutorial();
            }
        }
    }
    /**
     * Rebuilds the bottom-left panel from getSkinSource's state. The header is added as an overlay
     * filling the panel, so the title sits above the box without taking a cell. Two-part states
     * put a right-aligned label beside a left-aligned button; single messages span both columns.
     */
    private Table updateHowToGetTable(UnitData unit, ItemType skinType, boolean isMastery) {
        howToGetTable.clearChildren();
        howToGetTable.setBackground(skin.getDrawable("base/textures/text_container"));
        howToGetTable.pad(UIHelper.dp(5));

        Label howToGetTitleLabel = Styles.createLabel(Strings.ITEM_INFO_HOW_TO_GET, Style.Fonts.Klepto_Shadow, 14);

        // add title + alignment wrapper
        Table headerWrap = new Table();
        headerWrap.setFillParent(true);
        headerWrap.add(howToGetTitleLabel).expand().top().left().padTop(howToGetTitleLabel.getPrefHeight() * -0.7f);
        howToGetTable.addActor(headerWrap);

        SkinHowToGet howToGet = getSkinSource(unit.getType(), skinType, isMastery);

        switch (howToGet.state) {
            case OWNED: {
                WrappedLabel ownedLabel = Styles.createWrappedLabel(Strings.YOU_OWN_THIS_SKIN, Style.Fonts.Klepto_Shadow, 12, "soft_blue", 1);
                howToGetTable.add(ownedLabel).expandX().fillX().colspan(2);
                break;
            }           
            case UNAVAILABLE: {
                WrappedLabel unavailableLabel = Styles.createWrappedLabel(Strings.SKIN_UNAVAILABLE, Style.Fonts.Klepto_Shadow, 12, "soft_blue", 1);
                howToGetTable.add(unavailableLabel).expandX().fillX().colspan(2);
                break;
            }
            case AVAILABLE_AS_REWARD: {
                WrappedLabel earnNowLabel = Styles.createLabel(Strings.EARN_THIS_SKIN_NOW, Style.Fonts.Klepto_Shadow, 12, "soft_blue");

                // The destination is captured when the panel is built; the click handler uses this
                // value, not a fresh check.
                final UINavHelper.Destination buttonAction = howToGet.location;

                Button buyNowButton = Styles.createTextButton(skin, getActionButtonText(buttonAction), 12, ButtonColor.BLUE);
                buyNowButton.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        // Events open the events window on the page of the event rewarding this
                        // skin, or the first page when none matches; other destinations navigate
                        // through UINavHelper tagged with this class's name.
                        if (buttonAction.equals(UINavHelper.Destination.EVENTS)) {
                            int activeEventIndex = getActiveEventIndex(skinType);

                            EventsWindow eventsWindow = new EventsWindow();

                            eventsWindow.setIndex(activeEventIndex >= 0 ? activeEventIndex : 0);
                            eventsWindow.show();
                        } else {
                            UINavHelper.navigateTo(buttonAction, SkinDetailWindow.class.getSimpleName(), "");
                        }
                    }
                });

                howToGetTable.add(earnNowLabel).expandX().right().padRight(UIHelper.dp(3));
                howToGetTable.add(buyNowButton).expandX().left().padLeft(UIHelper.dp(3)).padTop(UIHelper.dp(-5)).padBottom(UIHelper.dp(-5));
                break;
            }
            case DIRECT_PURCHASE: {
                // The price shown and charged is the event-adjusted base diamond cost, fixed when
                // the panel is built.
                final int buyNowCost = SpecialEventsHelper.getSkinPrice(skinType, (int) ItemStats.getStat(skinType, StatType.DIAMOND_PRICE));

                WrappedLabel buyNowLabel = Styles.createLabel(Strings.BUY_THIS_SKIN_NOW, Style.Fonts.Klepto_Shadow, 12, "soft_blue");

                Button costButton = Styles.createResourceButton(skin, "", ResourceType.DIAMONDS, buyNowCost, 12, ButtonColor.GREEN);
                // The buy button is disabled while a tutorial narrator shows in either lower
                // corner, and enabled otherwise.
                if (!TutorialHelper.isNarratorShowing(RPG.app.getYourUser(), NarratorLocation.LOWER_LEFT)
                        && !TutorialHelper.isNarratorShowing(RPG.app.getYourUser(), NarratorLocation.LOWER_RIGHT)) {
                    costButton.setDisabled(false);
                } else {
                    costButton.setDisabled(true);
                }
                costButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        // Affordability is checked on click against the current diamond balance;
                        // too few diamonds opens the get-more prompt instead of the confirmation.
                        if (RPG.app.getYourUser().getResource(ResourceType.DIAMONDS) >= buyNowCost) {
                            new GenericPurchasePrompt(new GenericPurchasePrompt.GenericPurchaseListener() {
                                @Override
                                public void genericPrompt() { // purchase item
                                    ClientActionHelper.buySkin(skinType, buyNowCost);
                                    // Only between the MYSTIC_CLOSET act and its equip act does a
                                    // purchase set the tutorial flag and tag matching rows' equip
                                    // buttons; updateData then rebuilds the view and meters.
                                    if (TutorialHelper.completedTutorialAct(RPG.app.getYourUser(), TutorialActType.MYSTIC_CLOSET) && !TutorialHelper.completedTutorialAct(RPG.app.getYourUser(), TutorialActType.MYSTIC_CLOSET_EQUIP)) {
                                        ClientActionHelper.setFlag(UserFlag.HAS_SKIN_FOR_TUTORIAL, true);
                                        for (int i = 0; i < rows.size(); i++) {
                                            if (rows.get(i).getSkinType().equals(skinType)) {
                                                rows.get(i).setEquipButtonTutorialName();
                                            }
                                        }
                                    }
                                    updateData();
                                }
                            }, Strings.YES, buyNowCost, ResourceType.DIAMONDS, Strings.CONFIRM_PROMPT_BUY_SKIN).show();
                        } else {
                            new GetMoreDiamondsPrompt().show();
                        }
                    }
                });

                howToGetTable.add(buyNowLabel).expandX().right().padRight(UIHelper.dp(3));
                howToGetTable.add(costButton).expandX().left().padLeft(UIHelper.dp(3)).padTop(UIHelper.dp(-5)).padBottom(UIHelper.dp(-5));
                break;
            }
            case PROMOTE_HERO: {
                WrappedLabel promoteLabel = Styles.createWrappedLabel(Strings.PROMOTE_HERO_TO_UNLOCK_SKIN, Style.Fonts.Klepto_Shadow, 12, "soft_blue", 1);
                howToGetTable.add(promoteLabel).expandX().fillX().colspan(2);
                break;
            }
            case HERO_LOCKED: {
                WrappedLabel lockedLabel = Styles.createWrappedLabel(Strings.UNLOCK_HERO_TO_EQUIP_SKINS, Style.Fonts.Klepto_Shadow, 12, "soft_blue", 1);
                howToGetTable.add(lockedLabel).expandX().fillX().colspan(2);
                break;
            }
            case DO_EXPEDITION_BATTLES: {
                int questWithUnit = QuestHelper.getMasteryQuest(unit.getType());
                // A quest id of 0 skips the progress display, and as the case has no break it
                // continues into COMING_SOON and shows the unavailable text.
                if (questWithUnit != 0) {
                    int numerator = QuestHelper.getProgressNumerator(questWithUnit, RPG.app.getYourUser());
                    int denominator = QuestHelper.getProgressDenominator(questWithUnit, RPG.app.getYourUser());
                    WrappedLabel expeditionLabel = Styles.createWrappedLabel(Strings.WIN_EXPEDITION_BATTLES_TO_UNLOCK_SKIN.format(denominator), Style.Fonts.Klepto_Shadow, 12, "soft_blue", 1);
                    howToGetTable.add(expeditionLabel).expandX().fillX().colspan(2);
                    howToGetTable.row();
                    UniversalProgressBar expeditionProgress = new UniversalProgressBar(skin, "soft_blue");
                    // The float cast avoids integer division: 3 of 10 wins gives 0.3, where plain
                    // int division would give 0.
                    expeditionProgress.setPercent((float)numerator / denominator);

                    Stack expeditionProgressStack = new Stack();
                    expeditionProgressStack.add(expeditionProgress);

                    WrappedLabel expeditionProgressLabel = Styles.createLabel(numerator + " / " + denominator, Style.Fonts.Klepto_Shadow, 14);

                    Table expeditionProgressTable = new Table();
                    expeditionProgressTable.add(expeditionProgressLabel).expand();

                    expeditionProgressStack.add(expeditionProgressTable);

                    howToGetTable.add(expeditionProgressStack).expandX().minHeight(UIHelper.dp(12)).minWidth(UIHelper.dp(100)).padTop(UIHelper.dp(4));
                    break;
                }
            }
            // Coming-soon skins show the same unavailable text as UNAVAILABLE.
            case COMING_SOON: {
                WrappedLabel unavailableLabel = Styles.createWrappedLabel(Strings.SKIN_UNAVAILABLE, Style.Fonts.Klepto_Shadow, 12, "soft_blue", 1);
                howToGetTable.add(unavailableLabel).expandX().fillX().colspan(2);
            }
        }

        return howToGetTable;
    }
    private void updateRightSideRedDots(boolean forceUpdate) {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    protected boolean animateClosed() {
        return animateClosed;
    }

    @Override
    protected boolean animateOpen() {
        return animateOpen;
    }

    /**
     * Marks both arrow buttons disabled; enableArrows clears the same flag.
     */
    public void disableArrows() {
        if (leftArrow != null) {
            leftArrow.setDisabled(true);
        }
        if (rightArrow != null) {
            rightArrow.setDisabled(true);
        }
    }

    public void enableArrows() {
        if (leftArrow != null) {
            leftArrow.setDisabled(false);
        }
        if (rightArrow != null) {
            rightArrow.setDisabled(false);
        }
    }

    /**
     * Current hero, which changes each time an arrow steps to another one.
     */
    public UnitData getHeroData() {
        return unit;
    }

    public UnitType getUnitType() {
        return unit.getType();
    }

    @Override
    public void hide() {
        // Hands spine disposal back to the widget before closing, since it was turned off while
        // the window swapped units; a tween on the app's tween manager then calls updateGearLayout
        // after 0.5 seconds.
        heroImage.setHandleDispose(true);
        super.hide();

        // refresh the skin screens after a short delay
        Tween timer = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                updateGearLayout();
            }
        }).delay(0.5f);
        RPG.app.getTweenManager().add(timer);
    }
    @Override
    public void onBackButtonPressed() {
        // Skin screens refresh immediately here, and hide() schedules a second refresh half a
        // second later.
        hide();
        updateGearLayout();
    }

    /**
     * Returns this so the call can be chained before show().
     */
    public SkinDetailWindow setAnimateOpen(boolean animateOpen) {
        this.animateOpen = animateOpen;
        return this;
    }

    /**
     * Lets callers pick the skin from outside; null selects the placeholder view.
     */
    public void setSelectedSkin(ItemType skinType) {
        selectedSkin = skinType;
        updateData();
    }

    @Override
    protected boolean shouldGenerateWallClockTicks() {
        return true;
    }
    /**
     * Rebuilds everything for the current unit and selection, then has both meters check their
     * values against the user's resources.
     */
    public void updateData() {
        setUnitData(unit);

        diamondMeter.checkAndUpdateValue();
        goldMeter.checkAndUpdateValue();
    }

    /**
     * Pairs a state with a navigation destination; only AVAILABLE_AS_REWARD results carry a
     * location, all others leave it null.
     */
    static class SkinHowToGet {

        UINavHelper.Destination location;
        SkinHowToGetState state;

        public SkinHowToGet(SkinHowToGetState state) {
            this(state, null);
        }

        public SkinHowToGet(SkinHowToGetState state, UINavHelper.Destination location) {
            this.state = state;
            this.location = location;
        }
    }

    /**
     * getSkinState maps each of these values to one SkinState for the rows.
     */
    enum SkinHowToGetState {
        OWNED,
        UNAVAILABLE,
        DIRECT_PURCHASE,
        AVAILABLE_AS_REWARD,
        PROMOTE_HERO,
        DO_EXPEDITION_BATTLES,
        HERO_LOCKED,
        COMING_SOON
    }
}

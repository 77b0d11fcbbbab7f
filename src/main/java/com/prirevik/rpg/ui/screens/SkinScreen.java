/*
 * Shows the player's heroes as cards in a two-column scrolling grid, with a column of mutually
 * exclusive sort tabs on the left. Choosing a tab calls layoutTab. That method gathers the
 * existing cards by unit type, clears the grid and refills it in one of two ways: grouped by role
 * under dividers, or as unlocked heroes followed by locked ones under a divider. While the
 * skin-equip tutorial act is incomplete, addUnitsToRightSide names qualifying cards and records
 * tutorialUnitEquipSkin, which card clicks and SkinDetailWindow then use. Item changes, and each
 * show after the first, rebuild the grid unless a SkinDetailWindow is present. render hides the
 * grid while such a window is shown.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.Filter;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.HeroSort;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.objects.UserProperty;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.Filters;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.HeroSkinCard;
import com.prirevik.rpg.ui.widgets.SkinDetailWindow;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinScreen extends BaseTitleScreen {

    /**
     * Holds the six sort tab buttons, so checking one tab unchecks the others.
     */
    private ButtonGroup<Button> buttonGroup;
    /**
     * Shared by every card that addUnitsToRightSide creates; createUI assigns it before its first
     * layoutTab call, so new cards never get a null listener.
     */
    private HeroSkinCard.IHeroSummaryCardListener cardListener;

    /**
     * POWER is only the field default; the constructor replaces it with the stored preference.
     */
    private HeroSort currentTab = HeroSort.POWER;
    /**
     * Lets show skip refreshCards the first time; every later show rebuilds the cards.
     */
    private boolean firstShow = true;
    private Table rightSide;
    /**
     * The hero the equip tutorial points at, or null if none qualified; addUnitsToRightSide sets
     * it and nothing in this class clears it.
     */
    private UnitData tutorialUnitEquipSkin = null;

    public SkinScreen() {
        super("SkinScreen", Strings.SKIN_SCREEN_TITLE);
        this.currentTab = UserPref.getPreferredHeroSort();
        requireAsset(Sounds.got_a_new_hero.getAsset(), Sound.class);
        // Registered through addManagedEventListener, so this screen does not remove the listener
        // itself.
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                // Only ITEMS changes matter here, because owned skin items decide which cards get
                // the tutorial name.
                if(event.getProperty() == UserProperty.ITEMS) {
                    refreshCards();
                }
            }
        });

    }

    /**
     * Fills rightSide two cards per row, reusing cards from currentHeroes by unit type; reused
     * cards keep their earlier listener and unit data. For three heroes: i=0 starts a row, i=1
     * joins it, i=2 starts a new row, and an empty cell then pads that row.
     */
    private void addUnitsToRightSide(List<UnitData> allHeroes, Map<UnitType, HeroSkinCard> currentHeroes) {

        for (int i = 0; i < allHeroes.size(); i++) {
            if (i % 2 == 0) {
                this.rightSide.row();
            }
            UnitData unit = allHeroes.get(i);
            HeroSkinCard card;

            if (currentHeroes.containsKey(unit.getType())) {
                card = currentHeroes.get(unit.getType());
            } else {
                card = new HeroSkinCard(this.skin);
                card.setCardListener(this.cardListener);
                card.setUnitData(unit);
            }

            // Names this hero's card for tutorial lookup; a tutorial name set below replaces it,
            // since setName is called again.
            if (allHeroes.get(i).getType().equals(UnitType.UNSTABLE_UNDERSTUDY)){
                card.setName(UIComponentName.HERO_SKIN_UNDERSTUDY.name());
            }

            // While the skin equip tutorial is pending, mark the card of a hero that owns a skin
            if (!TutorialHelper.completedTutorialAct((IUser)  RPG.app.getYourUser(), TutorialActType.MYSTIC_CLOSET_EQUIP) && TutorialHelper.completedTutorialAct((IUser)  RPG.app.getYourUser(), TutorialActType.MYSTIC_CLOSET)) {
                // A held mastery skin marks the card, but only the first such hero in this list
                // becomes the target and sets the flag.
                if (RPG.app.getYourUser().getItemAmount(ItemStats.getMasterySkinForUnit(unit.getType())) > 0) {
                    card.setName(UIComponentName.HERO_AVAILABLE_SKIN_ROW.name());
                    if (tutorialUnitEquipSkin == null) {
                        tutorialUnitEquipSkin = allHeroes.get(i);
                        ClientActionHelper.setFlag(UserFlag.HAS_SKIN_FOR_TUTORIAL, true);
                    }
                } else {
                    // With no mastery skin, any held custom skin marks the card, but only for a
                    // hero the user has. Each match overwrites the target, so the last matching
                    // hero in the list wins.
                    for (ItemType itemType : ItemStats.getCustomSkinsForUnit(allHeroes.get(i).getType())) {
                        if (RPG.app.getYourUser().getItemAmount(itemType) > 0 && RPG.app.getYourUser().getHero(allHeroes.get(i).getType()) != null) {
                            card.setName(UIComponentName.HERO_AVAILABLE_SKIN_ROW.name());
                            tutorialUnitEquipSkin = unit;
                            ClientActionHelper.setFlag(UserFlag.HAS_SKIN_FOR_TUTORIAL, true);
                        }
                    }
                }
            } else if (!TutorialHelper.completedTutorialAct((IUser)  RPG.app.getYourUser(), TutorialActType.MYSTIC_CLOSET_EQUIP)) {
                for (ItemType itemType : ItemStats.getCustomSkinsForUnit(allHeroes.get(i).getType())) {
                    if (RPG.app.getYourUser().getItemAmount(itemType) > 0 && RPG.app.getYourUser().getHero(allHeroes.get(i).getType()) != null) {
                        card.setName(UIComponentName.HERO_AVAILABLE_SKIN_ROW.name());
                        tutorialUnitEquipSkin = unit;
                        ClientActionHelper.setFlag(UserFlag.HAS_SKIN_FOR_TUTORIAL, true);
                        break;
                    }
                }
            }


            // uniformX gives both columns the same width.
            this.rightSide.add(card).height(HeroManagementScreen.HERO_CARD_HEIGHT).expandX().fillX().uniformX();
        }
        // An odd count leaves the last row one card short; an empty cell of card height keeps that
        // card at half width instead of stretching.
        if (allHeroes.size() % 2 != 0) {
            this.rightSide.add().height(HeroManagementScreen.HERO_CARD_HEIGHT).expandX().fillX().uniformX();
        }
    }

    /**
     * Places the label between two side images tinted black at 60% alpha; the negative bottom
     * padding lets those images reach below the row's bottom edge.
     */
    private Table createDividerTable(CharSequence dividerText, int fontSize) {
        Image divLeft = new Image(this.skin.getDrawable("common/common/unsummoned_left"));
        divLeft.setColor(0.0f, 0.0f, 0.0f, 0.6f);
        Image divRight = new Image(this.skin.getDrawable("common/common/unsummoned_right"));
        divRight.setColor(0.0f, 0.0f, 0.0f, 0.6f);
        Table divTable = new Table();
        divTable.add(divLeft).expandX().fillX().padBottom(UIHelper.dp(-30.0f)).padRight(UIHelper.dp(8.0f));
        divTable.add(Styles.createLabel(dividerText, Style.Fonts.Klepto_Shadow, fontSize, "soft_orange"));
        divTable.add(divRight).expandX().fillX().padBottom(UIHelper.dp(-30.0f)).padLeft(UIHelper.dp(8.0f));
        return divTable;
    }

    /**
     * NONE and any unlisted role give an empty label.
     */
    private CharSequence getHeroRoleString(HeroRole role) {
        switch(role) {
        case CONTROL:
            return Strings.HERO_CATEGORY_CONTROL;
        case DPS:
            return Strings.HERO_CATEGORY_DAMAGE;
        case SUPPORT:
            return Strings.HERO_CATEGORY_SUPPORT;
        case TANK:
            return Strings.HERO_CATEGORY_TANK;
        case NONE:
            return "";
        default:
            return "";
        }
    }

    /**
     * NONE and any unlisted role give null, which layoutTab treats as "no section".
     */
    private Filter<UnitData> getRoleFilter(HeroRole role) {
        switch(role) {
        case CONTROL:
            return Filters.CONTROL_ROLE_FILTER;
        case DPS:
            return Filters.DAMAGE_ROLE_FILTER;
        case SUPPORT:
            return Filters.SUPPORT_ROLE_FILTER;
        case TANK:
            return Filters.TANK_ROLE_FILTER;
        case NONE:
            return null;
        default:
            return null;
        }
    }

    /**
     * With force false, cards already in the grid are collected by unit type and reused after
     * clearChildren; with force true, every card is rebuilt with fresh unit data. The preference
     * is saved only when the tab really changes.
     */
    private void layoutTab(HeroSort newTab, boolean force) {
        if (this.currentTab != newTab) {
            UserPref.setPreferredHeroSort(newTab);
        }
        this.currentTab = newTab;
        Map<UnitType, HeroSkinCard> currentHeroes = new HashMap<>();
        if (!force) {
            for (Actor child : this.rightSide.getChildren()) {
                if(child instanceof HeroSkinCard) {
                    HeroSkinCard card = (HeroSkinCard) child;
                    currentHeroes.put(card.getUnitData().getType(), card);
                }
            }
        }
        this.rightSide.clearChildren();
        if (newTab == HeroSort.ROLE) {
            // One section per role that has heroes: a divider spanning both columns, the cards,
            // then a 10 dp spacer unless the role is the last enum value.
            for (int i = 0; i < HeroRole.values().length; i++) {
                HeroRole role = HeroRole.values()[i];

                if(role == HeroRole.NONE) {
                    continue;
                }

                Filter<UnitData> roleFilter = getRoleFilter(role);
                if(roleFilter != null) {
                    List<UnitData> headers = HeroManagementScreen.getFilteredHeroes(roleFilter, Comparators.HERO_ROLE);
                    if(!headers.isEmpty()) {
                        Table divTable = createDividerTable(getHeroRoleString(role), 18);
                        this.rightSide.row();
                        this.rightSide.add(divTable).expandX().fillX().colspan(2);
                        this.rightSide.row();
                        addUnitsToRightSide(headers, currentHeroes);
                        if(i < HeroRole.values().length - 1) {
                            this.rightSide.row();
                            this.rightSide.add().expandX().fillX().height(UIHelper.dp(10)).colspan(2);
                            this.rightSide.row();
                        }
                    }
                }
            }
        } else {
            // Unlocked heroes use the tab's comparator. Locked heroes follow under a divider and
            // are sorted by the tab's comparator only on the NAME tab, otherwise by LOCKED_HEROES.
            List<UnitData> heroes = HeroManagementScreen.getFilteredHeroes(Filters.UNIT_UNLOCKED, Comparators.getUnitComparator(newTab));
            addUnitsToRightSide(heroes, currentHeroes);
            List<UnitData> offCooldownHeroes = HeroManagementScreen.getFilteredHeroes(Filters.UNIT_LOCKED, newTab == HeroSort.NAME ? Comparators.getUnitComparator(newTab) : Comparators.LOCKED_HEROES);
            if (offCooldownHeroes.size() > 0) {
                Table divTable = createDividerTable(Strings.UNSUMMONED_HEROES_DIVIDER, 14);
                this.rightSide.row();
                this.rightSide.add(divTable).expandX().fillX().colspan(2).padTop(UIHelper.dp(10.0f));
                this.rightSide.row();
                addUnitsToRightSide(offCooldownHeroes, currentHeroes);
            }
        }
    }

    @Override
    protected void createBackground() {
        // Scaling.fill plus setFillParent makes the texture cover the whole root stack.
        Image img = new Image(this.skin.getDrawable("base/textures/gold_slate_texture"), Scaling.fill);
        img.setFillParent(true);
        this.rootStack.add(img);
    }

    /**
     * The button starts checked if its tab is the current one. ChangeListener also fires when the
     * group unchecks a button, so the isChecked test makes sure only the newly chosen tab triggers
     * a layout.
     */
    public Button createFilterButton(final HeroSort tab, ButtonGroup<Button> group) {
        final Button button = Styles.createTextCheckButton(this.skin, DisplayStringUtil.getHeroSortString(tab), Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
        group.add(button);
        button.setChecked(tab == this.currentTab);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if(button.isChecked()) {
                    layoutTab(tab, false);
                }
            }
        });
        return button;
    }

    @Override
    public void createUI() {
        // The card listener and rightSide must exist before the final layoutTab call, which
        // creates cards that use both.
        super.createUI();
        this.buttonGroup = new ButtonGroup<>();
        this.cardListener = new HeroSkinCard.IHeroSummaryCardListener() {
            @Override
            public void cardClicked(UnitData data) {
                // Between the MYSTIC_CLOSET and MYSTIC_CLOSET_EQUIP acts, clicks on any card other
                // than the tutorial target are ignored, compared by reference. When no target was
                // found, every click passes.
                if (TutorialHelper.completedTutorialAct((IUser) RPG.app.getYourUser(), TutorialActType.MYSTIC_CLOSET) && !TutorialHelper.completedTutorialAct((IUser) RPG.app.getYourUser(), TutorialActType.MYSTIC_CLOSET_EQUIP)) {
                    if (tutorialUnitEquipSkin != null && data != tutorialUnitEquipSkin) {
                        return;
                    }
                }
                RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                List<UnitData> heroes;
                boolean sleeping = false;
                // Level 0 counts as sleeping. The window then gets the locked list; otherwise it
                // gets the unlocked list in the current tab's order, so the list always matches
                // the clicked hero's group.
                if(data.getLevel() == 0) {
                    sleeping = true;
                    heroes = HeroManagementScreen.getFilteredHeroes(Filters.UNIT_LOCKED, Comparators.LOCKED_HEROES);
                } else {
                    heroes = HeroManagementScreen.getFilteredHeroes(Filters.UNIT_UNLOCKED, Comparators.getUnitComparator(currentTab));
                }
                new SkinDetailWindow(data, heroes, sleeping, tutorialUnitEquipSkin).show();
            }
        };
        this.rightSide = new Table();
        this.rightSide.top().pad(UIHelper.dp(5.0f));
        Button tabPower = createFilterButton(HeroSort.POWER, this.buttonGroup);
        Button tabLevel = createFilterButton(HeroSort.LEVEL, this.buttonGroup);
        Button tabRarity = createFilterButton(HeroSort.RARITY, this.buttonGroup);
        Button tabStars = createFilterButton(HeroSort.STARS, this.buttonGroup);
        Button tabRole = createFilterButton(HeroSort.ROLE, this.buttonGroup);
        Button tabName = createFilterButton(HeroSort.NAME, this.buttonGroup);
        Table leftSide = new Table();
        leftSide.setBackground(this.skin.getDrawable("base/borders/banner"));
        leftSide.defaults().pad(UIHelper.dp(5.0f)).uniformX().fillX().minWidth(UIHelper.dp(75.0f));
        leftSide.add(tabPower);
        leftSide.row();
        leftSide.add(tabLevel);
        leftSide.row();
        leftSide.add(tabRarity);
        leftSide.row();
        leftSide.add(tabStars);
        leftSide.row();
        leftSide.add(tabRole);
        leftSide.row();
        leftSide.add(tabName);
        leftSide.row();
        leftSide.add().expandY();
        Table tableAll = new Table();
        ScrollPane scrollRight = new ScrollPane(this.rightSide);
        // Only vertical scrolling is allowed in both panes.
        scrollRight.setScrollingDisabled(true, false);
        Container customContainer = new Container(scrollRight);
        customContainer.fill();
        ScrollPane scrollLeft = new ScrollPane(leftSide);
        scrollLeft.setScrollingDisabled(true, false);
        tableAll.add(scrollLeft).expandY().fillY().width(UIHelper.dp(85.0f));
        tableAll.add(customContainer).expand().fill().padLeft(UIHelper.dp(0.0f));
        // Draws the tab column above the card pane.
        scrollLeft.toFront();
        this.content.add(tableAll).expand().fill();
        // force is true because no cards exist yet to reuse.
        layoutTab(this.currentTab, true);
    }

    /**
     * Returns the current tutorial target hero, or null if none qualified.
     */
    public UnitData getTutorialSkinUnitType() {
        return tutorialUnitEquipSkin;
    }

    /**
     * Skips the rebuild whenever any SkinDetailWindow is among the screen windows, whatever its
     * state. Otherwise it does a forced layout so every card reflects the new data.
     */
    public void refreshCards() {
        SkinDetailWindow detailWindow = null;
        for (BaseModalWindow window : getScreenWindows()) {
            if (window instanceof SkinDetailWindow) {
                detailWindow = (SkinDetailWindow)window;
            }
        }
        if (detailWindow != null) {
            return;
        }
        layoutTab(currentTab, true);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        boolean contentVisible = true;
        // Only a window in the SHOWN state hides the grid; detail windows in any other state leave
        // it visible.
        for (BaseModalWindow window : getScreenWindows()) {
            if (window instanceof SkinDetailWindow) {
                if (window.getWindowState() == BaseModalWindow.WindowState.SHOWN) {
                    contentVisible = false;
                }
            }
        }
        this.content.setVisible(contentVisible);

    }

    @Override
    public boolean shouldDropFPS() {
        return false;
    }

    /**
     * On later shows refreshCards rebuilds the grid, but it returns early if a detail window
     * exists; in that case only the window is refreshed, through updateData on the last one found.
     */
    @Override
    public void show() {
        if(!this.firstShow) {
            refreshCards();
        }
        this.firstShow = false;
        SkinDetailWindow detailWindow = null;
        for (BaseModalWindow window : getScreenWindows()) {
            if (window instanceof SkinDetailWindow) {
                detailWindow = (SkinDetailWindow)window;
            }
        }
        if (detailWindow != null) {
            detailWindow.updateData();
        }
        super.show();
    }
}

/*
 * Builds a hero roster screen with a left column of sort buttons and a vertically scrolling
 * two-column grid of hero cards. layoutTab clears and refills the grid from getFilteredHeroes. For
 * the role sort it draws one headed section per role. For any other sort it draws
 * unlocked-or-summonable heroes, then a divider and the locked ones. rightSide, buttonGroup and
 * cardListener are created in createUI, so layoutTab depends on it having run. Item changes,
 * summon results and later calls to show trigger refreshCards, which skips the rebuild while a
 * hero summary window is open. Clicking a card opens either a summon prompt or a hero summary
 * window.
 */
package com.prirevik.rpg.ui.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.Filter;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.HeroSort;
import com.prirevik.rpg.game.data.content.ContentHelper;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.UserProperty;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.Filters;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.prompts.HeroWallWindow;
import com.prirevik.rpg.ui.prompts.NewHeroWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BackgroundDrawable;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CraftingWindow;
import com.prirevik.rpg.ui.widgets.HeroSummaryCard;
import com.prirevik.rpg.ui.widgets.HeroSummaryWindow;
import com.prirevik.rpg.ui.widgets.custom.SummonHeroPrompt;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;
import com.prirevik.rpg.util.UserPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroManagementScreen extends BaseTitleScreen {

    /**
     * Height of every card and filler cell in the grid; it is static, so it is computed once when
     * the class is loaded.
     */
    public final static float HERO_CARD_HEIGHT = Math.min(UIHelper.dp(72f), UIHelper.ph(22f));
    private Table                      rightSide;
    final Table               buttonTable = new Table();
    private ButtonGroup<Button>         buttonGroup;
    /**
     * Overwritten in the constructor by the stored preference, so POWER only matters as the
     * field's initial value.
     */
    private HeroSort                   currentTab  = HeroSort.POWER;
    /**
     * Shared by every card built in addUnitsToRightSide; it is null until createUI assigns it.
     */
    private HeroSummaryCard.IHeroSummaryCardListener cardListener;
    /**
     * Lets show skip refreshCards on its first call; every later call rebuilds the grid before the
     * screen is shown.
     */
    private boolean firstShow = true;

    public HeroManagementScreen() {
        super("HeroMgmtScreen", Strings.MENU_HEROES.toString());
        // Restores the last sort the user picked; layoutTab writes it back whenever the sort
        // changes.
        currentTab = UserPref.getPreferredHeroSort();
        // Registers the sounds used by this screen's hero, crafting and purchase flows so they are
        // loaded along with the screen.
        requireAsset(Sounds.hero_equip_item.getAsset(), Sound.class);
        requireAsset(Sounds.hero_level_up.getAsset(), Sound.class);
        requireAsset(Sounds.hero_promote_sequence.getAsset(), Sound.class);
        requireAsset(Sounds.hero_summon_sequence.getAsset(), Sound.class);
        requireAsset(Sounds.hero_evolve_sequence.getAsset(), Sound.class);
        requireAsset(Sounds.crafting_moment.getAsset(), Sound.class);
        requireAsset(Sounds.craft_success.getAsset(), Sound.class);
        requireAsset(Sounds.gear_into_frame.getAsset(), Sound.class);
        requireAsset(Sounds.regular_purchase.getAsset(), Sound.class);
        requireAsset(Sounds.power_points_lvl_up.getAsset(), Sound.class);
        requireAsset(Sounds.got_a_new_hero.getAsset(), Sound.class);
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                // Only ITEMS changes rebuild the grid; every other user property change is ignored
                // here.
                if (event.getProperty() == UserProperty.ITEMS) {
                    HeroManagementScreen.this.refreshCards();
                }
            }
        });
    }

    /**
     * Lays units out two per row, reusing a card from previousCards when one exists for the same
     * unit type. Reused cards are not given the new UnitData, so they keep the data they were
     * built with. Only new cards get the shared listener and the unit. For example, five units
     * open rows at indexes 0, 2 and 4, and the final row holds one card plus an empty filler cell.
     */
    private void addUnitsToRightSide(List<UnitData> units, Map<UnitType, HeroSummaryCard> previousCards) {
        for (int i = 0; i < units.size(); ++i) {
            // Starts a new row before each even index, so each row holds at most two cards.
            if (i % 2 == 0) {
                this.rightSide.row();
            }
            final UnitData unit = units.get(i);
            HeroSummaryCard card;
            if (previousCards.containsKey(unit.getType())) {
                card = previousCards.get(unit.getType());
            }
            else {
                card = new HeroSummaryCard(skin, true);
                card.setCardListener(cardListener);
                card.setUnitData(unit);
            }
            // Fixed hero types take their own tutorial tags first; only other types are checked
            // for evolvability.
            if (unit.getType() == UnitType.ELECTROYETI) {
                card.setTutorialName(UIComponentName.HERO_MGMT_YETI.name());
            }
            else if (unit.getType() == UnitType.CENTAUR_OF_ATTENTION) {
                card.setTutorialName(UIComponentName.HERO_MGMT_CENTUAR.name());
            }
            else if (unit.getType() == UnitType.DRAGON_LADY) {
                card.setTutorialName(UIComponentName.HERO_MGMT_DRAGON_LADY.name());
            }
            else if (HeroHelper.canEvolve(unit.getType(), game.getYourUser())) {
                card.setTutorialName(UIComponentName.HERO_MGMT_EVOLVABLE.name());
            }
            else {
                // Clears the tag so a reused card does not keep a tag from an earlier layout.
                card.setTutorialName(null);
            }
            // uniformX keeps both columns the same width even when the final row holds only one
            // card.
            this.rightSide.add(card).height(HERO_CARD_HEIGHT).expandX().fillX().uniformX();
        }
        // fill the last row with an empty cell when the count is odd
        if (units.size() % 2 != 0) {
            this.rightSide.add().height(HERO_CARD_HEIGHT).expandX().fillX().uniformX();
        }
    }

    /**
     * Walks every hero type, using the user's owned hero when present. Otherwise it uses a level-0
     * placeholder, except for heroes that are both not available and have zero stones held, which
     * are left out entirely. The list is then filtered and sorted with the given comparator. The
     * method is static and reads the user through RPG.app, so the hero summary window and both
     * layout branches share it.
     */
    public static List<UnitData> getFilteredHeroes(Filter<UnitData> filter, Comparator<UnitData> sort) {
        List<UnitData> units = new ArrayList<>();
        for (UnitType type : UnitStats.getHeroes()) {
            UnitData unit = RPG.app.getYourUser().getHero(type);
            if (unit == null) {
                // A hero is dropped only when both conditions hold; holding at least one of its
                // stones keeps an unavailable hero in the list.
                if (!ContentHelper.getStats().isHeroAvailable(type) && RPG.app.getYourUser().getItemAmount(UnitStats.getStoneType(type)) == 0) {
                    continue;
                }
                unit = new UnitData();
                // Level 0 is what cardClicked later treats as locked.
                unit.setLevel(0);
                unit.setType(type);
            }
            if (filter.matches(unit)) {
                units.add(unit);
            }
        }
        Collections.sort(units, sort);
        return units;
    }

    /**
     * Any role outside the four handled cases, such as NONE, gets an empty label.
     */
    private CharSequence getHeroRoleString(HeroRole tabHeroRole) {
        switch (tabHeroRole) {
            case CONTROL:
                return Strings.HERO_CATEGORY_CONTROL;
            case DPS:
                return Strings.HERO_CATEGORY_DAMAGE;
            case SUPPORT:
                return Strings.HERO_CATEGORY_SUPPORT;
            case TANK:
                return Strings.HERO_CATEGORY_TANK;
            default:
                return "";
        }
    }
    
    /**
     * Returns null for unhandled roles, and layoutTab skips those sections.
     */
    private Filter<UnitData> getRoleFilter(HeroRole tabHeroRole) {
        switch (tabHeroRole) {
            case CONTROL:
                return Filters.CONTROL_ROLE_FILTER;
            case DPS:
                return Filters.DAMAGE_ROLE_FILTER;
            case SUPPORT:
                return Filters.SUPPORT_ROLE_FILTER;
            case TANK:
                return Filters.TANK_ROLE_FILTER;
            default:
                return null;
        }
    }

    /**
     * When updateCards is false, as on a tab switch, existing cards are collected by unit type and
     * reused. When it is true, every card is rebuilt so it shows current unit data.
     */
    private void layoutTab(HeroSort newTab, boolean updateCards) {
        // The preference is written only on an actual change, so the refreshes that pass
        // currentTab do not rewrite it.
        if (this.currentTab != newTab) {
            UserPref.setPreferredHeroSort(newTab);
        }
        this.currentTab = newTab;
        Map<UnitType, HeroSummaryCard> previousCards = new HashMap<>();
        if (!updateCards) {
            for (Actor child : this.rightSide.getChildren()) {
                // Skips the header tables and empty spacer cells, which are also children of
                // rightSide.
                if (!(child instanceof HeroSummaryCard)) {
                    continue;
                }
                HeroSummaryCard card = (HeroSummaryCard)child;
                previousCards.put(card.getUnitData().getType(), card);
            }
        }
        // Cards collected above survive clearChildren and are re-added by addUnitsToRightSide; any
        // card not re-added is simply dropped.
        this.rightSide.clearChildren();
        if (newTab == HeroSort.ROLE) {
            // Sections follow HeroRole declaration order; NONE and roles with no matching heroes
            // produce no header.
            for (int heroRoleIndex = 0; heroRoleIndex < HeroRole.values().length; ++heroRoleIndex) {
                HeroRole tabHeroRole = HeroRole.values()[heroRoleIndex];
                if (tabHeroRole == HeroRole.NONE) {
                    continue;
                }
                Filter<UnitData> filter = this.getRoleFilter(tabHeroRole);
                if (filter == null) {
                    continue;
                }
                List<UnitData> units = HeroManagementScreen.getFilteredHeroes(filter, Comparators.HERO_ROLE);
                if (units.isEmpty()) {
                    continue;
                }
                Table listItem = new Table();
                Image left = new Image(skin.getDrawable("common/common/unsummoned_left"));
                listItem.add((Actor)left).expandX().fillX().padBottom(UIHelper.dp(-30f)).padRight(UIHelper.dp(8.0f));
                listItem.add(Styles.createLabel(this.getHeroRoleString(tabHeroRole),
                        Style.Fonts.Klepto_Shadow,
                        18,
                        "soft_orange"));
                Image right = new Image(skin.getDrawable("common/common/unsummoned_right"));
                listItem.add((Actor)right).expandX().fillX().padBottom(UIHelper.dp(-30f)).padLeft(UIHelper.dp(8.0f));
                this.rightSide.row();
                // colspan 2 makes the header span both card columns.
                this.rightSide.add(listItem).expandX().fillX().colspan(2);
                this.rightSide.row();
                this.addUnitsToRightSide(units, previousCards);
                // The spacer is skipped only after the last enum value, checked by index rather
                // than by whether a later section was drawn.
                if (heroRoleIndex >= HeroRole.values().length - 1) continue;
                this.rightSide.row();
                this.rightSide.add().expandX().fillX().height(UIHelper.dp(10.0f)).colspan(2);
                this.rightSide.row();
            }
        }
        else {
            // For non-role sorts the grid shows available heroes in the chosen order first, then
            // locked ones below a divider.
            List<UnitData> units = HeroManagementScreen.getFilteredHeroes(
                    Filters.UNIT_UNLOCKED_OR_SUMMONABLE,
                    Comparators.getUnitComparator(newTab));
            this.addUnitsToRightSide(units, previousCards);
            units = HeroManagementScreen.getFilteredHeroes(Filters.UNIT_LOCKED_AND_UNSUMMONABLE,
                    newTab == HeroSort.NAME ? Comparators.getUnitComparator(newTab) : Comparators.LOCKED_HEROES);
            // The divider and locked section appear only when at least one locked, unsummonable
            // hero exists.
            if (units.size() > 0) {
                Table listItem = new Table();
                Image left = new Image(skin.getDrawable("common/common/unsummoned_left"));
                listItem.add((Actor)left).expandX().fillX().padBottom(UIHelper.dp(-30f)).padRight(UIHelper.dp(8.0f));
                listItem.add(Styles.createLabel(Strings.UNSUMMONED_HEROES_DIVIDER,
                        Style.Fonts.Swanse_Shadow,
                        14,
                        "soft_orange"));
                Image right = new Image(skin.getDrawable("common/common/unsummoned_right"));
                listItem.add((Actor)right).expandX().fillX().padBottom(UIHelper.dp(-30f)).padLeft(UIHelper.dp(8.0f));
                this.rightSide.row();
                this.rightSide.add(listItem).expandX().fillX().colspan(2).padTop(UIHelper.dp(10.0f));
                this.rightSide.row();
                this.addUnitsToRightSide(units, previousCards);
            }
        }
    }

    @Override
    protected void createBackground() {
        Image background = new Image(skin.getDrawable("common/common/generic_bg"), Scaling.fill);
        background.setColor(com.badlogic.gdx.graphics.Colors.get("black"));
        background.setFillParent(true);
        rootStack.add(background);
    }

    /**
     * Adds the button to the group and checks it when it matches currentTab. The listener is
     * attached after setChecked, so that initial check does not trigger a layout. When the group
     * unchecks the other buttons, their change events fail the isChecked test, so only the newly
     * checked button calls layoutTab. That call passes false, so existing cards are reused.
     */
    public Button createFilterButton(final HeroSort type, ButtonGroup<Button> buttonGroup) {
        final Button button = Styles.createTextCheckButton(this.skin, DisplayStringUtil.getHeroSortString(type), Style.Fonts.Klepto_Shadow, 16, ButtonColor.BLUE);
        buttonGroup.add(button);
        button.setChecked(type == this.currentTab);
        button.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (button.isChecked()) {
                    HeroManagementScreen.this.layoutTab(type, false);
                }
            }
        });
        return button;
    }

    @Override
    public void createUI() {
        super.createUI();
        this.buttonGroup = new ButtonGroup<>();
        this.cardListener = new HeroSummaryCard.IHeroSummaryCardListener() {

            @Override
            public void cardClicked(final UnitData unit) {
                RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                // Heroes the user can unlock get the summon prompt; all others open the summary
                // window.
                if (HeroHelper.canUnlock(unit.getType(), game.getYourUser())) {

                    new SummonHeroPrompt(unit, new SummonHeroPrompt.SummonListener() {
                        @Override
                        public void onResult(boolean success, Object object) {
                        }

                        @Override
                        public void onResult(boolean success, Object object, WidgetGroup context) {
                            HeroManagementScreen.this.refreshCards();
                            if (success) {
                                new NewHeroWindow(skin, unit.getType(), "", Sounds.got_a_new_hero).show();
                            }
                        }
                    }).show();
                } else {
                    // A level-0 placeholder counts as locked, so the window receives the locked
                    // list; otherwise it receives unlocked heroes in the current sort order.
                    boolean locked = unit.getLevel() == 0;
                    List<UnitData> units = locked
                            ? HeroManagementScreen.getFilteredHeroes(Filters.UNIT_LOCKED_AND_UNSUMMONABLE,
                            Comparators.LOCKED_HEROES)
                            : HeroManagementScreen.getFilteredHeroes(Filters.UNIT_UNLOCKED,
                            Comparators.getUnitComparator(HeroManagementScreen.this.currentTab));
                    new HeroSummaryWindow(unit, units, locked).show();
                }
            }
        };
        this.rightSide = new Table();
        // top() keeps the cards anchored to the top when they do not fill the scroll pane's
        // height.
        this.rightSide.top().pad(UIHelper.dp(5f));
        Button power = this.createFilterButton(HeroSort.POWER, this.buttonGroup);
        Button level = this.createFilterButton(HeroSort.LEVEL, this.buttonGroup);
        Button rarity = this.createFilterButton(HeroSort.RARITY, this.buttonGroup);
        Button stars = this.createFilterButton(HeroSort.STARS, this.buttonGroup);
        Button role = this.createFilterButton(HeroSort.ROLE, this.buttonGroup);
        Button name = this.createFilterButton(HeroSort.NAME, this.buttonGroup);

        this.buttonTable.setBackground(skin.getDrawable("base/borders/banner"));
        // The defaults give all six buttons equal width, at least 75 dp.
        this.buttonTable.defaults().pad(UIHelper.dp(5f)).uniformX().fillX().minWidth(UIHelper.dp(75f));
        this.buttonTable.add(power);
        this.buttonTable.row();
        this.buttonTable.add(level);
        this.buttonTable.row();
        this.buttonTable.add(rarity);
        this.buttonTable.row();
        this.buttonTable.add((Actor)stars);
        this.buttonTable.row();
        this.buttonTable.add((Actor)role);
        this.buttonTable.row();
        this.buttonTable.add((Actor)name);
        this.buttonTable.row();
        // An empty expanding cell takes the leftover height so the buttons stay at the top of the
        // banner.
        this.buttonTable.add().expandY();
        Table container = new Table();
        ScrollPane buttonScrollPane = new ScrollPane(this.rightSide);
        // Both scroll panes scroll vertically only; horizontal scrolling is disabled.
        buttonScrollPane.setScrollingDisabled(true, false);
        Container scrollPaneWrapper = new Container(buttonScrollPane);
        scrollPaneWrapper.fill();
        ScrollPane filterButtonScrollPane = new ScrollPane(this.buttonTable);
        filterButtonScrollPane.setScrollingDisabled(true, false);
        // The filter column has a fixed width of 85 dp, and the card grid takes all remaining
        // space.
        container.add(filterButtonScrollPane).expandY().fillY().width(UIHelper.dp(85.0f));
        container.add(scrollPaneWrapper).expand().fill().padLeft(UIHelper.dp(0f));
        filterButtonScrollPane.toFront();

        this.content.setBackground(new BackgroundDrawable(skin.getRegion("base/textures/blue_slate_texture")));
        this.content.add(container).expand().fill();
        // The first layout builds fresh cards because no earlier cards exist to reuse.
        this.layoutTab(this.currentTab, true);
    }

    @Override
    public void dispose() {
        // Removes the filter buttons' listeners before the base class disposes the screen.
        for (Actor a : this.buttonTable.getChildren()) {
            a.clearListeners();
        }
        super.dispose();
    }

    /**
     * Rebuilds the grid with fresh cards for the current sort, unless a HeroSummaryWindow is among
     * the screen windows. In that case it returns without touching the grid; show then updates
     * that window instead.
     */
    public void refreshCards() {
        HeroSummaryWindow heroSummaryWindow = null;
        for (BaseModalWindow screenWindow : this.getScreenWindows()) {
            if (screenWindow instanceof HeroSummaryWindow) {
                heroSummaryWindow = (HeroSummaryWindow)screenWindow;
            }
        }
        if (heroSummaryWindow != null) {
            return;
        }
        this.layoutTab(this.currentTab, true);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        boolean visible = true;
        for (BaseModalWindow screenWindow : this.getScreenWindows()) {
            // Only a HeroSummaryWindow or HeroWallWindow in the SHOWN state hides the content;
            // other windows, and those two in other states, leave it visible.
            if ((!(screenWindow instanceof HeroSummaryWindow) && !(screenWindow instanceof HeroWallWindow)) || screenWindow.getWindowState() != BaseModalWindow.WindowState.SHOWN) continue;
            visible = false;
        }
        // Visibility is recomputed every frame, so the grid reappears as soon as no such window is
        // shown.
        this.content.setVisible(visible);
    }

    @Override
    public boolean shouldDropFPS() {
        return false;
    }

    @Override
    public void show() {
        // Refreshes the grid on every show after the first, then updates any open hero summary and
        // crafting windows before the base show runs. When several windows of one type are open,
        // only the last one found is updated.
        HeroSummaryWindow heroSummaryWindow = null;
        CraftingWindow craftingWindow =null;
        if(!this.firstShow) {
            this.refreshCards();
        }
        this.firstShow = false;

        for (BaseModalWindow screenWindow : this.getScreenWindows()) {
            if (screenWindow instanceof HeroSummaryWindow) {
                heroSummaryWindow = (HeroSummaryWindow)screenWindow;
            }
            if(screenWindow instanceof CraftingWindow) {
                craftingWindow = (CraftingWindow)screenWindow;
            }
        }
        if (heroSummaryWindow != null) {
            // Because refreshCards returned early while this window is open, updating the window
            // is the only refresh that happens in that case.
            heroSummaryWindow.updateData();
        }
        if(craftingWindow != null) {
            craftingWindow.update();
        }
        super.show();
    }

}

/*
 * Builds a scene2d panel with a title and five hero slots for assembling a combat lineup. Each
 * slot row shows either an "Add Unit" button or the chosen unit's icon, name and a clear button,
 * and both buttons open an AddHeroWindow on that slot. The window edits a unit type, visibility,
 * activity, hit-animation flags and an action queue of skills, pauses and animations. On confirm
 * it stores a new UnitData in the slot, with those settings as string extras under
 * GameMode.CAMPAIGN. SelectPopup, ActionOptionsWindow and ActionPauseWindow are small pickers that
 * report their choice back through the listener interfaces.
 */
package com.prirevik.rpg.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.CombatRenderSkill;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroBattleDataExtraType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ToggleButton;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HeroGroupingRender extends Table {

    /**
     * Fixes the number of slots: the constructor creates exactly this many rows and null entries,
     * and every index passed to the slot methods must stay below it.
     */
    public static final int MAX_HEROES = 5;

    /**
     * One inner table per slot, in slot order, and rebuilt in place by showAddButton and
     * showUnitInfo, so the outer layout never changes after construction.
     */
    private Array<Table> heroRows = new Array<>();
    private RPGSkin skin;
    /**
     * Parallel to heroRows: index i holds the unit for row i, or null when the slot is empty.
     */
    private Array<UnitData> unitInfos = new Array<>();

    /**
     * Lays out the title label, then one row per slot, and starts every slot in the empty state
     * with an Add button.
     */
    public HeroGroupingRender(RPGSkin skin, String name) {
        this.skin = skin;
        WrappedLabel infoLabel = Styles.createLabel(name, Style.Fonts.Swanse_Shadow, 24);
        add(infoLabel).expandX().padTop(UIHelper.dp(5f));
        row();

        for (int x = 0; x < MAX_HEROES; x++) {
            Table row = new Table();
            heroRows.add(row);
            // Pre-fills the slot list with nulls so that set(index, ...) works for every slot;
            // Array.set does not grow the array.
            unitInfos.add(null);
        }

        for (Table rw : heroRows) {
            add(rw).expand().pad(UIHelper.dp(3f));
            row();
        }

        for (int x = 0; x < heroRows.size; x++) {
            showAddButton(x);
        }
    }

    /**
     * Returns true when the text matches the enum name of any UnitType, using a linear scan over
     * the cached values; SelectPopup uses it to pick a display label.
     */
    private static boolean isHero(String name) {
        boolean is = false;
        for (UnitType type : UnitType.valuesCached()) {
            if (type.name().equals(name)) {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * Returns only the filled slots, compacted, so positions are not kept: slots [A, null, B,
     * null, null] give [A, B].
     */
    public Array<UnitData> getUnitInfos() {
        Array<UnitData> units = new Array<>();
        for (int x = 0; x < unitInfos.size; x++) {
            if (unitInfos.get(x) != null) {
                units.add(unitInfos.get(x));
            }
        }
        return units;
    }

    /**
     * Stores the unit in the slot and redraws that row: null puts back the Add button, anything
     * else shows the unit's icon, name and clear button.
     */
    public void setUnitInfo(UnitData data, int index) {
        unitInfos.set(index, data);
        if (data == null) {
            showAddButton(index);
        } else {
            showUnitInfo(index);
        }
    }

    /**
     * Applies entries by position starting at slot 0; rows past the end of the given array keep
     * their current content, and more than five entries would index past the slots.
     */
    public void setUnitInfos(Array<UnitData> data) {
        for (int x = 0; x < data.size; x++) {
            setUnitInfo(data.get(x), x);
        }
    }

    /**
     * Clears the row first so the Add button replaces whatever the row showed before.
     */
    protected void showAddButton(final int index) {
        Table heroRow = heroRows.get(index);
        heroRow.clear();
        DFTextButton addButton = Styles.createTextButton(skin, "Add Unit", 12, ButtonColor.BLUE);
        addButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showAddHeroPopup(index);
            }
        });
        heroRow.add(addButton).fill();
    }

    /**
     * Passes the slot's current unit (null when empty), so the window opens pre-filled when
     * editing an existing unit.
     */
    protected void showAddHeroPopup(int index) {
        AddHeroWindow win = new AddHeroWindow("Add Hero", index, unitInfos.get(index));
        win.show();
    }

    /**
     * Requires a non-null unit in the slot, because the type and skin are read from it straight
     * away.
     */
    protected void showUnitInfo(final int index) {
        Table heroRow = heroRows.get(index);
        heroRow.clear();
        final UnitData unit = unitInfos.get(index);
        String unitStr = DisplayStringUtil.getUnitString(unit.getType());
        DFTextButton addButton = Styles.createTextButton(skin, unitStr, 12, ButtonColor.BLUE);
        addButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showAddHeroPopup(index);
            }
        });

        // The icon drawable is looked up by unit type and skin type through UIHelper.
        Image image = new Image(skin.getDrawable(UIHelper.getUnitIcon(skin, unit.getType(), unit.getSkinType())));

        DFTextButton clearButton = Styles.createTextButton(skin, "X", 12, ButtonColor.BLUE);
        clearButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clearing has the same effect as setUnitInfo(null, index): the slot is emptied,
                // then the Add button is restored.
                unitInfos.set(index, null);
                showAddButton(index);
            }
        });

        heroRow.add(image).size(50f);
        heroRow.add(addButton).fill();
        heroRow.add(clearButton).size(UIHelper.dp(30f));
    }

    /**
     * Asks whether a chosen skill action should be an instant kill and passes the answer to the
     * listener.
     */
    public static class ActionOptionsWindow extends BorderedWindow {

        /**
         * Stays false unless the toggle is switched, so confirming without touching it reports no
         * kill.
         */
        private boolean kill = false;

        public ActionOptionsWindow(final ActionSelectListener selectionListener) {
            super("Choose Options");

            WrappedLabel labelKill = Styles.createLabel("Instant Kill?", Style.Fonts.Klepto_Shadow, 18, Colors.get("white"));
            ToggleButton toggle = new ToggleButton(skin, false);
            toggle.setToggleListener(new ToggleButton.ToggleListener() {
                @Override
                public void onToggle(boolean newValue) {
                    kill = newValue;
                }
            });
            content.add(labelKill);
            content.add(toggle);
            content.row();

            final DFTextButton confirm = Styles.createTextButton(skin, "Add", 16, ButtonColor.ORANGE);
            confirm.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The window hides before the callback runs, so the listener can open other
                    // windows without this one still showing.
                    hide();
                    selectionListener.onSelected(kill);
                }
            });
            content.add(confirm).colspan(2);
        }
    }

    public static class ActionPauseWindow extends BorderedWindow {

        /**
         * Asks for a pause length in milliseconds and passes the parsed value to the listener.
         */
        public ActionPauseWindow(final PauseSelectListener selectionListener) {
            super("Choose Options");

            // The field is pre-filled with 1000. Non-numeric text keeps the window open when
            // Add is pressed.
            WrappedLabel labelKill = Styles.createLabel("Pause length (in Milliseconds):", Style.Fonts.Klepto_Shadow, 18, Colors.get("white"));
            final WrappedTextField pauseField = Styles.createTextField(skin, Long.toString(1000));
            content.add(labelKill);
            content.add(pauseField).minWidth(UIHelper.dp(165f));
            content.row();

            final DFTextButton confirm = Styles.createTextButton(skin, "Add", 16, ButtonColor.ORANGE);
            confirm.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    long ms;
                    try {
                        // Long.parseLong also takes a leading minus sign, so a negative value such
                        // as "-5" passes through to the listener.
                        ms = Long.parseLong(pauseField.getText());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    hide();
                    selectionListener.onSelected(ms);
                }
            });
            content.add(confirm).colspan(2);
        }
    }

    /**
     * Edits one slot. Its fields hold the draft settings, and nothing is written to the slot until
     * Add Hero is pressed; Cancel just hides.
     */
    public class AddHeroWindow extends BorderedWindow {

        private Table actionTable;
        private DFTextButton addMultiButton;
        /**
         * Ordered draft queue; each entry is a skill use, a timed pause or a named animation, and
         * it is shown and edited through updateActions.
         */
        private Array<CombatRenderSkill> actions;
        private WrappedLabel activeLabel;
        /**
         * Slot index that the confirmed unit is written to.
         */
        private int heroNum;
        private boolean hitAnimations = true;
        private WrappedLabel hitLabel;
        /**
         * Default rarity and type apply when the window opens on an empty slot; for an existing
         * unit both are replaced at the end of the constructor.
         */
        private Rarity rarity = Rarity.PURPLE;
        private UnitType type = UnitType.UNSTABLE_UNDERSTUDY;
        private boolean unitActive = true;
        private WrappedLabel unitTypeLabel;
        private boolean unitVisible = true;
        private WrappedLabel visibleLabel;

        /**
         * Builds, top to bottom: unit picker, divider, visible/active toggles, hit-animation
         * toggle, divider, action queue, divider, confirm/cancel bar. Then, if data is given, it
         * loads the settings and queue from the unit's extras.
         */
        public AddHeroWindow(String title, int index, UnitData data) {
            super(title);
            actions = new Array<>();
            heroNum = index;
            // The scroll content uses four columns; full-width rows span all four with colspan(4).
            scrollContent.defaults().pad(UIHelper.dp(5f));

            // set up the unit section
            DFTextButton unitButton = Styles.createTextButton(skin, "Select Unit", 16, ButtonColor.GREEN);
            unitButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onSelectUnit();
                }
            });
            unitTypeLabel = createLabel(DisplayStringUtil.getUnitString(type));
            Table selectTable = new Table();
            selectTable.defaults().pad(UIHelper.dp(5f));
            selectTable.add(unitButton);
            selectTable.add(unitTypeLabel);

            scrollContent.add(selectTable).expandX().fillX().colspan(4);
            scrollContent.row();

            Image div = new Image(skin.getDrawable("base/textures/horizontal_divider"));
            scrollContent.add(div).expandX().fillX().colspan(4);

            // setup unit traits
            visibleLabel = createLabel("Unit Visible");
            ToggleButton visibleToggle = new ToggleButton(skin, unitVisible);
            visibleToggle.setToggleListener(new ToggleButton.ToggleListener() {
                @Override
                public void onToggle(boolean newValue) {
                    unitVisible = newValue;
                }
            });
            activeLabel = createLabel("Unit Active");
            ToggleButton activeToggle = new ToggleButton(skin, unitVisible);
            activeToggle.setToggleListener(new ToggleButton.ToggleListener() {
                @Override
                public void onToggle(boolean newValue) {
                    unitActive = newValue;
                }
            });

            scrollContent.row();
            scrollContent.add(visibleLabel);
            scrollContent.add(visibleToggle);
            scrollContent.add(activeLabel);
            scrollContent.add(activeToggle);

            Table toggleHitAnimation = new Table();
            hitLabel = createLabel("Hit Animations");
            ToggleButton hitToggle = new ToggleButton(skin, hitAnimations);
            hitToggle.setToggleListener(new ToggleButton.ToggleListener() {
                @Override
                public void onToggle(boolean newValue) {
                    hitAnimations = newValue;
                }
            });

            scrollContent.row();
            toggleHitAnimation.add(hitLabel);
            toggleHitAnimation.add(hitToggle);
            scrollContent.add(toggleHitAnimation).expandX().fillX().colspan(4);
            scrollContent.row();

            div = new Image(skin.getDrawable("base/textures/horizontal_divider"));
            scrollContent.add(div).expandX().fillX().colspan(4);
            scrollContent.row();

            actionTable = new Table();
            actionTable.add(createLabel("Action Queue")).colspan(2).pad(UIHelper.dp(8f));
            actionTable.row();
            addMultiButton = Styles.createTextButton(skin, "Add All", 16, ButtonColor.BLUE);
            // Appends a preset queue spaced by 500 ms pauses; see addMultiAction for how the names
            // expand.
            addMultiButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    addMultiAction(500, AnimationType.attack.name(), AnimationType.hit.name(), AnimationType.skill1.name(),
                            AnimationType.skill2.name(), AnimationType.skill3.name(), AnimationType.skill4.name(), AnimationType.victory.name(), AnimationType.death.name());
                }
            });
            DFTextButton addNewButton = Styles.createTextButton(skin, "Add New", 16, ButtonColor.BLUE);
            addNewButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onSelectAnimation();
                }
            });
            actionTable.add(addMultiButton).pad(UIHelper.dp(5f)).colspan(2);
            actionTable.add(addNewButton).pad(UIHelper.dp(5f)).colspan(2);
            scrollContent.add(actionTable).expandX().fillX().colspan(4);
            scrollContent.row();

            div = new Image(skin.getDrawable("base/textures/horizontal_divider"));
            scrollContent.add(div).expandX().fillX().colspan(4);
            scrollContent.row();

            // set up button bar
            DFTextButton newHeroButton = Styles.createTextButton(skin, "Add Hero", 16, ButtonColor.BLUE);
            newHeroButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Builds a fresh unit from the selected type and rarity; the row is redrawn
                    // before the extras are set, which works because the row only shows the type
                    // and icon.
                    UnitData newUnit = CombatSimHelper.createUnitData(type, rarity, 1, 1, null);
                    unitInfos.set(heroNum, newUnit);
                    setUnitInfo(newUnit, heroNum);
                    showUnitInfo(heroNum);
                    // Flags are stored as the strings "true" or "false"; the loader below treats
                    // any value other than "true" as off.
                    newUnit.setExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.VISIBLE, unitVisible ? "true" : "false");
                    newUnit.setExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.ACTIVE, unitActive ? "true" : "false");
                    newUnit.setExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.HIT_ANIMATIONS, hitAnimations ? "true" : "false");
                    // Joins the entries' toString forms with "|" and drops the trailing separator:
                    // entries a and b give "a|b"; an empty queue gives "".
                    String aq = "";
                    for (CombatRenderSkill action : actions) {
                        aq += action.toString() + "|";
                    }
                    if (aq.length() > 0) {
                        aq = aq.substring(0, aq.length() - 1);
                    }
                    newUnit.setExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.ACTION_QUEUE, aq);
                    hide();
                }
            });
            DFTextButton cancelHeroButton = Styles.createTextButton(skin, "Cancel", 16, ButtonColor.RED);
            cancelHeroButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    hide();
                }
            });
            Table buttonTable = new Table();
            buttonTable.defaults().pad(UIHelper.dp(5f));
            buttonTable.add(newHeroButton);
            buttonTable.add(cancelHeroButton);
            scrollContent.add(buttonTable).expandX().fillX().colspan(4);

            // Loads an existing unit. The toggles start on, so they are only switched when a
            // stored flag is not "true".
            if (data != null) {
                unitTypeLabel.setText(DisplayStringUtil.getUnitString(data.getType()));
                unitVisible = data.getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.VISIBLE).equals("true");
                if (!unitVisible) {
                    visibleToggle.setOff();
                }
                unitActive = data.getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.ACTIVE).equals("true");
                if (!unitActive) {
                    activeToggle.setOff();
                }
                hitAnimations = data.getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.HIT_ANIMATIONS).equals("true");
                if (!hitAnimations) {
                    hitToggle.setOff();
                }
                actions.clear();
                String aq = data.getExtra(GameMode.CAMPAIGN, HeroBattleDataExtraType.ACTION_QUEUE);
                if (!aq.equals("")) {
                    // Each entry, once its braces are removed, is read as four "*"-separated
                    // fields: skill type name, kill flag, animation name and duration.
                    String[] parts = aq.split("\\|");
                    for (String p : parts) {
                        try {
                            String[] halves = p.replace("{", "").replace("}", "").split("\\*");
                            // An unknown skill type name, or fewer than four fields, throws here;
                            // the catch below logs the entry and moves on to the next one, so one
                            // bad entry does not drop the rest.
                            SkillType skillType = SkillType.valueOf(halves[0]);
                            boolean kill = halves[1].equals("true");
                            AnimationType animType = null;
                            // Matches the animation field against the enum names first, so a field
                            // naming no animation leaves animType null instead of throwing from
                            // valueOf.
                            for (AnimationType at : AnimationType.values()) {
                                if (at.name().equals(halves[2])) {
                                    animType = AnimationType.valueOf(halves[2]);
                                }
                            }
                            long duration = Long.parseLong(halves[3]);
                            // When an animation was found, the entry is rebuilt as an animation
                            // with its stored duration; otherwise it is rebuilt as a skill use
                            // with its kill flag.
                            if (animType != null) {
                                addAnimation(animType, duration);
                            } else {
                                actions.add(new CombatRenderSkill(skillType, kill));
                                updateActions();
                            }
                        } catch (Exception e) {
                            System.err.println("Error parsing: " + p + "\n" + e);
                        }
                    }
                }
                updateActions();
                // Type and rarity are set after the queue is loaded, so a later Add Hero keeps the
                // stored unit's type and rarity.
                type = data.getType();
                rarity = data.getRarity();
            }
        }

        /**
         * Maps an action name to a skill rarity tier: skill1 gives WHITE through skill5 giving
         * ORANGE, and attack gives DEFAULT. Empty or unknown names add nothing, but the queue is
         * still redrawn.
         */
        private void addAction(String action, boolean kill) {
            Rarity turnRarity = null;
            if (!action.equals("")) {
                switch (action) {
                    case "skill1":
                        turnRarity = Rarity.WHITE;
                        break;
                    case "skill2":
                        turnRarity = Rarity.GREEN;
                        break;
                    case "skill3":
                        turnRarity = Rarity.BLUE;
                        break;
                    case "skill4":
                        turnRarity = Rarity.PURPLE;
                        break;
                    case "skill5":
                        turnRarity = Rarity.ORANGE;
                        break;
                    case "attack":
                        turnRarity = Rarity.DEFAULT;
                        break;
                }
            }

            if (turnRarity != null) {
                // The skill comes from getCombatSkill for the current unit type; whatever it
                // returns, including null, is stored as is.
                actions.add(new CombatRenderSkill(getCombatSkill(turnRarity), kill));
            }
            updateActions();
        }

        private void addAnimation(AnimationType animation, long pauseTime) {
            actions.add(new CombatRenderSkill(animation, pauseTime));
            updateActions();
        }

        /**
         * For each name it adds an idle pause of pauseTime, then the name itself: death, victory
         * and hit become animations with duration -1, and all others go through addAction without
         * a kill. The eight preset names give sixteen entries, alternating pause and action.
         */
        private void addMultiAction(int pauseTime, String... aq) {
            for (String str : aq) {
                addAnimation(AnimationType.idle, pauseTime);
                if ((!str.equals(AnimationType.death.toString())) && (!str.equals(AnimationType.victory.toString())) && (!str.equals(AnimationType.hit.toString()))) {
                    addAction(str, false);
                } else {
                    addAnimation(AnimationType.valueOf(str), -1);
                }
            }
        }

        private WrappedLabel createLabel(String label) {
            return Styles.createLabel(label, Style.Fonts.Klepto_Shadow, 18, Colors.get("white"));
        }

        /**
         * Returns the first SkillType, in cached enum order, that belongs to the window's current
         * unit type and whose rarity has the same ordinal as the requested one, or null if none
         * matches.
         */
        private SkillType getCombatSkill(Rarity rarity) {
            for (SkillType st : SkillType.valuesCached()) {
                if (SkillStats.getUnitType(st) == type && SkillStats.getRarity(st).ordinal() == rarity.ordinal()) {
                    return st;
                }
            }
            return null;
        }

        /**
         * Offers the eight animations plus idle, then branches on the pick: idle asks for a pause
         * length, death/victory/hit are added straight away with duration -1, and attack or
         * skill1-4 ask about instant kill before addAction.
         */
        private void onSelectAnimation() {
            Array<String> anims = new Array<>();
            anims.add(AnimationType.attack.toString());
            anims.add(AnimationType.hit.toString());
            anims.add(AnimationType.skill1.toString());
            anims.add(AnimationType.skill2.toString());
            anims.add(AnimationType.skill3.toString());
            anims.add(AnimationType.skill4.toString());
            anims.add(AnimationType.death.toString());
            anims.add(AnimationType.victory.toString());
            anims.add(AnimationType.idle.name());
            SelectPopup<String> win = new SelectPopup<>("Select Action", anims, new SelectPopupListener<String>() {
                @Override
                public void onSelected(String action) {
                    if (action.equals(AnimationType.idle.name())) {
                        ActionPauseWindow win = new ActionPauseWindow(new PauseSelectListener() {
                            @Override
                            public void onSelected(long pauseTime) {
                                addAnimation(AnimationType.idle, pauseTime);
                            }
                        });
                        win.show();
                    } else if (action.equals(AnimationType.death.toString()) || action.equals(AnimationType.victory.toString()) || action.equals(AnimationType.hit.toString())) {
                        addAnimation(AnimationType.valueOf(action), -1);
                    } else {
                        ActionOptionsWindow win = new ActionOptionsWindow(new ActionSelectListener() {
                            @Override
                            public void onSelected(boolean kill) {
                                addAction(action, kill);
                            }
                        });
                        win.show();
                    }
                }
            });
            win.show();
        }

        /**
         * Lists every unit type except DEFAULT, sorted by display name, in a SelectPopup.
         */
        private void onSelectUnit() {
            List<UnitType> types = new ArrayList<UnitType>();
            for (UnitType type : UnitType.valuesCached()) {
                if (type == UnitType.DEFAULT) {
                    continue;
                }
                types.add(type);
            }
            Collections.sort(types, new UnitComparator());
            Array<UnitType> arrayTypes = new Array<UnitType>();
            for (UnitType ut : types) {
                arrayTypes.add(ut);
            }
            SelectPopup<UnitType> win = new SelectPopup<UnitType>("Select Unit", arrayTypes, new SelectPopupListener<UnitType>() {
                @Override
                public void onSelected(UnitType unit) {
                    // Skill entries are looked up per unit type, so changing the type empties the
                    // queue; choosing the same type keeps it.
                    if (type != unit) {
                        //clear the action queue
                        actions.clear();
                        updateActions();
                    }
                    type = unit;
                    unitTypeLabel.setText(DisplayStringUtil.getUnitString(type));
                }
            });
            win.show();
        }

        /**
         * The bounds check ignores an index that no longer exists instead of throwing.
         */
        private void removeAction(int index) {
            if (index < actions.size) {
                actions.removeIndex(index);
                updateActions();
            }
        }

        /**
         * Rebuilds the whole queue table from actions after every change. Each X button captures
         * its row index at build time, and that index stays correct only because any removal
         * rebuilds all rows.
         */
        private void updateActions() {
            // clearChildren removes the header and buttons too, so they are re-added below; the
            // Add All button instance is reused and Add New is created again.
            actionTable.clearChildren();
            actionTable.add(createLabel("Action Queue")).colspan(2).pad(UIHelper.dp(8f));
            actionTable.row();
            for (int i = 0; i < actions.size; i++) {
                CombatRenderSkill s = actions.get(i);
                String text;
                // Pause entries show their duration, such as "Pause for 500ms"; other animations
                // show their name, and skill entries show their type and kill flag.
                if (s.getAnimation() == AnimationType.idle) {
                    text = "Pause for " + s.getDuration() + "ms";
                } else if (s.getAnimation() != null) {
                    text = "Animation: " + s.getAnimation();
                } else {
                    text = s.getType() + ", instant kill: " + s.isKill();
                }
                actionTable.add(createLabel(text));
                DFTextButton remove = Styles.createTextButton(skin, "X", 16, ButtonColor.BLUE);
                final int n = i;
                remove.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        removeAction(n);
                    }
                });
                actionTable.add(remove).pad(UIHelper.dp(5f));
                actionTable.row();
            }
            actionTable.add(addMultiButton).pad(UIHelper.dp(5f)).colspan(2);
            DFTextButton addNewButton = Styles.createTextButton(skin, "Add New", 16, ButtonColor.BLUE);
            addNewButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onSelectAnimation();
                }
            });
            actionTable.add(addNewButton).pad(UIHelper.dp(5f)).colspan(2);
        }
    }

    public static interface ActionSelectListener {

        public void onSelected(boolean isKill);
    }

    public static interface PauseSelectListener {

        public void onSelected(long ms);
    }

    /**
     * Shows one button per value in a vertical list; pressing one reports that value to the
     * listener, then hides the popup.
     */
    public static class SelectPopup<T> extends BorderedWindow {

        private SelectPopupListener<T> selectionListener;
        private Array<T> values = new Array<>();

        public SelectPopup(String title, Array<T> values, SelectPopupListener<T> selectionListener) {
            super(title);
            this.selectionListener = selectionListener;
            // Keeps a separate copy of the given values in its own array.
            this.values.addAll(values);
            Table buttonTable = new Table();
            for (final T v : values) {
                String valueString = v.toString();
                // Values whose toString matches a unit type name are shown by their display name
                // instead of the raw enum name.
                if (isHero(valueString)) {
                    valueString = DisplayStringUtil.getUnitString((UnitType) v);
                }
                DFTextButton valButtons = Styles.createTextButton(skin, valueString, 12, ButtonColor.ORANGE);
                valButtons.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        SelectPopup.this.selectionListener.onSelected(v);
                        hide();
                    }
                });
                buttonTable.add(valButtons).pad(UIHelper.dp(0.5f)).expand();
                buttonTable.row();
            }
            scrollContent.add(buttonTable).expand();
        }
    }

    public static interface SelectPopupListener<T> {

        public void onSelected(T selectedValue);
    }

    /**
     * Orders unit types by display name using String.compareTo, which is case-sensitive and
     * compares character codes.
     */
    static class UnitComparator implements Comparator<UnitType> {
        @Override
        public int compare(UnitType o1, UnitType o2) {
            return DisplayStringUtil.getUnitString(o1).compareTo(DisplayStringUtil.getUnitString(o2));
        }
    }
}

/*
 * Builds a vertical panel of six hero slots for a combat-simulator tool, where each slot row shows
 * either an "Add Unit" button or the chosen unit's icon, summary and remove button. The caller's
 * ArrayList is kept by reference, and the constructor appends six nulls to it. From then on, slot
 * i reads and writes unitInfos.get(i) and redraws heroRows.get(i), and null marks an empty slot.
 * Clicking a slot opens AddHeroWindow, which edits a SimUnitData of its own (type, rarity, level,
 * stars, enchant level, skills, skin) and stores it in the slot only when its Add Hero listener
 * runs. Its nested GearWindow, RuneWindow and StatWindow change that same working unit directly. A
 * static favorites list, shared by every instance, is put at the top of the unit picker.
 */
package com.prirevik.rpg.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.common.ui.widgets.WrappedTextField.TextFieldListener;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.skills.generic.SkillCategory;
import com.prirevik.rpg.tools.combatsim.SimSkillData;
import com.prirevik.rpg.tools.combatsim.SimUnitData;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/** Container that holds slots for 6 heroes. */
public class HeroGrouping extends Table {
    /**
     * Callback type used with SelectPopup and AddRuneWindow throughout this file; onSelected
     * receives the value the user picked.
     */
    public interface SelectPopupListener<T> extends CombatSimulatorScreen.SelectPopupListener<T> {
        void onSelected(T value);
    }

    /**
     * Sets both the number of row tables and the number of null entries the constructor appends to
     * unitInfos.
     */
    public static final int MAX_HEROES = 6;
    /**
     * Static, so favorites set through setFavorites apply to every HeroGrouping and to every unit
     * picker opened afterwards; onSelectUnit puts these names first.
     */
    private static final Array<UnitType> staticFavoriteUnitTypes = new Array<UnitType>();
    
    private RPGSkin skin;
    /**
     * The caller's list itself, not a copy, so slot changes made here are visible to whoever
     * passed it in.
     */
    private ArrayList<SimUnitData> unitInfos;
    /**
     * One Table per slot; its children are wiped and rebuilt by showAddButton or showUnitInfo
     * whenever the slot changes.
     */
    private Array<Table> heroRows = new Array<Table>();
    
    /**
     * Lays out the title, then one row per slot. Each slot starts as a null entry in unitInfos
     * showing an Add Unit button.
     */
    public HeroGrouping(RPGSkin skin, String title, ArrayList<SimUnitData> unitInfos) {
        this.skin = skin;
        this.unitInfos = unitInfos;

        // set up the title and heros
        add(Styles.createLabel(title, Style.Fonts.Klepto_Shadow, 24)).expandX().padTop(UIHelper.dp(5));
        row();
        // The list gains a null placeholder per row so that ArrayList.set on a slot index has an
        // element to replace.
        for (int i = 0; i < MAX_HEROES; i++) {
            heroRows.add(new Table());
            unitInfos.add(null);
        }

        for (Table heroRow : heroRows) {
            add(heroRow).expand().pad(UIHelper.dp(3));
            row();
        }

        for (int i = 0; i < heroRows.size; i++) {
            showAddButton(i);
        }
    }

    /**
     * Calls changed(null, null) on each ChangeListener of the button directly, without firing a
     * real event, so the listeners must not rely on the event or actor. The listeners on the Add
     * Hero and Cancel buttons ignore both arguments. onSelectUnit uses this to confirm or cancel
     * AddHeroWindow without a click.
     */
    private void emulateButtonPressing(DFTextButton button) {
        for (EventListener listener : button.getListeners()) {
            if (listener instanceof ChangeListener) {
                ((ChangeListener)listener).changed(null, null);
            }
        }
    }

    public static int getFavoriteUnitCount() {
        return staticFavoriteUnitTypes.size;
    }

    /**
     * Copies the elements into the shared static array, so later changes to the argument don't
     * affect it. Earlier favorites are dropped first, and an empty argument leaves no favorites.
     */
    public static void setFavorites(Array<UnitType> favorites) {
        staticFavoriteUnitTypes.clear();
        for (UnitType favorite : favorites) {
            staticFavoriteUnitTypes.add(favorite);
        }
    }
    
    /**
     * Nulls every entry of unitInfos and resets each row to its Add Unit button. This relies on
     * unitInfos and heroRows having matching indexes.
     */
    public void clearGrouping() {
        for (int i = 0; i < unitInfos.size(); i++) {
            unitInfos.set(i, null);
            showAddButton(i);
        }
    }
    
    /**
     * Returns only the filled slots, in slot order with gaps closed, so a unit's position in the
     * result can differ from its slot. For example, slots 0 and 3 filled gives an Array of size 2
     * holding slot 3's unit at index 1. The elements are the same objects stored in the slots.
     */
    public Array<SimUnitData> getSimUnitInfos() {
        Array<SimUnitData> data = new Array<SimUnitData>();
        for (int i = 0; i < unitInfos.size(); i++) {
            if (unitInfos.get(i) != null) {
                data.add(unitInfos.get(i));
            }
        }
        return data;
    }

    /**
     * Same compaction as getSimUnitInfos, but each filled slot is converted through toUnitData.
     */
    public Array<UnitData> getUnitInfos() {
        Array<UnitData> data = new Array<UnitData>();
        for (int i = 0; i < unitInfos.size(); i++) {
            if (unitInfos.get(i) != null) {
                data.add(unitInfos.get(i).toUnitData());
            }
        }
        return data;
    }
    
    /**
     * Stores the unit in the slot and redraws that row. heroSlot must be a valid index of
     * unitInfos, or ArrayList.set throws IndexOutOfBoundsException. Passing null empties the slot.
     */
    public void setUnitInfo(SimUnitData data, int heroSlot) {
        unitInfos.set(heroSlot, data);
        if (data == null) {
            showAddButton(heroSlot);
        } else {
            // If it's a new unit with default gear configuration, set all to true
            if (data.gear.size == 0) {
                for (HeroEquipSlot slot : HeroEquipSlot.values()) {
                    data.gear.put(slot.name(), true);
                }
            }
            showUnitInfo(heroSlot);
        }
    }
    
    /**
     * Fills slots from 0 upward; slots past units.size() keep their current contents. A list
     * longer than unitInfos makes setUnitInfo throw at the first index out of range, after the
     * earlier slots have already been set.
     */
    public void setUnitInfos(ArrayList<SimUnitData> units) {
        for (int i = 0; i < units.size(); i++) {
            setUnitInfo(units.get(i), i);
        }
    }
    
    /**
     * index is final so the button's listener opens the editor for this same slot whenever it is
     * clicked.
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
     * Opens the editor on the slot's current unit, or on a default unit when the slot is empty.
     * For an empty slot the unit picker opens at once with the auto flag set: picking a unit fires
     * the Add Hero listener, and hiding the picker fires the Cancel listener.
     */
    protected void showAddHeroPopup(final int index) {
        AddHeroWindow addHeroWindow = new AddHeroWindow("Add Hero", index, unitInfos.get(index));
        addHeroWindow.show();
        
        if (unitInfos.get(index) == null) {
            addHeroWindow.onSelectUnit(true);
        }
    }
    
    /**
     * Requires a non-null unit in the slot, since its fields are read straight away. The button
     * text is built as unit name, level, rarity and stars; for example, level 12 with 3 stars
     * gives "<unit name> - Lvl 12 <rarity> Stars 3".
     */
    protected void showUnitInfo(final int index) {
        Table heroRow = heroRows.get(index);
        heroRow.clear();
        final SimUnitData unit = unitInfos.get(index);
        String unitStringDisplay = DisplayStringUtil.getUnitString(unit.type) +
                " - Lvl " + unit.level +
                " " + unit.rarity +
                " Stars " + unit.stars;
        
        DFTextButton nameButton = Styles.createTextButton(skin, unitStringDisplay, 12, ButtonColor.BLUE);
        nameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showAddHeroPopup(index);
            }
        });

        Image icon = new Image(this.skin.getDrawable(UIHelper.getUnitIcon(this.skin, unit.type, unit.skinType)));
        DFTextButton removeButton = Styles.createTextButton(skin, "X", 12, ButtonColor.RED);
        // Empties only this slot and restores its Add Unit button, the same outcome as
        // setUnitInfo(null, index).
        removeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                unitInfos.set(index, null);
                showAddButton(index);
            }
        });

        heroRow.add(icon).size(50.0F);
        heroRow.add(nameButton).fill();
        heroRow.add(removeButton).size(UIHelper.dp(30));
    }
    
    /**
     * Inner, not static, class, so its listeners write to the enclosing grouping's unitInfos and
     * redraw its rows for slot heroNum.
     */
    public class AddHeroWindow extends BorderedWindow {
        /**
         * Kept so onSelectUnit can fire this button's listeners through emulateButtonPressing when
         * the editor was opened on an empty slot.
         */
        private DFTextButton addHeroButtonForInnerRef;
        private DFTextButton cancelHeroButtonForInnerRef;
        private WrappedTextField enchantLevelTextField;
        /**
         * Slot index in the enclosing grouping that Add Hero writes to.
         */
        private int heroNum;
        private WrappedTextField levelTextField;
        private WrappedLabel rarityLabel;
        private Table skillsContent;
        private WrappedTextField starsTextField;
        /**
         * Working unit that every control and sub-window of this editor reads and changes.
         */
        private SimUnitData unit;
        private WrappedLabel unitTypeLabel;
        
        public AddHeroWindow(String title, int heroNum, SimUnitData unitInfo) {
            super(title);
            // Default unit for an empty slot, built with the debug maximum rarity and level from
            // CombatHelper.
            this.unit = SimUnitData.createBaseUnit(UnitType.UNSTABLE_UNDERSTUDY, CombatHelper.DEBUG_MAX_RARITY, 5, CombatHelper.DEBUG_MAX_LEVEL, 0);
            this.heroNum = heroNum;

            // Initial unitInfo
            if (unitInfo != null) {
                // When the slot already holds a unit, a new SimUnitData is built from it. The slot
                // keeps pointing at its old object until Add Hero stores this one.
                unit = new SimUnitData(unitInfo);
            }

            // Create info data section
            final Table table = new Table();
            // content holds two columns, this info table and then the skills column; the button
            // row added later spans both.
            content.add(table);

            // Create a table for the skills
            content.add(createSkillsCol()).minHeight(UIHelper.ph(50)).minWidth(UIHelper.pw(40));

            // Create unit type button
            DFTextButton addUnitButton = Styles.createTextButton(skin, "Select Unit", 14, ButtonColor.BLUE);
            addUnitButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onSelectUnit();
                }
            });
            unitTypeLabel = createLabel(unit.type.name());
            table.add(addUnitButton);
            table.add(unitTypeLabel);
            table.row();

            // Create rarity button
            DFTextButton rarityButton = Styles.createTextButton(skin, "Select Rarity", 14, ButtonColor.BLUE);
            rarityButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onSelectRarity();
                }
            });
            rarityLabel = createLabel(unit.rarity.name());
            table.add(rarityButton);
            table.add(rarityLabel);
            table.row();

            // Create level label and text input
            levelTextField = createTextField(Integer.toString(unit.level));
            table.add(createLabel("Level"));
            table.add(levelTextField);
            table.row();

            // Create stars label and text input
            starsTextField = createTextField(Integer.toString(unit.stars));
            table.add(createLabel("Stars"));
            table.add(starsTextField);
            table.row();
            
            // Create enchant label and text input
            enchantLevelTextField = createTextField(Integer.toString(unit.enchantLevel));
            table.add(createLabel("Enchant Lvl"));
            table.add(enchantLevelTextField);
            table.row();

            table.row();
            
            // Link up the level with the skills window to re-create skills if level changes
            levelTextField.setTextFieldListener(new TextFieldListener() {
                @Override
                public void keyTyped(WrappedTextField arg0, char arg1) {
                }

                @Override
                public void textChanged(String newLevel) {
                    int userLevel = 0;
                    try {
                         // The text is parsed as a float and floored, so "12.7" gives 12.
                         // Unparsable text makes the catch below return silently.
                         userLevel = (int) Math.floor(Float.parseFloat(newLevel));
                            
                         // Validate the input
                         if (userLevel <= 0 || userLevel > UnitStats.getGlobalMaxHeroLevel()) {
                             return;
                         }
                         
                         unit.level = userLevel;
                         for (SimSkillData skillData : unit.skillData) {
                             // Each skill level becomes the hero level minus that skill's
                             // effective-level offset, floored at 1. For example, hero level 30
                             // with an offset of 10 gives skill level 20, and an offset of 35
                             // gives 1. Any level picked manually for a skill is overwritten.
                             skillData.level = (int) Math.max(1, unit.level - SkillStats.getEffectiveLevel(skillData.type, 0));
                         }
                         updateSkillsContent();
                            
                    } catch (Exception e) {
                        return;
                    }
                    
                }
            });

            // The add hero button, which adds this hero's info to the parent HeroGrouping
            DFTextButton addHeroButton = Styles.createTextButton(skin, "Add Hero", 14, ButtonColor.GREEN);
            addHeroButtonForInnerRef = addHeroButton;
            // Reads all three fields only when Add Hero runs. If any field fails to parse, the
            // window stays open and nothing is stored.
            addHeroButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Parse the Data
                    int level;
                    int stars;
                    int enchantLevel;
                    try {
                        // Floor then cast: "3.9" becomes 3, "NaN" becomes 0, and values beyond the
                        // int range saturate at Integer.MIN_VALUE or Integer.MAX_VALUE.
                        level = (int) Math.floor(Float.parseFloat(levelTextField.getText()));
                        stars = (int) Math.floor(Float.parseFloat(starsTextField.getText()));
                        enchantLevel = (int) Math.floor(Float.parseFloat(enchantLevelTextField.getText()));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    stars = Math.max(0, Math.min(stars, 5)); // Make sure stars value is within bounds
                    enchantLevel = Math.max(0, Math.min(enchantLevel, 5)); // Make sure enchant level value is within bounds

                    // Update the hero's values, close the window, and refresh the info on the screen
                    unit.level = level;
                    unit.stars = stars;
                    unit.enchantLevel = enchantLevel;
                    // setUnitInfo stores the unit again, gives it all-on gear if its gear map is
                    // empty, and redraws the row before the editor closes.
                    unitInfos.set(heroNum, unit);
                    setUnitInfo(unit, heroNum);
                    showUnitInfo(heroNum);
                    hide();
                }
            });

            DFTextButton cancelHeroButton = Styles.createTextButton(skin, "Cancel", 14, ButtonColor.RED);
            cancelHeroButtonForInnerRef = cancelHeroButton;
            cancelHeroButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Closes the editor without storing unit in the slot.
                    hide();
                }
            });

            // The runes button, which shows the rune window
            DFTextButton runeButton = Styles.createTextButton(skin, "Runes", 14, ButtonColor.BLUE);
            runeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onSelectRune();
                }
            });

            // The gear button, which shows the gear window
            DFTextButton gearButton = Styles.createTextButton(skin, "Gear", 14, ButtonColor.BLUE);
            gearButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onSelectGear();
                }
            });
            
            // The stats button, which shows the stats window
            DFTextButton statsButton = Styles.createTextButton(skin, "Stats", 14, ButtonColor.BLUE);
            statsButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // A new StatWindow each time, so it always lists the current contents of
                    // unit.stats.
                    new StatWindow().show();
                }
            });
            
            // The skins button, which shows the skin selection popup
            DFTextButton skinsButton = Styles.createTextButton(skin, "Skins", 14, ButtonColor.BLUE);
            skinsButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The skin list starts with DEFAULT, then the unit's mastery skin if it has
                    // one other than DEFAULT, then its custom skins. A pick is written to
                    // unit.skinType at once, not on Add Hero.
                    Array<ItemType> possibleSkins = new Array<ItemType>();
                    possibleSkins.add(ItemType.DEFAULT);
                    if (ItemStats.getMasterySkinForUnit(unit.type) != ItemType.DEFAULT) {
                        possibleSkins.add(ItemStats.getMasterySkinForUnit(unit.type));
                    }
                    possibleSkins.addAll(ItemStats.getCustomSkinsForUnit(unit.type).toArray(new ItemType[0]));
                    new SelectPopup<ItemType>("Select Skin", possibleSkins, new SelectPopupListener<ItemType>() {
                        @Override
                        public void onSelected(ItemType type) {
                            unit.skinType = type;
                        }
                    }, 1).show();
                }
            });
            
            content.row();
            
            Table buttonRow = new Table();
            buttonRow.add(skinsButton);
            buttonRow.add(statsButton);
            buttonRow.add(gearButton);
            buttonRow.add(runeButton);
            buttonRow.add(addHeroButton);
            buttonRow.add(cancelHeroButton);

            
            // colspan(2) makes the buttons span both the info column and the skills column.
            content.add(buttonRow).colspan(2);
            
            // Initialize values if user provided
            if (unitInfo != null) {
                this.unit.type = unitInfo.type;
                this.unitTypeLabel.setText(unit.type.name());
                this.unit.rarity = unitInfo.rarity;
                this.rarityLabel.setText(unit.rarity.name());
                this.levelTextField.setText(Integer.toString(unit.level));
                this.starsTextField.setText(Integer.toString(unit.stars));
                this.enchantLevelTextField.setText(Integer.toString(unit.enchantLevel));
            }
        }

        private WrappedLabel createLabel(String text) {
            return Styles.createLabel(text, Style.Fonts.Klepto_Shadow, 16, Color.WHITE);
        }

        private DFTextButton createSkillButton(SimSkillData skillData) {
            return Styles.createTextButton(skin, getSkillString(skillData), 12, ButtonColor.GREEN);
        }

        /**
         * Builds a "Skills" header with a "+" button above a ScrollPane around skillsContent. The
         * field is assigned here, and updateSkillsContent clears it, so this method has to come
         * first.
         */
        private Table createSkillsCol() {
            Table table = new Table();
            skillsContent = new Table();
            
            Table labelRow = new Table();
            labelRow.add(createLabel("Skills"));
            DFTextButton addSkillButton = Styles.createTextButton(skin, "+", 14, ButtonColor.GREEN);
            labelRow.add(addSkillButton).width(UIHelper.dp(45));
            table.add(labelRow).center();
            table.row();
            
            ScrollPane scrollPane = new ScrollPane(skillsContent);
            scrollPane.setOverscroll(false, false);
            table.add(scrollPane);
            table.row();
            
            updateSkillsContent();
            addSkillButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Offers only skills allowed for the current type that the unit doesn't
                    // already have. A pick gets the same level formula as the level field
                    // listener, with the result floored at 1.
                    new SelectPopup<SkillType>("Select Skill", getSkillSelection(unit), new SelectPopupListener<SkillType>() {
                        @Override
                        public void onSelected(SkillType skill) {
                            unit.skillData.add(new SimSkillData(skill, (int) Math.max(1, unit.level - SkillStats.getEffectiveLevel(skill, 0))));
                            updateSkillsContent();
                        }
                    }).show();
                }
            });

            return table;
        }

        private WrappedTextField createTextField(String text) {
            return Styles.createTextField(skin, text);
        }

        /**
         * Chooses the candidate list by unit type: TITAN_BUFF gets every skill in the TITAN
         * category, NPC_EVIL_WIZARD gets its untargetable skill ahead of its hero skills, and
         * every other type gets its hero skills. The result can be empty, and the popup then has
         * nothing to offer.
         */
        private Array<SkillType> getSkillSelection(SimUnitData data) {
            Array<SkillType> skillsList = new Array<SkillType>();
            switch (data.type) {
                case TITAN_BUFF:
                    for (SkillType skill : SkillType.valuesCached()) {
                        if (SkillStats.getCategory(skill) == SkillCategory.TITAN) {
                            skillsList.add(skill);
                        }
                    }
                    break;
                case NPC_EVIL_WIZARD:
                    // Special override
                    skillsList.add(SkillType.NPC_EVIL_WIZARD_UNTARGETABLE);
                    skillsList.addAll(SkillStats.getHeroSkills(data.type).toArray(new SkillType[0]));
                    break;
                default:
                    skillsList.addAll(SkillStats.getHeroSkills(data.type).toArray(new SkillType[0]));
                    break;
            }
            
            // Remove any skills that are already on this hero
            for (SimSkillData skill : data.skillData) {
                // Drops skills the unit already has, so the same skill type can't be added twice
                // through the "+" button.
                skillsList.removeValue(skill.type, true);
            }
            
            return skillsList;
        }

        /**
         * Button text for a skill, e.g. a level 7 skill shows "<SKILL_TYPE> : <RARITY> Lvl7".
         */
        private String getSkillString(SimSkillData skillData) {
            return skillData.type.name() + " : " + SkillStats.getRarity(skillData.type).name() + " Lvl" + skillData.level;
        }

        private void onSelectGear() {
            new GearWindow("Select Current Gear").show();
        }

        /**
         * Lists every Rarity value. After setRarityAndUpdate, the label and skill list are redrawn
         * from the unit's current state.
         */
        private void onSelectRarity() {
            Array<Rarity> rarities = new Array<Rarity>();
            rarities.addAll(Rarity.valuesCached());
            new SelectPopup<Rarity>("Select Rarity", rarities, new SelectPopupListener<Rarity>() {
                @Override
                public void onSelected(Rarity rarity) {
                    unit.setRarityAndUpdate(rarity);
                    rarityLabel.setText(unit.rarity.name());
                    updateSkillsContent();
                }
            }).show();
        }

        private void onSelectRune() {
            new RuneWindow("Add Runes").show();
        }

        /**
         * Used by the Select Unit button: a pick only changes the working unit, with no automatic
         * confirm or cancel.
         */
        private void onSelectUnit() {
            onSelectUnit(false);
        }
        
        /**
         * The flag is true only when the editor was opened for an empty slot. Picking then adds
         * the hero at once, and hiding the picker triggers Cancel.
         */
        private void onSelectUnit(final boolean skipModifyingUnitParametersFlag) {
            Array<String> units = new Array<String>();
            for (UnitType value : UnitType.valuesCached()) {
                if (value != UnitType.DEFAULT) {
                    units.add(value.name());
                }
            }
            // Sorts all type names except DEFAULT alphabetically. Favorites are then inserted at
            // index 0 from last to first, so they keep their given order at the top. With
            // favorites [A, B], B is inserted and then A, giving A, B, then the sorted names.
            // Favorites therefore also appear a second time in the sorted part.
            units.sort();
            for (int i = staticFavoriteUnitTypes.size - 1; i >= 0; i--) {
                units.insert(0, staticFavoriteUnitTypes.get(i).name());
            }
            
            SelectPopup<String> selector = new SelectPopup<String>("Select Unit", units, new SelectPopupListener<String>() {
                @Override
                public void onSelected(String unitChoice) {
                    // valueOf converts the picked name back to its enum. setTypeAndUpdate changes
                    // the type, then the label and skill list are redrawn.
                    unit.setTypeAndUpdate(UnitType.valueOf(unitChoice));
                    unitTypeLabel.setText(unit.type.name());
                    updateSkillsContent();
                    
                    if (skipModifyingUnitParametersFlag) {
                        // Emulate pressing the add button
                        emulateButtonPressing(addHeroButtonForInnerRef);
                    }
                }
            });
            
            selector.setHideListener(new BaseModalWindow.HideListener() {
                @Override
                public void hidden() {
                    if (skipModifyingUnitParametersFlag) {
                        // Emulate pressing the cancel button
                        emulateButtonPressing(cancelHeroButtonForInnerRef);
                    }
                }
            });
            
            selector.show();
        }
        
        /**
         * Rebuilds one row per skill from unit.skillData. Each row's listeners capture their own
         * skill and row objects, so they act on that entry even after other rows change.
         */
        private void updateSkillsContent() {
            skillsContent.clear();
            for (final SimSkillData skill : unit.skillData) {
                final Table row = new Table();
                final DFTextButton skillButton = createSkillButton(skill);
                skillButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Show level popup; selecting a level updates this skill and its button text
                        Array<Integer> levels = new Array<Integer>();
                        // Level choices run from 1 to the unit's current level; a unit level below
                        // 1 gives an empty list.
                        for (int level = 1; level <= unit.level; level++) {
                            levels.add(level);
                        }
                        new SelectPopup<Integer>("Select Level", levels, new SelectPopupListener<Integer>() {
                            @Override
                            public void onSelected(Integer value) {
                                skill.level = value;
                                skillButton.setText(getSkillString(skill));
                            }
                        }).show();
                    }
                });
                row.add(skillButton);
                DFTextButton removeButton = Styles.createTextButton(skin, "X", 12, ButtonColor.RED);
                removeButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Removes the skill by identity from the data and deletes just this row
                        // from the table, without a full rebuild.
                        unit.skillData.removeValue(skill, true);
                        skillsContent.removeActor(row);
                    }
                });
                row.add(removeButton).width(UIHelper.dp(45));
                skillsContent.add(row);
                skillsContent.row();
            }
        }

        /**
         * Shows the gear pieces UnitStats gives for the unit's type and rarity as icons. Clicking
         * one toggles that slot's Boolean in unit.gear, and a desaturated icon means false.
         */
        public class GearWindow extends BorderedWindow {

            public GearWindow(String title) {
                super(title);
                scrollContent.clear();
                scrollContent.add(createGearTable()).padBottom(UIHelper.dp(15)).colspan(2);
            }

            private ItemIcon createGearButton(ItemType item, final HeroEquipSlot slot) {
                final ItemIcon icon = new ItemIcon(skin, item);
                // Unboxing needs a Boolean stored under every slot name UnitStats.getGear returns;
                // a missing entry makes the negation throw a NullPointerException.
                icon.setDesaturate(!(Boolean) unit.gear.get(slot.name()));
                icon.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        unit.gear.put(slot.name(), !(Boolean) unit.gear.get(slot.name()));
                        icon.setDesaturate(!(Boolean) unit.gear.get(slot.name()));
                    }
                });
                return icon;
            }

            private Table createGearTable() {
                Table table = new Table();

                int count = 0;
                for (Map.Entry<HeroEquipSlot, ItemType> gearInfo : UnitStats.getGear(unit.type, unit.rarity)) {
                    count++;
                    table.add(createGearButton(gearInfo.getValue(), gearInfo.getKey())).pad(UIHelper.dp(4));
                    // Starts a new table row after every third icon; seven pieces, for example,
                    // give rows of 3, 3 and 1.
                    if (count % 3 == 0) {
                        table.row();
                    }
                }

                return table;
            }
        }

        /**
         * Edits unit.runeData. Every change calls updateRunes, which clears scrollContent and
         * rebuilds the controls and the whole rune list.
         */
        public class RuneWindow extends BorderedWindow {
            
            public RuneWindow(String title) {
                super(title);
                updateRunes();
            }

            private void updateRunes() {
                scrollContent.clear();
                DFTextButton addRuneButton = Styles.createTextButton(skin, "Add", 12, ButtonColor.BLUE);
                addRuneButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        new AddRuneWindow("Add Rune", new ClientRune(), new SelectPopupListener<ClientRune>() {
                            @Override
                            public void onSelected(ClientRune clientRune) {
                                // A rune from AddRuneWindow is kept only if it has both a set type
                                // and a slot; otherwise it is dropped without a message.
                                if (clientRune.getRuneSetType() != null && clientRune.getSlot() != null) {
                                    unit.runeData.add(clientRune);
                                    updateRunes();
                                }
                            }
                        }).show();
                    }
                });
                DFTextButton randomRuneButton = Styles.createTextButton(skin, "Random", 12, ButtonColor.ORANGE);
                randomRuneButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // A random rune for the unit's type is added only if no existing rune uses
                        // the same slot. Otherwise it is discarded, though the list is still
                        // redrawn.
                        ClientRune clientRune = AddRuneWindow.generateRune(new Random(), unit.type);
                        boolean slotMatchFlag = true;
                        for (ClientRune rune : unit.runeData) {
                            if (rune.getSlot() == clientRune.getSlot()) {
                                slotMatchFlag = false;
                            }
                        }
                        if (slotMatchFlag) {
                            unit.runeData.add(clientRune);
                        }
                        updateRunes();
                    }
                });
                DFTextButton saveRuneButton = Styles.createTextButton(skin, "Save", 12, ButtonColor.GREEN);
                saveRuneButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Only closes the window, since each change was already written to
                        // unit.runeData.
                        hide();
                    }
                });
                DFTextButton clearRuneButton = Styles.createTextButton(skin, "Clear All Runes", 12, ButtonColor.RED);
                clearRuneButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        unit.runeData.clear();
                        updateRunes();
                    }
                });

                // Add the control buttons
                Table controlRow = new Table();
                controlRow.add(clearRuneButton).padRight(UIHelper.dp(15));
                controlRow.add(randomRuneButton).pad(UIHelper.dp(5));
                controlRow.add(addRuneButton).pad(UIHelper.dp(5));
                controlRow.add(saveRuneButton).pad(UIHelper.dp(5));
                scrollContent.add(controlRow).colspan(2);
                scrollContent.row();

                int count = 0;
                // Add the runes
                for (final ClientRune rune : unit.runeData) {
                    // The divider is added once, before the first rune; with no runes there is no
                    // divider.
                    if (count == 0) {
                        Image divider = new Image(skin.getDrawable("base/textures/horizontal_divider"));
                        scrollContent.add(divider).expandX().fillX().colspan(2).padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(10));
                        scrollContent.row();
                    }
                    count++;
                    DFTextButton runeButton = Styles.createTextButton(skin, rune.toString(), 12, ButtonColor.BLUE);
                    runeButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            // Opens AddRuneWindow on the existing rune. A valid result replaces
                            // the old entry by identity and is appended, so an edited rune moves
                            // to the end of the list.
                            new AddRuneWindow("Add Rune", rune, new SelectPopupListener<ClientRune>() {
                                @Override
                                public void onSelected(ClientRune clientRune) {
                                    if (clientRune.getRuneSetType() != null && clientRune.getSlot() != null) {
                                        unit.runeData.removeValue(rune, true);
                                        unit.runeData.add(clientRune);
                                        updateRunes();
                                    }
                                }
                            }).show();
                        }
                    });
                    DFTextButton removeButton = Styles.createTextButton(skin, "X", 12, ButtonColor.RED);
                    removeButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            unit.runeData.removeValue(rune, true);
                            updateRunes();
                        }
                    });
                    scrollContent.add(runeButton);
                    scrollContent.add(removeButton);
                    scrollContent.row();
                }
            }
        }
        
        /**
         * Edits per-unit stat values in unit.stats, keyed by StatType name. The window has a top
         * row for picking a stat and value, a middle table listing current entries, and a bottom
         * row with Save.
         */
        public class StatWindow extends BorderedWindow {
            /**
             * Set by the first and second addDivider calls in the constructor; regenerateStats
             * shows them only when there are stats.
             */
            Image firstDivider;
            Image secondDivider;
            Table bottom;
            Table middle;
            Table top;
            
            public StatWindow() {
                super("Stats Modifications");
                
                final WrappedLabel valueLabel = Styles.createLabel("Value: ", Style.Fonts.Klepto_Shadow, 16, Color.WHITE);
                final WrappedTextField valueTextField = Styles.createTextField(skin, "0");
                final DFTextButton statButton = Styles.createTextButton(skin, "Stat", 16, ButtonColor.BLUE);
                final DFTextButton plusButton = Styles.createTextButton(skin, "+", 16, ButtonColor.BLUE);
                final DFTextButton saveButton = Styles.createTextButton(skin, "Save", 16, ButtonColor.GREEN);
                
                statButton.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        Array<String> statNames = new Array<String>();
                        for (StatType stat : StatType.valuesCached()) {
                            // Only stats in StatType.UNIT_STATS are offered, sorted by name; a
                            // pick just becomes the stat button's text.
                            if (StatType.UNIT_STATS.contains(stat)) {
                                statNames.add(stat.name());
                            }
                        }
                        statNames.sort();
                        new SelectPopup<String>("Select Stat", statNames, new SelectPopupListener<String>() {
                            @Override
                            public void onSelected(String stat) {
                                statButton.setText(stat);
                            }
                        }).show();
                    }
                });
                
                plusButton.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        // The stat is taken from the button's text; a null result means no stat is
                        // stored.
                        StatType stat = PackUtil.<StatType>tryValueOf(StatType.class, statButton.getText().toString(), null);
                        // Text that isn't a number is ignored. Only positive values are stored,
                        // and an existing entry for the stat is overwritten, not added to.
                        float value;
                        try {
                            value = Float.valueOf(valueTextField.getText());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        
                        // "NaN" parses but fails value > 0 and is skipped.
                        if (stat != null && value > 0) {
                            unit.stats.put(stat.name(), value);
                            regenerateStats();
                        }
                    }
                });
                
                saveButton.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        hide(2);
                    }
                });
                
                top = new Table();
                middle = new Table();
                bottom = new Table();
                
                top.add(statButton).padRight(UIHelper.dp(10));
                top.add(valueLabel);
                top.add(valueTextField);
                top.add(plusButton);
                
                bottom.add(saveButton);
                
                // Dividers are added between the three sections here. regenerateStats dereferences
                // both divider fields, so it can only run after both addDivider calls.
                scrollContent.add(top);
                addDivider();
                scrollContent.add(middle);
                addDivider();
                scrollContent.add(bottom);
                
                // Add the stats if they are there
                regenerateStats();
            }
            
            /**
             * Adds a full-width divider on its own row. The first call fills firstDivider, the
             * second fills secondDivider, and any later call leaves both fields unchanged.
             */
            private void addDivider() {
                scrollContent.row();
                Image divider = new Image(skin.getDrawable("base/textures/horizontal_divider"));
                scrollContent.add(divider).expandX().fillX().pad(UIHelper.dp(5), 0.0F, UIHelper.dp(5), 0.0F);
                scrollContent.row();
                
                if (firstDivider == null) {
                    firstDivider = divider;
                } else if (secondDivider == null) {
                    secondDivider = divider;
                }
            }

            /**
             * Adds one label and remove button for a stat. The value uses Java's float text form,
             * so 10 shows as "10.0" and 12.5 as "12.5". Remove deletes the key from unit.stats and
             * rebuilds the list.
             */
            private void addStat(final String stat, float value) {
                WrappedLabel statLabel = Styles.createLabel(stat + ": " + value, Style.Fonts.Klepto_Shadow, 16, Color.WHITE);
                final DFTextButton removeButton = Styles.createTextButton(skin, "X", 16, ButtonColor.RED);
                removeButton.addListener(new ButtonClickListener() {
                    @Override
                    public void onClicked(InputEvent event) {
                        unit.stats.remove(stat);
                        regenerateStats();
                    }
                });
                middle.add(statLabel).padRight(UIHelper.dp(20));
                middle.add(removeButton);
                middle.row();
            }
            
            /**
             * Clears and refills the middle table from unit.stats, in the map's iteration order
             * rather than sorted. Both dividers are hidden first and shown again only when at
             * least one stat exists.
             */
            private void regenerateStats() {
                middle.clear();
                
                firstDivider.setVisible(false);
                secondDivider.setVisible(false);
                
                if (unit.stats.size > 0) {
                    firstDivider.setVisible(true);
                    secondDivider.setVisible(true);
                    for (ObjectMap.Entry<String, Float> stat : unit.stats.entries()) {
                        addStat(stat.key, stat.value);
                    }
                }
            }
        }
    }
}

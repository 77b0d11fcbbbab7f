/*
 * Builds a debug panel for one combat unit, which it takes from the source of the event it is
 * given. It writes the unit's stats, skills, buffs, shields, stat boosts, runes, gear and
 * damage-type data into labels. Its buttons change the unit directly: kill, hit, heal, set energy
 * and move. Other buttons open the inner BuffWindow and SkillWindow, which apply a buff or queue a
 * skill, and BuffWindow can open StatWindow. StatWindow edits the outer `stats` map, which
 * BuffWindow reads when it builds stat addition or subtraction buffs. The static closeOnPress flag
 * decides whether acting in any of these windows also closes them.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.buff.CharmedBuff;
import com.prirevik.rpg.game.buff.GuaranteedCrit;
import com.prirevik.rpg.game.buff.HealthShieldBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IBuffDebugInfo;
import com.prirevik.rpg.game.buff.IDurationBuff;
import com.prirevik.rpg.game.buff.IStatAdditionBuff;
import com.prirevik.rpg.game.buff.IStatAmplificationBuff;
import com.prirevik.rpg.game.buff.IStatReductionBuff;
import com.prirevik.rpg.game.buff.IStatSettingBuff;
import com.prirevik.rpg.game.buff.IStatSubtractionBuff;
import com.prirevik.rpg.game.buff.InvincibleBuff;
import com.prirevik.rpg.game.buff.InvisibleBuff;
import com.prirevik.rpg.game.buff.SilenceBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.Event;
import com.prirevik.rpg.game.event.UnitStatChangeEvent;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IRuneBonus;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkillHelper;
import com.prirevik.rpg.simulation.skills.generic.IRandomSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.StatBoostSkill;
import com.prirevik.rpg.tools.HeroGrouping;
import com.prirevik.rpg.tools.SelectPopup;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFFormatLabel;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.HeroSummaryWindow;
import com.prirevik.rpg.ui.widgets.ToggleButton;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.SkillTextHelper;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CombatDebugWindow extends BorderedWindow {

    /**
     * Static, so the "Close On Interaction" toggle in one window sets it for every
     * CombatDebugWindow and its inner windows, and later windows open with that value too.
     */
    private static boolean closeOnPress = true;
    /**
     * Set once in the constructor from the event source; every button, listener and inner window
     * acts on this unit.
     */
    Unit unit;
    /**
     * Extra stats printed after UNIT_STATS in the summary; as initialized it is empty, so that
     * second loop adds nothing.
     */
    StatType[] includeExtra = new StatType[] {};
    /**
     * Stat-to-value map owned by this debug window. StatWindow's + and X buttons write to it.
     * BuffWindow passes it to initStatModification, so one edited set is reused by every stat buff
     * added from this window.
     */
    ObjectMap<StatType, Float> stats = new ObjectMap<StatType, Float>();

    /**
     * Small editor for the outer `stats` map. The top row picks a stat and value, the middle table
     * lists the current entries with remove buttons, and the bottom row holds Save.
     */
    public class StatWindow extends BorderedWindow {

        Table bottom;
        Image firstDivider;
        Table middle;
        Image secondDivider;
        Table top;

        /**
         * The two addDivider calls must come before regenerateStats at the end, because
         * regenerateStats calls setVisible on firstDivider and secondDivider and those fields are
         * set only by addDivider.
         */
        public StatWindow() {
            super("Stats Modifications");

            WrappedLabel valueLabel = Styles.createLabel("Value: ", Style.Fonts.Klepto_Shadow, 16, Colors.get("white"));
            final WrappedTextField valueTextField = Styles.createTextField(skin, "0");
            final DFTextButton statButton = Styles.createTextButton(skin, "Stat", 16, ButtonColor.BLUE);
            DFTextButton plusButton = Styles.createTextButton(skin, "+", 16, ButtonColor.BLUE);
            DFTextButton saveButton = Styles.createTextButton(skin, "Save", 16, ButtonColor.GREEN);

            // Offers only stats in StatType.UNIT_STATS, in valuesCached order. The chosen name
            // becomes the button text, and that text is how + later learns which stat was picked.
            statButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    Array<String> statStrings = new Array<String>();
                    for (StatType stat : StatType.valuesCached()) {
                        if (StatType.UNIT_STATS.contains(stat)) {
                            statStrings.add(stat.name());
                        }
                    }
                    new SelectPopup<>("Select Stat", statStrings, new HeroGrouping.SelectPopupListener<String>() {
                        @Override
                        public void onSelected(String item) {
                            statButton.setText(item);
                        }
                    }).show();
                }
            });

            // Turns the button text back into a StatType, with null as the fallback. Until a stat
            // is chosen the text is still "Stat", and + does nothing when the lookup yields null.
            plusButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    StatType stat = PackUtil.tryValueOf(StatType.class, statButton.getText().toString(), null);
                    // Text that is not a number is ignored. The stat is added only when it parses
                    // to a value above zero, so zero and negative input do nothing.
                    float value;
                    try {
                        value = Float.valueOf(valueTextField.getText());
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // ObjectMap.put replaces the value of a stat that is already present, so
                    // pressing + again on the same stat overwrites it. Entering 5 and then 8 for
                    // one stat leaves a single entry of 8.
                    if (stat != null && value > 0) {
                        stats.put(stat, value);
                        regenerateStats();
                    }
                }
            });

            // Save commits nothing, because + and X already wrote to the shared map. It only hides
            // this window, and only while closeOnPress is on.
            saveButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    if (closeOnPress) {
                        StatWindow.this.hide(2);
                    }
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

            // Rows are top, divider, middle, divider, bottom; the two dividers are kept so they
            // can be hidden while the list is empty.
            scrollContent.add(top);
            addDivider();
            scrollContent.add(middle);
            addDivider();
            scrollContent.add(bottom);

            // Fills the middle table from the map at once, so reopening StatWindow shows the
            // entries kept from earlier edits in this debug window.
            regenerateStats();
        }

        /**
         * The first call stores its image in firstDivider and the second in secondDivider; a third
         * call would add an image that regenerateStats never shows or hides.
         */
        private void addDivider() {
            scrollContent.row();
            Image divider = new Image(skin.getDrawable("base/textures/horizontal_divider"));
            scrollContent.add(divider).expandX().fillX().pad(UIHelper.dp(5), 0, UIHelper.dp(5), 0);
            scrollContent.row();

            if (firstDivider == null) {
                firstDivider = divider;
            }
            else
                if (secondDivider == null) {
                    secondDivider = divider;
                }

        }

        /**
         * Adds one middle row with a label such as "<STAT>: 12.5" and a red X. The X removes that
         * stat from the shared map and rebuilds the whole list, which also removes the row that
         * held the button.
         */
        private void addStat(final StatType stat, final float value) {
            WrappedLabel statLabel = Styles.createLabel(stat + ": " + value, Style.Fonts.Klepto_Shadow, 16, Colors.get("white"));
            DFTextButton removeButton = Styles.createTextButton(skin, "X", 16, ButtonColor.RED);

            removeButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    stats.remove(stat);
                    regenerateStats();
                }
            });

            middle.add(statLabel).padRight(UIHelper.dp(20));
            middle.add(removeButton);
            middle.row();
        }

        /**
         * Rebuilds the middle table from scratch on every change instead of editing rows in place.
         * Rows follow ObjectMap iteration order, which is not insertion order.
         */
        private void regenerateStats() {

            middle.clear();

            firstDivider.setVisible(false);
            secondDivider.setVisible(false);

            // With an empty map both dividers stay hidden, so only the input row and Save are
            // visible.
            if (stats.size > 0) {
                firstDivider.setVisible(true);
                secondDivider.setVisible(true);
                Iterator<Entry<StatType, Float>> iterator = stats.entries();
                while (iterator.hasNext()) {
                    Entry<StatType, Float> e = iterator.next();
                    addStat(e.key, e.value);
                }
            }
        }
    }

    /**
     * Chooses one buff type by radio-style buttons, reads a duration in seconds, and adds the buff
     * to the unit. The selection is held only in which button carries the `checked` style.
     */
    public class BuffWindow extends BorderedWindow {

        /**
         * Both styles use the blue up and down drawables but swap them, so `checked` has the blue
         * "up" drawable as its down. The Add Buff handler tells the selected button apart by this
         * down drawable.
         */
        private final Button.ButtonStyle checked;
        private final Button.ButtonStyle normal;

        private final WrappedLabel durationLabel;
        private final WrappedTextField durationTextField;

        private final DFTextButton statsButton;

        public BuffWindow(String title, BorderedWindow parent) {
            super(title);
            normal = new DFTextButton.DFTextButtonStyle(skin.getDrawable(ButtonColor.BLUE.up), skin.getDrawable(ButtonColor.BLUE.down),
                    Style.Fonts.Klepto.getFontName(), 16, WrappedLabel.FontStyle.NORMAL);
            checked = new DFTextButton.DFTextButtonStyle(skin.getDrawable(ButtonColor.BLUE.down), skin.getDrawable(ButtonColor.BLUE.up),
                    Style.Fonts.Klepto.getFontName(), 16, WrappedLabel.FontStyle.NORMAL);
            DFTextButton blindBuffButton = Styles.createTextButton(skin, "Blind Buff", 16, ButtonColor.BLUE);
            DFTextButton charmBuffButton = Styles.createTextButton(skin, "Charm Buff", 16, ButtonColor.BLUE);
            DFTextButton silenceBuffButton = Styles.createTextButton(skin, "Silence Buff", 16, ButtonColor.BLUE);
            DFTextButton stunBuffButton = Styles.createTextButton(skin, "Stun Buff", 16, ButtonColor.BLUE);
            DFTextButton invincibleBuffButton = Styles.createTextButton(skin, "Invincible Buff", 16, ButtonColor.BLUE);
            DFTextButton statAdditionBuffButton = Styles.createTextButton(skin, "Stat Addition Buff", 16, ButtonColor.BLUE);
            DFTextButton statSubtractionButton = Styles.createTextButton(skin, "Stat Subtraction Buff", 16, ButtonColor.BLUE);
            DFTextButton invisibilityButton = Styles.createTextButton(skin, "Invisibility Buff", 16, ButtonColor.BLUE);
            DFTextButton guaranteedCritButton = Styles.createTextButton(skin, "Guaranteed Crit Buff", 16, ButtonColor.BLUE);

            // The list BuffButtonClickListener walks to restyle every button on each click; a buff
            // button left out of it would never be reset to normal.
            final List<DFTextButton> buttonList = new ArrayList<>();
            buttonList.add(blindBuffButton);
            buttonList.add(charmBuffButton);
            buttonList.add(silenceBuffButton);
            buttonList.add(stunBuffButton);
            buttonList.add(invincibleBuffButton);
            buttonList.add(statAdditionBuffButton);
            buttonList.add(statSubtractionButton);
            buttonList.add(invisibilityButton);
            buttonList.add(guaranteedCritButton);


            durationLabel = Styles.createLabel("Duration", Style.Fonts.Klepto_Shadow, 16, Colors.get("white"));
            durationTextField = Styles.createTextField(skin, "10");
            statsButton = Styles.createTextButton(skin, "Stats", 16, ButtonColor.ORANGE);

            // Stun starts out selected. Its flags show the duration field and hide Stats, which
            // matches the initial visibility set here.
            stunBuffButton.setStyle(checked);
            statsButton.setVisible(false);

            // The two flags give the duration visibility and then the Stats visibility: the first
            // five buffs show only the duration field.
            blindBuffButton.addListener(new BuffButtonClickListener(buttonList, blindBuffButton, true, false));
            charmBuffButton.addListener(new BuffButtonClickListener(buttonList, charmBuffButton, true, false));
            silenceBuffButton.addListener(new BuffButtonClickListener(buttonList, silenceBuffButton, true, false));
            stunBuffButton.addListener(new BuffButtonClickListener(buttonList, stunBuffButton, true, false));
            invincibleBuffButton.addListener(new BuffButtonClickListener(buttonList, invincibleBuffButton, true, false));
            // The stat addition and subtraction buttons show the Stats button and hide the
            // duration field. Their duration still comes from that field, which the Add Buff
            // handler sets to 9999 for them.
            statAdditionBuffButton.addListener(new BuffButtonClickListener(buttonList, statAdditionBuffButton, false, true));
            statSubtractionButton.addListener(new BuffButtonClickListener(buttonList, statSubtractionButton, false, true));
            // Invisibility and guaranteed crit hide both the duration field and Stats, but if
            // their buff is a SimpleDurationBuff the hidden field's value is still read.
            invisibilityButton.addListener(new BuffButtonClickListener(buttonList, invisibilityButton, false, false));
            guaranteedCritButton.addListener(new BuffButtonClickListener(buttonList, guaranteedCritButton, false, false));

            // Each press opens a new StatWindow over the same shared `stats` map, so the entries
            // persist between openings.
            statsButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    new StatWindow().show();
                }
            });

            DFTextButton addButtonButton = Styles.createTextButton(skin, "Add Buff", 16, ButtonColor.GREEN);
            addButtonButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The if-chain tests the buttons in a fixed order and takes the first whose
                    // style.down equals checked.down. With no match, buffToAdd stays null, nothing
                    // is added, but the windows still close as below.
                    IBuff buffToAdd = null;

                    // the selected buff is the button currently showing the checked style
                    if (blindBuffButton.getStyle().down == checked.down) {
                        buffToAdd = new BlindBuff();
                    }
                    else
                        if (charmBuffButton.getStyle().down == checked.down) {
                            buffToAdd = new CharmedBuff();
                        }
                        else
                            if (silenceBuffButton.getStyle().down == checked.down) {
                                buffToAdd = new SilenceBuff();
                            }
                            else
                                if (stunBuffButton.getStyle().down == checked.down) {
                                    buffToAdd = new SimpleStunBuff();
                                }
                                else
                                    if (invincibleBuffButton.getStyle().down == checked.down) {
                                        buffToAdd = new InvincibleBuff();
                                    }
                                    else
                                        if (statAdditionBuffButton.getStyle().down == checked.down) {
                                            // The buff reads the shared `stats` map at this
                                            // moment, so edits made later in StatWindow do not
                                            // reach a buff that was already added.
                                            buffToAdd = new StatAdditionBuff();
                                            ((StatAdditionBuff) buffToAdd).initStatModification(stats);
                                            // Writes 9999 into the hidden field, which the
                                            // duration step below reads for SimpleDurationBuff
                                            // instances, and the value stays in the field for
                                            // later adds.
                                            durationTextField.setText("" + 9999);
                                        }
                                        else
                                            if (statSubtractionButton.getStyle().down == checked.down) {
                                                buffToAdd = new StatSubtractionBuff();
                                                ((StatSubtractionBuff) buffToAdd).initStatModification(stats);
                                                durationTextField.setText("" + 9999);
                                            }
                                            else
                                                if (invisibilityButton.getStyle().down == checked.down) {
                                                    buffToAdd = new InvisibleBuff();
                                                }
                                                else
                                                    if (guaranteedCritButton.getStyle().down == checked.down) {
                                                        buffToAdd = new GuaranteedCrit();
                                                    }

                    // The field is in seconds and initDuration gets milliseconds, so the default
                    // "10" becomes 10000. Text that Long.parseLong rejects, such as "1.5" or an
                    // empty field, returns here, so no buff is added and both windows stay open.
                    if (buffToAdd != null) {
                        if (buffToAdd instanceof SimpleDurationBuff) {
                            try {
                                ((SimpleDurationBuff) buffToAdd).initDuration(Long.parseLong(durationTextField.getText()) * 1000);
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                        // Passes the unit itself as the second argument as well as the target.
                        unit.addBuff(buffToAdd, unit);
                    }

                    // The debug window closes only while closeOnPress is on, but this buff picker
                    // always hides after a press.
                    if (closeOnPress) {
                        parent.hide(2);
                    }

                    hide(2);
                }
            });

            // Rows are the five basic buffs, then invisibility and crit, then the two stat buffs,
            // then Stats, duration and Add Buff.
            Table buttonTable1 = new Table();
            Table buttonTable2 = new Table();
            Table buttonTable3 = new Table();
            Table buttonTable4 = new Table();

            buttonTable1.add(blindBuffButton);
            buttonTable1.add(charmBuffButton);
            buttonTable1.add(silenceBuffButton);
            buttonTable1.add(stunBuffButton);
            buttonTable1.add(invincibleBuffButton);
            buttonTable2.add(invisibilityButton);
            buttonTable2.add(guaranteedCritButton);
            buttonTable3.add(statAdditionBuffButton);
            buttonTable3.add(statSubtractionButton);
            buttonTable4.add(statsButton);
            buttonTable4.add(durationLabel);
            buttonTable4.add(durationTextField).padRight(UIHelper.dp(30));
            buttonTable4.add(addButtonButton);

            scrollContent.add(buttonTable1);
            scrollContent.row();
            scrollContent.add(buttonTable2);
            scrollContent.row();
            scrollContent.add(buttonTable3);
            scrollContent.row();
            scrollContent.add(buttonTable4);
        }

        /**
         * Gives the buff buttons radio-style behaviour. A click styles its own button as checked
         * and every other button in the list as normal, then shows or hides the duration controls
         * and Stats from the two flags fixed at construction.
         */
        final class BuffButtonClickListener extends ButtonClickListener {

            private final List<DFTextButton> buttons;
            private final DFTextButton currentButton;
            private final boolean showDuration;
            private final boolean showStats;

            private BuffButtonClickListener(List<DFTextButton> buttons, DFTextButton currentButton, boolean showDuration, boolean showStats) {
                this.buttons = buttons;
                this.currentButton = currentButton;
                this.showDuration = showDuration;
                this.showStats = showStats;
            }

            @Override
            public final void onClicked(InputEvent event) {
                Iterator<DFTextButton> iterator = buttons.iterator();

                while (iterator.hasNext()) {
                    DFTextButton curButton = iterator.next();
                    if (curButton == currentButton) {
                        curButton.setStyle(checked);
                    }
                    else {
                        curButton.setStyle(normal);
                    }
                }
                // The visibility follows the button last clicked, and nothing else in this window
                // changes it after construction.
                durationLabel.setVisible(showDuration);
                durationTextField.setVisible(showDuration);
                statsButton.setVisible(showStats);
            }
        }
    }

    /**
     * Lists the unit's combat skills as buttons that force a skill into the queue. Random-outcome
     * skills get one button per outcome. Plain passive and stat-boost skills get no button.
     */
    public class SkillWindow extends BorderedWindow {

        public SkillWindow(String title, final BorderedWindow parent) {
            super(title);

            // Sorts the Array returned by getCombatSkills in place, alphabetically by skill type
            // name.
            Array<CombatSkill> combatSkills = unit.getCombatSkills();

            combatSkills.sort(new Comparator<CombatSkill>() {
                @Override
                public int compare(CombatSkill o1, CombatSkill o2) {
                    return o1.getSkillType().name().compareTo(o2.getSkillType().name());
                }
            });

            // A raw Iterator with a cast; each loop value is captured as the final `skill` for its
            // button listeners.
            for (Iterator it = combatSkills.iterator(); it.hasNext();) {
                final CombatSkill skill = (CombatSkill) it.next();
                // Passive and StatBoost skills enter this branch, but only the inner IRandomSkill
                // test adds anything, so those two kinds are left out unless they are also random
                // skills.
                if (skill instanceof PassiveCombatSkill || skill instanceof StatBoostSkill || skill instanceof IRandomSkill) {
                    if (skill instanceof IRandomSkill) {
                        Table skillTable = new Table();
                        String skillName = skill.getSkillType().name();
                        // Each outcome button is labelled with the last character of the skill
                        // type name, a dash and the index. A name ending in "2" with three
                        // outcomes gives "2-0", "2-1" and "2-2".
                        String outComeNumberString = skillName.substring(skillName.length() - 1);
                        for (int i = 0; i < ((IRandomSkill) skill).getNumberOfOutcomes(); i++) {
                            DFTextButton skillButton = Styles.createTextButton(skin, outComeNumberString + "-" + i, 16, ButtonColor.BLUE);
                            final int index = i;
                            skillButton.addListener(new ChangeListener() {
                                @Override
                                public void changed(ChangeEvent event, Actor actor) {

                                    // Only skill types that SkillStats.isActive reports get their
                                    // energy set to 1000 before the skill is queued; other skills
                                    // leave energy as it is.
                                    if (SkillStats.isActive(skill.getSkillType())) {
                                        unit.setEnergy(1000.0f);
                                    }
                                    ((IRandomSkill) skill).overrideOutcome(index);
                                    skill.clearCooldown();
                                    unit.setQueuedSkill(skill.getSkillType(), true);

                                    if (closeOnPress) {
                                        parent.hide(2);
                                    }

                                    hide(2);
                                }
                            });
                            skillTable.add(skillButton);
                        }
                        scrollContent.add(skillTable);
                        scrollContent.row();
                    }
                }
                else {
                    // A normal skill gets a button named after its type plus a table showing its
                    // display name and a description filled with values from the unit's data.
                    DFTextButton skillButton = Styles.createTextButton(skin, skill.getSkillType().name(), 16, ButtonColor.BLUE);
                    skillButton.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {

                            if (SkillStats.isActive(skill.getSkillType())) {
                                unit.setEnergy(1000.0f);
                            }

                            skill.clearCooldown();
                            unit.setQueuedSkill(skill.getSkillType(), true);

                            if (closeOnPress) {
                                parent.hide(2);
                            }

                            hide(2);
                        }
                    });

                    scrollContent.add(skillButton);
                    Table descriptionTable = new Table();
                    descriptionTable.left();
                    descriptionTable.add(Styles.createLabel(DisplayStringUtil.getSkillString(skill.getSkillType()), Style.Fonts.Swanse_Shadow,
                            10, "white")).left();
                    descriptionTable.row();
                    descriptionTable.add(
                        new DFFormatLabel(SkillTextHelper.addValuesToDescription(
                            DisplayStringUtil.getSkillDescriptionString(skill.getSkillType()), unit.getData(), skill.getSkillType()),
                            Styles.makeStyle(Style.Fonts.Swanse_Shadow, 10, "white"), UIHelper.pw(40))).left();
                    scrollContent.add(descriptionTable);
                    scrollContent.row();
                }
            }
        }
    }

    /**
     * Builds the whole panel eagerly: every text section is composed from the unit's state at this
     * moment and is not refreshed while the window stays open. Only the action buttons read the
     * unit again when pressed.
     */
    public CombatDebugWindow(String title, String prefix, Event event) {
        super(title);
        // The event source must be a Unit; any other source throws ClassCastException here.
        this.unit = (Unit) event.getEventSource();

        // The summary lists type, level, stars, rarity, HP and energy as current/max, position,
        // ID, team and parent, then one line per stat in StatType.UNIT_STATS.
        String summString = "Stats:\n";
        summString += "Unit: " + this.unit.getData().getType() + "\n" + "Level: " + this.unit.getData().getLevel() + "\n" + "Stars: "
                + this.unit.getData().getStars() + "\n" + "Rarity: " + this.unit.getData().getRarity() + "\n" + "HP: "
                + this.unit.getHP() + "/" + this.unit.getMaxHP() + "\n" + "Energy: " + this.unit.getEnergy() + "/"
                + this.unit.getMaxEnergy() + "\n" + "Position: " + this.unit.getPosition() + "\n" + "ID: "
                + this.unit.getID() + ", " + "Team: " + this.unit.getTeam() + "\n" + "Parent: "
                + this.unit.getParent() + "\n";

        for (StatType s : StatType.UNIT_STATS) {
            summString += s + ": " + this.unit.getStat(s) + "\n";
        }

        for (StatType s : this.includeExtra) {
            summString += s + ": " + this.unit.getStat(s) + "\n";
        }

        // Each skill becomes a line such as "- <type> (lvl 3, <damage type>, <sub type>)",
        // optionally followed by its nonzero values in braces on the next line.
        String skillString = "Skills:\n";
        for (CombatSkill skill : this.unit.getCombatSkills()) {
            String skillSummString = "";
            // skillSummString is still empty here, so this appends ", " and the damage type.
            if (skill.getDamageType() != null) {
                skillSummString += skillSummString + ", " + skill.getDamageType();
            }
            if (skill.getDamageSubType() != DamageSource.DamageSubType.NONE && skill.getDamageSubType() != null) {
                skillSummString += ", " + skill.getDamageSubType();
            }

            // Only nonzero X, Y, Z and W values are listed, each with the text from its
            // DYNAMIC_STATS entry, joined by ", ". With X 2.0 and Z 5.0 the result is "{X (...):
            // 2.0, Z (...): 5.0}" on a new line; with all four zero the braces are left out.
            String valuesSummString = "";
            if (skill.getX() != 0.0f) {
                valuesSummString += "X (" + SkillStats.DYNAMIC_STATS.X.get(skill.getSkillType()).c() + "): " + skill.getX();
            }
            if (skill.getY() != 0.0f) {
                valuesSummString += (valuesSummString.length() > 0 ? ", " : "") + "Y ("
                        + SkillStats.DYNAMIC_STATS.Y.get(skill.getSkillType()).c() + "): " + skill.getY();
            }
            if (skill.getZ() != 0.0f) {
                valuesSummString += (valuesSummString.length() > 0 ? ", " : "") + "Z ("
                        + SkillStats.DYNAMIC_STATS.Z.get(skill.getSkillType()).c() + "): " + skill.getZ();
            }
            if (skill.getW() != 0.0f) {
                valuesSummString += (valuesSummString.length() > 0 ? ", " : "") + "W ("
                        + SkillStats.DYNAMIC_STATS.W.get(skill.getSkillType()).c() + "): " + skill.getW();
            }
            if (valuesSummString.length() > 0) {
                valuesSummString = "\n{" + valuesSummString + "}";
            }

            skillString += "- " + skill.getSkillType() + " (lvl " + skill.getSkillLevel() + skillSummString + ")" + valuesSummString + "\n";
        }

        String powerString = this.unit.getData().getDamageTypeData().toString();

        // For a stat-change event the summary built above is replaced entirely by the event's own
        // stat string.
        if (event instanceof UnitStatChangeEvent) {
            UnitStatChangeEvent sc_event = (UnitStatChangeEvent) event;
            summString = sc_event.getUnitStatString();
        }

        // One row per active buff: a red X and a label listing the buff's name followed by one
        // part for each of the buff interfaces checked below that it implements.
        Table buffTable = new Table();
        boolean hasBuff = false;
        for (final IBuff buff : this.unit.getBuffs()) {
            hasBuff = true;
            String buffString = "" + buff.getBuffName();
            if (buff instanceof IStatAdditionBuff) {
                buffString += ", Addition (+): " + ((IStatAdditionBuff) buff).getStatAdditions();
            }
            if (buff instanceof IStatReductionBuff) {
                buffString += ", Reduction (-%): " + ((IStatReductionBuff) buff).getStatReductions();
            }
            if (buff instanceof IStatAmplificationBuff) {
                buffString += ", Amplification (+%): " + ((IStatAmplificationBuff) buff).getStatAmplifications();
            }
            if (buff instanceof IStatSubtractionBuff) {
                buffString += ", Subtraction (-): " + ((IStatSubtractionBuff) buff).getStatSubtractions();
            }
            if (buff instanceof IStatSettingBuff) {
                buffString += ", Set Value (Override Everything): " + ((IStatSettingBuff) buff).getStatSetting();
            }
            if (buff instanceof IBuffDebugInfo) {
                buffString += ", ExtraInfo: " + ((IBuffDebugInfo) buff).getDebugString();
            }
            if (buff instanceof IDurationBuff) {
                // Time left comes in milliseconds and is shown in seconds, so 4500 shows as 4.5. A
                // negative value is shown as "indefinite".
                float timeLeft = ((IDurationBuff) buff).getTimeLeft() / 1000.0f;
                if (timeLeft < 0) {
                    buffString += ", indefinite";
                }
                else {
                    buffString += ", time left: " + timeLeft;
                }
            }

            buffTable.row();
            final String finalBuffString = buffString;

            // Created per buff, so each X removes only the buff captured by its listener.
            final DFTextButton removeButton = Styles.createTextButton(skin, "X", 12, ButtonColor.RED);
            removeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // With closeOnPress off, the X hides itself after removal so the same buff
                    // cannot be removed twice, while its label stays in the list.
                    unit.removeBuff(buff);
                    if (closeOnPress) {
                        hide(2);
                    }
                    else {
                        removeButton.setVisible(false);
                    }
                }
            });
            buffTable.add(removeButton).size(UIHelper.dp(40), UIHelper.dp(35)).left().padRight(UIHelper.dp(5));

            buffTable.add(Styles.createWrappedLabel(finalBuffString, Style.Fonts.Klepto_Shadow, 16, "white", 8)).expand()
                    .width(UIHelper.dp(300)).left();

        }
        // Reused name for the stat-boost section, which later becomes the statString label, not
        // the buff list above.
        String buffString = null;

        for (CombatSkill skill : this.unit.getCombatSkills()) {
            if (CombatSkillHelper.isStatBoost(skill.getSkillType())) {
                buffString = buffString != null ? buffString : "Skill Stat Boosts:\n";
                // Casts to StatBoostSkill whenever CombatSkillHelper.isStatBoost accepts the type,
                // so every such type must be implemented by a StatBoostSkill or this throws.
                String informationString = "- " + skill.getSkillType() + ": " + ((StatBoostSkill) skill).getBoosts() + "\n";
                buffString += informationString;
            }
        }

        // The section header is added on the first shown item; null slots and DEFAULT items are
        // skipped, so with none left itemString stays null and no gear section is shown.
        String itemString = null;
        for (ClientEquippedItem item : this.unit.getData().getItems()) {
            if (item != null && item.getType() != ItemType.DEFAULT) {
                itemString = (itemString != null ? itemString : "Gear:\n") + "- " + DisplayStringUtil.getItemString(item.getType()) + "\n";
            }
        }

        String shieldString = null;
        Array<HealthShieldBuff> shields = this.unit.getBuffs(HealthShieldBuff.class);
        // Shields are listed in PRIORITY_SORTER order. Each line shows the current amount as
        // display percentage times total size: 0.25 of 200 shows "50.0/200.0".
        shields.sort(HealthShieldBuff.PRIORITY_SORTER);
        for (HealthShieldBuff shield : shields) {
            if (shieldString == null) {
                shieldString = "Shields:\n";
            }
            float percent = shield.getDisplayPercentage();
            float maxValue = shield.getTotalSize();
            shieldString += "- " + ((Object) shield).getClass().getSimpleName() + ": " + (percent * maxValue) + "/" + maxValue + " priority:"
                    + shield.getShieldPriority() + "\n";
        }

        // The shields array is passed to TempVars.free once the loop is done with it, so any new
        // use of that array belongs above this line.
        TempVars.free(shields);

        // Each rune is printed with its bonuses indented below it, and a blank line after each
        // rune.
        String runeString = null;
        for (IRune rune : this.unit.getData().getRunes()) {
            runeString = (runeString != null ? runeString : "Runes:\n");
            String curString = "";
            for (final IRuneBonus b : rune.getAllBonuses()) {
                curString += "     *" + b.toString() + "\n";
            }
            runeString += "- " + rune + "\n" + curString + "\n";
        }

        // Team 1 is labelled "Attacking" and any other value "Defending", after the caller's
        // prefix.
        WrappedLabel titleLabel = Styles.createWrappedLabel((prefix + this.getTeamDisplayString(this.unit)), Style.Fonts.Klepto_Shadow, 16,
                                        "white", 8);
        // Sections that can be empty are left null and are checked before layout, so their divider
        // and label are left out together.
        WrappedLabel shieldLabel = shieldString != null
                                   ? Styles.createWrappedLabel(shieldString, Style.Fonts.Klepto_Shadow, 16, "white", 8)
                                   : null;
        WrappedLabel statString = buffString != null
                                  ? Styles.createWrappedLabel(buffString, Style.Fonts.Klepto_Shadow, 16, "white", 8)
                                  : null;

        WrappedLabel summaryLabel = Styles.createWrappedLabel(summString, Style.Fonts.Klepto_Shadow, 16, "white", 8);
        WrappedLabel skillLabel = Styles.createWrappedLabel(skillString, Style.Fonts.Klepto_Shadow, 16, "white", 8);

        WrappedLabel runeLabel = runeString != null
                                 ? Styles.createWrappedLabel(runeString, Style.Fonts.Klepto_Shadow, 16, "white", 8)
                                 : null;
        WrappedLabel itemLabel = itemString != null
                                 ? Styles.createWrappedLabel(itemString, Style.Fonts.Klepto_Shadow, 16, "white", 8)
                                 : null;

        WrappedLabel powerLabel = Styles.createWrappedLabel(powerString, Style.Fonts.Klepto_Shadow, 16, "white", 8);

        DFTextButton editButton = Styles.createTextButton(skin, "Summary", 16, ButtonColor.ORANGE);

        DFTextButton addBuffButton = Styles.createTextButton(skin, "Add Buff", 16, ButtonColor.GREEN);
        DFTextButton queueSkillButton = Styles.createTextButton(skin, "Queue Skill", 16, ButtonColor.BLUE);
        DFTextButton killUnitButton = Styles.createTextButton(skin, "Kill Unit", 16, ButtonColor.RED);
        DFTextButton hitUnitButton = Styles.createTextButton(skin, "Hit Unit", 16, ButtonColor.ORANGE);
        DFTextButton setHPToMax = Styles.createTextButton(skin, "Max HP", 16, ButtonColor.RAINBOW);
        DFTextButton energyToZero = Styles.createTextButton(skin, "Clear Energy", 16, ButtonColor.ORANGE);
        DFTextButton energyToHalf = Styles.createTextButton(skin, "Half Energy", 16, ButtonColor.PURPLE);
        DFTextButton energyToMax = Styles.createTextButton(skin, "Max Energy", 16, ButtonColor.RAINBOW2);

        DFTextButton setUnitPositionHard_MinX = Styles.createTextButton(skin, "I<-", 16, ButtonColor.PINK);
        DFTextButton setUnitPositionGradual_MinX = Styles.createTextButton(skin, "<-", 16, ButtonColor.PINK);
        DFTextButton setUnitPositionHard_ZeroX = Styles.createTextButton(skin, "I><I", 16, ButtonColor.PINK);
        DFTextButton setUnitPositionGradual_MaxX = Styles.createTextButton(skin, "->", 16, ButtonColor.PINK);
        DFTextButton setUnitPositionHard_MaxX = Styles.createTextButton(skin, "->I", 16, ButtonColor.PINK);

        // Starts from the shared static value and writes back to it on every toggle.
        ToggleButton closeButton = new ToggleButton(skin, closeOnPress);
        closeButton.setToggleListener(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean toggledOn) {
                closeOnPress = toggledOn;
            }
        });

        // Opens the unit's data in HeroSummaryWindow with an empty list; the label beside the
        // button warns against editing there.
        editButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent arg0, Actor arg1) {
                new HeroSummaryWindow(CombatDebugWindow.this.unit.getData(), new ArrayList<>(), false).show();
            }
        });

        // Sets HP straight to 0 instead of dealing damage.
        killUnitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                unit.setHP(0);
                if (closeOnPress) {
                    hide(2);
                }
            }
        });

        addBuffButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new BuffWindow("Choose a buff to add", CombatDebugWindow.this).show();
            }
        });

        queueSkillButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                new SkillWindow("Choose a skill to queue", CombatDebugWindow.this).show();
            }
        });

        // With at least one combat skill, the unit hits itself for half its current HP: 800 HP
        // gives a 400 damage source. The source is set as a basic attack of TRUE type that can
        // cause hits, cannot be dodged and never crits, and the first combat skill is passed as
        // the skill.
        hitUnitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent arg0, Actor arg1) {
                if (CombatDebugWindow.this.unit.getCombatSkills().size > 0) {
                    DamageSource ds = DamageSource.obtain();
                    ds.setBasicAttack(true);
                    float dam = CombatDebugWindow.this.unit.getHP() / 2.0f;
                    ds.setDamage(dam);
                    ds.setCanCauseHits(true);
                    ds.setCanBeDodged(false);
                    ds.setCritBehavior(DamageSource.CritBehaviorType.NEVER);
                    ds.setSourceType(DamageSource.DamageSourceType.TRUE);

                    CombatHelper.doDirectDamage(CombatDebugWindow.this.unit, CombatDebugWindow.this.unit, ds,
                        CombatDebugWindow.this.unit.getCombatSkills().first());

                }
                else
                    if (CombatDebugWindow.this.unit.getData().getType() == UnitType.NPC_TEST_DUMMY) {
                        // A test dummy with no combat skills has its HP halved directly; any other
                        // unit without skills is not hit, though the window may still close.
                        CombatDebugWindow.this.unit.setHP(CombatDebugWindow.this.unit.getHP() / 2.0f);
                    }

                if (closeOnPress) {
                    hide(2);
                }
            }
        });

        // Each of these four listeners sets HP or energy directly and then closes only while
        // closeOnPress is on.
        setHPToMax.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                unit.setHP(unit.getMaxHP());

                if (closeOnPress) {
                    hide(2);
                }
            }
        });

        energyToMax.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                unit.setEnergy(unit.getMaxEnergy());

                if (closeOnPress) {
                    hide(2);
                }
            }
        });

        energyToHalf.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Half of max energy: a maximum of 100 sets energy to 50.
                unit.setEnergy(unit.getMaxEnergy() / 2);

                if (closeOnPress) {
                    hide(2);
                }
            }
        });

        energyToZero.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                unit.setEnergy(0.0f);

                if (closeOnPress) {
                    hide(2);
                }
            }
        });

        // The position buttons change only x and keep the current y. Hard moves go to the left
        // bound, zero or the right bound; gradual moves step by 1/20 of the playable width.
        setUnitPositionHard_MinX.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent arg0, Actor arg1) {
                CombatDebugWindow.this.unit.setPosition(Environment.PLAYABLE_BOUNDS.x, CombatDebugWindow.this.unit.getPosition().y);
                if (CombatDebugWindow.closeOnPress) {
                    CombatDebugWindow.this.hide(2);
                }
            }
        });

        setUnitPositionGradual_MinX.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent arg0, Actor arg1) {
                Vector3 pos = CombatDebugWindow.this.unit.getPosition();
                // One twentieth of the width: bounds 1000 wide move the unit 50 per press. The new
                // x is not clamped here, so repeated presses can pass the bounds.
                float xDiff = Environment.PLAYABLE_BOUNDS.width / 20.0f;
                CombatDebugWindow.this.unit.setPosition(pos.x - xDiff, pos.y);
                if (CombatDebugWindow.closeOnPress) {
                    CombatDebugWindow.this.hide(2);
                }
            }
        });

        setUnitPositionHard_ZeroX.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent arg0, Actor arg1) {
                CombatDebugWindow.this.unit.setPosition(0, CombatDebugWindow.this.unit.getPosition().y);
                if (CombatDebugWindow.closeOnPress) {
                    CombatDebugWindow.this.hide(2);
                }
            }
        });

        setUnitPositionGradual_MaxX.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent arg0, Actor arg1) {
                Vector3 pos = CombatDebugWindow.this.unit.getPosition();
                float xDiff = Environment.PLAYABLE_BOUNDS.width / 20.0f;
                CombatDebugWindow.this.unit.setPosition(pos.x + xDiff, pos.y);
                if (CombatDebugWindow.closeOnPress) {
                    CombatDebugWindow.this.hide(2);
                }
            }
        });

        setUnitPositionHard_MaxX.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent arg0, Actor arg1) {
                // The far edge is PLAYABLE_BOUNDS.x plus PLAYABLE_BOUNDS.width.
                CombatDebugWindow.this.unit.setPosition(Environment.PLAYABLE_BOUNDS.x + Environment.PLAYABLE_BOUNDS.width,
                    CombatDebugWindow.this.unit.getPosition().y);
                if (CombatDebugWindow.closeOnPress) {
                    CombatDebugWindow.this.hide(2);
                }
            }
        });

        // A portrait of the unit, passing null as the second argument of setUnitData.
        UnitView unitView = new UnitView(skin, UnitViewStyle.DEFAULT);
        unitView.setUnitData(unit.getData(), null);

        // Layout from the top: portrait with title, Summary button, close toggle, action rows,
        // then the text sections, each after a divider.
        Table titleTable = new Table();

        titleTable.add(unitView).size(UIHelper.dp(45)).left();
        titleTable.add(titleLabel).left().pad(UIHelper.dp(5)).expandX().fillX();

        this.scrollContent.add(titleTable).pad(UIHelper.dp(5)).padTop(0).expandX().fillX();
        this.scrollContent.row();

        Table editTable = new Table();
        editTable.add(editButton).size(UIHelper.dp(105), UIHelper.dp(35));
        editTable.add(Styles.createWrappedLabel("(Don't Edit Hero in Summary)", Style.Fonts.Klepto_Shadow, 16, "white", 8)).left()
                .pad(UIHelper.dp(5)).expandX().fillX();

        this.scrollContent.add(editTable).pad(UIHelper.dp(5)).padTop(0).expandX().fillX();
        this.scrollContent.row();

        Table closeTable = new Table();
        closeTable.add(closeButton).size(UIHelper.dp(105), UIHelper.dp(35));
        closeTable.add(Styles.createWrappedLabel("Close On Interaction", Style.Fonts.Klepto_Shadow, 16, "white", 8)).left()
                .pad(UIHelper.dp(5)).expandX().fillX();
        this.scrollContent.add(closeTable).pad(UIHelper.dp(5)).padTop(0).expandX().fillX();
        this.scrollContent.row();

        this.addDivider();

        // addRow sizes the buttons so that rows of two, three or five buttons span the same total
        // width.
        this.addRow(addBuffButton, queueSkillButton);
        this.addRow(killUnitButton, hitUnitButton, setHPToMax);
        this.addRow(energyToZero, energyToHalf, energyToMax);

        WrappedLabel positionModificationLabel = Styles.createWrappedLabel("Move", Style.Fonts.Klepto_Shadow, 12, "white", 8);
        this.scrollContent.add(positionModificationLabel).pad(UIHelper.dp(5)).padTop(0).expandX().fillX();
        this.scrollContent.row();

        this.addRow(setUnitPositionHard_MinX, setUnitPositionGradual_MinX, setUnitPositionHard_ZeroX, setUnitPositionGradual_MaxX,
            setUnitPositionHard_MaxX);

        if (shieldLabel != null) {
            this.addDivider();
            this.scrollContent.add(shieldLabel).pad(UIHelper.dp(10)).fillX();
        }
        if (statString != null) {
            this.addDivider();
            this.scrollContent.add(statString).pad(UIHelper.dp(10)).fillX();
        }
        if (hasBuff) {
            this.addDivider();
            this.scrollContent.add(buffTable).pad(UIHelper.dp(10)).fillX();
        }
        // The summary, skill and power labels are created unconditionally above, unlike the other
        // sections.
        if (summaryLabel != null) {
            this.addDivider();
            this.scrollContent.add(summaryLabel).pad(UIHelper.dp(10)).fillX();
        }
        if (runeLabel != null) {
            this.addDivider();
            this.scrollContent.add(runeLabel).pad(UIHelper.dp(10)).fillX();
        }
        if (skillLabel != null) {
            this.addDivider();
            this.scrollContent.add(skillLabel).pad(UIHelper.dp(10)).fillX();
        }
        if (itemLabel != null) {
            this.addDivider();
            this.scrollContent.add(itemLabel).pad(UIHelper.dp(10)).fillX();
        }
        if (powerLabel != null) {
            this.addDivider();
            this.scrollContent.add(powerLabel).pad(UIHelper.dp(10)).fillX();
        }
    }

    /**
     * Unlike StatWindow's own addDivider, this one adds no padding and does not track the divider
     * images.
     */
    private void addDivider() {
        this.scrollContent.row();
        Image divider = new Image(this.skin.getDrawable("base/textures/horizontal_divider"));
        this.scrollContent.add(divider).expandX().fillX();
        this.scrollContent.row();
    }

    /**
     * Integer division rounds each button's width down before it is scaled by UIHelper.dp. Two
     * buttons get (450 - 15) / 2 = 217, three get 430 / 3 = 143, and five get 420 / 5 = 84.
     */
    private void addRow(DFTextButton... buttons) {
        Table rowTable = new Table();
        // share a 450 wide row, leaving 5 between and around the buttons
        int width = (450 - ((buttons.length + 1) * 5)) / buttons.length;
        for (DFTextButton button : buttons) {
            rowTable.add(button).size(UIHelper.dp(width), UIHelper.dp(35));
        }
        this.scrollContent.add(rowTable).pad(UIHelper.dp(5)).padTop(0).expandX().fillX();
        this.scrollContent.row();
    }

    /**
     * Only team 1 is treated as attacking; every other team value, including 0, shows "Defending".
     */
    private String getTeamDisplayString(Unit u) {
        StringBuilder sb = new StringBuilder(" (");
        sb.append((u.getTeam() == 1) ? "Attacking" : "Defending");
        sb.append(" Team)");
        return sb.toString();
    }

}

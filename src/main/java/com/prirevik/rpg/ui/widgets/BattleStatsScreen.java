/*
 * Builds a full-screen breakdown of one battle, with the player's heroes on the left and the
 * opposing units on the right. Each unit's value for the current mode is drawn as a number plus
 * two stacked progress bars. The constructor takes the per-unit maps from a BattleStats object and
 * computes the largest damage, healing and knockback, so every bar is scaled against a shared
 * maximum. createUI lays out a top row of mode buttons, a left column of type filters and a
 * scrolling table of RowStack rows; each row holds a LeftUnitStack and a RightUnitStack that read
 * the shared sort fields when they are built. Pressing a button updates those fields in a
 * ChangeListener and rebuilds the affected tables, so rows are recreated on every change and never
 * updated in place.
 */
package com.prirevik.rpg.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.BattleStats;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.simulation.DamageSource.DamageSourceType;
import com.prirevik.rpg.simulation.DamageSource.DamageSubType;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.InfoWidget;
import com.prirevik.rpg.ui.InfoWidgetProvider;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.SuperImage;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseTitleScreen;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.ui.widgets.custom.UniversalProgressBar;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A screen that shows the stats of a battle, built from a {@link BattleStats} object.
 */
public class BattleStatsScreen extends BaseTitleScreen {

    /**
     * Current selection, read by every unit stack while it is built. The listeners keep
     * sortPowerType and sortSubtype exclusive: choosing one sets the other to NONE, and the
     * constructor starts with TOTAL and NONE.
     */
    private PowerType sortPowerType;
    private DamageType sortDamageType;
    private SubPowerType sortSubtype;
    private HealingType sortHealingType;

    /**
     * Each listener is shared by all buttons of one kind. createButton attaches the listener that
     * matches the type of the button's user object, and the listener casts that object back.
     */
    private ChangeListener damageTypeListener, categoryListener, subTypeListener, healingTypeListener;

    /**
     * Per-unit damage split by DamageSourceType, held as references to the BattleStats maps and
     * never modified here. Attacker maps are mostly matched against heroes by unit type; defender
     * maps are matched by UnitData equality or by direct key lookup.
     */
    private ObjectMap<UnitData, ObjectFloatMap<DamageSourceType>> attackerPrimaryDamage, defenderPrimaryDamage, attackerPrimaryDamageTaken, defenderPrimaryDamageTaken;
    /**
     * Same shape as above but split by DamageSubType. The stacks read these only behind the
     * ADVANCED_TAGS team-level check, and the subtype column that sums them is built only behind
     * that same check.
     */
    private ObjectMap<UnitData, ObjectFloatMap<DamageSubType>> attackerSubTypeDamage, defenderSubTypeDamage, attackerSubDamageTaken, defenderSubDamageTaken;
    /**
     * One float per unit for total damage, healing, life steal and knockback. Healing and life
     * steal are added together wherever a unit's combined healing is needed.
     */
    private ObjectFloatMap<UnitData> attackerUnitDamage, defenderUnitDamage, attackerHealing, defenderHealing, attackerLifeSteal, defenderLifeSteal, attackerKnockback, defenderKnockback;

    /**
     * Each table is created once and later cleared and refilled by layoutHeroRows,
     * layoutButtonTable and layoutDirectionTable. This lets the ScrollPanes and stacks built in
     * createUI keep wrapping the same tables.
     */
    private Table memberTable, leftButtonTable, directionTable;
    /**
     * heroLayoutCount counts calls to layoutHeroRows and gates the opening animations. The three
     * maxima are the divisors for every bar: maxDamage is at least 1, while maxHealing and
     * maxKnockback start from 0.
     */
    private float heroLayoutCount = 0F, maxDamage = 0, maxHealing = 0, maxKnockback = 0;

    /**
     * damageButtons holds the top mode buttons. powerButtons is replaced every time the left
     * column is rebuilt, and the subtype buttons are added into that same group as the primary
     * ones.
     */
    private ButtonGroup<Button> damageButtons, powerButtons;

    /**
     * Inputs are kept as passed. layoutHeroRows sorts copies of them, so the order of these Arrays
     * is left unchanged.
     */
    private Array<Unit> heroLineup;
    private Array<UnitData> defenderInfos;
    /**
     * When true, the top bar offers only the Knockback mode. createTopButtonBar reads this flag,
     * so it has effect only if it is set before createUI runs.
     */
    private boolean onlyKnockback = false;

    /**
     * Top-level mode. In DAMAGE_DEALT the left side shows what each hero dealt and the right side
     * what each defender took. DAMAGE_TAKEN flips that pairing, and HEALING_DONE and KNOCKBACK
     * show each side's own value.
     */
    public enum DamageType { DAMAGE_DEALT, DAMAGE_TAKEN, HEALING_DONE, KNOCKBACK };
    /**
     * Filter used inside HEALING_DONE; TOTAL means healing plus life steal.
     */
    public enum HealingType { TOTAL, HEALING, LIFE_STEAL };
    /**
     * Primary damage filter. NONE and TOTAL carry a null tag, so lookups through getTag happen
     * only after those two are ruled out. NONE marks that a subtype filter is active instead.
     */
    public enum PowerType { NONE(null), TOTAL(null), PHYSICAL(DamageSourceType.PHYSICAL), MAGIC(DamageSourceType.MAGIC), TRUE(DamageSourceType.TRUE); 
    	private DamageSourceType tag;
    	private PowerType(DamageSourceType tag) {
    		this.tag = tag;
    	}
    	public final DamageSourceType getTag(){
    		return tag;
    	}
	};
    /**
     * Subtype filter that maps one-to-one onto DamageSubType. NONE means no subtype filter, and
     * leftSubTypeButtonTable gives it no button.
     */
    public enum SubPowerType { NONE(DamageSubType.NONE), BASHING(DamageSubType.BASHING), PIERCING(DamageSubType.PIERCING), 
    		SLASHING(DamageSubType.SLASHING), ENERGY(DamageSubType.ENERGY), WATER(DamageSubType.WATER),
    		NECROTIC(DamageSubType.NECROTIC), TOXIC(DamageSubType.TOXIC), ELECTRICAL(DamageSubType.ELECTRICAL),
    		FIRE(DamageSubType.FIRE), HOLY(DamageSubType.HOLY); 
    	private DamageSubType tag;
    	private SubPowerType(DamageSubType tag) {
    		this.tag = tag;
    	}
    	public final DamageSubType getTag(){
    		return tag;
    	}
	};

    /**
     * Left half of a row: one hero's portrait over a panel that holds the value for the current
     * mode and two stacked bars. Everything is computed in the constructor from the enclosing
     * screen's sort fields and maps, so a change of selection needs a new instance.
     */
    class LeftUnitStack extends Stack implements InfoWidgetProvider {

        private Unit leftUnit;

        public LeftUnitStack(Unit leftUnit, boolean planning) {
            this.leftUnit = leftUnit;
            setTouchable(Touchable.enabled);
            // With planning true, only the "You" heading is built; layoutHeroRows uses this for
            // its first row.
            if (planning) {
                Table tempTable = new Table();
                tempTable.add(Styles.createLabel(Strings.YOU, Style.Fonts.Klepto_Shadow, 18, "soft_orange")).expandX().center();
                add(tempTable);
            } else {
                UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
                view.setUnitData(leftUnit.getData(), null);
                Image statPanel = new Image(skin.getDrawable("base/textures/list_panel_smalll"));
                Stack leftStack = new Stack();
                leftStack.add(statPanel);
                Table infoTable = new Table();
                Label damageDealtLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 16, "soft_green");
                Label healingDoneLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 16, "gray");
                // Accumulators for every mode. Only those of the active mode get set, and the rest
                // stay 0.
                float damage = 0, maxValue = 0, damageTaken = 0, primaryDamage = 0, primaryDamageTaken = 0, maxDamageTaken = 0, subDamageDealt = 0, subDamageTaken = 0, healing = 0, lifeSteal = 0, knockback = 0;
                if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
                    Iterator<ObjectFloatMap.Entry<UnitData>> iter = attackerUnitDamage.entries();
                    while (iter.hasNext()) {
                        ObjectFloatMap.Entry<UnitData> entry = iter.next();
                        // Attacker stats are keyed by UnitData but matched on unit type, so every
                        // entry is scanned. If two entries share a type, the last one the iterator
                        // returns wins.
                        if (entry.key.getType() == leftUnit.getData().getType()) {
                            damage = entry.value;
                        }
                    }
                    // A specific primary type was chosen, so pick that type's share for this hero,
                    // or 0 if it is absent.
                    if (!sortPowerType.equals(PowerType.TOTAL) && !sortPowerType.equals(PowerType.NONE)) {
                        Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>>> powerIter = attackerPrimaryDamage.entries();
                        while (powerIter.hasNext()) {
                            ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>> entry = powerIter.next();
                            if (entry.key.getType() == leftUnit.getData().getType()) {
                                if (sortPowerType.equals(PowerType.MAGIC)) {
                                    primaryDamage = entry.value.get(DamageSourceType.MAGIC, 0F);
                                } else if (sortPowerType.equals(PowerType.PHYSICAL)) {
                                    primaryDamage = entry.value.get(DamageSourceType.PHYSICAL, 0F);
                                } else {
                                    primaryDamage = entry.value.get(DamageSourceType.TRUE, 0F);
                                }
                            }
                        }
                    }
                    // Subtype values are read only once the player's team level reaches the
                    // ADVANCED_TAGS requirement; below it, subDamageDealt stays 0.
                    if(RPG.app.getYourUser().getTeamLevel() >= Unlockables.getTeamLevelReq(Unlockable.ADVANCED_TAGS)) {
                    	if (!sortSubtype.equals(SubPowerType.NONE)) {
                    		Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>>> subtypeIter = attackerSubTypeDamage.entries();
                    		while (subtypeIter.hasNext()) {
                    			ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>> entry = subtypeIter.next();
                    			if (entry.key.getType() == leftUnit.getData().getType()) {
                    				subDamageDealt = entry.value.get(sortSubtype.getTag(), 0F);
                    			}
                    		}
                    	}
                    }
                    
                    // The gray label carries the hero's total and is shown beside the filtered
                    // value when a filter is active. With TOTAL it is never added to the table.
                    healingDoneLabel.setText(UIHelper.formatNumber((int)damage));
                    

                    // TOTAL centres a single label. A filter places the filtered value on the left
                    // and the gray total on the right.
                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        infoTable.add(damageDealtLabel).expandX().center();
                        infoTable.row();
                    } else {
                        infoTable.add(damageDealtLabel).expandX().fillX().left().padLeft(UIHelper.dp(40));
                        infoTable.add(healingDoneLabel).expandX().right().padRight(UIHelper.dp(10));
                    }
                } else if (sortDamageType.equals(DamageType.DAMAGE_TAKEN)) {
                    // Hero damage taken, summed over the three source types. maxDamageTaken tracks
                    // the largest such total over all attacker entries, so these bars are scaled
                    // against heroes only and not against maxDamage.
                    Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>>> iter = attackerPrimaryDamageTaken.entries();
                    while (iter.hasNext()) {
                        ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>> entry = iter.next();
                        float damageTotal = entry.value.get(DamageSourceType.MAGIC, 0F) + entry.value.get(DamageSourceType.PHYSICAL, 0F) + entry.value.get(DamageSourceType.TRUE, 0F);
                        if (entry.key.getType() == leftUnit.getData().getType()) {

                            // damage of the selected power type
                            if (sortPowerType.equals(PowerType.MAGIC)) {
                                primaryDamageTaken = entry.value.get(DamageSourceType.MAGIC, 0F);
                            } else if (sortPowerType.equals(PowerType.PHYSICAL)) {
                                primaryDamageTaken = entry.value.get(DamageSourceType.PHYSICAL, 0F);
                            } else if (sortPowerType.equals(PowerType.TRUE)) {
                                primaryDamageTaken = entry.value.get(DamageSourceType.TRUE, 0F);
                            }
                            //damage total
                            damageTaken = entry.value.get(DamageSourceType.MAGIC, 0F) + entry.value.get(DamageSourceType.PHYSICAL, 0F) + entry.value.get(DamageSourceType.TRUE, 0F);
                        }

                        // Checked for every entry, not only the matching hero, so the result is
                        // the maximum across the whole hero side.
                        if (damageTotal > maxDamageTaken) {
                            maxDamageTaken = damageTotal;
                        }
                    }
                    if(RPG.app.getYourUser().getTeamLevel() >= Unlockables.getTeamLevelReq(Unlockable.ADVANCED_TAGS)) {
                    	if (!sortSubtype.equals(SubPowerType.NONE)) {
                    		Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>>> subtypeIter = attackerSubDamageTaken.entries();
                    		while (subtypeIter.hasNext()) {
                    			ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>> entry = subtypeIter.next();
                    			if (entry.key.getType() == leftUnit.getData().getType()) {
                    				subDamageTaken = entry.value.get(sortSubtype.getTag(), 0F);
                    			}
                    		}
                    	}
                    }
                    healingDoneLabel.setText(UIHelper.formatNumber((int)damageTaken));

                    // maxValue is the divisor for the DAMAGE_TAKEN bars further down.
                    maxValue = maxDamageTaken;
                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        infoTable.add(damageDealtLabel).expandX().center();
                        infoTable.row();
                    } else {
                        infoTable.add(damageDealtLabel).expandX().fillX().left().padLeft(UIHelper.dp(40));
                        infoTable.add(healingDoneLabel).expandX().right().padRight(UIHelper.dp(10));
                    }
                } else if (sortDamageType.equals(DamageType.HEALING_DONE)) {

                    // Healing and life steal are looked up separately so that the healing filters
                    // can show each one on its own.
                    Iterator<ObjectFloatMap.Entry<UnitData>> iter = attackerHealing.entries();
                    while (iter.hasNext()) {
                        ObjectFloatMap.Entry<UnitData> entry = iter.next();
                        if (entry.key.getType() == leftUnit.getData().getType()) {
                            healing = entry.value;
                        }
                    }

                    Iterator<ObjectFloatMap.Entry<UnitData>> lifeIter = attackerLifeSteal.entries();
                    while (lifeIter.hasNext()) {
                        ObjectFloatMap.Entry<UnitData> entry = lifeIter.next();
                        if (entry.key.getType() == leftUnit.getData().getType()) {
                            lifeSteal = entry.value;
                        }
                    }

                    // Combined healing, for example 300 healing plus 120 life steal gives 420. The
                    // TOTAL filter shows this value, and the other filters draw it as the gray
                    // bar.
                    damage = healing + lifeSteal;

                    infoTable.add(damageDealtLabel).expandX().right().padRight(UIHelper.dp(10));
                    infoTable.row();

                } else if (sortDamageType.equals(DamageType.KNOCKBACK)) {

                    // Knockback has no sub-filters, so only one label goes into the table.
                    Iterator<ObjectFloatMap.Entry<UnitData>> iter = attackerKnockback.entries();
                    while (iter.hasNext()) {
                        ObjectFloatMap.Entry<UnitData> entry = iter.next();
                        if (entry.key.getType() == leftUnit.getData().getType()) {
                            knockback = entry.value;
                        }
                    }

                    infoTable.add(damageDealtLabel).expandX().right().padRight(UIHelper.dp(10));
                    infoTable.row();

                }


                Table viewTable = new Table();
                // The portrait sits in its own table stacked over the panel, and the negative left
                // pad pulls it slightly past the panel's edge.
                viewTable.add(view).size(UIHelper.dp(45F)).left().padLeft(UIHelper.dp(-4F));

                if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        // Only the first three calls to layoutHeroRows animate; later re-layouts
                        // set the text at once. The tween runs for damage / maxDamage, so a hero
                        // with 600 of a 1200 maximum takes half as long as the top hitter, whose
                        // duration is 1.
                        if (heroLayoutCount <= 3) {
                            final Tween valueTween = Tween.to(damageDealtLabel, 1, damage / maxDamage).target((int) damage);
                            RPG.app.getTweenManager().add((BaseTween) valueTween);

                        } else {
                            damageDealtLabel.setText(UIHelper.formatNumber((int) damage));
                        }
                    } else {
                    	// A subtype filter takes priority over the primary value. Whenever a
                    	// subtype is chosen, sortPowerType is NONE, so this else branch covers
                    	// both kinds of filter.
                    	if(!sortSubtype.equals(SubPowerType.NONE)) {
                    		 damageDealtLabel.setText(UIHelper.formatNumber((int) subDamageDealt));
                    	} else {
                    		 damageDealtLabel.setText(UIHelper.formatNumber((int) primaryDamage));
                    	}
                    }
                } else if (sortDamageType.equals(DamageType.DAMAGE_TAKEN)) {
                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        damageDealtLabel.setText(UIHelper.formatNumber((int) damageTaken));
                    } else {
                    	if(!sortSubtype.equals(SubPowerType.NONE)) {
                   		 	damageDealtLabel.setText(UIHelper.formatNumber((int) subDamageTaken));
                   		} else {
                   			damageDealtLabel.setText(UIHelper.formatNumber((int) primaryDamageTaken));
                   		}
                    }
                } else if (sortDamageType.equals(DamageType.HEALING_DONE)) {
                    // Any value other than TOTAL and HEALING, that is LIFE_STEAL, falls through to
                    // the last branch.
                    if (sortHealingType.equals(HealingType.TOTAL)) {
                        damageDealtLabel.setText(UIHelper.formatNumber((int) damage));
                    } else if (sortHealingType.equals(HealingType.HEALING)) {
                        damageDealtLabel.setText(UIHelper.formatNumber((int) healing));
                    } else {
                        damageDealtLabel.setText(UIHelper.formatNumber((int) lifeSteal));
                    }
                } else if (sortDamageType.equals(DamageType.KNOCKBACK)) {
                	damageDealtLabel.setText(UIHelper.formatNumber((int) knockback));
                }

                viewTable.add(infoTable).right().expand().padRight(UIHelper.dp(5)).padBottom(UIHelper.dp(1));

                // subDamageBar is added first so it sits behind. damageBar's background is hidden,
                // which lets the gray bar show through past the coloured fill.
                Stack barStack = new Stack();
                UniversalProgressBar damageBar = new UniversalProgressBar(skin, "progress_battle_green");
                damageBar.setBackGroundInvisible();
                UniversalProgressBar subDamageBar = new UniversalProgressBar(skin, "gray_blue");
                subDamageBar.setPercent(0F);
                barStack.add(subDamageBar);
                barStack.add(damageBar);
                Table barTable = new Table();
                barTable.bottom().left();
                // The left pad keeps the bar clear of the portrait column.
                barTable.add(barStack).expandX().fillX().height(UIHelper.dp(8)).padBottom(UIHelper.dp(3)).padRight(UIHelper.dp(3)).padLeft(UIHelper.dp(38F));

                //set damage bars
                damageBar.setPercent(0F);
                // Example with a filter: 200 physical out of a hero's 500 total, with maxDamage
                // 1000, gives a coloured fill of 0.2 over a gray fill of 0.5. With TOTAL the gray
                // bar stays at 0.
                if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        if (heroLayoutCount <= 3) {
                            damageBar.setMaxAnimationTime(damage / maxDamage);
                            damageBar.animatePercent(damage / maxDamage);
                        } else {
                            damageBar.setPercent(damage / maxDamage);
                        }
                    } else {
                    	if(!sortSubtype.equals(SubPowerType.NONE)) {
                    		 damageBar.setPercent(subDamageDealt / maxDamage);
                    		 subDamageBar.setPercent(damage / maxDamage);
                    	} else {
                    		damageBar.setPercent(primaryDamage / maxDamage);
                    		subDamageBar.setPercent(damage / maxDamage);
                    	}
                    }
                } else if (sortDamageType.equals(DamageType.DAMAGE_TAKEN)) {
                    // DAMAGE_TAKEN divides by maxValue, the largest damage taken by any hero, so
                    // the hero who took the most fills the bar.
                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        damageBar.setPercent(damageTaken / maxValue);
                    } else {
                    	if(!sortSubtype.equals(SubPowerType.NONE)) {
                    		damageBar.setPercent(subDamageTaken / maxValue);
                            subDamageBar.setPercent(damageTaken / maxValue);
                    	} else {
                    		damageBar.setPercent(primaryDamageTaken / maxValue);
                    		subDamageBar.setPercent(damageTaken / maxValue);
                    	}
                    }
                } else if (sortDamageType.equals(DamageType.HEALING_DONE)) {
                    // With TOTAL only the coloured bar is set. The filtered cases draw the
                    // combined healing in gray behind the chosen part.
                    if (sortHealingType.equals(HealingType.TOTAL)) {
                        damageBar.setPercent(damage / maxHealing);
                    } else if (sortHealingType.equals(HealingType.LIFE_STEAL)) {
                        damageBar.setPercent(lifeSteal / maxHealing);
                        subDamageBar.setPercent(damage / maxHealing);
                    } else {
                        damageBar.setPercent(healing / maxHealing);
                        subDamageBar.setPercent(damage / maxHealing);
                    }
                } else if (sortDamageType.equals(DamageType.KNOCKBACK)) {
                	// Both bars get the same ratio; for example, 30 knockback of a 60 maximum
                	// fills half.
                	damageBar.setPercent(knockback / maxKnockback);
                	subDamageBar.setPercent(knockback / maxKnockback);
                }

                // The order of adds sets the draw order: panel, text and bars inside leftStack,
                // with the portrait table added last so it draws on top.
                leftStack.add(infoTable);
                leftStack.add(barTable);

                add(leftStack);
                add(viewTable);
            }
        }

        @Override
        public Vector2 getInfoPosition() {
            // Anchors the info popup at the stack's horizontal centre, 20% of the way up its
            // height, in stage coordinates.
            Vector2 toCoordinates = this.localToStageCoordinates(new Vector2(this.getWidth() / 2, this.getHeight() * 0.2F));
            final boolean top = toCoordinates.y > UIHelper.ph(40);
            if (!top) {
                // Anchors at or below UIHelper.ph(40) move up by 55% of the stack's height. For a
                // stack 100 high, the local anchor goes from 20 to 75.
                toCoordinates.y += this.getHeight() * 0.55F;
            }
            return toCoordinates;
        }

        @Override
        public InfoWidget getInfoWidget() {
            // Returns null without a skin, because HeroInfoWidget is built from the skin.
            if (skin == null) {
                return null;
            }

            // Same top test as getInfoPosition; the result is passed on to HeroInfoWidget.
            final Vector2 toCoordinates = this.localToStageCoordinates(new Vector2(this.getWidth() / 2, this.getHeight() * 0.2F));
            final boolean top = toCoordinates.y > UIHelper.ph(40);
            // The runnable asks the current screen to show an info widget again for this stack,
            // passing the stack as both arguments.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    RPG.app.getScreenManager().getScreen().showInfoWidget(LeftUnitStack.this, LeftUnitStack.this);
                }
            };
            return new HeroInfoWidget(skin, leftUnit.getData(), top, runnable);
        }

        /* (non-Javadoc)
         * @see com.prirevik.rpg.ui.InfoWidgetProvider#isSticky()
         */
        @Override
        public boolean isSticky() {
            return true;
        }

    }

    /**
     * Mirror of LeftUnitStack for one defender: text and bars anchor on the right and fill from
     * the right. Defender stats are looked up by UnitData equality or by key, not by unit type.
     */
    class RightUnitStack extends Stack implements InfoWidgetProvider {

        private UnitData rightUnit;

        public RightUnitStack(UnitData rightUnit, boolean planning) {
            this.rightUnit = rightUnit;
            setTouchable(Touchable.enabled);
            if (planning) {
                Table tempTable = new Table();
                tempTable.add(Styles.createLabel(Strings.OPPONENT, Style.Fonts.Klepto_Shadow, 18, "soft_orange")).expandX().center();
                add(tempTable);
            } else {
                UnitView view = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
                view.setUnitData(rightUnit, null);
                Image statPanel = new Image(skin.getDrawable("base/textures/list_panel_smalll"));
                Stack rightStack = new Stack();
                rightStack.add(statPanel);
                Table infoTable = new Table();
                Label damageLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 16, "soft_red");
                Label healingLabel = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 16, "gray");

                // Names on this side follow the mode's pairing. In DAMAGE_TAKEN, damage holds what
                // the defender dealt; in DAMAGE_DEALT, damageDealt holds what it took.
                float damage = 0, damageDealt = 0, primaryDamage = 0, maxDamageDealt = 0, subDamage = 0, subDamageDealt = 0, healing = 0, lifeSteal = 0;
                float knockback = 0;
                if (sortDamageType.equals(DamageType.DAMAGE_TAKEN)) {
                    // Direct key lookup, giving 0 for a unit that has no entry.
                    damage = defenderUnitDamage.get(rightUnit, 0F);
                    maxDamageDealt = maxDamage;
                    if (!sortPowerType.equals(PowerType.TOTAL) && !sortPowerType.equals(PowerType.NONE)) {
                        Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>>> iter = defenderPrimaryDamage.entries();
                        while (iter.hasNext()) {
                            ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>> entry = iter.next();
                            if (entry.key.equals(rightUnit)) {
                                // getTag is non-null here because TOTAL and NONE were ruled out
                                // just above.
                                primaryDamage = entry.value.get(sortPowerType.getTag(), 0F);
                            }
                        }
                    }
                    if(RPG.app.getYourUser().getTeamLevel() >= Unlockables.getTeamLevelReq(Unlockable.ADVANCED_TAGS)) {
                    	if (!sortSubtype.equals(SubPowerType.NONE)) {
                    		Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>>> subIter = defenderSubTypeDamage.entries();
                    		while (subIter.hasNext()) {
                    			ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>> entry = subIter.next();
                    			if (entry.key.equals(rightUnit)) {
                    				subDamage = entry.value.get(sortSubtype.getTag(), 0F);
                    			}
                    		}
                    	}
                    }
                    healingLabel.setText(UIHelper.formatNumber((int)damage));

                    
                    // Mirrored layout: the gray total goes on the left and the filtered value on
                    // the right.
                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        infoTable.add(damageLabel).expandX().center();
                        infoTable.row();
                    } else {
                        infoTable.add(healingLabel).expandX().left().padLeft(UIHelper.dp(10));
                        infoTable.add(damageLabel).expandX().fillX().right().padLeft(UIHelper.dp(10));
                    }
                } else if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
                    // Damage the defender took, summed across source types for each entry.
                    Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>>> iter = defenderPrimaryDamageTaken.entries();
                    while (iter.hasNext()) {
                        ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>> entry = iter.next();
                        float damageTotal = entry.value.get(DamageSourceType.MAGIC, 0F) + entry.value.get(DamageSourceType.PHYSICAL, 0F) + entry.value.get(DamageSourceType.TRUE, 0F);
                        if (entry.key.equals(rightUnit)) {
                            if (sortPowerType.equals(PowerType.MAGIC)) {
                                primaryDamage = entry.value.get(DamageSourceType.MAGIC, 0F);
                            } else if (sortPowerType.equals(PowerType.PHYSICAL)) {
                                primaryDamage = entry.value.get(DamageSourceType.PHYSICAL, 0F);
                            } else if (sortPowerType.equals(PowerType.TRUE)) {
                                primaryDamage = entry.value.get(DamageSourceType.TRUE, 0F);
                            }

                            damageDealt = entry.value.get(DamageSourceType.MAGIC, 0F) + entry.value.get(DamageSourceType.PHYSICAL, 0F) + entry.value.get(DamageSourceType.TRUE, 0F);
                        }

                        // Largest total over all defender entries.
                        if (damageTotal > maxDamageDealt) {
                            maxDamageDealt = damageTotal;
                        }
                    }
                    if(RPG.app.getYourUser().getTeamLevel() >= Unlockables.getTeamLevelReq(Unlockable.ADVANCED_TAGS)) {
                    	if (!sortSubtype.equals(SubPowerType.NONE)) {
                    		Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>>> subIter = defenderSubDamageTaken.entries();
                    		while (subIter.hasNext()) {
                    			ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>> entry = subIter.next();
                    			if (entry.key.equals(rightUnit)) {
                    				subDamageDealt = entry.value.get(sortSubtype.getTag(), 0F);
                    			}
                    		}
                    	}
                    }
                    // The gray label gets the defender's total damage taken.
                    healingLabel.setText(UIHelper.formatNumber((int)damageDealt));

                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        infoTable.add(damageLabel).expandX().center();
                        infoTable.row();
                    } else {
                        infoTable.add(healingLabel).expandX().left().padLeft(UIHelper.dp(10));
                        infoTable.add(damageLabel).expandX().fillX().right().padLeft(UIHelper.dp(10));
                    }
                } else if (sortDamageType.equals(DamageType.HEALING_DONE)) {

                    Iterator<ObjectFloatMap.Entry<UnitData>> iter = defenderHealing.entries();
                    while (iter.hasNext()) {
                        ObjectFloatMap.Entry<UnitData> entry = iter.next();
                        if (entry.key.equals(rightUnit)) {
                            healing = entry.value;
                        }
                    }

                    Iterator<ObjectFloatMap.Entry<UnitData>> lifeIter = defenderLifeSteal.entries();
                    while (lifeIter.hasNext()) {
                        ObjectFloatMap.Entry<UnitData> entry = lifeIter.next();
                        if (entry.key.equals(rightUnit)) {
                            lifeSteal = entry.value;
                        }
                    }

                    // Same healing plus life steal sum as on the left side.
                    damage = healing + lifeSteal;

                    infoTable.add(damageLabel).expandX().left().padLeft(UIHelper.dp(10));
                    infoTable.row();

                } else if (sortDamageType.equals(DamageType.KNOCKBACK)) {

                    Iterator<ObjectFloatMap.Entry<UnitData>> iter = defenderKnockback.entries();
                    while (iter.hasNext()) {
                        ObjectFloatMap.Entry<UnitData> entry = iter.next();
                        if (entry.key.equals(rightUnit)) {
                            knockback = entry.value;
                        }
                    }

                    infoTable.add(damageLabel).expandX().left().padLeft(UIHelper.dp(10));
                    infoTable.row();

                }

                Table viewTable = new Table();
                // The portrait is anchored at the right edge and pulled slightly outward by the
                // negative pad.
                viewTable.add(view).size(UIHelper.dp(45F)).expandX().right().padRight(UIHelper.dp(-4F));

                if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        if (heroLayoutCount <= 3) {
                            // Animated only during the first three row layouts, with a duration of
                            // damageDealt / maxDamage, as on the left side.
                            final Tween valueTween = Tween.to(damageLabel, 1, damageDealt / maxDamage).target((int) damageDealt);
                            RPG.app.getTweenManager().add((BaseTween) valueTween);
                        } else {
                            damageLabel.setText(UIHelper.formatNumber((int) damageDealt));
                        }
                    } else {
                        if (!sortSubtype.equals(SubPowerType.NONE)) {
                            damageLabel.setText(UIHelper.formatNumber((int) subDamageDealt));
                        } else {
                            damageLabel.setText(UIHelper.formatNumber((int) primaryDamage));
                        }
                    }
                } else if (sortDamageType.equals(DamageType.DAMAGE_TAKEN)) {
                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        damageLabel.setText(UIHelper.formatNumber((int) damage));
                    } else {
                        if (!sortSubtype.equals(SubPowerType.NONE)) {
                            damageLabel.setText(UIHelper.formatNumber((int) subDamage));
                        } else {
                            damageLabel.setText(UIHelper.formatNumber((int) primaryDamage));
                        }
                    }
                } else if (sortDamageType.equals(DamageType.HEALING_DONE)) {
                    if (sortHealingType.equals(HealingType.TOTAL)) {
                        damageLabel.setText(UIHelper.formatNumber((int) damage));
                    } else if (sortHealingType.equals(HealingType.HEALING)) {
                        damageLabel.setText(UIHelper.formatNumber((int) healing));
                    } else {
                        damageLabel.setText(UIHelper.formatNumber((int) lifeSteal));
                    }
                } else if (sortDamageType.equals(DamageType.KNOCKBACK)) {
                    damageLabel.setText(UIHelper.formatNumber((int) knockback));
                }

                // Red bar for the opponent side. Both bars fill from the right, so they grow
                // toward the centre of the row.
                UniversalProgressBar damageBar = new UniversalProgressBar(skin, "red");
                damageBar.setFillFromRight(true);
                damageBar.setBackGroundInvisible();
                UniversalProgressBar subDamageBar = new UniversalProgressBar(skin, "gray_blue");
                subDamageBar.setFillFromRight(true);
                subDamageBar.setPercent(0F);
                Stack barStack = new Stack();
                barStack.add(subDamageBar);
                barStack.add(damageBar);
                Table barTable = new Table();
                barTable.bottom().right();
                // The 41 right pad leaves room for the portrait on this side.
                barTable.add(barStack).expandX().fillX().height(UIHelper.dp(8)).padBottom(UIHelper.dp(3)).padRight(UIHelper.dp(41)).padLeft(UIHelper.dp(3));

                damageBar.setPercent(0F);
                // In DAMAGE_DEALT, the defender's damage taken is scaled against maxDamage, the
                // largest damage dealt by any unit at construction. The left and right bars
                // therefore share one scale in this mode.
                if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
                    if (sortPowerType.equals(PowerType.TOTAL) && sortSubtype.equals(SubPowerType.NONE)) {
                        if (heroLayoutCount <= 3) {
                            damageBar.setMaxAnimationTime(damageDealt / maxDamage);
                            damageBar.animatePercent(damageDealt / maxDamage);
                        } else {
                            damageBar.setPercent(damageDealt / maxDamage);

                        }
                    } else {
                    	if(!sortSubtype.equals(SubPowerType.NONE)) {
                   		 	damageBar.setPercent(subDamageDealt / maxDamage);
                   		 	subDamageBar.setPercent(damageDealt / maxDamage);
                   		} else {
                   			damageBar.setPercent(primaryDamage / maxDamage);
                   			subDamageBar.setPercent(damageDealt / maxDamage);
                   		}
                    }
                } else if (sortDamageType.equals(DamageType.DAMAGE_TAKEN)) {
                    if (sortPowerType.equals(PowerType.TOTAL)) {
                        // Here maxDamageDealt holds maxDamage, set in the DAMAGE_TAKEN branch above,
                        // so these bars share the damage-dealt scale.
                        damageBar.setPercent(damage / maxDamageDealt);
                    } else {
                    	if(!sortSubtype.equals(SubPowerType.NONE)) {
                    		damageBar.setPercent(subDamage / maxDamageDealt);
                            subDamageBar.setPercent(damage / maxDamageDealt);
                    	} else {
                    		damageBar.setPercent(primaryDamage / maxDamageDealt);
                            subDamageBar.setPercent(damage / maxDamageDealt);
                    	}
                    }
                } else if (sortDamageType.equals(DamageType.HEALING_DONE)) {
                    if (sortHealingType.equals(HealingType.TOTAL)) {
                        damageBar.setPercent(damage / maxHealing);
                    } else if (sortHealingType.equals(HealingType.LIFE_STEAL)) {
                        damageBar.setPercent(lifeSteal / maxHealing);
                        subDamageBar.setPercent(damage / maxHealing);
                    } else {
                        damageBar.setPercent(healing / maxHealing);
                        subDamageBar.setPercent(damage / maxHealing);
                    }
                } else if (sortDamageType.equals(DamageType.KNOCKBACK)) {
                    // Knockback sets both bars to the same ratio, as on the left.
                    damageBar.setPercent(knockback / maxKnockback);
                    subDamageBar.setPercent(knockback / maxKnockback);
                }

                rightStack.add(infoTable);
                rightStack.add(barTable);

                add(rightStack);
                add(viewTable);
            }
        }

        @Override
        public Vector2 getInfoPosition() {
            // Same anchor rule as in LeftUnitStack.getInfoPosition.
            Vector2 toCoordinates = this.localToStageCoordinates(new Vector2(this.getWidth() / 2, this.getHeight() * 0.2F));
            final boolean top = toCoordinates.y > UIHelper.ph(40);
            if (!top) {
                toCoordinates.y += this.getHeight() * 0.55F;
            }
            return toCoordinates;
        }

        @Override
        public InfoWidget getInfoWidget() {
            if (skin == null) {
                return null;
            }

            final Vector2 toCoordinates = this.localToStageCoordinates(new Vector2(this.getWidth() / 2, this.getHeight() * 0.2F));
            final boolean top = toCoordinates.y > UIHelper.ph(40);
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    RPG.app.getScreenManager().getScreen().showInfoWidget(RightUnitStack.this, RightUnitStack.this);
                }
            };
            return new HeroInfoWidget(skin, rightUnit, top, runnable);
        }

        /* (non-Javadoc)
         * @see com.prirevik.rpg.ui.InfoWidgetProvider#isSticky()
         */
        @Override
        public boolean isSticky() {
            return true;
        }

    }

    /**
     * A row holding a LeftUnitStack and a RightUnitStack
     */
    class RowStack extends Stack {

        /**
         * Builds one row with a left stack if a hero is given and a right stack if a defender is
         * given. A missing side becomes an empty padded cell, so the other side keeps its column.
         */
        private RowStack(Unit leftUnit, UnitData rightUnit, boolean planning) {

            Table table = new Table();
            // uniformX gives both columns the same width, so rows line up whether or not a side is
            // empty.
            table.defaults().expandX().fillX().uniformX();

            if (leftUnit != null) {
                table.add(new LeftUnitStack(leftUnit, planning)).left().padRight(UIHelper.dp(8)).padLeft(UIHelper.dp(5));
            } else {
                table.add().padRight(UIHelper.dp(15));
            }

            if (rightUnit != null) {
                table.add(new RightUnitStack(rightUnit, planning)).padLeft(UIHelper.dp(8)).right().padRight(UIHelper.dp(5));
            } else {
                table.add().padLeft(UIHelper.dp(15));
            }

            add(table);
        }

    }

    /**
     * Sets up the listeners, takes the stat maps and computes the bar maxima. No actors are built
     * until createUI.
     */
    public BattleStatsScreen(RPGSkin skin, Array<Unit> heroLineup, Array<UnitData> defenderInfos, BattleStats stats) {
        super("BattleStatsScreen", Strings.BATTLE_STATISTICS);

        // A primary filter was chosen: clear the subtype filter, then redraw the direction header
        // and the rows.
        categoryListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Button button = (Button) actor;
                // ChangeEvent also fires when the ButtonGroup unchecks the previous button; only
                // the newly checked button acts.
                if (button.isChecked()) {
                    sortPowerType = (PowerType) button.getUserObject();
                    sortSubtype = SubPowerType.NONE;
                    layoutDirectionTable();
                    layoutHeroRows();
                }
            }
        };
        // A mode was chosen: rebuild the rows first, then the left filter column.
        damageTypeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Button button = (Button) actor;
                if (button.isChecked()) {
                    sortDamageType = (DamageType) button.getUserObject();
                    layoutHeroRows();
                    // layoutButtonTable creates a fresh filter group whose Total button becomes
                    // checked. That fires categoryListener or healingTypeListener, which resets
                    // the filter to Total and lays out the rows and direction header again.
                    layoutButtonTable();
                }
            }
        };
        subTypeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Button button = (Button) actor;
                if (button.isChecked()) {
                    // A subtype was chosen: the primary filter drops to NONE so the stacks show
                    // the subtype value. The direction header is left as it is.
                    sortSubtype = (SubPowerType) button.getUserObject();
                    sortPowerType = PowerType.NONE;
                    layoutHeroRows();
                }
            }
        };
        healingTypeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Button button = (Button) actor;
                if (button.isChecked()) {
                    // A healing filter was chosen, so the header and rows are rebuilt.
                    sortHealingType = (HealingType) button.getUserObject();
                    layoutDirectionTable();
                    layoutHeroRows();
                }
            }
        };
      
        this.heroLineup = heroLineup;
        this.defenderInfos = defenderInfos;

        // The fields share the BattleStats maps by reference, and nothing on this screen writes to
        // them.
        this.attackerUnitDamage = stats.attackerUnitDamage;
        this.defenderUnitDamage = stats.defenderUnitDamage;
        this.attackerSubTypeDamage = stats.attackerSubTypeDamage;
        this.defenderSubTypeDamage = stats.defenderSubTypeDamage;
        this.attackerHealing = stats.attackerHealing;
        this.defenderHealing = stats.defenderHealing;
        this.attackerPrimaryDamage = stats.attackerPrimaryDamage;
        this.defenderPrimaryDamage = stats.defenderPrimaryDamage;
        this.attackerPrimaryDamageTaken = stats.attackerPrimaryDamageTaken;
        this.defenderPrimaryDamageTaken = stats.defenderPrimaryDamageTaken;
        this.defenderSubDamageTaken = stats.defenderSubDamageTaken;
        this.attackerSubDamageTaken = stats.attackerSubDamageTaken;
        this.attackerLifeSteal = stats.attackerLifeSteal;
        this.defenderLifeSteal = stats.defenderLifeSteal;
        this.attackerKnockback = stats.attackerKnockback;
        this.defenderKnockback = stats.defenderKnockback;

        // Marks the stats screen as viewed as soon as the screen is constructed.
        ClientActionHelper.setFlag(UserFlag.VIEWED_BATTLE_STATS, true);

        memberTable = new Table();
        leftButtonTable = new Table();
        directionTable = new Table();

        // These defaults must be set before the max calculations below, which read sortDamageType.
        sortPowerType = PowerType.TOTAL;
        sortDamageType = DamageType.DAMAGE_DEALT; //default
        sortSubtype = SubPowerType.NONE;
        sortHealingType = HealingType.TOTAL;
        
        // Runs once; the maxima are not recomputed when the mode changes.
        calculateMaxDamage();
        calculateMaxHealing();
        calculateMaxKnockback();
    }
    
    /**
     * Variant that can restrict the top bar to Knockback. The flag is set after the main
     * constructor has run.
     */
    public BattleStatsScreen(RPGSkin skin, Array<Unit> heroLineup, Array<UnitData> defenderInfos, BattleStats stats, boolean onlyKnockback) {
        this(skin,heroLineup,defenderInfos,stats);
        this.onlyKnockback = onlyKnockback;
    }

    /**
     * Largest damage dealt by any single hero or defender. Both running maxima start at 1, so
     * maxDamage is at least 1 and the bar ratios stay finite when nothing dealt damage. Example:
     * heroes with 800 and 450 and a defender with 1200 give 1200.
     */
    private void calculateMaxDamage() {
        float attackerDamage = 1F;
        float defenderDamage = 1F;
        // Only DAMAGE_DEALT is handled. The constructor calls this while that is the mode; in any
        // other mode both values would stay at 1.
        if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
            for (Unit unit : heroLineup) {
                float newDamage = 0F;
                Iterator<ObjectFloatMap.Entry<UnitData>> iter = attackerUnitDamage.entries();
                while (iter.hasNext()) {
                    ObjectFloatMap.Entry<UnitData> entry = iter.next();
                    // Type match over all entries, with the last match winning, as in
                    // LeftUnitStack.
                    if (entry.key.getType() == unit.getData().getType()) {
                        newDamage = entry.value;
                    }
                }
                if (newDamage > attackerDamage) {
                    attackerDamage = newDamage;
                }
            }
            for (UnitData member : defenderInfos) {
                float newDamage = defenderUnitDamage.get(member,0F);
                if (newDamage > defenderDamage) {
                    defenderDamage = newDamage;
                }
            }
        }
        maxDamage =  Math.max(attackerDamage, defenderDamage);
    }

    /**
     * Largest healing plus life steal by one unit on either side. It starts from 0, so it is 0 if
     * nobody healed. Example: a defender with 300 healing and 50 life steal gives 350.
     */
    private void calculateMaxHealing() {
        float defenderHealingWithLS = 0F;
        for (UnitData member : defenderInfos) {
            float newHealing = defenderHealing.get(member,0F);
            float ls = defenderLifeSteal.get(member,0F);
            if (newHealing + ls > defenderHealingWithLS) {
                defenderHealingWithLS = newHealing + ls;
            }
        }
        float attackerHealingWithLS = 0F;
        for (Unit unit : heroLineup) {
            float newHealing = 0F;
            float ls = 0F;
            Iterator<ObjectFloatMap.Entry<UnitData>> iter = attackerHealing.entries();
            while (iter.hasNext()) {
                ObjectFloatMap.Entry<UnitData> entry = iter.next();
                if (entry.key.getType() == unit.getData().getType()) {
                    newHealing = entry.value;
                }
            }
            Iterator<ObjectFloatMap.Entry<UnitData>> lIter = attackerLifeSteal.entries();
            while (lIter.hasNext()) {
                ObjectFloatMap.Entry<UnitData> entry = lIter.next();
                if (entry.key.getType() == unit.getData().getType()) {
                    ls = entry.value;
                }
            }
            if (ls + newHealing > attackerHealingWithLS) {
                attackerHealingWithLS = ls + newHealing;
            }
        }
        maxHealing = Math.max(attackerHealingWithLS,defenderHealingWithLS);
    }
    
    /**
     * Largest knockback by one unit on either side. Heroes are looked up here by exact UnitData
     * key rather than by unit type.
     */
    private void calculateMaxKnockback() {
    	float attackerKnockbackValue = 0F;
    	for (Unit unit : heroLineup) {
            float newKnockback = attackerKnockback.get(unit.getData(),0F);
            if (newKnockback > attackerKnockbackValue) {
            	attackerKnockbackValue = newKnockback;
            }
        }
    	float defenderKnockbackValue = 0F;
    	for (UnitData member : defenderInfos) {
    		float newKnockback = defenderKnockback.get(member,0F);
            if (newKnockback > defenderKnockbackValue) {
            	defenderKnockbackValue = newKnockback;
            }
        }
        maxKnockback =  Math.max(attackerKnockbackValue, defenderKnockbackValue);
    }

    /**
     * Sums one primary type over all heroes, from damage dealt in DAMAGE_DEALT mode and from
     * damage taken otherwise. The result is a raw amount; leftPrimaryButtonTable divides it by the
     * total to get the percentage. powerType must carry a tag.
     */
    private float calculatePrimaryPercentage(PowerType powerType) {
        float result = 0F;
        if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
            Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>>> iter = attackerPrimaryDamage.entries();
            while (iter.hasNext()) {
                ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>> entry = iter.next();
                result += entry.value.get(powerType.getTag(), 0F);
            }
        } else {
            Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>>> iter = attackerPrimaryDamageTaken.entries();
            while (iter.hasNext()) {
                ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>> entry = iter.next();
                result += entry.value.get(powerType.getTag(), 0F);
            }
        }

        return result;
    }

    /**
     * Same as the primary sum, but for one subtype, read from attackerSubTypeDamage or
     * attackerSubDamageTaken.
     */
    private float calculateSubtypePercentage(SubPowerType subPowerType) {
        float result = 0F;
        if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
            Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>>> iter = attackerSubTypeDamage.entries();
            while (iter.hasNext()) {
                ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>> entry = iter.next();
                result += entry.value.get(subPowerType.getTag(), 0F);
            }
        } else {
            Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>>> iter = attackerSubDamageTaken.entries();
            while (iter.hasNext()) {
                ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>> entry = iter.next();
                result += entry.value.get(subPowerType.getTag(), 0F);
            }
        }

        return result;
    }

    /**
     * Builds a filter or mode button from whichever of pt, dt, st and ht is non-null first, in
     * that order. That value becomes the user object the matching listener casts back. Returns
     * null if all four are null.
     */
    private Button createButton(CharSequence text, PowerType pt, DamageType dt, SubPowerType st, HealingType ht) {
        if (pt != null) {
            Button tempButton;
            if (pt.equals(PowerType.TOTAL)) {
                tempButton = Styles.createTextButton(skin, text, Style.Fonts.Klepto_Shadow, 14, ButtonColor.GREEN);
            } else {
                tempButton = Styles.createTextButton(skin, text, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
            }
            // Copying the down drawable into checked keeps the selected button looking pressed.
            tempButton.getStyle().checked = tempButton.getStyle().down;
            tempButton.setUserObject(pt);
            tempButton.addListener(categoryListener);
            return tempButton;
        } else if (dt != null) {
            Button tempButton = Styles.createTextButton(skin, text, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
            tempButton.getStyle().checked = tempButton.getStyle().down;
            tempButton.setUserObject(dt);
            tempButton.addListener(damageTypeListener);
            return tempButton;
        } else if (st != null) {
            // Subtype buttons ignore text and take their label from getSubtypeString.
            Button tempButton = Styles.createTextButton(skin, getSubtypeString(st.getTag()), Style.Fonts.Klepto_Shadow, 14, ButtonColor.ORANGE);
            tempButton.getStyle().checked = tempButton.getStyle().down;
            tempButton.setUserObject(st);
            tempButton.addListener(subTypeListener);
            return tempButton;
        } else if (ht != null) {
            Button tempButton;
            if (ht.equals(HealingType.TOTAL)) {
                tempButton = Styles.createTextButton(skin, text, Style.Fonts.Klepto_Shadow, 14, ButtonColor.GREEN);
            } else {
                tempButton = Styles.createTextButton(skin, text, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
            }
            tempButton.getStyle().checked = tempButton.getStyle().down;
            tempButton.setUserObject(ht);
            tempButton.addListener(healingTypeListener);
            return tempButton;
        }

        return null;
    }

    /**
     * Puts the mode buttons in one ButtonGroup so only one mode is checked at a time.
     */
    private Stack createTopButtonBar() {
        Table buttonTable = new Table();
        Stack topButtonStack = new Stack();

        Button damageDealtButton = createButton(Strings.DAMAGE_DEALT, null, DamageType.DAMAGE_DEALT, null, null);
        Button damageTakenButton = createButton(Strings.BATTLE_STATS_DAMAGE_TAKEN, null, DamageType.DAMAGE_TAKEN, null, null);
        Button healingDoneButton = createButton(Strings.BATTLE_STATS_HEALING_DONE, null, DamageType.HEALING_DONE, null, null);
        Button knockbackButton = createButton(Strings.BATTLE_STATS_KNOCKBACK, null, DamageType.KNOCKBACK, null, null);
        // Knockback-only screens get a single button; otherwise the three damage and healing modes
        // are offered, with Damage Dealt checked. Checking a mode fires damageTypeListener, which
        // fills the rows and the left column.
        if (onlyKnockback) {
        	damageButtons = new ButtonGroup<Button>(knockbackButton);
        	buttonTable.add(knockbackButton).width(UIHelper.dp(120F)).pad(UIHelper.dp(5));
        	knockbackButton.setChecked(true);
        } else {
        	damageButtons = new ButtonGroup<Button>(damageDealtButton, damageTakenButton, healingDoneButton);
        	buttonTable.add(damageDealtButton).width(UIHelper.dp(120F)).pad(UIHelper.dp(5));
        	buttonTable.add(damageTakenButton).width(UIHelper.dp(120F)).pad(UIHelper.dp(5));
        	buttonTable.add(healingDoneButton).width(UIHelper.dp(120F)).pad(UIHelper.dp(5));
        	damageDealtButton.setChecked(true);
        }

        // With a minimum of one, pressing the checked button again cannot leave the screen with no
        // mode selected.
        damageButtons.setMinCheckCount(1);

        topButtonStack.add(buttonTable);
        return topButtonStack;
    }

    /**
     * Icon for a primary type, subtype or healing type, checked in that order. Values without a
     * case, such as NONE, keep the empty Image so the cell still has an actor.
     */
    private Stack getPowerIcon(PowerType pt, SubPowerType st, HealingType ht) {

        Stack stack = new Stack();

        Actor image = new Image();

        if (pt != null) {
            switch (pt) {
                case TOTAL:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.TOTAL, false);
                    break;
                case PHYSICAL:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.PHYSICAL, false);
                    break;
                case MAGIC:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.MAGIC, false);
                    break;
                case TRUE:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.TRUE, false);
                    break;
            }
        } else if (st != null) {
            switch (st) {
                case BASHING:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.BASHING, false);
                    break;
                case PIERCING:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.PIERCING, false);
                    break;
                case SLASHING:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.SLASHING, false);
                    break;
                case ENERGY:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.ENERGY, false);
                    break;
                case WATER:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.WATER, false);
                    break;
                case NECROTIC:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.NECROTIC, false);
                    break;
                case TOXIC:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.TOXIC, false);
                    break;
                case ELECTRICAL:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.ELECTRIC, false);
                    break;
                case FIRE:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.FIRE, false);
                    break;
                case HOLY:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.HOLY, false);
                    break;

            }
        } else if (ht != null) {
            switch (ht) {
                case TOTAL:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.TOTAL, false);
                    break;
                case LIFE_STEAL:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.LIFE_STEAL, false);
                    break;
                case HEALING:
                    image = UIHelper.getHeroTagGeneric(skin, HeroTag.HEALING, false);
                    break;
            }
        }

        // Every icon gets the same 20-by-20 size through UIHelper.dp.
        image.setSize(UIHelper.dp(20), UIHelper.dp(20));
        stack.add(image);
        return stack;
    }
    
    /**
     * Localised button text for a subtype. NONE hits the default and gives an empty string.
     */
    private String getSubtypeString(DamageSubType subtype) {
    	DamageSubType subtypeT = subtype;
    	
    	switch(subtypeT) {
    	case BASHING:
    		return Strings.BATTLE_STATS_BASHING.toString();
    	case PIERCING:
    		return Strings.BATTLE_STATS_PIERCING.toString();
    	case SLASHING:
    		return Strings.BATTLE_STATS_SLASHING.toString();
    	case ENERGY:
    		return Strings.BATTLE_STATS_ENERGY.toString();
    	case WATER:
    		return Strings.BATTLE_STATS_WATER.toString();
    	case NECROTIC:
    		return Strings.BATTLE_STATS_NECROTIC.toString();
    	case TOXIC:
    		return Strings.BATTLE_STATS_TOXIC.toString();
    	case ELECTRICAL:
    		return Strings.BATTLE_STATS_ELECTRICAL.toString();
    	case FIRE:
    		return Strings.BATTLE_STATS_FIRE.toString();
    	case HOLY:
    		return Strings.BATTLE_STATS_HOLY.toString();
    	default:
    		return "";
    	}
    	
    }

    /**
     * Rebuilds the left filter column for the current mode. Healing gets its own table; other
     * modes get the primary table and, past the ADVANCED_TAGS level, the subtype table. The
     * primary table must be built first, since it creates the powerButtons group that the subtype
     * buttons join.
     */
    private void layoutButtonTable() {
        leftButtonTable.clearChildren();
        if (sortDamageType.equals(DamageType.HEALING_DONE)) {
            leftButtonTable.add(leftHealingPrimaryButtonTable()).padTop(UIHelper.dp(5)).expand().top();
        } else {
            leftButtonTable.add(leftPrimaryButtonTable()).padTop(UIHelper.dp(5)).expand().top();
            leftButtonTable.row();
            if(RPG.app.getYourUser().getTeamLevel() >= Unlockables.getTeamLevelReq(Unlockable.ADVANCED_TAGS)) {
            	leftButtonTable.add(leftSubTypeButtonTable());
            }
        }
    }

    /**
     * Redraws the header above the rows: a label over each side with an arrow between them.
     * KNOCKBACK has no case, so it keeps the two empty labels and a blank Image.
     */
    private void layoutDirectionTable() {
        directionTable.clearChildren();
        Image arrowImage = new Image();
        WrappedLabel labelA = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        WrappedLabel labelB = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        switch (sortDamageType) {
            // The arrow points from the side dealing damage to the side taking it.
            case DAMAGE_DEALT:
                labelA = Styles.createLabel(Strings.DAMAGE_DEALT, Style.Fonts.Klepto_Shadow, 18, "soft_green");
                labelB =  Styles.createLabel(Strings.BATTLE_STATS_DAMAGE_TAKEN, Style.Fonts.Klepto_Shadow, 18, "soft_green");
                arrowImage = new Image(skin.getDrawable("common/common/single_arrow_right"));
                break;
            case DAMAGE_TAKEN:
                labelA =  Styles.createLabel(Strings.BATTLE_STATS_DAMAGE_TAKEN, Style.Fonts.Klepto_Shadow, 18, "soft_red");
                labelB = Styles.createLabel(Strings.DAMAGE_DEALT, Style.Fonts.Klepto_Shadow, 18, "soft_red");
                arrowImage = new Image(skin.getDrawable("common/common/single_arrow_left"));
                break;
            // Healing has no direction. Both sides are labelled healing done, green for the heroes
            // and red for the opponents.
            case HEALING_DONE:
                labelA = Styles.createLabel(Strings.BATTLE_STATS_HEALING_DONE, Style.Fonts.Klepto_Shadow, 18, "soft_green");
                labelB = Styles.createLabel(Strings.BATTLE_STATS_HEALING_DONE, Style.Fonts.Klepto_Shadow, 18, "soft_red");
                arrowImage = new Image();
                break;
        }
        directionTable.add(labelA).left().expandX().padLeft(UIHelper.dp(40));
        directionTable.add(arrowImage).size(UIHelper.dp(25F)).expandX();
        directionTable.add(labelB).right().expandX().padRight(UIHelper.dp(40));
    }

    /**
     * Rebuilds every row from scratch. Both lineups are copied into lists and sorted with the
     * tanks-first comparators, so the inputs keep their order and the paired rows line up by
     * sorted position.
     */
    private void layoutHeroRows() {
        // Counted before building, so the rows built in the first three calls see a count of 1 to
        // 3 and animate.
        heroLayoutCount++;
        memberTable.clearChildren();

        List<Unit> unitList = new ArrayList<Unit>();
        for (Unit unit : heroLineup) {
            unitList.add(unit);
        }

        Collections.sort(unitList, Comparators.DEFENSE_UNIT_LINEUP_TANKS_FIRST);

        List<UnitData> rightList = new ArrayList<UnitData>();

        for (UnitData defender : defenderInfos) {
            rightList.add(defender);
        }

        Collections.sort(rightList, Comparators.DEFENSE_LINEUP_TANKS_FIRST);

        // The first row, built with planning true, holds the "You" and "Opponent" headings.
        memberTable.add(new RowStack(null, null, true)).expand().fill().padBottom(UIHelper.dp(7));
        memberTable.row();

        // The bound is inclusive. With 4 heroes and 3 defenders, i runs from 0 to 4, and the last
        // row gets null on both sides, giving a row of two empty cells.
        for (int i = 0; i <= Math.max(unitList.size(), rightList.size()); i++) {
            Unit attacker = null;
            UnitData defender = null;

            if (i < unitList.size()) {
                attacker = unitList.get(i);
            }
            if (i < rightList.size()) {
                defender = rightList.get(i);
            }
            memberTable.add(new RowStack(attacker, defender , false)).expand().fill().padBottom(UIHelper.dp(7));
            memberTable.row();
        }
    }

    /**
     * Filter column for HEALING_DONE: Total, Healing and Life Steal buttons in a fresh
     * powerButtons group. Total's percentage is fixed at 100%, and the other rows show no
     * percentage.
     */
    private Table leftHealingPrimaryButtonTable(){

        Table leftTable = new Table();

        Label primaryTypesLabel = Styles.createLabel(Strings.BATTLE_STATS_PRIMARY_TYPES, Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        Button totalButton = createButton(Strings.BATTLE_STATS_TOTAL, null, null, null, HealingType.TOTAL);
        Label totalLabel = Styles.createLabel("100%", Style.Fonts.Klepto_Shadow, 20, "white");

        Stack totalTagStack = getPowerIcon(PowerType.TOTAL, null, null);

        leftTable.add(totalLabel).expandX().left().padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
        leftTable.add(totalTagStack).size(UIHelper.dp(20F));
        leftTable.add(totalButton).width(UIHelper.dp(100F)).right().padRight(UIHelper.dp(5));
        leftTable.row();

        leftTable.add(primaryTypesLabel).colspan(3).expandX().right().padRight(UIHelper.dp(5));
        leftTable.row();

        Button healingButton = createButton(Strings.BATTLE_STATS_HEALING, null, null, null, HealingType.HEALING);
        Button lifeStealButton = createButton(Strings.BATTLE_STATS_LIFE_STEAL, null, null, null, HealingType.LIFE_STEAL);
        // The new group replaces any previous powerButtons. With Total checked and a minimum of
        // one, a healing filter stays selected.
        powerButtons = new ButtonGroup<Button>(totalButton, healingButton, lifeStealButton);

        totalButton.setChecked(true);
        powerButtons.setMinCheckCount(1);

        Stack naturalTagStack = getPowerIcon(null, null, HealingType.HEALING);
        Stack trueTagStack = getPowerIcon(null, null, HealingType.LIFE_STEAL);

        leftTable.add().expandX().left().padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
        leftTable.add(naturalTagStack).size(UIHelper.dp(20F));
        leftTable.add(healingButton).width(UIHelper.dp(100F)).right().padRight(UIHelper.dp(5));
        leftTable.row();

        leftTable.add().expandX().left().padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
        leftTable.add(trueTagStack).size(UIHelper.dp(20F));
        leftTable.add(lifeStealButton).width(UIHelper.dp(100F)).right().padRight(UIHelper.dp(5));

        return leftTable;

    }

    /**
     * Filter column for the damage modes: Total plus one row per primary type that has any amount,
     * each showing its share of the total.
     */
    private Table leftPrimaryButtonTable() {

        Table leftTable = new Table();

        Label primaryTypesLabel = Styles.createLabel(Strings.BATTLE_STATS_PRIMARY_TYPES, Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        Button totalButton = createButton(Strings.BATTLE_STATS_TOTAL, PowerType.TOTAL, null, null, null);
        Button physicalButton = createButton(Strings.BATTLE_STATS_PHYSICAL, PowerType.PHYSICAL, null, null, null);
        Button magicButton = createButton(Strings.BATTLE_STATS_MAGIC, PowerType.MAGIC, null, null, null);
        Button trueButton = createButton(Strings.BATTLE_STATS_TRUE, PowerType.TRUE, null, null, null);

        // The total comes from damage dealt per hero in DAMAGE_DEALT mode. Otherwise it sums every
        // source type of hero damage taken, matching what calculatePrimaryPercentage sums.
        float totalValue = 0;
        if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
            Iterator<ObjectFloatMap.Entry<UnitData>> iter = attackerUnitDamage.entries();
            while (iter.hasNext()) {
            	ObjectFloatMap.Entry<UnitData> entry = iter.next();
                totalValue += entry.value;
            }
        } else {
            Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>>> iter = attackerPrimaryDamageTaken.entries();
            while (iter.hasNext()) {
                ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSourceType>> entry = iter.next();
                for (DamageSourceType damageType : DamageSourceType.values()) {
                    totalValue += entry.value.get(damageType, 0F);
                }
            }
        }

        // A fresh group on each rebuild. Checking Total fires categoryListener, which resets the
        // filter to Total.
        powerButtons = new ButtonGroup<Button>(totalButton, physicalButton, magicButton, trueButton);

        totalButton.setChecked(true);
        powerButtons.setMinCheckCount(1);

        //Add labels
        Label totalPercentageLabel = Styles.createLabel("100%", Style.Fonts.Klepto_Shadow, 20, "white");
        // Each share is rounded to a whole percent: 250 physical of a 1000 total gives
        // Math.round(25.0), that is 25%.
        Label physicalPercentageLabel = Styles.createLabel(UIHelper.formatNumber(Math.round(calculatePrimaryPercentage(PowerType.PHYSICAL) / totalValue * 100F)) + "%", Style.Fonts.Klepto_Shadow, 20, "white");
        Label magicPercentageLabel = Styles.createLabel(UIHelper.formatNumber(Math.round(calculatePrimaryPercentage(PowerType.MAGIC) / totalValue * 100F)) + "%", Style.Fonts.Klepto_Shadow, 20, "white");
        Label truePercentageLabel = Styles.createLabel(UIHelper.formatNumber(Math.round(calculatePrimaryPercentage(PowerType.TRUE) / totalValue * 100F)) + "%", Style.Fonts.Klepto_Shadow, 20, "white");

        Stack totalTagStack = getPowerIcon(PowerType.TOTAL, null, null);
        Stack physicalTagStack = getPowerIcon(PowerType.PHYSICAL, null, null);
        Stack magicTagStack = getPowerIcon(PowerType.MAGIC, null, null);
        Stack trueTagStack = getPowerIcon(PowerType.TRUE, null, null);


        leftTable.add(totalPercentageLabel).expandX().left().padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
        leftTable.add(totalTagStack).size(UIHelper.dp(20F));
        leftTable.add(totalButton).width(UIHelper.dp(100F)).right().padRight(UIHelper.dp(5));
        leftTable.row();

        leftTable.add(primaryTypesLabel).colspan(3).expandX().right().padRight(UIHelper.dp(5));
        leftTable.row();

        // A type with nothing to show gets no row. Its button is still in powerButtons but is
        // never added to the table.
        if (calculatePrimaryPercentage(PowerType.PHYSICAL) > 0) {
            leftTable.add(physicalPercentageLabel).expandX().left().padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
            leftTable.add(physicalTagStack).size(UIHelper.dp(20F));
            leftTable.add(physicalButton).width(UIHelper.dp(100F)).right().padRight(UIHelper.dp(5));
            leftTable.row();
        }
        if (calculatePrimaryPercentage(PowerType.MAGIC) > 0) {
            leftTable.add(magicPercentageLabel).expandX().left().padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
            leftTable.add(magicTagStack).size(UIHelper.dp(20F));
            leftTable.add(magicButton).width(UIHelper.dp(100F)).right().padRight(UIHelper.dp(5));
            leftTable.row();

        }
        if (calculatePrimaryPercentage(PowerType.TRUE) > 0) {
            leftTable.add(truePercentageLabel).expandX().left().padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
            leftTable.add(trueTagStack).size(UIHelper.dp(20F));
            leftTable.add(trueButton).width(UIHelper.dp(100F)).right().padRight(UIHelper.dp(5));
            leftTable.row();
        }

        // If no type had any amount, the Primary Types heading is hidden but keeps its cell.
        if (calculatePrimaryPercentage(PowerType.TRUE) <= 0 && calculatePrimaryPercentage(PowerType.MAGIC) <= 0 && calculatePrimaryPercentage(PowerType.PHYSICAL) <= 0) {
            primaryTypesLabel.setVisible(false);
        }

        return leftTable;
    }
    
    /**
     * Subtype filter rows, added below the primary table. Each button joins the existing
     * powerButtons group, so choosing a subtype unchecks the primary button and the reverse.
     */
    private Table leftSubTypeButtonTable() {
        Table leftTable = new Table();

        float totalValue = 0;
        if (sortDamageType.equals(DamageType.DAMAGE_DEALT)) {
            Iterator<ObjectFloatMap.Entry<UnitData>> iter = attackerUnitDamage.entries();
            while (iter.hasNext()) {
            	ObjectFloatMap.Entry<UnitData> entry = iter.next();
                totalValue += entry.value;
            }
        } else {
            // Outside DAMAGE_DEALT, the total is the sum of every subtype of hero damage taken.
            Iterator<ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>>> iter = attackerSubDamageTaken.entries();
            while (iter.hasNext()) {
                ObjectMap.Entry<UnitData, ObjectFloatMap<DamageSubType>> entry = iter.next();
                for (DamageSubType damageType : DamageSubType.values()) {
                    totalValue += entry.value.get(damageType, 0F);
                }
            }
        }

      //Add sub-types
        int elementsHidden = 0;
        Label subTypesLabel = Styles.createLabel(Strings.BATTLE_STATS_SUB_TYPES, Style.Fonts.Klepto_Shadow, 18, "soft_orange");
        // Two empty cells put the heading in the button column of the three-column layout.
        leftTable.add();
        leftTable.add();
        leftTable.add(subTypesLabel).expandX().padRight(UIHelper.dp(5));
        leftTable.row();
        for(SubPowerType subtype : SubPowerType.values()) {
        	if(subtype.equals(SubPowerType.NONE)) {
        		continue;
        	} else {
        		Button subButton = createButton("", null, null, subtype, null);
        		// Buttons join the group before the visibility test, so hidden subtypes are in the
        		// group too.
        		powerButtons.add(subButton);
        		Label subPercentageLabel = Styles.createLabel(UIHelper.formatNumber(Math.round(calculateSubtypePercentage(subtype) / totalValue * 100F)) + "%", Style.Fonts.Klepto_Shadow, 20, "white");
        		Stack subTagStack = getPowerIcon(null, subtype, null); 
        		// A subtype is shown only if its sum rounds above 0; a sum of 0.4 rounds to 0 and
        		// is hidden.
        		if (Math.round(calculateSubtypePercentage(subtype)) > 0) {
        			leftTable.add(subPercentageLabel).expandX().left().padRight(UIHelper.dp(5)).padLeft(UIHelper.dp(5));
        			leftTable.add(subTagStack).size(UIHelper.dp(20F));
        			leftTable.add(subButton).width(UIHelper.dp(100F)).right().padRight(UIHelper.dp(5));
    				leftTable.row();
        		} else {
        			elementsHidden++;
        		}
 
        	}
        }

        // SubPowerType has one NONE entry, which is skipped, so length minus one equals the number
        // of subtype rows. If every one was hidden, the heading is hidden too.
        if (elementsHidden == SubPowerType.values().length-1) {
            subTypesLabel.setVisible(false);
        }


        return leftTable;

    }

    /**
     * Lays out the screen below the base title screen's header: the mode bar, two dividers, then a
     * row with the filter column, a divider, and the direction header above the scrolling hero
     * rows. The left column and the direction header are filled through the listeners when the
     * mode and Total buttons get checked while the top bar is built.
     */
    @Override
    public void createUI() {
        super.createUI();
        // Hides the header's menu on this screen.
        header.menu.setVisible(false);

        SuperImage verticalDividor = new SuperImage(skin.getDrawable("base/textures/horizontal_divider"));
        verticalDividor.setMirrorY(true);

        Image horizontalDividor = new Image(skin.getDrawable("base/textures/dropshadow"));

        content.add(createTopButtonBar()).expandX().fillX().center();
        content.row();
        content.add(verticalDividor).height(UIHelper.dp(5)).expandX().fillX();
        content.row();
        // A negative bottom pad equal to the shadow's height lets the next row overlap the drop
        // shadow instead of being pushed down by it.
        content.add(horizontalDividor).fillX().left().padBottom(-horizontalDividor.getHeight());
        content.row();

        SuperImage divider = new SuperImage(skin.getDrawable("base/textures/divider"));
        divider.setMirrorY(true);

        leftButtonTable.defaults().top();
        ScrollPane buttonScrollPane = new ScrollPane(leftButtonTable);
        // Horizontal scrolling is off and vertical scrolling is on.
        buttonScrollPane.setScrollingDisabled(true, false);

        Stack leftButtonStack = new Stack();
        // A half-transparent black backdrop sits behind the scrolling filter column.
        leftButtonStack.add(Styles.colorImage(skin, 0F, 0F, 0F, 0.5F, false));
        leftButtonStack.add(buttonScrollPane);

        // Builds the rows once more before memberTable is wrapped; later rebuilds refill the same
        // table inside this ScrollPane.
        layoutHeroRows();
        ScrollPane heroAcross = new ScrollPane(memberTable);
        heroAcross.setScrollingDisabled(true, false);
        Stack mainTableStack = new Stack();
        mainTableStack.add(Styles.colorImage(skin, 0F, 0F, 0F, 0.5F, false));
        mainTableStack.add(heroAcross);

        Stack headerTableStack = new Stack();
        headerTableStack.add(Styles.colorImage(skin, 0F, 0F, 0F, 0.5F, false));
        headerTableStack.add(directionTable);

        // main2 stacks the direction header above the rows, and main then places the filter
        // column, the divider and main2 side by side.
        Table main2 = new Table();
        main2.add(headerTableStack).expandX().fill();
        main2.row();
        main2.add(mainTableStack).expand().fill();

        Table main = new Table();
        main.add(leftButtonStack).fillY().expandY().left().top();
        main.add(divider).expandY().fillY().left();
        main.add(main2).expand().fill();

        content.add(main).expand().fill();
    }

}

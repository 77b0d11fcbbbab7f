/*
 * Drives an enchanting screen with three columns: a hero picker with that hero's gear slots, the
 * chosen item with its star meter and buttons, and the user's enchanting materials. Tapping a
 * material icon adds one unit to the shared materials map, and each change runs
 * ItemTable.updateMaterial. That method turns queued points into pending stars, adds or removes
 * FloatingStar actors on the stage, refreshes the gold cost and buttons, and rebuilds the stat
 * preview. Enchant sends the queue through ClientActionHelper and, on success, moves the stars
 * onto the item and rebuilds every column half a second later. Switching hero or slot while
 * materials are queued asks for confirmation first and then clears all progress.
 */
package com.prirevik.rpg.ui.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.ActionListener;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.misc.VIPFeature;
import com.prirevik.rpg.game.data.misc.VIPStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.EnchantingHelper;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.IEquippedItem;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.UIComponentName;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.prompts.EnchantingChooseHeroWindow;
import com.prirevik.rpg.ui.prompts.HeroPickListener;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BaseScreenHeader;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.ui.widgets.ExperienceRepeatClickListener;
import com.prirevik.rpg.ui.widgets.GenericPurchasePrompt;
import com.prirevik.rpg.ui.widgets.ItemIcon;
import com.prirevik.rpg.ui.widgets.PressableStack;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.YourResourceView;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the shared enchanting state (materials, the undo list, floating stars) that all inner
 * tables read and change. The inner tables reach each other through this screen's heroTable,
 * itemTable and materialsTable fields, so createUI must have built all three before any of their
 * listeners fire.
 */
public class EnchantingScreen extends BaseMenuScreen {
    
    /**
     * Star actor placed directly on the stage rather than inside the screen's tables, gliding
     * toward a destination each frame; one exists for each pending star that the queued materials
     * would grant.
     */
    class FloatingStar extends Table {
        private final ParticleEffectContainer flash;
        /**
         * Fraction of the remaining distance covered per second; act multiplies it by delta, so 3
         * at 30 frames per second closes about a tenth of the gap each frame. Raised to 5 once an
         * enchant succeeds.
         */
        private float lerp = 3.0f;
        private Vector2 destination = new Vector2();
        /**
         * Set when the star is discarded, so a delayed add tween that fires afterwards does not
         * put it back on the stage.
         */
        private boolean disabled = false;
        
        public FloatingStar() {
            Stack stack = new Stack();
            
            Image starImage = new Image(skin.getDrawable("base/enchanting/star_on"), Scaling.fit);
            ParticleEffectContainer particle = new ParticleEffectContainer(ParticleType.enchanting_glowStar);
            // Scales the glow particle by the ratio of the star's cell size, ph(10), to dp(100).
            particle.setEffectScale(UIHelper.ph(10.0f) / UIHelper.dp(100.0f));
            stack.add(particle);
            stack.add(starImage);
            // The flash effect is created paused and only plays when flash() is called after a
            // successful enchant.
            flash = new ParticleEffectContainer(ParticleType.enchanting_flashStar);
            flash.pause();
            stack.add(flash);
            
            this.add(stack).size(UIHelper.ph(10.0f));
        }
        
        @Override
        public void act(float delta) {
            super.act(delta);
            
            // Exponential ease: each frame closes lerp * delta of the remaining gap, so the star
            // slows as it nears the target and turns smoothly when setDestination gives it a new
            // one.
            this.setX(MathUtils.lerp(getX(), destination.x, lerp * delta));
            this.setY(MathUtils.lerp(getY(), destination.y, lerp * delta));
            // Hidden whenever any screen window (prompt, picker) is open, because the star sits on
            // the stage outside the screen's tables and would otherwise draw over those windows.
            this.setVisible(EnchantingScreen.this.getScreenWindows().isEmpty());
        }
        
        public void flash() {
            flash.play();
        }
        
        public boolean isDisabled() {
            return disabled;
        }
        
        /**
         * Keeps the given vector by reference; changing that vector afterwards moves the target
         * too.
         */
        public void setDestination(Vector2 destination) {
            this.destination = destination;
        }
        
        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }
        
        public void setLerp(float lerp) {
            this.lerp = lerp;
        }
    }
    
    /**
     * Left column: shows one hero at a time from a sorted list, with arrows to cycle heroes and a
     * grid of that hero's gear slots; picking a slot hands the item over to itemTable.
     */
    class HeroTable extends Stack {
        private final Table content;
        /**
         * Position of the shown hero in the sorted list; selectHero always wraps it into range
         * before storing it.
         */
        private int index;
        /**
         * Built lazily on the first request and then reused as is; later calls do not re-read the
         * user's heroes.
         */
        private List<UnitData> sortedHeroes = null;
        private Table slotTable;
        
        
        public HeroTable() {
            Image overlay = Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, false);
            add(overlay);
            
            content = new Table();
            add(content);
        }
        
        /**
         * Switching hero drops the queued materials and stars and empties the item column before
         * showing the new hero, so no slot of the old hero stays selected.
         */
        private void clearItemAndSelectHero(int heroIndex) {
            clearCurrentProgress();
            itemTable.layoutEmpty();
            selectHero(heroIndex);
        }
    
        /**
         * Counts by walking the iterable that getHeroes returns, since only iteration is used on
         * it here.
         */
        private int getHeroCount() {
            int count = 0;
            for (Object hero : RPG.app.getYourUser().getHeroes()) {
                ++count;
            }
            return count;
        }
    
        /**
         * Matches by unit type rather than by object identity, so a UnitData from another source
         * still finds its row; returns 0 when no hero of that type is in the list.
         */
        private int getIndexForHero(UnitData unit) {
            List<UnitData> heroes = getSortedHeroList();
            for (int i = 0; i < heroes.size(); i++) {
                UnitData heroData = heroes.get(i);
                if (heroData.getType() == unit.getType()) {
                    return i;
                }
            }
            return 0;
        }
    
        private List<UnitData> getSortedHeroList() {
            if (sortedHeroes != null) {
                return sortedHeroes;
            }
        
            sortedHeroes = new ArrayList<>();
            // The double cast turns the heroes iterable into Iterable<UnitData> unchecked; an
            // element of another type would throw ClassCastException on this line.
            for (UnitData hero : (Iterable<UnitData>) (Iterable) RPG.app.getYourUser().getHeroes()) {
                sortedHeroes.add(hero);
            }
            // The order set by Comparators.ENCHANTING_HEROES defines what index means for the
            // arrows, getHero and selectHero.
            Collections.sort(sortedHeroes, Comparators.ENCHANTING_HEROES);
            return sortedHeroes;
        }
        
        /**
         * Rebuilds the whole column for one hero: name, a tappable portrait between two arrows,
         * and one SimpleSlotView per equip slot. The slot listeners capture this unit, so the
         * column has to be rebuilt through selectHero whenever the hero or its gear changes.
         */
        private void setUnitData(final UnitData unit) {
            content.clearChildren();
            
            WrappedLabel heroName = Styles.createLabel(DisplayStringUtil.getUnitString(unit.getType()), Style.Fonts.Klepto_Shadow, 18, "white");
            
            UnitView unitView = new UnitView(skin, UnitViewStyle.SHOW_LEVEL);
            unitView.setUnitData(unit, null);
            
            unitView.setPressAnimationEnabled(true);
            
            unitView.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    // With nothing queued the picker opens at once; otherwise confirmItemSwitch
                    // asks first, because picking a hero discards the queue.
                    if (materials.isEmpty()) {
                        showChooseHeroWindow();
                    } else {
                        confirmItemSwitch(new Runnable() {
                            @Override
                            public void run() {
                                showChooseHeroWindow();
                            }
                        });
                    }
                }
            });
            
            PressableStack leftButton = new PressableStack();
            leftButton.add(new Image(skin.getDrawable("common/common/single_arrow_left"), Scaling.fit));
            leftButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    RPG.app.getSoundManager().playSound(Sounds.enchanting_choose_hero.getAsset());
                    if (materials.isEmpty()) {
                        // index - 1 can be -1 on the first hero; selectHero wraps it to the last
                        // one.
                        clearItemAndSelectHero(index - 1);
                        return;
                    }
                    
                    confirmItemSwitch(new Runnable() {
                        @Override
                        public void run() {
                            clearItemAndSelectHero(index - 1);
                        }
                    });
                }
            });
            
            PressableStack rightButton = new PressableStack();
            rightButton.add(new Image(skin.getDrawable("common/common/single_arrow_right"), Scaling.fit));
            rightButton.setTutorialName(UIComponentName.ENCHANTING_SCREEN_HERO_RIGHT_ARROW.name());
            rightButton.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                    RPG.app.getSoundManager().playSound(Sounds.enchanting_choose_hero.getAsset());
                    if (materials.isEmpty()) {
                        // index + 1 past the last hero wraps to 0 inside selectHero.
                        clearItemAndSelectHero(index + 1);
                        return;
                    }
                    
                    confirmItemSwitch(new Runnable() {
                        @Override
                        public void run() {
                            clearItemAndSelectHero(index + 1);
                        }
                    });
                }
            });
            
            slotTable = new Table();
            int i = 0;
            // Slots follow valuesCached order; a new row starts after slot THREE, so the first row
            // holds every slot up to and including THREE.
            for (final HeroEquipSlot slot : HeroEquipSlot.valuesCached()) {
                ButtonClickListener listener = new ButtonClickListener() {
                    @Override
                    public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                        // Uses the slot and unit captured when the view was built, not whichever
                        // hero the table shows later.
                        slotClicked(slot, unit);
                    }
                };
            
                SimpleSlotView slotView = new SimpleSlotView(skin, unit, slot, listener);
                slotTable.add(slotView).uniform().expand().fill().pad(UIHelper.dp(2.0f));
                // Each name ends with the loop position, giving every slot a distinct component
                // name such as ENCHANTING_SCREEN_GEAR_SLOT0.
                slotView.setName(UIComponentName.ENCHANTING_SCREEN_GEAR_SLOT.name() + i);
                if (slot == HeroEquipSlot.THREE) {
                    slotTable.row();
                }
                i++;
            }
    
            Table unitTable = new Table();
            // Negative paddings pull the arrows over the edges of the portrait so the three sit
            // close together.
            unitTable.add(leftButton).size(UIHelper.dp(40)).padLeft(UIHelper.dp(-5)).padRight(UIHelper.dp(-12));
            unitTable.add(unitView).size(UIHelper.pw(18));
            unitTable.add(rightButton).size(UIHelper.dp(40)).padLeft(UIHelper.dp(-12)).padRight(UIHelper.dp(-5));
        
            content.add(heroName).expandX().padTop(contentTopPadding);
            content.row();
            content.add(unitTable).expand().fillX().height(UIHelper.ph(30));
            content.row();
            content.add(slotTable).expand().fill().minHeight(UIHelper.ph(25)).padLeft(UIHelper.dp(5.0f)).padRight(UIHelper.dp(5.0f)).padBottom(UIHelper.dp(10.0f));
        }
    
        /**
         * A picked hero clears progress and the item column, then jumps to that hero's index,
         * found by type.
         */
        private void showChooseHeroWindow() {
            new EnchantingChooseHeroWindow(new HeroPickListener() {
                @Override
                public void onHeroPicked(UnitData hero) {
                    clearCurrentProgress();
                    itemTable.layoutEmpty();
                    selectHero(getIndexForHero(hero));
                }
            }, GameMode.ENCHANTING).show();
        }
    
        /**
         * Checks in order: an empty slot or a white-rarity item shows an error and stops;
         * re-selecting the slot already shown for this unit does nothing. Otherwise the item
         * column switches to this slot, with a confirmation first when another slot is active and
         * materials are queued.
         */
        private void slotClicked(final HeroEquipSlot slot, final UnitData unit) {
            ClientEquippedItem item = unit.getItem(slot);
            
            if (item == null) {
                showErrorNotif(Strings.ENCHANT_NO_GEAR_IN_SLOT);
                return;
            }
            if (ItemStats.getRarity(item.getType()) == Rarity.WHITE) {
                showErrorNotif(Strings.ENCHANT_WHITE_ITEM_ERROR);
                return;
            }
            if (itemTable.getCurrentSlot() == slot && itemTable.getCurrentUnitType() == unit.getType()) {
                return;
            }
            
            // There is progress to lose only when a slot is already chosen and materials are
            // queued; on confirm (button 2) the queue is cleared before the new slot is laid out.
            if (itemTable.getCurrentSlot() != null && !materials.isEmpty()) {
                DecisionPrompt prompt = new DecisionPrompt();
                prompt.setButton1Text(Strings.CANCEL);
                prompt.setButton2Text(Strings.ENCHANT_CONFIRM_ITEM_CHANGE_BUTTON);
                prompt.setInfo(Strings.ENCHANT_CONFIRM_ITEM_INFO);
                prompt.setListener(new DecisionListener() {
                    @Override
                    public void onDecision(DecisionResult result) {
                        if (result == DecisionResult.BUTTON_2) {
                            clearCurrentProgress();
                            // A visualPercent of 0 makes layoutSlot snap the large star fill
                            // straight to the new item's progress.
                            itemTable.layoutSlot(unit, slot, 0.0f);
                        }
                    }
                });
                prompt.show();
            } else {
                itemTable.layoutSlot(unit, slot, 0.0f);
            }
        }
    
        /**
         * Casts the UnitData at the current index to IHero.
         */
        public IHero<?> getHero() {
            return (IHero<?>) getSortedHeroList().get(index);
        }
        
        /**
         * Rebuilds the column for the current index, which picks up gear and star changes after an
         * enchant.
         */
        public void refreshUI() {
            selectHero(index);
        }
        
        /**
         * Wraps i into the list range, stores it, rebuilds the column and dispatches a tutorial
         * state change. With 5 heroes, -1 becomes 4 and 5 becomes 0.
         */
        public void selectHero(int i) {
            List<UnitData> heroes = getSortedHeroList();
            
            // Wrap the index into the range of the hero list
            while (i < 0) {
                i += heroes.size();
            }
            // Repeated subtraction instead of modulo: for i = 12 with 5 heroes, 12 becomes 7, then
            // 2.
            int remainder = i;
            while (remainder >= heroes.size()) remainder -= heroes.size();
            i = remainder;
            
            index = i;
            
            UnitData hero = heroes.get(i);
            setUnitData(hero);
            
            // Sent after every hero change, including the first selectHero(0) made in createUI.
            EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.ENCHANTING_STATE_CHANGE));
        }
    }
    
    /**
     * Middle column: the chosen item's name, a stat preview, the item icon with its stars, the
     * large star meter showing progress toward the next star, and the enchant buttons. It records
     * which unit and slot are selected; currentSlot is null while the empty layout is shown.
     */
    class ItemTable extends Stack {
        private final Table content;
        private Table statTable;
    
        private HeroEquipSlot currentSlot = null;
        private UnitType currentType = null;
        private UnitData unit;
        /**
         * Set by layoutSlot and left alone by layoutEmpty, so it can still point at the previous
         * item while currentSlot is null.
         */
        private ClientEquippedItem equippedItem = null;
        
        private LargeStar largeStar;
    
        private Table buttonRow;
    
        private ScrollPane statScroll;
        
        /**
         * Taken once at construction from getIconSize, so it reflects the VIP state at that
         * moment.
         */
        private final float iconSize;
    
        private ItemIcon itemIcon;
        
        /**
         * One holder reused for every formatStatDisplay call; each use resets or overwrites
         * baseValue and enchanting first.
         */
        private final UIHelper.StatDisplayData statFormatData;
    
        public ItemTable() {
            iconSize = getIconSize();
            statFormatData = new UIHelper.StatDisplayData();
        
            Image overlay = Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.1f, false);
            add(overlay);
    
            content = new Table();
            add(content);
        }
        
        /**
         * Sends the queued materials, or a max enchant, to the server and plays the result. Before
         * sending, it works out how many stars will be added and, for each gear stat, how much
         * that raises it, so fly texts can show the gains once the action succeeds. Stats that do
         * not rise get no fly text.
         */
        private void doEnchant(final Button enchantButton, boolean maxEnchant) {
            // A max enchant needs no materials; a normal enchant with an empty queue stops here
            // with an error.
            if (materials.isEmpty() && !maxEnchant) {
                showErrorNotif(Strings.ENCHANT_MATERIALS_EMPTY);
                return;
            }
            
            int currentVisualStars = equippedItem.getStars();
            final int addedStars;
            if (maxEnchant) {
                // A max enchant fills every remaining star: with 5 max and 2 current, 3 stars are
                // added.
                addedStars = EnchantingStats.getMaxStars(ItemStats.getRarity(equippedItem.getType())) - currentVisualStars;
            } else {
                // A normal enchant adds as many whole stars as the queued points complete, which
                // is 0 when they only partly fill the next star.
                addedStars = getInProgressStars();
            }
            
            // Stops the gold listener from running updateMaterial while the action is pending, so
            // the gold being spent does not rebuild the button row mid-action; the callback clears
            // the flag.
            ignoreGoldChange = true;
            
            final int oldStars = equippedItem.getStars();
            final Map<StatType, Float> changes = new HashMap<>();
            Map<StatType, Float> currentStats = UnitStats.getCurrentGearStats(unit, currentSlot);
            for (Map.Entry<StatType, Float> entry : currentStats.entrySet()) {
                StatType stat = entry.getKey();
                float baseValue = entry.getValue();
                float itemValue = ItemStats.getStat(equippedItem.getType(), stat);
                float change = EnchantingStats.getStatIncrease(itemValue, oldStars, stat);
                
                float newChange = EnchantingStats.getStatIncrease(itemValue, oldStars + addedStars, stat);
                // Gain between the old and the new star count: if the increase were 4 at 2 stars
                // and 7 at 4 stars, delta is 3.
                float delta = newChange - change;
                
                statFormatData.baseValue = baseValue;
                statFormatData.enchanting = delta;
                Label label = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, "white");
                
                label.setText(UIHelper.formatStatDisplay(stat, statFormatData));
                
                if (delta > 0.0f) {
                    changes.put(stat, delta);
                }
            }
            
            // Point fly text is used only when no star is completed; when stars are added the
            // value stays 0 and the star animation shows the result.
            final int displayedPointChange;
            if (addedStars == 0) {
                displayedPointChange = getCurrentMaterialTotalPoints();
            } else {
                displayedPointChange = 0;
            }
            
            // The callback plays every success effect only when success is true, but resets
            // ignoreGoldChange either way.
            ClientActionHelper.enchantItem(unit.getType(), currentSlot, materials, maxEnchant, new ActionListener() {
                @Override
                public void onResult(boolean success, Object result) {
                    if (success) {
                        // Disabling the pressed button stops it from sending the same queue again
                        // before the columns are rebuilt.
                        enchantButton.setDisabled(true);
                        
                        RPG.app.getSoundManager().playSound(Sounds.enchanting_get_item.getAsset());
                        
                        if (displayedPointChange > 0) {
                            // The points text starts at the icon's centre, while the stat texts
                            // below start dp(10) above the icon's top edge.
                            Vector2 startingFlyPos = itemIcon.localToStageCoordinates(new Vector2(itemIcon.getWidth() / 2, itemIcon.getHeight() / 2));
                            UIHelper.showFlyText(Strings.ENCHANT_POINTS_FLY_TEXT.format(UIHelper.formatSignedNumber(displayedPointChange)), startingFlyPos, Style.Fonts.Klepto_Shadow, 16, com.badlogic.gdx.graphics.Colors.get("bright_blue"));
                        }
                        
                        Vector2 startingFlyPos = itemIcon.localToStageCoordinates(new Vector2(itemIcon.getWidth() / 2, itemIcon.getHeight() + UIHelper.dp(10)));
                        
                        int i = 0;
                        for (Map.Entry<StatType, Float> entry : changes.entrySet()) {
                            final String statString;
                            
                            final float x = startingFlyPos.x;
                            final float y = startingFlyPos.y;
                            // Each stat line starts 14 dp lower than the one before and shows 0.2
                            // s later, beginning 0.25 s after success: the third stat (i = 2)
                            // shows at 0.65 s, 28 dp down.
                            final float offset = UIHelper.dp(i * 14);
                            
                            StatType stat = entry.getKey();
                            // Percent stats hold fractions, so a delta of 0.05 is shown as +5%.
                            if (stat.isPercentStat()) {
                                float percentDelta = entry.getValue() * 100.0f;
                                statString = UIHelper.formatSignedNumber(percentDelta) + "% " + DisplayStringUtil.getStatString(null, stat);
                            } else {
                                float delta = entry.getValue();
                                statString = UIHelper.formatSignedNumber(delta) + " " + DisplayStringUtil.getStatString(null, stat);
                            }
                            
                            Tween flyTextTween = Tween.call(new TweenCallback() {
                                @Override
                                public void onEvent(int arg0, BaseTween<?> arg1) {
                                    // x, y, offset and statString are final copies because this
                                    // callback runs later, after the loop has moved on.
                                    UIHelper.showFlyText(statString, new Vector2(x, y - offset));
                                }
                            }).delay(0.25f + (i)*0.2f);
                            tweenManager.add(flyTextTween);
                            
                            i++;
                        }
    
                        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.ENCHANTING_SUCCESSFUL));
                        for (int starIndex = 0; starIndex < floatingStars.size(); starIndex++) {
                            FloatingStar star = floatingStars.get(starIndex);
                            // Each floating star flies to the icon star slot it will fill: with 2
                            // existing stars, the first floating star goes to slot 2, the next to
                            // slot 3.
                            star.setDestination(itemIcon.getStarPosition(currentVisualStars + starIndex));
                            star.setLerp(5.0f);
                        }
                        
                        // At 0.25 s every floating star flashes, before the rebuild at 0.5 s
                        // removes them.
                        Tween flashTween = Tween.call(new TweenCallback() {
                            @Override
                            public void onEvent(int arg0, BaseTween<?> arg1) {
                                for (FloatingStar star : floatingStars) {
                                    star.flash();
                                }
                            }
                        }).delay(0.25f);
                        tweenManager.add(flashTween);
                        
                        // At 0.5 s all progress is cleared, which removes the stars, and every
                        // column is rebuilt from the updated item and inventory.
                        Tween clearTween = Tween.call(new TweenCallback() {
                            @Override
                            public void onEvent(int arg0, BaseTween<?> arg1) {
                                clearCurrentProgress();
                                layoutSlot(unit, currentSlot, 0.0f);
                                materialsTable.layoutItems();
                                heroTable.refreshUI();
                            }
                        }).delay(0.5f);
                        tweenManager.add(clearTween);
                    }
                    
                    // Reset whether or not the action succeeded, so later gold changes refresh the
                    // cost again.
                    ignoreGoldChange = false;
                }
            });
        }
    
        /**
         * Sum over the queue of count times per-item points: 3 units worth 10 plus 1 unit worth 25
         * gives 55. EnchantingHelper receives the user, so the points per item can depend on that
         * user.
         */
        private int getCurrentMaterialTotalPoints() {
            int toAdd = 0;
            for (Map.Entry<ItemType, Integer> entry : materials.entrySet()) {
                ItemType material = entry.getKey();
                int amount = entry.getValue();
                int points = EnchantingHelper.getEnchantPoints(material, RPG.app.getYourUser());
                toAdd += amount * points;
            }
            return toAdd;
        }
    
        /**
         * Fills stars from star 1 upward with the item's stored points plus the queued points,
         * paying each star's requirement from the pool except the last star's, and counts stars
         * above the current count. Stops at the first star the pool cannot pay. With requirements
         * 10, 20, 30, one current star, 5 stored and 30 queued: pool 35, star 1 leaves 25, star 2
         * leaves 5 and counts as 1, star 3 needs 30 so the walk stops; result 1.
         */
        private int getInProgressStars() {
            Rarity rarity = ItemStats.getRarity(equippedItem.getType());
            int currentStars = equippedItem.getStars();
            
            int maxStars = EnchantingStats.getMaxStars(rarity);
            
            int totalPoints = equippedItem.getTotalPoints();
            int enchantingPoints = getCurrentMaterialTotalPoints();
            
            int starDelta = 0;
            
            int available = totalPoints + enchantingPoints;
            for (int star = 1; star <= maxStars; star++) {
                int requiredPoints = EnchantingStats.getPointRequirement(rarity, star);
                if (available >= requiredPoints) {
                    if (star != maxStars) {
                        available -= requiredPoints;
                    }
                    if (star > currentStars) {
                        starDelta++;
                    }
                } else {
                    break;
                }
            }
            
            return starDelta;
        }
        
        /**
         * Recomputes everything that depends on the queue: whether the item is maxed, the large
         * star's points, how many floating stars exist, the gold cost and buttons, and the stat
         * preview. Runs after every material change and gold change, from layoutSlot and from
         * hide; does nothing while no slot is chosen.
         */
        private void updateMaterial() {
            if (currentSlot == null) {
                return;
                
            }
            int enchantingPoints = getCurrentMaterialTotalPoints();
            Rarity rarity = ItemStats.getRarity(equippedItem.getType());
            int currentStars = equippedItem.getStars();
            
            int maxStars = EnchantingStats.getMaxStars(rarity);
            
            // At or above max stars the button row becomes a max-stars notice, the points row is
            // hidden and the preview shows no gain.
            if (currentStars >= maxStars) {
                buttonRow.clearChildren();
                
                Stack overlayStack = new Stack();
                Image overlay = Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.4f, true);
                overlayStack.add(overlay);
    
                WrappedLabel label = Styles.createWrappedLabel(Strings.ENCHANT_AT_MAX_STARS, Style.Fonts.Klepto_Shadow, 20, "yellow", 1);
                Table labelTable = new Table();
                labelTable.add(label).expandX().fillX().padTop(UIHelper.dp(10)).padBottom(UIHelper.dp(10));
                overlayStack.add(labelTable);
    
                buttonRow.add(overlayStack).expandX().fillX();
    
                largeStar.setPointsVisisble(false);
                updateStatTable(0);
                return;
            }
            largeStar.setPointsVisisble(true);
    
            int totalPoints = equippedItem.getTotalPoints();
            int available = totalPoints + enchantingPoints;
    
            int starDelta = 0;
            // Same walk as getInProgressStars, but it also sets the large star: at the first star
            // the pool cannot pay, it shows the leftover pool against that star's requirement;
            // when every star can be paid, the last star shows the pool against its own
            // requirement, which is why that requirement is never subtracted. A pool of 5 stopping
            // at a 30-point star shows 5 / 30.
            for (int star = 1; star <= maxStars; star++) {
                int requiredPoints = EnchantingStats.getPointRequirement(rarity, star);
                if (available >= requiredPoints) {
                    if (star != maxStars) {
                        available -= requiredPoints;
                    } else {
                        largeStar.setPoints(available, requiredPoints);
                    }
    
                    if (star > currentStars) {
                        starDelta++;
                    }
                } else {
                    largeStar.setPoints(available, requiredPoints);
                    break;
                }
            }
    
            // Adds only the missing stars, from the current count up to starDelta, each one
            // appearing 0.2 s after the previous; stars already created keep their places.
            int before = floatingStars.size();
            float delay = 0.0f;
            for (int i = before; i < starDelta; i++) {
                // animate is passed as resetVisual, which empties the large star fill at the
                // moment this star appears.
                boolean animate = true;
                if (i >= maxStars) {
                    animate = false;
                }
                Vector2 largeStarPos = largeStar.localToStageCoordinates(new Vector2(largeStar.getWidth()/2.0f, largeStar.getHeight()/2.0f));
                Vector2 dest = itemIcon.getStarPosition(i);
                // Park the star below its slot on the item icon, spread out sideways
                dest.y -= itemIcon.getHeight() * 0.3f;
                dest.x -= UIHelper.dp(10);
                dest.x += i * UIHelper.ph(2.0f);
                addFloatingStar(largeStarPos, dest, delay, animate);
                delay += 0.2f;
            }
    
            // When the queue shrank, the surplus stars come off the end of the list, newest first.
            int surplus = floatingStars.size() - starDelta;
            for (int i = 0; i < surplus; i++) {
                removeFloatingStar();
            }
        
            buttonRow.clearChildren();
        
            // The cost depends on the queue; when gold is below it the button is only colored
            // gray, it is not disabled here.
            int cost = EnchantingHelper.getEnchantGoldCost(RPG.app.getYourUser(), unit.getType(), currentSlot, materials);
        
            ButtonColor color = ButtonColor.GREEN;
        
            if (RPG.app.getYourUser().getResource(ResourceType.GOLD) < cost) {
                color = ButtonColor.GRAY;
            }
    
            final Button enchantButton = Styles.createResourceButton(skin, Strings.ENCHANT_BUTTON, ResourceType.GOLD, cost, 12, color);
            enchantButton.setName(UIComponentName.ENCHANTING_SCREEN_ENCHANT_BUTTON.name());
            enchantButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    doEnchant(enchantButton, false);
                }
            });
        
            // Clear takes back only the most recently added material unit through undoMaterial,
            // then rebuilds the slot with the current fill so the large star eases from where it
            // is instead of jumping.
            Button clearButton = Styles.createTextButton(skin, Strings.ENCHANT_CLEAR, Style.Fonts.Klepto_Shadow, 12, ButtonColor.ORANGE);
            clearButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    float visualPercent = 0.0f;
                    if (largeStar != null) {
                        visualPercent = largeStar.getVisualStarPercent();
                    }
                
                    undoMaterial();
                    layoutSlot(unit, currentSlot, visualPercent);
                }
            });
        
            buttonRow.add(enchantButton).uniformX().expandX().fillX().padRight(UIHelper.dp(5.0f));
            buttonRow.add(clearButton);
    
            // A second row with the diamond max-enchant button appears only from the VIP level
            // that unlocks it; the empty cell after it keeps the two-column layout.
            if (diamondEnchantUnlocked()) {
                buttonRow.row();
    
                final int diamondCost = EnchantingHelper.getEnchantMaxDiamondCost(RPG.app.getYourUser(), unit.getType(), currentSlot);
                final Button enchantMaxButton = Styles.createResourceButton(skin, Strings.ENCHANT_MAX, ResourceType.DIAMONDS, diamondCost, 12, ButtonColor.GREEN);
    
                enchantMaxButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent changeEvent, Actor actor) {
                        // doEnchant with maxEnchant true runs only after the purchase prompt calls
                        // back.
                        GenericPurchasePrompt.GenericPurchaseListener listener = new GenericPurchasePrompt.GenericPurchaseListener() {
                            @Override
                            public void genericPrompt() {
                                doEnchant(enchantMaxButton, true);
                            }
                        };
    
                        new GenericPurchasePrompt(listener, Strings.ENCHANT_MAX, diamondCost, ResourceType.DIAMONDS, Strings.CONFIRM_MAX_ENCHANT).show();
                    }
                });
    
                buttonRow.add(enchantMaxButton).uniformX().expandX().fillX().padRight(UIHelper.dp(5.0f)).padTop(UIHelper.dp(5.0f));
                buttonRow.add();
            }
        
            // With nothing queued, enchant and clear stay in the layout but are hidden, so the row
            // keeps its size and only the max button remains usable.
            if (materials.isEmpty()) {
                clearButton.setVisible(false);
                enchantButton.setVisible(false);
            }
        
            updateStatTable(starDelta);
        }
    
        /**
         * Lists each gear stat as the item's base value plus its total enchant increase after
         * starDelta more stars. Because maxValue minus itemValue equals the increase at the
         * current stars, enchanting works out to the increase at stars + starDelta. The text (at
         * max) is appended when the unit's current value for the stat exceeds maxValue. EXP items
         * get one more line with their EXP given.
         */
        private void updateStatTable(int starDelta) {
            statTable.clearChildren();
            Map<StatType, Float> currentStats = UnitStats.getCurrentGearStats(unit, currentSlot);
            for (Map.Entry<StatType, Float> entry : currentStats.entrySet()) {
                int stars = equippedItem.getStars();
                StatType stat = entry.getKey();
                float baseValue = entry.getValue();
                float itemValue = ItemStats.getStat(equippedItem.getType(), stat);
    
                float maxValue = itemValue + EnchantingStats.getStatIncrease(itemValue, stars, stat);
                
                final String maxString;
                if (baseValue > maxValue) {
                    maxString = "(at max)";
                } else {
                    maxString = "";
                }
    
                statFormatData.reset();
    
                float newValue = EnchantingStats.getStatIncrease(itemValue, stars + starDelta, stat);
                float oldValue = EnchantingStats.getStatIncrease(itemValue, stars, stat);
                
                float baseDelta = maxValue - itemValue;
                float enchanting = newValue - oldValue + baseDelta;
                
                statFormatData.enchanting = enchanting;
                statFormatData.baseValue = itemValue;
    
                Label label = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, "white");
                label.setText(UIHelper.formatStatDisplay(stat, statFormatData) + maxString);
                statTable.add(label).expandX();
                statTable.row();
            }
    
            ItemType item = equippedItem.getType();
            if (ItemStats.isEXPItem(item)) {
                Label label = Styles.createLabel("", Style.Fonts.Klepto_Shadow, 12, "white");
                
                statFormatData.reset();
                statFormatData.baseValue = ItemStats.getStat(item, StatType.EXP_GIVEN);
                
                label.setText(UIHelper.formatStatDisplay(StatType.EXP_GIVEN, statFormatData));
                statTable.add(label).expandX();
                statTable.row();
            }
        }
    
        /**
         * True when the item has all its stars, and also when no item has been laid out yet.
         */
        public boolean currentItemHasFullStars() {
            if (equippedItem != null) {
                Rarity rarity = ItemStats.getRarity(equippedItem.getType());
                int maxStars = EnchantingStats.getMaxStars(rarity);
               
                int existingStars = equippedItem.getStars();
    
                if (existingStars < maxStars) {
                    return false;
                }
            }
    
            return true;
        }
    
        /**
         * Counts floating stars as if already earned: 3 stars plus 2 floating against a max of 5
         * counts as full, so further materials are refused. Also true with no item.
         */
        public boolean currentItemHasPendingFullStars() {
            if (equippedItem != null) {
                Rarity rarity = ItemStats.getRarity(equippedItem.getType());
                int maxStars = EnchantingStats.getMaxStars(rarity);
        
                int existingStars = equippedItem.getStars();
        
                if (existingStars + floatingStars.size() < maxStars) {
                    return false;
                }
            }
    
            return true;
        }
    
        public HeroEquipSlot getCurrentSlot() {
            return currentSlot;
        }
    
        public UnitType getCurrentUnitType() {
            return currentType;
        }
    
        public IEquippedItem getItem() {
            return equippedItem;
        }
    
        /**
         * Shows an empty slot image and an empty star meter with its points hidden, and clears
         * currentSlot and currentType so slot checks and updateMaterial treat nothing as chosen.
         * Reuses the existing buttonRow, emptied, instead of creating one. Does nothing before
         * skin exists.
         */
        public void layoutEmpty() {
            if (skin == null) return;
            
            content.clearChildren();
            if (buttonRow != null) buttonRow.clearChildren();
            currentType = null;
            currentSlot = null;
        
            Table itemRow = new Table();
        
            Stack itemStack = new Stack();
            itemStack.add(new Image(skin.getDrawable("base/enchanting/enchanting_slot"), Scaling.fit));
        
            float starSize = iconSize * 1.1f;
            largeStar = new LargeStar(starSize);
            largeStar.setPointsVisisble(false);
        
            itemRow.add(itemStack).size(iconSize).expandX().left().padLeft(UIHelper.dp(-10.0f));
            itemRow.add(largeStar).size(starSize).expandX().right().padRight(UIHelper.dp(-5.0f)).padBottom(UIHelper.ph(5.0f));
        
            content.add(itemRow).expand().fillX().bottom().padBottom(UIHelper.dp(-10.0f));
            content.row();
            content.add(buttonRow).expandX().fillX().minHeight(getButtonsMinHeight()).pad(UIHelper.dp(5.0f)).padBottom(UIHelper.dp(5.0f)).padTop(UIHelper.dp(5.0f));
        }
    
        /**
         * Rebuilds the column for the unit's slot and records unit, type, slot and item; the slot
         * must hold an item, since equippedItem.getType() is called right away. visualPercent
         * seeds the large star fill: 0 snaps it to the computed progress after updateMaterial, any
         * other value lets it ease from there.
         */
        public void layoutSlot(final UnitData unit, final HeroEquipSlot slot, float visualPercent) {
            if (skin == null) return;
            
            content.clearChildren();
        
            this.unit = unit;
            currentType = unit.getType();
            currentSlot = slot;
            equippedItem = unit.getItem(slot);
        
            ItemType item = equippedItem.getType();
            WrappedLabel itemName = Styles.createWrappedLabel(DisplayStringUtil.getItemString(item), Style.Fonts.Klepto_Shadow, 18, "soft_orange", 1);
            content.add(itemName).expandX().fillX().pad(UIHelper.dp(5.0f)).padTop(contentTopPadding);
            content.row();
    
            statTable = new Table();
            statScroll = new ScrollPane(statTable);
    
            Stack statStack = new Stack();
            statStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.45f, true));
            statStack.add(statScroll);
    
            content.add(statStack).expandX().fillX().padLeft(UIHelper.dp(5.0f)).padRight(UIHelper.dp(2.0f)).padBottom(UIHelper.dp(-8.0f));
            content.row();
    
            int maxStars = EnchantingStats.getMaxStars(ItemStats.getRarity(equippedItem.getType()));
        
            Table itemRow = new Table();
        
            Stack itemStack = new Stack();
        
            itemIcon = new ItemIcon(skin, item);
            // Star size is the icon size divided by at least 7, so items with few stars still get
            // small stars: an icon of 140 with 5 max stars gives 20 per star.
            itemIcon.setStars(equippedItem.getStars(), maxStars, iconSize / Math.max(maxStars, 7));
            
            Image slot_ = new Image(skin.getDrawable("base/enchanting/enchanting_slot"), Scaling.fit);
        
            Table iconTable = new Table();
            iconTable.add(itemIcon).expand().fill().padBottom(iconSize * 0.2f).padTop(iconSize * 0.05f);
            
            itemStack.add(slot_);
            itemStack.add(iconTable);
        
            float starSize = iconSize * 1.1f;
            largeStar = new LargeStar(starSize);
            largeStar.setVisualStarPercent(visualPercent);
        
            itemRow.add(itemStack).size(iconSize).expandX().left().padLeft(UIHelper.dp(-10.0f));
            itemRow.add(largeStar).size(starSize).expandX().right().padRight(UIHelper.dp(-5.0f)).padBottom(UIHelper.ph(5.0f));
        
            content.add(itemRow).expand().fillX().bottom().padBottom(UIHelper.dp(-10.0f));
            content.row();
    
            // A new buttonRow is made on every layoutSlot call and filled by updateMaterial.
            buttonRow = new Table();
            content.add(buttonRow).expandX().fillX().minHeight(getButtonsMinHeight()).pad(UIHelper.dp(5.0f)).padBottom(UIHelper.dp(5.0f)).padTop(UIHelper.dp(5.0f));
    
            // Runs after largeStar exists because it sets the points and the fill target that
            // updateFillInstantly copies.
            updateMaterial();
    
            if (visualPercent == 0.0f) {
                largeStar.updateFillInstantly();
            }
    
            EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.ENCHANTING_STATE_CHANGE));
        }
        
        /**
         * Called from a star's delayed add tween; the null check covers a table with no large star
         * yet.
         */
        public void setLargeStarVisualPercent(float visualPercent) {
            if (largeStar != null) largeStar.setVisualStarPercent(visualPercent);
        }
    }
    
    /**
     * Star meter beside the item: a star outline whose fill rises from the bottom in proportion to
     * the points collected toward the next star, plus a current/required points row. starPercent
     * is the target, and visualStarPercent eases toward it while drawing.
     */
    class LargeStar extends Stack {
        private WrappedLabel currentPointsLabel;
        private WrappedLabel slash;
        private WrappedLabel requiredPointsLabel;
        private Table middleRow;
        
        /**
         * Per-second ease rate toward starPercent, scaled by each frame's time.
         */
        private final float lerp = 5.0f;
        
        private float starPercent = 0.0f;
        private float visualStarPercent = 0.0f;
        
        public LargeStar(final float size) {
            Image funnel = new Image(skin.getDrawable("base/enchanting/funnel"), Scaling.fit);
            
            Table topTable = new Table();
            topTable.add(funnel).expand().right();
            
            add(topTable);
    
            Image starBase = new Image(skin.getDrawable("base/enchanting/star_base"), Scaling.fit);
    
            Image starFill = new Image(skin.getDrawable("base/enchanting/star_fill"), Scaling.fit) {
                @Override
                public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
                    // The easing runs in draw rather than act, so the fill only moves while the
                    // star is being drawn.
                    visualStarPercent = MathUtils.lerp(visualStarPercent, starPercent, lerp * com.badlogic.gdx.Gdx.graphics.getDeltaTime());
                    // Nothing is drawn for an empty fill.
                    if (visualStarPercent <= 0.0f) {
                        return;
                    }
    
                    if (visualStarPercent >= 1.0f) {
                        super.draw(batch, parentAlpha);
                    }
    
                    // Clip the fill image to the current fill percentage
                    Rectangle scissor = new Rectangle();
                    // The clip starts 7% of the size above the image's bottom and spans 80% of its
                    // height times the percent: at 0.5, 40% of the height is shown.
                    Rectangle clipBounds = new Rectangle(getX(), getY() + size * 0.07f, getWidth(), getHeight() * 0.8f * visualStarPercent);
    
                    // Turns the local clip rectangle into a screen scissor using the stage camera
                    // and the batch's current transform.
                    ScissorStack.calculateScissors(RPG.app.getStage().getCamera(), batch.getTransformMatrix(), clipBounds, scissor);
    
                    // Flushes the sprites already batched so the scissor only affects the fill
                    // drawn next.
                    batch.flush();
                    
                    // pushScissors returns false for an empty area, and then nothing is drawn;
                    // popScissors is only called after a successful push, keeping the stack
                    // balanced.
                    if (ScissorStack.pushScissors(scissor)) {
                        super.draw(batch, parentAlpha);
                        batch.flush();
                        ScissorStack.popScissors();
                    }
                }
            };
            Table starTable = new Table();
            Stack starStack = new Stack();
            starStack.add(starBase);
            starStack.add(starFill);
            
            // The star takes 70% of the meter size, aligned right and lifted by 10% of the size.
            starTable.add(starStack).size(0.7f * size).expand().right().padBottom(0.1f * size);
            add(starTable);
    
            currentPointsLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 16, "white");
            slash = Styles.createLabel("/", Style.Fonts.Klepto_Shadow, 16, "white");
            requiredPointsLabel = Styles.createLabel("0", Style.Fonts.Klepto_Shadow, 16, "white");
    
            Image energy = new Image(skin.getDrawable("base/enchanting/enchanting_energy"), Scaling.fit);
    
            Table pointsTable = new Table();
            pointsTable.add(energy).size(0.2f * size);
            pointsTable.add(currentPointsLabel);
            pointsTable.add(slash);
            pointsTable.add(requiredPointsLabel).padRight(UIHelper.dp(5.0f)).expandX().left();
    
            middleRow = new Table();
            middleRow.add(pointsTable).expand().bottom().padBottom(0.0f);
    
            add(middleRow);
        }
    
        public float getVisualStarPercent() {
            return visualStarPercent;
        }
    
        /**
         * Sets the target fill to current over required, clamped to 0..1: 15 of 20 gives 0.75,
         * while 25 of 20 gives 1 with the current value turned soft red. A requirement of 0 or
         * less gives an empty fill.
         */
        public void setPoints(int current, int max) {
            currentPointsLabel.setIntValue(current);
            requiredPointsLabel.setIntValue(max);
            
            if (max > 0) {
                starPercent = current / (float) max;
                starPercent = MathUtils.clamp(starPercent, 0.0f, 1.0f);
            } else {
                starPercent = 0.0f;
            }
            
            if (current > max) {
                currentPointsLabel.setColor(com.badlogic.gdx.graphics.Colors.get("soft_red"));
            } else {
                currentPointsLabel.setColor(com.badlogic.gdx.graphics.Colors.get("bright_blue"));
            }
        }
    
        /**
         * Hides or shows the whole points row.
         */
        public void setPointsVisisble(boolean visible) {
            middleRow.setVisible(visible);
        }
    
        public void setVisualStarPercent(float percent) {
            visualStarPercent = percent;
        }
    
        /**
         * Skips the easing by copying the target; layoutSlot uses it when no fill is carried over.
         */
        public void updateFillInstantly() {
            visualStarPercent = starPercent;
        }
    }
    
    /**
     * Item types that give the same enchant points, shown together in one grid under one points
     * label.
     */
    class MaterialGroup {
        public int enchantPoints;
        public List<ItemType> types = new ArrayList<>();

        private MaterialGroup() {}
    }
    
    /**
     * Boxed grid of material icons with a points badge. Each icon shows owned minus queued, drops
     * to 30% alpha at 0, and adds one unit to the queue for each event its
     * ExperienceRepeatClickListener reports.
     */
    class MaterialItemGrid extends Stack {
        private final List<ItemIcon> icons = new ArrayList<>();
        
        public MaterialItemGrid(MaterialGroup group, boolean fillRow) {
            Image overlay = Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.4f, true);
            add(overlay);
    
            Table grid = new Table();
            grid.pad(UIHelper.dp(5.0f)).padTop(UIHelper.dp(10.0f));
    
            int count = 0;
            for (final ItemType itemType : group.types) {
                // Four icons per row; the fifth starts a new row.
                if (count > 3) {
                    grid.row();
                    count = 0;
                }
    
                final ItemIcon icon = new ItemIcon(skin, itemType, RPG.app.getYourUser().getItemAmount(itemType));
                icon.setPressAnimEnabled(true);
                icon.setShowOneCount(true);
                updateIconAmount(icon);
    
                // Returns true only when a unit was queued. Refusals in order: no slot chosen,
                // item already at max stars, pending stars already reach the max (error shown only
                // when clickCount is 0, so repeated events stay quiet), and none left to use.
                icon.addListener(new ExperienceRepeatClickListener(icon) {
                    @Override
                    protected boolean doEvent(Actor actor, int clickCount, int repeatCount) {
                        if (itemTable.getCurrentSlot() == null) {
                            showErrorNotif(Strings.ENCHANT_CHOOSE_GEAR_SLOT_ERROR);
                            return false;
                        }
    
                        if (itemTable.currentItemHasFullStars()) {
                            showErrorNotif(Strings.ENCHANT_AT_MAX_STARS);
                            return false;
                        }
                        
                        if (itemTable.currentItemHasPendingFullStars()) {
                            if (clickCount == 0) {
                                showErrorNotif(Strings.ENCHANT_FULL_STARS_READY);
                            }
                            return false;
                        }
    
                        int available = getAvailableCount(icon);
                        if (available > 0) {
                            addMaterial(itemType);
                            updateIconAmount(icon);
                            return true;
                        }
    
                        return false;
                    }
    
                    @Override
                    protected void endEvent(Actor actor, int clickCount) {
                    
                    }
    
                    @Override
                    protected void startEvent(Actor actor) {
                    
                    }
                });
    
                grid.add(icon).size(UIHelper.pw(6.0f)).pad(UIHelper.dp(2.0f));
                icons.add(icon);
    
                count++;
            }
    
            // fillRow adds blank cells until the grid has four children, so a grid with fewer than
            // four icons keeps a full row's width.
            if (fillRow) {
                for (int i = grid.getChildren().size; i < 4; i++) {
                    grid.add().size(UIHelper.pw(6.0f)).pad(UIHelper.dp(2.0f));
                }
            }
    
            add(grid);
    
            Image energy = new Image(skin.getDrawable("base/enchanting/enchanting_energy"), Scaling.fit);
            Label label = Styles.createLabel(UIHelper.formatSignedNumber(group.enchantPoints), Style.Fonts.Klepto_Shadow, 14, "white");
            Table enchantTable = new Table();
            enchantTable.add(energy).size(UIHelper.pw(4.0f)).expandY().top().padTop(UIHelper.pw(-2.0f)).padRight(UIHelper.pw(-1.0f));
            // The negative top padding lifts the label by 40% of its own height.
            enchantTable.add(label).expand().top().left().padTop(label.getPrefHeight() * -0.4f);
    
            add(enchantTable);
        }
    
        /**
         * Owned amount minus the amount already queued; the tap guard stops it from going below 0.
         */
        private int getAvailableCount(ItemIcon icon) {
            int available = RPG.app.getYourUser().getItemAmount(icon.getType());
    
            if (materials.containsKey(icon.getType())) {
                int used = materials.get(icon.getType());
                available -= used;
            }
    
            return available;
        }
    
        private void updateIconAmount(ItemIcon icon) {
            int available = getAvailableCount(icon);
            icon.setItemCount(available);
    
            if (available == 0) {
                icon.getColor().a = 0.3f;
                icon.setPressAnimEnabled(false);
            } else {
                icon.getColor().a = 1.0f;
                icon.setPressAnimEnabled(true);
            }
        }
    
        public void resetCounts() {
            for (ItemIcon icon : icons) {
                updateIconAmount(icon);
            }
        }
    
        /**
         * Updates only the first icon of that type in this grid.
         */
        public void updateCount(ItemType type) {
            for (ItemIcon icon : icons) {
                if (icon.getType() == type) {
                    updateIconAmount(icon);
                    return;
                }
            }
        }
    }
    
    /**
     * Right column: a scrollable list of the user's materials. A top row holds one grid per owned
     * primary material, in EnchantingStats.ENCHANTING_MATERIALS order; below it, other items that
     * give points are grouped by point value and ordered by the sort button's direction.
     */
    class MaterialsTable extends Stack {
        private final Table itemTable;
        private final List<MaterialItemGrid> grids = new ArrayList<>();
        /**
         * Largest width seen so far in act; gives the empty message its minimum width.
         */
        private float materialsMaxWidth = 0.0f;
        
        /**
         * False lists groups by ascending points; the sort button flips it and rebuilds.
         */
        private boolean reverseSort = false;
        
        public MaterialsTable() {
            Image overlay = Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.5f, false);
            add(overlay);
            
            Table contentTable = new Table();
    
            WrappedLabel heading = Styles.createLabel(Strings.ENCHANTING_MATERIALS_HEADING, Style.Fonts.Klepto_Shadow, 18, "soft_orange");
    
            final DFTextButton sort = Styles.createTextButton(skin, Strings.ENCHANTING_SORT_BUTTON, Style.Fonts.Klepto_Shadow, 14, ButtonColor.BLUE);
            sort.setLabelLeftPadding(UIHelper.dp(7.0f));
    
            Image sortUp = new Image(skin.getDrawable("base/enchanting/sort_up"), Scaling.fit);
            Image sortDown = new Image(skin.getDrawable("base/enchanting/sort_down"), Scaling.fit);
    
            Stack sorStack = new Stack();
            sorStack.add(sortUp);
            sorStack.add(sortDown);
    
            Table sorTable = new Table();
            sorTable.setFillParent(true);
            sorTable.add(sorStack).size(UIHelper.dp(10.0f)).expand().left().padLeft(UIHelper.dp(12.0f)).padBottom(UIHelper.dp(4.0f));
            // The arrow overlay is added onto the sort button itself and fills it, which puts the
            // arrow at the button's left edge.
            sort.addActor(sorTable);
    
            sortUp.setVisible(!reverseSort);
            sortDown.setVisible(reverseSort);
            sort.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    reverseSort = !reverseSort;
                    sortUp.setVisible(!reverseSort);
                    sortDown.setVisible(reverseSort);
                    layoutItems();
                }
            });
    
            Table headingTable = new Table();
            headingTable.add(heading).expandX();
            headingTable.add(sort);
    
            contentTable.add(headingTable).expandX().fillX().padTop(UIHelper.dp(2.0f)).padRight(UIHelper.dp(5.0f)).padLeft(UIHelper.dp(5.0f));
            contentTable.row();
    
            itemTable = new Table();
            contentTable.add(itemTable).expand().fill().padTop(UIHelper.dp(5.0f));
            
            ScrollPane scrollPane = new ScrollPane(contentTable);
            // Horizontal scrolling is off; the list only scrolls vertically.
            scrollPane.setScrollingDisabled(true, false);
            add(scrollPane);
    
            layoutItems();
        }
    
        /**
         * Rebuilds every grid from the current inventory and drops the old ones; new icons start
         * at owned minus whatever is still queued.
         */
        private void layoutItems() {
            itemTable.clearChildren();
            grids.clear();
    
            Table top = new Table();
            top.pad(UIHelper.dp(5.0f));
    
            for (ItemType item : EnchantingStats.ENCHANTING_MATERIALS) {
                int amount = RPG.app.getYourUser().getItemAmount(item);
    
                if (amount > 0) {
                    MaterialGroup group = new MaterialGroup();
                    group.enchantPoints = EnchantingHelper.getEnchantPoints(item, RPG.app.getYourUser());
                    group.types.add(item);
    
                    MaterialItemGrid grid = new MaterialItemGrid(group, false);
                    if (item == ItemType.VOID_DUST) {
                        grid.setName(UIComponentName.ENCHANTING_SCREEN_VOID_DUST_BUTTON.name());
                    }
                    top.add(grid).uniform().expandX().fillX().pad(UIHelper.dp(3.0f));
                    grids.add(grid);
                }
            }
    
            // Pads the top row to three cells so one or two primary grids each keep a third of the
            // width.
            for (int i = top.getChildren().size; i < 3; i++) {
                top.add().uniform().expandX().fillX().pad(UIHelper.dp(3.0f));
            }
    
            if (grids.size() > 0) {
                itemTable.add(top).expandX().fillX();
                itemTable.row();
            }
    
            for (MaterialGroup group : getSortedMaterials(reverseSort)) {
                MaterialItemGrid grid = new MaterialItemGrid(group, true);
                itemTable.add(grid).expandX().fillX().pad(UIHelper.dp(5.0f));
                itemTable.row();
                grids.add(grid);
            }
    
            // When the user owns no material at all, a wrapped message fills the column instead of
            // grids.
            if (grids.size() == 0) {
                Stack emptyStack = new Stack();
                emptyStack.add(Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.4f, true));
    
                Label label = Styles.createLabel(Strings.ENCHANTING_NO_MATERIALS, Style.Fonts.Klepto_Shadow, 14, "white");
                label.setWrap(true);
                label.setAlignment(1);
    
                Table labelTable = new Table();
                labelTable.add(label).expand().fillX().pad(UIHelper.dp(5.0f));
    
                emptyStack.add(labelTable);
                itemTable.add(emptyStack).expandX().fillX().minWidth(materialsMaxWidth - UIHelper.dp(10.0f)).pad(UIHelper.dp(5.0f)).minHeight(UIHelper.ph(15.0f));
                itemTable.row();
            }
            // A trailing expanding cell pushes the grids to the top.
            itemTable.add().expand();
        }
    
        @Override
        public void act(float delta) {
            super.act(delta);
            
            // The width only grows, so a later shrink never narrows the empty message.
            if (getWidth() > materialsMaxWidth) {
                materialsMaxWidth = getWidth();
            }
        }
        
        public void resetCounts() {
            for (MaterialItemGrid grid : grids) {
                grid.resetCounts();
            }
        }
        
        public void updateCount(ItemType type) {
            for (MaterialItemGrid grid : grids) {
                grid.updateCount(type);
            }
        }
    }
    
    /**
     * Slot tile in the hero column. Shows the equipped item or, for an empty slot, the item
     * UnitStats gives for this unit type, rarity and slot, grayed out under an overlay. Only
     * equipped non-white items get stars and a press animation, but the click listener is attached
     * in every case so slotClicked can report the error.
     */
    class SimpleSlotView extends Stack {
        public SimpleSlotView(RPGSkin skin, UnitData unit, HeroEquipSlot slot, ButtonClickListener clickListener) {
            ClientEquippedItem actualItem = unit.getItem(slot);
            ItemType item = null;
            if (actualItem == null) {
                item = UnitStats.getItem(unit.getType(), unit.getRarity(), slot);
            } else {
                item = actualItem.getType();
            }
            if (item == null) {
                // With no item to show, the tile stays empty and no listener is attached.
                return;
            }
    
            ItemIcon icon = new ItemIcon(skin, item);
            add(icon);
    
            if (actualItem != null && ItemStats.getRarity(actualItem.getType()) != Rarity.WHITE) {
                icon.setPressAnimEnabled(true);
                int maxStars = EnchantingStats.getMaxStars(ItemStats.getRarity(actualItem.getType()));
                // Star size follows the screen's width factor, so stars are smaller when the 0.85
                // factor is in use.
                icon.setStars(actualItem.getStars(), maxStars, UIHelper.pw(2.0f * EnchantingScreen.this.scale));
            } else {
                icon.setColor(0.5f, 0.5f, 0.5f, 0.2f);
                Image overlay = Styles.colorImage(skin, 0.0f, 0.0f, 0.0f, 0.3f, true);
                overlay.setScaling(Scaling.fit);
                add(overlay);
            }
    
            if (clickListener != null) {
                icon.addListener(clickListener);
            }
        }
    }
    
    /**
     * Width factors for the side columns and borders: 1.0 normally, 0.85 when createUI finds every
     * safe-area inset nonzero.
     */
    private final float WIDTH_DEFAULT = 1.0f;
    private final float WIDTH_IPHONE_X = 0.85f;
    
    private final int headingSize = 18;
    /**
     * Top padding shared by the hero name and the item name so both headings start at the same
     * height.
     */
    private final float contentTopPadding = UIHelper.dp(10.0f);
    
    /**
     * Queue of materials to spend, item type to count. An entry is removed when its count drops to
     * 0, so isEmpty means nothing is queued.
     */
    private final Map<ItemType, Integer> materials = new HashMap<>();
    
    /**
     * Pending stars in creation order; entry i stands for the i-th star the queue would add.
     */
    private final List<FloatingStar> floatingStars = new ArrayList<>();
    
    private HeroTable heroTable;
    private ItemTable itemTable;
    private MaterialsTable materialsTable;
    
    /**
     * True only while an enchant action waits for its result.
     */
    private boolean ignoreGoldChange = false;
    
    private YourResourceView goldResourceView;
    
    /**
     * Each queued unit in order, one entry per tap, used as an undo stack by undoMaterial.
     */
    private final List<ItemType> materialChangeList = new ArrayList<>();
    
    /**
     * Stays 0 until createUI sets the width factor.
     */
    private float scale = 0.0f;
    public EnchantingScreen() {
        super("EnchantingScreen");
        
        addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                switch (event.getProperty()) {
                    // Every gold change refreshes the gold view and, outside an enchant, re-runs
                    // updateMaterial so the enchant button's color follows the new balance.
                    case GOLD:
                        goldResourceView.resourceEvent();
                        if (!ignoreGoldChange) {
                            // Gold changed, updating enchant price
                            itemTable.updateMaterial();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    
        // Declares both enchanting sounds as assets this screen needs.
        requireAsset(Sounds.enchanting_choose_hero.getAsset(), Sound.class);
        requireAsset(Sounds.enchanting_get_item.getAsset(), Sound.class);
    }
    
    /**
     * Puts the star in floatingStars at once but adds it to the stage only when the delay tween
     * fires; that callback skips stars disabled in the meantime. The star then appears at
     * initialPos at scale 2, is tweened toward 1 over 0.5 s, and glides to its destination.
     */
    private void addFloatingStar(final Vector2 initialPos, final Vector2 destination, float delay, final boolean resetVisual) {
        FloatingStar star = new FloatingStar();
        star.setDestination(destination);
        
        floatingStars.add(star);
        
        final FloatingStar finalStar = star;
        Tween addTween = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> tween) {
                if (finalStar.isDisabled()) {
                    return;
                }
                RPG.app.getSoundManager().playSound(Sounds.ui_button_tap.getAsset());
                RPG.app.getStage().addActor(finalStar);
                
                finalStar.setX(initialPos.x);
                finalStar.setY(initialPos.y);
                
                finalStar.setTransform(true);
                finalStar.setScale(2.0f);
                finalStar.setOrigin(finalStar.getWidth()/2.0f, finalStar.getHeight()/2.0f);
                
                Tween twizzle = Tween.to(finalStar, 2, 0.5f).target(1.0f);
                tweenManager.add(twizzle);
                
                if (resetVisual) {
                    itemTable.setLargeStarVisualPercent(0.0f);
                }
            }
        }).delay(delay);
        
        tweenManager.add(addTween);
    }
    
    /**
     * Adds one unit of the item, records it for undo, then refreshes the item column through
     * handleMaterialChanged.
     */
    private void addMaterial(ItemType material) {
        if (materials.containsKey(material)) {
            materials.put(material, materials.get(material) + 1);
        } else {
            materials.put(material, 1);
        }
        
        materialChangeList.add(material);
        
        handleMaterialChanged();
    }
    
    /**
     * Empties the queue, the undo list and the floating stars, and restores every icon count. Each
     * star is disabled before removal so an add tween still pending does not put it back on the
     * stage.
     */
    private void clearCurrentProgress() {
        materials.clear();
        materialsTable.resetCounts();
        for (FloatingStar star : floatingStars) {
            star.setDisabled(true);
            star.remove();
        }
        floatingStars.clear();
        
        materialChangeList.clear();

        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.ENCHANTING_STATE_CHANGE));
    }
    
    /**
     * Runs task only when the result is button 2 (the confirm button); any other result leaves
     * everything as it is.
     */
    private void confirmItemSwitch(final Runnable task) {
        DecisionPrompt prompt = new DecisionPrompt();
        prompt.setButton1Text(Strings.CANCEL);
        prompt.setButton2Text(Strings.ENCHANT_CONFIRM_ITEM_CHANGE_BUTTON);
        prompt.setInfo(Strings.ENCHANT_CONFIRM_ITEM_INFO);
        prompt.setListener(new DecisionListener() {
            @Override
            public void onDecision(DecisionResult result) {
                if (result == DecisionResult.BUTTON_2) {
                    task.run();
                }
            }
        });
        prompt.show();
    }
    
    /**
     * True once the user's VIP level reaches the unlock level for max enchant; this switches icon
     * size, button height and the extra button row.
     */
    private static boolean diamondEnchantUnlocked() {
        if (RPG.app.getYourUser().getVIPLevel() >= VIPStats.getUnlockLevel(VIPFeature.ENCHANT_MAX)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * A taller minimum when the second button row can appear.
     */
    private float getButtonsMinHeight() {
        if (diamondEnchantUnlocked()) {
            return UIHelper.dp(80.0f);
        }
        return UIHelper.dp(45.0f);
    }
    
    /**
     * Returns the smaller icon size when max enchant is unlocked.
     */
    private static float getIconSize() {
        if (diamondEnchantUnlocked()) {
            return UIHelper.pw(15.0f);
        }
        
        return UIHelper.pw(20.0f);
    }
    
    /**
     * Groups every non-primary item the user owns that gives points, one group per distinct point
     * value. Inside a group, items go by owned amount, largest first; groups go by ascending
     * points, or descending when reverseSort is set. Items worth 5, 10 and 5 give two groups: 5
     * with two items, then 10.
     */
    private List<MaterialGroup> getSortedMaterials(final boolean reverseSort) {
        List<MaterialGroup> groups = new ArrayList<>();
        
        for (ItemType item : ItemType.valuesCached()) {
            if (EnchantingStats.isPrimaryEnchantingItem(item)) {
                continue;
            }
            
            int points = EnchantingHelper.getEnchantPoints(item, RPG.app.getYourUser());
            
            if (points <= 0) {
                continue;
            }
            
            int amount = RPG.app.getYourUser().getItemAmount(item);
            if (amount <= 0) {
                continue;
            }
            
            boolean found = false;
            // Point values are distinct across groups, so at most one group matches.
            for (MaterialGroup group : groups) {
                if (group.enchantPoints != points) {
                    continue;
                }
                group.types.add(item);
                found = true;
            }
            
            if (!found) {
                MaterialGroup m = new MaterialGroup();
                m.enchantPoints = points;
                m.types.add(item);
                groups.add(m);
            }
        }
        
        for (MaterialGroup group : groups) {
            Collections.sort(group.types, new Comparator<ItemType>() {
                @Override
                public int compare(ItemType itemType1, ItemType itemType2) {
                    // Reading the second item's amount first sorts by amount descending: 12 comes
                    // before 3.
                    int a1 = RPG.app.getYourUser().getItemAmount(itemType2);
                    int a2 = RPG.app.getYourUser().getItemAmount(itemType1);
                    return a1 - a2;
                }
            });
        }
        
        Collections.sort(groups, new Comparator<MaterialGroup>() {
            @Override
            public int compare(MaterialGroup materialGroup1, MaterialGroup materialGroup2) {
                if (reverseSort) {
                    return materialGroup2.enchantPoints - materialGroup1.enchantPoints;
                }
                
                return materialGroup1.enchantPoints - materialGroup2.enchantPoints;
            }
        });
        
        return groups;
    }
    
    /**
     * Shared by add and undo: refresh the item column, signal the tutorial, and let TutorialHelper
     * update after a delay.
     */
    private void handleMaterialChanged() {
        itemTable.updateMaterial();
        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(game.getYourUser(), TutorialTransition.ENCHANTING_STATE_CHANGE));
        TutorialHelper.updateForTutorialDelayed();
    }
    
    /**
     * Removes the newest star: disables it, kills tweens that target it, takes it off the stage
     * and out of the list. Does nothing on an empty list.
     */
    private void removeFloatingStar() {
        if (floatingStars.isEmpty()) {
            return;
        }
        
        FloatingStar star = floatingStars.get(floatingStars.size() - 1);
        star.setDisabled(true);
        tweenManager.killTarget(star);
        
        star.remove();
        
        floatingStars.remove(floatingStars.size() - 1);
    }
    
    /**
     * Takes back the last queued unit: lowers its count and removes the entry at 0 so
     * materials.isEmpty stays accurate, then refreshes that icon's count and the item column. Does
     * nothing when the undo list is empty.
     */
    private void undoMaterial() {
        if (materialChangeList.isEmpty()) {
            return;
        }
        
        ItemType last = materialChangeList.get(materialChangeList.size() - 1);
        if (materials.containsKey(last)) {
            materials.put(last, materials.get(last) - 1);
            if (materials.get(last) <= 0) {
                materials.remove(last);
            }
        }
        
        materialChangeList.remove(materialChangeList.size() - 1);
        materialsTable.updateCount(last);
        handleMaterialChanged();
    }
    
    /**
     * Builds the header and the three columns with borders and dividers between them.
     * heroTable.selectHero(0) and itemTable.layoutEmpty run before materialsTable exists; neither
     * touches it.
     */
    @Override
    public void createUI() {
        super.createUI();
        
        scale = WIDTH_DEFAULT;
        Vector3 insets = RPG.app.getIOSSafeAreaInsets();
        // The narrower width factor is used only when x, y and z of the insets are all nonzero.
        if (insets != null && insets.x != 0 && insets.y != 0 && insets.z != 0) {
            scale = WIDTH_IPHONE_X;
        }
        
        Button infoButton = new RPGButton(skin.getDrawable("base/buttons/info"));
        infoButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event) {
                new HowToPlayWindow(HowToPlayDeckType.ENCHANTING, infoButton).show();
            }
        });
        
        UIHelper.addInfoButtonGlow(infoButton, BaseTitleScreen.INFO_BUTTON_SIZE, HowToPlayDeckType.ENCHANTING);
        
        Label title = Styles.createLabel(Strings.ENCHANTING_SCREEN_TITLE, Style.Fonts.Klepto_Shadow, 24, "white");
        
        Image enchantingImage = new Image(skin.getDrawable("base/enchanting/icon_enchanting"), Scaling.fit);
        
        goldResourceView = new YourResourceView(skin, ResourceType.GOLD, true);
        
        Table headerTable = new Table();
        headerTable.add(enchantingImage).size(title.getPrefHeight() * 1.2f).padTop(title.getPrefHeight() * -0.6f).padBottom(title.getPrefHeight() * -0.6f).padRight(title.getPrefHeight() * -0.4f);
        headerTable.add(title);
        headerTable.add(infoButton).size(UIHelper.dp(30.0f));
        
        Table moneyTable = new Table();
        // Right padding of MENU_WIDTH keeps the gold view clear of the header menu area.
        moneyTable.add(goldResourceView).expandX().right().width(UIHelper.pw(17.0f)).padRight(BaseScreenHeader.MENU_WIDTH);
        
        Stack headerStack = new Stack();
        headerStack.add(new Image(skin.getDrawable("base/textures/hud_texture")));
        Image glow = new Image(skin.getDrawable("base/enchanting/header_glow"));
        headerStack.add(glow);
        headerStack.add(headerTable);
        headerStack.add(moneyTable);
        
        header.getContentArea().setActor(headerStack);
        
        heroTable = new HeroTable();
        heroTable.selectHero(0);
        
        itemTable = new ItemTable();
        itemTable.layoutEmpty();
        
        materialsTable = new MaterialsTable();
        
        content.add(heroTable).expandY().fillY().minWidth(UIHelper.pw(scale * 30.0f));
        Image dark = new Image(skin.getDrawable("common/common/black_border_right"));
        dark.getColor().a = 0.7f;
        content.add(dark).expandY().fillY().width(UIHelper.dp(10.0f * scale)).padLeft(UIHelper.dp(-10.0f));
        content.add(new Image(skin.getDrawable("base/textures/divider"))).expandY().fillY().width(UIHelper.dp(6.0f * scale));
        content.add(itemTable).expand().fill().uniform();
        content.add(new Image(skin.getDrawable("base/textures/divider"))).expandY().fillY().width(UIHelper.dp(6.0f * scale));
        dark = new Image(skin.getDrawable("common/common/black_border_left"));
        dark.getColor().a = 0.7f;
        content.add(dark).expandY().fillY().width(UIHelper.dp(10.0f * scale)).padRight(UIHelper.dp(-10.0f));
        content.add(materialsTable).expandY().fillY().minWidth(UIHelper.pw(scale * 30.0f));
        
        // Moves the item column to the end of content's children so it is drawn last, on top
        // wherever the columns overlap.
        itemTable.toFront();
    }
    
    /**
     * Expose the queued points, the shown hero and the chosen item to code outside this class.
     */
    public int getCurrentMaterialTotalPoints() {
        return itemTable.getCurrentMaterialTotalPoints();
    }
    
    public IHero<?> getHero() {
        return heroTable.getHero();
    }

    public IEquippedItem getItem() {
        return itemTable.getItem();
    }
    
    /**
     * Drops queued progress when leaving; updateMaterial then hides the enchant and clear buttons
     * if a slot is still shown.
     */
    @Override
    public void hide() {
        clearCurrentProgress();
        itemTable.updateMaterial();
        super.hide();
    }
    
    @Override
    public boolean needs30FPSMinimum() {
        return true;
    }

    @Override
    public void show() {
        // Each show rebuilds the hero column and the material grids from current user data; the
        // sorted hero list itself stays cached.
        super.show();
        
        heroTable.refreshUI();
        materialsTable.layoutItems();
    }
}

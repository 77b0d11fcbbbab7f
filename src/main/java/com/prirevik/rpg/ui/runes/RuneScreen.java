/*
 * Runs the rune management screen: a hero list, a circle of rune slots for the chosen hero, a
 * filtered rune collection, and overlay boxes showing a selected equipped rune and a selected
 * source rune. The screen reacts to RuneEvent and UserChangeEvent dispatches by rebuilding or
 * refreshing only the boxes each event affects. The selected unit type, the toggle state and the
 * two overlay boxes are shared state that the listeners, setUnitType and the clear/reload helpers
 * all read and replace. createUI must run before show, render or any event handler, because those
 * dereference the boxes and meters it builds.
 */
package com.prirevik.rpg.ui.runes;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.ClientActionHelper;
import com.prirevik.rpg.game.ClientDebugActionHelper;
import com.prirevik.rpg.game.ClientNetworkStateConverter;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.RuneEvent;
import com.prirevik.rpg.game.event.UserChangeEvent;
import com.prirevik.rpg.game.logic.RuneHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.RuneEventType;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.SpecialEventType;
import com.prirevik.rpg.game.tutorial.TransitionDataType;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.HowToPlayDeckType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.tools.AddRuneWindow;
import com.prirevik.rpg.tools.HeroGrouping;
import com.prirevik.rpg.ui.ButtonClickListener;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.howtoplay.HowToPlayWindow;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseTitleScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.BaseScreenHeader;
import com.prirevik.rpg.ui.widgets.RPGButton;
import com.prirevik.rpg.ui.widgets.RuniciteAutoSellWindow;
import com.prirevik.rpg.ui.widgets.SaleTip;
import com.prirevik.rpg.ui.widgets.ToggleButton;
import com.prirevik.rpg.ui.widgets.YourResourceView;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.Collection;

/**
 * Screen-level controller: it owns every rune sub-box and routes selections between them through
 * the listener callbacks wired in createUI.
 */
public class RuneScreen extends BaseTitleScreen {
    private static final HowToPlayDeckType DECK_TYPE = HowToPlayDeckType.RUNES;

    /**
     * Top padding shared by the hero list, the slot circle and the selected-slot overlay, so their
     * top edges line up.
     */
    private static final float TOP_BOXES_TOP_PADDING = UIHelper.dp(18);
    private static final float SLOT_BOX_HEIGHT = UIHelper.ph(40);
    /**
     * Public width of the right-hand column; the overlay boxes take the screen width minus this
     * value minus dp(25), so changing it resizes both columns.
     */
    public static final float COLLECTION_BOX_WIDTH = UIHelper.pw(50);
    /**
     * Built from a packed RGBA8888 int, as libGDX Color(int) expects.
     */
    public static final Color BOX_COLOR = new Color(0x0E0F12FF);
    public static final float STONE_DARKNESS = 0.6f;

    
    private YourResourceView runiciteMeter;
    private SaleTip runiciteSale;
    /**
     * Overlay for the rune chosen from the collection; null when none is chosen, and replaced,
     * never reused, on every change.
     */
    private RuneSelectedSourceBox selectedSourceBox;
    private RuneSlotBox slotBox;
    private RuneUnitBox unitBox;
    /**
     * Null until a hero is selected; every box is told about this type whenever setUnitType runs.
     */
    private UnitType selectedUnitType = null;
    private RuneCollectionBox collectionBox;
    /**
     * Overlay for the rune already equipped in the tapped slot; null when no slot with a rune is
     * selected.
     */
    private RuneSelectedSlotBox selectedSlotBox;
    /**
     * Server time of the last sale-tip refresh in render; 0 forces a refresh on the first frame.
     */
    private long lastRefresh;
    /**
     * Team level seen at the last sale-tip refresh, so that a level change also triggers a
     * refresh.
     */
    private int lastUserTeamLevel;
    private ToggleButton toggle;
    /**
     * Cached copy of the IS_RUNE_TOGGLE_ON user flag, passed to each showStats call so that
     * rebuilt views keep the chosen stat display.
     */
    private boolean isToggleOn = false;
    
    public RuneScreen() {
        super("RuneScreen", Strings.RUNE_SCREEN_TITLE);
        // Preloads every sound the rune boxes and fusion dialogs may play, so that none has to
        // load while the screen is open.
        requireAsset(Sounds.enchanting_choose_hero.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_empower_success.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_frames_seperate.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_place_rune.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_remove_rune.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_embue.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_sell_rune.getAsset(), Sound.class);
        requireAsset(Sounds.ui_fusion_dialog_choose.getAsset(), Sound.class);
        requireAsset(Sounds.ui_fusion_dialog_fuse.getAsset(), Sound.class);
        requireAsset(Sounds.ui_rune_fusion_nostars.getAsset(), Sound.class);
        
        // Only runicite changes matter here; the meter re-reads its value while other user
        // properties are ignored.
        this.addManagedEventListener(UserChangeEvent.class, new EventListener<UserChangeEvent>() {
            @Override
            public void onEvent(UserChangeEvent event) {
                switch (event.getProperty()) {
                    case RUNICITE:
                        runiciteMeter.resourceEvent();
                        break;
                    default:
                        break;
                }
            }
        });
        
        // Each rune event type refreshes only the boxes whose content it can change; events with
        // no type or no rune are dropped before the switch.
        this.addManagedEventListener(RuneEvent.class, new EventListener<RuneEvent>() {
            @Override
            public void onEvent(RuneEvent event) {
                final RuneEventType type = event.getRuneEventType();
                if (type == null) { return; }
                final IRune rune = event.getRune();
                if (rune == null) { return; }

                
                switch (type) {
                    case REMOVED:
                        // A removed rune leaves its slot empty: the circle is redrawn with no
                        // highlighted rune, the equipped-rune overlay is closed, and the
                        // collection is told which rune came back.
                        updateRuneCircle(null, true);
                        clearSlotBox();
                        collectionBox.setRemovedRune(rune);
                        collectionBox.setSelectedSlot(null);
                        collectionBox.updateRemovedRune(rune);
                        unitBox.refreshUI();
                        break;
                    case ATTACHED:
                        // The circle animates with the attached rune, the source overlay closes
                        // since its rune is now equipped, and the slot filter is reset.
                        updateRuneCircle(rune, true);
                        clearSource();
                        RPG.app.getSoundManager().playSound(Sounds.ui_rune_place_rune.getAsset());
                        collectionBox.setSelectedSlot(null);
                        collectionBox.updateSelectedSet();
                        unitBox.refreshUI();
                        // The shake starts 0.4 seconds later, presumably so that it follows the
                        // placement animation and sound instead of overlapping them.
                        UIHelper.schedule(new Runnable() {
                            @Override
                            public void run() {
                                doContentShake(UIHelper.dp(2));
                            }
                        }, 0.4f);
                        EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(RPG.app.getYourUser(), TutorialTransition.RUNE_ATTACHED));

                        break;
                    case SOLD:
                        // A sold rune can only have been the chosen source, so its overlay is
                        // closed and the collection list is rebuilt without it.
                        clearSource();
                        collectionBox.updateSelectedSet();
                        break;
                    case DESTROYED:
                        // Only closes the overlay when the destroyed rune is the one it shows;
                        // destroying any other rune leaves it open.
                        if (selectedSlotBox != null && selectedSlotBox.getRune().getID() == rune.getID()) {
                            clearSlotBox();
                        }
                        break;
                    case ADDED_SOULSTONE:
                        // Rebuilding the source box picks up the soulstone just added to that
                        // rune.
                        reloadSourceBox();
                        collectionBox.updateSelectedSet();
                        break;
                    case DEBUG_GIVE_RUNE:
                        collectionBox.updateSelectedSet();
                        break;
                    case EMPOWER_SUCCESS:
                        // Both overlays are rebuilt from their runes, so they show the new level
                        // and stats.
                        reloadSourceBox();
                        reloadSelectedSlotBox();
                        unitBox.refreshUI();
                        collectionBox.updateSelectedSet();
                        // The tutorial hears of success after 2.5 seconds (failure waits 2
                        // seconds); rune.getLevel() is read when the Runnable runs, so it reports
                        // the level at that moment.
                        UIHelper.schedule(new Runnable() {
                            @Override
                            public void run() {
                                EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(RPG.app.getYourUser(), TutorialTransition.RUNE_EMPOWERING_SUCCESS)
                                        .addData(TransitionDataType.NEW_VALUE, rune.getLevel()));
                            }
                        }, 2.5f);
                        slotBox.showStats(isToggleOn);
                        break;
                    case EMPOWER_FAILED:
                        UIHelper.schedule(new Runnable() {
                            @Override
                            public void run() {
                                EventHelper.dispatchEvent(EventPool.createTutorialTransitionEvent(RPG.app.getYourUser(), TutorialTransition.RUNE_EMPOWERING_FAILURE)
                                        .addData(TransitionDataType.NEW_VALUE, rune.getLevel()));
                            }
                        }, 2f);
                        slotBox.showStats(isToggleOn);
                        break;
                    // Both fusion outcomes refresh the same views, since either one changes the
                    // rune's stats or removes it.
                    case FUSION_DESTROYED:
                    case FUSION_IMPROVED:
                        reloadSourceBox();
                        reloadSelectedSlotBox();
                        collectionBox.updateSelectedSet();
                        unitBox.refreshUI();
                        slotBox.showStats(isToggleOn);

                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    /**
     * Overlays the equipped-rune box on top of the content through a fill-parent Table, so it does
     * not shift the main layout. It borrows slotBox's height, so slotBox must already be laid out;
     * it does nothing when no slot box is open.
     */
    private void addSelectedSlotBoxToLayout() {
        if (selectedSlotBox == null) { return; }
        Table temp = new Table();
        temp.setFillParent(true);
        // Width example: if pw(100) is 1000 and COLLECTION_BOX_WIDTH is 500, with dp(25) at 25,
        // the box is 475 wide, filling the left column beside the right-hand column.
        temp.add(selectedSlotBox).height(slotBox.getHeight()).width(UIHelper.pw(100) - COLLECTION_BOX_WIDTH - UIHelper.dp(25)).expand().top().left().pad(UIHelper.dp(10)).padTop(TOP_BOXES_TOP_PADDING);
        content.addActor(temp);
    }
    
    /**
     * Same overlay technique as the slot box, but anchored bottom-left and sized to the collection
     * box height, so it sits across from the collection list.
     */
    private void addSelectedSourceBoxToLayout() {
        if (selectedSourceBox == null) { return; }
        Table temp = new Table();
        temp.setFillParent(true);
        temp.add(selectedSourceBox).height(collectionBox.getHeight()).width(UIHelper.pw(100) - COLLECTION_BOX_WIDTH - UIHelper.dp(25)).expand().bottom().left().pad(UIHelper.dp(10));
        content.addActor(temp);
    }
    
    /**
     * Removes the equipped-rune overlay and nulls the field, which later null checks treat as "no
     * slot selected"; the tutorial state is always re-evaluated, even when nothing was open.
     */
    private void clearSlotBox() {
        if (selectedSlotBox != null) {
            selectedSlotBox.remove();
            selectedSlotBox = null;
        }
        
        updateForTutorial();
    }
    
    /**
     * Unlike clearSlotBox, this also tells the collection to drop its source selection, so that
     * the list and the overlay stay in step.
     */
    private void clearSource() {
        if (selectedSourceBox != null) {
            selectedSourceBox.remove();
            selectedSourceBox = null;
        }
        collectionBox.clearSourceRune();   
        updateForTutorial();
    }
    
    /**
     * Builds a damped shake: each swing lasts 0.05 s and each next amplitude is 80% of the
     * previous one, until it falls to dp(0.5) or below. Example with a start of 2 and a threshold
     * of 0.5: amplitudes 2, 1.6, 1.28, 1.024, 0.82, 0.66, 0.52 give seven swings before 0.42 ends
     * the loop.
     */
    private void doContentShake(float shake) {
        // Kills any shake still running, so that two sequences never fight over the content
        // position.
        tweenManager.killTarget(content);
        
        Timeline tl = Timeline.createSequence();
        // Captured before any tween runs, so that the final callback restores the real resting
        // position.
        final float startX = content.getX();
        final float startY = content.getY();
        float swingTime = 0.05f;
        
        // count cycles 0 to 3 to vary the signs: (+,+), (-,+), (+,-), then (-,-), after which the
        // pattern repeats.
        int count = 0;
        while (shake > UIHelper.dp(0.5f)) {
            float shakeX = (count == 1) ? -shake : shake;
            float shakeY = (count == 2) ? -shake : shake;
            if (count == 3) {
                shakeX *= -1;
                shakeY *= -1;
            }
            
            tl.push(Tween.to(content, 8, swingTime).target(shakeX, shakeY).ease(Linear.INOUT));
            shake = shake * .8f;
            if (++count == 4) { count = 0; }
        }
        
        // snap back to the starting position
        tl.push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                content.setX(startX);
                content.setY(startY);
            }
        }));
        
        tweenManager.add(tl);

    }
    
    /**
     * Replaces the overlay with a new one for the same rune and unit type, so it shows stats that
     * changed after an empower or fusion; does nothing when no slot box is open.
     */
    private void reloadSelectedSlotBox() {
        if (selectedSlotBox == null) { return; }
        final IRune rune = selectedSlotBox.getRune();
        selectedSlotBox.remove();
        selectedSlotBox = new RuneSelectedSlotBox(skin, rune, selectedUnitType);
        addSelectedSlotBoxToLayout();
        updateForTutorial();

    }
    
    /**
     * Rebuilds the source overlay around the same rune, so it reflects added soulstones or changed
     * stats; does nothing when no source is selected.
     */
    private void reloadSourceBox() {
        if (selectedSourceBox == null) { return; }
        final IRune rune = selectedSourceBox.getRune();
        selectedSourceBox.remove();
        selectedSourceBox = new RuneSelectedSourceBox(skin, selectedUnitType, rune);
        addSelectedSourceBoxToLayout();
        updateForTutorial();
    }
    
    /**
     * Each box is null-checked, so this can run while createUI is still building them.
     */
    private void setUnitType(UnitType newType) {
        UnitType previousType = selectedUnitType;
        selectedUnitType = newType;
        
        
        // A different hero resets the collection's slot filter and redraws the circle with
        // animation; reselecting the same hero keeps the slot filter and redraws without
        // animation.
        if (previousType != selectedUnitType) {
            if (collectionBox != null) {
                collectionBox.setSelectedHero(newType);
                collectionBox.setSelectedSlot(null);
                collectionBox.updateSelectedSet();
            }
            if (slotBox != null) { 
                slotBox.updateLayout(selectedUnitType, null, true);
                slotBox.showStats(isToggleOn);
            }
            if (selectedSourceBox != null) { selectedSourceBox.setSelectedUnitType(newType); }
        } else {
            if (collectionBox != null) {
                collectionBox.setSelectedHero(newType);
                collectionBox.updateSelectedSet();
            }
            
            if (slotBox != null) { 
                slotBox.updateLayout(selectedUnitType, null, false);
                slotBox.showStats(isToggleOn);
            }
            if (selectedSourceBox != null) { selectedSourceBox.setSelectedUnitType(newType); }
        }
        
        updateForTutorial();


    }

    /**
     * Clears all content children and rebuilds the layout with the hero list on the left and the
     * slot circle above the collection on the right, then re-adds any open overlays on top.
     */
    private void updateLayoutToOpen() {
        content.clearChildren();

        Table temp = new Table();
        temp.add(slotBox).width(COLLECTION_BOX_WIDTH).height(SLOT_BOX_HEIGHT).padBottom(UIHelper.dp(10));
        temp.row();
        temp.add(collectionBox).expand().right().width(COLLECTION_BOX_WIDTH).fillY();
        // Brings the slot circle in front of its siblings in the same parent.
        slotBox.toFront();

        content.add(unitBox).width(UIHelper.pw(27)).expand().left().fillY().pad(UIHelper.dp(10)).padTop(TOP_BOXES_TOP_PADDING).padRight(UIHelper.dp(2));
        content.add(temp).expand().fillY().right().pad(UIHelper.dp(10)).padLeft(UIHelper.dp(2)).padTop(TOP_BOXES_TOP_PADDING);

        
        // Overlays are added after the main layout, so they are drawn above it.
        addSelectedSourceBoxToLayout();
        addSelectedSlotBoxToLayout();
    }
    
    /**
     * Redraws the slot circle for the current hero, highlighting empoweredRune when it is not
     * null, then re-applies the stat toggle, which the redraw would otherwise not reflect.
     */
    private void updateRuneCircle(IRune empoweredRune, boolean animate) {
        if (slotBox != null) {
            slotBox.updateLayout(selectedUnitType, empoweredRune, animate);
            slotBox.showStats(isToggleOn);
        }
    }
    
    @Override
    protected void createBackground() {
        // The background receives touches, so a tap on empty space reaches this listener instead
        // of passing through.
        Image backgroundImage = new Image(UIHelper.getCombatBackground(skin, EnvironmentType.RUNES), Scaling.fill);
        backgroundImage.setFillParent(true);
        backgroundImage.getColor().a = 0.8f;
        backgroundImage.setTouchable(Touchable.enabled);
        // Tapping the background cancels all selections: the slot filter, the highlighted rune and
        // both overlays.
        backgroundImage.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                collectionBox.setSelectedSlot(null);
                collectionBox.updateSelectedSet();
                updateRuneCircle(null, true);
                if (selectedSourceBox != null) {
                    clearSource();
                }
                if (selectedSlotBox != null) {
                    clearSlotBox();
                }

            }
        });
        rootStack.add(backgroundImage);
    }
    
    @Override
    protected void createTitleArea(CharSequence title, Table titleArea) {

        // The rune-granting debug button exists only in developer builds.
        if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            Button button = Styles.createTextButton(skin, "Add Rune", 12, ButtonColor.ORANGE);
            button.addListener(new ButtonClickListener() {
                @Override
                public void onClicked(InputEvent event) {
                    AddRuneWindow runeWindow = new AddRuneWindow("Add Rune", new ClientRune(), new HeroGrouping.SelectPopupListener<ClientRune>() {
                        @Override
                        public void onSelected(ClientRune selection) {
                            // A selection still at DEFAULT for slot, set or rarity is incomplete
                            // and is dropped without sending anything.
                            if (selection == null) { return; }
                            if (selection.getSlot() == RuneEquipSlot.DEFAULT) { return; }
                            if (selection.getRuneSetType() == RuneSetType.DEFAULT) { return; }
                            if (selection.getRarity() == Rarity.DEFAULT) { return; }
                            
                            ClientDebugActionHelper.giveRune(ClientNetworkStateConverter.getRuneData(selection));
                            // The local event updates the collection list right away; the
                            // DEBUG_GIVE_RUNE case only rebuilds the collection.
                            EventHelper.dispatchEvent(EventPool.createRuneEvent(selection, RuneEventType.DEBUG_GIVE_RUNE));
                        }
                    });
                    runeWindow.show();
                }
            });
            // The negative right padding cancels the left padding, so the button is shifted
            // without taking extra width from the title row.
            titleArea.add(button).padLeft(UIHelper.dp(130)).padRight(-UIHelper.dp(130));
        }
        
        titleLabel = Styles.createLabel(title, Style.Fonts.Klepto_Shadow, 24, "white");
        Button infoButton = new RPGButton(skin.getDrawable("base/buttons/info"));

        infoButton.addListener(new ButtonClickListener() {
            @Override
            public void onClicked(InputEvent event) {
                HowToPlayWindow hp = new HowToPlayWindow(DECK_TYPE);
                hp.show();
            }
        });
        UIHelper.addInfoButtonGlow(infoButton, INFO_BUTTON_SIZE, DECK_TYPE);

        Table titleTable = new Table();
        titleTable.add(titleLabel).padLeft(UIHelper.pw(30)).padRight(UIHelper.dp(10));
        titleTable.add(infoButton).size(INFO_BUTTON_SIZE);
        titleArea.add(titleTable).expandX();
        
        runiciteMeter = new YourResourceView(skin, ResourceType.RUNICITE, true);
        // Right padding uses the header menu width, so the meter stays clear of the menu area.
        titleArea.add(runiciteMeter).width(UIHelper.dp(90)).expandX().right().padRight(BaseScreenHeader.MENU_WIDTH - UIHelper.pw(2));
        
        // The sale tip is a hidden child of the meter; render decides when to show it and whether
        // it reads as a bonus or a sale.
        runiciteSale = new SaleTip(skin);
        runiciteSale.setVisible(false);
        runiciteMeter.addActor(runiciteSale);
        
    }
    
    @Override
    public void createUI() {
        super.createUI();
        // The toggle starts from the saved user flag, so the stat display persists across
        // sessions.
        isToggleOn = RPG.app.getYourUser().hasFlag(UserFlag.IS_RUNE_TOGGLE_ON);
        toggle = new ToggleButton(skin, isToggleOn, false);
        // Toggling updates both views at once and saves the flag to the server-side user state
        // through ClientActionHelper.
        toggle.setToggleListener(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean isOn) {
                isToggleOn = isOn;
                slotBox.showStats(isToggleOn);
                collectionBox.showRuneInfoStats(isToggleOn);  
                ClientActionHelper.setFlag(UserFlag.IS_RUNE_TOGGLE_ON, isOn);
            }
        });
        slotBox = new RuneSlotBox(skin, new RuneCircleListener() {
            @Override
            public void onRuneSlotSelected(RuneEquipSlot slot, IRune rune) {
                Gdx.app.log("RuneScreen", "selecting rune slot: " + slot);
                // The collection is filtered to the tapped slot; when a rune is equipped there,
                // the collection also switches to that rune's set.
                collectionBox.setSelectedSlot(slot);
                
                IRune equippedRune = RPG.app.getYourUser().getHero(selectedUnitType).getRune(slot);
                if (equippedRune == null) {
                    collectionBox.updateSelectedSet();
                } else {
                    collectionBox.selectRuneSetType(equippedRune.getRuneSetType());
                }
                collectionBox.updateSelectedSet();
                // A source rune meant for a different slot no longer fits, so it is cleared; a
                // matching one stays selected.
                if (slot != null && selectedSourceBox != null) {
                    if (selectedSourceBox.getRune().getSlot() != slot) { clearSource(); } 
                }
                
                // Any old equipped-rune overlay is closed first; a new one opens only if a hero is
                // selected and has a rune in that slot.
                clearSlotBox();
                
                
                if (slot == null || selectedUnitType == null) { return; }
                UnitData unit = RPG.app.getYourUser().getHero(selectedUnitType);
                if (unit == null) { return; }
                IRune equippedAtSlot = unit.getRune(slot);
                if (equippedAtSlot == null) { return; }
                selectedSlotBox = new RuneSelectedSlotBox(skin, equippedAtSlot, selectedUnitType);
                addSelectedSlotBoxToLayout();
                updateForTutorial();


            }

			@Override
			public void removeRune(IRune rune) {
				// NOOP            	
			}
        });
    	
        Table tempLabelTable = new Table();
        tempLabelTable.add(Styles.createLabel(Strings.RUNE_INFO, Style.Fonts.Klepto_Shadow, 16, "soft_orange")).padRight(UIHelper.dp(3));
        tempLabelTable.add(toggle);
        // Transform is on so that the 0.8 scale applies; the origin at the left edge, half height,
        // makes it shrink toward the left while staying vertically centred.
        tempLabelTable.setTransform(true);
        tempLabelTable.setOrigin(0, tempLabelTable.getPrefHeight() * 0.5f);
        tempLabelTable.setScale(0.8f);
        
        Table table = new Table();
        table.setFillParent(true);
        table.add(tempLabelTable).expand().left().bottom().padBottom(UIHelper.dp(5)).padLeft(UIHelper.dp(10));
        // The label and toggle are added as a child of the slot box, so they sit at its
        // bottom-left corner.
        slotBox.addActor(table);
            
        unitBox = new RuneUnitBox(skin, new RuneUnitBoxListener() {
            @Override
            public void onUnitSelected(UnitType type) {
                setUnitType(type);
            }
        });
        // Selects the first hero before collectionBox exists, which setUnitType tolerates through
        // its null checks.
        unitBox.selectHero(0);
        
        
        
        collectionBox = new RuneCollectionBox(skin, false, new RuneCollectionBoxListener() {
            @Override
            public void selectSourceRune(IRune rune) {
                // Only one source overlay exists at a time; the old one is detached before the new
                // rune's box replaces it.
                if (selectedSourceBox != null) { selectedSourceBox.remove(); }
                selectedSourceBox = new RuneSelectedSourceBox(skin, selectedUnitType, rune);
                addSelectedSourceBoxToLayout();
                updateForTutorial();
            }
            
            @Override
            public void removeRune(IRune rune) {
            	// NOOP
            }
            
            @Override
            public void clearSourceRune() {
                clearSource();
            }
                        
        });
        // Brings the collection in line with whatever hero the earlier selectHero call left
        // selected.
        collectionBox.setSelectedHero(selectedUnitType);
        
        Table temp = new Table();
        temp.add(slotBox).width(COLLECTION_BOX_WIDTH).height(SLOT_BOX_HEIGHT).padBottom(UIHelper.dp(10));
        temp.row();
        temp.add(collectionBox).expand().right().width(COLLECTION_BOX_WIDTH).fillY();
        slotBox.toFront();

        content.add(unitBox).width(UIHelper.pw(27)).expand().right().fillY().pad(UIHelper.dp(10)).padTop(TOP_BOXES_TOP_PADDING).padRight(UIHelper.dp(2));
        content.add(temp).expand().fillY().left().pad(UIHelper.dp(10)).padLeft(UIHelper.dp(2)).padTop(TOP_BOXES_TOP_PADDING);
        slotBox.showStats(isToggleOn);

        // updateLayoutToOpen clears the content built just above and rebuilds it, so its
        // arrangement is the one that shows.
        updateLayoutToOpen();
    }
    
    /**
     * True only when the selected hero exists and meets the shard's rune level requirement; with
     * no hero it returns false and leaves the toggle's visibility unchanged.
     */
    public boolean isShowingHeroThatCanHaveRunes() {
        final User user = RPG.app.getYourUser();
        final UnitData unit = user.getHero(selectedUnitType);
        
        if (unit != null) {
            boolean meetsReq = (unit.getLevel() >= RuneStats.getHeroLevelReq(user.getShardID()));
            if (meetsReq) {
                toggle.setVisible(false);
                return true;
            } else {
                toggle.setVisible(true);
            }
        }
        
        return false;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        final long now = TimeUtil.serverTimeNow();
        
        final User user = RPG.app.getYourUser();
        
        // The sale-tip logic runs only when the event refresh time has passed, on the first frame,
        // or after the team level changes, not on every frame.
        if (now > SpecialEventsHelper.getNextRefreshTime() || lastRefresh == 0 || RPG.app.getYourUser().getTeamLevel() != lastUserTeamLevel) {
            runiciteSale.setVisible(SpecialEventsHelper.getEventEndTime(user, SpecialEventType.RUNICITE_ALCHEMY_DISCOUNT) > now);
            // An active discount event shows the tip as a sale; otherwise, if converting 100 does
            // not yield 100, a modifier applies and the tip shows as a bonus; if it does, the tip
            // hides.
            if (SpecialEventsHelper.getEventEndTime(user, SpecialEventType.RUNICITE_ALCHEMY_DISCOUNT) > now) {
                runiciteSale.setBonusNotSale(false);
                runiciteSale.setVisible(true);
            } else if (100 != SpecialEventsHelper.getRuniciteAlchemyAmount(100)) {
                runiciteSale.setBonusNotSale(true);
                runiciteSale.setVisible(true);
            } else {
                runiciteSale.setVisible(false);
            }
            lastRefresh = now;
            lastUserTeamLevel = RPG.app.getYourUser().getTeamLevel();
        }
    }
    
    /**
     * Order matters: auto-sell is offered first, the red-dot list is built from the last viewed
     * rune ID before that ID is advanced, and the base show runs last.
     */
    @Override
    public void show() {
        
        tryPromptAutoSell();
        
        collectionBox.createRedDotList(RPG.app.getLastViewedRuneID());
        
        collectionBox.updateSelectedSet();
        
        // update possible unit/rune changes.
        if (selectedUnitType != null) {
            unitBox.refreshUI();
            // Re-applying the same type takes the no-animation branch, which keeps the slot filter
            // while refreshing for runes changed elsewhere.
            setUnitType(selectedUnitType); 
        }
        // Marks every rune up to the newest issued ID as seen, so the next show only marks runes
        // added after now.
        RPG.app.setLastViewedRuneID(RPG.app.getYourUser().getExtra().nextRuneID - 1);

        // refresh the icons of any open fusion windows
        for (BaseModalWindow window : this.getScreenWindows()) {
            // Fusion windows left open over this screen have their icons refreshed, since runes
            // may have changed while the screen was hidden.
            if (window instanceof FusionRuneWindow) {
                ((FusionRuneWindow) window).updateRuneIcons();
            }
        }

        
        super.show();
    }
    
    /**
     * Shows the auto-sell window only when RuneHelper finds runes to sell; once it closes, the
     * hero list and the current hero are refreshed, so that sold runes disappear.
     */
    public void tryPromptAutoSell() {
        Collection<IRune> sellItems = RuneHelper.getAutoSellItems(RPG.app.getYourUser());
        if (sellItems.isEmpty()) { return; }


        RuniciteAutoSellWindow runiciteAutoSellWindow = new RuniciteAutoSellWindow(sellItems);
        runiciteAutoSellWindow.setHideListener(new BaseModalWindow.HideListener() {
            @Override
            public void hidden() {
                if (selectedUnitType != null) {
                    unitBox.refreshUI();
                    setUnitType(selectedUnitType);
                }
                updateForTutorial();

            }
        });
        runiciteAutoSellWindow.show();
    }
    
    
}

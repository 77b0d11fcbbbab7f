/*
 * Shows a row of up to five hero portraits that can be added and removed with animation. Five
 * placeholder views fix the slot geometry, and each hero view sits inside an AnimateWrap that
 * glides to the position of the placeholder matching its rank in the sorted order. sortList,
 * unitSlots, slotMap and animatingMap must be kept in step: addHero and removeHero rebuild the
 * sorted order first, then retarget every wrap whose rank shifted. layout must run before heroes
 * are added or removed, because it creates the wraps for the initial heroes.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.Comparators;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.animations.PBActions;
import com.prirevik.rpg.ui.screens.HeroChooserScreen;
import com.prirevik.rpg.ui.widgets.custom.UnitView;
import com.prirevik.rpg.ui.widgets.custom.UnitViewStyle;
import com.prirevik.rpg.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HeroLineupView extends WidgetGroup {

    /**
     * Placeholders used only for their bounds; after layout, index 0 is the rightmost slot.
     */
    private Array<UnitView> emptySlots;
    /**
     * Hero views in sorted rank order; index i belongs at emptySlots index i.
     */
    private Array<UnitView> unitSlots;
    /**
     * Scratch list rebuilt by sort and read with indexOf to find a hero's rank.
     */
    private List<UnitData> sortList;
    /**
     * Owns lineup membership; getLineup and the isX queries read its key set.
     */
    private Map<UnitData, UnitView> slotMap;
    /**
     * Links each hero view to the wrap that positions it; entries are created in layout and
     * addHero and dropped in removeHero.
     */
    private Map<UnitView, AnimateWrap> animatingMap;

    private BackgroundImage background;
    private GameMode mode;
    private int teamIndex;
    private boolean disableUsed;
    private RPGSkin skin;
    private HeroChooserScreen.HeroLineupListener lineupListener;
    private UnitView.UnitViewListener clickListener;

    public HeroLineupView(RPGSkin skin, List<UnitData> initialLineup, HeroChooserScreen.HeroLineupListener listener, GameMode mode, int teamIndex, boolean heroSlotsEnabled, boolean disableHeroUsed) {
        this.skin = skin;
        this.lineupListener = listener;
        this.mode = mode;
        this.teamIndex = teamIndex;
        this.disableUsed = disableHeroUsed;

        background = new BackgroundImage(skin.getDrawable("base/textures/list_panel_smalll"));
        addActor(background);

        emptySlots = new Array<>();
        unitSlots = new Array<>();
        sortList = new ArrayList<>();
        slotMap = new HashMap<>();
        animatingMap = new HashMap<>();

        clickListener = new UnitView.UnitViewListener() {
            @Override
            public void unitViewClicked(final UnitView view) {
                removeHero(view.getUnitData());
            }
        };

        // Create empty slots
        for (int i = 0; i < 5; i++) {
            UnitView slot = new UnitView(skin, UnitViewStyle.getHeroChooserModeStyle(mode));
            slot.setUnitData(null, null);
            emptySlots.add(slot);
            if (disableHeroUsed) {
                slot.setUsedIconVisible(false);
            }
            addActor(slot);
        }

        // Create initial hero slots
        Collections.sort(initialLineup, Comparators.DEFENSE_LINEUP_TANKS_FIRST);

        for (UnitData unitData : initialLineup) {
            final UnitView unitSlot = new UnitView(skin, UnitViewStyle.getHeroChooserModeStyle(mode));

            unitSlot.setUnitData(unitData, mode);
            // When false, initial heroes get no listener, so clicking them does not remove them.
            if (heroSlotsEnabled) {
                unitSlot.setPressAnimationEnabled(true);
                unitSlot.setListener(clickListener);
            }

            unitSlot.setTeamGlow(teamIndex);

            if (disableHeroUsed) {
                unitSlot.setUsedIconVisible(false);
            }

            addActor(unitSlot);
            unitSlots.add(unitSlot);
            slotMap.put(unitData, unitSlot);
        }

        updateManaBars();
    }

    /**
     * Uses team index -1 and makes the initial heroes clickable.
     */
    public HeroLineupView(RPGSkin skin, List<UnitData> initialLineup, HeroChooserScreen.HeroLineupListener listener, GameMode mode, boolean disableHeroUsed) {
        this(skin, initialLineup, listener, mode, -1, true, disableHeroUsed);
    }

    private int getLineupSize() {
        return unitSlots.size;
    }

    /**
     * Caps each hero's mana at 1000 unless a Medusa whose 5th skill is learned is in the lineup
     */
    private void updateManaBars() {
        // Check if Medusa is in lineup and if her 5th skill has been learned
        boolean medusapresent = false;
        for (UnitData unitData : getLineup()) {
            if (unitData.getType() == UnitType.MEDUSA && unitData.getSkillLevel(SkillType.MEDUSA_5) > 0) {
                medusapresent = true;
                break;
            }
        }

        for (Map.Entry<UnitData, UnitView> entry : slotMap.entrySet()) {
            UnitView view = entry.getValue();

            int currentEnergy = entry.getKey().getEnergy(mode);
            // Example: energy 1200 shows as 1000 without the Medusa skill and as 1200 with it.
            if (!medusapresent) {
                currentEnergy = Math.min(currentEnergy, 1000);
            }
            view.setMana(currentEnergy, false);
        }
    }

    /**
     * Callers should check isFull and isInLineup first; with five heroes the emptySlots lookups go
     * past the end, and layout must already have run so existing heroes have wraps.
     */
    public void addHero(Actor originActor, UnitData unitData) {
        // Create and initialize slot
        final UnitView unitSlot = new UnitView(skin, UnitViewStyle.getHeroChooserModeStyle(mode));
        unitSlot.setPressAnimationEnabled(true);
        unitSlot.setListener(clickListener);
        unitSlot.setUnitData(unitData, mode);

        slotMap.put(unitData, unitSlot);
        unitSlot.setTeamGlow(teamIndex);
        if (disableUsed) {
            unitSlot.setUsedIconVisible(false);
        }

        // Add the slot to the sorted map so that proper indices will be returned
        sort(unitData);

        // Find the new slots index position
        final int slotSelected = sortList.indexOf(unitData);

        // Get the destination slots UnitView
        UnitView emptySlot = emptySlots.get(slotSelected);

        // Set the destination
        Vector2 dest = new Vector2(emptySlot.getX(), emptySlot.getY());

        // Get the origin coordinates for unit slot
        Vector2 origin = new Vector2();
        // Converts the origin actor's own (0,0) corner into this group's coordinates, so the new
        // wrap starts where the picked hero sits on screen.
        origin = originActor.localToStageCoordinates(origin);
        origin = this.stageToLocalCoordinates(origin);

        // Wrap the slot into the animator
        AnimateWrap animSlot = new AnimateWrap(unitSlot, origin, dest, true);

        // Set the bounds
        animSlot.setPosition(origin.x, origin.y);
        animSlot.setSize(emptySlot.getWidth(), emptySlot.getHeight());
        animSlot.setOrigin(animSlot.getWidth() / 2f, animSlot.getHeight() / 2f);

        animatingMap.put(unitSlot, animSlot);
        addActor(animSlot);

        // Update the rest of the slot destinations
        for (int i = slotSelected; i < unitSlots.size; i++) {
            UnitView slot = unitSlots.get(i);
            UnitView empty = emptySlots.get(i + 1);
            Vector2 d = new Vector2(empty.getX(), empty.getY());

            animatingMap.get(slot).setDestination(d, 200);
        }
        // Rebuilt from sortList so that unitSlots index i again matches rank i.
        unitSlots.clear();

        for (UnitData unit : sortList) {
            unitSlots.add(slotMap.get(unit));
        }

        // Only Medusa changes the mana cap, so other heroes skip the recompute.
        if (unitData.getType() == UnitType.MEDUSA) {
            updateManaBars();
        }
    }

    /**
     * Left empty so actors added here, such as wraps, do not invalidate the layout the way
     * WidgetGroup otherwise does.
     */
    @Override
    public void childrenChanged() {

    }

    /**
     * Order follows the HashMap, not the rank order; callers that need ranks must sort the list
     * themselves.
     */
    public List<UnitData> getLineup() {
        List<UnitData> ret = new ArrayList<>();
        ret.addAll(slotMap.keySet());
        return Collections.unmodifiableList(ret);
    }

    /**
     * Matches by unit type, not identity, so a different instance of the same hero counts as
     * assigned.
     */
    public boolean isAssigned(UnitData unitData) {
        Set<UnitData> lineup = slotMap.keySet();
        for (UnitData data : lineup) {
            if (data.getType() == unitData.getType()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        if (getLineupSize() == 0) {
            return true;
        }
        return false;
    }

    /**
     * True once the hero count reaches the five placeholder slots.
     */
    public boolean isFull() {
        if (getLineupSize() == emptySlots.size) {
            return true;
        }
        return false;
    }

    public boolean isInLineup(UnitData unitData) {
        Set<UnitData> lineup = slotMap.keySet();
        for (UnitData data : lineup) {
            if (data.equals(unitData)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTypeInLineup(UnitType type) {
        Set<UnitData> lineup = slotMap.keySet();
        for (UnitData data : lineup) {
            if (data.getType() == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout() {
        // The background covers the lower 85% of the height.
        background.setBounds(0, 0, getWidth(), getHeight() * 0.85f);

        int position = 1;

        // Example: width 500 gives slotWidth 100; placeholder 0 goes to x=400 and placeholder 4 to
        // x=0, so ranks fill from the right.
        final float slotWidth = getWidth() / emptySlots.size;
        float slotHeight = Math.min(slotWidth, getHeight());
        for (UnitView slot : emptySlots) {
            slot.setBounds(((emptySlots.size - position) * slotWidth), 0, slotWidth, slotHeight);
            position++;
        }

        int nextslot = 0;
        // Each hero gets a fresh non-moving wrap placed on its rank's slot, replacing any earlier
        // map entry.
        for (UnitView slot : unitSlots) {
            UnitView emptySlot = emptySlots.get(nextslot);

            AnimateWrap animSlot = new AnimateWrap(slot, new Vector2(), new Vector2(emptySlot.getX(), emptySlot.getY()), false);

            animSlot.setPosition(emptySlot.getX(), emptySlot.getY());
            animSlot.setSize(emptySlot.getWidth(), emptySlot.getHeight());
            animSlot.setOrigin(emptySlot.getWidth() / 2f, emptySlot.getHeight() / 2f);

            animatingMap.put(slot, animSlot);
            addActor(animSlot);
            nextslot++;
        }
    }

    /**
     * Finds the hero by equals; an absent hero returns with no effect.
     */
    public void removeHero(UnitData unitData) {
        UnitView removeSlot = null;
        UnitData foundUnitData = null;
        for (Map.Entry<UnitData, UnitView> entry : slotMap.entrySet()) {
            if (entry.getKey().equals(unitData)) {
                removeSlot = entry.getValue();
                foundUnitData = entry.getKey();
                break;
            }
        }

        if (removeSlot == null || foundUnitData == null) {
            return;
        }

        // Clearing the listener stops a second click from removing it again during the fade.
        removeSlot.setListener(null);
        // Runs while the removed view is still in unitSlots, so sortList still holds its old rank
        // for the indexOf below.
        sort(null);

        slotMap.remove(foundUnitData);
        unitSlots.removeValue(removeSlot, true);

        // Slide the removed hero down while fading it out, then remove it
        AnimateWrap wrap = animatingMap.get(removeSlot);
        // Moves it 50 dp over 0.4 s while it fades in 0.2 s, then removes it from the group.
        wrap.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, UIHelper.dp(50), 0.4f, null), Actions.alpha(0, 0.2f, null)), Actions.removeActor()));
        animatingMap.remove(removeSlot);

        int slotRemoved = sortList.indexOf(foundUnitData);
        // unitSlots has already shrunk, so each hero after the removed rank moves back one slot
        // over 150 ms.
        for (int i = slotRemoved; i < unitSlots.size; i++) {
            UnitView slot = unitSlots.get(i);
            UnitView empty = emptySlots.get(i);
            Vector2 d = new Vector2(empty.getX(), empty.getY());

            animatingMap.get(slot).setDestination(d, 150);
        }

        if (lineupListener != null) {
            // Passes the removed view's data, which is the slotMap key found above.
            lineupListener.heroRemoved(removeSlot.getUnitData());
        }

        if (unitData.getType() == UnitType.MEDUSA) {
            updateManaBars();
        }
    }

    /**
     * Moves its content from start to dest over a fixed wall-clock time, using
     * System.currentTimeMillis rather than the act delta.
     */
    public class AnimateWrap extends Table {

        private UnitView view;
        private Vector2 dest;
        private Vector2 start;
        private long duration = 200;
        private long endTime;
        /**
         * False only for wraps built to animate; it lets the arrival bounce and glow play once.
         */
        boolean hasArrived = true;

        public AnimateWrap(UnitView view, Vector2 start, Vector2 dest, boolean canAnimate) {
            this.view = view;
            this.dest = dest;
            this.start = start;

            view.fillLayout();

            add(view).expand().fill();

            // Animated wraps pop to 1.4x and back over 0.1 s and begin a 200 ms glide; others keep
            // endTime 0 and stay put until setDestination.
            if (canAnimate) {
                endTime = System.currentTimeMillis() + duration;
                addAction(Actions.sequence(PBActions.transform(true), Actions.scaleTo(1.4f, 1.4f, 0.05f, null), Actions.scaleTo(1.0f, 1.0f, 0.05f, null)));
                hasArrived = false;
            }
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Zero means no move was ever started.
            if (endTime == 0) {
                return;
            }

            if (System.currentTimeMillis() <= endTime) {
                // Example: duration 200 with 50 ms left gives 0.25, so per is 0.75, three quarters
                // of the way.
                float per = (endTime - System.currentTimeMillis()) / (float) duration;
                per = 1f - per;

                setX(MathUtils.lerp(start.x, dest.x, per));
                setY(MathUtils.lerp(start.y, dest.y, per));
            } else {
                // After the deadline the wrap is pinned to dest on every frame.
                setX(dest.x);
                setY(dest.y);

                // Only wraps built with canAnimate get the bounce and glow flash, and only on
                // their first arrival.
                if (!(hasArrived)) {
                    hasArrived = true;

                    addAction(Actions.sequence(PBActions.transform(true), Actions.scaleTo(1.15f, 1.15f, 0.1f, null), Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.1f, null), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            view.flashGlow(0.25f);
                        }
                    }))));
                }
            }
        }

        public void setDestination(Vector2 dest, long milliseconds) {
            duration = milliseconds;
            // Starts the new glide from wherever the wrap is now, so a wrap retargeted mid-move
            // does not jump.
            start.set(getX(), getY());
            this.dest = dest;
            endTime = System.currentTimeMillis() + duration;
        }

    }

    /**
     * Rebuilds the sorted list
     */
    public void sort(UnitData unitData) {
        sortList.clear();
        for (UnitView view : unitSlots) {
            sortList.add(view.getUnitData());
        }

        // Lets addHero rank a hero that is not in unitSlots yet; passing null ranks only the
        // current views.
        if (unitData != null) {
            sortList.add(unitData);
        }

        Collections.sort(sortList, Comparators.DEFENSE_LINEUP_TANKS_FIRST);
    }
}

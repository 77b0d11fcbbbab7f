/*
 * Guides the player through crafting by moving a step counter from S_INITAL to S_DONE in response
 * to window, button, screen and tap events, while getPointers and getNarrators read that step to
 * pick what to show. getCraftableSlot gates the early steps: the act starts, and its slot and
 * craft hints appear, only when a hero summary window is found with an empty slot whose item the
 * user can craft right now. Each transition checks the current step, so the act only moves forward
 * one step at a time. The final message ends on a tap, a screen change or the crafting window
 * closing.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.crafting.CraftingHelper;
import com.prirevik.rpg.game.data.item.CraftingStats;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CraftingWindow;
import com.prirevik.rpg.ui.widgets.HeroSummaryWindow;

import java.util.List;
import java.util.Map;

// Tutorial act that guides the player through crafting an item in the crafting window.
class CraftingActV1 extends AbstractTutorialAct {

    // Step definitions.
    private static final int S_INITAL = 0;
    private static final int S_TAP_SLOT = 1;
    private static final int S_TAP_CRAFT = 2;
    private static final int S_TAP_EQUIP = 3;
    /**
     * This step has no pointer or narrator; it only waits for the crafting window to be hidden.
     */
    private static final int S_WAIT_FOR_WINDOW_CLOSE = 4;
    private static final int S_TAP_INGREDIENT = 5;
    private static final int S_FINAL_MSG = 6;
    private static final int S_DONE = 7;

    /**
     * Returns the ordinal of the first equip slot that passes every check below, or -1 when no
     * hero summary window is found or no slot qualifies. The checks run in order and any failure
     * skips to the next slot: slot filled, item already owned, hero level too low, no recipe, too
     * little gold, missing part.
     */
    private int getCraftableSlot(IUser<?> user) {
        HeroSummaryWindow popup = getTopModalWindowOfType(HeroSummaryWindow.class);
        if (popup == null) {
            return -1;
        }
        UnitData heroData = popup.getHeroData();
        HeroEquipSlot[] slots = HeroEquipSlot.valuesCached();

        // Find the first empty slot whose item can be crafted.
        for (HeroEquipSlot slot : slots) {
            // Empty?
            if (heroData.getItem(slot) != null) {
                continue;
            }
            // Corresponding item for this slot.
            ItemType itemToCraft = UnitStats.getItem(heroData.getType(), heroData.getRarity(), slot);
            // Do we have it already?
            if (RPG.app.getYourUser().getItemAmount(itemToCraft) > 0) {
                continue;
            }
            // Meet required level?
            int requiredLevel = (int) ItemStats.getStat(itemToCraft, StatType.REQUIRED_LEVEL);
            // Example: a level 5 hero and an item whose REQUIRED_LEVEL stat is 8 makes this slot
            // skip, since 5 < 8.
            if (heroData.getLevel() < requiredLevel) {
                continue;
            }
            // Meet requirements?
            if (CraftingStats.getRecipeSize(itemToCraft) <= 0) {
                // A recipe size of zero or less leaves nothing to craft, so the slot is skipped.
                continue;
            }
            if (user.getResource(ResourceType.GOLD) < CraftingStats.getRecipeCost(itemToCraft)) {
                continue;
            }
            if (CraftingHelper.getMissingPart(user, itemToCraft) != null) {
                continue;
            }

            // We found a slot we can craft something for!
            return slot.ordinal();
        }

        // Did not find the right slot - can't craft any items.
        return -1;
    }

    /**
     * Get a boolean indicating if the crafting window is currently out or not.
     */
    private boolean isCraftingWingOut() {
        // True only when the crafting window is the topmost modal, so a popup over it hides the
        // craft and equip hints.
        return isModalWindowOnTop(CraftingWindow.class);
    }

    @Override
    public void clear() {
        // nothing to do
    }

    @Override
    public int getMaxStep() {
        // The act is complete once the step reaches S_DONE (7).
        return S_DONE;
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct act, List<TutorialPointerInfo> pointersToFill) {
        int curStep = act.getStep();
        switch (curStep) {
        case S_TAP_SLOT: {
            if (isModalWindowOnTop(HeroSummaryWindow.class)) {
                int index = getCraftableSlot(user);
                if (index >= 0) {
                    pointersToFill.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.HERO_SUMMARY_ITEM_SLOT, "")
                            .setPointAtIndex(index));
                }
            }
            break;
        }
        case S_TAP_CRAFT: {
            if (isCraftingWingOut()) {
                int index = getCraftableSlot(user);
                if (index >= 0) {
                    // The slot index only gates this pointer; the craft button pointer takes no
                    // index.
                    pointersToFill.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CRAFT_BUTTON, ""));
                }
            }
            break;
        }
        case S_TAP_EQUIP: {
            if (isCraftingWingOut()) {
                pointersToFill.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CRAFTING_WINDOW_EQUIP_BUTTON, ""));
                // A delayed tutorial refresh is requested each time this pointer is built while
                // the crafting window is on top.
                TutorialHelper.updateForTutorialDelayed();
            }
            break;
        }
        case S_TAP_INGREDIENT: {
            // Unlike the narrator for this step, the pointer is added without checking that the
            // ingredient button is showing.
            pointersToFill.add(new TutorialPointerInfo(TutorialPointerType.QUEST, UIComponentName.CRAFTING_INSUFFICENT_INGREDIENT_BUTTON, ""));
            break;
        }
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct act, TutorialFlag flag) {
        act.getStep();

        // This act sets no flags.
        switch (flag) {
        default:
            break;
        }

        return false;
    }

    @Override
    public TutorialActType getType() {
        return TutorialActType.CRAFTING;
    }

    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct act, List<Narrator> narratorsToFill) {

        int curStep = act.getStep();
        switch (curStep) {
        case S_TAP_SLOT: {
            if (isModalWindowOnTop(HeroSummaryWindow.class) && getCraftableSlot(user) >= 0) {
                // The string is the key of the narrator text for this step.
                addNarrator(narratorsToFill, "TAP_SLOT");
            }
            break;
        }
        case S_TAP_CRAFT: {
            if (isCraftingWingOut()) {
                int index = getCraftableSlot(user);
                if (index >= 0) {
                    addNarrator(narratorsToFill, "TAP_CRAFT");
                }
            }
            break;
        }
        case S_TAP_EQUIP: {
            if (isCraftingWingOut() && isUIElementShowing(UIComponentName.CRAFTING_WINDOW_EQUIP_BUTTON.name())) {
                addNarrator(narratorsToFill, "TAP_EQUIP");
            }
            break;
        }
        case S_TAP_INGREDIENT: {
            if (isUIElementShowing(UIComponentName.CRAFTING_INSUFFICENT_INGREDIENT_BUTTON.name())) {
                addNarrator(narratorsToFill, "TAP_INGREDIENT");
            }
            break;
        }
        case S_FINAL_MSG: {
            // Tap-to-continue state lets the GENERIC_TAP_TO_CONTINUE transition close the act.
            addNarrator(narratorsToFill, "FINAL_MSG", NarratorState.TAP_TO_CONTINUE);
            break;
        }
        }
    }

    @Override
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct act, TutorialTransition event, Map<TransitionDataType, Object> data) {
        int curStep = act.getStep();

        switch (event) {
        case MODAL_WINDOW_SHOWN:
            BaseModalWindow newPopup = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
            // Both checks use the step read on entry, so one window event advances at most one
            // step: after moving to S_TAP_SLOT here, the next check still sees S_INITAL.
            if (curStep == S_INITAL && newPopup instanceof HeroSummaryWindow) {
                // Opened a hero summary window and have craftable items.
                int index = getCraftableSlot(user);
                if (index >= 0) {
                    changeStep(user, act, S_TAP_SLOT);
                }
            }
            // Advancing also needs getCraftableSlot to still find the hero summary window and a
            // craftable slot while the crafting window opens.
            if (curStep == S_TAP_SLOT && newPopup instanceof CraftingWindow && getCraftableSlot(user) >= 0) {
                changeStep(user, act, S_TAP_CRAFT);
            }
            break;
        case MODAL_WINDOW_HIDDEN:
            BaseModalWindow finishedPopup = (BaseModalWindow) data.get(TransitionDataType.WINDOW);
            // Closing the crafting window after equipping leads to the ingredient hint; closing it
            // during the final message ends the act.
            if (curStep == S_WAIT_FOR_WINDOW_CLOSE && (finishedPopup instanceof CraftingWindow)) {
                changeStep(user, act, S_TAP_INGREDIENT);
            }
            if (curStep == S_FINAL_MSG && (finishedPopup instanceof CraftingWindow)) {
                changeStep(user, act, S_DONE);
            }
            break;
        case BUTTON_PRESSED:
            // The button is identified by its name string, compared against the UIComponentName
            // enum names.
            String buttonPressed = (String) data.get(TransitionDataType.TYPE);
            if (curStep == S_TAP_CRAFT && UIComponentName.CRAFT_BUTTON.name().equals(buttonPressed)) {
                changeStep(user, act, S_TAP_EQUIP);
            }
            if (curStep == S_TAP_EQUIP && UIComponentName.CRAFTING_WINDOW_EQUIP_BUTTON.name().equals(buttonPressed)) {
                changeStep(user, act, S_WAIT_FOR_WINDOW_CLOSE);
            }
            if (curStep == S_TAP_INGREDIENT && UIComponentName.CRAFTING_INSUFFICENT_INGREDIENT_BUTTON.name().equals(buttonPressed)) {
                changeStep(user, act, S_FINAL_MSG);
                // The refresh lets the FINAL_MSG narrator appear without waiting for another
                // transition.
                TutorialHelper.updateForTutorialDelayed();
            }
            break;
        case VIEW_SCREEN:
            // Viewing any screen during the final message also completes the act.
            if (curStep == S_FINAL_MSG) {
                changeStep(user, act, S_DONE);
            }
            break;
        case GENERIC_TAP_TO_CONTINUE:
            if (curStep == S_FINAL_MSG) {
                changeStep(user, act, S_DONE);
            }
            break;
        }
    }
}

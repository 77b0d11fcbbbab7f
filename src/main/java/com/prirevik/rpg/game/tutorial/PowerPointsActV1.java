/*
 * Guides the player through spending power points. The path runs from the main menu into the side
 * menu, on to the hero screen, into the dragon lady's summary window, over to its skills tab, and
 * ends when the upgrade-skill button is pressed. The act's progress is the step stored in
 * IUserTutorialAct, and onTutorialTransition moves it along from UI events: 0, 1, 2, 3, 4, 5, then
 * 9. Leaving the skills tab or the window drops step 5 back to 4. For the current step,
 * getNarrators and getPointers read the live UI and add a narrator key or a pointer, and both add
 * nothing unless hasPowerPointsUnlocked holds.
 */
package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.ResourceType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.HeroManagementScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.HeroSummaryWindow;

import java.util.List;
import java.util.Map;

class PowerPointsActV1 extends AbstractTutorialAct {

    /**
     * These are the step values kept in the tutorial record. This class only ever sets 1 to 5 and
     * 9, so finishing jumps from step 5 straight to S_DONE, which getMaxStep reports.
     */
    private static final int S_DONE = 9;
    private static final int S_INITAL = 0;
    private static final int S_OPEN_DRAGON_LADY = 3;
    private static final int S_OPEN_HERO_MENU = 2;
    private static final int S_OPEN_HUD_MENU = 1;
    private static final int S_OPEN_SKILLS_TAB = 4;
    private static final int S_UPGRADE_A_SKILL = 5;
    
    /**
     * Returns true if the PP mechanic is unlocked, the dragon lady (if owned) is past level 1,
     * they have some PP, and they have enough gold to upgrade a selected skill.
     */
    private boolean   hasPowerPointsUnlocked(IUser<?> user) {
        // A user without the dragon lady passes the hero test, while one who has her must not be
        // at level 1.
        IHero hero = user.getHero(UnitType.DRAGON_LADY);
        // Gold must be strictly greater than the level-1 upgrade cost of DRAGON_LADY_1, so gold
        // exactly equal to that cost fails the whole check.
        return ((hero == null 
                || hero.getLevel() != 1) 
                && (( user.getResource(ResourceType.POWER_POINTS) > 0 )
                && ( user.getResource(ResourceType.GOLD) 
                > SkillStats.getUpgradeCost(SkillType.DRAGON_LADY_1, 1)))
                && Unlockables.isUnlocked(Unlockable.POWER_UPGRADE, user));
    }
    
    /**
     * Returns true if the dragon lady popup is showing
     */
    private boolean   isShowingDragonLady() {
        // A null result means no hero summary window was found, which counts as not showing.
        HeroSummaryWindow item = getTopModalWindowOfType(HeroSummaryWindow.class);
        if ( item == null ) {
            return false;
        }
        
        if ( item.getHeroData().getType() == UnitType.DRAGON_LADY ) {
            return true;
        }
        return false;
    }
    
    @Override
    public void clear() {
    }

    @Override
    public int getMaxStep() {
        return S_DONE;
    }

    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct info, List<Narrator> out) {

        // Each case adds its narrator only when the player is at the exact place the step expects.
        // Anywhere else the list is left untouched, and only the pointers lead them back.
        switch (info.getStep()) {
        case S_OPEN_HUD_MENU:
            if ( hasPowerPointsUnlocked(user) ) {
                if ( isOnScreen(MainMenuScreen.class) && !isAnyPopupShowing() ) {
                    addNarrator(out, "OPEN_HUD_MENU");
                    break;
                }
            }
            break;
        case S_OPEN_HERO_MENU:
            if ( hasPowerPointsUnlocked(user) ) {
                // Step 2 begins on SIDE_MENU_OPENED, so this narrator appears only while that menu
                // is still open.
                if ( isSideMenuOpen() ) {
                    addNarrator(out, "OPEN_HERO_MENU");
                    break;
                }
            }
            break;
        case S_OPEN_DRAGON_LADY:
            if ( hasPowerPointsUnlocked(user) ) {
                if ( isOnScreen(HeroManagementScreen.class) && !isAnyPopupShowing()  ) {
                    addNarrator(out, "OPEN_DRAGON_LADY");
                    break;
                }
            }
            break;
        case S_OPEN_SKILLS_TAB:
            if ( hasPowerPointsUnlocked(user) ) {
                if (isShowingDragonLady() ) {
                    addNarrator(out, "OPEN_SKILLS_TAB");
                    break;
                }
            }
            break;
        case S_UPGRADE_A_SKILL:
            if ( hasPowerPointsUnlocked(user) ) {
                if (isShowingDragonLady() ) {
                    if ( this.isUIElementShowing(UIComponentName.HERO_SUMMARY_UPGRADE_SKILL_BUTTON.name()) )
                    {
                        addNarrator(out, "UPGRADE_A_SKILL");
                        break;
                    }
                }    
            }
            break;
        default:
            break;
        
        }        
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct info, List<TutorialPointerInfo> out) {
        // Pointers form a fallback chain. Each step tests the location nearest its goal first and,
        // failing that, points at the control one screen closer. For example, at step 5 with the
        // side menu open, the first two tests fail and the pointer lands on BASE_MENU_HERO_BUTTON.
        switch (info.getStep()) {
        case S_OPEN_HUD_MENU:
            if ( hasPowerPointsUnlocked(user) ) {
                if ( isOnScreen(MainMenuScreen.class) && !isAnyPopupShowing() ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.BASE_MENU_BUTTON, ""));
                    break;
                }
            }
            break;
        case S_OPEN_HERO_MENU:
            if ( hasPowerPointsUnlocked(user) ) {
                // The side-menu test comes before the main-menu test, so when both hold the
                // pointer targets the hero button rather than the menu button.
                if ( isSideMenuOpen() ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.BASE_MENU_HERO_BUTTON, ""));
                    break;
                }
                if ( isOnScreen(MainMenuScreen.class) ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.BASE_MENU_BUTTON, ""));
                    break;
                }
            }
            break;
        case S_OPEN_DRAGON_LADY:
            if ( hasPowerPointsUnlocked(user) ) {
                if ( isOnScreen(HeroManagementScreen.class) && !isAnyPopupShowing()  ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.HERO_MGMT_DRAGON_LADY, ""));
                    break;
                }
                if ( isSideMenuOpen() ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.BASE_MENU_HERO_BUTTON, ""));
                    break;
                }
                if ( isOnScreen(MainMenuScreen.class) ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.BASE_MENU_BUTTON, ""));
                    break;
                }
            }
            break;
            
        case S_OPEN_SKILLS_TAB:
            if ( hasPowerPointsUnlocked(user) ) {
                if (isShowingDragonLady() ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.HERO_SUMMARY_SKILLS_TAB, ""));
                    break;
                }
                if ( isOnScreen(HeroManagementScreen.class) && !isAnyPopupShowing()  ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.HERO_MGMT_DRAGON_LADY, ""));
                    break;
                }
                if ( isSideMenuOpen() ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.BASE_MENU_HERO_BUTTON, ""));
                    break;
                }
                if ( isOnScreen(MainMenuScreen.class) ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.BASE_MENU_BUTTON, ""));
                    break;
                }
            }
            break;
        case S_UPGRADE_A_SKILL:
            if ( hasPowerPointsUnlocked(user) ) {
                if (isShowingDragonLady() ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.HERO_SUMMARY_UPGRADE_SKILL_BUTTON, ""));
                    break;
                }
                if ( isOnScreen(HeroManagementScreen.class) && !isAnyPopupShowing()  ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.HERO_MGMT_DRAGON_LADY, ""));
                    break;
                }
                if ( isSideMenuOpen() ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.BASE_MENU_HERO_BUTTON, ""));
                    break;
                }
                if ( isOnScreen(MainMenuScreen.class) ) {
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.BASE_MENU_BUTTON, ""));
                    break;
                }
            }
            break;
        default:
            break;
        
        }   
    }

    @Override
    public TutorialActType getType() {
        return TutorialActType.POWER_POINTS;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @SuppressWarnings("unused")
    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct info, TutorialFlag flag) {
        // Neither switch selects anything, so every flag reads false at every step.
        switch (info.getStep()) {
         // All flags are defaulted to false
        }
        switch ( flag ) {
        default:
            break;
        }
        return false;
    }

    @Override
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct info,
            TutorialTransition transition, Map<TransitionDataType, Object> data) {
        // The step is read once, so a change made by one check does not feed later checks in the
        // same call.
        int step = info.getStep();

        switch (transition) {
        case BUTTON_PRESSED:
            // The pressed button arrives as its name string and is matched against the enum
            // constant's name().
            String buttonType = (String)data.get(TransitionDataType.TYPE);
            if (step == S_UPGRADE_A_SKILL && UIComponentName.HERO_SUMMARY_UPGRADE_SKILL_BUTTON.name().equals(buttonType)) {
                // Pressing the upgrade button ends the act directly at S_DONE.
                changeStep(user, info, S_DONE);
            }
            break;
        case HERO_SUMMARY_TAB_CHANGE:
            // Because step was captured on entry, the move to S_UPGRADE_A_SKILL here cannot
            // trigger the reverse check below in the same event.
            if (step == S_OPEN_SKILLS_TAB && data.get(TransitionDataType.NEW_VALUE).equals(Strings.HERO_SKILLS)) 
            {
                changeStep(user, info, S_UPGRADE_A_SKILL);
            }
            // Leaving the skills tab while at step 5 returns to step 4, whose pointer then aims at
            // the skills tab again.
            if (step == S_UPGRADE_A_SKILL && !data.get(TransitionDataType.NEW_VALUE).equals(Strings.HERO_SKILLS)) {
                changeStep(user, info, S_OPEN_SKILLS_TAB);
            }
            
            break;
        case MODAL_WINDOW_HIDDEN:
            BaseModalWindow hiddenWindow = (BaseModalWindow)data.get(TransitionDataType.WINDOW);
            // Any hero summary window closing, not only the dragon lady's, sends step 5 back to 4.
            // The step-4 pointers then point at the dragon lady on the hero screen.
            if (step == S_UPGRADE_A_SKILL && hiddenWindow instanceof HeroSummaryWindow) 
            {
                changeStep(user, info, S_OPEN_SKILLS_TAB);
            }
            break;
        case MODAL_WINDOW_SHOWN:
            BaseModalWindow shownWindow = (BaseModalWindow)data.get(TransitionDataType.WINDOW);
            // The event's window must be a HeroSummaryWindow, and isShowingDragonLady must also
            // find the dragon lady's window in the current UI, for the step to advance.
            if (step == S_OPEN_DRAGON_LADY && shownWindow instanceof HeroSummaryWindow && isShowingDragonLady()) 
            {
                changeStep(user, info, S_OPEN_SKILLS_TAB);
            }
            break;
        case SIDE_MENU_OPENED:
            if (step == S_OPEN_HUD_MENU ) {
                changeStep(user, info, S_OPEN_HERO_MENU);
                break;
            }
            break;
        case VIEW_SCREEN:
            BaseScreen receivedScreen = (BaseScreen)data.get(TransitionDataType.SCREEN);
            // Once power points are available, any screen view starts the act; there is no
            // screen-type test here.
            if (step == S_INITAL && hasPowerPointsUnlocked(user)) { 
                changeStep(user, info, S_OPEN_HUD_MENU);
            }
            // Arriving at the hero management screen from step 2 advances to step 3. Closing the
            // side menu at step 2 changes no step; the step-2 pointer then falls back to the menu
            // button.
            if (step == S_OPEN_HERO_MENU && receivedScreen instanceof HeroManagementScreen && hasPowerPointsUnlocked(user) ) {
                changeStep(user, info, S_OPEN_DRAGON_LADY);
            }
            
            break;
        default:
            break;
        
        }
    }
}

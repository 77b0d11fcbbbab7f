/*
 * Reminds the player twice, on two separate campaign attacks, to use a hero's active skill once
 * the fight reaches stage index 2. Viewing a CampaignAttackScreen moves step 0 to 1 and step 2 to
 * 3, and using a skill at stage 2 moves 1 to 2 and 3 to S_DONE. While at a reminder step, the
 * narrators, the pointer at the ready skill's hero button and the thought-bubble flag all depend
 * on the attack screen's live state. The helpers read that state from the application's screen
 * manager.
 */
package com.prirevik.rpg.game.tutorial;

import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.screens.AttackScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CampaignAttackScreen;

import java.util.List;
import java.util.Map;

class PowerUseActV1 extends AbstractTutorialAct {

    /**
     * Steps 1 and 3 are the active reminders, and step 2 waits for the next campaign attack
     * screen.
     */
    private static final int S_DONE = 4;
    private static final int S_INITAL = 0;
    private static final int S_REMINDER_1 = 1;
    private static final int S_REMINDER_2 = 3;
    private static final int S_WAIT_1 = 2;
    
    /**
     * Finds the skill that is ready to use, if any
     */
    private int getSkillReadyToUse() {
        
        // -1 is the no-skill value, returned off the attack screen and at stages below 2.
        // Otherwise the screen's own result is passed through unchanged.
        BaseScreen currentScreen = ((RPGMain)Gdx.app.getApplicationListener()).getScreenManager().getScreen();
        
        
        if ( currentScreen == null ) {
            return -1;
        }
        
        if ( !(currentScreen instanceof AttackScreen) ) {
            return -1;
        }
        
        AttackScreen screen = (AttackScreen)currentScreen;
        if ( screen.getCurrStage() < 2 ) {
            return -1;
        }
        
        
        return screen.getSkillReadyToUse();
    }
    
    /**
     * Returns true if a skill is ready to use (just from the point of view of the tutorial)
     */
    private boolean hasSkillReadyToUse() {
        // Any negative result counts as no skill, not just -1.
        if ( getSkillReadyToUse() >= 0  ) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns true if player is on the third stage
     */
    private boolean isOnThirdStage() {
        BaseScreen currentScreen = ((RPGMain)Gdx.app.getApplicationListener()).getScreenManager().getScreen();

        if ( currentScreen == null ) {
            return false;
        }
        if ( !(currentScreen instanceof AttackScreen) ) {
            return false;
        }
        // Index 2 or higher counts, so later stages also pass this test.
        if ( ((AttackScreen)currentScreen).getCurrStage() < 2 ) {
            return false;
        }
        return true;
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

        switch (info.getStep()) {

        case S_REMINDER_1:
            if ( hasSkillReadyToUse() ) {
                if ( !isAnyPopupShowing() ) {
                    addNarrator( out, "REMINDER_1" );
                }
            }
            break;
        case S_REMINDER_2:
            if ( hasSkillReadyToUse() ) {
                if ( !isAnyPopupShowing() ) {
                    addNarrator( out, "REMINDER_2" );
                }
            }
            break;
        default:
            break;        
        }        
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct info, List<TutorialPointerInfo> out) {
        
        switch (info.getStep()) {

        case S_REMINDER_1:
        case S_REMINDER_2:
            if ( hasSkillReadyToUse() ) {
                if ( !isAnyPopupShowing() ) {
                    // getSkillReadyToUse is called again here instead of reusing the earlier
                    // check, so the pointer index comes from the screen's state at this call.
                    out.add(new TutorialPointerInfo(TutorialPointerType.QUEST, 
                            UIComponentName.ATTACK_SCREEN_HERO_BUTTON, "")
                            .setPointAtIndex(getSkillReadyToUse()) 
                            );
                }    
            }
            break;
        default:
            break;      
   
        }   
    }

    @Override
    public TutorialActType getType() {
        return TutorialActType.POWER_USE;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct info, TutorialFlag flag) {
        int step =  info.getStep();
        switch ( flag ) {
        case ATTACK_SCREEN_HIDE_THOUGHT_BUBBLES:
            // Thought bubbles are hidden at a reminder step whenever an attack screen is at stage
            // 2 or beyond, even if no skill is ready.
            if ( step == S_REMINDER_1 || step == S_REMINDER_2 ) {
                if ( isOnThirdStage() ) {
                    return true;
                }
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct info,
            TutorialTransition transition, Map<TransitionDataType, Object> data) {
        int step = info.getStep();

        switch (transition) {
        case VIEW_SCREEN:
            BaseScreen receivedScreen = (BaseScreen)data.get(TransitionDataType.SCREEN);
            if (step == S_INITAL && receivedScreen instanceof CampaignAttackScreen) { 
                changeStep(user, info, S_REMINDER_1);
            }
            // Both checks use the step read on entry, so a single view cannot move 0 to 1 and then
            // further; reaching step 3 needs a later campaign attack screen.
            if (step == S_WAIT_1 && receivedScreen instanceof CampaignAttackScreen) { 
                changeStep(user, info, S_REMINDER_2);
            }
            break;
        case ACTIVE_SKILL_READY:
            if ( step == S_REMINDER_1 || step == S_REMINDER_2 ) {
                
                BaseScreen screen = RPG.app.getScreenManager().getScreen();
                if ( screen instanceof CampaignAttackScreen ) {
                    CampaignAttackScreen attackScreen = (CampaignAttackScreen)screen;
                    // Only at exactly stage 2 does a skill becoming ready request a delayed
                    // tutorial update of 1.0F. No step changes here.
                    if ( attackScreen.getCurrStage() == 2 ) {
                       TutorialHelper.updateForTutorialDelayed(1.0F);
                    }
                }
            }
            break;
        case ACTIVE_SKILL_USED:
            BaseScreen screen = RPG.app.getScreenManager().getScreen();
            
            if ( screen instanceof CampaignAttackScreen ) {
                CampaignAttackScreen attackScreen = (CampaignAttackScreen)screen;
                // Only a skill used at exactly stage 2 counts; uses on other stages leave the step
                // unchanged.
                if ( attackScreen.getCurrStage() == 2 ) {
                    if ( step == S_REMINDER_1 ) {
                       changeStep(user, info, S_WAIT_1); 
                    }
                    if ( step == S_REMINDER_2 ) {
                        changeStep(user, info, S_DONE);
                    }
                }
            }
        default:
            break;
        
        }
    }
}

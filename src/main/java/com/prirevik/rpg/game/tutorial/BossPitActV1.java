/*
 * Walks the player through a first boss pit fight against the evil wizard as a step machine whose
 * step lives in the user's tutorial act record. onTutorialTransition advances the step on screen
 * views and tap-to-continue events. getNarrators and getPointers show guidance only while the
 * matching screen is up and no popup covers it. The route goes from the main menu to the boss pit
 * entry, the wizard's stage, the hero chooser, then waits until a stage screen shows a fled boss.
 * isFlagSet also asks the main menu to start scrolled left while the first step is active.
 */
package com.prirevik.rpg.game.tutorial;

import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.BossPitEntryScreen;
import com.prirevik.rpg.ui.screens.BossPitHeroChooserScreen;
import com.prirevik.rpg.ui.screens.BossPitStageScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;

import java.util.List;
import java.util.Map;

class BossPitActV1 extends AbstractTutorialAct {
    /**
     * Steps run 0 to 8 in order, and getMaxStep reports S_DONE. No transition here assigns
     * S_TAP_DIFFICULT; the hero chooser check accepts any step up to it.
     */
    private static final int S_INITAL = 0;
    private static final int S_TAP_BOSS_PIT = 1;
    private static final int S_TAP_EVIL_WIZARD = 2;
    private static final int S_TAP_CONTINUE = 3;
    private static final int S_TAP_DIFFICULT = 4;
    private static final int S_HERO_PICKER_INFO = 5;
    private static final int S_WAIT_FOR_VICTORY = 6;
    private static final int S_VICTORY_INFO = 7;
    private static final int S_DONE = 8;
    
    /**
     * Both the boss pit unlock and an AVAILABLE evil wizard are required, so the act neither
     * starts nor points at the boss pit while the wizard cannot be fought.
     */
    private boolean hasBossPitUnlockedAndWizardAvalible(IUser<?> user)
    {
        if ( !Unlockables.isUnlocked( Unlockable.BOSS_PIT, user ) ) return false;
        
        return BossPitEntryScreen.getBossState( UnitType.NPC_EVIL_WIZARD, true ) == BossPitEntryScreen.BossState.AVAILABLE;
    }
    
    /**
     * Checks the screen manager's current screen, for narrator and pointer calls that receive no
     * screen.
     */
    private boolean isOnBossPitStage(UnitType bossType, BossPitStageScreen.BossState bossState)
    {
        return isOnBossPitStage( ((RPGMain) Gdx.app.getApplicationListener()).getScreenManager().getScreen(), bossType, bossState );
    }
    
    /**
     * A null bossType matches a stage screen for any boss; otherwise the boss must match, and the
     * shown display state must always equal bossState. Any non-stage screen gives false.
     */
    private boolean isOnBossPitStage(BaseScreen currentScreen, UnitType bossType, BossPitStageScreen.BossState bossState)
    {
        if ( currentScreen instanceof BossPitStageScreen )
        {
            BossPitStageScreen stageScreen = (BossPitStageScreen) currentScreen;
            
            if ( bossType != null && stageScreen.getBossType() != bossType ) return false;
            return stageScreen.getDisplayState() == bossState;
        }
        return false;
    }

    @Override
    public void clear()
    {
        // Nothing required
    }

    @Override
    public int getMaxStep()
    {
        return S_DONE;
    }

    /**
     * Each case returns without adding anything when its condition fails. S_WAIT_FOR_VICTORY has
     * no narrator or pointer, so nothing shows during the fight itself.
     */
    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct record, List<Narrator> narrators )
    {
        switch (record.getStep())
        {
            case S_TAP_BOSS_PIT:
            {
                if ( !hasBossPitUnlockedAndWizardAvalible( user ) ) return;
                if ( !isOnScreen( MainMenuScreen.class ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                addNarrator( narrators, "TAP_BOSS_PIT" );
                break;
            }
            case S_TAP_EVIL_WIZARD:
            {
                if ( !isOnScreen( BossPitEntryScreen.class ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                addNarrator( narrators, "TAP_EVIL_WIZARD" );
                break;
            }
            case S_TAP_CONTINUE:
            {
                if ( !isOnBossPitStage( UnitType.NPC_EVIL_WIZARD, BossPitStageScreen.BossState.AVAILABLE ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                addNarrator( narrators, "TAP_CONTINUE" );
                break;
            }
            case S_HERO_PICKER_INFO:
            {
                if ( !isOnScreen( BossPitHeroChooserScreen.class ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                // This message uses TAP_TO_CONTINUE, and that tap moves the act on to waiting for
                // victory.
                addNarrator( narrators, "HERO_PICKER_INFO", NarratorState.TAP_TO_CONTINUE );
                break;
            }
            case S_VICTORY_INFO:
            {
                // Any boss counts here, since the null type matches every stage screen showing
                // FLED.
                if ( !isOnBossPitStage( null, BossPitStageScreen.BossState.FLED ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                addNarrator( narrators, "VICTORY_INFO", NarratorState.TAP_TO_CONTINUE );
                break;
            }        
        }
    }

    /**
     * Pointers exist only for the first three guided steps; later steps rely on narrators alone.
     */
    @Override
    public void getPointers( IUser<?> user, IUserTutorialAct record, List<TutorialPointerInfo> pointers )
    {
        switch (record.getStep())
        {
            case S_TAP_BOSS_PIT:
            {
                if ( !hasBossPitUnlockedAndWizardAvalible( user ) ) return;
                if ( !isOnScreen( MainMenuScreen.class ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                pointers.add( new TutorialPointerInfo( TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_BOSS_PIT_BUTTON, "" ) );
                break;
            }
            case S_TAP_EVIL_WIZARD:
            {
                // Unlike the narrator for this step, the pointer also rechecks the unlock and
                // wizard availability.
                if ( !hasBossPitUnlockedAndWizardAvalible( user ) ) return;
                if ( !isOnScreen( BossPitEntryScreen.class ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                pointers.add( new TutorialPointerInfo( TutorialPointerType.QUEST, UIComponentName.BOSS_PIT_ENTRY_EVIL_WIZARD_BUTTON, "" ) );
                break;
            }
            case S_TAP_CONTINUE:
            {
                if ( !hasBossPitUnlockedAndWizardAvalible( user ) ) return;
                if ( !isOnBossPitStage( UnitType.NPC_EVIL_WIZARD, BossPitStageScreen.BossState.AVAILABLE ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                pointers.add( new TutorialPointerInfo( TutorialPointerType.QUEST, UIComponentName.BOSS_PIT_STATE_CONTINUE_BUTTON, "" ) );
                break;
            }
        }
    }

    @Override
    public TutorialActType getType()
    {
        return TutorialActType.BOSS_PIT;
    }

    @Override
    public int getVersion()
    {
        return 1;
    }

    /**
     * Only MAIN_SCREEN_START_SCROLLED_LEFT can be true, and only at S_TAP_BOSS_PIT while the boss
     * pit is unlocked and the wizard available.
     */
    @Override
    public boolean isFlagSet( IUser<?> user, IUserTutorialAct record, TutorialFlag flag )
    {
        int step = record.getStep();
        switch (flag)
        {
            case MAIN_SCREEN_START_SCROLLED_LEFT:
            {
                if ( step == S_TAP_BOSS_PIT )
                {
                    if ( hasBossPitUnlockedAndWizardAvalible( user ) )
                    {
                        return true;
                    }
                }
                break;
            }
            default:
                break;
        }
        
        return false;
    }

    @Override
    public void onTutorialTransition( IUser<?> user, IUserTutorialAct record, TutorialTransition type, Map<TransitionDataType, Object> transitionData )
    {
        // The step is read once, so every check compares with the starting value and later checks
        // do not see an earlier change in the same call.
        final int step = record.getStep();
        switch(type)
        {
            case VIEW_SCREEN:
            {
                final BaseScreen screen = (BaseScreen) transitionData.get( TransitionDataType.SCREEN );
                if ( step == S_INITAL )
                {
                    if ( screen instanceof MainMenuScreen && hasBossPitUnlockedAndWizardAvalible( user ) )
                        changeStep( user, record, S_TAP_BOSS_PIT );
                }
                // Accepting step 0 as well lets a player who opens the entry screen before the
                // main menu has started the act go from S_INITAL straight to S_TAP_EVIL_WIZARD.
                if ( step <= S_TAP_BOSS_PIT )
                {
                    if ( screen instanceof BossPitEntryScreen && hasBossPitUnlockedAndWizardAvalible( user ) )
                        changeStep( user, record, S_TAP_EVIL_WIZARD );
                }
                if ( step == S_TAP_EVIL_WIZARD )
                {
                    if ( isOnBossPitStage( screen, UnitType.NPC_EVIL_WIZARD, BossPitStageScreen.BossState.AVAILABLE ) )
                        changeStep( user, record, S_TAP_CONTINUE );
                }
                // The chooser screen is accepted from any step 0 to 4, so a player reaching it
                // early jumps to S_HERO_PICKER_INFO; at S_TAP_EVIL_WIZARD, for example, the step
                // goes from 2 to 5.
                if ( step <= S_TAP_DIFFICULT )
                {
                    if ( screen instanceof BossPitHeroChooserScreen ) // They skipped step 4, and went right to step 5
                        changeStep( user, record, S_HERO_PICKER_INFO );
                }
                // Victory is detected when a stage screen for any boss shows FLED after the fight.
                if ( step == S_WAIT_FOR_VICTORY )
                {
                    if ( isOnBossPitStage( screen, null, BossPitStageScreen.BossState.FLED ) )
                        changeStep( user, record, S_VICTORY_INFO );
                }
                break;
            }
            case GENERIC_TAP_TO_CONTINUE:
            {
                // Tap-to-continue advances only the two message steps; at any other step the tap
                // is ignored.
                switch (step)
                {
                    case S_HERO_PICKER_INFO:
                        changeStep( user, record, S_WAIT_FOR_VICTORY );
                        break;
                    case S_VICTORY_INFO:
                        changeStep( user, record, S_DONE );
                        break;
                }
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Guides the player through a first arena fight as a step machine whose current step lives in the
 * user's tutorial act record. onTutorialTransition is the only place that moves the step forward,
 * reacting to screen views, window closes, lineup changes and tap-to-continue events. getNarrators
 * and getPointers read the step and add a message or a pointer only while the matching screen is
 * up and no popup covers it. The path runs from the main menu to the fight pit league screen,
 * through hero selection and the attack screen, and ends once the outcome window is dealt with.
 */
package com.prirevik.rpg.game.tutorial;

import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.ArenaType;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.screens.ArenaAttackHeroSelectionScreen;
import com.prirevik.rpg.ui.screens.ArenaAttackScreen;
import com.prirevik.rpg.ui.screens.ArenaLeagueScreen;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.widgets.ArenaVictoryWindow;
import com.prirevik.rpg.ui.widgets.BaseModalWindow;
import com.prirevik.rpg.ui.widgets.CampaignFailureWindow;

import java.util.List;
import java.util.Map;

class ArenaActV1 extends AbstractTutorialAct {
    /**
     * Step values run 0 to 6 in the order the player meets them, and getMaxStep reports the last
     * one, so a step added after S_DONE must also become the value it returns.
     */
    private static final int S_INITAL = 0;
    private static final int S_TAP_FIGHT_PIT = 1;
    private static final int S_TAP_OPPONENT = 2;
    private static final int S_PICK_LINEUP = 3;
    private static final int S_TAP_FIGHT = 4;
    private static final int S_OUTCOME = 5;
    private static final int S_DONE = 6;
    
    /**
     * The act only starts once the fight pit unlockable is open for this user, checked when the
     * main menu is viewed.
     */
    private boolean hasArenaUnlocked(IUser<?> user)
    {
        return Unlockables.isUnlocked(Unlockable.FIGHT_PIT, user);
    }
    
    /**
     * Null or any other screen type gives false, and a league screen counts only while it shows
     * the FIGHT_PIT arena type, so a league screen for another arena does not advance or guide
     * this act.
     */
    private boolean isFightPitScreen(BaseScreen screen)
    {
        if ( screen == null ) return false;
        if ( !(screen instanceof ArenaLeagueScreen) ) return false;
        ArenaLeagueScreen leagueScreen = (ArenaLeagueScreen) screen;
        return leagueScreen.getArenaType() == ArenaType.FIGHT_PIT;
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
     * Each case returns without adding anything when its screen or popup condition fails, leaving
     * the list as it was; S_PICK_LINEUP has no narrator, only a pointer.
     */
    @Override
    public void getNarrators( IUser<?> user, IUserTutorialAct record, List<Narrator> narrators )
    {
        switch (record.getStep())
        {
            case S_TAP_FIGHT_PIT:
            {
                if ( !isOnScreen( MainMenuScreen.class ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                addNarrator( narrators, "TAP_FIGHT_PIT" );
                break;
            }
            case S_TAP_OPPONENT:
            {
                // isOnScreen takes only a class, so the current screen is fetched directly to
                // check its arena type as well.
                final BaseScreen currentScreen = ((RPGMain) Gdx.app.getApplicationListener()).getScreenManager().getScreen();
                if ( !isFightPitScreen( currentScreen ) ) return;
                if ( isAnyPopupShowing() ) return;
                if ( isSideMenuOpen() ) return;
                // The message waits until the targeted opponent element is showing, while the
                // pointer case below does not test for it.
                if ( !isUIElementShowing( UIComponentName.FIGHT_PIT_TARGETED_OPPONENT.name() ) ) return;
                
                addNarrator( narrators, "TAP_OPPONENT" );
                break;
            }
            case S_TAP_FIGHT:
            {
                if ( !isOnScreen( ArenaAttackHeroSelectionScreen.class ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                addNarrator( narrators, "TAP_FIGHT" );
                break;
            }
            // No screen guard here: the message follows whichever result window is on top, and
            // nothing is added if neither is. Both use TAP_TO_CONTINUE, whose tap arrives as
            // GENERIC_TAP_TO_CONTINUE and ends the act.
            case S_OUTCOME:
            {
                if ( isModalWindowOnTop( ArenaVictoryWindow.class ) )
                {
                    addNarrator( narrators, "OUTCOME_VICTORY", NarratorState.TAP_TO_CONTINUE );
                }
                else if ( isModalWindowOnTop( CampaignFailureWindow.class ) )
                {
                    addNarrator( narrators, "OUTCOME_FAILURE", NarratorState.TAP_TO_CONTINUE );
                }
            }
        }
    }

    /**
     * Pointers exist for steps 1 to 4; S_OUTCOME relies on the narrator alone.
     */
    @Override
    public void getPointers( IUser<?> user, IUserTutorialAct record, List<TutorialPointerInfo> pointers )
    {
        switch (record.getStep())
        {
            case S_TAP_FIGHT_PIT:
            {
                if ( !isOnScreen( MainMenuScreen.class ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                pointers.add( new TutorialPointerInfo( TutorialPointerType.QUEST, UIComponentName.MAIN_SCREEN_FIGHT_PIT_BUTTON, "" ) );
                break;
            }
            case S_TAP_OPPONENT:
            {
                final BaseScreen currentScreen = ((RPGMain) Gdx.app.getApplicationListener()).getScreenManager().getScreen();
                if ( !isFightPitScreen( currentScreen ) ) return;
                if ( isAnyPopupShowing() ) return;
                if ( isSideMenuOpen() ) return;
                
                pointers.add( new TutorialPointerInfo( TutorialPointerType.QUEST, UIComponentName.FIGHT_PIT_TARGETED_OPPONENT, "" ) );
                break;
            }
            case S_PICK_LINEUP:
            {
                // Unlike the other cases, a showing popup does not hide this pointer.
                if ( !isOnScreen( ArenaAttackHeroSelectionScreen.class ) ) return;

                // The pointer targets the hero list entry at the index given by
                // IntroTutorialActV1, read again on every call.
                int equipIndex = IntroTutorialActV1.getHeroIndexToEquip();
                pointers.add( new TutorialPointerInfo( TutorialPointerType.QUEST, UIComponentName.HERO_LIST_VIEW_HERO, "" ).setPointAtIndex( equipIndex ) );
                break;
            }
            case S_TAP_FIGHT:
            {
                if ( !isOnScreen( ArenaAttackHeroSelectionScreen.class ) ) return;
                if ( isAnyPopupShowing() ) return;
                
                pointers.add( new TutorialPointerInfo( TutorialPointerType.QUEST, UIComponentName.HERO_CHOOSER_FIGHT_BUTTON, "" ) );
                break;
            }
        }
    }

    @Override
    public TutorialActType getType()
    {
        return TutorialActType.FIGHT_PIT;
    }

    @Override
    public int getVersion()
    {
        return 1;
    }

    /**
     * Returns false for every step and flag.
     */
    @Override
    public boolean isFlagSet( IUser<?> user, IUserTutorialAct record, TutorialFlag flag )
    {
        switch (record.getStep())
        {
        }
        
        switch (flag)
        {
            default:
                break;
        }
        
        return false;
    }

    @Override
    public void onTutorialTransition( IUser<?> user, IUserTutorialAct record, TutorialTransition type, Map<TransitionDataType, Object> transitionData )
    {
        // The step is read once before the checks, so each check compares against the starting
        // value and one event moves at most one step. At S_INITAL, viewing the main menu sets
        // S_TAP_FIGHT_PIT, and the S_TAP_FIGHT_PIT check in the same call still sees 0 and does
        // nothing.
        int step = record.getStep();
        switch(type)
        {
            case VIEW_SCREEN:
            {
                final BaseScreen screen = (BaseScreen) transitionData.get( TransitionDataType.SCREEN );
                if ( step == S_INITAL )
                {
                    if ( screen instanceof MainMenuScreen && hasArenaUnlocked( user ) )
                        changeStep( user, record, S_TAP_FIGHT_PIT );
                }
                if ( step == S_TAP_FIGHT_PIT )
                {
                    if ( isFightPitScreen( screen ) )
                        changeStep( user, record, S_TAP_OPPONENT );
                }
                // Entering hero selection picks the next step from the hero index: an index of 2
                // leads to S_PICK_LINEUP, while -1 skips straight to S_TAP_FIGHT.
                if ( step == S_TAP_OPPONENT )
                {
                    if ( screen instanceof ArenaAttackHeroSelectionScreen )
                        if ( IntroTutorialActV1.getHeroIndexToEquip() >= 0 )
                            changeStep( user, record, S_PICK_LINEUP );
                        else
                            changeStep( user, record, S_TAP_FIGHT );
                }
                if ( step == S_TAP_FIGHT )
                {
                    if ( screen instanceof ArenaAttackScreen )
                        changeStep( user, record, S_OUTCOME );
                }
                // Any screen view while at S_OUTCOME finishes the act, so leaving after the fight
                // completes it even if the result window was never closed.
                if ( step == S_OUTCOME )
                {
                    changeStep( user, record, S_DONE );
                }
                break;
            }
            // Closing either the victory or the failure window ends the act from S_OUTCOME.
            case MODAL_WINDOW_HIDDEN:
            {
                final BaseModalWindow window = (BaseModalWindow) transitionData.get( TransitionDataType.WINDOW );
                if ( step == S_OUTCOME )
                {
                    if ( window instanceof ArenaVictoryWindow )
                        changeStep( user, record, S_DONE );
                }
                if ( step == S_OUTCOME )
                {
                    if ( window instanceof CampaignFailureWindow )
                        changeStep( user, record, S_DONE );
                }
                break;
            }
            case GENERIC_TAP_TO_CONTINUE:
            {
                if ( step == S_OUTCOME )
                    changeStep( user, record, S_DONE );
                break;
            }
            // Each lineup change rechecks the hero index; only once it drops below zero does the
            // act move on to tapping fight, and until then getPointers aims at whatever index it
            // returns.
            case HERO_LINEUP_CHANGE:
            {
                final BaseScreen screen = RPG.app.getScreenManager().getScreen();
                if ( step == S_PICK_LINEUP )
                {
                    if ( screen instanceof ArenaAttackHeroSelectionScreen )
                        if ( IntroTutorialActV1.getHeroIndexToEquip() < 0 )
                            changeStep( user, record, S_TAP_FIGHT );
                }
                break;
            }
            default:
                break;
        }
    }
}

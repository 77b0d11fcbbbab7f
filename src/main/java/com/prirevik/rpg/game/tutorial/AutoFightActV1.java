/*
 * Teaches the auto fight button as a three-step machine whose step lives in the user's tutorial
 * act record. A screen view starts the act once the campaign attack screen offers auto fight that
 * is not yet on. Pressing that button ends it. Until then, getNarrators and getPointers show a
 * message and a pointer while auto fight is still available to switch on.
 */
package com.prirevik.rpg.game.tutorial;

import com.badlogic.gdx.Gdx;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CampaignAttackScreen;

import java.util.List;
import java.util.Map;

class AutoFightActV1 extends AbstractTutorialAct {
    /**
     * Steps run 0 to 2 in order, and getMaxStep reports S_DONE as the last.
     */
    private static final int S_INITAL = 0;
    private static final int S_TAP_AUTO_FIGHT = 1;
    private static final int S_DONE = 2;
    
    /**
     * True only when the current screen is a campaign attack screen that shows the auto button
     * with auto attack still off, so the guidance disappears as soon as auto fight is on.
     */
    private boolean canAutoFight()
    {
        final BaseScreen currentScreen = ((RPGMain) Gdx.app.getApplicationListener()).getScreenManager().getScreen();
        if ( currentScreen == null ) return false;
        if ( !(currentScreen instanceof CampaignAttackScreen) )
            return false;
        
        final CampaignAttackScreen attackScreen = (CampaignAttackScreen) currentScreen;
        if ( !attackScreen.shouldShowAutoButton() ) return false;
        
        if ( attackScreen.isAutoAttack() ) return false;
        
        return true;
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
     * The message also needs no popup showing, while the pointer in getPointers appears even over
     * a popup.
     */
    @Override
    public void getNarrators( IUser<?> user, IUserTutorialAct record, List<Narrator> narrators )
    {
        switch (record.getStep())
        {
            case S_TAP_AUTO_FIGHT:
            {
                if ( !canAutoFight() ) return;
                if ( isAnyPopupShowing() ) return;
                
                addNarrator( narrators, "TAP_AUTO_FIGHT" );
                break;
            }
        }
    }

    @Override
    public void getPointers( IUser<?> user, IUserTutorialAct record, List<TutorialPointerInfo> pointers )
    {
        switch (record.getStep())
        {
            case S_TAP_AUTO_FIGHT:
            {
                if ( !canAutoFight() ) return;
                
                pointers.add( new TutorialPointerInfo( TutorialPointerType.QUEST, UIComponentName.AUTO_FIGHT_BUTTON, "" ) );
                break;
            }
        }
    }

    @Override
    public TutorialActType getType()
    {
        return TutorialActType.AUTO_FIGHT;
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
        // The step is read once, so each event is judged against the step held when it arrived.
        final int step = record.getStep();
        switch(type)
        {
            case BUTTON_PRESSED:
            {
                // The button is identified by comparing the enum constant's name with the string
                // in the TYPE entry; any other button leaves the step as it is.
                final String buttonName = (String) transitionData.get( TransitionDataType.TYPE );
                if ( step == S_TAP_AUTO_FIGHT )
                    if ( UIComponentName.AUTO_FIGHT_BUTTON.name().equals( buttonName ) )
                        changeStep( user, record, S_DONE );
                break;
            }
            case VIEW_SCREEN:
            {
                transitionData.get( TransitionDataType.SCREEN );
                if ( step == S_INITAL )
                {
                    // canAutoFight reads the screen manager's current screen, so any screen view
                    // can start the act once auto fight is available.
                    if ( canAutoFight() )
                        changeStep( user, record, S_TAP_AUTO_FIGHT );
                }
                break;
            }
            default:
                break;
        }
    }
}

package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.IUserTutorialAct;
import com.prirevik.rpg.network.messages.TutorialActType;

import java.util.List;
import java.util.Map;

/**
 * Tutorial act that does nothing and always counts as completed.
 */
public class DefaultTutorialAct extends AbstractTutorialAct {
    
    /**
     * This act reports DONE no matter what step is stored, so the user never sees it.
     */
    @Override
    public TutCompletionState getCompletionState(IUser<?> user, IUserTutorialAct act) {
        // Defaults should always be treated as completed.
        return TutCompletionState.DONE;
    }
    
    @Override
    public TutorialActType getType() {
        return TutorialActType.DEFAULT;
    }
    
    @Override
    public int getVersion() {
        return 1;
    }
    
    @Override
    public int getMaxStep() {
        // Step 1 is the maximum step, although nothing ever advances the act to it.
        return 1;
    }

    @Override
    public void clear() {
        // Does nothing
    }

    /**
     * Transitions are ignored, so the stored step never changes.
     */
    @Override
    public void onTutorialTransition(IUser<?> user, IUserTutorialAct act, TutorialTransition transition,
            Map<TransitionDataType, Object> data) {
        // Does nothing
    }

    @Override
    public boolean isFlagSet(IUser<?> user, IUserTutorialAct act, TutorialFlag flag) {
        // No flags are ever set
        return false;
    }

    @Override
    public void getNarrators(IUser<?> user, IUserTutorialAct act, List<Narrator> narratorOutput) {
        // Does nothing
    }

    @Override
    public void getPointers(IUser<?> user, IUserTutorialAct act, List<TutorialPointerInfo> pointerOutput) {
        // Does nothing
    }

}

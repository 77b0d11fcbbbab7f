package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.TutorialActType;

/**
 * A tutorial act and how far the player got in it.
 */
public interface IUserTutorialAct {

    TutorialActType getType();

    void setType(TutorialActType type);

    /**
     * User.makeNewTutorialAct sets this to the owning user's ID.
     */
    void setUserID(long userID);

    int getVersion();

    void setVersion(int version);

    int getStep();

    void setStep(int step);

    int getMaxStep();

    void setMaxStep(int maxStep);

    void setShouldUpdate(boolean shouldUpdate);
}

/*
 * Holds one tutorial act's progress: its type, version, current step and maximum step, read and
 * written through the IUserTutorialAct accessors. toString prints all four values.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.TutorialActType;

public class UserTutorialAct implements IUserTutorialAct {

    @Override
    public String toString() {
        // Produces text like UserTutorialAct [type=DEFAULT, version=0, step=0, maxStep=0] for a
        // fresh object.
        final StringBuilder builder = new StringBuilder();
        builder.append("UserTutorialAct [type=");
        builder.append(type);
        builder.append(", version=");
        builder.append(version);
        builder.append(", step=");
        builder.append(step);
        builder.append(", maxStep=");
        builder.append(maxStep);
        builder.append("]");
        return builder.toString();
    }

    private int version;
    /**
     * step and maxStep are set independently; nothing here keeps step at or below maxStep.
     */
    private int step;
    private int maxStep;
    /**
     * Starts as DEFAULT rather than null, so getType and toString return a value before setType is
     * called.
     */
    private TutorialActType type = TutorialActType.DEFAULT;

    @Override
    public int getMaxStep() {
        return maxStep;
    }

    @Override
    public int getStep() {
        return step;
    }

    @Override
    public TutorialActType getType() {
        return type;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    @Override
    public void setShouldUpdate(boolean shouldUpdate) {}

    @Override
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public void setType(TutorialActType type) {
        this.type = type;
    }

    @Override
    public void setUserID(long userID) {}

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

}

package com.prirevik.rpg.simulation.skills.generic;

/**
 * A skill that picks one of several outcomes at random; a debug tool may force the outcome.
 */
public interface IRandomSkill {
    /**
     * How many outcomes overrideOutcome can choose among.
     */
    int getNumberOfOutcomes();

    void overrideOutcome(int outcome);
}

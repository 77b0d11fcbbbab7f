package com.prirevik.rpg.game.tutorial;

import com.prirevik.rpg.network.messages.TutorialActType;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * The story act of one hero's legendary quest. It has no steps of its own to show, so it counts
 * as done.
 */
public class LegendaryQuestStoryAct extends DefaultTutorialAct {

    private final UnitType hero;
    private final TutorialActType type;

    /**
     * One class serves every hero's quest story, so the caller supplies both the hero and the act
     * type.
     */
    public LegendaryQuestStoryAct(UnitType hero, TutorialActType type) {
        this.hero = hero;
        this.type = type;
    }

    /** The hero whose legendary quest this act tells of. */
    public UnitType getHeroUnitType() {
        return hero;
    }

    @Override
    public TutorialActType getType() {
        return type;
    }
}

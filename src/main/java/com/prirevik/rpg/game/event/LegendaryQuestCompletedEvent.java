/*
 * Carries a completed legendary quest: the user, the quest id, the hero and whether a skill was
 * unlocked. The four-argument constructor fills them all, while setUser can change only the user.
 */
package com.prirevik.rpg.game.event;

import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * A legendary quest of a hero was completed; didLevelUp tells if it unlocked a skill.
 */
public class LegendaryQuestCompletedEvent extends Event {
    private IUser user;
    private int questId;
    private UnitType hero;
    private boolean didLevelUp;

    public LegendaryQuestCompletedEvent() {
    }

    public LegendaryQuestCompletedEvent(IUser user, int questId, UnitType hero, boolean didLevelUp) {
        this.user = user;
        this.questId = questId;
        this.hero = hero;
        this.didLevelUp = didLevelUp;
    }

    public IUser getUser() {
        return this.user;
    }

    public UnitType getHero() {
        return this.hero;
    }

    /**
     * Reports the didLevelUp flag given to the constructor; it is false after reset or with the
     * no-argument constructor.
     */
    public boolean unlockedSkill() {
        return this.didLevelUp;
    }

    public LegendaryQuestCompletedEvent setUser(IUser user) {
        this.user = user;
        return this;
    }

    @Override
    public Object getEventSource() {
        // Listeners see the user as the source, not the hero.
        return this.user;
    }

    @Override
    public void reset() {
        super.reset();
        this.user = null;
        this.questId = 0;
        this.hero = null;
        this.didLevelUp = false;
    }
}

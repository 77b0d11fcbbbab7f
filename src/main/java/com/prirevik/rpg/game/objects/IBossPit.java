package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.game.data.ModeDifficulty;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.Collection;

/**
 * The player's boss pit state: the boss and phase being fought, the bosses done this phase, the
 * highest difficulty open and the wins on each boss, phase and difficulty.
 */
public interface IBossPit {

    UnitType getCurrentBoss();

    int getCurrentPhase();

    boolean isCurrentPhaseComplete();

    Collection<UnitType> getCurrentCompletedBosses();

    ModeDifficulty getCurrentDifficultyCap();

    /**
     * The phase of a given boss, as opposed to getCurrentPhase for the boss being fought now.
     */
    int getPhase(UnitType boss);

    long getLastAttackTime();

    void setLastAttackTime(long time);

    /**
     * Boss, phase and difficulty together key one win count.
     */
    int getWins(UnitType boss, int phase, ModeDifficulty difficulty);
}

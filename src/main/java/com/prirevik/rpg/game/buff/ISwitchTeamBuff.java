package com.prirevik.rpg.game.buff;

/**
 * Its entity counts as on the other team.
 */
public interface ISwitchTeamBuff extends IBuff {

}

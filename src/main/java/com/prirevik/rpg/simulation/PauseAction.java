package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Waits a given time.
 */
public class PauseAction extends TimedAction<Entity> {
}

package com.prirevik.rpg.game.objects;

import com.badlogic.gdx.utils.Array;

/**
 * Entities updated together, with the ones to add and remove once the update in progress is done.
 */
public class EntityGroup<T extends Entity> {

    /**
     * Public arrays; the group itself never moves entities between them. Whoever runs the update
     * does.
     */
    public final Array<T> entities = new Array<>();
    public final Array<T> toAdd = new Array<>();
    public final Array<T> toRemove = new Array<>();
}

package com.prirevik.rpg.game;

/** Told once how an action ended: its success, and what it produced (null when nothing). */
public interface ActionListener {
    /**
     * When success is false, result may be null.
     */
    void onResult(boolean success, Object result);
}

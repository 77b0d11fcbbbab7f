package com.prirevik.rpg.game.buff;

/**
 * Anything an entity can carry as a buff. Other buff interfaces add the hooks the combat code calls.
 */
public interface IBuff {
    /** The name shown in logs and debug views. */
    default String getBuffName() {
        // Subclasses show their own class name unless they override this.
        return getClass().getSimpleName();
    }
}

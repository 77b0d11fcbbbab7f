package com.prirevik.rpg.game.data.unit.skill;

/**
 * The skills' shared stats tables.
 */
public class GeneralSkillStats {

    public static Object get() {
        return null;
    }
}

/*
 * Holds display presets for a unit view as a set of public flags plus bar widths. The named
 * presets are created once: DEFAULT inline, the rest in the static block, where each starts from
 * the field defaults and flips only a few flags. getHeroChooserModeStyle picks one of these shared
 * instances from a game mode. The fields are public and mutable, so a change to a preset's flag is
 * seen by every holder of that reference.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.util.UIHelper;

public class UnitViewStyle {
    
    public static final UnitViewStyle DEFAULT = new UnitViewStyle();

    /** Shows HP/Mana bars */
	public static final UnitViewStyle COMBAT;

	public static final UnitViewStyle SHOW_LEVEL;

	public static final UnitViewStyle CRYPT_ENEMY;

	public static final UnitViewStyle BOSS_BATTLE_RESULT;

	public static final UnitViewStyle NO_STARS;
	
	public static final UnitViewStyle CRYPT_YOUR_HERO;

	public static final UnitViewStyle EXPEDITION;


    
    /**
     * Maps CRYPT to CRYPT_YOUR_HERO and EXPEDITION to EXPEDITION, and falls back to SHOW_LEVEL for
     * every other mode; a null mode throws from the enum switch.
     */
    public static UnitViewStyle getHeroChooserModeStyle(GameMode mode) {
        switch(mode) {
        case CRYPT:
            return CRYPT_YOUR_HERO;
        case EXPEDITION:
            return EXPEDITION;
        default:
            return SHOW_LEVEL;
        }
    }
    
    /**
     * Defaults for a new instance are every flag off except showStars, which starts on.
     */
    public boolean showHPAndMana = false;
    public boolean showLevel = false;
    public boolean showDeadLabel = false;
    public boolean deadDarkensEverything = false;
    /**
     * The bars get the container width less 6 dp, which leaves a margin inside barsContainerWidth;
     * both values are computed when each instance is built, so for the presets this happens during
     * class initialization.
     */
    public float barsPrefWidth = UIHelper.pw(10.0f) - UIHelper.dp(6.0f);
    public float barsContainerWidth = UIHelper.pw(10.0f);
    public boolean showStars = true;
    
    static {
        EXPEDITION = new UnitViewStyle();
        UnitViewStyle.EXPEDITION.showHPAndMana = true;
        UnitViewStyle.EXPEDITION.showLevel = true;
        UnitViewStyle.EXPEDITION.showDeadLabel = true;
        UnitViewStyle.EXPEDITION.deadDarkensEverything = true;
        
        COMBAT = new UnitViewStyle();
        UnitViewStyle.COMBAT.showHPAndMana = true;
        UnitViewStyle.COMBAT.showLevel = true;
        
        SHOW_LEVEL = new UnitViewStyle();
        UnitViewStyle.SHOW_LEVEL.showLevel = true;
        
        CRYPT_ENEMY = new UnitViewStyle();
        UnitViewStyle.CRYPT_ENEMY.showLevel = true;
        UnitViewStyle.CRYPT_ENEMY.showDeadLabel = true;
        UnitViewStyle.CRYPT_ENEMY.deadDarkensEverything = true;
        
        CRYPT_YOUR_HERO = new UnitViewStyle();
        UnitViewStyle.CRYPT_YOUR_HERO.showLevel = true;
        
        NO_STARS = new UnitViewStyle();
        UnitViewStyle.NO_STARS.showStars = false;
        
        BOSS_BATTLE_RESULT = new UnitViewStyle();
        UnitViewStyle.BOSS_BATTLE_RESULT.showLevel = true;
        UnitViewStyle.BOSS_BATTLE_RESULT.showDeadLabel = true;
        UnitViewStyle.BOSS_BATTLE_RESULT.deadDarkensEverything = true;
        
    }
}

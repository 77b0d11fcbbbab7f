/*
 * Callback that receives the UnitData of the hero the user picked.
 */
package com.prirevik.rpg.ui.prompts;

import com.prirevik.rpg.game.objects.UnitData;

public interface HeroPickListener {

    void onHeroPicked(UnitData unitData);
    
}

package com.prirevik.rpg.tools.combatsim;

import com.prirevik.rpg.tools.CombatDebugOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A combat simulator setup, saved as JSON in the preferences: the attackers, the defenders of each
 * stage, the random seed and the debug options. Read back from JSON, the options' keys are the
 * debug types' names.
 */
public class SimSaveData {
    /**
     * Kept so that a loaded setup uses the same random seed.
     */
    public long seed;
    public ArrayList<SimUnitData> attackers = new ArrayList<>();
    /**
     * One list of defenders per stage.
     */
    public ArrayList<ArrayList<SimUnitData>> defenders = new ArrayList<>();
    public HashMap<CombatDebugOptions.DebugType, Boolean> options = new HashMap<>();
}

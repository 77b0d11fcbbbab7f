package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.simulation.skills.generic.StatBoostSkill;

/** A passive skill that raises the stats its mapping names by its X, Y and Z values. */
public class DoppelgangerSkill4 extends StatBoostSkill {
}

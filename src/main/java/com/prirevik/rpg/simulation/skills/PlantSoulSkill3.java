package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.simulation.skills.generic.BuffBoostSkill;

/** A passive skill that gives its unit the buff its mapping names. */
public class PlantSoulSkill3 extends BuffBoostSkill {
}

/*
 * Package-private final subclass that adds no members, so its instances behave exactly like
 * BaseHeroGearStats.
 */
package com.prirevik.rpg.game.data.unit;

import com.prirevik.rpg.game.data.unit.gear.BaseHeroGearStats;

final class DefaultHeroGearStats extends BaseHeroGearStats {
}

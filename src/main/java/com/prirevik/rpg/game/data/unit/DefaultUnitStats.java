/*
 * Package-private final subclass that adds no members, so its instances behave exactly like
 * BaseUnitStats.
 */
package com.prirevik.rpg.game.data.unit;

final class DefaultUnitStats extends BaseUnitStats {
}

package com.prirevik.rpg.game.buff;

/**
 * The Claw Man's poison: it lowers stats of its unit (its tenacity) for as long as it stays.
 */
public class ClawManPoisonBuff extends StatSubtractionBuff implements IDOTBuff {
}

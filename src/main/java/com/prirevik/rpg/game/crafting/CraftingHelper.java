package com.prirevik.rpg.game.crafting;

public class CraftingHelper {
}

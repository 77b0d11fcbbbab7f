package com.prirevik.rpg.game.objects;

/**
 * An item offered by a merchant.
 */
public interface IMerchantItem {
}

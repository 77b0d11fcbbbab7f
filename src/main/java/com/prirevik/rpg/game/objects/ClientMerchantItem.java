package com.prirevik.rpg.game.objects;

/**
 * The client's copy of a merchant offer.
 */
public class ClientMerchantItem implements IMerchantItem {
}

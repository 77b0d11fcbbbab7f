/*
 * Outcomes of a code redemption, sent by ordinal in RedeemCodeResponse; unknown ordinals fall back
 * to INVALID.
 */
package com.prirevik.rpg.network.messages;

public enum RedeemCodeStatus {
    INVALID,
    EXPIRED,
    ALREADY_REDEEMED,
    SUCCESS_IMMEDIATE,
    SUCCESS_MONEY;
    
    private static RedeemCodeStatus[] values = values();
    
    public static RedeemCodeStatus[] valuesCached() {
        return values;
    }
}

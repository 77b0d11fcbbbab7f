/*
 * Three review states, with one cached values() array that every caller of valuesCached shares.
 */
package com.prirevik.rpg.network.messages;

public enum AppReviewStatus
{
    NO_RESPONSE,
    REVIEWED,
    NEVER;
    
    private static AppReviewStatus[] values = values();
    
    public static AppReviewStatus[] valuesCached()
    {
        return values;
    }
}

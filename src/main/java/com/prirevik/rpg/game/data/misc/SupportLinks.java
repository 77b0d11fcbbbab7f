/*
 * Loads supportlinks.tab once into a static map from SupportLink keys to raw strings, which
 * getValue serves. The singleton is built during class initialization, and its parse creates
 * valueMap in initStats and fills it in saveStat.
 */
package com.prirevik.rpg.game.data.misc;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.stats.GeneralStats;

import java.util.EnumMap;
import java.util.Map;

/**
 * DO NOT STORE ANYTHING IN HERE THAT DOESN'T GO DOWN TO THE CLIENT
 *
 *  Contains links to the support email as well as some links to the
 *  the separate website for the game.
 */

public class SupportLinks extends GeneralStats<SupportLinks.SupportLink, SupportLinks.Col> {
    
    private static SupportLinks INSTANCE = new SupportLinks();
    
    /**
     * Must stay without an initializer: INSTANCE on the line above is built first and its parse
     * fills this map, so an initializer here would run afterwards and replace that map.
     */
    protected static Map<SupportLink, String> valueMap;

    public static enum SupportLink {
        TUTORIAL_EMAIL_ADDRESS,
        TUTORIAL_EMAIL_SUBJECT,

        RECOVERY_EMAIL_ADDRESS,
        RECOVERY_EMAIL_SUBJECT,

        PAYMENT_EMAIL_ADDRESS,
        PAYMENT_EMAIL_SUBJECT,

        OTHER_EMAIL_ADDRESS,
        OTHER_EMAIL_SUBJECT,
        
        COMMUNITY_URL,
        WHATS_NEW_URL,

        FAQ_URL,
        
        USER_VOICE_BUGS_FORUM,
        USER_VOICE_IDEAS_FORUM,
        USER_VOICE_URL,

        FACEBOOK_HOMEPAGE_URL,
        FACEBOOK_PAGE_ID,

        REPORT_VIOLATION_EMAIL,
        REPORT_VIOLATION_SUBJECT,

        WAR_GUIDE,
        RUNE_GUIDE,
        
        DISCOURSE_AUTH_URL,
        DISCOURSE_NEWS_AND_FEEDBACK,
        DISCOURSE_COMMUNITY, 
        LOST_ACCOUNT_FAQ, 
        DISCOURSE_SHARE_IDEA
    }

    protected SupportLinks() {
        super(new EnumConverter(SupportLink.class), new EnumConverter(Col.class));
        parseStats("supportlinks.tab");
    }

    public static SupportLinks get() {
        return INSTANCE;
    }
    
    /**
     * A key with no row in supportlinks.tab returns null.
     */
    public static String getValue(SupportLink key) { return valueMap.get(key); }

    protected void initStats(int rowCount, int colCount) {
        valueMap = new EnumMap<>(SupportLink.class);
    }

    @Override
    protected void saveStat(SupportLink rowVal, Col column, String stringVal) {
        switch (column) {
            case VALUE:
                valueMap.put(rowVal, stringVal);
                break;
            default:
                break;
        }
    }

    enum Col {
        VALUE
    }
}

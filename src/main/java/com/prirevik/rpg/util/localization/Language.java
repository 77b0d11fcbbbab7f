/*
 * Defines the supported languages, each with a code and a beta flag, and maps incoming language
 * codes onto them. Codes are cut to their first two characters before comparison, and an unmatched
 * code resolves to ENGLISH. Lookups iterate a cached values() array, so no new array is built per
 * call.
 */
package com.prirevik.rpg.util.localization;

public enum Language {
    ENGLISH("en", false), 
    GERMAN("de", true), 
    FRENCH("fr", true), 
    SPANISH("es", true), 
    RUSSIAN("ru", true), 
    KOREAN("ko", true), 
    JAPANESE("ja", true), 
    SIMPCHINESE("cn", true), 
    TRADCHINESE("tw", true), 
    INDONESIAN("in", true), 
    ITALIAN("it", true), 
    TURKISH("tr", true), 
    DANISH("da", true), 
    SWEDISH("sv", true), 
    NORWEGIAN("nb", true), 
    DUTCH("nl", true), 
    BRAZILIAN("br", true);

    // cache the values
    private static Language[] values = values(); 

    private String code;
    private boolean inBeta;

    private Language(String code, boolean beta) {
        this.code = code;
        inBeta = beta;
    }

    public final String getCode() {
        return code;
    }

    public final boolean isInBeta() {
        return inBeta;
    }

    public static Language getLanguage(String languageCode) {
        // Only the first two characters are matched, so "de_DE" resolves to GERMAN; a null code
        // throws NullPointerException.
        if (languageCode.length() > 2) {
            languageCode = languageCode.substring(0, 2);
        }

        for (Language l : valuesCached()) {
            if (l.getCode().equals(languageCode)) {
                return l;
            }
        }
        // ENGLISH is also the only entry not flagged as beta.
        return Language.ENGLISH;
    }

    /**
     * Turn a language code into a 2 character language code.
     */
    public static String getNormalizedLanguage(String languageCode) {
        // Codes of two characters or fewer pass through unchanged; "pt_BR" becomes "pt".
        if (languageCode.length() > 2) {
            languageCode = languageCode.substring(0, 2);
        }
        return languageCode;
    }

    /**
     * A null argument returns false.
     */
    public static boolean isCJKRFont(Language language) {
        return language == KOREAN || language == SIMPCHINESE || language == TRADCHINESE || language == JAPANESE || language == RUSSIAN;
    }

    /**
     * Returns the shared array itself, so callers must not write into it, since getLanguage
     * iterates it.
     */
    public static Language[] valuesCached() {
        return values;
    }
}

package com.prirevik.rpg.util;

import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.util.localization.Language;

import java.text.Collator;

/**
 * The player's language, and the fonts that can draw it.
 */
public final class LanguageHelper {

    private LanguageHelper() {
    }

    /** The language of the user's locale (English unless another is chosen). */
    public static Language getPreferredLanguage() {
        // The locale's language code, such as "ko" or "ru", picks the Language; which code falls
        // back to which Language is decided by Language.getLanguage.
        return Language.getLanguage(DisplayStringUtil.getuserLocale().getLanguage());
    }

    /** Sorts text in the order of the user's language. */
    public static Collator getCollator() {
        return Collator.getInstance(DisplayStringUtil.getuserLocale());
    }

    public static boolean isIdeographic(char c) {
        return Character.isIdeographic(c);
    }

    /**
     * The font that can draw the text in the preferred language: the game's own fonts have Latin
     * letters only, so Korean, Japanese, Chinese and Russian use their own fonts. Text with
     * ideographs needs a CJK font whatever the language.
     */
    public static Style.Fonts modifyFontForLanguage(CharSequence text, Style.Fonts font) {
        // The player's language is checked first. A Korean, Japanese, Chinese or Russian player
        // gets that font for every text, even one with only Latin letters.
        switch (getPreferredLanguage()) {
            case KOREAN:
                return Style.Fonts.KoreanFont;
            case JAPANESE:
                return Style.Fonts.JapaneseFont;
            case SIMPCHINESE:
            case TRADCHINESE:
                return Style.Fonts.ChineseFont;
            case RUSSIAN:
                return Style.Fonts.RussianFont;
            default:
                break;
        }
        // This is reached only for other languages. One ideograph anywhere, such as in a player's
        // name, switches the whole text to the Chinese font. Null or empty text keeps the given
        // font.
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (isIdeographic(text.charAt(i))) {
                    return Style.Fonts.ChineseFont;
                }
            }
        }
        return font;
    }
}

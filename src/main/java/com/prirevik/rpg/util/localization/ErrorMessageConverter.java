/*
 * Turns client error codes into localized text by loading the errors bundle for a locale and using
 * the code's enum name as the key. For exception inputs, it may then fill the exception's int or
 * string extra into that text with String.format. Each Language overload maps the language to a
 * Locale and then follows the same lookup as its Locale counterpart.
 */
package com.prirevik.rpg.util.localization;

import com.prirevik.rpg.ClientErrorCodeException;
import com.prirevik.rpg.util.DisplayStringUtil;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class ErrorMessageConverter {
    /**
     * Base name passed to ExternalTextHelper.getBundle, which on Android may swap its package
     * prefix before loading.
     */
    static final String BUNDLE_NAME = "com.prirevik.rpg.util.localization.errors";

    public static String getErrorString(Language myLanguage, ClientErrorCodeException e) {
        String result = getErrorString(myLanguage, e.getErrorCode());
        if (ClientErrorCode.supportsFormatting(e.getErrorCode())) {
            // The looked-up text is the format pattern, and Locale.US keeps the digits of the int
            // extra the same in every display language.
            return String.format(Locale.US, result, e.getIntExtra());
        }
        return result;
    }

    public static String getErrorString(Language myLanguage, ClientErrorCode errorCode) {
        // The language is mapped to a Locale here, so lookup matches the Locale overload.
        ResourceBundle bundle = ExternalTextHelper.getBundle(BUNDLE_NAME, DisplayStringUtil.getLocale(myLanguage));

        try {
            return bundle.getString(errorCode.name());
        } catch (MissingResourceException ex) {
            // A missing key yields the code's toString instead of an exception.
            return errorCode.toString();
        }
    }

    public static String getErrorString(Locale myLanguage, ClientErrorCodeException e) {
        String result = getErrorString(myLanguage, e.getErrorCode());
        if (ClientErrorCode.supportsFormatting(e.getErrorCode())) {
            result = String.format(Locale.US, result, e.getIntExtra());
        }
        // Runs on the output of the int substitution, so a code flagged for both gets the int
        // filled in first, then the string.
        if (ClientErrorCode.supportsFormattingForString(e.getErrorCode())) {
            result = String.format(Locale.US, result, e.getStringExtra());
        }
        return result;
    }

    public static String getErrorString(Locale myLocale, ClientErrorCode errorCode) {
        ResourceBundle bundle = ExternalTextHelper.getBundle(BUNDLE_NAME, myLocale);

        try {
            return bundle.getString(errorCode.name());
        } catch (MissingResourceException ex) {
            // This fallback uses name(), where the Language overload uses toString().
            return errorCode.name();
        }
    }
}

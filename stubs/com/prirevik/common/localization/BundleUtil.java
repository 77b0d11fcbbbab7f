// Stand-in for the maker's library (com.prirevik.common): resource bundles from the class path, or
// from an alternate text folder once one is set.
package com.prirevik.common.localization;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class BundleUtil {
    private static ClassLoader alternateLoader;

    private BundleUtil() {
    }

    /** Bundles are looked up in the folder at {@code path} first, then on the class path. */
    public static void setAlternateLocation(String path) throws MalformedURLException {
        setAlternateLocation(path, BundleUtil.class.getClassLoader());
    }

    public static void setAlternateLocation(String path, ClassLoader parent) throws MalformedURLException {
        alternateLoader = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, parent);
    }

    /** Throws MissingResourceException when no bundle of that name exists. */
    public static ResourceBundle getBundle(String baseName, Locale locale) {
        if (alternateLoader != null) {
            try {
                return ResourceBundle.getBundle(baseName, locale, alternateLoader);
            } catch (MissingResourceException e) {
                // Not in the alternate folder: the class path below.
            }
        }
        return ResourceBundle.getBundle(baseName, locale, BundleUtil.class.getClassLoader());
    }
}

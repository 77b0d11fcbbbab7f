package com.prirevik.rpg.util.localization;

import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.localization.BundleUtil;
import com.prirevik.rpg.RPG;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Functions for loading text from an external source.
 */
public class ExternalTextHelper {

    /**
     * Returns the requested resource bundle created from the specified base name for the specified locale.
     */
    public static ResourceBundle getBundle(String baseName, Locale locale) {
        
        // On Android, the package name inside the base name is replaced with the fixed application
        // ID, so bundles are found even when the installed package ID differs.
        if (PackUtil.isOnAndroid()) {
            
            String originalApplicationID = RPG.app.getDeviceInfo().getPackageName();
            String targetApplicationID = "com.prirevik.rpg";
            // If the base name does not contain the package name, this replace changes nothing,
            // and both tries below use the same name.
            String targetBaseName = baseName.replace(originalApplicationID, targetApplicationID);
            
            try {
                // If the rewritten name has no bundle, the unmodified base name is tried. A
                // failure there propagates as MissingResourceException.
                return BundleUtil.getBundle(targetBaseName, locale);
            } catch (MissingResourceException e) {
                // fall back to the unmodified base name
                return BundleUtil.getBundle(baseName, locale);
            }
        } else {
            return BundleUtil.getBundle(baseName, locale);
        }
    }
}

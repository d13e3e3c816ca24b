// Stand-in for com.parasoft.util.LocalizationUtil of the Parasoft framework (not available):
// looks up localized strings; a key missing from the bundle gives the key itself.
package com.parasoft.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizationUtil {
    /** @param bundleName the bundle's name (names it in messages) */
    public static String get(String key, ResourceBundle bundle, String bundleName) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The string of the key as a MessageFormat pattern filled with the arguments. */
    public static String get(String key, Object[] arguments, ResourceBundle bundle, String bundleName) {
        return MessageFormat.format(get(key, bundle, bundleName), arguments);
    }
}

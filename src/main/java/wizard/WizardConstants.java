/*
 * Serves localized wizard strings from a single resource bundle chosen by the default locale,
 * handing key lookup, and the optional data array, to LocalizationUtil.
 */
package wizard;

import com.parasoft.util.LocalizationUtil;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class represents wizard resource bundle for localization for rule
 * wizard.
 */
public final class WizardConstants {

  private static final String BUNDLE_NAME = "wizard.WizardConstants";

  /**
   * Loaded once when the class initializes, using whatever the default locale is at that moment.
   */
  private static ResourceBundle bundle = ResourceBundle.getBundle(
      BUNDLE_NAME, Locale.getDefault());

  public static String get(String key) {
    return LocalizationUtil.get(key, bundle, BUNDLE_NAME);
  }

  public static String get(String key, Object[] data) {
    return LocalizationUtil.get(key, data, bundle, BUNDLE_NAME);
  }

  /**
   * Must be called after the default locale changes, or later lookups keep using the bundle loaded
   * earlier.
   */
  public static final void localeChanged() {
    bundle = ResourceBundle.getBundle(
        BUNDLE_NAME, Locale.getDefault());
  }

}

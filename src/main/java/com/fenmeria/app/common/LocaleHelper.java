/*
 * Reads the stored language flag, giving false when none was ever saved.
 */
package com.fenmeria.app.common;

import com.fenmeria.app.TriageApp;

public class LocaleHelper {

  public static boolean isEnglishLocale() {
    return TriageApp.getAppComponent().prefs().getBoolean(TConstants.PREF_LANGUAGE,
        false);
  }
}

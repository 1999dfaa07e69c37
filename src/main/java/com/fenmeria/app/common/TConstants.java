/*
 * Shared string keys: the header names used for API requests and the language preference key read
 * by LocaleHelper.
 */
package com.fenmeria.app.common;

public final class TConstants {

  // Api headers
  public static final String HEADER_ACCESS_TOKEN = "access-token";
  public static final String HEADER_CLIENT = "client";
  public static final String HEADER_UID = "uid";

  // Preferences
  public static final String PREF_LANGUAGE = "PREF_LANGUAGE";
}

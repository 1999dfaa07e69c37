/*
 * Wraps one private SharedPreferences file for values stored by key: objects go through Gson to
 * JSON strings and back, while booleans are stored directly. Each with() call builds a fresh
 * wrapper and its own Gson. Writes use apply(), so they land in memory at once and reach disk in
 * the background.
 */
package com.fenmeria.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Objects are stored as Gson JSON strings, booleans as plain booleans.
 */
public class Prefs {

  private static final String PREFS_NAME = "triage_prefs";

  private final SharedPreferences preferences;
  private final Gson gson = new Gson();

  private Prefs(Context context) {
    preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  public static Prefs with(Context context) {
    return new Prefs(context);
  }

  public void save(String key, Object object) {
    preferences.edit().putString(key, gson.toJson(object)).apply();
  }

  public void save(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  /**
   * Null when nothing is stored under the key.
   */
  public <T> T getObject(String key, Class<T> clazz) {
    String json = preferences.getString(key, null);
    // If the key holds a boolean rather than a string, getString throws ClassCastException instead
    // of returning null.
    return json == null ? null : gson.fromJson(json, clazz);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }

  public void remove(String key) {
    preferences.edit().remove(key).apply();
  }

  /**
   * clear() wipes every key in this preferences file, both the JSON objects and the booleans.
   */
  public void removeAll() {
    preferences.edit().clear().apply();
  }
}

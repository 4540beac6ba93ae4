/*
 * Typed wrapper over one SharedPreferences file, held in a static field and shared by a single
 * eagerly created instance. getInstance(Context) must run before get or put, because both use that
 * field. get chooses the getter from the runtime type of defaultValue. put chooses the editor
 * method from the value's type and writes asynchronously with apply().
 */
package com.mivevia.nenlysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

  private static PreferenceHelper instance = new PreferenceHelper();
  private static SharedPreferences prefs;

  private PreferenceHelper() {
  }

  /**
   * Only the first call's context opens "mivevia_sp"; contexts passed later are ignored.
   */
  public static PreferenceHelper getInstance(Context context) {
    if (prefs == null) {
      prefs = context.getSharedPreferences("mivevia_sp", Context.MODE_PRIVATE);
    }
    return instance;
  }

  public <T> T get(String key, T defaultValue) {
    // A null default is treated as a String lookup, so get(key, null) returns the stored string or
    // null.
    if (defaultValue instanceof String || defaultValue == null) {
      return (T) prefs.getString(key, (String) defaultValue);
    } else if (defaultValue instanceof Integer) {
      // If the key holds a value of a different type, SharedPreferences throws ClassCastException.
      return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
    } else if (defaultValue instanceof Boolean) {
      return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
    } else if (defaultValue instanceof Float) {
      return (T) Float.valueOf(prefs.getFloat(key, (Float) defaultValue));
    } else if (defaultValue instanceof Long) {
      return (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
    }
    // Defaults of any other type, such as Double, return null without reading anything.
    return null;
  }

  public void put(String key, Object object) {
    SharedPreferences.Editor editor = null;
    if (object instanceof Integer) {
      editor = prefs.edit().putInt(key, (Integer) object);
    } else if (object instanceof String) {
      editor = prefs.edit().putString(key, (String) object);
    } else if (object instanceof Boolean) {
      editor = prefs.edit().putBoolean(key, (Boolean) object);
    } else if (object instanceof Float) {
      editor = prefs.edit().putFloat(key, (Float) object);
    } else if (object instanceof Long) {
      editor = prefs.edit().putLong(key, (Long) object);
    } else {
      // Values of any other type, including null, are dropped without writing.
      return;
    }
    editor.apply();
  }
}

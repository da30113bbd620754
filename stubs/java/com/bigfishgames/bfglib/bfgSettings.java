// Stand-in for the publisher SDK (com.bigfishgames.bfglib): settings kept in memory; write()
// stores them in the application's SharedPreferences, read back at initializeWithActivity where no value is set.
package com.bigfishgames.bfglib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class bfgSettings
{
  private static final Map<String, Object> sValues = new HashMap<String, Object>();
  private static SharedPreferences sPreferences = null;

  static void load(Context context)
  {
    sPreferences = context.getSharedPreferences("bfgSettings", Context.MODE_PRIVATE);
    // what was set in this process is newer than what was stored
    for ( Map.Entry<String, ?> entry : sPreferences.getAll().entrySet() )
      sValues.putIfAbsent(entry.getKey(), entry.getValue());
  }

  public static void set(String key, Object value)
  {
    sValues.put(key, value);
  }

  public static String getString(String key, String defaultValue)
  {
    Object value = sValues.get(key);
    return value instanceof String ? (String) value : defaultValue;
  }

  public static boolean getBoolean(String key, boolean defaultValue)
  {
    Object value = sValues.get(key);
    return value instanceof Boolean ? (Boolean) value : defaultValue;
  }

  public static void write()
  {
    SharedPreferences.Editor editor = sPreferences.edit();
    for ( Map.Entry<String, Object> entry : sValues.entrySet() )
    {
      if ( entry.getValue() instanceof Boolean )
        editor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
      else
        editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
    }
    editor.apply();
  }
}

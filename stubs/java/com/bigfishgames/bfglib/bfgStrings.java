// Stand-in for the publisher SDK (com.bigfishgames.bfglib): its localised strings by key.
package com.bigfishgames.bfglib;

import java.util.HashMap;
import java.util.Map;

public class bfgStrings
{
  private static final Map<String, String> sStrings = new HashMap<String, String>();

  static
  {
    sStrings.put("bfgpromodashboard/ok", "OK");
  }

  public static String stringFromKey(String key)
  {
    String value = sStrings.get(key);
    return value == null ? key : value;
  }
}

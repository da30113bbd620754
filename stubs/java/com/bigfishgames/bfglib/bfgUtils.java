// Stand-in for the publisher SDK (com.bigfishgames.bfglib): reads the manifest's meta-data,
// where each group is one JSON object.
package com.bigfishgames.bfglib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class bfgUtils
{
  public static String getMetaString(Context context, String group, String key)
  {
    try
    {
      Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
      String json = metaData == null ? null : metaData.getString(group);
      return json == null ? null : new JSONObject(json).optString(key, null);
    }
    catch (PackageManager.NameNotFoundException | JSONException e)
    {
      return null;
    }
  }
}

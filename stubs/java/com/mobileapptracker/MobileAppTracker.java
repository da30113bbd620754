// Stand-in for MobileAppTracker's ad attribution: logs each action it is given.
package com.mobileapptracker;

import android.content.Context;
import android.util.Log;

/**
 * Only logs actions, which the real tracker sends to its servers.
 */
public class MobileAppTracker
{
  private static final String TAG = "MobileAppTracker";

  public MobileAppTracker(Context context, String advertiserId, String key)
  {
  }

  public void setDebugMode(boolean debug)
  {
  }

  public void trackAction(String eventName)
  {
    Log.i(TAG, "trackAction " + eventName);
  }

  public void trackAction(String eventName, double revenue, String currency)
  {
    Log.i(TAG, "trackAction " + eventName + " " + revenue + " " + currency);
  }
}

// Stand-in for the publisher SDK (com.bigfishgames.bfglib): its start-up branding finishes at
// once; every notification it sends is posted to the main looper.
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class bfgManager
{
  private static boolean sPaused = false;

  public static void initializeWithActivity(Activity activity, Bundle savedInstanceState)
  {
    sPaused = false;
    bfgSettings.load(activity.getApplicationContext());
  }

  public static void activityCreated(Activity activity)
  {
    post("BFGBRANDING_NOTIFICATION_COMPLETED", null);
    post("BFGPROMODASHBOARD_NOTIFICATION_CONTINUE", null);
  }

  public static void pause(Class<?> activityClass)
  {
    sPaused = true;
  }

  public static void resume(Class<?> activityClass)
  {
    if ( sPaused )
      post("BFGPROMODASHBOARD_NOTIFICATION_APPLICATION_RESUMED", null);
    sPaused = false;
  }

  public static void destroy()
  {
  }

  public static void postRunnable(Runnable runnable)
  {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  static void post(final String name, final Object object)
  {
    postRunnable(() -> NSNotificationCenter.defaultCenter().postNotification(new NSNotification(name, object)));
  }
}

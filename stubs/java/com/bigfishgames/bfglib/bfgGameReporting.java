// Stand-in for the publisher SDK (com.bigfishgames.bfglib): the reporting service, which logs.
package com.bigfishgames.bfglib;

import android.util.Log;

public class bfgGameReporting
{
  private static final bfgGameReporting sInstance = new bfgGameReporting();

  public static bfgGameReporting sharedInstance()
  {
    return sInstance;
  }

  public void logPurchaseSuccessful(String productId)
  {
    Log.i("bfgGameReporting", "purchase successful: " + productId);
  }
}

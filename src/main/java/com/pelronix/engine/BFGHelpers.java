package com.pelronix.engine;

import android.app.Activity;
import android.os.Bundle;

import com.bigfishgames.bfglib.bfgPurchase;
import com.bigfishgames.bfglib.bfgSettings;

public class BFGHelpers
{
  public enum MarketType
  {
    GOOGLE,
    AMAZON,
    OTHER
  }

  // Set by the game before onCreate, as BaseActivity.mDataInObb is.
  public static boolean isFreemium = false;
  public static String inAppProductID = "";

  public static boolean isPurchased = false;
  public static boolean isRestoreChecked = false;

  public BFGHelpers(Activity activity, Bundle savedInstanceState)
  {
    isRestoreChecked = bfgSettings.getBoolean("isRestoreChecked", false);

    if ( isFreemium && !isPurchased )
    {
      bfgPurchase.sharedInstance().startService(activity);
      // The answer comes as NOTIFICATION_PURCHASE_PRODUCTINFORMATION.
      if ( getMarketType() == MarketType.AMAZON )
        bfgPurchase.sharedInstance().acquireProductInformation(inAppProductID);
    }
  }

  public MarketType getMarketType()
  {
    String app_store = bfgSettings.getString("app_store", "");
    if ( app_store.equals("google") )
      return MarketType.GOOGLE;
    if ( app_store.equals("amazon") )
      return MarketType.AMAZON;
    return MarketType.OTHER;
  }

  /**
   * Restores purchases until a restore has been checked; the answer comes as a restore
   * notification. After that the purchase service tells.
   */
  public void checkPurchaseStatus()
  {
    if ( !isRestoreChecked )
      bfgPurchase.sharedInstance().restorePurchases();
    else
      isPurchased = bfgPurchase.sharedInstance().isPurchased(inAppProductID);
  }

  public void cleanupPurchaseService()
  {
    bfgPurchase.sharedInstance().cleanupService();
  }
}

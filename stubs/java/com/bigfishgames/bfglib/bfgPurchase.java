// Stand-in for the publisher SDK's in-app purchase service (com.bigfishgames.bfglib). It answers
// unpaid: a purchase or a restore fails and nothing is owned. Only a test's own call
// (acceptPayment, setProductInformation) makes it take payment or give a product a price.
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class bfgPurchase
{
  private static final String TAG = "bfgPurchase";
  private static final bfgPurchase sInstance = new bfgPurchase();

  private boolean mPaid = false;
  private final Set<String> mOwned = new HashSet<String>();
  private final Hashtable<String, Hashtable<String, Object>> mProducts = new Hashtable<String, Hashtable<String, Object>>();

  public static bfgPurchase sharedInstance()
  {
    return sInstance;
  }

  /** For tests only. */
  public void acceptPayment(boolean paid)
  {
    mPaid = paid;
  }

  /** For tests only. */
  public void setProductInformation(String productId, String price, String description)
  {
    Hashtable<String, Object> info = new Hashtable<String, Object>();
    info.put("price", price);
    info.put("description", description);
    mProducts.put(productId, info);
  }

  public void startService(Activity activity)
  {
    Log.i(TAG, "purchase service started");
  }

  public void cleanupService()
  {
    Log.i(TAG, "purchase service cleaned up");
  }

  public void acquireProductInformation(String productId)
  {
    bfgManager.post("NOTIFICATION_PURCHASE_PRODUCTINFORMATION", productId);
  }

  public Hashtable<String, Object> productInformation(String productId)
  {
    Hashtable<String, Object> info = mProducts.get(productId);
    return info == null ? new Hashtable<String, Object>() : info;
  }

  public void completePurchase(String productId)
  {
    if ( mPaid )
      mOwned.add(productId);
    bfgManager.post(mPaid ? "NOTIFICATION_PURCHASE_SUCCEEDED" : "NOTIFICATION_PURCHASE_FAILED", productId);
  }

  public void restorePurchases()
  {
    bfgManager.post(mPaid && !mOwned.isEmpty() ? "NOTIFICATION_RESTORE_SUCCEEDED" : "NOTIFICATION_RESTORE_FAILED", null);
  }

  public boolean isPurchased(String productId)
  {
    return mPaid && mOwned.contains(productId);
  }
}

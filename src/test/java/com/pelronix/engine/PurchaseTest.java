/*
 * Tests the freemium purchase flow against the stub bfgPurchase. The stub refuses payment unless a
 * test calls acceptPayment(true), and it answers purchases and restores with notifications on the
 * main looper. Each test sets isFreemium and the store through launchFreemium, drives the game
 * with purchase notifications, and checks the log, BFGHelpers' statics and the dialogs shown. The
 * restore tests mimic a second process by clearing the in-memory flags and letting bfgSettings
 * read the stored one back.
 */
package com.pelronix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bigfishgames.bfglib.bfgPurchase;
import com.bigfishgames.bfglib.bfgSettings;

import org.junit.Test;

public class PurchaseTest extends EngineTestBase
{
  private static final String PURCHASE_FAILED = "Notification Purchase Failed: called.";

  private BaseActivity launchFreemium(String store)
  {
    BFGHelpers.isFreemium = true;
    bfgSettings.set("app_store", store);
    return launch();
  }

  /** The product is owned before the game starts, as after a purchase in an earlier run. */
  private static void buyBeforeTheStart(String productId)
  {
    BFGHelpers.inAppProductID = productId;
    bfgPurchase.sharedInstance().acceptPayment(true);
    // With payment accepted, the stub marks the id as owned. idle() then delivers the succeeded
    // notification before any activity exists to hear it.
    bfgPurchase.sharedInstance().completePurchase(productId);
    idle();
  }

  private static boolean userIdReachesTheGame()
  {
    // The activity can log this only if its observer for this notification is registered.
    post("NOTIFICATION_PURCHASE_GETUSERID_SUCCEEDED", "user42");
    return logged("Notification: got user id =user42");
  }

  @Test
  public void purchaseObserversOnlyForAnUnpurchasedFreemiumBuild()
  {
    // Gives unlock a price so that the amazon launch has revenue to read.
    bfgPurchase.sharedInstance().setProductInformation("unlock", "0.99", "Full game");

    launch();
    assertFalse(userIdReachesTheGame());
    destroy();

    // A product already bought should register no observers, just as a non-freemium build
    // registers none.
    BFGHelpers.isPurchased = true;
    launchFreemium("google");
    assertFalse(userIdReachesTheGame());
    destroy();

    BFGHelpers.isPurchased = false;
    BaseActivity google = launchFreemium("google");
    assertTrue(userIdReachesTheGame());
    // On google BFGHelpers requests no product information, so the revenue stays null.
    assertNull(google.mProductRevenue);
    destroy();

    BaseActivity amazon = launchFreemium("amazon");
    // On amazon BFGHelpers requests product information, and the queued answer is expected to set
    // the price as revenue.
    assertEquals("0.99", amazon.mProductRevenue);
  }

  @Test
  public void coldStartTakesThePurchaseFromTheServiceOnceRestoreIsChecked()
  {
    buyBeforeTheStart("unlock.checked");
    // The stored flag makes checkPurchaseStatus ask the service directly; the stub reports the
    // product owned because payment was accepted.
    bfgSettings.set("isRestoreChecked", Boolean.TRUE);

    launchFreemium("google");
    assertTrue(BFGHelpers.isPurchased);
    // Only a restore would log this.
    assertFalse(logged("Notification Restore Succeeded: called."));
  }

  @Test
  public void askUserOnGoogleConfirmsBeforeThePurchase()
  {
    BaseActivity activity = launchFreemium("google");
    // On google, the ask-user notification is expected to show the confirm dialog instead of
    // buying at once.
    post("NOTIFICATION_PURCHASE_ASKUSER", "unlock");
    assertEquals(Integer.valueOf(BaseActivity.DIALOG_CONFIRM_PURCHASE_ID), shadowOf(activity).getLastShownDialogId());
    assertFalse(logged(PURCHASE_FAILED));

    // Robolectric's showDialog(int, Bundle) calls onCreateDialog(int) only, so the dialog is made here.
    Bundle bundle = new Bundle();
    bundle.putString(BaseActivity.CONFIRM_PURCHASE_PRODUCT_ID, "unlock");
    AlertDialog confirm = (AlertDialog) activity.onCreateDialog(BaseActivity.DIALOG_CONFIRM_PURCHASE_ID, bundle);
    confirm.show();
    assertEquals("Purchase Pelronix Game?", shadowOf(confirm).getTitle());

    // Confirming goes ahead with the purchase; the stub refuses payment by default, so the
    // purchase fails.
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(logged(PURCHASE_FAILED));
  }

  @Test
  public void unpaidPurchaseFailsWithTheBillingDialogExceptOnAmazon()
  {
    for ( String store : new String[] { "other", "amazon" } )
    {
      BaseActivity activity = launchFreemium(store);
      post("NOTIFICATION_PURCHASE_ASKUSER", "unlock");
      assertTrue(logged(PURCHASE_FAILED));
      assertFalse(BFGHelpers.isPurchased);
      // A failure shows the billing dialog on other stores but no dialog on amazon.
      Integer billingDialog = store.equals("amazon") ? null : BaseActivity.DIALOG_BILLING_NOT_SUPPORTED_ID;
      assertEquals(billingDialog, shadowOf(activity).getLastShownDialogId());
      destroy();
    }
  }

  @Test
  public void paidPurchaseUnlocksTheGame()
  {
    bfgPurchase.sharedInstance().acceptPayment(true);
    // Payment is accepted, and only unlock.amazon has a price.
    bfgPurchase.sharedInstance().setProductInformation("unlock.amazon", "0.99", "Full game");
    for ( String store : new String[] { "amazon", "other" } )
    {
      // Reset on each pass, since the previous pass left it true.
      BFGHelpers.isPurchased = false;
      BFGHelpers.inAppProductID = "unlock." + store;
      launchFreemium(store);
      post("NOTIFICATION_PURCHASE_ASKUSER", BFGHelpers.inAppProductID);

      assertTrue(BFGHelpers.isPurchased);
      assertTrue(logged("purchase successful: unlock." + store));
      assertTrue(logged("trackAction game_unlock"));
      // Revenue is reported only on amazon, the one store where priced product information was
      // fetched.
      assertEquals(store.equals("amazon"), logged("trackAction revenue 0.99 USD"));
      assertTrue(logged("purchase service cleaned up"));
      destroy();
    }
  }

  @Test
  public void failedRestoreIsCheckedAndReadBackAtTheNextStart()
  {
    assertRestoreCheckedAndReadBack("Notification Restore Failed: called.");
    // The stub restore fails while nothing is owned.
    assertFalse(BFGHelpers.isPurchased);
  }

  @Test
  public void restoreOfAnOwnedProductUnlocksTheGame()
  {
    // Owning a product beforehand makes the stub restore succeed.
    buyBeforeTheStart("unlock.restore");

    assertRestoreCheckedAndReadBack("Notification Restore Succeeded: called.");
    assertTrue(BFGHelpers.isPurchased);
  }

  private void assertRestoreCheckedAndReadBack(String restoreResult)
  {
    launchFreemium("google");
    // The first start has no stored flag, so a restore runs and logs its result.
    assertTrue(logged(restoreResult));
    // Either result is expected to mark the restore as checked.
    assertTrue(BFGHelpers.isRestoreChecked);
    destroy();

    // The next start, in a new process: no value in memory, only the one written to the settings.
    bfgSettings.set("isRestoreChecked", null);
    BFGHelpers.isRestoreChecked = false;
    BFGHelpers.isPurchased = false;
    launchFreemium("google");
    // The flag is expected to come back from what the first run stored, and no second restore
    // runs.
    assertTrue(BFGHelpers.isRestoreChecked);
    assertFalse(logged(restoreResult));
  }
}

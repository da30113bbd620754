/*
 * Shared Robolectric base for the engine tests. Before each test it restores the statics and stub
 * SDK state that persist between tests in one JVM. After each test it tears down the activity
 * launch() built and clears the captured log. Subclasses call launch() to reach a resumed
 * BaseActivity, post() to deliver a bfglib notification, and logged() to look for a message.
 */
package com.pelronix.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgPurchase;
import com.bigfishgames.bfglib.bfgSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches BaseActivity as the manifest does; resets the statics that outlive a test. */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTestBase
{
  /**
   * Null while no activity is running, which tells destroy() whether there is one to tear down.
   */
  protected ActivityController<BaseActivity> mController = null;

  @Before
  public void resetStatics()
  {
    BaseActivity.mDataInObb = false;
    BFGHelpers.isFreemium = false;
    BFGHelpers.isPurchased = false;
    BFGHelpers.isRestoreChecked = false;
    BFGHelpers.inAppProductID = "unlock";
    bfgSettings.set("app_store", "google");
    // A null value counts as unset: bfgSettings.load fills it from stored preferences, because
    // putIfAbsent replaces null, and until then getBoolean gives its default.
    bfgSettings.set("isRestoreChecked", null);
    // Each test starts with the purchase stub refusing payment.
    bfgPurchase.sharedInstance().acceptPayment(false);
  }

  @After
  public void destroy()
  {
    // Takes the activity through its full shutdown; tests may also call destroy() themselves
    // before launching again.
    if ( mController != null )
      mController.pause().stop().destroy();
    mController = null;
    ShadowLog.clear();
  }

  protected BaseActivity launch()
  {
    mController = Robolectric.buildActivity(BaseActivity.class).create().start().resume();
    // Runs the work the start queued on the main looper, such as the stub bfgManager's branding
    // notifications.
    idle();
    return mController.get();
  }

  protected static void idle()
  {
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static void post(String name, Object object)
  {
    NSNotificationCenter.defaultCenter().postNotification(new NSNotification(name, object));
    idle();
  }

  protected static boolean logged(String msg)
  {
    // Matches whole messages exactly, not substrings.
    return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(msg));
  }
}

/*
 * Robolectric tests of BaseActivity's start-up and helpers. Each test launches the activity
 * through EngineTestBase and drives it with lifecycle calls and bfglib notifications. It then
 * checks the result through the view tree, exact log messages, started intents and dialogs. The
 * stub SDK posts notifications to the main looper, so a step that sends one is followed by idle()
 * before anything is checked.
 */
package com.pelronix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.util.Locale;

public class BaseActivityTest extends EngineTestBase
{
  @Test
  public void startShowsTheGameViewTracksTheInstallAndRunsTheGame()
  {
    BaseActivity activity = launch();

    // The game view is expected under the fixed id 2005.
    assertTrue(activity.findViewById(2005) instanceof GameView);
    assertTrue(logged("trackAction install"));
    assertTrue(activity.gameIsRunning());
    assertTrue(logged("native loop started"));
  }

  @Test
  public void resumeAfterPauseIsAWarmStart()
  {
    // The first resume after create must not count as a warm start; the stub bfgManager posts
    // APPLICATION_RESUMED only when a pause came first.
    launch();
    assertFalse(logged("Warm Start"));

    mController.pause().resume();
    // Runs the resumed notification that the stub queued on the main looper.
    idle();
    assertTrue(logged("Warm Start"));
  }

  @Test
  public void aDestroyedActivityHearsNoMoreNotifications()
  {
    launch();
    // destroy() also clears the log, so a later "Main menu pressed" could only come from the post
    // below.
    destroy();

    post("BFGPROMODASHBOARD_NOTIFICATION_MAINMENU", null);
    assertFalse(logged("Main menu pressed"));
  }

  @Test
  public void mainMenuReachesTheEngineAndTheLoopStops()
  {
    BaseActivity activity = launch();

    post("BFGPROMODASHBOARD_NOTIFICATION_MAINMENU", null);
    // The main-menu notification is expected to reach the engine as system event 1009 while the
    // loop runs.
    assertTrue(logged("native system event 1009 (loop running)"));

    // Clearing the running flag is expected to stop the native loop too.
    activity.setGameIsRunning(false);
    assertFalse(activity.gameIsRunning());
    assertTrue(logged("native loop stopped"));
  }

  @Test
  public void dialogsTakeTheAppStrings()
  {
    BaseActivity activity = launch();
    // The locale changes after launch, so the help intent's address must pick up this language and
    // country later than start-up.
    Locale.setDefault(Locale.CANADA_FRENCH);

    // Robolectric's showDialog(int, Bundle) calls onCreateDialog(int) only, so the dialogs are made here.
    AlertDialog cannotConnect = (AlertDialog) activity.onCreateDialog(BaseActivity.DIALOG_CANNOT_CONNECT_ID, null);
    assertEquals(activity.getString(R.string.cannot_connect_title), shadowOf(cannotConnect).getTitle());
    assertEquals(activity.getString(R.string.cannot_connect_message), shadowOf(cannotConnect).getMessage());

    AlertDialog billing = (AlertDialog) activity.onCreateDialog(BaseActivity.DIALOG_BILLING_NOT_SUPPORTED_ID, null);
    // The dialog's buttons exist only once it has been shown, so getButton needs show() first.
    billing.show();
    assertEquals(activity.getString(R.string.billing_not_supported_title), shadowOf(billing).getTitle());
    assertEquals(activity.getString(R.string.billing_not_supported_message), shadowOf(billing).getMessage());

    // Pressing the negative button is expected to open the help page through an ACTION_VIEW
    // intent.
    billing.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    Intent help = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, help.getAction());
    assertEquals("https://help.example.com/fr/ca/billing", help.getDataString());

    // An unknown dialog id yields null.
    assertNull(activity.onCreateDialog(99, null));

    activity.displayAlertWithTitle("Title", "Message");
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Title", shadowOf(alert).getTitle());
    assertEquals("Message", shadowOf(alert).getMessage());
    assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
  }

  @Test
  public void resourcesByName()
  {
    BaseActivity activity = launch();

    assertEquals(activity.getString(R.string.game_title), activity.getForeignString("game_title"));
    assertNotNull(activity.getForeignDrawble("icon"));
    // A missing name gives an empty string for strings and null for drawables and layouts.
    assertEquals("", activity.getForeignString("missing"));
    assertNull(activity.getForeignDrawble("missing"));
    assertNull(activity.getForeignLayout("missing"));
  }

  @Test
  public void deviceAndLanguage()
  {
    BaseActivity english = launch();
    assertFalse(english.isProblemDevice());
    // The default English configuration is expected to give an empty localisation tag.
    assertEquals("", english.mLocalisationTag);
    destroy();

    // The model and the qualifiers are set before the second launch so the new activity starts
    // with them.
    ShadowBuild.setModel("Xoom 2");
    RuntimeEnvironment.setQualifiers("fr-rFR");
    BaseActivity french = launch();
    assertEquals("Xoom 2", french.getCurrentDeviceModel());
    assertTrue(french.isProblemDevice());
    // Under fr-rFR the tag is expected to be the bare language code.
    assertEquals("fr", french.mLocalisationTag);
  }

  @Test
  public void softKeyboardOnTheGameView()
  {
    BaseActivity activity = launch();
    InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

    // Showing and hiding go through the InputMethodManager, checked on its shadow after the main
    // looper runs.
    activity.showSoftKeyboard();
    idle();
    assertTrue(shadowOf(keyboard).isSoftInputVisible());

    activity.hideSoftKeyboard();
    idle();
    assertFalse(shadowOf(keyboard).isSoftInputVisible());
  }
}

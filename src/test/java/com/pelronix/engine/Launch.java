/*
 * A single Robolectric test used as a way to run the app rather than check it. It finds the
 * launcher activity through the package manager's launch intent and loads that class by name. It
 * then runs the activity through create, start and resume, the queued main-looper work, and pause,
 * stop and destroy. The log goes to standard output, and nothing is asserted.
 */
package com.pelronix.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: launches the manifest's launcher activity with the app's log on stdout.
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
  @Test
  @SuppressWarnings("unchecked")
  public void launch() throws Exception
  {
    // From here on, Robolectric's log shadow also writes each message to this stream.
    ShadowLog.stream = System.out;
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());

    ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).create().start().resume();
    shadowOf(Looper.getMainLooper()).idle();
    controller.pause().stop().destroy();
  }
}

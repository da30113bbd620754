/*
 * Tests the expansion file path at start-up. With mDataInObb set and the store google, a main OBB
 * file of 1024 bytes is expected to be used as the game data. A missing or 10-byte file is
 * expected to send the app to GoogleDownloaderActivity instead. Other setups use the APK itself.
 * The tests also drive GoogleDownloaderActivity directly against the stub downloader, whose
 * licence check always refuses.
 */
package com.pelronix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bigfishgames.bfglib.bfgSettings;
import com.pelronix.downloader.GoogleDownloaderActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ExpansionFileTest extends EngineTestBase
{
  private File mExpansionFile = null;

  @Before
  public void dataInObb()
  {
    // JUnit runs the base class's @Before first, so this overrides its reset to false.
    BaseActivity.mDataInObb = true;
    // versionCode 2 and the package, from the manifest
    mExpansionFile = new File(RuntimeEnvironment.getApplication().getObbDir(), "main.2.com.pelronix.engine.obb");
    mExpansionFile.delete(); // the OBB folder outlives a test
  }

  private void writeExpansionFile(int size) throws IOException
  {
    // Writes zero bytes, since only the file length matters to the size check.
    Files.write(mExpansionFile.toPath(), new byte[size]);
  }

  @Test
  public void presentFileIsTheGameData() throws IOException
  {
    writeExpansionFile(1024);
    BaseActivity activity = launch();

    // The game is expected to take its data path from the expansion file, not the APK.
    assertEquals(mExpansionFile.getPath(), activity.mApkFilePath);
    assertFalse(activity.isFinishing());
    assertTrue(activity.gameIsRunning());
  }

  @Test
  public void missingOrWrongSizedFileStartsTheDownloader() throws IOException
  {
    // The first pass has no file at all; the second has a 10-byte file that fails the size check.
    for ( boolean wrongSize : new boolean[] { false, true } )
    {
      if ( wrongSize )
        writeExpansionFile(10);
      BaseActivity activity = launch();

      assertEquals(GoogleDownloaderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
      assertTrue(activity.isFinishing());
      // In the second pass this means the wrong-sized file was expected to be deleted.
      assertFalse(mExpansionFile.exists());
      // Tearing down here lets the next pass launch a fresh activity.
      destroy();
    }
  }

  @Test
  public void otherStoresAndDataInTheApkAreNotChecked()
  {
    for ( String store : new String[] { "amazon", "google" } )
    {
      bfgSettings.set("app_store", store);
      // Google with data in the APK, then amazon with data in the OBB: neither is expected to look
      // for the file.
      BaseActivity.mDataInObb = store.equals("amazon");
      BaseActivity activity = launch();

      assertEquals(activity.getApplication().getPackageCodePath(), activity.mApkFilePath);
      assertNull(shadowOf(activity).getNextStartedActivity());
      destroy();
    }
  }

  @Test
  public void downloaderRelaunchesTheGameWhenTheFileIsThere() throws IOException
  {
    writeExpansionFile(1024);
    // Only create() runs, and onCreate finds the 1024-byte file and relaunches before any download
    // starts.
    ActivityController<GoogleDownloaderActivity> controller = Robolectric.buildActivity(GoogleDownloaderActivity.class).create();
    GoogleDownloaderActivity downloader = controller.get();

    // The package's launch intent resolves to BaseActivity.
    assertEquals(BaseActivity.class.getName(), shadowOf(downloader).getNextStartedActivity().getComponent().getClassName());
    assertTrue(downloader.isFinishing());
    controller.destroy();
  }

  @Test
  public void downloaderShowsTheRefusedDownloadAndDoesNotStartTheGame()
  {
    ActivityController<GoogleDownloaderActivity> controller = Robolectric.buildActivity(GoogleDownloaderActivity.class).create();
    GoogleDownloaderActivity downloader = controller.get();
    // Runs the two states the stub downloader queued, connecting and then unlicensed, so the text
    // ends on the refusal.
    idle();

    // The status TextView is the only child of the content frame.
    TextView status = (TextView) ((ViewGroup) downloader.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(downloader.getString(R.string.state_failed_unlicensed), status.getText().toString());
    assertNull(shadowOf(downloader).getNextStartedActivity());
    assertFalse(downloader.isFinishing());
    controller.destroy();
  }
}

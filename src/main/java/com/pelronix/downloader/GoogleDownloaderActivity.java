/*
 * Checks whether the main expansion (OBB) file for the installed version is present at the size
 * given in the manifest meta-data. If it is, the activity relaunches the app's launcher activity
 * and finishes. If not, it asks the downloader library to fetch the file and shows each reported
 * state in a plain text view. mStatusText must exist before startDownload is called, because the
 * state callbacks write to it.
 */
package com.pelronix.downloader;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.bigfishgames.bfglib.bfgUtils;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.pelronix.engine.R;

/**
 * Fetches the expansion file from Google Play, shows each state of the download, and starts the
 * game again once the file is there.
 */
public class GoogleDownloaderActivity extends Activity implements IDownloaderClient
{
  private TextView mStatusText = null;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    mStatusText = new TextView(this);
    setContentView(mStatusText);

    if ( expansionFileDelivered() )
      startGame();
    else
      DownloaderClientMarshaller.startDownload(this, this);
  }

  private boolean expansionFileDelivered()
  {
    try
    {
      int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
      String fileName = Helpers.getExpansionAPKFileName(this, true, versionCode);
      // A value that is not a decimal number makes Long.parseLong throw, and only
      // NameNotFoundException is caught here.
      long fileSize = Long.parseLong(bfgUtils.getMetaString(this, "GOOGLE_CONFIG", "PACKAGE_SIZE"));
      // Passing false leaves a wrong-sized file in place instead of deleting it.
      return Helpers.doesFileExist(this, fileName, fileSize, false);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // If the app's own package is not found, the file counts as absent and onCreate goes to the
      // downloader.
      return false;
    }
  }

  @Override
  public void onDownloadStateChanged(int newState)
  {
    // Only three states change the text; any other state leaves the last message showing.
    switch (newState)
    {
      case STATE_CONNECTING:
        mStatusText.setText(R.string.state_connecting);
        break;
      case STATE_COMPLETED:
        mStatusText.setText(R.string.state_completed);
        // A finished download leads to the same relaunch as a file that was already present.
        startGame();
        break;
      case STATE_FAILED_UNLICENSED:
        mStatusText.setText(R.string.state_failed_unlicensed);
        break;
    }
  }

  private void startGame()
  {
    // The launch intent targets whichever activity the manifest marks as launcher, and finishing
    // takes the downloader off the back stack.
    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    finish();
  }
}

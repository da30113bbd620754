// Stand-in for Google's expansion downloader library and Google Play's licensed download service.
// The licence check always refuses, so a download never starts; each state reaches the client
// through the main looper.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DownloaderClientMarshaller
{
  public static void startDownload(Context context, final IDownloaderClient client)
  {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(() -> client.onDownloadStateChanged(IDownloaderClient.STATE_CONNECTING));
    handler.post(() -> client.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED));
  }
}

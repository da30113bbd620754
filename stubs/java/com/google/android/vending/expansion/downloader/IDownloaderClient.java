// Stand-in for Google's expansion downloader library: the client's callback with the download state.
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient
{
  int STATE_CONNECTING = 1;
  int STATE_COMPLETED = 2;
  int STATE_FAILED_UNLICENSED = 3;

  void onDownloadStateChanged(int newState);
}

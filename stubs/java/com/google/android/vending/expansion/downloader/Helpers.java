// Stand-in for Google's expansion downloader library: the expansion file's name and place, and
// whether it is there with the expected size.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class Helpers
{
  public static String getExpansionAPKFileName(Context context, boolean mainFile, int versionCode)
  {
    return (mainFile ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
  }

  public static String generateSaveFileName(Context context, String fileName)
  {
    return new File(context.getObbDir(), fileName).getPath();
  }

  public static boolean doesFileExist(Context context, String fileName, long fileSize, boolean deleteFileOnMismatch)
  {
    File file = new File(generateSaveFileName(context, fileName));
    if ( file.exists() && file.length() == fileSize )
      return true;
    if ( deleteFileOnMismatch )
      file.delete();
    return false;
  }
}

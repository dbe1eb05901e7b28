/*
 * Hands a downloaded update to the system installer by opening its saved file through
 * UpdateFileProvider's content URI as an APK.
 */
package com.lanbevan;

import android.content.Context;
import android.content.Intent;

import com.lanbevan.download.model.DownloadInfo;

import java.io.File;

public class Installer
{
  private static Installer instance = new Installer();

  public static Installer getInstance() { return instance; }

  public void install(Context context, DownloadInfo info)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(UpdateFileProvider.uriFor(context, new File(info.savePath)), UpdateFileProvider.APK_TYPE);
    // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
    // installer open the provider's URI.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    context.startActivity(intent);
  }
}

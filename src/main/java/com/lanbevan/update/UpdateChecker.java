/*
 * Compares an update's version code with the installed app and, if the update is newer, downloads
 * its APK on the shared update thread. check returns at once; the download and both engine
 * callbacks run later on that thread.
 */
package com.lanbevan.update;

import android.content.Context;

import com.lanbevan.download.model.DownloadInfo;
import com.lanbevan.entity.UpdateInfo;
import com.lanbevan.utils.ContextHolder;
import com.qihoo.download.FileDownloader;

import java.io.File;

class UpdateChecker
{
  public boolean check(final UpdateInfo updateInfo)
  {
    if (updateInfo.versionCode <= installedVersion(updateInfo.packageName))
      return false;
    UpdateExecutor.getInstance().submit(new Runnable() {
      @Override
      public void run() {
        download(updateInfo);
      }
    });
    return true;
  }

  private int installedVersion(String packageName)
  {
    try {
      return ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
    } catch (Exception e) {
      // A missing package, or any other failure, gives -1, so an update with version code 0 or
      // higher counts as newer.
      return -1;
    }
  }

  private void download(UpdateInfo updateInfo)
  {
    Context context = ContextHolder.getContext();
    DownloadInfo info = new DownloadInfo();
    info.url = updateInfo.downloadUrl;
    info.savePath = new File(context.getCacheDir(), updateInfo.packageName + ".apk").getPath();
    info.packageName = updateInfo.packageName;
    info.autoInstall = updateInfo.autoInstall;
    info.downloadType = 1;
    // status stays 0 when the download fails, and the engine is still told about the attempt.
    if (FileDownloader.download(info.url, info.savePath))
      info.status = 200;
    UpdateEngine.getInstance().onDownloadChanged(info, true);
    UpdateEngine.getInstance().onDownloadFinished(info);
  }
}

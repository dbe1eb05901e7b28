/*
 * One download's source, target path, package, outcome status and install options.
 */
package com.lanbevan.download.model;

public class DownloadInfo
{
  public String url;
  public String savePath;
  public String packageName;
  // 200: downloaded
  public int status;
  public boolean autoInstall;
  // 1: an update's APK
  public int downloadType;
}

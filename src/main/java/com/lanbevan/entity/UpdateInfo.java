/*
 * An app update offer: package, version code, URL, install mode.
 */
package com.lanbevan.entity;

public class UpdateInfo
{
  public String packageName;
  public int versionCode;
  public String downloadUrl;
  public boolean autoInstall;
}

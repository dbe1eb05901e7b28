/*
 * Receives a download's changes and its final outcome.
 */
package com.lanbevan.download;

import com.lanbevan.download.model.DownloadInfo;

public interface DownloadListener
{
  void onDownloadFinished(DownloadInfo info);

  void onDownloadChanged(DownloadInfo info, boolean changed);
}

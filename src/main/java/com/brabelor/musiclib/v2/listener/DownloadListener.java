package com.brabelor.musiclib.v2.listener;

import com.brabelor.dm.Downloader;

public interface DownloadListener {

	public void onItemDownloadProgressChanged(String url, int iProgress);

	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath);
}

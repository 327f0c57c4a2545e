package com.brabelor.dm;

public interface DownloadStatusListener {

	public void onDownloadingStatusChanged(Downloader.DownloadStatus status, Downloader downloader);

	public void onDownloadingStarted(Downloader downloader);

	public void onDownloadingFileSizeChanged(Downloader downloader);

	public void onDownloadProgressChanged(int iProgress, String url);

	public void onDownloadSpeedChanged();
}

package com.brabelor.dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SDCardMonitor extends BroadcastReceiver {

	public SDCardMonitor() {

	}

	@Override
	public void onReceive(Context cntxt, Intent intent) {

		try {
			if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
				if (DownloadManager.bAutoStart)
					DownloadManager.resumeAllDownload();
			} else {
				// unmounted, shared or removed: nowhere to write
				DownloadManager.getInstance(cntxt).pauseAllDownload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

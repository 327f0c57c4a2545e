/*
 * Listens for broadcasts and reads the active network through ConnectivityManager. It writes to
 * DownloadManager's static state whether a connected network exists and its type, using -1 when
 * there is none.
 */
package com.brabelor.dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor extends BroadcastReceiver {
	
	ConnectivityManager conMgr;
	NetworkInfo netInfo;

	
	public NetworkMonitor() {

	}

	@Override
	public void onReceive(Context cntxt, Intent intent) {

		try {
			conMgr = (ConnectivityManager) cntxt
					.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			// When the connectivity service is unavailable, DownloadManager's state is left as it
			// was.
			if (conMgr != null) {
				netInfo = conMgr.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
					DownloadManager.netWorkAvailable = true;
					DownloadManager.changeNetworkType(netInfo.getType());
				} else {
					DownloadManager.netWorkAvailable = false;
					DownloadManager.changeNetworkType(-1);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

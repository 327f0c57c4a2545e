package com.brabelor.musiclib.visualizer.utils;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.brabelor.musiclib.media.BrabelorMediaPlayer;

public class TunnelPlayerWorkaround {
	private static final String TAG = "TunnelPlayerWorkaround";
	private static final String SYSTEM_PROP_TUNNEL_DECODE_ENABLED = "tunnel.decode";

	// This class should not be instantiated.
	private TunnelPlayerWorkaround() {
	}

	/**
	 * @return true if tunnel decode is enabled, false otherwise
	 */
	public static boolean isTunnelDecodeEnabled(Context context) {
		return SystemPropertiesProxy.getBoolean(context,
				SYSTEM_PROP_TUNNEL_DECODE_ENABLED, false);
	}

	/**
	 * Creates a BrabelorMediaPlayer for the given URL on the music stream.
	 * 
	 * @return A BrabelorMediaPlayer, already released if setting it up failed.
	 *         null if it could not be created.
	 */
	public static BrabelorMediaPlayer createSilentMediaPlayer(Context context, String strURL) {
		BrabelorMediaPlayer player = null;
		boolean success = false;
		try {
			
			player = new BrabelorMediaPlayer();
			player.setDataSource(strURL);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			success = true;
		} catch (Exception e) {
			Log.e(TAG, "createSilentMediaPlayer()", e);
		} finally {
			if (!success && player != null) {
				try {
					player.release();
				} catch (IllegalStateException e) {
					// Ignore
				}
			}
		}

		return player;
	}
}

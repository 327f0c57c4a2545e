/*
 * Extends MediaPlayer so the path given to setDataSource(String) is recorded and can be read back
 * through getStrDataSource.
 */
package com.brabelor.musiclib.media;

import android.media.MediaPlayer;

import java.io.IOException;

public class BrabelorMediaPlayer extends MediaPlayer {

	String strDataSource;

	@Override
	public void setDataSource(String path) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		super.setDataSource(path);
		// Recorded only after super.setDataSource returns, so a path that makes it throw is not
		// stored.
		setStrDataSource(path);
	}

	public String getStrDataSource() {
		return strDataSource;
	}

	public void setStrDataSource(String strDataSource) {
		this.strDataSource = strDataSource;
	}

}

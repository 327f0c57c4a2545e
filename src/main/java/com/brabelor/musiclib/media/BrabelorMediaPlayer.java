package com.brabelor.musiclib.media;

import android.media.MediaPlayer;

import java.io.IOException;

public class BrabelorMediaPlayer extends MediaPlayer {

	String strDataSoure;

	@Override
	public void setDataSource(String path) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		super.setDataSource(path);
		setStrDataSoure(path);
	}

	public String getStrDataSoure() {
		return strDataSoure;
	}

	public void setStrDataSoure(String strDataSoure) {
		this.strDataSoure = strDataSoure;
	}

}

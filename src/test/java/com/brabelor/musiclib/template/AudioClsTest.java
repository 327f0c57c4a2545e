package com.brabelor.musiclib.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class AudioClsTest {

	@Test
	public void homeItemWithASongAndItsCallerTunesSerializes() throws Exception {
		CallerTuneCls tune = new CallerTuneCls();
		tune.setStrSmsNo("56789");
		AudioCls song = new AudioCls();
		song.setAlCallerTuneCls(new ArrayList<CallerTuneCls>(Arrays.asList(tune)));
		HomeItemCls item = new HomeItemCls();
		item.setAlAudio(new ArrayList<AudioCls>(Arrays.asList(song)));
		item.setAlVideo(new ArrayList<VideoCls>(Arrays.asList(new VideoCls())));
		item.setAlWallpaper(new ArrayList<WallpapersCls>(Arrays.asList(new WallpapersCls())));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(item);
		HomeItemCls read = (HomeItemCls) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("56789", read.getAlAudio().get(0).getAlCallerTuneCls().get(0).getStrSmsNo());
	}
}

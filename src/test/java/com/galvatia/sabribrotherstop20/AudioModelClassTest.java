package com.galvatia.sabribrotherstop20;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioModelClassTest {

	@Test
	public void parcelKeepsEveryLink() {
		AudioModelClass audio = new AudioModelClass();
		audio.setStrLowLink("low/song1.mp3");
		audio.setStrVLink("video/song1.mp4");
		audio.setStrTlink("thumb/song1.png");
		audio.setStrDura("12:30");
		Parcel parcel = Parcel.obtain();
		audio.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		AudioModelClass copy = (AudioModelClass) AudioModelClass.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		assertEquals("low/song1.mp3", copy.getStrLowLink());
		assertEquals("video/song1.mp4", copy.getStrVLink());
		assertEquals("thumb/song1.png", copy.getStrTlink());
		assertEquals("12:30", copy.getStrDura());
	}
}

package com.brabelor.musiclib;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.VideoView;

import com.brabelor.musiclib.entity.VideoViewEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActTest {

	@Test
	public void pausedVideoResumesWhereItStopped() {
		ReflectionHelpers.setStaticField(VideoViewAct.class, "stopPosition", 0);
		VideoViewEntity ent = new VideoViewEntity();
		ent.videoviewLayoutid = android.R.layout.list_content;
		ent.videovwID = android.R.id.list;
		VideoViewAct.initvideoView(ent);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewAct.class)
				.putExtra("videoUrl", "/sdcard/v1.mp4").putExtra("isLocal", true);
		ActivityController<VideoViewAct> controller = BaseActivityTest.build(VideoViewAct.class, intent, VideoView.class).setup();
		VideoView videoView = (VideoView) controller.get().findViewById(android.R.id.list);
		videoView.seekTo(5000);
		videoView.pause();
		controller.pause().stop().restart().start().resume();
		assertEquals(5000, videoView.getCurrentPosition());
	}
}

package com.brabelor.musiclib.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.widget.FrameLayout;

import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.visualizer.renderer.BarGraphRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VisualizerViewTest.ShadowDeviceVisualizer.class)
public class VisualizerViewTest {

	// the host's Visualizer has no capture sizes: give it a device's
	@Implements(Visualizer.class)
	public static class ShadowDeviceVisualizer extends ShadowVisualizer {
		@Implementation
		protected static int[] getCaptureSizeRange() {
			return new int[] { 128, 1024 };
		}
	}

	@Test
	public void linkDrawsThePlayersAudioAndKeepsItsCompletionListener() {
		BrabelorMediaPlayer player = new BrabelorMediaPlayer();
		MediaPlayer.OnCompletionListener playNext = mp -> { };
		player.setOnCompletionListener(playNext);

		VisualizerView view = new VisualizerView(RuntimeEnvironment.getApplication());
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStrokeWidth(4);
		view.addRenderer(new BarGraphRenderer(4, paint, false));
		view.link(player);
		assertSame(playNext, shadowOf(player).getOnCompletionListener());

		// loud audio on every frequency: bars up from the bottom edge, nearly to the top
		Visualizer visualizer = ReflectionHelpers.getField(view, "mVisualizer");
		ShadowVisualizer shadowVisualizer = shadowOf(visualizer);
		shadowVisualizer.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				Arrays.fill(fft, (byte) 100);
				return Visualizer.SUCCESS;
			}
		});
		shadowVisualizer.triggerDataCapture();
		view.layout(0, 0, 200, 100);
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		assertEquals(Color.RED, bitmap.getPixel(100, 95));
		assertEquals(0, bitmap.getPixel(100, 2));
	}

	@Test
	public void viewTakenOffItsScreenReleasesTheCapture() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout frame = new FrameLayout(activity);
		activity.setContentView(frame);
		VisualizerView view = new VisualizerView(activity);
		frame.addView(view);
		view.link(new BrabelorMediaPlayer());
		Visualizer visualizer = ReflectionHelpers.getField(view, "mVisualizer");

		frame.removeView(view);
		assertEquals(Visualizer.STATE_UNINITIALIZED, (int) ReflectionHelpers.getField(visualizer, "mState"));
	}
}

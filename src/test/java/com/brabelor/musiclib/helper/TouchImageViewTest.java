package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

	@Test
	public void pinchZoomStopsAtMaxZoomAndDragPansWithinTheImage() {
		TouchImageView imgvwPhoto = new TouchImageView(RuntimeEnvironment.getApplication());
		imgvwPhoto.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		imgvwPhoto.setMaxZoom(4f);
		imgvwPhoto.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		imgvwPhoto.layout(0, 0, 400, 400);
		assertEquals(4f, values(imgvwPhoto)[Matrix.MSCALE_X], 0.01f); // fitted to the view

		// fingers spread from 200 px to 2000 px apart: ten times, held at four times
		long t = SystemClock.uptimeMillis();
		touch(imgvwPhoto, t, MotionEvent.ACTION_DOWN, 100);
		touch(imgvwPhoto, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
		for (int i = 1; i <= 10; i++) {
			touch(imgvwPhoto, t + 10 * i, MotionEvent.ACTION_MOVE, 100 * (i + 1));
		}
		touch(imgvwPhoto, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1000);
		assertEquals(16f, values(imgvwPhoto)[Matrix.MSCALE_X], 0.01f);

		// a long drag stops with the image's edge at the view's edge
		imgvwPhoto.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 5000, 200, 0));
		assertEquals(0f, values(imgvwPhoto)[Matrix.MTRANS_X], 0.01f);
	}

	// two fingers on a line through the middle, span apart
	private void touch(View view, long downTime, int action, float span) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 200 + (i == 0 ? -span : span) / 2;
			coords[i].y = 200;
		}
		int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		view.onTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count,
				props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private float[] values(TouchImageView view) {
		float[] m = new float[9];
		view.getImageMatrix().getValues(m);
		return m;
	}
}

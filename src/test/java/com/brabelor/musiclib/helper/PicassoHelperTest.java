package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicassoHelperTest {

	// one picture, 640 px wide on a 320 px screen, loaded each way in turn
	@Test
	public void eachWayOfLoadingGetsItsOwnSizeAndTheScaledPictureSaves() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
		File file = new File(app.getCacheDir(), "wide.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(640, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageView imgvw = new ImageView(app);
		PicassoHelper helper = new PicassoHelper(app, imgvw, "file://" + file.getPath());

		assertEquals(320, load(helper, imgvw, h -> h.apply(0)));
		helper.saveImageToSDCard();
		assertEquals(160, load(helper, imgvw, h -> h.apply(160)));
		assertEquals(160, load(helper, imgvw, h -> h.apply(50f)));
		assertEquals(640, load(helper, imgvw, h -> h.apply(true)));
	}

	// the width of the picture shown once the load is done
	private int load(PicassoHelper helper, ImageView imgvw, Consumer<PicassoHelper> way) throws Exception {
		final boolean[] bDone = new boolean[1];
		helper.setStatusListener(new PicassoHelper.StatusListener() {
			public void onSuccess(ImageView imageView) { bDone[0] = true; }
			public void onError(ImageView imageView) { bDone[0] = true; }
		});
		way.accept(helper);
		for (int i = 0; i < 500 && !bDone[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso hands results over in timed batches
		}
		return ((BitmapDrawable) imgvw.getDrawable()).getBitmap().getWidth();
	}
}

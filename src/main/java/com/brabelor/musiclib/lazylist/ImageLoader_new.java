package com.brabelor.musiclib.lazylist;

import android.content.Context;
import android.widget.ImageView;

import com.brabelor.musiclib.helper.PicassoHelper;

// Loads a picture from its url into an ImageView off the main thread (through Picasso)
public class ImageLoader_new {

	Context context;

	public ImageLoader_new(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		new PicassoHelper(context, imageView, url).apply();
	}
}

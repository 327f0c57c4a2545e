package com.brabelor.dm;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

	// slides a view up into place from below
	public static Animation inFromBottom() {
		Animation inFromBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		return inFromBottom;
	}
}

package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// An ImageView fitted to its size that zooms with a pinch (up to setMaxZoom) and pans with a drag
public class TouchImageView extends ImageView {

	Matrix matrix = new Matrix();
	float[] m = new float[9];
	float minScale = 1f;
	float maxScale = 3f;
	float saveScale = 1f;
	PointF last = new PointF();
	int viewWidth, viewHeight;
	ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context) {
		super(context);
		sharedConstructing(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sharedConstructing(context);
	}

	private void sharedConstructing(Context context) {
		setClickable(true);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	public void setMaxZoom(float x) {
		maxScale = x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTrans();
				last.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left on the screen carries on the pan from where it is
			int iPointer = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(iPointer), event.getY(iPointer));
			break;
		}
		setImageMatrix(matrix);
		invalidate();
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float mScaleFactor = detector.getScaleFactor();
			float origScale = saveScale;
			saveScale *= mScaleFactor;
			if (saveScale > maxScale) {
				saveScale = maxScale;
			} else if (saveScale < minScale) {
				saveScale = minScale;
			}
			mScaleFactor = saveScale / origScale;
			matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
			fixTrans();
			return true;
		}
	}

	// Keeps the image over the view: centred where it is smaller than the view, else with no gap at an edge
	void fixTrans() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		matrix.getValues(m);
		float fixTransX = getFixTrans(m[Matrix.MTRANS_X], viewWidth, drawable.getIntrinsicWidth() * m[Matrix.MSCALE_X]);
		float fixTransY = getFixTrans(m[Matrix.MTRANS_Y], viewHeight, drawable.getIntrinsicHeight() * m[Matrix.MSCALE_Y]);
		matrix.postTranslate(fixTransX, fixTransY);
	}

	float getFixTrans(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2 - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		if (trans < viewSize - contentSize) {
			return viewSize - contentSize - trans;
		}
		return 0;
	}

	// Lets a ViewPager round the view page only once the zoomed image is panned to its edge
	@Override
	public boolean canScrollHorizontally(int direction) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return false;
		}
		matrix.getValues(m);
		float x = m[Matrix.MTRANS_X];
		float contentWidth = drawable.getIntrinsicWidth() * m[Matrix.MSCALE_X];
		if (direction < 0) {
			return x < -1;
		}
		return x + contentWidth > viewWidth + 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int oldWidth = viewWidth, oldHeight = viewHeight;
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		if ((oldWidth != viewWidth || oldHeight != viewHeight || saveScale == 1) && viewWidth > 0 && viewHeight > 0) {
			fitImageToView();
		}
	}

	// Scales the image to fit the view, centred, unzoomed
	private void fitImageToView() {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
				(float) viewHeight / drawable.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		saveScale = 1f;
		fixTrans();
		setImageMatrix(matrix);
	}
}

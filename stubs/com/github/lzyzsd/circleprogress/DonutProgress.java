// Stand-in for com.github.lzyzsd.circleprogress.DonutProgress (the circleprogress view library,
// not served here): a ring that fills clockwise from the top with the progress (0..100) and
// shows the percent in its middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

	private static final int MAX = 100;

	private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRing = new RectF();
	private int iProgress;

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float fDensity = getResources().getDisplayMetrics().density;
		mFinishedPaint.setStyle(Paint.Style.STROKE);
		mFinishedPaint.setStrokeWidth(4 * fDensity);
		mFinishedPaint.setColor(Color.rgb(66, 145, 241));
		mUnfinishedPaint.setStyle(Paint.Style.STROKE);
		mUnfinishedPaint.setStrokeWidth(4 * fDensity);
		mUnfinishedPaint.setColor(Color.rgb(204, 204, 204));
		mTextPaint.setColor(Color.rgb(66, 145, 241));
		mTextPaint.setTextSize(14 * fDensity);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		iProgress = Math.max(0, Math.min(progress, MAX));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int iDefault = (int) (100 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(iDefault, widthMeasureSpec), resolveSize(iDefault, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float fInset = mFinishedPaint.getStrokeWidth() / 2;
		float fSize = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		float fLeft = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - fSize) / 2;
		float fTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - fSize) / 2;
		mRing.set(fLeft + fInset, fTop + fInset, fLeft + fSize - fInset, fTop + fSize - fInset);
		float fSweep = 360f * iProgress / MAX;
		canvas.drawArc(mRing, -90 + fSweep, 360 - fSweep, false, mUnfinishedPaint);
		canvas.drawArc(mRing, -90, fSweep, false, mFinishedPaint);
		float fTextY = mRing.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(iProgress + "%", mRing.centerX(), fTextY, mTextPaint);
	}
}

package com.brabelor.dm.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// A round progress indicator: a rim, a bar over it for the percent done,
// a filled circle in the middle and a short text (the download count).
public class ProgressWheel extends View {

	int iProgress = 0;
	String strText = "";

	int iCircleRadius = 0;
	int iBarWidth;
	int iTextSize;

	int iBarColor = Color.GREEN;
	int iRimColor = Color.LTGRAY;
	int iCircleColor = Color.TRANSPARENT;

	Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF rectBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		iBarWidth = (int) (4 * density);
		iTextSize = (int) (16 * density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float half = iBarWidth / 2f;
		rectBounds.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight()
						- getPaddingBottom() - half);
		float cx = rectBounds.centerX();
		float cy = rectBounds.centerY();

		circlePaint.setColor(iCircleColor);
		circlePaint.setStyle(Paint.Style.FILL);
		float fRadius = Math.min(iCircleRadius,
				Math.min(rectBounds.width(), rectBounds.height()) / 2 - half);
		if (fRadius > 0)
			canvas.drawCircle(cx, cy, fRadius, circlePaint);

		rimPaint.setColor(iRimColor);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(iBarWidth);
		canvas.drawArc(rectBounds, 0, 360, false, rimPaint);

		barPaint.setColor(iBarColor);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(iBarWidth);
		canvas.drawArc(rectBounds, -90, iProgress * 360 / 100f, false, barPaint);

		// the text takes the bar's colour
		textPaint.setColor(iBarColor);
		textPaint.setTextSize(iTextSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(strText, cx,
				cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	// progress in percent, 0 to 100
	public void setProgress(int iProgress) {
		this.iProgress = Math.max(0, Math.min(100, iProgress));
		postInvalidate();
	}

	public void setText(String strText) {
		this.strText = strText == null ? "" : strText;
		postInvalidate();
	}

	public void setCircleRadius(int iCircleRadius) {
		this.iCircleRadius = iCircleRadius;
		postInvalidate();
	}

	public void setCircleColor(int iCircleColor) {
		this.iCircleColor = iCircleColor;
		postInvalidate();
	}

	public void setCircleColor(String strColor) {
		setCircleColor(Color.parseColor(strColor));
	}

	public void setBarColor(int iBarColor) {
		this.iBarColor = iBarColor;
		postInvalidate();
	}

	public void setBarColor(String strColor) {
		setBarColor(Color.parseColor(strColor));
	}

	public void setRimColor(int iRimColor) {
		this.iRimColor = iRimColor;
		postInvalidate();
	}

	public void setRimColor(String strColor) {
		setRimColor(Color.parseColor(strColor));
	}
}

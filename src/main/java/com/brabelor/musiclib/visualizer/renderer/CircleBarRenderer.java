package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// Bars for every divisions-th frequency bin, standing out of a circle in the middle
public class CircleBarRenderer extends Renderer {

	private Paint paint;
	private int divisions;
	private boolean bCycleColor;

	public CircleBarRenderer(Paint paint, int divisions, boolean cycleColor) {
		this.paint = paint;
		this.divisions = divisions;
		bCycleColor = cycleColor;
	}

	@Override
	protected void onRenderFFT(Canvas canvas, byte[] fft, Rect rect) {
		if (bCycleColor)
			cycleColor(paint);
		int iBins = fft.length / 2;
		float fRadius = Math.min(rect.width(), rect.height()) / 4f;
		for (int k = 1; k < iBins; k += divisions) {
			double angle = 2 * Math.PI * k / iBins;
			float fLength = fRadius * (1 + getMagnitude(fft, k));
			float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
			canvas.drawLine(rect.exactCenterX() + fRadius * cos, rect.exactCenterY() + fRadius * sin,
					rect.exactCenterX() + fLength * cos, rect.exactCenterY() + fLength * sin, paint);
		}
	}
}

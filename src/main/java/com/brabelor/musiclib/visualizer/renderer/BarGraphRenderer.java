package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// A bar for every divisions-th frequency bin, hanging from the top or standing on the bottom
public class BarGraphRenderer extends Renderer {

	private int divisions;
	private Paint paint;
	private boolean top;

	public BarGraphRenderer(int divisions, Paint paint, boolean top) {
		this.divisions = divisions;
		this.paint = paint;
		this.top = top;
	}

	@Override
	protected void onRenderFFT(Canvas canvas, byte[] fft, Rect rect) {
		int iBins = fft.length / 2;
		for (int k = 1; k < iBins; k += divisions) {
			float x = rect.width() * k / (float) iBins;
			float fHeight = rect.height() * getMagnitude(fft, k);
			if (top) {
				canvas.drawLine(x, 0, x, fHeight, paint);
			} else {
				canvas.drawLine(x, rect.height(), x, rect.height() - fHeight, paint);
			}
		}
	}
}

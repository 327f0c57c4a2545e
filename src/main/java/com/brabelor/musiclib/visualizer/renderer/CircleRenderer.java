package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// The waveform drawn round a circle in the middle
public class CircleRenderer extends Renderer {

	private Paint paint;
	private boolean bCycleColor;

	public CircleRenderer(Paint paint, boolean cycleColor) {
		this.paint = paint;
		bCycleColor = cycleColor;
	}

	@Override
	protected void onRender(Canvas canvas, byte[] waveform, Rect rect) {
		if (bCycleColor)
			cycleColor(paint);
		float fRadius = Math.min(rect.width(), rect.height()) / 4f;
		float[] points = new float[waveform.length * 4];
		for (int i = 0; i < waveform.length; i++) {
			int j = (i + 1) % waveform.length;
			setPoint(points, 4 * i, rect, fRadius * (1 + getAmplitude(waveform, i) / 2), i, waveform.length);
			setPoint(points, 4 * i + 2, rect, fRadius * (1 + getAmplitude(waveform, j) / 2), j, waveform.length);
		}
		canvas.drawLines(points, paint);
	}

	private void setPoint(float[] points, int index, Rect rect, float radius, int i, int count) {
		double angle = 2 * Math.PI * i / count;
		points[index] = rect.exactCenterX() + radius * (float) Math.cos(angle);
		points[index + 1] = rect.exactCenterY() + radius * (float) Math.sin(angle);
	}
}

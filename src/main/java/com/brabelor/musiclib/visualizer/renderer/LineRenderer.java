package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// The waveform as a line across the middle, drawn with flashPaint while the sound is loud
public class LineRenderer extends Renderer {

	private static final float FLASH_LEVEL = 0.8f;

	private Paint paint;
	private Paint flashPaint;
	private boolean bCycleColor;

	public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
		this.paint = paint;
		this.flashPaint = flashPaint;
		bCycleColor = cycleColor;
	}

	@Override
	protected void onRender(Canvas canvas, byte[] waveform, Rect rect) {
		if (bCycleColor)
			cycleColor(paint);
		float fPeak = 0;
		float[] points = new float[(waveform.length - 1) * 4];
		for (int i = 0; i < waveform.length - 1; i++) {
			fPeak = Math.max(fPeak, Math.abs(getAmplitude(waveform, i)));
			points[4 * i] = rect.width() * i / (float) (waveform.length - 1);
			points[4 * i + 1] = rect.exactCenterY() + rect.height() / 2f * getAmplitude(waveform, i);
			points[4 * i + 2] = rect.width() * (i + 1) / (float) (waveform.length - 1);
			points[4 * i + 3] = rect.exactCenterY() + rect.height() / 2f * getAmplitude(waveform, i + 1);
		}
		canvas.drawLines(points, fPeak > FLASH_LEVEL ? flashPaint : paint);
	}
}

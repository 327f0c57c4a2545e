package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

// Common base of the renderers a VisualizerView draws its captured audio with
public abstract class Renderer {

	private float fHue = 0;

	// waveform: unsigned 8 bit samples; fft: Visualizer FFT bytes (DC, Nyquist, then real/imaginary pairs)
	public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
		if (waveform != null)
			onRender(canvas, waveform, rect);
		if (fft != null)
			onRenderFFT(canvas, fft, rect);
	}

	protected void onRender(Canvas canvas, byte[] waveform, Rect rect) {
	}

	protected void onRenderFFT(Canvas canvas, byte[] fft, Rect rect) {
	}

	// Sample i of the waveform, from -1 to 1
	protected float getAmplitude(byte[] waveform, int i) {
		return ((waveform[i] & 0xFF) - 128) / 128f;
	}

	// Loudness of frequency bin k (1 <= k < fft.length / 2), from 0 to 1
	protected float getMagnitude(byte[] fft, int k) {
		float re = fft[2 * k], im = fft[2 * k + 1];
		float dB = (float) (10 * Math.log10(re * re + im * im + 1));
		return Math.min(dB / 45f, 1f);
	}

	// Moves the paint's colour round the colour wheel a little on every frame
	protected void cycleColor(Paint paint) {
		paint.setColor(Color.HSVToColor(Color.alpha(paint.getColor()),
				new float[] { fHue, 1f, 1f }));
		fHue = (fHue + 1) % 360;
	}
}

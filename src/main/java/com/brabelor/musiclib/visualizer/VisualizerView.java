package com.brabelor.musiclib.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.brabelor.musiclib.visualizer.renderer.Renderer;

import java.util.ArrayList;

// Draws the audio of a MediaPlayer, captured by android.media.audiofx.Visualizer, with its renderers
public class VisualizerView extends View {

	private Visualizer mVisualizer;
	private boolean bVisualizerEnabled = true;
	private byte[] mBytes;
	private byte[] mFFTBytes;
	private Rect mRect = new Rect();
	private ArrayList<Renderer> alRenderers = new ArrayList<Renderer>();

	public VisualizerView(Context context) {
		super(context);
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Captures the player's audio session; the player's own listeners are left as they are
	public void link(MediaPlayer player) {
		if (player == null) {
			throw new NullPointerException("Cannot link to null MediaPlayer");
		}
		if (mVisualizer != null) {
			mVisualizer.release();
			mVisualizer = null;
		}
		mVisualizer = new Visualizer(player.getAudioSessionId());
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {

			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
				mBytes = bytes;
				invalidate();
			}

			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
				mFFTBytes = bytes;
				invalidate();
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, true);
		mVisualizer.setEnabled(bVisualizerEnabled);
	}

	public void setVisualizerEnabled(boolean enabled) {
		bVisualizerEnabled = enabled;
		if (mVisualizer != null) {
			mVisualizer.setEnabled(enabled);
		}
	}

	public void addRenderer(Renderer renderer) {
		if (renderer != null) {
			alRenderers.add(renderer);
		}
	}

	// the screen is gone: release the capture of the player's audio session
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mVisualizer != null) {
			mVisualizer.release();
			mVisualizer = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mRect.set(0, 0, getWidth(), getHeight());
		for (Renderer renderer : alRenderers) {
			renderer.render(canvas, mBytes, mFFTBytes, mRect);
		}
	}
}

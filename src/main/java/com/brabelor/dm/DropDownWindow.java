/*
 * Wraps a PopupWindow anchored to a view and shows it beside the anchor, as a drop-down, or
 * centered above or below it. Subclasses supply content in the onCreate hook through
 * setContentView; each show path calls preShow, which requires that content and sizes the window
 * from DMConstants. Outside touches dismiss the popup, and dismissal asks DownloadManager to show
 * its main view.
 */
package com.brabelor.dm;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

public class DropDownWindow {

	private final PopupWindow window;
	protected final View anchor;
	int iSearchListNumber;
	private View root;
	private final WindowManager windowManager;
	public int iHeight;
	List<String> listData;
	ArrayList<List<String>> SearchList;
	String[] strHints;
	String strTitle;

	public DropDownWindow(View anchor, int MenuIndex , View mainWindowView) {

		this.anchor = anchor;

		window = new PopupWindow(this.anchor.getContext());

		iHeight = 200;
		// when a touch even happens outside of the window
		// make the window go away

		window.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_OUTSIDE arrives only because preShow marks the window outside-touchable.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					return true;
				}
				return false;
			}
		});

		// PopupWindow keeps one dismiss listener, so setOnDismissListener replaces this one and
		// the main view is no longer restored.
		window.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				DownloadManager.showMainView();
			}
		});
		
		windowManager = (WindowManager) this.anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
		// Runs from the constructor, before subclass field initializers, so overrides must not
		// rely on subclass fields set in their declarations.
		onCreate(MenuIndex, mainWindowView);
	}

	protected void onShow() {
	}

	protected void onCreate(int MenuIndex , View mainWindowView) {
	}

	private void preShow() {
		
		
		if (!window.isShowing()) {
			if (root == null) {
				throw new IllegalStateException("setContentView was not called with a view to display.");
			}
			window.setWidth(DMConstants.iModifiedDeviceWidth);
			window.setHeight(DMConstants.iModifiedDeviceHeight);
			window.setTouchable(true);
			window.setFocusable(true);
			window.setOutsideTouchable(true);

			window.setContentView(root);
		}
	}

	public void setContentView(View root) {
		this.root = root;
		window.setContentView(root);
	}

	public void setContentView(int layoutResID) {
		LayoutInflater inflator = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflator.inflate(layoutResID, null));
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void showLikePopDownMenu() {
		preShow();

		setAnimationToWindow();
		DownloadManager.isDialogVisible = true;
	}

	/**
	 * Unlike the no-argument form, this does not set DownloadManager.isDialogVisible.
	 */
	public void showLikePopDownMenu(int xOffset, int yOffset) {
		preShow();

		window.showAsDropDown(anchor, xOffset, yOffset);
	}

	public void showLikeQuickAction() {
		showLikeQuickAction(0, 0);
	}

	public void showLikeQuickAction(int xOffset, int yOffset) {
		preShow();

		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		int rootWidth = root.getMeasuredWidth();
		int rootHeight = root.getMeasuredHeight();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		// With a 480-pixel screen and a 200-pixel-wide popup, xPos is 140 plus xOffset; a
		// 150-pixel-tall popup under an anchor whose top is at 100 cannot fit above, so it goes
		// below at the anchor's bottom.
		int xPos = ((screenWidth - rootWidth) / 2) + xOffset;

		int yPos = (anchorRect.top - rootHeight) + yOffset;

		// display on bottom
		if (rootHeight > anchorRect.top) {
			yPos = (anchorRect.bottom + yOffset);
		}

		synchronized (this) {

			boolean isPopupShowing = window.isShowing();

			// A call while showing dismisses instead, so this toggles the popup.
			if (!isPopupShowing) {

				window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);

			} else {
				window.dismiss();
			}

		}

	}

	public void dismiss() {
		window.dismiss();
		DownloadManager.isDialogVisible = false;
	}

	/**
	 * Tests whether the popup, placed at the anchor's top-left, stays within the device size: it
	 * opens rightward if it fits horizontally, else ends at the anchor's left edge, and below the
	 * anchor if it fits vertically, else ends at the anchor's top. On a 720 by 1280 device with a
	 * 400 by 600 popup and the anchor at 500, 900, both tests fail and it shows at 100, 300.
	 */
	void setAnimationToWindow() {

		int location[] = new int[2];
		anchor.getLocationOnScreen(location);

		int sourceX = location[0];
		int sourceY = location[1];

		int DestinationX = sourceX + DMConstants.iModifiedDeviceWidth;
		int DestinationY = sourceY + DMConstants.iModifiedDeviceHeight;
	

		if (DestinationX < DMConstants.iDeviceWidth) {
			if (DestinationY < DMConstants.iDeviceHeight) {
				
				/* top view dialog left side */
				window.setAnimationStyle(R.style.Animations_TDLR);
				window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
			} else {
				
				/* Down View dialog Left side */
				window.setAnimationStyle(R.style.Animations_DTLR);
				window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - DMConstants.iModifiedDeviceHeight);
				
			}
		} else {
			if (DestinationY < DMConstants.iDeviceHeight) {
				
				/* top view dialog right side */
				window.setAnimationStyle(R.style.Animations_TDRL);
				window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - DMConstants.iModifiedDeviceWidth, location[1] + anchor.getHeight());
			} else {
				
				/* Down View dialog right side */
				window.setAnimationStyle(R.style.Animations_DTRL);
				window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - DMConstants.iModifiedDeviceWidth, location[1] - DMConstants.iModifiedDeviceHeight);
			}
		}
	}

	public boolean isShowing() {
		return window.isShowing();
	}
}

/*
 * Drop-down window that shows the supplied main view as its content.
 */
package com.brabelor.dm;

import android.view.View;

public class DownloadView extends DropDownWindow{

	public DownloadView(View anchor, View mainWindowView, int MenuIndex) {
		// The parent constructor takes the menu index before the main view, so the arguments are
		// reordered here.
		super(anchor, MenuIndex,mainWindowView);
	}

	@Override
	protected void onCreate(int MenuIndex , View mainWindowView) {
		super.onCreate(MenuIndex, mainWindowView);
		setContentView(mainWindowView);
	}

	@Override
	public boolean isShowing() {
		return super.isShowing();
	}
}

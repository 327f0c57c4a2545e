package com.brabelor.musiclib.v2.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Draws the theme's list divider after each item of a list
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable mDivider;
	private final int iOrientation;

	public DividerItemDecoration(Context context, int orientation) {
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
		mDivider = a.getDrawable(0);
		a.recycle();
		iOrientation = orientation;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null)
			return;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (iOrientation == LinearLayoutManager.VERTICAL) {
				mDivider.setBounds(parent.getPaddingLeft(), child.getBottom(),
						parent.getWidth() - parent.getPaddingRight(), child.getBottom() + getSize());
			} else {
				mDivider.setBounds(child.getRight(), parent.getPaddingTop(), child.getRight() + getSize(),
						parent.getHeight() - parent.getPaddingBottom());
			}
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null)
			outRect.set(0, 0, 0, 0);
		else if (iOrientation == LinearLayoutManager.VERTICAL)
			outRect.set(0, 0, 0, getSize());
		else
			outRect.set(0, 0, getSize(), 0);
	}

	private int getSize() {
		int size = iOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider
				.getIntrinsicWidth();
		return size > 0 ? size : 1;
	}
}

// Stand-in for com.viewpagerindicator.CirclePageIndicator (the ViewPagerIndicator view library,
// not served here): a row of circles, one per page of its ViewPager, the current page's filled;
// it follows the pager's page changes and passes them on to its own listener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float fRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int iCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float fDensity = getResources().getDisplayMetrics().density;
		fRadius = 3 * fDensity;
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(fDensity);
		mPaintStroke.setColor(Color.DKGRAY);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.DKGRAY);
	}

	public void setViewPager(ViewPager view) {
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		iCurrentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		mPaintStroke.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setRadius(float radius) {
		fRadius = radius;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		iCurrentPage = item;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private int getPageCount() {
		return mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	public void onPageSelected(int position) {
		iCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	// circles 2 radii wide with one radius between them
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int iCount = getPageCount();
		float fStroke = mPaintStroke.getStrokeWidth();
		int iWidth = (int) (getPaddingLeft() + getPaddingRight() + iCount * 2 * fRadius + Math.max(0, iCount - 1) * fRadius + fStroke + 1);
		int iHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * fRadius + fStroke + 1);
		setMeasuredDimension(resolveSize(iWidth, widthMeasureSpec), resolveSize(iHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int iCount = getPageCount();
		if (iCount == 0) {
			return;
		}
		float fRowWidth = iCount * 2 * fRadius + (iCount - 1) * fRadius;
		float fLeft = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - fRowWidth) / 2 + fRadius;
		float fCenterY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < iCount; i++) {
			float fCenterX = fLeft + i * 3 * fRadius;
			if (i == iCurrentPage) {
				canvas.drawCircle(fCenterX, fCenterY, fRadius, mPaintFill);
			}
			canvas.drawCircle(fCenterX, fCenterY, fRadius, mPaintStroke);
		}
	}
}

// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not served here):
// lays the RecyclerView's items out one after the other, as a vertical list or a horizontal row.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.util.ArrayList;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	int mOrientation = VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		if (orientation != HORIZONTAL && orientation != VERTICAL) {
			throw new IllegalArgumentException("invalid orientation:" + orientation);
		}
		mOrientation = orientation;
		if (mRecyclerView != null) {
			mRecyclerView.requestLayout();
		}
	}

	// first and last item whose view shows in the RecyclerView (its first and last child view)
	public int findFirstVisibleItemPosition() {
		return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.getFirstChildPosition();
	}

	public int findLastVisibleItemPosition() {
		int iFirst = findFirstVisibleItemPosition();
		return iFirst == RecyclerView.NO_POSITION ? RecyclerView.NO_POSITION : iFirst + mRecyclerView.getChildCount() - 1;
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		recyclerView.smoothScrollToItem(position);
	}

	@Override
	boolean isVertical() {
		return mOrientation == VERTICAL;
	}

	int getSpanCount() {
		return 1;
	}

	int getSpanSize(int position) {
		return 1;
	}

	// Items fill rows of getSpanCount() spans (one item a row in a list); each item gets its
	// spans' share of the cross space, and a row is as long as its longest item.
	@Override
	int layoutItems(RecyclerView rv, int crossSpec) {
		boolean bVertical = isVertical();
		int iSpans = getSpanCount();
		int iCrossSpace = MeasureSpec.getSize(crossSpec);
		int iCrossMode = MeasureSpec.getMode(crossSpec);
		int iMainPadding = bVertical ? rv.getPaddingTop() : rv.getPaddingLeft();
		int iCrossPadding = bVertical ? rv.getPaddingLeft() : rv.getPaddingTop();
		int iUnlimited = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		ArrayList<RecyclerView.ViewHolder> alHolders = rv.mHolders;
		Rect rInsets = new Rect();
		int iMain = 0, iRowSize = 0, iSpan = 0, iRowFirst = 0;
		iCrossSize = 0;
		for (int i = 0; i < alHolders.size(); i++) {
			int iSize = Math.max(1, Math.min(getSpanSize(i), iSpans));
			if (iSpan + iSize > iSpans) {
				closeRow(alHolders, iRowFirst, i, iMainPadding + iMain, iRowSize);
				iMain += iRowSize;
				iRowSize = 0;
				iSpan = 0;
				iRowFirst = i;
			}
			int iCellStart = iCrossSpace * iSpan / iSpans;
			int iCellSpec = MeasureSpec.makeMeasureSpec(iCrossSpace * (iSpan + iSize) / iSpans - iCellStart, iCrossMode);

			RecyclerView.ViewHolder holder = alHolders.get(i);
			View child = holder.itemView;
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			rv.getItemDecorInsets(child, rInsets);
			int iHorizontal = rInsets.left + rInsets.right + lp.leftMargin + lp.rightMargin;
			int iVertical = rInsets.top + rInsets.bottom + lp.topMargin + lp.bottomMargin;
			int iLeft, iTop, iMainExtent, iCrossExtent;
			if (bVertical) {
				child.measure(ViewGroup.getChildMeasureSpec(iCellSpec, iHorizontal, lp.width),
						ViewGroup.getChildMeasureSpec(iUnlimited, iVertical, lp.height));
				iLeft = iCrossPadding + iCellStart + rInsets.left + lp.leftMargin;
				iTop = iMainPadding + iMain + rInsets.top + lp.topMargin;
				iMainExtent = child.getMeasuredHeight() + iVertical;
				iCrossExtent = child.getMeasuredWidth() + iHorizontal;
			} else {
				child.measure(ViewGroup.getChildMeasureSpec(iUnlimited, iHorizontal, lp.width),
						ViewGroup.getChildMeasureSpec(iCellSpec, iVertical, lp.height));
				iLeft = iMainPadding + iMain + rInsets.left + lp.leftMargin;
				iTop = iCrossPadding + iCellStart + rInsets.top + lp.topMargin;
				iMainExtent = child.getMeasuredWidth() + iHorizontal;
				iCrossExtent = child.getMeasuredHeight() + iVertical;
			}
			holder.mLeft = iLeft;
			holder.mTop = iTop;
			holder.mRight = iLeft + child.getMeasuredWidth();
			holder.mBottom = iTop + child.getMeasuredHeight();
			iRowSize = Math.max(iRowSize, iMainExtent);
			iCrossSize = Math.max(iCrossSize, iCellStart + iCrossExtent);
			iSpan += iSize;
		}
		closeRow(alHolders, iRowFirst, alHolders.size(), iMainPadding + iMain, iRowSize);
		return iMain + iRowSize;
	}

	private static void closeRow(ArrayList<RecyclerView.ViewHolder> alHolders, int iFrom, int iTo, int iStart, int iSize) {
		for (int i = iFrom; i < iTo; i++) {
			alHolders.get(i).mRowStart = iStart;
			alHolders.get(i).mRowEnd = iStart + iSize;
		}
	}
}

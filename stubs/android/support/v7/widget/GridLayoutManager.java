// Stand-in for android.support.v7.widget.GridLayoutManager (recyclerview-v7, not served here):
// lays the RecyclerView's items out in rows of spanCount spans, an item taking the spans its
// SpanSizeLookup gives.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

	private final int mSpanCount;
	private SpanSizeLookup mSpanSizeLookup;

	public GridLayoutManager(Context context, int spanCount) {
		super(context);
		if (spanCount < 1) {
			throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
		}
		mSpanCount = spanCount;
	}

	public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
		mSpanSizeLookup = spanSizeLookup;
		if (mRecyclerView != null) {
			mRecyclerView.requestLayout();
		}
	}

	@Override
	int getSpanCount() {
		return mSpanCount;
	}

	@Override
	int getSpanSize(int position) {
		return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(position);
	}

	public abstract static class SpanSizeLookup {

		public abstract int getSpanSize(int position);
	}
}

// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, not served here):
// a scrolling list of the adapter's items. The app's lists have a few dozen rows, so one view
// holder is kept per item (created and bound once, rebound on notify); all items are measured
// and placed by the LayoutManager, and only the items inside the window are child views, in
// item order: getChildAt(i) is the i-th visible item.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {

	public static final int NO_POSITION = -1;

	Adapter mAdapter;
	LayoutManager mLayout;
	final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
	private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<ItemDecoration>();
	private final State mState = new State();
	private boolean bDataChanged;
	private boolean bHasFixedSize;
	private int iContentSize;

	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int iTouchSlop, iMinFlingVelocity, iMaxFlingVelocity;
	private boolean bDragging;
	private float fLastTouch;

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		iTouchSlop = vc.getScaledTouchSlop();
		iMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
		iMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	public void setLayoutManager(LayoutManager layout) {
		if (mLayout != null) {
			mLayout.mRecyclerView = null;
		}
		mLayout = layout;
		if (layout != null) {
			layout.mRecyclerView = this;
		}
		scrollTo(0, 0);
		itemsChanged();
	}

	public LayoutManager getLayoutManager() {
		return mLayout;
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.mRecyclerViews.remove(this);
		}
		removeAllViews();
		for (ViewHolder holder : mHolders) {
			holder.mPosition = NO_POSITION;
		}
		mHolders.clear();
		mAdapter = adapter;
		if (adapter != null) {
			adapter.mRecyclerViews.add(this);
			adapter.onAttachedToRecyclerView(this);
		}
		scrollTo(0, 0);
		bDataChanged = true;
		itemsChanged();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	// the size of this view does not follow its items: changes only lay out the items again
	public void setHasFixedSize(boolean hasFixedSize) {
		bHasFixedSize = hasFixedSize;
	}

	public void addItemDecoration(ItemDecoration decor) {
		mItemDecorations.add(decor);
		setWillNotDraw(false);
		itemsChanged();
	}

	public ViewHolder getChildViewHolder(View child) {
		if (child.getParent() != this) {
			throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
		}
		return holderOf(child);
	}

	ViewHolder holderOf(View child) {
		for (ViewHolder holder : mHolders) {
			if (holder.itemView == child) {
				return holder;
			}
		}
		return null;
	}

	// Adapter notifications: applied at once on the main thread (posted from others), so the
	// rows show the new data and getChildAt/find*VisibleItemPosition agree with it right away.
	void onDataSetChanged() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			post(new Runnable() {
				public void run() {
					onDataSetChanged();
				}
			});
			return;
		}
		bDataChanged = true;
		itemsChanged();
	}

	void onItemChanged(final int position) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			post(new Runnable() {
				public void run() {
					onItemChanged(position);
				}
			});
			return;
		}
		if (!bDataChanged && position >= 0 && position < mHolders.size()) {
			mAdapter.bindViewHolder(mHolders.get(position), position);
		}
		itemsChanged();
	}

	private void itemsChanged() {
		if (getWidth() > 0 || getHeight() > 0) {
			layoutItems();
		}
		if (!bHasFixedSize) {
			requestLayout();
		}
		invalidate();
	}

	// one holder per item: new items get a holder, all are bound again after a data set change
	private void updateHolders() {
		if (!bDataChanged || mAdapter == null) {
			return;
		}
		bDataChanged = false;
		int iCount = mAdapter.getItemCount();
		while (mHolders.size() > iCount) {
			mHolders.remove(mHolders.size() - 1).mPosition = NO_POSITION;
		}
		for (int i = 0; i < iCount; i++) {
			ViewHolder holder;
			if (i < mHolders.size()) {
				holder = mHolders.get(i);
			} else {
				// the app's adapters have a single view type
				holder = mAdapter.onCreateViewHolder(this, 0);
				LayoutParams lp = holder.itemView.getLayoutParams();
				if (lp == null) {
					holder.itemView.setLayoutParams(generateDefaultLayoutParams());
				} else if (!checkLayoutParams(lp)) {
					holder.itemView.setLayoutParams(generateLayoutParams(lp));
				}
				holder.mPosition = i;
				mHolders.add(holder);
			}
			mAdapter.bindViewHolder(holder, i);
		}
	}

	void getItemDecorInsets(View child, Rect outRect) {
		outRect.set(0, 0, 0, 0);
		Rect rDecor = new Rect();
		for (ItemDecoration decor : mItemDecorations) {
			rDecor.set(0, 0, 0, 0);
			decor.getItemOffsets(rDecor, child, this, mState);
			outRect.left += rDecor.left;
			outRect.top += rDecor.top;
			outRect.right += rDecor.right;
			outRect.bottom += rDecor.bottom;
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (mAdapter == null || mLayout == null) {
			super.onMeasure(widthSpec, heightSpec);
			return;
		}
		updateHolders();
		boolean bVertical = mLayout.isVertical();
		int iCrossSpec = bVertical ? widthSpec : heightSpec;
		int iCrossPadding = bVertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		int iMainPadding = bVertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
		int iMain = mLayout.layoutItems(this, MeasureSpec.makeMeasureSpec(
				Math.max(0, MeasureSpec.getSize(iCrossSpec) - iCrossPadding), MeasureSpec.getMode(iCrossSpec)));
		int iMainSize = resolveSize(iMain + iMainPadding, bVertical ? heightSpec : widthSpec);
		int iCrossSize = resolveSize(mLayout.iCrossSize + iCrossPadding, iCrossSpec);
		if (bVertical) {
			setMeasuredDimension(iCrossSize, iMainSize);
		} else {
			setMeasuredDimension(iMainSize, iCrossSize);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
	}

	private void layoutItems() {
		if (mAdapter == null || mLayout == null) {
			removeAllViewsInLayout();
			return;
		}
		updateHolders();
		int iCross = mLayout.isVertical() ? getWidth() - getPaddingLeft() - getPaddingRight()
				: getHeight() - getPaddingTop() - getPaddingBottom();
		iContentSize = mLayout.layoutItems(this, MeasureSpec.makeMeasureSpec(Math.max(0, iCross), MeasureSpec.EXACTLY));
		// keeps the scroll inside the new content, then shows the items in the window
		scrollTo(getScrollX(), getScrollY());
	}

	private int getWindowStart() {
		return mLayout.isVertical() ? getScrollY() + getPaddingTop() : getScrollX() + getPaddingLeft();
	}

	private int getWindowSize() {
		return mLayout.isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
				: getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getMaxScroll() {
		return Math.max(0, iContentSize - getWindowSize());
	}

	@Override
	public void scrollTo(int x, int y) {
		if (mLayout == null) {
			super.scrollTo(0, 0);
			return;
		}
		int iMax = getMaxScroll();
		if (mLayout.isVertical()) {
			super.scrollTo(0, Math.max(0, Math.min(y, iMax)));
		} else {
			super.scrollTo(Math.max(0, Math.min(x, iMax)), 0);
		}
		fillWindow();
	}

	// the child views are the items whose row meets the window, in item order
	private void fillWindow() {
		int iStart = getWindowStart();
		int iEnd = iStart + getWindowSize();
		int iFirst = NO_POSITION, iLast = NO_POSITION;
		for (int i = 0; i < mHolders.size(); i++) {
			ViewHolder holder = mHolders.get(i);
			if (holder.mRowEnd > iStart && holder.mRowStart < iEnd) {
				if (iFirst == NO_POSITION) {
					iFirst = i;
				}
				iLast = i;
			}
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			ViewHolder holder = holderOf(getChildAt(i));
			if (holder == null || holder.mPosition == NO_POSITION || holder.mPosition < iFirst || holder.mPosition > iLast) {
				removeViewInLayout(getChildAt(i));
			}
		}
		if (iFirst == NO_POSITION) {
			return;
		}
		for (int i = iFirst; i <= iLast; i++) {
			ViewHolder holder = mHolders.get(i);
			View child = holder.itemView;
			if (child.getParent() != this) {
				addViewInLayout(child, i - iFirst, child.getLayoutParams(), true);
			}
			child.layout(holder.mLeft, holder.mTop, holder.mRight, holder.mBottom);
		}
		invalidate();
	}

	int getFirstChildPosition() {
		return getChildCount() == 0 ? NO_POSITION : holderOf(getChildAt(0)).mPosition;
	}

	// scrolls by the least that shows the whole row of the item
	void smoothScrollToItem(int position) {
		if (mLayout == null || bDataChanged || position < 0 || position >= mHolders.size()) {
			return;
		}
		ViewHolder holder = mHolders.get(position);
		int iStart = getWindowStart();
		int iEnd = iStart + getWindowSize();
		int iDelta = 0;
		if (holder.mRowStart < iStart) {
			iDelta = holder.mRowStart - iStart;
		} else if (holder.mRowEnd > iEnd) {
			iDelta = Math.min(holder.mRowEnd - iEnd, holder.mRowStart - iStart);
		}
		if (iDelta == 0) {
			return;
		}
		mScroller.forceFinished(true);
		if (mLayout.isVertical()) {
			mScroller.startScroll(0, getScrollY(), 0, iDelta);
		} else {
			mScroller.startScroll(getScrollX(), 0, iDelta, 0);
		}
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		return mLayout != null && mLayout.isVertical() ? iContentSize + getPaddingTop() + getPaddingBottom()
				: super.computeVerticalScrollRange();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return mLayout != null && !mLayout.isVertical() ? iContentSize + getPaddingLeft() + getPaddingRight()
				: super.computeHorizontalScrollRange();
	}

	private float getTouchPosition(MotionEvent ev) {
		return mLayout.isVertical() ? ev.getY() : ev.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mLayout == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			fLastTouch = getTouchPosition(ev);
			// a touch during a fling stops it and is a drag
			bDragging = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!bDragging && Math.abs(getTouchPosition(ev) - fLastTouch) > iTouchSlop) {
				bDragging = true;
				fLastTouch = getTouchPosition(ev);
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			bDragging = false;
			break;
		}
		if (bDragging) {
			trackVelocity(ev);
		}
		return bDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLayout == null) {
			return false;
		}
		trackVelocity(ev);
		float fPosition = getTouchPosition(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			fLastTouch = fPosition;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!bDragging && Math.abs(fPosition - fLastTouch) > iTouchSlop) {
				bDragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (bDragging) {
				int iDelta = (int) (fLastTouch - fPosition);
				fLastTouch = fPosition;
				if (mLayout.isVertical()) {
					scrollTo(0, getScrollY() + iDelta);
				} else {
					scrollTo(getScrollX() + iDelta, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (bDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, iMaxFlingVelocity);
				int iVelocity = (int) (mLayout.isVertical() ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity());
				if (Math.abs(iVelocity) > iMinFlingVelocity) {
					if (mLayout.isVertical()) {
						mScroller.fling(0, getScrollY(), 0, -iVelocity, 0, 0, 0, getMaxScroll());
					} else {
						mScroller.fling(getScrollX(), 0, -iVelocity, 0, 0, getMaxScroll(), 0, 0);
					}
					postInvalidateOnAnimation();
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			bDragging = false;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
		for (ItemDecoration decor : mItemDecorations) {
			decor.onDraw(c, this, mState);
		}
	}

	@Override
	public void draw(Canvas c) {
		super.draw(c);
		for (ItemDecoration decor : mItemDecorations) {
			decor.onDrawOver(c, this, mState);
		}
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	public static class State {
	}

	public abstract static class ViewHolder {

		public final View itemView;
		int mPosition = NO_POSITION;
		// the item view's place, and the extent of its row along the scrolling direction
		int mLeft, mTop, mRight, mBottom;
		int mRowStart, mRowEnd;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<RecyclerView>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		}

		public final void bindViewHolder(VH holder, int position) {
			onBindViewHolder(holder, position);
		}

		public final void notifyDataSetChanged() {
			for (RecyclerView recyclerView : new ArrayList<RecyclerView>(mRecyclerViews)) {
				recyclerView.onDataSetChanged();
			}
		}

		public final void notifyItemChanged(int position) {
			for (RecyclerView recyclerView : new ArrayList<RecyclerView>(mRecyclerViews)) {
				recyclerView.onItemChanged(position);
			}
		}
	}

	// Places the items; the managers here are LinearLayoutManager and GridLayoutManager.
	public abstract static class LayoutManager {

		RecyclerView mRecyclerView;
		// widest (vertical) or tallest (horizontal) item extent of the last layoutItems
		int iCrossSize;

		abstract boolean isVertical();

		// measures and places every item (rv.mHolders) across the given space, returns the
		// length of the content along the scrolling direction
		abstract int layoutItems(RecyclerView rv, int crossSpec);

		public abstract void smoothScrollToPosition(RecyclerView recyclerView, State state, int position);
	}

	public abstract static class ItemDecoration {

		// space around the item view, added to outRect
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
		}

		// drawn under the item views
		public void onDraw(Canvas c, RecyclerView parent, State state) {
		}

		// drawn over the item views
		public void onDrawOver(Canvas c, RecyclerView parent, State state) {
		}
	}
}

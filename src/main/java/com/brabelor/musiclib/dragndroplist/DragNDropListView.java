package com.brabelor.musiclib.dragndroplist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

// A ListView whose rows are moved by dragging them by their handle view; the drop goes to the adapter
public class DragNDropListView extends ListView {

	public interface OnItemDragNDropListener {
		void onItemDrag(DragNDropListView parent, View view, int position, long id);

		void onItemDrop(DragNDropListView parent, View view, int startPosition, int endPosition, long id);
	}

	DragNDropAdapter mDragNDropAdapter;
	int mDragHandler;

	boolean bDragging = false;
	int iStartPosition;
	long lDragId;
	View vwDragItem;
	Bitmap bmpDragItem;
	int iDragY, iDragOffset;

	public DragNDropListView(Context context) {
		super(context);
	}

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragNDropListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDragNDropAdapter(DragNDropAdapter adapter) {
		mDragNDropAdapter = adapter;
		mDragHandler = adapter.getDragHandler();
		setAdapter(adapter);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!bDragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			iDragY = (int) ev.getY();
			// scroll on while the row is held near the top or the bottom edge
			int iEdge = getHeight() / 8;
			if (iDragY < iEdge) {
				smoothScrollBy(-iEdge, 50);
			} else if (iDragY > getHeight() - iEdge) {
				smoothScrollBy(iEdge, 50);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			stopDrag(true, (int) ev.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag(false, (int) ev.getY());
			break;
		}
		return true;
	}

	// Starts dragging the row at (x, y) if the touch is on its handle view
	private boolean startDrag(int x, int y) {
		if (mDragNDropAdapter == null) {
			return false;
		}
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return false;
		}
		View item = getChildAt(position - getFirstVisiblePosition());
		View handle = item.findViewById(mDragHandler);
		if (handle == null) {
			return false;
		}
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		offsetDescendantRectToMyCoords(handle, rect);
		if (!rect.contains(x, y)) {
			return false;
		}

		if (item.getWidth() > 0 && item.getHeight() > 0) {
			bmpDragItem = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
			item.draw(new Canvas(bmpDragItem));
		}
		iDragOffset = y - item.getTop();
		iDragY = y;
		iStartPosition = position;
		lDragId = getItemIdAtPosition(position);
		vwDragItem = item;
		item.setVisibility(View.INVISIBLE);
		bDragging = true;
		mDragNDropAdapter.onItemDrag(this, item, position, lDragId);
		invalidate();
		return true;
	}

	private void stopDrag(boolean bDrop, int y) {
		bDragging = false;
		vwDragItem.setVisibility(View.VISIBLE);
		if (bmpDragItem != null) {
			bmpDragItem.recycle();
			bmpDragItem = null;
		}
		if (bDrop) {
			mDragNDropAdapter.onItemDrop(this, vwDragItem, iStartPosition, getPositionAtY(y), lDragId);
		}
		vwDragItem = null;
		invalidateViews();
	}

	// The row under y; above the first row it is the first, below the last row the last
	private int getPositionAtY(int y) {
		int count = getChildCount();
		for (int i = 0; i < count - 1; i++) {
			if (y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return getFirstVisiblePosition() + count - 1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (bDragging && bmpDragItem != null) {
			canvas.drawBitmap(bmpDragItem, 0, iDragY - iDragOffset, null);
		}
	}
}

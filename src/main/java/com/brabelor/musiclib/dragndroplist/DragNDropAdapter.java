package com.brabelor.musiclib.dragndroplist;

import android.widget.ListAdapter;

// An adapter for DragNDropListView: its rows are dragged by the view whose id getDragHandler() gives
public interface DragNDropAdapter extends ListAdapter, DragNDropListView.OnItemDragNDropListener {

	int getDragHandler();
}

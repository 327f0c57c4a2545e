package com.brabelor.musiclib.helper;

public interface HighlightListener {

	public void highlightOnListItem(int position);

	public void removeHighlightOnListItems();
}

package com.brabelor.musiclib.helper;

public interface FavHighlightListener {

	public void highlightFavOnListItemClicked(int position);

	public void removeHighlightFavOnListItems();
}

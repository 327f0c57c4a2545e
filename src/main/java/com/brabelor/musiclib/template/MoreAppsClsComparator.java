/*
 * Sorts MoreAppsCls entries by ascending id; for example, ids 3 and 7 give -1, and equal ids give
 * 0.
 */
package com.brabelor.musiclib.template;

import java.util.Comparator;

public class MoreAppsClsComparator implements Comparator<MoreAppsCls>{

	@Override
    public int compare(MoreAppsCls lhs, MoreAppsCls rhs) {

	 return lhs.getiId() > rhs.getiId() ? 1 :
	 (lhs.getiId() < rhs.getiId() ) ? -1 : 0 ;
    }
	
}

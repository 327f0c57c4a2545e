/*
 * Sorts VideoCls items by ascending id; equal ids compare as 0, so a stable sort keeps their
 * original order.
 */
package com.brabelor.musiclib.template;

import java.util.Comparator;

public class VideoClsComparator implements Comparator<VideoCls>{

	@Override
    public int compare(VideoCls lhs, VideoCls rhs) {

	 return lhs.getiId() > rhs.getiId() ? 1 :
	 (lhs.getiId() < rhs.getiId() ) ? -1 : 0 ;
    }


	
}

/*
 * Orders AudioCls items by ascending id using explicit comparisons, which cannot overflow as
 * subtraction could; equal ids give 0.
 */
package com.brabelor.musiclib.template;

import java.util.Comparator;

public class AudioClsComparator implements Comparator<AudioCls>
{
	 @Override
	     public int compare(AudioCls lhs, AudioCls rhs) {

		 return lhs.getiId() > rhs.getiId() ? 1 :
		 (lhs.getiId() < rhs.getiId() ) ? -1 : 0 ;
	     }
	
}

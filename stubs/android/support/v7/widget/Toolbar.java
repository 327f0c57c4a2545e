// Stand-in for android.support.v7.widget.Toolbar (appcompat-v7, not served here):
// the framework toolbar view, inflated from the layout and set as the action bar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

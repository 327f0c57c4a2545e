// Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7, not served here):
// a support-v4 FragmentActivity whose action bar can be a Toolbar from the layout.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

	// The toolbar becomes the activity's action bar; the activity's theme must then have no
	// window action bar (NoActionBar), as appcompat requires too.
	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public ActionBar getSupportActionBar() {
		android.app.ActionBar actionBar = getActionBar();
		return actionBar == null ? null : new ActionBar(actionBar);
	}
}

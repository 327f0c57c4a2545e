// Stand-in for android.support.v7.app.ActionBar (appcompat-v7, not served here):
// the support action bar, working through the activity's framework action bar.
package android.support.v7.app;

public class ActionBar {

	private final android.app.ActionBar mActionBar;

	ActionBar(android.app.ActionBar actionBar) {
		mActionBar = actionBar;
	}

	// Up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home
	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}
}

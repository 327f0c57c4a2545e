// Stand-in for android.support.v4.content.ContextCompat: the served support-v4 19.1.0 has this
// class without checkSelfPermission; this one takes its place with what the app (checkSelfPermission)
// and that jar's own classes (TaskStackBuilder: startActivities; ActivityCompat extends it) call.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

public class ContextCompat {

	public static boolean startActivities(Context context, Intent[] intents, Bundle options) {
		context.startActivities(intents, options);
		return true;
	}

	// PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process
	public static int checkSelfPermission(Context context, String permission) {
		if (permission == null) {
			throw new IllegalArgumentException("permission is null");
		}
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}

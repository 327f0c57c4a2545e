// Stand-in for com.google.android.gcm.GCMBaseIntentService (GCM client library, not served here):
// the app's GCM service; it takes the intents GCM delivers and calls the app's callbacks:
// a registration (kept as the registration id), an unregistration, an error, a message or a
// "deleted messages" notice.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class GCMBaseIntentService extends IntentService {

	private static final String TAG = "GCMBaseIntentService";
	private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private final String[] mSenderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
		mSenderIds = senderIds;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	// true: registration is tried again
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String strRegId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String strError = intent.getStringExtra("error");
			if (strRegId != null) {
				GCMRegistrar.setRegistrationId(context, strRegId);
				onRegistered(context, strRegId);
			} else if (intent.getStringExtra("unregistered") != null) {
				String strOldRegId = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, strOldRegId);
			} else if (ERROR_SERVICE_NOT_AVAILABLE.equals(strError)) {
				if (onRecoverableError(context, strError)) {
					GCMRegistrar.register(context, mSenderIds);
				}
			} else if (strError != null) {
				onError(context, strError);
			}
		} else if (GCMRegistrar.ACTION_MESSAGE.equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				String strTotal = intent.getStringExtra("total_deleted");
				try {
					onDeletedMessages(context, Integer.parseInt(strTotal));
				} catch (NumberFormatException e) {
					Log.e(TAG, "GCM returned invalid number of deleted messages: " + strTotal);
				}
			} else {
				onMessage(context, intent);
			}
		}
	}
}

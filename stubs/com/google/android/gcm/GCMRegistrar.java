// Stand-in for com.google.android.gcm.GCMRegistrar (GCM client library, not served here).
// The client's part is real: the registration id is kept in SharedPreferences ("" when there is
// none), and a registration is delivered to the app's GCMBaseIntentService as a REGISTRATION
// intent. The GCM cloud service is not rebuilt: register() makes the id here, as the service's
// answer would carry it.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	// the manifest must declare the service that gets the registrations and messages
	public static void checkManifest(Context context) {
		if (getServiceClassName(context) == null) {
			throw new IllegalStateException("No service extending GCMBaseIntentService in the manifest of " + context.getPackageName());
		}
	}

	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		String strRegId = getRegistrationId(context);
		if (strRegId.length() == 0) {
			strRegId = "APA91" + UUID.randomUUID().toString().replace("-", "");
			setRegistrationId(context, strRegId);
		}
		String strService = getServiceClassName(context);
		if (strService != null) {
			Intent intent = new Intent(ACTION_REGISTRATION);
			intent.setClassName(context.getPackageName(), strService);
			intent.putExtra(EXTRA_REGISTRATION_ID, strRegId);
			context.startService(intent);
		}
	}

	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	// the client keeps nothing running (no retry receiver) that would need releasing
	public static void onDestroy(Context context) {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private static String getServiceClassName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
			if (info.services != null) {
				for (ServiceInfo service : info.services) {
					try {
						if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(service.name, false, context.getClassLoader()))) {
							return service.name;
						}
					} catch (ClassNotFoundException e) {
						// a service of another build: not ours
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no package info: no service
		}
		return null;
	}
}

package com.brabelor.musiclib.visualizer.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertiesProxy {

	// This class should not be instantiated.
	private SystemPropertiesProxy() {
	}

	/**
	 * @return the boolean value of the system property key, or def if it is
	 *         not set or cannot be read (android.os.SystemProperties is hidden,
	 *         so it is reached through reflection)
	 */
	public static boolean getBoolean(Context context, String key, boolean def) {
		try {
			Class<?> systemProperties = context.getClassLoader().loadClass(
					"android.os.SystemProperties");
			Method getBoolean = systemProperties.getMethod("getBoolean",
					String.class, boolean.class);
			return (Boolean) getBoolean.invoke(null, key, def);
		} catch (Exception e) {
			return def;
		}
	}
}

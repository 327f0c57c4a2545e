package com.brabelor.pushnotification.android;

/**
 * Helper for the push registration server (SplashAct sends the registration itself).
 */
public final class ServerUtilities {
}

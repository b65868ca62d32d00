/*
 * Holds the game id that PurchaseFinishedListener sends as gameId, and writes every SDK message to
 * logcat under the tag FendaRaPlatform, which the tests read back.
 */
package com.fendara.sdk.platform;

import android.content.Context;

/**
 * The SDK's platform settings and log.
 */
public class FendaRaPlatform {
	/** The game's id, set by the game; the SDK sends it as gameId. */
	public static String App_ID;

	public static void Log(Context context, String msg) {
		android.util.Log.d("FendaRaPlatform", msg);
	}
}

/*
 * Reads the last login uid from the private preferences file fendara_sdk; PurchaseFinishedListener
 * sends it as the order's uid.
 */
package com.fendara.sdk.util;

import android.content.Context;

public class FendaRaGeneraryUsing {

	/** The uid that the SDK's login stored last, or "" before any login. */
	public static String getLastLoginUid(Context context) {
		return context.getSharedPreferences("fendara_sdk", Context.MODE_PRIVATE).getString("lastLoginUid", "");
	}
}

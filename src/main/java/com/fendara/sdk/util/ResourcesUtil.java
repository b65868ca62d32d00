/*
 * Looks up drawable and layout ids by name in the running app's package through getIdentifier,
 * which returns 0 when no resource of that type has the name.
 */
package com.fendara.sdk.util;

import android.content.Context;

/**
 * The SDK's resource ids, found by name in the app's package.
 */
public class ResourcesUtil {

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
}

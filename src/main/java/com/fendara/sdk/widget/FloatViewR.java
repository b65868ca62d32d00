/*
 * Inflates com_fendara_sdk_float_r into itself and stores its root's declared layout size in
 * static fields shared by all instances, overwritten on each construction; the right window's
 * placement can use them.
 */
package com.fendara.sdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendara.sdk.util.ResourcesUtil;

/**
 * The window that opens on the right of the floating icon, built from the SDK's layout.
 */
public class FloatViewR extends FrameLayout {
	public static int viewWidth;
	public static int viewHeight;

	public FloatViewR(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId(context, "com_fendara_sdk_float_r"), this);
		// Child 0 is the inflated layout's root, attached here because inflate was given this view
		// as the parent.
		ViewGroup.LayoutParams lp = getChildAt(0).getLayoutParams();
		viewWidth = lp.width;
		viewHeight = lp.height;
	}
}

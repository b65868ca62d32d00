// Stand-in for Google Play billing's IabHelper. It answers unpaid: the purchase flow fails with no
// purchase, unless a test's own call has set paid. Consuming a purchase succeeds.
package com.fendara.sdk.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	/** Set by a test alone: the purchase flow then pays. */
	public static boolean paid;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
	}

	/**
	 * Calls the listener at once on the caller's thread; the library's IabHelper needs startSetup
	 * first and reports the result later, through handleActivityResult after the purchase screen.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		if (paid) listener.onIabPurchaseFinished(new IabResult(0), new Purchase(sku, extraData));
		else listener.onIabPurchaseFinished(new IabResult(1), null); // 1: the user cancelled
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		mHandler.post(() -> listener.onConsumeFinished(purchase, new IabResult(0)));
	}
}

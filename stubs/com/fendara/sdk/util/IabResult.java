// Stand-in for Google Play billing's IabResult: a response code, 0 for success.
package com.fendara.sdk.util;

public class IabResult {
	private final int mResponse;

	/**
	 * The library's IabResult also takes a message and offers isSuccess and getResponse; only the
	 * code is kept here.
	 */
	public IabResult(int response) {
		mResponse = response;
	}

	public boolean isFailure() {
		return mResponse != 0;
	}
}

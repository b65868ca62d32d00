/*
 * Receives the SDK server's answer to the confirmation that PurchaseFinishedListener posts, and
 * only logs it; it changes no state in either case.
 */
package com.fendara.sdk.util;

import com.fendara.sdk.platform.FendaRaPlatform;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

// 服务器确认订单的回应, 由发送它的 PurchaseFinishedListener 创建
class ConfirmOrderResponseHandler extends TextHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		FendaRaPlatform.Log(GooglepaymentApi.mContext, "confirmOrder " + statusCode + ": " + responseString);
	}

	/**
	 * AsyncHttpClient calls this both when no connection is made and when the status is 300 or
	 * above; only the throwable is logged, not the body.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		FendaRaPlatform.Log(GooglepaymentApi.mContext, "confirmOrder failed " + statusCode + ": " + throwable);
	}
}

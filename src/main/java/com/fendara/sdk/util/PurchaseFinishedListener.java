/*
 * Handles the end of a purchase started by GooglepaymentApi.pay. It asks mHelper to consume the
 * item, builds an order JSON from the details pay left in GooglepaymentApi's static fields,
 * encrypts it with SimpleCrypto and posts it as parameter p to the confirm-order URL. The server's
 * answer goes to ConfirmOrderResponseHandler, which only logs it.
 */
package com.fendara.sdk.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.fendara.sdk.platform.FendaRaPlatform;

import org.json.JSONException;
import org.json.JSONObject;

//购买完成监听器, 消费商品并向服务器确认订单
class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

	/**
	 * Runs when a purchase flow ends. On failure, or when mHelper is null, nothing is consumed and
	 * the server is not told.
	 */
	@Override
	public void onIabPurchaseFinished(
			IabResult result, Purchase purchase) {
		if (result.isFailure()) {
			// 失败
			return;
		}
		if (null == GooglepaymentApi.mHelper) return;
		// Consumption runs asynchronously. The confirmation below is sent without waiting for it
		// to finish.
		if(purchase.getSku() !=null){
			// A purchase with a null sku skips consumption here, but the order below is still
			// built and confirmed.
			try {
				GooglepaymentApi.mHelper.consumeAsync(
						purchase, GooglepaymentApi.mConsumeFinishedListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				// When another async operation is running, the item stays unconsumed, yet the
				// confirmation is still posted.
				e.printStackTrace();
			}
		}
		// Stored in shared static fields. The signature is also sent as transactionNumber and the
		// raw JSON as extParams.
		GooglepaymentApi.originalJson = purchase.getOriginalJson();
		GooglepaymentApi.signature = purchase.getSignature();

		// goodsNum goes in as a JSON number and the rest as strings; a null value, such as App_ID
		// before the game sets it, makes put remove that key, so the key is missing rather than
		// null.
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("uid", FendaRaGeneraryUsing.getLastLoginUid(GooglepaymentApi.mContext));
			jsonobject.put("orderId", GooglepaymentApi.OrderId);
			jsonobject.put("cpOrderId", GooglepaymentApi.payload);
			jsonobject.put("transactionNumber", GooglepaymentApi.signature);
			jsonobject.put("gameId", FendaRaPlatform.App_ID);
			jsonobject.put("gameGoodsId", GooglepaymentApi.GOOGLE_SKU);
			jsonobject.put("goodsNum", GooglepaymentApi.goodsNum);
			jsonobject.put("goodsPrice", GooglepaymentApi.goodsPrice);
			jsonobject.put("goodsAmount", GooglepaymentApi.goodsAmount);
			// Always the string "510", whatever the purchase.
			jsonobject.put("payStatus", "510");
			jsonobject.put("extParams", GooglepaymentApi.originalJson);

		} catch (JSONException e) {
			// A put that throws leaves the keys added before it, and the order is still posted.
			e.printStackTrace();
		}
		FendaRaPlatform.Log(GooglepaymentApi.mContext, jsonobject.toString());
		// If encryption throws, "p" is posted as an empty string.
		String ss = "";
		try {
			ss = SimpleCrypto.getInstance().encrypt(jsonobject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The payment test takes this "p--" line as proof that the listener passed its early
		// returns.
		FendaRaPlatform.Log(GooglepaymentApi.mContext, "p--"+ss);

		// A new client for each confirmation; the post runs asynchronously, so this method returns
		// before the server answers.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("p", ss);

		// The payment test waits for the handler's "confirmOrder" log to know that the round trip
		// has ended.
		client.post(Constants.URL_PAY_GOOGLECONFIRMORDER, params, new ConfirmOrderResponseHandler());
	}

}

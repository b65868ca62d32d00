/*
 * Keeps one purchase's details in static fields: pay writes them and PurchaseFinishedListener
 * reads them when the flow ends. pay must not be called again until that listener has run, or it
 * reads the newer details. mHelper is created on first pay and then reused, and mContext is the
 * activity of the latest pay.
 */
package com.fendara.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.fendara.sdk.platform.FendaRaPlatform;

/**
 * Google Play payment. A game calls pay; PurchaseFinishedListener consumes the purchase and
 * confirms the order with the SDK's server.
 */
public class GooglepaymentApi {
	/**
	 * Passed to launchPurchaseFlow as the request code of the purchase screen.
	 */
	static final int RC_REQUEST = 10001;
	static IabHelper mHelper;
	static Context mContext;
	static String OrderId;
	static String payload;
	static String GOOGLE_SKU;
	static int goodsNum;
	static String goodsPrice;
	static String goodsAmount;
	static String originalJson;
	static String signature;

	/**
	 * Logs "consume <sku> ok" or "consume <sku> failed"; the payment test looks for the "ok" line.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = (purchase, result) ->
			FendaRaPlatform.Log(mContext, "consume " + purchase.getSku() + (result.isFailure() ? " failed" : " ok"));

	/** Buys a product: orderId is the SDK's order, cpOrderId the game's, sent back as the payload. */
	public static void pay(Activity activity, String orderId, String cpOrderId, String sku, int num,
			String price, String amount) {
		mContext = activity;
		// Created once and kept for every later purchase.
		if (mHelper == null) mHelper = new IabHelper();
		OrderId = orderId;
		payload = cpOrderId;
		GOOGLE_SKU = sku;
		goodsNum = num;
		goodsPrice = price;
		goodsAmount = amount;
		try {
			// cpOrderId travels as the developer payload, so it comes back inside the purchase's
			// JSON.
			mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, new PurchaseFinishedListener(), payload);
		} catch (IabHelper.IabAsyncInProgressException e) {
			// When another async operation is running, no flow starts and no listener runs; only
			// the stack trace is printed.
			e.printStackTrace();
		}
	}
}

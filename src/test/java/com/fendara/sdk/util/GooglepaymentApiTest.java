/*
 * Runs GooglepaymentApi.pay under Robolectric with the stub IabHelper and judges the result only
 * by the lines logged under FendaRaPlatform and by the order that FendaRaServerStub decrypted. A
 * paid purchase goes through consumption, encryption and a real HTTP post to the local stub
 * server; an unpaid one must stop before any of these.
 */
package com.fendara.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fendara.sdk.platform.FendaRaPlatform;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglepaymentApiTest {
	/**
	 * A real AppActivity gives pay an Activity; setup also runs its onCreate.
	 */
	private final Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();

	@After
	public void unpaid() {
		// paid is static, so it is cleared after every test to keep it from reaching the next.
		IabHelper.paid = false;
	}

	private boolean logged(String start) {
		// Any line under the tag that starts with the given text counts.
		return ShadowLog.getLogsForTag("FendaRaPlatform").stream().anyMatch(l -> l.msg.startsWith(start));
	}

	private void payAndAwaitConfirmation() throws InterruptedException {
		IabHelper.paid = true;
		GooglepaymentApi.pay(game, "o-7", "cp-7", "gem_100", 2, "0.99", "1.98");
		// Waits up to 800 × 25 ms, about 20 seconds, idling the main looper each round so the
		// consume callback and the HTTP answer's callback can run; it stops once a "confirmOrder"
		// line appears.
		for (int i = 0; i < 800 && !logged("confirmOrder"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	@Test
	public void paidPurchaseIsConsumedAndConfirmedWithTheServer() throws Exception {
		// commit writes at once, so the listener already reads u42 as the last login uid.
		game.getSharedPreferences("fendara_sdk", 0).edit().putString("lastLoginUid", "u42").commit();
		FendaRaPlatform.App_ID = "1001";
		// The stub binds to the host and port of Constants.SERVER and is stopped in finally, even
		// when the wait throws.
		HttpServer server = FendaRaServerStub.start();
		try {
			payAndAwaitConfirmation();
		} finally {
			server.stop(0);
		}
		// The consume callback ran on the main looper during the wait, so its log line is already
		// present.
		assertTrue(logged("consume gem_100 ok"));
		assertTrue(logged("confirmOrder 200: {\"code\":0"));
		JSONObject order = new JSONObject(FendaRaServerStub.lastOrder);
		assertEquals("u42", order.getString("uid"));
		assertEquals("o-7", order.getString("orderId"));
		assertEquals("cp-7", order.getString("cpOrderId"));
		// The signature is read back from the static field that the listener set.
		assertEquals(GooglepaymentApi.signature, order.getString("transactionNumber"));
		assertEquals("1001", order.getString("gameId"));
		assertEquals("gem_100", order.getString("gameGoodsId"));
		// goodsNum was put as an int, so getInt reads back 2.
		assertEquals(2, order.getInt("goodsNum"));
		assertEquals("0.99", order.getString("goodsPrice"));
		assertEquals("1.98", order.getString("goodsAmount"));
		assertEquals("510", order.getString("payStatus"));
		// extParams holds the purchase's raw JSON as a string, whose developerPayload is the
		// cpOrderId that pay handed to the flow.
		JSONObject purchase = new JSONObject(order.getString("extParams"));
		assertEquals("cp-7", purchase.getString("developerPayload"));
		assertEquals("gem_100", purchase.getString("productId"));
	}

	@Test
	public void unpaidPurchaseIsNeitherConsumedNorPosted() {
		// paid is false, so the stub flow fails at once and the listener returns at its failure
		// check.
		GooglepaymentApi.pay(game, "o-8", "cp-8", "gem_100", 1, "0.99", "0.99");
		shadowOf(Looper.getMainLooper()).idle();
		// With neither line logged, nothing was consumed, encrypted or posted.
		assertFalse(logged("consume"));
		assertFalse(logged("p--"));
	}

	@Test
	public void postThatNoServerAnswersIsLoggedAsFailed() throws Exception {
		// No server is started, so the post finds nothing listening and the handler logs
		// "confirmOrder failed".
		payAndAwaitConfirmation();
		assertTrue(logged("confirmOrder failed"));
	}
}

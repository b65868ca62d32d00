/*
 * Gives the confirm-order URL that PurchaseFinishedListener posts to and FendaRaServerStub listens
 * on; both strings are fixed at class load, so the property must be set before then.
 */
package com.fendara.sdk.util;

public class Constants {
	/** The SDK server's address, a setting: the system property fendara.server. */
	public static final String SERVER = System.getProperty("fendara.server", "http://localhost:18090");
	public static final String URL_PAY_GOOGLECONFIRMORDER = SERVER + "/pay/googleConfirmOrder";
}

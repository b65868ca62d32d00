/*
 * Provides the one shared encrypter that PurchaseFinishedListener uses for p; FendaRaServerStub
 * reads KEY to decrypt the same text.
 */
package com.fendara.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's encryption of the parameter p: AES with the SDK's key, Base64 text.
 */
public class SimpleCrypto {
	static final String KEY = "KlQRR/08FYr0MPFFqyQb6g==";
	private static SimpleCrypto instance;

	public static synchronized SimpleCrypto getInstance() {
		if (instance == null) instance = new SimpleCrypto();
		return instance;
	}

	/**
	 * A new Cipher is made on each call. PKCS5 padding always adds 1 to 16 bytes: a 20-byte UTF-8
	 * text gives 32 bytes, which Base64 turns into 44 characters. NO_WRAP keeps the result on one
	 * line.
	 */
	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(KEY, Base64.DEFAULT), "AES"));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}

// Stand-in for Google Play billing's Purchase, built from the flow's sku and payload. Its signature
// is a name-based UUID of its JSON, not Google's.
package com.fendara.sdk.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Purchase {
	private final String mSku;
	private final String mOriginalJson;
	private final String mSignature;

	/**
	 * The library's Purchase parses the JSON and signature that Google Play returns; this one
	 * builds its own JSON.
	 */
	Purchase(String sku, String developerPayload) {
		Map<String, Object> json = new HashMap<>();
		json.put("productId", sku);
		json.put("developerPayload", developerPayload);
		json.put("purchaseTime", System.currentTimeMillis());
		mSku = sku;
		mOriginalJson = new JSONObject(json).toString();
		mSignature = UUID.nameUUIDFromBytes(mOriginalJson.getBytes()).toString();
	}

	public String getSku() {
		return mSku;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}

// Stand-in for the SDK's server: listens where Constants.SERVER points, takes the confirm-order
// post, decrypts p and answers with the order it got, or with code 1 when p does not decrypt.
package com.fendara.sdk.util;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FendaRaServerStub {
	/** The last order that it decrypted, as JSON text. */
	public static volatile String lastOrder;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("listening at " + Constants.URL_PAY_GOOGLECONFIRMORDER);
	}

	public static HttpServer start() throws IOException {
		URI uri = URI.create(Constants.URL_PAY_GOOGLECONFIRMORDER);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String answer = "{\"code\":1,\"msg\":\"bad p\"}";
			for (String pair : body.split("&")) {
				if (!pair.startsWith("p=")) continue;
				try {
					Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
					cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(SimpleCrypto.KEY), "AES"));
					byte[] p = Base64.getDecoder().decode(URLDecoder.decode(pair.substring(2), "UTF-8"));
					lastOrder = new String(cipher.doFinal(p), StandardCharsets.UTF_8);
					answer = "{\"code\":0,\"order\":" + lastOrder + "}";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		return server;
	}
}

/*
 * Sends requests through HttpRequestHelper to a JDK HttpServer that echoes every request body. A
 * JSON POST with Chinese text must come back unchanged when decoded as UTF-8. A GET to the same
 * address after the server has stopped must throw NetworkException rather than return.
 */
package com.belvotro.jaina.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belvotro.jaina.constant.NetworkException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestHelperTest {

	@Test
	public void aPostSendsItsTextAsUtf8AndAFailedConnectionThrows() throws Exception {
		// Port 0 lets the system pick a free port; the URL below reads it back from the bound
		// address.
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		echo.start();
		String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
		try {
			assertEquals("{\"astro\":\"白羊座\"}",
					new String(new HttpRequestHelper().performPost(url, null, "{\"astro\":\"白羊座\"}"), "UTF-8"));
		} finally {
			echo.stop(0);
		}
		try {
			// The echo server was stopped in the finally block above, so this connection is
			// refused.
			new HttpRequestHelper().performGet(url, null);
			fail("a refused connection returned");
		} catch (NetworkException expected) {
		}
	}
}

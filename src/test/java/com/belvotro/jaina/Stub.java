package com.belvotro.jaina;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Test helpers: the stub server behind the app, and waiting for its replies on the main looper.
 */
public final class Stub {

	private Stub() {
	}

	/** Starts stubs/'s server once per JVM and points the app at it. */
	public static synchronized void server() throws IOException {
		if (System.getProperty("jaina.stub") == null) {
			System.setProperty("jaina.stub", new StubServer(StubServer.DATA, 0).apiBase());
		}
		System.setProperty(UrlGenerator.BASE_URL_PROPERTY, System.getProperty("jaina.stub"));
	}

	/** Points the app at a server of the given data, until the next server() call. */
	public static StubServer serverWith(String json) throws IOException {
		File data = File.createTempFile("stub", ".json");
		Files.write(data.toPath(), json.getBytes("UTF-8"));
		StubServer other = new StubServer(data, 0);
		System.setProperty(UrlGenerator.BASE_URL_PROPERTY, other.apiBase());
		return other;
	}

	/** Runs the main looper, its clock going with the wall's, for the given time. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		until(() -> System.currentTimeMillis() > end);
	}

	/** Runs the main looper, its clock going with the wall's, until the condition holds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + condition);
			}
			Thread.sleep(20);
		}
	}
}

/*
 * Checks start-up under Robolectric against the stub server. launch resolves the launcher activity
 * from the manifest and builds it; other test classes reuse it. The tests cover three things: the
 * splash copying the server's flags into MyApplication and handing over to MainActivity, the
 * splash staying open when the settings reply lacks status one, and the image loader's disk cache
 * limit, which is read back by reflection. setUp points the app at the shared stub server before
 * each test.
 */
package com.belvotro.jaina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvotro.jaina.ui.activities.MainActivity;
import com.belvotro.jaina.ui.activities.SplashActivity;
import com.belvotro.jaina.uitl.APICompat;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Stub.server();
	}

	/** The launcher activity, as Android would pick it from the manifest. */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		// The package manager answers with the manifest's MAIN/LAUNCHER activity. Its class name
		// is then loaded by reflection, so the test does not fix which activity that is.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belvotro.jaina");
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, as a real launch would.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void splashAppliesTheServerSettingsAndOpensMain() throws Exception {
		Activity splash = launch();
		assertTrue(splash instanceof SplashActivity);
		// The splash's hand-over happens only after the server replies, so the main looper is run
		// until an activity has been started. It fails after 30 s.
		Stub.until(() -> shadowOf(splash).peekNextStartedActivity() != null);

		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// These static strings are filled in from the settings reply. The expected values follow
		// the stub server's data: three flags "1" and one "0".
		assertEquals("1", MyApplication.IS_RECOMMEND_APPS_ENABLED);
		assertEquals("1", MyApplication.IS_WEBVIEW_TAOBAO_REDIRECT);
		assertEquals("1", MyApplication.UMFEEDBACK_ENABLE);
		assertEquals("0", MyApplication.WEBVIEW_JS_PLUGIN);
	}

	@Test
	public void theImageDiskCacheTakesATenthOfTheFreeStorageUpTo500MB() throws Exception {
		// The expected limit is a tenth of free external storage, capped at 500 MiB. For example,
		// 2 GiB free gives 214748364 bytes, which is under the 524288000-byte cap, so that is the
		// expected size.
		long expected = Math.min(500L * 1024 * 1024, APICompat.getAvailableExternalStorageSize() / 10);
		assertTrue(DTImageLoader.getInstance().getDiskCache() instanceof LruDiskCache);
		// The limit sits on the object held in LruDiskCache's private cache field. That field is
		// opened up, and getMaxSize is then called on whatever class it holds.
		Field cache = LruDiskCache.class.getDeclaredField("cache");
		cache.setAccessible(true);
		Object lru = cache.get(DTImageLoader.getInstance().getDiskCache());
		Method maxSize = lru.getClass().getMethod("getMaxSize");
		maxSize.setAccessible(true);
		long size = (Long) maxSize.invoke(lru);
		// The delta is a tenth of the expected value, so any size within 10% passes. For 214748364
		// bytes, that is about 21 MB either way.
		assertEquals(expected, size, expected / 10.0);
	}

	@Test
	public void aSettingsReplyWithoutStatusOneLeavesTheSplashOpen() throws Exception {
		// The server serves an empty JSON object, so the settings reply carries no status of one.
		StubServer down = Stub.serverWith("{}");
		try {
			Activity splash = launch();
			// There is no event to wait for here, so the looper runs for 3 s of wall time. Only
			// after that can the absence of a started activity be trusted.
			Stub.settle(3000);
			assertNull(shadowOf(splash).peekNextStartedActivity());
			assertFalse(splash.isFinishing());
		} finally {
			// The server is stopped even if an assertion fails. The app keeps this base URL until
			// the next Stub.server() call, which setUp makes.
			down.stop();
		}
	}
}

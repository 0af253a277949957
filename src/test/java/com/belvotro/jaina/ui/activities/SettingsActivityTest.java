/*
 * Exercises SettingsActivity's list of four rows, reached by position: 0 clears the image cache, 1
 * rates the app in a market, 2 opens feedback and 3 opens about, with a long-press on row 3
 * showing the channel name. It also checks that recreating the activity, or detaching and
 * reattaching its fragment, leaves one page with four rows, and that back closes the screen.
 */
package com.belvotro.jaina.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.jaina.DTImageLoader;
import com.belvotro.jaina.R;
import com.belvotro.jaina.Stub;
import com.umeng.fb.ConversationActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	static ListView list(SettingsActivity settings) {
		return (ListView) settings.findViewById(R.id.settings_list);
	}

	static void click(SettingsActivity settings, int row) {
		// No child view is passed; the list's listener receives the row as both position and id.
		list(settings).performItemClick(null, row, row);
	}

	@Test
	public void theEntriesClearTheCacheOpenFeedbackAndAboutAndBackCloses() throws Exception {
		Stub.server();
		// Derives an image URL on the same server from the API base by swapping its /napi/
		// segment, so a base ending in /napi/ becomes one ending in /img/w03.jpg.
		String url = System.getProperty("jaina.api").replace("/napi/", "/img/w03.jpg");
		// The memory cache is cleared so that this load goes through the loader again; the wait
		// below then holds until the image's file exists in the disk cache.
		DTImageLoader.getInstance().clearMemoryCache();
		DTImageLoader.getInstance().loadBitmap(url, null);
		Stub.until(() -> DTImageLoader.getInstance().getCachedImage(url) != null
				&& DTImageLoader.getInstance().getCachedImage(url).exists());
		File cached = DTImageLoader.getInstance().getCachedImage(url);

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		int[] entries = { R.string.clean_cache, R.string.appraise, R.string.feedback, R.string.about };
		for (int row = 0; row < 4; row++) {
			assertEquals(settings.getString(entries[row]), ((TextView) list(settings).getAdapter()
					.getView(row, null, list(settings)).findViewById(R.id.settings_text)).getText().toString());
		}
		click(settings, 0);
		// Cleaning finishes on its own schedule, so the looper runs until the clean_success toast
		// appears. Only then is the cached file checked to be gone.
		Stub.until(() -> settings.getString(R.string.clean_success).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());

		click(settings, 2);
		assertEquals(ConversationActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// The long-click listener is called directly with position 3, so no touch handling is
		// needed to reach it.
		list(settings).getOnItemLongClickListener().onItemLongClick(list(settings), null, 3, 3);
		assertEquals(settings.getString(R.string.channel_name), ShadowToast.getTextOfLatestToast());
		click(settings, 3);
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// AboutActivity is built from the intent that settings started. Its text is the first
		// child of the content root.
		AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		TextView text = (TextView) ((ViewGroup) aboutActivity.findViewById(android.R.id.content)).getChildAt(0);
		// Only the end of the text is checked: the version line formatted with "1.0".
		assertTrue(text.getText().toString().endsWith(aboutActivity.getString(R.string.version, "1.0")));

		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aRecreatedOrRebuiltSettingsPageListsEachEntryOnceAndBackCloses() throws Exception {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		// recreate() destroys the activity and builds it again from saved state. A restored
		// fragment together with a newly added one would count two.
		controller.recreate();
		SettingsActivity settings = controller.get();
		FragmentManager fragments = settings.getSupportFragmentManager();
		assertEquals(1, fragments.getFragments().stream().filter(f -> f != null && f.isAdded()).count());
		Fragment page = fragments.findFragmentById(android.R.id.content);
		// Detaching and reattaching makes the fragment build its view again. The count of 4 below
		// shows the rows are not appended a second time.
		fragments.beginTransaction().detach(page).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(page).commit();
		fragments.executePendingTransactions();
		assertEquals(4, list(settings).getAdapter().getCount());
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void rateOpensTheMarketOrSaysThereIsNone() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// With checkActivities on, startActivity throws if no activity resolves the intent. Rating
		// then has to fall back to the market_not_found toast and start nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(settings, 1);
		assertEquals(settings.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(settings).getNextStartedActivity());

		// The market intent gets a matching activity registered for it. The second click must then
		// start an intent carrying this same market URI.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belvotro.jaina"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(market, store);
		click(settings, 1);
		assertEquals(market.getData(), shadowOf(settings).getNextStartedActivity().getData());
	}
}

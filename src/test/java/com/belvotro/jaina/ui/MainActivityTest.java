/*
 * Drives MainActivity's navigation drawer and options menu against the stub server. main builds
 * the activity and waits for a first page in content_frame. pick opens the drawer from the home
 * button, clicks a row and waits until the drawer is fully hidden. The fragment tests reuse page,
 * main and pick. setUp clears the shared PageCache so that pages cached by earlier tests in the
 * same JVM cannot satisfy the checks.
 */
package com.belvotro.jaina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.jaina.R;
import com.belvotro.jaina.Stub;
import com.belvotro.jaina.StartTest;
import com.belvotro.jaina.ui.activities.MainActivity;
import com.belvotro.jaina.ui.activities.SettingsActivity;
import com.belvotro.jaina.ui.fragment.CategoryFragment;
import com.belvotro.jaina.ui.fragment.ConstellationFragment;
import com.belvotro.jaina.ui.fragment.ImageGridFragment;
import com.belvotro.jaina.ui.fragment.MyCollectionFragment;
import com.umeng.newxp.view.ExchangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Stub.server();
		// PageCache is one instance per JVM. The featured test later expects exactly one cached
		// entry, which holds only if the cache starts empty.
		PageCache.getInstance().clearAll();
	}

	/** MainActivity with its first page shown. */
	public static MainActivity main() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first page is added after the activity is set up, so the main looper runs until
		// content_frame holds a fragment.
		Stub.until(() -> page(main) != null);
		return main;
	}

	public static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Opens the drawer with the home button, picks a row and lets the drawer close. */
	public static void pick(MainActivity main, int row) throws Exception {
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View panel = main.findViewById(R.id.left_drawer);
		shadowOf(main).clickMenuItem(android.R.id.home);
		Stub.until(() -> {
			// computeScroll is called on every poll to step the drawer's slide, because the
			// polling only runs the looper and does not draw the view.
			drawer.computeScroll();
			return drawer.isDrawerOpen(panel);
		});
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// The child view at the row goes in as the clicked view, and the row is also passed as
		// position and id.
		list.performItemClick(list.getChildAt(row), row, row);
		Stub.until(() -> {
			drawer.computeScroll();
			// isDrawerVisible stays true while any part of the panel is still on screen, so
			// waiting for it to turn false waits for a full close, which is stricter than waiting
			// for !isDrawerOpen.
			return !drawer.isDrawerVisible(panel);
		});
		// the drawer tells MainActivity it has closed on the looper's next turn
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theDrawerSwapsTheFourSectionsIntoTheContentFrame() throws Exception {
		MainActivity main = main();
		ActionBar bar = main.getSupportActionBar();
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// The expected titles are in drawer order: featured, category, constellation, collection,
		// matching rows 0 to 3.
		int[] titles = { R.string.featured, R.string.category, R.string.constellation, R.string.collection };
		assertEquals(4, list.getCount());
		for (int row = 0; row < 4; row++) {
			View item = list.getAdapter().getView(row, null, list);
			assertEquals(main.getString(titles[row]),
					((TextView) item.findViewById(R.id.drawer_item_text)).getText().toString());
			assertTrue(((ImageView) item.findViewById(R.id.drawer_item_icon)).getBackground() != null);
		}
		assertTrue(page(main) instanceof ImageGridFragment);
		assertEquals(main.getString(R.string.featured), bar.getTitle().toString());

		Class<?>[] pages = { ImageGridFragment.class, CategoryFragment.class, ConstellationFragment.class,
				MyCollectionFragment.class };
		// Rows 1, 2, 3 and then 0 visit every other section and end on featured again. That makes
		// the reselect check further down start from the featured page.
		for (int row : new int[] { 1, 2, 3, 0 }) {
			pick(main, row);
			Stub.until(() -> pages[row].isInstance(page(main)));
			// Exactly one added fragment may sit in content_frame, so each switch must replace the
			// old section rather than stack on it.
			assertEquals(1, main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
					.getFragmentManager().getFragments().stream().filter(f -> f != null && f.isAdded()
							&& f.getId() == R.id.content_frame).count());
			// The constellation row switches the action bar to list navigation, so no title is
			// checked for it.
			if (row == 2) {
				assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
			} else {
				assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
				assertEquals(main.getString(titles[row]), bar.getTitle().toString());
			}
		}

		Fragment featured = page(main);
		pick(main, 0);
		// Picking featured again must show the very same fragment instance, which PageCache holds
		// as its single FEATURED entry.
		assertTrue(featured == page(main));
		assertEquals(1, PageCache.getInstance().getSize(com.belvotro.jaina.constant.CacheType.FEATURED));

		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void theMenuOpensSettingsAndShowsRecommendOnlyWhenTheServerSaysOne() throws Exception {
		// The splash is run first so that MyApplication's recommend flag comes from the server,
		// which sends "1", before the menu is built.
		StartTest.launch();
		Stub.until(() -> "1".equals(com.belvotro.jaina.MyApplication.IS_RECOMMEND_APPS_ENABLED));
		MainActivity main = main();
		// A fresh RoboMenu is inflated by the activity itself, so the visibility of action_reco
		// reflects the flag at that moment.
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_reco).isVisible());
		main.onOptionsItemSelected(menu.findItem(R.id.action_reco));
		assertEquals(ExchangeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A second server whose settings turn the recommend flag to "0". Launching the splash
		// again makes the app read the flag from it.
		StubServer off = Stub.serverWith("{\"settings\": {\"IS_RECOMMEND_APPS_ENABLED\": \"0\"}}");
		try {
			StartTest.launch();
			Stub.until(() -> "0".equals(com.belvotro.jaina.MyApplication.IS_RECOMMEND_APPS_ENABLED));
		} finally {
			off.stop();
		}
		// The menu is rebuilt because the old menu kept the visibility that was set when it was
		// created.
		menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.action_reco).isVisible());
	}
}

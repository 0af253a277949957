/*
 * Drives the main screen's photo grid under Robolectric. It loads the first page of the feed,
 * fetches further pages by calling the grid's refresh listener directly, and checks that a tap
 * starts DetailActivity with the tapped item. It also checks that a stored "update" flag brings up
 * the update dialog only once. setUp runs before each test, so each test builds its MainActivity
 * after Stub.server() and with PageCache emptied. The static helpers grid, pull and bean are
 * shared, and MyCollectionFragmentTest uses grid to reach the same GridView.
 */
package com.belvotro.jaina.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.belvotro.jaina.R;
import com.belvotro.jaina.Stub;
import com.belvotro.jaina.data.ObjectListBean;
import com.belvotro.jaina.ui.MainActivityTest;
import com.belvotro.jaina.ui.PageCache;
import com.belvotro.jaina.ui.activities.DetailActivity;
import com.belvotro.jaina.ui.activities.MainActivity;
import com.belvotro.jaina.ui.view.AlertDialog;
import com.belvotro.jaina.uitl.UserConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageGridFragmentTest {

	@Before
	public void setUp() throws Exception {
		Stub.server();
		// Each test starts from an empty PageCache, whatever an earlier test left in it.
		PageCache.getInstance().clearAll();
	}

	/**
	 * Reads the pull-to-refresh widget from the fragment that MainActivityTest.page returns;
	 * callers use getRefreshableView() to reach the GridView inside it.
	 */
	static PullToRefreshGridView grid(MainActivity main) {
		return (PullToRefreshGridView) MainActivityTest.page(main).getView().findViewById(R.id.image_grid);
	}

	/** Pulls at the end of the grid, as a released pull does, and waits for count photos. */
	@SuppressWarnings("unchecked")
	static void pull(MainActivity main, int count) throws Exception {
		PullToRefreshGridView grid = grid(main);
		// The widget is put into its refreshing state without scrolling, so the wait below has a
		// state to see cleared once loading ends.
		grid.setRefreshing(false);
		// The listener is a private field of the library, so it is read by reflection and called
		// directly.
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<GridView>>getField(grid, "mOnRefreshListener")
				.onRefresh(grid);
		// The count is checked only after the refreshing state clears, so a page still loading
		// cannot pass or fail the check early.
		Stub.until(() -> !grid(main).isRefreshing());
		assertEquals(count, grid(main).getRefreshableView().getCount());
	}

	/**
	 * The cast fails with ClassCastException if the adapter holds anything other than
	 * ObjectListBean.
	 */
	static ObjectListBean bean(GridView grid, int position) {
		return (ObjectListBean) grid.getAdapter().getItem(position);
	}

	@Test
	public void theFeedPagesToTheEndAndATapOpensThePhoto() throws Exception {
		// The second test shows that a stored 1 brings up the dialog and is then set to 0, so 0
		// here starts with that dialog already seen.
		UserConfig.getInstance().putInt("update", 0);
		MainActivity main = MainActivityTest.main();
		GridView photos = grid(main).getRefreshableView();
		Stub.until(() -> photos.getCount() == 6);
		assertEquals("101", bean(photos, 0).getId());
		// The pull appends the next page: the count goes from 6 to 12, and position 6, the first
		// new item, has id 107.
		pull(main, 12);
		assertEquals("107", bean(photos, 6).getId());
		// A further pull keeps the count at 12, so a pull past the end adds nothing but still ends
		// the refreshing state.
		pull(main, 12);

		// Position 7 is on the second page, so the Serializable "detail" extra carries id 108 with
		// a photo path ending in /img/w08.jpg.
		photos.performItemClick(null, 7, 7);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		ObjectListBean opened = (ObjectListBean) detail.getSerializableExtra("detail");
		assertEquals("108", opened.getId());
		assertTrue(opened.getPhoto().getPath().endsWith("/img/w08.jpg"));
	}

	@Test
	public void theUpdateDialogShowsOnceAndConfirmOpensTheDownload() throws Exception {
		UserConfig.getInstance().putInt("update", 1);
		MainActivity main = MainActivityTest.main();
		// The dialog may appear only after start-up work, so the test waits until the latest
		// dialog is the app's AlertDialog.
		Stub.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		// Reading with a default of 1 means a missing key fails this check just as an unchanged
		// flag would.
		assertEquals(0, UserConfig.getInstance().getInt("update", 1));
		update.findViewById(R.id.bt_confirm).performClick();
		assertFalse(update.isShowing());
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/download/jaina-2.0.apk"));

		// reset empties Robolectric's record of shown dialogs, so only this second start counts,
		// and after Stub.settle(3000) no dialog may have been shown.
		ShadowDialog.reset();
		MainActivityTest.main();
		Stub.settle(3000);
		assertEquals(0, ShadowDialog.getShownDialogs().size());
	}
}

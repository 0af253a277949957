/*
 * Tests the category section, drawer row 1, against the stub server. With a banner header, the
 * section's list opens an ImageGridFragment per category, built with that category's key. With an
 * empty server there is no header and a server_error toast. categories picks the section and waits
 * until the list's count, header rows included, reaches the number asked for.
 */
package com.belvotro.jaina.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.jaina.R;
import com.belvotro.jaina.Stub;
import com.belvotro.jaina.ui.MainActivityTest;
import com.belvotro.jaina.ui.PageCache;
import com.belvotro.jaina.ui.activities.MainActivity;
import com.belvotro.jaina.ui.activities.WebViewActivity;
import com.belvotro.jaina.ui.view.CategoryHeader;
import com.belvotro.jaina.ui.view.CategoryListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

	@Before
	public void setUp() throws Exception {
		Stub.server();
		PageCache.getInstance().clearAll();
	}

	/** The category section, once its list holds its rows (header included). */
	static ListView categories(MainActivity main, int rows) throws Exception {
		MainActivityTest.pick(main, 1);
		// The page and its view are looked up again on every poll, because the fragment and its
		// list appear only after the drawer closes and the data arrives.
		Stub.until(() -> MainActivityTest.page(main) instanceof CategoryFragment
				&& MainActivityTest.page(main).getView().findViewById(R.id.category_list) != null
				&& ((ListView) MainActivityTest.page(main).getView().findViewById(R.id.category_list))
						.getCount() == rows);
		return (ListView) MainActivityTest.page(main).getView().findViewById(R.id.category_list);
	}

	@Test
	public void aCategoryOpensItsOwnPagedGridAndBackReturnsToTheList() throws Exception {
		MainActivity main = MainActivityTest.main();
		ListView list = categories(main, 4);
		Fragment categoryPage = MainActivityTest.page(main);
		// Position 0 is the banner header, so the first category is at position 1.
		CategoryListItem first = (CategoryListItem) list.getAdapter().getView(1, null, list);
		assertEquals("Landscape 风景", ((TextView) first.findViewById(R.id.cover_text)).getText().toString());

		list.performItemClick(null, 1, 1);
		Stub.until(() -> MainActivityTest.page(main) instanceof ImageGridFragment
				&& ImageGridFragmentTest.grid(main).getRefreshableView().getCount() == 6);
		assertEquals("landscape", MainActivityTest.page(main).getArguments().getString("cate_key"));
		// After three pulls through ImageGridFragmentTest's helper, the latest toast must be
		// has_no_more.
		ImageGridFragmentTest.pull(main, 8);
		ImageGridFragmentTest.pull(main, 8);
		ImageGridFragmentTest.pull(main, 8);
		assertEquals(main.getString(R.string.has_no_more), ShadowToast.getTextOfLatestToast());

		// Back must return to the same category fragment instance and show it again, not build a
		// new one.
		main.onBackPressed();
		Stub.until(() -> MainActivityTest.page(main) == categoryPage && categoryPage.isVisible());
	}

	@Test
	public void theBannerShowsOnePageAndOneDotPerAdAndATapOpensItsTarget() throws Exception {
		MainActivity main = MainActivityTest.main();
		ListView list = categories(main, 4);
		CategoryHeader header = (CategoryHeader) list.getAdapter().getView(0, null, list);
		ViewPager pager = (ViewPager) header.findViewById(R.id.header);
		LinearLayout dots = (LinearLayout) header.findViewById(R.id.ptr_panel);
		// The stub data has three ads: one pager page and one dot each, with dot 0 selected at
		// first.
		Stub.until(() -> pager.getAdapter().getCount() == 3);
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.p_selected, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		// Moving the pager to page 1 moves the selected drawable from dot 0 to dot 1.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.p, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.p_selected, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		// The page view for position 1 is built directly from the adapter so that its text and
		// click can be checked.
		View page = (View) pager.getAdapter().instantiateItem(pager, 1);
		assertEquals("星座周历", ((TextView) page.findViewById(R.id.ad_text)).getText().toString());
		assertTrue(page.findViewById(R.id.ad_image) instanceof ImageView);
		// Tapping an ad starts WebViewActivity with that ad's link.
		page.performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://ads.example/2", web.getStringExtra("url"));
	}

	@Test
	public void withoutAdsThereIsNoBannerAndAFailedListShowsServerError() throws Exception {
		MainActivity main = MainActivityTest.main();
		// An empty JSON object gives neither categories nor ads. The list stays at 0 rows with no
		// header view, and the failed load shows server_error.
		StubServer down = Stub.serverWith("{}");
		try {
			ListView list = categories(main, 0);
			Stub.until(() -> main.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, list.getHeaderViewsCount());
		} finally {
			down.stop();
		}
	}
}

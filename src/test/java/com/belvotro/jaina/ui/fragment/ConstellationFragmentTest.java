/*
 * Tests the constellation section, drawer row 2. It checks the header for the sign saved in
 * UserConfig, the lucky wallpaper and lucky things grids and where their items lead, switching
 * sign through the action bar's list navigation, which stores the new sign, and the seven-line
 * horoscope dialog. section waits for the header's weekly lucky colour text; that text is how the
 * tests tell which sign's data has arrived.
 */
package com.belvotro.jaina.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.jaina.R;
import com.belvotro.jaina.Stub;
import com.belvotro.jaina.ui.MainActivityTest;
import com.belvotro.jaina.ui.PageCache;
import com.belvotro.jaina.ui.activities.DetailActivity;
import com.belvotro.jaina.ui.activities.MainActivity;
import com.belvotro.jaina.ui.activities.WebViewActivity;
import com.belvotro.jaina.uitl.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConstellationFragmentTest {

	@Before
	public void setUp() throws Exception {
		Stub.server();
		PageCache.getInstance().clearAll();
	}

	/** The constellation section once its header shows the sign's weekly lucky colour. */
	static View section(MainActivity main, String luckyColor) throws Exception {
		// The page and its view are looked up on every poll, because the view may still be null
		// and the text may still belong to the previous sign.
		Stub.until(() -> {
			Fragment page = MainActivityTest.page(main);
			return page instanceof ConstellationFragment && page.getView() != null
					&& main.getString(R.string.weekly_lucky_color, luckyColor).equals(
							((TextView) page.getView().findViewById(R.id.lucky_color)).getText().toString());
		});
		return MainActivityTest.page(main).getView();
	}

	static GridView row(View section, int position) {
		ListView list = (ListView) section.findViewById(R.id.constellation_list);
		// The list's first row holds no grid, so grid index 0 reads adapter position 1, the lucky
		// wallpaper row.
		View row = list.getAdapter().getView(position + 1, null, list);
		return (GridView) row.findViewById(R.id.constellation_grid);
	}

	@Test
	public void theSectionShowsTheSavedSignAndTheSpinnerSwitchesAndKeepsIt() throws Exception {
		MainActivity main = MainActivityTest.main();
		MainActivityTest.pick(main, 2);
		// With no sign chosen yet, the section shows Aries, whose lucky colour in the stub data is
		// 红色.
		View aries = section(main, "红色");
		assertEquals(R.drawable.aries, shadowOf(aries.findViewById(R.id.constellation_icon).getBackground())
				.getCreatedFromResId());
		assertEquals("白羊座本周运势平稳，适合整理心情。",
				((TextView) aries.findViewById(R.id.content)).getText().toString());
		ListView list = (ListView) aries.findViewById(R.id.constellation_list);
		assertEquals(main.getString(R.string.lucky_wallpaper), ((TextView) list.getAdapter()
				.getView(1, null, list).findViewById(R.id.title_text)).getText().toString());
		GridView wallpapers = row(aries, 0);
		GridView things = row(aries, 1);
		// The stub data gives Aries four wallpapers and two lucky things.
		assertEquals(4, wallpapers.getAdapter().getCount());
		assertEquals(2, things.getAdapter().getCount());

		wallpapers.performItemClick(null, 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// A lucky thing opens its shop link in WebViewActivity, while a wallpaper above opens
		// DetailActivity.
		things.performItemClick(null, 1, 1);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://shop.example/item/2", web.getStringExtra("url"));

		// Navigation item 3 is Cancer (巨蟹座). Its lucky colour 银色 marks its arrival, and both its
		// name and its index must then be saved in UserConfig.
		main.getSupportActionBar().setSelectedNavigationItem(3);
		View cancer = section(main, "银色");
		assertEquals(R.drawable.kingcrab, shadowOf(cancer.findViewById(R.id.constellation_icon).getBackground())
				.getCreatedFromResId());
		assertEquals("巨蟹座", UserConfig.getInstance().getString("astro_content", null));
		assertEquals(3, UserConfig.getInstance().getInt("astro_position", 0));

		// A saved sign name that matches no sign makes a newly built MainActivity's constellation
		// section show server_error.
		UserConfig.getInstance().putString("astro_content", "no such sign");
		MainActivity next = MainActivityTest.main();
		MainActivityTest.pick(next, 2);
		Stub.until(() -> main.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theDetailButtonShowsTheSevenLinesOfTheHoroscope() throws Exception {
		MainActivity main = MainActivityTest.main();
		MainActivityTest.pick(main, 2);
		// The dialog opens after its data arrives, so the looper runs until it is showing.
		section(main, "红色").findViewById(R.id.detail_button).performClick();
		Stub.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The root view of one of its text views is searched for all seven lines.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.first_tv).getRootView();
		assertEquals(main.getString(R.string.horoscope, "白羊座"),
				shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		// The expected lines follow the layout's order, first_tv to seventh_tv, each formatted
		// from Aries' stub values.
		String[] lines = { main.getString(R.string.savior, "狮子座"), main.getString(R.string.lucky_astro, "狮子座"),
				main.getString(R.string.avert_astro, "天秤座"), main.getString(R.string.lucky_color, "红色"),
				main.getString(R.string.lucky_day, "周一"), main.getString(R.string.love_status, "3星"),
				main.getString(R.string.content, "白羊座本周运势平稳，适合整理心情。") };
		int[] ids = { R.id.first_tv, R.id.second_tv, R.id.third_tv, R.id.forth_tv, R.id.fifth_tv, R.id.sixth_tv,
				R.id.seventh_tv };
		for (int i = 0; i < 7; i++) {
			assertEquals(lines[i], ((TextView) dialog.findViewById(ids[i])).getText().toString());
		}
	}
}

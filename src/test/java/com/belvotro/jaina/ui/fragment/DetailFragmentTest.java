/*
 * Tests DetailActivity and its DetailFragment on photos from the featured grid and from the
 * collection. It covers tapping to toggle the bars, collecting, saving to SAVE_PATH, setting the
 * wallpaper, the info dialog's source link, the share dialog's targets, recreation, and a photo
 * that cannot be downloaded. setUp empties the caches, collected items and saved files that the
 * tests write to. open(position) clicks the grid so the intent is the one the app builds.
 * open(intent) waits until the full photo and the share panel are ready.
 */
package com.belvotro.jaina.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.jaina.DTImageLoader;
import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.ShadowWallpaperManager35;
import com.belvotro.jaina.StartTest;
import com.belvotro.jaina.Stub;
import com.belvotro.jaina.data.CollectionEntity;
import com.belvotro.jaina.data.ObjectListBean;
import com.belvotro.jaina.data.Photo;
import com.belvotro.jaina.helper.PersistentHelper;
import com.belvotro.jaina.ui.MainActivityTest;
import com.belvotro.jaina.ui.PageCache;
import com.belvotro.jaina.ui.activities.DetailActivity;
import com.belvotro.jaina.ui.activities.MainActivity;
import com.belvotro.jaina.ui.activities.WebViewActivity;
import com.belvotro.jaina.uitl.UserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {

	/** The stub server, clean page and image caches, no update check and nothing collected. */
	@Before
	public void setUp() throws Exception {
		Stub.server();
		PageCache.getInstance().clearAll();
		DTImageLoader.getInstance().clearMemoryCache();
		DTImageLoader.getInstance().getDiskCache().clear();
		UserConfig.getInstance().putInt("update", 0);
		// Each collected item is deleted by its key, so collecting in a test starts from zero
		// items.
		for (CollectionEntity e : PersistentHelper.getInstance().getCollectedItem()) {
			PersistentHelper.getInstance().delete(e.getKey());
		}
		// listFiles returns null when SAVE_PATH is not an existing directory, so the directory
		// must already exist here.
		for (File f : new File(MyApplication.SAVE_PATH).listFiles()) {
			f.delete();
		}
	}

	/** The detail screen for the featured photo at position, opened the way the grid opens it. */
	public static DetailActivity open(int position) throws Exception {
		MainActivity main = MainActivityTest.main();
		// The grid must hold its six featured photos before a position is clicked.
		Stub.until(() -> ImageGridFragmentTest.grid(main).getRefreshableView().getCount() == 6);
		ImageGridFragmentTest.grid(main).getRefreshableView().performItemClick(null, position, position);
		return open(shadowOf(main).getNextStartedActivity());
	}

	/** The detail screen of intent, once its full-size photo shows. */
	public static DetailActivity open(Intent intent) throws Exception {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		ImageView photo = (ImageView) detail.findViewById(R.id.detail_image);
		// The wait ends only once the drawable is a bitmap wider than 177 pixels and the share
		// panel is enabled, so callers always get a screen whose actions work.
		Stub.until(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 177
				&& detail.findViewById(R.id.share_panel).isEnabled());
		return detail;
	}

	static void tap(View view) throws Exception {
		// Down and up share one down time at point (50, 50), 50 ms apart, which is far below the
		// long-press timeout, so the view reads them as a single tap.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	static void click(DetailActivity detail, int id) {
		detail.findViewById(id).performClick();
	}

	static int star(DetailActivity detail) {
		// Returns the drawable resource the collect icon was built from, which tells the plain
		// star from the selected one.
		return shadowOf(detail.findViewById(R.id.collect).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aFeaturedPhotoShowsFullSizeAndIsCollectedSavedSetAndTraced() throws Exception {
		DetailActivity detail = open(0);
		View banner = detail.findViewById(R.id.banner);
		// The first tap hides the banner and the second shows it again. Each change is awaited
		// because it happens on the looper.
		tap(detail.findViewById(R.id.detail_image));
		Stub.until(() -> banner.getVisibility() == View.GONE);
		tap(detail.findViewById(R.id.detail_image));
		Stub.until(() -> banner.getVisibility() == View.VISIBLE);

		assertEquals(R.drawable.detail_star, star(detail));
		click(detail, R.id.collect_panel);
		assertEquals(detail.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.detail_star_selected, star(detail));
		// Featured position 0 is the stub's w01.jpg, so the collected key ends with that path.
		assertTrue(PersistentHelper.getInstance().getCollectedItem().get(0).getKey().endsWith("/img/w01.jpg"));
		click(detail, R.id.collect_panel);
		assertEquals(detail.getString(R.string.uncollect_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, PersistentHelper.getInstance().getCollectedItem().size());

		String saved = detail.getString(R.string.save_success, MyApplication.SAVE_PATH);
		// Saving writes w01.jpg under SAVE_PATH in the background; a second save finds the file
		// and reports pic_already_exist instead.
		click(detail, R.id.save_panel);
		Stub.until(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(MyApplication.SAVE_PATH, "w01.jpg").length() > 0);
		click(detail, R.id.save_panel);
		assertEquals(detail.getString(R.string.pic_already_exist, MyApplication.SAVE_PATH),
				ShadowToast.getTextOfLatestToast());
		click(detail, R.id.set_panel);
		// Once set_wallpaper is toasted, the wallpaper recorded by ShadowWallpaperManager35 must
		// be 160 pixels wide.
		Stub.until(() -> detail.getString(R.string.set_wallpaper).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(160, ShadowWallpaperManager35.wallpaper.getWidth());

		click(detail, R.id.info);
		Stub.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View info = ShadowDialog.getLatestDialog().findViewById(R.id.from_source);
		assertEquals(detail.getString(R.string.from_source, "mei"), ((TextView) info).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.to_source).performClick();
		Intent web = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The info dialog's source link opens the photo's blog page in WebViewActivity; photo 0
		// links to blog 101.
		assertTrue(web.getStringExtra("url").endsWith("/people/mblog/101/detail/"));

		// A back key event, passed with a null event, finishes the detail screen.
		detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aPhotoShownFromTheCacheTogglesItsBarsSharesAndOpensItsOwnBlogPage() throws Exception {
		MainActivity main = MainActivityTest.main();
		Stub.until(() -> ImageGridFragmentTest.grid(main).getRefreshableView().getCount() == 6);
		// Photo 3 is opened once and collected. Its featured intent and the intent from the
		// collection grid are then both replayed below.
		ImageGridFragmentTest.grid(main).getRefreshableView().performItemClick(null, 3, 3);
		Intent featured = shadowOf(main).getNextStartedActivity();
		click(open(featured), R.id.collect_panel);
		MainActivityTest.pick(main, 3);
		Stub.until(() -> MainActivityTest.page(main) instanceof MyCollectionFragment);
		((GridView) MainActivityTest.page(main).getView().findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		Intent collected = shadowOf(main).getNextStartedActivity();

		for (Intent intent : new Intent[] { featured, collected }) {
			DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
			// Both intents show a photo that is already in the image cache, so the progress bar
			// must be gone right after setup.
			assertEquals(View.GONE, detail.findViewById(R.id.progress_bar).getVisibility());
			View banner = detail.findViewById(R.id.banner);
			Stub.until(() -> ((ImageView) detail.findViewById(R.id.detail_image)).getDrawable() != null);
			tap(detail.findViewById(R.id.detail_image));
			Stub.until(() -> banner.getVisibility() == View.GONE);

			click(detail, R.id.share_panel);
			Stub.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.sina_panel).performClick();
			// The shared stream must point at a file that exists on disk.
			Uri shared = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
			assertTrue(new File(shared.getPath()).exists());
			click(detail, R.id.info);
			Stub.until(() -> ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.to_source).performClick();
			// Both intents are for the same photo, so both link to blog 104.
			assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url")
					.endsWith("/people/mblog/104/detail/"));
		}
	}

	@Test
	public void theShareDialogStartsWeiboWechatChatAndTimeline() throws Exception {
		// The splash runs first so the server settings are applied. Its MainActivity intent is
		// taken off here so that open(1) reads the detail intent rather than this one.
		Activity splash = StartTest.launch();
		Stub.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		shadowOf(splash).getNextStartedActivity();
		DetailActivity detail = open(1);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.favorite).getVisibility());
		int[] panels = { R.id.sina_panel, R.id.wechat_panel, R.id.wechat_friends_panel };
		List<String> targets = new ArrayList<String>();
		for (int panel : panels) {
			click(detail, R.id.share_panel);
			Stub.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(panel).performClick();
			Stub.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
			Intent share = shadowOf(detail).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
			// An explicit share names an activity class and an implicit one names only a package.
			// Either is recorded, so both can be compared in one list.
			targets.add(share.getComponent() != null ? share.getComponent().getClassName() : share.getPackage());
		}
		// The order follows the panels clicked: Weibo by package, then WeChat chat, then WeChat
		// timeline by activity class.
		assertEquals("[com.sina.weibo, com.tencent.mm.ui.tools.ShareImgUI, "
				+ "com.tencent.mm.ui.tools.ShareToTimeLineUI]", targets.toString());
		// each WeChat share's thread ends once the share is handed on
		Stub.until(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getClassName().startsWith(MyDialogFragment.class.getName())));
	}

	@Test
	public void aRecreatedDetailScreenHoldsOneDetailPage() throws Exception {
		MainActivity main = MainActivityTest.main();
		Stub.until(() -> ImageGridFragmentTest.grid(main).getRefreshableView().getCount() == 6);
		ImageGridFragmentTest.grid(main).getRefreshableView().performItemClick(null, 0, 0);
		// After recreate(), a restored DetailFragment and a newly added one would count two;
		// exactly one must be added.
		ActivityController<DetailActivity> controller = Robolectric
				.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		controller.recreate();
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof DetailFragment && f.isAdded()).count());
	}

	@Test
	public void aPhotoThatCannotBeDownloadedSaysSaveFail() throws Exception {
		// A hand-built item whose photo path points at a file the stub server doesn't have, passed
		// under the detail extra that DetailActivity reads.
		ObjectListBean missing = new ObjectListBean();
		missing.setId("999");
		Photo photo = new Photo();
		photo.setPath(System.getProperty("jaina.api").replace("/napi/", "/img/missing.jpg"));
		missing.setPhoto(photo);
		Intent intent = new Intent(MyApplication.getAppContext(), DetailActivity.class);
		intent.putExtra("detail", missing);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		click(detail, R.id.save_panel);
		// The failed download is reported with save_fail, and no file of that name may be left in
		// SAVE_PATH.
		Stub.until(() -> detail.getString(R.string.save_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(MyApplication.SAVE_PATH, "missing.jpg").exists());
	}
}

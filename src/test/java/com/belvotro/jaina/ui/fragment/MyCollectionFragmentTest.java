/*
 * Follows the collection section of MainActivity from empty to filled and back. An empty section
 * shows its placeholder, and an entry written to storage appears when the section is picked again.
 * Photos collected from the feed's detail screen are then listed with loaded thumbnails.
 * Uncollecting one from its reopened detail shrinks the grid once MainActivity resumes. Entries
 * are added and removed both through PersistentHelper directly and through DetailActivity, and
 * every count is read from the grid's adapter.
 */
package com.belvotro.jaina.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvotro.jaina.R;
import com.belvotro.jaina.Stub;
import com.belvotro.jaina.data.CollectionEntity;
import com.belvotro.jaina.helper.PersistentHelper;
import com.belvotro.jaina.ui.MainActivityTest;
import com.belvotro.jaina.ui.activities.DetailActivity;
import com.belvotro.jaina.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionFragmentTest {

	@Before
	public void setUp() throws Exception {
		// Runs DetailFragmentTest's preparation, because this test opens and clicks DetailActivity
		// through that class's helpers.
		new DetailFragmentTest().setUp();
	}

	@Test
	public void collectedPhotosShowInTheGridAndReopenTheirDetail() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Section 3 is the collection page; section 0, picked further down, is the photo grid.
		MainActivityTest.pick(main, 3);
		Stub.until(() -> MainActivityTest.page(main) instanceof MyCollectionFragment);
		View page = MainActivityTest.page(main).getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.blank_collection).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.gridView).getVisibility());
		// picking the section again refreshes it, and a page built empty then shows its grid
		String key = System.getProperty("jaina.api").replace("/napi/", "/img/w01.jpg");
		PersistentHelper.getInstance().replace(new CollectionEntity(key, "mei", "101"));
		MainActivityTest.pick(main, 3);
		assertEquals(View.GONE, page.findViewById(R.id.blank_collection).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.gridView).getVisibility());
		assertEquals(1, ((GridView) page.findViewById(R.id.gridView)).getAdapter().getCount());
		// Removing the entry again empties storage, so the later count of 2 covers only the two
		// photos collected through the detail screen.
		PersistentHelper.getInstance().delete(key);

		MainActivityTest.pick(main, 0);
		Stub.until(() -> MainActivityTest.page(main) instanceof ImageGridFragment
				&& ImageGridFragmentTest.grid(main).getRefreshableView().getCount() == 6);
		// Positions 2 and 4 of the first page are each opened, and each is collected by a click on
		// collect_panel in its DetailActivity.
		for (int position : new int[] { 2, 4 }) {
			ImageGridFragmentTest.grid(main).getRefreshableView().performItemClick(null, position, position);
			DetailFragmentTest.click(DetailFragmentTest.open(shadowOf(main).getNextStartedActivity()),
					R.id.collect_panel);
		}

		MainActivityTest.pick(main, 3);
		Stub.until(() -> MainActivityTest.page(main) instanceof MyCollectionFragment);
		GridView grid = (GridView) MainActivityTest.page(main).getView().findViewById(R.id.gridView);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		// Building the cell for position 1 starts its image load, and the wait proves the stored
		// URL yields a drawable.
		ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid);
		Stub.until(() -> cell.getDrawable() != null);

		// Stored entry 1 should match grid position 1: collecting positions 2 then 4 stores ids
		// 103 then 105, so the second is 105.
		CollectionEntity second = PersistentHelper.getInstance().getCollectedItem().get(1);
		grid.performItemClick(null, 1, 1);
		// The pause and the later resume bracket the visit to the detail screen, and the count of
		// 1 is read only after the resume.
		controller.pause();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		// The collection grid sends its entry under "collected_item", not under the feed's
		// "detail" extra.
		CollectionEntity opened = (CollectionEntity) intent.getSerializableExtra("collected_item");
		assertEquals(second.getKey(), opened.getKey());
		assertEquals("105", opened.getId());
		DetailActivity detail = DetailFragmentTest.open(intent);
		// The star shows as selected because the entry is stored, so the click on collect_panel
		// below removes it.
		assertEquals(R.drawable.detail_star_selected, DetailFragmentTest.star(detail));

		DetailFragmentTest.click(detail, R.id.collect_panel);
		controller.resume();
		assertEquals(1, grid.getAdapter().getCount());
	}
}

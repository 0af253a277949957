/*
 * Checks two widgets outside any fragment, both inside a DetailActivity built by Robolectric.
 * ListDialog reports a tapped row's index or a cancel to its listener and closes on a row tap. The
 * ImageLoader that DetailActivity creates must put a fetched picture into a view and write to its
 * disk cache. Only the image test calls Stub.server().
 */
package com.belvotro.jaina.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.jaina.R;
import com.belvotro.jaina.Stub;
import com.belvotro.jaina.ui.activities.DetailActivity;
import com.belvotro.jaina.ui.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogAndImageWidgetsTest {

	@Test
	public void theListDialogHandsOnThePickedRowAndTheCancel() throws Exception {
		DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
		// Each listener call appends here, so the final check proves both the order and the
		// content of the calls.
		final List<String> said = new ArrayList<String>();
		ListDialog.Listener listener = new ListDialog.Listener() {
			public void onCancel() {
				said.add("cancel");
			}

			public void onItemClick(int index) {
				said.add("item " + index);
			}
		};
		ListDialog dialog = new ListDialog(activity, "title", new String[] { "a", "b" }, listener);
		dialog.show();
		ListView rows = (ListView) dialog.findViewById(R.id.lv_menu);
		// Row views are built straight from the adapter, and row 1 carries the second label, "b".
		assertEquals("b", ((TextView) rows.getAdapter().getView(1, null, rows)
				.findViewById(R.id.tv_item)).getText().toString());
		rows.performItemClick(null, 1, 1);
		assertFalse(dialog.isShowing());

		// The constructor that takes an int array adds icons, so its rows must contain an iv_icon
		// view.
		ListDialog withIcons = new ListDialog(activity, "title", new int[] { R.drawable.img },
				new String[] { "a" }, listener);
		withIcons.show();
		assertTrue(((ListView) withIcons.findViewById(R.id.lv_menu)).getAdapter().getView(0, null, null)
				.findViewById(R.id.iv_icon) != null);
		// bt_cancel on the second dialog reaches the same listener's onCancel, which completes the
		// list as [item 1, cancel].
		withIcons.findViewById(R.id.bt_cancel).performClick();
		assertEquals("[item 1, cancel]", said.toString());
	}

	@Test
	public void theImageLoaderThatDetailActivityInitialisesLoadsAPicture() throws Exception {
		Stub.server();
		DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
		ImageLoader loader = activity.getImageLoader();
		loader.setImageSize(100);
		ImageView view = new ImageView(activity);
		loader.loadImage(System.getProperty("jaina.api").replace("/napi/", "/img/w01.jpg"), view);
		// The wait ends only once the view has a drawable and the disk cache directory holds at
		// least one file.
		Stub.until(() -> view.getDrawable() != null && loader.getImageCache() != null
				&& loader.getImageCache().getDiskCache().getDirectory().list().length > 0);
	}
}

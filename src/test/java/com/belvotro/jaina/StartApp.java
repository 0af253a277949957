/*
 * Starts the app the way the launcher would, using the stub server. It waits for the splash to
 * hand over to MainActivity and for the featured grid to fill, then lets the looper run a little
 * longer. It then draws the whole window into a PNG under target and prints the action bar title,
 * the photo count and the image's path.
 */
package com.belvotro.jaina;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvotro.jaina.ui.activities.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, against the stub server, and shows its main screen: the README's
 * start command. Surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Stub.server();
		Activity splash = StartTest.launch();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
		// still take it and build MainActivity from it.
		Stub.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		PullToRefreshGridView grid = (PullToRefreshGridView) main.findViewById(R.id.image_grid);
		// The first rows arriving is not enough; settle then runs the main looper for another 1.5
		// s of wall time so that work queued after them can run before drawing.
		Stub.until(() -> grid != null && grid.getRefreshableView().getCount() > 0);
		Stub.settle(1500);

		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which follows the w360dp-h640dp-xhdpi
		// qualifier. The NATIVE graphics mode makes draw() write real pixels into it.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/jaina-main.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so Android ignores the quality argument of 100.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Title: " + main.getSupportActionBar().getTitle());
		System.out.println("Featured photos: " + grid.getRefreshableView().getCount());
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}

/*
 * Builds MyTab through its whole start-up lifecycle and writes a PNG of its window, plus one of
 * the dialog shown last if there is one, for viewing by eye. Native graphics mode makes draw
 * render real pixels.
 */
package com.nortenix.tangshi;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does and saves what a person sees under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		MyTab tab = Robolectric.buildActivity(MyTab.class).setup().get();
		// Relative to the working directory; the target folder must already exist.
		save(tab.getWindow().getDecorView(), "target/mytab.png");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null) {
			save(dialog.getWindow().getDecorView(), "target/mytab-dialog.png");
		}
	}

	private static void save(View view, String file) throws Exception {
		// The sizes come from the layout pass that setup ran; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}

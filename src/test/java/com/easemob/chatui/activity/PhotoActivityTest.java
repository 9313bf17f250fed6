/*
 * Opens the photo viewer with an intent whose "path" extra names the image, and checks three
 * things: a local file and the head image URL from user 1002's info both end up shown as a bitmap,
 * a tap on the image finishes the screen, and a null or empty path leaves the view empty.
 */
package com.easemob.chatui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest extends AppTest {

	static PhotoActivity viewer(String path) {
		return Robolectric.buildActivity(PhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PhotoActivity.class).putExtra("path", path)).setup().get();
	}

	@Test
	public void showsFileAndHttpImagesAndClosesOnTap() throws Exception {
		for (String path : new String[] {"stubs/webservice/head1001.png", userInfo("1002").getString("headImg")}) {
			PhotoActivity viewer = viewer(path);
			// The image may arrive only after setup returns, so poll until a bitmap is set rather
			// than asserting at once.
			waitFor(() -> viewer.ivShowPhoto.getDrawable() instanceof BitmapDrawable);
			viewer.ivShowPhoto.performClick();
			assertTrue(viewer.isFinishing());
		}
	}

	@Test
	public void opensWithoutAPath() throws Exception {
		for (String path : new String[] {null, ""}) {
			assertNull(viewer(path).ivShowPhoto.getDrawable());
		}
	}
}

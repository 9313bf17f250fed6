/* Stand-in for afinal's FinalBitmap (not served by any registry): loads an image from an http(s) URL
 * or a file path off the UI thread and sets it on the ImageView on the UI thread. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {
	private final Handler handler;

	private FinalBitmap(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** A null or empty uri does nothing; a load that fails leaves the view as it was. */
	public void display(final ImageView view, final String uri) {
		if (uri == null || uri.isEmpty()) {
			return;
		}
		// Starts one new thread per call and caches nothing here, whereas afinal's FinalBitmap
		// keeps loaded bitmaps in memory and disk caches.
		new Thread(() -> {
			try (InputStream in = uri.startsWith("http") ? new URL(uri).openStream() : new FileInputStream(uri)) {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					handler.post(() -> view.setImageBitmap(bitmap));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
	}
}

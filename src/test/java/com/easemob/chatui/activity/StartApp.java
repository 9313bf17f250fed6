package com.easemob.chatui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The example run, not a test: `mvn -q test -Dtest=StartApp -Duid=<id>`. It does the host's part:
 * the web service stand-in on this machine (AppTest), then the card for the scanned id, and prints
 * what the screen shows once the profile has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

	@Test
	public void run() throws Exception {
		// The uid system property picks whose card is opened; with it unset the run shows user
		// 1001.
		CenterCaptureActivity card = CenterCaptureActivityTest.card(System.getProperty("uid", "1001"));
		// The wait ends when the id field fills in or when any toast appears, so a run that only
		// shows a toast still finishes.
		waitFor(() -> card.Uid.getText().length() > 0 || ShadowToast.getTextOfLatestToast() != null);
		System.out.println(card.title.getText() + "\n" + card.Uid.getText() + "\n" + card.UContent.getText());
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println(ShadowToast.getTextOfLatestToast());
		}
	}
}

/*
 * Tests the profile screen opened with a user id under the "phone" extra. profile builds it and
 * waits until the id row is filled from the service reply. Cases cover field display and private
 * rows, the buttons hidden on one's own profile, and blocking then unblocking. They also cover the
 * photo viewer, row editors and their results, the add-friend request, and both sources of a new
 * photo. Results from launched activities are delivered by hand through receiveResult.
 */
package com.easemob.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.DemoApplication;
import com.lannetix.zjn.easemob.chatuidemo.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalOtherActivityTest extends AppTest {

	static PersonalOtherActivity profile(String phone) throws Exception {
		PersonalOtherActivity profile = Robolectric.buildActivity(PersonalOtherActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalOtherActivity.class).putExtra("phone", phone)).setup().get();
		// tvUid is filled only once the reply is handled, so a non-empty value marks a loaded
		// profile.
		waitFor(() -> profile.tvUid.getText().length() > 0);
		return profile;
	}

	/** Opens the photo popup and taps one of its choices. */
	static IntentForResult photoChoice(PersonalOtherActivity profile, int choice) {
		// ShowPop is called directly, and the popup is found through the application shadow
		// because it is not an activity.
		profile.ShowPop();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(choice).performClick();
		// Each popup choice starts an activity for a result, so the next such request is the
		// camera or gallery intent.
		return shadowOf(profile).getNextStartedActivityForResult();
	}

	@Test
	public void showsEveryFieldAndHidesRowsTheUserKeepsPrivate() throws Exception {
		signIn("2101");
		PersonalOtherActivity open = profile("1001");
		// One join checks nine rows at once, in a fixed order, for a user whose every row is
		// filled and who accepts calls.
		assertEquals("张三 京A12345 一路顺风 北京 1001 30 大众 帕萨特 接听", String.join(" ", open.tvNickName.getText(),
				open.tvCartNumber.getText(), open.tvContent.getText(), open.tvLocation.getText(), open.tvUid.getText(),
				open.tvAge.getText(), open.tvPinpai.getText(), open.tvXinghao.getText(), open.tvAcceptCall.getText()));
		// isShown is true only if the view and all its parents are visible, so it checks whole
		// rows, not just the views.
		assertTrue(open.male.isShown() && !open.female.isShown() && open.rlAge.isShown() && open.btnChat.isShown());
		waitFor(() -> open.userPhoto.getDrawable() instanceof BitmapDrawable);

		PersonalOtherActivity closed = profile("1002");
		assertEquals("不接听", closed.tvAcceptCall.getText().toString());
		// getVisibility is used for the sex markers because their row is hidden for 1002, so
		// isShown would be false even for the visible marker.
		assertTrue(closed.female.getVisibility() == View.VISIBLE && closed.male.getVisibility() == View.GONE);
		// With calls declined, the car number, age and sex rows are all hidden for 1002.
		assertFalse(closed.rlCartNumber.isShown() || closed.rlAge.isShown() || closed.rlSex.isShown());
	}

	@Test
	public void ownProfileHidesChatBlockAndAdd() throws Exception {
		signIn("1001");
		PersonalOtherActivity own = profile("1001");
		assertEquals(View.GONE, own.btnChat.getVisibility());
		assertEquals(View.GONE, own.btnBlackName.getVisibility());
		assertEquals(View.GONE, own.addfriend.getVisibility());
	}

	@Test
	public void blockThenUnblock() throws Exception {
		String user = newUser();
		PersonalOtherActivity profile = profile(user);
		// The label flips only after the worker's reply; the SDK blacklist is checked too, so
		// label and stored state agree.
		profile.btnBlackName.performClick();
		waitFor(() -> "解除屏蔽".equals(profile.btnBlackName.getText().toString()));
		assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains(user));

		// A second screen for the same user shows the blocked state at load, read back from the
		// blacklist rather than from the first screen.
		PersonalOtherActivity again = profile(user);
		assertEquals("解除屏蔽", again.btnBlackName.getText().toString());
		again.btnBlackName.performClick();
		waitFor(() -> "屏蔽此用户".equals(again.btnBlackName.getText().toString()));
		assertFalse(EMContactManager.getInstance().getBlackListUsernames().contains(user));
	}

	@Test
	public void photoOpensTheViewer() throws Exception {
		PersonalOtherActivity profile = profile("1001");
		profile.userPhoto.performClick();
		Intent viewer = shadowOf(profile).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer receives the stored headImg value unchanged as "path".
		assertEquals(userInfo("1001").getString("headImg"), viewer.getStringExtra("path"));
	}

	@Test
	public void rowOpensItsEditorAndShowsTheResult() throws Exception {
		PersonalOtherActivity profile = profile("1001");
		profile.rlNickName.performClick();
		IntentForResult editor = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(ChangeInfoActivity.class.getName(), editor.intent.getComponent().getClassName());
		assertEquals("1", editor.intent.getStringExtra("type"));
		// Code 100 with the new value under "content" is what the editors return; the row updates
		// from that intent alone, without reloading.
		shadowOf(profile).receiveResult(editor.intent, 100, new Intent().putExtra("content", "新名字"));
		assertEquals("新名字", profile.tvNickName.getText().toString());
	}

	@Test
	public void strangerGetsTheAddButtonWhichSendsARequest() throws Exception {
		String stranger = newUser();
		signIn("2102");
		PersonalOtherActivity profile = profile(stranger);
		assertTrue(profile.addfriend.isShown());
		assertEquals("添加", profile.addfriend.getText().toString());
		profile.addfriend.performClick();
		Intent open = shadowOf(profile).getNextStartedActivity();
		// The add button passes the profile's id to AddContactActivity as "uid".
		assertEquals(stranger, open.getStringExtra("uid"));
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, open).setup().get();
		((EditText) add.findViewById(R.id.edt_add_reason)).setText("你好");
		add.btnAdd.performClick();
		waitFor(add::isFinishing);
		assertEquals("发送请求成功,等待对方验证", ShadowToast.getTextOfLatestToast());
		// getContactList rebuilds from the contact manager, so this confirms the request reached
		// the SDK.
		assertTrue(DemoApplication.getInstance().getContactList().containsKey(stranger));
	}

	@Test
	public void sexRowOpensTheChoiceWhichReachesTheService() throws Exception {
		String user = newUser();
		signIn(user);
		PersonalOtherActivity profile = profile(user);
		profile.rlSex.performClick();
		IntentForResult choice = shadowOf(profile).getNextStartedActivityForResult();
		// Both the request code here and the service type that ChangeSexActivity sends for sex are
		// 3.
		assertEquals(3, choice.requestCode);
		ChangeSexActivity sex = Robolectric.buildActivity(ChangeSexActivity.class, choice.intent).setup().get();
		// The female button's label is what the service stores, as the read-back below shows.
		sex.btnFemale.performClick();
		waitFor(sex::isFinishing);
		assertEquals(100, shadowOf(sex).getResultCode());
		assertEquals("女", userInfo(user).getString("sex"));
	}

	@Test
	public void cameraPhotoIsUploaded() throws Exception {
		String user = newUser();
		signIn(user);
		PersonalOtherActivity profile = profile(user);
		IntentForResult camera = photoChoice(profile, R.id.pop_update);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// An 8x8 bitmap under "data" is how a camera result returns a thumbnail when no output
		// file is given.
		Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		// The upload happens off the main thread, so the service is polled until headImg is set; a
		// fresh profile then shows the photo loaded back.
		waitFor(() -> !userInfo(user).getString("headImg").isEmpty());
		PersonalOtherActivity again = profile(user);
		waitFor(() -> again.userPhoto.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void galleryImageWithoutAFileIsNotUploaded() throws Exception {
		String user = newUser();
		signIn(user);
		PersonalOtherActivity profile = profile(user);
		IntentForResult gallery = photoChoice(profile, R.id.pop_back);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = Uri.parse("content://gallery/1");
		RoboCursor row = new RoboCursor();
		// A single row whose DATA column is null gives a picked image with no file path.
		row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] {{null}});
		shadowOf(profile.getContentResolver()).setCursor(picked, row);
		// With invalid image data disallowed, decoding without a real file yields no bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// headImg stays the empty value a fresh user starts with.
		assertEquals("", userInfo(user).getString("headImg"));
	}
}

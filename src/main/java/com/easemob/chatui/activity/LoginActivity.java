/*
 * Checks both fields locally, then hands them to the chat SDK's asynchronous login. Only the
 * success callback changes app state: it records the signed-in flag and the id, which
 * DemoApplication.getUserName later returns, then closes the screen. On failure the SDK's error
 * text is toasted and the form stays open for another try.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatui.utils.MyUtils;
import com.easemob.chatui.utils.ShowToast;
import com.lannetix.zjn.easemob.chatuidemo.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Signs in through the chat SDK with an id and a password, then marks the app signed in and closes.
 */
public class LoginActivity extends FinalActivity {
	private Activity mContext;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.edt_login_id)
	EditText edtId;
	@ViewInject(id = R.id.edt_login_password)
	EditText edtPassword;
	@ViewInject(id = R.id.btn_login)
	Button btnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		title.setText("登录");
		leftMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnLogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Final because the success callback reads it later; the password is only passed
				// to the SDK.
				final String id = edtId.getText().toString();
				String password = edtPassword.getText().toString();
				// Only exact empty strings are refused here; values made of spaces go on to the
				// SDK.
				if (id.equals("") || password.equals("")) {
					ShowToast.NormalShort(mContext, "用户名或密码不能为空");
					return;
				}
				// The SDK may answer on its own thread, so the screen is touched through runOnUiThread.
				EMChatManager.getInstance().login(id, password, new EMCallBack() {
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
								// Written only after a confirmed login, so a failed attempt leaves
								// any earlier sign-in state untouched.
								MyUtils.Login(mContext);
								MyUtils.setUid(mContext, id);
								finish();
							}
						});
					}

					public void onError(int code, final String error) {
						runOnUiThread(new Runnable() {
							public void run() {
								ShowToast.NormalShort(mContext, "登录失败:" + error);
							}
						});
					}

					public void onProgress(int progress, String status) {
					}
				});
			}
		});
	}
}

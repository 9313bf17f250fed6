/*
 * Both buttons share one listener, which sends the tapped button's own label as the new value. The
 * update runs on a worker thread, and the JSON reply's "result" picks the message: what 1 with the
 * sex, or what 2 with the service's message. The handler finishes the screen in both cases, but
 * returns the value to the caller only on success.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.core.MainWebService;
import com.easemob.chatui.utils.MyUtils;
import com.easemob.chatui.utils.ShowToast;
import com.lannetix.zjn.easemob.chatuidemo.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * Picks 男 or 女 and sends it as the sex (type "3"); success returns it under "content" with result
 * code 100, as ChangeInfoActivity does.
 */
public class ChangeSexActivity extends FinalActivity {
	private Activity mContext;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.btn_sex_male)
	Button btnMale;
	@ViewInject(id = R.id.btn_sex_female)
	Button btnFemale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_sex);
		mContext = this;
		title.setText("更改性别");
		leftMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		OnClickListener choose = new OnClickListener() {
			public void onClick(View v) {
				// Taken from the label, so relabelling a button changes the value stored by the
				// service too.
				final String sex = ((Button) v).getText().toString();
				new Thread(new Runnable() {
					public void run() {
						try {
							JSONObject obj = new JSONObject(MainWebService.UpdateUserInfo(
									MyUtils.getUserId(mContext), "3", sex));
							// JSONObject.get throws a JSONException when "result" is missing; that
							// lands in the catch below, and no message is posted.
							if (obj.get("result").equals("success")) {
								mHandler.obtainMessage(1, sex).sendToTarget();
							} else {
								mHandler.obtainMessage(2, obj.get("message")).sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		};
		btnMale.setOnClickListener(choose);
		btnFemale.setOnClickListener(choose);
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj is the sex string for what 1, or the service message for what 2.
			if (msg.what == 1) {
				setResult(100, new Intent().putExtra("content", msg.obj.toString()));
			} else {
				ShowToast.NormalShort(mContext, msg.obj.toString());
			}
			finish();
		};
	};
}

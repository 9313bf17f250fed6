/*
 * Lets the user edit one profile field: the field is prefilled from the "content" extra and
 * submitted under the "type" extra. The click handler validates the text, then calls
 * MainWebService.UpdateUserInfo on a worker thread with the user id. mHandler receives the outcome
 * on the UI thread and closes the screen. For type "10" the text must be digits within an age
 * range. A "focus" extra of 1 makes the field non-focusable.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.core.MainWebService;
import com.easemob.chatui.utils.MyUtils;
import com.easemob.chatui.utils.ShowToast;
import com.lannetix.zjn.easemob.chatuidemo.R;

import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class ChangeInfoActivity extends FinalActivity{
	private Activity mContext;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.img_right_more)
	ImageView rightMenu;
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.edt_change_info)
	EditText edtInfo;
	@ViewInject(id = R.id.btn_change_info)
	Button btnInfo;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_info);
		init();
	}
	
	/**
	 * Accepts only ASCII digits, such as "42", and rejects "4a" or "-3". The pattern also matches
	 * an empty string, but empty input is turned away before this check is reached.
	 */
	public static boolean isNumeric(String str){ 
		Pattern  pattern =  Pattern.compile("[0-9]*");
		return  pattern.matcher(str).matches();             
		} 
	/**
	 * 初始化view
	 * @return void
	 */
	public void init() {
		mContext = this;
		edtInfo.setText(getIntent().getStringExtra("content"));
		initBar();
		// With focus equal to 1 the prefilled text can't be edited, yet it can still be submitted.
		if (getIntent().getIntExtra("focus", 0)==1) {
			edtInfo.setFocusable(false);
		}
		btnInfo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				final String edt = edtInfo.getText().toString();
				// Stored in the field because the worker thread below reads the "type" extra from
				// it again.
				intent = getIntent();
				if (edt.equals("")) {
					ShowToast.NormalShort(mContext, "信息不能为空");
				} else {
					// The "type" extra must be present. Any type other than "10" skips both
					// numeric checks.
					if(intent.getStringExtra("type").equals("10")){
						if (!isNumeric(edt)) {
							ShowToast.NormalShort(mContext, "请输入纯数字");
							return;
						}
						// Age must lie in 0..85 inclusive: "85" passes, "86" is rejected, and so is
						// anything over 9 digits, which the int parse can't hold.
						if (edt.length()>9||Integer.parseInt(edt)<0||Integer.parseInt(edt)>85) {
							ShowToast.NormalShort(mContext, "请输入您的年龄");
							return;
						}
					}
				
					new Thread(new Runnable() {
						public void run() {
							// 把修改后的信息提交到服务器
							try {
								String result = MainWebService.UpdateUserInfo(
										MyUtils.getUserId(mContext),
										intent.getStringExtra("type"), edt);
								// An empty response posts no message, so the screen stays open
								// without any feedback.
								if (!result.equals("")) {
									JSONObject obj = new JSONObject(result);
									// Any result other than "success" posts message 2 with the
									// server's "message" value.
									if (obj.get("result").equals("success")) {
										Message msg = new Message();
										msg.what = 1;
										msg.obj = edt;
										mHandler.sendMessage(msg);
										Log.i(getClass().getName(),"更改信息成功");
									} else{
										Message msg = new Message();
										msg.what = 2;
										msg.obj = obj.get("message");
										mHandler.sendMessage(msg);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								// A thrown exception posts message 2 with a fixed text, so the
								// failure branch of mHandler still runs and closes the screen.
								mHandler.obtainMessage(2, "更改信息失败").sendToTarget();
							}
						}
					}).start();
				}
			}
		});
		
		}

	private void initBar() {
		title.setText("更改信息");
		leftMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Success returns the new text under "content" with result code 100. A failure
				// (case 2) shows the server message, or "更改信息失败" when the request itself fails,
				// and closes without setting a result.
				Intent intent = new Intent();
				intent.putExtra("content", msg.obj.toString());
				setResult(100, intent);
				finish();
				break;
			case 2:
				ShowToast.NormalShort(mContext, msg.obj.toString());
				finish();
				break;
			default:
				break;
			}
		};
	};

}

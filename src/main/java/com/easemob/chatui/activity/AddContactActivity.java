/*
 * Sends a friend request off the UI thread and reports the outcome back through mHandler. A tap on
 * the add button reads the target id from the launching intent and the typed reason, then calls
 * the contact manager on a new thread so the blocking call does not freeze the screen. The worker
 * never touches views: it posts what 1 on success, or what 2 with the exception message as obj.
 * The handler shows the toast and closes the screen only on success.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.easemob.chatui.utils.ShowToast;
import com.lannetix.zjn.easemob.chatuidemo.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Sends a friend request to the user in the "uid" extra, with the typed reason.
 */
public class AddContactActivity extends FinalActivity {
	private Activity mContext;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.edt_add_reason)
	EditText edtReason;
	@ViewInject(id = R.id.btn_add_contact)
	Button btnAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		mContext = this;
		title.setText("添加好友");
		leftMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnAdd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String uid = getIntent().getStringExtra("uid");
				final String reason = edtReason.getText().toString();
				new Thread(new Runnable() {
					public void run() {
						try {
							EMContactManager.getInstance().addContact(uid, reason);
							mHandler.sendEmptyMessage(1);
						} catch (Exception e) {
							mHandler.obtainMessage(2, e.getMessage()).sendToTarget();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so the
	 * no-argument Handler binds to the main looper and worker messages are handled where toasts
	 * and finish are allowed.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ShowToast.NormalLong(mContext, "发送请求成功,等待对方验证");
				finish();
				break;
			// A failure leaves the screen open, so the reason can be edited and sent again.
			case 2:
				ShowToast.NormalLong(mContext, "请求添加好友失败:" + msg.obj);
				break;
			default:
				break;
			}
		};
	};
}

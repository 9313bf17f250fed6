/*
 * Shows another user's profile, looked up by the "uid" extra, and offers chat, phone call and
 * add-contact actions for that user. initHeader fetches the profile on a worker thread and posts
 * message 2 (success) or 1 (fail) to mHandler. On the main thread, mHandler fills the views and
 * stores Phone and acceptCall. The call button lays the full-screen topView overlay over the
 * screen, starts a CALL intent and, when logged in, sends a text message to the user. The
 * overlay's button or the back key runs clearTopWindow, which ends the call and later posts
 * message 3 to remove the overlay. Chat and add-contact need a login; otherwise toLogin asks
 * through a dialog, and request code 2 then opens LoginActivity.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatui.core.MainWebService;
import com.easemob.chatui.utils.MyData;
import com.easemob.chatui.utils.MyUtils;
import com.easemob.chatui.utils.ShowToast;
import com.easemob.chatuidemo.DemoApplication;
import com.lannetix.zjn.easemob.chatuidemo.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterCaptureActivity extends FinalActivity implements
		OnClickListener {
	private Activity mContext;
	private Intent intent;
	private String UserId;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.img_right_more)
	ImageView rightMenu;
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.btn_voip)
	Button Chatbtn;
	@ViewInject(id = R.id.btn_lvyin)
	Button Callbtn;
	@ViewInject(id = R.id.btn_contact)
	Button Contactbtn;
	@ViewInject(id = R.id.tv_center_uid)
	TextView Uid;
	@ViewInject(id = R.id.tv_center_content)
	TextView UContent;
	@ViewInject(id = R.id.iv_qr_center_photo)
	ImageView UPhoto;

	private Button btnClearTop;// 悬浮窗的挂断按钮
	private PopupWindow mPopupWindow;
	private ProgressDialog progressDialog;
	private List<EMGroup> groups;
	public View ll_chat;
	public View topView;
	/**
	 * True from showTopWindow until message 3 removes the overlay; only while true does the back
	 * key try to hang up.
	 */
	private boolean TopShow = false;
	/**
	 * Phone and acceptCall stay null until message 2 arrives with the profile.
	 */
	private String Phone;
	private String acceptCall;

	/**
	 * Static and replaced on every hang-up, so it holds the binder from the most recent
	 * clearTopWindow call.
	 */
	public static ITelephony iTelephony;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_center);
		progressDialog = new ProgressDialog(this);
		ll_chat = findViewById(R.id.ll_chat_captrue);
		// init must run before the inflate below, because it assigns mContext, which
		// LayoutInflater.from reads; it also needs ll_chat, found just above.
		init();

		topView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_normal_call, null);
		btnClearTop = topView.findViewById(R.id.btn_normal_refuse_call);
		btnClearTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					clearTopWindow(topView);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化view
	 * 
	 * @return void
	 */
	public void init() {
		mContext = this;
		intent = getIntent();
		UserId = intent.getStringExtra("uid");
		// A logged-out viewer never sees the chat area; the buttons are still wired below.
		if (!MyUtils.isLogin(mContext)) {
			ll_chat.setVisibility(View.GONE);
		}
		initBar();
		initHeader();
		Chatbtn.setOnClickListener(this);
		Callbtn.setOnClickListener(this);
		Contactbtn.setOnClickListener(this);
	}

	/**
	 * 初始化头部信息 网络请求
	 * 
	 * @return void
	 */
	private void initHeader() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// 请求网络返回该用户的信息
					String[] Value = { UserId };
					String result = MainWebService.GetInfoByWeb(
							"GetUserMessageWithID",
							MyData.Property_GetUserMessageById, Value);
					// An empty response posts nothing, and so does a result other than "success"
					// or "fail". Either way the views keep their layout defaults and acceptCall
					// stays null. JSON or network errors are only printed.
					if (!result.equals("")) {
						JSONObject obj = new JSONObject(result);
						Message msg = new Message();
						if (obj.getString("result").equals("success")) {
							msg.what = 2;
							msg.obj = result;
							mHandler.sendMessage(msg);
						} else if (obj.getString("result").equals("fail")) {
							msg.what = 1;
							msg.obj = obj.getString("message");
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 初始化导航栏信息
	 * 
	 * @return void
	 */
	private void initBar() {
		title.setText("用户信息");
		leftMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Created as a field initializer while the Activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread and may touch views that the worker thread must not.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 请求用户信息失败
			case 1:
				ShowToast.NormalShort(mContext, msg.obj.toString());
				break;
			// 请求用户信息成功
			case 2:
				try {
					// The whole response is parsed again here; its "message" field is itself a
					// JSON string and is parsed a second time on the next lines.
					JSONObject obj = new JSONObject(msg.obj.toString());
					String messageJson = obj.getString("message");
					JSONObject obj_message = new JSONObject(messageJson);
					//个人签名
					if (obj_message.getString("sign").equals("")) {
						UContent.setText("这家伙很懒，什么都没留下");
					}else{
						UContent.setText(obj_message.getString("sign"));
					}
					Uid.setText("ID：" + obj_message.getString("userId"));
					//电话；是否接收语音电话
					Phone = obj_message.getString("phone");
					String photoUrl = obj_message.getString("headImg");
					acceptCall = obj_message.getString("isAcceptCall");
					//头像（FinalBitmap 加载）
					if (!photoUrl.equals("")) {
						FinalBitmap fBitmap = FinalBitmap.create(mContext);
						fBitmap.display(UPhoto, photoUrl);
					}
					//头像点击事件，判断是否登录
					UPhoto.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (!MyUtils.isLogin(mContext)) {
								toLogin();
							} else {
								Intent intent = new Intent();
								// The user id travels under the key "phone".
								intent.putExtra("phone", UserId);
								intent.setClass(mContext,
										PersonalOtherActivity.class);
								mContext.startActivity(intent);
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 移除悬浮窗
			case 3:
				TopShow = false;
				WindowManager windowManager = (WindowManager) getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				// Removes the same topView that showTopWindow added through the
				// application-context WindowManager.
				windowManager.removeView(topView);
				break;
			default:
				break;
			}
		};
	};

	public void toLogin() {
		// Request code 2 is what onActivityResult checks before opening the login screen.
		startActivityForResult(new Intent(this, AlertDialog.class)
				.putExtra("titleIsCancel", true)
				.putExtra("msg", "您还未登录，是否现在登录？")
				.putExtra("cancel", true), 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed dialog (RESULT_OK) for request 2 opens LoginActivity; cancelling leaves
		// this screen as it is.
		if (resultCode == RESULT_OK && requestCode == 2) {
			startActivity(new Intent(mContext, LoginActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 发起聊天
		case R.id.btn_voip:
			if (!MyUtils.isLogin(mContext)) {
				toLogin();
			} else {
				Intent intent = new Intent(this, ChatActivity.class);
				EMContact emContact = null;
				// If UserId equals the id of a joined group, the chat opens as a group chat
				// (chatType 2 with groupId); otherwise it opens a single chat keyed by userId.
				groups = EMGroupManager.getInstance().getAllGroups();
				for (EMGroup group : groups) {
					if (group.getGroupId().equals(UserId)) {
						emContact = group;
						break;
					}
				}
				// 可能会是group，判断是否是群聊
				if (emContact != null && emContact instanceof EMGroup) {
					// it is group chat
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", ((EMGroup) emContact).getGroupId());
				} else {
					// it is single chat
					intent.putExtra("userId", UserId);
				}
				startActivity(intent);
			}
			break;
		// 语音通话
		case R.id.btn_lvyin:
			// An isAcceptCall value of "0" means the user takes no calls, and so does a profile that
			// hasn't loaded (acceptCall still null). Any other value goes on to dial.
			if (acceptCall == null || acceptCall.equals("0")) {
				ShowToast.NormalShort(mContext, "该用户现在不方便接听您的电话");
			} else {
				// The overlay is added before the call intent starts, and it stays up until
				// clearTopWindow schedules its removal.
				showTopWindow(topView);
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + Phone));
				startActivity(intent);
				if (MyUtils.isLogin(mContext)) {
					// The "[通话]" text goes into the single-chat conversation with UserId only for
					// logged-in users; the call itself starts either way.
					SendMessage("[通话]", UserId);
				}
			}
			break;
		// 添加联系人
		case R.id.btn_contact:
			if (!MyUtils.isLogin(mContext)) {
				toLogin();
			} else {
				addContact(UserId, UserId);
			}
			break;

		default:
			break;
		}
	}

	private void SendMessage(String content, String username) {
		// The message is added to the local conversation before sending, so it shows in the chat
		// history. The send callbacks are empty, so a failed send goes unreported.
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(username);

		EMMessage message = EMMessage
				.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(ChatType.Chat);
		TextMessageBody txtBody = new TextMessageBody(content);
		message.addBody(txtBody);
		// 设置接收人
		message.setReceipt(username);

		// 把消息加入到此会话对象中
		conversation.addMessage(message);
		// 发送消息
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
			};

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 拦截按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key still falls through to the default handling afterwards, so the Activity
			// closes even while the hang-up is pending.
			if (TopShow) {
				try {
					clearTopWindow(topView);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示悬浮窗
	 * 
	 * @param view
	 * */
	public void showTopWindow(View view) {
		this.TopShow = true;
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A full-screen TYPE_PRIORITY_PHONE window anchored at 0,0. Adding it while it is already
		// attached would make addView throw, and TopShow is not checked here.
		params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		params.x = 0;
		params.y = 0;
		windowManager.addView(view, params);
	}

	/**
	 * 清除悬浮窗，并通过反射调用系统电话服务挂断通话
	 * 
	 * @param view
	 * */
	public void clearTopWindow(View view) throws ClassNotFoundException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException, RemoteException {

		// Does nothing when the overlay is absent or hidden, so taps or back presses after removal
		// do not call endCall again.
		if (view != null && view.isShown()) {
			btnClearTop.setText("挂断中...");

			// The hidden android.os.ServiceManager is reached by reflection. getService is static,
			// hence the null receiver. The returned binder for the telephony service is wrapped as
			// ITelephony.
			Class<?> c = Class.forName("android.os.ServiceManager");
			Method m = c.getMethod("getService", String.class);
			IBinder ibinder = (IBinder) m.invoke(null, Context.TELEPHONY_SERVICE);
			iTelephony = ITelephony.Stub.asInterface(ibinder);

			// The overlay stays up with "挂断中..." for 5 s after endCall returns true and 3 s when
			// it returns false, then case 3 removes it. A second hang-up replaces the pending removal.
			mHandler.removeMessages(3);
			if (iTelephony.endCall()) {
				mHandler.sendEmptyMessageDelayed(3, 5000);
			} else {
				mHandler.sendEmptyMessageDelayed(3, 3000);
			}
		}
	}

	public void addContact(final String userName, final String userID) {
		// Adding yourself is refused by comparing the target name with the logged-in user name.
		if (DemoApplication.getInstance().getUserName().equals(userName)) {
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					"不能添加自己"));
			return;
		}

		if (DemoApplication.getInstance().getContactList()
				.containsKey(userName)) {
			// 提示已在好友列表中，无需添加
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					"此用户已是你的好友"));
			return;
		} else {
			// Cleared so that ShowPop builds a new window instead of only dismissing an old one.
			mPopupWindow = null;
			ShowPop(null, userName);
		}
	}

	public void ShowPop(View v, final String title) {
		// Works as a toggle: an existing window is dismissed, and a null one is built and shown.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		} else {

			// 一个自定义的布局，作为显示的内容
			View popupView = LayoutInflater.from(this).inflate(
					R.layout.pop_add_contact, null);
			TextView popUpdate = popupView
					.findViewById(R.id.pop_update);
			TextView view = popupView
					.findViewById(R.id.tv_pop_title);
			final EditText edtContact = popupView
					.findViewById(R.id.edt_add_contact);
			TextView popBack = popupView
					.findViewById(R.id.pop_back);
			popBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					// Reset so the next ShowPop call builds a fresh popup rather than dismissing.
					mPopupWindow = null;
				}
			});

			popUpdate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					progressDialog.setMessage("正在发送请求...");
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();

					new Thread(new Runnable() {
						public void run() {

							try {
								// 输入框内容作为添加好友的理由
								EMContactManager.getInstance().addContact(title,
										edtContact.getText().toString());
								runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(
												getApplicationContext(),
												"发送请求成功,等待对方验证",
												Toast.LENGTH_LONG).show();
										// On success the whole screen closes; on failure it stays
										// open with the popup already dismissed.
										finish();
									}
								});
							} catch (final Exception e) {
								runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(
												getApplicationContext(),
												"请求添加好友失败:"
														+ e.getMessage(),
												Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}).start();

				}
			});

			// 创建一个PopuWidow对象
			mPopupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			// 设置背景后，点击屏幕其它地方可关闭pop
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			View parent = LayoutInflater.from(this).inflate(
					R.layout.activity_capture_center, null);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

}

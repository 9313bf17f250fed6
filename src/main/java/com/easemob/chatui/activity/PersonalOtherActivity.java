/*
 * Shows another user's profile and the actions on it. A worker thread fetches the profile by user
 * id from MainWebService and posts the JSON to mHandler on the main thread, which fills the views,
 * hides rows the user keeps private and sets the block state. Buttons open a chat (group or
 * one-to-one), block or unblock the user through EMContactManager on a worker thread, or open
 * AddContactActivity when the user is not yet a contact. A popup starts a gallery pick or camera
 * capture; the picked image is JPEG-compressed, Base64-encoded and uploaded on a worker thread,
 * and onActivityResult routes each result by request code.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatui.core.MainWebService;
import com.easemob.chatui.utils.MyData;
import com.easemob.chatui.utils.MyUtils;
import com.easemob.chatui.utils.ShowToast;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.exceptions.EaseMobException;
import com.lannetix.zjn.easemob.chatuidemo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * 个人信息界面
 */
public class PersonalOtherActivity extends FinalActivity implements View.OnClickListener{
	/**
	 * Fields marked ViewInject are bound by FinalActivity from the layout given to setContentView,
	 * so they stay null until onCreate has set the layout.
	 */
	@ViewInject(id=R.id.iv_sex_male)
	ImageView male;
	@ViewInject(id=R.id.iv_sex_womale)
	ImageView female;
	@ViewInject(id=R.id.picture)
	ImageView userPhoto;
	@ViewInject(id=R.id.btn_enter_chat)
	Button  btnChat;
	@ViewInject(id=R.id.btn_enter_blackname)
	Button btnBlackName;
	
	@ViewInject(id=R.id.rl_nickname)
	View rlNickName;
	@ViewInject(id=R.id.rl_cartnumber)
	View rlCartNumber;
	@ViewInject(id=R.id.rl_content)
	View rlContent;
	@ViewInject(id=R.id.rl_sex)
	View rlSex;
	@ViewInject(id=R.id.rl_age)
	View rlAge;
	@ViewInject(id=R.id.rl_location)
	View rlLocation;
	@ViewInject(id=R.id.rl_uid)
	View rlUid;
	@ViewInject(id=R.id.rl_cartnumber)
	View rlCar;
	
	@ViewInject(id=R.id.tv_tophone)
	TextView tvAcceptCall;
	@ViewInject(id=R.id.tv_nickname)
	TextView tvNickName;
	@ViewInject(id=R.id.tv_cartnumber)
	TextView tvCartNumber;
	@ViewInject(id=R.id.tv_content)
	TextView tvContent;
	@ViewInject(id=R.id.tv_location)
	TextView tvLocation;
	@ViewInject(id=R.id.tv_uid)
	TextView tvUid;
	@ViewInject(id=R.id.tv_age)
	TextView tvAge;
	@ViewInject(id=R.id.tv_pinpai)
	TextView tvPinpai;
	@ViewInject(id=R.id.tv_xinghao)
	TextView tvXinghao;
	
    @ViewInject(id=R.id.tv_bar_title)
    TextView title;   
    @ViewInject(id=R.id.img_left_menu)
	ImageView leftMenu;   
    @ViewInject(id=R.id.img_right_more)
    ImageView rightMenu;   
    /**
     * Stays hidden unless addContact finds the viewed user is neither the signed-in user nor an
     * existing contact.
     */
    @ViewInject(id=R.id.tv_right_more)
    TextView addfriend;    
     
    private Activity mContext;
    
    private Intent intent;
    /**
     * Set from the profile's "phone" field in mHandler; UserId itself comes from the intent's
     * "phone" extra.
     */
    private String PhoneNumber;//用户的手机号码
    private String UserId;  //用户ID
    private String pic_url; // 用户头像路径
    private PopupWindow mPopupWindow;
    private Uri mOutPutFileUri;    
    /**
     * Reloaded from EMGroupManager on every chat button click rather than once at start.
     */
    private List<EMGroup> groups;   
    private List<String> blackName_list; // 黑名单集合
	/**
	 * Set true by mHandler when the user id is in blackName_list; after that, each successful
	 * block or unblock call flips it.
	 */
	private boolean isBlack=false; // 是否是黑名单
    private FinalBitmap fBitmap; // 位图加载器
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_other);
        init();      
    }
    /**
     * The intent must carry a "phone" extra, because the equals call below fails on null. Viewing
     * your own profile hides both chat and block buttons.
     */
    public void init(){
    	mContext=this;
    	intent=getIntent();
    	UserId=intent.getStringExtra("phone");
    	if(UserId.equals(DemoApplication.getInstance().getUserName())){
    		btnChat.setVisibility(View.GONE);
    		btnBlackName.setVisibility(View.GONE);
    	}
    	if(intent.getBooleanExtra("nochat", false)){
    		btnChat.setVisibility(View.GONE);
    	}
    	fBitmap=FinalBitmap.create(mContext);
    	// Loaded before initPersonal starts its thread, so mHandler can always read the list when
    	// the profile reply arrives.
    	blackName_list = EMContactManager.getInstance().getBlackListUsernames(); // 初始化黑名单
    	initBar();
    	initPersonal();
    	addContact(UserId);
    	userPhoto.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Until the profile reply sets pic_url, this passes a null path to PhotoActivity.
				startActivity(new Intent(PersonalOtherActivity.this,PhotoActivity.class).putExtra("path", pic_url));				
			}
		});  
    	btnChat.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalOtherActivity.this, ChatActivity.class);
                EMContact emContact = null;
				// If a group id equals UserId, the chat opens as a group chat (chatType 2);
				// otherwise it is a one-to-one chat keyed by userId.
				groups = EMGroupManager.getInstance().getAllGroups();
				for (EMGroup group : groups) {
					if (group.getGroupId().equals(UserId)) {
						emContact = group;
						break;
					}
				}					
                if (emContact != null && emContact instanceof EMGroup) {
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", ((EMGroup) emContact).getGroupId());
                }else{
                    intent.putExtra("userId",UserId);
                }                 
				startActivity(intent);
			}
		});
    	btnBlackName.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The block and unblock calls run on a worker thread. Button text and toasts are
				// posted back with runOnUiThread. isBlack changes only after the call succeeds, and a
				// failing call leaves it and the button as they were and toasts the failure.
				new Thread(new Runnable() {					
					public void run() {						
						// isBlack is read once when the thread starts, so two quick taps can both
						// take the same branch.
						if (!isBlack) {// 添加黑名单											
							try {
								EMContactManager.getInstance().addUserToBlackList(UserId, false);// 将该用户添加黑名单；
								isBlack = true;
								runOnUiThread(new Runnable() {									
									@Override
									public void run() {								
										btnBlackName.setText("解除屏蔽");
										ShowToast.NormalShort(mContext, "屏蔽成功");										
									}
								});
							} catch (EaseMobException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										ShowToast.NormalShort(mContext, "屏蔽失败");
									}
								});
							}
							
						} else {// 解除黑名单
							try {
								EMContactManager.getInstance().deleteUserFromBlackList(UserId);// 将该用户移出黑名单；
								isBlack = false;
								runOnUiThread(new Runnable() {									
									@Override
									public void run() {
										btnBlackName.setText("屏蔽此用户");
										ShowToast.NormalShort(mContext, "解除屏蔽成功");										
									}
								});															
							} catch (EaseMobException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										ShowToast.NormalShort(mContext, "解除屏蔽失败");
									}
								});
							}
						}						
					}
				}).start();				
			}
		});
    }
    /**
     * Any touch that reaches the activity closes an open popup and clears the reference, so the
     * next ShowPop builds a fresh one instead of only dismissing.
     */
    @Override
    public boolean onTouchEvent (MotionEvent event){
		if(mPopupWindow != null && mPopupWindow.isShowing())
		{
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
    	return super.onTouchEvent(event);
    }
    private void initPersonal(){
    	intent=this.getIntent();
    	new Thread(new Runnable() {
			public void run() {
				
				try {
					// The web service request is keyed by the same id the chat and block buttons
					// use.
					String[] Values = {UserId};
					String result = MainWebService.GetInfoByWeb(
							"GetUserMessageWithID",MyData.Property_GetUserMessageById,Values);
					// An empty reply is ignored. A "result" other than "success" or "fail" sends
					// no message, and a missing key throws JSONException, which is only printed.
					if(!result.equals("")){							
						JSONObject obj=new JSONObject(result);
						Message msg=new Message();
						if(obj.getString("result").equals("success")){
							// Code 2 carries the whole reply text, which the handler parses again;
							// code 1 carries only the server's message text, shown as a toast.
							msg.what=2;
							msg.obj=result;
							mHandler.sendMessage(msg);
						}else if(obj.getString("result").equals("fail")){
							msg.what=1;
							msg.obj=obj.getString("message");
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();			    	
    }
    private void initBar() {
		title.setText("用户信息");
		leftMenu.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}
    /**
     * Created without a Looper on the main thread while the activity is built, so handleMessage
     * runs on the main thread and may touch views.
     */
    public Handler mHandler=new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1:
				ShowToast.NormalShort(mContext, msg.obj.toString());
				break;
			case 2:
				try {
					// The "message" field is itself a JSON string, so the reply is parsed twice:
					// the outer object, then the profile object inside it.
					String str = new JSONObject(msg.obj.toString()).getString("message");
					JSONObject obj_message=new JSONObject(str);		
					// getString throws for any missing key, which skips every later step in this
					// block; views already set before the failing key keep their new values.
					tvNickName.setText(obj_message.getString("userName"));
					tvCartNumber.setText(obj_message.getString("carNumber"));		
					tvContent.setText(obj_message.getString("sign"));
					tvLocation.setText(obj_message.getString("location"));
					tvUid.setText(obj_message.getString("userId"));
					tvAge.setText(obj_message.getString("age"));						
					// Only the exact value "男" shows the male icon; any other value, including an
					// empty one, shows the female icon.
					if(obj_message.getString("sex").equals("男"))
						male.setVisibility(View.VISIBLE);
					else
						female.setVisibility(View.VISIBLE);
					
					// A flag of "0" hides the row; any other value leaves it visible.
					if(obj_message.getString("isAcceptCarNumber").equals("0"))
						rlCartNumber.setVisibility(View.GONE);
					if(obj_message.getString("isAcceptAge").equals("0"))
						rlAge.setVisibility(View.GONE);
					if(obj_message.getString("isAcceptSex").equals("0"))
						rlSex.setVisibility(View.GONE);
					
					PhoneNumber=obj_message.getString("phone");			
					tvPinpai.setText(obj_message.getString("carBrand"));
					tvXinghao.setText(obj_message.getString("carType"));
					// Membership is checked against the user id the block button adds, and only ever
					// switches the state to blocked here.
					if (blackName_list.contains(UserId)) {	
						isBlack=true;
						btnBlackName.setText("解除屏蔽");
					}
					
					String acceptCall = obj_message.getString("isAcceptCall");
					// An empty value counts as accepting calls, the same as "1"; any other value
					// shows not accepting.
					if(acceptCall.equals("")||acceptCall.equals("1"))
						tvAcceptCall.setText("接听");
					else
						tvAcceptCall.setText("不接听");
					
					// An empty headImg leaves the layout's default image, and pic_url becomes ""
					// rather than null.
					String photoUrl=obj_message.getString("headImg");
					pic_url=photoUrl;
					if(!photoUrl.equals(""))
						fBitmap.display(userPhoto, photoUrl); // 加载图片
																							
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
    	};
    };
	@Override
	public void onClick(View v) {
		// Each edit screen is started with a request code that onActivityResult checks; the "type"
		// extra tells ChangeInfoActivity which field to edit.
		switch(v.getId()){
		case R.id.picture://设置图片
			
			ShowPop();
			break;
		case R.id.rl_nickname://修改昵称
			intent=new Intent();
			intent.putExtra("type", "1");
			intent.setClass(mContext, ChangeInfoActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_cartnumber://车牌号
			intent=new Intent();
			intent.putExtra("type", "4");
			intent.setClass(mContext, ChangeInfoActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.rl_sex://性别
			intent=new Intent();
			intent.putExtra("type", "3");
			intent.setClass(mContext, ChangeSexActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.rl_location://所在地
			intent=new Intent();
			intent.putExtra("type", "5");
			intent.setClass(mContext, ChangeInfoActivity.class);
			startActivityForResult(intent, 5);
			break;
		case R.id.rl_content://签名
			intent=new Intent();
			intent.putExtra("type", "6");
			intent.setClass(mContext, ChangeInfoActivity.class);
			startActivityForResult(intent, 6);
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);	 
	    // Request 0 is the gallery pick started from the popup; the returned content URI is
	    // resolved to a file path through the DATA column.
	    if (requestCode == 0 && resultCode == RESULT_OK) 
	    {
	        Uri selectedImage = data.getData();
	        String[] filePathColumn = { MediaStore.Images.Media.DATA };	 
	        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
	        cursor.moveToFirst();	 
	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        String picturePath = cursor.getString(columnIndex);
	        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
	        // A path that is null or unreadable decodes to null: nothing is shown or uploaded then.
	        if (bitmap != null) {
	            userPhoto.setImageBitmap(bitmap);
	            setPhoto(bitmap);
	        }
	        cursor.close();
	        
	    }
	    // Edit screens report a saved value with result code 100 and the new text in the "content"
	    // extra.
	    if((requestCode==1)&&resultCode==100){
	    	tvNickName.setText(data.getStringExtra("content"));
	    }
	    if((requestCode==4)&&resultCode==100){
	    	tvCartNumber.setText(data.getStringExtra("content"));
	    }
	    if((requestCode==5)&&resultCode==100){
	    	tvLocation.setText(data.getStringExtra("content"));
	    }
	    if((requestCode==6)&&resultCode==100){
	    	tvContent.setText(data.getStringExtra("content"));
	    }
		   //上传图片
		  if (requestCode == 10) 
	        {
	        	if (data != null&&data.hasExtra("data")) {
	                Bitmap thumbnail = data.getParcelableExtra("data");
	                setPhoto(thumbnail);
	            }
	        }	 
	}
	/**
	 * Compression runs on the calling (main) thread at JPEG quality 100; only the Base64 encoding
	 * and upload run on the worker. The upload uses MyUtils.getUserId(mContext), not the viewed
	 * UserId, and failures are only printed.
	 */
	private void setPhoto(final Bitmap bitmap){
		
		//设置图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        final byte[] byteArray = baos.toByteArray();
        
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					String  strByte = Base64.encode(byteArray);
					MainWebService.UpdateUserInfo(MyUtils.getUserId(mContext), "0", strByte); 
				}catch (Exception e) {
					 e.printStackTrace();
				}
			}
		}).start();
	}
    /**
     * Returns early for the signed-in user and for anyone already in the contact list; otherwise
     * it shows an add button that passes userName as "uid".
     */
    public void addContact(final String userName){    	
		if(DemoApplication.getInstance().getUserName().equals(userName))
			return;
		if(DemoApplication.getInstance().getContactList().containsKey(userName)){
			return;
		}else{
			addfriend.setVisibility(View.VISIBLE);					
			addfriend.setText("添加");
			addfriend.setOnClickListener(new View.OnClickListener() {								
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();							
					intent.setClass(PersonalOtherActivity.this, AddContactActivity.class);
					intent.putExtra("flag", MyData.show_pop);
					intent.putExtra("uid", userName);
					startActivity(intent);
					// Closing this screen means going back from AddContactActivity does not return
					// to this profile.
					finish();
				}
			});
		}
	}
    /**
     * An existing popup is dismissed and dropped here, so the next call builds a new one. A new
     * one is built only while the reference is null.
     */
    public void ShowPop(){    	
		if(mPopupWindow != null)  
		{
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}else{
			View popupView = LayoutInflater.from(this).inflate(R.layout.pop_gallery, null);
			
			TextView popUpdate = popupView.findViewById(R.id.pop_update);
			TextView popBack = popupView.findViewById(R.id.pop_back);		
			
			popBack.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The popup is closed and dropped before the gallery opens, so ShowPop builds
					// a new one next time.
					mPopupWindow.dismiss();
					mPopupWindow = null;
					 Intent i = new Intent(
						        Intent.ACTION_PICK,
						        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);	 
						         startActivityForResult(i, 0);
				}
			});
			popUpdate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					mPopupWindow.dismiss();
					mPopupWindow = null;		
					
			        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        // The camera branch makes sure a "zcz" folder exists under external storage
			        // and names a file by the current time in milliseconds.
			        String path=Environment.getExternalStorageDirectory().toString()+"/zcz";
			        File dir=new File(path);
			        if(!dir.exists()){
			        	dir.mkdirs();
			        }			        
			   		File file = new File(dir, System.currentTimeMillis()+".jpg");
			   		mOutPutFileUri = Uri.fromFile(file);
			        // The capture result returns under request code 10, where only the "data"
			        // thumbnail extra is read.
			        startActivityForResult(captureIntent, 10);
				}
			});		
			
			mPopupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);		
			// Not focusable but outside-touchable; touches that reach the activity close it
			// through onTouchEvent.
			mPopupWindow.setFocusable(false);
			mPopupWindow.setOutsideTouchable(true);
			View rootView = LayoutInflater.from(this).inflate(R.layout.activity_add_contact, null);
			mPopupWindow.showAtLocation(rootView, Gravity.CENTER,0,0);
			
		}
	}
}

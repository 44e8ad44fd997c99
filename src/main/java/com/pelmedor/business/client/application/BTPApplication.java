/*
 * Runs as the Android application object and, at start-up, wires the shared components this client
 * depends on. Its onCreate registers login broadcast receivers, sets global HTTP retry and timeout
 * values, installs a pay-failure handler, and fills the static AppEnvironment hooks for the
 * settings page, user info, chat and theme. Screens register an IMessageListener and an IFaceTheme
 * here. hasNewMessage and notifyThemeChanged then forward events to them. The static instance is
 * set in onCreate, so getInstance returns the running application only after that point.
 */
package com.pelmedor.business.client.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.application.IUserInfo;
import com.jh.common.application.PublicApplication;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginBroadCastHandler;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.net.JHHttpClient;
import com.jh.paymentcomponent.message.PayMessageHandler;
import com.jh.paymentcomponentinterface.callback.IBaseActivityName;
import com.jh.paymentcomponentinterface.callback.IPayFailed;
import com.jh.paymentcomponentinterface.model.PayMessageDTO;
import com.jh.publicshareinterface.model.Apptype;
import com.jh.squareinterface.entry.AppEnvironment;
import com.jh.squareinterface.entry.IGetTheme;
import com.jh.squareinterface.entry.IGetUserInfo;
import com.jh.squareinterface.entry.IGotoChat;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.client.activity.my.UserInfoActivity;
import com.pelmedor.business.client.activity.startactivity.IFaceTheme;
import com.pelmedor.business.client.message.IMessageListener;
import com.pelmedor.business.client.recevier.LogoutReceiver;
import com.pelmedor.business.client.util.DbUtils;
import com.pelmedor.business.client.util.UserInfoSharedPreference;
import com.pelmedor.business.client.vo.Msg;
import com.pelmedor.business.client.vo.UserSDTO;
import com.pelmedor.business.dependencymanager.ContactReflection;
import com.pelmedor.business.dependencymanager.ShareReflection;
import com.pelmedor.gold.receive.ClearGoldNotifcationReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BTPApplication extends PublicApplication {
	// 展示是否有新消息
	public static boolean CommunicationFlagHasNewMessage = false;
	/**
	 * Assigned in onCreate; until then getInstance falls back to creating its own object.
	 */
	private static BTPApplication mInstance = null;
	
	
	private List<String> words;
	
	public static String currentAddress = "";
	public static String city;
	
	/**
	 * Until this is called faceTheme stays null and notifyThemeChanged does nothing.
	 */
	public void setfaceTheme(IFaceTheme faceTheme) {
		this.faceTheme = faceTheme;
	}

	private IFaceTheme faceTheme;

	/**
	 * Does nothing until setMessageListener has been called with a non-null listener.
	 */
	public void hasNewMessage() {
		if (messageListener != null) {
			messageListener.hasNewMessage();
		}
	}

	//首页界面风格发生改变
	public void notifyThemeChanged(int version) {
		if(null != faceTheme){
			faceTheme.faceChange(version);
		}		
	}	
	

	@Override
	public void notifyActivityCancel() {
	}

	public void onCreate() {
		// Auto-update is turned off before the parent's onCreate runs, not after it.
		super.setAutoUpdate(false);
		super.onCreate();
		// From here on getInstance returns this system-created application instead of building a
		// new one.
		mInstance = this;
		//注册退出广播接收器
		LogoutReceiver logoutReceiver = new LogoutReceiver(this);
		//本地广播可以保证广播接收器不被其它应用截获  
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jh.login.broadcast");
		localBroadcastManager.registerReceiver(logoutReceiver, filter);
		
		//清空通知
		AppSystem.getInstance().setContext(this);
		// The same filter object is reused, so the second receiver is registered for the same
		// login broadcast action as the logout receiver.
		filter.addAction("com.jh.login.broadcast");
		localBroadcastManager.registerReceiver(new ClearGoldNotifcationReceiver(),filter);
		
	    LoginBroadCastHandler.getInstance(this).registLoginBroadCast();
		// The message-center context and the login user id lookup run on a separate thread, so
		// they are not ordered against the rest of onCreate.
		new Thread() {
			public void run() {
				initMessageCenter();
				ILoginService.getIntance().getLoginUserId();
			};
		}.start();
		initCommunication();
        ShareReflection.executeGetShareAppId(this);
		
        Apptype.setApptype(4);
        
        // Every JHHttpClient request gets 2 retries and connect and read timeouts of 40 * 1000,
        // i.e. 40000.
        JHHttpClient.setGlobalRetryTimes(2);
        JHHttpClient.setGlobalConnectTimeout(40 * 1000);
        JHHttpClient.setGlobalReadTimeout(40 * 1000);
        // On a failed payment the handler picks a target screen, saves the message to the local
        // database for the current user, then tells the listener there is a new message. It
        // returns the intent without starting it.
        PayMessageHandler.getInstance().setiPayFailed(new IPayFailed() {
        	
        	@Override
        	public Intent handlePayFailed(PayMessageDTO btpMsgDTO) {
        		//跳转到指定activity
        		Intent intent = new Intent();
        		// If a running task of this package exists, the order details page opens with just
        		// the order id; otherwise the main tab page opens and receives the whole DTO.
        		if (isActivityAlive(AppSystem.getInstance().getPackageName())) {
        			intent.setClass(getApplicationContext(), MyOrderDetailsActivity.class);
        			intent.putExtra("orderId", btpMsgDTO.getId());
        		} else {
        			intent.setClass(getApplicationContext(), MainTabActivity.class);
        			intent.putExtra("btpMsgDTO", btpMsgDTO);
        		}
        		
        		//保存
        		DbUtils db = new DbUtils(AppSystem.getInstance().getContext());
        		Msg mes = new Msg();
        		mes.setCode(btpMsgDTO.getCode());
        		mes.setContent(btpMsgDTO.getContent());
        		mes.setFlag("0");
        		mes.setOrderid(btpMsgDTO.getId());
        		mes.setUserid(ContextDTO.getUserId());
        		// The stored time is local 24-hour text in the pattern year-month-day
        		// hour:minute:second.
        		mes.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        		db.saveMsg(mes, ContextDTO.getUserId());
        		
        		hasNewMessage();
        		return intent;
        	}
		});
        
        /*****设置页面*******/
        AppEnvironment.settingActivity = new Intent()
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .setClass(getApplicationContext(), UserInfoActivity.class);
        AppEnvironment.userInfo = new IGetUserInfo() {
			

        	@Override
			public boolean isLogin() {
				return ILoginService.getIntance().isUserLogin();
			}
			
			@Override
			public String getUserName() {
		    	// Falls back to the login account only when the saved user name is empty and a
		    	// user is logged in.
		    	String userName = getSavedUser().getUserName();
		   	 	if (TextUtils.isEmpty(userName)) {
		   	 		if (ILoginService.getIntance().isUserLogin()) {
		   	 			String account = ILoginService.getIntance().getAccount();
		   	 			if (null != account) {
		   	 				int accountLenth = account.length();
		   	 				// Accounts longer than 4 characters keep their first 4 and the rest
		   	 				// become stars. For example, "abcdefg" becomes "*******", then "***"
		   	 				// after substring(4), giving "abcd***". Shorter accounts are returned
		   	 				// unmasked.
		   	 				if (accountLenth > 4) {
		   	 					String replace = "";
		   	 					String prefix = "";
		   	 					prefix = account.substring(0,4);
		   	 					replace = account.replaceAll(".", "*");
		   	 					replace = replace.substring(4);
		   	 					account = prefix + replace;
		   	 				}
		   	 			}
		   	 			userName = account;
		   	 		}
		   	 	}
		   	 	return userName;
			}
			
			@Override
			public String getUserIcon() {
				return getSavedUser().getPicUrl();
			}
			
			@Override
			public String getSignName() {
				return "";
			}
		};
		Apptype.setApptype(4);
		
		    // This replaces the chat handler set in initCommunication with one that makes the same
		    // startSingleChat call.
		    AppEnvironment.chat = new IGotoChat() {
				
				@Override
				public void chat(Context context, String sender,
						String senderType, String senderName, String icon) {
					ContactReflection.getCCStartChatInterfaceInstance().startSingleChat(context,sender,senderType,senderName,icon);
				}
			};
			AppEnvironment.themeSet = new IGetTheme() {
				
				@Override
				public int getTheme() {
					return R.style.ThemeRed_squ;
				}
			};
		// Names the main tab page as the base activity for the payment component.
		IBaseActivityName.baseName = MainTabActivity.class.getName();
	}
	
	//获得用户信息
	public UserSDTO getSavedUser(){
		// Reads the stored user from shared preferences anew on every call.
		return UserInfoSharedPreference.getInstance().getFromPreference(getApplicationContext());
	}

	/**
	 * 判断某个页面是否存在
	 * 
	 * @param packageName
	 */
	private boolean isActivityAlive(String packageName) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(packageName) || info.baseActivity.getPackageName().equals(packageName)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}
	
	private void initCommunication() {
		//默认设置新消息提醒为true alert为 振动:关  声音:开	
		String userId = ContextDTO.getCurrentUserId();
		// With no current user the key becomes just "Communication".
		if(null==userId) userId = "";
		// A result of -1 means no value was stored for this key. After the defaults are applied 0
		// is written, so defaults are set once per user id.
		int isShow = UserInfoSharedPreference.getInstance().isHasSetBTPNotify(this, "Communication" + userId);
		if(isShow == -1){
			//如果没有设置过，就帮助设置成默认值
			AdvertiseSetting.getInstance().setIsNotifyVibrate(userId, false);
			AdvertiseSetting.getInstance().setIsNotifyShow(userId, true);
			AdvertiseSetting.getInstance().setIsNotifySound(userId, true);
			UserInfoSharedPreference.getInstance().setBTPSp(this, "Communication" + userId,0);
		}
		ContactReflection.initMessageCenter(this);
		ContactReflection.executeSetHomePaper(MainTabActivity.class.getName());

		AppEnvironment.chat = new IGotoChat() {

			@Override
			public void chat(Context context, String sender, String senderType,
					String senderName, String icon) {
				ContactReflection.getCCStartChatInterfaceInstance().startSingleChat(context,sender,senderType,senderName,icon);
			}
		};
	} 

	/**
	 * 获取基础用户信息
	 * 
	 * @param userInfo
	 */
	public void getUserInfo(IUserInfo userInfo) {
		// The result starts from ContextDTO's id and name. The saved profile's name and picture
		// replace them only if a user is logged in and the saved user id equals the context id.
		// Otherwise picUrl stays null.
		String userId = null;
		String userName = null;
		String picUrl = null;
		userId = ContextDTO.getUserId();
		userName = ContextDTO.getUserName();
		if (ILoginService.getIntance().isUserLogin()) {
			UserSDTO sUserDto = UserInfoSharedPreference.getInstance().getFromPreference(this);
			if (sUserDto != null && userId.equals(sUserDto.getUserId())) {
				userName = sUserDto.getUserName();
				picUrl = sUserDto.getPicUrl();
			}
		}
		// With a null callback the collected values are discarded.
		if (userInfo != null) {
			userInfo.userInfo(userId, userName, picUrl);
		}
	}

	

	@Override
	public void onTerminate() {
		// Observers are cleared before the parent's onTerminate runs.
		ContactReflection.executeGetInstanceAndClearAllObserver(this);
		super.onTerminate();
	}
	
	/**
	 * A fallback instance built here is a plain object that Android has not attached to a context.
	 */
	public static BTPApplication getInstance() {
		if (mInstance == null) {
			mInstance = new BTPApplication();
		}
		return mInstance;
	}
	
	public List<String> getWords() {
		return words;
	}

	public void setWords(List<String> words) {
		this.words = words;
	}

	/**
	 * Sets the context again, this time with the application context. Any exception is only
	 * printed, so the thread in onCreate goes on to the login id lookup.
	 */
	private void initMessageCenter() {
		try {
			AppSystem.getInstance().setContext(this.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMessageListener(IMessageListener messageListener) {
		this.messageListener = messageListener;
	}
	
	/**
	 * Set by screens through setMessageListener. hasNewMessage checks it for null before each
	 * call.
	 */
	private IMessageListener messageListener;
	
}

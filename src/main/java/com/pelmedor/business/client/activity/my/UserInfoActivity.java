/*
 * Shows the signed-in user's profile and lets them change avatar, nickname, signature and sex, or
 * log out. Each onResume requests the profile through NetManager. onSuccess copies the result into
 * the fields name, Details, PicUrl and sexType, draws it and saves it to UserInfoSharedPreference.
 * An avatar change goes from camera or gallery to the system crop screen, then writes the cropped
 * bitmap to disk, uploads it and sends the new picture URL with UpdateUser, whose callback fetches
 * the profile again. Nickname, signature and sex are edited in child screens that receive the
 * current fields as extras, and their changes appear through the refetch in onResume.
 */
package com.pelmedor.business.client.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.cache.FileCache;
import com.jh.common.login.AccountSafeActivity;
import com.jh.common.login.DoAfterLogout;
import com.jh.common.login.LoginActivity;
import com.jh.common.upload.UpLoadService;
import com.jh.common.upload.UploadListener;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.ShowProgress;
import com.pelmedor.business.client.util.PicDownloadManager;
import com.pelmedor.business.client.util.SDCardUtil;
import com.pelmedor.business.client.util.UserInfoSharedPreference;
import com.pelmedor.business.client.vo.UserSDTO;
import com.pelmedor.business.client.widget.SelectPicPopupWindow;
import com.pelmedor.business.client.widget.SexDialog;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.io.File;
import java.io.FileOutputStream;

public class UserInfoActivity extends BaseActivity implements InitViews,
		View.OnClickListener, IRequestListener { 

	private RelativeLayout topBar;
	private ImageButton leftImgBtn;
	private TextView tvTitle,nice_name,sign;
	private ImageView pic,sex_pic;
	private Button logout;
	private RelativeLayout nice_name_la,sign_la,sex_name_la;
	
	private Context mContext;
	/**
	 * Set by initSex from the profile: 0 draws the male icon and 1 the female one.
	 */
	private int sexType=0;
	/**
	 * Profile fields from the last fetch, with null and empty both stored as "". They are copied
	 * into the extras for the edit screens and into the profile sent after an avatar upload.
	 */
	private String name="",Details="",PicUrl="";
	private UserSDTO user;
	/**
	 * A new popup is created on each avatar tap. The photo-button branches in onClick dismiss it,
	 * so they expect it to have been shown first.
	 */
	SelectPicPopupWindow menuWindow;



	public static final int NONE = 0;
	/* 拍照 */
	public static final int PHOTOHRAPH = 1;
	/* 从系统相册选中图片 */
	public static final int PHOTOZOOM = 2;
	/**
	 * The request code startPhotoZoom passes for the crop screen.
	 */
	public static final int PHOTORESOULT = 3;// 结果
	/**
	 * Request codes for the three edit screens. onActivityResult has no case for them; the new
	 * values arrive through the getData call in onResume when this screen comes back.
	 */
	public static final int SIGN = 4;
	public static final int NICE_NAME = 5;
	public static final int SEX = 6;

	public static final String IMAGE_UNSPECIFIED = "image/*";
	
	/**
	 * Static and rewritten by each buildFileName call, so it holds the path of the last avatar
	 * file built.
	 */
	public static String avatarPath = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_layout);
		
		mContext=this;
		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onResume() { 
		// Runs on first show and on each return from a child screen, the camera or the crop
		// screen, so the view is redrawn from the server every time.
		getData();
		super.onResume();
	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		switch (method) {
		// 获取用户信息
		case NetManager.ACTION_GETUSER:
			if(obj instanceof UserSDTO){
				user=((UserSDTO) obj);
				
				if ("".equals(user) || user==null) {
					return;
				}
				initData();
				UserInfoSharedPreference.getInstance().setUserDTO(user);
				// Marks the cached profile as current. updateUserInfo clears this flag before each
				// change is sent.
				UserInfoSharedPreference.getInstance().setLatest(true);
				UserInfoSharedPreference.getInstance().saveInSharedPreference(UserInfoActivity.this,user);
			}
			break;
		// 修改用户信息
		case NetManager.ACTION_UPDATEUSER:
			if (obj instanceof Boolean) {
				boolean flag = ((Boolean) obj).booleanValue();
				// The spinner is closed and the profile is fetched again either way.
				ShowProgress.ShowProgressOff();
				if(flag){ 
					BaseToastV.getInstance(mContext).showToastShort(
							"头像上传成功");
				} else {
					BaseToastV.getInstance(mContext).showToastShort("上传失败请重试");
				}
				getData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object statusCode, Context context) {
		switch (method) {
		// Only update failures are handled: the spinner closes and the profile is refetched so the
		// screen shows the server's values. A failed profile fetch leaves the screen unchanged.
		case NetManager.ACTION_UPDATEUSER:
			ShowProgress.ShowProgressOff();
			getData();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery or crop screen ends here and nothing is done.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// Handled before the data null check because the photo is read back from temp.jpg, the
			// file onClick told the camera to write, and not from the result intent.
			case PHOTOHRAPH:
				// 设置文件保存路径这里放在跟目录下
				File picture = new File(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ "temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
				break;
			}

		
			if(data!=null){
			switch (requestCode) {
			// The gallery returns the picked image as the intent's data URI, which goes straight
			// to the crop screen.
			case PHOTOZOOM:
				
				startPhotoZoom(data.getData());
				break; 
			}

			switch (requestCode) {
			// The crop result. Because return-data was set, the cropped bitmap comes back in the
			// "data" extra, here at 64 by 64 pixels.
			case PHOTORESOULT:
				Bundle extras = data.getExtras(); 
				if (extras != null) {
					
				try{
					
					// Always the same path, so each new avatar overwrites the previous avatar.jpg.
					File file=new File(buildFileName());
				      
					if(!file.exists()){
						file.createNewFile();
					}
					
					Bitmap photo = extras.getParcelable("data");
					FileOutputStream fOut = new FileOutputStream(file);
					// JPEG at quality 75 of 100. The stream is flushed and closed before the path
					// is handed to the upload.
					photo.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
					fOut.flush();
					fOut.close();
					
					
					uploadAvatar(file.getAbsolutePath(),photo);
					
					// The spinner opens only after the upload has started, and the upload's failed
					// callback closes it. Any exception earlier in this block is only printed, and
					// both steps are then skipped.
					ShowProgress.ShowProgressOn(mContext, "", "上传中");
				}catch(Exception e){
					e.printStackTrace();
				}
			  
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Makes sure the avatar directory exists, then returns that directory joined with the fixed
	 * name avatar.jpg and also stores the result in avatarPath.
	 */
	public String buildFileName(){
		
		SDCardUtil.mkDir(SDCardUtil.AVATAR_DIR);
		
		avatarPath=SDCardUtil.AVATAR_DIR+"avatar.jpg";
		
		return avatarPath;
	}
	
	/**
	 * Opens the system crop action on the image at uri. aspectX and aspectY of 1 fix a square
	 * selection, outputX and outputY scale it to 64 by 64, and return-data asks for the bitmap in
	 * the result extras, which are read under PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);

	}
	
	
	/**
	 * Uploads the file at filePath under the name "avatar.jpg". The bitmap is kept for the preview
	 * and the local cache once the upload succeeds.
	 */
	private void uploadAvatar(String filePath,final Bitmap bitmap){
		UpLoadService.getInstance().executeAdvanceTask(filePath, "avatar.jpg",new UploadListener(){

			@Override
			public void success(String filePath,
					String uploadSrc) {
				// The new image appears at once. A profile with the uploaded source as PicUrl is
				// then sent, with the user name and details taken from the last fetched profile.
				pic.setImageBitmap(bitmap);
				
				UserSDTO user=new UserSDTO();
				user.setAppId(AppSystem.getInstance().getAppId());
				user.setUserId(ContextDTO.getCurrentUserId());
				user.setUserName(name);
				user.setDetails(Details);
				user.setPicUrl(uploadSrc); 
				
				// 将上传的头像写入本地图片缓存
				FileCache fileCache=new FileCache();
				String saveLocation=fileCache.getLocalFileAbsoluteName(uploadSrc,FileCache.FileEnum.IMAGE);
				
				// The cropped bitmap is written only when PicDownloadManager reports no cached
				// image at the location FileCache gives for uploadSrc.
				if(saveLocation==null||!PicDownloadManager.hasPicInCache(saveLocation)){
					try{
						File file=new File(saveLocation);
						file.createNewFile();
						FileOutputStream fOut  = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
						fOut.flush();
						fOut.close(); 
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				updateUserInfo(user);
				
			} 

			// The progress callbacks are empty, so only the spinner shows that an upload is
			// running.
			@Override
			public void setUploadedSize(
					float uploadedSize) {
				
			}

			@Override
			public void setUpAllSize(float uploadedSize) {
				
			}

			@Override
			public void failed(String filePath,Exception e) {
				// Closes the spinner opened after the upload started and asks the user to retry.
				ShowProgress.ShowProgressOff();
				BaseToastV.getInstance(mContext).showToastShort("上传失败请重试");
			}
			
		});
	}
	
	private void updateUserInfo(UserSDTO user){
		// The result comes back to onSuccess or onError under ACTION_UPDATEUSER. Meanwhile the
		// cached profile is marked stale until the next fetch.
		NetManager.UpdateUser(this, NetManager.ACTION_UPDATEUSER, this, user);
		UserInfoSharedPreference.getInstance().setLatest(false);
	}
	
	/***
	 * 注销当前用户，并跳转到登录界面
	 */
	private void handlerLoginout(){
		ShowProgress.ShowProgressOn(mContext, "", "注销中");
		// When logout finishes, the callback closes the spinner, opens the login screen and
		// finishes this one, so Back does not return here.
		AccountSafeActivity.logout(this,
										new DoAfterLogout(){
											@Override
											public void doAfterLogout() {
												ShowProgress.ShowProgressOff();
												Intent intent = new Intent();
												intent.setClass(UserInfoActivity.this, LoginActivity.class);
												startActivity(intent);
												finish();
											}
										});
	}
	@Override
	public void onClick(View v) {
		 
		// Each check compares against a different view id, so at most one branch runs per click.
		if (R.id.imgbtn_top_left == v.getId()) {
		finish();
		}
		if (R.id.logout == v.getId()) {
			handlerLoginout();
		}
		// The branches for btn_take_photo and btn_pick_photo serve buttons that setListeners does
		// not bind; this activity is passed to the popup as its second argument.
		if (R.id.pic == v.getId()) {
			// 实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(UserInfoActivity.this, UserInfoActivity.this);
			// 显示窗口
			menuWindow
					.showAtLocation(
							(View) UserInfoActivity.this.findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		}
		if (R.id.btn_take_photo == v.getId()) {
			menuWindow.dismiss();
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			
			// Telling the camera to write temp.jpg on external storage lets the PHOTOHRAPH result
			// read the photo from that fixed path.
			intentFromCapture.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intentFromCapture, PHOTOHRAPH);
			
			
		}
		if (R.id.btn_pick_photo == v.getId()) {
			menuWindow.dismiss();

			Intent wallIntentFromGallery = new Intent(
					Intent.ACTION_GET_CONTENT, null);
			// The result comes back under PHOTOZOOM, which sends the picked image to the crop
			// screen.
			wallIntentFromGallery.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(wallIntentFromGallery, PHOTOZOOM);
			
			
		}
		// All three edit screens receive the same four fields, and this screen reads nothing from
		// their results.
		if (R.id.nice_name_la == v.getId()) {
			Intent intent = new Intent();
	        intent.setClass(this, UserUpNiceNameActivity.class);
	        intent.putExtra("sexType", sexType);
	        intent.putExtra("name", name);
	        intent.putExtra("Details", Details);
	        intent.putExtra("PicUrl", PicUrl);
	        startActivityForResult(intent,NICE_NAME);
		}
		if (R.id.sign_la == v.getId()) {
			Intent intent = new Intent();
	        intent.setClass(this, UserUpSignActivity.class);
	        intent.putExtra("sexType", sexType);
	        intent.putExtra("name", name);
	        intent.putExtra("Details", Details);
	        intent.putExtra("PicUrl", PicUrl);
	        startActivityForResult(intent,SIGN);
		}
		if (R.id.sex_name_la == v.getId()) {
			Intent intent = new Intent();
	        intent.setClass(this, SexDialog.class);
	        intent.putExtra("sexType", sexType);
	        intent.putExtra("name", name);
	        intent.putExtra("Details", Details);
	        intent.putExtra("PicUrl", PicUrl);
	        startActivityForResult(intent,SEX);
		}
	}
	@Override
	public void getViews() {
		topBar= (RelativeLayout) findViewById(R.id.top_bar);
		leftImgBtn = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
		nice_name=(TextView) findViewById(R.id.nice_name);
		sign=(TextView) findViewById(R.id.sign);
		pic=(ImageView) findViewById(R.id.pic);
		sex_pic=(ImageView) findViewById(R.id.sex_pic);
		logout=(Button) findViewById(R.id.logout);
		
		nice_name_la=(RelativeLayout) findViewById(R.id.nice_name_la);
		sign_la=(RelativeLayout) findViewById(R.id.sign_la);
		sex_name_la=(RelativeLayout) findViewById(R.id.sex_name_la);
	}

	@Override
	public void setViews() {
		leftImgBtn.setImageResource(R.drawable.back_left_w);
		leftImgBtn.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.my_user_info));
		
		topBar.setBackgroundResource(R.color.red2);
		tvTitle.setTextColor(getResources().getColor(R.color.white));

	}

	@Override
	public void setListeners() {
		leftImgBtn.setOnClickListener(this);
		logout.setOnClickListener(this);
		pic.setOnClickListener(this);
		nice_name_la.setOnClickListener(this);
		sign_la.setOnClickListener(this);
		sex_name_la.setOnClickListener(this);
	}
	
	private void getData(){
		NetManager.GetUser(mContext, NetManager.ACTION_GETUSER, this);
	}
	
	private void initData(){
		// Null and empty both become "", so the extras and the avatar update never carry null for
		// these fields.
		if ("".equals(user.getUserName()) || user.getUserName()==null) {
			name="";
		} else {
			name=user.getUserName();
		}
		if ("".equals(user.getDetails()) || user.getDetails()==null) {
			Details="";
		} else {
			Details=user.getDetails();
		}
		if ("".equals(user.getPicUrl()) || user.getPicUrl()==null) {
			PicUrl="";
		} else {
			PicUrl=user.getPicUrl();
		}
		
		nice_name.setText(user.getUserName());
		sign.setText(Details);
		PicDownloadManager.setProfile(mContext, pic, PicUrl);
		initSex();
	}
	
	private void initSex(){
		// Values other than 0 and 1 leave the icon as it was.
		sexType=(user.getSex());
        if (sexType == 0) {
			sex_pic.setBackgroundResource(R.drawable.male);
		} else if (sexType == 1) {
			sex_pic.setBackgroundResource(R.drawable.female);
		}
	}

}

/*
 * A modal, centred loading dialog that shows an optional message and a frame animation. The
 * animation restarts on every window focus change and stops on dismiss.
 */
package com.pelmedor.business.client.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;

public class LoadingDialog extends Dialog {

	private View view;
	/**
	 * 加载的图片
	 */
	private ImageView imageView;
	
	/**
	 * 动画
	 */
	private AnimationDrawable animationDrawable;

	/**
	 * 
	 * @param context
	 * @param message 加载的信息
	 * @param showImg 未使用
	 */
	public LoadingDialog(Context context, String message, boolean showImg) {
		// The showImg argument is never read.
		super(context, R.style.CustomProgressDialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		view = View.inflate(context, R.layout.progress_dialog, null);
		imageView = (ImageView) view.findViewById(R.id.loadingImageView);
		// The loadingImageView background in progress_dialog must be an AnimationDrawable, or this
		// cast throws.
		animationDrawable = (AnimationDrawable) imageView.getBackground();
		this.setMessage(message);
		this.setContentView(view);
		// Touching outside the dialog does not close it.
		this.setCanceledOnTouchOutside(false);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on both gaining and losing focus.
		this.setAnimation();
	}

	private void setAnimation(){
		// Stopping before starting makes the animation replay from its first frame instead of
		// having no effect when it is already running.
		animationDrawable.stop();
		animationDrawable.start();
	}
	
	/**
	 * 设置加载信息
	 * @param msg  加载的信息
	 */
	private void setMessage(String msg){
		TextView tv = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
		// 加载信息
		if (!TextUtils.isEmpty(msg)) {
			tv.setTextColor(Color.WHITE);
			tv.setText(msg);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Stopping the animation keeps it from running after the dialog is gone.
		animationDrawable.stop();
	}

}

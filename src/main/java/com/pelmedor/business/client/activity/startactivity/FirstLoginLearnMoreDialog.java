/*
 * Shows the same learn-more dialog as the other first-login dialog, but its callback is set after
 * construction through setStartactivity rather than passed to the constructor. Clicking learn more
 * builds an Intent for AboutBackgroundActivity, hands it to the callback when one is set, and
 * dismisses in either case. The chainable size and position methods act on the window captured in
 * the constructor, and the back key keeps Dialog's default handling.
 */
package com.pelmedor.business.client.activity.startactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.more.AboutBackgroundActivity;

/**
 * 首次登陆，「了解更多」弹框
 * 
 */
public class FirstLoginLearnMoreDialog extends Dialog {
	
	private ImageButton close_dialog;	   //  关闭首次登陆，「了解更多」弹框  
	/**
	 * Null until setStartactivity is called; without it, learn more only dismisses the dialog.
	 */
	private StartActivityInterface startactivity;
	private Button learn_more;			   //  「了解更多」按钮
	private Context context;
	private Window window;

	public interface StartActivityInterface {

		public void startActivityInter(Intent intent);

	}

	public FirstLoginLearnMoreDialog(Context context) {
		super(context, R.style.FirstDialog);
		
		this.context = context;
		
		setContentView(R.layout.firstlogin_dialogactivity_layout);
		
		learn_more = (Button)findViewById(R.id.learn_more);
		learn_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AboutBackgroundActivity.class);
				if(startactivity != null){
					startactivity.startActivityInter(intent);
				}
				dismiss();
			}
		});
		
		close_dialog=(ImageButton)findViewById(R.id.close_dialog);
		close_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();		
			}
		});
		
		window=getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				System.gc();
			}
		});

	}
	public FirstLoginLearnMoreDialog setMargins(int toLeft, int toTop){
		 
		// TOP|LEFT gravity makes lp.x and lp.y pixel offsets from the top-left corner of the
		// screen.
		window.setGravity(Gravity.TOP|Gravity.LEFT);       
		WindowManager.LayoutParams lp =window.getAttributes();      
		lp.x = toLeft;                   
		lp.y = toTop;                  
		return this;
		
	}

	public FirstLoginLearnMoreDialog setScreen(){
		 
	     WindowManager.LayoutParams lp = window.getAttributes();
	     // A dim amount of 0 leaves the content behind the dialog undimmed.
	     lp.dimAmount = 0.0f; 
	     window.setAttributes(lp);
	   
	     return this;
		
	}
	public FirstLoginLearnMoreDialog setSize(int width, int height){
		 
		window.getAttributes().width = width;
		window.getAttributes().height = height;
		return this;
		
	}

	public FirstLoginLearnMoreDialog setWidth(int width){
		 
		window.getAttributes().width = width;
		return this;
		
	}
	
	public int getWidth(){
		 
		return window.getAttributes().width;
		
	}

	public int getHeight(){
		 
		return window.getAttributes().height;
		
	}
	
	/**
	 * The click handler reads this field at click time, so it may be set before or after the
	 * dialog is shown.
	 */
	public void setStartactivity(StartActivityInterface startactivity) {
		
		this.startactivity = startactivity;
	}
	
}

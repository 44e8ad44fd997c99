/*
 * Screen that lists the current user's stored messages from the local database through
 * MyMessageAdapter. It shows an empty-state layout instead of the list when there are none. The
 * top bar's left button closes the screen, and the right button deletes the user's messages from
 * the database and then empties the adapter's list. onCreate must run getViews before setViews and
 * setListeners, since both read the view fields that getViews fills.
 */
package com.pelmedor.business.client.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.util.DbUtils;
import com.pelmedor.business.client.vo.Msg;

import java.util.Collections;
import java.util.List;

/**
 * 类描述：我的消息列表
 */
public class MyMessageBoxActivity extends BaseCollectActivity implements 
	InitViews, OnClickListener {

	private MyMessageAdapter adapter;
	private Context context;

	private ListView mesagelist;
	private RelativeLayout layout_nothing;
	private TextView tv_nothing_content;


	private RelativeLayout topBar;
	private ImageButton leftImgBtn;
	private TextView tvTitle;
	private Button btn_top_right;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		context = this;
		// 初始化组件
		getViews();
		// 为组件设置数据
		setViews();
		// 设置监听器
		setListeners();
		// Runs only after setViews has read the message list, so the rows shown reflect the
		// database before this update.
		DbUtils db = new DbUtils(this);
		db.updataMsg(ContextDTO.getCurrentUserId());

	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		leftImgBtn = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btn_top_right = (Button) topBar.findViewById(R.id.btn_top_right);

		mesagelist = (ListView) findViewById(R.id.mesagelist);
		layout_nothing = (RelativeLayout) findViewById(R.id.noting_box);
		tv_nothing_content = (TextView) findViewById(R.id.tv_noting_content);
	}

	@Override
	public void setViews() {
		leftImgBtn.setImageResource(R.drawable.back_left);
		leftImgBtn.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.my_message_lable));
		btn_top_right.setVisibility(View.VISIBLE);
		btn_top_right.setBackgroundResource(R.drawable.btn_selector3);
		tv_nothing_content.setText("没有消息");
		// Lets the right button size itself to its content, overriding the size from the layout.
		ViewGroup.LayoutParams params = btn_top_right.getLayoutParams();
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		btn_top_right.setLayoutParams(params);
		DbUtils dbutil = new DbUtils(this);
		// Reads the rows for the current user id; the list is then reversed in place, so the
		// adapter shows them in the opposite order to what the database returned.
		List<Msg> msg = dbutil.getUserMessageList(
				ContextDTO.getUserId(), "0");
		Collections.reverse(msg);
		adapter = new MyMessageAdapter(this, msg);
		mesagelist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// With no rows, the list is hidden and the "没有消息" layout is shown instead; otherwise the
		// reverse.
		if( mesagelist.getAdapter() != null && mesagelist.getAdapter().getCount() < 1){
			mesagelist.setVisibility(View.GONE);
			layout_nothing.setVisibility(View.VISIBLE);
		}
		else{
			mesagelist.setVisibility(View.VISIBLE);
			layout_nothing.setVisibility(View.GONE);
	
		}

	}

	@Override
	public void setListeners() {
		btn_top_right.setOnClickListener(this);
		leftImgBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (R.id.imgbtn_top_left == v.getId()) {
			finish();
		} else if (R.id.btn_top_right == v.getId()){
			// Deletes the stored rows first, then empties the shared in-memory list. The check
			// below then finds 0 rows, so the empty-state layout appears.
			DbUtils.delete(ContextDTO.getUserId());
			adapter.clean();
			if( mesagelist.getAdapter() != null && mesagelist.getAdapter().getCount() < 1){
				mesagelist.setVisibility(View.GONE);
				layout_nothing.setVisibility(View.VISIBLE);
			}
			else{
				mesagelist.setVisibility(View.VISIBLE);
				layout_nothing.setVisibility(View.GONE);
		
			}	
		}
	}


}

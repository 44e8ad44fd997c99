/*
 * Lists the user's collected goods and lets them delete entries. Each time the screen starts, it
 * asks NetManager for the collection. The result arrives in onSuccess, which fills or refills
 * MyCollectListAdapter and then switches between the list and the empty-state box. When a row's
 * delete button is pressed, the adapter calls back into delCollect. The activity remembers the row
 * position, shows a progress dialog and sends the delete request, removing the row only once
 * onSuccess confirms it. Failures close the dialog, clear the row selection and show a toast.
 */
package com.pelmedor.business.client.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseToastV;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.ShowProgressDialog;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.List;

public class MyCollectListActivity extends BaseActivity implements InitViews,
		View.OnClickListener, IRequestListener, MyCollectListAdapter.DelCallBack {
	private ListView listView;
	private Context context;
	private MyCollectListAdapter adapter;
	private ImageButton leftImgBtn;
	private RelativeLayout topBar;
	private TextView tvTitle;
	private RelativeLayout layout_nothing;
	private TextView tv_nothing_content;
	private static final int LIST_PAGESIZE = 10;
	private int offset = 1;
	private int headIndex = 1;
	private int footerIndex = 1;
	/**
	 * Row position of the pending delete, set in delCollect and read when the delete succeeds; a
	 * second delete sent before the first answers overwrites it.
	 */
	private int delPos;
	/**
	 * Latest list received from the server; the adapter built on the first load keeps that same
	 * list object as its backing data.
	 */
	List<CommodityListVo> collectionVo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		context = this;
		getViews();
		setViews();
		setListeners();

	}

	/**
	 * Reloads on every start, so coming back from the goods detail screen opened by a row tap
	 * fetches the collection again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		switch (method) {
		case NetManager.ACTION_DEL_COLLECTION: // delete collection
			// Clearing the long-press selection before removing the row stops the row that slides
			// into the deleted slot from inheriting the grey background and delete button.
			adapter.setSelectedNo(-1);
			adapter.delItem(delPos);
			ShowProgressDialog.ShowProgressOff();
			break;
		case NetManager.ACTION_SELECT_COLLECTION: // load collection list
			if (obj instanceof List<?>) {
				collectionVo = (List<CommodityListVo>) obj;
				if (collectionVo != null) {
					bindAdapter();
				}
			}

			break;
		}
		// Runs after either action: with no adapter yet, or zero rows left, the empty box replaces
		// the list. For example, deleting the only collected item shows it.
		if (listView.getAdapter() == null
				|| (listView != null && listView.getAdapter().getCount() < 1)) {
			listView.setVisibility(View.GONE);
			layout_nothing.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			layout_nothing.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(int method, Object statusCode, Context context) {
		switch (method) {
		case NetManager.ACTION_DEL_COLLECTION:
			ShowProgressDialog.ShowProgressOff();
			BaseToastV.getInstance(context).showToastShort("删除失败");
			if (adapter != null) {
				adapter.setSelectedNo(-1);
				adapter.notifyDataSetChanged();
			}

			break;
		case NetManager.ACTION_SELECT_COLLECTION:
			// A failed load empties rows from any earlier load so they are not left on screen; the
			// check below then shows the empty box.
			if (adapter != null) {
				adapter.clearList();
			}
			BaseToastV.getInstance(context).showToastShort("没有数据");
			listView.removeAllViewsInLayout();
			break;
		}
		if (listView.getAdapter() == null
				|| (listView != null && listView.getAdapter().getCount() < 1)) {
			listView.setVisibility(View.GONE);
			layout_nothing.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			layout_nothing.setVisibility(View.GONE);
		}
	}

	/**
	 * Called only with a non-null list from onSuccess; the null guard still makes sure the adapter
	 * is never handed null.
	 */
	private void bindAdapter() {
		if (collectionVo == null) {
			collectionVo = new ArrayList<CommodityListVo>();
		}
		// The adapter is created on the first successful load only; later loads refill it.
		if (adapter == null) {
			adapter = new MyCollectListAdapter(MyCollectListActivity.this,
					collectionVo, this);
			listView.setAdapter(adapter);
		} else {
			// clearList empties the list the adapter was built with, then the new response is
			// appended, so the adapter ends up holding just the latest rows.
			adapter.clearList();
			adapter.addFooterItem(collectionVo);
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.imgbtn_top_left == v.getId()) {
			finish();
		}
	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		leftImgBtn = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.collect_list);
		layout_nothing = (RelativeLayout) findViewById(R.id.noting_box);
		tv_nothing_content = (TextView) findViewById(R.id.tv_noting_content);
	}

	@Override
	public void setViews() {
		leftImgBtn.setImageResource(R.drawable.back_left);
		leftImgBtn.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.my_collect_lable));
		tv_nothing_content.setText("没有收藏");
	}

	@Override
	public void setListeners() {
		leftImgBtn.setOnClickListener(this);
	}

	private void getData() {
		NetManager.selectCollection(context, NetManager.ACTION_SELECT_COLLECTION, this);
	}

	/**
	 * Called by the adapter with the row position and collection id; the progress dialog opened
	 * here is closed by whichever result callback arrives.
	 */
	@Override
	public void delCollect(int position, String id) {
		delPos = position;
		ShowProgressDialog.ShowProgressOn(context, "", "正在删除", false);
		NetManager.delCollection(context, NetManager.ACTION_DEL_COLLECTION, this,
				id);
	}
}

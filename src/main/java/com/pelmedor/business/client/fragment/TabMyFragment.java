/*
 * Builds the "my" tab, with a header for the user's name and avatar, order shortcuts by status,
 * and rows for collections, comments, messages, customer service, addresses and more. Every row
 * except more needs login. A tap while logged out stores the row in pendingId and opens the login
 * screen, and the next onResume opens that row only if login succeeded. refresh runs on resume and
 * whenever the tab is shown again, reloading the profile and the two red dots.
 */
package com.pelmedor.business.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.application.IUserInfo;
import com.jh.common.bean.ContextDTO;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.contact.util.StartActivityUtils;
import com.jh.publicContactinterface.callback.IServiceListCallBack;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.more.BusinessMoreActivity;
import com.pelmedor.business.client.activity.my.MyCollectListActivity;
import com.pelmedor.business.client.activity.my.MyCommentActivity;
import com.pelmedor.business.client.activity.my.MyMessageBoxActivity;
import com.pelmedor.business.client.activity.my.MyOrderTabIndexActivity;
import com.pelmedor.business.client.activity.my.OrderAddressActivity;
import com.pelmedor.business.client.activity.my.UserInfoActivity;
import com.pelmedor.business.client.application.BTPApplication;
import com.pelmedor.business.client.common.CommonData;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.util.DbUtils;

/**
 * 我的：个人信息、订单、收藏、评价、消息、客服、收货地址、更多
 */
public class TabMyFragment extends Fragment implements InitViews, View.OnClickListener {

	private View currentView;
	private ImageView avatar;
	private TextView userName;
	private ImageView messagePoint;
	private ImageView chatPoint;
	// 未登录时点击的入口，登录后回到本页面时再打开
	private int pendingId;
	/**
	 * Set while the customer service list is being opened and cleared by its finish callback, so
	 * repeated taps do not open it twice.
	 */
	private boolean isCommunication;

	/**
	 * setListeners attaches this fragment to every id here, so a new clickable row needs its id
	 * added here and a branch in open.
	 */
	private static final int[] CLICK_IDS = { R.id.my_header, R.id.my_order_wait_pay, R.id.my_order_wait_send,
			R.id.my_order_wait_take, R.id.my_order_success, R.id.my_order_fail, R.id.my_collect_row,
			R.id.my_comment_row, R.id.my_message_row, R.id.my_chat_row, R.id.my_address_row, R.id.my_more_row };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so layout params declared on the root element are ignored.
		currentView = inflater.inflate(R.layout.main_tab_my, null);
		getViews();
		setViews();
		setListeners();
		return currentView;
	}

	@Override
	public void getViews() {
		avatar = (ImageView) currentView.findViewById(R.id.my_avatar);
		userName = (TextView) currentView.findViewById(R.id.my_name);
		messagePoint = (ImageView) currentView.findViewById(R.id.my_message_point);
		chatPoint = (ImageView) currentView.findViewById(R.id.my_chat_point);
	}

	@Override
	public void setViews() {
		((TextView) currentView.findViewById(R.id.tv_title)).setText("我的");
	}

	@Override
	public void setListeners() {
		for (int id : CLICK_IDS) {
			currentView.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pendingId != 0) {
			// Cleared before the login check, so backing out of the login screen drops the request
			// instead of retrying it on every resume.
			int id = pendingId;
			pendingId = 0;
			if (ILoginService.getIntance().isUserLogin()) {
				open(id);
			}
		}
		// Refresh still runs after a pending screen is opened, so the header is current when the
		// user comes back.
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	private void refresh() {
		boolean isLogin = ILoginService.getIntance().isUserLogin();
		if (isLogin) {
			// 保存的资料只在属于当前登录用户时才显示
			((BTPApplication) getActivity().getApplication()).getUserInfo(new IUserInfo() {
				@Override
				public void userInfo(String userId, String name, String icon) {
					// An empty name falls back to the my_user_info string, and an empty icon falls
					// back to the default user_my image.
					userName.setText(TextUtils.isEmpty(name) ? getString(R.string.my_user_info) : name);
					if (TextUtils.isEmpty(icon)) {
						avatar.setImageResource(R.drawable.user_my);
					} else {
						ImageLoader.load(getActivity(), avatar, icon, R.drawable.user_my);
					}
				}
			});
		} else {
			userName.setText("登录/注册");
			avatar.setImageResource(R.drawable.user_my);
		}
		// The database is queried only when logged in, keyed by the current user id; when logged
		// out the message dot is always hidden.
		boolean hasStoredMessage = isLogin && new DbUtils(getActivity()).isHave(ContextDTO.getCurrentUserId());
		// The chat dot comes from a static application flag, not from this fragment's own state.
		showNew(hasStoredMessage, BTPApplication.CommunicationFlagHasNewMessage);
	}

	/**
	 * 显示新消息红点
	 * @param hasStoredMessage 消息盒子中有未读消息
	 * @param hasChatMessage 客服有新消息
	 */
	public void showNew(boolean hasStoredMessage, boolean hasChatMessage) {
		// showNew is public and may run before onCreateView has built the views, in which case it
		// does nothing.
		if (currentView == null) {
			return;
		}
		messagePoint.setVisibility(hasStoredMessage ? View.VISIBLE : View.GONE);
		chatPoint.setVisibility(hasChatMessage ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the more row is open to guests.
		if (v.getId() != R.id.my_more_row && !ILoginService.getIntance().isUserLogin()) {
			// 需要用户的入口先登录
			pendingId = v.getId();
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			open(v.getId());
		}
	}

	/**
	 * Each id maps to one screen; the five order rows open the same order list with a different
	 * preselected tab constant.
	 */
	private void open(int id) {
		if (id == R.id.my_header) {
			startActivity(new Intent(getActivity(), UserInfoActivity.class));
		} else if (id == R.id.my_order_wait_pay) {
			MyOrderTabIndexActivity.showMyOrderTabIndexActivity(getActivity(), CommonData.ORDERLIST_SELECTTAB_DaiFu);
		} else if (id == R.id.my_order_wait_send) {
			MyOrderTabIndexActivity.showMyOrderTabIndexActivity(getActivity(), CommonData.ORDERLIST_SELECTTAB_DaiFa);
		} else if (id == R.id.my_order_wait_take) {
			MyOrderTabIndexActivity.showMyOrderTabIndexActivity(getActivity(), CommonData.ORDERLIST_SELECTTAB_Daishou);
		} else if (id == R.id.my_order_success) {
			MyOrderTabIndexActivity.showMyOrderTabIndexActivity(getActivity(), CommonData.ORDERLIST_SELECTTAB_TradeSuccess);
		} else if (id == R.id.my_order_fail) {
			MyOrderTabIndexActivity.showMyOrderTabIndexActivity(getActivity(), CommonData.ORDERLIST_SELECTTAB_TradeFailed);
		} else if (id == R.id.my_collect_row) {
			startActivity(new Intent(getActivity(), MyCollectListActivity.class));
		} else if (id == R.id.my_comment_row) {
			startActivity(new Intent(getActivity(), MyCommentActivity.class));
		} else if (id == R.id.my_message_row) {
			startActivity(new Intent(getActivity(), MyMessageBoxActivity.class));
		} else if (id == R.id.my_chat_row) {
			startServiceList();
		} else if (id == R.id.my_address_row) {
			Intent intent = new Intent(getActivity(), OrderAddressActivity.class);
			intent.putExtra(CommonData.ADDRESS_OPEN_TYPE, CommonData.ADDRESS_MANAGE_ADDRESS);
			startActivity(intent);
		} else if (id == R.id.my_more_row) {
			startActivity(new Intent(getActivity(), BusinessMoreActivity.class));
		}
	}

	/**
	 * 客服消息（通讯模块）
	 */
	private void startServiceList() {
		if (isCommunication) {
			return;
		}
		isCommunication = true;
		// The current app id selects the service list; the callback's code is ignored and only
		// unlocks further opens.
		StartActivityUtils.getInstance().startServiceList(AppSystem.getInstance().getAppId(),
				new IServiceListCallBack() {
					@Override
					public void finish(int code) {
						isCommunication = false;
					}
				});
	}
}

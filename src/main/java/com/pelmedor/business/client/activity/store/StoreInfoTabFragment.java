/*
 * Hosts the store screen as two tabs, a store list and a store map, with a popup for choosing a
 * province. setViews builds the tab host and requests the first page of stores. onSuccess takes
 * the province list from that answer, builds the popup and asks for the stores of cityName. If
 * none come back, it switches cityName to the first province and rebuilds the tabs. Choosing a
 * province also rebuilds both tabs, which replaces their fragments.
 */
package com.pelmedor.business.client.activity.store;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.store.dto.StoreInfoResDTO;
import com.pelmedor.business.client.activity.store.dto.StoreListVo;
import com.pelmedor.business.client.adapter.PopSimpleAdapter;
import com.pelmedor.business.client.application.BTPApplication;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.List;

public class StoreInfoTabFragment extends Fragment implements InitViews, IRequestListener, TabHost.OnTabChangeListener, PopSimpleAdapter.CheckCallBack, View.OnClickListener {
	
	/**
	 * 每页的条数
	 */
	private static final int LIST_PAGESIZE = 10;
	private LayoutInflater mInflater = null;
	private FragmentTabHost mTabHost;
	private RelativeLayout listTabLayout, mapTabLayout;
	private TextView mapTabTitle, listTabTitle;
	private ImageView listArrow;
	private StoreInfoResDTO allVo;
	private List<StoreListVo> storeList;
	private PopSimpleAdapter adapter;
	private PopupWindow popupWindow;
	private ListView listViewProvice;
	/**是否第一次查看*/
	private boolean current = false;
	private int offset = 1;
	/** 当前城市名称 */
	public static String cityName = "";
	/**
	 * 初始化第一个
	 */
	private int headIndex = 1;
	/**
	 * 初始化从第一页开始
	 */
	private int footerIndex = 1;
	/** 当前城市的所有的省份 */
	private List<String> listProvince = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getViews must run first because setViews uses the indicators it inflates, and
		// setListeners needs the tab host that setViews creates; that host is the returned view.
		mInflater = inflater;
		getViews();
		setViews();
		setListeners();
		return mTabHost;

	}

	@Override
	public void getViews() {
		// Starts from the app's current address; cityName is static, so one value is shared by
		// every instance.
		cityName=BTPApplication.currentAddress; 
		//光标切换“门店列表”
		listTabLayout = (RelativeLayout) mInflater.inflate(R.layout.store_list_tab_lable, null);
		listTabTitle = (TextView) listTabLayout.findViewById(R.id.store_list_tab_title);
		listTabTitle.setText(cityName);
		listArrow = (ImageView) listTabLayout.findViewById(R.id.list_arrow);
		listTabLayout.setBackgroundResource(R.drawable.tab_pressed_store);
		
		//光标切换“地图”
		mapTabLayout = (RelativeLayout) mInflater.inflate(R.layout.store_map_tab_lable, null);
		mapTabTitle = (TextView) mapTabLayout.findViewById(R.id.store_map_tab_title);
		mapTabTitle.setText(getString(R.string.store_map_title));
		mapTabLayout.setBackgroundResource(R.drawable.tab_normal_store);
	}

	@Override
	public void setViews() {
		mTabHost = new FragmentTabHost(getActivity());
		mTabHost.setup(getActivity(), getChildFragmentManager(), 5);
		TabWidget tabWidget = mTabHost.getTabWidget();
		tabWidget.setDividerDrawable(R.drawable.tab_drive);
		
		// Only this first list tab gets the city in its arguments; the map tab gets none.
		Bundle bundle = new Bundle();        
        bundle.putString("city", cityName);
		
		// 将两个Fragment添加到mTabHost里，作为它的第一个第二个Tab页
		mTabHost.addTab(mTabHost.newTabSpec("storelist").setIndicator(listTabLayout),StoreInfoListFragment.class, bundle);
		mTabHost.addTab(mTabHost.newTabSpec("storemap").setIndicator(mapTabLayout),StoreInfoMapFragment.class, null);
		mTabHost.setCurrentTab(0);

		//查询所有的店铺信息
		footerIndex = 1;
		// Post-increment sends page 1 and leaves footerIndex at 2.
		NetManager.getStoreList(getActivity(),NetManager.ACTION_STORE_LIST,this,footerIndex++, LIST_PAGESIZE);

	}

	@Override
	public void setListeners() {
		// Attached after setCurrentTab(0), so that initial selection fires no tab change.
		mTabHost.setOnTabChangedListener(this);
		listTabLayout.setClickable(true);
		mapTabLayout.setClickable(true);
		listArrow.setOnClickListener(this);
		listTabTitle.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * On the list tab, the first event after a map-tab event only sets current; a later list event
	 * while current is true toggles the popup. The map tab resets current.
	 */
	@Override
	public void onTabChanged(String tab) {
		if ("storelist".equals(tab)) {
			listTabLayout.setBackgroundResource(R.drawable.tab_pressed_store);
			mapTabLayout.setBackgroundResource(R.drawable.tab_normal_store);
			
			if(!current){
				current=true;
			}else{
				if(null!=popupWindow){
					if(!popupWindow.isShowing()){
						popupWindow.showAtLocation(listTabLayout, Gravity.LEFT | Gravity.TOP, 0, 0);
					}else{
						popupWindow.dismiss();
					}
				}
			}
		} else if ("storemap".equals(tab)) {
			current=false;
			listTabLayout.setBackgroundResource(R.drawable.tab_normal_store);
			mapTabLayout.setBackgroundResource(R.drawable.tab_pressed_store);
		}
	}

	/**
	 * Two requests chain here. The store-list answer supplies the provinces and starts the
	 * province search for cityName, and that search's answer decides whether the list tab keeps
	 * cityName.
	 */
	@Override
	public void onSuccess(int method, Object obj, Context context) {
		switch (method) {
		case NetManager.ACTION_STORE_LIST:
			if(obj instanceof StoreInfoResDTO){
				allVo = (StoreInfoResDTO)obj;
				if(null!=allVo){
					
					// The popup and the province search need at least one province; with none,
					// nothing more is requested.
					listProvince = allVo.getProviences();
					if (null != listProvince && listProvince.size() > 0) {
						initPopWindow();
						NetManager.getStoreByProvince(getActivity(),NetManager.ACTION_PROVINCE_SEARCH,this,cityName,1, LIST_PAGESIZE);
					}
				}
			}
			break;

		case NetManager.ACTION_PROVINCE_SEARCH:
			if(obj instanceof List){
				// On an empty answer, the first province becomes cityName and both tabs are
				// rebuilt with no arguments.
				storeList = (List<StoreListVo>) obj;
				if(null!=storeList && storeList.size()>0){
					listTabTitle.setText(cityName);
				} else {
					if (null != listProvince && listProvince.size() > 0) {
						cityName = listProvince.get(0);
						listTabTitle.setText(cityName);
						mTabHost.clearAllTabs();
						mTabHost.addTab(mTabHost.newTabSpec("storelist").setIndicator(listTabLayout),StoreInfoListFragment.class, null);
						mTabHost.addTab(mTabHost.newTabSpec("storemap").setIndicator(mapTabLayout),StoreInfoMapFragment.class, null);
						mTabHost.setCurrentTab(0);
						mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_drive);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only store-list errors are shown, as a short toast; errors of other requests fall to default
	 * and are ignored.
	 */
	@Override
	public void onError(int method, Object error, Context context) {
		switch (method) {
		case NetManager.ACTION_STORE_LIST:
			if(error instanceof ResponseErrorMessage){
				ResponseErrorMessage errorMessagge = (ResponseErrorMessage)error;
				if(null!=errorMessagge){
					// An exception from the toast is printed and swallowed, so the callback
					// returns normally.
					try {
						BaseToastV.getInstance(getActivity()).showToastShort(errorMessagge.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the province popup at half the display width and a third of its height; a 1080 by
	 * 1920 display gives 540 by 640.
	 */
	private void initPopWindow() {
		View view = mInflater.inflate(R.layout.popwindow_listview, null);
		adapter = new PopSimpleAdapter(getActivity(), listProvince, this);
		listViewProvice = (ListView) view.findViewById(R.id.pop_city_list);
		listViewProvice.setAdapter(adapter);
		int w=getActivity().getWindowManager().getDefaultDisplay().getWidth()/2;
		int h=getActivity().getWindowManager().getDefaultDisplay().getHeight()/3;
		popupWindow = new PopupWindow(view, w, h,
				true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// A background is what lets an outside touch dismiss the popup.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		
		// Color 0 is fully transparent, and this drawable replaces the PaintDrawable set above.
		ColorDrawable dw = new ColorDrawable(0); 
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
	}

	@Override
	public void selectItem(String name) {
	}

	/**
	 * Switches to the chosen province, rebuilds both tabs so their fragments are replaced, and
	 * closes the popup if it is open.
	 */
	@Override
	public void selectItem(int position) {
		cityName = listProvince.get(position);
		listTabTitle.setText(cityName);
		mTabHost.clearAllTabs();
		mTabHost.addTab(mTabHost.newTabSpec("storelist").setIndicator(listTabLayout),StoreInfoListFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("storemap").setIndicator(mapTabLayout),StoreInfoMapFragment.class, null);
		mTabHost.setCurrentTab(0);
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_drive);
		if(null!=popupWindow&&popupWindow.isShowing()){
		     popupWindow.dismiss();
		}
	}

	/**
	 * The arrow and the title act the same: each opens the popup 10 pixels below the list tab and
	 * shows to_down, or closes it and shows to_up.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.list_arrow){
			if(null!=popupWindow){
				if(!popupWindow.isShowing()){
					popupWindow.showAsDropDown(listTabLayout, 0, 10);
					listArrow.setImageResource(R.drawable.to_down);
				}else{
					listArrow.setImageResource(R.drawable.to_up);
					popupWindow.dismiss();
				}
			}
		}else if(v.getId()==R.id.store_list_tab_title){
			if(null!=popupWindow){
				if(!popupWindow.isShowing()){
					popupWindow.showAsDropDown(listTabLayout, 0, 10);
					listArrow.setImageResource(R.drawable.to_down);
				}else{
					listArrow.setImageResource(R.drawable.to_up);
					popupWindow.dismiss();
				}
			}
		}

	}

}

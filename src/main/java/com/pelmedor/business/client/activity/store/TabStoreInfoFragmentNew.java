/*
 * Shows store information in two child fragments, a list and a map, switched by tab buttons, with
 * a popup list of province names that picks which region the list shows. initData first loads the
 * cached JSON from SharedPreferences, fills listProvince and storeList, picks a selected city and
 * notifies the active child, then always requests fresh data. The network callback compares the
 * raw response with the cache and reprocesses and re-caches only when it differs.
 * NotifyDatachangedToFragment and notifyHasNoDataToFragment send updates to the child that is
 * showing (isStoreList) and flag the other one to refresh later. onCreate and onCreateView must
 * run before initData, because it uses sp, the views and both children.
 */
package com.pelmedor.business.client.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.BaseCollectFragment;
import com.jh.util.GsonUtil;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.store.dto.StoreInfoReqDTO;
import com.pelmedor.business.client.activity.store.dto.StoreInfoResDTO;
import com.pelmedor.business.client.activity.store.dto.StoreListVo;
import com.pelmedor.business.client.activity.store.task.GetStoreInfoTask;
import com.pelmedor.business.client.adapter.PopSimpleAdapter;
import com.pelmedor.business.client.application.BTPApplication;
import com.pelmedor.business.client.common.ICommonCallback;
import com.pelmedor.business.client.common.InitViews;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页显示门店信息
 */

public class TabStoreInfoFragmentNew extends BaseCollectFragment implements InitViews, View.OnClickListener {
	private RelativeLayout topBar;	
	private TextView title;
	private ImageButton leftImgBtn;
	private TextView storeListTV;
	private ImageView storeListArrowIV;
	private RelativeLayout tabListRL;
	private TextView storeMapTV;
	/**
	 * Stays null until a load yields at least one province, so the title and arrow clicks do
	 * nothing before then.
	 */
	private PopupWindow popupWindow;
	
	
	private View currentView = null;  
	private LayoutInflater mInflater = null; 
	private PopSimpleAdapter adapter;
	private ListView listViewProvice;
	/**
	 * The adapter is given this same list object, so it is cleared and refilled in place and the
	 * adapter only needs notifyDataSetChanged.
	 */
	private List<String> listProvince = new ArrayList<String>();
	private List<StoreListVo> storeList = new ArrayList<StoreListVo>();
	/**
	 * True while the list child is shown; it starts true because getViews adds the list fragment
	 * first.
	 */
	private boolean isStoreList = true;
	
	private StoreInfoResDTO storeInfos;
	private StoreInfoListFragment storeInfoListFragment;
	private StoreInfoMapFragment storeInfoMapFragment;
	private FragmentManager mFragmentManager;
	/**
	 * Overwritten from BTPApplication.currentAddress on every load, both from cache and from the
	 * web.
	 */
	public static String cityName = "";
	/**
	 * Null until the first load sets it.
	 */
	private String selectedCity;
	
	/** sp缓存 门店信息*/
	private SharedPreferences sp;
	private String storeInfoCache;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Both the cache load and the web callback read and write this store under the key
		// StoreInfoCache.
		sp = getActivity().getSharedPreferences("StoreInfo", Context.MODE_PRIVATE);
	}
	
	/**
	 * 请求门店最新信息
	 */
	public void getStroeFromWeb(final boolean isPullpulltoRefresh){
		// The request carries only the app id.
		StoreInfoReqDTO reqDto = new StoreInfoReqDTO();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		//获取门店信息
		GetStoreInfoTask getStoreInfoTask = new GetStoreInfoTask(getActivity(), new ICommonCallback<StoreInfoResDTO, String>() {

			@Override
			public void success(StoreInfoResDTO storeInfo, String result) {
				// The callback can arrive after the activity has gone, so it returns before
				// touching any views.
				if (getActivity()==null||getActivity().isFinishing())return;
				// The raw response text is compared with the cached text. On the first run the
				// cache is "", so any non-empty response is processed.
				if(sp.getString("StoreInfoCache", "").equals(result)){
					LogUtil.println("storeInfos has not changed");
					notifyHasNoDataToFragment();
				}else{
					storeInfos = storeInfo;
					listProvince.clear();
					storeList.clear();
					listProvince.addAll(storeInfos.getProviences());
					storeList.addAll(storeInfos.getStroes());
					
					// If the current address is in the province list it is selected, otherwise the
					// first province. With provinces [A, B] and address C, A is selected. With no
					// provinces the address is used, or the fixed default name if the address is
					// empty.
					cityName = BTPApplication.currentAddress;
					
					if(listProvince.size()>0){
						// The popup is built only when there are provinces.
						initPopWindow();
						if(listProvince.contains(cityName)){
							setSelectedCity(cityName);
						}else{
							setSelectedCity(listProvince.get(0));
						}
					}
					else{
						setSelectedCity(cityName);
						if("".equals(getSelectedCity())){
							setSelectedCity("北京市");
						}
					}
					
					storeListTV.setText(getSelectedCity());
					// True also flags the map child to refresh, since this is new data.
					NotifyDatachangedToFragment(getSelectedCity(),true);
					
					// The raw text is saved only after processing, so the next comparison and the
					// next cache load both use it.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("StoreInfoCache", result);
					editor.commit();
				}
			}
			
			@Override
			public void failed(String message) {
				// A failure is handled the same way as an unchanged response.
				notifyHasNoDataToFragment();
			}

		}, reqDto);
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(getStoreInfoTask);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) { 
		mInflater = inflater;
		// Inflated with no parent, so the returned view becomes the fragment's root.
		currentView = inflater.inflate(R.layout.store_list_tab_lable, null); 	
		getViews();
		setViews();
		setListeners();
		return currentView;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The title and the arrow share one toggle: the popup opens 10 pixels below the tab row,
		// and the arrow image switches to match.
		case R.id.store_list_tab_title:
		case R.id.list_arrow:
			if(popupWindow!=null){
				if(!popupWindow.isShowing()){
					popupWindow.showAsDropDown(tabListRL, 0, 10);
					storeListArrowIV.setImageResource(R.drawable.to_down);
				}
				else{
					storeListArrowIV.setImageResource(R.drawable.to_up);
					popupWindow.dismiss();
				}
			}
			break;
		// Returning to the list tab enables the province drop-down again.
		case R.id.tab_list_rl:
			// 下拉按钮可点击
			setStorePoPClickable(true);
			setStoreListChecked(true);
			break;
		case R.id.tab_map_tv:
			
			// The popup is closed before switching. The drop-down is then disabled, so the
			// province cannot change while the map is shown.
			if(popupWindow!=null){
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
			setStoreListChecked(false);
			// 下拉按钮不可点击
			setStorePoPClickable(false);
			
			break;
		case R.id.imgbtn_top_left:
			getActivity().finish();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 设置 门店下拉按钮可/不可点击
	 * @param isClickable
	 */
	private void setStorePoPClickable(boolean isClickable){
		storeListTV.setClickable(isClickable);
		storeListArrowIV.setClickable(isClickable);
	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout)currentView.findViewById(R.id.top_bar);
		// The top bar is hidden when the host activity is MainTabActivity and shown otherwise.
		if (getActivity() instanceof MainTabActivity){
			topBar.setVisibility(View.GONE);
		}else {
			topBar.setVisibility(View.VISIBLE);
		}
		leftImgBtn = (ImageButton)topBar.findViewById(R.id.imgbtn_top_left);
		title = (TextView)topBar.findViewById(R.id.tv_title);
		tabListRL = (RelativeLayout)currentView.findViewById(R.id.tab_list_rl);
		storeListTV = (TextView)currentView.findViewById(R.id.store_list_tab_title);
		storeListArrowIV = (ImageView) currentView.findViewById(R.id.list_arrow);
		storeMapTV = (TextView)currentView.findViewById(R.id.tab_map_tv);
		
		// Both children are created each time the views are built. Only the list child is added
		// here; the map child is added on first use in changeFragmentStuts.
		storeInfoListFragment = new StoreInfoListFragment();
		storeInfoMapFragment = new StoreInfoMapFragment();
		
		mFragmentManager = getChildFragmentManager();
		//默认显示第一个fragment
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.store_content_fl, storeInfoListFragment);
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	private void setStoreListChecked(boolean isList){
		// Acts only on a real change, so tapping the tab that is already active starts no
		// transactions.
		if(isList && !isStoreList){
			isStoreList = isList;
			tabListRL.setBackgroundResource(R.drawable.tab_pressed_store);
			storeMapTV.setBackgroundResource(R.drawable.tab_normal_store);
			changeFragmentStuts(storeInfoListFragment,storeInfoMapFragment);
		}
		else if(!(isList) && isStoreList){
			isStoreList = isList;	
			tabListRL.setBackgroundResource(R.drawable.tab_normal_store);
			storeMapTV.setBackgroundResource(R.drawable.tab_pressed_store);
			changeFragmentStuts(storeInfoMapFragment,storeInfoListFragment);
		}
	}
	

	public void changeFragmentStuts(Fragment showFragment,Fragment hideFragment){

		// A child that is already added gets onResume called directly; a new one is added in its
		// own transaction. A second transaction then hides the other child, only if it is resumed,
		// and shows the target.
		if (showFragment.isAdded()) {
			showFragment.onResume();
		} else {
	         FragmentTransaction	 fragmentTransaction = mFragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.store_content_fl, showFragment);
				fragmentTransaction.commitAllowingStateLoss();     
		}
       FragmentTransaction	 fragmentTransaction = mFragmentManager.beginTransaction();
        if (hideFragment.isResumed()) {
				fragmentTransaction.hide(hideFragment);
			}
			fragmentTransaction.show(showFragment);
			fragmentTransaction.commitAllowingStateLoss();
	}
	@Override
	public void setViews() {
		title.setText("门店信息");
		leftImgBtn.setImageResource(R.drawable.back_left);
		leftImgBtn.setVisibility(View.VISIBLE);
	}

	private void initPopWindow(){
		// Because of this null check the popup is built once; later loads only refresh the
		// adapter.
		if(adapter==null){
			View view = mInflater.inflate(R.layout.popwindow_listview, null);
			adapter = new PopSimpleAdapter(getActivity(), listProvince, new PopSimpleAdapter.CheckCallBack() {
				
				@Override
				public void selectItem(String name) {
				}
				
				@Override
				public void selectItem(int position) {
					// Picking the province that is already selected does nothing except close the
					// popup.
					if(listProvince.get(position).equals(getSelectedCity())){
						
					}
					else{
						setSelectedCity(listProvince.get(position));
						storeListTV.setText(getSelectedCity());
						// False, because only the province changed and no new data arrived, so the
						// map is not flagged.
						NotifyDatachangedToFragment(getSelectedCity(),false);
					}
					
					if(popupWindow!=null){
						if(popupWindow.isShowing())
							popupWindow.dismiss();
					}					
				}
			});
			
			listViewProvice = (ListView)view.findViewById(R.id.pop_city_list);
			listViewProvice.setAdapter(adapter);
			
			// The popup is half the screen wide and a third of it high; for example, 1080x1920
			// gives 540x640.
			int w = getActivity().getWindowManager().getDefaultDisplay().getWidth()/2;
			int h = getActivity().getWindowManager().getDefaultDisplay().getHeight()/3;
			
			popupWindow = new PopupWindow(view, w, h, true);
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new PaintDrawable());
			popupWindow.setOutsideTouchable(true);
			
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			ColorDrawable dw = new ColorDrawable(0);		
			// This transparent drawable replaces the PaintDrawable set above.
			popupWindow.setBackgroundDrawable(dw); 
			popupWindow.update();
		}else{
			adapter.notifyDataSetChanged();	
		}
		
	}
	
	@Override
	public void setListeners() {
		leftImgBtn.setOnClickListener(this);
		storeMapTV.setOnClickListener(this);
		tabListRL.setOnClickListener(this);
		storeListTV.setOnClickListener(this);
		storeListArrowIV.setOnClickListener(this);
	}
	
	
	public StoreInfoResDTO getStoreInfos() {
		return storeInfos;
	}
	
	public void setStoreInfos(StoreInfoResDTO storeInfos) {
		this.storeInfos = storeInfos;
	}

	
	public void initData(){
		//本地缓存
		getStoreFromCache();
	}
	
	
	/**
	 * 本地缓存获取门店信息
	 */
	private void getStoreFromCache(){
		// An empty string means nothing is cached; the code logs this and goes straight to the web
		// request.
		storeInfoCache = sp.getString("StoreInfoCache", "");
		if(!storeInfoCache.equals("")){
			StoreInfoResDTO stroeCacheInfos = GsonUtil.parseMessage(storeInfoCache,
					StoreInfoResDTO.class);
			storeInfos = stroeCacheInfos;
			listProvince.clear();
			storeList.clear();
			
			listProvince.addAll(storeInfos.getProviences());
			storeList.addAll(storeInfos.getStroes());
			
			cityName = BTPApplication.currentAddress;
			
			if(listProvince.size()>0){
				initPopWindow();
				if(listProvince.contains(cityName)){
					setSelectedCity(cityName);
				}else{
					setSelectedCity(listProvince.get(0));
				}
			}
			else{
				setSelectedCity(cityName);
				if("".equals(getSelectedCity())){
					setSelectedCity("北京市");
				}
			}
			
			storeListTV.setText(getSelectedCity());
			// False, because cached data is not new and needs no map refresh.
			NotifyDatachangedToFragment(getSelectedCity(),false);
		}else{
			LogUtil.println("store infos is null");
		}
		
		// The web request always follows, whether or not a cache existed.
		getStroeFromWeb(false);
	}
	
	private void NotifyDatachangedToFragment(String provinceName, boolean hasDataFresh){
		// With the list showing, it gets the province and the map may be flagged. With the map
		// showing, the map reloads without a province and the list is always flagged.
		if(isStoreList){
			storeInfoListFragment.storeInfosDataChanged(provinceName);
			if(hasDataFresh)
				storeInfoMapFragment.setHasDataFresh(true);	
		}
		else{
			storeInfoMapFragment.storeInfosDataChanged();
			storeInfoListFragment.setHasDataFresh(true);
		}
	}
	
	private void notifyHasNoDataToFragment(){
		// With the map showing, only the list child is flagged; the map child receives nothing.
		if(isStoreList){
			storeInfoListFragment.hasNoStoreData();
		}
		else{
			storeInfoListFragment.setNoDataFresh(true);
		}
	}

	
	public String getSelectedCity() {
		return selectedCity;
	}

	public void setSelectedCity(String selectedCity) {
		this.selectedCity = selectedCity;
	}

}

/*
 * Shows stores as markers on an AMap map inside a tab. When new data arrives, on the first resume
 * or whenever storeInfosDataChanged is called, it copies the parent's stores into storeList and
 * picks a zoom from the store count and their provinces. It then geocodes the stores one at a
 * time. Each answer in onGeocodeSearched records a position in show and triggers the next query
 * through searchStoreLoation. When the queue is empty, setUpMap registers the listeners and draws
 * a marker per geocoded store, and each marker's info window is rebuilt from its snippet.
 */
package com.pelmedor.business.client.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jh.common.image.ImageLoader;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.store.dto.MapShowVo;
import com.pelmedor.business.client.activity.store.dto.StoreInfoResDTO;
import com.pelmedor.business.client.activity.store.dto.StoreListVo;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for map, marker, info-window and geocoding callbacks; setUpMap
 * registers the map-side ones.
 */
public class StoreInfoMapFragment extends Fragment implements InitViews, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {
	private static final int LIST_PAGESIZE = 10;

	private FragmentTransaction fragmentTransaction;
	private SupportMapFragment smf;
	private View currentView = null;
	private View view;
	private LayoutInflater mInflater;
	private int footerIndex = 1;
	private TextView name;
	private TextView phone;
	private TextView address;
	private ImageView icoPhone;
	String province="北京";
	private StoreInfoResDTO storeInfos;
	
	/**
	 * Queue of stores still to be geocoded; searchStoreLoation takes from the front, so it is
	 * empty once every query has been sent.
	 */
	private List<StoreListVo> storeList = new ArrayList<StoreListVo>();
	
	private AMap aMap;
	private String addressName;
	private GeocodeSearch geocoderSearch;
	/**
	 * Geocoded positions paired with their store, filled by onGeocodeSearched, turned into markers
	 * by addMarkersToMap and cleared together with the map in init.
	 */
	private List<MapShowVo> show = new ArrayList<MapShowVo>();
	/**
	 * Set by init for a single store; while true, every geocode answer moves the camera to zoom 15
	 * on that store.
	 */
	private boolean is_one_store;
	/**
	 * Set by init for several stores in one province; the first answer zooms to 7 on its store and
	 * clears it, so later answers leave the camera alone.
	 */
	private boolean is_mulity_store_oneProvice;
	private StoreListVo convertStore = null;
	/**
	 * Store whose query is pending; onGeocodeSearched pairs the answer with it, which holds
	 * because only one query is sent at a time.
	 */
	private StoreListVo remove;
	/**
	 * While true, searchStoreLoation sends no queries, which halts a running chain; init sets it
	 * back to false before starting a new one.
	 */
	private boolean isclearmarks;
	/**
	 * Marker whose info window was built last, so a tap on the map can hide it.
	 */
	private Marker current_marker;
	/**
	 * Starts true so the first onResume loads data; setting it true again makes the next resume
	 * reload.
	 */
	private boolean hasDataFresh = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		is_one_store=false;
		is_mulity_store_oneProvice=false;
		currentView = inflater.inflate(R.layout.store_info_map, container, false);
		getViews();
		setViews();
		setListeners();
		return currentView;

	}

	@Override
	public void getViews() {
		// The child map is made and committed once and kept across re-created views; commit() runs
		// later, not inside this call.
		smf = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.ll_map);
		if (smf == null) {
			smf = SupportMapFragment.newInstance();
			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.ll_map, smf);
			fragmentTransaction.commit();
		}
		// MapsInitializer.initialize declares RemoteException; when it is thrown, aMap is not
		// assigned in this call and only a log line is written.
		try {
			MapsInitializer.initialize(getActivity());
			aMap = smf.getMap();
		} catch (RemoteException e) {
			LogUtil.println("initialize map is exception");
		}
		
		 
	}

	@Override
	public void setViews() {
	}
	/**
	 * Reached from searchStoreLoation once the queue is empty; it registers this fragment for the
	 * map events, then draws the markers from show.
	 */
	private void setUpMap() {
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnMapClickListener(this);// 设置点击地图事件监听器
		addMarkersToMap();// 往地图上添加marker
	}
	@Override
	public void setListeners() {
	}


	/**
	 * Adds one marker per entry in show, using the position from geocoding and the store for title
	 * and snippet.
	 */
	private void addMarkersToMap() {
		
		// The marker switches between these three default icons, blue, red and yellow, with period
		// setting how often it changes.
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));//从在gif图片集合
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));//从在gif图片集合
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));//从在gif图片集合
		for(int i =0;i<show.size();i++)
		{//遍历集合准备动画集合
			MapShowVo showVo = show.get(i);
			// The snippet packs three newline-separated parts: address plus district, the first
			// phone number or empty, and the picture path. Example: address A, district D, phone
			// P, path X gives "A D", newline, "P", newline, "X", which getInfoWindow splits apart.
			aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.position(new LatLng(showVo.getLatitude(), showVo.getLongitude()))
				.title(showVo.getStore().getStoreName())
				.snippet(showVo.getStore().getAddress()+" "+showVo.getStore().getDistrict()+"\n"+(showVo.getStore().getPhone()!=null&&showVo.getStore().getPhone().size()>0?showVo.getStore().getPhone().get(0).getPhoneNumber():"")+"\n"+showVo.getStore().getPicPath())
				.icons(giflist)//从在gif图片集合
				.perspective(true)
				.draggable(false)//不可拖动
				.period(50));
		}
	
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when flagged, then clears the flag so later resumes keep the current markers.
		if (hasDataFresh) {
			storeInfosDataChanged();
			setHasDataFresh(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	/**
	 * Resets state for a fresh chain and picks the camera. Several stores in differing provinces
	 * zoom out to 5 at once. Several in one province defer to the first geocode answer. A single
	 * store is centered at 15 on each answer.
	 */
	private void init() {
		is_one_store=false;
		if(storeList.size()>1)
		{
			boolean othreProvince=isOthreProvince();
			if(othreProvince)
			{
				//地图比例为全国
				aMap.moveCamera(CameraUpdateFactory.zoomTo(5.0f));
			}else
			{
				//地图比例为当前省份
				is_mulity_store_oneProvice=true;
				
			}
			
		}else
		{
			//只有一个店铺
			is_one_store=true;
		}
		
		
		// An earlier chain's pending answer is dropped, so it is not paired with a store of this one.
		if(geocoderSearch!=null)
		{
			geocoderSearch.setOnGeocodeSearchListener(null);
		}
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		if(aMap!=null)
		{
			aMap.clear();
			show.clear();//清除配置项
		}
		// Reopens a chain that storeInfosDataChanged may have halted, then sends the first query.
		isclearmarks=false;
		searchStoreLoation();	
	}

	/**
	 * Returns true at the first pair whose provinces differ. With provinces [A, B]: i=0, j=0
	 * match, then i=1, j=0 compares B with A and returns true. With [A, A] every pair matches and
	 * it returns false.
	 */
	private boolean isOthreProvince() {
		for(int i =0;i<storeList.size();i++)
		{
			for(int j=0;j<storeList.size()-1;j++)
			{
				if(!storeList.get(i).getProvince().equals(storeList.get(j).getProvince()))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Not used for content, since getInfoWindow returns a full view for every marker.
	 */
	@Override
	public View getInfoContents(Marker mark) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker mark) {
		// Kept so onMapClick can hide this window later.
		current_marker = mark;
		View view = View.inflate(getActivity(), R.layout.store_info_item, null);
		
		TextView tv_address = (TextView) view.findViewById(R.id.store_address);
		TextView tv_name = (TextView) view.findViewById(R.id.store_name);
		TextView tv_phone = (TextView) view.findViewById(R.id.store_phone);
		ImageView iv=(ImageView) view.findViewById(R.id.store_img);
		ImageView iv_phone =(ImageView) view.findViewById(R.id.phone_call);
		

		// Part 0 of the snippet is the address line and part 1 the phone number, which the call
		// button dials with ACTION_CALL.
		String str = mark.getSnippet();
		final String[] split = str.split("\n");

		tv_address.setText(split[0]);
		tv_name.setText(mark.getTitle());
		tv_phone.setText(split[1]);
		iv_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+split[1]));
				getActivity().startActivity(intent);
			}
		});
		// The picture path is everything after the second newline, cut out by getLast.
		ImageLoader.load(getActivity(), iv, getLast(str),0);
		
		
		return view;
	}
	//获取第二个换行之后的截取字符串
	private String getLast(String str) {
		// For the snippet "A D", newline, "P", newline, "X", the first cut leaves "P", newline,
		// "X" and the second leaves "X".
		int first = str.indexOf("\n");
		String substring = str.substring(first+1);
		LogUtil.println(substring);
		int second = substring.indexOf("\n");
		return substring.substring(second+1);
	}

	@Override
	public void onInfoWindowClick(Marker mark) {
	}

	/**
	 * Returning false leaves the map's own marker-click handling in place.
	 */
	@Override
	public boolean onMarkerClick(Marker mark) {
		return false;
	}

	@Override
	public void onMapLoaded() {
		
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	public void onClick(View v) {
	}


	/**
	 * 根据地址获取经纬度信息
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Handles one query's answer and then always sends the next query. This holds for a
		// position, for an empty result (shown as a toast with the store name) and for a non-zero
		// rCode, so the chain advances one store per callback. Only rCode 0 is read as success.
		Log.i("StoreMapLog", "rCode:"+rCode);
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
				MapShowVo mapshowvo = new MapShowVo();
				mapshowvo.setLatitude(address.getLatLonPoint().getLatitude());
				mapshowvo.setLongitude(address.getLatLonPoint().getLongitude());
				mapshowvo.setStore(remove);
				show.add(mapshowvo);
				if(is_one_store)
				{//只有一个点的时候需要定位到获取到中心位置
					aMap.animateCamera(
							CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15.0f));
				}
				// Only the first answer of a one-province chain zooms to 7; clearing the flag
				// keeps later answers from moving the camera.
				synchronized (StoreInfoMapFragment.class) {
					if(is_mulity_store_oneProvice)
					{
						aMap.animateCamera(
								CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 7.0f));
						is_mulity_store_oneProvice=false;
					}	
				}
				searchStoreLoation();
			}else{
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(getActivity(), remove.getStoreName()+"您的门店地址不存在", 1).show();
				searchStoreLoation();
			}
		}else
		{//搜索失败 拿到第二个 继续搜索
			searchStoreLoation();
		}

	}

	/**
	 * Sends the query for the front store and keeps it in remove; if the queue is empty after that
	 * step, it draws the map. The last answer also arrives here with an empty queue, so setUpMap
	 * runs right after the last query is sent and again after its answer.
	 */
	private void searchStoreLoation() {
		if(!isclearmarks)
		{	
			if(storeList != null && storeList.size()>0)
			{
				StoreListVo storeVo = storeList.get(0);
				// The query text joins city, district and address, and the city also bounds the
				// search area.
				GeocodeQuery query = new GeocodeQuery(storeVo.getCity()+storeVo.getDistrict()+storeVo.getAddress(), storeVo.getCity());
				remove = storeList.remove(0);
				geocoderSearch.getFromLocationNameAsyn(query);
			}
			
			if(storeList != null && storeList.size()==0)
			{
				setUpMap();//启动地图
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		Log.i("StoreMapLog", "onRegeocodeSearched");
	}

	/**
	 * Tapping the map closes the store window opened last, if it is still showing.
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		if(current_marker != null && current_marker.isInfoWindowShown())
		{
			current_marker.hideInfoWindow();
		}
		
	}

	/**
	 * Lets the parent request a reload on the next onResume.
	 */
	public void setHasDataFresh(boolean hasDataFresh) {
		this.hasDataFresh = hasDataFresh;
	}

	/**
	 * Halts any running geocode chain when the map exists, then reloads from the parent
	 * TabStoreInfoFragmentNew. If the parent gives no stores, init is not called, so the current
	 * markers stay.
	 */
	public void storeInfosDataChanged() {
		if(aMap!=null){
			isclearmarks = true;
		}
		if(null!=getParentFragment()){
			storeInfos = ((TabStoreInfoFragmentNew) getParentFragment()).getStoreInfos();
			if(null!=storeInfos&&null!=storeInfos.getStroes()&&storeInfos.getStroes().size()>0){
				storeList.clear();
				storeList.addAll(storeInfos.getStroes());
				init();
			}
		}
	}
}

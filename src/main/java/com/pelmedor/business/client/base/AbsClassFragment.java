/*
 * Loads the product category tree from the network and shows it as a two-level expandable list,
 * with a separate list for third-level categories and a keyword search box. onCreateView inflates
 * the layout, then runs getHostActivity, getViews, setViews and setListeners in that order.
 * setViews sends the category request, and onSuccess passes the result to bingData, which builds
 * the ClassAdapter data. Group clicks, third-level row clicks, the "all" row and the search button
 * each pass the chosen filter to the host activity in mybaseActivity and then call its refreshList
 * or ShowMenu. showThreeList swaps the expandable list for the third-level list, and showFSList
 * swaps it back.
 */
package com.pelmedor.business.client.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.adapter.ClassAdapter;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.LoadingDrawable;
import com.pelmedor.business.client.util.GetStrollClassUtils;
import com.pelmedor.business.client.vo.CateVo;
import com.pelmedor.business.client.vo.MySecondCategory;
import com.pelmedor.business.client.vo.MyThirdCategory;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类的公共子类
 * 
 */
public abstract class AbsClassFragment extends Fragment  implements InitViews,
		android.view.View.OnClickListener, IRequestListener {

	/**
	 * 当前的view
	 */
	protected View currentView;

	/**
	 * 第一列
	 */
	protected LinearLayout allTitleLayout;

	/**
	 * 列表
	 */
	protected ExpandableListView exList;
	/**
	 * Covers the list while the category request is pending, and is hidden again in both onSuccess
	 * and onError.
	 */
	protected FrameLayout mLoading;
	protected ProgressBar mProgress;
	/**
	 * Shown by onError; clicking it hides it and sends the category request again.
	 */
	protected TextView mNoData;
	/**
	 * Stays null until bingData runs, so onClick checks it before use; the group listeners only
	 * fire once exList has this adapter.
	 */
	protected ClassAdapter classAdapter;

	/**
	 * 第1列每行的高度
	 */
	protected int itemHeight = 0;
	/**
	 * 所有分类的数据
	 */
	protected List<CateVo> catVoList;
	/**
	 * Shown in place of exList by showThreeList and hidden again by showFSList.
	 */
	protected ListView threeList;
	/**
	 * Breadcrumb bar visible only while threeList is shown; clicking it goes back to the first
	 * level.
	 */
	protected LinearLayout parentAddress;
	protected TextView showAddress;

	// 搜索框
	protected EditText searchEdittxt;
	/**
	 * Host activity that receives every selection through setSelectList, setSearchCat,
	 * setSearchName and refreshList.
	 */
	protected AbsGoodsListBaseActivity mybaseActivity;
	protected ImageView classSearchBtn;

	
	/**
	 * Extra group appended after the server categories on each ACTION_CATE response, so the list
	 * always ends with this entry.
	 */
	protected CateVo unGroupCateVo;         // 未分类category
	private final String NO_CATEGORY = "00000000-0000-0000-0000-000000000000";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null root means the layout's own root layout params are not applied here; the fragment
		// framework attaches the returned view.
		this.currentView = inflater.inflate(R.layout.stroll_class_main, null);
		// 获取要加载的Fragment的Activity
		getHostActivity();
		// getViews must run first because setViews and setListeners dereference the fields it
		// assigns.
		getViews();
		setViews();
		setListeners();
		return currentView;
	}

	/**
	 * 获取要加载的Fragment的Activity,父页面
	 */
	public abstract AbsGoodsListBaseActivity getHostActivity();

	@Override
	public void getViews() {
		
		// Given an empty second-level list, so the group click listener treats it as a leaf group
		// that can be marked selected.
		unGroupCateVo = new CateVo();
		unGroupCateVo.setCurrentLevel(0);
		unGroupCateVo.setId(NO_CATEGORY);
		unGroupCateVo.setName("未分类");
		unGroupCateVo.setParentCategoryPath("");
		unGroupCateVo.setParentId("");
		unGroupCateVo.setSecondCategory(new ArrayList<MySecondCategory>());
		unGroupCateVo.setSelect(false);
		unGroupCateVo.setSort(9999);
		
		threeList = (ListView) currentView.findViewById(R.id.three_list);
		parentAddress = (LinearLayout) currentView
				.findViewById(R.id.top_address);
		showAddress = (TextView) currentView.findViewById(R.id.show_address);
		allTitleLayout = (LinearLayout) currentView.findViewById(R.id.all_title_layout);
		// Posted so the height is read after measuring; getHeight returns 0 before layout.
		allTitleLayout.post(new Runnable() {
			
			@Override
			public void run() {
				itemHeight = allTitleLayout.getHeight();
			}
		});
		classSearchBtn = (ImageView) currentView.findViewById(R.id.class_search_btn);
		exList = (ExpandableListView) currentView.findViewById(R.id.list);
		mLoading = (FrameLayout) currentView.findViewById(R.id.loading);
		mProgress = (ProgressBar) currentView.findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(getActivity()
				.getApplicationContext()));
		mProgress.setVisibility(View.VISIBLE);
		mNoData = (TextView) currentView.findViewById(R.id.no_data);
		mNoData.setOnClickListener(this);
		searchEdittxt = (EditText) currentView.findViewById(R.id.search_edittxt);
	}

	/**
	 * 初始化对应布局及设置监听等
	 */
	@Override
	public void setViews() {
		
		exList.setGroupIndicator(null);
		// Made visible before the request so the spinner shows until onSuccess or onError hides
		// it.
		mLoading.setVisibility(View.VISIBLE);
		// The request code must match the case in onSuccess; any other code is ignored there.
		NetManager.getCategory(getActivity(), NetManager.ACTION_CATE, this);
	}

	@Override
	public void setListeners() {
		
		// Hides the soft keyboard whenever the search box loses focus.
		searchEdittxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (!searchEdittxt.hasFocus()) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
					imm.hideSoftInputFromWindow(searchEdittxt.getWindowToken(), 0);
				}
			}
		});
		classSearchBtn.setOnClickListener(this);
		parentAddress.setOnClickListener(this);
		allTitleLayout.setOnClickListener(this);

		exList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				
				// 关闭输入法
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
				imm.hideSoftInputFromWindow(searchEdittxt.getWindowToken(), 0);

				// A group with children only filters the goods list and keeps the menu open
				// (ShowMenu(true)); a leaf group is also marked selected and the menu closes.
				if (classAdapter.groupData.get(groupPosition).get("group_text").getSecondCategory() != null
						&& classAdapter.groupData.get(groupPosition)
						.get("group_text").getSecondCategory().size() != 0) {// 有二级分类
					classAdapter.clearListSelect();//只能选中一级
					mybaseActivity.setSelectList(mybaseActivity.SELECT_CATEGORY);
					mybaseActivity.setSearchName(classAdapter.groupData.get(groupPosition)
							.get("group_text").getName());
					mybaseActivity.setSearchCat(classAdapter.groupData.get(groupPosition)
							.get("group_text").getId());
					mybaseActivity.refreshList();
					classAdapter.notifyDataSetChanged();
					mybaseActivity.ShowMenu(true);
				} else {// 无二级分类
					mybaseActivity.setSelectList(mybaseActivity.SELECT_CATEGORY);
					mybaseActivity.setSearchName(classAdapter.groupData
							.get(groupPosition).get("group_text").getName());
					mybaseActivity.setSearchCat(classAdapter.groupData.get(groupPosition)
							.get("group_text").getId());
					mybaseActivity.refreshList();
					// 设置选中状态
					classAdapter.clearListSelect();
					classAdapter.groupData.get(groupPosition).get("group_text").setSelect(true);
					classAdapter.notifyDataSetChanged();
					mybaseActivity.ShowMenu(false);

				}
				// Returning false leaves the default expand or collapse in place, which in turn
				// triggers the expand listener below.
				return false;
			}
		});

		exList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		
				@Override
				public void onGroupExpand(int groupPosition) {
					
					// 关闭输入法
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
					imm.hideSoftInputFromWindow(searchEdittxt.getWindowToken(), 0);
					// Keeps a single group open: with 5 groups, expanding group 2 collapses groups
					// 0, 1, 3 and 4.
					int count = exList.getExpandableListAdapter().getGroupCount();
					for (int i = 0; i < count; i++) {
						if (groupPosition != i) {
							exList.collapseGroup(i);
						} else {
							if (classAdapter.groupData.get(i).get("group_text").getSecondCategory() != null
									&& classAdapter.groupData.get(i).get("group_text").getSecondCategory().size() > 0) {
								// Only set to true here; showFSList is what resets it to false.
								mybaseActivity.isSecondShow = true;
							}
						}
					}
				}
			});
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.class_search_btn) {// 搜索
			if (classAdapter != null) {
				classAdapter.clearListSelect();
				classAdapter.notifyDataSetChanged();
			}
			// The adapter selection is cleared first, so no category stays highlighted while a
			// keyword filter is active.
			handlerSearchGoods();

		} else if (v.getId() == R.id.no_data) {//无数据状态下按钮点击事件
			mLoading.setVisibility(View.VISIBLE);
			mNoData.setVisibility(View.GONE);
			NetManager.getCategory(getActivity(), NetManager.ACTION_CATE, this);
		} else if (v.getId() == R.id.top_address) {
			showFSList("1");
		} else if (v.getId() == R.id.all_title_layout) {//全部商品按钮
			if (classAdapter != null) {
				classAdapter.clearListSelect();
				classAdapter.notifyDataSetChanged();
			}
			// An empty category id together with SELECT_ALL asks the host for the unfiltered goods
			// list.
			mybaseActivity.setSelectList(mybaseActivity.SELECT_ALL);
			mybaseActivity.setSearchCat("");
			mybaseActivity.refreshList();
			mybaseActivity.ShowMenu(false);
		}
	}
	
	/**
	 * 点击父项跳转到第一层
	 */
	public void showFSList(String classid) {
		// Resets both display flags so the host sees the first level as the current view.
		mybaseActivity.isThreeShow = false;
		mybaseActivity.isSecondShow = false;
		exList.setVisibility(View.VISIBLE);
		threeList.setVisibility(View.GONE);
		parentAddress.setVisibility(View.GONE);
	}

	/**
	 * 关键字搜索
	 */
	public void handlerSearchGoods() {
		String keyword = searchEdittxt.getText().toString();
		// A keyword such as "  shoes " is sent as "shoes"; a blank or whitespace-only entry only
		// shows a toast.
		if (keyword.trim().length() > 0) {
			mybaseActivity.setSelectList(mybaseActivity.SELECT_SEARCH);
			mybaseActivity.setSearchword(keyword.trim());
			mybaseActivity.ShowMenu(false);
		} else {
			BaseToastV.getInstance(getActivity()).showToastShort("请输入有效内容");
		}
	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		
		// Hidden for any request code, before the switch.
		mLoading.setVisibility(View.GONE);
		switch (method) {
		case NetManager.ACTION_CATE:
			if (null != obj && obj instanceof List) {
				// Unchecked cast; the elements are assumed to be CateVo. The lines below append to
				// this same received list.
				catVoList = (List<CateVo>) obj;
				// An empty list follows the same path as a non-list result: a fresh list holding
				// only unGroupCateVo, so bingData always receives at least one group.
				if (catVoList != null && catVoList.size() > 0) {
					catVoList.add(unGroupCateVo);
					bingData(catVoList);
				} else {
					// 没有数据
					catVoList = new ArrayList<CateVo>();
					catVoList.add(unGroupCateVo);
					bingData(catVoList);
				}

			} else {
				// 没有数据
				catVoList = new ArrayList<CateVo>();
				catVoList.add(unGroupCateVo);
				bingData(catVoList);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 绑定数据
	 * 
	 * @param result
	 */
	public void bingData(List<CateVo> result) {
		// Stored in a static field of GetStrollClassUtils, shared with the helper calls that
		// showThreeList makes.
		GetStrollClassUtils.resultList = result;// 分类的数据
		// groupData and childData are parallel: index i in both refers to result.get(i), which
		// ClassAdapter relies on when it pairs groups with children.
		List<Map<String, CateVo>> groupData = new ArrayList<Map<String, CateVo>>();// 一级分类的数据
		List<List<Map<String, MySecondCategory>>> childData = new ArrayList<List<Map<String, MySecondCategory>>>();// 二级分类的数据
		for (int i = 0; i < result.size(); i++) {
			CateVo cateVo = result.get(i);
			Map<String, CateVo> curGroupMap = new HashMap<String, CateVo>();// 大分类
			groupData.add(curGroupMap);
			curGroupMap.put("group_text", cateVo);
			List<MySecondCategory> secondCatList = cateVo.getSecondCategory();// 小分类
			// A group without a second-level list gets an empty one, so childData lines up with
			// groupData.
			if (secondCatList == null) {
				cateVo.setSecondCategory(secondCatList = new ArrayList<MySecondCategory>());
			}
			if (secondCatList != null) {
				List<Map<String, MySecondCategory>> children = new ArrayList<Map<String, MySecondCategory>>();
				for (int j = 0; j < secondCatList.size(); j++) {
					Map<String, MySecondCategory> curChildMap = new HashMap<String, MySecondCategory>();
					children.add(curChildMap);
					// Each child map holds a single entry keyed by its position, so the child at
					// index 2 is stored under "child_text2".
					curChildMap.put("child_text" + j, secondCatList.get(j));
				}
				childData.add(children);
			}
		}
		if (groupData.size() > 0) {
			// getActivity is cast to AbsGoodsListBaseActivity, so the fragment must be hosted by
			// that type or this line throws ClassCastException.
			classAdapter = new ClassAdapter((AbsGoodsListBaseActivity)getActivity(), groupData, childData, this);
			exList.setAdapter(classAdapter);
			classAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(int method, Object statusCode, Context context) {
		// The failure status is ignored; the no-data view is shown so the user can retry.
		mLoading.setVisibility(View.GONE);
		mNoData.setVisibility(View.VISIBLE);
	}

	/**
	 * Lists the third-level categories for one first- and second-level pair; lastView records the
	 * highlighted row across all rows of this adapter instance.
	 */
	public class SampleAdapter extends ArrayAdapter<MyThirdCategory> {
		View lastView = null;
		Context context;
		String firstId;
		String secondId;

		public SampleAdapter(Context context, String firstId, String secondId) {
			// Resource 0 is passed because getView inflates its own row layout.
			super(context, 0);
			this.context = context;
			this.firstId = firstId;
			this.secondId = secondId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Only newly inflated rows get their height set; recycled rows keep the height they
			// already had.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.stroll_three_list_item, null);
				RelativeLayout ll = (RelativeLayout) convertView
						.findViewById(R.id.subject_ll);
				
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll.getLayoutParams(); // 取控件当前的布局参数
				linearParams.height = itemHeight;// 控件的高
				ll.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.row_title);
			title.setText(getItem(position).getName());
			// A new listener is attached on every bind so a recycled row carries the id and name
			// of its current item.
			convertView
					.setOnClickListener(new OnButtonClickListener(firstId,
							secondId, getItem(position).getId(), getItem(
									position).getName(), convertView));
			return convertView;

		}

		/**
		 * Highlights the tapped row and applies its third-level category as the goods filter.
		 */
		class OnButtonClickListener implements View.OnClickListener {

			String firstId;
			String secondId;
			String thridId;
			String thridName;
			View convertView;

			public OnButtonClickListener(String firstId, String secondId,
					String thridId, String thridName, View convertView) {

				this.firstId = firstId;
				this.secondId = secondId;
				this.thridId = thridId;
				this.thridName = thridName;
				this.convertView = convertView;

			}

			@Override
			public void onClick(View v) {
				// 恢复上次选中项的样式
				if (lastView != null) {

					// Puts the previously highlighted row back to the unselected colours before
					// the new row is marked.
					lastView.setBackgroundColor(context.getResources().getColor(
							R.color.stroll_item_oldprice));
					TextView tv = (TextView) lastView
							.findViewById(R.id.row_title);
					tv.setTextColor(context.getResources().getColor(
							R.color.black));
				}

				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				TextView tv = (TextView) convertView
						.findViewById(R.id.row_title);
				tv.setTextColor(context.getResources().getColor(R.color.red));
				// lastView belongs to the enclosing SampleAdapter, so each new adapter from
				// showThreeList starts with no highlighted row.
				lastView = convertView;

				// Same call order as a leaf group click: set the mode, the name and the id,
				// refresh the list, then close the menu.
				mybaseActivity.setSelectList(mybaseActivity.SELECT_CATEGORY);
				mybaseActivity.setSearchName(thridName);
				mybaseActivity.setSearchCat(thridId);
				mybaseActivity.refreshList();
				mybaseActivity.ShowMenu(false);
			}
		}
	}

	public void showThreeList(String firstId, String secondId) {
		mybaseActivity.isThreeShow = true;
		// Takes the third-level children of the given first- and second-level ids through the same
		// helper class that bingData fills.
		List<MyThirdCategory> thirdCategories = GetStrollClassUtils.getThird(
				firstId, secondId);
		SampleAdapter adapter = new SampleAdapter(getActivity(), firstId,
				secondId);
		adapter.addAll(thirdCategories);
		threeList.setAdapter(adapter);
		exList.setVisibility(View.GONE);
		threeList.setVisibility(View.VISIBLE);
		// The breadcrumb text comes from GetStrollClassUtils.getAddress and is shown with the bar
		// that returns to the first level.
		showAddress.setText(GetStrollClassUtils.getAddress());
		parentAddress.setVisibility(View.VISIBLE);
	}

	public void groupExpand() {
		// Guards against being called before bingData has set an adapter or when no groups exist;
		// otherwise it collapses every group.
		if (exList != null && exList.getExpandableListAdapter() != null
				&& exList.getExpandableListAdapter().getGroupCount() > 0) {
			int count = exList.getExpandableListAdapter().getGroupCount();
			for (int i = 0; i < count; i++) {
				exList.collapseGroup(i);
			}
		}
	}
}

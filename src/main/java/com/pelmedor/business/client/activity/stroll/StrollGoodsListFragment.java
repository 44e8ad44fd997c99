/*
 * Shows a paged commodity grid with a sort bar for default order, price, sales and new goods. A
 * click on a sort tab stores its index in current_pager and calls loadingDataForPage. That method
 * picks a request from mainActivity.selectList (1 search, 2 category, otherwise all goods) and the
 * current sort. The sort buttons stay disabled until onSuccess or onError answers. A page-1 result
 * replaces the grid and later pages are appended. On a timeout, the matching page is read from the
 * local goods database on a background task, and the result is posted back through a Handler.
 */
package com.pelmedor.business.client.activity.stroll;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.base.AbsGoodsFragment;
import com.pelmedor.business.client.base.AbsGoodsListBaseActivity;
import com.pelmedor.business.client.base.DBGoodsOperator;
import com.pelmedor.business.client.common.view.PullToRefreshViewBtp;
import com.pelmedor.business.client.common.view.ShowProgressDialog;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.net.manager.NetManager;

import java.util.List;

public class StrollGoodsListFragment extends AbsGoodsFragment {

	private TextView tv_default, tv_price, tv_sail, tv_newgoods;

	private RelativeLayout rel_price;
	
	private ImageView iv_arror;
	
	/**
	 * Sort tab index (DEFALUT_SORT..NEW_GOODS_SORT) of the last tab click; loadingDataForPage
	 * reads it to choose the request.
	 */
	private int current_pager;

	private int current_y;

	private FrameLayout framelayout;

	private int filesort; // 排序字段 0： 按销量排序。1:按价格排序 2：按新品排序

	private LinearLayout ll_sort;

	/**
	 * Price direction; it starts true in setViews and flips only when the price tab is clicked
	 * while price is already the active sort.
	 */
	private boolean is_asc;
	
	private int sort_by_index;
	 
	/**全部商品 */
	private final int DEFALUT_SORT = 0;
	/**价格*/
	private final int PRICE_SORT = 1;
	/**销量*/
	private final int SALE_SORT = 2;
	/** 新品*/
	private final int NEW_GOODS_SORT = 3;
 
	/**
	 * The FILE_SORT_* values are the sort-field codes sent to the server, and they differ from the
	 * tab indices above: price is tab 1 and field 1, but sales is tab 2 and field 0.
	 */
	private final int FILE_SORT_PRICE = 1;

	private final int FILE_SORT_SALE = 0;

	private final int FILE_SORT_NEWGOODS = 2;

	/**
	 * Direction codes are sent only for the price sort; the sales and new-goods requests send 0,
	 * which equals SORT_DESC.
	 */
	private final int SORT_ASC = 1;

	private final int SORT_DESC = 0;
	/** 全部的ID*/
	private final String ALL_CATEGORY = "11111111-1111-1111-1111-111111111111";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Returns the currentView field, which getLayoutView assigns, instead of the superclass's
		// return value.
		return currentView;
	}

	@Override
	protected void getLayoutView(LayoutInflater inflater) {
		currentView = inflater.inflate(R.layout.stroll_gridview_main, null);
	}

	@Override
	protected void setMainActivity() {
		mainActivity = (AbsGoodsListBaseActivity) this.getActivity();
	}

	@Override
	public void onClick(View v) {

		// Any id reaching the else branch that matches none of the four sort views keeps index 0,
		// so it reloads with the default sort.
		int current_index = 0;// 0默认 1 价格 2 销量 3 新品

		if (v.getId() == R.id.imgbtn_top_left) {

			mainActivity.ShowMenu(true);

		} else if (v.getId() != R.id.imgbtn_top_right) {

			if (v.getId() == R.id.default_goods) {

				current_index = 0;
				page = 1;

			} else if (v.getId() == R.id.rl_price) {

				page = 1;
				// The first click on price keeps the previous direction; a second click toggles
				// it, e.g. asc, then desc on the next click.
				if (current_pager == PRICE_SORT) {
					is_asc = !is_asc;
					if (is_asc)
						backgroundChange(null,R.drawable.sort_price_asc,iv_arror);
					else
						backgroundChange(null,R.drawable.sort_price_desc,iv_arror);
				}
				current_index = 1;

			} else if (v.getId() == R.id.sail) {

				current_index = 2;
				Log.i("tester", "销量 的接口");
				page = 1;

			}else if(v.getId() == R.id.newgoods){

				current_index = 3;
				page = 1;
				
			}
			// The page field was set to 1 above because the response handlers compare it with 1 to
			// choose between replacing and appending.
			current_pager = current_index;
			loadingDataForPage(1);

			// Every tab is reset to unselected before the switch highlights one; without this the
			// previously chosen tab would stay highlighted.
			initBackground();

			tv_sail.setTextColor(Color.BLACK);
			tv_newgoods.setTextColor(Color.BLACK);
			
			switch (current_index) {
			case DEFALUT_SORT:
				backgroundChange(tv_default,R.drawable.sort_default_checked_selector,null);
				break;
			case PRICE_SORT:
				// For price, the selected background goes on the rel_price container rather than
				// on the text view.
				backgroundChange(tv_price,R.drawable.sort_selected,rel_price);
				break;
			case SALE_SORT:
				backgroundChange(tv_sail,R.drawable.sort_selected,null);
				break;
			case NEW_GOODS_SORT:
				tv_newgoods.setBackgroundResource(R.drawable.sort_newgoods_selected);
				tv_newgoods.setTextColor(Color.WHITE);
				backgroundChange(tv_newgoods,R.drawable.sort_newgoods_selected,null);
				break;
			default:
				break;
			}
		}

		// Runs for every click, including the two top buttons, after the sort handling above.
		super.onClick(v);
	}
	/**
	 * With v null, the background goes on tv; otherwise it goes on v and tv is only whitened when
	 * given. tv and v must not both be null.
	 */
	private void backgroundChange(TextView tv,int pic,View v){
		if(v==null)
			tv.setBackgroundResource(pic);
		else{
			v.setBackgroundResource(pic);
			if(tv==null)
				return;
		}
		tv.setTextColor(Color.WHITE);
	}
	@Override
	public void getViews() {
		pulltorefershview = (PullToRefreshViewBtp) currentView
				.findViewById(R.id.pulltoRefresh_stroll);
		ll_sort = (LinearLayout) currentView.findViewById(R.id.ll_sortby);
		framelayout = (FrameLayout) currentView.findViewById(R.id.frame_sort);
		tv_price = (TextView) currentView.findViewById(R.id.tv_price);
		iv_arror = (ImageView) currentView.findViewById(R.id.iv_price_sort);
		tv_default = (TextView) currentView.findViewById(R.id.default_goods);
		rel_price = (RelativeLayout) currentView.findViewById(R.id.rl_price);
		tv_sail = (TextView) currentView.findViewById(R.id.sail);
		tv_newgoods = (TextView) currentView.findViewById(R.id.newgoods);
		super.getViews();
	}

	@Override
	public void setViews() {
		super.setViews();

		mTitle.setText("全部商品");

		tv_default.setOnClickListener(this);
		rel_price.setOnClickListener(this);
		tv_sail.setOnClickListener(this);
		tv_newgoods.setOnClickListener(this);
		// Initial state is ascending price and the default tab; the first request loads page 1 of
		// all goods, 10 items, without the spinner or button locking that loadingDataForPage adds.
		is_asc = true;
		
		sort_by_index = DEFALUT_SORT;
		current_pager = DEFALUT_SORT;
		tv_default.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_default_checked_selector));
		tv_default.setTextColor(Color.WHITE);
		// 5: 全部商品列表
		NetManager.getCommodityList(getActivity(),
				NetManager.ACTION_COMMODITY_LIST, this, 1, 10);
	}

	@Override
	public void setListeners() {
		/**
		 * 点击跳转详情
		 */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent();
				// The adapter maps the clicked grid position to the commodity id passed to the
				// detail screen.
				intent.putExtra("commodityId", adapter.getGoodsId(position));
				intent.setClass(getActivity(), GoodsDetailActivity.class);
				startActivity(intent);
			}
		});

		gridView.setOnTouchListener(ontouchlistener);

		super.setListeners();
	}

	private OnTouchListenerImpl ontouchlistener = new OnTouchListenerImpl();

	public class OnTouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			System.err.println(ev.getAction());
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				event_first_Y = (int) ev.getY();
				event_first_X = (int) ev.getX();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				event_last_Y = (int) ev.getY();
				event_last_X = (int) ev.getX();
				// A negative postion means the finger moved up. left is the horizontal delta minus
				// 5, so it is negative whenever the finger moved less than 5 pixels right.
				// Example: down (100,300) and up (102,200) give postion -100 and left -3, so the
				// bottom tab is shown.
				int postion = event_last_Y - event_first_Y;
				int left = event_last_X - event_first_X - 5;

				if (postion < 0 && left < 0) {
					mainActivity.ShowBottomTab(true);
				} else {
					mainActivity.ShowBottomTab(false);
				}
				current_y = gridView.getScrollY();
				// The sort bar hides after an upward drag and reappears after a downward one; a
				// zero vertical delta leaves it unchanged.
				if (framelayout.getVisibility() == View.VISIBLE) {

					if (postion < 0) {// 向下滚动
						framelayout.setVisibility(View.GONE);
					}
				}
				if (postion > 0) {// 向上滚动
					if (framelayout.getVisibility() != View.VISIBLE)
						framelayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			return false;
		}

	}

	/**
	 * The page parameter shadows the page field; it only selects the requested page, while the
	 * response handlers check the field.
	 */
	public void loadingDataForPage(int page) {
		layout_nothing.setVisibility(View.GONE);
		// Sort buttons stay disabled until onSuccess or onError re-enables them, so no second sort
		// request starts mid-load.
		btnClickableManager(false);
		// Only page 1 empties the adapter and resets both refresh flags; later pages keep the rows
		// already shown.
		if (page == 1 && adapter!=null) {// 第一页时清空旧数据
			adapter.clean();
			adapter.notifyDataSetChanged();
			isFooterRefreshShow = false;
			isHeadRefreshShow = false;
		}

		mLoading.setVisibility(View.VISIBLE); //显示获取数据的载入动画
		// Search mode hides the sort bar and ignores current_pager, always using the plain search
		// request.
		if (mainActivity.selectList == 1) { // 搜索查询
			// 设置标题
			ll_sort.setVisibility(View.GONE);
			mTitle.setText(mainActivity.searchWord);
			NetManager.getCommodityForSearchList(getActivity(),
					NetManager.ACTION_COMMODITY_SEARCH_LIST, this,
					mainActivity.searchWord, page, 10);
		} else if (mainActivity.selectList == 2) { // 栏目查询

			ll_sort.setVisibility(View.VISIBLE);
			// 设置标题
			mTitle.setText(mainActivity.searchCatName);
			// An unsorted category view uses the category request; any sort switches to request 48
			// with the same category id.
			if (current_pager == DEFALUT_SORT) {
				NetManager.getCommodityByCategory(getActivity(),
						NetManager.ACTION_COMMODITY_CATEGORY, this,
						mainActivity.searchCatId, page, 10);
			} else {

				// sort stays 0 unless price is chosen, so sales and new-goods requests always
				// carry 0.
				int sort = 0;

				if (current_pager == PRICE_SORT) {
					filesort = FILE_SORT_PRICE;
					if (is_asc)
						sort = SORT_ASC;
					else
						sort = SORT_DESC;
				} else if (current_pager == SALE_SORT) {
					filesort = FILE_SORT_SALE;
				}else if(current_pager == NEW_GOODS_SORT){
					filesort = FILE_SORT_NEWGOODS;
				}

				// 48: 排序列表
				NetManager.getCommodityListOrder(getActivity(),
						48, this, page, 10,
						filesort, sort, mainActivity.searchCatId);
			}

		} else { // 全部商品
			ll_sort.setVisibility(View.VISIBLE);
			mTitle.setText("全部商品");
			int sort = 0;
			// All goods sorted by any field reuse request 48, passing the all-category id in place
			// of a real category.
			String categoryid = ALL_CATEGORY;
			if (current_pager == DEFALUT_SORT) {
				NetManager.getCommodityList(getActivity(),
						5, this, page, 10);
			} else {
				if (current_pager == PRICE_SORT) {
					filesort = FILE_SORT_PRICE;
					if (current_pager == PRICE_SORT) {
						filesort = FILE_SORT_PRICE;
						if (is_asc)
							sort = SORT_ASC;
						else
							sort = SORT_DESC;
					} 
				} else if (current_pager == SALE_SORT) {
					filesort = FILE_SORT_SALE;
				}else if (current_pager == NEW_GOODS_SORT) {
					filesort = FILE_SORT_NEWGOODS;
				}
				NetManager.getCommodityListOrder(getActivity(),
						48, this, page, 10,
						filesort, sort, categoryid);
			}

		}

	}

	/**
	 * Toggles all four sort controls together.
	 */
	private void btnClickableManager(boolean clickable) {
		tv_default.setClickable(clickable);
		rel_price.setClickable(clickable);
		tv_sail.setClickable(clickable);
		tv_newgoods.setClickable(clickable);
	}

	/**
	 * Unselected styling for all tabs; the price arrow is redrawn from is_asc so it keeps showing
	 * the direction even when price is not selected.
	 */
	private void initBackground() {
		tv_default.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_default_nochecked_selector));
		tv_default.setTextColor(Color.BLACK);
		if(is_asc)
			iv_arror.setBackgroundResource(R.drawable.sort_price_asc);
		else
			iv_arror.setBackgroundResource(R.drawable.sort_price_desc);
		rel_price.setBackgroundResource(R.drawable.sort_noselected);
		tv_price.setTextColor(Color.BLACK);
		tv_sail.setTextColor(Color.BLACK);
		tv_sail.setBackgroundResource(R.drawable.sort_noselected);
		tv_newgoods.setBackgroundResource(R.drawable.sort_newgoods_noselected);
		tv_newgoods.setTextColor(Color.BLACK);
	}

	@Override
	public void refreshList() {
		super.refreshList();
		// Reloads whatever the page field currently holds after the superclass refresh step.
		loadingDataForPage(page);
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		// Footer status 2 is set before the request is sent.
		if(adapter!=null)
			adapter.setFooterViewStatus(2);
		loadingDataForPage(page);
	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		// The spinner is hidden and the buttons re-enabled before any branch runs, so empty and
		// failed results also unlock the sort bar.
		mLoading.setVisibility(View.GONE);
		btnClickableManager(true);
		super.onSuccess(method, obj, context);
		// Only the search list and request 48 are handled here; other ids get only the superclass
		// handling invoked above.
		switch (method) {
		case NetManager.ACTION_COMMODITY_SEARCH_LIST: // 搜索列表
			if (obj != null && obj instanceof List<?>) {
				newcommList = (List<CommodityListVo>) obj;
				if (newcommList != null && newcommList.size() > 0) {
					// On page 1 a pending pull-down refresh is closed and the grid rebuilt; later
					// pages are appended through bingData.
					if (page == 1) {
						// The search path also closes the footer indicator on a head refresh,
						// while the sorted path below closes only the header.
						if (isHeadRefreshShow) {
							isHeadRefreshShow = false;
							pulltorefershview.onHeaderRefreshComplete();
							isFooterRefreshShow = false;
							pulltorefershview.onFooterRefreshComplete();
						}
						initGridViewDate(newcommList);
					} else {
						bingData(newcommList);
					}
				} else {
					// A list-typed but empty result takes the no-data path; a null or non-list
					// result is handled as a request failure.
					responseNodata();
				}
			} else {
				requestException();
			}
			break;
		case 48: // 排序列表
			if (obj != null && obj instanceof List<?>) {
				newcommList = (List<CommodityListVo>) obj;
				if (newcommList != null && newcommList.size() > 0) {
					if (page == 1) {
						if (isHeadRefreshShow) {
							pulltorefershview.onHeaderRefreshComplete();
							isHeadRefreshShow = false;
						}
						initGridViewDate(newcommList);
					} else {
						bingData(newcommList);
					}
				} else {
					responseNodata();
				}
			} else {
				requestException();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int method, Object statusCode, Context context) {
		ShowProgressDialog.ShowProgressOff();
		mLoading.setVisibility(View.GONE);
		super.onError(method, statusCode, context);
		switch (method) {
		case NetManager.ACTION_COMMODITY_SEARCH_LIST: // 搜索列表
			// A server error message is shown as a toast; any other status is passed to
			// timeOutDeal for the cache fallback.
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage error = (ResponseErrorMessage) statusCode;
				BaseToastV.getInstance(getActivity()).showToastShort(
						error.getMessage());
			} else {
				timeOutDeal(statusCode,
						NetManager.ACTION_COMMODITY_SEARCH_LIST);
			}
			break;
		case 48: // 排序列表
			if (statusCode != null && statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage error = (ResponseErrorMessage) statusCode;
				BaseToastV.getInstance(getActivity()).showToastShort(
						error.getMessage());
			} else {
				timeOutDeal(statusCode,
						48);
			}
			break;

		default:
			break;
		}
		
		// Whatever the method id, pending refresh indicators are closed and the buttons
		// re-enabled, so a failure never leaves the list stuck in a refreshing state.
		if (isHeadRefreshShow) {
			pulltorefershview.onHeaderRefreshComplete();
			isHeadRefreshShow = false;
		}
		if (isFooterRefreshShow) {
			pulltorefershview.onFooterRefreshComplete();
			isFooterRefreshShow = false;
		}
		
		btnClickableManager(true);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshViewBtp view) {
		super.onHeaderRefresh();
		// An existing adapter is emptied, then set to null so the list is rebuilt from page 1.
		if (adapter != null) {
		adapter.clean();
		adapter.notifyDataSetInvalidated();
		commList.clear();
		}
		adapter = null;
		isHeadRefreshShow = true;
		// The last network batch is also dropped, so nothing from the previous list survives the
		// reload of page 1.
		if (newcommList != null) {
			newcommList.clear();
			newcommList = null;
		}
		pulltorefershview.clearChildFocus(gridView);
		loadingDataForPage(1);
	}
	
	@Override
	protected void timeOutDeal(Object statusCode,int action) {
		// Only an Integer status of ERROR_TIMEOUT (3001) falls back to the local cache. Other statuses are ignored
		// here.
		if(statusCode instanceof Integer){
			int errorInt = ((Integer)statusCode).intValue();
			if (errorInt == NetManager.ERROR_TIMEOUT) { // 网络不通，读取本地缓存
				queryComListvo(page);
				BaseToastV.getInstance(getActivity()).showToastShort("网络不通，当前为缓存模式");
			}
		}
	}
	 

	
	/**
	 * Reads 10 cached commodities at offset (page-1)*10 from the local database on the shared
	 * executor; for example, page 3 reads rows 20 to 29.
	 */
	private void queryComListvo(final int page){
			// The Handler binds to the looper of the thread calling this method, and the grid is
			// updated on that thread rather than on the worker.
			final Handler handler = new Handler();
			BaseTask task = new BaseTask() {
				List<CommodityListVo> commodityList;
				@Override
				public void doTask() throws JHException {
					DBGoodsOperator operator = DBGoodsOperator.getInstance(mainActivity);
					commodityList = operator.getCommodityList(10,(page-1)*10, CommodityListVo.class);
				} 
				
				@Override
				public boolean isSuccess() {
					// The UI update is posted from isSuccess, so the worker thread never touches
					// views directly.
					Runnable runn = new Runnable() {
						@Override
						public void run() {
							if (commodityList != null && commodityList.size() > 0) {
								// Page 1 builds a new adapter through initAdapter; later pages are
								// appended through subBingData, and an empty cache shows the
								// no-data state.
								if (page == 1) {
									if (isHeadRefreshShow) {
										pulltorefershview.onHeaderRefreshComplete();
										isHeadRefreshShow = false;
									}
									initAdapter(commodityList);
								} else {
									subBingData(commodityList);
								}
							} else {
								responseNodata();
							}
						}
					};
					handler.post(runn); 
					
					return super.isSuccess();
				}
			};
			// The task is handed to the shared ConcurrenceExcutor singleton through
			// executeTaskIfNotExist.
			ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
			
	}
	
}

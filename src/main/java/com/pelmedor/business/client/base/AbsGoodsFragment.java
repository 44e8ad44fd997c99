/*
 * Drives a paged product grid. A subclass supplies the layout, the host activity and timeout
 * handling, and this class wires the views in onCreateView and handles the two commodity request
 * callbacks. onSuccess sends page 1 to initGridViewDate, which builds a fresh adapter, and later
 * pages to bingData, which appends. Both then pass a copy of the held list to a background
 * database save through DBGoodsOperator. The page field is shared state: refreshList and
 * onHeaderRefresh reset it to 1, loadMoreData advances it, and responseNodata and onError step it
 * back so a failed page is asked for again. A scroll listener closes the footer spinner and shows
 * or hides a scroll-to-top button.
 */
package com.pelmedor.business.client.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.adapter.GoodsListAdapter;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.LoadingDrawable;
import com.pelmedor.business.client.common.view.PullToRefreshViewBtp;
import com.pelmedor.business.client.common.view.PullToRefreshViewBtp.OnFooterRefreshListener;
import com.pelmedor.business.client.common.view.PullToRefreshViewBtp.OnHeaderRefreshListener;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsGoodsFragment extends Fragment implements InitViews,OnClickListener,IRequestListener, OnHeaderRefreshListener, OnFooterRefreshListener{
	protected ImageButton btnTopLeft = null;
    protected ImageButton btnTopRight = null;
    protected RelativeLayout topBar;
    protected TextView mTitle;
    protected GridView gridView;
    protected FrameLayout mLoading;
    protected RelativeLayout layout_nothing;//无数据
    protected TextView tv_nothing_content;
    protected List<CommodityListVo> commList;
    protected GoodsListAdapter adapter;
    protected PullToRefreshViewBtp pulltorefershview;
    protected ProgressBar mProgress;
    protected View currentView;
    protected AbsGoodsListBaseActivity mainActivity;
  
   

    /**
     * Upper bound checked by initAdapter and subBingData: when the held list reaches exactly this
     * many items, isLoadFinished is set.
     */
    protected static final int COUNT = 215;
    protected static final int PAGE_SIZE = 10;
    /**
     * Set to true once a page comes back shorter than PAGE_SIZE or the total equals COUNT.
     */
    protected boolean isLoadFinished;
    protected int event_first_y = 0;
    protected int event_first_Y = 0;
    protected int event_last_Y = 0;
    protected int event_first_X = 0;
    protected int event_last_X = 0;
    //是否正在刷新
	protected boolean isHeadRefreshShow = false;
	/**
	 * Spinner flags: the header one is cleared when a page-1 result arrives or in responseNodata;
	 * the footer one is set by onFooterRefresh and cleared by subBingData, responseNodata, onError
	 * or the scroll listener.
	 */
	protected boolean isFooterRefreshShow = false;
    /**
     * 1-based. Page 1 makes onSuccess replace the grid, and any higher value makes it append.
     */
    protected int page = 1;
 
   /**
    * Measured height of the first grid item, set in initAdapter. It is 0 until then, which keeps
    * currentY at 0 and the to-top button hidden.
    */
   public int itemHeight;
    private Button toTopBtn;
    private FrameLayout toTopBtnLayout;
    private int currentY;
    private WindowManager wm;
    /**
     * Last list received by onSuccess; on page 1 this same object becomes commList through
     * initAdapter.
     */
    protected List<CommodityListVo> newcommList;
    protected abstract void getLayoutView(LayoutInflater inflater);
    protected abstract void setMainActivity();
    protected abstract void timeOutDeal(Object statusCode,int requestCode);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fetched first because onScroll reads the display height from it.
		wm=(WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
		// Order matters: getLayoutView must inflate and assign currentView before getViews looks
		// up ids in it. pulltorefershview is not assigned in getViews, so the subclass must set it
		// before setViews registers listeners on it.
		getLayoutView(inflater);
        // Must assign mainActivity, which saveComlistvo later uses as the database context.
        setMainActivity();
        getViews();
        setViews();
        setListeners();
		return currentView;
	}
	@Override
    public void onClick(View v) {
      
    }
	@Override
    public void onFooterRefresh(PullToRefreshViewBtp view) {
		  // Marks the footer as showing so that subBingData, responseNodata or the scroll listener
		  // will close it; loadMoreData itself only advances page.
		  isFooterRefreshShow=true;
		  loadMoreData();  
    }
	@Override
   public void onSuccess(int requestCode, Object result, Context context) {
       
        // Both request codes follow the same flow. Page 1 replaces the grid and any later page is
        // appended. The category request also closes the footer when a header refresh finishes.
        switch (requestCode) {
            case NetManager.ACTION_COMMODITY_LIST:
                // instanceof already rejects null; anything that is not a List goes to
                // requestException, which only hides the empty-state box.
                if (result != null && result instanceof List) {
                	newcommList=(List<CommodityListVo>) result;
                    if(newcommList!=null&&newcommList.size()>0){
                    	if(page == 1){
                    		if(isHeadRefreshShow){
	                         	pulltorefershview.onHeaderRefreshComplete();
	                         	isHeadRefreshShow = false;
	                         }	
                         	initGridViewDate(newcommList);
                    	}else{
                    		bingData(newcommList);
                    	}
                    }else{
                    	//没有数据
                    	responseNodata();
                    }
                } else {
                    requestException();
                }
                break;
            case NetManager.ACTION_COMMODITY_CATEGORY:
                if (result != null && result instanceof List) {
                	newcommList=(List<CommodityListVo>) result;
                    if(newcommList!=null&&newcommList.size()>0){
	                    	if(page == 1){
	                    		if(isHeadRefreshShow){
	                             	pulltorefershview.onHeaderRefreshComplete();
	                             	isHeadRefreshShow = false;
	                             	isFooterRefreshShow = false;
	                             	pulltorefershview.onFooterRefreshComplete();
	                             }	
                         	initGridViewDate(newcommList);
                    	}else{
	                    	//数据加到原有数据之后
                    		bingData(newcommList);
                			
                    	}
                    }else{
                    	//没有数据
                    	responseNodata();
                    }
                } else {
                    requestException();
                }
                break;
        }
    }
    
    /**
     * An empty answer shows the empty-state box only when nothing is displayed yet, and a grid
     * with earlier pages stays as it is. Example: page 3 comes back empty, page drops to 2, so the
     * next loadMoreData asks for page 3 again; page 1 is never lowered to 0.
     */
    public void responseNodata(){
    	if(commList==null){
    		layout_nothing.setVisibility(View.VISIBLE);
    	}else if(commList!=null){
    		if(commList.size()==0){
    			layout_nothing.setVisibility(View.VISIBLE);
    		}
    	}
    	if(page>=2){
    		page--;
    	}
    	//没有数据了，隐藏footerview
    	isFooterRefreshShow = false;
		pulltorefershview.onFooterRefreshComplete();
		isHeadRefreshShow = false;
		pulltorefershview.onHeaderRefreshComplete();
    }
    
    public void requestException(){
    	layout_nothing.setVisibility(View.GONE);
    }

    @Override
    public void onError(int requestCode, Object status, Context context) {
        // A ResponseErrorMessage status shows its message as a short toast. Any other status, null
        // included, goes to the subclass's timeOutDeal together with the request code.
        switch (requestCode) {
            case NetManager.ACTION_COMMODITY_LIST:
            	if(status != null && status instanceof ResponseErrorMessage){
            		ResponseErrorMessage msg = (ResponseErrorMessage) status;
            		if(msg != null){
            			BaseToastV.getInstance(getActivity()).showToastShort(msg.getMessage());
            		}
            	}else{
            		 timeOutDeal(status, NetManager.ACTION_COMMODITY_LIST);
            	}
       
                break;
            case NetManager.ACTION_COMMODITY_CATEGORY:
            	if(status != null && status instanceof ResponseErrorMessage){
            		 ResponseErrorMessage msg = (ResponseErrorMessage) status;
            		if(msg != null){
            			BaseToastV.getInstance(getActivity()).showToastShort(msg.getMessage());
            		}
            	}else{
            		 timeOutDeal(status, NetManager.ACTION_COMMODITY_CATEGORY);
            	}
             
                break;
        }
        // A server message on a later page steps the page back and closes the footer, as an
        // empty page does, so the next pull asks for the same page again.
        if ((requestCode == NetManager.ACTION_COMMODITY_LIST || requestCode == NetManager.ACTION_COMMODITY_CATEGORY) && status instanceof ResponseErrorMessage) {
        	if(page>=2){
        		page--;
        	}
        	isFooterRefreshShow = false;
        	pulltorefershview.onFooterRefreshComplete();
        }
    }

    @Override
    public void getViews() {
    	
    	topBar = (RelativeLayout)currentView.findViewById(R.id.top_bar);
        mTitle = (TextView) topBar.findViewById(R.id.tv_title);
        btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
        btnTopRight = (ImageButton) topBar.findViewById(R.id.imgbtn_top_right);
        gridView = (GridView) currentView.findViewById(R.id.gridview);
        mLoading = (FrameLayout) currentView.findViewById(R.id.loading);
    	mProgress=(ProgressBar)currentView.findViewById(R.id.progressbar);
        mProgress.setIndeterminateDrawable(new LoadingDrawable(getActivity()));
        mProgress.setVisibility(View.VISIBLE);
        layout_nothing = (RelativeLayout)currentView.findViewById(R.id.noting_box);
        tv_nothing_content =(TextView) currentView.findViewById(R.id.tv_noting_content);
        toTopBtnLayout=(FrameLayout)currentView.findViewById(R.id.totopbtnlayout);
        toTopBtn=(Button)currentView.findViewById(R.id.totopbtn);
    }

    @Override
    public void setViews() {
    	pulltorefershview.setOnHeaderRefreshListener(this);
    	pulltorefershview.setOnFooterRefreshListener(this);
        btnTopLeft.setImageResource(R.drawable.select_btn);
        btnTopLeft.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        tv_nothing_content.setText("没有相关商品");
    }

    @Override
    public void setListeners() {
        btnTopLeft.setOnClickListener(this);
        btnTopRight.setOnClickListener(this);
        gridView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops, and again when a touch scroll begins, an open footer
                    // spinner is closed so it does not stay visible after the user moves the grid.
                    case OnScrollListener.SCROLL_STATE_IDLE:
                         int totalItemCount = view.getCount();
                         // Grids holding more than 20000 items return before the footer check
                         // below.
                         if(totalItemCount>20000 ){
                         return;
                          }
                         int lastVisiblePostion = view.getLastVisiblePosition();
                         if (lastVisiblePostion >= totalItemCount - 1) {
                             if (isLoadFinished == false&&isFooterRefreshShow) {
                             }
                         }
                         if(isFooterRefreshShow){
                        	 isFooterRefreshShow = false;
                        	 pulltorefershview.onFooterRefreshComplete();
                         }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                    	if(isFooterRefreshShow){
                       	 isFooterRefreshShow = false;
                       	 pulltorefershview.onFooterRefreshComplete();
                        }
                        gridView.getScrollY();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	// Approximates the scroll offset as first visible position times itemHeight.
            	// Example: itemHeight 300 and first visible position 4 give 1200, above half of a
            	// 1920-pixel display (960), so the to-top button appears.
            	currentY =gridView.getFirstVisiblePosition()*itemHeight;
            	if(currentY>wm.getDefaultDisplay().getHeight()/2){
            		toTopBtnLayout.setVisibility(View.VISIBLE) ;
            	}else{
            		toTopBtnLayout.setVisibility(View.GONE) ;
            	}
            }
        });
        

        
        toTopBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gridView.smoothScrollToPosition(0);
				
			}
		});
    }

   
    
    //刷新 商品信息
    public void refreshList(){
        // Shows the loading overlay and resets to page 1 so the next result replaces the grid
        // instead of appending; no request is sent from here.
        mLoading.setVisibility(View.VISIBLE);
        page = 1;
   }
    //加载更多
    public void loadMoreData(){
        // Only advances the counter. An empty or error answer later steps it back through
        // responseNodata or onError.
        page += 1;
  }
  //tab上拉加载更多
	public void bingData(List<CommodityListVo> result){   
		// subBingData runs first so that saveComlistvo copies the list with the new page already
		// appended.
		subBingData(result);
		 saveComlistvo();
	}
  //后台请求的数据回来，生产新的需要的数据
  public void  initGridViewDate(List<CommodityListVo> result){
	  // initAdapter sets commList before saveComlistvo copies it.
	  initAdapter(result);
	  saveComlistvo();
      
  }
//把数据保存到数据库
private void saveComlistvo(){
	
	// The save runs on ConcurrenceExcutor, off the caller's thread. It iterates a copy of commList
	// taken here, so pages appended meanwhile on the UI thread do not disturb it.
	final List<CommodityListVo> saved = new ArrayList<CommodityListVo>(commList);
	BaseTask task=
	new BaseTask(){

		@Override
		public void doTask() throws JHException {
			
			// Items go through saveGoodsInfo, which uses createOrUpdate, so earlier pages saved
			// again update their existing rows.
			DBGoodsOperator operator=DBGoodsOperator.getInstance(mainActivity);
			for(CommodityListVo commodityListVo:saved){
				operator.saveGoodsInfo(commodityListVo);
			}
		}
		
	};
	
	ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);

	  
}

  protected void initAdapter(List<CommodityListVo>result){
	   // commList is the received list object itself, so the appends in subBingData change it in
	   // place.
	   commList = result;
	  adapter = new GoodsListAdapter(commList, getActivity());
      gridView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
     // Example: a first page of 7 items is below PAGE_SIZE (10), so isLoadFinished is set; a full
     // page of 10 leaves it false.
     if(result.size() < PAGE_SIZE || commList.size() == COUNT){
         isLoadFinished = true;
         adapter.notifyDataSetChanged();
     }else{
         adapter.notifyDataSetChanged();
     }
     // The first item's view is built and measured with unspecified size to get itemHeight for
     // onScroll. This needs at least one item, which holds because onSuccess calls here only with
     // a non-empty list.
     View view = gridView.getAdapter().getView(0, null, gridView);
     if (view != null){
         view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)); 
         view.measure(0, 0);
         itemHeight = view.getMeasuredHeight();
     }
  }
  protected void subBingData(List<CommodityListVo>result){   
	  // The footer spinner is closed before appending, since this path answers a pull-up.
	  isFooterRefreshShow = false;
      pulltorefershview.onFooterRefreshComplete();
      // Example: holding 205 items, a full page of 10 makes 215, equal to COUNT, so loading is
      // marked finished although the page was full.
      if(result.size() < PAGE_SIZE || (commList.size()+result.size()) == COUNT){
      	     isLoadFinished = true;
      	     commList.addAll(result);
             adapter.notifyDataSetChanged();
      }else {
        
              commList.addAll(result);
              adapter.notifyDataSetChanged();
      }
}

	/**
	 * Only resets page to 1; unlike refreshList, it leaves the loading overlay alone.
	 */
	public void onHeaderRefresh() {
		  page = 1;
		   
		
	}
	
}

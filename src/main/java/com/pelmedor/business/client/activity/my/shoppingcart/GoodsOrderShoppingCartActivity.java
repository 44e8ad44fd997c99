/*
 * Shows the signed-in user's shopping cart, lets the user change quantities and remove rows, and
 * checks the cart against the server before it opens order creation. onResume picks the signed-in
 * or signed-out panel. The signed-in path runs requestGoodsList, whose task reports back through
 * success or failed with an integer action that selects the branch. Edits are staged in
 * shopGoodsNum (per-row quantity deltas) and deleteCart (row ids), and shopVoBackUp is the
 * snapshot that recover restores; finishing an edit sends the delete and update requests. The next
 * button sends a check request; checkDiscoutCommodity matches the reply to cart rows by commodity
 * id plus stock GUID, and ChagedRemind either marks the changed rows or starts
 * GoodsOrderCreateActivity.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.about.view.PullToRefreshView.OnHeaderRefreshListener;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.discount.MainTabActivity;
import com.pelmedor.business.client.activity.my.shoppingcart.genzis.filtro.Filter;
import com.pelmedor.business.client.activity.my.shoppingcart.genzis.filtro.FilterList;
import com.pelmedor.business.client.activity.my.shoppingcart.genzis.filtro.StringStartsFilter;
import com.pelmedor.business.client.activity.order.GoodsOrderCreateActivity;
import com.pelmedor.business.client.common.CommonData;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.LoadingDrawable;
import com.pelmedor.business.client.common.view.ShowProgress;
import com.pelmedor.business.client.common.view.ShowProgressDialog;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.client.vo.CheckCommdityNewDTO;
import com.pelmedor.business.client.vo.CheckPromotion;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.client.vo.ShopCartCommodityUpdateDTOs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The activity is its own click, pull-refresh and task callback, so every request task built here
 * gets this instance and delivers its result to success or failed, tagged with one of the action
 * constants.
 */
@SuppressLint("ResourceAsColor")
public class GoodsOrderShoppingCartActivity extends BaseCollectActivity implements InitViews, OnClickListener, OnHeaderRefreshListener, ShoppingCartCommonCallback<Object, Object, String, Object, Integer>{
	/**
	 * Action code for the pre-order check. It must stay distinct from the three codes declared
	 * below, because success and failed compare the action against each code in turn.
	 */
	private static final int CHECK_GOODS = 3;
	private Activity  activity;
    private View currentView;
     private Button rightBtn;
    private Button leftImgBtn;
    private Button nextBtn;
    private Button toLogin;
    private ListView listView;
    /**
     * Current cart rows. An info response replaces the whole list, and refresh hands the same list
     * object to the adapter, so the adapter and this activity read and change the same rows.
     */
    List <CommodityListVo> goodsList = new ArrayList <CommodityListVo>();
    /**
     * Snapshot taken when edit mode starts. addAll copies only the row references, so recover
     * brings back the set of rows but not field changes made on those row objects.
     */
    List <CommodityListVo> shopVoBackUp = new ArrayList <CommodityListVo>();
    private PullToRefreshView mPullToRefreshView;
    private RelativeLayout fillTextView;
    private TextView cartTotalNum;
    private TextView cartTotalPrice;
    private LinearLayout shoppingCartNext;
    private RelativeLayout topBar;
    private int totalGoods; 	
    private double totalPrices;
    private GoodsShoppingCartAdapter shoppingCartAdapter;
    /**
     * Quantity delta per shop cart item id, staged during editing and passed to the adapter. When
     * editing finishes, each nonzero delta is added to the row's commodityNumber, first in the
     * update request and then locally once the update succeeds.
     */
    private HashMap<String, Integer> shopGoodsNum = new HashMap<String, Integer>();
    private boolean isEdit = false;
    /**
     * Shop cart item ids marked for deletion. Each delete answer, whether success or failure,
     * removes its id inside a block synchronized on this activity.
     */
    private List<String> deleteCart = new ArrayList<String>();
    private TextView tvTitle;
    /**
     * Action codes 0, 1 and 2 for cart info, quantity update and delete; CHECK_GOODS is the
     * fourth.
     */
    private final int GetShoppingCartInfoUrl = 0;
    private final int GetShoppingCartUpdateUrl = 1;
    private final int GetShoppingCartDelUrl = 2;
	private FrameLayout mLoading;
	/**
	 * Built on the first load and reused afterwards, so the app id is read once while the user id
	 * is set again on every load.
	 */
	private ShoppingCartReqInfoDTO reqInfoDTO;
	private ProgressBar mProgress;
	/**
	 * Maps commodity id plus stock GUID to its cart row. It is rebuilt on each button press, and
	 * two rows with the same key keep only the later row.
	 */
	private Map<String,CommodityListVo> map=new HashMap<String,CommodityListVo>();
	/**
	 * Change notes per row key, written by checkDiscoutCommodity and read and cleared by
	 * ChagedRemind.
	 */
	private Map<String,CartItemChageDTO> check_map=new HashMap<String,CartItemChageDTO>();
	/**
	 * Set true by checkDiscoutCommodity when the check reply and the cart differ in length; while
	 * it is true, ChagedRemind also runs the grouped stock check.
	 */
	private boolean Ischeck=false;
	/**
	 * Per-commodity quantity totals built by the grouped check in ChagedRemind and cleared at the
	 * end of that check.
	 */
	private Set<FinalCheckCommodity> listfcp = new HashSet<FinalCheckCommodity>();
	private RelativeLayout loginShow;
	private RelativeLayout unLoginShow;
	private RelativeLayout layout_nothing;
	private TextView tv_nothing_content;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        // The inflated root is kept in currentView and set as the content view before getViews
        // looks up the children.
        currentView = getLayoutInflater().inflate(R.layout.order_shopping_cart_list, null);
        setContentView(currentView);
        getViews();
        setViews();
        setListeners();
    }
    
    /**
     * Runs on every resume while signed in, so the cart is reloaded each time the screen comes
     * back into view.
     */
    private void loginShow(){
    	loginShow.setVisibility(View.VISIBLE);
    	unLoginShow.setVisibility(View.GONE);
    	requestGoodsList();
    }
    
    private void unLoginShow(){
    	unLoginShow.setVisibility(View.VISIBLE);
    	loginShow.setVisibility(View.GONE);
    }

    @Override
    public void getViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        leftImgBtn = (Button) findViewById(R.id.btn_top_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rightBtn = (Button) findViewById(R.id.btn_top_right);
        listView = (ListView) findViewById(R.id.shopping_cart_list);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltoRefresh);
        fillTextView = (RelativeLayout) findViewById(R.id.fill_textview);
        shoppingCartNext = (LinearLayout) findViewById(R.id.shopping_cart_next);
        cartTotalNum = (TextView) findViewById(R.id.cart_total_num);
        cartTotalPrice = (TextView) findViewById(R.id.cart_total_price);
        NumberUtils.setRMBShow(this, cartTotalPrice);
        nextBtn = (Button) findViewById(R.id.btn_next);
        mLoading = (FrameLayout) findViewById(R.id.loading);
        mProgress = (ProgressBar) findViewById(R.id.progressbar);
        // A custom drawable replaces the default indeterminate spinner, and the progress bar
        // starts visible inside the loading frame.
        mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
        mProgress.setVisibility(View.VISIBLE);
        toLogin = (Button) findViewById(R.id.tologin);
        loginShow = (RelativeLayout) findViewById(R.id.login_show);
        unLoginShow = (RelativeLayout) findViewById(R.id.unlogin_show);
        layout_nothing = (RelativeLayout) findViewById(R.id.noting_box);
        tv_nothing_content = (TextView) findViewById(R.id.tv_noting_content);
    }

    @Override
	public void setViews() {
        leftImgBtn.setText("返回");
        leftImgBtn.setVisibility(View.VISIBLE);
        leftImgBtn.setTextColor(getResources().getColor(R.color.black_dark));
        leftImgBtn.setTextColor(R.color.black);
        leftImgBtn.setGravity(Gravity.CENTER);
        rightBtn.setText(getString(R.string.cart_edit));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setTextColor(getResources().getColor(R.color.black_dark));
        // The edit button stays disabled until refresh finds at least one row, and refresh
        // disables it again when the cart is empty.
        rightBtn.setClickable(false);
        tvTitle.setText(getString(R.string.my_shopping_cart));
        topBar.setBackgroundResource(R.drawable.top_bar_background_cast);
        mPullToRefreshView.setNoAddMore(true);
        listView.setAdapter(shoppingCartAdapter);
        // The left button is hidden outside edit mode; in edit mode the same button is shown as
        // the cancel action.
        leftImgBtn.setVisibility(View.GONE);
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		// The login state is checked on every resume, so coming back from LoginActivity with a
		// session switches to the cart panel and loads it.
		if(!ILoginService.getIntance().isUserLogin()){
			unLoginShow();
		}else{
			loginShow();
		}
	}

   

	@Override
	public void setListeners() {
		rightBtn.setOnClickListener(this);
		leftImgBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		toLogin.setOnClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// failed shows this view only after a cart load fails, so tapping it works as a retry.
		this.fillTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestGoodsList();
			}
		});
	}
	
	private void requestGoodsList(){
        // The request holds the app id read on the first load and is reused for every reload
        // afterwards; the user id is the signed-in user's at each load.
        if (null == reqInfoDTO) {
            reqInfoDTO = new ShoppingCartReqInfoDTO();
            reqInfoDTO.setAppId(AppSystem.getInstance().getAppId());
        }
        reqInfoDTO.setUserId(ContextDTO.getUserId());
        // While loading, the bottom bar and edit button are hidden; success and failed show them
        // again.
        mLoading.setVisibility(View.VISIBLE);
        shoppingCartNext.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.GONE);
		// The info action tells success to cast the result to a list of CommodityListVo and
		// replace goodsList with it.
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new ShoppingCartBaseTask(activity, this, reqInfoDTO, CommodityListVo.class, HttpUtil.GetShoppingCartInfoUrlNew(), 1, activity.getString(R.string.my_shopping_cart_get_info_failed), GetShoppingCartInfoUrl));
	}


    @Override
    public void onClick(View v) {
    	// These lists and both maps are reset on every click, including edit and back clicks, so a
    	// check only ever sees rows from the current press.
    	List<CheckCommdityNewDTO> cList = new ArrayList<CheckCommdityNewDTO>();
   		List<String> CommodityIdsList = new ArrayList<String>();
   		map.clear();
   		check_map.clear();
        if (R.id.btn_next == v.getId()) {
        	// The first row that fails a test shows one toast and aborts the check. An off-sale
        	// state (1) is tested first, then stock 0, then stock below quantity. A positive
        	// limitBuyEach turns the stock message into a purchase-limit message: for stock 2 and
        	// quantity 3, limitBuyEach 0 gives the stock toast and limitBuyEach 5 gives the limit
        	// toast.
        	for(CommodityListVo goodsItem:goodsList){
        		if(goodsItem.getState()==1){
    				BaseToastV.getInstance(activity).showToastShort("有商品已下架");
    				return;
    			}else if(goodsItem.getState()==0&&goodsItem.getStock()==0){
    				if(goodsItem.getLimitBuyEach()<=0){
    					BaseToastV.getInstance(activity).showToastShort("有商品已售完");
    					return;
    				}else{
    					BaseToastV.getInstance(activity).showToastShort("有商品超出限购数量");
    					return;
    				}
        		}
        		if(goodsItem.getStock()<goodsItem.getCommodityNumber()){
        			if(goodsItem.getLimitBuyEach()<=0){
						BaseToastV.getInstance(activity).showToastShort("有商品库存不足");
						return;
					}else{
						BaseToastV.getInstance(activity).showToastShort("有商品超出限购数量");
						return;
					}
        		}
        		// Each row is sent with its stock id turned into a GUID by getGuid, which gives
        		// the same key the reply is later matched against in map.
        		CheckCommdityNewDTO dto = new CheckCommdityNewDTO();
        		dto.setCommodityId(goodsItem.getId());
        		dto.setCommodityStockId(getGuid(goodsItem.getCommodityStockId()));
        		cList.add(dto);
        		
        		CommodityIdsList.add(goodsItem.getId());
        		map.put(goodsItem.getId()+getGuid(goodsItem.getCommodityStockId()), goodsItem);
        	}
        	CheckCommodityDiscountReqDTONew req = new CheckCommodityDiscountReqDTONew();
        	req.setUserID(ILoginService.getIntance().getLoginUserId());
        	req.setCommodityIdsList(cList);
        	// The dialog is closed at the top of success, or in the CHECK_GOODS branch of failed.
        	ShowProgressDialog.ShowProgressOn(GoodsOrderShoppingCartActivity.this, "", "正在校验商品", false);
        	// The CHECK_GOODS action makes success cast the result to a list of CheckPromotion and
        	// pass it to checkDiscoutCommodity.
        	ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new ShoppingCartBaseTask(activity,this, req, CheckPromotion.class,HttpUtil.getCheckCommodityNew(), 1, "校验失败", CHECK_GOODS));
        } else if (R.id.btn_top_right == v.getId()) {
            // Entering edit mode: the snapshot is taken and the deltas are reset before the
            // adapter redraws in edit style.
            if (!isEdit) {
                isEdit = true;
                leftImgBtn.setVisibility(View.VISIBLE);
                leftImgBtn.setText("取消");

                rightBtn.setText("完成");
                nextBtn.setVisibility(View.GONE);
                // Turning off pull-to-refresh during editing keeps a reload from replacing
                // goodsList while the snapshot and staged changes still refer to the old rows.
                mPullToRefreshView.setNoRefresh(true);
                if (null == shopVoBackUp) {
                    shopVoBackUp = new ArrayList<CommodityListVo>();
                }
                shopVoBackUp.clear();
                shopVoBackUp.addAll(goodsList);
                shopGoodsNum.clear();

                if (null != shoppingCartAdapter) {
                    shoppingCartAdapter.setEdit(isEdit);
                    shoppingCartAdapter.notifyDataSetChanged();
                } else {
                    LogUtil.println("adapter is null.");
                }               
            } else {
                // Finishing the edit commits it: deletions are sent first, then one update request
                // for all changed quantities.
                isEdit = false;
                shoppingCartAdapter.setEdit(isEdit);
                leftImgBtn.setText("返回");
                leftImgBtn.setVisibility(View.GONE);
                rightBtn.setText("编辑");
                nextBtn.setVisibility(View.VISIBLE);
                mPullToRefreshView.setNoRefresh(false);
                if (0 == goodsList.size()) {
                    shoppingCartNext.setVisibility(View.INVISIBLE);
                }
                if (deleteCart.size() > 0) {
                    // One delete request per id. Each answer removes its id from deleteCart, and
                    // the delete branch of success then sets the empty-cart state from the
                    // adapter's list.
                    for (String id:deleteCart) {  
                        ShoppingCartReqDelDTO delDTO = new ShoppingCartReqDelDTO();
                        delDTO.setAppId(AppSystem.getInstance().getAppId());
                        delDTO.setUserId(ContextDTO.getUserId());
                        delDTO.setShopCartItemId(id);
                		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new ShoppingCartBaseTask(activity, this, delDTO, ShoppingCartResDelDTO.class, HttpUtil.GetShoppingCartDelUrl(), 0, activity.getString(R.string.my_shopping_cart_del_failed), GetShoppingCartDelUrl));
                    }
                }
                List<ShopCartCommodityUpdateDTOs> updateDTOs = new ArrayList<ShopCartCommodityUpdateDTOs>();
                for (CommodityListVo vo:goodsList) {
                  // Only rows with a nonzero delta are sent. For example, a row with quantity 2
                  // and delta -1 is sent as number 1. The local row keeps 2 until the update
                  // succeeds.
                  if (null != shopGoodsNum.get(vo.getShopCartItemId()) && 0 != shopGoodsNum.get(vo.getShopCartItemId())) {
                      ShopCartCommodityUpdateDTOs update = new ShopCartCommodityUpdateDTOs();
                      int commodityNumber = vo.getCommodityNumber();
                      update.setNumber(commodityNumber + shopGoodsNum.get(vo.getShopCartItemId()));
                      update.setShopCartItemId(vo.getShopCartItemId());
                      updateDTOs.add(update);
                  }
                }
                if (updateDTOs.size() > 0) {  
                    ShoppingCartReqUpdateDTO updateDTO = new ShoppingCartReqUpdateDTO();
                    updateDTO.setAppId(AppSystem.getInstance().getAppId());
                    updateDTO.setUserId(ContextDTO.getUserId());
                    updateDTO.setShopCartCommodityUpdateDTOs(updateDTOs);
                    ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new ShoppingCartBaseTask(activity, this, updateDTO, ShoppingCartResUpdateDTO.class, HttpUtil.GetShoppingCartUpdateUrl(), 0, activity.getString(R.string.my_shopping_cart_update_failed), GetShoppingCartUpdateUrl));
                    // This progress indicator is closed by the update branch of success, or at the
                    // top of failed.
                    ShowProgress.ShowProgressOn(activity, "", "更新中");
                } else {
                    // With no quantity changes there is nothing to wait for, so the snapshot and
                    // deltas are dropped here instead of in the update branch of success.
                    shopVoBackUp.clear();
                    shopGoodsNum.clear();
                    shoppingCartAdapter.notifyDataSetChanged();
                }

                // The tab badge gets the number of rows in goodsList, not the sum of their
                // quantities.
                showShoppingCartNum();
            }
        } else if (R.id.btn_top_left == v.getId()) {
            // Cancel restores the snapshot through recover, which also drops staged deltas and
            // deletions.
            if (isEdit) {
                if (null != shopVoBackUp) {
                    isEdit = false;
                    shoppingCartAdapter.setEdit(isEdit);
                    leftImgBtn.setText("返回");
                    leftImgBtn.setVisibility(View.GONE);
                    rightBtn.setText("编辑");
                    nextBtn.setVisibility(View.VISIBLE);
                    mPullToRefreshView.setNoRefresh(false);
                    recover();
                } else {
                    LogUtil.println("shopVoBackUp is null");
                }
            } else {
            	finish();
            }
        }else if(R.id.tologin == v.getId()){
        	Intent logintent = new Intent(this,LoginActivity.class);
        	// No result is handled here; after login, onResume sees the session and loads the
        	// cart.
        	startActivityForResult(logintent,1005);
        }
    }
    
    /**
     * Casts the parent to MainTabActivity, so this method needs the activity to be hosted inside
     * that tab activity.
     */
    private void showShoppingCartNum() {
        if (null != goodsList) {
            ((MainTabActivity)this.getParent()).showShoppingCartNum(goodsList.size());
        }
    }
    
	/**
	 * Passes the whole goodsList as a Serializable. The total is parsed back from the label by
	 * dropping its first character: a label of "￥12.50" gives 12.5.
	 */
	public void startActivityCreateOrder(){
        Intent intent = new Intent();
	    intent.setClass(activity, GoodsOrderCreateActivity.class);
	    intent.putExtra("orderSourceType",CommonData.FROM_SHOPPING_CART);
	    intent.putExtra("shopVo", (Serializable) goodsList);
	    intent.putExtra("totalPrice", Double.valueOf(cartTotalPrice.getText().toString().trim().substring(1)));
	    startActivity(intent);
	}

    /**
     * Restores the snapshot into goodsList in place, so the adapter's list reference stays the
     * same. It also drops staged deltas and deletions, then redraws.
     */
    private void recover() {
        if (null == goodsList) {
          goodsList = new ArrayList<CommodityListVo>();
        }
        goodsList.clear();
        goodsList.addAll(shopVoBackUp);
        shopGoodsNum.clear();
        deleteCart.clear();
        refresh();
    }
	
    /**
     * A non-empty cart gets fresh totals, the bottom bar and an enabled edit button. An empty cart
     * shows the empty message and disables editing. The adapter is created on the first non-empty
     * load; after that, only its list and totals are replaced.
     */
    private void refresh() {
        if (null != goodsList && 0 < goodsList.size()) {
        	layout_nothing.setVisibility(View.GONE);
        	CalcNumAndTotalPrice();
            shoppingCartNext.setVisibility(View.VISIBLE);
            cartTotalNum.setText(totalGoods+"件商品");
            // Locale.US keeps a dot as the decimal separator, which startActivityCreateOrder needs
            // when it parses this label with Double.valueOf.
            cartTotalPrice.setText("￥" + String.format(Locale.US, "%.2f", totalPrices));
            rightBtn.setClickable(true);
            rightBtn.setTextColor(activity.getResources().getColor(R.color.black));
            if (null == shoppingCartAdapter) {
                shoppingCartAdapter = new GoodsShoppingCartAdapter(activity, goodsList , shopGoodsNum, deleteCart, isEdit,totalGoods,totalPrices,cartTotalNum,cartTotalPrice);
                listView.setAdapter(shoppingCartAdapter);
            } else {
                shoppingCartAdapter.setTotalGoods(totalGoods);
                shoppingCartAdapter.setTotalPrices(totalPrices);
                shoppingCartAdapter.setList(goodsList);
                shoppingCartAdapter.notifyDataSetChanged();
            }
        } else {
        	if(null != goodsList&&null != shoppingCartAdapter){
        		shoppingCartAdapter.setList(goodsList);
        		shoppingCartAdapter.notifyDataSetChanged();
        	}
            shoppingCartNext.setVisibility(View.INVISIBLE);
            layout_nothing.setVisibility(View.VISIBLE);
            tv_nothing_content.setText("购物车没有商品");
            rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
        	rightBtn.setClickable(false);
        }
    }

    /**
     * Every row adds its quantity to totalGoods. A row adds realPrice times quantity to
     * totalPrices only when price and intensity are non-empty with a nonzero intensity, or when
     * the intensity parses to 0 or 10. For example, intensity "8", realPrice "20" and quantity 2
     * add 40. A row that fits neither case counts toward totalGoods but not totalPrices.
     */
    private void CalcNumAndTotalPrice() {
    	totalGoods=0;
    	totalPrices=0;
    	for (CommodityListVo vo : goodsList) {
    		totalGoods +=vo.getCommodityNumber();
    		double  doublueint=NumberUtils.strToDoulbe(vo.getIntensity());
    		if(!TextUtils.isEmpty(vo.getPrice()) && !TextUtils.isEmpty(vo.getIntensity()) && 0.0d!=doublueint){
				totalPrices += NumberUtils.strToDoulbe(vo.getRealPrice())*vo.getCommodityNumber();
    		}else if(doublueint==0.0d || doublueint==10.0d){
				totalPrices += NumberUtils.strToDoulbe(vo.getRealPrice())*vo.getCommodityNumber();
    		}  			
		}
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        requestGoodsList();
    }
    
	/**
	 * Every success first resets the loading UI and closes the check dialog, then branches on the
	 * action code of the request that finished.
	 */
	public void success(Object returnDTO, Object reqDTO,Integer action) {		
		mLoading.setVisibility(View.GONE);
		shoppingCartNext.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
		fillTextView.setVisibility(View.GONE);
		mPullToRefreshView.setVisibility(View.VISIBLE);
		ShowProgressDialog.ShowProgressOff();
         if (action == GetShoppingCartInfoUrl) {
        	// The response list replaces the goodsList reference; refresh then hands the new list
        	// to the adapter with setList.
        	goodsList = (List<CommodityListVo>)returnDTO;
			refresh();
			mPullToRefreshView.onHeaderRefreshComplete();
		}
        else if(action == GetShoppingCartDelUrl){
			// Locked on this activity, the same lock as the delete branch of failed, around
			// removing the finished id from deleteCart.
			synchronized (this) {
				if(null!=reqDTO&&reqDTO instanceof ShoppingCartReqDelDTO){
					deleteCart.remove(((ShoppingCartReqDelDTO) reqDTO).getShopCartItemId());
				}
			}
        	if(null != returnDTO){
    			if(shoppingCartAdapter.getList().size()==0){
                	layout_nothing.setVisibility(View.VISIBLE);
                	tv_nothing_content.setText("购物车没有商品");
                    shoppingCartNext.setVisibility(View.INVISIBLE);
                    rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
                	rightBtn.setClickable(false);
                }else{
                	layout_nothing.setVisibility(View.GONE);
                }
        	}
        }
        
        else if (action == GetShoppingCartUpdateUrl) {
            ShowProgress.ShowProgressOff();
            // Only the exact, case-sensitive message "Success" counts as success; any other
            // message toasts and restores the snapshot.
            if ("Success".equals(((ShoppingCartResUpdateDTO)returnDTO).getMessage())) {
                BaseToastV.getInstance(activity).showToastShort("操作成功");
                // The same deltas that were sent are now applied to the local rows, so displayed
                // quantities match the server. Stale check messages are also cleared from every
                // row.
                for (CommodityListVo vo : goodsList) {
                    if (null != shopGoodsNum.get(vo.getShopCartItemId()) && 0 != shopGoodsNum.get(vo.getShopCartItemId())) {
                    	
                    	int commodityNumber = vo.getCommodityNumber();
                        vo.setCommodityNumber(commodityNumber + shopGoodsNum.get(vo.getShopCartItemId()));
                    }
                    if(vo.getCheckmsg() != null)
                    	vo.setCheckmsg(null);
                }
                shopVoBackUp.clear();
                shopGoodsNum.clear();
                shoppingCartAdapter.notifyDataSetChanged();
            } else {
                BaseToastV.getInstance(activity).showToastShort("操作失败");   
                recover();
            }
        } else if (action==CHECK_GOODS) {		
        	// The unchecked cast relies on the CHECK_GOODS task having been built with
        	// CheckPromotion as its result class.
        	@SuppressWarnings("unchecked")
			List<CheckPromotion> returnedCheckDateList = (List<CheckPromotion>)returnDTO;
        	checkDiscoutCommodity(returnedCheckDateList);
		}
		
	}
	/**
	 * actualIdCollect counts, for each row key, how many cart rows share it; maps holds the rows
	 * of a key when there are two or more. Both are filled only when the reply length differs from
	 * the cart length, so otherwise every lookup returns null and each key is handled as a single
	 * row.
	 */
	private Map<String,Integer> actualIdCollect;
	private Map<String,List<CommodityListVo>> maps;
	// An empty stock id is sent as the all-zero GUID.
	private String getGuid(String id){
		return TextUtils.isEmpty(id)?"00000000-0000-0000-0000-000000000000":id;
	}
	/**
	 * For each reply item it records stock, price and state differences in a CartItemChageDTO and
	 * updates the matching cart rows. Each reply key must exist in map; a missing key makes
	 * map.get return null and the call fails.
	 */
	private void checkDiscoutCommodity(List<CheckPromotion> returnedCheckDateList){
		actualIdCollect=new HashMap<String,Integer>();
		maps = new HashMap<String, List<CommodityListVo>>();
		if(returnedCheckDateList.size() != goodsList.size()){
			Ischeck=true;
			Comparator<CommodityListVo> compareByID = new Comparator<CommodityListVo>() {
				public int compare(CommodityListVo commodity1, CommodityListVo commodity2) {
					return commodity1.getId().compareTo(commodity2.getId());
				}			
			};
			List<CommodityListVo> newGoodsList = new ArrayList<CommodityListVo>();
			newGoodsList.addAll(goodsList);
			// Counting works on a sorted copy, so goodsList keeps its display order.
			Collections.sort(newGoodsList, compareByID);
			for(CommodityListVo commodity : newGoodsList){
				// The key is id plus the guid of the stock id, as in map and check_map.
				if(!actualIdCollect.containsKey(commodity.getId()+getGuid(commodity.getCommodityStockId()))){
					// filterStr returns how many row keys start with this key. For example, two
					// rows with the same id and both with an empty stock id share one GUID key, so
					// the count is 2.
					int actualCount =  filterStr(newGoodsList, commodity.getId()+getGuid(commodity.getCommodityStockId()));
					actualIdCollect.put(commodity.getId()+getGuid(commodity.getCommodityStockId()), actualCount);
				}
			}
		}
		
		for(int i = 0; i < returnedCheckDateList.size(); i++){ 
			CheckPromotion returnedCheckDateItem = returnedCheckDateList.get(i);
			CartItemChageDTO chageitem=new CartItemChageDTO();
			// With stock 0 the note is the product name plus a text, not a number. ChagedRemind
			// cannot parse it, so that row's stock becomes 0.
			if(returnedCheckDateItem.getStock()==0){
				if(returnedCheckDateItem.getLimitBuyEach()<=0){
					chageitem.setStockChageMsg(map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getName()+"(库存不足，仅剩0)");
				}else{
					chageitem.setStockChageMsg(map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getName()+"(您已达到限购数量)");
				}			
			}else if(returnedCheckDateItem.getStock()>0){
				// With stock above 0, a key held by a single row is flagged only when its quantity
				// exceeds the stock: stock 3 against quantity 5 gives the note "3". A key shared
				// by several rows is always given its stock.
				Integer commodityNum=map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getCommodityNumber();
				if(actualIdCollect.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()))==null || actualIdCollect.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()))==1){  
					if(commodityNum>returnedCheckDateItem.getStock()){	
						if(returnedCheckDateItem.getLimitBuyEach()<=0){
							chageitem.setStockChageMsg(returnedCheckDateItem.getStock()+"");
						}else{
							chageitem.setStockChageMsg(returnedCheckDateItem.getStock()+"");
						}
					}
				}else{
					chageitem.setStockChageMsg(returnedCheckDateItem.getStock()+""); 
				}
			}
			
			// For an item with a stock id and a discount, stock is checked against the quantity
			// summed over all cart rows with the same commodity id, not per row.
			if (!TextUtils.isEmpty(returnedCheckDateItem.getCommodityStockId()) && isProOrDes(returnedCheckDateItem)) {
				Map<String,Integer> stockById = new HashMap<String, Integer>();
				Map<String, Integer> quantityById = new HashMap<String, Integer>();
         		// stockById keeps the first stock reported per commodity id. quantityById sums the cart
         		// quantities over all rows with that id.
         		for (CheckPromotion checkPromotion : returnedCheckDateList) {
					if(!stockById.containsKey(checkPromotion.getId())){
						stockById.put(checkPromotion.getId(), checkPromotion.getStock());
					}
				}
         		for (Iterator iterator = goodsList.iterator(); iterator  
						.hasNext();) {
         			CommodityListVo commodityVo = (CommodityListVo) iterator
							.next();
					if(quantityById.containsKey(commodityVo.getId())){
						int totalNum = quantityById.get(commodityVo.getId());
						totalNum += commodityVo.getCommodityNumber();
						quantityById.put(commodityVo.getId(), totalNum);
					}else{
						quantityById.put(commodityVo.getId(), commodityVo.getCommodityNumber());
					}
				}
				for (Iterator iterator = stockById.keySet().iterator(); iterator.hasNext();) {
					String key = (String) iterator.next();
					// A reply id with no cart row toasts and abandons the whole check, so no note
					// is applied and no order is started.
					if(!quantityById.containsKey(key)){
						Toast.makeText(this, "校验出错", Toast.LENGTH_SHORT).show();
						return;
					}
					int stock = stockById.get(key);
					int totalNum = quantityById.get(key);
					// Stock is compared with the summed quantity across rows. For example, stock 5
					// against rows of 3 and 4 gives 7 and flags the id; only that id's own row gets the stock.
					if(stock >0 && stock<totalNum){
						// updateAdapter appends the stock to this message and sets it as checkmsg
						// on every row with this id that has no checkmsg yet.
						updateAdapter(key,stock,"123456");
						if(key.equals(returnedCheckDateItem.getId())) chageitem.setStockChageMsg(stock+"");
					}
				}
			}
			
			// Only a change to state 1 is recorded, and it is also written to the cart row right
			// away.
			if(returnedCheckDateItem.getState()!=map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getState()){
				if(returnedCheckDateItem.getState()==1){
					chageitem.setStateChageMsg(1+"");
					map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).setState(1); 
				}   
			}
			
			// A price counts as changed only when the strings and the parsed numbers both differ,
			// so "10" against "10.0" is no change. A discount price other than -1 wins, then a
			// differing intensity other than "0" or "10", then the plain price. Single-row keys
			// update the row in map; shared keys go through the update helpers.
			String map_price = map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getRealPrice();
			double mapP = Double.parseDouble(map_price);
			double checkP = Double.parseDouble(returnedCheckDateItem.getPrice());
			if(!returnedCheckDateItem.getPrice().equals(map_price) && mapP != checkP){
				if(returnedCheckDateItem.getDiscountPrice()!=-1.0){
					if(actualIdCollect.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()))==null || actualIdCollect.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()))==1){
						map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).setDiscountPrice(returnedCheckDateItem.getDiscountPrice());
					}else{
						updatediscount(returnedCheckDateItem.getId(),returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()),returnedCheckDateItem.getDiscountPrice());
					}
				}else if(!returnedCheckDateItem.getIntensity().equals("0") &&  !returnedCheckDateItem.getIntensity().equals("10")){
					if(!map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).getIntensity().equals(returnedCheckDateItem.getIntensity())){
						if(actualIdCollect.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()))==null || actualIdCollect.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()))==1){
							map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).setIntensity(returnedCheckDateItem.getIntensity());
						}else{
							updateIntensity(returnedCheckDateItem.getId(), returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()), returnedCheckDateItem.getIntensity());
						}
					}
				}else{
					if(actualIdCollect.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()))==null || actualIdCollect.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()))==1){
						map.get(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId())).setPrice(returnedCheckDateItem.getPrice());
					}else{
						updateSourcenewPrice(returnedCheckDateItem.getId(), returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()), returnedCheckDateItem.getPrice());
					}
				}
				// ChagedRemind only tests this note for null, so its value does not change what
				// happens there.
				chageitem.setPriceChageMsg(returnedCheckDateItem.getRealPrice());
			}
			
			// Keyed like map, so two reply items with the same key keep only the later note.
			check_map.put(returnedCheckDateItem.getId()+getGuid(returnedCheckDateItem.getCommodityStockId()), chageitem); 
		}
		ChagedRemind(check_map);

	}

	
    /**
     * Applies the notes one key at a time; a stock note on a single-row key, a price note or a
     * state note each block the order. When Ischeck is set, it also sums quantities per commodity
     * and compares them with stock. The order starts only when nothing was flagged, and an empty
     * check_map starts nothing.
     */
    public void ChagedRemind(Map<String,CartItemChageDTO>check_map){
        boolean check_flag=true;
        if(check_map.size()!=0){
            for(String key:check_map.keySet()){
                CartItemChageDTO itemChageDTO=check_map.get(key);
                if(itemChageDTO.getStockChageMsg()!=null){ 
                	// For a key shared by several rows, the stock note is parsed and written to
                	// those rows. An unparseable note gives 0, and this branch alone does not
                	// block the order.
                	if(actualIdCollect.get(key) != null && actualIdCollect.get(key) != 1){
						String stockChageMsg = itemChageDTO.getStockChageMsg();
						int sto=0;
						try {
							sto = Integer.parseInt(stockChageMsg);
						} catch (NumberFormatException e) {
							sto = 0;
							e.printStackTrace();
						}
						updateSourceStock(key, sto);
					}else{
						try {
							// For a single-row key, a numeric note sets the row's stock and a
							// limit message built from it. When the note is not a number, parseInt
							// throws before the message line, so only the stock is set to 0.
							map.get(key).setStock(Integer.parseInt(itemChageDTO.getStockChageMsg()));
							map.get(key).setCheckmsg("该商品仅限购"+map.get(key).getStock()+"件");
						} catch (NumberFormatException e) {
                            map.get(key).setStock(0);
							e.printStackTrace();
						}
						itemChageDTO.setStockChageMsg(null);
						BaseToastV.getInstance(activity).showToastShort("库存不足或超过限购数量");
						shoppingCartAdapter.notifyDataSetInvalidated();
						check_flag = false;
					}
                }
                if(itemChageDTO.getPriceChageMsg()!=null){
                    // The totals are recalculated, but the label is written by plain
                    // concatenation, so 12.5 shows as "￥12.5" rather than with two decimals as
                    // refresh writes it.
                    CalcNumAndTotalPrice(); 
                    cartTotalPrice.setText("￥"+totalPrices);
                    BaseToastV.getInstance(activity).showToastShort("有商品价格发生改变");
                    itemChageDTO.setPriceChageMsg(null);
                    shoppingCartAdapter.notifyDataSetInvalidated();
                    check_flag=false;
                }
                
                if(itemChageDTO.getStateChageMsg()!=null){
                	String stateChageMsg = itemChageDTO.getStateChageMsg();
                	if(stateChageMsg.equals("1")){
                		map.get(key).setState(Integer.parseInt(stateChageMsg));
	                	check_flag=false;
	                	BaseToastV.getInstance(activity).showToastShort("有商品已经下架");
	                	itemChageDTO.setStateChageMsg(null);
	                	shoppingCartAdapter.notifyDataSetInvalidated();
                	}
                }
            }
    		// For each group of rows that share a commodity id, quantities of consecutive rows
    		// with the same id are summed into one entry, which takes the stock of the last row it
    		// saw. For example, rows of 2 and 3 with stock 4 total 5, which exceeds 4, so the
    		// order is blocked.
    		if(Ischeck){
    			for (Iterator iterator = maps.keySet().iterator(); iterator.hasNext();) {
    				
    				String key = (String) iterator.next();
					List<CommodityListVo> list = maps.get(key);
					FinalCheckCommodity fcp = null; 
					int numtotal=0;
					for(CommodityListVo commodity: list){
						int num = commodity.getCommodityNumber();
						if(fcp != null && fcp.getId().equals(commodity.getId())){
							numtotal += num;
							fcp.setCommodityNumber(numtotal); 
						}else{
							fcp = new FinalCheckCommodity(); 
							numtotal = 0;
							numtotal += commodity.getCommodityNumber();
							fcp.setId(commodity.getId()); 
							fcp.setCommodityNumber(numtotal);
						}
						fcp.setStock(commodity.getStock());
						listfcp.add(fcp);
					}
				}
    			for (FinalCheckCommodity commodity : listfcp) {
					if(commodity.getCommodityNumber() > commodity.getStock()){
						check_flag = false;
						BaseToastV.getInstance(activity).showToastShort("商品库存不足");
						updateAdapter(commodity.getId(),commodity.getStock(),"相同商品库存量不足");
					}
				}
    			// Clearing these here means the next check starts its grouping from empty.
    			listfcp.clear();
    			actualIdCollect.clear();
    			maps.clear();
    			shoppingCartAdapter.notifyDataSetInvalidated();
    		}
            
            if(check_flag){
                startActivityCreateOrder();
            }
            
        }
    }
    
    
    /**
     * A non-null message is set as message followed by stock, and only on rows of that id with no
     * checkmsg yet; a null message clears checkmsg on those rows. The adapter is not notified
     * here.
     */
    public void updateAdapter(String id,int stock,String message){
    	
    	for(int i = 0 ; i < goodsList.size();i++){    
    		if(goodsList.get(i).getId().equals(id)){ 
    			if(message != null){
    				if(goodsList.get(i).getCheckmsg() == null)
						goodsList.get(i).setCheckmsg(message+stock);
    			}else{
    				goodsList.get(i).setCheckmsg(null);
    			}   			
    		}
    	}
    }
    
	/**
	 * Every failure resets the loading UI and the update progress. With a null or empty message no
	 * branch runs, so only a log line is written.
	 */
	public void failed(String message, Object reqDTO,Integer action) {
        mLoading.setVisibility(View.GONE);
        shoppingCartNext.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        ShowProgress.ShowProgressOff();
        
		if (null != message && !"".equals(message)) {
			if (action == GetShoppingCartInfoUrl) {
				BaseToastV.getInstance(activity).showToastShort(message);
				rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
				rightBtn.setClickable(false);
				// A failed cart load hides the list and shows the tap-to-retry view set up in
				// setListeners.
				fillTextView.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
				shoppingCartNext.setVisibility(View.INVISIBLE);
				mPullToRefreshView.onHeaderRefreshComplete();
			}else if(action ==GetShoppingCartDelUrl){
				if(null != shopVoBackUp){
					for (CommodityListVo vo : shopVoBackUp) {
						// The failed row's name is found in the snapshot, because the row may
						// already be gone from goodsList.
						if (vo.getShopCartItemId().equals(((ShoppingCartReqDelDTO) reqDTO).getShopCartItemId())) {
                            BaseToastV.getInstance(activity).showToastShort("商品 "+vo.getName()+" 删除失败");
							break ;
						}
					}
				}else{
					LogUtil.println("shopVoBackUp is null");
				}
				synchronized (this) {
				if(null!=reqDTO&&reqDTO instanceof ShoppingCartReqDelDTO){
					deleteCart.remove(((ShoppingCartReqDelDTO) reqDTO).getShopCartItemId());
				}
				}
				if(shoppingCartAdapter.getList().size()==0){
                	layout_nothing.setVisibility(View.VISIBLE);
                	tv_nothing_content.setText("购物车没有商品");
                    shoppingCartNext.setVisibility(View.INVISIBLE);
                    rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
                	rightBtn.setClickable(false);
                }else{
                	layout_nothing.setVisibility(View.GONE);
                }
			}else if(action ==GetShoppingCartUpdateUrl){
                BaseToastV.getInstance(activity).showToastShort(message);
				// A failed update drops every staged change by restoring the snapshot.
				recover();
			}else if(action ==CHECK_GOODS){
				ShowProgressDialog.ShowProgressOff();
            	BaseToastV.getInstance(activity).showToastShort(message);
			}
			LogUtil.println("failed callback error");
		}else {
			LogUtil.println("fail message error.");
		}
	}

	/**
	 * Walks goodsList in order and sets the price on rows with this commodity id, stopping once
	 * the count reaches the row count stored for the key. If fewer rows match, all of them are
	 * changed.
	 */
	private void updateSourcenewPrice(String id,String id_commodityId,String price) {
		int count = 0;
		for(int i=0;i<goodsList.size();i++){
			if(id.equals(goodsList.get(i).getId())){ 
				goodsList.get(i).setPrice(price);
				count ++;
				if(count == actualIdCollect.get(id_commodityId)){ 
					return;
				}
			}
		}
		
	}
	/**
	 * Same walk as updateSourcenewPrice, setting the intensity on up to the stored row count of
	 * matching rows.
	 */
	private void updateIntensity(String id,String id_commodityId,String Intensity){
		int count = 0;
		for(int i=0;i<goodsList.size();i++){
			if(id.equals(goodsList.get(i).getId())){
				goodsList.get(i).setIntensity(Intensity);
				count ++;
				if(count == actualIdCollect.get(id_commodityId)){
					return;
				}
			}
		}
		
	}
	/**
	 * Same walk as updateSourcenewPrice, setting the discount price on up to the stored row count
	 * of matching rows.
	 */
	private void updatediscount(String id,String id_commodityId,double discount){
		int count = 0;
		for(int i=0;i<goodsList.size();i++){
			if(id.equals(goodsList.get(i).getId())){
				goodsList.get(i).setDiscountPrice(discount);
				count ++;
				if(count == actualIdCollect.get(id_commodityId)){
					return;
				}
			}
		}
		
	}
	/**
	 * The first argument is a full row key, id plus GUID, so rows are matched by the key starting
	 * with their id, up to the stored row count.
	 */
	private void updateSourceStock(String id,int stock) {
		int count = 0;
		for(int i=0;i<goodsList.size();i++){
			if(id.startsWith(goodsList.get(i).getId())){
				goodsList.get(i).setStock(stock);
				count ++;
				if(count == actualIdCollect.get(id)){
					return;
				}
			}
		}
	}
	
	// Counts the rows whose id-plus-stock-id key starts with the condition and groups items sharing its id.
	private int filterStr(List<CommodityListVo>  personSortedCopy,String conditionStr){
		// The placeholder 0 is overwritten by checkDiscoutCommodity with the count this method
		// returns.
		actualIdCollect.put(conditionStr, 0);
		List<Filter<String>> filters = new ArrayList<Filter<String>>();
		FilterList<String> list = new FilterList<String>();
		Filter<String> filter = new StringStartsFilter(conditionStr);
		for (CommodityListVo commodity : personSortedCopy) {
			list.add(commodity.getId()+getGuid(commodity.getCommodityStockId()));
		}
		filters.add(filter);
		list = list.filter(filters);
		// Only a group of two or more rows is stored in maps, so the grouped check in ChagedRemind
		// skips commodities held by a single row.
		List<CommodityListVo> li = getPersn(conditionStr);
		if(li.size()>1){
			maps.put(conditionStr, li);
		}
		return list.size();
	}
	
	/**
	 * Collects goodsList rows whose id is a prefix of the given key; for a full key, these are the
	 * rows with that commodity id.
	 */
	private List<CommodityListVo> getPersn(String id){
		List<CommodityListVo> li = new ArrayList<CommodityListVo>();
		for(int i=0;i<goodsList.size();i++){
			if(id.startsWith(goodsList.get(i).getId())){
				li.add(goodsList.get(i)); 
			}
		}
		return li;
	}


	@Override
    public void onBackPressed() {
		// Back is passed to the parent tab activity, so this screen never finishes on its own when
		// back is pressed.
		this.getParent().onBackPressed();
    }
	
	// True when the item has a discount price or a discount intensity between 0 and 10.
	private boolean isProOrDes(CheckPromotion checkItem) {
		double disprice = checkItem.getDiscountPrice();
		int intensity = 0;
		try {
			// Integer.valueOf fails on a non-integer intensity such as "8.5", which leaves 0, so
			// only the discount price decides the result.
			intensity = Integer.valueOf(checkItem.getIntensity());
		} catch (NumberFormatException e) {
		}
		if (disprice != -1 || (intensity > 0 && intensity < 10)) {
			return true;
		}
		return false;
	}
}

/*
 * Shows the signed-in user's shopping cart, lets the user edit quantities and deletions, and
 * checks the cart with the server before opening order creation. Every network call runs as a
 * ShoppingCartBaseTask that reports back through success or failed with an action code, and that
 * code picks the branch to run. Editing works on a backup list plus the shared shopGoodsNum and
 * deleteCart collections, which the adapter also writes to. Cancel restores the backup, and Done
 * sends delete and update requests. Checkout first checks each row locally, then uses the server's
 * CheckPromotion list to update stock, price and state through map, check_map, actualIdCollect and
 * maps. It opens the order page only when nothing changed.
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

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.view.PullToRefreshView;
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
 * 购物车
 */
@SuppressLint("ResourceAsColor")
public class GoodsOrderShoppingCartActivityNew extends BaseCollectActivity implements InitViews, OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        ShoppingCartCommonCallback<Object, Object, String, Object, Integer>
{

    private RelativeLayout topBar;
    private Button leftImgBtn, rightBtn;
    private View currentView;
    private TextView tvTitle;
    private Activity activity;
    private ListView listView;
    private RelativeLayout fillTextView;
    private LinearLayout shoppingCartNext; // 底部结算布局
    private PullToRefreshView mPullToRefreshView;
    private TextView cartTotalNum, cartTotalPrice; // 总数跟总价
    private Button nextBtn;
    private FrameLayout mLoading;
    private ProgressBar mProgress;

    private Button toLogin;// 登录
    private RelativeLayout loginShow, unLoginShow;// 登录布局
    private RelativeLayout layout_nothing;// 无数据布局
    private TextView tv_nothing_content;// 无数据提示
    /**
     * Maps each commodity id to the number of cart rows that share it. It is filled only when the
     * server's check list and goodsList differ in size. The per-id update helpers read it to know
     * how many rows to change.
     */
    private Map<String, Integer> actualIdCollect;
    /**
     * Maps a commodity id to all cart rows with that id, and holds only ids that occur in more
     * than one row. The stock check for repeated items in ChagedRemind reads it.
     */
    private Map<String, List<CommodityListVo>> maps;
    /**
     * 购物车 显示当前购物车列表list
     */
    List<CommodityListVo> goodsList = new ArrayList<CommodityListVo>();
    /**
     * 编辑前的购物车列表备份
     */
    List<CommodityListVo> shopVoBackUp = new ArrayList<CommodityListVo>();
    /**
     * Sum of the quantities of all rows, set by CalcNumAndTotalPrice.
     */
    private int totalGoods;
    /**
     * Price total from CalcNumAndTotalPrice. It is shown in the bottom bar and sent to the order
     * page.
     */
    private double totalPrices;
    /**
     * Created on the first load and reused afterwards, so only its user id is reset on later
     * loads.
     */
    private ShoppingCartReqInfoDTO reqInfoDTO;

    /**
     * Keyed by shop cart item id. The value is a quantity change that gets added to the row's
     * current number: current 2 with value -1 is sent as 1. Null or 0 means the row is unchanged.
     * The adapter receives this same map and fills it.
     */
    private HashMap<String, Integer> shopGoodsNum = new HashMap<String, Integer>(); // 待修改商品
    /**
     * True while the cart is in edit mode. The top-right button switches it and the top-left
     * button cancels it.
     */
    private boolean isEdit = false; // 管理或完成
    /**
     * Shop cart item ids waiting for deletion, shared with the adapter. Each delete callback,
     * success or failure, removes its own id.
     */
    private List<String> deleteCart = new ArrayList<String>(); // 待删除商品
    /**
     * 购物车 listViewAdapter
     */
    private GoodsShoppingCartAdapter shoppingCartAdapter;
    /**
     * 请求购物车、更新购物车数量 、删除(删除购物车中的商品)
     */
    private final int GetShoppingCartInfoUrl = 0, GetShoppingCartUpdateUrl = 1, GetShoppingCartDelUrl = 2;

    /**
     * Action code for the checkout check request.
     */
    private static final int CHECK_GOODS = 3;

    private List<String> checkDiscountGoodsList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        activity = this;
        // Assigned before super.onCreate so the field is ready for any later callback.
        super.onCreate(savedInstanceState);
        currentView = getLayoutInflater().inflate(R.layout.order_shopping_cart_list, null); // 转换布局
        setContentView(currentView);
        // getViews must run first, because setViews and setListeners use the fields it fills.
        getViews();
        setViews();
        setListeners();
    }

    /**
     * Shows the signed-in layout and reloads the cart. onResume calls it, so the cart reloads
     * every time the page comes back to the front.
     */
    private void loginShow()
    {
        loginShow.setVisibility(View.VISIBLE);
        unLoginShow.setVisibility(View.GONE);
        requestGoodsList();
    }

    /**
     * Shows the sign-in prompt only. No cart request is made while signed out.
     */
    private void unLoginShow()
    {
        unLoginShow.setVisibility(View.VISIBLE);
        loginShow.setVisibility(View.GONE);

    }

    @Override
    public void getViews()
    {
        topBar = (RelativeLayout) findViewById(R.id.top_bar); // 头部布局
        leftImgBtn = (Button) findViewById(R.id.btn_top_left); // 头部左侧按钮
        tvTitle = (TextView) findViewById(R.id.tv_title); // 头部名称
        rightBtn = (Button) findViewById(R.id.btn_top_right); // 头部右侧按钮
        listView = (ListView) findViewById(R.id.shopping_cart_list); // 购物车listView
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltoRefresh); // listView头部

        fillTextView = (RelativeLayout) findViewById(R.id.fill_textview);
        shoppingCartNext = (LinearLayout) findViewById(R.id.shopping_cart_next);// 清单
        cartTotalNum = (TextView) findViewById(R.id.cart_total_num);// 数量

        cartTotalPrice = (TextView) findViewById(R.id.cart_total_price);
        NumberUtils.setRMBShow(this, cartTotalPrice);
        nextBtn = (Button) findViewById(R.id.btn_next); // 下一步

        // Loading overlay shown while the cart request runs. success and failed hide it.
        mLoading = (FrameLayout) findViewById(R.id.loading);
        mProgress = (ProgressBar) findViewById(R.id.progressbar);
        mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
        mProgress.setVisibility(View.VISIBLE);
        // Sign-in button on the signed-out layout, handled in onClick.
        toLogin = (Button) findViewById(R.id.tologin);
        loginShow = (RelativeLayout) findViewById(R.id.login_show);
        unLoginShow = (RelativeLayout) findViewById(R.id.unlogin_show);
        layout_nothing = (RelativeLayout) findViewById(R.id.noting_box);
        tv_nothing_content = (TextView) findViewById(R.id.tv_noting_content);

    }

    /**
     * The edit button starts out not clickable. refresh enables it only once the cart has rows.
     */
    @Override
    public void setViews()
    {
        // 头部返回按钮
        leftImgBtn.setText("返回");
        leftImgBtn.setVisibility(View.VISIBLE);
        leftImgBtn.setTextColor(getResources().getColor(R.color.black_dark));
        leftImgBtn.setTextColor(R.color.black);
        leftImgBtn.setGravity(Gravity.CENTER);
        // 头部编辑
        rightBtn.setText(getString(R.string.cart_edit));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setTextColor(getResources().getColor(R.color.black_dark));
        rightBtn.setClickable(false);
        // 头部名称
        tvTitle.setText(getString(R.string.my_shopping_cart));
        topBar.setBackgroundResource(R.drawable.top_bar_background_cast); // 设置头部背景
        // The cart loads as one list, so there is no load-more footer, only pull-to-refresh.
        mPullToRefreshView.setNoAddMore(true); // 禁止加载更多
        // shoppingCartAdapter is still null at this point. The working adapter is created and
        // attached in refresh.
        listView.setAdapter(shoppingCartAdapter);
        // The back or cancel button is hidden outside edit mode. onClick shows it with the text
        // for cancel when editing starts.
        leftImgBtn.setVisibility(View.GONE);

    }

    /**
     * Checks the login state on every resume, so returning from the login page switches to the
     * signed-in layout and starts a load.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (!ILoginService.getIntance().isUserLogin())
        {
            unLoginShow();
        }
        else
        {
            loginShow();
        }
    }

    @Override
    public void setListeners()
    {
        rightBtn.setOnClickListener(this);
        leftImgBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        toLogin.setOnClickListener(this);
        // Pulling down calls onHeaderRefresh, which reloads the cart.
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        // fillTextView is the retry layout that failed shows when loading the cart fails. Tapping
        // it sends the cart request again.
        fillTextView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                requestGoodsList();

            }
        });
    }

    /**
     * 请求购物车商品列表
     */
    private void requestGoodsList()
    {

        // The request DTO is built once and reused for every reload, so it keeps the app id from
        // the first call; the user id is the signed-in user's at each call.
        if (reqInfoDTO == null)
        {
            reqInfoDTO = new ShoppingCartReqInfoDTO();
            reqInfoDTO.setAppId(AppSystem.getInstance().getAppId());
        }
        reqInfoDTO.setUserId(ContextDTO.getUserId());
        // Hides the bottom bar and the edit button until success or failed shows them again. This
        // keeps the user from editing or checking out against a list that is being replaced.
        mLoading.setVisibility(View.VISIBLE);
        shoppingCartNext.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.GONE);

        // The last argument is the action code that success and failed use to route this reply to
        // the cart-loading branch.
        ConcurrenceExcutor.getInstance()
                .executeTaskIfNotExist(
                        new ShoppingCartBaseTask(activity, this, reqInfoDTO, CommodityListVo.class, HttpUtil
                                .GetShoppingCartInfoUrl(), 1, activity
                                .getString(R.string.my_shopping_cart_get_info_failed), GetShoppingCartInfoUrl));

    }

    /**
     * 处理下一步、编辑/完成、取消和登录按钮的点击
     */
    @Override
    public void onClick(View v)
    {
        // Holds one id and stock-id pair per cart row for the server check request.
        List<CheckCommdityNewDTO> cList = new ArrayList<CheckCommdityNewDTO>(); //校验商品集合
        List<String> CommodityIdsList = new ArrayList<String>();
        // Both maps are cleared on every click, so after a checkout click they hold only data from
        // that attempt.
        map.clear();
        check_map.clear();
        // Checkout first checks each row locally in this order: delisted state, zero stock, then
        // stock below quantity. The first row that fails shows a toast and stops, and no request
        // is sent. For example, stock 2 with quantity 3 and limitBuyEach 0 shows the low-stock
        // toast. With limitBuyEach above 0, the limit message is shown instead.
        if (R.id.btn_next == v.getId())
        {
            for (CommodityListVo goodsItem : goodsList)
            {
                if (goodsItem.getState()==1)
                {
                    BaseToastV.getInstance(activity).showToastShort("有商品已下架");
                    return;
                }
                if(goodsItem.getState()==0&&goodsItem.getStock()==0){
                	if(goodsItem.getLimitBuyEach()<=0){
                		BaseToastV.getInstance(activity).showToastShort("有商品已售完");
                	}else{
                		BaseToastV.getInstance(activity).showToastShort("有商品超出限购数量");
                	}
                	
                    return;
                }
                if (goodsItem.getStock() < goodsItem.getCommodityNumber())
                { //判断是否库存不足、
                	if(goodsItem.getLimitBuyEach()<=0){
                		BaseToastV.getInstance(activity).showToastShort("有商品库存不足");
                	}else{
                		BaseToastV.getInstance(activity).showToastShort("有商品超出限购数量");
                	}
                    return;
                }
                CheckCommdityNewDTO dto = new CheckCommdityNewDTO();
                dto.setCommodityId(goodsItem.getId());
                dto.setCommodityStockId(goodsItem.getCommodityStockId());
                cList.add(dto);
                CommodityIdsList.add(goodsItem.getId());
                // map is keyed by commodity id. When several rows share an id, the last such row
                // is the one kept.
                map.put(goodsItem.getId(), goodsItem);
            }

            CheckCommodityDiscountReqDTONew req = new CheckCommodityDiscountReqDTONew();
            req.setUserID(ILoginService.getIntance().getLoginUserId());
            req.setCommodityIdsList(cList);
            // This dialog is closed in success, for every action, or in the CHECK_GOODS branch of
            // failed.
            ShowProgressDialog.ShowProgressOn(this, "", "正在校验商品", false);
            // The reply reaches success or failed with CHECK_GOODS, where checkDiscoutCommodity or
            // an error toast takes over.
            ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
                    new ShoppingCartBaseTask(activity, this, req, CheckPromotion.class,
                            HttpUtil.getCheckCommodityNew(), 1, "校验失败", CHECK_GOODS));

        }
        else if (R.id.btn_top_right == v.getId())// 管理
        {

            // Starting edit mode: pull-to-refresh is turned off so a reload cannot replace the
            // list being edited. The backup is taken and earlier quantity changes are dropped.
            if (!isEdit)
            {
                isEdit = true;
                leftImgBtn.setVisibility(View.VISIBLE);
                leftImgBtn.setText("取消");
                rightBtn.setText("完成");
                nextBtn.setVisibility(View.GONE);
                mPullToRefreshView.setNoRefresh(true);

                if (shopVoBackUp == null)
                {
                    shopVoBackUp = new ArrayList<CommodityListVo>();
                }

                // addAll copies only the row references. Cancel restores which rows are in the
                // list and their order, but changes made directly on a row object are shared with
                // the backup.
                shopVoBackUp.clear();
                shopVoBackUp.addAll(goodsList);
                shopGoodsNum.clear();

                if (shoppingCartAdapter != null)
                {
                    shoppingCartAdapter.setEdit(isEdit);
                    shoppingCartAdapter.notifyDataSetChanged();
                }
                else
                {
                    LogUtil.println("adapter is null.");
                }

            }
            else
            { // 删除 完成

                // Finishing edit mode: this branch sends the pending deletions and quantity
                // updates, then leaves edit mode.
                isEdit = false;
                shoppingCartAdapter.setEdit(isEdit);
                leftImgBtn.setText("返回");
                leftImgBtn.setVisibility(View.GONE);
                rightBtn.setText("编辑");
                nextBtn.setVisibility(View.VISIBLE);
                mPullToRefreshView.setNoRefresh(false);

                if (goodsList.size() == 0)
                {
                    shoppingCartNext.setVisibility(View.INVISIBLE);
                }

                // 删除列表
                if (deleteCart.size() > 0)
                {
                    // Sends one delete request per pending id, each as its own task. Each reply
                    // comes back with GetShoppingCartDelUrl and clears its own id from deleteCart.
                    for (String id : deleteCart)
                    {

                        ShoppingCartReqDelDTO delDTO = new ShoppingCartReqDelDTO();
                        delDTO.setAppId(AppSystem.getInstance().getAppId());
                        delDTO.setUserId(ContextDTO.getUserId());
                        delDTO.setShopCartItemId(id);

                        ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
                                new ShoppingCartBaseTask(activity, this, delDTO, ShoppingCartResDelDTO.class, HttpUtil
                                        .GetShoppingCartDelUrl(), 0, activity
                                        .getString(R.string.my_shopping_cart_del_failed), GetShoppingCartDelUrl));
                    }

                }

                // 更新列表
                List<ShopCartCommodityUpdateDTOs> updateDTOs = new ArrayList<ShopCartCommodityUpdateDTOs>();

                // Builds one update per row with a non-zero quantity change. The row's own number
                // is left as it is here. The update branch of success adds the same change after
                // the server accepts it, so shopGoodsNum must stay unchanged until then.
                for (CommodityListVo vo : goodsList)
                {

                    if (shopGoodsNum.get(vo.getShopCartItemId()) != null
                            && shopGoodsNum.get(vo.getShopCartItemId()) != 0)
                    {
                        ShopCartCommodityUpdateDTOs update = new ShopCartCommodityUpdateDTOs();
                        int commodityNumber = vo.getCommodityNumber();
                        update.setNumber(commodityNumber + shopGoodsNum.get(vo.getShopCartItemId()));// 现在的数量加上原来的数量
                        update.setShopCartItemId(vo.getShopCartItemId()); //购物车ID
                        updateDTOs.add(update);
                    }
                }

                if (updateDTOs.size() > 0)
                {
                    ShoppingCartReqUpdateDTO updateDTO = new ShoppingCartReqUpdateDTO();
                    updateDTO.setAppId(AppSystem.getInstance().getAppId());
                    updateDTO.setUserId(ContextDTO.getUserId());
                    updateDTO.setShopCartCommodityUpdateDTOs(updateDTOs);


                    ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
                            new ShoppingCartBaseTask(activity, this, updateDTO, ShoppingCartResUpdateDTO.class, HttpUtil
                                    .GetShoppingCartUpdateUrl(), 0, activity
                                    .getString(R.string.my_shopping_cart_update_failed), GetShoppingCartUpdateUrl));
                    // This progress indicator is closed in failed, or in the update branch of
                    // success.
                    ShowProgress.ShowProgressOn(activity, "", "更新中");
                }
                else
                {
                    // Nothing to update, so the edit data is dropped at once and no request is
                    // sent.
                    shopVoBackUp.clear();
                    shopGoodsNum.clear();
                    shoppingCartAdapter.notifyDataSetChanged();
                }
                // Updates the cart count badge on the parent tab activity.
                showShoppingCartNum();

            }

        }
        else if (R.id.btn_top_left == v.getId())// 取消
        {

            // The top-left button cancels edit mode and restores the backup. Outside edit mode it
            // closes this page.
            if (isEdit)
            {

                if (shopVoBackUp != null)
                {
                    isEdit = false;
                    shoppingCartAdapter.setEdit(isEdit);
                    leftImgBtn.setText("返回");
                    leftImgBtn.setVisibility(View.GONE);
                    rightBtn.setText("编辑");
                    nextBtn.setVisibility(View.VISIBLE);
                    mPullToRefreshView.setNoRefresh(false);
                    recover();
                }
                else
                {
                    LogUtil.println("shopVoBackUp is null");
                }

            }
            else
            {
                this.finish();
            }

        }
        else if (R.id.tologin == v.getId())
        { // toLogin

        	// Opens the login page. When this page returns, onResume sees the new login state and
        	// loads the cart.
        	Intent logintent = new Intent(this, LoginActivity.class);
			this.startActivityForResult(logintent, 1005);

        }
    }

    /**
     * 显示购物车内商品的数量
     */
    private void showShoppingCartNum()
    {
        // getParent is cast to MainTabActivity, so this page must be hosted inside that tab
        // activity.
        if (goodsList != null)
        {
            ((MainTabActivity) getParent()).showShoppingCartNum(goodsList.size());
        }

    }

    /**
     * 跳转到创建订单页面
     */
    public void startActivityCreateOrder()
    {
        // Opens order creation with the whole cart list and the last computed totalPrices. The
        // Serializable cast requires the list object to be serializable when it runs.
        Intent intent = new Intent();

        intent.setClass(activity, GoodsOrderCreateActivity.class);
        intent.putExtra("orderSourceType", CommonData.FROM_SHOPPING_CART);
        intent.putExtra("shopVo", (Serializable) goodsList);
        intent.putExtra("totalPrice", totalPrices);
        startActivity(intent);
    }

    /**
     * 取消编辑，恢复编辑前的购物车列表
     */
    private void recover()
    {
        // Restores goodsList from the backup and drops pending quantity changes and deletions.
        // refresh then recomputes the totals and redraws the list. Cancel, and the failure of an
        // update, both call it.
        if (goodsList == null)
        {
            goodsList = new ArrayList<CommodityListVo>();
        }

        // The existing list object is refilled in place rather than replaced.
        goodsList.clear();
        goodsList.addAll(shopVoBackUp);
        shopGoodsNum.clear();
        deleteCart.clear();
        refresh();
    }

    /**
     * 刷新页面 ,购物车集合
     */
    private void refresh()
    {

        // A non-empty cart recomputes totals, shows the bottom bar and enables editing. An empty
        // cart shows the empty-cart layout and disables the edit button.
        if (goodsList != null && goodsList.size() > 0)
        {
            layout_nothing.setVisibility(View.GONE);

            CalcNumAndTotalPrice();
            // 刷新底部购物车信息
            shoppingCartNext.setVisibility(View.VISIBLE);
            cartTotalNum.setText(totalGoods + "件商品");
            // Locale.US with two decimals keeps a dot as the separator. A total of 12.5 is shown
            // as "￥12.50".
            cartTotalPrice.setText("￥" + String.format(Locale.US, "%.2f", totalPrices));
            rightBtn.setClickable(true);
            rightBtn.setTextColor(activity.getResources().getColor(R.color.black));
            // 刷新listView -- 第一次创建adapter，或者使用已有adapter
            if (shoppingCartAdapter == null)
            {
                shoppingCartAdapter = new GoodsShoppingCartAdapter(activity, goodsList, shopGoodsNum, deleteCart,
                        isEdit, totalGoods, totalPrices, cartTotalNum, cartTotalPrice);
                listView.setAdapter(shoppingCartAdapter);
            }
            else
            {
                shoppingCartAdapter.setTotalGoods(totalGoods);
                shoppingCartAdapter.setTotalPrices(totalPrices);
                // setList is needed because the cart-loading branch of success puts a new list
                // object in goodsList.
                shoppingCartAdapter.setList(goodsList);
                shoppingCartAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            if (goodsList != null && shoppingCartAdapter != null)
            {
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
     * 计算商品总数和总价格
     */
    private void CalcNumAndTotalPrice()
    {
        // Both totals are reset first, so repeated calls do not add up.
        totalGoods = 0;
        totalPrices = 0.0f;
        for (CommodityListVo vo : goodsList)
        {
            totalGoods += vo.getCommodityNumber();
            // 按实际价格乘以购买数量累计总价，折扣为其他值且无价格或折扣时不计入
            double doublueint=NumberUtils.strToDoulbe(vo.getIntensity());
            if(!TextUtils.isEmpty(vo.getPrice())&&!TextUtils.isEmpty(vo.getIntensity())&&0.0 != doublueint)
            {
            	totalPrices += NumberUtils.strToDoulbe(vo.getRealPrice()) * vo.getCommodityNumber();
            }else if(doublueint==0||doublueint==10){
                totalPrices += NumberUtils.strToDoulbe(vo.getRealPrice()) * vo.getCommodityNumber();
             
            }
        }
    }

    /**
     * Called when the user pulls down on the list.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        // 头部刷新
        requestGoodsList();
    }

    /**
     * 返回键交由父 Activity 处理
     */
    @Override
    public void onBackPressed()
    {
        // Back presses go to the parent tab activity, so this page never handles back by itself.
        getParent().onBackPressed();
    }

    /**
     * Every reply first hides the loading state and shows the bottom bar and list again. Then the
     * action code selects what to do with the reply.
     */
    @Override
    public void success(Object returnDTO, Object reqDTO, Integer action)
    {
        mLoading.setVisibility(View.GONE);
        shoppingCartNext.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);

        fillTextView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.VISIBLE);

        ShowProgressDialog.ShowProgressOff();
        if (action == GetShoppingCartInfoUrl)
        {// 获取购物车信息
            // Replaces the list object with the server's list. recover later refills this new
            // object.
            goodsList = (List<CommodityListVo>) returnDTO;
            refresh();
            mPullToRefreshView.onHeaderRefreshComplete();
        }
        else if (action == GetShoppingCartDelUrl)
        {// 删除购物车信息
            // Removes the finished id from deleteCart. The emptiness check that follows uses the
            // adapter's list, not goodsList.
            synchronized (this)
            { // 同步
                if (reqDTO != null && reqDTO instanceof ShoppingCartReqDelDTO)
                {
                    deleteCart.remove(((ShoppingCartReqDelDTO) reqDTO).getShopCartItemId());
                }
            }
            // 如果所有商品全部删除
            if (returnDTO != null)
            {
                if (shoppingCartAdapter.getList().size() == 0)
                {

                    layout_nothing.setVisibility(View.VISIBLE);
                    tv_nothing_content.setText("购物车没有商品");

                    shoppingCartNext.setVisibility(View.INVISIBLE);
                    rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
                    rightBtn.setClickable(false);

                }
                else
                {
                    layout_nothing.setVisibility(View.GONE);
                }
            }

        }
        else if (action == GetShoppingCartUpdateUrl)
        {// 更新购物车信息
            ShowProgress.ShowProgressOff();
            // The update counts as done only when the message is exactly "Success". Anything else
            // restores the backup through recover.
            if ("Success".equals(((ShoppingCartResUpdateDTO) returnDTO).getMessage()))
            {
                BaseToastV.getInstance(activity).showToastShort("操作成功");
                for (CommodityListVo vo : goodsList)
                {
                    if (shopGoodsNum.get(vo.getShopCartItemId()) != null && shopGoodsNum.get(vo.getShopCartItemId()) != 0)
                    {

                        int commodityNumber = vo.getCommodityNumber();
                        // Applies the same quantity change that was sent, such as 2 + 1 = 3, so
                        // the local numbers match the server without reloading.
                        vo.setCommodityNumber(shopGoodsNum.get(vo.getShopCartItemId()) + commodityNumber);

                    }
                    // Clears old check messages so earlier checkout warnings disappear once the
                    // update succeeds.
                    if(vo.getCheckmsg()!=null)
                    vo.setCheckmsg(null);
                }
                shopVoBackUp.clear();
                shopGoodsNum.clear();
                shoppingCartAdapter.notifyDataSetChanged();
            }
            else
            {
                BaseToastV.getInstance(activity).showToastShort("操作失败");
                recover();
            }
        }
        else if (action == CHECK_GOODS)
        {
            // The reply for CHECK_GOODS is the server's list of CheckPromotion items.
            checkDiscoutCommodity((List<CheckPromotion>) returnDTO);
        }
    }

    //购物车校验活动，更新用于提示用户商品的状态的和传值
    private void checkDiscoutCommodity(List<CheckPromotion> returnedCheckDateList)
    {
		// Compares the server's check results with the cart and turns each difference into a
		// CartItemChageDTO. When the two lists differ in size, it first counts the rows that share
		// each commodity id. Every returned id must be a key of map, as filled by the checkout
		// click. Otherwise the lookups below have no row.
		actualIdCollect = new HashMap<String, Integer>();
		maps = new HashMap<String, List<CommodityListVo>>();

    	
		// For example, rows with ids A, A and B checked against a 2-item reply give
		// actualIdCollect {A:2, B:1} and maps {A:[both A rows]}.
		if(returnedCheckDateList.size()!=goodsList.size()){
    		Ischeck=true;
    		Comparator<CommodityListVo> compareByID = new Comparator<CommodityListVo>() {
                public int compare(CommodityListVo commodity1, CommodityListVo commodity2) {
                    return commodity1.getId().compareTo(commodity2.getId());
                }
            };
    	
    		List<CommodityListVo> newGoodsList =new ArrayList<CommodityListVo>();
    		newGoodsList.addAll(goodsList);
	    	// Sorting a copy by id puts equal ids next to each other, so each distinct id is
	    	// counted once. goodsList keeps its own order.
	    	Collections.sort(newGoodsList, compareByID);
	    	for(CommodityListVo commodity:newGoodsList){
	    		if(!actualIdCollect.containsKey(commodity.getId())){
	    			int filterSize =filterStr(newGoodsList,commodity.getId());
	    			actualIdCollect.put(commodity.getId(), filterSize);
	    		}
	    	
	    	}
    	}
    	  
        for (int i = 0; i < returnedCheckDateList.size(); i++)
        {
            CheckPromotion returnedCheckDateItem = returnedCheckDateList.get(i);
            CartItemChageDTO chageitem = new CartItemChageDTO();
            //判断库存是否改变
            if (returnedCheckDateItem.getStock() == 0)
            {
            	   if(returnedCheckDateItem.getLimitBuyEach() <=0 ){
            		   chageitem.setStockChageMsg(map.get(returnedCheckDateItem.getId()).getName()+"(库存不足，仅剩0)");
            	   }else{
            		   chageitem.setStockChageMsg(map.get(returnedCheckDateItem.getId()).getName()+"(您已达到限购数量)");
            	   } 
            }
            else if (returnedCheckDateItem.getStock() > 0)
            {
            	Integer commodityNum = map.get(returnedCheckDateItem.getId()).getCommodityNumber();
            	 // For an id shared by several rows, the stock is always recorded, and the group
            	 // check in ChagedRemind compares it with the summed quantity. For a single row,
            	 // it is recorded only when the quantity is above the stock.
            	 if(actualIdCollect.get(returnedCheckDateItem.getId())!=null&&actualIdCollect.get(returnedCheckDateItem.getId())!=1){
            		 
            		 chageitem.setStockChageMsg(returnedCheckDateItem.getStock()+"");
            	 }else if(commodityNum > returnedCheckDateItem.getStock()){
             
                if(returnedCheckDateItem.getLimitBuyEach() <=0){
                	
                	chageitem.setStockChageMsg(returnedCheckDateItem.getStock()+"");
                
                }else{
               
                	chageitem.setStockChageMsg(returnedCheckDateItem.getStock()+"");
                
                }
                
            	 }
            }
            //判断商品是否下架
            if (returnedCheckDateItem.getState() != map.get(returnedCheckDateItem.getId()).getState())
            {
                if (returnedCheckDateItem.getState() == 1)
                {
                    chageitem.setStateChageMsg("1");
                    map.get(returnedCheckDateItem.getId()).setState(1);
                }
                 
            }
            //判断价格是否改变
            String map_price=map.get(returnedCheckDateItem.getId()).getPrice();
            // Both prices must parse as numbers. A change counts only when the strings differ and
            // the whole-number parts also differ. For example, "10.00" against "10.5" truncates to
            // 10 on both sides, so it is not a change. "10" against "12.0" is a change.
            int mapP=(int) Double.parseDouble(map_price);
            int checkP=(int) Double.parseDouble(returnedCheckDateItem.getPrice());
            if (!returnedCheckDateItem.getPrice().equals(map_price)&&mapP!=checkP)
            {
                    //普通活动商品
                    if (returnedCheckDateItem.getDiscountPrice() != -1)
                    {
                    	 if(actualIdCollect.get(returnedCheckDateItem.getId())!=null&&actualIdCollect.get(returnedCheckDateItem.getId())!=1){
                    		 updatediscount(returnedCheckDateItem.getId(),returnedCheckDateItem.getDiscountPrice());
                    	 }else{
                    		 map.get(returnedCheckDateItem.getId()).setDiscountPrice(returnedCheckDateItem.getDiscountPrice());
                    	 }
                    }
                    //老活动传入新价格
                    else if (returnedCheckDateItem.getIntensity().equals("0") || returnedCheckDateItem.getIntensity().equals("10"))
                    {
                    	if(actualIdCollect.get(returnedCheckDateItem.getId())!=null&&actualIdCollect.get(returnedCheckDateItem.getId())!=1){
                    		updateSourcenewPrice(returnedCheckDateItem.getId(),returnedCheckDateItem.getPrice());
                    	}else{
                    		map.get(returnedCheckDateItem.getId()).setPrice(returnedCheckDateItem.getPrice());
                    	}
                    }
                    //老活动传入新折扣
                    else{
                    	if(!map.get(returnedCheckDateItem.getId()).getIntensity().equals(returnedCheckDateItem.getIntensity())){
                    		if(actualIdCollect.get(returnedCheckDateItem.getId())!=null&&actualIdCollect.get(returnedCheckDateItem.getId())!=1){
                    			updateIntensity(returnedCheckDateItem.getId(),returnedCheckDateItem.getIntensity());
                    		}else{
                    			map.get(returnedCheckDateItem.getId()).setIntensity(returnedCheckDateItem.getIntensity());
                    		}
                    	
                    	}
                    }
                //将提示信息传入到adapter中
                chageitem.setPriceChageMsg(returnedCheckDateItem.getRealPrice());
            }
            // Every returned item gets an entry, even with no change. ChagedRemind skips entries
            // whose messages are all null.
            check_map.put(returnedCheckDateItem.getId(), chageitem);
        }
        ChagedRemind(check_map);
    }
    
    /**购物车商品库存、价格、状态变更提醒，无变更时跳转下单
     * 
     * @param check_map
     */
    public void ChagedRemind(Map<String, CartItemChageDTO> check_map)
    {
        // check_flag stays true only if no entry reports a change. An empty check_map does nothing
        // at all, so the order page does not open.
        boolean check_flag = true;
        if (check_map.size() != 0)
        {
            Iterator<String> iterator = check_map.keySet().iterator();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                CartItemChageDTO itemChageDTO = check_map.get(key);
                if (itemChageDTO.getStockChageMsg() != null)
                {
                	// For an id with several rows, the stock is written to all of them, with 0 if
                	// the text is not a number. No toast is shown and check_flag is left alone,
                	// because the group check below decides.
                	if(actualIdCollect.get(key)!=null&&actualIdCollect.get(key)!=1){
                		String  stockChageMsg = itemChageDTO.getStockChageMsg();
                		int sto;	
                		try {
                			sto=Integer.parseInt(stockChageMsg);

                		} catch (NumberFormatException e) {
                			sto = 0;
                			e.printStackTrace();
                		}
                		updateSourceStock(key,sto);
                		

                	}else{
                	
                		try
                		{
                			// For a single row, the stock and the row's check message are set. If
                			// parsing fails, the stock becomes 0 and the check message is not set.
                			map.get(key).setStock(Integer.parseInt(itemChageDTO.getStockChageMsg()));
                            map.get(key).setCheckmsg(map.get(key).getStock()+"");
                		}
                		catch (NumberFormatException e)
                		{
                			map.get(key).setStock(0);
                			e.printStackTrace();
                		}
                		
					
						itemChageDTO.setStockChageMsg(null);
            			
                		BaseToastV.getInstance(activity).showToastShort("库存不足或超过限购数量");
                		shoppingCartAdapter.notifyDataSetInvalidated();
                		check_flag = false;
                	}
                }
                if (itemChageDTO.getPriceChageMsg() != null)
                {
                    CalcNumAndTotalPrice();
                    // The total is shown as a raw double here, such as "￥29.7", not in the
                    // two-decimal format that refresh uses.
                    cartTotalPrice.setText("￥" + totalPrices);
                    BaseToastV.getInstance(activity).showToastShort("有商品价格发生改变");
                    itemChageDTO.setPriceChageMsg(null);
                    shoppingCartAdapter.notifyDataSetInvalidated();
                    check_flag = false;
                }
                if (itemChageDTO.getStateChageMsg() != null)
                {
                    String stateChageMsg = itemChageDTO.getStateChageMsg();
                    // Marks the row delisted, which blocks the order and redraws the list.
                    if (stateChageMsg.equals("1"))// 商品下架
                    {
                    	 map.get(key).setState(Integer.parseInt(stateChageMsg));
                        check_flag = false;
                        BaseToastV.getInstance(activity).showToastShort("有商品已经下架");
                        itemChageDTO.setStateChageMsg(null);
                        shoppingCartAdapter.notifyDataSetInvalidated();
                    }
                }
            }
            //校验相同商品是否超过库存
            if(Ischeck){
                Iterator<String> groupIterator = maps.keySet().iterator();
                while(groupIterator.hasNext()){
                	String key = groupIterator.next();
                	List<CommodityListVo> sameIdRows = maps.get(key);
                	FinalCheckCommodity fcp=null;
    				int numtotal=0;
    				for(CommodityListVo commodity:sameIdRows){
    	    			int num =commodity.getCommodityNumber();
    	    			// Every row in sameIdRows has the same id, so one FinalCheckCommodity
    	    			// collects the running total for the whole group.
    	    			if(fcp!=null&&fcp.getId().equals(commodity.getId())){
    	    				numtotal=numtotal+num;
    	    				fcp.setCommodityNumber(numtotal);
    	    			}else{
    	    				fcp = new FinalCheckCommodity();
    	    				numtotal=0;
    	    				numtotal=numtotal+commodity.getCommodityNumber();
    	    				fcp.setId(commodity.getId());
    	    				fcp.setCommodityNumber(numtotal);
    	    			}
    	    			fcp.setStock(commodity.getStock());
    	    			listfcp.add(fcp);
    	    		}
                }
                for(FinalCheckCommodity commodity:listfcp){
    
                	if(commodity.getCommodityNumber()>commodity.getStock()){
                		check_flag = false;
                		BaseToastV.getInstance(activity).showToastShort("商品库存不足");
                		updateAdapter(commodity.getId(),commodity.getStock(),"相同商品库存量不足");
                	}
                }
                // The per-check data is cleared so the next checkout click starts from empty
                // collections.
                listfcp.clear();
                actualIdCollect.clear();
                maps.clear();
                shoppingCartAdapter.notifyDataSetInvalidated();
                
            }
            
            
            // The order page opens only when no stock, price, state or group problem was found.
            if(check_flag){
                startActivityCreateOrder();
            }
         
            

        }
    }
    /**
     * Sets the check message on every row with this id to message plus stock, such as
     * "相同商品库存量不足4". Rows that already have a message keep it. A null message clears the rows
     * instead.
     */
    public void updateAdapter(String id,int stock,String message){
    	for(int i=0;i<goodsList.size();i++){
    		if(goodsList.get(i).getId().equals(id)){
    			if(message!=null){
    				if(goodsList.get(i).getCheckmsg()==null){
    					goodsList.get(i).setCheckmsg(message+stock);
    				}
    			}else{
    				goodsList.get(i).setCheckmsg(null);
    			}
    		}
    	}
    }
    
    
    

    /**
     * Filled during the checkout click and read when the server's check reply is handled.
     */
    private Map<String, CommodityListVo> map = new HashMap<String, CommodityListVo>();/***购物车商品集合*/
    private Map<String, CartItemChageDTO> check_map = new HashMap<String, CartItemChageDTO>();/***用于传递购物车UI的提醒提示信息如*库存不足,价格变化,已下架,*/
    
    /**
     * Restores the same layout as success, then handles each action. A null or empty message
     * returns before any branch runs, so nothing else is undone for that reply.
     */
    @Override
    public void failed(String message, Object reqDTO, Integer action)
    {
        mLoading.setVisibility(View.GONE);
        shoppingCartNext.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);

        ShowProgress.ShowProgressOff();
        if (message == null || "".equals(message))
        {
            LogUtil.println("fail message error.");
            return;
        }
        if (action == GetShoppingCartInfoUrl)
        {// 获取购物车信息
            BaseToastV.getInstance(activity).showToastShort(message);
            rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
            rightBtn.setClickable(false);
            // A failed cart load replaces the list with the retry layout that fillTextView
            // handles.
            fillTextView.setVisibility(View.VISIBLE);
            mPullToRefreshView.setVisibility(View.GONE);
            shoppingCartNext.setVisibility(View.INVISIBLE);
 
            mPullToRefreshView.onHeaderRefreshComplete();
        }
        else if (action == GetShoppingCartDelUrl)
        {// 删除购物车信息
            if (shopVoBackUp != null)
            {
                // The backup is searched to find the name of the item whose deletion failed for
                // the toast. The id is then removed from deleteCart just as on success.
                for (CommodityListVo vo : shopVoBackUp)
                {
                    if (vo.getShopCartItemId().equals(((ShoppingCartReqDelDTO) reqDTO).getShopCartItemId()))
                    {
                        BaseToastV.getInstance(activity).showToastShort("商品 " + vo.getName() + " 删除失败");
                        break;
                    }
                }
            }
            else
            {
                LogUtil.println("shopVoBackUp is null");
            }
            synchronized (this)
            {
                if (reqDTO != null && reqDTO instanceof ShoppingCartReqDelDTO)
                {
                    deleteCart.remove(((ShoppingCartReqDelDTO) reqDTO).getShopCartItemId());
                }
            }
            // 如果所有商品全部删除
            if (shoppingCartAdapter.getList().size() == 0)
            {

                layout_nothing.setVisibility(View.VISIBLE);
                tv_nothing_content.setText("购物车没有商品");

                shoppingCartNext.setVisibility(View.INVISIBLE);
                rightBtn.setTextColor(activity.getResources().getColor(R.color.grey_light));
                rightBtn.setClickable(false);

            }
            else
            {
                layout_nothing.setVisibility(View.GONE);
            }

        }
        else if (action == GetShoppingCartUpdateUrl)
        {// 更新购物车信息
            BaseToastV.getInstance(activity).showToastShort(message);
            // A failed update restores the backup, so the local quantities match the server again.
            recover();
        }
        else if (action == CHECK_GOODS) // 检查商品状态是否更改
        {
            // The checkout progress dialog is a different indicator from the ShowProgress one
            // closed above, so it is closed here.
            ShowProgressDialog.ShowProgressOff();
            BaseToastV.getInstance(activity).showToastShort(message);
        }
        LogUtil.println("failed callback error");
    }
    /**
     * 更新同件商品 价格差异改变后的存储的数据
     */
  private void updateSourcenewPrice(String id,String price){
	  // Sets the price on rows with this id in list order. It stops once it has changed as many
	  // rows as actualIdCollect counted, so the id must have an entry there. A count of 2 stops
	  // after the second match.
	  int count=0;
	  for(int i=0;i<goodsList.size();i++){
		  if(id.equals(goodsList.get(i).getId())){
			  goodsList.get(i).setPrice(price);
			  count++;
			  if(count==actualIdCollect.get(id)){
				  return;
			  }
		  }
	  }
  }
  /**
   * 更新同件商品 折扣改变后的存储的数据
   */
private void updateIntensity(String id,String Intensity){
	  // Works like updateSourcenewPrice, but for the intensity, and stops after
	  // actualIdCollect.get(id) matching rows.
	  int count=0;
	  for(int i=0;i<goodsList.size();i++){
		  if(id.equals(goodsList.get(i).getId())){
			  goodsList.get(i).setIntensity(Intensity);
			  count++;
			  if(count==actualIdCollect.get(id)){
				  return;
			  }
		  }
	  }
}
/**
 * 更新同件商品 活动价改变后的存储的数据
 */
private void updatediscount(String id,double discount){
	  // Works like updateSourcenewPrice, but for the activity price, with the same stopping count.
	  int count=0;
	  for(int i=0;i<goodsList.size();i++){
		  if(id.equals(goodsList.get(i).getId())){
			  goodsList.get(i).setDiscountPrice(discount);
			  count++;
			  if(count==actualIdCollect.get(id)){
				  return;
			  }
		  }
	  }
}
/**
 * 更新同件商品库存
 */
private void updateSourceStock(String id,int stock){
	  // Sets the stock on every row with this id, up to the counted number of rows. It gives the
	  // rows of a repeated item the single stock figure the server returned.
	  int count=0;
	  for(int i=0;i<goodsList.size();i++){
		  if(id.equals(goodsList.get(i).getId())){
			  goodsList.get(i).setStock(stock);
			  count++;
			  if(count==actualIdCollect.get(id)){
				  return;
			  }
		  }
	  }
}
//过滤方法

private int filterStr(List<CommodityListVo> personSortedCopy,String condition) {
	// A 0 is stored first as a placeholder. The caller then overwrites it with the count this
	// method returns.
	actualIdCollect.put(condition, 0);
	List<Filter<String>> filters =new ArrayList<Filter<String>>();
	FilterList<String> list = new FilterList<String>();
	Filter<String> filter = new StringStartsFilter(condition);
	for(CommodityListVo commodity : personSortedCopy){
		list.add(commodity.getId());
	}
	filters.add(filter);
	// The returned count is the number of ids from the sorted copy that pass the
	// StringStartsFilter built from condition.
	FilterList<String> filterList=list.filter(filters);
	List<CommodityListVo> li = getPersn(condition);
	// maps stores only ids that have more than one row, which ChagedRemind's group check then
	// covers.
	if(li.size()>1){
		maps.put(condition, li);
	}
	return filterList.size();
}
/**
 * Per-id quantity totals built by the group check, cleared after each check.
 */
private Set<FinalCheckCommodity> listfcp = new HashSet<FinalCheckCommodity>();

/**
 * Set when the server's check list and the cart differ in size. It switches on the group check for
 * repeated items in ChagedRemind.
 */
private boolean Ischeck=false;
private List<CommodityListVo> getPersn(String id){
	// Collects the rows of goodsList whose id equals the given one exactly, in list order.
	List<CommodityListVo> li = new ArrayList<CommodityListVo>();
	for(int i=0;i<goodsList.size();i++){
 	  if(goodsList.get(i).getId().equals(id)){
 		   li.add(goodsList.get(i));
 	  }
	}
	return li;
}

}

/*
 * Ties the bottom menu to a fragment container in a FragmentActivity. The constructor styles each
 * item's red point, installs a click handler on the MenuBinder singleton, then simulates a click
 * on the first menu child. The handler sends the five tab ids to selectTabShowFragment, opens web
 * pages, a browser or the login screen for other ids, and passes unmatched items to the default
 * handler. Tab fragments are created on first use and cached by id, and currentFragmentId records
 * which one is shown. The promotion fragment is removed whenever its tab is left and added again
 * on return.
 */
package com.pelmedor.business.common.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.menu.DefaultMenuClickHandler;
import com.jh.menu.JHMenuItem;
import com.jh.menu.MenuBinder;
import com.jh.menu.rebuild.HomeButtonView;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.store.TabStoreInfoFragmentNew;
import com.pelmedor.business.client.application.BTPApplication;
import com.pelmedor.business.client.fragment.TabMyFragment;
import com.pelmedor.business.client.fragment.TabPromotionFragment;
import com.pelmedor.business.client.fragment.TabShoppingCartFragment;
import com.pelmedor.business.client.fragment.TabStrollFragment;
import com.pelmedor.business.client.util.DbUtils;
import com.pelmedor.gold.BaseWebContentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加内容区域
 */
public class MenuManagerBTP {

    /** 承载fragment的容器id */
    private int fragmentContentId;

    /**
     * At most one fragment per tab id, created lazily. The promotion entry stays in this map after
     * it is removed from the FragmentManager, and the same object is added again later.
     */
    private Map<String, Fragment> btpFragmentMap = new HashMap<String, Fragment>();
    
 // 当前显示的主界面的fragment的id
    private String currentFragmentId;

    private BottomMenuView bottomMenuView;
    private FragmentActivity mContext;
    
    /**
     * Red points are styled before the handler is installed, and the first tab is selected last,
     * by a simulated click on child 0 after the handler is set.
     */
    public MenuManagerBTP(FragmentActivity fragmentActivity, int resId, BottomMenuView bottomMenu) {
         this.mContext = fragmentActivity;
         this.fragmentContentId = resId;
         this.bottomMenuView = bottomMenu;
         initChildMenu(); 
         initChildMenuClick();
         setSelectTabByIndex(0);
    }
    
    /**
     * Each child's tag must be a JHMenuItem with a non-null id, or the cast or equals call fails.
     */
    private void initChildMenu() {
        for (int i = 0; i < bottomMenuView.getChildCount(); i++) {
            View view = bottomMenuView.getChildAt(i);
            String itemId = ((JHMenuItem) view.getTag()).getId();
            HomeButtonView homeButton = bottomMenuView.getHomeButton(view);
            // 设置红点位置
            homeButton.setRedPostion(11);
            homeButton.setImagePostion(13);
            homeButton.setRedPointVisible(View.GONE);
            if (itemId.equals(BottomMenuId.MY)) {
                homeButton.setRedPointImg(mContext.getResources().getDrawable(R.drawable.ico_new));
                boolean hasUnread = false;
                // The unread lookup runs only for a logged-in user. The point shows when the
                // database reports unread data or the app-wide new-message flag is set.
                if (ILoginService.getIntance().isUserLogin()) {
                    DbUtils db = new DbUtils(mContext);
                    hasUnread = db.isHave(ContextDTO.getCurrentUserId());
                }
                if (homeButton != null) {
                    if (hasUnread || BTPApplication.CommunicationFlagHasNewMessage) {
                        homeButton.setRedPointVisible(View.VISIBLE);
                    } else {
                        homeButton.setRedPointVisible(View.GONE);
                    }
                }
            }  else if (itemId.equals(BottomMenuId.SHOPPINGCART)) {
                // Only the image is set for the cart and square items; their point stays hidden
                // here.
                homeButton.setRedPointImg(mContext.getResources().getDrawable(R.drawable.my_msg_bg));
            } else if (itemId.equals(BottomMenuId.SQUARE)) {
                homeButton.setRedPointImg(mContext.getResources().getDrawable(R.drawable.ico_new));
            }
        }
    }
    
    /**
     * 
     * 获取已缓存的fragment
     */
    public  Fragment getBTPFragment(String itemID) {
        // Returns null for an id whose fragment has not been created yet, including a null current
        // id before any tab is selected.
        return btpFragmentMap.get(itemID);
    }
    
    private void initChildMenuClick(){
        // The handler is installed on the MenuBinder singleton obtained for this activity.
        MenuBinder menuBinder = MenuBinder.getInstance(mContext);
        menuBinder.setHandler(new DefaultMenuClickHandler() {

            @Override
            public boolean click(Context context, JHMenuItem item) {
                String ItemId = item.getId();
                // A prefix match, so "custom" and any longer id starting with it open the item's
                // URL in the in-app web page.
                if (ItemId.startsWith("custom")) {
                    gotoInnerWebview(item, context);
                } else if (ItemId.equals(BottomMenuId.PROMOTION)) {
                    selectTabShowFragment(BottomMenuId.PROMOTION);
                } else if (ItemId.equals(BottomMenuId.MY)) {
                    selectTabShowFragment(BottomMenuId.MY);
                } else if (ItemId.equals(BottomMenuId.SHOPPINGCART)) {
                    selectTabShowFragment(BottomMenuId.SHOPPINGCART);
                } else if (ItemId.equals(BottomMenuId.STROLL)) {
                    selectTabShowFragment(BottomMenuId.STROLL);
                } else  if (ItemId.equals(BottomMenuId.STOREINFO) && item.getMenuLevel() == 1) {
                    // STOREINFO switches tabs only at menu level 1; other levels fall through to
                    // the default handler.
                    selectTabShowFragment(BottomMenuId.STOREINFO);
                } else if (ItemId.equals(BottomMenuId.QUALITY) && item.getMoreentry().equals("0")) {
                    //进入精品促销
                    CusTomTable table = new CusTomTable();
                    // The QUALITY and FREE branches, like LUCK, call getMoreentry().equals, so
                    // these items need a non-null moreentry.
                    table.setHrefUrl(getAdsWallUrl());
                    table.setName("精品促销");
                    NormalWebActivity.startNormalActivity(mContext, table);
                } else if (ItemId.equals(BottomMenuId.FREE) && item.getMoreentry().equals("0")) {
                    String url = null;
                    if(!TextUtils.isEmpty(item.getURL())) {
                        url = item.getURL();
                    } else {
                        // Without an item URL, the page comes from the configured "CREATEAddress"
                        // base plus a fixed path and query. It is opened with ACTION_VIEW, so an
                        // outside app that handles the URL shows it.
                        url = AddressConfig.getInstance()
                            .getAddress("CREATEAddress")
                            + "Phone/app-business.html?spreadFlag=1&spreadId=NWQ4YTQ4MzMtN2YyMS00NGI2LTljMjMtZjE5ZGY2ODgzY2I2";
                    }
                    
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } else if (ItemId.equals(BottomMenuId.LUCK) && item.getMoreentry().equals("0")) {
                    // The lottery page needs a logged-in user; otherwise the login screen opens.
                    if (ILoginService.getIntance().isUserLogin()) { 
                        // 跳转到好运来的地址
                        String hrefUrl = AddressConfig.getInstance().getAddress("GameAddress") + "lottInfo/list";
                        String webName = "好运来";
                        String code = "LotteryInfo";
                        Intent intent = new Intent(mContext, BaseWebContentActivity.class);
                        String url = hrefUrl + "?appId=" + AppSystem.getInstance().getAppId();
                        // code is always "LotteryInfo", so this branch always runs. The URL
                        // becomes, for example,
                        // <GameAddress>lottInfo/list?appId=A&sessionId=S&deviceId=D, and the
                        // "from" extra is added. getDeviceId requires the phone-state permission.
                        if (null != code && code.equalsIgnoreCase("LotteryInfo")) {
                            url += "&sessionId=" + ContextDTO.getCurrentSessionId() + "&deviceId=" + ((TelephonyManager)
                                    mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                            intent.putExtra("from", "fromLottery");
                        }

                        intent.putExtra("url", url);
                        intent.putExtra("name", webName);
                        intent.putExtra("code", code);
                        mContext.startActivity(intent);

                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                } else {
                    // Ids not matched above go to the default handler: HOME, SQUARE, CONTRIBUTE,
                    // QUALITY, FREE or LUCK with moreentry other than "0", and STOREINFO at other
                    // levels.
                    return super.click(context, item);
                }
                return false;
            }
            
            @Override
            public void gotoBrowers(JHMenuItem item, Context context) {
                // A trade item opens in-app only with a non-empty relationId; a trade item without
                // one does nothing. Items that are not trade items use the default browser
                // handling.
                if(item.getId().startsWith("trade")){
                    String relationId =  (String) item.getCustomValues().get("relationId");
                    if(relationId != null &&relationId.length() > 0){
                        gotoInnerWebview(item, context);
                    }
                }else{
                    super.gotoBrowers(item,context);
                }
            }

            private void gotoInnerWebview(JHMenuItem item,Context context){
                // Opens through mContext rather than the context argument, passing the item's URL,
                // relationId and name.
                CusTomTable table = new CusTomTable();
                table.setHrefUrl(item.getURL());
                table.setRelationId((String) item.getCustomValues().get("relationId"));
                table.setName(item.getName());
                NormalWebActivity.startNormalActivity(mContext, table);
            }
            
        });
    }
    
    private String getAdsWallUrl(){
    	String advehost = AddressConfig.getInstance().getAddress("Advertisement");
    	// isAnnon is true when logged out.
    	boolean isAnnon = !ILoginService.getIntance().isUserLogin();
    	String uid = ILoginService.getIntance().getLoginUserId();
    	String appid = AppSystem.getInstance().getAppId();
    	String changeOrg = "00000000-0000-0000-0000-000000000000";
    	String sessionid = ContextDTO.getCurrentSessionId();
    	// Values are concatenated without URL encoding, giving
    	// <Advertisement>GoodsWall/Index?userId=U&appId=A&sessionId=S&isAnnon=false&changeOrg=<changeOrg>.
    	return advehost + "GoodsWall/Index?userId="+uid+"&appId="+appid+"&sessionId="+sessionid + "&isAnnon=" +isAnnon+ "&changeOrg=" +changeOrg;
    }
    
    /**
     * 
     * 选择并显示主页面fragment
     */
    public void selectTabShowFragment(String itemId) {
        // Selecting the tab that is already shown does nothing. itemId must be non-null and one of
        // the five tab ids; any other id yields a null fragment.
        if (!itemId.equals(currentFragmentId)) {
            Fragment currentFragment = null;
            Fragment fragment = btpFragmentMap.get(itemId);
            if (fragment == null) {
                fragment = creatFragmentById(itemId);
                btpFragmentMap.put(itemId, fragment);
            }
            FragmentManager fragmentManager = mContext.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            
            if (getCurrentFragment() != null) {
                currentFragment = getCurrentFragment();
                // The outgoing fragment is hidden. If it is the promotion tab, it is also removed
                // so that it is rebuilt from an add the next time.
                ft.hide(currentFragment);
                //特惠页面切走时直接移除
                if (BottomMenuId.PROMOTION.equals(getCurrentFragmentId())) {
                    ft.remove(getCurrentFragment());
                }
            }

            if (BottomMenuId.PROMOTION.equals(itemId)) {
                // The promotion fragment is always added, because leaving that tab removes it.
                // Other tabs are added once and only shown afterwards.
                ft.add(fragmentContentId, fragment);
            } else {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(fragmentContentId, fragment);
                }
            }
            
            ft.show(fragment);
            // commitAllowingStateLoss avoids an exception when switching after the activity saved
            // its state, but that switch can be lost if the state is later restored.
            ft.commitAllowingStateLoss();
            // The current id is updated right away, even though the transaction runs later.
            setCurrentFragmentId(itemId);
        }
    }
    
    /**
     * 
     * 获取当前点击的fragment
     */
    public Fragment getCurrentFragment() {
        return getBTPFragment(getCurrentFragmentId());
    }
    
    /**
     * 
     * 根据id创建对应的fragment
     */
    public Fragment creatFragmentById(String itemId) {
        Fragment fragment = null;
        if (itemId.equals(BottomMenuId.PROMOTION)) {
            fragment = new TabPromotionFragment();
        } else if (itemId.equals(BottomMenuId.MY)) {
            fragment =  new TabMyFragment();
        } else if (itemId.equals(BottomMenuId.STROLL)) {
            fragment =  new TabStrollFragment();
        } else if (itemId.equals(BottomMenuId.SHOPPINGCART)) {
            fragment = new TabShoppingCartFragment();
        } else if (itemId.equals(BottomMenuId.STOREINFO)){
            fragment = new TabStoreInfoFragmentNew();
        }
        return fragment;
    }
    
    public void setSelectTabByIndex(int index) {       
        // An out-of-range index returns null from getChildAt, so nothing is clicked.
        View view = bottomMenuView.getChildAt(index);
        if (view != null) {
            view.performClick();
        }
    }
    
    public void setSelectTabById(String itemId) {       
        // An id with no button leaves the selection unchanged.
        HomeButtonView view = bottomMenuView.getHomeButtonViewById(itemId);
        if (view != null) {
            view.performClick();
        }
    }

    public String getCurrentFragmentId() {
        return currentFragmentId;
    }

    /**
     * Only records the id; it does not change which fragment is shown.
     */
    public void setCurrentFragmentId(String currentFragmentId) {
        this.currentFragmentId = currentFragmentId;
    }    
}

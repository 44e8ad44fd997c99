/*
 * Builds the app's main tabbed screen and keeps its bottom-menu badges in step with the app's
 * state. The MenuManagerBTP made in getViews hosts the tab fragments and is later asked which tab
 * is current. onCreate can open an order's details passed in by a payment message, asks once for a
 * location, and shows a first-run dialog. Each onResume refreshes the contact-message flag and the
 * cart count, and re-installs the listeners that update the "mine" and "square" red points. Cart
 * counts come back asynchronously through onSuccess and onError. Shared state lives in static
 * fields on BTPApplication and AppEnvironment.
 */
package com.pelmedor.business.client.activity.discount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jh.app.util.BaseToastV;
import com.jh.common.bean.ContextDTO;
import com.jh.common.location.JHLocationListener;
import com.jh.common.location.LocationInfo;
import com.jh.common.location.LocationService;
import com.jh.common.location.ProviderEnum;
import com.jh.common.login.ILoginService;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.fragment.JHFragmentActivity;
import com.jh.market.callback.ContactRemindHandler;
import com.jh.menu.rebuild.HomeButtonView;
import com.jh.net.NetworkUtils;
import com.jh.paymentcomponentinterface.model.PayMessageDTO;
import com.jh.publicContactinterface.callback.IContactRemindCallback;
import com.jh.squareinterface.entry.AppEnvironment;
import com.jh.squareinterface.entry.IMessageArrive;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.client.activity.my.address.TempAddress;
import com.pelmedor.business.client.activity.startactivity.FirstLoginLearnMoreDialog;
import com.pelmedor.business.client.application.BTPApplication;
import com.pelmedor.business.client.common.CommonData;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.fragment.TabMyFragment;
import com.pelmedor.business.client.message.IMessageListener;
import com.pelmedor.business.client.util.DbUtils;
import com.pelmedor.business.client.util.UserInfoSharedPreference;
import com.pelmedor.business.client.vo.NumResultSDTO;
import com.pelmedor.business.common.menu.BottomMenuView;
import com.pelmedor.business.common.menu.MenuManagerBTP;
import com.pelmedor.business.dependencymanager.SquareReflction;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.gold.lottery.GetLotteryActivityInfoTask;
import com.pelmedor.gold.lottery.LotteryActivitiesManager;

/**
 * 主页面框架
 *
 */
public class MainTabActivity extends JHFragmentActivity implements InitViews, JHLocationListener, IRequestListener {
    // 需要两次返回操作间隔一定时间
    private static final int EXITWAITINGTIME = 2000;

    //退出
    private long exitTime = 0;

    //定位超时时间
    private long timeoutTime = 1000 * 60;

    /**
     * Created with the activity, so the location-timeout runnable posted through it runs on the
     * thread that built the activity.
     */
    private Handler mHandler = new Handler();


    /**
     * Built in getViews around the tab_content container and the bottom menu; onResume's listener
     * queries it for the current tab id and its fragment.
     */
    private MenuManagerBTP menuManager;

    private LinearLayout mainBottomLayout;//底栏List

    /**
     * Source of each tab's HomeButtonView, looked up by ids such as "mine", "square" and "cart" to
     * toggle red points.
     */
    private BottomMenuView bottomMenuView;

    //是否已获取到位置信息
    private boolean getLocationInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Steps run in a fixed order. The contact-remind callback is registered before onResume,
        // whose refreshContactRemindFlag only acts when that callback exists. Views are bound before
        // setViews starts location, which needs the activity as listener.
        setContentView(R.layout.main_tab_index_new);
        getIntentData();
        setContactRemind();

        getViews();
        setViews();
        setListeners();
        // Starts the lottery-info request with this activity as context; the first argument is
        // passed as null.
        new LotteryActivitiesManager().getLotteryActivityInfo(new GetLotteryActivityInfoTask(null, this));
        // First-run check: the stored value is -1 until written. Writing 0 before showing the
        // dialog means later launches no longer match -1, so the dialog comes up once.
        if (UserInfoSharedPreference.getInstance().isHasSetBTPNotify(this, "FirstLoginLearnMore") == -1) {
            UserInfoSharedPreference.getInstance().setBTPSp(this, "FirstLoginLearnMore", 0);
            showDialog(CommonData.FirstLoginLearnMoreDialogID);
        }
    }

    /**
     * If the launching intent carries a serialized PayMessageDTO under "btpMsgDTO", opens
     * MyOrderDetailsActivity with that message's id as "orderId". Any exception, including a
     * failed cast, is swallowed so startup still continues.
     */
    private void getIntentData() {
        try {
            PayMessageDTO btpMsgDTO = (PayMessageDTO) getIntent().getSerializableExtra("btpMsgDTO");
            if (null != btpMsgDTO) {
                Intent intentNew = new Intent();
                intentNew.setClass(this, MyOrderDetailsActivity.class);
                intentNew.putExtra("orderId", btpMsgDTO.getId());
                startActivity(intentNew);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void getViews() {
        mainBottomLayout = (LinearLayout) findViewById(R.id.main_bottom_layout);
        bottomMenuView = (BottomMenuView) findViewById(R.id.bottom_menu_new);
        menuManager = new MenuManagerBTP(this, R.id.tab_content, bottomMenuView);
    }

    @Override
    public void setViews() {

        //聚合定位
        getDataWithFreightInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //通讯
        refreshContactRemindFlag();

        //cart
        getShoppingCartNum();

        showSquareRedPoint();

        // A new listener replaces the application's message listener on every resume. On each call
        // it checks the local database for the current user's messages, but only when logged in.
        // It ORs that result with the contact flag to show or hide the "mine" red point. It also
        // forwards both flags to TabMyFragment when "mine" is the open tab.
        BTPApplication.getInstance().setMessageListener(new IMessageListener() {
            @Override
            public void hasNewMessage() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean flag = false;
                        if (ILoginService.getIntance().isUserLogin()) {
                            flag = new DbUtils(MainTabActivity.this).isHave(ContextDTO.getCurrentUserId());
                        }
                        HomeButtonView homeButton = bottomMenuView.getHomeButtonViewById("mine");
                        if (homeButton != null) {
                            if (flag || BTPApplication.CommunicationFlagHasNewMessage) {
                                homeButton.setRedPointVisible(View.VISIBLE);
                            } else {
                                homeButton.setRedPointVisible(View.GONE);
                            }
                        }
                        String id = menuManager.getCurrentFragmentId();
                        if ("mine".equals(id)) {
                            TabMyFragment fragment = (TabMyFragment) menuManager.getBTPFragment("mine");
                            fragment.showNew(flag, BTPApplication.CommunicationFlagHasNewMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the "square" red point from SquareReflction's current state. It then installs a static
     * callback that only ever turns the point on; the callback keeps a reference to this button
     * until the next resume replaces it.
     */
    private void showSquareRedPoint() {

        final HomeButtonView homeButton = bottomMenuView.getHomeButtonViewById("square");
        if (homeButton != null) {
            boolean flag = SquareReflction.hasSquareMessage(this);
            if (true == flag) {
                homeButton.setRedPointVisible(View.VISIBLE);
            } else {
                homeButton.setRedPointVisible(View.GONE);
            }
        }

        AppEnvironment.messageCallback = new IMessageArrive() {
            @Override
            public void hasMessage() {
                if (null != homeButton) {
                    homeButton.setVisiblePoint(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Only id 5006 is handled here: the dialog gets a callback that starts its intents with
     * request code 5005, and other ids go to the superclass.
     */
    @Override protected Dialog onCreateDialog(int id, Bundle args) {
        if(id==5006){
            FirstLoginLearnMoreDialog.StartActivityInterface startactivity=new FirstLoginLearnMoreDialog.StartActivityInterface() {
                @Override
                public void startActivityInter(Intent intent) {
                    startActivityForResult(intent,5005);
                }
            };

            FirstLoginLearnMoreDialog firstLoginLearnMoreDialog=new FirstLoginLearnMoreDialog(this);
            firstLoginLearnMoreDialog.setStartactivity(startactivity);
            return firstLoginLearnMoreDialog;
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    public void setListeners() {

    }

    /**
     * With a network, registers this activity for network-provider fixes, passing 0 for both
     * numeric arguments; without one, only a toast is shown. The timeout is scheduled either way.
     * After timeoutTime (60 000 ms) it unregisters the listener if no usable address has arrived.
     */
    private void getDataWithFreightInfo() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            LocationService.getInstance().registerListener(MainTabActivity.this, ProviderEnum.NETWROK, 0, 0, MainTabActivity.this);
        } else {
            BaseToastV.getInstance(MainTabActivity.this).showToastShort("请检查网络");
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!getLocationInfo) {
                    LocationService.getInstance().unregisterListener(MainTabActivity.this);
                }
            }
        }, timeoutTime);
    }


    /**
     * 再按一次退出程序
     */
    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always shows the toast. For example, a press at
        // t and another at t+1500 ms exits, while one at t+2500 ms shows the toast again and
        // restarts the window.
        if ((System.currentTimeMillis() - exitTime) > EXITWAITINGTIME) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            exit();
        }
    }

    /**
     * 退出程序
     */
    private void exit() {
        // TempAddress is a shared instance that outlives this activity, so it is cleared before
        // finishing.
        TempAddress.clearInstance();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void ShowBottomTab(boolean isShow) {
        if (isShow) {
            mainBottomLayout.setVisibility(View.GONE);
        } else {
            mainBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Until a usable address arrives, each fix stores its province, or the city when the province
     * is null, into the static BTPApplication.currentAddress. The flag is set only when that
     * string is non-empty, so an empty fix keeps the listener waiting. The next fix after success
     * unregisters it.
     */
    @Override
    public void onLocationChanged(LocationInfo location) {
        if(!getLocationInfo){
            BTPApplication btpApplication = (BTPApplication) getApplication();
            BTPApplication.currentAddress = location.getProvince() != null ? location.getProvince() : location.getCity();
            if(!TextUtils.isEmpty(BTPApplication.currentAddress)){
                getLocationInfo = true;
            }
        }else{
            LocationService.getInstance().unregisterListener(this);
            LocationService.getInstance().unregisterListener(this);
        }

    }

    /**
     * Bridges the contact module to the app: its visibility code becomes the static
     * CommunicationFlagHasNewMessage (VISIBLE gives true, GONE or INVISIBLE give false). The
     * update runs on the UI thread before the application's hasNewMessage is called.
     */
    private void setContactRemind() {
        IContactRemindCallback callback = new IContactRemindCallback() {
            @Override
            public void hasNewMessage(final int visibleOrGone) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (visibleOrGone == View.VISIBLE) {
                            BTPApplication.CommunicationFlagHasNewMessage = true;
                        } else {
                            BTPApplication.CommunicationFlagHasNewMessage = false;
                        }
                        BTPApplication.getInstance().hasNewMessage();
                    }
                });
            }

        };
        ContactRemindHandler.getInstance().setCallback(callback);
    }

    /**
     * Reads the current user's new-message state only when setContactRemind has already registered
     * a callback. It stores that state in the shared flag and then calls the application's
     * hasNewMessage.
     */
    private void refreshContactRemindFlag() {
        IContactRemindCallback callback = ContactRemindHandler.getInstance().getCallback();

        if (null != callback) {
            boolean flag = AdvertiseSetting.getInstance().hasNewMessage(ContextDTO.getCurrentUserId());
            BTPApplication.CommunicationFlagHasNewMessage = flag;
            BTPApplication.getInstance().hasNewMessage();
        }

    }

    @Override
    public void onSuccess(int method, Object object, Context context) {

        // Only ACTION_SHOPPING_COUNT is handled. The count arrives as a string, is parsed to an
        // int, and is shown only if the user is still logged in when the response comes back.
        switch (method) {
            case NetManager.ACTION_SHOPPING_COUNT:
                if (object instanceof NumResultSDTO) {
                    if (object instanceof NumResultSDTO) {
                        NumResultSDTO result = (NumResultSDTO)object;
                        String num = result.getShopCartNum();
                        int shoppingCartNum = Integer.valueOf(num);
                        if (ILoginService.getIntance().isUserLogin()) {
                            showShoppingCartNum(shoppingCartNum);
                        }
                    }
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onError(int method, Object returnCode, Context context) {

        // A failed cart request is only logged, so the badge keeps whatever it showed before.
        switch (method) {
            case NetManager.ACTION_SHOPPING_COUNT:
                LogUtil.println("server request is error");
                break;
            default:
                break;
        }
    }

    /**
     * A count of 0 or less hides the badge. From 1 to 99 it shows the number on the small
     * background, so 5 shows "5". At 100 or more, 120 for example, it switches to the large
     * background and sets no count text in that branch.
     */
    public void showShoppingCartNum(int totalNum) {
        HomeButtonView homeButton = bottomMenuView.getHomeButtonViewById("cart");
        if (homeButton != null) {
            if (totalNum <= 0) {
                homeButton.setRedPointVisible(View.GONE);
            } else if (totalNum < 100) {
                homeButton.setRedPointImg(this.getResources().getDrawable(R.drawable.my_msg_bg));
                homeButton.setRedPointContent(totalNum + "");
                homeButton.setRedPointVisible(View.VISIBLE);
            } else {
                homeButton.setRedPointImg(this.getResources().getDrawable(R.drawable.my_msg_big));
                homeButton.setRedPointVisible(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the cart count only for a logged-in user; the answer comes back through onSuccess
     * or onError under ACTION_SHOPPING_COUNT. When logged out, nothing here clears the badge.
     */
    public void getShoppingCartNum(){
        if (ILoginService.getIntance().isUserLogin()) {
            NetManager.getShoppingCartNum(this, NetManager.ACTION_SHOPPING_COUNT, this);
        }
    }

}

/*
 * Builds the "more" settings screen as a list of rows that open other screens. onClick sends each
 * row by view id to login or account management, feedback, organization info, the disclaimers page
 * or the usage page. The share row is handed to ShareToOthersView's own listener instead of this
 * activity. The version row is handed over to CheckUpdateView the first time it is tapped.
 * onCreate has to bind the views before setViews and setListeners use them.
 */
package com.pelmedor.business.client.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.accountmanager.AccountManagerActivity;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.about.view.CheckUpdateView;
import com.jh.common.about.view.ShareToOthersView;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.org.GetOrgInfoActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.InitViews;

/**
 * 更多
 * 
 */
public class BusinessMoreActivity extends BaseCollectActivity implements InitViews, View.OnClickListener {

    private TextView title;

    private RelativeLayout topBar;

    private RelativeLayout morelayoutaccount, morelayoutcompany,
            morelayoutfeedback, morelayoutversion, morelayoutusedes,
            morelayoutdisclaimers;

    private CheckUpdateView checkupdateView;//升级

    //分享
    private ShareToOthersView sharetoOtherView;


    /**
     * Matches the literal 1005 used for the login request in onClick. onActivityResult only passes
     * results to the superclass, so nothing here acts on them.
     */
    public static final int REQUEST_CODE_LOGIN = 1005;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_more);
        getViews();
        setViews();
        setListeners();
    }

    @Override
    public void getViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        // The title is looked up inside the top bar rather than the whole layout, so another
        // tv_title elsewhere in the layout is not picked up.
        title = ((TextView) topBar.findViewById(R.id.tv_title));
        morelayoutaccount = (RelativeLayout) findViewById(R.id.more_layout_account);//账号中心
        sharetoOtherView = ((ShareToOthersView) findViewById(R.id.common_about_sharetoOther_view));
        morelayoutfeedback = (RelativeLayout) findViewById(R.id.more_layout_feedback);//意见反馈
        morelayoutversion = (RelativeLayout) findViewById(R.id.more_layout_version);//当前版本
        morelayoutcompany = (RelativeLayout) findViewById(R.id.more_layout_company);//企业介绍
        morelayoutdisclaimers = (RelativeLayout) findViewById(R.id.more_layout_disclaimers);//免责条款
        morelayoutusedes = (RelativeLayout) findViewById(R.id.more_layout_usedes);//使用说明
    }

    @Override
    public void setViews() {
        title.setText(getString(R.string.more));
    }

    @Override
    public void setListeners() {
        morelayoutaccount.setOnClickListener(this);
        //分享
        findViewById(R.id.more_layout_share).setOnClickListener(sharetoOtherView.onClickListenerComeFromSetting);
        sharetoOtherView.setBackgroundResource(R.drawable.setting_frame_all);
        sharetoOtherView.setTitles("分享给好友");
        sharetoOtherView.setTextSize(16);
        sharetoOtherView.setResourcesContent();
        morelayoutfeedback.setOnClickListener(this);
        // The version row starts with this activity as listener. Its first tap calls checkUpdate,
        // which runs the update view's check and installs its listener for later taps.
        morelayoutversion.setOnClickListener(this);
        morelayoutcompany.setOnClickListener(this);
        morelayoutdisclaimers.setOnClickListener(this);
        morelayoutusedes.setOnClickListener(this);
    }


    /**
     * The activity is stored as the update view's tag before its listener runs, so that listener
     * can find this activity through the view.
     */
    private void checkUpdate() {//升级
        checkupdateView = (CheckUpdateView) findViewById(R.id.common_about_checkupdate_view);
        checkupdateView.setTag(this);
        findViewById(R.id.more_layout_version).setOnClickListener(checkupdateView.onClickListener);
        // Calling the listener right away makes the first tap, which reached onClick, also run a
        // check rather than only switching listeners.
        checkupdateView.onClickListener.onClick(checkupdateView);
    }


    @Override
    public void onClick(View v) {

        // A logged-out user goes to LoginActivity with request code 1005, and a logged-in user to
        // AccountManagerActivity with code 100.
        if (v.getId() == R.id.more_layout_account) {//账号中心

            if (!ILoginService.getIntance().isUserLogin()) {
                Intent loginintent = new Intent(BusinessMoreActivity.this, LoginActivity.class);
                startActivityForResult(loginintent, 1005);
            } else {
                Intent accountintent = new Intent(BusinessMoreActivity.this, AccountManagerActivity.class);
                startActivityForResult(accountintent, 100);
            }

        } else if (v.getId() == R.id.more_layout_share) {
            // 分享由 sharetoOtherView 的监听处理
        } else if (v.getId() == R.id.more_layout_feedback) {//意见反馈

            Intent intentFeedback = new Intent(this, FeedBackActivityNew.class);
            startActivity(intentFeedback);

        } else if (v.getId() == R.id.more_layout_version) {//当前版本
            checkUpdate();
        } else if(v.getId() == R.id.more_layout_company){
            Intent intent = new Intent(this, GetOrgInfoActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.more_layout_disclaimers){
            handlerShowdisclaimers();
        }else if(v.getId() == R.id.more_layout_usedes){
            handlerShowUserdes();
        }
    }

    /***
     * 免责条款
     */
    private void handlerShowdisclaimers(){
        Intent intent = new Intent(this, MoreDisclaimersActivity.class);
        startActivity(intent);
    }

    /***
     * 使用说明
     */
    private void handlerShowUserdes(){
        Intent intent = new Intent(this, MoreUseDesActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}

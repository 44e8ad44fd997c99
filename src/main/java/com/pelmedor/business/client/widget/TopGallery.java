/*
 * Builds the slideshow header for a commodity page. It inflates the gallery layout, binds the
 * picture list to a gallery adapter, and wires a page indicator, a fixed title and a collect
 * (favourite) button. When an entry is selected, ad entries are reported as browsed and the
 * indicator moves. Clicking an ad reports the click; clicking any other entry opens a viewer with
 * every non-empty picture path. The collect button sends an add or delete request chosen by
 * IsCollect, and NetManager answers through onSuccess or onError, which re-enable the button,
 * update the star and notify ChangeCollectCallBack.
 */
package com.pelmedor.business.client.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jh.app.util.BaseToastV;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.ShowPictureActivity;
import com.pelmedor.business.client.vo.MyPictures;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部幻灯图片
 */
public class TopGallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, IRequestListener, View.OnClickListener {
    /**
     * Activity used to inflate the layout, show toasts, start the login and picture activities and
     * report ad events.
     */
    private Activity mContext;
    private SlowGallery mGallery;
    private RelativeLayout mHomeGallery;
    private TextView mTitle;
    private IndicatorDrawable mIndicator;
    private int mCurrentPage;
    /**
     * Source of the adapter data, the indicator page count and click handling. setPictures only
     * swaps this reference and does not rebind the adapter.
     */
    private List<MyPictures> Pictures;
    private SlowGallery.TopRecommendAdapter adapter;
    private RelativeLayout collect_btn;
    private ImageView star;
    private TextView collect;
    /**
     * Host callback, invoked only after an add or delete request succeeds.
     */
    private ChangeCollectCallBack back;

    private String Title;
    /**
     * Current collected state. onClick reads it to choose between the add and delete request, and
     * onSuccess flips it and redraws the star.
     */
    private boolean IsCollect;
    private String commodityId;

    /**
     * Field setup must come first: initImage reads getPictures(), and updateTitle, SaveColl and
     * DelColl dereference views found earlier in this constructor. The IsCollect parameter shadows
     * the field and gives the initial star state.
     */
    public TopGallery(Activity ctx, ViewGroup container, final List<MyPictures> Pictures, String title, String commodityId, boolean IsCollect, ChangeCollectCallBack back) {
        this.mContext = ctx;
        this.back = back;
        setPictures(Pictures);

        // Inflated with attachToRoot false, so the caller must add getView() to a parent itself.
        mHomeGallery = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.home_gallery_layout, container, false);
        mHomeGallery.setFocusableInTouchMode(true);
        this.IsCollect = IsCollect;
        this.commodityId = commodityId;
        mGallery = (SlowGallery) mHomeGallery.findViewById(R.id.home_gallery);
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Reads the list passed to the constructor, not the field, so a list set later
                // through setPictures is not consulted here.
                MyPictures myPictures = Pictures.get(position);
                // 类型 -1 表示广告
                if (null != myPictures && myPictures.getType() == -1) {
                    AdvertiseResponseDTO advertiseBean = new AdvertiseResponseDTO();
                    advertiseBean.setADId(myPictures.getId());
                    advertiseBean.setContent(myPictures.getDesc());
                    advertiseBean.setImageUrl(myPictures.getPicturesPath());
                    advertiseBean.setURL(myPictures.getUrl());
                    AdvertiseOperateManager.getInstance().browseAdvertise(mContext, advertiseBean, 5);
                }
                // Runs for ads and pictures alike, so the indicator and title follow every
                // selection.
                TopGallery.this.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        mGallery.setOnItemClickListener(this);

        mTitle = (TextView) mHomeGallery.findViewById(R.id.home_gallery_title);
        mIndicator = (IndicatorDrawable) mHomeGallery.findViewById(R.id.home_incidator);
        // The indicator shows only with two or more pictures; a null list or a single picture
        // hides it.
        if ( Pictures != null && Pictures.size() > 1) {
            mIndicator.setPageNumber(Pictures.size());
        } else {
            mIndicator.setVisibility(View.GONE);
        }


        collect_btn = (RelativeLayout) mHomeGallery.findViewById(R.id.collect_btn);
        star = (ImageView) mHomeGallery.findViewById(R.id.star);
        collect = (TextView) mHomeGallery.findViewById(R.id.collect);

        Title = title;

        // The adapter is bound before the title and star state are applied, and the button
        // listener is attached only after every view is found.
        initImage();
        updateTitle();
        collect_btn.setOnClickListener(this);

        if (IsCollect) SaveColl();
        else DelColl();
    }

    public View getView() {
        return mHomeGallery;
    }


    private void initImage() {
        // The adapter receives whatever list getPictures() returns at this moment.
        adapter = new SlowGallery.TopRecommendAdapter(mContext,
                getPictures());
        mGallery.setAdapter(adapter);
    }

    /**
     * Red star marks the collected state; DelColl restores the plain icon.
     */
    private void SaveColl() {
        star.setBackgroundResource(R.drawable.my_collect_icon_red);
    }

    private void DelColl() {
        star.setBackgroundResource(R.drawable.my_collect_icon);
    }

    private void updateTitle() {
        // Title is fixed at construction, so each selection rewrites the same text rather than a
        // per-picture caption.
        mTitle.setText(Title);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the indicator dot in step with the gallery position.
        mIndicator.setPage(position);
        mCurrentPage = position;
        updateTitle();
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Uses the field through getPictures(), unlike the selection listener in the constructor.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyPictures myPictures = getPictures().get(position);
        if (null != myPictures && myPictures.getType() == -1) {
            AdvertiseResponseDTO advertiseBean = new AdvertiseResponseDTO();
            advertiseBean.setADId(myPictures.getId());
            advertiseBean.setContent(myPictures.getDesc());
            advertiseBean.setImageUrl(myPictures.getPicturesPath());
            advertiseBean.setURL(myPictures.getUrl());
            AdvertiseOperateManager.getInstance().clickAdvertise(mContext, advertiseBean, 5);
        } else {
            // Collects all non-empty paths, not only the clicked one; the clicked position is not
            // passed on. For example, three pictures with one empty path open a viewer with two
            // paths.
            ArrayList<String> pic = new ArrayList<String>();
            if (getPictures() != null && getPictures().size() > 0) {
                for (MyPictures mPicture : getPictures()) {
                    String picurl = mPicture.getPicturesPath();
                    if (!TextUtils.isEmpty(picurl)) {
                        pic.add(picurl);
                    }
                }
                ShowPictureActivity.startActivityWithName(mContext,
                        pic);
            }
        }
    }

    @Override
    public void onSuccess(int method, Object obj, Context context) {
        // The flag flips on any success callback, before the switch. ACTION_SAVE_COLLECTION is add and ACTION_DEL_COLLECTION
        // is remove, as sent from onClick.
        IsCollect = !IsCollect;
        // Re-enables the button that onClick disabled before sending the request.
        collect_btn.setClickable(true);
        switch (method) {
            case NetManager.ACTION_SAVE_COLLECTION:
                BaseToastV.getInstance(mContext).showToastShort("收藏成功");
                // Add succeeded: red star, then the host is told one item was added.
                SaveColl();
                back.addCollect();
                break;
            case NetManager.ACTION_DEL_COLLECTION:
                BaseToastV.getInstance(mContext).showToastShort("取消收藏成功");
                back.subtractCollect();
                DelColl();
                break;
        }
    }

    @Override
    public void onError(int method, Object statusCode, Context context) {
        // IsCollect is left unchanged, so the next tap repeats the same request; the host callback
        // is not called.
        collect_btn.setClickable(true);
        switch (method) {
            case NetManager.ACTION_SAVE_COLLECTION:
                BaseToastV.getInstance(mContext).showToastShort("收藏失败");
                break;
            case NetManager.ACTION_DEL_COLLECTION:
                BaseToastV.getInstance(mContext).showToastShort("取消收藏失败");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A logged-out user is sent to the login screen, and the button stays clickable because no
        // request is sent.
        if (!ILoginService.getIntance().isUserLogin()) {
            Intent loginIntent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(loginIntent);
        } else {
            // The button stays disabled until onSuccess or onError arrives, so repeated taps
            // cannot start overlapping requests.
            collect_btn.setClickable(false);
            if (v.getId() == R.id.collect_btn) {
                // Not collected yet sends an add request, otherwise a delete request; the action
                // code comes back as the method argument of the callbacks.
                if (!IsCollect) {
                    NetManager.addCollection(mContext, NetManager.ACTION_SAVE_COLLECTION, this, commodityId);
                } else {
                    NetManager.delCollection(mContext, NetManager.ACTION_DEL_COLLECTION, this, commodityId);
                }

            }
        }
    }

    public List<MyPictures> getPictures() {
        return Pictures;
    }

    public void setPictures(List<MyPictures> pictures) {
        Pictures = pictures;
    }

    /**
     * 通知adapter刷新图片数据
     */
    public void notifyAdapter() {
        // Call this after the picture list contents change. It recounts the indicator pages, shows
        // the indicator again when there are two or more pictures, refreshes the adapter and moves
        // the indicator to the first dot. The gallery selection itself is not changed here.
        if (Pictures != null && Pictures.size() > 1) {
            mIndicator.setPageNumber(Pictures.size());
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        mIndicator.setPage(0);
    }


    /**
     * Implemented by the host to react after a successful add (addCollect) or removal
     * (subtractCollect).
     */
    public interface ChangeCollectCallBack {
        void addCollect();

        public void subtractCollect();
    }

}

/*
 * Shows the goods grid for one promotion, ten items per request, and can also show search,
 * category or all-goods lists on the same screen. The host activity's selectList picks the mode: 4
 * for promotions, 1 for search, 2 for category and any other value for all goods. setViews forces
 * mode 4 and requests the first page. Promotion results reach onSuccess and go to
 * initPromoGridViewDate for page 1 or bingProData for later pages, both working on prommoList and
 * proada; other modes use the base class's commList and adapter. isLoadFinished is set when a page
 * brings fewer than ten items or the count reaches a hard-coded 215, and pull-to-refresh drops the
 * list and reloads page 1.
 */
package com.pelmedor.business.client.activity.stroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.jh.app.util.BaseToastV;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.adapter.PromotionGoodsproListAdapter;
import com.pelmedor.business.client.base.AbsGoodsFragment;
import com.pelmedor.business.client.base.AbsGoodsListBaseActivity;
import com.pelmedor.business.client.common.view.PullToRefreshViewBtp;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.client.vo.PromotionListVo;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.List;

public class PromotionGoodsListFragment extends AbsGoodsFragment {

    /**
     * Bundle key that must match the one PromotionMainActivity uses when it creates this fragment.
     */
    private final String PROMOTIONID = "promotionId";

    /**
     * Last promotion page received in onSuccess.
     */
    List<PromotionListVo> newpromotionList;

    private String promotionId;

    private PromotionGoodsproListAdapter proada;

    /**
     * All promotion items loaded so far; in promotion mode, grid positions index into this list.
     */
    private List<PromotionListVo> prommoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Arguments are required; reading promotionId first means it is set before setViews sends
        // the first promotion request.
        promotionId = bundle.getString(PROMOTIONID);

        super.onCreateView(inflater, container, savedInstanceState);
        return currentView;
    }

    @Override
    protected void getLayoutView(LayoutInflater inflater) {
        // Stored in currentView, which onCreateView returns after the base setup.
        this.currentView = inflater.inflate(R.layout.promotion_gridview_main,
                null);
    }

    @Override
    protected void setMainActivity() {
        mainActivity = (AbsGoodsListBaseActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        // The left button opens the menu and the right button closes the activity; the base
        // handler still runs afterwards.
        if (v.getId() == R.id.imgbtn_top_left) {
            mainActivity.ShowMenu(true);
        } else if (v.getId() == R.id.imgbtn_top_right) {// 返回
            getActivity().finish();
        }
        super.onClick(v);
    }

    @Override
    public void getViews() {
        // Looks up the pull-to-refresh view by this layout's own id before the base lookups run.
        pulltorefershview = (PullToRefreshViewBtp) currentView.findViewById(R.id.pulltoRefresh_promotion);

        super.getViews();
    }

    @Override
    public void setViews() {

        super.setViews();

        mTitle.setText("全部促销商品");

        btnTopRight.setImageResource(R.drawable.main_btn);
        btnTopRight.setVisibility(View.VISIBLE);

        // Forces promotion mode so item clicks, loading, load-more and refresh all take the
        // promotion path.
        mainActivity.selectList = 4;

        // First page, ten items.
        NetManager.getPromotionList(getActivity(), NetManager.ACTION_PROMOTION_LIST, this,
                promotionId, 1, 10);

    }

    @Override
    public void setListeners() {


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                // In promotion mode the clicked position indexes prommoList; otherwise the base
                // adapter maps the position to a goods id.
                if (mainActivity.selectList == 4) {
                    Intent intent = new Intent();

                    intent.putExtra("commodityId", prommoList.get(position)
                            .getId());
                    intent.setClass(getActivity(),
                            GoodsDetailActivity.class);
                    startActivity(intent);


                } else {
                    Intent intent = new Intent();
                    intent.putExtra("commodityId", adapter.getGoodsId(position));
                    intent.setClass(getActivity(),
                            GoodsDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        super.setListeners();
    }

    @Override
    public void refreshList() {
        super.refreshList();
        // Reloads whichever page the base refresh left in page.
        loadingDataForPage(page);
    }

    public void loadingDataForPage(int page) {
        layout_nothing.setVisibility(View.GONE);

        // Page 1 means a fresh list, so both adapters are emptied before the request.
        if (page == 1) {

            if (proada != null) {
                proada.clean();
                proada.notifyDataSetChanged();
            }

            if (adapter != null) {
                adapter.clean();
                adapter.notifyDataSetChanged();
            }

        }

        mLoading.setVisibility(View.VISIBLE);

        if (mainActivity.selectList == 1) {
            // The title follows the mode: the search word, the category name, or a fixed label.
            mTitle.setText(mainActivity.searchWord);
            // 搜索的商品
            NetManager.getCommodityForSearchList(getActivity(), NetManager.ACTION_COMMODITY_SEARCH_LIST,
                    this, mainActivity.searchWord, page, 10);
        } else if (mainActivity.selectList == 2) {
            mTitle.setText(mainActivity.searchCatName);
            // 指定类型的商品
            NetManager.getCommodityByCategory(getActivity(), NetManager.ACTION_COMMODITY_CATEGORY, this, mainActivity.searchCatId,
                    page, 10);
        } else if (mainActivity.selectList == 4) {

            mTitle.setText("全部促销商品");
            NetManager.getPromotionList(getActivity(), NetManager.ACTION_PROMOTION_LIST, this,
                    promotionId, page, 10);
        } else {
            mTitle.setText("全部商品");
            NetManager.getCommodityList(getActivity(), NetManager.ACTION_COMMODITY_LIST, this, page, 10);
        }

    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();

        // Only the adapter used by the current mode shows the loading footer.
        if (mainActivity.selectList == 4) {
            if (proada != null) {
                proada.setFooterViewStatus(2);
            }
        } else {
            if (adapter != null) {
                adapter.setFooterViewStatus(2);
            }
        }

        loadingDataForPage(page);

    }

    @Override
    public void bingData(List<CommodityListVo> result) {
        // 因为原先可能最后一个位置已经放置了footerView，先把FooterView根据状况有选择的移除，然后再重新添加，避免出现在列表中间的问题。
        if (adapter.isFooterViewEnable()) {
            // Expects adapter to exist and commList to be non-empty whenever the footer is
            // enabled.
            commList.remove(commList.get(commList.size() - 1));
        }
        super.bingData(result);
    }

    public void initPromoGridViewDate(List<PromotionListVo> result) {

        // Replaces the loaded promotions instead of appending; the caller passes only a non-empty
        // first page.
        prommoList = result;
        // If the fragment is detached, the list is still kept, but no adapter is built and no item
        // is measured.
        if (getActivity() != null) {
            proada = new PromotionGoodsproListAdapter(prommoList,
                    getActivity());
            gridView.setAdapter(proada);
            proada.notifyDataSetChanged();

            // A full page keeps paging open unless the count is exactly 215; for example 7 items
            // sets isLoadFinished, while 10 items leaves more to load.
            if ((result.size() >= 10) && prommoList.size() != 215) {
                proada.notifyDataSetChanged();
            } else {
                isLoadFinished = true;
                proada.notifyDataSetChanged();

            }

            // 测量单个条目的高度
            View itemView = gridView.getAdapter().getView(0, null, gridView);
            // Position 0 exists because the list is non-empty; measure(0, 0) is unspecified in
            // both directions, so itemHeight gets the item's natural height.
            if (null != itemView) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(lp);

                itemView.measure(0, 0);
                itemHeight = itemView.getMeasuredHeight();
            }

        }

    }

    @Override
    public void onSuccess(int method, Object obj, Context ctx) {

        // The loading indicator is hidden before dispatch, whatever the outcome.
        mLoading.setVisibility(View.GONE);
        super.onSuccess(method, obj, ctx);

        // Only promotion and search results are handled in this switch; category and all-goods
        // results fall through to default.
        switch (method) {
            case NetManager.ACTION_PROMOTION_LIST:
                // A payload that is not a list is treated as a failed request.
                if (obj != null && obj instanceof List) {
                    newpromotionList = (List<PromotionListVo>) obj;

                    if (newpromotionList != null && newpromotionList.size() > 0) {

                        // page is the field here, so this tests which page the fragment last asked
                        // for.
                        if (page == 1) {
                            // 如果下拉刷新界面显示，数据加载完后隐藏它。
                            if (isHeadRefreshShow) {

                                if (pulltorefershview != null) {
                                    pulltorefershview
                                            .onHeaderRefreshComplete();
                                }
                                isHeadRefreshShow = false;
                            }
                            initPromoGridViewDate(newpromotionList);
                        } else {
                            bingProData(newpromotionList);
                        }
                    } else {
                        // An empty page means either nothing exists or paging has run past the
                        // end.
                        responsePrommoListNodata();
                    }
                } else {
                    requestException();
                }
                break;
            case NetManager.ACTION_COMMODITY_SEARCH_LIST:
                if (obj != null && obj instanceof List) {

                    newcommList = (List<CommodityListVo>) (obj);

                    if (newcommList != null && newcommList.size() > 0) {

                        layout_nothing.setVisibility(View.GONE);

                        if (page == 1) {
                            // 如果下拉刷新界面显示，数据加载完后隐藏它。
                            if (isHeadRefreshShow) {
                                pulltorefershview.onHeaderRefreshComplete();
                                isHeadRefreshShow = false;
                            }
                            initGridViewDate(newcommList);// 显示网络请求数据
                        } else {
                            bingData(newcommList);// 显示网络请求数据
                        }
                    } else {
                        super.responseNodata();
                    }
                } else {
                    requestException();
                }
                break;

            default:
                break;
        }

    }

    public void bingProData(List<PromotionListVo> result) {
        // Footer loading ends whether or not any items arrived.
        isFooterRefreshShow = false;
        pulltorefershview.onFooterRefreshComplete();
        // For example, 20 loaded plus a page of 10 keeps paging open; 20 plus a page of 4 appends
        // them and sets isLoadFinished.
        if ((result.size() >= 10)
                && (prommoList.size() + result.size()) != 215) {
            prommoList.addAll(result);
            proada.notifyDataSetChanged();
        } else {
            // prommoList and proada are null-checked here, so an empty result like the one onError
            // sends is handled even before any page loaded.
            isLoadFinished = true;
            if (prommoList != null)
                prommoList.addAll(result);
            if (proada != null)
                proada.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int method, Object statusCode, Context ctx) {
        // The loading view, empty view and header refresh are cleared for every failed action
        // before dispatch.
        mLoading.setVisibility(View.GONE);
        layout_nothing.setVisibility(View.GONE);
        isHeadRefreshShow = false;
        pulltorefershview.onHeaderRefreshComplete();

        super.onError(method, statusCode, ctx);

        switch (method) {
            case NetManager.ACTION_COMMODITY_LIST:
                // Only a ResponseErrorMessage payload carries text to show; any other payload
                // shows nothing.
                if (getActivity() != null && statusCode != null && statusCode instanceof ResponseErrorMessage) {
                    ResponseErrorMessage error = (ResponseErrorMessage) statusCode;
                    BaseToastV.getInstance(getActivity()).showToastShort(error.getMessage());
                }
                break;
            case NetManager.ACTION_COMMODITY_SEARCH_LIST:
                if (getActivity() != null && statusCode != null && statusCode instanceof ResponseErrorMessage) {
                    ResponseErrorMessage error = (ResponseErrorMessage) statusCode;
                    BaseToastV.getInstance(getActivity()).showToastShort(error.getMessage());
                }
                break;
            case NetManager.ACTION_PROMOTION_LIST:
                // An empty page goes through bingProData, which ends footer loading and marks
                // loading finished without changing the list.
                List<PromotionListVo> proList = new ArrayList<PromotionListVo>();

                bingProData(proList);

                super.onError(method, statusCode, ctx);
                break;
            default:
                break;
        }


    }


    @Override
    public void onHeaderRefresh(PullToRefreshViewBtp view) {
        super.onHeaderRefresh();

        // Refresh in promotion mode throws away the adapter and list, so the page-1 response
        // rebuilds both in initPromoGridViewDate.
        if (mainActivity.selectList == 4) {
            if (proada != null) {
            proada.clean();
            proada.notifyDataSetInvalidated();
            }
            proada = null;
            prommoList = null;

            // Tells onSuccess to close the header once the page-1 data arrives.
            isHeadRefreshShow = true;
            // 重新获取数据
            loadingDataForPage(1);

        } else if (mainActivity.selectList == 0
                || mainActivity.selectList == 2
                || mainActivity.selectList == 1) {
            // Modes 0, 1 and 2 reset the base list and adapter; any other mode value does nothing
            // on refresh.
            if (adapter != null) {
            adapter.clean();
            adapter.notifyDataSetInvalidated();
            }
            newcommList = null;
            adapter = null;


            isHeadRefreshShow = true;
            // 重新获取数据
            loadingDataForPage(1);
        }

    }

    /**
     * Timeouts get no extra handling in this fragment.
     */
    @Override
    protected void timeOutDeal(Object statusCode, int action) {

    }

    public void responsePrommoListNodata() {
        // The empty view appears only when no promotions have been loaded at all; an empty later
        // page keeps the current grid.
        if (prommoList == null) {
            layout_nothing.setVisibility(View.VISIBLE);
        } else {
            if (prommoList.size() == 0) {
                layout_nothing.setVisibility(View.VISIBLE);
            }
        }


        // A later page that came back empty steps page back by one, for example 3 to 2, so it
        // again names the last page that had items.
        if (page >= 2) {
            page--;
        }
        // Both refresh indicators are closed, since either gesture may have led here.
        isFooterRefreshShow = false;
        pulltorefershview.onFooterRefreshComplete();
        isHeadRefreshShow = false;
        pulltorefershview.onHeaderRefreshComplete();
    }

}

/*
 * Shows the stores of one province inside TabStoreInfoFragmentNew, which owns the data and the
 * network requests. A full-area overlay holds a spinner and a "no data" box that the user taps to
 * retry. Pulling down also asks the parent to reload. storeInfosDataChanged and hasNoStoreData
 * render a result right away, while setHasDataFresh and setNoDataFresh mark a result that onResume
 * renders later.
 */
package com.pelmedor.business.client.activity.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.about.view.PullToRefreshView;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.store.dto.StoreInfoResDTO;
import com.pelmedor.business.client.activity.store.dto.StoreListVo;
import com.pelmedor.business.client.adapter.StoreInfoAdapter;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.LoadingDrawable;

import java.util.ArrayList;
import java.util.List;

public class StoreInfoListFragment extends Fragment implements InitViews {

    private LayoutInflater mInflater;

    private View currentView = null;

    private ListView listView;

    private StoreInfoAdapter storeInfoAdapter;

    private List<StoreListVo> storeList;

    private FrameLayout mLoading;

    private ProgressBar mProgress;

    /**
     * Set by the pull listener so that the next result stops the header's refresh indicator only
     * once.
     */
    private boolean isPullToRefreshing;

    String province = "";// 显示省份

    private StoreInfoResDTO storeInfos;

    private TextView noContent;

    private RelativeLayout mNoData;

    private List<String> listProvince = new ArrayList<String>();

    /**
     * When true, onResume re-renders the stores for the parent's selected city.
     */
    private boolean hasDataFresh;

    /**
     * When true, onResume shows the empty state.
     */
    private boolean noDataFresh;

    private StoreInfoResDTO allVo;

    private String provinceChange;

    private PullToRefreshView pulltoRefreshView;

    private TabStoreInfoFragmentNew parentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        currentView = inflater.inflate(R.layout.store_info_list, null);
        getViews();
        setViews();
        setListeners();

        // The parent must be a TabStoreInfoFragmentNew, or this cast throws.
        parentFragment = (TabStoreInfoFragmentNew) getParentFragment();
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks the parent for data only after the views exist, because results update these views.
        parentFragment.initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void getViews() {
        listView = (ListView) currentView.findViewById(R.id.store_list);
        mLoading = (FrameLayout) currentView.findViewById(R.id.loading);
        mProgress = (ProgressBar) currentView.findViewById(R.id.progressbar);
        mProgress.setIndeterminateDrawable(new LoadingDrawable(getActivity()));
        mProgress.setVisibility(View.VISIBLE);
        mNoData = (RelativeLayout) currentView.findViewById(R.id.noting_box);
        // Tapping the empty box shows the spinner again and asks the parent to refresh.
        mNoData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoading.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                parentFragment.getStroeFromWeb(true);
            }
        });
        noContent = (TextView) currentView.findViewById(R.id.tv_noting_content);
        pulltoRefreshView = (PullToRefreshView) currentView.findViewById(R.id.pulltoRefresh_store);
        pulltoRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                isPullToRefreshing = true;
                mLoading.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                parentFragment.getStroeFromWeb(true);
            }
        });

    }

    @Override
    public void setViews() {
        // The footer is hidden and load-more is off, so one request returns the whole list.
        pulltoRefreshView.setFootViewVisible(false);
        pulltoRefreshView.setNoAddMore(true);
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasDataFresh) {
            pulltoRefreshView.onHeaderRefreshComplete();
            // Handles a result that arrived earlier, using the city currently selected in the
            // parent.
            storeInfosDataChanged(((TabStoreInfoFragmentNew) getParentFragment()).getSelectedCity());
            setHasDataFresh(false);
        }
        if (noDataFresh) {
            hasNoStoreData();
            noDataFresh = false;
        }
    }

    /**
     * Hides the loading overlay and ends any pull refresh. Then it either fills the list for
     * cityName or shows the empty box; a null result shows neither.
     */
    public void storeInfosDataChanged(String cityName) {
        provinceChange = cityName;
        if (getParentFragment() != null) {
            storeInfos = ((TabStoreInfoFragmentNew) getParentFragment()).getStoreInfos();
            if (mProgress.getVisibility() == View.VISIBLE) {
                mProgress.setVisibility(View.GONE);
            }
            mLoading.setVisibility(View.GONE);
            if (isPullToRefreshing) {
                pulltoRefreshView.onHeaderRefreshComplete();
                isPullToRefreshing = false;
            }
            if (storeInfos != null && storeInfos.getStroes() != null && storeInfos.getStroes().size() > 0) {
                List<StoreListVo> storelistTemp = storeInfos.getStroes();
                // The same list object handed to the adapter is cleared and refilled, so
                // notifyDataSetChanged can refresh it.
                if (storeList == null) {
                    storeList = new ArrayList<StoreListVo>();
                } else {
                    storeList.clear();
                }

                for (StoreListVo vo : storelistTemp) {
                    // Matching is exact and cityName must be non-null; for example, provinces "A",
                    // "B", "A" with cityName "A" keep two stores. If no store matches, the list is
                    // empty but no empty box appears.
                    if (cityName.equals(vo.getProvince())) {
                        storeList.add(vo);
                    }
                }
                if (storeInfoAdapter == null) {
                    storeInfoAdapter = new StoreInfoAdapter(getActivity(), storeList);
                    listView.setAdapter(storeInfoAdapter);
                } else {
                    storeInfoAdapter.notifyDataSetChanged();
                }

            } else if (storeInfos != null && storeInfos.getStroes() != null && storeInfos.getStroes().size() == 0) {
                mLoading.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.VISIBLE);
                noContent.setText("没有门店数据，点击刷新");
            }
        }
    }

    public void hasNoStoreData() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
        mLoading.setVisibility(View.GONE);
        // The empty box appears when there is no result at all or the result has an empty province
        // list.
        if (storeInfos == null || (storeInfos != null && storeInfos.getProviences() != null && storeInfos.getProviences().size() == 0)) {
            mLoading.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.VISIBLE);
            noContent.setText("没有门店数据，点击刷新");
        }
        if (isPullToRefreshing) {
            pulltoRefreshView.onHeaderRefreshComplete();
            isPullToRefreshing = false;
        }
    }

    public void setHasDataFresh(boolean hasDataFresh) {
        this.hasDataFresh = hasDataFresh;
    }

    public void setNoDataFresh(boolean noDataFresh) {
        this.noDataFresh = noDataFresh;
    }
}

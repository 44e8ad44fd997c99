/*
 * Tab fragment that supplies GoodsOrderShoppingCartActivity as the activity class its
 * ActivityHostFragment base requests.
 */
package com.pelmedor.business.client.fragment;

import android.app.Activity;

import com.pelmedor.business.client.activity.my.shoppingcart.GoodsOrderShoppingCartActivity;

public class TabShoppingCartFragment extends ActivityHostFragment {

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return GoodsOrderShoppingCartActivity.class;
    }

}

/*
 * Category-list fragment for the promotion screen; getHostActivity casts the activity, so it must
 * be hosted by PromotionMainActivity.
 */
package com.pelmedor.business.client.activity.stroll;

import com.pelmedor.business.client.base.AbsClassFragment;
import com.pelmedor.business.client.base.AbsGoodsListBaseActivity;

/**
 * 促销类别的fragment
 */
public class PromotionClassListFragment extends AbsClassFragment {
	@Override
	public AbsGoodsListBaseActivity getHostActivity() {
		mybaseActivity = (PromotionMainActivity) getActivity();
		return mybaseActivity;
	}

}

/*
 * Supplies the base class-list fragment with its host by casting the attached activity to
 * StrollMainActivity and caching it in mybaseActivity.
 */
package com.pelmedor.business.client.activity.stroll;

import com.pelmedor.business.client.base.AbsClassFragment;
import com.pelmedor.business.client.base.AbsGoodsListBaseActivity;

public class StrollClassListFragment extends AbsClassFragment {
	
	@Override
	public AbsGoodsListBaseActivity getHostActivity() {
		mybaseActivity = (StrollMainActivity)getActivity();
		return mybaseActivity;
	}

}

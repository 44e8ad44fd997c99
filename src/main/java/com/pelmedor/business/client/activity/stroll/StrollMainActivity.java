/*
 * Supplies the stroll tab's goods-list and class-list fragments to AbsGoodsListBaseActivity,
 * creating a new fragment on every call. subClassOnback hands the back press to the parent
 * activity, so this activity only works while embedded in one.
 */
package com.pelmedor.business.client.activity.stroll;

import com.pelmedor.business.client.base.AbsClassFragment;
import com.pelmedor.business.client.base.AbsGoodsFragment;
import com.pelmedor.business.client.base.AbsGoodsListBaseActivity;

/**
 * 逛逛：嵌在主界面的逛逛tab中（ActivityHostFragment）
 */
public class StrollMainActivity extends AbsGoodsListBaseActivity {

	@Override
	public AbsGoodsFragment getCurrentGoodsListFragmet() {
		return new StrollGoodsListFragment();
	}

	@Override
	public AbsClassFragment getCurrentClassListFragmet() {
		return new StrollClassListFragment();
	}

	@Override
	public void subClassOnback() {
		// 没有可关闭的菜单时，返回键交给主界面处理
		getParent().onBackPressed();
	}

}

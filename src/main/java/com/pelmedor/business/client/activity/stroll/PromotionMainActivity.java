/*
 * Promotion screen built on the shared goods-list activity, plugging in the promotion goods
 * fragment and the promotion category fragment.
 */
package com.pelmedor.business.client.activity.stroll;

import android.content.Intent;
import android.os.Bundle;

import com.jh.app.util.BaseToastV;
import com.pelmedor.business.client.base.AbsClassFragment;
import com.pelmedor.business.client.base.AbsGoodsFragment;
import com.pelmedor.business.client.base.AbsGoodsListBaseActivity;

/**
 * 促销活动
 * 
 */
public class PromotionMainActivity extends AbsGoodsListBaseActivity {

	@Override
	public AbsGoodsFragment getCurrentGoodsListFragmet() {
		PromotionGoodsListFragment promotionGoodsListFragment = new PromotionGoodsListFragment();
		Intent intent = getIntent();
		// The promotion id reaches the fragment as its promotionId argument, which
		// PromotionGoodsListFragment reads in onCreateView.
		String promotionEntityId = intent.getStringExtra("promotionId");
		// A missing isStart extra counts as not started, so the notice toast appears; the fragment
		// is created either way.
		boolean isStart = intent.getBooleanExtra("isStart", false);
		if (!isStart) {
			BaseToastV.getInstance(PromotionMainActivity.this)
					.showToastShort("亲，活动还未开始哦~");
		}
		Bundle bundle = new Bundle();
		bundle.putString("promotionId", promotionEntityId);
		promotionGoodsListFragment.setArguments(bundle);
		return promotionGoodsListFragment;
	}

	@Override
	public AbsClassFragment getCurrentClassListFragmet() {
		return new PromotionClassListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public void subClassOnback() {
		finish();
	}

}

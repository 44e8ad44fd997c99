// Plain stand-in for the maker's advertisement view: no ad exists, so it shows nothing and never reports an ad.
package com.jh.advertisement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdsCommonView extends View {

	public interface IAdsExistCallBack {
		void notifyAdsExist(int adsflag);
	}

	public AdsCommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdsProType(int type) {
	}

	public void setAdsExistCallBack(IAdsExistCallBack callBack) {
	}

	public void showAdvertise() {
	}

	public void clickAds() {
	}
}

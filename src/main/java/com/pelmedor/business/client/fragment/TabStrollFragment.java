/*
 * Tab fragment that supplies StrollMainActivity as the activity class its ActivityHostFragment
 * base requests through getActivityClass. Its lifecycle overrides only call super, and its
 * InitViews and click callbacks are empty, so it adds no view or click handling of its own.
 */
package com.pelmedor.business.client.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelmedor.business.client.activity.stroll.StrollMainActivity;
import com.pelmedor.business.client.common.InitViews;

public class TabStrollFragment extends ActivityHostFragment implements
        InitViews,View.OnClickListener {
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return StrollMainActivity.class;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void getViews() {
		
	}

	@Override
	public void setViews() {
		
	}

	@Override
	public void setListeners() {
		
	}
}

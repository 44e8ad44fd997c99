/*
 * Shows the usage-instructions page: the title comes from the more_usedes string, and the top
 * bar's left button becomes a visible back button. Tapping it finishes the activity; onCreate
 * binds the views first, because setViews and setListeners use the fields they fill.
 */
package com.pelmedor.business.client.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.InitViews;

public class MoreUseDesActivity extends BaseCollectActivity implements InitViews, View.OnClickListener{
    private TextView title;

    private RelativeLayout topBar;

    private ImageButton btnTopLeft = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_usedes);
        getViews();
        setViews();
        setListeners();
    }

    @Override
    public void getViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        title = ((TextView) topBar.findViewById(R.id.tv_title));
        // Both views are searched within the top bar rather than the whole layout.
        btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
    }

    @Override
    public void setViews() {
        title.setText(getString(R.string.more_usedes));
        btnTopLeft.setImageResource(R.drawable.back_left);
        // The back button is made visible here, and setListeners later gives it this activity as
        // click listener.
        btnTopLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {
        btnTopLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button's id leads anywhere; other ids fall through with no effect.
        if(v.getId() == R.id.imgbtn_top_left){
            handleBack();
        }
    }

    /***
     * 返回
     */
    private void handleBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    }
}

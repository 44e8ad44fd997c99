/*
 * Shows a static "关于后台" page whose title is set in code and whose return button simply finishes
 * the activity.
 */
package com.pelmedor.business.client.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;

public class AboutBackgroundActivity extends BaseCollectActivity {

    private Button btnBack;
    private TextView tvTittle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_tab_aboutbackground_activity);
        btnBack = (Button) findViewById(R.id.custom_return);
        tvTittle = (TextView) findViewById(R.id.custom_title);
        tvTittle.setText("关于后台");
        // The return button is found in the inflated layout, so that layout must contain
        // custom_return and custom_title, or these calls fail.
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AboutBackgroundActivity.this.finish();
            }
        });

    }
}

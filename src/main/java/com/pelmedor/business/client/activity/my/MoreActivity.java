/*
 * Shows a static screen built from the my_more layout; it loads no data and keeps no state of its
 * own.
 */
package com.pelmedor.business.client.activity.my;

import android.os.Bundle;

import com.jh.fragment.JHFragmentActivity;
import com.pelmedor.business.client.activity.R;

public class MoreActivity extends JHFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_more);
        
    }
}

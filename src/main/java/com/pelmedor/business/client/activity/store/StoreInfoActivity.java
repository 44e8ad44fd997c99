/*
 * Hosts TabStoreInfoFragmentNew in the common fragment container; viewDiscover opens it from any
 * context.
 */
package com.pelmedor.business.client.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jh.fragment.JHFragmentActivity;
import com.pelmedor.business.client.activity.R;

public class StoreInfoActivity extends JHFragmentActivity {

    /**
     * Starts the activity with an intent that carries only the target class and no extras.
     */
    public static void viewDiscover(Context context, String title) {
        Intent intent = new Intent();
        intent.setClass(context, StoreInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_fragment_content);
        // A re-created activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        TabStoreInfoFragmentNew fragment = new TabStoreInfoFragmentNew();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.common_fragment_content, fragment);
        // Lets the commit go ahead even after state was saved, accepting that it may not survive a
        // restore.
        ft.commitAllowingStateLoss();
    }
}

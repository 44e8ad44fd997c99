// Stand-in for the maker's FragmentActivity base: a support-v4 FragmentActivity.
package com.jh.fragment;

import android.support.v4.app.FragmentActivity;

public class JHFragmentActivity extends FragmentActivity {
}

// Stand-in for the maker's plain Activity base.
package com.jh.app.util;

import android.app.Activity;

public class BaseActivity extends Activity {
}

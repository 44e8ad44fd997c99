// Stand-in for the maker's Fragment base: a support-v4 Fragment.
package com.jh.common.collect;

import android.support.v4.app.Fragment;

public class BaseCollectFragment extends Fragment {
}

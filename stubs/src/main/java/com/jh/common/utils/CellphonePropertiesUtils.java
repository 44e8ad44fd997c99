// Stand-in for the maker's phone properties helper: dp to pixels.
package com.jh.common.utils;

import android.content.Context;

public class CellphonePropertiesUtils {

	public static int dp2Px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

// Stand-in for the maker's menu component: default handling of a menu click (an item with a URL opens it in the browser).
package com.jh.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class DefaultMenuClickHandler {

    /** @return true when the click was handled */
    public boolean click(Context context, JHMenuItem item) {
        if (TextUtils.isEmpty(item.getURL())) {
            return false;
        }
        gotoBrowers(item, context);
        return true;
    }

    public void gotoBrowers(JHMenuItem item, Context context) {
        if (!TextUtils.isEmpty(item.getURL())) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getURL())));
        }
    }
}

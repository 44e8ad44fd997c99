/*
 * Maps menu icon names to bundled drawable resource ids. The name loses everything from its first
 * dot when it contains ".png", is parsed as an integer, and the number is switched to a drawable
 * name that is resolved with getIdentifier. Zero signals no match: a null name, a non-numeric
 * name, an unmapped number or a missing drawable all return 0. For example, "19.png" becomes 19,
 * which maps to the promotions selector.
 */
package com.pelmedor.business.common.menu;

import android.content.Context;

/**
 * 加载图片资源工具类
 */
public class IconToDrawUtil {
    
    /**
     * 返回图片的资源
     * 
     * @param context
     * @param assertIco
     * @return int
     */
    public static int getDrawResId(Context context,String assertIco) {
        String aftIco = null;
        int resId = 0;
        if (assertIco != null) {
            int index;
            if (assertIco.contains(".png")) {
                // Cuts at the first dot, so "1.5.png" becomes "1", which matches no case.
                index = assertIco.indexOf(".");
                aftIco = assertIco.substring(0, index);
            } else {
                aftIco = assertIco;
            }
            try {
                // A non-numeric name such as "abc" throws here; the empty catch leaves resId at 0.
                int iconFlag = Integer.valueOf(aftIco);
                resId = getResIdByIconFlag(context, iconFlag);
                
            } catch (Exception e) {
            } 
        }
        return resId;
    }
    
    /**
     * 通过iconFlag获取图片id
     * 
     * @param iconFlag
     * @return int
     */
    private static int getResIdByIconFlag(Context context,int iconFlag) {
        String picStr = null;
        switch (iconFlag) {
            case 16://我
                picStr = "tab_my_btn_selector";
                break;
            case 22://购物车
                picStr = "tab_shoppingcart_btn_selector";
                break;
            case 21://店铺
                picStr = "tab_storeinfo_btn_selector";
                break;
            case 20://逛逛
                picStr = "tab_stroll_btn_selector";
                break;
            case 19://特惠
                picStr = "tab_promotions_btn_selector";
                break;
            
            default:
                // Unmapped flags return 0 directly without a resource lookup.
                return 0;
        }
        // getIdentifier returns 0 when no drawable with that name exists in this package.
        return context.getResources().getIdentifier(picStr, "drawable", context.getPackageName()); 
    }
}

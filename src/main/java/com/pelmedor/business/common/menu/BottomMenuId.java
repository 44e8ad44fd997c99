package com.pelmedor.business.common.menu;

/**
 * 底部菜单id
 */
public class BottomMenuId {
    /**
     * 首页
     */
    public static final String HOME= "home";

    /**
     * 好运来
     */
    public static final String LUCK= "luck";

    /**
     * 广场
     */
    public static final String SQUARE= "square";

    /**
     * 我
     */
    public static final String MY= "mine";

    /**
     * 购物车
     */
    public static final String SHOPPINGCART= "cart";

    /**
     * 店铺
     */
    public static final String STOREINFO= "stores";

    /**
     * 逛逛
     */
    public static final String STROLL= "stroll";

    /**
     * 促销
     */
    public static final String PROMOTION= "promotions";

    /**
     * 自定义样式1
     */
    public static final String CUSTOM= "custom";

    /**
     * 精品促销
     */
    public static final String QUALITY= "quality";

    /**
     * 免费赚
     */
    public static final String FREE= "free";
    
    /**
     * 好赚宝
     */
    public static final String CONTRIBUTE = "contribute";
}

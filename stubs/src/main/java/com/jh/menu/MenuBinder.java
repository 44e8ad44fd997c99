// Stand-in for the maker's menu component: holds the click handler that the menu buttons report to.
package com.jh.menu;

import android.content.Context;

public class MenuBinder {

    private static final MenuBinder INSTANCE = new MenuBinder();

    private DefaultMenuClickHandler handler = new DefaultMenuClickHandler();

    public static MenuBinder getInstance(Context context) {
        return INSTANCE;
    }

    public void setHandler(DefaultMenuClickHandler handler) {
        this.handler = handler;
    }

    public DefaultMenuClickHandler getHandler() {
        return handler;
    }
}

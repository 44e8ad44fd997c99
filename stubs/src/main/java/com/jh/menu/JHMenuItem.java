// Stand-in for the maker's menu component: one entry of the menu settings file assets/menu_settings.json.
package com.jh.menu;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JHMenuItem {

    public static final String SETTINGS_FILE = "menu_settings.json";

    private String id;
    private String name;
    private String iconum;
    private int menuLevel;
    private String moreentry;
    private String url;
    private Map<String, String> customValues = new HashMap<String, String>();

    /** Reads the items of the menu settings file in their order. */
    public static List<JHMenuItem> load(Context context) {
        List<JHMenuItem> items = new ArrayList<JHMenuItem>();
        try {
            InputStream in = context.getAssets().open(SETTINGS_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                JHMenuItem item = new JHMenuItem();
                item.id = o.getString("id");
                item.name = o.optString("name", "");
                item.iconum = o.optString("iconum", "");
                item.menuLevel = o.optInt("menuLevel", 1);
                item.moreentry = o.optString("moreentry", "0");
                item.url = o.optString("url", "");
                JSONObject custom = o.optJSONObject("customValues");
                if (custom != null) {
                    for (Iterator<String> keys = custom.keys(); keys.hasNext();) {
                        String key = keys.next();
                        item.customValues.put(key, custom.getString(key));
                    }
                }
                items.add(item);
            }
        } catch (Exception e) {
            throw new IllegalStateException("menu settings " + SETTINGS_FILE + " unreadable", e);
        }
        return items;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconum() {
        return iconum;
    }

    public int getMenuLevel() {
        return menuLevel;
    }

    public String getMoreentry() {
        return moreentry;
    }

    public String getURL() {
        return url;
    }

    public Map<String, String> getCustomValues() {
        return customValues;
    }
}

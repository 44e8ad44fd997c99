// Stand-in for the maker's menu component: the bottom menu bar, one HomeButtonView per item of assets/menu_settings.json.
package com.jh.menu.view.linear;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jh.menu.JHMenuItem;
import com.jh.menu.MenuBinder;
import com.jh.menu.rebuild.HomeButtonView;
import com.pelmedor.business.client.activity.R;

import java.io.IOException;
import java.io.InputStream;

public class MainMenuView extends LinearLayout implements View.OnClickListener {

    public MainMenuView(Context context) {
        super(context);
        init();
    }

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        for (JHMenuItem item : JHMenuItem.load(getContext())) {
            HomeButtonView button = new HomeButtonView(getContext(), item);
            button.setTag(item);
            button.setOnClickListener(this);
            setImageIcon(item, button);
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        JHMenuItem item = (JHMenuItem) v.getTag();
        notifyPress(item.getId());
        MenuBinder.getInstance(getContext()).getHandler().click(getContext(), item);
    }

    /** Shows the button of this id as pressed (selected), the others not. */
    public void notifyPress(String id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(id.equals(((JHMenuItem) child.getTag()).getId()));
        }
    }

    /** Icon from the asset file that the item's icon number names, if there is one. */
    public void setImageIcon(JHMenuItem item, HomeButtonView view) {
        if (TextUtils.isEmpty(item.getIconum())) {
            return;
        }
        try {
            InputStream in = getContext().getAssets().open(item.getIconum());
            ((ImageView) view.findViewById(R.id.but_image)).setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            // no such file: the button shows its name only
        }
    }

    public View getChildViewById(String id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof JHMenuItem && ((JHMenuItem) child.getTag()).getId().equals(id)) {
                return child;
            }
        }
        return null;
    }

    public HomeButtonView getHomeButtonViewById(String id) {
        return (HomeButtonView) getChildViewById(id);
    }

    public HomeButtonView getHomeButton(View child) {
        return (HomeButtonView) child;
    }
}

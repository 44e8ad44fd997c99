// Stand-in for the maker's menu component: one bottom-menu button (icon R.id.but_image, name, red point R.id.homebutton_point), built in code.
package com.jh.menu.rebuild;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.menu.JHMenuItem;
import com.pelmedor.business.client.activity.R;

public class HomeButtonView extends RelativeLayout {

    private final LinearLayout box;
    private final TextView point;

    public HomeButtonView(Context context, JHMenuItem item) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        setPadding(0, (int) (4 * dp), 0, (int) (4 * dp));
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        image.setId(R.id.but_image);
        box.addView(image, new LinearLayout.LayoutParams((int) (26 * dp), (int) (26 * dp)));
        TextView name = new TextView(context);
        name.setText(item.getName());
        name.setTextSize(12);
        name.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {0xFFE4393C, 0xFF666666}));
        box.addView(name, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams boxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boxParams.addRule(CENTER_IN_PARENT);
        addView(box, boxParams);
        point = new TextView(context);
        point.setId(R.id.homebutton_point);
        point.setTextSize(10);
        point.setTextColor(Color.WHITE);
        point.setGravity(Gravity.CENTER);
        point.setMinWidth((int) (10 * dp));
        point.setMinHeight((int) (10 * dp));
        point.setVisibility(GONE);
        addView(point, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds a RelativeLayout rule (e.g. ALIGN_PARENT_RIGHT) to the red point. */
    public void setRedPostion(int verb) {
        ((LayoutParams) point.getLayoutParams()).addRule(verb);
        point.requestLayout();
    }

    /** Adds a RelativeLayout rule (e.g. CENTER_IN_PARENT) to the icon and name. */
    public void setImagePostion(int verb) {
        ((LayoutParams) box.getLayoutParams()).addRule(verb);
        box.requestLayout();
    }

    public void setRedPointVisible(int visibility) {
        point.setVisibility(visibility);
    }

    public void setVisiblePoint(int visibility) {
        setRedPointVisible(visibility);
    }

    /** A new image drops the number shown on the old one. */
    public void setRedPointImg(Drawable drawable) {
        point.setBackground(drawable);
        point.setText("");
    }

    public void setRedPointContent(String content) {
        point.setText(content);
    }
}

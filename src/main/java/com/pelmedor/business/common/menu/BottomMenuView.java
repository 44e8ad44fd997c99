/*
 * Bottom menu view that narrows the parent menu's behaviour in two ways. notifyPress changes
 * pressed state only for five tab ids that also have a child view. setImageIcon uses bundled
 * drawables for items whose icon name IconToDrawUtil can map, and falls back to the parent's icon
 * loading for all others.
 */
package com.pelmedor.business.common.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jh.menu.JHMenuItem;
import com.jh.menu.rebuild.HomeButtonView;
import com.jh.menu.view.linear.MainMenuView;
import com.pelmedor.business.client.activity.R;

/**
 * 底部菜单view
 */
public class BottomMenuView extends MainMenuView {
    
    public BottomMenuView(Context context) {
        super(context);
    }

    public BottomMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void notifyPress(String id) {
        // Ids outside MY, SHOPPINGCART, STOREINFO, STROLL and PROMOTION, and ids with no child
        // view, are ignored, so the pressed tab stays as it was.
        if (getChildViewById(id) != null
                && (id.equals(BottomMenuId.MY) || id.equals(BottomMenuId.SHOPPINGCART) || id.equals(BottomMenuId.STOREINFO)
                        || id.equals(BottomMenuId.STROLL) || id.equals(BottomMenuId.PROMOTION))) {
            super.notifyPress(id);
        }
    }
    
    @Override
    public void setImageIcon(JHMenuItem item, HomeButtonView view) {
        String icoNum =  item.getIconum();
        // A nonzero id means the icon name mapped to a bundled selector. For example, "22.png"
        // gives the shopping cart selector. In that case the red point also gets the message
        // marker background.
        if(IconToDrawUtil.getDrawResId(getContext(), icoNum)!=0){
            ((ImageView)view.findViewById(R.id.but_image)).setImageResource(IconToDrawUtil.getDrawResId(getContext(), icoNum));
            view.findViewById(R.id.homebutton_point).setBackgroundResource(R.drawable.message_marker);
        }else{
            // Unmapped names such as "7" or null keep the parent's own icon handling.
            super.setImageIcon(item, view);
        }
    }
}

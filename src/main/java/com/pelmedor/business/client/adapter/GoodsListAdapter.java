/*
 * Fills a goods grid whose cells are half of the screen width left after 20 dp. Each cell shows
 * the title, current and original price, an image loaded through ImageLoader, a discount or
 * promotion label with purchase-limit text, and an off-shelf or sold-out badge. When the footer is
 * enabled, the item at the last index is drawn as one shared FooterView instead of a goods cell,
 * and footer clicks go to whatever listener is set at click time. Goods cells are recycled through
 * a ViewHolder kept in the view's tag.
 */
package com.pelmedor.business.client.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.jh.util.DensityUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.util.FooterView;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.vo.CommodityListVo;

import java.util.List;

/**
 * 商品列表adapter
 */
public class GoodsListAdapter extends BaseCustomAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stays null when the constructor gets a null list; getCount then returns 0, but getItem and
     * getView index it directly.
     */
    private List<CommodityListVo> commList;
    /**
     * Cell width in pixels, set only by getDisplayWidth from the constructor; stays 0 when the
     * context is null.
     */
    private int perWidth;
    private boolean footerViewEnable = false;
    private FooterView footerView;
    private View.OnClickListener footerClickListener;
    private String footerviewItem;

    public GoodsListAdapter(List<CommodityListVo> goodsList,
                            Context context) {
        this.mContext = context;
        getDisplayWidth(mContext);
        if (goodsList != null) {
            this.commList = goodsList;
        }
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    /**
     * Empties the caller's list in place, since commList is the same reference that was passed in.
     */
    public void clean() {
        if (commList != null) {
            commList.clear();
        }
    }

    public int getCount() {
        return commList != null ? commList.size() : 0;
    }

    public Object getItem(int position) {
        return commList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public String getGoodsId(int position) {
        // Returns an empty string for a null list or an out-of-range position instead of throwing.
        return commList != null && commList.size() > position ? commList
                .get(position).getId() : "";
    }

    public boolean isFooterViewEnable() {
        return footerViewEnable;
    }

    public void setFootreViewEnable(boolean enable) {
        this.footerViewEnable = enable;
    }

    public void setOnFooterViewClickListener(View.OnClickListener l) {
        this.footerClickListener = l;
    }

    private int getDisplayWidth(Context activity) {
        int width = 0;
        if (activity == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        // Two cells per row share the width left after 20 dp; e.g. a 1080 px screen at density 3
        // loses 60 px, giving (1080 - 60) / 2 = 510 px per cell.
        perWidth = (width - DensityUtil.dip2px(mContext, 20)) / 2;
        return width;
    }

    public FooterView getFooterView() {
        return footerView;
    }

    public void setFooterViewStatus(int status) {
        if (footerView != null) {
            footerView.setStatus(status);
        }

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = null;
        // Without a context there is no inflater, so null is returned.
        if (mContext == null) {
            return view;
        }
        // With the footer enabled, the last index goes to the footer and its goods entry is never
        // shown.
        if (footerViewEnable && position == commList.size() - 1) {
            // Built once and reused, sized to the cell width so it lines up with the goods cells.
            if (footerView == null) {
                footerView = new FooterView(parent.getContext());
                AbsListView.LayoutParams pl = new AbsListView.LayoutParams(
                        perWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(pl);
                footerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (footerClickListener != null) {
                            footerClickListener.onClick(v);
                        }
                    }
                });
            }
            setFooterViewStatus(1);
            return footerView;

        }
        // The footer carries no ViewHolder tag, so when it comes back as convertView a new goods
        // row is inflated rather than reusing it.
        if (convertView == null || (convertView != null && convertView == footerView)) {
            convertView = inflater.inflate(R.layout.stroll_picture_item, null);
            viewHolder = new ViewHolder();
            viewHolder.sale = (TextView) convertView.findViewById(R.id.stroll_sale);
            viewHolder.newprice = (TextView) convertView
                    .findViewById(R.id.stroll_newprice);
            NumberUtils.setRMBShow(mContext, viewHolder.newprice);
            viewHolder.oldprice = (TextView) convertView
                    .findViewById(R.id.stroll_oldprice);
            NumberUtils.setRMBShow(mContext, viewHolder.oldprice);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.stroll_title);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.stroll_image);
            viewHolder.goodsListOldprice = (RelativeLayout) convertView.findViewById(R.id.goods_list_oldprice);
            viewHolder.tv_promotion_message = (TextView) convertView.findViewById(R.id.tv_promotion_message);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String price = commList.get(position).getRealPrice();
        String intensity = commList.get(position).getIntensity();
        // intensity is the discount rate as text; both 0 and 10 mean no discount label.
        double saleNum = NumberUtils.strToDoulbe(intensity);
        double discountPrice = commList.get(position).getDiscountPrice();
        // e.g. intensity 8.0 becomes "8.0" and then "8" once ".0" is removed, giving "8折";
        // doLimitShow runs first, so its "大促" text is replaced while its promotion line stays.
        if (saleNum != 0 && saleNum != 10) {
            String saleStr = (saleNum + "").replace(".0", "");
            doLimitShow(position, viewHolder);
            viewHolder.sale.setText(saleStr + "折");

            viewHolder.sale.setVisibility(View.VISIBLE);
            viewHolder.goodsListOldprice.setVisibility(View.VISIBLE);
        } else {
            // Without a discount rate, a discountPrice other than -1.0 still shows the promotion;
            // -1.0 hides the label, the original-price block and the promotion line.
            if (discountPrice != -1.0) {
                doLimitShow(position, viewHolder);
            } else {
                viewHolder.sale.setVisibility(View.GONE);
                viewHolder.goodsListOldprice.setVisibility(View.GONE);
                viewHolder.tv_promotion_message.setVisibility(View.GONE);
            }


        }

        viewHolder.title.setText(commList.get(position).getName());
        viewHolder.newprice.setText("￥" + price);
        viewHolder.oldprice.setText("￥" + commList.get(position).getPrice());
        // Forces the image square at the cell width.
        ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
        params.width = perWidth;
        params.height = perWidth;
        viewHolder.image.setLayoutParams(params);

        ImageLoader.load(mContext, viewHolder.image, commList.get(position).getPic(), R.drawable.load_img_fail);


        //设置下架已售完标签
        TextView offlineTv = (TextView) convertView.findViewById(R.id.offlineTv);
        // State 1 takes precedence over an empty stock; every branch sets the visibility, so a
        // recycled row never keeps an earlier badge.
        if (commList.get(position).getState() == 1) {
            offlineTv.setText("已下架");
            offlineTv.setVisibility(View.VISIBLE);
        } else if (commList.get(position).getStock() == 0) {
            offlineTv.setText("已售完");
            offlineTv.setVisibility(View.VISIBLE);
        } else {
            offlineTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Shows "大促" and the original-price block, then the promotion line: the per-person limit text
     * (-1 means no limit) followed by the remaining count.
     */
    private void doLimitShow(int position, ViewHolder viewHolder) {
        viewHolder.sale.setVisibility(View.VISIBLE);
        viewHolder.goodsListOldprice.setVisibility(View.GONE);

        viewHolder.sale.setText("大促");
        viewHolder.goodsListOldprice.setVisibility(View.VISIBLE);
       String limitBuyEachMsg;
        if (commList.get(position).getLimitBuyEach() == -1) {
            limitBuyEachMsg = "不限购";
        } else {
            limitBuyEachMsg = "每人限购" + commList.get(position)
                    .getLimitBuyEach() + "件";
        }
        viewHolder.tv_promotion_message.setVisibility(View.VISIBLE);
        // A total of -1 takes the remaining count from stock; otherwise it is the total minus
        // getSurplusLimitBuyTotal, e.g. 100 - 30 shows "还剩70件".
        if (commList.get(position).getLimitBuyTotal() == -1) {
            int limitBuyTotal = commList.get(position).getStock();
            viewHolder.tv_promotion_message.setText(limitBuyEachMsg + "，还剩" + limitBuyTotal + "件");
        } else {
            int limitBuyTotal = commList.get(position).getLimitBuyTotal();

            viewHolder.tv_promotion_message.setText(limitBuyEachMsg + "，还剩" +
                    (limitBuyTotal - commList.get(position).getSurplusLimitBuyTotal()) + "件");
        }
    }

    /**
     * Caches one inflated cell's lookups so a recycled cell skips findViewById; offlineTv is still
     * looked up on every bind.
     */
    class ViewHolder {
        public TextView sale;
        public TextView newprice;
        public TextView oldprice;
        public TextView title;
        public ImageView image;
        public RelativeLayout goodsListOldprice;
        public TextView tv_promotion_message;
    }
}

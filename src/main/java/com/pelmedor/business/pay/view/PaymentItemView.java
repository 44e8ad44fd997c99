/*
 * Shows one payment method as a row with a checkbox, icon, name, price and an optional freight
 * note. Only the PaymentVo constructor inflates the layout and binds the child views. The other
 * two constructors leave them unset. Through IPaymentRefresh a parent calls paymentSelected to
 * keep the checkbox and the PaymentVo's selected flag in step. It calls paymentPriceChanged to
 * redraw the price and the freight note when the amount or price-change state changes.
 */
package com.pelmedor.business.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.pay.constact.IPaymentRefresh;
import com.pelmedor.business.pay.dto.PaymentVo;

/**
 *  支付选择界面，支付方式的条目展示类。
 */
public class PaymentItemView extends LinearLayout implements IPaymentRefresh {
    private PaymentVo mPaymentVo;
    private CheckBox paymentCB ;
    private ImageView paymentImage;
    private TextView paymentName;
    private TextView paymentPrice;
    private TextView payment_price_freight;
    private Context mContext;
    /**
     * Copied from the PaymentVo in initView only. paymentPriceChanged takes its own value and does
     * not update this field.
     */
    private int IsModifiedPrice; // 0=不改价；1=改价

    public PaymentItemView(Context context) {
        super(context);
        mContext = context;
    }

    public PaymentItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    public PaymentItemView(Context context, PaymentVo payment){
        super(context);
        this.mContext = context;
        this.mPaymentVo = payment;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The layout is attached to this LinearLayout, so the findViewById calls below search this
        // row's own children.
        View contentView = mInflater.inflate(R.layout.activity_payment_item, this, true);
        paymentCB = (CheckBox)contentView.findViewById(R.id.payment_cb);
        paymentImage = (ImageView)contentView.findViewById(R.id.payment_iv);
        paymentName = (TextView)contentView.findViewById(R.id.payment_name);
        paymentPrice = (TextView)contentView.findViewById(R.id.payment_price);
        payment_price_freight = (TextView)contentView.findViewById(R.id.payment_price_freight);
        NumberUtils.setRMBShow(mContext,paymentPrice);
        if(mPaymentVo != null){
            if(mPaymentVo.isSelected()){
                paymentCB.setChecked(true);
            }
            paymentImage.setBackgroundResource(mPaymentVo.getImgId());
            paymentName.setText(mPaymentVo.getPaymentName());
            // The initial price text is taken as given from PaymentVo. Later updates are built by
            // paymentPriceChanged.
            paymentPrice.setText(mPaymentVo.getCurrentPrice());
            IsModifiedPrice = mPaymentVo.getIsModifiedPrice();
            changeFreight(IsModifiedPrice,mPaymentVo.getFreight());
        }
    }

    /**
     * Decides whether the freight note shows. With isModifiedPrice 0 and freight 5.0 the note
     * reads 含运费5.0元 and is made visible. With freight 0 it is hidden. Value 1 always hides it. Any
     * other value leaves the current visibility as it is.
     */
    private void changeFreight(int isModifiedPrice,double freight){
        if(isModifiedPrice == 0){
            if(freight != 0 ){
                payment_price_freight.setText("含运费"+freight+"元");
                payment_price_freight.setVisibility(View.VISIBLE);
            }else{
                payment_price_freight.setVisibility(View.GONE);
            }
        }else if(isModifiedPrice == 1){
            payment_price_freight.setVisibility(View.GONE);
        }
    }


    @Override
    public void paymentSelected(int paymentMethod) {
        // Every row receives the same method code. Only the row whose own method matches checks
        // itself, and all the others uncheck, which gives single selection across the list.
        if(paymentMethod == mPaymentVo.getPaymentMethod()){
            paymentCB.setChecked(true);
            mPaymentVo.setSelected(true);
        } else {
            paymentCB.setChecked(false);
            mPaymentVo.setSelected(false);
        }
    }

    @Override
    public void paymentPriceChanged(double payMoney,int isModifiedPrice,double freight) {
        switch (mPaymentVo.getPaymentMethod()) {
            case 0:
                paymentPrice.setText("(" + NumberUtils.getShowGoldPriceNew(payMoney) + ")");
                // The freight note is recomputed each time the price changes, so it follows the
                // latest price-change flag and freight amount.
                changeFreight(isModifiedPrice,freight);
                break;
            case 1:
                paymentPrice.setText("(\uffe5" + NumberUtils.getShowPrice(payMoney) + ")");
                changeFreight(isModifiedPrice,freight);
                break;
            case 2:
                paymentPrice.setText("(\uffe5" + NumberUtils.getShowPrice(payMoney) + ")");
                changeFreight(isModifiedPrice,freight);
                break;
            case 3:
                paymentPrice.setText("(\uffe5" + NumberUtils.getShowPrice(payMoney) + ")");
                changeFreight(isModifiedPrice,freight);
                break;
            default:
                paymentPrice.setText("(\uffe5" + NumberUtils.getShowPrice(payMoney) + ")");
                changeFreight(isModifiedPrice,freight);
                break;
        }
    }


 }

/*
 * Binds each shipping address to a freshly inflated row showing recipient, phone, postal code and
 * the text from AddressUtils.cityName, with a default-address badge and, in address-choosing mode,
 * a selection mark. setType must be called before any row is drawn, because getView reads mType
 * without a null check.
 */
package com.pelmedor.business.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.CommonData;
import com.pelmedor.business.client.utils.AddressUtils;
import com.pelmedor.business.client.vo.AddressVo;

import java.util.ArrayList;

public class AddressListViewAdapter extends BaseCustomAdapter implements CommonData {
    private Context mContext;
    private ArrayList<AddressVo> mAddressList;
    private TextView name;
    private TextView phoneNum;
    private TextView zipCode;
    private TextView addressDetail;
    private ImageButton defaultAddress;
    private ImageButton selectLabel;
    /**
     * Compared with the literal "choose_address" in getView; any other value hides the selection
     * mark.
     */
    private String mType;

    public AddressListViewAdapter(Context context, ArrayList<AddressVo> addressList) {
        this.mContext = context;
        this.mAddressList = addressList;
    }

    @Override
    public int getCount() {
        return mAddressList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the AddressVo, so callers must index their own list to
        // get the address.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no earlier row's
        // state carries over; the unchecked case relies on this, keeping the layout's own
        // select_label image.
        View view = View.inflate(mContext, R.layout.address_listview_item, null);
        name = (TextView) view.findViewById(R.id.name);
        phoneNum = (TextView) view.findViewById(R.id.phone_num);
        zipCode = (TextView) view.findViewById(R.id.zip_code);
        addressDetail = (TextView) view.findViewById(R.id.address_detail);
        defaultAddress = (ImageButton) view.findViewById(R.id.address_default_label);
        selectLabel = (ImageButton) view.findViewById(R.id.select_label);
        AddressVo av = mAddressList.get(position);
        name.setText(av.getReceiptUserName());
        phoneNum.setText(av.getReceiptPhone());
        zipCode.setText(av.getRecipientsZipCode());
        addressDetail.setText(AddressUtils.cityName(av));
        if (av.getDefault() == 1) {
            defaultAddress.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without it lay
            // out alike.
            defaultAddress.setVisibility(View.INVISIBLE);
        }
        if (mType.equals("choose_address")) {
            selectLabel.setVisibility(View.VISIBLE);
            // Not clickable, so the button does not handle the tap itself.
            selectLabel.setClickable(false);
            if (av.getSelect()) {
                selectLabel.setImageResource(R.drawable.address_checked);
            }
        } else {
            selectLabel.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 这个属性用于标识是从"我的收货地址"进入的，还是从"下订单"填写"收货地址"进的。
     */
    public void setType(String type) {
        this.mType = type;
    }
}

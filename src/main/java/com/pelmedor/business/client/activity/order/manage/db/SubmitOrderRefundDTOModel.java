/*
 * Holds the table and column names for stored refund submissions: order, user, state, return way,
 * reason, price, detail and images.
 */
package com.pelmedor.business.client.activity.order.manage.db;

public class SubmitOrderRefundDTOModel {

    public static final String TABLE_NAME = "uploadpictable";
    public static final String ID = "_id";
    public static final String ORDER_ID = "orderid";
    public static final String USER_ID = "userid";
    public static final String STATE = "state";
    public static final String RETURN_WAY = "returnway";
    public static final String REASON = "reason";
    public static final String PRICE = "price";
    public static final String DETAIL = "detail";
    public static final String IMGS = "imgs";

    /**
     * Lists every column except ID, in this fixed order, so queries using it do not return _id.
     */
    public static final String COLUMNS[] = {
    		ORDER_ID,USER_ID,STATE,RETURN_WAY,REASON,
            		PRICE, DETAIL, IMGS};
}

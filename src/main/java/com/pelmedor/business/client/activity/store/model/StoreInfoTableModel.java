/*
 * Names storeinfotable and its columns for building the schema and reading rows;
 * insertUserBaseInfo writes the same names as literals, so their values must stay in step.
 */
package com.pelmedor.business.client.activity.store.model;

import java.io.Serializable;

public class StoreInfoTableModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String STOREINFOTABLE = "storeinfotable"; //门店信息表的名字

    /**
     * Autoincrement primary key, never written by the insert code.
     */
    public static final String ID = "_id";      //id为主键且是自动增长的

    //地址
    public static final String ADDRESS = "address";

    //城市名
    public static final String CITY = "city";

    //区
    public static final String DISTRICT = "district";

    //电话
    public static final String PHONE = "phone";

    //门店图片
    public static final String PICPATH = "picpath";

    //省
    public static final String PROVINCE = "province";

    //门店名
    public static final String STORENAME = "storename";

}

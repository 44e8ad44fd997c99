package com.pelmedor.business.client.activity.my.datebase.model;

/**
 * [地址表设计模型]
 */
public class AddressModel {
	
	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "addresstable";
	
	/**
	 * 表主键
	 */
	public static final String ID = "_id";
	
	/**地址Id*/
	public static final String ADDRESS_ID = "address_id";
	/**收货人*/
	public static final String NAME = "name";
	/**联系电话*/
	public static final String PHONE_NUM = "phone_num";
	/**所在省份*/
	public static final String PROVINCE = "province";
	/**所在城市*/
	public static final String CITY = "city";
	/**所在区县*/
	public static final String DISTRICT = "district";
	/**详细地址*/
	public static final String ADDRESS = "address";
	/**邮编*/
	public static final String ZIP_CODE = "zip_code";
	/**是否设为默认地址*/
	public static final String IS_DEFAULT = "is_default";
	
	/**用户id*/
	public static final String USER_ID = "user_id";
	
	/**存储列数组*/
	public static final String[] COLUMNS = new String[] {
									ADDRESS_ID,
									NAME,
									PHONE_NUM,
									PROVINCE,
									CITY,
									DISTRICT,
									ADDRESS,
									ZIP_CODE,
									IS_DEFAULT,
	};
}

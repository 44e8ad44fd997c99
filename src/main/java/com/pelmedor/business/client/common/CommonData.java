/*
 * Holds shared constants for screen navigation: activity request and result codes, intent extra
 * keys, order list tab values, order state codes, address screen modes and a phone number pattern.
 */
package com.pelmedor.business.client.common;

public interface CommonData {
	int MAX_LENGTH = 140;
	/**
	 * Extra key whose values are the ORDERLIST_SELECTTAB_* strings.
	 */
	String ORDERLIST_SELECTTAB = "selectTab";
	/**
	 * 5007, 5008 and 5009 mark which screen an order preview was opened from.
	 */
	int FROM_SHOPPING_CART = 5008;
	int FROM_CREATE_ORDER = 5009;
	int QUERY_ALL_ADDRESS = 0;//查询所有地址
	int QUERY_DEFAULT_ADDRESS = 1;//查询所有默认地址
	int MoreFaceCommulationResultCode = 1006;
	
	/**
	 * Matches exactly 11 digits: a 1, then 3, 5 or 8, then nine more digits.
	 */
	String regx = "^[1][358][0-9]{9}$";// 验证手机号
	
	//界面跳转的requestCode,resultCode定义写在这里
	int FirstLoginLearnMoreDialogID = 5006;//登陆首页学习更多对话框
	int FirstLoginDialogResultCode = 5005;
	
	/**
	 * The request and result codes are paired numbers, such as 5003 and 5004 here, and 5001 and
	 * 5002 for the cart.
	 */
	int OrderListRequestCode = 5003;//跳转到到我的订单
	int OrderListResultCode = 5004;//从订单列表返回
	
	int ShoppingCartRequestCode = 5001;//跳转到购物车
	int ShoppingCartResultCode = 5002;//从购物车返回
	
	int FROM_GOODS_DETAIL = 5007;// 来自商品详情的订单预览,购物车这边的不是和goodsdetail一起
	//待付款
	String ORDERLIST_SELECTTAB_DaiFu = "0";
	//待发货
	String ORDERLIST_SELECTTAB_DaiFa = "1";
	//待收货
	String ORDERLIST_SELECTTAB_Daishou = "2";
	//交易成功
	String ORDERLIST_SELECTTAB_TradeSuccess = "3";	
	//交易失败
	String ORDERLIST_SELECTTAB_TradeFailed = "-1";	
	
	//待付款
	int ORDER_STATE_DAIFU = 0;
	//待发货
	int ORDER_STATE_DAIFA = 1;
	//待收货
	int ORDER_STATE_DAISHOU = 2;
	//交易成功
	int ORDER_STATE_TRADESUCCESS = 3;	
	//交易失败
	int ORDER_STATE_TRADEFAILED = 4;	
	
	//地址类型打开方式
	String ADDRESS_OPEN_TYPE = "open_type";
	//选择地址
	String ADDRESS_CHOOSE_ADDRESS = "choose_address";
	//管理地址
	String ADDRESS_MANAGE_ADDRESS = "manage_address";
		
	//添加地址	
	String ADDRESS_ADD = "add";
	//编辑地址	
	String ADDRESS_EDIT = "edit";
	
	String ADDRESS_EDIT_OK = "edit_ok";	
	
	
	//地址实体类
	String ADDRESS_ADDRESS_VO = "address_vo";
	
	
	String COMMUNICATION = "Communication";//传递给comment模块的字段，用于判断界面类型
	int RMBPAYGOLDBI = 1000;//人民币兑现金币比例
	
	//消息中心
	String ORDER_SOURCE_TYPE="orderSourceType";
}

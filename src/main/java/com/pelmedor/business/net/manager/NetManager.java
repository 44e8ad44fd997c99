/*
 * Turns app requests into JSON text: store and goods lists, favourites, reviews, orders,
 * addresses, messages, cart and payment queries. Each body goes to a new NetHandleWrapper together
 * with an action number and an IRequestListener, and then post() is called on it. The action
 * numbers are the ACTION_ constants, and API_URLS is ordered so that each number is the index of
 * its service path. Most bodies are built by joining strings around the app id from AppSystem and
 * the current user id from ContextDTO; a few use Gson, GsonUtil or org.json instead. The only
 * mutable state is the static flag temp_request_Param, which the two goods-detail requests raise
 * before posting.
 */
package com.pelmedor.business.net.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.Md5Util;
import com.jh.common.bean.ContextDTO;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.my.shoppingcart.CheckCommodityDiscountReqDTONew;
import com.pelmedor.business.client.util.TimeTools;
import com.pelmedor.business.client.util.UserInfoSharedPreference;
import com.pelmedor.business.client.vo.AddressVo;
import com.pelmedor.business.client.vo.CalFreight;
import com.pelmedor.business.client.vo.MyShoppingCartItemsSDTO;
import com.pelmedor.business.client.vo.Order;
import com.pelmedor.business.client.vo.ShopCartCommodityUpdateDTOs;
import com.pelmedor.business.client.vo.UserSDTO;
import com.pelmedor.business.client.vo.replySDTO;
import com.pelmedor.business.net.callback.IRequestListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use NetManager.method(...) directly, and each request method
 * reads the app and user ids at the moment it is called instead of holding them between calls.
 */
public class NetManager {
	/**
	 * Shared by every request in the process. In this class it is only ever set to true, by
	 * getCommodityDetails and getCommodityDetailsNew, and nothing here sets it back to false.
	 */
	public static boolean temp_request_Param = false;
	/**
	 * Read once from AddressConfig when the class loads, so every constant built from it keeps the
	 * address configured at that moment; getApi_datauser reads the configuration again on each
	 * call instead.
	 */
	public static final String API_BASE_URL = AddressConfig.getInstance().getAddress("BTPAddress");
	/**
	 * Ends in an open appId= parameter, so the caller appends the value directly after it.
	 */
	public static final String SHARECOMM_ORDERDETAIL = API_BASE_URL + "/Mobile/CommodityView?appId="; // 添加分享信息参数
	public static final String SHARECOMM_GOODSDETAILS = API_BASE_URL + "/Mobile/CommodityView?commodityIds";
	
	
	/**
	 * Built on the separately configured Advertisement host rather than API_BASE_URL; it is also
	 * entry 1 of API_URLS, matching ACTION_DISCOUNT_ADVERTISEMENT.
	 */
	public static final String API_ADVERTISEMENT_URL = AddressConfig.getInstance().getAddress("Advertisement")+"/Pelmedor.AMP.ADM.SV.AdComponentSV.svc/GetBiddingAD";
	/**
	 * Same Advertisement host but a different operation, and it is not in API_URLS, so no action
	 * number selects it.
	 */
	public static final String API_ADVERTISEMENT_ONCLICK_URL = AddressConfig.getInstance().getAddress("Advertisement")+"/Pelmedor.AMP.ADM.SV.AdComponentSV.svc/ActivateAD";
	
	/**
	 * Base address plus a trailing slash; the three constants below append page paths to it.
	 */
	public static final String API_DATA_USER = API_BASE_URL + "/";
	/**
	 * Ends in id=, left open so the goods id can be appended.
	 */
	public static final String API_GOODS_DETAILS_INFO_HTML5_URL = API_DATA_USER + "CommodityDetail/index?id=";
	public static final String API_GOLDPAY_NOTIFY_URL = API_DATA_USER + "PaymentNotify/Goldpay";
	/**
	 * Ends in out_trade_no=, left open so the trade number can be appended.
	 */
	public static final String API_ALIPAY_NOTIFY_URL = API_DATA_USER + "PaymentNotify/Alipay?out_trade_no=";
	
	/**
	 * Builds the same base-plus-slash text as API_DATA_USER, but from AddressConfig on every call,
	 * so it follows a configuration change made after the class loaded.
	 */
	public static final String getApi_datauser(){
		return AddressConfig.getInstance().getAddress("BTPAddress")+"/";
	}

	/**
	 * 广告列表请求编号
	 */
	public static final int ACTION_DISCOUNT_LIST = 0;

	/**
	 * 广告详细请求编号
	 */
	public static final int ACTION_DISCOUNT_ADVERTISEMENT = 1;
	/**
	 * 推荐商品
	 * */
	public static final int ACTION_PROMOTION_LIST = 2;

	/**
	 * 商店列表请求编号
	 */
	public static final int ACTION_STORE_LIST = 3;

	/**
	 * 通过省份查询商铺列表请求编号
	 */
	public static final int ACTION_PROVINCE_SEARCH = 4;

	/**
	 * 商品列表请求编号
	 */
	public static final int ACTION_COMMODITY_LIST = 5;
	
	/**
	 * 商品专用搜索列表请求编号
	 */
	public static final int ACTION_COMMODITY_SEARCH_LIST=6;
	
	/**
	 * 通过类别查询商品列表请求编号
	 */
	public static final int ACTION_COMMODITY_CATEGORY = 7;

	/**
	 * 商品详情请求编号
	 */
	public static final int ACTION_COMMODITY_INFO = 8;

	/**
	 * 添加收藏编号
	 */
	public static final int ACTION_SAVE_COLLECTION = 9;

	/**
	 * 删除收藏编号
	 */
	public static final int ACTION_DEL_COLLECTION = 10;

	/**
	 * 获取收藏清单编号
	 */
	public static final int ACTION_SELECT_COLLECTION = 11;

	/**
	 * 通过商品查询评论列表编号
	 */
	public static final int ACTION_REVIEW_BYCOMMODITY = 12;

	/**
	 * 通过用户查询评论列表编号
	 */
	public static final int ACTION_REVIEW_BYUSERID = 13;
	
	/**
	 * 增加评论编号
	 */
	public static final int ACTION_REVIEW_PUT = 14;
	
	/**
	 * 获取评论数量编号
	 */
	public static final int ACTION_REVIEW_NUM =15;
	
	/**
	 * 修改评论编号
	 */
	public static final int ACTION_REVIEW_UPDATE=16;
	
	/**
	 * 评论回复编号
	 */
	public static final int ACTION_REVIEW_REPLAY=17;
	
	/**
	 * 根据评论id获取回复列表
	 */
	public static final int ACTION_REVIEW_GET_REPLY_REVIEW = 18;

	/**
	 * 获取所有类别编号
	 */
	public static final int ACTION_CATE = 19;

	/*********************** 下单相关 ***************************************/
	public static final int ACTION_ORDER_SUBMMIT = 20;
	// 查询我的订单列表(查询全部订单)
	public static final int ACTION_ORDER_MY = 21;
	// 搜索搜索订单列表
	public static final int ACTION_ORDER_SEARCH = 22;
	// 订单详情
	public static final int ACTION_ORDER_INFO = 23;
	// 修改订单状态(确认收货 、 冻结订单)
	public static final int ACTION_ORDER_UPDATE = 24;
	
	
	// 添加地址
	public static final int ACTION_ORDER_ADDRESS_ADD = 25;
	// 更新地址
	public static final int ACTION_ORDER_ADDRESS_EDIT = 26;
	// 删除地址
	public static final int ACTION_ORDER_ADDRESS_DEL = 27;
	// 查询地址列表
	public static final int ACTION_ORDER_ADDRESS_QUERY = 28;
	// 通过id查询地址
	public static final int ACTION_ORDER_ADDRESS_QUERY_ID = 29;
	/**
	 * 消息列表
	 * */
	public static final int ACTION_MESSAGE_LIST = 30;
	// 删除单条消息
	public static final int ACTION_MESSAGE_DEL = 31;
	// 删除所有消息
	public static final int ACTION_MESSAGE_DEL_ALL = 32;

	/************************* 购物车 *****************************************/
	// 购物车列表
	public static final int ACTION_SHOPPING = 33;
	// 新增购物车
	public static final int ACTION_SHOPPING_ADD = 34;
	// 获取购物车数量
	public static final int ACTION_SHOPPING_COUNT = 35;
	// 删除购物车商品
	public static final int ACTION_SHOPPING_DEL = 36;
	// 修改购物车数量
	public static final int ACTION_SHOPPING_UPDATE = 37;
	/*************************** 金币 *************************************/
	// 查询我的金币
	public static final int ACTION_MONEY_LIST = 38;
	/**
	 * By position in API_URLS, action 39 selects the ConfirmOrder path and action 40 the
	 * GetBalance path on the GoldAddress host.
	 */
	public static final int ACTION_MONEY_OK = 39;
	public static final int ACTION_MONEY_QUERY = 40;

	/**
	 * 删除单条评论
	 */
	public static final int ACTION_DEL_REVIEW = 41;
	/**
	 * 产生短链接
	 */
	public static final int ACTION_SHORT_URL = 42;

	/**
	 * 获取用户信息
	 */
	public static final int ACTION_GETUSER = 43;
	/**
	 * 获取收款账户ID
	 */
	public static final int ACTION_GETPAYEEID = 44;
	/**
	 * 修改用户信息
	 */
	public static final int ACTION_UPDATEUSER = 45;
	/**
	 * 获取支付宝账户信息
	 */
	public static final int ACTION_GET_ALIPAYINFO = 46;
	/**
	 * Error codes start at 3001, far above the largest action number 54, so an error code and an
	 * action number never share a value.
	 */
	public static final int ERROR_TIMEOUT = 3001;
	public static final int ERROR_BUSSINESS = 3002;
	/**
	 * 获取实际支付金额
	 */
	public static final int ACTION_GET_CONFIRMPAYPRICE = 47;
	/**
	 * 获取积宝支付订单号
	 */
	public static final int ACTION_GET_COMMODITYORDER = 48;
	/**
	 * Selects the CheckCommodity path at index 49 of API_URLS.
	 */
	public static final int ACTION_CHECKCOMMODITY=49;
	/**
	 * Selects GetCommodityDetailsNew at index 50.
	 */
	public static final int ACTION_GETCOMMODITY_INFO_NEW = 50;//获取商品详情
	/**
	 * 计算物流价格
	 */
	public static final int ACTION_CALFREIGHT = 51;
	/**
	 * Selects GetFreightDetails at index 52.
	 */
	public static final int ACTION_GETFREIGHT_DETAIL = 52;//获取物流详情
	/**
	 * Selects CheckCommodityNew at index 53. ACTION_SHOPPING_NEW below is 54, the last entry of
	 * API_URLS, so a new action takes 55 and its path is appended at the end of the array.
	 */
	public static final int ACTION_CHECKCOMMODITY_NEW = 53;//购物车检查商品
	/**
	 * 获取购物车数据
	 */
	public static final int ACTION_SHOPPING_NEW=54;

	public static final String ERROR_MESSAGE = "请求网络失败";

	/**
	 * Ordered strictly by action number: entry i is the service for the ACTION_ constant whose
	 * value is i. For example, ACTION_CATE 19 maps to CategorySV GetCategory and ACTION_CALFREIGHT
	 * 51 to CommoditySV CalFreight. Because the mapping is by position, inserting or removing an
	 * entry moves every later action onto a different service. Most entries are relative service
	 * paths; entries 1, 40 and 42 are full addresses, built from the Advertisement or GoldAddress
	 * host or written out in full.
	 */
	public static final String API_URLS[] = {
		"Pelmedor.AMP.BTP.SV.PromotionSV.svc/GetNewPromotion",/*PROMOTION_GETNEWPROMOTION*/
		API_ADVERTISEMENT_URL,/*广台 ADROTATOR_GETWITHSETTING*/
		"Pelmedor.AMP.BTP.SV.PromotionSV.svc/GetPromotionItems",/*PROMOTION_GETPROMOTIONITEMS*/
		"Pelmedor.AMP.BTP.SV.StoreSV.svc/GetStore",/*STORE_GETNSTORE*/
		"Pelmedor.AMP.BTP.SV.StoreSV.svc/GetStoreByProvince",/*STORE_GETSTORENBYPROVINCE*/
		"Pelmedor.AMP.BTP.SV.CommoditySV.svc/GetCommodity",/*COMMODITY_GETCOMMODITY*/
		"Pelmedor.AMP.BTP.SV.CommoditySV.svc/GetWantCommodity",/*COMMODITY_GETCOMMODITYBYKEY*/
		"Pelmedor.AMP.BTP.SV.CommoditySV.svc/GetCommodityByCategory",/*COMMODITY_GETCOMMODITYBYCATEGORY*/
		"Pelmedor.AMP.BTP.SV.CommoditySV.svc/GetCommodityDetails",/*COMMODITY_GETCOMMODITYDETAILS*/
		"Pelmedor.AMP.BTP.SV.CollectionSV.svc/SaveCollection",/*COLLECTION_SAVECOLLECTION*/
		"Pelmedor.AMP.BTP.SV.CollectionSV.svc/DeleteCollection",/*COLLECTION_DELETECOLLECTION*/
		"Pelmedor.AMP.BTP.SV.CollectionSV.svc/GetCollectionItems",/*COLLECTION_GETCOLLLECTIONITEMS*/
		"Pelmedor.AMP.BTP.SV.ReviewSV.svc/GetReviewByCommodityId",/*REVIEW_GETREVIEWBYCOMMODITYID*/
		"Pelmedor.AMP.BTP.SV.ReviewSV.svc/GetReviewByUserId",/*REVIEW_GETREVIEWBYUSERID*/
		"Pelmedor.AMP.BTP.SV.ReviewSV.svc/SaveReview",/*REVIEW_SAVEREVIEW*/	
		"Pelmedor.AMP.BTP.SV.ReviewSV.svc/GetReviewNum",/*REVIEW_GETREVIEWNUM*/
		"Pelmedor.AMP.BTP.SV.ReviewSV.svc/UpdateReview",/*REVIEW_UPDATEREVIEW*/
		"Pelmedor.AMP.BTP.SV.ReviewSV.svc/ReplyReview",/*REVIEW_REPLYREVIEW*/
		"Pelmedor.AMP.BTP.SV.ReviewSV.svc/GetReplyByReviewId",/*根据评论id获取回复列表 */
		"Pelmedor.AMP.BTP.SV.CategorySV.svc/GetCategory",/*CATEGORY_GETCATEGORY*/
		"Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/SaveCommodityOrder",/*COMMODITYORDER_SAVECOMMODITYORDER*/
		"Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/GetAllCommodityOrder",/*获取所有订单列表*/
		"Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/GetCommodityOrderByState",/*通过状态获取订单列表*/
		"Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/GetOrderItems"	,/*获取订单详情*/
		"Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/UpdateCommodityOrder",/*修改订单状态*/
		"Pelmedor.AMP.BTP.SV.DeliveryAddressSV.svc/SaveDeliveryAddress",/*新增地址*/
		"Pelmedor.AMP.BTP.SV.DeliveryAddressSV.svc/UpdateDeliveryAddress",/*修改地址*/
		"Pelmedor.AMP.BTP.SV.DeliveryAddressSV.svc/DeleteDeliveryAddress",/*删除地址*/
		"Pelmedor.AMP.BTP.SV.DeliveryAddressSV.svc/GetDeliveryAddressList",/*查询地址列表*/
		"Pelmedor.AMP.BTP.SV.DeliveryAddressSV.svc/GetDeliveryAddressByAddressId",/*依据地址id查询地址*/
		"Pelmedor.AMP.BTP.SV.MessageSV.svc/GetMessage",/*得到消息列表*/
		"Pelmedor.AMP.BTP.SV.MessageSV.svc/DeleteMessage",/*删除单条消息*/
		"Pelmedor.AMP.BTP.SV.MessageSV.svc/DeleteAllMessage",/*清空所有列表*/
		"Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppongCartItems",	
		"Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/SaveShoppingCart",
		"Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppingCartNum",
		"Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/DeleteShoppingCart",
		"Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/UpdateShoppingCart",
		"Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetPayments",/*获取收款方列表*/
		"Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/ConfirmOrder",/*确认支付*/
		AddressConfig.getInstance().getAddress("GoldAddress")+"/Pelmedor.AMP.FSP.SV.GoldAccountSV.svc/GetBalance",
		"Pelmedor.AMP.BTP.SV.ReviewSV.svc/DeleteReview",
		"http://shorturl.example/Pelmedor.JAP.ShortUrl.SV.ShortUrlManageSV.svc/GenShortUrl",/*用于产生分享的短链接*/
		"Pelmedor.AMP.BTP.SV.BTPUserSV.svc/GetUser",
		"Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetPayeeId",/*  获取收款方ＩＤ*/
		"Pelmedor.AMP.BTP.SV.BTPUserSV.svc/UpdateUser",/*  更新个人信息*/
		"Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetAlipayInfo",/*  获取支付宝接口*/
		"Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/ConfirmPayPrice",/*  获取实际支付金额*/
		"Pelmedor.AMP.BTP.SV.CommoditySV.svc/GetOrByCommodity",
		"Pelmedor.AMP.BTP.SV.CommoditySV.svc/CheckCommodity",
		"Pelmedor.AMP.BTP.SV.CommoditySV.svc/GetCommodityDetailsNew",
		"Pelmedor.AMP.BTP.SV.CommoditySV.svc/CalFreight",
		"Pelmedor.AMP.BTP.SV.CommoditySV.svc/GetFreightDetails",
		"Pelmedor.AMP.BTP.SV.CommoditySV.svc/CheckCommodityNew",
		"Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppongCartItemsNew",
	};

	/**
	 * 广告列表
	 * 
	 * @param handler
	 */
	public static void getDiscount(Context context, final int action,
			IRequestListener handler) {
		String AppId = AppSystem.getInstance().getAppId();
		// The body is only the app id, for example {"appId":"A"} for app id A, and it is posted
		// under ACTION_DISCOUNT_LIST.
		String request = "{\"appId\":\"" + AppId + "\"}";
		new NetHandleWrapper(context, ACTION_DISCOUNT_LIST, handler, request)
				.post();
	}

	/**
	 * 请求推荐商品列表
	 * 
	 * @param handler
	 */
	public static void getPromotionList(Context context, final int action,
			IRequestListener handler, String promotionId, int page, int pageSize) {
		String AppId = AppSystem.getInstance().getAppId();
		// Paging values are unquoted JSON numbers while ids are quoted strings; promotion P, page
		// 2, size 10 gives {"promotionId":"P","appId":"A","pageIndex":2,"pageSize":10}.
		String req = "{\"promotionId\":\"" + promotionId + "\",\"appId\":\""
				+ AppId + "\",\"pageIndex\":" + page + ",\"pageSize\":"
				+ pageSize + "}";
		// A fresh wrapper is built for every request, so nothing carries over from one call to the
		// next except the static flag.
		new NetHandleWrapper(context, action, handler, req).post();
	}

	/**
	 * 请求商店列表
	 * 
	 * @param handler
	 */
	public static void getStoreList(Context context, final int action,
			IRequestListener handler, int page, int pageSize) {
		String AppId = AppSystem.getInstance().getAppId();
		// Same page-and-size shape as getCommodityList, with no filter field.
		String req = "{\"appId\":\"" + AppId + "\",\"pageIndex\":" + page
				+ ",\"pageSize\":" + pageSize + "}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	/**
	 * 省份获取商店列表
	 * 
	 * @param handler
	 */
	public static void getStoreByProvince(Context context, final int action,
			IRequestListener handler, String province, int page, int pageSize) {
		String AppId = AppSystem.getInstance().getAppId();
		// The province goes through quoteJson, so quotes or backslashes in a name are escaped and
		// a null province is sent as the string "null"; the app id and paging values are inserted
		// as they are.
		String req = "{\"province\":" + quoteJson(province) + ",\"appId\":\"" + AppId
				+ "\",\"pageIndex\":" + page + ",\"pageSize\":" + pageSize
				+ "}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	/**
	 * 请求商品列表
	 * 
	 * @param handler
	 */
	public static void getCommodityList(Context context, final int action,
			IRequestListener handler, int page, int pageSize) {
		String AppId = AppSystem.getInstance().getAppId();
		String req = "{\"appId\":\"" + AppId + "\",\"pageIndex\":" + page
				+ ",\"pageSize\":" + pageSize + "}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	public static void getCommodityListOrder(Context context, final int action,
			IRequestListener handler, int page, int pageSize,int filesort,int order, String categoryid) {
		String AppId = AppSystem.getInstance().getAppId();
		String s = "{\"categoryId\":\""+categoryid+"\",\"appId\":\"" + AppId + "\",\"pageIndex\":\"" + page
				+ "\",\"pageSize\":\"" + pageSize + "\",\"fieldSort\":\""+filesort+"\",\"Order\":\""+order+"\"}";
		
		// The sort field and order are sent as bare numbers under lowercase keys; category C, page
		// 1, size 20, field 2, order 0 ends with
		// "pageIndex":1,"pageSize":20,"fieldSort":2,"order":0}.
		String req = "{\"categoryId\":\""+categoryid+"\",\"appId\":\"" + AppId + "\",\"pageIndex\":" + page
				+ ",\"pageSize\":" + pageSize + ",\"fieldSort\":"+filesort+",\"order\":"+order+"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	/**
	 * 商品专用搜索列表
	 * @param context
	 * @param action
	 * @param handler page当前所在页码 pageSize分页大小
	 */
	public static void getCommodityForSearchList(Context context, final int action,
			IRequestListener handler, String keyWords, int page, int pageSize) {
		String AppId=AppSystem.getInstance().getAppId();
		// The search keyword goes through quoteJson, so a keyword such as ab"c becomes
		// "want":"ab\"c" and stays a single JSON string.
		String req = "{\"want\":"+quoteJson(keyWords)+",\"appId\":\"" 	+ AppId + "\",\"pageIndex\":" + page
				+ ",\"pageSize\":" + pageSize + "}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 请求根据类别获取商品列表
	 * 
	 * @param handler
	 */
	public static void getCommodityByCategory(Context context,
			final int action, IRequestListener handler, String categoryId,
			int page, int pageSize) {
		String AppId = AppSystem.getInstance().getAppId();
		// The category id is placed inside quotes as given, next to numeric paging values.
		String req = "{\"categoryId\":\"" + categoryId + "\",\"appId\":\""
				+ AppId + "\",\"pageIndex\":" + page + ",\"pageSize\":"
				+ pageSize + "}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	/**
	 * 请求商品详情
	 * 
	 * @param handler
	 */
	public static void getCommodityDetails(Context context, final int action,
			IRequestListener handler, String commodityId, int page, int pageSize) {
		String AppId = AppSystem.getInstance().getAppId();
		// The body ends after a trailing comma, the same shape getCommodityDetailsNew builds, and
		// both methods raise temp_request_Param just before posting.
		String req = "{\"commodityId\":\"" + commodityId + "\",\"appId\":\""
				+ AppId + "\",";
				
		// Raised after the body is built and before post(), and left raised afterwards.
		temp_request_Param = true;
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 请求商品详情-new
	 * 
	 * @param handler
	 */
	public static void getCommodityDetailsNew(Context context, final int action,
			IRequestListener handler, String commodityId, int page, int pageSize,String freightTo) {
		String AppId = AppSystem.getInstance().getAppId();
		// Adds freightTo to the same open-ended detail body; commodity C, app A and destination F
		// give {"commodityId":"C","appId":"A","freightTo":"F", as the body.
		String req = "{\"commodityId\":\"" + commodityId + "\",\"appId\":\""
				+ AppId + "\",\"freightTo\":\"" + freightTo + "\",";
		temp_request_Param = true;
		new NetHandleWrapper(context, action, handler, req).post();
	}
	/**计算运费*/
	public static void calFreight(Context context, int action,
			IRequestListener handler, CalFreight params) {
		// GsonUtil.format serializes the whole CalFreight object, which is posted without a
		// wrapper; no app or user id is added here.
		String req = GsonUtil.format(params);
		new NetHandleWrapper(context, action, handler, req).post();
	}
	/**
	 *  请求运费详情
	 *  */
	public static void getMoreFreightDetail(Context context, int action,
			IRequestListener handler,String commodityId) {
		// The key is capitalised as CommodityId, and no app id or user id is sent.
		String req = "{\"CommodityId\":\"" + commodityId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	
	}

	/**
	 * 添加收藏请求
	 * */
	public static void addCollection(Context context, final int action,
			IRequestListener handler, String commodityId) {
		String AppId = AppSystem.getInstance().getAppId();
		// The user id comes from ContextDTO at call time; adding and deleting a favourite send the
		// same three fields and differ only in the action number the caller passes.
		String userId = ContextDTO.getCurrentUserId();
		String req = "{\"userId\":\"" + userId + "\",\"commodityId\":\""
				+ commodityId + "\",\"appId\":\"" + AppId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	/**
	 * 删除收藏请求
	 * */
	public static void delCollection(Context context, final int action,
			IRequestListener handler, String commodityId) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		String req = "{\"userId\":\"" + userId + "\",\"commodityId\":\""
				+ commodityId + "\",\"appId\":\"" + AppId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	/**
	 * 获取收藏列表
	 * */
	public static void selectCollection(Context context, final int action,
			IRequestListener handler) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// Lists favourites for the signed-in user within this app, with no paging.
		String req = "{\"userId\":\"" + userId + "\",\"appId\":\"" + AppId
				+ "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**添加评论*/
	public static void putReview(Context context, int action,
			IRequestListener handler,String OrderItemId,String Details, String UserHead, String Name) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// Builds a nested reviewSDTO object with appId beside it. The four texts the caller
		// supplies go through quoteJson, so review text with quotes or line breaks stays valid
		// JSON.
		String req = "{\"reviewSDTO\":{\"OrderItemId\":" + quoteJson(OrderItemId)
				+ ",\"Details\":" + quoteJson(Details) + ",\"UserHead\":"
				+ quoteJson(UserHead) + ",\"UserId\":\"" + userId + "\",\"Name\":"
				+ quoteJson(Name) + "},\"appId\":\"" + AppId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**获取评论数量*/
	public static void getReviewNum(Context context, int action,
			IRequestListener handler,String commodityId) {
		String AppId = AppSystem.getInstance().getAppId();
		// Only the goods id and app id are sent; the user is not part of a count request.
		String req = "{\"commodityId\":\"" + commodityId + "\",\"appId\":\"" + AppId
				+ "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	/**获取评论通过商品id*/
	public static void selectReviewByCommodityId(Context context,
			final int action, IRequestListener handler, String commodityId,
			String lastReviewTime, int page, int pageSize) {
		String AppId = AppSystem.getInstance().getAppId();
		// lastReviewTime is passed through as given inside quotes, next to numeric paging, so its
		// format comes from the caller.
		String req = "{\"lastReviewTime\":\"" + lastReviewTime
				+ "\",\"commodityId\":\"" + commodityId + "\",\"appId\":\""
				+ AppId + "\",\"pageIndex\":" + page + ",\"pageSize\":"
				+ pageSize + "}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	/**获取我的评论（lastReviewTime之前的）*/
	public static void getReviewByUserId(Context context, int action,
			IRequestListener handler, String lastReviewTime) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// Unlike selectReviewByCommodityId there are no paging fields; the current user id from
		// ContextDTO names whose reviews are asked for.
		String req = "{\"lastReviewTime\":\"" + lastReviewTime
				+ "\",\"userId\":\"" + userId + "\",\"appId\":\""
				+ AppId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 评论修改
	 * @param reviewId
	 * @param content
	 */
	public static void updateReview(Context context, int action,
			IRequestListener handler,String reviewId, String content) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// Both reviewId and content go through quoteJson, so edited text with quotes or
		// backslashes stays a valid string.
		String req = "{\"reviewId\":" + quoteJson(reviewId) + ",\"appId\":\""
				+ AppId + "\",\"userId\":\""+userId+"\",\"content\":"+quoteJson(content)+"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**删除评论*/
	public static void delReview(Context context, int action,
			IRequestListener handler, String reviewId) {
		String userId = ContextDTO.getCurrentUserId();
		// Sends only the current user id and the review id, with no app id.
		String req = "{"+"\"userId\":\""+userId+"\",\"reviewId\":\""+reviewId+"\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	/**
	 * 回复评论
	 * 
	 * @param Details
	 * @param PreId
	 * @param ReplyerHead
	 * @param ReplyerName
	 * @param ReviewId
	 * @param SubTime
	 */
	public static void replyReview(Context context, int action,
			IRequestListener handler, String Details, String PreId,
			String ReplyerHead, String ReplyerName, String ReviewId,
			String SubTime) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		String req="";

		// The reply is assembled as a replySDTO and serialized by Gson rather than joined as text,
		// so Gson escapes its text fields.
		replySDTO reply = new replySDTO();
		reply.setDetails(Details);
		reply.setPreId(PreId);
		// The replyer head is taken from the UserSDTO saved in preferences; if none is stored, the
		// head is left unset on the DTO.
		UserSDTO user = UserInfoSharedPreference.getInstance().getFromPreference(context);
		if(user!= null)reply.setReplyerHead(user.getPicUrl());
		// The replyer id is always the signed-in user from ContextDTO.
		reply.setReplyerId(userId);
		reply.setReplyerName(ReplyerName);
		reply.setReviewId(ReviewId);
		
		// The submission time is the current clock time in milliseconds at the moment of the call,
		// formatted by TimeTools.formatTime.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		reply.setSubTime(TimeTools.formatTime(calendar.getTimeInMillis()));
		
		Gson gson = new GsonBuilder().create();
		// Wraps the serialized reply under replySDTO with appId beside it, giving
		// {"appId":"A","replySDTO":{...}}.
		req = "{\"appId\":\"" + AppId + "\",\"replySDTO\":"
				+ gson.toJson(reply) + "}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	/**
	 * 通过评论id获取回复列表
	 * 
	 * @param reviewId
	 */
	public static void getReplyByReviewId(Context context, int action,
			IRequestListener handler, String reviewId) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// Sends user, app and review ids, all as quoted strings.
		String req = "{\"userId\":\"" + userId + "\"," + "\"appId\":\"" + AppId
				+ "\"," + "\"reviewId\":\"" + reviewId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	public static void getCategory(Context context, final int action,
			IRequestListener handler) {
		String AppId = AppSystem.getInstance().getAppId();
		// The body is only the app id, like getDiscount, getPayments and getPayeeId.
		String req = "{\"appId\":\"" + AppId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	public static void orderSubmmit(Context context, int action,
			IRequestListener handler, Order orSdto) {
		// A default Gson serializes the Order as it is and posts it as the whole body; no app or
		// user id is added here.
		Gson gson = new GsonBuilder().create();
		String req = gson.toJson(orSdto);
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 查询本人订单（传值查询）
	 * @param context
	 * @param action
	 * @param handler
	 * @param state
	 */
	public static void getCommodityOrderByState(Context context, int action,IRequestListener handler,int pageIndex,int state){
		// Unlike the other requests, the app id here is a fixed literal rather than the id from
		// AppSystem.
		String AppId = "00000000-0000-0000-0000-000000000000";
		String userId = ContextDTO.getCurrentUserId();
		// Built with org.json, so userId is escaped and state and pageIndex stay JSON numbers; on
		// a new JSONObject, accumulate behaves like put and each key holds one value.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.accumulate("userId", userId);
			jsonObject.accumulate("appId", AppId);
			jsonObject.accumulate("state", state);
			jsonObject.accumulate("pageIndex", pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		String req =jsonObject.toString();
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 查询我的所有订单
	 * @param action
	 * @param handler
	 */
	public static void getMyAllCommodityOrder(Context context, int action,IRequestListener handler,
			int page, int pageSize,int state){
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// Every value, including pageSize, pageIndex and state, is sent as a quoted string; size
		// 10, page 1 and state 0 give "pageSize":"10", "pageIndex":"1" and "state":"0".
		String req = "{\"pageSize\":\"" + pageSize
				+ "\",\"userId\":\"" + userId + "\",\"appId\":\""
				+ AppId + "\",\"pageIndex\":\""+ page+"\",\"state\":\""+state+"\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

/**
 * 通过订单id查询订单信息
 * @param commodityorderId
 */
	public static void getOrderInfo(Context context, int action,
			IRequestListener handler, String commodityorderId) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// The key is spelled commodityorderId, with a lowercase o, and is sent next to the current
		// user and app ids.
		String req = "{\"commodityorderId\":\"" + commodityorderId
				+ "\",\"userId\":\"" + userId + "\",\"appId\":\"" + AppId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 修改订单状态
	 * @param state
	 * @param orderId
	 */
	public static void updateOrder(Context context, int action,
			IRequestListener handler, int state, String orderId,String payment) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// state is sent as a quoted string, and payment is joined in as given, so a null payment
		// becomes "payment":"null".
		String req = "{\"state\":\"" + state + "\",\"orderId\":\"" + orderId
				+ "\",\"userId\":\"" + userId + "\",\"appId\":\"" + AppId
				+ "\",\"payment\":\"" + payment + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	/**
	 *  新增地址
	 * @param context
	 * @param handler
	 * @param addVo
	 */
	
	public static void addAddress(Context context, int action,IRequestListener handler,AddressVo addVo){
		Gson gson = new GsonBuilder().create();
		String AppId = AppSystem.getInstance().getAppId();
		// Writes the app id into the caller's AddressVo before serializing, so the object passed
		// in is changed; unlike updateAddress, the user id is not set here.
		addVo.setAppId(AppId);
		String req = gson.toJson(addVo);
		// Wraps the serialized address as {"addressDTO":{...}}; toString on a String returns the
		// same text.
		req = "{\"addressDTO\":"+req.toString()+"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	public static void updateAddress(Context context,int action,IRequestListener handler,AddressVo addVo){
		String AppId = AppSystem.getInstance().getAppId();
		addVo.setAppId(AppId);
		// Also writes the current user id into the caller's AddressVo, after the app id and before
		// serializing.
		addVo.setUserId(ContextDTO.getCurrentUserId());
		Gson gson = new GsonBuilder().create();
		String req = gson.toJson(addVo);
		req = "{\"addressDTO\":"+req.toString()+"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	/**
	 * 删除地址
	 * @param addressId
	 */
	public static void delAddress( Context context,int action,IRequestListener handler,String addressId){
		String AppId = AppSystem.getInstance().getAppId();
		// Deletes by address id with the app id only; no user id is sent.
		String req = "{\"appId\":\""+AppId+"\",\"addressId\":\""+addressId+"\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 查询地址列表
	 */
	public static void queryAddress(Context context,int action,int isDefault,IRequestListener handler){
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// isDefault is sent as a quoted string under the capitalised key IsDefault, so 1 becomes
		// "IsDefault":"1".
		String req = "{\"appId\":\""+AppId+"\",\"userId\":\""+userId+"\",\"IsDefault\":\""+isDefault+"\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 查询地址根据地址id
	 * @param handler
	 * @param addressId
	 */
	public static void queryAddressById(Context context,int action,IRequestListener handler,String addressId){
		String AppId = AppSystem.getInstance().getAppId();
		String req = "{\"appId\":\""+AppId+"\",\"addressId\":\""+addressId+"\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	public static void getMessage(Context context, int action,IRequestListener handler,String lastTime) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// lastTime is placed inside quotes as given, next to the app and user ids.
		String req = "{\"lastTime\":\"" + lastTime + "\",\"appId\":\"" + AppId + "\",\"userId\":\"" + userId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	public static void delMessage(Context context, int action,IRequestListener handler,String messageId) {
		String AppId = AppSystem.getInstance().getAppId();
		// Deletes by message id with the app id only, while delMessageAll sends the app and user
		// ids and no message id.
		String req = "{\"appId\":\""+AppId+"\",\"messageId\":\"" + messageId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	public static void delMessageAll(Context context, int action,IRequestListener handler) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		String req = "{\"appId\":\""+AppId+"\",\"userId\":\""+userId+"\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	 
	/**
	 * 查询我的购物车
	 * */
	public static void getMyShoppingCar(Context context, final int action,
			IRequestListener handler) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// Same app-and-user body as getShoppingCartNum; only the action number tells the two
		// requests apart.
		String req = "{\"appId\":\"" + AppId + "\",\"userId\":\"" + userId
				+ "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	/**
	 * 添加购物车
	 * @param action
	 * @param handler
	 * @param shoppingCarSDTO
	 */
	public static void addMyShoppingCar(Context context, final int action,
			IRequestListener handler,MyShoppingCartItemsSDTO shoppingCarSDTO) {
		Gson gson = new GsonBuilder().create();
		String shopString = gson.toJson(shoppingCarSDTO);
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// Gson serializes the cart item DTO and nests it under shoppingCartItemsSDTO, with appId
		// and userId beside it at the top level.
		String reqs = "{\"shoppingCartItemsSDTO\":"+shopString.toString()+",\"appId\":\"" + AppId + "\",\"userId\":\"" + userId
						+ "\"}";
		new NetHandleWrapper(context, action, handler, reqs).post();
	}
	
	/**
	 * 获取购物车商品数量
	 * @param context
	 * @param action
	 * @param handler
	 */
	public static void getShoppingCartNum(Context context, int action,
			IRequestListener handler) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		String req = "{\"appId\":\"" + AppId + "\",\"userId\":\"" + userId
				+ "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	public static void delShoppingCart(Context context, final int action,
			IRequestListener handler,String shopCartItemId) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		// The cart item id is sent as a quoted string next to the app and user ids.
		String req = "{\"appId\":\"" + AppId + "\",\"userId\":\"" + userId
		+ "\",\"shopCartItemId\":\""+shopCartItemId+"\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 批量更改商品数量
	 * @param context
	 * @param action
	 * @param handler
	 * @param shopCart
	 */
	public static void updateShoppingCart(Context context, final int action,
			IRequestListener handler,List<ShopCartCommodityUpdateDTOs> shopCart) {
		String AppId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		Gson gson = new GsonBuilder().create();
		// The whole list becomes a JSON array under shopCartCommodityUpdateDTOs, so one request
		// updates many quantities; an empty list yields [] and a null list the literal null.
		String shopString = gson.toJson(shopCart);
		String req = "{\"appId\":\"" + AppId + "\",\"userId\":\"" + userId
				+ "\",\"shopCartCommodityUpdateDTOs\":" + shopString +"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	public static void getPayments(Context context, int action,
			IRequestListener handler) {
		String AppId = AppSystem.getInstance().getAppId();
		String req = "{\"appId\":\"" + AppId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 确认支付
	 * @param context
	 * @param action
	 * @param handler
	 * @param commodityOrderId
	 * @param password
	 */
	public static void confirmOrder(Context context, int action,
			IRequestListener handler, String commodityOrderId, String password) {
		try {
			// The password is replaced by its MD5 form from Md5Util before it goes into the body.
			password = Md5Util.toMD5(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String req = "{\"commodityOrderId\":\""+commodityOrderId+"\",\"password\":\""+password+"\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 查询我的金币
	 * 
	 * @param context
	 * @param action
	 * @param handler
	 */
	public static void queryGold(Context context, final int action, IRequestListener handler) {
		String userId = ContextDTO.getCurrentUserId();
		// Only the current user id is sent, with no app id.
		String req = "{\"userId\":\"" + userId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 获取分享的短链接。
	 * @param context
	 * @param action
	 * @param handler
	 * @param url
	 */
	public static void getShortUrl(Context context, final int action, IRequestListener handler, String url){
		// The long URL is placed inside quotes exactly as given.
		String req = "{\"longUrl\":\""+url+"\"}";
		new NetHandleWrapper(context, action, handler,req).post();
	}	
	
	/**
	 *  获取用户信息
	 * @param context
	 * @param action
	 * @param handler
	 */
	public static void GetUser(Context context, final int action, IRequestListener handler){
		String userId = ContextDTO.getCurrentUserId();
		String AppId = AppSystem.getInstance().getAppId();
		// Sends the current user id with the app id, both as quoted strings.
		String req = "{\"userId\":\"" + userId + "\",\"appId\":\"" + AppId + "\"}";
		new NetHandleWrapper(context, action, handler,req).post();
	}
	
	/**
	 * 更新用户信息
	 * @param context
	 * @param action
	 * @param handler
	 * @param user
	 */
	public static void UpdateUser(Context context, final int action, IRequestListener handler,UserSDTO user){
		Gson gson = new GsonBuilder().create();
		String shopString = gson.toJson(user);
		// Wraps the serialized user under userDTO; no app id or user id is added here.
		String req = "{\"userDTO\":"+shopString+"}";
		new NetHandleWrapper(context, action, handler,req).post();
	}
	/***
	 * 获取收款账户ID。
	 * */
	public static void getPayeeId(Context context, final int action, IRequestListener handler){
		String AppId = AppSystem.getInstance().getAppId();
		// Same app-id-only body as getPayments and getAlipayInfo; the action number picks the
		// service.
		String req = "{\"appId\":\"" + AppId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 获取支付宝订单
	 * */
	public static void getAliPayOrder(Context context, IRequestListener handler, int money,String orderid){
		
	}
	
	/**
	 * 获取支付宝账号信息
	 **/
	public static void getAlipayInfo(Context context, int action,
			IRequestListener handler) {
		String AppId = AppSystem.getInstance().getAppId();
		String req = "{\"appId\":\"" + AppId + "\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}

	/**
	 * 获取实际付款金额。
	 * */
	public static void getConfirmPayPrice(Context context, int action,
			IRequestListener handler, String commodityOrderId,String userid) {
		// The user id comes from the caller's argument, not from ContextDTO, so it can name
		// someone other than the signed-in user.
		String req = "{\"commodityOrderId\":\""+commodityOrderId+"\",\"userId\":\""+userid+"\"}";
		new NetHandleWrapper(context, action, handler, req).post();
	}
	
	/**
	 * 检查商品
	 * @param context
	 * @param action
	 * @param handler
	 * @param userid
	 * @param CommodityIdsList 
	 */
	public static void checkCommodity(Context context, int action,
			IRequestListener handler, String userid, List<String> CommodityIdsList) {
		// Builds the JSON by hand in a StringBuilder. With user U and ids a and b, the body is
		// {"UserID":"U" ,"CommodityIdsList":["a","b" ]} after some leading spaces.
		StringBuilder sb = new StringBuilder();
		String req = 	"   {\"UserID\":\"" + userid+"\" ";
		sb.append(req);
		sb.append(",\"CommodityIdsList\":[");
		// A null list throws NullPointerException here before anything is posted; an empty list
		// leaves the array as "[ ]".
		for (String id : CommodityIdsList) {
			// separate array elements
			if (sb.charAt(sb.length() - 1) != '[') {
				sb.append(",");
			}
			sb.append(  "\""+id+"\"");
		}
		sb.append(" ]}");
		new NetHandleWrapper(context, action, handler, sb.toString()).post();
	}

	/**
	 * 检查购物车商品
	 * @param context
	 * @param actionCheckcommodityNew
	 * @param handler
	 * @param params
	 */
	public static void checkCommodityNew(Context context,
			int actionCheckcommodityNew, IRequestListener handler,
			CheckCommodityDiscountReqDTONew params) {
		// GsonUtil.format serializes the params, which are posted as the whole body under the
		// caller's action number.
		String req = GsonUtil.format(params);
		new NetHandleWrapper(context, actionCheckcommodityNew, handler, req).post();
	}

	private static String quoteJson(String value) {
		// String.valueOf turns null into the text null, so a null value becomes the JSON string
		// "null" rather than JSON null. JSONObject.quote adds the surrounding quotes and escapes
		// quotes, backslashes and control characters, so a"b becomes "a\"b".
		return JSONObject.quote(String.valueOf(value));
	}
}

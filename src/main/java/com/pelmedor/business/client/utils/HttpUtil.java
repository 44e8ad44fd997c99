/*
 * Builds the web-service URLs the client calls by joining a server base address with a fixed
 * service path. Most service paths go on the base stored under the "BTPAddress" key, through
 * getUrl_Base; the rest use the app, gold, CBC, EBC, "BACAddress" or "Advertisement" bases. Every
 * method reads AddressConfig.getInstance() at call time and caches nothing, so a changed address
 * takes effect on the next call.
 */
package com.pelmedor.business.client.utils;

import com.jh.common.app.application.AddressConfig;

public class HttpUtil {

	// 启动封面接口
	public static final String GetAppPackFaceStartImg() {
		// The app base comes from AddressConfig.getAPPAddress(), not a keyed lookup; the path is
		// appended with no separator added.
		return AddressConfig.getInstance().getAPPAddress()
				+ "Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppPackFaceStartImg";
	}

	public static final String GetStoreInfoUrl() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.StoreSV.svc/GetStore";
	}

	public static final String GetShoppingCartInfoUrl() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppongCartItems";
	}

	public static final String GetShoppingCartInfoUrlNew() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppongCartItemsNew";
	}

	public static final String GetShoppingCartDelUrl() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/DeleteShoppingCart";
	}

	// 购物车修改数量

	public static final String GetShoppingCartUpdateUrl() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/UpdateShoppingCart";
	}

	/**
	 * The base is read under the "BACAddress" key, and the fixed query string with spreadFlag and
	 * spreadId is appended unchanged.
	 */
	public static final String getFree_makeApp() {
		return AddressConfig.getInstance().getAddress("BACAddress")
				+ "/Phone/app-business.html?spreadFlag=1&spreadId=NWQ4YTQ4MzMtN2YyMS00NGI2LTljMjMtZjE5ZGY2ODgzY2I2";
	}

	/**
	 * This is the shared base for every BTP service URL in this class; getAddress is looked up by
	 * the key "BTPAddress".
	 */
	private final static String getUrl_Base() {
		return AddressConfig.getInstance().getAddress("BTPAddress");
	}

	public static final String getCheckCommodity() {
		// No separator is inserted, so the result is the base followed by the path exactly as
		// written, including its leading '/'.
		return getUrl_Base() + "/Pelmedor.AMP.BTP.SV.CommoditySV.svc/CheckCommodity";
	}
	
	public static final String getCheckCommodityNew(){
		return getUrl_Base() + "/Pelmedor.AMP.BTP.SV.CommoditySV.svc/CheckCommodityNew";
	}

	// APP 地址
	public static final String getAPPAddress() {
		return AddressConfig.getInstance().getAPPAddress();
	}

	public static final String getUser() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.BTPUserSV.svc/GetUser";
	}

	public static final String getConfirmPayPrice() {
		return getUrl_Base() + "/Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/ConfirmPayPrice";
	}

	public static final String get_payeeid_url() {
		// This goes through the public getAPPAddress wrapper, so it resolves to the same base as
		// GetAppPackFaceStartImg.
		return getAPPAddress()
				+ "/Pelmedor.AMP.App.SV.AppManagerSV.svc/GetAppOwnerType";

	}

	public final static String getGoldAddress() {
		return AddressConfig.getInstance().getAddress("GoldAddress");
	}
	
	public static final String get_gold_count_url() {

		// The base comes from the "GoldAddress" key via getGoldAddress, not from the BTP base.
		return getGoldAddress() + "/Pelmedor.AMP.FSP.SV.GoldAccountSV.svc/GetBalance";

	}

	/**
	 * 获取聚合中心地址
	 * @return
	 */
	public final static String getCBCAddress(){
		// Unlike the keyed lookups, the CBC base has its own accessor on AddressConfig.
		return AddressConfig.getInstance().getCBCAddress();
	}
	
	/**
	 * 获取服务电话
	 * @return
	 */
	public static final String GetServiceCBC_PhoneById() {
		return getCBCAddress() + "Pelmedor.AMP.CBC.SV.OrganizationSV.svc/GetServicePhoneById";
	}
	
	
	/**
	 * 获取电商中心地址
	 * @return
	 */
	 public final static String getEBCAddress()
	 {
	 	return AddressConfig.getInstance().getAddress("EBCAddress");
	 }
 	
	/**
	 * 获取服务电话---电商中心
	 */
	public static final String getServiceEBC_PhoneById() {
		// The EBC base comes from the "EBCAddress" key, so this URL and GetServiceCBC_PhoneById
		// point at different servers for the same service name.
		return getEBCAddress() 
						+ "/Pelmedor.AMP.EBC.SV.OrganizationQuerySV.svc/GetServicePhoneById";
	}
	/**
	 * 获取支付方式接口
	 * @return
	 */
	public final static String getPaymentsUrl() {
		return getUrl_Base() + "Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetPayments";
	}
	
	
	//#region 订单处理
	public static final String getUpdateCommodityOrder()
	{
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/UpdateCommodityOrder";
	}
	public static final String getAlipayInfo()
	{
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetAlipayInfo";
	}
	
	//#region 退货退款

		public static final String GetOrderRefund() {
			return getUrl_Base()
					+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/GetOrderRefund";
		}

		public static final String getDelayReceiveGoodsURL() {
			return getUrl_Base()
					+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/DelayConfirmTime";
		}

		public static final String getSubmitOrderRefund() {
			return getUrl_Base()
					+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/SubmitOrderRefund";
		}

		public static final String getCancelOrderRefund() {
			return getUrl_Base()
					+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/CancelOrderRefund";
		}

		public static final String getReturnGoodsLogistics() {
			return getUrl_Base()
					+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/AddOrderRefundExp";
		}

		// #endregion
		public static final String deleteOrder()
		{
			return getUrl_Base() + "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/DelOrder";
		}
	
	// 首页促销
		public final static String getPromotion()
		{
			return getUrl_Base() + "Pelmedor.AMP.BTP.SV.PromotionSV.svc/GetNewPromotion";
		}
		public final static String getAdertisment(){
			// The advertisement base is read directly under the "Advertisement" key rather than
			// through a helper method.
			return AddressConfig.getInstance().getAddress("Advertisement")+"/Pelmedor.AMP.ADM.SV.AdComponentSV.svc/GetBiddingAD";
		}
}

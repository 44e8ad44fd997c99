/*
 * Carries one order as a serializable value: buyer and delivery address, payment, shipping and
 * refund tracking, review state, prices and the list of purchased items. Each field is read and
 * written only through its own getter and setter. There is no validation, conversion or
 * cross-field logic, so keeping fields consistent is up to whoever fills the object, for example
 * OriginPrice against Price, or RealPrice against Freight. Money is held in two forms: OriginPrice
 * and Freight are doubles, while Price, RealPrice and RefundMoney are Strings that callers must
 * parse before doing arithmetic.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Fields keep capitalised names, but JavaBeans property names come from the accessors, so
 * getOriginPrice yields originPrice and isIsModifiedPrice yields isModifiedPrice.
 */
public class OrderInfo implements Serializable{
	/**
	 * Fixed stream version for Java serialization; changing it makes instances written under the
	 * old value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 5814256824737318941L;
	
	
	/**
	  * <p>Discription:原价，修改商品价格前的原价</p>
	  */
	private double OriginPrice;
	
	
	/**<p>Discription:是否更改了价格</p>*/ 
	private boolean IsModifiedPrice;
	
	
	/**<p>Discription:快递单号</p>*/
	private String ExpOrderNo;
	
	
	/**<p>Discription:运费</p>*/
	private double Freight;
	
	
	/** <p>Discription:APPID</p> */
	private String AppId;
	
	
	/** <p>Discription:城市</p> */
	private String City;
	
	
	/** <p>Discription:订单号</p> */
	private String Code;
	
	
	/** <p>Discription:商品订单号</p> */
	private String CommodityOrderId;
	
	
	/** <p>Discription:确认时间</p> */
	private String ConfirmTime;
	
	
	/** <p>Discription:详情</p> */
	private String Details;
	
	
	/** <p>Discription:区域</p> */
	private String District;
	
	
	/**<p>Discription:是否已评论</p>*/
	private String HasReview;
	
	
	/**<p>Discription:是否延长确认收货时间</p>*/
	private boolean IsDelayConfirmTime;
	
	
	/**<p>Discription:是否删除</p>*/
	private int IsDel;
	
	
	/**<p>Discription:买家留言</p>*/
	private String MessageToBuyer;
	
	
	/**<p>Discription:付款方式</p>*/
	private String Payment;
	
	
	/**<p>Discription:付款时间</p>*/
	private String PaymentTime;
	
	
	/**<p>Discription:省份</p>*/
	private String Province;
	
	
	/**<p>Discription:收件人地址</p>*/
	private String ReceiptAddress;
	
	
	/**<p>Discription:收件人手机号码</p>*/
	private String ReceiptPhone;
	
	
	/**<p>Discription:收件人用户名</p>*/
	private String ReceiptUserName;
	
	
	/**<p>Discription:收货人</p>*/
	private String Receiver;
	
	
	/**<p>Discription:收货人帐号</p>*/
	private String ReceiverAccount;
	
	
	/**<p>Discription:收货人邮编</p>*/
	private String RecipientsZipCode;
	
	
	/**<p>Discription:退款快递公司</p>*/
	private String RefundExpCo;
	
	
	/**<p>Discription:退款快递单号</p>*/
	private String RefundExpOrderNo;
	
	
	/**<p>Discription:退款金额</p>*/
	private String RefundMoney;
	
	
	/**<p>Discription:退款类型</p>*/
	private int RefundType;
	
	
	/**<p>Discription:评论内容</p>*/
	private String Reviews;
	
	
	/**<p>Discription:选中的商品属性</p>*/
	private String SelectedAttributes;
	
	
	/**<p> Discription:发货快递公司</p> */
	private String ShipExpCo;

	
	/**
	  * <p> Discription:发货时间 </p>
	  */
	private String ShipmentsTime;
	
	
	/**
	  * <p> Discription:订单总价 </p>
	  */
	private String Price;
	
	
	/**
	  * <p> Discription:实际价格 </p>
	  */
	private String RealPrice;
	
	
	
	/**
	  * <p> Discription:订单时间 </p>
	  */
	private String SubTime;
	
	
	/**
	  * <p> Discription:用户Id </p>
	  */
	private String UserId;
	
	
	/**
	  * <p> Discription:订单状态 </p>
	  */
	private int State;
	
	
	/**
	  * <p> Discription:购物车集合 </p>
	  */
	private List<CommodityListVo> ShoppingCartItemSDTO;

	public double getOriginPrice() {
		return OriginPrice;
	}

	/**
	 * OriginPrice and Freight are doubles, so sums built from them carry binary floating-point
	 * rounding; for example 0.1 + 0.2 yields 0.30000000000000004.
	 */
	public void setOriginPrice(double originPrice) {
		OriginPrice = originPrice;
	}

	/**
	 * Boolean getter with an is prefix on a name that already starts with Is; introspection
	 * exposes it as isModifiedPrice, and an unset field reads false.
	 */
	public boolean isIsModifiedPrice() {
		return IsModifiedPrice;
	}

	public void setIsModifiedPrice(boolean isModifiedPrice) {
		IsModifiedPrice = isModifiedPrice;
	}

	public double getFreight() {
		return Freight;
	}

	public void setFreight(double freight) {
		Freight = freight;
	}

	/**
	 * RefundType is a bare int with no constants defined here; a new instance reads 0.
	 */
	public int getRefundType() {
		return RefundType;
	}

	public void setRefundType(int refundType) {
		RefundType = refundType;
	}

	/**
	 * IsDel is an int rather than a boolean; the class gives its values no meaning, and a new
	 * instance reads 0.
	 */
	public int getIsDel() {
		return IsDel;
	}

	public void setIsDel(int isDel) {
		IsDel = isDel;
	}

	public String getReceiver() {
		return Receiver;
	}

	public void setReceiver(String receiver) {
		Receiver = receiver;
	}

	public String getReceiverAccount() {
		return ReceiverAccount;
	}

	public void setReceiverAccount(String receiverAccount) {
		ReceiverAccount = receiverAccount;
	}

	/**
	 * RefundMoney is kept as text, so nothing is rounded here; a value such as "12.50" comes back
	 * exactly as set, and it is null when never set.
	 */
	public String getRefundMoney() {
		return RefundMoney;
	}

	public void setRefundMoney(String refundMoney) {
		RefundMoney = refundMoney;
	}

	public String getRefundExpOrderNo() {
		return RefundExpOrderNo;
	}

	public void setRefundExpOrderNo(String refundExpOrderNo) {
		RefundExpOrderNo = refundExpOrderNo;
	}

	public String getRefundExpCo() {
		return RefundExpCo;
	}

	public void setRefundExpCo(String refundExpCo) {
		RefundExpCo = refundExpCo;
	}

	/**
	 * RealPrice is stored, not computed: unlike PromotionListVo.getRealPrice, nothing here
	 * combines Price, Freight or a discount, so it returns whatever was last set.
	 */
	public String getRealPrice() {
		return RealPrice;
	}

	public void setRealPrice(String realPrice) {
		RealPrice = realPrice;
	}

	/**
	 * Unlike isIsModifiedPrice, this boolean getter uses a get prefix; JavaBeans introspection
	 * accepts both forms for boolean and names the property isDelayConfirmTime.
	 */
	public boolean getIsDelayConfirmTime() {
		return IsDelayConfirmTime;
	}

	public void setIsDelayConfirmTime(boolean isDelayConfirmTime) {
		IsDelayConfirmTime = isDelayConfirmTime;
	}

	public String getShipExpCo() {
		return ShipExpCo;
	}

	public void setShipExpCo(String shipExpCo) {
		ShipExpCo = shipExpCo;
	}

	public String getExpOrderNo() {
		return ExpOrderNo;
	}

	public void setExpOrderNo(String expOrderNo) {
		ExpOrderNo = expOrderNo;
	}

	public String getRecipientsZipCode() {
		return RecipientsZipCode;
	}

	public void setRecipientsZipCode(String recipientsZipCode) {
		RecipientsZipCode = recipientsZipCode;
	}

	public String getSelectedAttributes() {
		return SelectedAttributes;
	}

	public void setSelectedAttributes(String selectedAttributes) {
		SelectedAttributes = selectedAttributes;
	}

	public String getReviews() {
		return Reviews;
	}

	public void setReviews(String reviews) {
		Reviews = reviews;
	}

	public String getPrice() {
		return Price;
	}

	/**
	 * HasReview is a String rather than a boolean, so callers compare it as text.
	 */
	public String getHasReview() {
		return HasReview;
	}

	public void setHasReview(String hasReview) {
		HasReview = hasReview;
	}

	public void setPrice(String price) {
		Price = price;
	}

	/**
	 * SubTime, like PaymentTime, ConfirmTime and ShipmentsTime, is a String; no format is
	 * enforced, and ordering by it is textual unless callers parse it.
	 */
	public String getSubTime() {
		return SubTime;
	}

	public void setSubTime(String subTime) {
		SubTime = subTime;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	/**
	 * State is an int with no constants defined here; a new instance reads 0.
	 */
	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getCommodityOrderId() {
		return CommodityOrderId;
	}

	public void setCommodityOrderId(String commodityOrderId) {
		CommodityOrderId = commodityOrderId;
	}

	public String getConfirmTime() {
		return ConfirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		ConfirmTime = confirmTime;
	}

	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getMessageToBuyer() {
		return MessageToBuyer;
	}

	public void setMessageToBuyer(String messageToBuyer) {
		MessageToBuyer = messageToBuyer;
	}

	public String getPayment() {
		return Payment;
	}

	public void setPayment(String payment) {
		Payment = payment;
	}

	public String getPaymentTime() {
		return PaymentTime;
	}

	public void setPaymentTime(String paymentTime) {
		PaymentTime = paymentTime;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getReceiptAddress() {
		return ReceiptAddress;
	}

	public void setReceiptAddress(String receiptAddress) {
		ReceiptAddress = receiptAddress;
	}

	public String getReceiptPhone() {
		return ReceiptPhone;
	}

	public void setReceiptPhone(String receiptPhone) {
		ReceiptPhone = receiptPhone;
	}

	public String getReceiptUserName() {
		return ReceiptUserName;
	}

	public void setReceiptUserName(String receiptUserName) {
		ReceiptUserName = receiptUserName;
	}

	public String getShipmentsTime() {
		return ShipmentsTime;
	}

	public void setShipmentsTime(String shipmentsTime) {
		ShipmentsTime = shipmentsTime;
	}

	/**
	 * Returns the same list reference that was passed to the setter, not a copy, so changes made
	 * through the returned list show up in this order; it is null until set.
	 */
	public List<CommodityListVo> getShoppingCartItemSDTO() {
		return ShoppingCartItemSDTO;
	}

	/**
	 * Stores the caller's list by reference, so later changes the caller makes to that list appear
	 * here; passing null clears the items.
	 */
	public void setShoppingCartItemSDTO(List<CommodityListVo> shoppingCartItemSDTO) {
		ShoppingCartItemSDTO = shoppingCartItemSDTO;
	}

}

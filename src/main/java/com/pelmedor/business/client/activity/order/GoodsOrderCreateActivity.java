/*
 * Confirms an order before payment: it shows either one item with an editable count (source 5007,
 * the default) or a set of items with fixed counts and a total passed in the intent (source 5008),
 * loads the buyer's addresses, quotes freight for the chosen province and submits the order.
 * Control runs from onCreate through view setup to an address query; its answer picks the first
 * address and starts a freight query, whose answer adds the freight into the displayed total. The
 * count box watcher and each freight answer rewrite goodsTotalPrice, and submitOrder later reads
 * that text back and subtracts the displayed freight to get the order price. A successful submit
 * adds the server's freight back to that price and opens the payment screen with the order.
 */
package com.pelmedor.business.client.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.OrderAddressActivity;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.core.Session;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.utils.AddressUtils;
import com.pelmedor.business.client.vo.AddressVo;
import com.pelmedor.business.client.vo.CalFreight;
import com.pelmedor.business.client.vo.CommodityDetail;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.client.vo.CommodityStocks;
import com.pelmedor.business.client.vo.FreightRes;
import com.pelmedor.business.client.vo.MyComAttibutes;
import com.pelmedor.business.client.vo.MyShoppingCartItemSDTO;
import com.pelmedor.business.client.vo.MyorderSDTO;
import com.pelmedor.business.client.vo.Order;
import com.pelmedor.business.client.vo.OrderSubmitResultVo;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.pay.activity.SelectPaymentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单创建页面
 */
public class GoodsOrderCreateActivity extends BaseCollectActivity implements InitViews, IRequestListener, android.view.View.OnClickListener,
		SelectCityPopupWindow.InputCallBack {

	/** 顶部布局文件                */
	private RelativeLayout topBar;
	/** 返回按钮                  */
	private ImageButton imgButton;
	/** 按钮标题                             */
	private TextView tvTitle;

	/** 增加商品数量按钮 */
	private Button addGoods;
	/** 减少商品数量 */
	private Button cutGoods;
	/** 商品数量 */
	private EditText goodsNumber;

	/** 单件商品商城 */
	private LinearLayout orderCreate1;
	/** 购物车进入订单确认 */
	private LinearLayout orderCreate2;

	/** 商品名称 */
	private TextView goodsName;
	/** 商品颜色 */
	private TextView goodsColor;
	/** 商品尺寸 */
	private TextView goodsSize;
	/** 商品单价 */
	private TextView goodsUnitPrice;
	/** 商品总价 */
	private TextView goodsTotalPrice;

	/** 收货人地址条目              */
	private LinearLayout address;
	/** 读取中提示框        */
	private RelativeLayout progressBar;
	/** 地址信息                    */
	private LinearLayout addressInfo;
	/** 收货人                      */
	private TextView recipientName;
	/** 收货人电话，显示到详情页面   */
	private TextView recipientPhoneNum;
	/** 邮政编码，显示到详情页面     */
	private TextView recipientZipCode;
	/** 地址信息，显示到详情页面     */
	private TextView recipientAddressDetail;
	/** 未查询地址信息                   */
	private LinearLayout noAddressInfo;

	/** 备注                         */
	private EditText remarkInfo;
	/** 提交订单按钮                  */
	private Button submitOrder;

	/**
	 * Request code for the login screen that submitOrder opens when no user is logged in.
	 */
	public static final int REQUEST_CODE_LOGIN = 1005;
	/**订单信息*/
	private Order order;

	private TextView freight;
	private RelativeLayout goods_freight_ll;

	/**
	 * 单条的购物车信息
	 */
	List<CommodityListVo> shopVo = new ArrayList<CommodityListVo>();
	/**
	 * Last freight answer, stored even when its result code is neither 0 nor 3; the count watcher
	 * adds its freight to the total, so changing the count reuses this figure instead of asking
	 * for a new quote.
	 */
	private FreightRes res;
	int array = 0;
	/** 收获的地址列表 */
	ArrayList<AddressVo> addVo;
	/**提交订单返回数据*/
	private OrderSubmitResultVo submitResult;
	// 从购物车进入此界面需要信息
	private CommodityListVo info;
	/**
	 * 5007, also used when the extra is missing, means one item whose count can be edited; 5008
	 * means the items of shopVo with their own counts, priced from the totalPrice extra.
	 */
	private int orderSourceType; // 订单来源
	/**
	 * Filled only for source 5007 from the first shopVo item; num is that item's count as text.
	 */
	private String name, color, size, num;

	private MyComAttibutes colorAttibutes;
	private MyComAttibutes sizeAttibutes;
	/**
	 * Address the order goes to: the first one from the query, or the one returned by the address
	 * picker; submitOrder sends only when its id is non-empty.
	 */
	private AddressVo av;
	private Context mContext;
	private String currentProvince;
	private ConcurrenceExcutor excutor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order = new Order();
		mContext = this;
		excutor = new ConcurrenceExcutor(1);
		// Registered with Session, which also closes this screen when the back button is pressed.
		Session.addActivity(this);
		setContentView(R.layout.order_create);
		// The order matters: getViews reads the intent into fields that setViews displays, and the
		// text watcher is attached in setListeners only after setViews has written the starting
		// count, so that first write does not trigger a recalculation; getData then starts the
		// address query that leads to freight.
		getViews();
		setViews();
		setListeners();
		getData();
	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		imgButton = (ImageButton) findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// 增加商品数量按钮
		addGoods = (Button) findViewById(R.id.add_goods);
		cutGoods = (Button) findViewById(R.id.cut_goods);
		goodsNumber = (EditText) findViewById(R.id.goods_num);

		// 单件商品商城
		orderCreate1 = (LinearLayout) findViewById(R.id.order_create1);
		// 购物车进入订单确认
		orderCreate2 = (LinearLayout) findViewById(R.id.order_create2);
		// 缺省商品名称、尺寸等信息
		goodsName = (TextView) findViewById(R.id.goods_name);
		goodsColor = (TextView) findViewById(R.id.goods_color);
		goodsSize = (TextView) findViewById(R.id.goods_size);
		goodsUnitPrice = (TextView) findViewById(R.id.goods_unit_price);
		goodsTotalPrice = (TextView) findViewById(R.id.goods_total_price);
		NumberUtils.setRMBShow(mContext, goodsTotalPrice);
		progressBar = (RelativeLayout) findViewById(R.id.progressbar);

		// 地址信息设置
		address = (LinearLayout) findViewById(R.id.address_item);
		address.setClickable(false);
		addressInfo = (LinearLayout) findViewById(R.id.address_info);

		recipientName = (TextView) address.findViewById(R.id.name);
		recipientPhoneNum = (TextView) address.findViewById(R.id.phone_num);
		recipientZipCode = (TextView) address.findViewById(R.id.zip_code);
		recipientAddressDetail = (TextView) address.findViewById(R.id.address_detail);
		noAddressInfo = (LinearLayout) address.findViewById(R.id.no_address_info);

		// 备注信息设置
		remarkInfo = (EditText) findViewById(R.id.remark_info);
		submitOrder = (Button) findViewById(R.id.submit_order);

		Intent intent = this.getIntent();
		orderSourceType = intent.getIntExtra("orderSourceType", 5007);
		// The items arrive as a serialized list for both sources; info is always its first item
		// when the list is present.
		shopVo = (List<CommodityListVo>) intent.getSerializableExtra("shopVo");
		
		// Only the 5008 path shows this total; without the extra totalPrice stays 0.
		Serializable totalPriceExtra = intent.getSerializableExtra("totalPrice");
		if(totalPriceExtra != null)
			totalPrice = (Double)totalPriceExtra;
		goods_freight_ll = (RelativeLayout) findViewById(R.id.goods_freight_ll);
		freight = (TextView) findViewById(R.id.goods_freight_total_price);
		NumberUtils.setRMBShow(mContext, freight);
		
		if (shopVo != null) {
			info = shopVo.get(0);
			// 从购物车进入
			if (orderSourceType == 5007 && info != null) {
				
				
				name = info.getName();
				String selectSize = info.getSize();
				if(selectSize!=null){
					String[] selects = selectSize.split(",");
					if(selects!=null&&selects.length>0){
						// j ends at the first comma, or at the string length when there is none.
						// Traces: "L,红" gives j 1, so size L and color 红; ",红" gives j 0 and only
						// color 红; "L," gives j equal to length minus one, and split drops the
						// trailing empty part, so only size L; "L" sets size L. A part spelled
						// "null" is left unset.
						int j = 0;
						while (j < selectSize.length() && selectSize.charAt(j) != ',') {
							j++;
						}
						if (j == 0) {
							color = selects[1];
						} else if (j == selectSize.length() - 1) {
							size = selects[0];
						} else {
							if (!"null".equals(selects[0])) {
								size = selects[0];
							}
							if (selects.length > 1 && !"null".equals(selects[1])) {
								color = selects[1];
							}
						}
					}
				}
				
				num = info.getCommodityNumber() + "";
				CommodityStocks stocks = info.getCurrentStock();
				// A chosen stock's price takes precedence over the item's real price;
				// intensityPrice is the parsed unit price that every later total multiplies.
				if(stocks != null){
					price = stocks.getPrice()+"";
				}else{
					price = info.getRealPrice();
				}
				intensityPrice = NumberUtils.strToDoulbe(price);
			}
		}
	}

	@Override
	public void setViews() {
		imgButton.setImageResource(R.drawable.back_left);
		imgButton.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.create_order_title));

		// Source 5008 hides the single-item block and the unit price and count rows, showing only
		// the total passed in, still without freight.
		if (orderSourceType == 5008) {
			orderCreate1.setVisibility(View.GONE);
			//从结算页过来，不显示单价和数量的输入框
			findViewById(R.id.rl_price).setVisibility(View.GONE);
			findViewById(R.id.line_price).setVisibility(View.GONE);
			findViewById(R.id.rl_add_cut_number).setVisibility(View.GONE);
			findViewById(R.id.line_add_cut_number).setVisibility(View.GONE);
			goodsTotalPrice.setText("￥" + NumberUtils.getShowPrice(totalPrice));

		} else {
			if (info != null) {
				goodsName.setText(name);
				goodsColor.setText(color);
				goodsSize.setText(size );
				// Example: unit price 12.5 and num "3" give 37.5; freight is added later by
				// updateCommodityPrice.
				if(!TextUtils.isEmpty(price) && !TextUtils.isEmpty(num)){
					goodsUnitPrice.setText("￥" + NumberUtils.getShowPrice(intensityPrice));
					double total = intensityPrice * Integer.valueOf(num);
					goodsTotalPrice.setText("￥" + NumberUtils.getShowPrice(total));
				}
				
				// num is set only for source 5007, so for a source other than 5007 or 5008 the box
				// starts at 1.
				if(TextUtils.isEmpty(num)){
					goodsNumber.setText("1");
				}else{
					goodsNumber.setText(num);
				}

				
			}
		}

	}

	// 商品的单价（文本）
	private String price = null;
	/*
	 * 商品的单价
	 */
	private double intensityPrice;

	@Override
	public void setListeners() {
		imgButton.setOnClickListener(this);
		addGoods.setOnClickListener(this);
		cutGoods.setOnClickListener(this);
		goodsNumber.addTextChangedListener(watcher);
		submitOrder.setOnClickListener(this);
		address.setOnClickListener(this);
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs only when a unit price is known, so it does nothing on the 5008 path, where
			// intensityPrice stays 0. Example: unit 10, box "3" and a stored freight of 6 give 36;
			// an empty box or "1" counts as one item.
			if(intensityPrice!=0){
				double freightPrice=0;
				if (res != null) {
					freightPrice = res.getFreight();
				}
				if(TextUtils.isEmpty(s)||"1".equals(s.toString())){
					goodsTotalPrice.setText("￥" + NumberUtils.getShowPrice(intensityPrice + freightPrice));
				}else{
					goodsTotalPrice.setText("￥" + NumberUtils.getShowPrice(intensityPrice * Integer.valueOf(s.toString()) + freightPrice));
				}
				
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void queryFreightData(String freightTo) {
		// Province text containing one of these four city names is replaced by that name plus 市,
		// so a province of 北京 is sent as 北京市; any other province is sent as given.
		if (freightTo.contains("北京")) {
			freightTo = "北京市";
		} else if (freightTo.contains("天津")) {
			freightTo = "天津市";
		} else if (freightTo.contains("重庆")) {
			freightTo = "重庆市";
		} else if (freightTo.contains("上海")) {
			freightTo = "上海市";
		}
		// For 5008 every shopVo item is sent with its stored count; otherwise only info is sent,
		// with the count read from the box. The answer comes back to onSuccess or onError under
		// ACTION_CALFREIGHT.
		if (orderSourceType == 5008) {
			if (shopVo != null) {
				List<CommodityDetail> cd = new ArrayList<CommodityDetail>();
				CalFreight params = new CalFreight();
				for (CommodityListVo element : shopVo) {
					CommodityDetail req = new CommodityDetail();
					req.setCommodityId(element.getId());
					req.setCount(element.getCommodityNumber());
					cd.add(req);
				}
				params.setTemplateCounts(cd);
				params.setFreightTo(freightTo);
				NetManager.calFreight(this, NetManager.ACTION_CALFREIGHT, this, params);
			}
		} else {
			if (info != null) {
				// Reads the count from the edit box; an empty box counts as 1.
				int count = TextUtils.isEmpty(goodsNumber.getText()) ? 1 : Integer.parseInt(goodsNumber.getText().toString());
				CalFreight params = new CalFreight();
				List<CommodityDetail> cd = new ArrayList<CommodityDetail>();
				CommodityDetail req = new CommodityDetail();
				req.setCount(count);
				req.setCommodityId(info.getId());
				cd.add(req);
				params.setFreightTo(freightTo);
				params.setTemplateCounts(cd);
				NetManager.calFreight(this, NetManager.ACTION_CALFREIGHT, this, params);
			}

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit_order) {
			submitOrder();
		} else if (id == R.id.imgbtn_top_left) {
			Intent intent = new Intent();
			// The caller receives the current count text under result code 5009, so an edit made
			// here travels back.
			intent.putExtra("number", goodsNumber.getText().toString());
			setResult(5009, intent);
			Session.finishActivity(GoodsOrderCreateActivity.this);
		} else if (id == R.id.add_goods) {
			String goodsNum = goodsNumber.getText().toString();
			// An empty box is read as 1 before the increment, so adding from empty shows 2 and "3"
			// becomes 4; setText then fires the watcher, which recomputes the total.
			long num=1;
			if(!TextUtils.isEmpty(goodsNum)){
				num = Long.parseLong(goodsNum);
				
			}
			
			num++;
			goodsNumber.setText("" + num);
		} else if (id == R.id.cut_goods) {
			String goodsNum = goodsNumber.getText().toString();
			long num=1;
			if(!TextUtils.isEmpty(goodsNum)){
				num = Long.parseLong(goodsNum);
			}
			// The count never drops below 1 through this button, and an empty box is left as it
			// is.
			if (num > 1) {
				num--;
				goodsNumber.setText("" + num);
			}
		} else if (id == R.id.address_item) {
			Intent intent = new Intent();
			intent.setClass(mContext, OrderAddressActivity.class);
			intent.putExtra("open_type", "choose_address");
			// The current address is passed to the picker, whose answer returns to
			// onActivityResult under request code 0.
			if (av != null)
				intent.putExtra("address_vo", av);
			startActivityForResult(intent, 0);
		}

	}

	/** 提交订单 */
	private void submitOrder() {
		// Without a login nothing is built; the login screen is opened instead.
		if (ILoginService.getIntance().isUserLogin()) {
			if (orderSourceType == 5007) {
				// An emptied box is ordered as 1, the count its totals already show.
				if (TextUtils.isEmpty(goodsNumber.getText())) {
					goodsNumber.setText("1");
				}
				int count = Integer.valueOf(goodsNumber.getText().toString());
				// Checks run in this order, so an item with state 1 reports removal from sale
				// before any stock message, and a stock of 2 with a count of 3 reports too little
				// stock.
				if (info != null && info.getState() == 1) {
					BaseToastV.getInstance(mContext).showToastShort("该商品已下架");
					return;
				} else if (info != null && info.getStock() == 0) {
					BaseToastV.getInstance(mContext).showToastShort("该商品已售完");
					return;
				} else if (info != null && info.getStock() < count) {
					BaseToastV.getInstance(mContext).showToastShort("该商品库存不足");
					return;
				}
			}
			// Without an address id only a toast asks the user to add an address, and nothing is
			// sent.
			if (av != null && av.getAddressId() != null && !av.getAddressId().equals("")) {
				// This local total hides the totalPrice field and becomes the order price only for
				// sources other than 5007.
				double totalPrice = 0.0f;
				MyorderSDTO orderSDTO = new MyorderSDTO();
				orderSDTO.setAppId(AppSystem.getInstance().getAppId());
				orderSDTO.setUserId(ContextDTO.getUserId());
				orderSDTO.setProvince(av.getProvince());
				orderSDTO.setCity(av.getCity());
				orderSDTO.setDistrict(av.getDistrict());
				orderSDTO.setReceiptAddress(av.getReceiptAddress());
				orderSDTO.setRecipientsZipCode(av.getRecipientsZipCode());
				orderSDTO.setReceiptPhone(av.getReceiptPhone());
				orderSDTO.setReceiptUserName(av.getReceiptUserName());
				

				orderSDTO.setDetails(remarkInfo.getText().toString());
				List<MyShoppingCartItemSDTO> shoppingCartItemSDTO = new ArrayList<MyShoppingCartItemSDTO>();
				
				if (shopVo != null && shopVo.size() > 0) {
					for (CommodityListVo vo : shopVo) {
						double intensityPricetemp = NumberUtils.strToDoulbe(vo.getRealPrice());
						// Each item's subtotal is formatted by getShowPrice and parsed back before
						// adding, so the sum is built from the shown per-item values rather than
						// the raw products.
						totalPrice += Double.valueOf(NumberUtils
								.getShowPrice(vo.getCommodityNumber() * intensityPricetemp));
						MyShoppingCartItemSDTO cartItemSDTO = new MyShoppingCartItemSDTO();
						// Source 5007 sends the edited count; other sources send the count stored
						// with the item.
						if (orderSourceType == 5007)
							cartItemSDTO.setCommodityNumber(goodsNumber.getText().toString());
						else
							cartItemSDTO.setCommodityNumber(vo.getCommodityNumber() + "");
						cartItemSDTO.setId(vo.getId());
						cartItemSDTO.setDiscountPrice(vo.getDiscountPrice());
						cartItemSDTO.setIntensity(vo.getIntensity() + "");
						cartItemSDTO.setName(vo.getName());
						cartItemSDTO.setPic(vo.getPic());
						cartItemSDTO.setPrice(vo.getPrice() + "");
						cartItemSDTO.setSizeAndColorId(vo.getSize());
						cartItemSDTO.setState(vo.getState());
						cartItemSDTO.setStock(vo.getStock() + "");
						cartItemSDTO.setUserId(ContextDTO.getUserId());
						cartItemSDTO.setShopCartItemId(vo.getShopCartItemId());

						CommodityStocks cs = vo.getCurrentStock();

						// A chosen stock supplies the stock id and its price; failing that, a
						// stored stock id is used with the item price; with neither, no stock id
						// is set.
						if (cs != null) {
							cartItemSDTO.setCommodityStockId(cs.getId());
							cartItemSDTO.setPrice(cs.getPrice() + "");
						} else if (!TextUtils.isEmpty(vo.getCommodityStockId())) {
							cartItemSDTO.setCommodityStockId(vo.getCommodityStockId());
							cartItemSDTO.setPrice(vo.getPrice() + "");
						}

						shoppingCartItemSDTO.add(cartItemSDTO);
					}
				}

				// For 5007 the price is the displayed total minus the displayed freight, both read
				// without the leading ￥: "￥36.00" and "￥6.00" give 30. The subtraction happens
				// only when both texts start with ￥; otherwise the displayed total text is sent
				// unchanged. Other sources send the summed item total, which has no freight.
				if (orderSourceType == 5007) {
					if (goodsTotalPrice.getText().toString() != null
							&& !"".equals(goodsTotalPrice.getText().toString())) {
						String pr = goodsTotalPrice.getText().toString();
						String freightTest = freight.getText().toString();
						if(pr!=null&&pr.startsWith("￥")&&freightTest!=null&&freightTest.startsWith("￥"))
						pr = NumberUtils.getShowPrice(Double.parseDouble((Double.parseDouble(pr.substring(1,pr.length())) - Double.parseDouble(freightTest.substring(1,freightTest.length())))+""));
						orderSDTO.setPrice(pr);
					}
				} else{
					orderSDTO.setPrice(NumberUtils.getShowPrice(totalPrice));
				}
				orderSDTO.setShoppingCartItemSDTO(shoppingCartItemSDTO);
				orderSDTO.setSrcTye(30);
				order.setOrderSDTO(orderSDTO);
				// The button is disabled and its listener removed so a second tap cannot send the
				// order twice; the ACTION_ORDER_SUBMMIT branches of onSuccess and onError restore
				// both.
				submitOrder.setOnClickListener(null);
				submitOrder.setEnabled(false);
				NetManager.orderSubmmit(mContext, NetManager.ACTION_ORDER_SUBMMIT, this, order);
			} else {
				BaseToastV.getInstance(mContext).showToastShort("请先维护收货地址");
			}

		} else {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			this.startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
		}
	}

	/**
	 * 获取地址信息
	 */
	private void getData() {
		// 获取地址信息
		NetManager.queryAddress(mContext, NetManager.ACTION_ORDER_ADDRESS_QUERY, 1, this);
	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		switch (method) {
		// 提交订单成功
		case NetManager.ACTION_ORDER_SUBMMIT:
			if (obj instanceof OrderSubmitResultVo) {
				// The button comes back on every order answer, accepted or not, since this screen
				// stays open beneath the payment screen.
				submitOrder.setOnClickListener(this);
				submitOrder.setEnabled(true);
				submitResult = (OrderSubmitResultVo) obj;
				// Any result code other than 0 counts as a failed submission.
				if (submitResult == null || submitResult.getResultCode() != 0) {
					BaseToastV.getInstance(mContext).showToastShort("提交订单失败，请重试");
				}else{
					Intent intent = new Intent();
					intent.setClass(mContext, SelectPaymentActivity.class);
					// The price sent excluded freight, so the server's freight is added back for
					// the payment screen: "30.00" plus 6.0 gives 36.0 before formatting.
					Double currentPrice = Double.valueOf(order.getOrderSDTO().getPrice()) + submitResult.getFreight();
					order.getOrderSDTO().setPrice(NumberUtils.getShowPrice(currentPrice));
					intent.putExtra("order", order);
					intent.putExtra("submitResult", submitResult);
					startActivity(intent);
				}
			}
			break;
		// 获取地址列表成功
		case NetManager.ACTION_ORDER_ADDRESS_QUERY:
			if (obj instanceof List) {
				addVo = (ArrayList<AddressVo>) obj;
				// 隐藏progressbar
				progressBar.setVisibility(View.GONE);
				address.setClickable(true);
				// An empty list shows the no-address block and starts no freight query, so the
				// total stays without freight.
				if (addVo == null || addVo.size() == 0) {
					noAddressInfo.setVisibility(View.VISIBLE);
					addressInfo.setVisibility(View.GONE);
				} else {

					// The first address in the list is taken as the default, and its province
					// starts the freight query.
					av = addVo.get(0);
					// 设置为地址信息可见
					noAddressInfo.setVisibility(View.GONE);
					addressInfo.setVisibility(View.VISIBLE);
					// 获取收货人，收货人电话，邮政编编码，收货人地址信息
					recipientName.setText(av.getReceiptUserName());
					recipientPhoneNum.setText(av.getReceiptPhone());
					recipientZipCode.setText(av.getRecipientsZipCode());
					recipientAddressDetail.setText(AddressUtils.cityName(av));
					currentProvince = av.getProvince();
               	 queryFreightData(currentProvince);
				}
			}
			break;
		// 获取运费成功
		case NetManager.ACTION_CALFREIGHT:
			if (obj instanceof FreightRes) {
				res = (FreightRes) obj;

				int resultCode = res.getResultCode();
				// Result codes 0 and 3 are both accepted and their freight applied; any other code
				// shows an error toast and leaves the displayed total as it was.
				if (resultCode == 0) {
					double freightCount = res.getFreight();
					freight.setText("￥" + NumberUtils.getShowPrice(freightCount));

					updateCommodityPrice(freightCount);
				} else if (resultCode == 3) {
					double freightCount = res.getFreight();
					freight.setText("￥" + NumberUtils.getShowPrice(freightCount));

					updateCommodityPrice(freightCount);
				}else{
					BaseToastV.getInstance(mContext).showToastShort("运费信息获取失败");
				}
				
			}
			break;
		}
	}

	private void updateCommodityPrice(double freightCount) {
		// The total is rebuilt from scratch rather than added to, so repeated freight answers do
		// not stack. For 5007 it is the unit price times the box count, an empty box counting as
		// 1; for 5008 it is the intent total plus freight, so 88 plus 12 shows 100. Other sources
		// leave the total unchanged.
		if (orderSourceType == 5007) {
			int count = 1;
			if(!TextUtils.isEmpty(goodsNumber.getText().toString().trim())){
				count = Integer.parseInt(goodsNumber.getText().toString().trim());
			}
			
			goodsTotalPrice.setText("￥" + NumberUtils.getShowPrice((intensityPrice * count) + freightCount));
		} else if (orderSourceType == 5008) {

			goodsTotalPrice.setText("￥" + NumberUtils.getShowPrice(totalPrice + freightCount));
		}
	}

	/**
	 * Total passed in by the caller for source 5008; read by setViews and updateCommodityPrice and
	 * never recomputed on this screen.
	 */
	private double totalPrice;

	@Override
	public void onError(int method, Object error, Context context) {
		switch (method) {
		// 提交订单失败
		case NetManager.ACTION_ORDER_SUBMMIT:
			// As in onSuccess, the button is brought back so the user can retry.
			submitOrder.setOnClickListener(this);
			submitOrder.setEnabled(true);
			if (error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessagge = (ResponseErrorMessage) error;
				if (errorMessagge != null) {
					BaseToastV.getInstance(mContext).showToastShort(errorMessagge.getMessage());
				}
			}
			break;
		// 获取地址列表失败
		case NetManager.ACTION_ORDER_ADDRESS_QUERY:
			// The row stays usable: the no-address block is shown and a picked address can come back.
			progressBar.setVisibility(View.GONE);
			address.setClickable(true);
			// An empty list replaces any earlier one, so onActivityResult has a list to walk after
			// a failed query.
			addVo = new ArrayList<AddressVo>();
			if (error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessagge = (ResponseErrorMessage) error;
				if (errorMessagge != null) {
					BaseToastV.getInstance(mContext).showToastShort(errorMessagge.getMessage());
				}
			}
			break;
		// 获取运费失败
		case NetManager.ACTION_CALFREIGHT:
			// Freight falls back to 0 and the total is rebuilt without it; res is not cleared, so
			// the count watcher still adds the freight of any earlier stored answer.
			BaseToastV.getInstance(mContext).showToastShort("运费信息获取失败");
			freight.setText("￥" + NumberUtils.getShowPrice(0.0));
			updateCommodityPrice(0.0);
			break;
		}
	}

	/**
	 * No action is taken when the city popup reports a choice.
	 */
	@Override
	public void selectItem(String info) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the address picker's answer, request code 0 with RESULT_OK, changes anything here.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			addressInfo.setVisibility(View.VISIBLE);
			noAddressInfo.setVisibility(View.GONE);
			// Without an address_vo extra the address block is shown with its earlier text and no
			// freight query is made.
			if (data.getSerializableExtra("address_vo") != null) {
				av = (AddressVo) data.getSerializableExtra("address_vo");
				// Only the address whose id matches the returned one is marked selected; the flag
				// is cleared on all the others.
				for (AddressVo addressVo : addVo) {
					if (addressVo.getAddressId().equals(av.getAddressId())) {
						addressVo.setSelect(true);
					} else {
						addressVo.setSelect(false);
					}
				}
				currentProvince = av.getProvince();
				// A new province needs a new freight quote, which rebuilds the total when it
				// arrives.
				queryFreightData(currentProvince);
				recipientName.setText(av.getReceiptUserName());
				recipientPhoneNum.setText(av.getReceiptPhone());
				recipientZipCode.setText(av.getRecipientsZipCode());
				recipientAddressDetail.setText(AddressUtils.cityName(av));
			}
		}
	}
}

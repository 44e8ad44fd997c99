/*
 * Shows one commodity's details and lets the user pick attributes and a quantity, add it to the
 * cart, order it, share it and read its reviews. onCreate reads the id from the intent, then waits
 * for a location fix or a 30 second timeout before it requests details with a province. onSuccess
 * and onError dispatch every network reply by its action code. A details reply fills the header,
 * freight row and attribute rows and builds the selection popup from conditionMap; for stock-based
 * items it also builds the combination lookup queryIdByMyComAttibutes. It then requests adverts,
 * which a separate thread merges into the shared Pictures list. Ordering first sends a server
 * check, compared in checkDiscoutCommodity and ChagedRemind before GoodsOrderCreateActivity opens;
 * the cart path posts the item directly, reviews page in as the comments tab scrolls to the
 * bottom, and sharing first builds two short links in getShortUrlTask.
 */
package com.pelmedor.business.client.activity.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jh.advertisement.manager.AdvertiseLoadManager;
import com.jh.advertisement.manager.IAdvertiseLoadResult;
import com.jh.app.util.BaseActivityTask;
import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.cache.FileCache;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.common.image.ImageLoader;
import com.jh.common.location.JHLocationListener;
import com.jh.common.location.LocationInfo;
import com.jh.common.location.LocationService;
import com.jh.common.location.ProviderEnum;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.share.ShareView;
import com.jh.common.utils.CellphonePropertiesUtils;
import com.jh.contact.util.StartActivityUtils;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.net.NetworkUtils;
import com.jh.publicContactinterface.callback.IServiceListCallBack;
import com.jh.publicshareinterface.callback.ShareContentEvent;
import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.util.GsonUtil;
import com.jh.util.LogUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.shoppingcart.CartItemChageDTO;
import com.pelmedor.business.client.activity.my.shoppingcart.CheckCommodityDiscountReqDTONew;
import com.pelmedor.business.client.activity.order.GoodsOrderCreateActivity;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.CommonProgressDialog;
import com.pelmedor.business.client.common.view.LoadingDrawable;
import com.pelmedor.business.client.common.view.ShowProgressDialog;
import com.pelmedor.business.client.core.Session;
import com.pelmedor.business.client.logistics.view.WheelAddressView;
import com.pelmedor.business.client.util.FaceConversionUtil;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.util.ShareContentUtil;
import com.pelmedor.business.client.view.OnScrollBottomChanged;
import com.pelmedor.business.client.view.OnScrollBottomScrollView;
import com.pelmedor.business.client.view.ScrollListener;
import com.pelmedor.business.client.vo.CheckCommdityNewDTO;
import com.pelmedor.business.client.vo.CheckPromotion;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.client.vo.CommodityStocks;
import com.pelmedor.business.client.vo.ConditionType;
import com.pelmedor.business.client.vo.FreightDTO;
import com.pelmedor.business.client.vo.FreightListData;
import com.pelmedor.business.client.vo.MyComAttibutes;
import com.pelmedor.business.client.vo.MyPictures;
import com.pelmedor.business.client.vo.MyReplays;
import com.pelmedor.business.client.vo.MyShoppingCartItemsSDTO;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.client.vo.ReviewByCommodityVo;
import com.pelmedor.business.client.widget.PredicateLayout;
import com.pelmedor.business.client.widget.TopGallery;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品详情页面：商品信息、属性选择、收藏、分享、评论及运费信息
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class GoodsDetailActivity extends BaseCollectActivity implements InitViews,
		View.OnClickListener, IRequestListener, TopGallery.ChangeCollectCallBack,
		JHLocationListener {
	// Dialog id that onCreateDialog turns into a progress dialog; onError also treats it as a
	// method code and resets both load flags.
	private static final int COMMUNICATION_DIALOG = 3001;
	// Request code used to start LoginActivity when the order button is tapped while no user is
	// logged in.
	public static final int REQUEST_CODE_LOGIN = 1005;
	private Context context;
	/** 购买 **/
	private RelativeLayout buy;
	/** 添加到购物车 **/
	private RelativeLayout shopCar;
	/** 分享 **/
	private ImageButton Share;
	// Built once by initGallery after the details and pictures are present; handler message 0
	// refreshes its adapter after adverts are merged.
	private TopGallery gallery = null;
	RelativeLayout picture_gray = null;
	RelativeLayout picture_shell = null;
	// 商品描述
	private WebView webview;
	// Text of the checked button in the first attribute group (radio_group1), or empty before one
	// is read; it is part of the lookup keys in getValue and the first half of the "size,color"
	// value.
	private String size = "";
	// Text of the checked button in the second attribute group (radio_group2); it plays the same
	// role as size for the second half.
	private String color_2 = "";
	// Set to 1 by the cart button and 2 by the buy button before the popup opens; to_order adds to
	// the cart on 1 and runs the server check before ordering on any other value.
	private int toType = 0;
	private OnScrollBottomScrollView scrollView;
	private RelativeLayout topBar = null;// 顶部条
	private TextView title = null;// 商品名称
	private TextView price = null;// 商品价格
	private TextView inventory = null;// 商品库存
	private TextView workOff = null;// 商品销量
	private TextView collect = null;// 商品收藏数量

	// Read from the intent extra "commodityId"; the details, freight and gallery requests use it,
	// while review requests use curCommodityId taken from the response.
	private String commodityId;// 商品的id

	private LinearLayout attibutes_la = null;
	private FrameLayout mLoading = null;
	private ProgressBar mProgress = null;
	private TextView mNoData = null;
	private TextView commentCount = null;// 评论数
	private TextView kuo_a = null;
	private TextView kuo_b = null;
	private RelativeLayout to_comment = null; // 评论
	private Button to_info = null;// 商品描述
	private RelativeLayout loadingLayout = null;
	private ImageView loading = null; // 评论加载中
	// Details from the last details response, null until one arrives; the quantity, the
	// "size,color" value and the current stock entry are written back into it before ordering.
	private CommodityListVo info = null;
	// 0 while the description tab is shown and 1 on the comments tab; the scroll-bottom loader and
	// the touch handler act only on 1.
	private int checkType = 0;
	// goods_info becomes true once a details reply or details error arrives, and adv_info once the
	// advert load reports success or failure; loadAdvertData and the advert failure path read them
	// to know whether details are ready.
	private boolean goods_info, adv_info;
	private Object object_adv = null;
	private ImageButton leftImgBtn;
	private LinearLayout containerLinearLayout;// 评论内容（用于动态添加子view）
	private List<ReviewByCommodityVo> reviewVo;
	// Paging cursor sent with each review request; it starts as the fixed value set in setViews
	// and bindAdapter replaces it with the submit time of the last review on each page received.
	private String lastReviewTime; // 商品评论翻页时服务器需要的参数
	// Page number for the next review request; getCommentData post-increments it, so the first
	// request asks for page 1.
	private int footerIndex = 1; // 评论页码
	public String count;
	private static final int LIST_PAGESIZE = 10;
	// True while a review request is in flight, so further scroll-bottom or tab events send no
	// second one; both onSuccess and onError clear it for the review action.
	private boolean isLoadComment;
	// Local collect count shown as "N人收藏", seeded from the details and moved by one in addCollect
	// and subtractCollect.
	private int CollectNum = 0;
	// Gallery pictures from the details; the advert thread in loadAdvertData appends advert
	// entries to this same list.
	private List<MyPictures> Pictures;
	// Static copy of the description from the last details bound, readable by other classes
	// without a reference to this activity.
	public static String Description = null;
	private boolean IsCollect;
	private boolean isText = true;
	private boolean isList = false;
	private List<AdvertiseResponseDTO> listResultAdvert;
	// 安卓自带分享用到布局
	private ProgressBar shareProgressBar;
	private ShareView sharetoOtherView;
	// Static id of the commodity whose details were last bound; getCommentData sends it with
	// review requests.
	public static String curCommodityId;
	// Content view of the selection popup, replaced each time initPopwindow or initPopwindowFilter
	// runs; the radio groups, quantity field and price label are all looked up in it.
	private View mMenuView;
	// Bottom popup for choosing attributes and quantity; it stays null until details arrive, so
	// the cart and buy buttons show nothing before then.
	private PopupWindow popupWindow;
	private Button toOrderBtn;

	private Button toTopBtn;
	private FrameLayout toTopBtnLayout;
	private WindowManager wm;

	private Button contactToSellerBtn;

	// One-shot flag shared by the location callback and the timeout runnable: whichever runs first
	// sets it and sends the details request, so that request goes out once.
	private boolean getLocationInfo;

	private TextView tv_promotion_detail;// 推广信息
	private RelativeLayout rl_promotion_detail;// 点击

	private EditText editText;

	List<String> colorList = new ArrayList<String>();
	List<String> sizeList = new ArrayList<String>();
	private View view_line;

	private Context mContext;

	/**短链接：用于广场分享*/
	private String squareShortUrl;
	
	/**短链接：带分享来源参数*/
	private String sourceShortUrl;
	
	// 自定义Handler
	private Handler mHandler = new Handler() {
		// Runs on the main thread: what 0 refreshes the gallery adapter after the advert thread
		// changed its pictures, and what 55 scrolls to the top once attribute rows have been
		// added.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				gallery.notifyAdapter();
				break;
			case 55:
				scrollView.fullScroll(View.FOCUS_UP);// 滚动到顶部
				break;
			}
		}
	};
	// Location service instance; getDataWithFreightInfo registers this activity on it, and the
	// timeout or a later location callback unregisters it.
	private LocationService ls=LocationService.getInstance();
	// Short URL from an ACTION_SHORT_URL reply; the share content itself uses sourceShortUrl and
	// squareShortUrl from getShortUrlTask.
	private String shareShortUrl="";
	// True while the customer service list is open, so a second tap doesn't start it again; its
	// finish callback clears the flag.
	private boolean isCommunication = false;
	// 默认城市
	private String defaultAddress = "北京市";
	// Stores the text of the checked first-group button as size; the button is found in mMenuView
	// by the checked id, which is why initRadioGroupView gives the two groups different id ranges.
	private RadioGroup.OnCheckedChangeListener sizeCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) mMenuView
					.findViewById(radioButtonId);
			size = rb.getText().toString();
		}
	};
	// Same as the size listener for the second group, storing color_2.
	private RadioGroup.OnCheckedChangeListener colorCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) mMenuView
					.findViewById(radioButtonId);
			color_2 = rb.getText().toString();
		}
	};

	// Handles the popup's order, plus and minus buttons and, in the stock-based popup, taps on
	// attribute buttons; each branch that doesn't return ends in updatePrice, and nothing runs
	// except a toast if info or its id is missing.
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (info != null && info.getId() != null) {
				if (v.getId() == R.id.to_order) {
					// Ordering needs a logged-in user; without one LoginActivity is started and
					// nothing else happens.
					if (ILoginService.getIntance().isUserLogin()) {
						// State 1 is treated as off the shelf and stock 0 as sold out; either one
						// stops here with a toast.
						if (info != null && info.getState() == 1) {
							BaseToastV.getInstance(GoodsDetailActivity.this)
									.showToastShort("该商品已下架");
							return;
						}
						if (info != null && info.getStock() == 0) {
							BaseToastV.getInstance(GoodsDetailActivity.this)
									.showToastShort("该商品库存为0");
							return;
						}
						EditText editText = (EditText) mMenuView
								.findViewById(R.id.goods_num);
						String numberText = editText.getText().toString();
						// An empty quantity field counts as 1; any other text goes through
						// Integer.parseInt.
						int number = 1;
						if (numberText != null) {
							if (!"".equals(numberText)) {
								number = Integer.parseInt(numberText);
							}
						}

						// getValue finds the stock entry for the current size and color and it is
						// stored in info, which the order path hands to the order page. Its own
						// stock is the limit when found, otherwise the commodity's stock; quantity
						// 4 against an entry with stock 3 stops with a toast.
						CommodityStocks stocks = getValue();
						info.setCurrentStock(stocks);
						if(stocks != null && stocks.getStock() < number){
							BaseToastV.getInstance(mContext).showToastShort("选择商品数大于库存数");
							return;
						}else if(stocks == null && info.getStock() < number){
							BaseToastV.getInstance(mContext).showToastShort("选择商品数大于库存数");
							return;
						}
						
						// Cart path: a missing size or color is read from the checked button of
						// its group, since the change listeners may not have fired yet.
						if (toType == 1) {
							if (TextUtils.isEmpty(size)) {
								RadioGroup radioGroup = (RadioGroup) mMenuView
										.findViewById(R.id.radio_group1);
								RadioButton radioButton = (RadioButton) mMenuView
										.findViewById(radioGroup
												.getCheckedRadioButtonId());
								if (radioButton != null) {
									size = radioButton.getText().toString();
								}
							}
							if (TextUtils.isEmpty(color_2)) {
								RadioGroup radioGroup = (RadioGroup) mMenuView
										.findViewById(R.id.radio_group2);
								RadioButton radioButton = (RadioButton) mMenuView
										.findViewById(radioGroup
												.getCheckedRadioButtonId());
								if (radioButton != null) {
									color_2 = radioButton.getText().toString();
								} else {
									color_2 = "";
								}
							}

							MyShoppingCartItemsSDTO item = new MyShoppingCartItemsSDTO();
							if (editText.getText() != null) {
								if (!"".equals(editText.getText())) {
									item.setCommodityNumber(editText.getText()
											.toString());
								}
							}
							if (info == null || info.getId() == null) {
								BaseToastV.getInstance(GoodsDetailActivity.this)
										.showToastShort("商品Id为空，无法添加");
								return;
							}
							// The cart item's attribute value is "size,color" with "null" for a
							// missing part, so size "L" with no color gives "L,null".
							item.setId(info.getId());
							item.setSizeAndColorId((TextUtils.isEmpty(size) ? "null"
									: size)
									+ ","
									+ (TextUtils.isEmpty(color_2) ? "null"
											: color_2));
							addShoppingCart(item);
							// The same result code 5002 is set again when onSuccess confirms the
							// add.
							GoodsDetailActivity.this.setResult(5002);
						} else {
							// 判断是否有降价，涨价或上架下更改
							map.clear();
							check_map.clear();
							// Order path: map now holds only this commodity by id, which
							// checkDiscoutCommodity reads when comparing the check result.
							map.put(info.getId(), info);
							CheckCommodityDiscountReqDTONew req = new CheckCommodityDiscountReqDTONew();
							req.setUserID(ILoginService.getIntance()
									.getLoginUserId());
							List<CheckCommdityNewDTO> cList = new ArrayList<CheckCommdityNewDTO>();
							CheckCommdityNewDTO item = new CheckCommdityNewDTO();
							item.setCommodityId(info.getId());
							// The chosen stock entry id goes with the check only when a
							// combination matched.
							if (stocks != null) {
								item.setCommodityStockId(stocks.getId());
							}
							cList.add(item);
							req.setCommodityIdsList(cList);
							List<String> CommodityIdsList = new ArrayList<String>();
							CommodityIdsList.add(info.getId());
							// The progress dialog stays up until the reply arrives in onSuccess or
							// onError as ACTION_CHECKCOMMODITY_NEW.
							ShowProgressDialog.ShowProgressOn(
									GoodsDetailActivity.this, "", "正在校验商品",
									false);
							NetManager.checkCommodityNew(context, NetManager.ACTION_CHECKCOMMODITY_NEW,
									GoodsDetailActivity.this, req);
						}
					} else {
						Intent logintent = new Intent(
								GoodsDetailActivity.this, LoginActivity.class);
						startActivityForResult(logintent, REQUEST_CODE_LOGIN);
					}
				} else if (v.getId() == R.id.add_goods) {
					// Plus button: refused when the selected entry, or without one the commodity,
					// has no stock; otherwise it increments up to that stock. With the field at 3
					// and stock 3, the new value 4 is refused with the toast "库存3件" and the field
					// stays 3.
					CommodityStocks stock = getValue();
					if(stock!=null){
						if(stock.getStock()==0){
							BaseToastV.getInstance(mContext).showToastShort("该商品库存为0");
							return;						
						}
					}else{
						if(info.getStock()==0){
							BaseToastV.getInstance(mContext).showToastShort("该商品库存为0");
							return;						
						}
					}
					editText = (EditText) mMenuView
							.findViewById(R.id.goods_num);
					String numberText = editText.getText().toString();
					long num = 0;
					if (!TextUtils.isEmpty(numberText)) {
						num = Long.parseLong(numberText);
					}
					num = num + 1;
					if (stock != null) {
						if (num > stock.getStock()) {
							BaseToastV.getInstance(mContext).showToastShort(
									"库存" + stock.getStock() + "件");
							return;
						}
					} else {
						if (num > info.getStock()) {
							BaseToastV.getInstance(mContext).showToastShort(
									"库存" + info.getStock() + "件");
							return;
						}
					}
					editText.setText(num + "");
					info.setCommodityNumber((int) num);
				} else if (v.getId() == R.id.cut_goods) {
					// Minus button: never goes below 1, and an empty field counts as 1; the value
					// is also stored in info as the commodity number.
					editText = (EditText) mMenuView
							.findViewById(R.id.goods_num);
					String numberText = editText.getText().toString();
					long num = 1;
					if (!TextUtils.isEmpty(numberText)) {
						num = Long.parseLong(numberText);
					}
					if (num > 1) {
						num = num - 1;
						editText.setText(num + "");
					}
					info.setCommodityNumber((int) num);
				} else if (v == mMenuView
						.findViewById(((RadioGroup) mMenuView
								.findViewById(R.id.radio_group1))
								.getCheckedRadioButtonId())) {
					// A tap on the checked button of the first group narrows the second group to
					// in-stock combinations; attribute buttons carry this listener only in the
					// stock-based popup.
					filterPriceFirstConditions((RadioGroup) mMenuView
							.findViewById(R.id.radio_group1),
							((RadioButton) v).getText().toString());
				} else if (v == mMenuView
						.findViewById(((RadioGroup) mMenuView
								.findViewById(R.id.radio_group2))
								.getCheckedRadioButtonId())) {
					// Same for a tap in the second group, which narrows the first.
					filterPriceSecondConditions((RadioGroup) mMenuView
							.findViewById(R.id.radio_group2),
							((RadioButton) v).getText().toString());
				}
				// Recomputes the popup total after any of the changes above.
				updatePrice();
			} else {
				BaseToastV
						.getInstance(GoodsDetailActivity.this)
						.showToastShort("商品Id为空，数据有问题,无法添加");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are bound before setViews and setListeners use them, and getData goes last because
		// its callbacks write to those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_text_layout);
		Session.addActivity(this);
		context = this;
		mContext = this;
		goods_info = false;
		adv_info = false;
		// Window manager used by the scroll listener to compare the scroll offset with the display
		// height.
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);

		getintent();
		getViews();
		setViews();
		setListeners();
		getData();
	}

	private void getintent() {
		commodityId = getIntent().getStringExtra("commodityId");
	}

	@Override
	public void onClick(View v) {
		// Cart and buy both close the freight wheel, then toggle the popup: shown at the bottom of
		// R.id.main if hidden, dismissed if showing. Clicking the first child of the first group
		// selects the first value, which in the stock-based popup also runs the filter.
		if (v.getId() == R.id.shop_car) {
			toType = 1;
			if (dialog != null) {
				dialog.dismissPop();
			}
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow
						.showAtLocation((View) findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
								0, 0);
				RadioGroup rg = (RadioGroup) mMenuView
						.findViewById(R.id.radio_group1);
				if (rg.getChildCount() > 0) {
					((RadioGroup) mMenuView.findViewById(R.id.radio_group1))
							.getChildAt(0).performClick();
				}
			} else if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} else if (v.getId() == R.id.buy) {
			toType = 2;
			if (dialog != null) {
				dialog.dismissPop();
			}
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow
						.showAtLocation((View) findViewById(R.id.main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
								0, 0);
				RadioGroup rg = (RadioGroup) mMenuView
						.findViewById(R.id.radio_group1);
				if (rg.getChildCount() > 0) {
					((RadioGroup) mMenuView.findViewById(R.id.radio_group1))
							.getChildAt(0).performClick();
				}
			} else if (popupWindow != null) {
				popupWindow.dismiss();
			}

		} else if (v.getId() == R.id.imgbtn_top_right) {
			if (info != null) {
				// Short links are built only after details arrive, since the long URL needs the
				// commodity id.
				executeExclude(getShortUrlTask);
			}
		} else if (v.getId() == R.id.imgbtn_top_left) {
			Session.finishActivity(this);
		} else if (v.getId() == R.id.to_info) {
			toGoodsInfo();
		} else if (v.getId() == R.id.to_comment) {
			toGoodsComment();
		} else if (v.getId() == R.id.btn_communication) {
			// isCommunication blocks a second launch until the service list reports finish.
			if (isCommunication) {
				LogUtil.println("isCommunication is true");
			} else {
				isCommunication = true;
				StartActivityUtils.getInstance().startServiceList(
						AppSystem.getInstance().getAppId(),
						new IServiceListCallBack() {
							@Override
							public void finish(int result) {
								isCommunication = false;
							}
						});
			}
		} else if (v.getId() == R.id.tv_freight_all_city) {
			// The freight link stays disabled until the freight reply or error enables it again,
			// so repeated taps send no repeated requests.
			tv_freight_all_city.setEnabled(false);
			ShowProgressDialog.ShowProgressOn(this, "", "更多运费信息", false);
			NetManager.getMoreFreightDetail(context, NetManager.ACTION_GETFREIGHT_DETAIL,
					GoodsDetailActivity.this, commodityId);
		}
	}
 
	/**
	 * 请求服务相应的回调监听器
	 */
	@Override
	public void onSuccess(final int method,final Object obj, final Context context) {
		// The loading overlay is hidden for every reply, whatever the action.
		mLoading.setVisibility(View.GONE);
		switch (method) {
		case NetManager.ACTION_SHORT_URL:
			if (obj instanceof String) {
				shareShortUrl = obj.toString();
				if(sharetoOtherView.getVisibility() == View.GONE){
					sharetoOtherView.setVisibility(View.VISIBLE);
				}
			}else{
				BaseToastV.getInstance(this)
				.showToastShort("获取短链接失败，无法分享");
			}
			break;
		case NetManager.ACTION_COMMODITY_INFO:
			if (obj instanceof CommodityListVo) {
				info = (CommodityListVo) obj;
				// The quantity is reset to 1 on each details reply, matching the field set to "1"
				// in orderSuccess and orderSuccessStocks.
				info.setCommodityNumber(1);
				goods_info = true;
				orderSuccess();
				if (goods_info == true && adv_info == true
						&& object_adv != null) {
				}
			}

			break;
		case NetManager.ACTION_GETCOMMODITY_INFO_NEW:
			if (obj instanceof CommodityListVo) {
				info = (CommodityListVo) obj;
				info.setCommodityNumber(1);
				goods_info = true;
				// A non-empty stock list selects the stock-based setup; otherwise the plain
				// attribute setup runs.
				if (info.getCommodityStocks() != null
						&& info.getCommodityStocks().size() > 0) {
					orderSuccessStocks();
				} else {
					orderSuccess();
				}

				// 如果有运费说明显示运费
				String address=info.getFreightTo();
				// freight + "" is never null, so refreshFreight always shows the freight row from
				// here; the address is the freightTo value of the response.
				double freight=info.getFreight();
				refreshFreight(address,freight+"");

				if (goods_info == true && adv_info == true
						&& object_adv != null) {
				}
			}
			break;
		case NetManager.ACTION_CHECKCOMMODITY:
			// 校验商品优惠返回
		case NetManager.ACTION_CHECKCOMMODITY_NEW:
			// Both check actions share this handling: the progress dialog closes and the list is
			// compared in checkDiscoutCommodity.
			ShowProgressDialog.ShowProgressOff();
			@SuppressWarnings("unchecked")
			List<CheckPromotion> mlist = (List<CheckPromotion>) obj;
			checkDiscoutCommodity(mlist);
			break;
		case NetManager.ACTION_SHOPPING_ADD:
			if (obj instanceof Boolean) {
				boolean flag = (Boolean) obj;
				if (flag) {
					BaseToastV.getInstance(GoodsDetailActivity.this)
							.showToastShort("加入成功");
					GoodsDetailActivity.this.setResult(5002);
				} else {
					BaseToastV.getInstance(GoodsDetailActivity.this)
							.showToastShort("加入失败");
				}
			}
			break;
		case NetManager.ACTION_REVIEW_BYCOMMODITY:
			// The in-flight flag is cleared first so the next scroll-bottom can request another
			// page; an empty page adds no rows.
			isLoadComment = false;
			if (loadingLayout.isShown()) {
				loadingLayout.setVisibility(View.GONE);
			}
			if (obj instanceof List<?>) {
				reviewVo = null;
				@SuppressWarnings("unchecked")
				List<ReviewByCommodityVo> review = (List<ReviewByCommodityVo>) obj;
				reviewVo = review;
				if (reviewVo != null && reviewVo.size() > 0) {
					bindAdapter();
				}
			}
			break;
		case NetManager.ACTION_GETFREIGHT_DETAIL:
			ShowProgressDialog.ShowProgressOff();
			if (obj instanceof FreightListData) {
				FreightListData freight = (FreightListData) obj;
				// Result code 0 with a non-empty list opens the province wheel, whose callback
				// passes that province's fee to refreshFreight. Any other code hides the all-city
				// link.
				if (freight.getResultCode()==0) {
					List<FreightDTO> data = freight.getFreightList();
					if (data != null && data.size() > 0) {
						dialog = new WheelAddressView(GoodsDetailActivity.this, data);
						dialog.setCallback(new WheelAddressView.INotifyFreight() {

							@Override
							public void notifyFreight(
									Map<String, Double> mProvinceFeright,
									String mCurrentProviceName) {
								refreshFreight(mCurrentProviceName,
										"" + mProvinceFeright.get(mCurrentProviceName));
							}
						});

						// The selection popup closes so the wheel isn't shown over it.
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						dialog.showAddressPop(findViewById(R.id.main));
					}else{
						BaseToastV.getInstance(mContext).showToastShort("查询失败");
					}
				} else {
					BaseToastV.getInstance(mContext).showToastShort("无更多运费信息");
					tv_freight_all_city.setVisibility(View.GONE);
				}
			}
			// Enabled again on every freight reply, whether or not the wheel opened.
			tv_freight_all_city.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**更新运费信息*/
	private void refreshFreight(String address, String freight) {
		// A null fee hides the freight row and its divider.
		if(freight!=null){
			ll_freight_detail.setVisibility(View.VISIBLE);
			findViewById(R.id.view_3).setVisibility(View.VISIBLE);
		}else{
			ll_freight_detail.setVisibility(View.GONE);
			findViewById(R.id.view_3).setVisibility(View.GONE);
		}
		// Without an address the label is just "运费"; with one, e.g. ("广东", "12.0"), it reads
		// "运费至", then 广东, and the fee shows as "12.0元".
		if(TextUtils.isEmpty(address)){
			tv_freight_default.setText("运费");
			tv_freight_address.setVisibility(View.GONE);
		}else{
		tv_freight_default.setText("运费至");
		tv_freight_address.setVisibility(View.VISIBLE);
		tv_freight_address.setText(address);
		}
		tv_freight.setText(freight + "元");

		// The all-city link is offered only when the details say several regions are set.
		if (info.isIsSetMulti()) {
			tv_freight_all_city.setVisibility(View.VISIBLE);
		} else {
			tv_freight_all_city.setVisibility(View.GONE);
		}
	}
 
	private void startOrderActivity() {
		Intent intent = new Intent();
		List<CommodityListVo> shopVo = new ArrayList<CommodityListVo>();
		intent.setClass(this, GoodsOrderCreateActivity.class);
		// size and color_2 fall back to the checked buttons when empty, and missing parts become
		// "null", so size "XL" with no color gives "XL,null".
		if (TextUtils.isEmpty(size)) {
			RadioGroup radioGroup = (RadioGroup) mMenuView
					.findViewById(R.id.radio_group1);
			RadioButton radioButton = (RadioButton) mMenuView
					.findViewById(radioGroup.getCheckedRadioButtonId());
			if (radioButton != null) {
				size = radioButton.getText().toString();
			}
		}
		if (TextUtils.isEmpty(color_2)) {
			RadioGroup radioGroup = (RadioGroup) mMenuView
					.findViewById(R.id.radio_group2);
			RadioButton radioButton = (RadioButton) mMenuView
					.findViewById(radioGroup.getCheckedRadioButtonId());
			if (radioButton != null) {
				color_2 = radioButton.getText().toString();
			}
		}

		String sizeAndcolor = "";
		if (!TextUtils.isEmpty(size)) {
			sizeAndcolor = sizeAndcolor + size;
		} else {
			sizeAndcolor = sizeAndcolor + "null";
		}
		sizeAndcolor = sizeAndcolor + ",";
		if (!TextUtils.isEmpty(color_2)) {
			sizeAndcolor = sizeAndcolor + color_2;
		} else {
			sizeAndcolor = sizeAndcolor + "null";
		}
		info.setSize(sizeAndcolor);
		// The order page receives the popup's quantity. It is launched with request 10001, and
		// onActivityResult takes back a changed "number" when the result is 5009.
		info.setCommodityNumber(chosenNumber());
		// The popup closes before the order page opens.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		shopVo.add(info);
		// The order page receives a one-element list with this commodity and the source code 5007.
		intent.putExtra("orderSourceType", 5007);
		intent.putExtra("shopVo", (Serializable) shopVo);
		startActivityForResult(intent, 10001);
	}

	/** The popup's quantity; an emptied field counts as 1. */
	private int chosenNumber() {
		// The text is trimmed before parsing, so " 5 " counts as 5.
		return TextUtils.isEmpty(editText.getText()) ? 1 : Integer.parseInt(editText.getText().toString().trim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 10001:
			if (resultCode == 5009) {
				String number = intent.getStringExtra("number");
				if (!TextUtils.isEmpty(number)) {
					// editText is null until a popup has been built.
					if (editText != null) {
						editText.setText(number);
					}
				}
			}

			break;
		default:
			break;
		}
	}

	private void adv_success(List<AdvertiseResponseDTO> advertiseInfos) {
		// Adverts are merged on a new thread because loadAdvertData may block in wait() until
		// details are ready, which must not happen on the main thread.
		listResultAdvert = advertiseInfos;
		if (listResultAdvert != null && listResultAdvert.size() > 0) {
			new Thread() {
				@Override
				public void run() {
					loadAdvertData();
				}
			}.start();
		}
	}

	@Override
	public void onError(int method,final Object statusCode,final Context context) {
		// As in onSuccess, the loading overlay is hidden for every error.
		mLoading.setVisibility(View.GONE);
		switch (method) {
		case NetManager.ACTION_COMMODITY_INFO:
		case NetManager.ACTION_GETCOMMODITY_INFO_NEW:
			loadingLayout.setVisibility(View.GONE);
			BaseToastV.getInstance(this).showToastShort("获取商品信息失败");
			// goods_info is set even on failure, so the advert code treats the details as settled.
			goods_info = true;
			break;
		case NetManager.ACTION_REVIEW_BYCOMMODITY:
			isLoadComment = false;
			if (loadingLayout.isShown()) {
				loadingLayout.setVisibility(View.GONE);
			}
			break;
		case NetManager.ACTION_SHOPPING_ADD:
			if (statusCode instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessagge = (ResponseErrorMessage) statusCode;
				int code = errorMessagge.getErrorCode();
				// The server message is shown only when the error object carries code 0.
				if (code == 0) {
					BaseToastV.getInstance(this).showToastShort(
							errorMessagge.getMessage());
				}
			}
			break;
		case NetManager.ACTION_CHECKCOMMODITY:
			// 校验商品错误返回
		case NetManager.ACTION_CHECKCOMMODITY_NEW:
			BaseToastV.getInstance(this).showToastShort("校验失败,服务器返回错误");
			ShowProgressDialog.ShowProgressOff();
			// On a failed check the popup closes and both maps are cleared, so the next order tap
			// starts a fresh check.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			map.clear();
			check_map.clear();
			break;
		case NetManager.ACTION_SHORT_URL:	
			BaseToastV.getInstance(this)
			.showToastShort("获取短链接失败，无法分享");
			break;
		case NetManager.ACTION_GETFREIGHT_DETAIL:
			ShowProgressDialog.ShowProgressOff();
			BaseToastV.getInstance(mContext).showToastShort("查询失败");
			tv_freight_all_city.setEnabled(true);
			break;
		case COMMUNICATION_DIALOG:
			// Under this code both load flags are reset.
			adv_info = false;
			goods_info = false;
			break;

		default:
			break;
		}
	}

	/** 获取商品数据 */
	private void getData() {
		getDataWithFreightInfo();
	}

	/**获取数据，先定位以获取运费信息，超时后按默认城市请求*/
	private void getDataWithFreightInfo() {
		// Network location is requested only when the network is up, but the timeout is posted
		// either way: after timeoutTime (30000 ms), if no location arrived, details are requested
		// for defaultAddress, or a network toast is shown.
		if (NetworkUtils.isNetworkAvailable(GoodsDetailActivity.this)) {
			ls.registerListener(this, ProviderEnum.NETWROK, 0, 0, this);
		} else {
			BaseToastV.getInstance(mContext)
			.showToastShort("请检查网络");
		}
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if(!getLocationInfo){
					getLocationInfo = true;
					ls.unregisterListener(GoodsDetailActivity.this);
					if (NetworkUtils.isNetworkAvailable(context)) {
						NetManager.getCommodityDetailsNew(context, NetManager.ACTION_GETCOMMODITY_INFO_NEW,
								GoodsDetailActivity.this, commodityId, 1, 1,defaultAddress);
					}else {
						BaseToastV.getInstance(mContext)
						.showToastShort("请检查网络");
					}
				}
			}
		}, timeoutTime);
	}

	
	/**获取广告位*/
	private void getAdvData() {
		// On success both the flag and the merge thread start; on failure initGallery runs once
		// details are in, and it builds the gallery only if none exists yet.
		AdvertiseLoadManager.loadAdvertiseInfos(this, 5, 3,
				new IAdvertiseLoadResult() {
					@Override
					public void success(List<AdvertiseResponseDTO> advertiseInfos) {
						adv_info = true;
						adv_success(advertiseInfos);
					}

					@Override
					public void faild(String errMeg) {
						LogUtil.println(errMeg);

						adv_info = true;
						if (adv_info == true && goods_info==true) {
							initGallery();
						}
					}
				});
	}

	// Declared after its use in getDataWithFreightInfo, but instance initializers run when the
	// object is constructed, before onCreate, so the value is already set.
	private long timeoutTime = 1000 * 30;

	

	/**
	 * 初始化控件
	 */
	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		shopCar = (RelativeLayout) findViewById(R.id.shop_car);
		buy = (RelativeLayout) findViewById(R.id.buy);
		scrollView = (OnScrollBottomScrollView) findViewById(R.id.svv);
		webview = (WebView) findViewById(R.id.webview);
		picture_shell = (RelativeLayout) findViewById(R.id.picture_shell);
		picture_gray = (RelativeLayout) findViewById(R.id.picture_gray);
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		title = (TextView) topBar.findViewById(R.id.tv_title);
		leftImgBtn = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		Share = (ImageButton) topBar.findViewById(R.id.imgbtn_top_right);
		sharetoOtherView = (ShareView) findViewById(R.id.share_view);
		sharetoOtherView.setGridView(3, 10);
		shareProgressBar = (ProgressBar) findViewById(R.id.share_progressbar);
		price = (TextView) findViewById(R.id.price);		
		NumberUtils.setRMBShow(context, price);
		inventory = (TextView) findViewById(R.id.inventory);
		workOff = (TextView) findViewById(R.id.workOff);
		collect = (TextView) findViewById(R.id.collect);
		attibutes_la = (LinearLayout) findViewById(R.id.attibutes_la);
		mLoading = (FrameLayout) findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(this));
		mNoData = (TextView) findViewById(R.id.no_data);
		to_info = (Button) findViewById(R.id.to_info);
		to_comment = (RelativeLayout) findViewById(R.id.to_comment);
		commentCount = (TextView) findViewById(R.id.count);
		kuo_a = (TextView) findViewById(R.id.kuo_a);
		kuo_b = (TextView) findViewById(R.id.kuo_b);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loading = (ImageView) findViewById(R.id.footer_loading);
		containerLinearLayout = (LinearLayout) findViewById(R.id.main_containerLinearLayout);
		// One divider view, so initAttribute and initAttributeStocks add it after the first row
		// only; a view can have only one parent.
		view_line = View.inflate(this, R.layout.line_view, null);
		rl_promotion_detail = (RelativeLayout) findViewById(R.id.rl_promotion_detail);
		tv_promotion_detail = (TextView) findViewById(R.id.tv_promotion_detail);
		contactToSellerBtn = (Button) findViewById(R.id.btn_communication);
		toTopBtnLayout = (FrameLayout) findViewById(R.id.totopbtnlayout);
		toTopBtn = (Button) findViewById(R.id.totopbtn);
		ll_freight_detail = (LinearLayout) findViewById(R.id.ll_freight_detail);
		// The freight row stays hidden until refreshFreight runs.
		ll_freight_detail.setVisibility(View.GONE);
		tv_freight_address = (TextView) findViewById(R.id.tv_freight_address);
		tv_freight = (TextView) findViewById(R.id.tv_freight);
		tv_freight_all_city = (TextView) findViewById(R.id.tv_freight_all_city);
		tv_freight_default = (TextView) findViewById(R.id.tv_freight_default);
		// Clicks on the all-city freight link go to onClick.
		tv_freight_all_city.setOnClickListener(this);

	}

	@Override
	public void setViews() {
		title.setText("商品详情");
		title.setMaxEms(6);
		title.setSingleLine();
		leftImgBtn.setImageResource(R.drawable.back_left);
		leftImgBtn.setVisibility(View.VISIBLE);
		Share.setVisibility(View.VISIBLE);
		Share.setBackgroundResource(R.drawable.share);
		// count stays "0" until details arrive, and toGoodsComment loads nothing while it is "0".
		count = "0";
		// Initial review paging cursor, replaced by bindAdapter after the first page.
		lastReviewTime = "/Date(2345448822630+0800)/";
		settingWebview();

		// 滚动到底部时加载更多评论
		scrollView.onScroll(new OnScrollBottomChanged() {

			@Override
			public void down() {
				super.down();
				// Reaching the bottom on the comments tab shows the footer spinner and asks for
				// the next page; getCommentData ignores the call while a request is in flight.
				if (checkType == 1) {
					loadingLayout.setVisibility(View.VISIBLE);
					Animation loadingAnimation = AnimationUtils.loadAnimation(
							mContext, R.anim.loading);
					loading.startAnimation(loadingAnimation);
					getCommentData();
				}
			}

			@Override
			public void up() {
				super.up();
			}
		});
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the scroll view still handles the touch; on the comments tab a
				// finger-up sets istouch on the scroll view.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (checkType == 1) {
						scrollView.istouch = true;
					}
				}
				return false;
			}
		});

		scrollView.setOnScrollListener(new ScrollListener() {
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// The back-to-top button shows once the scroll offset passes half the display
				// height, e.g. past 960 px on a 1920 px display.
				if(t > wm.getDefaultDisplay().getHeight()/2){
					toTopBtnLayout.setVisibility(View.VISIBLE);
				}else{
					toTopBtnLayout.setVisibility(View.GONE);

				}
			}
		});
		
		toTopBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollView.fullScroll(View.FOCUS_UP);// 滚动到顶部
			}
		});
	}

	/***
	 * 网页的设置
	 */
	private void settingWebview() {		
		// Settings for the HTML5 description page loaded in setWidget and setWidgetStocks, with
		// JavaScript, DOM storage, database, file access and zoom turned on.
		WebSettings webSettings = webview.getSettings();		
		webSettings.setJavaScriptEnabled(true);		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);		
		webSettings.setAllowFileAccess(true);		
		webSettings.setAppCacheEnabled(true);	
		webSettings.setBuiltInZoomControls(true);			
		webSettings.setDefaultTextEncodingName("utf-8");				
		webSettings.setDatabaseEnabled(true);		
		webSettings.setDomStorageEnabled(true);		
		webSettings.setGeolocationEnabled(true);	
	}

	/**
	 * 为控件设置绑定事件
	 */
	@Override
	public void setListeners() {
		buy.setOnClickListener(this);
		shopCar.setOnClickListener(this);
		Share.setOnClickListener(this);
		to_info.setOnClickListener(this);
		to_comment.setOnClickListener(this);
		leftImgBtn.setOnClickListener(this);
		contactToSellerBtn.setOnClickListener(this);

		// The share panel's cancel only hides it.
		sharetoOtherView.setCancleButton(new cancleButton() {

			@Override
			public void click() {
				sharetoOtherView.setVisibility(View.GONE);
			}
		});

		sharetoOtherView.setShareContentEvent(new ShareContentEvent() {

			@Override
			public void getShareContent() {
				// Sharing needs a network connection and at least one app that supports sharing;
				// otherwise a toast explains why nothing happens.
				if (!NetStatus.hasNet(GoodsDetailActivity.this)) {
					Toast.makeText(GoodsDetailActivity.this, "没有网络，无法分享", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!sharetoOtherView.checkSupportShare()){
					Toast.makeText(GoodsDetailActivity.this, "无支持分享的应用，无法分享", Toast.LENGTH_SHORT).show();
					return;
				}
				getShareContentFromWeb();
			}
		});

	} 

	/**
	 * 获取分享内容
	 */
	protected void getShareContentFromWeb() {
		// The commodity picture is put into the file cache before sharing, so the share can use a
		// local image.
		String shareImageUrl = "";
		if (this.info.getPic() == null) {
			shareImageUrl = "";
		} else {
			shareImageUrl = this.info.getPic();
		}
		
		if(TextUtils.isEmpty(shareImageUrl) || !shareImageUrl.startsWith("http://")){
			// 无网络图片时直接分享
			goToShare();
		}else{
			final ProgressDialog progressDialog = new ProgressDialog(
					GoodsDetailActivity.this);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.show();
			String saveLocation = FileCache.getInstance(GoodsDetailActivity.this)
					.getLocalFileAbsoluteName(shareImageUrl,
							FileCache.FileEnum.IMAGE);
			File imagefile = new File(saveLocation);
			// A cached file that exists and is non-empty is reused without downloading.
			if (imagefile != null && imagefile.exists()
					&& imagefile.length() > 0) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				goToShare();
			} else {
				DownloadService.getInstance().executeDownloadTask(shareImageUrl,
						saveLocation, new DownloadListener() {
							@Override
							public void setDownloadedSize(float downloadedSize) {
							}

							@Override
							public void setDownAllSize(float downLoadAllSize) {

							}

							@Override
							public void success(String srcUrl,
									String saveLocation) {
								goToShare();
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}

							@Override
							public void failed(String srcUrl, Exception e) {
								// A failed download still goes on to share, through the same path
								// as a successful one.
								success(srcUrl, null);
							}

						});
			}
		}
		
		
	}

	private void goToShare() {
		// A null picture or name becomes an empty string before the share content is built.
		String shareImageUrl = "";
		if (this.info.getPic() == null) {
			shareImageUrl = "";
		} else {
			shareImageUrl = this.info.getPic();
		}
		String name = "";
		if (this.info.getName() == null) {
			name = "";
		} else {
			name = this.info.getName();
		}
		
		HashMap<Integer, String> shareContentMap = ShareContentUtil
				.getShareContentForBTP("", sourceShortUrl, name, name, "", "");
		
		// sourceShortUrl carries the share source parameter and is the shared link. squareShortUrl goes to
		// the square share.
		this.sharetoOtherView.setShareContentMap(sourceShortUrl, name,
				shareContentMap, shareImageUrl, "", "", 8);
		this.sharetoOtherView.setSquareShareUrl(squareShortUrl);
		this.sharetoOtherView.shareContentToOthers();
	}
	private LinearLayout ll_freight_detail;
	private TextView tv_freight_address;
	private TextView tv_freight;
	private TextView tv_freight_all_city;
	private TextView tv_freight_default;
	// Plain setup: header fields, attribute map, popup, quantity "1", price and gallery, in that
	// order, since setText and updatePrice need the popup that initPopwindow builds; adverts are
	// requested last even when info is null. It synchronizes on the activity like loadAdvertData,
	// so their bodies don't overlap except while loadAdvertData is in wait().
	private synchronized void orderSuccess() {
		if (info == null) {
			BaseToastV.getInstance(context).showToastShort("当前没有数据...");
		}

		if ("".equals(info) || info == null) {
		} else {
				setWidget();//设置商品详情

			handleAttribute();
			initPopwindow();
			editText.setText("1");
			updatePrice();
			initGallery();
		}

		// 获取广告位数据
		getAdvData();
	}
	
 
	// Stock-based setup: handleAttributeStocks runs first because setWidgetStocks reads
	// conditionMap for the attribute rows and initPopwindowFilter builds the radio groups from it.
	private synchronized void orderSuccessStocks() {
		if (info == null) {
			BaseToastV.getInstance(mContext).showToastShort("当前没有数据...");
		}

		if ("".equals(info) || info == null) {
		} else {
			handleAttributeStocks();
			setWidgetStocks();
			initPopwindowFilter();
			editText.setText("1");
			updatePrice();
			initGallery();
		}
		// 获取广告位数据
		getAdvData();
	}

	

	private WheelAddressView dialog;
	
	

	// 设置商品信息
	private void setWidget() {
		// A negative stock is shown as 0; the review count from the details becomes count, which
		// decides whether the comments tab loads.
		price.setText("￥" + info.getRealPrice());
		title.setText(info.getName());
		int minventory = info.getStock();
		if (minventory >= 0) {
			inventory.setText("库存" + info.getStock() + "件");
		} else {
			inventory.setText("库存0件");
		}
		workOff.setText("已售" + info.getTotal() + "笔");
		CollectNum = info.getCollectNum(); // 设置商品的收藏数量
		collect.setText(info.getCollectNum() + "人收藏");
		Pictures = info.getPictures();
		Description = info.getDescription();
		count = info.getReviewNum();
		IsCollect = info.isIsCollect();
		curCommodityId = info.getId();
		commentCount.setText(count);

		setPromotionMsg();

		// The description tab loads the HTML5 page for this commodity id.
		webview.loadUrl(NetManager.API_GOODS_DETAILS_INFO_HTML5_URL
				+ info.getId());
		setAttribute();

	}

	// 商品信息
	private void setWidgetStocks() {
		price.setText("￥" + info.getRealPrice());
		title.setText(info.getName());
		int minventory = info.getStock();
		if (minventory >= 0) {
			inventory.setText("库存" + info.getStock() + "件");
		} else {
			inventory.setText("库存0件");
		}
		workOff.setText("已售" + info.getTotal() + "笔");
		CollectNum = info.getCollectNum(); // 设置商品的收藏数量
		collect.setText(info.getCollectNum() + "人收藏");
		Pictures = info.getPictures();
		Description = info.getDescription();
		count = info.getReviewNum();
		IsCollect = info.isIsCollect();
		curCommodityId = info.getId();
		commentCount.setText(count);

		// Same promotion rule as setPromotionMsg, but it also hides the view_2 divider when there
		// is no promotion.
		if (info.getDiscountPrice() != -1) {
			setLimitWidget();
		} else {
			if (info.getIntensity().equals("10")
					|| info.getIntensity().equals("0")) {
				rl_promotion_detail.setVisibility(View.GONE);
				findViewById(R.id.view_2).setVisibility(View.GONE);
			} else {
				setLimitWidget();
			}
		}

		webview.loadUrl(NetManager.API_GOODS_DETAILS_INFO_HTML5_URL
				+ info.getId());
		setAttributeStocks();

	}

	// 设置优惠文案：有折扣价或折扣力度时显示限购信息，否则隐藏
	private void setPromotionMsg() {
		// A discount price other than -1 shows the promotion; otherwise intensity "10" or "0"
		// hides it and any other intensity shows it.
		if (info.getDiscountPrice() != -1) {
			setLimitWidget();
		} else {
			if (info.getIntensity().equals("10")
					|| info.getIntensity().equals("0")) {
				rl_promotion_detail.setVisibility(View.GONE);
			} else {
				setLimitWidget();
			}
		}

	}

	private void setLimitWidget() {
		String limitBuyEacheMsg = "";
		String limitBuyTotalReset = "";
		String limitTotalMsg = "";
		// A per-person limit of 0 or less reads as no limit. The remaining count is limitBuyTotal
		// minus surplusLimitBuyTotal, or the stock without a total limit: each 2, total 100,
		// surplus 30 gives "每人限购2件,还剩70件参与促销，抓紧机会哦~".
		int limitBuyEach = info.getLimitBuyEach();
		if (limitBuyEach <= 0) {
			limitBuyEacheMsg = "不限购,";
		} else {
			limitBuyEacheMsg = "每人限购" + limitBuyEach + "件,";
		}
		int limitTotal = 0;
		if (info.getLimitBuyTotal() <= 0) {
			limitTotal = info.getStock();
		} else {
			limitTotal = info.getLimitBuyTotal()
					- info.getSurplusLimitBuyTotal();
		}
		limitBuyTotalReset = limitTotal + "";

		// The plain stock line is hidden while the promotion text is shown.
		inventory.setVisibility(View.GONE);
		limitTotalMsg = "还剩" + limitBuyTotalReset + "件参与促销，抓紧机会哦~";
	
		String limitMsg = limitBuyEacheMsg + limitTotalMsg;

		rl_promotion_detail.setVisibility(View.VISIBLE);
		tv_promotion_detail.setText(limitMsg);

	}

	// 商品图片
	private void initGallery() {
		if (Pictures != null && info != null && commodityId != null) {
			// The gallery is built once; later calls leave it alone, and adverts reach it through
			// setPictures.
			if (gallery == null) {
				gallery = new TopGallery(this, picture_gray, Pictures,
						info.getName(), commodityId, IsCollect, this);
				picture_shell.addView(gallery.getView());
			}
		}
	}
	
	private void handleAttribute() {
		// Builds conditionMap, from attribute name to its distinct values in response order:
		// (颜色,红), (颜色,蓝), (尺码,L) gives 颜色 → [红, 蓝] and 尺码 → [L]. Empty values are skipped, but the
		// name is still added with a null list.
		List<MyComAttibutes> ms = info.getComAttibutes();
		if (ms != null && ms.size() != 0) {
			for (int j = 0; j < ms.size(); j++) {
				MyComAttibutes myComAttibutes = ms.get(j);
				ConditionType type = new ConditionType();
				String key = myComAttibutes.getAttribute();
				String sec = myComAttibutes.getSecondAttribute();
				if (j == 0) {
					type.condition1 = sec;
				}
				if (j == 1) {
					type.condition2 = sec;
				}
				if (!conditionMap.containsKey(key)) {
					conditionMap.put(key, null);
				}
				
				Set<String> keys = conditionMap.keySet();
				for (String string : keys) {
					List<String> colorList = new ArrayList<String>();
					if (string.equals(key)&& !TextUtils.isEmpty(sec)&& !colorList.contains(sec)) {						
						colorList.add(sec); 
						// A value already in the name's list is not added twice.
						if(conditionMap.get(string) != null && !conditionMap.get(string).contains(sec)){
							conditionMap.get(string).addAll(colorList);
						}else if(conditionMap.get(string) == null){
							conditionMap.put(string, colorList);
						}
					} 
				}
				
			}
		}
	}

	private void  handleAttributeStocks(){
		// Like handleAttribute but over stock entries: each entry's real price is computed from
		// the commodity's discount and intensity and copied into its price. Only entries with
		// stock above 0 add values and a lookup key.
		List<CommodityStocks> stocks =info.getCommodityStocks();
		for (int i = 0; i < stocks.size(); i++) {
			CommodityStocks commodityStocks = stocks.get(i);			
			List<MyComAttibutes> ms = commodityStocks.getComAttribute();
			commodityStocks.setRealPrice(info.getDiscountPrice(), info.getIntensity());
			ConditionType type = new ConditionType();
			commodityStocks.setPrice(commodityStocks.getRealPrice());
			int stock = commodityStocks.getStock();
			if (stock > 0) {
				for (int j = 0; j < ms.size(); j++) {
					MyComAttibutes myComAttibutes = ms.get(j);
					String key = myComAttibutes.getAttribute();
					String sec = myComAttibutes.getSecondAttribute();
					if (j == 0) {
						type.condition1 = sec;
					}  
					if (j == 1) {
						type.condition2 = sec;
					}					
					if (!conditionMap.containsKey(key)) {
						conditionMap.put(key, null);
					}
					Set<String> keys = conditionMap.keySet();
					for (String string : keys) {
						List<String> colorList = new ArrayList<String>();
						if (string.equals(key)&& !TextUtils.isEmpty(sec)&& !colorList.contains(sec)) {						
							colorList.add(sec); 
							if(conditionMap.get(string) != null && !conditionMap.get(string).contains(sec)){
								conditionMap.get(string).addAll(colorList);
							}else if(conditionMap.get(string) == null){
								conditionMap.put(string, colorList);
							}
						} 
					}					
				}
				// The lookup key is the first attribute value followed by the second, e.g. L and 红
				// give "L红", which getValue matches as size+color; a later entry with the same key
				// replaces an earlier one.
				queryIdByMyComAttibutes.put(type.condition1+type.condition2, commodityStocks); 
			} 
		}
	}

	// Groups adjacent entries that share an attribute name into rows: 红 and 蓝 under 颜色 then L
	// under 尺码 give [[红, 蓝], [L]], while same-name entries that aren't adjacent form separate
	// rows. A null list gives no rows.
	private void setAttribute() {
		List<MyComAttibutes> ComAttibutes=info.getComAttibutes();
		List<List<MyComAttibutes>> classify = new ArrayList<List<MyComAttibutes>>();		       
		if (!"".equals(ComAttibutes)&&ComAttibutes != null) {
			List<MyComAttibutes> comAttibutesobj = new ArrayList<MyComAttibutes>();
			for (int i = 0; i < ComAttibutes.size(); i++) {
				// A single entry goes to the last-entry branch, which closes its group.
				if (i == 0 && i != ComAttibutes.size() - 1) {
					if (ComAttibutes != null && ComAttibutes.size() > 0) {
						comAttibutesobj.add(ComAttibutes.get(i));
					}
				} else {
					if (i == ComAttibutes.size() - 1) {
						if (i == 0) {
							// Setting i to 1 ends the loop after the single entry is added.
							i = 1;
							comAttibutesobj.add(ComAttibutes.get(0));
							classify.add(comAttibutesobj);
						} else {
							// A last entry with another name closes the group before it.
							if (!ComAttibutes.get(i).getAttribute().equals(
									ComAttibutes.get(i - 1).getAttribute())) {
								classify.add(comAttibutesobj);
								comAttibutesobj = new ArrayList<MyComAttibutes>();
							}
							comAttibutesobj.add(ComAttibutes.get(i));
							classify.add(comAttibutesobj);
						}
					} else {
						MyComAttibutes attibutes_curr = ComAttibutes.get(i);
						MyComAttibutes attibutes_last = ComAttibutes.get(i - 1);
						if (attibutes_curr.getAttribute().equals(
								attibutes_last.getAttribute())) {
							comAttibutesobj.add(attibutes_curr);
						} else {
							classify.add(comAttibutesobj);

							comAttibutesobj = new ArrayList<MyComAttibutes>();
							comAttibutesobj.add(attibutes_curr);
						}
					}
				}
			}
		}
		initAttribute(classify);
	}

	private void setAttributeStocks() {
		List<List<String>> classify = new ArrayList<List<String>>();		       
		// One row per conditionMap key, in the map's iteration order.
		Set<String> keys = conditionMap.keySet();
		for (String string : keys) {
			classify.add(conditionMap.get(string));
		}
		
		initAttributeStocks(classify);
	}

	private void initAttribute(List<List<MyComAttibutes>> classify) {
		// Each group becomes one wrapping row of value chips; the shared divider follows the first
		// row when there is more than one row.
		boolean line_flag = true;
		if (!"".equals(classify) && classify != null) {
			for (int i = 0; i < classify.size(); i++) {
				List<MyComAttibutes> list = classify.get(i);
				PredicateLayout view = (PredicateLayout) LayoutInflater.from(
						context).inflate(R.layout.goods_attibutes_item, null);
				for (int j = 0; j < list.size(); j++) {
					MyComAttibutes attribute = list.get(j);
					if (attribute != null) {
						View tview = LayoutInflater.from(context).inflate(
								R.layout.attibutes, null);
						TextView name = (TextView) tview.findViewById(R.id.item);
						name.setText(attribute.getSecondAttribute());
						view.addView(tview);
					}
				}
				attibutes_la.addView(view);
				if (classify.size() > 1 && line_flag) {
					attibutes_la.addView(view_line);
					line_flag = false;
				}
			}
			Message msg = new Message();
			// The scroll to top is posted so it runs after the new rows are in place.
			msg.what = 55;
			mHandler.sendMessage(msg);
		}
	}
	
	private void initAttributeStocks(List<List<String>> classify) {
		boolean line_flag = true;
		if (!"".equals(classify) && classify != null) {
			for (int i = 0; i < classify.size(); i++) {
				List<String> list = classify.get(i);
				PredicateLayout view = (PredicateLayout) LayoutInflater.from(
						context).inflate(R.layout.goods_attibutes_item, null);
				for (int j = 0; j < list.size(); j++) {
					String value = list.get(j);
					if (value != null) {
						View tview = LayoutInflater.from(context).inflate(
								R.layout.attibutes, null);
						TextView name = (TextView) tview.findViewById(R.id.item);
						name.setText(value);
						view.addView(tview);
					}
				}
				attibutes_la.addView(view);
				if (classify.size() > 1 && line_flag) {
					attibutes_la.addView(view_line);
					line_flag = false;
				}
			}
			Message msg = new Message();
			msg.what = 55;
			mHandler.sendMessage(msg);
		}
	}

	
	
	/** 点击"商品详情"按钮的回调方法 */
	private void toGoodsInfo() {
		// Description tab: hides the review spinner and list and shows the web page; the
		// scroll-bottom loader stops acting because checkType is 0.
		checkType = 0;
		loadingLayout.setVisibility(View.GONE);
		to_info.setBackgroundResource(R.drawable.tab_selected);
		to_comment.setBackgroundResource(R.drawable.tab_normal);
		webview.setVisibility(View.VISIBLE);
		containerLinearLayout.setVisibility(View.GONE);
		isText = true;
		isList = false;
	}

	/** 点击"商品评论"按钮的回调方法 */
	private void toGoodsComment() {
		// Comments tab: each call requests the next page unless the review count is "0", so
		// returning to the tab appends another page.
		checkType = 1;
		to_info.setBackgroundResource(R.drawable.tab_normal);
		to_comment.setBackgroundResource(R.drawable.tab_selected);
		webview.setVisibility(View.INVISIBLE);
		containerLinearLayout.setVisibility(View.VISIBLE);
		isText = false;
		isList = true;
		if (!"0".equals(count)) {
			getCommentData(); // 获取商品评论记录
		}
	}

	/** 获取商品评论记录 */
	private void getCommentData() {
		// footerIndex++ sends the current page and advances it whether or not the request
		// succeeds; each page holds LIST_PAGESIZE (10) reviews.
		if (!isLoadComment) {
			isLoadComment = true;
			NetManager.selectReviewByCommodityId(this, NetManager.ACTION_REVIEW_BYCOMMODITY, this,
					curCommodityId, lastReviewTime, footerIndex++,
					LIST_PAGESIZE);
		}
	}
	 
	// Reveals the hidden third-and-later replies of one review and hides its "more" button.
	class OnButtonMoreListener implements View.OnClickListener {
		Button more;
		LinearLayout comment_la;

		public OnButtonMoreListener(Button more, LinearLayout comment_la) {
			this.more = more;
			this.comment_la = comment_la;
		}

		@Override
		public void onClick(View v) {
			more.setVisibility(View.GONE);
			comment_la.setVisibility(View.VISIBLE);
		}

	}

	/** 将商品评论逐条添加到评论容器中 **/
	private void bindAdapter() {
		// The last review's submit time becomes the cursor for the next page.
		if (reviewVo != null && reviewVo.size() > 0) {
			int size = reviewVo.size();
			ReviewByCommodityVo lastReview = reviewVo.get(size - 1);
			lastReviewTime = lastReview.getSubTime();
		} else {
			reviewVo = new ArrayList<ReviewByCommodityVo>();
		}

		// A 1 dp gray divider separates this page from rows already in the container.
		if (containerLinearLayout.getChildCount() > 0) {

			TextView underline = new TextView(mContext);

			underline.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CellphonePropertiesUtils.dp2Px(context, 1.0F)));

			underline.setBackgroundColor(getResources().getColor(R.color.gray_2));
			containerLinearLayout.addView(underline);

		}

		for (int count = 0; count < reviewVo.size(); count++) {
			ReviewByCommodityVo info = reviewVo.get(count);
			View convertView = LayoutInflater.from(mContext).inflate(
					R.layout.goods_comment_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.pic);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.code = (TextView) convertView.findViewById(R.id.code);
			viewHolder.name1 = (TextView) convertView.findViewById(R.id.name1);
			viewHolder.details1 = (TextView) convertView
					.findViewById(R.id.details1);
			viewHolder.time1 = (TextView) convertView.findViewById(R.id.time1);
			viewHolder.name2 = (TextView) convertView.findViewById(R.id.name2);
			viewHolder.details2 = (TextView) convertView
					.findViewById(R.id.details2);
			viewHolder.time2 = (TextView) convertView.findViewById(R.id.time2);
			viewHolder.comment_la = (LinearLayout) convertView
					.findViewById(R.id.comment_la);
			viewHolder.more = (Button) convertView.findViewById(R.id.more);
			viewHolder.replays_lb = (RelativeLayout) convertView
					.findViewById(R.id.replays_lb);
			viewHolder.replays_la = (RelativeLayout) convertView
					.findViewById(R.id.replays_la);
			viewHolder.more.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
			viewHolder.underline = (TextView) convertView
					.findViewById(R.id.underline);

			// Reviewer names are masked to the first character plus one asterisk for each further
			// character, so "张小明" becomes "张**"; empty or "null" names show as anonymous.
			if (TextUtils.isEmpty(info.getName())
					|| "null".equals(info.getName())) {
				viewHolder.name.setText("匿名用户");
			} else {
				String name = info.getName();
				int size = name.length();
				String first = name.substring(0, 1);
				for (int i = 0; i < size - 1; i++) {
					first += "*";
				}
				viewHolder.name.setText(first);
			}

			// 对评论中的表情进行解析
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(mContext, info.getDetails());
			viewHolder.info.setText(spannableString);

			// 判断是否有尺码和颜色
			String select_id = info.getSize();
			if (select_id != null) {
				String select[] = select_id.split(",");
				String select_result = "";
				// Examples of the "size,color" value: "L,null" gives "L", "null,红" gives "红",
				// "L,红" gives "L |红", ",红" gives "红", and "L," or "L" gives "L".
				if (select != null && select.length > 0) {
					int j;
					// j stops at the index of the first comma, or at the string length when there
					// is none.
					for (j = 0; j < select_id.length(); j++) {
						if (select_id.charAt(j) == ',') {
							break;
						}
					}

					if (j == 0 && select.length > 1) {
						select_result += select[1];
					} else if (j >= select_id.length() - 1) {
						select_result += select[0];
					} else {
						if (!"null".equals(select[0])) {
							select_result += select[0];
						}
						if (!"null".equals(select[0])
								&& !"null".equals(select[1])) {
							select_result += " |";
						}
						if (!"null".equals(select[1])) {
							select_result += select[1];
						}
					}
				}
				viewHolder.code.setText(select_result);
			}
			viewHolder.time.setText(info.getShowTime());

			// An empty or "null" avatar URL uses the default picture.
			if (TextUtils.isEmpty(info.getUserHead())
					|| "null".equals(info.getUserHead())) {
				viewHolder.pic.setImageResource(R.drawable.user_my);
			} else {
				ImageLoader.load(mContext, viewHolder.pic, info.getUserHead(),
						R.drawable.user_my);
			}

			List<MyReplays> Replays = info.getReplays();
			if (Replays != null && Replays.size() > 0) {
				int size = Replays.size();
				// Three or more replies show the "more" button unless the review is already open;
				// the first two replies fill fixed slots and the rest go into the hidden
				// comment_la.
				if (size >= 3) {
					// 回复不少于3条时，显示"查看全部"
					if (!info.isOpen()) {
						viewHolder.more.setVisibility(View.VISIBLE);
					} else {
						viewHolder.more.setVisibility(View.GONE);
					}
				}

				for (int i = 0; i < size; i++) {
					if (i == 0) {
						if (Replays.get(i) != null && !"".equals(Replays.get(i))) {

							// 对评论中的表情进行解析
							SpannableString spannableString1 = FaceConversionUtil
									.getInstace().getExpressionString(mContext,
											Replays.get(i).getDetails());
							viewHolder.details1.setText(spannableString1);
							viewHolder.time1
									.setText(Replays.get(i).getShowTime());

							String namea = Replays.get(i).getReplyerName();
							if (TextUtils.isEmpty(namea)
									|| "null".equals(namea)) {
								viewHolder.name1.setText("匿名用户:");
							} else {
								// A reply name of "商家" is shown unmasked.
								if (!"商家".equals(namea)) {
									int sizea = namea.length();
									String first = namea.substring(0, 1);
									for (int j = 0; j < sizea - 1; j++) {
										first += "*";
									}
									viewHolder.name1.setText(first + ":");

								} else {
									viewHolder.name1.setText(namea + ":");

								}
							}

						} else {
							viewHolder.details1.setVisibility(View.GONE);
							viewHolder.name1.setVisibility(View.GONE);
							viewHolder.time1.setVisibility(View.GONE);
						}
					} else if (i == 1) {
						if (Replays.get(i) != null && !"".equals(Replays.get(i))) {
							String namea = Replays.get(i).getReplyerName();
							if (TextUtils.isEmpty(namea)
									|| "null".equals(namea)) {
								viewHolder.name2.setText("匿名用户:");
							} else {
								if (!"商家".equals(namea)) {
									int sizea = namea.length();
									String first = namea.substring(0, 1);
									for (int j = 0; j < sizea - 1; j++) {
										first += "*";
									}
									viewHolder.name2.setText(first + ":");

								} else {
									viewHolder.name2.setText(namea + ":");

								}
							}

							// 对评论中的表情进行解析
							SpannableString spannableString2 = FaceConversionUtil
									.getInstace().getExpressionString(mContext,
											Replays.get(i).getDetails());
							viewHolder.details2.setText(spannableString2);
							viewHolder.time2
									.setText(Replays.get(i).getShowTime());
						} else {
							viewHolder.details2.setVisibility(View.GONE);
							viewHolder.name2.setVisibility(View.GONE);
							viewHolder.time2.setVisibility(View.GONE);
							viewHolder.comment_la.setVisibility(View.GONE);
							viewHolder.replays_lb.setVisibility(View.GONE);
						}

					} else {
						MyReplays myReplays = Replays.get(i);
						View view = LayoutInflater.from(mContext).inflate(
								R.layout.replays_item, null);
						TextView name = (TextView) view.findViewById(R.id.name);
						TextView details = (TextView) view
								.findViewById(R.id.details);
						TextView time = (TextView) view.findViewById(R.id.time);

						String namea = myReplays.getReplyerName();
						if (TextUtils.isEmpty(namea) || "null".equals(namea)) {
							name.setText("匿名用户:");
						} else {
							// From the third reply on, a replier id equal to the app id is labeled
							// as the seller.
							if (AppSystem.getInstance().getAppId()
									.equals(myReplays.getReplyerId())) {
								name.setText("商家:");
							} else {
								if (!"商家".equals(namea)) {
									int sizea = namea.length();
									String first = namea.substring(0, 1);
									for (int j = 0; j < sizea - 1; j++) {
										first += "*";
									}
									name.setText(first + ":");

								} else {
									name.setText(namea + ":");

								}
							}
						}

						// 对评论中的表情进行解析
						SpannableString spannableString3 = FaceConversionUtil
								.getInstace().getExpressionString(mContext,
										myReplays.getDetails());
						details.setText(spannableString3);
						time.setText(myReplays.getShowTime());
						viewHolder.comment_la.addView(view);
						viewHolder.comment_la.setVisibility(View.GONE);
					}
				}
			} else {
				viewHolder.details1.setVisibility(View.GONE);
				viewHolder.name1.setVisibility(View.GONE);
				viewHolder.time1.setVisibility(View.GONE);
				viewHolder.details2.setVisibility(View.GONE);
				viewHolder.name2.setVisibility(View.GONE);
				viewHolder.time2.setVisibility(View.GONE);
				viewHolder.comment_la.setVisibility(View.GONE);
				viewHolder.replays_la.setVisibility(View.GONE);
				viewHolder.replays_lb.setVisibility(View.GONE);
			}
			// Each row's more button gets its own listener bound to that row's views.
			viewHolder.more.setOnClickListener(new OnButtonMoreListener(
					viewHolder.more, viewHolder.comment_la));
			// The last row of a page hides its underline; pages are set apart by the divider added
			// above.
			if (count == reviewVo.size() - 1) {
				viewHolder.underline.setVisibility(View.GONE);
			}
			containerLinearLayout.addView(convertView);
		}
	}

 
	// Holds one review row's views; it is stored as the row's tag, though each row is inflated
	// fresh.
	class ViewHolder {
		ImageView pic;
		TextView name;
		TextView code;
		TextView info;
		TextView time;
		TextView details1;
		TextView details2;
		TextView time1;
		TextView name1;
		TextView name2;
		TextView time2;
		LinearLayout comment_la;
		Button more;
		RelativeLayout replays_la;
		RelativeLayout replays_lb;
		TextView underline;
	}

 

	// Runs on the advert thread. Each advert becomes a MyPictures with type -1, appended after the
	// product pictures. With a gallery present, the list is handed to it and message 0 refreshes
	// it on the main thread; otherwise the entries stay in Pictures for initGallery.
	private synchronized void loadAdvertData() {
		if (listResultAdvert != null && listResultAdvert.size() > 0) {
			for (AdvertiseResponseDTO info : listResultAdvert) {
				MyPictures vo = new MyPictures();
				vo.setId(info.getADId());
				vo.setDesc(info.getContent());
				vo.setUrl(info.getURL());
				vo.setType(-1);
				vo.setPicturesPath(info.getImageUrl());
				// Details that came without pictures will bring none, so the adverts start a list.
				if (Pictures == null && goods_info) {
					Pictures = new ArrayList<MyPictures>();
				}
				// 等待商品图片加载完成,防止为空的情况
				if (Pictures == null) {
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Pictures.add(vo);
			}
			// 由于与方法实行的线程是异步,因此在这里还需要等待商品详情数据返回,防止为空的情况
			if (!goods_info) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (gallery != null) {
				gallery.setPictures(Pictures);
				mHandler.sendEmptyMessage(0);
			}

		}
	}

	@Override
	public void addCollect() {
		// Called by the gallery when the user collects; 12 becomes "13人收藏".
		CollectNum++;
		collect.setText(CollectNum + "人收藏");
	}

	@Override
	public void subtractCollect() {
		// Called by the gallery when the user un-collects; the shown count drops by one.
		CollectNum--;
		collect.setText(CollectNum + "人收藏");

	}

	
	
	// Plain popup: the radio groups are filled from conditionMap without click listeners, so a
	// tapped value filters nothing, and tv_price is bound only in initPopwindowFilter.
	private void initPopwindow() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_goodsinfo_dialog, null);
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
		int h = ViewGroup.LayoutParams.WRAP_CONTENT;
		popupWindow = new PopupWindow(mMenuView, w, h, true);
		init(popupWindow);

		RadioGroup radioGroup1 = (RadioGroup) mMenuView
				.findViewById(R.id.radio_group1);
		TextView checkSizeLable = (TextView) mMenuView
				.findViewById(R.id.check_size_lable);
		RadioGroup radioGroup2 = (RadioGroup) mMenuView
				.findViewById(R.id.radio_group2);
		TextView checkColorLable = (TextView) mMenuView
				.findViewById(R.id.check_color_lable);
		
		initRadioGroupView(inflater, radioGroup1, checkSizeLable, radioGroup2,
				checkColorLable, false);

		editText = (EditText) mMenuView.findViewById(R.id.goods_num);
		Button addNum = (Button) mMenuView.findViewById(R.id.add_goods);
		// The activity's onClick is set on plus and minus first, but the later setOnClickListener
		// calls replace it, since a view keeps one click listener.
		addNum.setOnClickListener(this);
		Button cutNum = (Button) mMenuView.findViewById(R.id.cut_goods);
		cutNum.setOnClickListener(this);

		toOrderBtn = (Button) mMenuView.findViewById(R.id.to_order);

		ImageView closeIcon = (ImageView)  mMenuView.findViewById(R.id.close_icon);
		closeIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		radioGroup1.setOnCheckedChangeListener(sizeCheckedChangeListener);
		radioGroup2.setOnCheckedChangeListener(colorCheckedChangeListener);
		addNum.setOnClickListener(onClickListener);
		cutNum.setOnClickListener(onClickListener);
		toOrderBtn.setOnClickListener(onClickListener);
	}

	private void initRadioGroupView(LayoutInflater inflater,
			RadioGroup radioGroup1, TextView checkSizeLable,
			RadioGroup radioGroup2, TextView checkColorLable, boolean clickable) {
		Set<String> keys = conditionMap.keySet();
		Iterator<String> iterator = keys.iterator();
		// The first key fills the first group with ids from 0 and the second fills the second
		// group with ids from 10000, so the two groups' ids differ; further keys are ignored.
		// Which attribute lands first follows the HashMap's iteration order.
		int ii = 0;
		initPopupGroupView(checkSizeLable, checkColorLable);
		while(iterator.hasNext()){
			String key = iterator.next();
			if(ii == 0){
				List<String> firList = conditionMap.get(key);
				if(firList != null && firList.size()>0){  
					int i = 0;
					radioGroup1.removeAllViews();
					for (String size : firList) {
						RadioButton button1 = (RadioButton) inflater.inflate(
								R.layout.radio_button, null);
						button1.setText(size);
						button1.setId(i++);
						// The first button of each group starts checked.
						if (radioGroup1.getChildCount() < 1) {
							button1.setChecked(true);
						}
						if(clickable){
							button1.setOnClickListener(onClickListener);
						}
						button1.setPadding(10, 6, 10, 6);
						radioGroup1.addView(button1);
						// A blank 20 by 80 TextView follows each button as a spacer, so group
						// children alternate between buttons and spacers.
						TextView textView = new TextView(mContext);
						textView.setHeight(80);
						textView.setWidth(20);
						radioGroup1.addView(textView);
					}
					radioGroup1.measure(0, 0); 
					checkSizeLable.setVisibility(View.VISIBLE);
					checkSizeLable.setText(key + ":");
				} else {
					checkSizeLable.setVisibility(View.GONE);
				}	 
				ii++;
			}else if(ii ==1){
				List<String> secList = conditionMap.get(key);
				// 判断是否有商品颜色
				if (secList != null && secList.size() > 0) {
					radioGroup2.removeAllViews();
					int r = 10000;
					for (String color : secList) {
						RadioButton button2 = (RadioButton) inflater.inflate(
								R.layout.radio_button, null);
						button2.setText(color);
						button2.setId(r++);
						if (radioGroup2.getChildCount() < 1) {
							button2.setChecked(true);
						}
						if(clickable){
							button2.setOnClickListener(onClickListener);
						}
						button2.setPadding(10, 6, 10, 6);
						radioGroup2.addView(button2);
						TextView textView = new TextView(mContext);
						textView.setHeight(80);
						textView.setWidth(20);
						radioGroup2.addView(textView);

					}
					checkColorLable.setVisibility(View.VISIBLE);
					checkColorLable.setText(key + ":");
				} else {
					checkColorLable.setVisibility(View.GONE);
				}
			}else{
				break;
			}
		}
	}

	private void initPopupGroupView(TextView checkSizeLable,
			TextView checkColorLable) {
		Set<String> keys = conditionMap.keySet();
		// No keys hide both labels and one key hides the second; with two keys initRadioGroupView
		// sets both.
		if (keys == null || keys.size() == 0) {
			checkSizeLable.setVisibility(View.GONE);
			checkColorLable.setVisibility(View.GONE);
		} else if (keys.size() == 1) {
			checkSizeLable.setVisibility(View.VISIBLE);
			checkColorLable.setVisibility(View.GONE);
		}
	}
	// Stock-based popup: like initPopwindow, but it binds the price label and makes attribute
	// buttons clickable so that a choice filters the other group.
	private void initPopwindowFilter() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_goodsinfo_dialog, null);
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
		int h = ViewGroup.LayoutParams.WRAP_CONTENT;
		popupWindow = new PopupWindow(mMenuView, w, h, true);
		init(popupWindow);

		RadioGroup radioGroup1 = (RadioGroup) mMenuView
				.findViewById(R.id.radio_group1);
		TextView checkSizeLable = (TextView) mMenuView
				.findViewById(R.id.check_size_lable);
		RadioGroup radioGroup2 = (RadioGroup) mMenuView
				.findViewById(R.id.radio_group2);
		TextView checkColorLable = (TextView) mMenuView
				.findViewById(R.id.check_color_lable);
		tv_price = (TextView) mMenuView.findViewById(R.id.tv_price);
		NumberUtils.setRMBShow(mContext, tv_price);
		initRadioGroupView(inflater, radioGroup1, checkSizeLable, radioGroup2,
				checkColorLable, true);

		editText = (EditText) mMenuView.findViewById(R.id.goods_num);
		Button addNum = (Button) mMenuView.findViewById(R.id.add_goods);
		addNum.setOnClickListener(this);
		Button cutNum = (Button) mMenuView.findViewById(R.id.cut_goods);
		cutNum.setOnClickListener(this);

		toOrderBtn = (Button) mMenuView.findViewById(R.id.to_order);

		ImageView closeIcon = (ImageView)  mMenuView.findViewById(R.id.close_icon);
		closeIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		radioGroup1.setOnCheckedChangeListener(sizeCheckedChangeListener);
		// Each group's tag is the other group, the one filterRadioButton updates.
		radioGroup1.setTag(radioGroup2);

		radioGroup2.setOnCheckedChangeListener(colorCheckedChangeListener);
		radioGroup2.setTag(radioGroup1);


		addNum.setOnClickListener(onClickListener);
		cutNum.setOnClickListener(onClickListener);
		toOrderBtn.setOnClickListener(onClickListener);
	}
	
	// Finds the stock entry for the current choice, trying size alone, color alone, color+size,
	// then size+color: with key "L红", size "L" and color "红", only the last matches. Returns null
	// when nothing matches or there are no stock entries.
	private CommodityStocks getValue(){		
		CommodityStocks stocks = null;
		if(queryIdByMyComAttibutes.containsKey(size)){
			stocks = queryIdByMyComAttibutes.get(size);
		}else if(queryIdByMyComAttibutes.containsKey(color_2)){
			stocks = queryIdByMyComAttibutes.get(color_2);
		} else if(queryIdByMyComAttibutes.containsKey(color_2+size)){
			stocks = queryIdByMyComAttibutes.get(color_2+size);
		}else if(queryIdByMyComAttibutes.containsKey(size+color_2)){
			stocks = queryIdByMyComAttibutes.get(size+color_2);
		}
		
		return stocks;
	}
	
	private void updatePrice() {
		// Empty selections fall back to the checked buttons before pricing.
		if (TextUtils.isEmpty(size)) {
			RadioGroup radioGroup = (RadioGroup) mMenuView
					.findViewById(R.id.radio_group1);
			RadioButton radioButton = (RadioButton) mMenuView
					.findViewById(radioGroup.getCheckedRadioButtonId());
			if (radioButton != null) {
				size = radioButton.getText().toString();
			}
		}
		if (TextUtils.isEmpty(color_2)) {
			RadioGroup radioGroup = (RadioGroup) mMenuView
					.findViewById(R.id.radio_group2);
			RadioButton radioButton = (RadioButton) mMenuView
					.findViewById(radioGroup.getCheckedRadioButtonId());
			if (radioButton != null) {
				color_2 = radioButton.getText().toString();
			}
		}
		double sizePrice = 0;
		double colorPrice = 0;
		// Entries keyed by one value give separate prices; the larger times the quantity is shown,
		// so 2 × 59.0 gives "￥118.0". Otherwise the matched combination's price is used, and
		// without a match the commodity's real price.
		if (queryIdByMyComAttibutes.containsKey(size)) {
			CommodityStocks stocks=queryIdByMyComAttibutes.get(size);
			sizePrice=stocks.getPrice();
		}
		if (queryIdByMyComAttibutes.containsKey(color_2)) {
			CommodityStocks stocks=queryIdByMyComAttibutes.get(color_2);
			colorPrice=stocks.getPrice();
		}
		if(sizePrice>0||colorPrice>0){
			double unitPrice=sizePrice>colorPrice?sizePrice:colorPrice;			
			tv_price.setText("￥" + chosenNumber() * unitPrice);			
		}else{
			CommodityStocks stocks = getValue();
			if (stocks != null) {
				tv_price.setText("￥" + chosenNumber()
						* stocks.getPrice());
			} else {
				String freight = info.getFreight() + "";
				if (TextUtils.isEmpty(freight)) {
				}
				// The price row is shown only when the price label exists.
				if (tv_price != null) {
					mMenuView.findViewById(R.id.select_price_ll).setVisibility(
							View.VISIBLE);
					tv_price.setText("￥" + chosenNumber()
							* Double.valueOf(info.getRealPrice()));
				} else {
					mMenuView.findViewById(R.id.select_price_ll).setVisibility(
							View.GONE);
				}
			}
		}
	}

	private void init(PopupWindow pop) {
		// Focusable popup with a bottom animation and a dim background.
		pop.setContentView(mMenuView);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pop.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A finger lifted above the top of pop_layout closes the popup; returning true
				// consumes every touch on the content view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Builds a progress dialog for COMMUNICATION_DIALOG and leaves other ids to the
		// superclass.
		Dialog dialog = null;
		switch (id) {
		case COMMUNICATION_DIALOG:
			CommonProgressDialog pro = new CommonProgressDialog(this);
			pro.setMessage(args.getString("获取客服中，请稍后..."));
			dialog = pro;
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

 
	@Override
	public void onLocationChanged(LocationInfo location) {
		// Only the first callback before the timeout sends the details request, with the province,
		// the city when the province is empty, or defaultAddress without a location; later
		// callbacks unregister the listener.
		if(!getLocationInfo){
			getLocationInfo = true;
			String address;
			if (location != null) {
				String province = location.getProvince();
				if(TextUtils.isEmpty(province)){
					province = location.getCity();
				}
				address = province;
			}else{
				address = defaultAddress;
			}
			NetManager.getCommodityDetailsNew(context, NetManager.ACTION_GETCOMMODITY_INFO_NEW,
					GoodsDetailActivity.this, commodityId, 1, 1,address);
		}else{
			ls.unregisterListener(this);
		}
	}

 
	// map holds the commodity under check by id; check_map holds its change messages, filled by
	// checkDiscoutCommodity and read and reset by ChagedRemind.
	private Map<String, CommodityListVo> map = new HashMap<String, CommodityListVo>();
	private Map<String, CartItemChageDTO> check_map = new HashMap<String, CartItemChageDTO>();

	/**生成分享用的短链接*/
	private BaseActivityTask getShortUrlTask = new BaseActivityTask(GoodsDetailActivity.this, "配置分享信息...") {

		// Requests two short links, one for the plain long URL (squareShortUrl) and one with
		// "&source=share" appended (sourceShortUrl); any exception becomes a JHException, so
		// fail() shows the error toast.
		@Override
		public void doTask() throws JHException {
			try {
				squareShortUrl="";
				JHHttpClient client = ContextDTO.getWebClient();
				// Connect and read timeouts of 10 seconds each.
				client.setConnectTimeout(10000);// 连接超时10秒
				client.setReadTimeout(10000);// 读取超时10秒
				JsonObject jsonObject = new JsonObject();
				
				// The long URL carries the commodity id, the app id and type=tuwen.
				String longUrl = NetManager.SHARECOMM_GOODSDETAILS
						+ "=" + info.getId()
						+ "&appId=" + AppSystem.getInstance().getAppId()
						+ "&type=tuwen";
				
				jsonObject.addProperty("longUrl", longUrl);
				String shortUrl = client.request("http://shortlink.example/Pelmedor.JAP.ShortUrl.SV.ShortUrlManageSV.svc/GenShortUrl", jsonObject.toString());
				if (shortUrl == null) {
					throw new JHException();
				} else {
					// A reply wrapped in double quotes is a JSON string and is unwrapped with
					// Gson; any other reply is used as it is.
					if (shortUrl.length() > 2 && shortUrl.charAt(0) == '"' && shortUrl.charAt(shortUrl.length() - 1) == '"') {
						shortUrl = GsonUtil.parseMessage(shortUrl, String.class);
					}
				}
				squareShortUrl =  shortUrl;
				
				
				// The same JSON object is reused; addProperty replaces its longUrl value.
				String sourceLongUrl = longUrl+"&source=share";
				jsonObject.addProperty("longUrl", sourceLongUrl);
				shortUrl = client.request("http://shortlink.example/Pelmedor.JAP.ShortUrl.SV.ShortUrlManageSV.svc/GenShortUrl", jsonObject.toString());
				if (shortUrl == null) {
					throw new JHException();
				} else {
					if (shortUrl.length() > 2 && shortUrl.charAt(0) == '"' && shortUrl.charAt(shortUrl.length() - 1) == '"') {
						shortUrl = GsonUtil.parseMessage(shortUrl, String.class);
					}
				}
				sourceShortUrl =  shortUrl;
				
			} catch (Exception e) {
				throw new JHException();
			}
		}

		@Override
		public void success() {
			hideLoading();
			// Both links must be non-empty before the share panel opens.
			if(TextUtils.isEmpty(squareShortUrl) || TextUtils.isEmpty(sourceShortUrl)){
				BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort("获取短链接失败，无法分享");
			}else{
				if (sharetoOtherView.getVisibility() == View.GONE) {
					sharetoOtherView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void fail(String exception) {
			hideLoading();
			
			BaseToastV.getInstance(GoodsDetailActivity.this).showToastShort("获取短链接失败，无法分享");
		}
	};

	private TextView tv_price;
	
	// Combination key (first value followed by second value) to stock entry, filled by
	// handleAttributeStocks.
	Map<String,CommodityStocks> queryIdByMyComAttibutes = new HashMap<String,CommodityStocks>();
	// Attribute name to its values; its first two keys drive the two radio groups and the filters.
	Map<String,List<String>> conditionMap = new HashMap<String,List<String>>();
	/**校验*/
	private void checkDiscoutCommodity(List<CheckPromotion> mlist) {
		// For each check result: stock 0, or a quantity above a positive stock, records a limit
		// message, and a change to state 1 records off-shelf and updates the local state.
		for (int i = 0; i < mlist.size(); i++) {
			CheckPromotion checkPromotion = mlist.get(i);
			CartItemChageDTO chageitem = new CartItemChageDTO();
			if (checkPromotion.getStock() == 0) {
				chageitem.setStockChageMsg("您已达到限购数量");
			}
			if (checkPromotion.getStock() > 0) {
				Integer commodityNum = map.get(checkPromotion.getId())
						.getCommodityNumber();
				if (commodityNum > checkPromotion.getStock()) {// 判断库存
					chageitem.setStockChageMsg("您购买的数量超过了限购数量");
				}
			}
			if (checkPromotion.getState() != map.get(checkPromotion.getId())
					.getState()) {// 判断上下架
				if (checkPromotion.getState() == 1) {
					chageitem.setStateChageMsg("1");
					BaseToastV.getInstance(GoodsDetailActivity.this)
							.showToastShort("商品已经下架");
					map.get(checkPromotion.getId()).setState(checkPromotion.getState());
				}
			}
			// The expected price is the commodity's real price, or the chosen stock entry's price.
			// A change needs both a different string and a different number, so "99" against
			// "99.0" is no change, while "89.0" is one.
			String map_price = map.get(checkPromotion.getId()).getRealPrice();
			CommodityStocks stocks = getValue();
			if(stocks!=null){
				map_price = stocks.getPrice()+"";
			} 
			double checkP=Double.parseDouble(checkPromotion.getPrice());
			double mapP=Double.parseDouble(map_price);
			if (!checkPromotion.getPrice().equals(map_price)&&checkP!=mapP) {// 判断价格
				// On a price change, a discount price other than -1 is copied; otherwise intensity
				// "0" or "10" copies the price, and any other new intensity is copied.
				if(checkPromotion.getDiscountPrice()!=-1){
					map.get(checkPromotion.getId()).setDiscountPrice(checkPromotion.getDiscountPrice()); 
				}else{
					if(checkPromotion.getIntensity().equals("0")||checkPromotion.getIntensity().equals("10")){
						map.get(checkPromotion.getId()).setPrice(checkPromotion.getPrice());
					}else if(!map.get(checkPromotion.getId()).getIntensity().equals(checkPromotion.getIntensity())){
						map.get(checkPromotion.getId()).setIntensity(checkPromotion.getIntensity());
					}
				}
				chageitem.setPriceChageMsg( "￥" + checkPromotion.getPrice());
			}
			// Every result gets an entry, with or without messages.
			check_map.put(checkPromotion.getId(), chageitem);
		}
		ChagedRemind(check_map);
	}

	/**商品库存、价格、上下架变化提示，无变化时进入下单页*/
	public void ChagedRemind(Map<String, CartItemChageDTO> check_map) {
		// Each pending message is shown once and then cleared; any of them blocks the order and
		// closes the popup instead, and with none the order page opens.
		boolean check_flag = true;
		Iterator<String> iterator = check_map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			CartItemChageDTO itemChageDTO = check_map.get(key);
			if (itemChageDTO.getStockChageMsg() != null) {
				inventory.setText(itemChageDTO.getStockChageMsg());
				BaseToastV.getInstance(GoodsDetailActivity.this)
						.showToastShort(itemChageDTO.getStockChageMsg());
				itemChageDTO.setStockChageMsg(null);
				check_flag = false;
			}
			if (itemChageDTO.getPriceChageMsg() != null) {
				BaseToastV.getInstance(GoodsDetailActivity.this)
						.showToastShort("价格发生了改变");
				price.setText( itemChageDTO.getPriceChageMsg());
				itemChageDTO.setPriceChageMsg(null);
				check_flag = false;
			}
			if(itemChageDTO.getStateChageMsg()!=null){
				if(itemChageDTO.getStateChageMsg().equals("1")){
					BaseToastV.getInstance(GoodsDetailActivity.this)
					.showToastShort("商品已经下架");
					check_flag = false;					
					itemChageDTO.setStateChageMsg(null);
				}
			}
		}
		// The promotion text is redrawn because the check may have changed the discount or
		// intensity.
		setPromotionMsg();
		if (check_flag) {
			startOrderActivity();
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}
	
	// A choice in the first group filters by the second key of conditionMap, the attribute shown
	// in the second group; with only one key, key stays empty and no values are collected.
	protected void filterPriceFirstConditions(RadioGroup group, String chosenValue) {
		List<String> sts = new ArrayList<String>(); 
		RadioGroup tag = (RadioGroup) group.getTag();
		Set<String> keys = conditionMap.keySet();
		Iterator<String> it = keys.iterator();
		String key = "";
		int ii = 0;
		while(it.hasNext()){ 
			
			String nextKey = it.next();
			if(ii == 1){
				key = nextKey;
				break;
			}
			ii++;
		}
		
		filterRadioButton(group, chosenValue, sts, tag, key);
	}
	// A choice in the second group filters by the first key, the attribute shown in the first
	// group.
	protected void filterPriceSecondConditions(RadioGroup group, String chosenValue) {
		List<String> sts = new ArrayList<String>(); 
		RadioGroup tag = (RadioGroup) group.getTag();
		Set<String> keys = conditionMap.keySet();
		Iterator<String> it = keys.iterator();
		String key = "";
		int ii = 0;
		while(it.hasNext()){ 
			
			String nextKey = it.next();
			if(ii == 0){
				key = nextKey;
				break;
			}
			ii++;
		}
		
		filterRadioButton(group, chosenValue, sts, tag, key);
	}

	private void filterRadioButton(RadioGroup group, String chosenValue,
			List<String> sts, RadioGroup tag, String key) {
		// Collects the key attribute's values from in-stock entries that contain the chosen value
		// or have one attribute only; entries (L,红,5), (L,蓝,0), (M,蓝,3) with choice L collect [红].
		List<CommodityStocks> stocks = info.getCommodityStocks();
		if (stocks != null) {
			for (CommodityStocks commodityStocks : stocks) {
				if(commodityStocks.getStock()!=0){
					List<MyComAttibutes> comAttibutes = commodityStocks.getComAttribute();
					String color = "";
					boolean isMatch = false;
					for (MyComAttibutes element : comAttibutes) {
						String fir = element.getAttribute();
						String sec = element.getSecondAttribute();
						if (key.equals(fir)) {
							color = sec;
						} 
						if (sec.equals(chosenValue)||comAttibutes.size()==1) {
							isMatch = true;
						} 
					}
					if(isMatch&&!TextUtils.isEmpty(color)){
						sts.add(color);						
					}
				}
			}
			// In the other group, values missing from a non-empty list are greyed and disabled; if
			// its checked value is not allowed, the first allowed one becomes checked.
			boolean check = true;
			int id = tag.getCheckedRadioButtonId();
			RadioButton cRb = (RadioButton) mMenuView.findViewById(id);
			if (cRb != null) {
				if (sts.contains(cRb.getText().toString())) {
					check = false;
				}
			}
			for (int j = 0; j < tag.getChildCount(); j++) {
				View view = tag.getChildAt(j);
				if (view instanceof RadioButton) {
					RadioButton rb = (RadioButton) view;
					String text = rb.getText().toString();
					if (!sts.contains(text)&&sts.size() > 0) {
						rb.setTextColor(Color.GRAY);
						rb.setEnabled(false);
					} else {
						if (check) {
							rb.setChecked(true);
							check = false;
						}
						rb.setTextColor(Color.BLACK);
						rb.setEnabled(true);
					}
				}
			}
			// All buttons of the group just tapped are enabled again.
			for (int i = 0; i < group.getChildCount(); i++) {
				View view = group.getChildAt(i);
				if (view instanceof RadioButton) {
					RadioButton rb = (RadioButton) view;
					rb.setTextColor(Color.BLACK);
					rb.setEnabled(true);
				}
			}
			// The quantity goes back to 1 and the total is recomputed for the new combination.
			editText.setText("1");
			updatePrice();
		}
	}

	private void addShoppingCart(MyShoppingCartItemsSDTO item) {
		// The result comes back in onSuccess or onError as ACTION_SHOPPING_ADD; the popup closes
		// at once without waiting for it.
		NetManager.addMyShoppingCar(mContext, NetManager.ACTION_SHOPPING_ADD, this, item);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}

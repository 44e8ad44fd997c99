/*
 * Shows the user's delivery addresses and lets them add, edit, delete or, in choose mode, pick
 * one. On start the list is filled from the local database while a query for all addresses goes to
 * the server; onSuccess replaces the list with the reply, rewrites the database and switches to
 * either the list or an empty add form. Add, edit and delete requests go through NetManager with
 * this activity as listener, and each success queries again so list and database follow the
 * server. currentView and editViewLable hold the screen mode that onBackPressed and updateAddress
 * read, and an unfinished new address is kept in TempAddress between visits to the add form.
 */
package com.pelmedor.business.client.activity.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.address.TempAddress;
import com.pelmedor.business.client.activity.my.datebase.db.AddressDBHelper;
import com.pelmedor.business.client.adapter.AddressListViewAdapter;
import com.pelmedor.business.client.common.CommonData;
import com.pelmedor.business.client.view.AddressView;
import com.pelmedor.business.client.view.OnToggleStateChangeListener;
import com.pelmedor.business.client.view.SwitchToggle;
import com.pelmedor.business.client.vo.AddressVo;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理
 */
public class OrderAddressActivity extends BaseCollectActivity implements
		View.OnClickListener, IRequestListener, CommonData, OnToggleStateChangeListener {

	/**
	 * Values for hasAddressLable, set by each query reply with a non-empty or an empty list;
	 * onBackPressed uses them to decide whether leaving the edit form closes the screen or returns
	 * to the list.
	 */
	public static final int NO_ADDRESS = 31; // 没有地址
	public static final int HAS_ADDRESS = 32; // 有地址

	/**
	 * Values for currentView. onCreate sets DB_ADDRESS until the
	 * server reply switches the view.
	 */
	public static final int DB_ADDRESS = 3; // 从数据库获取地址
	public static final int ADDRESS_LIST = 2; // 地址列表
	public static final int EDIT_ADDRESS = 1; // 编辑地址

	/**
	 * Values for editViewLable: ADD sends an add request and keeps a draft in TempAddress, EDIT
	 * sends an update carrying the address id from the form.
	 */
	public static final int ADD = 11; // 编辑地址 添加
	public static final int EDIT = 12; // 编辑地址 更新
	/**
	 * Dialog id used on long press and matched in onCreateDialog.
	 */
	public static final int DELETE_DIALOG = 20;
	
	/**
	 * Static, so the value lasts across instances of this activity until the next query reply sets
	 * it; the starting 30 matches neither NO_ADDRESS nor HAS_ADDRESS, so a back press from the
	 * edit form before any reply takes neither branch.
	 */
	public static int hasAddressLable = 30;

	/**
	 * Either "manage_address" or "choose_address"; selects which item-tap behaviour setListeners
	 * installs and is passed on to the adapter.
	 */
	private String openType;
	// 维护当前界面的view
	public int currentView = 0;
	// 维护 编辑时的view lable
	public int editViewLable = 10;

	private AddressDBHelper dbHelper;
	private Context mContext;

	private ImageButton backButton;
	private TextView tvTitle;
	private Button finishButton;
	private Button newButton;

	/**
	 * Id of the address last long-pressed; the confirm button of the delete dialog sends it.
	 */
	private String mAddressId;
	// 地址列表
	private ListView addressListView;
	// 编辑地址
	private LinearLayout addressViewScroll;
	private AddressView viewAddress;

	// 选择己有地址 直接确定
	private AddressVo chosenAddress;
	private AddressListViewAdapter adapter;
	/**
	 * Replaced once in onCreate by the database rows before the adapter is built; after that only
	 * its contents change, through clear and addAll, so the adapter keeps showing this same list.
	 */
	private ArrayList<AddressVo> addressList = new ArrayList<AddressVo>();
	
	/**
	 * Draft of an address being added: fetched from TempAddress.getInstance() whenever the add
	 * form opens, filled by saveTempAddress on back, and dropped with TempAddress.clearInstance()
	 * after a successful add or edit.
	 */
	private TempAddress tempAddress;
	
	private LinearLayout toggleLayout;
	private SwitchToggle toggleButton;
	/**
	 * 1 marks the address as default, 0 not; follows the toggle and is reset to 0 each time the
	 * edit form opens.
	 */
	private int isDefault = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.order_address_layout);

		backButton = (ImageButton) findViewById(R.id.imgbtn_top_left);
		backButton.setImageResource(R.drawable.back_left);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		finishButton = (Button) findViewById(R.id.btn_top_right_finish);
		newButton = (Button) findViewById(R.id.btn_top_right_new);

		addressListView = (ListView) findViewById(R.id.address_list);
		addressViewScroll = (LinearLayout) findViewById(R.id.order_address_scroll);
		viewAddress = (AddressView) findViewById(R.id.order_address);

		
		toggleLayout = (LinearLayout) findViewById(R.id.default_toggle);
		toggleButton = (SwitchToggle) findViewById(R.id.toggleButton);
		toggleButton.setSwitchBackgroundID(R.drawable.switch_background);
		toggleButton.setSlideButtonBackgroundID(R.drawable.slide_button_background);
		toggleButton.setToggleState(false);
        
		// 获取标识
		Intent intent = getIntent();
		// The caller must pass "open_type", since every later equals call is made on this value.
		openType = intent.getStringExtra("open_type");
		// 如果是 选择地址 记录己选的地址
		if (!openType.equals("manage_address") && openType.equals("choose_address")
				&& intent.getSerializableExtra("address_vo") != null) {
			// Only in choose mode with an address passed in, so chosenAddress stays null otherwise.
			chosenAddress = (AddressVo) intent.getSerializableExtra("address_vo");
		}
		// 从服务器更新地址
		NetManager.queryAddress(this, NetManager.ACTION_ORDER_ADDRESS_QUERY, QUERY_ALL_ADDRESS, this);
		// 从db展示地址列表
		dbHelper = AddressDBHelper.getInstance(mContext);
		// Stored rows show at once while the server query above is in flight; onSuccess later
		// overwrites them.
		addressList = dbHelper.getAllAddress();

		adapter = new AddressListViewAdapter(mContext, addressList);
		adapter.setType(openType);
		addressListView.setVisibility(View.VISIBLE);
		addressListView.setAdapter(adapter);
		// DB_ADDRESS makes back close the screen directly until a reply switches to the list or
		// the form.
		currentView = DB_ADDRESS;
		
		setListeners();
	}

	/**
	 * Handles replies for query, add, edit and delete; a reply whose object is not a List or
	 * Boolean as expected is ignored.
	 */
	@Override
	public void onSuccess(int method, Object obj, Context ctx) {
		switch (method) {
		case NetManager.ACTION_ORDER_ADDRESS_QUERY:
			// 有地址
			if (obj instanceof List) {
				// Clearing and refilling keeps the list object the adapter holds.
				addressList.clear();
				addressList.addAll((ArrayList<AddressVo>) obj);
				// The database is emptied on every list reply, even an empty one, and refilled
				// below only when there are addresses.
				dbHelper.deleteAllAddress();
				
				// 有地址显示地址列表
				if (addressList != null && addressList.size() > 0) {
					showAddressList();
					// 选择地址 把己有的地址选中
					if (openType.equals("choose_address") && chosenAddress != null) {
						// In choose mode, marks the entry whose id equals that of the address
						// passed in.
						for (int i = 0; i < addressList.size(); i++) {
							if (addressList.get(i).getAddressId().equals(chosenAddress.getAddressId())) {
								addressList.get(i).setSelect(true);
							}
						}
					}
					// 如果地址只有一个 默认选中
					if (addressList.size() == 1) {
						// A single address is marked selected even when it differs from the one
						// passed in: a one-entry list with id "B" ends selected though "A" was
						// chosen.
						for (int i = 0; i < addressList.size(); i++) {
							addressList.get(i).setSelect(true);
						}
					}
					// Writes the server list back into the database emptied at the top of this
					// case.
					dbHelper.insertAddressInfo(addressList);
					adapter.setType(openType);
					adapter.notifyDataSetChanged();
					hasAddressLable = HAS_ADDRESS;
				}
				// 没有 显示编辑地址
				else {
					// With no addresses, opens the add form pre-filled from any draft kept in
					// TempAddress.
					adapter.notifyDataSetChanged();
					editViewLable = ADD;
					showEditAddress();
					tempAddress = TempAddress.getInstance();
					showTempAddress();
					hasAddressLable = NO_ADDRESS;
				}
			}
			break;
		case NetManager.ACTION_ORDER_ADDRESS_ADD:// 添加新地址
			if (obj instanceof Boolean) {
				boolean isSucess = (Boolean) obj;
				if (isSucess) {
					BaseToastV.getInstance(mContext).showToastShort("添加成功");
					// On success the list is shown, the draft is dropped and a new query rebuilds
					// both list and database.
					showAddressList();
					TempAddress.clearInstance();
					NetManager.queryAddress(this, NetManager.ACTION_ORDER_ADDRESS_QUERY, QUERY_ALL_ADDRESS, this);
				} else {
					// The finish button was hidden when the add request went out; showing it again
					// lets the user retry, as onError also does.
					finishButton.setVisibility(View.VISIBLE);
					BaseToastV.getInstance(mContext).showToastShort("添加失败");
				}
			}
			break;
		case NetManager.ACTION_ORDER_ADDRESS_EDIT: // 编辑地址
			if (obj instanceof Boolean) {
				boolean isSucess = (Boolean) obj;
				if (isSucess) {
					BaseToastV.getInstance(mContext).showToastShort("编辑成功");
					showAddressList();
					TempAddress.clearInstance();
					NetManager.queryAddress(this, NetManager.ACTION_ORDER_ADDRESS_QUERY, QUERY_ALL_ADDRESS, this);
				} else {
					BaseToastV.getInstance(mContext).showToastShort("编辑失败");
				}
			}
			break;
		case NetManager.ACTION_ORDER_ADDRESS_DEL: // 删除地址
			if (obj instanceof Boolean) {
				boolean isSucess = (Boolean) obj;
				if (isSucess) {
					BaseToastV.getInstance(mContext).showToastShort("删除成功");
					showAddressList();
					// Deletion has no draft to drop; the new query removes the address from list
					// and database.
					NetManager.queryAddress(this, NetManager.ACTION_ORDER_ADDRESS_QUERY, QUERY_ALL_ADDRESS, this);
				} else {
					BaseToastV.getInstance(mContext).showToastShort("删除失败");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper obtained in onCreate from AddressDBHelper.getInstance.
		dbHelper.close();
	}

	/**
	 * A failed add shows the finish button again; other failures leave the screen as it was.
	 */
	@Override
	public void onError(int method, Object obj, Context context) {
		if (method == NetManager.ACTION_ORDER_ADDRESS_ADD) finishButton.setVisibility(View.VISIBLE);

	}

	/**
	 * Builds an AddressVo from the form, checks the fields in a fixed order and stops at the first
	 * failure with a toast, then sends an add or an edit according to editViewLable; with any
	 * other editViewLable nothing is sent.
	 */
	private void updateAddress() {
		// 拼装数据
		AddressVo addressVo = new AddressVo();
		String receiverStr = viewAddress.getReceiver();
		String phoneStr = viewAddress.getPhoneStr();
		String provinceStr = viewAddress.getProvinceStr();
		String cityStr = viewAddress.getCityStr();
		String areaStr = viewAddress.getAreaStr();
		String addressStr = viewAddress.getAddressStr();
		String zipCode = viewAddress.getZipCode();
		addressVo.setReceiptUserName(receiverStr);
		addressVo.setReceiptPhone(phoneStr);
		addressVo.setProvince(provinceStr);
		addressVo.setCity(cityStr);
		addressVo.setDistrict(areaStr);
		addressVo.setReceiptAddress(addressStr);
		addressVo.setRecipientsZipCode(zipCode);
		addressVo.setDefault(isDefault);
		// 更新
		if (TextUtils.isEmpty(receiverStr)) {
			BaseToastV.getInstance(mContext).showToastShort("收货人不能为空");
			return;
		} else if (TextUtils.isEmpty(phoneStr)) {
			BaseToastV.getInstance(mContext).showToastShort("手机号不能为空");
			return;
		} else if (!phoneStr.matches("^[1][358][0-9]{9}$")) {
			BaseToastV.getInstance(mContext).showToastShort("手机号码格式不正确");
			return;
		} else if (TextUtils.isEmpty(provinceStr)) {
			BaseToastV.getInstance(mContext).showToastShort("省份必须选择");
			return;
		} else if (TextUtils.isEmpty(cityStr)) {
			BaseToastV.getInstance(mContext).showToastShort("城市必须选择");
			return;
		} else if (TextUtils.isEmpty(areaStr)) {
			BaseToastV.getInstance(mContext).showToastShort("区县必须选择");
			return;
		} else if (TextUtils.isEmpty(addressStr)) {
			BaseToastV.getInstance(mContext).showToastShort("详细地址不能为空");
			return;
		}else if(!TextUtils.isEmpty(zipCode) && zipCode.length() != 6) {
			BaseToastV.getInstance(mContext).showToastShort("邮编不正确");
			return;
		}		
		
		if (editViewLable == ADD) {
			// Hidden so the add cannot be sent again before the reply; a failed reply or onError
			// shows it again.
			finishButton.setVisibility(View.GONE);
			NetManager.updateAddress(mContext, NetManager.ACTION_ORDER_ADDRESS_ADD, this, addressVo);
		} else if (editViewLable == EDIT) {
			// An edit carries the id that initAddr placed in the form; an add sends no id.
			addressVo.setAddressId(viewAddress.AddressId);
			NetManager.updateAddress(mContext, NetManager.ACTION_ORDER_ADDRESS_EDIT, this, addressVo);
  		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.imgbtn_top_left == v.getId()) {
			onBackPressed();
		} else if (R.id.btn_top_right_finish == v.getId()) {
			updateAddress();
		} else if (R.id.btn_top_right_new == v.getId()) {
			// The new button always opens an add form, restoring a draft if one exists.
			editViewLable = ADD;
			showEditAddress();
			tempAddress = TempAddress.getInstance();
			showTempAddress();
		}
	}

	public void setListeners() {
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		toggleButton.setOnToggleStateChangeListener(this);
		// 选择地址 直接选中
		if (openType.equals("choose_address")) {
			// Choose mode: a tap returns the tapped address as the result and closes the screen.
			addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent = new Intent();
					intent.putExtra("address_vo", addressList.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
		// 管理地址逻辑 编辑
		else if (openType.equals("manage_address")) {
			// Manage mode: a tap opens the edit form filled with the tapped address.
			addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int index,
						long id) {
					editViewLable = EDIT;
					showEditAddress();
					ArrayList<AddressVo> addresses = new ArrayList<AddressVo>();
					AddressVo address = addressList.get(index);
					addresses.add(address);
					// showEditAddress has just blanked the fields; initAddr then fills them from a
					// one-entry list.
					viewAddress.initAddr(addresses);
					// The default toggle and isDefault follow the address's own default flag.
					if(address.getDefault() == 1) {
						isDefault = 1;
						toggleButton.setToggleState(true);
					} else {
						isDefault = 0;
						toggleButton.setToggleState(false);
					}
				}
			});
		}

		// 长按删除地址
		addressListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// In either mode a long press only records the id and asks for
						// confirmation; the delete is sent from the dialog.
						mAddressId = addressList.get(position)
								.getAddressId();
						Vibrator mVibrator = (Vibrator) OrderAddressActivity.this
								.getSystemService(VIBRATOR_SERVICE);
						mVibrator.vibrate(50L);
						showDialog1(DELETE_DIALOG);
						// Returning true consumes the press, so no tap event follows it.
						return true;
					}
				});

	}

	@Override
	public void onToggleStateChange(boolean state) {
		if(state) {
			isDefault = 1;
		} else {
			isDefault = 0;
		}
	}
	
	@Override
	public void onBackPressed() {
		// From the list, a single address is handed back as the result even in manage mode; with
		// more than one, no result is set.
		if (currentView == ADDRESS_LIST) {
			if (addressList.size() == 1) {
				Intent intent=new Intent();
				intent.putExtra("address_vo", addressList.get(0));
				setResult(RESULT_OK, intent);
				// 选择地址返回
			}
			super.onBackPressed();
		} else if (currentView == EDIT_ADDRESS) {
			// Only an add form saves a draft; leaving an edit form drops its changes.
			if(editViewLable == ADD) {
				// 编辑地址返回
				saveTempAddress();
			}
			
			// With no addresses back closes the screen; with addresses it returns to the list.
			if (hasAddressLable == NO_ADDRESS) {
				// 如果是没有地址 返回取消
				super.onBackPressed();
			} else if (hasAddressLable == HAS_ADDRESS) {
				// 如果是有地址 返回地址列表
				showAddressList();
			}
		} else if (currentView == DB_ADDRESS) {
			super.onBackPressed();
		}
	}

	/**
	 * Switches the shared views to list mode; the toggle is reset so the next form starts off.
	 */
	public void showAddressList() {
		currentView = ADDRESS_LIST;
		finishButton.setVisibility(View.GONE);
		newButton.setVisibility(View.VISIBLE);
		addressListView.setVisibility(View.VISIBLE);
		addressViewScroll.setVisibility(View.GONE);
		toggleLayout.setVisibility(View.GONE);
		toggleButton.setToggleState(false);
		tvTitle.setText("地址管理");
	}

	/**
	 * Switches to form mode and blanks every field and the default flag, so anything that fills
	 * the form, such as showTempAddress or initAddr, must run after it.
	 */
	public void showEditAddress() {
		currentView = EDIT_ADDRESS;
		finishButton.setVisibility(View.VISIBLE);
		newButton.setVisibility(View.GONE);
		addressListView.setVisibility(View.GONE);
		addressViewScroll.setVisibility(View.VISIBLE);
		toggleLayout.setVisibility(View.VISIBLE);
		tvTitle.setText("编辑地址");
		viewAddress.receiver.setText("");
		viewAddress.phone.setText("");
        viewAddress.provinceText.setText("");
        viewAddress.cityText.setText("");
		viewAddress.districtText.setText("");
		viewAddress.address.setText("");
		viewAddress.zipCode.setText("");
		isDefault = 0;
		viewAddress.setRemarkShow(false);
		toggleButton.setToggleState(false);
	}

	// 删除地址AlertDialog
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Builds the delete confirmation for DELETE_DIALOG; other ids go to the one-argument super
		// version.
		Dialog dialog = null;
		switch (id) {
		case DELETE_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("删除地址");
			builder.setMessage("确定删除该地址？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						// Sends the delete for mAddressId as it stands when confirmed; the reply
						// arrives in the delete case of onSuccess.
						public void onClick(DialogInterface dialog, int whichButton) {
							// 确定操作
							NetManager.delAddress(mContext, NetManager.ACTION_ORDER_ADDRESS_DEL,
									OrderAddressActivity.this, mAddressId);
						}
					});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// 取消操作
					BaseToastV.getInstance(mContext).showToastShort("取消删除");
				}
			});

			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Copies the form into the draft; tempAddress is set every time editViewLable becomes ADD, the
	 * only case in which this runs.
	 */
	public void saveTempAddress() {
		tempAddress.setName(viewAddress.getReceiver());
		tempAddress.setPhone(viewAddress.getPhoneStr());
		tempAddress.setProvince(viewAddress.getProvinceStr());
		tempAddress.setCity(viewAddress.getCityStr());
		tempAddress.setDistrict(viewAddress.getAreaStr());
		tempAddress.setDetailAddress(viewAddress.getAddressStr());
		tempAddress.setZipCode(viewAddress.getZipCode());
	}
	
	/**
	 * Fills the form from the draft, the reverse of saveTempAddress.
	 */
	public void showTempAddress(){
		viewAddress.receiver.setText(tempAddress.getName());
		viewAddress.phone.setText(tempAddress.getPhone());
		viewAddress.provinceText.setText(tempAddress.getProvince());
		viewAddress.cityText.setText(tempAddress.getCity());
		viewAddress.districtText.setText(tempAddress.getDistrict());
		viewAddress.address.setText(tempAddress.getDetailAddress());
		viewAddress.zipCode.setText(tempAddress.getZipCode());
	}
	

}

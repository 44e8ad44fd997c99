/*
 * Screen for a return shipment that runs in one of two modes, chosen in onCreate between getViews
 * and setViews. When the intent's hasReturn flag is set, it only displays the carrier and tracking
 * number passed in the extras. Otherwise the user picks a carrier from a fixed list or types one,
 * enters a tracking number, and submits both with the order id. The submission runs as an
 * OrderBaseTask on ConcurrenceExcutor and reports back through this class's success and failed,
 * tagged with ReturnGoodsWay.
 */
package com.pelmedor.business.client.activity.order.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.common.view.ShowProgressDialog;
import com.pelmedor.business.client.utils.HttpUtil;

/**
 * <p>
 * Description: 退货方式，填写或查看退货物流信息
 * </p>
 * 
 */
public class ReturnGoodsWayActivity extends BaseCollectActivity implements InitViews, View.OnClickListener,
		OrderCommonCallback<Object, Object, String, Object, Integer> {

	private TextView title;
	private Button okBtn;
	private ImageButton backBtn;
	private LinearLayout returnGoodsLayout;
	private EditText logisticsCompanySelect;
	private EditText logisticsCompanyWrite;
	private EditText logisticsNumber;
	
	private Dialog dialog;
	private View logisticsCompanyListLayout;
	private ListView lv;
	
	private String commodityorderId;
	private String RefundExpCoChoose;
	private String RefundExpCoFill;
	private String RefundExpOrderNo;
	private String RefundExpCo;
	/**
	 * Dialog id passed to showDialog1 and matched in onCreateDialog to build the carrier picker.
	 */
	private int SELECT_COMPANY = 100;	
	/**
	 * Action tag sent with the request and checked in success and failed, so only replies for this
	 * submission act on the screen.
	 */
	private final static int ReturnGoodsWay = 10;
	
	private LinearLayout lookReturnGoodsLayout;
	private TextView lookLogisticsNum;
	private TextView lookLogisticsCompany;
	
	// 物流信息
	private String[] items = { "顺丰快递","申通快递","圆通快递","EMS快递","中国邮政快递","中通快递",
			"韵达快递","天天快递","中邮快递","汇通快递","宅急送快递","德邦快递","优速快递","全峰快递",
			"增益快递","信丰快递","国通快递","能达快递","联昊快递","全日快递","佳吉快递","速尔快递","华宇快递",
			"飞豹快递","佳怡快递","如风达快递","新邦快递","安捷快递","UPS快递","龙邦快递","联邦快递","民邦快递","DHL快递","全一快递",
			"TNT快递","运通快递","华企快递" };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_goodsaway_layout);
		getViews();
		Intent in=getIntent();
		// A missing extra defaults to false, which opens the entry form.
		boolean hasReturn = in.getBooleanExtra("hasReturn", false);
		if(hasReturn){
			lookReturnGoodsLayout.setVisibility(View.VISIBLE);
			returnGoodsLayout.setVisibility(View.GONE);
			okBtn.setVisibility(View.GONE);
			
			//查看物流信息
			lookLogisticsNum.setText(in.getStringExtra("refundExpOrderNo"));
			lookLogisticsCompany.setText(in.getStringExtra("refundExpCo"));
		} else {
			// The order id is read only in entry mode; in view mode the confirm button is hidden
			// and never gets this listener.
			commodityorderId = in.getStringExtra("commodityorderId");
			returnGoodsLayout.setVisibility(View.VISIBLE);
			lookReturnGoodsLayout.setVisibility(View.GONE);
			okBtn.setVisibility(View.VISIBLE);
			okBtn.setBackgroundResource(R.drawable.btn_selector);
			okBtn.setText("确认");
			okBtn.setVisibility(View.VISIBLE);
			okBtn.setOnClickListener(this);
			logisticsCompanySelect.setOnClickListener(this);
		}
		
		setViews();
		setListeners();
	}
	
	@Override
	public void getViews() {
		title = (TextView)findViewById(R.id.tv_title);// 标题
		okBtn = (Button)findViewById(R.id.btn_top_right);// 确定按钮
		backBtn = (ImageButton)findViewById(R.id.imgbtn_top_left);// 返回按钮
		returnGoodsLayout = (LinearLayout) findViewById(R.id.return_goods_layout);//填写发货信息
		
		logisticsCompanyListLayout = View.inflate(this, R.layout.logistics_listview, null);
		logisticsCompanySelect = (EditText) findViewById(R.id.et_logistics_company);
		logisticsCompanySelect.setClickable(true);
		logisticsCompanyWrite = (EditText) findViewById(R.id.ed_write_logistics_company);
		logisticsNumber = (EditText) findViewById(R.id.et_expressnumber);
		
		//查看物流信息
		lookReturnGoodsLayout=(LinearLayout) findViewById(R.id.look_return_goods_layout);//物流信息查询
		lookLogisticsNum=(TextView) findViewById(R.id.return_goods_num);
		lookLogisticsCompany=(TextView) findViewById(R.id.return_goods_company);
		
	}

	@Override
	public void setViews() {
		title.setText("退货方式");
		backBtn.setImageResource(R.drawable.back_left);
		backBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if(R.id.btn_top_right == v.getId()){
			
			// All three inputs are trimmed, so text made only of spaces counts as empty in the
			// checks below.
			RefundExpCoChoose = logisticsCompanySelect.getText().toString().trim();
			RefundExpCoFill = logisticsCompanyWrite.getText().toString().trim();
			RefundExpOrderNo = logisticsNumber.getText().toString().trim();
			if(TextUtils.isEmpty(RefundExpCoChoose) && TextUtils.isEmpty(RefundExpCoFill)){
				BaseToastV.getInstance(this).showToastShort("请选择或填写物流公司");
				return;
			}
			if(TextUtils.isEmpty(RefundExpOrderNo)){
				BaseToastV.getInstance(this).showToastShort("请填写物流单号");
				return;
			}
			
			// A picked carrier wins over a typed one: if the user picks one and also types "X",
			// the picked one is sent; "X" is sent only when the picker field is empty.
			RefundExpCo = TextUtils.isEmpty(RefundExpCoChoose)? RefundExpCoFill : RefundExpCoChoose;
			ReturnGoodsWayDTO reqDTO = new ReturnGoodsWayDTO(commodityorderId,RefundExpCo, RefundExpOrderNo) ;
			// The task gets the request, ResultDTO as the reply type, the endpoint from HttpUtil,
			// a failure text and the ReturnGoodsWay tag, with this activity as its callback.
			ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
					new OrderBaseTask(ReturnGoodsWayActivity.this, ReturnGoodsWayActivity.this, 
							reqDTO, ResultDTO.class,HttpUtil.getReturnGoodsLogistics(),
							0, "提交失败",ReturnGoodsWay));
			// Detaching the listener blocks a second submit while the request runs; failed
			// reattaches it, and success closes the screen.
			okBtn.setOnClickListener(null);
		}else if(R.id.et_logistics_company == v.getId()){
			showDialog1(SELECT_COMPANY, null);
		}else if (R.id.imgbtn_top_left == v.getId()) {
			finish();
		}
	}

	@Override
	public void setListeners() {
		backBtn.setOnClickListener(this);
		logisticsCompanySelect.setOnClickListener(this);
	}

	@Override
	public void success(Object returnDTO, Object reqDTO, Integer action) {
		ResultDTO resultDTO = (ResultDTO) returnDTO;
		// Only the exact message "Success" for this action hides the progress dialog and closes
		// the screen; any other message, or none, is shown as a failure.
		if("Success".equals(resultDTO.getMessage())){
			// A Success reply tagged with another action is ignored: no toast is shown and the
			// screen stays open.
			if(action == ReturnGoodsWay){
				ShowProgressDialog.ShowProgressOff();
				BaseToastV.getInstance(this).showToastShort("提交成功");
				finish();
			}
		} else {
			// An empty or null message is replaced with the generic failure text before it reaches
			// failed.
			failed(TextUtils.isEmpty(resultDTO.getMessage()) ? "提交失败" : resultDTO.getMessage(), reqDTO, action);
		}
	}

	@Override
	public void failed(String message, Object reqDTO, Integer action) {
		// Reattaching the listener lets the user correct the fields and submit again.
		if(action == ReturnGoodsWay){
			BaseToastV.getInstance(this).showToastShort(message);
			okBtn.setOnClickListener(this);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		if (id == SELECT_COMPANY) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择物流公司 ");
			
			// Index 0 is shown preselected, but the field stays empty until the user taps an
			// entry; the tap fills the field and closes the dialog.
			builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							logisticsCompanySelect.setText(items[which]);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消", null);
			builder.setCancelable(true);
			dialog = builder.create();
			return dialog;
		}
			// Any other id returns whichever dialog was built last, or null if none has been
			// built.
			return dialog;		
	}

}

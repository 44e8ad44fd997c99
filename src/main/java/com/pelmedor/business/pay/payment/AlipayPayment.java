/*
 * Pays through the Alipay SDK in two steps that must run in order. getPaymentInfo fetches the
 * partner, seller and key settings into the alipay field and reports success only when all four
 * are non-empty. gotoPay then builds the order string, RSA-signs it with the stored private key
 * and runs AliPay.pay on a background thread. The raw result is posted to mHandler, which parses
 * it and reports to the callback saved in alipayCallback. Each gotoPay call overwrites that
 * callback field.
 */
package com.pelmedor.business.pay.payment;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.app.sdk.AliPay;
import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.BTPBaseTask;
import com.pelmedor.business.client.common.ICommonCallback;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.pay.alipay.Result;
import com.pelmedor.business.pay.alipay.Rsa;
import com.pelmedor.business.pay.dto.AlipayDTO;
import com.pelmedor.business.pay.dto.GetAlipayInfoResDTO;
import com.pelmedor.business.pay.dto.GetPaymentsReqDTO;
import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * <ul>
 * <li>功能：支付宝 支付</li>
 * </ul>
 * 
 */
public class AlipayPayment extends AbsBasePayment {

	/**
	 * What-code the pay thread attaches to its result message. RQF_LOGIN is accepted by the
	 * handler but does nothing.
	 */
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	/** 支付宝信息 */
	private GetAlipayInfoResDTO alipay;
	/** 回调函数 */
	private ICommonPayCallBack alipayCallback;
	/**
	 * A Handler built with no Looper binds to the looper of the thread that creates this object,
	 * so the parsing and callbacks below run on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// 先过滤null字符串
			if (result == null) {
				result = "";
			}
			// The braces are removed before the success flag is read. The flag must be exactly
			// "true" including its quotes; a missing tag leaves the whole string, which never
			// matches.
			String str = result.replace("{", "");
			str = str.replace("}", "");
			String resultStatus = getContent(str, "success=", "&sign_type=");
			switch (msg.what) {
			case RQF_PAY:
				try {
					// Takes the text after '=' in the first ';' segment. For example,
					// "resultStatus={9000};memo={}" gives "{9000}", which becomes 9000 once the
					// braces are stripped. An empty or malformed result throws here and lands in
					// the generic failure below.
					int status = Integer.valueOf(result.split(";")[0]
							.split("=")[1].replace("{", "").replace("}", ""));
					if (status == 9000 && resultStatus != null
							&& resultStatus.equals("\"true\"")) { // 支付成功的回调
						
						if (alipayCallback != null) {
							alipayCallback.success();
						}

					} else {
						// Maps the status code to a message. A code with no entry, or with an
						// empty entry, falls back to the default text.
						String resultmsg = Result.sResultStatus
								.get(status);
						// 没有该错误码的映射时使用默认提示
						if (resultmsg == null || "".equals(resultmsg)) {
							resultmsg = "支付宝支付失败";
						}
						if (alipayCallback != null) {
							alipayCallback.failed(resultmsg);
						}
					}
				} catch (Exception e) {
					if (alipayCallback != null) {
						alipayCallback.failed("支付宝支付失败");
					}
				}
				break;
			// The empty block falls through to default and breaks.
			case RQF_LOGIN: {
			}
			default:
				break;
			}
		}
	};

	/**
	 * Stamps payment code 2 on every order update this class sends.
	 */
	@Override
	public UpdateOrderReqDTO createUpdateOrderReqDTO() {
		UpdateOrderReqDTO result = super.createUpdateOrderReqDTO();
		// 支付方式：支付宝
		result.setPayment(2);
		return result;
	}

	/**
	 * 获得支付宝配置信息
	 * 
	 * @param commonCallback
	 *            回调函数
	 */
	public void getPaymentInfo(final BaseCollectActivity context,
			final ICommonPayCallBack commonCallback) {
		GetPaymentsReqDTO reqDs = new GetPaymentsReqDTO();
		reqDs.setAppId(AppSystem.getInstance().getAppId());

		// A response of any other type calls neither callback.
		BTPBaseTask paymentsTask = new BTPBaseTask(context, new ICommonCallback<Object, String>() {
			public void success(Object result, String refresh) {
				if (result instanceof GetAlipayInfoResDTO) {
					// Kept in a field because gotoPay and getNewOrderInfo read the partner, seller
					// and private key from it later.
					alipay = (GetAlipayInfoResDTO) result;
					if (isOKAlipayInfo(alipay)) {
						if (commonCallback != null) {
							commonCallback.success();
						}
					} else {
						// Calls this anonymous callback's own failed, so the "not configured" text
						// reaches commonCallback.
						failed(context.getResources().getString(R.string.alipay_info_no_setting));
					}
				}
			}

			public void failed(String result) {
				if (commonCallback != null) {
					commonCallback.failed(result);
				}
			}

		}, reqDs, GetAlipayInfoResDTO.class, HttpUtil.getAlipayInfo(),
				0, context.getResources().getString(R.string.get_alipay_info_failed));
		context.excuteTask(paymentsTask);
	}

	/**
	 * All four settings are required; one null or empty value fails the check.
	 */
	private boolean isOKAlipayInfo(GetAlipayInfoResDTO alipay) {
		return alipay != null
				&& !TextUtils.isEmpty(alipay.getAliPayPartnerId())
				&& !TextUtils.isEmpty(alipay.getAliPaySeller())
				&& !TextUtils.isEmpty(alipay.getAliPayPublicKey())
				&& !TextUtils.isEmpty(alipay.getAliPayPrivateKey());
	}

	private void writeFileSD(String result) {
		File file = null;

		try {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/test3.txt");
		

			FileOutputStream fos = new FileOutputStream(file);
		
			try {
				fos.write(result.getBytes());
		
			} catch (IOException e1) {
			}

			// 操作应该放到finally中
			try {
				fos.close();
			} catch (IOException e1) {
			}

		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * 操作支付宝第三方接口
	 * 
	 * @param alipayDto
	 *            支付宝实体
	 * @param commonCallback
	 *            回调函数
	 */
	public void gotoPay(final BaseCollectActivity context,
			AlipayDTO alipayDto, final ICommonPayCallBack commonCallback) {
		// Saved before the thread starts so that mHandler can report the result. A later gotoPay
		// call replaces it.
		alipayCallback = commonCallback;
		try {
			String info = getNewOrderInfo(alipayDto);
			// alipay must already be set by a successful getPaymentInfo. If it is null, the
			// exception is caught below and reported as remote_call_failed.
			String sign = Rsa.sign(info, alipay.getAliPayPrivateKey());
			sign = URLEncoder.encode(sign);
			// The final string is the order fields, then &sign="…", then &sign_type="RSA".
			info += "&sign=\"" + sign + "\"&" + getSignType();
			final String orderInfo = info;	
			// pay blocks until it returns its result, so it runs off the caller's thread and hands
			// the result back through a message.
			Thread payThread = new Thread() {
				public void run() {
					AliPay alipay = new AliPay(context, mHandler);
					String result = alipay.pay(orderInfo);
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
					
				}
			};

			payThread.start();
		} catch (Exception ex) {
			if (commonCallback != null) {
				commonCallback.failed(context.getResources().getString(
						R.string.remote_call_failed));
			}
		}
	}

	/**
	 * 生成新的订单
	 * 
	 * @param alipayDto
	 *            支付宝实体
	 * @return String
	 */
	private String getNewOrderInfo(AlipayDTO alipayDto) {
		// Builds key="value" pairs joined by '&'. The notify URL is API_ALIPAY_NOTIFY_URL with the
		// order id appended, then URL-encoded.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append(alipay.getAliPayPartnerId());
		sb.append("\"&out_trade_no=\"");
		sb.append(alipayDto.getOrderId());
		sb.append("\"&subject=\"");
		sb.append(alipayDto.getSubject());
		sb.append("\"&body=\"");
		sb.append(alipayDto.getBody());
		sb.append("\"&total_fee=\"");
		sb.append(alipayDto.getPrice());
		sb.append("\"&notify_url=\"");
		sb.append(URLEncoder.encode(NetManager.API_ALIPAY_NOTIFY_URL
				+ alipayDto.getOrderId()));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1\"&seller_id=\"");
		sb.append(alipay.getAliPaySeller());
		sb.append("\"&it_b_pay=\"1m\"");
		return sb.toString();
	}

	/**
	 * 获取sign的类型
	 * 
	 * @return String
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 获取 字符串中的数值
	 * 
	 * @param src
	 *            字符串
	 * @param startTag
	 *            开始标记
	 * @param endTag
	 *            结束标记
	 * @return String
	 */
	private String getContent(String src, String startTag, String endTag) {
		// Returns the text between the two tags. If startTag is missing, indexOf gives -1, so
		// start becomes the tag length minus one; for "success=" that is 7. If endTag is missing,
		// substring throws and src is returned unchanged.
		String tag = src;
		int start = src.indexOf(startTag);
		int length = startTag.length();
		try {
			start += length;
			if (endTag != null) {
				int end = src.indexOf(endTag);

				tag = src.substring(start, end);
			} else {
				tag = src.substring(start);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return tag;
	}
}

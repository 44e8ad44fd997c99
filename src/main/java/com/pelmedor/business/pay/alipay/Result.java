/*
 * Maps the numeric status returned by the payment service to the message shown to the user, for
 * example 6001 to the user-cancelled text. The map is filled once, when the class loads. A code
 * not listed gives null from get, so callers need their own fallback.
 */
package com.pelmedor.business.pay.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝返回码对应的提示
 */
public class Result {

	public static final Map<Integer, String> sResultStatus = new HashMap<Integer, String>();

	static {
		sResultStatus.put(9000, "支付成功");
		sResultStatus.put(8000, "正在处理中");
		sResultStatus.put(4000, "系统异常");
		sResultStatus.put(4001, "数据格式不正确");
		sResultStatus.put(4003, "该用户绑定的支付宝账户被冻结或不允许支付");
		sResultStatus.put(4004, "该用户已解除绑定");
		sResultStatus.put(4005, "绑定失败或没有绑定");
		sResultStatus.put(4006, "订单支付失败");
		sResultStatus.put(4010, "重新绑定账户");
		sResultStatus.put(6000, "支付服务正在进行升级操作");
		sResultStatus.put(6001, "用户中途取消支付操作");
		sResultStatus.put(6002, "网络连接异常");
	}
}

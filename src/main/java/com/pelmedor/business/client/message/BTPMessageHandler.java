/*
 * Handles pushed message packets for the shop client. Each packet first goes to a new
 * GoldMessageHandler. Then every message's content is parsed into a BTPMessageDTO. Codes BTP001,
 * BTP002 and BTP004 are saved to the local database for the current user and raise a system
 * notification, while other codes are skipped. The packet then goes to the superclass handler. One
 * shared instance holds the database helper and the notification counter.
 */
package com.pelmedor.business.client.message;

import android.content.Intent;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.activity.my.MyCommentActivity;
import com.pelmedor.business.client.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.client.activity.order.manage.NotifyUIManager;
import com.pelmedor.business.client.application.BTPApplication;
import com.pelmedor.business.client.util.DbUtils;
import com.pelmedor.business.client.vo.BTPMessageDTO;
import com.pelmedor.business.client.vo.Msg;
import com.pelmedor.gold.message.GoldMessageHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 电商推送消息处理
 *
 */
public class BTPMessageHandler extends DefaultMessageHandler {

	private static BTPMessageHandler btpMessageHandler = null;
	private BTPMessageHandler() {
	}
	/**
	 * Creates the instance on the first call and returns the same one afterward.
	 */
	public static BTPMessageHandler getInstance() {
		if (btpMessageHandler == null) {
			btpMessageHandler = new BTPMessageHandler();
		}
		return btpMessageHandler;
	}

	/**
	 * Each notification takes two values from it, so it grows by two per message.
	 */
	private int queue = 0;// 通知编号
	/**
	 * Built when the instance is created, so AppSystem must already hold a context before the
	 * first getInstance call.
	 */
	private DbUtils db = new DbUtils(AppSystem.getInstance().getContext());// 数据库实例

	@Override
	public void handleMessage(MessagePacket packet) {
		if (packet != null && packet.getMessages() != null) {
			GoldMessageHandler goldMessageHandler = new GoldMessageHandler();
			goldMessageHandler.handleMessage(packet);
			// 逐条保存消息并通知用户查看
			for (JHMessage message : packet.getMessages()) {
				try {
					// Content that fails to parse throws JHException, which is printed and skipped
					// so the rest of the packet still runs.
					BTPMessageDTO btpMsgDTO = GsonUtil.parseMessage(
							message.getContent(), BTPMessageDTO.class);
					String code = btpMsgDTO.getCode();
					if("BTP001".equals(code) || "BTP002".equals(code) || "BTP004".equals(code) ){
						// 保存信息到数据库的
						Msg mes = new Msg();
						mes.setCode(btpMsgDTO.getCode());
						mes.setContent(btpMsgDTO.getContent());
						// New rows get flag "0"; the time is the device's local time when the
						// message is handled.
						mes.setFlag("0");
						mes.setOrderid(btpMsgDTO.getId());
						mes.setUserid(ContextDTO.getUserId());
						mes.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
						db.saveMsg(mes, ContextDTO.getUserId());
						showNotification(btpMsgDTO);
					}
				} catch (JHException e) {
					e.printStackTrace();
				}

			}
		}

		super.handleMessage(packet);
	}

	/**
	 * 处理消息包id
	 */
	@Override
	public void handleMessage(long packId) {
			super.handleMessage(packId);
		
	}

	private void showNotification(BTPMessageDTO btpMsgDTO) {
		Intent tarIntent = null;
		if ("BTP001".equals(btpMsgDTO.getCode())) {
			tarIntent = new Intent(AppSystem.getInstance().getContext(),
					GoodsDetailActivity.class);
			tarIntent.putExtra("commodityId", btpMsgDTO.getId());
		}else if("BTP002".equals(btpMsgDTO.getCode())){
			NotifyUIManager.getInstance().notifyUpdateUI(btpMsgDTO.getId());//订单状态
			tarIntent = new Intent(AppSystem.getInstance().getContext(),
					MyOrderDetailsActivity.class);			
			tarIntent.putExtra("orderId", btpMsgDTO.getId());
		    // The state extra comes from the first phrase found in the content, checked in this
		    // order; e.g. content with 已发货 gets 2, and content matching none of the four gets no
		    // state extra.
		    if(btpMsgDTO.getContent().contains("待发货")){
		    	tarIntent.putExtra("state", 1);
		    }else if(btpMsgDTO.getContent().contains("已发货")){
		    	tarIntent.putExtra("state", 2);
		    }else if(btpMsgDTO.getContent().contains("交易成功")){
		    	tarIntent.putExtra("state", 3);
		    }else if(btpMsgDTO.getContent().contains("交易失败")){
		    	tarIntent.putExtra("state", -1);
		    }
		}else if("BTP004".equals(btpMsgDTO.getCode())){
			tarIntent = new Intent(AppSystem.getInstance().getContext(),
					MyCommentActivity.class);	
		}
		NotifyManager.getManager().notifyMessageToActivity(
				btpMsgDTO.getContent(), R.drawable.icon, "电商",
				btpMsgDTO.getContent(), tarIntent, queue++, queue++, null);
		BTPApplication.getInstance().hasNewMessage();
	}

}

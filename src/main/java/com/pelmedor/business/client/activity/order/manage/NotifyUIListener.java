package com.pelmedor.business.client.activity.order.manage;

/**
 * 
*操作成功，通知UI监听 <br>
 */
public interface NotifyUIListener {
    /**
     * 通知UI更新ui界面
     */
    void notifyUISuccess();
    /**
     * 通知UI显示操作失败信息
     */
    void notifyUIFailed();
    /**
     * 请求成功后更新ui
     * @param orderId 订单id
     */
    void notifyUpdateUI(String orderId);
}

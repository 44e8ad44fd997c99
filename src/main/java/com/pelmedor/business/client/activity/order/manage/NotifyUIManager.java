/*
 * A single process-wide holder of one NotifyUIListener. Each notify method forwards to that
 * listener and does nothing when none is set.
 */
package com.pelmedor.business.client.activity.order.manage;

/**
 * 
  *通知UI管理类 <br>
 */
public class NotifyUIManager {
    private static NotifyUIManager instance = new NotifyUIManager();
    private NotifyUIListener notifyUIListener;

    /**
     * Replaces any earlier listener, since only the last one set receives notifications. Passing
     * null turns notifications off.
     */
    public void setNotifyUIListener(NotifyUIListener notifyUIListener) {
        this.notifyUIListener = notifyUIListener;
    }

    private NotifyUIManager() {

    }

    public static NotifyUIManager getInstance() {
        return instance;
    }

    public void notifyUISuccess() {
        if (notifyUIListener != null) {
            notifyUIListener.notifyUISuccess();
        }
    }

    public void notifyUIFailed() {
        if (notifyUIListener != null) {
            notifyUIListener.notifyUIFailed();
        }
    }

    public void notifyUpdateUI(String orderId) {
        if (notifyUIListener != null) {
            notifyUIListener.notifyUpdateUI(orderId);
        }
    }
}

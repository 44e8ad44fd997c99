package com.pelmedor.business.client.widget;

/**
 * Because this extends ViewFlow.ViewSwitchListener, implementers must handle view switch callbacks
 * as well as setViewFlow and onScrolled.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow.
     */
    public void setViewFlow(ViewFlow view);
    
    /**
     * The scroll position has changed.
     * 
     * @param h Current horizontal scroll origin.
     * @param v Current vertical scroll origin.
     * @param oldh Previous horizontal scroll origin.
     * @param oldv Previous vertical scroll origin.
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}

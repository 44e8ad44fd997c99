/*
 * Request shape for a freight calculation: a destination string in FreightTo and a list of
 * CommodityDetail entries, each pairing a commodity id with a count.
 */
package com.pelmedor.business.client.vo;

import java.util.List;

public class CalFreight {

    private String FreightTo;

    /**
     * Holds whatever list was set, by reference, and stays null until setTemplateCounts is called.
     */
    private List<CommodityDetail> TemplateCounts;

    public String getFreightTo() {
        return FreightTo;
    }

    public void setFreightTo(String freightTo) {
        FreightTo = freightTo;
    }

    public List<CommodityDetail> getTemplateCounts() {
        return TemplateCounts;
    }

    public void setTemplateCounts(List<CommodityDetail> templateCounts) {
        TemplateCounts = templateCounts;
    }
}

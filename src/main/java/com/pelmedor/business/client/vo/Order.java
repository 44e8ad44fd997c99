/*
 * Wraps one MyorderSDTO so callers can fill an order through getOrderSDTO without creating it
 * first.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

public class Order implements Serializable {

    private static final long serialVersionUID = 1L;

    private MyorderSDTO       orderSDTO;

    public MyorderSDTO getOrderSDTO() {
        return orderSDTO;
    }

    public void setOrderSDTO(MyorderSDTO orderSDTO) {
        this.orderSDTO = orderSDTO;
    }

    /**
     * Creating the wrapped object here means getOrderSDTO returns non-null unless setOrderSDTO is
     * given null.
     */
    public Order() {
        orderSDTO = new MyorderSDTO();
    }
}

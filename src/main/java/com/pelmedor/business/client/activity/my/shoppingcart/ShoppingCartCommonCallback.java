package com.pelmedor.business.client.activity.my.shoppingcart;

import com.pelmedor.business.client.activity.order.manage.OrderCommonCallback;

/**
 * [购物车请求回调] 与订单请求回调相同
 */
public interface ShoppingCartCommonCallback<R, S, T, U, A> extends OrderCommonCallback<R, S, T, U, A> {
}

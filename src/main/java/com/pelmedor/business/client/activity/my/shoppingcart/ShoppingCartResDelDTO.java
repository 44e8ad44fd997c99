package com.pelmedor.business.client.activity.my.shoppingcart;

import com.pelmedor.business.client.activity.order.manage.ResultDTO;

/**
 * [删除购物车商品--返回结果] 状态结果
 */
public class ShoppingCartResDelDTO extends ResultDTO {
}

package com.pelmedor.business.client.activity.my.shoppingcart;

import com.pelmedor.business.client.activity.order.manage.ResultDTO;

/**
 * [修改购物车商品数量--返回结果] Message为"Success"时修改成功
 */
public class ShoppingCartResUpdateDTO extends ResultDTO {
}

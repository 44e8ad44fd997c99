package com.pelmedor.business.client.activity.order.manage;

/**
 * 通用请求结果，与ResultDTO相同
 */
public class CommonResultDTO extends ResultDTO {
}

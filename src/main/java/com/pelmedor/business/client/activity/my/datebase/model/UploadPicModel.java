package com.pelmedor.business.client.activity.my.datebase.model;

/**
 * [上传凭证表设计模型]
 */
public class UploadPicModel {
	
	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "upload_pic_table";
	
	/**
	 * 表主键
	 */
	public static final String ID = "_id";
	
	/**用户Id*/
	public static final String USER_ID = "user_id";
	/**用户订单id*/
	public static final String ORDER_ID = "order_id";
	/**退单单状态*/
	public static final String ORDER_STATE = "order_state";
	/**理由字段*/
	public static final String REASON = "resaon";
	/**订单价格*/
	public static final String ORDER_PRICE = "order_price";
	/**退款详细信息*/
	public static final String REFUND_DETAIL_INFO = "refund_detail_info";
	/**快递方法*/
	public static final String RETURN_WAY = "return_way";
	/**上传图片数量*/
	public static final String PIC_COUNT = "pic_count";
	/**上传图片成功数量*/
	public static final String SUCCESS_PIC_COUNT = "upload_success_pic_count";
	/**上传成功图片的图片id集合*/
	public static final String IMGS = "imgs";
	/**当前日期加时间*/
	public static final String TIME = "time";
	
	/**存储列数组*/
	public static final String[] COLUMNS = new String[] {
									//用户Id
									USER_ID,
									//订单Id
									ORDER_ID,
									//订单状态
									ORDER_STATE,
									//理由
									REASON,
									//订单价格
									ORDER_PRICE,
									//退款详细信息
									REFUND_DETAIL_INFO,
									//快递的方法
									RETURN_WAY,
									//上传图片的数量
									PIC_COUNT,
									//上传成功图片的数量
									SUCCESS_PIC_COUNT,
									//上传成功图片的id集合
									IMGS,
									//时间
									TIME
	};
}

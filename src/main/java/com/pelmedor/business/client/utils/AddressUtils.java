package com.pelmedor.business.client.utils;

import com.pelmedor.business.client.vo.AddressVo;

public class AddressUtils {
	/**
	 * 对于直辖市的地址不用显示省
	 * 如:
	 *	直辖市：北京-北京-朝阳区-** 街道
	 *	非直辖市：广东   广州    育才省   ** 街道
	 * 
	 * @param av 地址对象
	 * @return 地址字符串
	 */
	public static String cityName(AddressVo av){
		// Municipalities skip the province, which would repeat as the city. Parts are joined
		// without separators, and a null province throws.
		String en;
		if(av.getProvince().equals("北京") || av.getProvince().equals("天津")
				|| av.getProvince().equals("上海") || av.getProvince().equals("重庆")){
			en = av.getCity()+av.getDistrict()+av.getReceiptAddress();
		}else{
			en = av.getProvince()+av.getCity()+av.getDistrict()+av.getReceiptAddress();
		}
		return en;
				
	}
}

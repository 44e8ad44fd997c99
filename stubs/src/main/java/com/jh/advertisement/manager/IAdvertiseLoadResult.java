// Plain stand-in for the maker's advertisement component: the answer of an advert load.
package com.jh.advertisement.manager;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import java.util.List;

public interface IAdvertiseLoadResult {

	void success(List<AdvertiseResponseDTO> advertiseInfos);

	void faild(String errMeg);
}

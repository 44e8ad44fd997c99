// Plain stand-in for the maker's advertisement bean: one advert.
package com.jinhe.publicAdvertisementInterface.bean;

public class AdvertiseResponseDTO {
	private String ADId;
	private String Content;
	private String ImageUrl;
	private String URL;

	public String getADId() {
		return ADId;
	}

	public void setADId(String aDId) {
		ADId = aDId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}
}

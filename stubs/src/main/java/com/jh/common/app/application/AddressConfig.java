// Stand-in for the maker's address config: the server addresses, read from assets/settings.properties by their key.
package com.jh.common.app.application;

public class AddressConfig {

	private static final AddressConfig instance = new AddressConfig();

	public static AddressConfig getInstance() {
		return instance;
	}

	public String getAddress(String key) {
		return AppSystem.getInstance().getSetting(key);
	}

	public String getAPPAddress() {
		return getAddress("APPAddress");
	}

	public String getCBCAddress() {
		return getAddress("CBCAddress");
	}
}

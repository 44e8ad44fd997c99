// Plain stand-in for the maker's payment interface: the name of the app's base screen.
package com.jh.paymentcomponentinterface.callback;

public class IBaseActivityName {
	public static String baseName;
}

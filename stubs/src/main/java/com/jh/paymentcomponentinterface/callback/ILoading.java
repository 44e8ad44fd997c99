// Plain stand-in for the maker's payment interface: loading display hooks.
package com.jh.paymentcomponentinterface.callback;

public interface ILoading {

	void showLoading();

	void hideLoading();
}

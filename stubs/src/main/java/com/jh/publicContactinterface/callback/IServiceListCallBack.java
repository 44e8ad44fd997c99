// Plain stand-in for the maker's chat interface: the customer-service list has finished.
package com.jh.publicContactinterface.callback;

public interface IServiceListCallBack {

	void finish(int code);
}

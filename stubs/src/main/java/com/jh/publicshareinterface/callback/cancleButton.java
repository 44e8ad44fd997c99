// Plain stand-in for the maker's share interface: the cancel button of the share panel.
package com.jh.publicshareinterface.callback;

public interface cancleButton {

	void click();
}

// Plain stand-in for the maker's share interface: asks the app for the content to share.
package com.jh.publicshareinterface.callback;

public interface ShareContentEvent {

	void getShareContent();
}

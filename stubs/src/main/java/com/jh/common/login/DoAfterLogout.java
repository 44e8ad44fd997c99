// Stand-in for the maker's logout callback interface.
package com.jh.common.login;

public interface DoAfterLogout {
	void doAfterLogout();
}

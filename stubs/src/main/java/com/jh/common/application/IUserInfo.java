// Stand-in for the maker's user-info callback interface.
package com.jh.common.application;

public interface IUserInfo {
	void userInfo(String userId, String userName, String picUrl);
}

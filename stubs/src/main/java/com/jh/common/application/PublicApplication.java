// Stand-in for the maker's Application base: hands the app's Context to AppSystem first thing in onCreate.
package com.jh.common.application;

import android.app.Application;

import com.jh.common.app.application.AppSystem;

public class PublicApplication extends Application {

	/** No update check exists in this build, so there is nothing to switch. */
	public void setAutoUpdate(boolean autoUpdate) {
	}

	@Override
	public void onCreate() {
		AppSystem.getInstance().setContext(this);
		super.onCreate();
	}

	/** Hook for subclasses. */
	public void notifyActivityCancel() {
	}
}

// Stand-in for the maker's app system holder: the app's Context, and AppId/AppName and the other settings read from assets/settings.properties.
package com.jh.common.app.application;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class AppSystem {

	private static final AppSystem instance = new AppSystem();

	private Context context;
	private Properties settings;

	public static AppSystem getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	public String getAppId() {
		return getSetting("AppId");
	}

	public String getAPPName() {
		return getSetting("AppName");
	}

	/** One value of assets/settings.properties (read once, through the context's AssetManager); null before a context is set. */
	public synchronized String getSetting(String key) {
		if (settings == null && context != null) {
			Properties properties = new Properties();
			try (Reader reader = new InputStreamReader(context.getAssets().open("settings.properties"), "UTF-8")) {
				properties.load(reader);
			} catch (IOException e) {
				throw new IllegalStateException("settings.properties cannot be read", e);
			}
			settings = properties;
		}
		return settings == null ? null : settings.getProperty(key);
	}
}

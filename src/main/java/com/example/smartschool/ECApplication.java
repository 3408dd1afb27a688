/*
 * Application subclass that stores itself in a static field and sets up the global ImageLoader
 * with default settings before any activity starts.
 */
package com.example.smartschool;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用类：初始化 universal-image-loader（Constants.imageloader 需要）。
 */
public class ECApplication extends Application {
	private static ECApplication instance;

	public static ECApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}

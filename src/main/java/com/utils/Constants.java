/*
 * Holds one shared image-loader display configuration and the loader singleton, for callers to
 * reuse.
 */
package com.utils;

import com.example.smartschool.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 常量，变量放置
 */
public class Constants {

	/**
	 * One placeholder image covers loading, empty URIs and failures, and images are cached in
	 * memory and on disk.
	 */
	public final static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher2)
			.showImageForEmptyUri(R.drawable.ic_launcher2)
			.showImageOnFail(R.drawable.ic_launcher2).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true).build();

	public final static ImageLoader imageloader = ImageLoader.getInstance();

}

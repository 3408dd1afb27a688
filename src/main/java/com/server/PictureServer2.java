/*
 * Tags the view with its URL, then loads it via PictureServer at device size divided by scale,
 * e.g. 480x800 with scale 2 gives 240x400.
 */
package com.server;

import android.widget.ImageView;

/**
 * 大图下载：屏幕大小除以 scale，交给 PictureServer。
 */
public class PictureServer2 {

	public void asyncDownPic(ImageView imageView, String url, String cacheDir, int scale) {
		imageView.setTag(url);
		new PictureServer(imageView.getContext(), cacheDir).asyncDownPic(imageView, url, cacheDir,
				GlobalVar.deviceWidth / scale, GlobalVar.deviceHeight / scale, null, null);
	}
}

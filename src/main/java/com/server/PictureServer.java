package com.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片异步下载：先查缓存目录，没有就下载并存入缓存，按宽高缩小后显示。
 * ImageView 的 Tag 为图片地址，下载完时 Tag 已变（行被复用）就不显示；失败时 Tag 设为 "not found" 并显示占位图。
 */
public class PictureServer {
	public PictureServer(Context context, String cacheDir) {
		new File(cacheDir).mkdirs();
	}

	public void asyncDownPic(final ImageView imageView, final String url, final String cacheDir,
			final int width, final int height, final Drawable placeholder, final ProgressBar progressBar) {
		if (placeholder != null) {
			imageView.setImageDrawable(placeholder);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, cacheDir, width, height);
				imageView.post(new Runnable() {
					@Override
					public void run() {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
						if (bitmap == null) {
							imageView.setTag("not found");
						} else if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap load(String url, String cacheDir, int width, int height) {
		try {
			File file = new File(cacheDir, String.valueOf(url.hashCode()));
			if (!file.exists()) {
				InputStream in = new URL(url).openStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Loads images for ImageViews on a background thread. The raw download is cached as a file named
 * "pic" plus the URL hash inside the given folder. loadPic reuses that file when present and
 * otherwise downloads it, then decodes it with a sample size fitted to the requested width and
 * height. The result goes back to the main thread through a Handler on the main Looper, which sets
 * either the bitmap or the failure tag and drawable, and then hides the progress bar.
 */
package com.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载：异步下载图片并缓存到本地目录，按给定宽高缩小后显示。
 */
public class PictureServer {
	private Context context;
	private String cacheFile;
	/**
	 * Bound to the main Looper, so posted UI updates run on the UI thread whichever thread creates
	 * this object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public PictureServer(Context context, String cacheFile) {
		this.context = context;
		this.cacheFile = cacheFile;
	}

	/**
	 * 异步显示 url 的图片（先查 cacheDir 下的缓存）；失败时 imageView 的 tag 置为 "not found"
	 * 并显示 failDrawable。progressBar 与 failDrawable 可为 null。
	 */
	public void asyncDownPic(final ImageView imageView, final String url, final String cacheDir,
			final int width, final int height, final Drawable failDrawable, final ProgressBar progressBar) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The cache name depends only on the URL, e.g. a hashCode of -5 gives "pic-5", so
				// repeat requests for one URL reuse the same file.
				final Bitmap bitmap = loadPic(url, new File(cacheDir, "pic" + url.hashCode()), width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							// Marks failure on the view for other code to check; PictureServer2
							// sets the tag to the URL before loading.
							imageView.setTag("not found");
							if (failDrawable != null) {
								imageView.setImageDrawable(failDrawable);
							}
						}
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					}
				});
			}
		}).start();
	}

	private Bitmap loadPic(String url, File file, int width, int height) {
		try {
			// An existing file is decoded as is with no download; a non-200 reply returns before
			// any file is created.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				if (conn.getResponseCode() != 200) {
					return null;
				}
				InputStream in = conn.getInputStream();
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
			// First pass reads only the image dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			// Example: a 2000x1500 image for 480x800 gives min(4, 1) = 1; for 240x300 it gives
			// min(8, 5) = 5, which the decoder rounds down to a power of two, 4. A width or height
			// of 0 divides by zero and ends in the catch.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			// Removes a possibly partial file so the next call downloads again.
			file.delete();
			return null;
		}
	}
}

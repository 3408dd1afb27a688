package com.example.smartschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.MyPagerAdapter;
import com.bean.Pic;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.PictureServer;
import com.server.SysApplication;

import java.util.ArrayList;

// 图集界面
public class GalleryActivity extends Activity{
	private ViewPager gallery;
	/**
	 * Image URLs and their captions, index-aligned until createGallery drops the captions of
	 * skipped URLs.
	 */
	private ArrayList<String> imgList;
	private ArrayList<String> imgTextList;
	private TextView textView;
	private ArrayList<View> views;
	private PictureServer pictureServer;
	private HttpServer httpServer;
	private ProgressBar progressBar;
	private String newsID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery);
		SysApplication.getInstance().addActivity(this);
		httpServer = new HttpServer();
		imgList = new ArrayList<String>();
		imgTextList = new ArrayList<String>();
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		gallery = (ViewPager) findViewById(R.id.gallery);
		textView = (TextView) findViewById(R.id.text);
		views = new ArrayList<View>();
		pictureServer = new PictureServer(getApplicationContext(),
				GlobalVar.cacheFile);
		Intent intent = getIntent();
		if (intent.getStringArrayListExtra("imglist") != null) {
			// 使用传入的图片列表
			imgList = intent.getStringArrayListExtra("imglist");
			createGallery();
		} else {
			// 根据新闻id获取图片列表
			newsID = intent.getStringExtra("newsId");
			getImgList();		//获取图片列表
		}
	}

	// 获取图集图片列表
	public void getImgList() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				ArrayList<Pic> picList = null;
				String urlString = GlobalVar.pictureServer + "/Phone/getPicList?NewsId="
						+ newsID;
				String jsonString = httpServer.getData(urlString);
				if (jsonString != null) {
					picList = httpServer.getPic2(jsonString);
				}
				if (picList != null) {
					for (Pic pic : picList) {
						// Runs off the main thread; the lists are read only after the 100 message
						// reaches the handler.
						imgList.add(pic.getPicUrl());
						imgTextList.add(pic.getPicTitle());
					}
					handler.sendMessage(handler.obtainMessage(100));	
				} else {
					handler.sendMessage(handler.obtainMessage(101));
				}
			}
		};
		new Thread(runnable).start();
	}

	// 创建图集
	public void createGallery() {
		// 被跳过的图片不占标题，标题才与图片对齐
		for (int i = imgList.size() - 1; i >= 0; i--) {
			if (!imgList.get(i).contains("http://") && i < imgTextList.size()) {
				imgTextList.remove(i);
			}
		}
		for (final String url : imgList) { // 遍历ArrayList中的每一个对象
			// 筛选
			if (url.contains("http://")) {
				ImageView imageView = new ImageView(getApplicationContext());
				// The tag holds the URL; the click handler treats a tag of "not found" as a failed
				// download and retries.
				imageView.setTag(url);
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				// 异步下载图片并存到本地，并添加占位图以及进度条
				pictureServer.asyncDownPic(imageView, url, GlobalVar.cacheFile,
						GlobalVar.deviceWidth, GlobalVar.deviceHeight,
						getResources().getDrawable(R.drawable.reload), progressBar);
				// 对ImageView添加点击事件。当点击时标题显示或隐藏，点击加载失败时则重新加载图片
				imageView.setOnClickListener(new OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						// 当图片加载失败时重新加载图片
						if (v.getTag().equals("not found")) {
							// Restores the URL tag before retrying with the same cache file, size
							// limits and reload placeholder.
							v.setTag(url);
							pictureServer.asyncDownPic((ImageView) v, url,
									GlobalVar.cacheFile, GlobalVar.deviceWidth,
									GlobalVar.deviceHeight,
									getResources().getDrawable(
											R.drawable.reload), progressBar);
						}
						// 切换标题的显示与隐藏
						if (textView.getVisibility() == View.VISIBLE) {
							textView.setVisibility(View.INVISIBLE);
						} else {
							textView.setVisibility(View.VISIBLE);
						}
					}
				});
				// 添加进views列表内
				views.add(imageView);
			}
		}
		if (views.size() > 0) {
			MyPagerAdapter adapter = new MyPagerAdapter(views);
			gallery.setAdapter(adapter);
			gallery.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {
					// 在图片滑动时显示此图片的标题
					if (imgTextList.size() != 0) {
						// Page index arg0 selects the caption with the same index.
						textView.setText(imgTextList.get(arg0));
					}
				}
			});
		}
		// Shows the caption for the first page before any swipe.
		if (imgTextList.size() != 0) {
			textView.setText(imgTextList.get(0));
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 100 means the worker filled the lists; 101 means fetching or parsing gave no picture
			// list.
			case 100:
				createGallery();
				break;
			case 101:
				Toast.makeText(getApplicationContext(), "网速不给力",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}

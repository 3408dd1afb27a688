/*
 * Full-screen image viewer. It loads the URL from the "Img" extra through PictureServer2 at scale
 * 1, so the bitmap is sized to GlobalVar's device width and height, and a tap on the image closes
 * it.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.PictureServer2;

/**
 * 查看大图：显示 "Img" 地址的图片，点击图片返回。
 */
public class ShowImgViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_img);
		ImageView imageView = (ImageView) findViewById(R.id.show_img);
		// Uses GlobalVar.cacheFile, which initGlobalvar points at the app cache folder.
		new PictureServer2().asyncDownPic(imageView, getIntent().getStringExtra("Img"), GlobalVar.cacheFile, 1);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

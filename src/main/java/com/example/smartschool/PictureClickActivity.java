/*
 * Full-screen image viewer built in code with no layout file; tapping the image closes it.
 */
package com.example.smartschool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * 全屏查看一张图片（"id_picture" 为图片资源 id），点击关闭。
 */
public class PictureClickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView picture = new ImageView(this);
		// A missing extra passes resource id 0, which names no drawable, so the ImageView stays
		// empty and only the close tap works.
		picture.setImageResource(getIntent().getIntExtra("id_picture", 0));
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(picture);
	}
}

/*
 * Shows one ad's title, body text and image, all taken from the "img", "content" and "title"
 * extras of the launching intent. onCreate calls initData before initView because initView reads
 * the fields that initData fills.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.Constants;

/**
 * 显示广告详情页
 */
public class AdDetailActivity extends Activity {
	/**
	 * Any of these three can be null when the matching extra was not put on the intent.
	 */
	private String imgUrl;
	private String content;
	private String title;
	
	private ImageView adImg;
	private TextView adContentTV;
	private TextView adTitleTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//不显示title
		super.onCreate(savedInstanceState);
		// This has to run before setContentView, or Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_addetail);
		initData();
		initView();
	}

	//初始化界面
	private void initView() {
		adContentTV=(TextView) findViewById(R.id.add_content);
		adImg=(ImageView) findViewById(R.id.add_img);
		adTitleTV=(TextView) findViewById(R.id.ad_title);
		
		int newWidth=getResources().getDisplayMetrics().widthPixels;
		// The image fills the screen width at half that height, so a 1080 px wide screen gives
		// 1080 by 540. The cast assumes the image sits directly in a LinearLayout.
		int newHeight=newWidth/2;
		//设置imageview的宽高
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) adImg.getLayoutParams();
		lp.height=newHeight;
		lp.width=newWidth;
		adImg.setLayoutParams(lp);
		//设置内容
		if(TextUtils.isEmpty(content)==false&&content.equals("null")==false){
			adContentTV.setText("        "+content.trim());
		}
		//加载图片
		Constants.imageloader.displayImage(imgUrl, adImg);
		//设置imageView的显示模式
		adImg.setScaleType(ImageView.ScaleType.FIT_XY);
		//设置标题
		if(TextUtils.isEmpty(title)==false&&title.equals("null")==false){
			adTitleTV.setText(title);
		}
		//设置返回按钮
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * This only copies extras into fields; it touches no views, so it can safely run before
	 * initView.
	 */
	private void initData() {
		Intent intent=getIntent();
		//获取传过来的数据
		imgUrl=intent.getStringExtra("img");
		content=intent.getStringExtra("content");
		title=intent.getStringExtra("title");
		
	}
}

/*
 * Shows a fixed school song screen. onCreate removes the title bar, inflates the layout, looks up
 * four text views and a back image, then fills the text views from hard-coded strings. Nothing is
 * read from the intent or saved state, so every launch shows the same content.
 */
package com.example.smartschool;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class SchoolSongActivity extends Activity {
	private TextView name;
	private TextView lyric;
	private TextView expl;
	private TextView author;
	private ImageView goback;
	private String txt_name;
	private String txt_lyric;
	private String txt_expl;
	private String txt_author;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView; calling it afterwards
		// throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_school_song);
		name = (TextView) findViewById(R.id.name);
		author = (TextView) findViewById(R.id.author);
		lyric = (TextView) findViewById(R.id.lyric);
		expl = (TextView) findViewById(R.id.expl);
		lyric.setMovementMethod(ScrollingMovementMethod.getInstance()); // 歌词部分可以滚动
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only finishes this activity and returns to whatever screen launched it.
				// Unlike the spirit screen, it starts nothing new.
				finish();
			}
		});
		txt_name = "武汉科技大学校歌";
		txt_author = "词：师生集体创作\n曲：陈国权";
		txt_lyric = "扬子江边 黄家湖畔 \n"
				+ "荡漾着我们青春的笑脸\n"
				+ "春风化雨 桃李满园 \n"
				+ "立德树人 谱写壮丽的诗篇\n "
				+ "\n"
				+ "百年薪火 代代相传 \n "
				+ "科技人文 和谐发展\n"
				+ "厚德博学 崇实去浮 \n"
				+ "钢铁品质 引领我们 \n "
				+ "勇往直前 勇往直前 \n"
				+ "\n"
				+ "追求卓越 放飞梦想\n"
				+ "铸造共和国钢铁脊梁\n"
				+ "开拓进取 共创未来\n "
				+ "武科大的明天更加辉煌\n"
				+ "武科大的明天更加辉煌\n";
		txt_expl = "\t\t2007年9月，校党委宣传部面向全校师生征集歌词，收到大量脍炙人口的佳作。经过初选、公示，最后选择了该版由该校师生集体创作的作品。学校特邀全国著名合唱指挥、武汉音乐学院作曲系教授陈国权谱曲，总时长1分35秒。校歌涵盖了校训、目标，以及对学校未来的美好祝愿。内容丰富，朗朗上口，音律优美而有力。其中“扬子江边，黄家湖畔”摘自学生的作品。“春风化雨”歌颂老师。“百年薪火”展现我校悠久办学历史，“科技人文”讲明学校的发展方向，“钢铁品质”突出了学校的办学特色。";
		// Text is set only after all findViewById calls. Each id must therefore exist in
		// activity_school_song, or setText throws a NullPointerException.
		name.setText(txt_name);
		author.setText(txt_author);
		lyric.setText(txt_lyric);
		expl.setText(txt_expl);

	}

}

package com.file;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 文件选择界面（聊天发送文件）。目前是空界面，不返回文件；issue 8 完成选择并以
 * "choosed_file_path" 返回所选路径。
 */
public class FileExplorerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("选择文件");
		setContentView(title);
	}
}

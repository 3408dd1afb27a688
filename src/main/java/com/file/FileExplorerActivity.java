/*
 * Lets the user pick a file by browsing from the external storage root in a plain ListView. show()
 * replaces the current folder and its sorted children, and row 0 is always the up entry, so list
 * position p maps to files[p - 1]. Picking a folder descends into it; picking a file returns its
 * absolute path as "choosed_file_path" with RESULT_OK and finishes.
 */
package com.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.smartschool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件选择界面（聊天发送文件）：从存储卡根目录开始浏览，第一行回到上一级，点文件夹进入，
 * 点文件以 "choosed_file_path" 返回所选路径。
 */
public class FileExplorerActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView list;
	/**
	 * dir and files are set together by show(); onItemClick depends on them matching the rows on
	 * screen.
	 */
	private File dir;
	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.file_explorer_title);
		list = new ListView(this);
		list.setOnItemClickListener(this);
		setContentView(list);
		show(Environment.getExternalStorageDirectory());
	}

	private void show(File folder) {
		dir = folder;
		File[] children = folder.listFiles();
		// listFiles gives null for an unreadable folder or an I/O error; the empty array leaves
		// only the up row.
		files = children == null ? new File[0] : children;
		// File ordering compares pathnames, so folders and files are mixed in name order.
		Arrays.sort(files);
		ArrayList<String> names = new ArrayList<String>();
		names.add(getString(R.string.file_explorer_up));
		for (File f : files) {
			names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File f = position == 0 ? dir.getParentFile() : files[position - 1];
		// At the filesystem root getParentFile is null, so tapping the up row there does nothing.
		if (f == null) {
			return;
		}
		if (f.isDirectory()) {
			show(f);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("choosed_file_path", f.getAbsolutePath()));
			finish();
		}
	}
}

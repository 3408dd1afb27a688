/*
 * Shows the three library entries as a plain list and opens the matching screen on a tap. names
 * and screens are parallel arrays indexed by list position, so a new entry has to be added to both
 * at the same index.
 */
package com.ui.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.smartschool.R;
import com.server.SysApplication;

/**
 * 图书服务：在借图书、借阅历史、馆藏图书的入口列表
 *
 */
public class LibraryServiceActivity extends Activity implements OnItemClickListener{

	private String[] names={"在借图书","借阅历史","馆藏图书"};
	private Class<?>[] screens={BooksActivity.class,BookHistoryActivity.class,BookStoreActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// requestWindowFeature has to precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_library_service);
		((TextView) findViewById(R.id.head_title)).setText("图书服务");
		findViewById(R.id.goback).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView listView=(ListView) findViewById(R.id.list_library);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position picks the class, e.g. position 1 opens BookHistoryActivity, the
		// second name in the list.
		startActivity(new Intent(this, screens[position]));
	}

}

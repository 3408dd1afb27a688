/*
 * Menu screen that pairs display names with ready-built intents in two parallel lists. It shows
 * the names in a plain list and starts the matching intent when a row is tapped. The order of the
 * add calls defines both the row order and which screen each row opens.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.server.SysApplication;
import com.ui.logisticsdepartment.Logistics_ChoiceActivity;
import com.ui.logisticsdepartment.Logistics_MsgActivity;
import com.ui.schoolservice.AbotingActivity;
import com.ui.schoolservice.BusCommentActivity;
import com.ui.schoolservice.MealChaocaiActivity;
import com.ui.schoolservice.MealMoreSendActivity;
import com.ui.schoolservice.MealPackageActivity;
import com.ui.schoolservice.MealRecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 办事指南：学校各项服务的入口列表。
 */
public class ComprehensiveServiceActivity extends Activity {
	/**
	 * These lists are kept index-aligned by add(), so row i in names opens screens.get(i).
	 */
	private List<String> names = new ArrayList<String>();
	private List<Intent> screens = new ArrayList<Intent>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comprehensive_service);
		SysApplication.getInstance().addActivity(this);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 服务入口
		add("炒菜", new Intent(this, MealChaocaiActivity.class));
		add("套餐", new Intent(this, MealPackageActivity.class));
		add("我的订单", new Intent(this, MealRecordActivity.class));
		add("关于", new Intent(this, AbotingActivity.class));
		add("配送员", new Intent(this, MealMoreSendActivity.class));
		add("班车评价", new Intent(this, BusCommentActivity.class));
		add("班车", new Intent(this, HjhBusActivity.class).putExtra("typeid", "1"));
		add("报修", new Intent(this, Logistics_ChoiceActivity.class));
		add("我的报修", new Intent(this, Logistics_MsgActivity.class));
		add("校历", new Intent(this, CalendarActivity.class));
		add("空教室", new Intent(this, ChooseCampusActivity.class));
		add("就业信息", new Intent(this, EmployListActivity.class));

		ListView list = (ListView) findViewById(R.id.service_list);
		// The adapter wraps names directly, which is why every add call comes before this line.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same Intent objects are reused on every tap. The list position maps straight
				// onto screens because this list has no header row.
				startActivity(screens.get(position));
			}
		});
	}

	/**
	 * Appends to both lists together so that their indexes never drift apart.
	 */
	private void add(String name, Intent screen) {
		names.add(name);
		screens.add(screen);
	}
}

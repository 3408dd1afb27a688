/*
 * Collects the delivery details for a takeaway order and hands them with the chosen meals to
 * MyOrderDetail. onCreate fills the name and number from GlobalVar, and the address, total and
 * meal list from the intent extras. It also sets the date field to today and copies the meals into
 * itemNamelist. The order button reads every field again at click time and puts them in a bundle,
 * adding the date and time slot as separate extras. It starts MyOrderDetail only when the required
 * fields are not blank.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.MealOrderAdapter;
import com.bean.MealItem;
import com.example.smartschool.R;
import com.server.GlobalVar;

import java.util.ArrayList;
import java.util.Calendar;

public class OrderMealActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private TextView head_title;
	private EditText order_person;
	private EditText order_number;
	private EditText dateEditText;
	private EditText address;
	private TextView totalMoneyTextView;
	private ArrayAdapter<String> tadapter;
	private ArrayList<String> timeSlots = new ArrayList<String>();
	private Spinner timeSpinner;
	private ArrayList<MealItem> mealItems;
	private MealOrderAdapter adapter;
	private ListView meal_list;
	private String todayString,timeString;
	private String dateString;
	private Button order;
	private Calendar myCalendar;
	private ImageView back;
	private ArrayList<MealItem> itemNamelist = new ArrayList<MealItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meal_order);
		head_title = (TextView) findViewById(R.id.head_title);
		totalMoneyTextView = (TextView) findViewById(R.id.tv_total_money);
		head_title.setText("外卖订单");
		back = (ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		timeSpinner = (Spinner) findViewById(R.id.spinner_time);
		// Only these two slots are offered; the selected text is sent on as the time of the order.
		timeSlots.add("11:00-13:30");
		timeSlots.add("17:00-19:30");
		tadapter = new ArrayAdapter<String>(this, R.layout.spinner_board,
				timeSlots);
		tadapter.setDropDownViewResource(R.layout.spinner_item);
		timeSpinner.setAdapter(tadapter);
		order_person = (EditText) findViewById(R.id.order_person);
		order_person.setText(GlobalVar.username);
		order_number = (EditText) findViewById(R.id.order_number);
		order_number.setText(GlobalVar.userid);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		address = (EditText) findViewById(R.id.address);
		address.setText(bundle.getString("address"));
		String totalMoney = bundle.getString("totalMoneyTextView");
		totalMoneyTextView.setText(totalMoney);
		// This local shadows the mealItems field, which stays null; the adapter and the copy below
		// both use the local list.
		ArrayList<MealItem> mealItems = bundle.getParcelableArrayList("mealItems"); 
		meal_list = (ListView) findViewById(R.id.Order_Meal_list);
		adapter = new MealOrderAdapter(this, mealItems);
		meal_list.setAdapter(adapter);
		//传送菜单数据
		for(int i=0;i<mealItems.size();i++){
			MealItem  menuItem = new MealItem();
			menuItem.setName(mealItems.get(i).getName());
			menuItem.setPrice(mealItems.get(i).getPrice());
			menuItem.setCount(mealItems.get(i).getCount());
			menuItem.setMealId(mealItems.get(i).getMealId());
			itemNamelist.add(menuItem);
		}
		order = (Button) findViewById(R.id.order);
		order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are read from the views at click time, so edits made after onCreate are
				// what get sent.
				String order_person = ((EditText) findViewById(R.id.order_person))
						.getText().toString();
				String order_number = ((EditText) findViewById(R.id.order_number))
						.getText().toString();
				String telphone = ((EditText) findViewById(R.id.telphone))
						.getText().toString();
				String address = ((EditText) findViewById(R.id.address))
						.getText().toString();
				String totalMoneyTextView = ((TextView) findViewById(R.id.tv_total_money))
						.getText().toString();
				dateEditText = (EditText) findViewById(R.id.datechoice);
				dateEditText.setInputType(InputType.TYPE_NULL);
				myCalendar = Calendar.getInstance();
				timeSpinner = (Spinner) findViewById(R.id.spinner_time);
				dateString = dateEditText.getText().toString();
				timeString=timeSpinner.getSelectedItem().toString();
				myCalendar = Calendar.getInstance();
				
				
				Intent intent = new Intent(OrderMealActivity.this,MyOrderDetail.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("itemNamelist", itemNamelist);
				bundle.putCharSequence("order_person", order_person);
				bundle.putCharSequence("order_number", order_number);
				bundle.putCharSequence("telePhone", telphone);
				bundle.putCharSequence("order_address", address);
				// A '0' is appended to the displayed total; MyOrderDetail later drops this
				// string's first character before sending it to the server.
				bundle.putCharSequence("totalMoney", totalMoneyTextView+"0");
				
				
				// Date and time go in as direct extras; putExtras then merges in the bundle, and
				// MyOrderDetail reads these two with getStringExtra.
				intent.putExtra("Sdate", dateString);
				intent.putExtra("Stime", timeString);
				intent.putExtras(bundle);
				// The date is not checked. Name, number, address, phone and time slot must each
				// hold something besides spaces. Otherwise a toast is shown and nothing starts.
				if(order_person.trim().equals("")||order_person==null||
						order_number.trim().equals("")||order_number==null||
						address.trim().equals("")||address==null||
						telphone.trim().equals("")||telphone==null||
						timeString.trim().equals("")||timeString==null){
					Toast.makeText(OrderMealActivity.this, "请填写全部信息", Toast.LENGTH_SHORT).show();
				}
				else {
					startActivity(intent);
				}
			}
		});
		dateEditText = (EditText) findViewById(R.id.datechoice);		
		
		// Today's date is taken in the GMT+8 zone. Time.month is zero-based and no part is
		// zero-padded, so the fifth of March shows as the year followed by -3-5.
		Time t = new Time("GMT+8");
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		todayString = year + "-" + (month + 1) + "-" + date;
		dateEditText.setText(todayString);
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}
	

}

/*
 * Shows one book's details from the BookItem passed in the intent, choosing fields by the tag
 * extra: "0" for a current loan, "1" for a history entry, "2" for a catalogue result. Each branch
 * fills or hides tv2 and tv6 to tv9. After that, the serial, title, author and barcode are filled
 * for every tag.
 */
package com.ui.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.BookItem;
import com.example.smartschool.R;
import com.server.SysApplication;

/**
 * 图书信息的详细显示界面
 *
 */
public class BooksDetailActivity extends Activity {

	private ImageView img_back;
	BookItem bookItem;
	/**
	 * tv1 to tv9 are the layout's book_tv1 to book_tv9 rows; which ones show depends on the tag.
	 */
	private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_books_detail);

		tv1=(TextView) findViewById(R.id.book_tv1);
		tv2=(TextView) findViewById(R.id.book_tv2);
		tv3=(TextView) findViewById(R.id.book_tv3);
		tv4=(TextView) findViewById(R.id.book_tv4);
		tv5=(TextView) findViewById(R.id.book_tv5);
		tv6=(TextView) findViewById(R.id.book_tv6);
		tv7=(TextView) findViewById(R.id.book_tv7);
		tv8=(TextView) findViewById(R.id.book_tv8);
		tv9=(TextView) findViewById(R.id.book_tv9);

		bookItem=(BookItem) getIntent().getSerializableExtra("bookItem");
		String num=getIntent().getStringExtra("position");
		String tag=getIntent().getStringExtra("tag");
		
		// The tag strings match those sent by the three list screens; any other value leaves tv2
		// and tv6 to tv9 as the layout sets them.
		if(tag.equals("0")){
			tv2.setText("学号："+bookItem.getRedr_cert_id());
			tv6.setText("图书索书号："+bookItem.getCall_no());
			tv7.setText("借书日期："+bookItem.getLend_date());
			tv8.setText("应还日期："+bookItem.getNorm_ret_date());
			// A current loan has no campus row to show.
			tv9.setVisibility(View.GONE);		
		}
		else if(tag.equals("1")){
			tv2.setText("学号："+bookItem.getRedr_cert_id());
			tv6.setVisibility(View.GONE);
			tv7.setText("借书日期："+bookItem.getLend_date());
			tv8.setText("实际还书日期："+bookItem.getRet_date());
			tv9.setVisibility(View.GONE);
		}
		else if(tag.equals("2")){
			// A flag of "1" is shown as not borrowable; any other value is shown as borrowable.
			if(bookItem.getBook_lend_flag().equals("1")){
				tv2.setText("状态：不可借");
			}
			else{
				tv2.setText("状态：可借");
			}
			tv6.setText("图书isbn："+bookItem.getM_isbn());
			tv7.setText("出版社："+bookItem.getM_publisher());
			tv8.setText("馆藏地名称："+bookItem.getLocation_name());
			tv9.setText("馆藏地所在校区名称："+bookItem.getLocation_dept());
		}
		
		// num is the 1-based serial worked out by the calling list and sent as a string.
		tv1.setText("序号："+num);
		tv3.setText("书名："+bookItem.getM_title());
		tv4.setText("作者："+bookItem.getM_author());
		tv5.setText("图书条码号："+bookItem.getProp_no_f());

		img_back=(ImageView) findViewById(R.id.goback);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}

/*
 * Lists the books the signed-in user has on loan now. getBooks fetches them on a worker thread
 * using GlobalVar.userid, and the handler binds the parsed list on the UI thread or shows a toast
 * when nothing came back. Tapping a row opens BooksDetailActivity with tag "0".
 */
package com.ui.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.BooksAdapter;
import com.bean.BookItem;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;

import java.util.ArrayList;

/**
 * 获取在借图书信息
 *
 */
public class BooksActivity extends Activity implements OnItemClickListener{

	private ImageView back;
	private TextView title;
	private BooksAdapter adapter;
	private ListView listView;
	private ArrayList<BookItem> bookItems;

	/**
	 * Created with the activity on the main thread, so handleMessage may change views; 101 carries
	 * the parsed list in obj.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==100){//获取服务器返回数据结果不正确
				Toast.makeText(BooksActivity.this, "网速不给力", Toast.LENGTH_LONG).show();
			}
			else if(msg.what==101){
				bookItems=(ArrayList<BookItem>) msg.obj;
				adapter = new BooksAdapter(getApplicationContext(),bookItems);
				listView.setAdapter(adapter);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_books);
		title=(TextView) findViewById(R.id.head_title);
		title.setText("在借图书");
		back=(ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView=(ListView) findViewById(R.id.list_books);
		listView.setOnItemClickListener(this);
		getBooks();

	}

	/*
	 * 获取网络中的在借图书信息，解析，放到listview中显示
	 */
	public void getBooks(){
		Runnable runnable=new Runnable() {

			@Override
			public void run() {
				HttpServer httpServer=new HttpServer();
				// Same student-number parameter as the history screen, but a different endpoint
				// for current loans.
				String url=GlobalVar.phpServer + "/wx_book_lend_info.php?XH="+GlobalVar.userid;
				String data=httpServer.getData(url);
				if(data!=null){
					bookItems=httpServer.getBookItems(data);
					handler.sendMessage(handler.obtainMessage(101, bookItems));
				}
				else{
					handler.sendMessage(handler.obtainMessage(100));//无数据返回
				}   

			}
		};
		new Thread(runnable).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookItem bookItem=bookItems.get(position);
		Intent intent=new Intent(BooksActivity.this,BooksDetailActivity.class);
		// Tag "0" makes the detail screen show the call number and due date; the serial is
		// 1-based, so row 2 shows as 3.
		intent.putExtra("tag", "0");
		intent.putExtra("bookItem", bookItem);
		intent.putExtra("position", (position+1)+"");
		startActivity(intent);
	}

}

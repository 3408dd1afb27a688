/*
 * Searches the library catalogue by title, author and publisher and pages through the results. The
 * search button checks the three inputs, URL-encodes them into fields, and getBook fetches one
 * page on a worker thread. The handler replaces the list for page 1, appends for later pages and
 * advances pagenum. Pull-to-refresh reloads page 1 and pull-up loads page pagenum, both reusing
 * the stored encoded terms. Tapping a row opens BooksDetailActivity with tag "2".
 */
package com.ui.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.BookStoreAdapter;
import com.bean.BookItem;
import com.example.smartschool.R;
import com.brabeRia.MyListView;
import com.brabeRia.MyListView.IXListViewListener;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 从图书馆藏查看图书信息
 *
 */
public class BookStoreActivity extends Activity implements OnItemClickListener,IXListViewListener{

	private ImageView back;
	private TextView title;
	private EditText bookname;
	private EditText bookauthor;
	private EditText bookpublisher;
	private Button book_select;
	private MyListView listView;
	private BookStoreAdapter adapter;
	/**
	 * Next page to ask for on load-more. It is set to 2 after a non-empty first page and
	 * incremented after each non-empty later page, so an empty page leaves it unchanged.
	 */
	private int pagenum=1;//接口中的分页表示页数，刚开始从第一页开始（第一次不用我们动）
	private ProgressBar progressBar;

	/**
	 * Hold the search terms already URL-encoded, so onRefresh and onLoadMore pass them on without
	 * encoding again.
	 */
	String name,author,publisher;

	private ArrayList<BookItem> bookItems;

	/**
	 * Runs on the main thread: 100 is page 1, 101 a later page, 102 a failed request or a reply
	 * that parsed to null.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==102){//返回数据为空 即获取参数出现问题
				Toast.makeText(BookStoreActivity.this, "网速不给力", Toast.LENGTH_LONG).show();
			}
			else if(msg.what==100){//第一次获取
				bookItems=(ArrayList<BookItem>) msg.obj;
				if(bookItems.size()!=0){
					adapter = new BookStoreAdapter(getApplicationContext(),bookItems);
					listView.setAdapter(adapter);
					// A new search starts from page 1, so the next load-more asks for page 2.
					pagenum=2;						
				}
				else{
					// Clears the rows of an earlier search so they do not stay on screen with the
					// no-result toast.
					listView.setAdapter(null);
					Toast.makeText(BookStoreActivity.this, "未查寻到符合条件的结果", Toast.LENGTH_LONG).show();
				}				
			}
			else if(msg.what==101){
				ArrayList<BookItem> temp=(ArrayList<BookItem>) msg.obj;
				if(temp.size()!=0){
					// Adds the page to bookItems and tells the existing adapter to redraw instead
					// of building a new one.
					bookItems.addAll(temp);
					Log.i("TAG", "bookItems:"+bookItems.size());
					adapter.notifyDataSetChanged();
					pagenum++;
				}
				else{
					Toast.makeText(BookStoreActivity.this, "已是最后一条", Toast.LENGTH_LONG).show();
				}
			}
			// Runs for every code, so the spinner and the refresh and load-more indicators are
			// cleared even after a failure.
			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime("刚刚");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_book_store);
		title=(TextView) findViewById(R.id.head_title);
		title.setText("馆藏图书");
		back=(ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bookname=(EditText) findViewById(R.id.book_name);
		bookauthor=(EditText) findViewById(R.id.book_author);
		bookpublisher=(EditText) findViewById(R.id.book_publisher);
		progressBar=(ProgressBar) findViewById(R.id.progressbar);

		listView = (MyListView)findViewById(R.id.list_store);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		book_select=(Button) findViewById(R.id.book_select);
		book_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 点击查询之后 将键盘收起来
				 */
				InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   

				/**
				 * 将 书名 作者 出版社 分别作为参数传递到服务器
				 */
				name=bookname.getText().toString();
				author=bookauthor.getText().toString();
				publisher=bookpublisher.getText().toString();
				// At least one term must be non-empty; the check is done on the raw text before
				// encoding.
				if(name.equals("")&&author.equals("")&&publisher.equals("")){//输入都为空时
					Toast.makeText(getApplicationContext(), "请至少输入一个查询条件", Toast.LENGTH_LONG).show();
				}
				else{
					try {//utf-8
						// UTF-8 encoding lets Chinese text and characters such as & pass in the
						// query string; for example a space becomes "+".
						name=URLEncoder.encode(name, "utf-8");
						author=URLEncoder.encode(author,"utf-8");
						publisher=URLEncoder.encode(publisher,"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The search button always fetches page 1, so the reply is handled as a fresh
					// result set.
					getBook(1, name, author, publisher);	
					progressBar.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	/*
	 * 获取网站上的图书数据，页面底端上拉实现刷新  分页
	 */
	public void getBook(final int pagenum,final String name,final String author,final String publisher){
		// The pagenum parameter shadows the field, so the page requested is the one passed in, and
		// it also decides whether the reply goes out as 100 or 101.
		Runnable runnable=new Runnable() {

			@Override
			public void run() {
				HttpServer httpServer=new HttpServer();
				String url=GlobalVar.phpServer + "/wx_book_select.php?title="+name+"&&author="+author+"&&publisher="+publisher+"&&page="+pagenum;
				String data=httpServer.getData(url);
				if(data!=null){
					ArrayList<BookItem> bookItems=httpServer.getBookItems(data);
					if(bookItems!=null){
						if(pagenum==1){
							handler.sendMessage(handler.obtainMessage(100, bookItems));
						}   
						else{             
							handler.sendMessage(handler.obtainMessage(101, bookItems));
						}
					}else{
						handler.sendMessage(handler.obtainMessage(102));
					}
				}               
				else{                   
					handler.sendMessage(handler.obtainMessage(102));
				}    
			}
		};
		new Thread(runnable).start();
	}          

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		position--;//第0行是列表头
		// With the header row taken off, row 1 maps to index 0, and position+1 then sends 1 as the
		// shown serial.
		BookItem bookItem=bookItems.get(position);
		Intent intent=new Intent(BookStoreActivity.this,BooksDetailActivity.class);
		intent.putExtra("tag", "2");
		intent.putExtra("bookItem", bookItem);
		intent.putExtra("position", (position+1)+"");
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		getBook(1, name, author, publisher);
	}

	@Override
	public void onLoadMore() {
		// Uses the field, which holds the next page not yet loaded.
		getBook(pagenum, name, author, publisher);//分页刷新
	}



}

/*
 * Lists twelve campus-culture topics, building each row's ServiceItem from the same index of three
 * parallel arrays and showing the rows through ServiceListAdapter. Tapping a row opens a screen
 * chosen by its position. Seven positions share the description screen and pass their position as
 * "itemNum", and each of the other five opens its own activity.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.adapter.ServiceListAdapter;
import com.bean.ServiceItem;
import com.server.SysApplication;

import java.util.ArrayList;

public class CampusCultureActivity extends Activity {

	private ArrayList<ServiceItem> listData;
	/**
	 * nameList, drawableList and description must keep the same length and order, since
	 * getListData reads all three with one index. The loop bound is nameList.length, so a shorter
	 * drawableList or description array throws ArrayIndexOutOfBoundsException.
	 */
	static final String [] nameList={"校名","校徽","校旗","校训","校歌","校风","教风","学风","钢铁品质","识别系统","校园景观","文化纵览"};
	static final int[] drawableList = {
			R.drawable.cul_1,
			R.drawable.cul_2,
			R.drawable.cul_3,
			R.drawable.cul_4,
			R.drawable.cul_5,
			R.drawable.cul_6,
			R.drawable.cul_7,
			R.drawable.cul_8,
			R.drawable.cul_9,
			R.drawable.cul_10,
			R.drawable.cul_11,
			R.drawable.cul_12};
    /**
     * Each entry is the text for the topic at the same index in nameList.
     */
    static final String [] description={
    	"1999年4月28日，根据教育部...",
    	"武汉科技大学校徽以字母...",
    	"校旗是学校的象征，是学校...",
    	"\"厚德\"二字，出自于《周易》...",
    	"2007年9月，校党委宣传部...",
    	"\"求真务实\"。所谓\"求真\"，就是...",
    	"\"师表\"，榜样，表率，在人品学问...",
    	"19世纪末，张之洞致力于改造...",
    	"\"钢铁品质\"十六字是\"坚韧不拔...",
    	"武汉科技视觉形象识别系统...",
    	"学校坐落在扬子江边，黄家湖畔...",
    	"一百多年来，学校汇集了..."
    };
	private ServiceListAdapter listAdapter;
	private ListView listView;
	private ImageView goback;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_campus_culture);
		SysApplication.getInstance().addActivity(this);
        // The application context, not the activity, is given to the adapter.
        context=getApplicationContext();
		listView=(ListView) findViewById(R.id.culture_list);
		goback=(ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    
	    // This has to run before the adapter is created, because it is what creates listData.
	    getListData();
		listAdapter=new ServiceListAdapter(context, listData);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions follow the array order, so reordering the arrays changes which screen
				// a row opens. For example, position 4 opens SchoolSongActivity and position 11
				// opens CultureScanActivity.
				switch(position){
				case 0:
				case 1:
				case 2:
				case 3:
				case 6:
				case 7:
				case 8:
					intent.setClass(CampusCultureActivity.this, CampusCultureDescripationActivity.class);
					// "itemNum" carries the raw list position, for example 6, so the target screen
					// must index its content the same way nameList does.
					intent.putExtra("itemNum", position);
					startActivity(intent);
					break;
				case 4:
					intent.setClass(CampusCultureActivity.this, SchoolSongActivity.class);
					startActivity(intent);
					break;
				case 5:
					intent.setClass(CampusCultureActivity.this, SchoolSpiritActivity.class);
					startActivity(intent);
					break;
				case 9:
				    intent.setClass(CampusCultureActivity.this, RecognitionSystemActivity.class);
				    startActivity(intent);
				    break;
				case 10:
					intent.setClass(CampusCultureActivity.this, BeautifulSchoolActivity.class);
					startActivity(intent);
					break;
				case 11:
					intent.setClass(CampusCultureActivity.this, CultureScanActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}


	/**
	 * This builds a new list on every call, with one ServiceItem per index from 0 to
	 * nameList.length - 1.
	 */
	private void getListData() {
		listData=new ArrayList<ServiceItem>();
		for(int i=0;i<nameList.length;i++){
			ServiceItem serviceItem=new ServiceItem();
			serviceItem.setServiceName(nameList[i]);
			serviceItem.setServiceImgDrawable(drawableList[i]);
			serviceItem.setDescription(description[i]);
			listData.add(serviceItem);
		}
	}

}

/*
 * Second grid page with three entries, built from parallel nameList and icoList arrays and shown
 * through GridAdapter2. Position 0 opens LibraryServiceActivity, position 1 shows a "coming soon"
 * toast, and other positions do nothing. The back image finishes the activity.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.adapter.GridAdapter2;
import com.bean.GridItem;
import com.brabeRia.MyGridView;
import com.server.SysApplication;
import com.ui.library.LibraryServiceActivity;

import java.util.ArrayList;

public class ViewPage2Activity extends Activity{
	private GridAdapter2 gridAdapter;
	/**
	 * The index here is the grid position tested in onItemClick, e.g. index 2 falls to the default
	 * case.
	 */
	private String []nameList=new String []{"图书服务","一卡通","添加应用"};
    private int []icoList=new int []{R.drawable.meeting_ico11, R.drawable.student_card,R.drawable.meeting_ico16};
    private Context context;
    private MyGridView gridView;
    private ImageView backImageView;
	 private ArrayList<GridItem> gridData;
	 private static final String QQ_MALL_PACKAGENAME = "com.tencent.androidqqmail";
	    private static final String QQ_MAIL_DOWNLOAD_URL = "http://gdown.baidu.com/data/wisegame/b85beee6c31cc47a/QQyouxiang_703619.apk";
	    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_viewpage2);
        SysApplication.getInstance().addActivity(this);
        context =this.getApplicationContext();
        gridView = (MyGridView) findViewById(R.id.mygridview);
        backImageView=(ImageView) findViewById(R.id.back);
            // Must run before the adapter is created, because GridAdapter2 is given gridData.
            getGridData();
        gridAdapter=new GridAdapter2(context, gridData);
        gridView.setAdapter(gridAdapter);	
      
        backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing removes this page, returning to whichever activity started it.
				ViewPage2Activity.this.finish();
			}
		});
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GridItem item = gridData.get(position);
				Intent intent = new Intent();
				 
				switch (position) {
				case 0:
					startActivity(new Intent(ViewPage2Activity.this, LibraryServiceActivity.class));
					break;
				case 1:
					Toast.makeText(getApplicationContext(), "即将开通", Toast.LENGTH_LONG).show();
					
					break;
				default:
					break;
				}
			}
        });
    }
	
	// Checks whether the given package is installed on the device
	public static boolean isPackageNameExisit(Context context, String pkgName){
		boolean exist = false;
		if (!TextUtils.isEmpty(pkgName)) {
			try{
				context.getPackageManager().getApplicationInfo(pkgName, 0);
				exist = true;
			} catch(Exception e){
				exist = false;
			}
		}
		return exist;
	}
	
	
	  private void getGridData(){
		  gridData=new ArrayList<GridItem>();
		  
		// Runs once per name, three times here, so icoList needs at least three entries.
		for (int i=0;i<nameList.length;i++){
			  GridItem gridItem=new GridItem();
			  if(i == nameList.length){
				  gridItem.setGridName("添加应用");
				  gridItem.setGridImgDrawable(R.drawable.pic_add_btn_selected);
			  }
			  else{
				  gridItem.setGridName(nameList[i]);
				  gridItem.setGridImgDrawable(icoList[i]);
			  }
			  
			  gridData.add(gridItem);
		 }
	}
	 
  
}

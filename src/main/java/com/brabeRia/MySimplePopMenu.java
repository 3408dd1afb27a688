/*
 * Builds a popup menu from the slide_nav_right layout for a host activity. The caller shows it
 * through the PopupWindow returned by getMenu and closes it with dismiss. Two entries route to
 * onClick, but only the first acts: it starts UserCenterActivity for a result.
 */
package com.brabeRia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.example.smartschool.R;
import com.example.smartschool.UserCenterActivity;

public class MySimplePopMenu implements View.OnClickListener{
	private final PopupWindow popupWindow;
	private Activity mParent;
	@SuppressLint("InlinedApi")
	public MySimplePopMenu(Activity parent, int width, int height){
		this.mParent = parent;
		// 获取整个弹出式菜单的 View
		View menuView = initMenuView(parent);
		//设置弹出菜单的View内容，大小，动画风格
		popupWindow = new PopupWindow(menuView);
		// A size of 0 means "use the default", e.g. (0, 0) gives full width and content height.
		if(width == 0 )  width = LayoutParams.MATCH_PARENT;
		if(height == 0) height = LayoutParams.WRAP_CONTENT;	
		this.popupWindow.setHeight(height);
		this.popupWindow.setWidth(width);
		this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
		
	}
	private View initMenuView(Activity parent) {
		// With a null root, the layout's own root size is ignored, so the size comes only from
		// setWidth and setHeight.
		View menuView = parent.getLayoutInflater().inflate(R.layout.slide_nav_right, null);
	    menuView.findViewById(R.id.slide_textview1).setOnClickListener(this);
	    menuView.findViewById(R.id.slide_textview2).setOnClickListener(this);
			
		return menuView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.slide_textview1 :
			Intent intent1 = new Intent(mParent.getApplicationContext(), UserCenterActivity .class);
	        // The result comes back to the host activity's onActivityResult with request code 1.
	        mParent.startActivityForResult(intent1, 1);   
			break;
		}
	}
	
	public PopupWindow getMenu(){
		return popupWindow;
	}
	public void dismiss(){
		this.popupWindow.dismiss();
	}
}

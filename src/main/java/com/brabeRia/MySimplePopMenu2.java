/*
 * Wraps a PopupWindow showing the popup_bg layout, which has no click handlers. The caller shows
 * it through getMenu and closes it with dismiss.
 */
package com.brabeRia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.example.smartschool.R;

public class MySimplePopMenu2{
	private final PopupWindow popupWindow;
	private Activity mParent;
	@SuppressLint("InlinedApi")
	public MySimplePopMenu2(Activity parent, int width, int height){
		this.mParent = parent;
		// 获取整个弹出式菜单的 View
		View menuView = initMenuView(parent);
		//设置弹出菜单的View内容，大小，动画风格
		popupWindow = new PopupWindow(menuView);
		if(width == 0 )  width = LayoutParams.MATCH_PARENT;
		// Unlike the slide menu, a height of 0 fills the parent, so (0, 0) covers the whole parent
		// area.
		if(height == 0) height = LayoutParams.MATCH_PARENT;	
		this.popupWindow.setHeight(height);
		this.popupWindow.setWidth(width);
		this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
		
	}
	private View initMenuView(Activity parent) {
		return parent.getLayoutInflater().inflate(R.layout.popup_bg, null);
	}
	
	
	public PopupWindow getMenu(){
		return popupWindow;
	}
	public void dismiss(){
		this.popupWindow.dismiss();
	}
}

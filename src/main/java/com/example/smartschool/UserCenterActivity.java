/*
 * Shows who is logged in from the static user fields in GlobalVar and opens LoginActivity on
 * request. The name is refreshed in onResume, so a login made there shows when the user comes
 * back.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.server.GlobalVar;

/**
 * 个人中心：显示当前登录用户，可切换到登录界面。
 */
public class UserCenterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_center);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.user_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView name = (TextView) findViewById(R.id.user_name);
		// A null userid shows the not_logged_in string; otherwise name and id are joined, e.g.
		// username A and userid 42 give "A（42）" with full-width brackets.
		name.setText(GlobalVar.userid == null ? getString(R.string.not_logged_in)
				: GlobalVar.username + "（" + GlobalVar.userid + "）");
	}
}

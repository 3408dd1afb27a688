/*
 * Shows an about screen with a back arrow and two tappable phone labels, each of which opens a
 * dialog that can hand a number to the system dialer. The order line uses a confirm dialog built
 * from one builder shared by every tap. The complaint line builds a fresh list dialog on each tap,
 * and the tapped row's index picks the number. A failure to start the dialer is caught and shown
 * as a toast.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartschool.R;
import com.server.SysApplication;

public class AbotingActivity extends Activity {

	private ImageView back;
	private TextView head_title;
	private TextView orderTelephone;
	private TextView complainTelephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meal_aboting);
		// Hands this activity to the shared SysApplication instance through addActivity, as the
		// other screens here do.
		SysApplication.getInstance().addActivity(this);
		
		head_title = (TextView)findViewById(R.id.head_title);
		head_title.setText("关于");
		back = (ImageView)findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//构建拨打电话的对话框
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		orderTelephone = (TextView)findViewById(R.id.order_telephone);
		complainTelephone = (TextView)findViewById(R.id.complain_telephone);
		
		orderTelephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The builder is shared by every tap, so each click rewrites the title, message
				// and both buttons before a new dialog is created from it.
				builder.setTitle("示例学院");
				builder.setMessage("请确认是否拨打电话?");
				// The button labelled for giving up is the positive one and only dismisses; the
				// dialing action sits on the negative button.
				builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// ACTION_DIAL only opens the dialer with the number filled in, so the
							// user still presses call and no call permission is needed.
							Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-55550101"));
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(it);
						} catch (Exception e) {
							// Any exception thrown while starting the dial intent, such as when no
							// app handles it, ends here as a toast.
							Toast.makeText(AbotingActivity.this, "拨打电话不成功", Toast.LENGTH_LONG).show();
						}
					}
				});
				builder.create().show();
			}
		});		
		// These are the item labels for the list dialog, and their order must match the which
		// indexes checked below: 0 for the first entry and 1 for the second.
		final String[] phoneChoices = {"投诉电话:010-55550102","投诉电话:13800000000"};
		complainTelephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder=new AlertDialog.Builder(AbotingActivity.this);
				builder.setTitle("拨打电话");
				builder.setItems(phoneChoices,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int which) {
						try {
							// which is the tapped row index; any index other than 0 or 1 falls
							// through without dialing.
							if (which == 0) {
								Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-55550102"));
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(it);
							} else if (which == 1) {
								Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13800000000"));
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(it);
							}
						} catch (Exception e) {
							Toast.makeText(AbotingActivity.this, "拨打电话不成功", Toast.LENGTH_LONG).show();
						}
					}
				});
				builder.show();
			}
		});
	}
}

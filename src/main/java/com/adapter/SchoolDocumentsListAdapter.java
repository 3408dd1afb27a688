/*
 * Lists documents with a title and a publish-date line. Tapping a row starts JobDetailActivity
 * with the item's getXwbh value as the "jobid" extra. The two text views are cached in a
 * ViewBundle held in the row's tag. Each bind sets a new click listener, so a recycled row opens
 * the document it currently shows.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.SchoolDocumentsItem;
import com.example.smartschool.JobDetailActivity;
import com.example.smartschool.R;

import java.util.ArrayList;

public class SchoolDocumentsListAdapter extends BaseAdapter {

	private ArrayList<SchoolDocumentsItem> dataList;
	private Context context;

	public SchoolDocumentsListAdapter(ArrayList<SchoolDocumentsItem> dataList,
			Context context) {

		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewBundle viewBundle;
		TextView documentTitle;
		TextView dateTime;
		// New rows inflate schoolnews_item and bundle its two text views; recycled rows take them
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.schoolnews_item, null);
			documentTitle = (TextView) convertView
					.findViewById(R.id.documenttitle);
			dateTime = (TextView) convertView.findViewById(R.id.datetime);
			viewBundle = new ViewBundle(documentTitle, dateTime);
			convertView.setTag(viewBundle);
		} else {
			viewBundle = (ViewBundle) convertView.getTag();
			documentTitle = viewBundle.documentTitle;
			dateTime = viewBundle.dateTime;
		}
		// getItem is declared to return Object, so this cast recovers the SchoolDocumentsItem.
		SchoolDocumentsItem item = (SchoolDocumentsItem) getItem(position);
		documentTitle.setText(item.getXwbt());
		// Puts a publish-date label in front of the getFbsj value.
		dateTime.setText("发布日期:" + item.getFbsj());
		// setOnClickListener replaces any listener left from an earlier bind of this recycled
		// view.
		convertView.setOnClickListener(new DocumentsClickListener(item
				.getXwbh()));
		return convertView;
	}

	private class ViewBundle {
		private TextView documentTitle;
		private TextView dateTime;

		public ViewBundle(TextView documentTitle, TextView dateTime) {

			this.dateTime = dateTime;
			this.documentTitle = documentTitle;
		}
	}

	private class DocumentsClickListener implements View.OnClickListener {

		private String documentsId;

		public DocumentsClickListener(String documentsId) {
			this.documentsId = documentsId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, JobDetailActivity.class);
			intent.putExtra("jobid", documentsId);
			// FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. Together with
			// FLAG_ACTIVITY_MULTIPLE_TASK, a tap can open a new task instead of reusing an
			// existing one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			context.startActivity(intent);
		}

	}
}

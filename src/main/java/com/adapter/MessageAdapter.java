/*
 * Renders chat messages as list rows, using the outgoing or incoming layout depending on each
 * message's direction. getView shows a time header on the first row, and on any row that comes at
 * least three minutes after the one before it. The row is then filled with either emoji text or a
 * file label and icon. File rows get an OnFileItemClick listener that opens the message's local
 * file with a view intent.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.UserItem;
import com.example.smartschool.R;
import com.file.FileUtils;
import com.brabeRia.CCPTextView;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.utils.DateUtil;
import com.utils.MimeTypesTools;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class MessageAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater; 
	/**
	 * The constructor always replaces this initial list with the caller's list. getCount and
	 * getItem read that list directly, so passing null fails on first use.
	 */
	private ArrayList<ECMessage> messages = new ArrayList<ECMessage>();
	
	public MessageAdapter(Context context, ArrayList<ECMessage> messages){
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.messages = messages;
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public ECMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ECMessage item = getItem(position);
		// The gap is compared with 3 * 60 * 1000 = 180000. For example, a previous message at
		// 1,000,000 and this one at 1,180,000 differ by exactly 180000, so the header shows; at
		// 1,179,999 it stays hidden.
		boolean ShowTime = false;
		if(position == 0){
			ShowTime = true;
		}else{
			ECMessage preItem = getItem(position - 1);
			if(item.getMsgTime() - preItem.getMsgTime() >= 3 * 60 * 1000){
				ShowTime = true;
			}
		}
		View rowView;
		// convertView is never reused: every call inflates a fresh row from the layout for this
		// message's direction, so a row never carries the other direction's layout.
		if(item.getDirection() == ECMessage.Direction.SEND){
			rowView = inflater.inflate(R.layout.departmentonline_item_chat_out, null);
		}else{
			rowView = inflater.inflate(R.layout.departmentonline_item_chat_in, null);
		}
		
		Holder holder = new Holder();
		holder.userId = (TextView)rowView.findViewById(R.id.formclient_row_userid);
		holder.MsgDate = (TextView)rowView.findViewById(R.id.formclient_row_date);
		holder.MsgIcon = (ImageView)rowView.findViewById(R.id.formclient_row_icon);
		holder.Message = (CCPTextView)rowView.findViewById(R.id.formclient_row_msg);
		rowView.setTag(holder);
		
		holder.userId.setText("");
		holder.userId.setVisibility(View.GONE);
		if(ShowTime){
			holder.MsgDate.setVisibility(View.VISIBLE);
			holder.MsgDate.setText(DateUtil.getDateString(item.getMsgTime(), DateUtil.SHOW_TYPE_CALL_LOG).trim());
		}else{
			holder.MsgDate.setVisibility(View.GONE);
		}
		// The file name shown comes from the JSON in getUserData, parsed by UserItem, not from the
		// body's own file name.
		if(item.getType().equals(ECMessage.Type.FILE)){
			holder.MsgIcon.setVisibility(View.VISIBLE);
			holder.Message.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attachment_icon, 0, 0, 0);
			holder.Message.setCompoundDrawablePadding(10);
			ECFileMessageBody body = (ECFileMessageBody)item.getBody();
			try {
				String file_name = UserItem.ParseJSONString(item.getUserData()).getUserData();
				holder.MsgIcon.setImageResource(FileUtils.getFileIcon(file_name));
				if(item.getDirection() == ECMessage.Direction.SEND){
					String meg = "发送文件："+file_name;
					Log.d("TAG",meg);
					Log.d("file_name",body.getFileName());
					Log.d("TAG",meg);
					holder.Message.setText(meg);
				}else{
					Log.d("MsgName", item.getUserData());
					Log.d("tag", body.getLocalUrl()+"");
					String meg = "接收文件："+file_name;
					Log.d("TAG",meg);
					holder.Message.setText(meg);
				}
				
			} catch (JSONException e) {
				// If the user data is malformed, the error is only printed. The icon and label
				// keep the freshly inflated layout's values, and the click listener below is still
				// attached.
				e.printStackTrace();
			}
			// The click opens body.getLocalUrl(), the local path, which is not the parsed display
			// name.
			holder.Message.setOnClickListener(new OnFileItemClick(mContext, body.getLocalUrl()));
		}else if(item.getType().equals(ECMessage.Type.TXT)){
			holder.MsgIcon.setVisibility(View.GONE);
			ECTextMessageBody body = (ECTextMessageBody)item.getBody();
			holder.Message.setEmojiText(body.getMessage().toString());
		}
		
				
		return rowView;
	}
	
	private class Holder{
		public TextView userId;
		public TextView MsgDate;
		public CCPTextView Message;
		private ImageView MsgIcon; 
	}
	
	private class OnFileItemClick implements View.OnClickListener{
		
		private Context context;
		private String pathURl;
		
		public OnFileItemClick(Context context, String path){
			this.context = context;
			this.pathURl = path;
		}
		
		@Override
		public void onClick(View v) {
			doViewFilePreviewIntent(context, pathURl);
		}
		
		/**
		 * Resolves the MIME type from the path and views the file through a file Uri.
		 * FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context. Any exception, such
		 * as no app handling the type or a null path, is printed and the click does nothing.
		 */
		private void doViewFilePreviewIntent(Context context ,String path) {
			try {
				Intent intent = new Intent();
				String fileAction = Intent.ACTION_VIEW; // "android.intent.action.VIEW"
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(fileAction);
				String mime = MimeTypesTools.getMimeType(context, path);
				File file = new File(path);
				intent.setDataAndType(Uri.fromFile(file), mime);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Backs a two-level list where group i comes from mParentItems and its children come from
 * mChildItems at the same index, so every group index needs a matching child list. Group rows show
 * the name and an arrow for the expanded state. Child rows show the child's sign text and a fixed
 * label. Clicks on that label are forwarded, with their positions, to the registered
 * OnItemButtonClickListener.
 */
package com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.PersonChildItem;
import com.bean.PersonParentItem;
import com.example.smartschool.R;

import java.util.LinkedList;
import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private LinkedList<PersonParentItem> mParentItems;
	private LinkedList<List<PersonChildItem>> mChildItems;
	
	private OnItemButtonClickListener listener = null;
	/**
	 * These codes are sent as the type argument of OnItemButtonClick; child rows only ever send
	 * TYPE_CONVERSATION_QUIRY.
	 */
	public final static int TYPE_CONVERSATION_QUIRY = 0;
	public final static int TYPE_CONVERSATION_ANONY = 1;
	
	/**
	 * This leaves the context, inflater and both lists null. Only the three-argument constructor
	 * sets the inflater that the view methods need.
	 */
	public MyExpandableListAdapter(){
		super();
	}
	
	public MyExpandableListAdapter(Context context , LinkedList<PersonParentItem> ParentItems, 
			LinkedList<List<PersonChildItem>> ChildItems){
		this.context = context; 
		this.mParentItems = ParentItems; 
		this.mChildItems = ChildItems; 
		inflater = LayoutInflater.from(context);
		
	}
	
	
	private class ViewHolder{
		TextView tv_name;
		TextView tv_sign;
	}
	


	@Override
	public PersonChildItem getChild(int groupPosition, int childPosition) {
		return mChildItems.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within their group, so the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.departmentonline_person_child_row, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_person_name);
			holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_person_sign);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tv_name.setText(getChild(groupPosition, childPosition).getSign());
		Log.d("mm_groupPosition", groupPosition + "");
		Log.d("mm_childPosition", childPosition + "");
		// Every child row gets this same constant label.
		holder.tv_sign.setText("\u9366\u3127\u568e\u935c\u3128\ue1d7");
		// A new listener is set on every bind and captures that bind's final positions, so a
		// recycled row reports the group and child it currently shows.
		holder.tv_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.OnItemButtonClick(v, TYPE_CONVERSATION_QUIRY, groupPosition, childPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildItems.get(groupPosition).size();
	}

	@Override
	public PersonParentItem getGroup(int groupPosition) {
		return mParentItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mParentItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Group rows reuse convertView without a holder and look up their three views by id on
		// every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.departmentonline_person_parent_row, null);
			
		}
		TextView tvGroupName = (TextView) convertView.findViewById(R.id.tv_groupName);
		TextView tvPersonNum = (TextView) convertView.findViewById(R.id.tv_personNum);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.img_arrow_expandable);

		tvGroupName.setText(getGroup(groupPosition).getGroupName());
		tvPersonNum.setText("");

		// The arrow shows exp when the group is expanded and n_exp when it is collapsed.
		if (isExpanded)
		{
			imageView.setImageResource(R.drawable.exp);
		} else
		{
			imageView.setImageResource(R.drawable.n_exp);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Empties the current list objects in place, which are the caller's own lists, skipping any
	 * that are null, then refreshes.
	 */
	public void clear(){
		if (mParentItems != null) {
			mParentItems.clear();
		}
		if (mChildItems != null) {
			mChildItems.clear();
		}
		notifyDataSetChanged();
	}
	/**
	 * Replaces both list references; no refresh is requested here.
	 */
	public void add(LinkedList<PersonParentItem> p, LinkedList<List<PersonChildItem>> s){
		this.mParentItems = p;
		this.mChildItems = s;
		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only one listener is kept: a later call replaces it, and passing null stops the forwarding.
	 */
	public void setOnItemButtonClickListener(OnItemButtonClickListener listener){
		this.listener = listener;
	}
	
	public interface OnItemButtonClickListener{
		void OnItemButtonClick(View v, int type, int groupPosition, int childPosition);
	}

}

/*
 * Binds a list of strings to rows for the logistics list and the dormitory form or confirm
 * screens, choosing the row layout from the id given at construction. getView inflates the form
 * layout (with an input field) when the id is 1 or the confirm layout when it is 2, and in both
 * cases fills the row's item-name text from the string at that position. The row views are cached
 * in a ViewHolder kept in the view's tag, so recycled rows skip the lookups.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.smartschool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//后勤主页面ListView 和宿舍表单页面 及填写的 适配器
public class Logistic_DorListViewAdapter extends BaseAdapter {
    /**
     * Public map of saved input values, emptied by Init when the adapter is built.
     */
    public Map<String, String> editorValue = new HashMap<String, String>();
    private LayoutInflater layoutInflater;
    private ArrayList<String> dataArrayList;
    private Handler handler;
    private Context context;
    private Integer index = -1;// 表示未选择
    private List<Map<String, Object>> mData;
    private int FORM_LAYOUT = R.layout.item_logistic_dor;// XML布局
    private int CONFIRM_LAYOUT = R.layout.item_logistic_dor2;// XML布局
    /**
     * Layout selector read in getView: 1 picks FORM_LAYOUT and 2 picks CONFIRM_LAYOUT.
     */
    private int layout_id = 1;


    /**
     * items is kept by reference, so later changes to that list show after notifyDataSetChanged.
     */
    public Logistic_DorListViewAdapter(Context context, ArrayList<String> items, int layout_id) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataArrayList = items;
        this.layout_id = layout_id;
        Init();
    }

    /*
     * 初始化数据，清空已保存的输入集合
     */
    private void Init() {
        editorValue.clear();
    }

    @Override
    public int getCount() {
        return dataArrayList.size();
    }

    @Override
    public String getItem(int i) {
        return dataArrayList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            if (layout_id == 1) {
                convertView = layoutInflater.inflate(FORM_LAYOUT, null);
                // Only the form layout has an input field, so for layout 2 inputEditText stays
                // null.
                viewHolder.inputEditText = (EditText) convertView.findViewById(R.id.dor_input);
            } else if (layout_id == 2) {
                convertView = layoutInflater.inflate(CONFIRM_LAYOUT, null);// 将xml文件加载到布局文件中
            }
            // Looked up after either inflate, so both layouts must contain dor_itemname.
            viewHolder.itemTextView = (TextView) convertView.findViewById(R.id.dor_itemname);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so no findViewById calls are repeated.
            viewHolder = (ViewHolder) convertView.getTag();
            convertView.setTag(viewHolder);
        }

        String serviceItem = getItem(position);
        viewHolder.itemTextView.setText(serviceItem);
        return convertView;
    }

    private class ViewHolder {
        public TextView itemTextView;
        public EditText inputEditText;
    }
}

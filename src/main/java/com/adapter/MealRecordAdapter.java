/*
 * Shows a user's meal order history, one row per order, with the order time, total price, order
 * id, a category name and image, and a status label. The category comes from the record's dish
 * type code ("1", "2" or "3") and the status from its dish status code ("0" to "4"). The codes are
 * compared as strings. Rows reuse their views through a ViewHolder stored in the view's tag.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.RecordMeal;
import com.example.smartschool.R;

import java.util.ArrayList;

public class MealRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private ArrayList<RecordMeal> recordItems;
    private LayoutInflater layoutInflater;

    @Override
    public int getCount() {
        return recordItems.size();
    }

    @Override
    public RecordMeal getItem(int position) {
        return recordItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the list and the inflater are stored here.
     */
    public MealRecordAdapter(Context context, ArrayList<RecordMeal> recordItems) {
        this.recordItems = recordItems;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.meal_record_item, null);
            viewHolder.mealOrderStatus = (TextView) convertView.findViewById(R.id.meal_order_status);
            viewHolder.mealOrderTime = (TextView) convertView.findViewById(R.id.meal_order_time);

            viewHolder.mealTypeImage = (ImageView) convertView.findViewById(R.id.meal_type_img);
            viewHolder.mealTypeName = (TextView) convertView.findViewById(R.id.meal_type_name);
            viewHolder.mealTypePrice = (TextView) convertView.findViewById(R.id.meal_price);
            viewHolder.mealOrderId = (TextView) convertView.findViewById(R.id.check_detail_meal_orderid);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final RecordMeal record = recordItems.get(position);
        viewHolder.mealOrderTime.setText(record.getOrderTime());
        // For example a price of "25" is shown as "总价钱:￥25".
        viewHolder.mealTypePrice.setText("总价钱:￥" + record.getPrice());
        viewHolder.mealOrderId.setText(record.getMealOrderId());
        // Type "1" maps to stir-fried dishes, "2" to set meals and "3" to specialty dishes, each
        // with its own drawable. The calls to equals need getDishType to be non-null.
        if (record.getDishType().equals("3")) {
            viewHolder.mealTypeName.setText("特色美食系列");
            viewHolder.mealTypeImage.setImageResource(R.drawable.meal_img3);
        } else if (record.getDishType().equals("2")) {
            viewHolder.mealTypeName.setText("套餐系列");
            viewHolder.mealTypeImage.setImageResource(R.drawable.meal_img2);
        } else if (record.getDishType().equals("1")) {
            viewHolder.mealTypeName.setText("炒菜系列");
            viewHolder.mealTypeImage.setImageResource(R.drawable.meal_img1);
        }

        // Status "0" is placed, "1" is being delivered, "2" is awaiting review, "3" is completed
        // and "4" is cancelled. getDishStatus must also be non-null for the calls to equals.
        if (record.getDishStatus().equals("2")) {
            viewHolder.mealOrderStatus.setText("待评价");

        } else if (record.getDishStatus().equals("4")) {
            viewHolder.mealOrderStatus.setText("订单取消");

        } else if (record.getDishStatus().equals("0")) {
            viewHolder.mealOrderStatus.setText("下单成功");
        } else if (record.getDishStatus().equals("1")) {
            viewHolder.mealOrderStatus.setText("配送中..");
        } else if (record.getDishStatus().equals("3")) {
            viewHolder.mealOrderStatus.setText("完成订单");
        }

        return convertView;
    }

    private class ViewHolder {


        private TextView mealTypeName;

        private TextView mealOrderType;
        private TextView mealOrderTime;
        private TextView mealOrderStatus;
        private TextView mealTypePrice;
        private TextView mealOrderId;
        private ImageView mealTypeImage;
    }
}
